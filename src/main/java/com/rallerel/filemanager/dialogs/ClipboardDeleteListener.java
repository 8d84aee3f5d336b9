/*
 * Removes the entries selected in the clipboard popup's list from the app clipboard, and keeps the
 * popup open.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.util.PathRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ClipboardDeleteListener implements View.OnClickListener {
	final ClipboardPopup popup;

	ClipboardDeleteListener(ClipboardPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		Set selected = this.popup.adapter.getSelectedItems();
		PathRegistry clipBoard = this.popup.activity.getFileManagerApp().getClipboard();
		Iterator iter = selected.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();
			clipBoard.remove(path);
		}
		// The rows are rebuilt from the registry's keys after the removals, so the list shows
		// exactly what is left: 3 entries with 1 selected leaves 2 rows.
		List remaining = new ArrayList();
		Set allKeys = this.popup.activity.getFileManagerApp().getClipboard().getKeys();
		remaining.addAll(allKeys);
		
		this.popup.adapter.replaceItems(remaining);
	}
}
