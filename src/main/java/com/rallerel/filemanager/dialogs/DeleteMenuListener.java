/*
 * Opens a delete confirmation dialog for the menu's file, shown in the menu's context, then closes
 * the actions menu.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

class DeleteMenuListener implements View.OnClickListener {
	final FileActionsMenu owner;

	DeleteMenuListener(FileActionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		DeleteFileDialog deleteDialog = new DeleteFileDialog(owner.activity,
				owner.file);
		deleteDialog.show(owner.context);
		owner.menu.dismiss();
	}
}
