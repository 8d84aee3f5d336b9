/*
 * Click listener that closes the portrait interstitial with the answer 'adview' and asks it to
 * launch the ad target.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;

class PortAdClickListener implements View.OnClickListener {
	final PortInterstitialActivity activity;
	
	PortAdClickListener(PortInterstitialActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {	
		activity.closeAd("adview", true);
	}
}
