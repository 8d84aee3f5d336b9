/*
 * A Gallery whose D-pad right key moves the selection by exactly one item.
 */
package com.rallerel.filemanager.adamw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * The featured-ads gallery of the more-apps screen; MoreAppsListActivity scrolls it on a timer by
 * a D-pad right press. Each picture is as wide as the gallery, so no next picture is laid out for
 * Gallery's own move to reach: the press selects the next item instead.
 */
public class AutoAdGallery extends Gallery {
	public AutoAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)
			return super.onKeyDown(keyCode, event);
		// Selecting position + 1 jumps straight to the next picture, e.g. from 2 to 3. Returning
		// true keeps the key from reaching Gallery's own handling.
		setSelection(getSelectedItemPosition() + 1);
		return true;
	}
}
