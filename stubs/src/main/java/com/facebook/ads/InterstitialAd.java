package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network ad SDK (not rebuilt): an interstitial that never fills, so
 * {@link #isAdLoaded()} stays false and {@link #show()} shows nothing. As in the SDK, the listener
 * comes with a load config. An ad that reports itself loaded shows nothing and is closed at once:
 * its listener hears displayed, then dismissed, on the main thread.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        final InterstitialAdListener shownListener = listener;
        if (shownListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                shownListener.onInterstitialDisplayed(this);
                shownListener.onInterstitialDismissed(this);
            });
        }
        return true;
    }

    public void destroy() {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {

        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
