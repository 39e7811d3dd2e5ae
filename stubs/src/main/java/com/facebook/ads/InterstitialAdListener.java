package com.facebook.ads;

/** Stand-in for the Audience Network ad SDK (not rebuilt): callbacks of an interstitial. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
