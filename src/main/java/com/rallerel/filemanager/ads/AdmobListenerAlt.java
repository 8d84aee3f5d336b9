/*
 * Behaves exactly like AdmobListener. It updates AdManager.interstitialPending on each AdMob
 * interstitial callback, and after a close or a load failure it reschedules
 * AdManager.admobPreload. The delay is 2 to 3 seconds after a close, 3 to 5 seconds after a
 * failure, or 30 seconds when there is no network. Clearing before posting keeps at most one
 * preload queued.
 */
package com.rallerel.filemanager.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.Logger;

class AdmobListenerAlt extends AdListener {

    private final Activity activity;

    AdmobListenerAlt(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Any close consumes the ad, so the next request may load again.
        AdManager.interstitialPending = false;
        Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdClosed...");
        int delaySeconds = AdManager.random.nextInt(2) + 2;
        Logger.log("Ads.InterstitialAd", "Preload ad for next request after " + delaySeconds + " seconds!");
        // Removes an earlier queued preload so retries do not stack.
        AdManager.handler.removeCallbacks(AdManager.admobPreload);
        if (AdHelper.isNetworkAvailable(activity)) {
            AdManager.handler.postDelayed(AdManager.admobPreload, delaySeconds * 1000);
        } else {
            AdManager.handler.postDelayed(AdManager.admobPreload, 30 * 1000);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // A failed load leaves nothing pending, so a preload is scheduled again.
        AdManager.interstitialPending = false;
        Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdFailedToLoad...");
        // Randomised 3 to 5 second delay before the retry.
        int delaySeconds = AdManager.random.nextInt(3) + 3;
        Logger.log("Ads.InterstitialAd", "Preload ad for next request after " + delaySeconds + " seconds!");

        AdManager.handler.removeCallbacks(AdManager.admobPreload);
        if (AdHelper.isNetworkAvailable(activity)) {
            AdManager.handler.postDelayed(AdManager.admobPreload, delaySeconds * 1000);
        } else {
            AdManager.handler.postDelayed(AdManager.admobPreload, 30 * 1000);
        }
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdManager.interstitialPending = false;
        Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdLeftApplication...");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Loaded and not yet shown; AdmobRequestRunnable skips requests while this holds.
        AdManager.interstitialPending = true;
        Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdLoaded..." + AdManager.interstitialAd.getAdUnitId());
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdManager.interstitialPending = false;
        Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdOpened...");
    }
}
