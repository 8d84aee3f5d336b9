// Stands in for InMobi's com.inmobi.monetization.IMInterstitial (the SDK is not on Maven
// Central): loading never fills, so the listener hears onInterstitialFailed(NO_FILL), posted on
// the main looper as the SDK calls back later.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public final class IMInterstitial {

    private static final String TAG = "IMInterstitial";

    private final Handler handler;
    private final String appId;
    private IMInterstitialListener listener;

    public IMInterstitial(Activity activity, String appId) {
        this.handler = new Handler(activity.getMainLooper());
        this.appId = appId;
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, no network request is made.
     */
    public void loadInterstitial() {
        final IMInterstitialListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onInterstitialFailed(IMInterstitial.this, IMErrorCode.NO_FILL);
                }
            });
        }
    }

    public void show() {
        // No ad ever loads here; nothing is shown.
        Log.w(TAG, "The interstitial is not ready: " + appId);
    }
}
