package testutil;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/** A FAN interstitial that reports itself loaded, as after a fill: the stand-in shows it and closes it at once. */
public class LoadedInterstitial extends InterstitialAd {

    public LoadedInterstitial(Context context) {
        super(context, "loaded");
    }

    @Override
    public boolean isAdLoaded() {
        return true;
    }
}
