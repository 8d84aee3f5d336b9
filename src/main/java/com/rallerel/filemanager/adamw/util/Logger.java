/*
 * Writes debug log lines only when AppSettings reports debug mode. Each call rereads that setting
 * and stores it in enabled, and two of the methods use a fixed tag.
 */
package com.rallerel.filemanager.adamw.util;

import android.util.Log;

import com.rallerel.filemanager.ads.AppSettings;

public class Logger {
	public static boolean enabled = false;
	public static void log(String msg){
		enabled = AppSettings.isDebugMode();
		if (enabled)
			Log.d("com.droidgame.marketing",msg);
	}
	
	public static void log(String tag, String msg){
		enabled = AppSettings.isDebugMode();
		if (enabled)
			Log.d(tag, msg);
	}
	
	public static void logDebug(String msg){
		enabled = AppSettings.isDebugMode();
		if (enabled)
			Log.d("com.droidgame.marketing",msg);
	}
	
}
