/*
 * Handles taps on the more-apps gallery: maps the endless gallery position back to a real ad by
 * modulo, logs a more_event labeled with img[index], and launches that ad's target.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;
import android.widget.AdapterView;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.umeng.analytics.MobclickAgent;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MoreAppsListActivity activity;
	
	ItemClickListener(MoreAppsListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int size = activity.galleryAds.size();
		// E.g. with 4 ads, position 9 gives index 1 and the label img[1].
		AdItem ad = (AdItem) activity.galleryAds.get(position % size);
		if (ad != null) {
			AdApplication app = ((AdApplication) activity.getApplication());
			MobclickAgent.onEvent(activity, "more_event", 
					app.buildAdParams("img[" + (position % size) + "]", ad));
			app.launchAdTarget(activity, ad);
		}
	}
}
