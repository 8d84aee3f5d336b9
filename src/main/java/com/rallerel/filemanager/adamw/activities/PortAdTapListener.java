/*
 * A second listener with the same effect: closes the portrait interstitial as 'adview' and
 * launches the ad target.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;

class PortAdTapListener implements View.OnClickListener {
	final PortInterstitialActivity activity;
	
	PortAdTapListener(PortInterstitialActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		activity.closeAd("adview", true);
	}
}
