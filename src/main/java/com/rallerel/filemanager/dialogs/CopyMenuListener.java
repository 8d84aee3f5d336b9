/*
 * Click handler that puts the menu's file path on the app clipboard tagged "COPY" and shows a
 * customized toast; unlike most menu actions, it leaves the menu open.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;
import android.widget.Toast;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.util.ToastUtils;

class CopyMenuListener implements View.OnClickListener {
	final FileActionsMenu owner;

	CopyMenuListener(FileActionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity
				.getFileManagerApp()
				.getClipboard()
				.put(owner.file.getPath(),
						"COPY");
		Toast toast = Toast.makeText(owner.activity,
				owner.activity.getString(R.string.clipboard_copy_current_title),
				Toast.LENGTH_SHORT);
		ToastUtils.customize(owner.activity, toast);
		toast.show();
	}
}
