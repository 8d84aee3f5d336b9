/*
 * Counts clicks on a view and, when AdConfig.debugAds is set, flips the stored debug mode on every
 * tenth click.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;

import com.rallerel.filemanager.ads.AdConfig;
import com.rallerel.filemanager.ads.AppSettings;

class ClickCounterListener implements View.OnClickListener {
	final MoreAppsListActivity activity;
	/**
	 * Starts at 0 for each new listener, so clicks 10, 20, 30 and so on trigger the toggle.
	 */
	private int clickCount;

	ClickCounterListener(MoreAppsListActivity activity) {
        this.activity = activity;
        clickCount = 0;
    }

	@Override
	public void onClick(View view) {
		clickCount++;
		// every tenth click toggles debug mode
		if (clickCount % 10 == 0 && AdConfig.debugAds) {
			AppSettings.setDebugMode(!AppSettings.isDebugMode());
		}
	}
}
