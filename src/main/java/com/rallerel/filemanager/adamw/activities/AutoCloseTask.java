/*
 * Runnable that AdMainActivity posts after its duration; it closes the ad with status "auto"
 * unless the activity's adText is non-empty.
 */
package com.rallerel.filemanager.adamw.activities;

import android.text.TextUtils;

class AutoCloseTask implements Runnable {
	final AdMainActivity activity;
	
	
	AutoCloseTask(AdMainActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void run() {
		boolean autoClose = TextUtils.isEmpty(this.activity.adText);
		if (autoClose) {
			this.activity.closeAd("auto", false);
		}
	}
	
}
