/*
 * Key listener for the clipboard popup view; it returns false, so it never consumes a key event.
 */
package com.rallerel.filemanager.dialogs;

import android.view.KeyEvent;
import android.view.View;

class ClipboardKeyListener implements View.OnKeyListener {
	final ClipboardPopup popup;

	ClipboardKeyListener(ClipboardPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}
}
