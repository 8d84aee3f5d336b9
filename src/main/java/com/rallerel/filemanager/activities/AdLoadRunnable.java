/*
 * Runnable that looks up the activity's ad_container view as a LinearLayout and hands it to
 * AdManager.loadGoogleBanner, so the layout must already be inflated when it runs.
 */
package com.rallerel.filemanager.activities;

import android.widget.LinearLayout;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ads.AdManager;

class AdLoadRunnable implements Runnable {
    final MainActivity activity;

    AdLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        LinearLayout adContainer = (LinearLayout) this.activity.findViewById(R.id.ad_container);
        AdManager.loadGoogleBanner(this.activity, adContainer);
    }
}
