/*
 * Click listener that closes the portrait interstitial with the answer 'no' and without launching
 * the ad target.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;

class PortCloseClickListener implements View.OnClickListener {
	final PortInterstitialActivity activity;
	
	PortCloseClickListener(PortInterstitialActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		activity.closeAd("no", false);
	}
}
