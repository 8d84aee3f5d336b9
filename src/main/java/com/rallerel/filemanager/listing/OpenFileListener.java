/*
 * Click handler tied to one file: opens a FileActionsMenu for it, anchored on the clicked view;
 * the adapter's context must be a MainActivity or the cast throws.
 */
package com.rallerel.filemanager.listing;

import android.view.View;

import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.dialogs.FileActionsMenu;

import java.io.File;

class OpenFileListener implements View.OnClickListener {
	
	private final File file;
	final FileListAdapter adapter;
	
	OpenFileListener(FileListAdapter adapter, File f){
		this.adapter = adapter;
		file = f;
	}
	
	public void onClick(View v) {
		new FileActionsMenu((MainActivity)adapter.context, file)
				.showOn(v);
	}
}
