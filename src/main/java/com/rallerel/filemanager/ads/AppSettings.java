/*
 * Wraps the ad framework's stored state in the default SharedPreferences, and captures the screen
 * size and an image cache folder once, in the constructor. The preferences handle and the metrics
 * are static, so the last instance constructed sets them for every caller. Every setter commits
 * synchronously, so the value is on disk when the setter returns.
 */
package com.rallerel.filemanager.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.rallerel.filemanager.adamw.util.AdChecker;

import java.io.File;
import java.util.Locale;

/**
 * Screen metrics, the ad image cache folder and the ad framework's stored state. Like the root
 * AppSettings, the values live in the default SharedPreferences, and the static getters work once
 * an instance has been constructed.
 */
public class AppSettings {
	public static float density;
	public static int screenWidth;
	public static int screenHeight;
	// folder of the downloaded ad images, named by AdImageCache.keyFor
	public static String cacheDirPath;

	private static SharedPreferences preferences = null;

	public AppSettings(Context context) {
		// The application context is used so that the static handle does not hold on to an
		// activity.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Read only here, so a later rotation does not update screenWidth and screenHeight.
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		density = displayMetrics.density;

		File dir = new File(context.getCacheDir(), "adimages");
		// The result is not checked here; isCacheAvailable reports whether the folder really
		// exists.
		dir.mkdirs();
		cacheDirPath = dir.getAbsolutePath();
	}

	public String getCacheDir() {
		return cacheDirPath;
	}

	public static boolean isCacheAvailable() {
		// Checks the file system on each call, so a folder deleted since construction gives false.
		return new File(cacheDirPath).isDirectory();
	}

	/**
	 * Version token of the stored ad list data; "" when none was downloaded.
	 */
	public String getAdDataVersion() {
		// The empty default lets callers tell "nothing stored" apart from any real token.
		return preferences.getString("adDataVersion", "");
	}

	public void setAdDataVersion(String token) {
		saveString("adDataVersion", token);
	}

	/**
	 * One of AdChecker's names.
	 */
	public static String getGpStatus() {
		return preferences.getString("gpStatus", AdChecker.NONE.toString());
	}

	public static void setGpStatus(String status) {
		saveString("gpStatus", status);
	}

	public static String getCountryName() {
		return preferences.getString("countryName", "");
	}

	public static void setCountryName(String name) {
		saveString("countryName", name);
	}

	public static void setLocation(String location) {
		saveString("location", location);
	}

	public static boolean isChinaLocale() {
		// Compares only the country code "CN": zh_CN and en_CN both count, while zh_TW does not.
		return Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
	}

	public static boolean isDebugMode() {
		return preferences.getBoolean("adDebugMode", false);
	}

	public static void setDebugMode(boolean debug) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("adDebugMode", debug);
		// commit blocks until the value is written, unlike apply. The save helpers below work the
		// same way.
		editor.commit();
	}

	public static long getLastMsgTime() {
		return preferences.getLong("lastMsgTime", 0L);
	}

	public static void setLastMsgTime(long time) {
		saveLong("lastMsgTime", time);
	}

	public static int getMsgCount() {
		return preferences.getInt("msgCount", 0);
	}

	public static void setMsgCount(int count) {
		saveInt("msgCount", count);
	}

	/**
	 * Written by the root AppSettings when it first makes the device id.
	 */
	public static long getInstallTime() {
		return preferences.getLong("installTime", 0L);
	}

	public static long getLastLaunchTime() {
		return preferences.getLong("lastLaunchTime", 0L);
	}

	public static void setLastLaunchTime(long time) {
		saveLong("lastLaunchTime", time);
	}

	/**
	 * Which of the configured full-screen ads is shown next.
	 */
	public static int getCurrIndex() {
		return preferences.getInt("adCurrIndex", 0);
	}

	public static void incrementCurrIndex() {
		// The value is read and then written in two steps, e.g. 4 becomes 5. It grows without
		// bound, and nothing here wraps it to the number of ads.
		saveInt("adCurrIndex", getCurrIndex() + 1);
	}

	private static void saveString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private static void saveLong(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	private static void saveInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
