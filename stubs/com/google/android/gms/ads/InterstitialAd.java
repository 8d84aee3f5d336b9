// Stands in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (the SDK is not on
// Maven Central): no ad ever fills, so every load ends with the listener hearing
// onAdFailedToLoad(ERROR_CODE_NO_FILL), posted on the main looper as the SDK calls back later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final Handler handler;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, nothing is requested and the request argument is ignored.
     */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    public void show() {
        // No ad ever loads here; the SDK logs the same and shows nothing.
        Log.w(TAG, "The interstitial has not loaded: " + adUnitId);
    }
}
