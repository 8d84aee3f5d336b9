/*
 * Backs a list of bookmark paths with a selection set keyed by path. getView rebuilds each row
 * from its path, each check box toggle adds or removes that path, and every change asks
 * BookmarkDeleteHelper to refresh. setDeleteHelper must run before any box is toggled, because
 * onCheckedChanged calls the helper directly.
 */
package com.rallerel.filemanager.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.BaseActivity;
import com.rallerel.filemanager.dialogs.BookmarkDeleteHelper;
import com.rallerel.filemanager.files.FileNames;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per bookmarked path, with a check box that selects it for deletion. Each selection
 * change lets the delete helper show or hide its button.
 */
public class BookmarkAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private final BaseActivity activity;
	private List<String> items;
	/**
	 * A LinkedHashSet keeps the paths in the order they were ticked, and the same path ticked
	 * twice is held once.
	 */
	private Set<String> selected = new LinkedHashSet<String>();
	/**
	 * Null until setDeleteHelper is called; onCheckedChanged and setDeleteHelper both dereference
	 * it.
	 */
	private BookmarkDeleteHelper deleteHelper;

	public BookmarkAdapter(BaseActivity activity, List<String> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * The helper's button is brought up to date at once.
	 */
	public void setDeleteHelper(BookmarkDeleteHelper helper) {
		this.deleteHelper = helper;
		deleteHelper.updateDeleteButton();
	}

	public int getSelectedCount() {
		return selected.size();
	}

	public List getSelectedItems() {
		// A copy, so callers can keep or change it without touching the live selection.
		return new ArrayList<String>(selected);
	}

	/**
	 * The selection is dropped with the old items.
	 */
	public void replaceItems(List items) {
		// The new list is held, not copied, so later changes to it show after the next
		// notifyDataSetChanged.
		this.items = items;
		selected.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The row position is the id, so ids shift when replaceItems swaps the list.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; every field is rewritten below, so nothing from
			// its old path stays.
			convertView = activity.getLayoutInflater().inflate(R.layout.bookmark_list_item, parent, false);
		}
		// The path is both the text shown and the key of the selection.
		String path = items.get(position);
		((ImageView) convertView.findViewById(R.id.bookmark_item_icon)).setImageResource(FileListAdapter.getIconId(activity, new File(path)));
		((TextView) convertView.findViewById(R.id.bookmark_item_name)).setText(FileNames.getFileName(path));
		((TextView) convertView.findViewById(R.id.bookmark_item_path)).setText(path);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.bookmark_item_checkbox);
		// Without this, setChecked below would fire onCheckedChanged for the row's new path and
		// call the delete helper on every redraw.
		checkBox.setOnCheckedChangeListener(null);
		// The tag carries the path to onCheckedChanged, since a recycled box serves a different
		// path each time.
		checkBox.setTag(path);
		checkBox.setChecked(selected.contains(path));
		checkBox.setOnCheckedChangeListener(this);
		return convertView;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Adding an already selected path leaves the set unchanged; the helper is still told.
			selected.add((String) buttonView.getTag());
		} else {
			selected.remove(buttonView.getTag());
		}
		deleteHelper.updateDeleteButton();
	}
}
