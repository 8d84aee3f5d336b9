// Stands in for InMobi's com.inmobi.monetization.IMInterstitialListener (the SDK is not on
// Maven Central).
package com.inmobi.monetization;

import java.util.Map;

public interface IMInterstitialListener {

    void onDismissInterstitialScreen(IMInterstitial ad);

    void onInterstitialFailed(IMInterstitial ad, IMErrorCode error);

    void onInterstitialInteraction(IMInterstitial ad, Map params);

    void onInterstitialLoaded(IMInterstitial ad);

    void onLeaveApplication(IMInterstitial ad);

    void onShowInterstitialScreen(IMInterstitial ad);
}
