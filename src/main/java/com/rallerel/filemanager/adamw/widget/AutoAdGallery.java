package com.rallerel.filemanager.adamw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The featured-ads gallery of the more-apps screen; MoreAppsListActivity scrolls it on a timer.
 */
public class AutoAdGallery extends Gallery {
	public AutoAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
