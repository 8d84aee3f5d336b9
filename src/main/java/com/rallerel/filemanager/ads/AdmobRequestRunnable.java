/*
 * Builds and issues an AdMob interstitial request, unless a loaded ad is already waiting.
 * Targeting comes from static AdConfig flags. The keyword flag gates both keywords and location,
 * so location is sent only when both keywordTargeting and locationTargeting are on. This runs as
 * AdManager.admobPreload, which the AdMob listeners schedule again after each close or failure.
 */
package com.rallerel.filemanager.ads;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.Logger;

class AdmobRequestRunnable implements Runnable {
    private final Activity activity;

    AdmobRequestRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("Ads.RequestThread", Thread.currentThread().getName() + "-Admob");
        // Skips the load while a loaded ad awaits display, so it is not replaced.
        if (!AdManager.interstitialPending) {
            AdRequest.Builder builder = new AdRequest.Builder();
            // A null location from AdHelper just leaves location out of the request.
            if (AdConfig.keywordTargeting && AdConfig.locationTargeting) {
                Location location = AdHelper.getLocation(activity);
                if (location != null) {
                    builder.setLocation(location);
                }
            }
            if (AdConfig.keywordTargeting && AdConfig.keywords != null && AdConfig.keywords.length > 0) {
                for (String keyword : AdConfig.keywords) {
                    builder.addKeyword(keyword);
                }
            }
            AdRequest adRequest = builder.build();
            Logger.log("Ads.InterstitialAd", "keywords:" + adRequest.getKeywords());
            Logger.log("Ads.InterstitialAd", "location:" + adRequest.getLocation());
            AdManager.interstitialAd.loadAd(adRequest);
        }
    }
}
