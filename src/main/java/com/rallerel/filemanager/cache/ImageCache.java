/*
 * Keeps bitmaps and drawables per path in two separate LRU caches, each value wrapped in a
 * SoftReference so the garbage collector can still reclaim it under memory pressure.
 */
package com.rallerel.filemanager.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

public class ImageCache {
	
	private static final int BITMAP_CACHE_SIZE = 60;
	private static RecyclingLruCache bitmapCache = new RecyclingLruCache(BITMAP_CACHE_SIZE);
	/**
	 * 60 - 18 = 42 drawable entries, against 60 bitmaps.
	 */
	private static RecyclingLruCache drawableCache = new RecyclingLruCache(BITMAP_CACHE_SIZE-18);

	public static Bitmap getBitmap(String path){
		synchronized(bitmapCache){
			SoftReference ref = (SoftReference)bitmapCache.get(path);
			Bitmap result = null;
			// A cleared SoftReference yields null although the path's entry is still cached, so
			// callers must treat null as a miss and load the image again.
			if(ref != null){
				result = (Bitmap) ref.get();
			}
			return result;
		}
	}
	public static void putBitmap(String path, Bitmap bitmap){
		synchronized(bitmapCache){
			bitmapCache.put(path, new SoftReference(bitmap));
		}
	}
	
	public static void putDrawable(String path, Drawable drawable){
		synchronized(drawableCache){
			drawableCache.put(path, new SoftReference(drawable));
		}
	}
	
	public static Drawable getDrawable(String path){
		synchronized(drawableCache){
			SoftReference ref = (SoftReference)drawableCache.get(path);
			Drawable result = null;
			if(ref != null){
				result = (Drawable) ref.get();
			}
			return result;
		}
	}
	
}
