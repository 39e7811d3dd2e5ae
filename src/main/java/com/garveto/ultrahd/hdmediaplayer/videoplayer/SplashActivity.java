/*
 * Shows a fullscreen portrait launch screen that fetches a remote JSON configuration, preloads an
 * interstitial ad, and after a fixed delay moves on to MainDIRActivity. onCreate reads the stored
 * ad network choice and ad unit IDs from the app's private preferences. It then starts a Volley
 * GET whose listener decrypts each response entry and writes new values back to the same
 * preferences, and it tries a second address on error. Volley delivers responses on the main
 * thread only after onCreate returns, so the ad loaded during this launch uses values saved by an
 * earlier run or the resource defaults. A 3.5 s timer then either shows a loading dialog and hands
 * over to a runnable 2 s later, or opens the main screen directly; onPause, onResume and onDestroy
 * keep that runnable, the dialog and the FAN ad in step with the lifecycle.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.ui.CryptoUtils;
import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;
import app.ads.ui.SplashAdNavigator;
import app.ads.ui.SplashAdRunnable;
import app.util.StringHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is kept in fields because the anonymous listeners and delayed runnables read and write it
 * after onCreate has returned.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Chosen once in onCreate from "whichadnet_int": 0 selects FAN, and any other stored value,
     * including the default 1, selects AM. Both the ad preload and the 3.5 s timer switch on it.
     */
    public MediaCategory adNetwork;
    /**
     * Created directly in FAN mode, or in AM mode only after the AdMob load fails. The timer tests
     * isAdLoaded on it and onDestroy destroys it.
     */
    public com.facebook.ads.InterstitialAd fanInterstitialAd;
    /**
     * Non-null only between a successful AdMob load and the first dismiss, failed-show or showed
     * callback, so a loaded ad is shown at most once.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public InterstitialAdLoadCallback adMobLoadCallback;
    /**
     * Must be assigned before InterstitialAd.load is called, because onAdLoaded attaches it to the
     * loaded ad.
     */
    public FullScreenContentCallback adMobCallback;
    /**
     * Holds the primary config address and is replaced by the fallback address in the error
     * listener. It stays null if the first decryption throws on a fresh instance.
     */
    public String configUrl;
    /**
     * The dialog, handler and runnable are set together when the timer finds a loaded FAN ad. The
     * lifecycle methods act only while the handler and runnable are both non-null.
     */
    public PreloadAdDialog.AdDialogBuilder loadingDialog;
    public Runnable delayRunnable;
    public Handler delayHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView or the framework throws, so
        // these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // This is the same private preferences file, keyed by package name, that the response
        // listeners write to.
        SharedPreferences sf = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        adNetwork = sf.getInt("whichadnet_int",1) == 0 ? MediaCategory.FAN: MediaCategory.AM;

        try {
            // If decryption throws, the exception is only printed and the request below is built
            // with whatever configUrl holds.
            configUrl = CryptoUtils.decrypt(CipherClient.adtype());
        } catch (Exception e) {
            e.printStackTrace();
        }

        com.android.volley.RequestQueue queue = Volley.newRequestQueue(this);
        // Every request sends a "key" header. On any failure the error listener retries once
        // against a second config address.
        // Each queue is stopped once its request has answered, so its threads end.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(com.android.volley.Request.Method.GET, configUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Stopping here is fine because this queue carries only this one request.
                        queue.stop();
                        try {
                            // Entries are handled in order. Every non-empty entry rewrites the
                            // same keys, so the last non-empty entry decides the stored values. An
                            // entry that throws ends the whole loop through the outer catch.
                            for (int i = 0; i<response.length(); i++){

                                JSONObject jsonObject = response.getJSONObject(i);
                                // Entries whose value is the empty string are skipped and change
                                // nothing.
                                if (!jsonObject.get("value").toString().equals("")){
                                    JSONObject jsonObject1 = new JSONObject(CryptoUtils.decrypt(jsonObject.get("value").toString()));

                                    // One element is picked at random. nextInt(length) returns an
                                    // index from 0 to length - 1, for example 0, 1 or 2 for a
                                    // three-element array. An empty array makes nextInt throw, and
                                    // the catch then leaves every later key unwritten.
                                    JSONArray chat = jsonObject1.getJSONArray(CipherClient.info_chat());
                                    // Each key goes through its own edit and apply. Writes that
                                    // ran before an exception stay saved even when later ones
                                    // fail.
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putString(CipherClient.livetalk(), CryptoUtils.encrypt(chat.getString(new Random().nextInt(chat.length())))).apply();

                                    JSONArray rtc = jsonObject1.getJSONArray(CipherClient.info_rtc());
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putString(CipherClient.vcptcc(), CryptoUtils.encrypt(rtc.getString(new Random().nextInt(rtc.length())))).apply();

                                    // upInfo is read by position. Index 0 is an int stored as is.
                                    // Indexes 1 and 2 are flags where exactly 1 means true and any
                                    // other number means false. An array with fewer than three
                                    // elements throws part-way through.
                                    JSONArray upInfo = jsonObject1.getJSONArray(CipherClient.up_info());
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putInt(CipherClient.version_cd(), upInfo.getInt(0)).apply();
                                    if (upInfo.getInt(1)==1){
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                .edit().putBoolean(CipherClient.up_priority(), true).apply();
                                    }else getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putBoolean(CipherClient.up_priority(), false).apply();
                                    if (upInfo.getInt(2)==1){
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                .edit().putBoolean(CipherClient.servicefg(), true).apply();
                                    }else getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putBoolean(CipherClient.servicefg(), false).apply();
                                    // Both objects use the same two inner keys: place_type_1 gives
                                    // the interstitial ID and place_type_2 the banner ID. They are
                                    // saved under the keys that the ad loads below read.
                                    JSONObject adIds = jsonObject1.getJSONObject(CipherClient.ids_type_1());
                                    JSONObject fanIds = jsonObject1.getJSONObject(CipherClient.ids_type_2());
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putString("am_int_id", adIds.getString(CipherClient.place_type_1())).apply();
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putString("am_ban_id", adIds.getString(CipherClient.place_type_2())).apply();
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putString("fan_int_id", fanIds.getString(CipherClient.place_type_1())).apply();
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                            .edit().putString("fan_ban_id", fanIds.getString(CipherClient.place_type_2())).apply();

                                    // Index 0 picks the interstitial network and index 1 the
                                    // banner network. Only 0 and 1 are written, so any other
                                    // number leaves the stored choice unchanged. A new
                                    // whichadnet_int value takes effect on the next launch,
                                    // because adNetwork was already read above.
                                    JSONArray adType = jsonObject1.getJSONArray(CipherClient.ad_platform());
                                    switch (adType.getInt(0)){
                                        case 0: {
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putInt("whichadnet_int", 0).apply();
                                            break;
                                        }
                                        case 1: {
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putInt("whichadnet_int", 1).apply();
                                            break;
                                        }
                                    }
                                    switch (adType.getInt(1)){
                                        case 0: {
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putInt("whichadnet_ban", 0).apply();
                                            break;
                                        }
                                        case 1: {
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putInt("whichadnet_ban", 1).apply();
                                            break;
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Stops the first queue before the retry builds a second one.
                queue.stop();
                // Retry with the fallback config address
                try {
                    // If this decryption throws, configUrl still holds the primary address and the
                    // retry requests that address again.
                    configUrl = CryptoUtils.decrypt(CipherClient.adtypeold());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This local shadows the outer queue, so the stop calls in the nested listeners
                // stop the retry queue, not the first one.
                com.android.volley.RequestQueue queue = Volley.newRequestQueue(SplashActivity.this);
                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(com.android.volley.Request.Method.GET, configUrl, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                queue.stop();
                                try {
                                    // This is the same parsing as in the primary listener. The two
                                    // copies must be changed together so that both paths write the
                                    // same keys.
                                    for (int i = 0; i<response.length(); i++){

                                        JSONObject jsonObject = response.getJSONObject(i);
                                        if (!jsonObject.get("value").toString().equals("")){
                                            JSONObject jsonObject1 = new JSONObject(CryptoUtils.decrypt(jsonObject.get("value").toString()));

                                            JSONArray chat = jsonObject1.getJSONArray(CipherClient.info_chat());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putString(CipherClient.livetalk(), CryptoUtils.encrypt(chat.getString(new Random().nextInt(chat.length())))).apply();

                                            JSONArray rtc = jsonObject1.getJSONArray(CipherClient.info_rtc());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putString(CipherClient.vcptcc(), CryptoUtils.encrypt(rtc.getString(new Random().nextInt(rtc.length())))).apply();

                                            JSONArray upInfo = jsonObject1.getJSONArray(CipherClient.up_info());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putInt(CipherClient.version_cd(), upInfo.getInt(0)).apply();
                                            if (upInfo.getInt(1)==1){
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                        .edit().putBoolean(CipherClient.up_priority(), true).apply();
                                            }else getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putBoolean(CipherClient.up_priority(), false).apply();
                                            if (upInfo.getInt(2)==1){
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                        .edit().putBoolean(CipherClient.servicefg(), true).apply();
                                            }else getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putBoolean(CipherClient.servicefg(), false).apply();
                                            JSONObject adIds = jsonObject1.getJSONObject(CipherClient.ids_type_1());
                                            JSONObject fanIds = jsonObject1.getJSONObject(CipherClient.ids_type_2());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putString("am_int_id", adIds.getString(CipherClient.place_type_1())).apply();
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putString("am_ban_id", adIds.getString(CipherClient.place_type_2())).apply();
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putString("fan_int_id", fanIds.getString(CipherClient.place_type_1())).apply();
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                    .edit().putString("fan_ban_id", fanIds.getString(CipherClient.place_type_2())).apply();

                                            JSONArray adType = jsonObject1.getJSONArray(CipherClient.ad_platform());
                                            switch (adType.getInt(0)){
                                                case 0: {
                                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                            .edit().putInt("whichadnet_int", 0).apply();
                                                    break;
                                                }
                                                case 1: {
                                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                            .edit().putInt("whichadnet_int", 1).apply();
                                                    break;
                                                }
                                            }
                                            switch (adType.getInt(1)){
                                                case 0: {
                                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                            .edit().putInt("whichadnet_ban", 0).apply();
                                                    break;
                                                }
                                                case 1: {
                                                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                                            .edit().putInt("whichadnet_ban", 1).apply();
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // A failed fallback ends the attempt with no further retry, and the
                        // preferences keep their earlier values.
                        queue.stop();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        // Both requests attach the same header this way, because Volley takes
                        // request headers from getHeaders.
                        Map<String, String> params = new HashMap<>();
                        params.put("key", CipherClient.app_name());
                        return params;
                    }
                };
                queue.add(jsonArrayRequest);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("key", CipherClient.app_name());
                return params;
            }
        };
        // add returns at once. The response arrives later on the main thread, after onCreate has
        // finished, so the code below still sees the preferences from before this fetch.
        queue.add(jsonArrayRequest);

        // Preloading starts now so the ad has up to 3.5 s to load before the timer below checks
        // it.
        switch (adNetwork) {
            case AM: {
                // If AdMob fails, a FAN interstitial is created and loaded instead. The timer's AM
                // branch checks that FAN ad before the AdMob one.
                adMobLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        adMobInterstitial = null;
                        fanInterstitialAd = new InterstitialAd(SplashActivity.this,
                                getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("fan_int_id",getResources().getString(R.string.fan_interstitial)));
                        fanInterstitialAd.loadAd();
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adMobInterstitial = interstitialAd;
                        // adMobCallback is already set here, because it is assigned before load is
                        // called below.
                        adMobInterstitial.setFullScreenContentCallback(adMobCallback);
                    }
                };
                // Every outcome of showing clears the reference, so show is never called twice on
                // the same ad.
                adMobCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adMobInterstitial = null;
                    }
                };
                // Falls back to the string resource when no ID has been saved yet, as on a first
                // launch.
                String admobInterstitialUnitId = getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("am_int_id",getResources().getString(R.string.adinterstitial));
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(SplashActivity.this, admobInterstitialUnitId, adRequest, adMobLoadCallback);
                break;
            }
            case FAN: {
                // Instantiate an InterstitialAd object.
                fanInterstitialAd = new InterstitialAd(this,
                        getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("fan_int_id",getResources().getString(R.string.fan_interstitial)));
                fanInterstitialAd.loadAd();
                // Create listeners for the Interstitial Ad
                com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad impression logged callback
                    }
                };

                fanInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener);
                break;
            }
        }

        Handler handler = new Handler();
        // Runs 3500 ms after onCreate. The no-argument Handler is bound to the main thread's
        // looper, so the checks below run on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash that was left (back) or destroyed in the meantime goes nowhere.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                switch (adNetwork) {
                    case FAN: {
                        // With a loaded FAN ad, the next step is handed to SplashAdRunnable 2 s
                        // after the dialog appears, so the wait is 3.5 s + 2 s = 5.5 s. Without a
                        // loaded ad, the main screen opens at once.
                        if (fanInterstitialAd!=null && fanInterstitialAd.isAdLoaded()) {
                            loadingDialog = new PreloadAdDialog.AdDialogBuilder(SplashActivity.this);
                            loadingDialog.cancelable = false;
                            loadingDialog.show();
                            delayHandler = new Handler();
                            delayRunnable = new SplashAdRunnable(SplashActivity.this);
                            // Keeping the handler and runnable in fields lets onPause, onResume
                            // and onDestroy cancel or re-post this step.
                            delayHandler.postDelayed(delayRunnable, 2000);
                        } else {
                            Intent mainIntent = new Intent(SplashActivity.this, MainDIRActivity.class);
                            SplashActivity.this.startActivity(mainIntent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            SplashActivity.this.finish();
                        }
                        break;
                    }
                    case AM: {
                        // A FAN interstitial is loaded here when the AdMob load failed
                        if (fanInterstitialAd!=null && fanInterstitialAd.isAdLoaded()) {
                            loadingDialog = new PreloadAdDialog.AdDialogBuilder(SplashActivity.this);
                            loadingDialog.cancelable = false;
                            loadingDialog.show();
                            delayHandler = new Handler();
                            // This branch hands over to SplashAdNavigator instead of
                            // SplashAdRunnable, with the same 2 s delay.
                            delayRunnable = new SplashAdNavigator(SplashActivity.this);
                            delayHandler.postDelayed(delayRunnable, 2000);
                        } else {
                            Intent mainIntent = new Intent(SplashActivity.this, MainDIRActivity.class);
                            SplashActivity.this.startActivity(mainIntent);
                            // The AdMob ad is shown after the main screen has been started and
                            // before this activity finishes. A null reference, because the ad has
                            // not loaded or has failed, skips the show.
                            if (adMobInterstitial != null) {
                                adMobInterstitial.show(SplashActivity.this);
                            }
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            SplashActivity.this.finish();
                        }
                        break;
                    }
                    // onCreate only ever sets FAN or AM. This branch covers any other value and
                    // goes straight to the main screen.
                    default: {
                        Intent mainIntent = new Intent(SplashActivity.this, MainDIRActivity.class);
                        SplashActivity.this.startActivity(mainIntent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        SplashActivity.this.finish();
                    }
                }
            }
        }, 3500);
        // Measures the default display to work out the height of an anchored adaptive banner at
        // full screen width.
        android.util.DisplayMetrics metrics = StringHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        int adWidthPixels = metrics.widthPixels;

        // The screen width in dp. For example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / metrics.density);
        // Asks for the banner size for the current orientation at that dp width. getHeightInPixels
        // converts its height back to pixels for this screen.
        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        int adaptiveHeight = adSize.getHeightInPixels(this);
        // Saved under "adaptive_height" in the shared preferences file. It is recomputed on every
        // launch, so it follows the current display.
        sf.edit().putInt("adaptive_height",adaptiveHeight).apply();
    }

    @Override
    public void onDestroy() {
        // Destroys the FAN ad whether it was created directly or as the AdMob fallback.
        if (fanInterstitialAd != null) {
            fanInterstitialAd.destroy();
        }
        super.onDestroy();
        // Removing the runnable keeps a pending 2 s step from running after the activity is gone.
        if (delayHandler!=null && delayRunnable!=null){
            delayHandler.removeCallbacks(delayRunnable);
        }

        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back during the 2 s ad wait shows the dialog again and schedules the runnable
        // that onPause removed. The runnable clears delayRunnable when it runs.
        if (delayHandler!=null && delayRunnable!=null){
            // loadingDialog is non-null here because run() assigns it before the handler and
            // runnable. The full 2 s is posted again, not the time left: a pause 1.5 s into the
            // wait means another 2 s after resume.
            loadingDialog.show();
            delayHandler.postDelayed(delayRunnable, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending 2 s ad runnable and closes the loading dialog, so
        // neither runs while the activity is in the background; onResume starts both again.
        if (delayHandler!=null && delayRunnable!=null){
            delayHandler.removeCallbacks(delayRunnable);
        }

        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
