/*
 * Defines three ad states; checkGooglePlay is true only for the exact name ACTIVE, and an unknown
 * name throws.
 */
package com.rallerel.filemanager.adamw.util;

public enum AdChecker {
	ACTIVE, 
	UNUSED,
	NONE;
	
	public static boolean checkGooglePlay(String param) {
		if (null != param) {
			AdChecker checker = AdChecker.valueOf(param);
			return ACTIVE == checker;
		}
		return false;
	}
}
