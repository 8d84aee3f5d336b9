/*
 * Runnable that hides the portrait interstitial's progress bar and shows its close button; it
 * changes views, so it must run on the UI thread.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;

class PortShowViewsRunnable implements Runnable {
	final PortInterstitialActivity activity;
	
	PortShowViewsRunnable(PortInterstitialActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		activity.closeButton.setVisibility(View.VISIBLE);
	}
}
