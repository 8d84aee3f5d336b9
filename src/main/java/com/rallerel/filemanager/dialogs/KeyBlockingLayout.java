/*
 * Root view wrapping a BookmarkPopup's content. dispatchKeyEvent returns true without calling
 * super, so none of its children receive key events.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

class KeyBlockingLayout extends FrameLayout {
	final BookmarkPopup panel;

	public KeyBlockingLayout(BookmarkPopup panel, Context context) {
		super(context);
		this.panel = panel;
	}

	// Consumes every key event.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}
}
