/*
 * Supplies the grid screen and cell layouts to the base fragment and lists the folder again after
 * each tap.
 */
package com.rallerel.filemanager.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.MainActivity;

/**
 * The same listing as a grid, shown instead of the list when the preference showViewType is 1.
 */
public class GridFragment extends BaseFileFragment {

	public GridFragment() {
		this(null);
	}

	public GridFragment(String initialPath) {
		super(R.layout.fragment_file_grid, R.layout.file_grid_item, initialPath);
	}

	/**
	 * MainActivity.reloadFiles fills its list fragment only, so the grid lists the path the tap
	 * left the activity at.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// This runs after super, when a folder tap has already moved the current path. After a
		// file tap, the same folder is simply listed again.
		setFiles(listFiles(((MainActivity) getActivity()).getCurrentPath()));
	}
}
