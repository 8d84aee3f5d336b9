/*
 * Root view of the clipboard popup. Its dispatchKeyEvent returns true without calling super, so no
 * key event reaches the views inside it.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

class ClipboardPopupContainer extends FrameLayout {
	final ClipboardPopup popup;

	public ClipboardPopupContainer(ClipboardPopup popup, Context context) {
		super(context);
		this.popup = popup;
	}

	// Consumes every key event.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}
}
