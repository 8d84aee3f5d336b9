/*
 * Empties the whole app clipboard and closes the popup, unlike ClipboardDeleteListener, which
 * removes only the selected entries and keeps the popup open.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.util.PathRegistry;

class ClipboardClearListener implements View.OnClickListener {
	final ClipboardPopup popup;

	ClipboardClearListener(ClipboardPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		PathRegistry clipBoard = this.popup.activity.getFileManagerApp().getClipboard();
		clipBoard.clear();
		this.popup.popupWindow.dismiss();
	}
}
