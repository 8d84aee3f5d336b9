/*
 * Deletes the selected bookmarks when the popup's delete button is clicked. Each selected path is
 * removed through the app, the adapter is refilled from the app's remaining bookmark set, and then
 * the main activity's file list is reloaded.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.activities.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class BookmarkDeleteListener implements View.OnClickListener {
	final BookmarkDeleteHelper owner;

	BookmarkDeleteListener(BookmarkDeleteHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		List selectedItems = this.owner.panel.bookmarkAdapter.getSelectedItems();
		Iterator iter = selectedItems.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();
			this.owner.panel.activity.getFileManagerApp().removeBookmark(path);
		}
		// The set is read after the removals, so the refilled list holds only what is left; it is
		// copied into a new list for replaceItems.
		Set bookmarks = this.owner.panel.activity.getFileManagerApp().getBookmarks();
		List remaining = new ArrayList();
		remaining.addAll(bookmarks);
		this.owner.panel.bookmarkAdapter.replaceItems(remaining);
		this.owner.panel.bookmarkAdapter.notifyDataSetChanged();
		this.owner.panel.bookmarkAdapter.setDeleteHelper(this.owner);
		
		((MainActivity) this.owner.panel.activity).reloadFiles(6, new Object[] {null });
	}
}
