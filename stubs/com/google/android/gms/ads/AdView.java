// Stands in for Google Mobile Ads' banner view com.google.android.gms.ads.AdView (the SDK is not
// on Maven Central): a plain View; no banner ever fills, so after loadAd it stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the SDK, no request is sent and the view hides itself.
     */
    public void loadAd(AdRequest request) {
        // no fill: the banner shows nothing
        Log.d("AdView", "No banner ad filled for " + adUnitId);
        setVisibility(View.GONE);
    }
}
