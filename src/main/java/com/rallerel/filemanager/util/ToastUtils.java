/*
 * Has one helper that lifts a toast by a tool bar height converted from dp to pixels.
 */
package com.rallerel.filemanager.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.rallerel.filemanager.AppSettings;

/**
 * Styles the app's toasts before the caller shows them.
 */
public class ToastUtils {

	/**
	 * Centres the toast at the bottom, raised by a tool bar's height (48 dp on large screens,
	 * 40 dp otherwise) so that the operation bar stays visible under it.
	 */
	public static void customize(Context context, Toast toast) {
		double toolbarHeight = AppSettings.highResDevice ? 48.0D : 40.0D;
		// At density 2.0, 40 dp becomes 80 px and is added to the toast's current y offset; the
		// int cast drops any fraction.
		int lift = (int) (toolbarHeight * context.getResources().getDisplayMetrics().density);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toast.getYOffset() + lift);
	}
}
