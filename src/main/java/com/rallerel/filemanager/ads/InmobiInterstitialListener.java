package com.rallerel.filemanager.ads;

import android.app.Activity;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.Logger;

import java.util.Map;

/**
 * Tracks the InMobi interstitial lifecycle in static AdManager fields. inmobiInterstitialReady is
 * true only between a load and the next show, leave, dismiss or failure. inmobiLastEvent records
 * the most recent callback: 0 for show, 1 for leave, 2 for loaded, 3 for failed and 4 for
 * dismissed. After a dismiss or a failure the listener reschedules AdManager.inmobiPreload. The
 * delay is 2 to 3 seconds after a dismiss, 2 to 4 seconds after a failure, or 30 seconds offline.
 * Removing queued callbacks first keeps at most one preload pending.
 */
class InmobiInterstitialListener implements IMInterstitialListener {
    private final Activity activity;

    InmobiInterstitialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissInterstitialScreen(IMInterstitial ad) {
        AdManager.inmobiInterstitialReady = false;
        Logger.log("Ads.Inmobi", "inmobi InterstitialAd onDismissInterstitialScreen,preload next request");
        int delaySeconds = AdManager.random.nextInt(2) + 2;
        Logger.log("Ads.Inmobi", "Preload ad for next request after " + delaySeconds + " seconds!");
        AdManager.handler.removeCallbacks(AdManager.inmobiPreload);
        if (AdHelper.isNetworkAvailable(activity)) {
            AdManager.handler.postDelayed(AdManager.inmobiPreload, delaySeconds * 1000);
        } else {
            AdManager.handler.postDelayed(AdManager.inmobiPreload, 30 * 1000);
        }
        AdManager.inmobiLastEvent = 4;
    }

    @Override
    public void onInterstitialFailed(IMInterstitial ad, IMErrorCode error) {
        AdManager.inmobiInterstitialReady = false;
        Logger.log("Ads.Inmobi", "inmobi InterstitialAd onInterstitialFailed...");
        // nextInt(3) + 2 gives 2, 3 or 4 seconds, one less at the top than the AdMob failure
        // delay.
        int delaySeconds = AdManager.random.nextInt(3) + 2;
        Logger.log("Ads.Inmobi", "Preload ad for next request after " + delaySeconds + " seconds!");
        AdManager.handler.removeCallbacks(AdManager.inmobiPreload);
        if (AdHelper.isNetworkAvailable(activity)) {
            AdManager.handler.postDelayed(AdManager.inmobiPreload, delaySeconds * 1000);
        } else {
            AdManager.handler.postDelayed(AdManager.inmobiPreload, 30 * 1000);
        }
        AdManager.inmobiLastEvent = 3;
    }

    /**
     * Interactions change no state and schedule nothing.
     */
    @Override
    public void onInterstitialInteraction(IMInterstitial ad, Map params) {
    }

    @Override
    public void onInterstitialLoaded(IMInterstitial ad) {
        AdManager.inmobiInterstitialReady = true;
        Logger.log("Ads.Inmobi", "inmobi InterstitialAd onInterstitialLoaded...");
        AdManager.inmobiLastEvent = 2;
    }

    @Override
    public void onLeaveApplication(IMInterstitial ad) {
        AdManager.inmobiInterstitialReady = false;
        Logger.log("Ads.Inmobi", "inmobi InterstitialAd onLeaveApplication...");
        AdManager.inmobiLastEvent = 1;
    }

    @Override
    public void onShowInterstitialScreen(IMInterstitial ad) {
        AdManager.inmobiInterstitialReady = false;
        Logger.log("Ads.Inmobi", "inmobi InterstitialAd onShowInterstitialScreen...");
        AdManager.inmobiLastEvent = 0;
    }
}
