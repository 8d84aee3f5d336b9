/*
 * Runnable that, when run, finds the ad_area container in the more-apps activity and has AdManager
 * load a Google banner into it.
 */
package com.rallerel.filemanager.adamw.activities;

import android.widget.LinearLayout;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ads.AdManager;

class AdAreaLoader implements Runnable {
	final MoreAppsListActivity activity;

	AdAreaLoader(MoreAppsListActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void run() {
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.ad_area);
		AdManager.loadGoogleBanner(activity, container);
	}
}
