/*
 * Backs the more-apps list with the activity's ads list, reading it on each call so the count and
 * rows follow changes to that list. Each row shows a numbered name, the description and an icon
 * loaded from the ad's icon URL. Views are reused through a RowHolder stored in the view's tag.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.widget.UrlImageView;

public class MoreAppsAdapter extends BaseAdapter {

	final MoreAppsListActivity activity;
	
	public MoreAppsAdapter(MoreAppsListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.ads.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = null;
		AdItem ad = (AdItem) activity.ads.get(position);
		
		// A reused view already has its holder in its tag; only a fresh inflation looks up the
		// child views.
		if (convertView != null) {
			holder = (RowHolder)convertView.getTag();
		} else {
			holder = new RowHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.adcommon_more_list_row, null);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.description = (TextView)convertView.findViewById(R.id.desc);
			holder.icon = (UrlImageView)convertView.findViewById(R.id.icon);
			holder.freeBadge = (ImageView) convertView.findViewById(R.id.free);
			convertView.setTag(holder);
		}
		
		// Positions are 0-based, so the first row reads '1. ' followed by the name.
		holder.name.setText((position + 1) + ". " + ad.name);
		holder.description.setText(ad.desc);
		holder.icon.loadUrl(activity, ad.icon);
		
		return convertView;
	}
}
