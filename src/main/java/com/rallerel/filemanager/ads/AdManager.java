/*
 * Runs the ad side of each activity's lifecycle. The state is kept in static fields, so only the
 * most recently created activity's interstitials are live. onCreate registers the activity,
 * replaces both interstitials with ones tied to it and posts their preloads, and showInterstitial
 * then picks whichever network has an ad loaded. The other lifecycle calls forward to analytics or
 * to the application's registry.
 */
package com.rallerel.filemanager.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.monetization.IMInterstitial;
import com.rallerel.filemanager.adamw.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * The ads of each activity: the network interstitials (Google, InMobi) with their preloads, the
 * Google banner and the house full-screen ads. Called on the main thread.
 */
public class AdManager {

    static final Handler handler = new Handler(Looper.getMainLooper());
    static final Random random = new Random();

    // preloads of the interstitials (Google, InMobi), reposted by their listeners
    static Runnable admobPreload;
    static Runnable inmobiPreload;

    // true while a loaded Google interstitial waits to be shown
    static boolean interstitialPending;
    static InterstitialAd interstitialAd;
    static IMInterstitial inmobiInterstitial;
    static boolean inmobiInterstitialReady;
    // the last InMobi interstitial event (0 shown ... 4 dismissed)
    static int inmobiLastEvent;

    public static void onCreate(Activity activity) {
        AdApplication app = (AdApplication) activity.getApplication();
        app.registerActivity(activity);
        AdConfig.appStartCount++;

        // Cancels any preloads still queued for the previous activity before the fields are
        // replaced, so they do not run against the old activity.
        handler.removeCallbacks(admobPreload);
        handler.removeCallbacks(inmobiPreload);
        // Cleared because any loaded ad belongs to the interstitial object that is about to be
        // replaced.
        interstitialPending = false;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AdConfig.adInterstitialId);
        interstitialAd.setAdListener(new AdmobListener(activity));
        admobPreload = new UiThreadRunnable(activity, new AdmobRequestRunnable(activity));
        inmobiInterstitialReady = false;
        inmobiInterstitial = new IMInterstitial(activity, AdConfig.inmobiAppId);
        inmobiInterstitial.setIMInterstitialListener(new InmobiInterstitialListener(activity));
        inmobiPreload = new UiThreadRunnable(activity, new InmobiPreloadRunnable());
        // Posted rather than run, so both loads start after onCreate returns.
        handler.post(admobPreload);
        handler.post(inmobiPreload);

        app.getNotifier().scheduleLaunchAd(activity);
    }

    public static void onDestroy(Activity activity) {
        ((AdApplication) activity.getApplication()).unregisterActivity(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void showAdDelayed(Activity activity, int ms) {
        // Each call queues its own runnable. Nothing here cancels earlier ones or removes them if
        // the activity is destroyed first.
        handler.postDelayed(new AdLaunchRunnable(activity), ms);
    }

    public static void showInterstitial(Activity activity) {
        // Google is tried first, and InMobi is used only when no Google ad is waiting. With
        // neither, the request is only logged and dropped.
        if (interstitialPending) {
            interstitialAd.show();
        } else if (inmobiInterstitialReady) {
            inmobiInterstitial.show();
        } else {
            Logger.log("Ads.InterstitialAd", "No interstitial ready for " + activity);
        }
    }

    public static void loadGoogleBanner(Activity activity, LinearLayout container) {
        // Removing the old views first keeps repeated calls from stacking banners in the
        // container.
        container.removeAllViews();
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        container.addView(adView);
        // The banner is requested as soon as it is added. No listener is set, so a failed load is
        // not seen here.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
