/*
 * Click listener for the close button: reports 'no' to the interstitial and closes it without
 * launching the ad target.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AdInterstitialActivity activity;
	
	CloseClickListener(AdInterstitialActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		activity.handleAdClick("no", false);
	}
}
