/*
 * Click listener that closes the portrait interstitial with the answer 'yes' and launches the ad
 * target.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;

class PortYesClickListener implements View.OnClickListener {
	final PortInterstitialActivity activity;

	PortYesClickListener(PortInterstitialActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {	
		activity.closeAd("yes", true);
	}
}
