/*
 * Shows the clipboard's paths and keeps a selection of them by path. Each row's label is read from
 * the app clipboard when the row is drawn. The cut icon is shown when that label equals "CUT" in
 * any case, and the copy icon otherwise. getSelectedItems hands out the live set, so callers see
 * later ticks, and replaceItems empties what they hold.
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
import com.rallerel.filemanager.activities.MainActivity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per clipboard path with its COPY or CUT label and a check box that selects it.
 */
public class ClipboardListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private final MainActivity activity;
	private List<String> items;
	/**
	 * Insertion order is kept, so iterating the selection gives paths in the order they were
	 * ticked.
	 */
	private Set<String> selected = new LinkedHashSet<String>();

	public ClipboardListAdapter(MainActivity activity, List<String> items) {
		this.activity = activity;
		this.items = items;
	}

	public Set getSelectedItems() {
		// The live set, not a copy; clearing or changing it changes what the rows show on the next
		// redraw.
		return selected;
	}

	/**
	 * Drops the selection and redraws.
	 */
	public void replaceItems(List items) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.clipboard_list_item, parent, false);
		}
		String path = items.get(position);
		// Read on every bind, so a label change in the clipboard shows on the next redraw without
		// new items.
		String label = activity.getFileManagerApp().getClipboard().labelFor(path);
		((ImageView) convertView.findViewById(R.id.clipboard_item_icon)).setImageResource("CUT".equalsIgnoreCase(label) ? R.drawable.ic_cut_cmd : R.drawable.ic_copy_cmd);
		((TextView) convertView.findViewById(R.id.clipboard_item_label)).setText(label);
		((TextView) convertView.findViewById(R.id.clipboard_item_path)).setText(path);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.clipboard_item_checkbox);
		// Removed before setChecked, so rebinding a recycled box does not add or drop a path from
		// the selection.
		checkBox.setOnCheckedChangeListener(null);
		// The tag carries the row's path to onCheckedChanged, since recycled boxes serve many
		// paths.
		checkBox.setTag(path);
		checkBox.setChecked(selected.contains(path));
		checkBox.setOnCheckedChangeListener(this);
		return convertView;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unlike BookmarkAdapter, nothing else is told of the change; only the set itself is
		// updated.
		if (isChecked) {
			selected.add((String) buttonView.getTag());
		} else {
			selected.remove(buttonView.getTag());
		}
	}
}
