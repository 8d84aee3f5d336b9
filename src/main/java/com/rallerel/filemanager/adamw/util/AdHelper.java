/*
 * Static helpers for the ad code: lenient parsers that fall back to defaults on blank or bad text,
 * a parser for brace-wrapped key=value pairs, screen and network checks, a check for an su file
 * and a per-day test. saveAdAction and loadProperties share one properties file in the app's files
 * directory, which counts yes, no and back choices per key, and saveAdAction also hands the
 * updated counts to the application. requestAdLocation and getLocation share the static
 * lastLocation, filled from the last known GPS or network fix. While no country name is saved,
 * requestAdLocation also geocodes that fix.
 */
package com.rallerel.filemanager.adamw.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.ads.AdConfig;
import com.rallerel.filemanager.ads.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public abstract class AdHelper {
	/**
	 * Day-resolution pattern in the default time zone; isNewDay formats a time through it and
	 * reparses the text to cut the time down to its day.
	 */
	private static DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Shared by requestAdLocation, which overwrites it with each fix it finds, and getLocation,
	 * which asks the providers only while it is still null.
	 */
	private static Location lastLocation;
	
	/**
	 * Trims before parsing and returns defaultValue for null, blank or unparsable text: " 2.5 "
	 * gives 2.5, "abc" gives the default.
	 */
	public static float parseFloat(String v, float defaultValue) {
		float v0 = defaultValue;
		if (v != null && v.trim().length() > 0) {
			try {
				v0 = Float.parseFloat(v.trim());
			} catch (Exception e) {
			}
		}
		return v0;
	}
	
	public static int dipToPx(Context context, float dp) {
		// Scales by AppSettings.density and uses context only as a null check; the added 0.5
		// rounds positive sizes to nearest, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5. A null
		// context returns dp truncated.
		return context != null ? (int)(dp * AppSettings.density + 0.5) : (int)dp;
	}
	
	/**
	 * Same rules as parseFloat: " 42 " gives 42, while "4.2" or out-of-range text gives
	 * defaultValue.
	 */
	public static int parseInt(String v, int defaultValue) {
		int v0 = defaultValue;
		if (v != null && v.trim().length() > 0) {
			try {
				v0 = Integer.parseInt(v.trim());
			} catch (Exception e) {
			}
		}
		return v0;
	}
	
	public static String parseString(String v, String defaultValue) {
		String v0 = defaultValue;
		if (v != null && v.trim().length() > 0) {
			v0 = v.trim();
		}
		return v0;
	}
	
	/**
	 * Parses text of the form {left=hot}{top=1416}... 
	 */
	public static Map parseParams(String str) {
		// Insertion order keeps pairs in the order they appear; a repeated key takes its last
		// value but keeps its first position.
		Map data = new LinkedHashMap();
		if (str == null || "".equals(str.trim())) {
			return data;
		}
		
		String tmpKey;
		String tmpValue;
		int position0;
		int position1;
		String kvstr;
		
		String tmpstr = str.trim();
		while(true) {
			// Each pass takes the first '{' and the first '}' of the remaining text, and text
			// between pairs is ignored. Parsing stops when either brace is missing or '}' is the
			// first character.
			position0 = tmpstr.indexOf('{');
			if (position0 < 0) {
				break;
			}
			position1 = tmpstr.indexOf('}');
			if (position1 <= 0) {
				break;
			}
			
			kvstr = tmpstr.substring(position0 + 1, position1);
			// Only pieces with a non-empty key before the first '=' are kept, and the value is
			// everything after it: "{left=hot}{top=1416}" gives left=hot and top=1416, "{a=b=c}"
			// gives a="b=c", and "{=x}" is skipped.
			if (kvstr != null && kvstr.indexOf("=") > 0) {
				position0 = kvstr.indexOf("=");
				tmpKey = kvstr.substring(0, position0).trim();
				tmpValue = kvstr.substring(position0 + 1).trim();
				if (tmpKey != null && tmpValue != null) {
					data.put(tmpKey, tmpValue);
				}
			}
			
			// Drops everything up to and including this '}' so the next pass starts on the
			// following pair.
			tmpstr = tmpstr.substring(position1 + 1);
		}
		
		return data;
	}
	
	/**
	 * Record the user's choice.
	 */
	public static void saveAdAction(AdApplication app, String pname, String choice) {
		// Each pname key stores a line "pname=yes,no,back" holding counts of choices. Any exception
		// is printed and swallowed.
		try {
			int yes = 0;
			int no = 0;
			int back = 0;
			String tmp;

			File dirf = app.getFilesDir();
			final File mcachef = new File(dirf, AdConfig.answersFileName);
			// On the first call the file is created holding just this one line, and the method
			// returns without setting app.answerCounts; a choice other than yes, no or back still
			// stores 0,0,0.
			if (!mcachef.exists()) {
				Logger.log(AdConfig.answersFileName + " file not exists!");
				
				FileOutputStream mcachefos = app.openFileOutput(AdConfig.answersFileName, Context.MODE_PRIVATE);
				
				if ("yes".equalsIgnoreCase(choice)) {
					yes = 1;
				} else if ("no".equalsIgnoreCase(choice)) {
					no = 1;
				} else if ("back".equalsIgnoreCase(choice)) {
					back = 1;
				}
				
				tmp = pname + "=" + yes + "," + no + "," + back;
				StreamCopier.copy(new ByteArrayInputStream(tmp.getBytes()), mcachefos);
				AssetStreams.close(mcachefos);
				
				return;
			}
			
			FileInputStream fin = new FileInputStream(mcachef);
			if (null != fin) {
				Properties prop = new Properties();
				prop.load(fin);
				AssetStreams.close(fin);
				
				Logger.log("before write " + AdConfig.answersFileName + " values " + prop);
				
				tmp = prop.getProperty(pname);
				// A key not yet in the file gives null here, which splitToArray turns into an
				// empty array, so all three counts start from 0; missing or non-numeric fields
				// also read as 0.
				String[] values = splitToArray(tmp, ",", true);
				if (null != values && values.length > 0) {
					yes = parseInt(values[0], 0);
				}
				if (null != values && values.length > 1) {
					no = parseInt(values[1], 0);
				}
				
				if (null != values && values.length > 2) {
					back = parseInt(values[2], 0);
				}

				if ("yes".equalsIgnoreCase(choice)) {
					yes += 1;
				} else if ("no".equalsIgnoreCase(choice)) {
					no += 1;
				} else if ("back".equalsIgnoreCase(choice)) {
					back += 1;
				}
				
				// Stored back as "yes,no,back": a stored 2,0,1 with choice "no" becomes 2,1,1.
				prop.setProperty(pname, new StringBuilder().append(yes).append(",").append(no).append(",").append(back).toString());
				
				// The whole file is rewritten from prop, so the counts of every other key are
				// kept; store also writes a comment line and a timestamp line at the top.
				FileOutputStream fout = new FileOutputStream(mcachef, false);
				prop.store(fout, "");
				AssetStreams.close(fout);
				
				app.answerCounts = prop;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks for a file named su in each listed directory and stops at the first one found; only
	 * existence is checked.
	 */
	public static boolean hasSuBinary() {
		boolean has = false;
		String[] possiblePaths = { 
				"/sbin/", 
				"/system/bin/", 
				"/system/xbin/", 
				"/data/local/xbin/", 
				"/data/local/bin/", 
				"/system/sd/xbin/", 
				"/system/bin/failsafe/",
				"/data/local/"};
		for (int i=0; i<possiblePaths.length; i++) {
			if (new File(possiblePaths[i] + "su").exists()) {
				has = true;
				break;
			}
		}
		return has;
	}
	
	/**
	 * True only when today, in the default time zone, is a later calendar day than
	 * lastExecuteMils; a time in the future or any exception gives false.
	 */
	public static boolean isNewDay(long lastExecuteMils) {
		boolean newDay = false;
		try {
			String lastExecuteDay = dayFormat.format(new Date(lastExecuteMils));
			String currentDay = dayFormat.format(new Date());
			
			// Both times are cut back to midnight by formatting and reparsing. A last run at 23:59
			// followed by a check at 00:01 the next day gives a later midnight, so the result is
			// true, also when a daylight saving change makes that day 23 hours long.
			long lastDayMils = dayFormat.parse(lastExecuteDay).getTime();
			long currentDayMils = dayFormat.parse(currentDay).getTime();
			newDay = (currentDayMils > lastDayMils);
			Logger.log("lastExecuteDay:" + lastExecuteDay + ",currentDay:" + currentDay + ",reset count:" + newDay);
		} catch(Exception e) {
		}
		return newDay;
	}
	
	public static boolean isFullScreen(Activity activity) {
	    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}
	
	public static boolean isPortrait(Context activity) {
		Configuration config = activity.getResources().getConfiguration();
		// Square and landscape configurations both give false.
		return config.orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only the CONNECTED state counts, so a Wi-Fi link that is still connecting gives false.
		return wifi.getState() == NetworkInfo.State.CONNECTED;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True as soon as a network of any type reports CONNECTED; a null array gives false.
		NetworkInfo[] ninfo = cm.getAllNetworkInfo();
		if (ninfo != null) {
			for (NetworkInfo nif : ninfo) {
				if (nif.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean parseBoolean(String v, boolean defaultValue) {
		boolean v0 = defaultValue;
		// Blank text keeps defaultValue, but any other text decides the result: on, 1 and true in
		// any case give true, and everything else gives false. The comparison uses the untrimmed
		// text, so " true" gives false.
		if (v != null && v.trim().length() > 0) {
			v0 = "on".equalsIgnoreCase(v) || "1".equalsIgnoreCase(v) 
					|| "true".equalsIgnoreCase(v);
		}
		return v0;
	}
	
	public static String[] splitToArray(String src, String delim, boolean trim) {
		// A null src gives an empty array, and an empty string gives one empty element; "a, b,"
		// with trim gives "a", "b", "". Each cut skips one character past the match, which fits
		// one-character delimiters such as ",".
		List list = new ArrayList();
		if (src != null) {
			String tmpstr = trim ? src.trim() : src;
			int position;
			while(true) {
				position = tmpstr.indexOf(delim);
				if (position < 0) {
					list.add(trim ? tmpstr.trim() : tmpstr);
					break;
				}
				
				String sub = tmpstr.substring(0, position);
				list.add(trim ? sub.trim() : sub);
				tmpstr = tmpstr.substring(position + 1);
			}
		}
		
		return (String[])list.toArray(new String[0]);
	}

	public static int getTitleBarHeight(Activity activity) {
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// Measures the space between the top of the visible display frame and the top of the
		// content view; the absolute value keeps it non-negative.
		int titleHeight = window.findViewById(Window.ID_ANDROID_CONTENT).getTop() - rect.top;
		return Math.abs(titleHeight);
	}
	
	public static void requestAdLocation(Context context) {
		StringBuilder b = new StringBuilder();
		if (context != null) {
			// Prefers GPS when fine location is granted and falls back to the network provider
			// under coarse location. Both read only the last known fix, so l can stay null and no
			// new fix is requested.
			Location l = null;
			LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			PackageManager pm = context.getPackageManager();
			String pkg = context.getPackageName();
			if (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pkg) 
					== PackageManager.PERMISSION_GRANTED) {
				l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (l != null) {
					Logger.log("get location from gps:" + l.getLatitude() + "," + l.getLongitude());
				}
			}
			
			if (l == null) {
				if (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pkg) 
						== PackageManager.PERMISSION_GRANTED) {
					l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (l != null) {
						Logger.log("get location from network:" + l.getLatitude() + "," + l.getLongitude());
					} 
				}
			}
			
			// Get the name of the country where the user is currently.
			if (l != null) {
				lastLocation = l;
				
				// Geocoding runs only while no country name is saved; Locale.US asks for English
				// names, and only the first result is used.
				if (TextUtils.isEmpty(AppSettings.getCountryName())) {
					Geocoder coder = new Geocoder(context, Locale.US);
					try {
						List<Address> addressList =	coder.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
						if (addressList.size() > 0) {
							Address a = addressList.get(0);
							String cname = a.getCountryName();
							if (!TextUtils.isEmpty(cname)) {
								Logger.log("countryName:" + cname);
								AppSettings.setCountryName(cname);
							}
							
							int len = a.getMaxAddressLineIndex();
							if (len >= 0) {
								for (int i=0; i<=len; i++) {
									b.append(a.getAddressLine(i));
									if (i < len) {
										b.append(" ");
									}
								}
							}
							
							if (b.length() > 0) {
								AppSettings.setLocation(b.toString());
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public static Location getLocation(Context context) {
		// Once lastLocation is set, by this method or by requestAdLocation, it is returned without
		// asking the providers again; a null context returns the cached value as it is.
		if (context != null && lastLocation == null) {
			LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			PackageManager pm = context.getPackageManager();
			String pkg = context.getPackageName();
			if (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pkg) 
					== PackageManager.PERMISSION_GRANTED) {
				lastLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (lastLocation != null) {
					Logger.log("get location from gps:" + lastLocation.getLatitude() + "," + lastLocation.getLongitude());
				}
			}
			
			if (lastLocation == null) {
				if (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pkg) 
						== PackageManager.PERMISSION_GRANTED) {
					lastLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (lastLocation != null) {
						Logger.log("get location from network:" + lastLocation.getLatitude() + "," + lastLocation.getLongitude());
					} 
				}
			}
		}
		return lastLocation;
	}
	
	public static Properties loadProperties(Context context) {
		// Returns an empty Properties when the answers file is missing or cannot be read; this is
		// the same file saveAdAction writes.
		Properties prop = new Properties();
		
		try {
			File filesDirectory = context.getFilesDir();
			final File mcachef = new File(filesDirectory, AdConfig.answersFileName);
			
			if (mcachef.exists()) {
				FileInputStream in = new FileInputStream(mcachef);
				if (in != null) {
					try {
						prop.load(in);
					} finally {
						AssetStreams.close(in);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return prop;
	}
	
	/**
	 * True while the context can still show things: an activity that is not finishing, or any
	 * other context.
	 */
	public static boolean isContextReady(Context context) {
		// A null context is no Activity, so it falls through to the last line and gives false.
		if (context instanceof Activity) {
			return !((Activity)context).isFinishing();
		}
		return context != null;
	}
	
	/**
	 * House ads are switched on and the context can show them.
	 */
	public static boolean canShowAd(Context context) {
		return AdConfig.houseAdsEnabled && isContextReady(context);
	}
	
	/**
	 * Fetches the online parameters again; the application's listener applies them.
	 */
	public static void refresh(Context context) {
		MobclickAgent.updateOnlineConfig(context);
	}
}
