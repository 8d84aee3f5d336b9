/*
 * Starts the text-edit activity, filled with the file's name and path under the rename title, for
 * a result with request code 20, then closes the menu.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Intent;
import android.view.View;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.SimpleTextEditActivity;

class RenameMenuListener implements View.OnClickListener {
	final FileActionsMenu owner;

	RenameMenuListener(FileActionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		
		Intent intent = SimpleTextEditActivity.createIntent(owner.activity,
				owner.activity.getString(R.string.file_quick_actions_rename), owner.file.getName(),
				owner.file.getPath(), 0);

		owner.activity.startActivityForResult(intent, 20);
		owner.menu.dismiss();
	}
}
