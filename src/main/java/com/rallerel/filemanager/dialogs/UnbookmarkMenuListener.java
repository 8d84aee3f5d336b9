/*
 * Click handler that removes the menu file's path from the bookmarks, reloads the file listing and
 * closes the actions menu.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

class UnbookmarkMenuListener implements View.OnClickListener {
	final FileActionsMenu owner;

	UnbookmarkMenuListener(FileActionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		owner.activity.getFileManagerApp().removeBookmark(owner.file.getPath());
		owner.activity.reloadFiles(1,
				new Object[] { null });
		owner.menu.dismiss();
	}
}
