/*
 * Key listener set on the popup content view; it returns false for every key, so it consumes none
 * of them.
 */
package com.rallerel.filemanager.ui;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {

	final QuickPopup popup;

	PopupKeyListener(QuickPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
