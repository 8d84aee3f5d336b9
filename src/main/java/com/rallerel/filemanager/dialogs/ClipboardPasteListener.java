/*
 * Starts a paste of every clipboard entry into the current folder, showing one progress line per
 * path before the background task begins.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.R;

/**
 * Paste button: closes the popup, adds one progress entry per clipboard path and pastes them all
 * into the current path on a FileTransferTask, which removes each entry and closes the dialog.
 */
class ClipboardPasteListener implements View.OnClickListener {
	final ClipboardPopup popup;

	ClipboardPasteListener(ClipboardPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		this.popup.popupWindow.dismiss();
		// A copy of the keys: the task removes pasted paths from the clipboard as it goes.
		String[] paths = (String[]) this.popup.activity.getFileManagerApp().getClipboard().getKeys()
				.toArray(new String[0]);
		for (int i = 0; i < paths.length; i++) {
			// Every entry is added before the task starts, so each one already exists by the time
			// it can be removed.
			this.popup.activity.showProgress(this.popup.activity.getString(R.string.clipboard_paste_progress_title), paths[i], true);
		}
		new FileTransferTask(this.popup).execute(paths);
	}
}
