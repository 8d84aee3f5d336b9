// Stands in for Umeng's analytics agent com.umeng.analytics.MobclickAgent (the SDK is not on Maven
// Central). A small local replacement: the "online parameters" are the members of the JSON object
// in <files folder>/umeng_online_config.json (each value a string; a missing file or key gives
// ""), and events are appended, one line each, to <files folder>/umeng_events.log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Map;

public final class MobclickAgent {

    public static final String CONFIG_FILE = "umeng_online_config.json";
    public static final String EVENT_LOG = "umeng_events.log";

    private static final String TAG = "MobclickAgent";

    private static UmengOnlineConfigureListener onlineConfigureListener;
    private static JSONObject onlineConfig;

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        onlineConfigureListener = listener;
    }

    /** Reloads the parameters from the file and tells the listener. */
    public static void updateOnlineConfig(Context context) {
        JSONObject config = loadConfig(context);
        synchronized (MobclickAgent.class) {
            onlineConfig = config;
        }
        if (onlineConfigureListener != null) {
            onlineConfigureListener.onDataReceived(config);
        }
    }

    public static String getConfigParams(Context context, String key) {
        JSONObject config;
        synchronized (MobclickAgent.class) {
            if (onlineConfig == null) {
                onlineConfig = loadConfig(context);
            }
            config = onlineConfig;
        }
        return config.optString(key, "");
    }

    public static void onEvent(Context context, String eventId, Map map) {
        log(context, "event\t" + eventId + "\t" + new JSONObject(map));
    }

    public static void onResume(Context context) {
        log(context, "resume\t" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log(context, "pause\t" + context.getClass().getName());
    }

    private static JSONObject loadConfig(Context context) {
        File file = new File(context.getFilesDir(), CONFIG_FILE);
        if (!file.exists()) {
            return new JSONObject();
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "Cannot read " + file + ": " + e);
            return new JSONObject();
        }
    }

    /**
     * Unlike the SDK, nothing is sent to a server; each call opens, appends to and closes the
     * file.
     */
    private static synchronized void log(Context context, String line) {
        File file = new File(context.getFilesDir(), EVENT_LOG);
        try {
            Writer writer = new FileWriter(file, true);
            try {
                writer.write(System.currentTimeMillis() + "\t" + line + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "Cannot write " + file + ": " + e);
        }
    }
}
