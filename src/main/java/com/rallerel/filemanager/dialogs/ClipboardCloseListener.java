/*
 * Closes the clipboard popup when clicked and leaves the clipboard's contents unchanged.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

class ClipboardCloseListener implements View.OnClickListener {
	final ClipboardPopup popup;

	ClipboardCloseListener(ClipboardPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		this.popup.popupWindow.dismiss();
	}
}
