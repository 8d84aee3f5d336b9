/*
 * Keeps decoded ad bitmaps in memory in front of image files in the app's cache directory. load
 * checks the 60-entry LRU map first, then decodes the file named by the given string and stores
 * the result; keyFor builds MD5 file names.
 */
package com.rallerel.filemanager.adamw.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rallerel.filemanager.ads.AppSettings;

import java.io.File;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;

public class AdImageCache {
	/**
	 * Values are soft references, so the garbage collector may clear a bitmap; load treats a
	 * cleared one as a miss and decodes the file again.
	 */
	private static LruMemoryCache cache = new LruMemoryCache(60);
	
	public static Bitmap load(String url) {
		Bitmap b = null; 
		synchronized (cache) {
			SoftReference sr = (SoftReference)cache.get(url);
			if (sr != null && sr.get() != null) {
				b = (Bitmap)sr.get();
			} else {
				b = loadFromDisk(url);
				if (b != null) {
					put(url, b);
				}
			}
		}
		return b;
	}
	
	public static void put(String url, Bitmap bitmap) {
		synchronized (cache) {
			SoftReference sr = new SoftReference(bitmap);
			cache.put(url, sr);
		}
	}
	
	public static Bitmap loadFromDisk(String cacheFileName) {
		Bitmap bitmap = null;
		try {
			String file = AppSettings.cacheDirPath + File.separator + cacheFileName;
			File f = new File(file);
			if (f.exists()) {
				bitmap = BitmapFactory.decodeFile(file);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	public static String keyFor(String inStr){
		String value = "none";
		try {
			int pos = inStr.lastIndexOf('/');
			if (pos > 0){
				inStr = inStr.substring(pos + 1);
			}
			
			Logger.log("cache image md5 value is:" + inStr);
			MessageDigest md = MessageDigest.getInstance("MD5");			
			md.update(inStr.getBytes());
			byte[] digest = md.digest();
			StringBuffer dest = new StringBuffer();
			for (int i=0;i<digest.length;i++){
				// OR-ing with 0x100 forces three hex digits, and dropping the first keeps two:
				// byte 0x0A becomes "10a", then "0a". A successful key is 32 characters, and a
				// failure such as null input gives "none".
				dest.append(Integer.toHexString(0x100 | (0xFF & digest[i])).substring(1));
			}
			value = dest.toString();		
		} catch (Exception ex) {
		}
		return value;
	}
}
