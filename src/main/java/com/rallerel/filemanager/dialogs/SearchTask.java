/*
 * Searches the current directory in the background for files matching the given extensions. Each
 * immediate subdirectory is searched in turn, and after each one a progress message and a partial
 * list are pushed to MainActivity. Then, unless the task was cancelled, the directory itself is
 * searched. onPostExecute drops hidden files when that setting is on, sorts the results and shows
 * the final list.
 */
package com.rallerel.filemanager.dialogs;

import android.os.AsyncTask;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.files.FileDeleter;
import com.rallerel.filemanager.files.SearchConstants;
import com.rallerel.filemanager.files.filter.FileTypes;
import com.rallerel.filemanager.files.filter.FilterUtils;
import com.rallerel.filemanager.files.filter.SearchFilter;
import com.rallerel.filemanager.files.filter.SortTypes;
import com.rallerel.filemanager.files.filter.TypeFilter;
import com.rallerel.filemanager.media.ThrottledBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SearchTask extends AsyncTask {
	final BookmarkPopup panel;

	SearchTask(BookmarkPopup panel) {
		super();
		this.panel = panel;
	}

	protected List searchFiles(String... extensions) {
		MainActivity mainActivity = (MainActivity) this.panel.activity;
		File dir = new File(mainActivity.getCurrentPath());
		List fileList = new ArrayList();
		File[] subdirs = dir.listFiles();
		// listFiles() returns null for unreadable directories
		int count = subdirs == null ? 0 : subdirs.length;

		SearchFilter filter = new SearchFilter(extensions, SearchConstants.MATCH_MODE);
		ThrottledBuffer buffer = new ThrottledBuffer();

		this.panel.activity.getFileManagerApp().getSortOption();
		// Cancellation is checked before each subdirectory, so a findFiles call that is already
		// running finishes first.
		for (int i = 0; i < count && !isCancelled(); i++) {
			File subdir = subdirs[i];
			if (subdir.isDirectory()) {
				panel.activity.updateProgressMessage( panel.activity.getString(R.string.dialog_search_file_which_directory, new Object[] { subdir.getName() }));
				List found = FileDeleter.findFiles(subdir, filter, FileTypes.ALL);

				// The buffer collects results for the live list, while fileList keeps the same
				// items for the return value. The result of prependItems is passed on as the
				// finished flag.
				boolean finished = buffer.prependItems( found);
				mainActivity.updateListOnUi(buffer.getItems(), finished);
				fileList.addAll(found);
			}
		}
		if (!isCancelled()) {
			this.panel.activity.updateProgressMessage( panel.activity.getString(R.string.dialog_search_file_which_directory, new Object[] { dir.getName() }));
			List found = FileDeleter.findFiles(dir, filter, new TypeFilter(FileTypes.ALL));

			buffer.prependItems(found);
			fileList.addAll(found);
		}
		// This final update is sent with the finished flag set to true in every case, including
		// after a cancel.
		mainActivity.updateListOnUi(buffer.getItems(), true);

		return fileList;
	}

	/**
	 * A null result becomes an empty list. The optional hidden-file filter runs before sorting,
	 * so only the filtered items get sorted.
	 */
	protected void showResults(List results) {
		MainActivity mainActivity = (MainActivity) this.panel.activity;

		boolean hideHidden = AppSettings.isHideHiddenFiles();
		List items;
		if (results == null) {
			items = Collections.EMPTY_LIST;
		} else {
			items = results;
		}
		if (hideHidden) {
			items = FilterUtils.filter(SortTypes.HIDE_FILTER, items);
		}
		List sorted = this.panel.activity.getFileManagerApp().getSortOption().sort(items);
		// The progress entry is removed before the sorted list replaces the partial one.
		this.panel.activity.removeProgressTask(null);

		mainActivity.updateListOnUi(sorted, true);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// params is cast to String[], so the task must be started with a String array of
		// extensions.
		return searchFiles((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread. After cancel(), AsyncTask calls onCancelled instead, so
		// showResults does not run.
		showResults((List) result);
	}
}
