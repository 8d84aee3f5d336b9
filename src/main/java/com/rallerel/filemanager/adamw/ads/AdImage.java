/*
 * Holds an ad image Bitmap paired with a string key.
 */
package com.rallerel.filemanager.adamw.ads;

import android.graphics.Bitmap;

/**
 * 广告图片对象
 */
public class AdImage {
    public String key;

    public Bitmap bitmap;
}
