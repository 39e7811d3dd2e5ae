package com.facebook.ads;

/** Stand-in for the Audience Network ad SDK (not rebuilt): callbacks of a load. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
