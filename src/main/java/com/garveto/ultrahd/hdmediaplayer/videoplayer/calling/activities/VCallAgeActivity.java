/*
 * Lets the user pick an age on a number picker, saves it as "ageofuser" in the package-named
 * preferences, then opens LoginActivity. A banner ad is loaded into one container from one of two
 * networks, chosen by the stored "whichadnet_ban" value. onPause, onResume and onDestroy pass
 * lifecycle calls to whichever banner view was created.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.shawnlin.numberpicker.NumberPicker;

import app.ads.ui.MediaCategory;
import app.util.StringHelper;
import com.google.android.gms.ads.AdRequest;

public class VCallAgeActivity extends AppCompatActivity {
    public NumberPicker agePicker;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    public AdView fanAdView;
    public com.google.android.gms.ads.AdView adMobView;
    public LinearLayout adContainer;
    /**
     * Set once in onCreate; it decides which of fanAdView or adMobView gets built, so the other
     * stays null.
     */
    public MediaCategory adNetwork;


    /**
     * Sets up preferences and the banner first, then the continue button, then the picker, whose
     * stored or default value is restored last.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcallage);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();


        // A value of 0 selects FAN. Any other value selects AM, including a missing key, which
        // reads as the default 1.
        int adnetwork_banner = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("whichadnet_ban", 1);
        if (adnetwork_banner == 0) {
            adNetwork = MediaCategory.FAN;
        } else {
            adNetwork = MediaCategory.AM;
        }

        adContainer = findViewById(R.id.fabbancontainer);
        switch (adNetwork) {
            case FAN:
                // The placement id comes from the "fan_ban_id" preference and falls back to a
                // string resource when that key is absent.
                fanAdView = new AdView(this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fan_ban_id", getResources().getString(R.string.fan_banner)), AdSize.BANNER_HEIGHT_90);

                com.facebook.ads.AdListener adListener;
                adListener = new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }


                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The view joins the container only after a successful load, so a failed
                        // load leaves the container empty; onError does nothing.
                        adContainer.addView(fanAdView);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                };
                fanAdView.loadAd(fanAdView.buildLoadAdConfig().withAdListener(adListener).build());


                break;

            case AM:
                adMobView = new com.google.android.gms.ads.AdView(this);
                adMobView.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("am_ban_id", getResources().getString(R.string.adbanner)));
                // Unlike the FAN branch, this view is added before loading, so it holds its slot
                // even if no ad arrives.
                adContainer.addView(adMobView);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = StringHelper.getDisplayMetrics(display);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Converts the screen width from pixels to dp for the adaptive size. For example,
                // 1080 px at density 2.75 gives 392.7, truncated to 392.
                int adWidth = (int) (widthPixels / density);
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                adMobView.setAdSize(adSize);

                adMobView.loadAd(adRequest);


                break;
        }

        findViewById(R.id.ivLetsGO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agePicker is assigned further down in onCreate, which finishes before any click
                // can be delivered, so it is set by the time this runs.
                prefsEditor.putInt("ageofuser", agePicker.getValue());
                prefsEditor.apply();
                startActivity(new Intent(VCallAgeActivity.this, LoginActivity.class));
            }
        });

        agePicker = findViewById(R.id.number_picker);
        // Shows the previously saved age, or 22 when none has been stored.
        agePicker.setValue(prefs.getInt("ageofuser", 22));

    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, VCallAgeActivity.class));
    }

    @Override
    public void onDestroy() {

        // Only the view for the selected network exists, so both are null-checked before being
        // destroyed.
        if (fanAdView != null)
            fanAdView.destroy();
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The home/up item triggers back navigation but still falls through to super, and super's
     * result is returned for every item.
     */
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // adMobView is paused and resumed with the activity; fanAdView only gets the destroy call.
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adMobView != null) {
            adMobView.resume();
        }

    }


}
