/*
 * Keeps app-wide settings in static fields. The static block sets defaults, and each AppSettings
 * construction overwrites them from the SDK level, the heap limit, the screen metrics and
 * SharedPreferences. The constructor also assigns the shared preferences field, so it must run
 * before any static getter or setter that reads or writes preferences; until then that field is
 * null. The device ID and theme are read once and then served from static caches. Because the
 * fields are static, every instance and caller sees the same values, and a later construction
 * replaces them.
 */
package com.rallerel.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppSettings {
	public Map extras = new HashMap();

	public static String dataDirectory;
	public static String rootDirectory;

	public static int preloadCount = 0;
	public static int visibleItemCount = 0;

	public static boolean fastScrollEnabled = false;

	private static String[] cachedStrings;

	public static boolean animationsEnabled = false;
	public static int sdkVersion;
	private static boolean hideHiddenFiles = false;
	private static String cachedTheme;

	public static double density;

	public static int itemsPerPage;
	public static boolean isTablet;
	public static int maxMemoryMb;
	public static int screenHeight;
	public static int screenWidth;
	public static boolean highResDevice;

	private static String cachedUdid = null;

	/**
	 * Null until the constructor assigns it; every preference-backed method dereferences it.
	 */
	public static SharedPreferences preferences = null;

	static {
		// Defaults applied once at class load; the constructor then overrides several of them.
		sdkVersion = 0;
		isTablet = false;
		itemsPerPage = 10;
		hideHiddenFiles = false;
		maxMemoryMb = 16;
		animationsEnabled = true;
		dataDirectory = Environment.getExternalStorageDirectory()
				+ "/filemanager/";
		rootDirectory = Environment.getExternalStorageDirectory() + "/";
		preloadCount = 20;
		visibleItemCount = 15;
		fastScrollEnabled = true;
	}

	// Time between recent starts
	public float timeBetweenStarts = 0f;

	// Last start time
	public long lastStartTime = 0L;

	public AppSettings(Context context) {

		preferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		try {
			// A parse failure leaves 0, which later turns animations off and rules out the
			// high-resolution branch.
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception ex) {
			sdkVersion = 0;
		}

		// Integer division truncates, so a heap limit of 25.6 MB gives 25.
		maxMemoryMb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);

		// Display metrics must be read before detectLayout, which uses the screen size and density
		// they set.
		readDisplayMetrics(context);
		detectLayout(context);

		initContext(context);
		// Called for its side effect: on first launch it stores a new device ID and the install
		// time.
		getUdid();

		if (highResDevice && sdkVersion >= 11) {
			preloadCount = 25;
			itemsPerPage = 20;
		}

		if (sdkVersion < 8) {
			animationsEnabled = false;
		}

		// Runs after the high-resolution branch, so a low heap wins: a high-resolution device at
		// SDK 13 with a 16 MB heap ends with preloadCount 6 but itemsPerPage 20.
		if (maxMemoryMb < 18) {
			preloadCount = 6;
			visibleItemCount = 4;
		}

		lastStartTime = preferences.getLong("appstats_last_start", 0L);
		timeBetweenStarts = preferences.getFloat("appstats_time_between_starts",
				WEEK_MILLISECONDS);

		hideHiddenFiles = preferences.getBoolean("hideReadArticles", false);
	}

	private void initContext(Context context) {

	}

	private void readDisplayMetrics(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		density = displayMetrics.density;
	}

	private void detectLayout(Context context) {

		// For example, 1600x2560 pixels at density 2.0 gives 800 dp, which passes at SDK 11 or
		// later.
		if (sdkVersion >= 11 && getSmallestScreenDp() >= 720) {
			highResDevice = true;
		}

		// Medium-density screens of at least 600px count as tablets
		if (!highResDevice && getSmallestScreenDimension() >= 600
				&& density > 0.9 && density < 1.1) {
			isTablet = true;
		}
	}

	/**
	 * Equals 604800000, which still fits in an int; it is the default gap between starts.
	 */
	private final static int WEEK_MILLISECONDS = 1000 * 60 * 60 * 24 * 7;

	public static boolean isHideHiddenFiles() {
		return hideHiddenFiles;
	}

	public static String getUdid() {
		if (cachedUdid != null) {
			return cachedUdid;
		}
		String udid = preferences.getString("udid", null);
		if (udid == null) {
			SharedPreferences.Editor editor = preferences.edit();
			udid = UUID.randomUUID().toString();
			editor.putString("udid", udid);
			editor.putLong("installTime", System.currentTimeMillis());
			editor.commit();
		}

		cachedUdid = udid;
		return udid;
	}

	/**
	 * The stored value carries one leading character before the number. The default "s14" gives
	 * 14, and text that does not parse after that character gives 16.
	 */
	public static float getTextSize() {
		float value = 16;
		try {
			value = Float.parseFloat(preferences.getString("textSize", "s14")
					.substring(1));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	public int getShowViewType() {
		return preferences.getInt("showViewType", 0);
	}

	public void setBookmarks(String bookmarks) {
		saveString("bookmarks", bookmarks);
	}

	public String getBookmarks() {
		return preferences.getString("bookmarks", "");
	}

	/**
	 * Values 0 to 7 map to sort options in FileManagerApplication.getSortOption. Any other value
	 * means the default.
	 */
	public static int getSortOrder() {
		return preferences.getInt("sortAccording", 0);
	}

    public static int getSmallestScreenDimension() {
        return Math.min(screenWidth, screenHeight);
    }
    
    public static int getSmallestScreenDp() {
        // Truncates toward zero: 1080 pixels at density 2.625 gives 411 dp.
        return (int) (getSmallestScreenDimension() / density);
    }

    public static void setSortOrder(int value) {
    	SharedPreferences.Editor ed = preferences.edit();
    	ed.putInt("sortAccording",value);
    	ed.commit();
    }

    /**
     * commit writes synchronously and returns once the value is stored, as in the other setters
     * here.
     */
    public static void saveString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setHideHiddenFiles(boolean value) {
		// Updates the in-memory flag too, so isHideHiddenFiles reflects the change without
		// rereading preferences.
		hideHiddenFiles = value;
		saveBoolean("hideReadArticles", value);
	}

	public static boolean isFeatureEnabled() {
		return true;
	}
	
	public static String getTheme() {
		// Once cached, later changes to the "theme" preference are not seen here.
		if (cachedTheme != null) {
			return cachedTheme;
		}

		cachedTheme = preferences.getString("theme", "bright");

		return cachedTheme;
	}
}
