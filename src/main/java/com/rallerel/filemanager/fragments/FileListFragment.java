/*
 * Supplies the list screen and row layouts to the base fragment and adds updateFiles for search
 * results that arrive in batches.
 */
package com.rallerel.filemanager.fragments;

import com.rallerel.filemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main file list. MainActivity sends it every listing, in list and in grid mode.
 */
public class FileListFragment extends BaseFileFragment {

	public FileListFragment() {
		this(null);
	}

	public FileListFragment(String initialPath) {
		super(R.layout.fragment_file_list, R.layout.file_list_item, initialPath);
	}

	/**
	 * Search results arrive in batches, each time the whole list found so far, which the search
	 * goes on filling. A copy is shown when refresh says to redraw now.
	 */
	public void updateFiles(List files, boolean refresh) {
		if (refresh) {
			// The copy keeps the search's later additions from changing the list the adapter is
			// drawing between redraws.
			setFiles(new ArrayList(files));
		}
	}
}
