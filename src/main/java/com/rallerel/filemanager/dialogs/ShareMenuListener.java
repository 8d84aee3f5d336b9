/*
 * Shares the menu's file. A regular file goes straight to a share intent, while a folder is first
 * zipped by CompressTask, which then shares the archive. Any exception is logged and dropped.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Intent;
import android.view.View;

import com.rallerel.filemanager.FileIntents;
import com.rallerel.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ShareMenuListener implements View.OnClickListener {
	final FileActionsMenu owner;

	ShareMenuListener(FileActionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		try {
			owner.menu.dismiss();
			// For a folder, one progress entry is shown for each direct child before the task
			// starts; a folder whose listing is null shows none.
			if(owner.file.isDirectory())
			{

				List<File> files = new ArrayList<File>();

				if (owner.file.isDirectory()) {
				File[] children = owner.file.listFiles();
				if (children != null) {
					for (File child : children) 
						files.add(child);
					}
				}

			  final int size = files.size();
			  for (int i = 0; i < size; i++) {
					owner.activity.showProgress(owner.context.getString(R.string.file_quick_actions_share_title), files.get(i).getPath(), true);
			  }

				CompressTask compressTask = new CompressTask(owner);
			    compressTask.execute(new Void[0]);

				

			}
			else {
			Intent intent = FileIntents.createShareIntent(owner.file);

				owner.activity.startActivityForResult(intent, 100);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
