/*
 * Click listener that reports the answer 'adview' to the interstitial activity and asks it to
 * launch the ad target.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;

class AdClickListener implements View.OnClickListener {
	final AdInterstitialActivity activity;
	
	AdClickListener(AdInterstitialActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		activity.handleAdClick("adview", true);
	}
}
