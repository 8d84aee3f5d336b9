/*
 * Click handler for the file actions menu that bookmarks the menu's file by its path, reloads the
 * file listing, then closes the menu.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

class BookmarkMenuListener implements View.OnClickListener {
	final FileActionsMenu owner;

	BookmarkMenuListener(FileActionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		owner.activity.getFileManagerApp().addBookmark(owner.file.getPath());
		owner.activity.reloadFiles(1,
				new Object[] { null });
		owner.menu.dismiss();
	}
}
