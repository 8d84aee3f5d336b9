// Stands in for Google Mobile Ads' com.google.android.gms.ads.AdListener (the SDK is not on
// Maven Central). Like the SDK's class, each callback does nothing until a subclass overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
        // the SDK's base listener ignores this event
    }

    public void onAdFailedToLoad(int errorCode) {
        // the SDK's base listener ignores this event
    }

    public void onAdLeftApplication() {
        // the SDK's base listener ignores this event
    }

    public void onAdLoaded() {
        // the SDK's base listener ignores this event
    }

    public void onAdOpened() {
        // the SDK's base listener ignores this event
    }
}
