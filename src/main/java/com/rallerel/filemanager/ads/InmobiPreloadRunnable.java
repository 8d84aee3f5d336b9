/*
 * Loads the next InMobi interstitial when one exists and none is ready yet, so a loaded ad is
 * never replaced.
 */
package com.rallerel.filemanager.ads;

import com.rallerel.filemanager.adamw.util.Logger;

class InmobiPreloadRunnable implements Runnable {
    @Override
    public void run() {
        Logger.log("Ads.RequestThread", Thread.currentThread().getName() + "-Inmobi");
        if (AdManager.inmobiInterstitial != null && !AdManager.inmobiInterstitialReady) {
            Logger.log("Ads.Inmobi", "preloadAd inmobiInterstitialAd ");
            AdManager.inmobiInterstitial.loadInterstitial();
        }
    }
}
