/*
 * Base for the list and the grid: a subclass picks the screen layout and the row layout, and the
 * constructor builds the adapter and stores the starting path. The lifecycle order matters.
 * onCreate loads files into the adapter before any view exists, onCreateView binds the view to
 * that adapter, and onActivityCreated makes the operation bar last. Selection callbacks use
 * operationBar, so they depend on onActivityCreated having run.
 */
package com.rallerel.filemanager.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.FileIntents;
import com.rallerel.filemanager.FileManagerApplication;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.activities.OperationBar;
import com.rallerel.filemanager.files.filter.FilterUtils;
import com.rallerel.filemanager.files.filter.SortTypes;
import com.rallerel.filemanager.listing.FileListAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The files of a folder in MainActivity, as a list or a grid. It shows the first listing of its
 * path itself; later listings come through setFiles. A folder tap opens the folder, a file tap
 * opens the file, and the check boxes drive the activity's operation bar.
 */
public abstract class BaseFileFragment extends Fragment implements AdapterView.OnItemClickListener, FileListAdapter.SelectionCallback {

	/**
	 * Made with the fragment, so MainActivity can hand it files before the fragment is shown.
	 */
	FileListAdapter adapter;
	/**
	 * Null until onCreateView, so setFiles checks it before scrolling.
	 */
	AbsListView listView;
	/**
	 * Made in onActivityCreated; onSelectionChanged writes through it.
	 */
	OperationBar operationBar;
	/**
	 * The fragment's own screen layout; the row layout goes to the adapter instead.
	 */
	private final int layoutId;

	/**
	 * The path is kept in the arguments, so a fragment the system re-creates (through the empty
	 * constructors of the subclasses) still has it.
	 */
	BaseFileFragment(int layoutId, int itemLayoutId, String initialPath) {
		this.layoutId = layoutId;
		adapter = new FileListAdapter(itemLayoutId);
		// The fragment receives the adapter's selection changes and forwards them to the operation
		// bar.
		adapter.selectionCallback = this;
		Bundle args = new Bundle();
		args.putString("path", initialPath);
		setArguments(args);
	}

	public FileListAdapter getFileAdapter() {
		return adapter;
	}

	/**
	 * Shows the files and, when a position is given, scrolls to it.
	 */
	public void setFiles(List files, Integer scrollPosition) {
		// The new list is set first, so scrollPosition indexes the new files and not the old ones.
		setFiles(files);
		if (scrollPosition != null && listView != null) {
			listView.setSelection(scrollPosition);
		}
	}

	public void setFiles(List files) {
		adapter.setFiles(files);
		// The adapter's setFiles does not redraw by itself, so the change is announced here.
		adapter.notifyDataSetChanged();
	}

	public void clearSelection() {
		adapter.clearSelection();
	}

	/**
	 * The folder's entries the way MainActivity.reloadFiles lists them: hidden files left out when
	 * the setting says so, then the app's sort order. An unreadable folder gives an empty list.
	 */
	List listFiles(String path) {
		File[] files = new File(path).listFiles();
		// File.listFiles also gives null when the path names no folder at all, so that case lists
		// as empty too.
		if (files == null)
			files = new File[0];
		if (AppSettings.isHideHiddenFiles()) {
			files = FilterUtils.filter(SortTypes.HIDE_FILTER, files);
		}
		// Arrays.asList gives a fixed-size view over the array, which the adapter accepts as it
		// is.
		return FileManagerApplication.instance.getSortOption().sort(Arrays.asList(files));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MainActivity does not list its first folder: the fragment does.
		setFiles(listFiles(getArguments().getString("path")));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layoutId, container, false);
		// Cast to AbsListView so the same code serves the ListView of the list layout and the
		// GridView of the grid layout, both under the id file_items.
		listView = (AbsListView) view.findViewById(R.id.file_items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * The operation bar reads activity_main's views, which exist once the activity is created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		operationBar = new OperationBar((MainActivity) getActivity());
	}

	public void onSelectionChanged(Set selection) {
		// When the adapter prunes gone paths in setFiles, the set received here is the adapter's
		// own selectedPaths, not a copy.
		operationBar.updateSelection(selection);
	}

	/**
	 * A folder opens in place after its parent and scroll position are pushed, so back returns
	 * there. A file opens in the app for its type; with no known type, or no such app, nothing
	 * opens.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions index the adapter's current list, so a tap always reads the file shown in that
		// row.
		File file = (File) adapter.getItem(position);
		MainActivity activity = (MainActivity) getActivity();
		if (file.isDirectory()) {
			// Pushed before openPath, while getCurrentPath still names the folder being left, so
			// back returns to it at the same first visible row.
			activity.pushPath(activity.getCurrentPath(), parent.getFirstVisiblePosition());
			activity.openPath(file.getPath());
		} else {
			Intent intent = FileIntents.getOpenIntent(file);
			if (intent != null) {
				try {
					// A missing viewer throws ActivityNotFoundException; it is caught so the tap
					// leaves the list as it is.
					activity.startActivityForResult(intent, 100);
				} catch (ActivityNotFoundException e) {
				}
			}
		}
	}
}
