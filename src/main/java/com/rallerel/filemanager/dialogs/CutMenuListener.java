/*
 * Click handler that puts the menu's file path on the app clipboard tagged "CUT" and shows a
 * customized toast; unlike most menu actions, it leaves the menu open.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;
import android.widget.Toast;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.util.ToastUtils;

class CutMenuListener implements View.OnClickListener {
	final FileActionsMenu owner;

	CutMenuListener(FileActionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity
				.getFileManagerApp()
				.getClipboard()
				.put(owner.file.getPath(),
						"CUT");
		Toast toast = Toast.makeText(owner.activity,
				owner.activity.getString(R.string.clipboard_cut_current_title),
				Toast.LENGTH_SHORT);
		ToastUtils.customize(owner.activity, toast);
		toast.show();
	}
}
