/*
 * Shows two cards that both open MainViewActivity, one setting the static flag showRecentStories
 * to true and the other to false; ImageStatusActivity later reads that flag to choose its image
 * list and its save-or-delete action. Before navigating, a card may show an interstitial from the
 * network picked by the stored int "whichadnet_int", using the interstitial objects
 * MainDIRActivity holds statically. A banner from the network picked by "whichadnet_ban" is loaded
 * into the layout's container. The delayed ad callback and its loading dialog are cancelled in
 * onPause and onDestroy, so an ad never appears after the screen is left.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;

import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;
import app.util.StringHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class FirstOptionactivity extends AppCompatActivity {

    public CardView recentCard;
    public CardView savedCard;

    /**
     * Static so other activities can read it without an Intent extra; each card click writes it
     * just before starting MainViewActivity, and it keeps the last written value, starting as
     * true.
     */
    public static boolean showRecentStories = true;
    /**
     * Assigned once in onCreate, and both branches there assign it, so it is never null when read
     * later.
     */
    public MediaCategory bannerNetwork;
    public MediaCategory interstitialNetwork;
    public AdView fanBannerView;
    public com.google.android.gms.ads.AdView amBannerView;
    public LinearLayout adContainer;
    /**
     * This field, handler and delayedRunnable are replaced on each FAN click, so the lifecycle
     * methods cancel or dismiss only the most recent ones.
     */
    public PreloadAdDialog.AdDialogBuilder interstitialHelper;
    public Handler handler;
    public Runnable delayedRunnable;


    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle("Status Saver");
        }

        int prefBanNet;
        // The default of 1 means a missing preference selects AM; only the exact value 0 selects
        // FAN, so a stored 2 also gives AM.
        prefBanNet = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("whichadnet_ban", 1);
        if (prefBanNet == 0) {
            bannerNetwork = MediaCategory.FAN;
        } else {
            bannerNetwork = MediaCategory.AM;
        }

        int prefIntNet;
        prefIntNet = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("whichadnet_int", 1);
        if (prefIntNet == 0) {
            interstitialNetwork = MediaCategory.FAN;
        } else {
            interstitialNetwork = MediaCategory.AM;
        }

        // These ids must exist in first_activity, otherwise findViewById returns null and the
        // setOnClickListener calls below throw.
        recentCard = (CardView) findViewById(R.id.recentstories);
        savedCard = (CardView) findViewById(R.id.savedstories);
        adContainer = (LinearLayout) findViewById(R.id.fabbancontainer);

        recentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interstitialNetwork is set earlier in onCreate, before any click can arrive, so
                // the switch never sees null.
                switch (interstitialNetwork) {
                    case FAN:
                        // The ad path is taken only when the shared ad is already loaded;
                        // otherwise the user goes straight on without waiting.
                        if (MainDIRActivity.fanInterstitial != null && MainDIRActivity.fanInterstitial.isAdLoaded()) {
                            // Show a loading dialog briefly before the interstitial
                            interstitialHelper = new PreloadAdDialog.AdDialogBuilder(FirstOptionactivity.this);
                            // Not cancelable, so the user cannot close the dialog and click again
                            // during the two-second wait.
                            interstitialHelper.cancelable = false;
                            interstitialHelper.show();
                            handler = new Handler();
                            delayedRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (interstitialHelper != null)
                                        interstitialHelper.dismiss();
                                    // In this path navigation happens only in
                                    // onInterstitialDismissed, so MainViewActivity opens after the
                                    // user closes the ad, not when it appears.
                                    InterstitialAdListener listener = new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Starts loading a fresh ad into the same static
                                            // instance so the next click in any screen using it
                                            // can find a loaded ad.
                                            MainDIRActivity.fanInterstitial.loadAd();
                                            showRecentStories = true;
                                            startActivity(new Intent(FirstOptionactivity.this, MainViewActivity.class));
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
                                    };
                                    // Loading again with a config is how the listener gets
                                    // attached; show() is then called right away on the instance
                                    // that isAdLoaded() reported as ready.
                                    MainDIRActivity.fanInterstitial.loadAd(MainDIRActivity.fanInterstitial.buildLoadAdConfig().withAdListener(listener).build());
                                    MainDIRActivity.fanInterstitial.show();
                                }
                            };
                            // 2000 ms keeps the dialog up for two seconds before the ad; if the
                            // activity pauses first, onPause removes this callback and neither ad
                            // nor navigation happens.
                            handler.postDelayed(delayedRunnable, 2000);
                        } else {
                            showRecentStories = true;
                            startActivity(new Intent(FirstOptionactivity.this, MainViewActivity.class));

                        }
                        break;
                    // For AM the target activity starts first and the ad is shown over it, so
                    // navigation does not wait for the ad to close.
                    case AM:
                        showRecentStories = true;
                        startActivity(new Intent(FirstOptionactivity.this, MainViewActivity.class));
                        // Null means no AdMob ad is ready; the user still navigates, just without
                        // an ad.
                        if (MainDIRActivity.mAdmobInterstitial != null) {
                            MainDIRActivity.mAdmobInterstitial.show(FirstOptionactivity.this);
                        }
                        break;
                    // Both enum values are handled above, so this branch only keeps navigation
                    // working if MediaCategory gains another value.
                    default:
                        showRecentStories = true;
                        startActivity(new Intent(FirstOptionactivity.this, MainViewActivity.class));
                        break;
                }
            }
        });

        // Same flow as the recent card, but every path writes false so ImageStatusActivity uses
        // the saved list and offers Delete.
        savedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (interstitialNetwork) {
                    case FAN:
                        if (MainDIRActivity.fanInterstitial != null && MainDIRActivity.fanInterstitial.isAdLoaded()) {
                            interstitialHelper = new PreloadAdDialog.AdDialogBuilder(FirstOptionactivity.this);
                            interstitialHelper.cancelable = false;
                            interstitialHelper.show();
                            handler = new Handler();
                            delayedRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (interstitialHelper != null)
                                        interstitialHelper.dismiss();
                                    InterstitialAdListener listener = new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            MainDIRActivity.fanInterstitial.loadAd();
                                            showRecentStories = false;
                                            startActivity(new Intent(FirstOptionactivity.this, MainViewActivity.class));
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
                                    };
                                    MainDIRActivity.fanInterstitial.loadAd(MainDIRActivity.fanInterstitial.buildLoadAdConfig().withAdListener(listener).build());
                                    MainDIRActivity.fanInterstitial.show();
                                }
                            };
                            handler.postDelayed(delayedRunnable, 2000);
                        } else {
                            showRecentStories = false;
                            startActivity(new Intent(FirstOptionactivity.this, MainViewActivity.class));
                        }
                        break;
                    case AM:
                        showRecentStories = false;
                        startActivity(new Intent(FirstOptionactivity.this, MainViewActivity.class));
                        if (MainDIRActivity.mAdmobInterstitial != null) {
                            MainDIRActivity.mAdmobInterstitial.show(FirstOptionactivity.this);
                        }
                        break;
                    default:
                        showRecentStories = false;
                        startActivity(new Intent(FirstOptionactivity.this, MainViewActivity.class));
                        break;
                }
            }
        });

        // Exactly one banner is created, matching bannerNetwork; the other banner field stays
        // null, which the lifecycle methods check for.
        switch (bannerNetwork) {
            case FAN:
                /* FAN */
                String fanBanId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fan_ban_id", getResources().getString(R.string.fan_banner));
                // The unit id comes from the "fan_ban_id" preference and falls back to the string
                // resource when that key is absent.
                fanBannerView = new AdView(this, fanBanId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                AdListener fanAdListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The view joins the container only after a successful load; onError does
                        // nothing, so a failed load leaves the container empty.
                        adContainer.addView(fanBannerView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                fanBannerView.loadAd(
                        fanBannerView.buildLoadAdConfig()
                                .withAdListener(fanAdListener)
                                .build());
                /* FAN */
                break;
            case AM:
                /* AM */
                amBannerView = new com.google.android.gms.ads.AdView(this);
                String amBanId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("am_ban_id", getResources().getString(R.string.adbanner));
                amBannerView.setAdUnitId(amBanId);
                // Unlike the FAN banner, the AdMob view is added before loading, so it occupies
                // the container even if the load fails.
                adContainer.addView(amBannerView);

                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = adRequestBuilder.build();

                // Adaptive banner sized to the screen width in dp
                DisplayMetrics displayMetrics = StringHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                // Adaptive size needs the width in dp: pixels divided by density, truncated by the
                // cast, e.g. 1080 px at density 2.75 gives 392.7, so 392. The size is set before
                // loadAd.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
                amBannerView.setAdSize(adSize);
                this.amBannerView.loadAd(adRequest);
                /* AM */
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_first, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Banners are destroyed before super.onDestroy; each check skips the network that was not
        // used.
        if (fanBannerView != null)
            fanBannerView.destroy();
        if (amBannerView != null)
            amBannerView.destroy();
        super.onDestroy();
        // Removing the pending runnable stops it from showing an ad or starting an activity after
        // this one is gone.
        if (handler != null && delayedRunnable != null)
            handler.removeCallbacks(delayedRunnable);
        if (interstitialHelper != null)
            interstitialHelper.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The up arrow enabled in onCreate acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            switch (id) {
                case R.id.menu_item_how:
                    startActivity(new Intent(FirstOptionactivity.this, Tutorial.class));
                    break;
            }
        }

        // Returns true for every item, including ids not handled above, so every selection is
        // reported as consumed.
        return true;
    }

    @Override
    public void onPause() {
        // Pause the AdMob banner while the activity is paused.
        if (this.amBannerView != null) {
            this.amBannerView.pause();
        }
        super.onPause();
        // Cancels a FAN ad still in its two-second wait; that click then leads nowhere and the
        // user must click again after returning.
        if (handler != null && delayedRunnable != null)
            handler.removeCallbacks(delayedRunnable);
        if (interstitialHelper != null)
            interstitialHelper.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the AdMob banner paused in onPause; nothing is done for the FAN banner.
        if (this.amBannerView != null) {
            this.amBannerView.resume();
        }
    }

}
