/*
 * Chooses and opens one launch-time ad. It reads the "ad_interstitial" online parameters through
 * MobclickAgent and picks an ad style from AdConfig.adStyle, alternating styles by start count
 * when the style is 2. It asks AdApplication for a full-screen, portrait or landscape ad at the
 * current rotation index. If an ad is found, it starts the matching activity and advances the
 * index. Otherwise it falls back to AdManager.showInterstitial.
 */
package com.rallerel.filemanager.ads;

import android.app.Activity;
import android.content.Intent;

import com.rallerel.filemanager.adamw.activities.AdInterstitialActivity;
import com.rallerel.filemanager.adamw.activities.AdMainActivity;
import com.rallerel.filemanager.adamw.activities.PortInterstitialActivity;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

class AdLaunchRunnable implements Runnable {
    private final Activity activity;

    AdLaunchRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map data = AdHelper.parseParams(MobclickAgent.getConfigParams(activity, "ad_interstitial"));
        // Assumes the application context is an AdApplication; any other class throws
        // ClassCastException.
        AdApplication adApp = (AdApplication) activity.getApplicationContext();
        int appLaunchType = AdConfig.adStyle;
        // style 2 alternates between full screen and interstitial ads
        if (AdConfig.adStyle == 2) {
            // For example appStartCount 5 gives 1, an interstitial, and 6 gives 0, full screen.
            // Any adStyle other than 0, 1 or 2 matches neither branch below and goes straight to
            // the fallback.
            appLaunchType = AdConfig.appStartCount % 2;
        }
        Intent intent = null;
        if (appLaunchType == 0) {
            Map appMap = adApp.pickFullScreenAd(activity, data, AppSettings.getCurrIndex(), false);
            if (appMap != null && appMap.size() > 0) {
                String pname = (String) appMap.get("pname");
                String url = (String) appMap.get("img");
                // "duration" is read in seconds with a default of 10, then converted to
                // milliseconds. For example "6" gives 6000.
                int duration = AdHelper.parseInt((String) data.get("duration"), 10);
                duration *= 1000;
                intent = AdMainActivity.createIntent(activity, pname, url, duration);
            }
        } else if (appLaunchType == 1) {

            // Interstitials follow the current orientation, with a default duration of 8 seconds.
            if (AdHelper.isPortrait(activity)) {
                Map appMap = adApp.pickPortraitAd(activity, data, AppSettings.getCurrIndex(), false);
                if (appMap != null && appMap.size() > 0) {
                    String pname = (String) appMap.get("pname");
                    String url = (String) appMap.get("img");
                    int duration = AdHelper.parseInt((String) data.get("duration"), 8);
                    duration *= 1000;
                    intent = PortInterstitialActivity.createIntent(activity, pname, url, duration);
                }
            } else {
                Map appMap = adApp.pickLandscapeAd(activity, data, AppSettings.getCurrIndex(), false);
                if (appMap != null && appMap.size() > 0) {
                    String pname = (String) appMap.get("pname");
                    String url = (String) appMap.get("img");
                    int duration = AdHelper.parseInt((String) data.get("duration"), 8);
                    duration *= 1000;
                    intent = AdInterstitialActivity.createIntent(activity, pname, url, duration);
                }
            }
        }
        // The index advances only when an ad was launched, so the same slot is tried again on the
        // next launch after a fallback.
        if (intent != null) {
            activity.startActivity(intent);
            AppSettings.incrementCurrIndex();
        } else {
            AdManager.showInterstitial(activity);
        }
    }
}
