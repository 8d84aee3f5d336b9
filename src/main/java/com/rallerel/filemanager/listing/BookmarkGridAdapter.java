/*
 * Feeds a grid with one cell per File in the list it was given. The list is held, not copied, and
 * each cell is rebuilt from its file on every getView call.
 */
package com.rallerel.filemanager.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.BookmarksActivity;

import java.io.File;
import java.util.List;

/**
 * Grid cells, an icon over a name, for the entries given.
 */
public class BookmarkGridAdapter extends BaseAdapter {

	private final BookmarksActivity activity;
	private final List<File> items;

	public BookmarkGridAdapter(BookmarksActivity activity, List<File> items) {
		this.activity = activity;
		// Kept final; changes show only by editing the same list and calling notifyDataSetChanged.
		this.items = items;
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
			// Only a missing row is inflated; a recycled cell has its icon and name rewritten
			// below, so it shows nothing of its old file.
			convertView = activity.getLayoutInflater().inflate(R.layout.bookmark_grid_item, parent, false);
		}
		// The icon comes from FileListAdapter.getIconId, so a bookmarked folder shows the star
		// folder icon here too.
		File file = items.get(position);
		((ImageView) convertView.findViewById(R.id.bookmark_grid_icon)).setImageResource(FileListAdapter.getIconId(activity, file));
		((TextView) convertView.findViewById(R.id.bookmark_grid_name)).setText(file.getName());
		return convertView;
	}
}
