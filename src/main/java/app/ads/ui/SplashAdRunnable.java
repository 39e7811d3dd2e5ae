/*
 * Runs as a delayed step on the splash screen. It closes the loading dialog, clears the activity's
 * delayRunnable reference, loads the activity's interstitial ad with a listener, and calls show()
 * right after starting the load. The listener acts only when the ad is dismissed: it opens
 * MainDIRActivity with a slide transition and finishes the splash activity.
 */
package app.ads.ui;

import android.content.Intent;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.SplashActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class SplashAdRunnable  implements  Runnable{

    public final SplashActivity activity;

   public SplashAdRunnable(SplashActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.loadingDialog != null){
            activity.loadingDialog.dismiss();
        }
        // Cleared before the ad request, so the activity no longer holds this step once it has
        // run.
        activity.delayRunnable = null;
        activity.fanInterstitialAd.loadAd(activity.fanInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Calling finish() after starting the main screen takes the splash off the back
                // stack.
                activity.startActivity(new Intent(activity,MainDIRActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                activity.finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
        // Called right after loadAd, before any onAdLoaded callback.
        activity.fanInterstitialAd.show();
    }
}
