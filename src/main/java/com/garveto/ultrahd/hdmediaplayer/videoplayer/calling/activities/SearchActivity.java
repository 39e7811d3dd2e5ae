/*
 * Runs the screen where the user starts a search for a call partner, with interstitial and banner
 * ads around it. onCreate picks each ad network from stored preferences, loads the ads, turns the
 * links in the terms text into in-app navigation, and wires the start button. A tap either shows a
 * ready interstitial or, if the stored blocked flag is not set, makes sure CallManager has a
 * connected session (creating and polling one if needed), switches to the searching view and sends
 * a Volley request through callUrl. The activity registers itself as CallManager's callListener,
 * and startCallActivity opens CallActivity with an offer. onResume restores the idle view and now
 * and then refreshes the blocked flag from the server; onPause and onDestroy cancel pending work.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChatsApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ads.ui.CryptoUtils;
import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;
import app.call.AppController;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.manager.CallListener;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.manager.CallManager;
import app.call.listener.SearchIgnoreErrorListener;
import app.call.listener.SearchNoOpErrorListener;
import app.call.listener.SearchResponseIgnorer;
import app.call.listener.SearchResponseListener;
import app.call.listener.UserDetailsRequest;
import app.call.listener.UserIdRequest;
import app.util.StringHelper;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.chat.client.socket.core.Connection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import pl.tajchert.waitingdots.DotsTextView;

/**
 * Implements CallListener so that CallManager, whose callListener field is pointed at this
 * instance, can report back to this screen.
 */
public class SearchActivity extends AppCompatActivity implements CallListener {

    /**
     * Every preference read and write in this class uses the same private file named after the
     * package, whether it goes through this field or through a fresh getSharedPreferences call.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;

    public Button startButton;
    public ImageView searchIcon;
    public DotsTextView dotsText;
    public LottieAnimationView searchAnimation;
    public LinearLayout searchingLayout, searchButtonLayout;

    /**
     * Only one interstitial field of this pair and one banner field of the next pair are created,
     * depending on the chosen network; the rest stay null, and the lifecycle methods null-check
     * them for that reason.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public InterstitialAd fanInterstitial;
    public com.google.android.gms.ads.AdView admobBanner;
    public AdView fanBanner;

    public MediaCategory interstitialNetwork;
    public MediaCategory bannerNetwork;

    /**
     * Shared by callUrl, onResume and onPause, and each overwrites it before sending its request;
     * if building the URL throws, the field keeps whatever value it last held.
     */
    public String requestUrl;
    /**
     * retryCount is reset to 1 after each attempt. maxRetries bounds the number of session checks.
     */
    public int retryCount = 1, maxRetries = 6;
    /**
     * Created on each tap that has to open a new session; onPause and onDestroy remove its pending
     * callback.
     */
    public Handler retryHandler;
    public Runnable retryRunnable;
    /**
     * Non-cancelable dialog shown while a new session is being polled, and dismissed on success,
     * on giving up, or on pause and destroy.
     */
    public PreloadAdDialog.AdDialogBuilder progressHelper;
    /**
     * Replaced in onCreate by the "self_username" intent extra, which is null when the extra is
     * absent, and then passed to createCall.
     */
    public String selfUsername = " ";

    public LinearLayout adContainer;
    public FullScreenContentCallback interstitialCallback;
    public InterstitialAdLoadCallback interstitialLoadCallback;

    /**
     * Handler, runnable and countdown dialog for the two-second delay before a FAN interstitial is
     * shown.
     */
    public Handler delayHandler;
    public Runnable delayedShowRunnable;
    public PreloadAdDialog.AdDialogBuilder adCountdown;

    /**
     * Cleared in startCallActivity; onPause reads it to decide whether to send its extra request.
     */
    public boolean inWaitingQueue = false;

    /**
     * Stands in for the URLSpans in the terms text, so a click reaches the listener instead of
     * opening the URL.
     */
    public static class LinkSpan extends ClickableSpan {
        public String url;
        public LinkClickListener linkListener;

        public LinkSpan(String url, LinkClickListener linkListener) {
            this.url = url;
            this.linkListener = linkListener;
        }

        @Override
        public void onClick(View widget) {
            // With a null listener the click does nothing.
            if (linkListener != null) {
                linkListener.onLinkClicked(url);
            }
        }

        public interface LinkClickListener {
            void onLinkClicked(String url);
        }
    }

    /**
     * Without a network, only a dialog is shown and no request is sent. Otherwise the base address
     * is read from preferences and decrypted, a fixed suffix is appended, and a UserDetailsRequest
     * is queued, with response and error listeners that are given this activity. Any exception,
     * such as a decrypt failure, is printed and the request is skipped. Each call builds a new
     * request queue.
     */
    public void callUrl() {
        if (AppController.instance.isNetworkConnected()) {
            try {
                SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // If the key is missing, the default passed to getString is decrypted instead.
                requestUrl = CryptoUtils.decrypt(preferences.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ncurlg();
                UserDetailsRequest request = new UserDetailsRequest(this, Request.Method.GET, requestUrl, null, new SearchResponseListener(this), new SearchIgnoreErrorListener(this));
                Volley.newRequestQueue(this).add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppController.instance.showDialog(this, "Internet Requires!",
                    "Internet requires to get connected..", "OK");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // A stored 0 selects FAN and any other value selects AM, including the default of 1 used
        // when the key is missing; the banner setting below follows the same rule.
        int intPref = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("whichadnet_int", 1);
        interstitialNetwork = (intPref != 0) ? MediaCategory.AM : MediaCategory.FAN;
        intPref = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("whichadnet_ban", 1);
        bannerNetwork = (intPref != 0) ? MediaCategory.AM : MediaCategory.FAN;

        searchAnimation = (LottieAnimationView) findViewById(R.id.lottie_searching);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchButtonLayout = (LinearLayout) findViewById(R.id.searchbutt);
        searchingLayout = (LinearLayout) findViewById(R.id.searching);

        startButton = (Button) findViewById(R.id.splashimage);
        dotsText = (DotsTextView) findViewById(R.id.dots);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Cleared on every creation so that the first tap on a new screen is allowed to show an
        // interstitial.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();

        // Registers this screen for CallManager callbacks before any session exists.
        CallManager.getInstance().callListener = SearchActivity.this;

        progressHelper = new PreloadAdDialog.AdDialogBuilder(this);
        progressHelper.cancelable = false;

        // Holds whichever banner gets created.
        adContainer = (LinearLayout) findViewById(R.id.fabbancontainer);
        switch (interstitialNetwork) {
            case FAN:
                // The ad unit id comes from preferences and falls back to the string resource;
                // this first load has no listener.
                fanInterstitial = new InterstitialAd(this,
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fan_int_id",
                                getResources().getString(R.string.fan_interstitial)));
                fanInterstitial.loadAd();
                break;
            case AM:
                // A loaded ad is kept in admobInterstitial and given the full-screen callback. A
                // failed load nulls the field, so the click handler skips the ad and searches
                // straight away.
                interstitialLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
                        admobInterstitial = interstitial;
                        admobInterstitial.setFullScreenContentCallback(interstitialCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admobInterstitial = null;
                    }
                };

                // Each full-screen event nulls admobInterstitial so the same ad cannot be shown
                // twice. Only dismissal starts a new load, so an ad that fails to show is not
                // replaced before the next creation.
                interstitialCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        admobInterstitial = null;
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity.this,
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("am_int_id",
                                        getResources().getString(R.string.adinterstitial)), new AdRequest.Builder().build(),
                                interstitialLoadCallback);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admobInterstitial = null;
                    }
                };

                // The load starts only after interstitialCallback has been assigned, so onAdLoaded
                // never attaches a null callback.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("am_int_id",
                        getResources().getString(R.string.adinterstitial)), new AdRequest.Builder().build(),
                        interstitialLoadCallback);
                break;
        }

        switch (bannerNetwork) {
            case FAN:
                fanBanner = new AdView(this,
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fan_ban_id",
                                getResources().getString(R.string.fan_banner)), AdSize.BANNER_HEIGHT_90);

                AdListener listener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The FAN banner is added to the container only after it loads, so an
                        // error leaves the container empty.
                        adContainer.addView(fanBanner);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                fanBanner.loadAd(fanBanner.buildLoadAdConfig().withAdListener(listener).build());
                break;
            case AM:
                // The default of 0 means no AdMob banner is created at all; a non-zero value also
                // becomes the container's minimum height, which reserves the space before the ad
                // arrives.
                int adaptiveHeight = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("adaptive_height", 0);
                if (adaptiveHeight != 0) {
                    adContainer.setMinimumHeight(adaptiveHeight);
                    admobBanner = new com.google.android.gms.ads.AdView(this);
                    admobBanner.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("am_ban_id",
                            getResources().getString(R.string.adbanner)));
                    adContainer.addView(admobBanner);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The adaptive size needs the width in dp: for example, 1080 px at density 3.0
                    // gives 1080 / 3.0 = 360 dp.
                    DisplayMetrics metrics = StringHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                    admobBanner.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                            (int) (metrics.widthPixels / metrics.density)));
                    admobBanner.loadAd(adRequest);
                }
                break;
        }

        TextView term = (TextView) findViewById(R.id.linksdsn);
        term.setMovementMethod(LinkMovementMethod.getInstance());

        // The cast needs the layout text to carry spans; a plain String here would throw
        // ClassCastException.
        Spanned s = (Spanned) term.getText();
        LinkSpan.LinkClickListener linkListener = new LinkSpan.LinkClickListener() {
            @Override
            public void onLinkClicked(String url) {
                startActivity(new Intent(SearchActivity.this, RulesActivity.class));
            }
        };

        SpannableString spannable = new SpannableString(s);
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // Each URLSpan is swapped for a LinkSpan over the same start, end and flags, so the link
        // still looks and sits the same. Every link then opens RulesActivity, whatever its URL.
        for (URLSpan u : spans) {
            int start = spannable.getSpanStart(u);
            int end = spannable.getSpanEnd(u);
            int flags = spannable.getSpanFlags(u);

            spannable.removeSpan(u);
            LinkSpan myURLSpan = new LinkSpan(u.getURL(), linkListener);
            spannable.setSpan(myURLSpan, start, end, flags);
        }
        term.setText(spannable);

        try {
            // getStringExtra returns null rather than throwing when the extra is missing, so the
            // catch only covers other failures.
            selfUsername = getIntent().getStringExtra("self_username");
        } catch (Exception e) {
            e.printStackTrace();
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an interstitial is ready it is shown instead of searching, on alternate taps
                if (!prefs.getBoolean("adshownpref", false)) {
                    // Trace: the flag is false and an ad is ready, so the ad is shown, the flag is
                    // set true, and the method returns. On the next tap the flag is true, so it is
                    // cleared and the search runs. If no ad is ready, the flag stays false and
                    // every tap searches and checks for an ad again.
                    switch (interstitialNetwork) {
                        case FAN:
                            if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                                // The FAN ad is not shown at once: a non-cancelable dialog covers
                                // the two seconds before the runnable shows it.
                                adCountdown = new PreloadAdDialog.AdDialogBuilder(SearchActivity.this);
                                adCountdown.cancelable = false;
                                adCountdown.show();

                                delayHandler = new Handler();
                                delayedShowRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adCountdown != null) {
                                            adCountdown.dismiss();
                                        }
                                        // The listener is attached through a new load config just
                                        // before show; its dismissal callback loads another ad for
                                        // a later tap.
                                        fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(
                                                new InterstitialAdListener() {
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

                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        fanInterstitial.loadAd();
                                                    }
                                                }
                                        ).build());
                                        fanInterstitial.show();

                                        prefsEditor.putBoolean("adshownpref", true);
                                        // commit writes the flag synchronously, so the next tap
                                        // reads the updated value.
                                        prefsEditor.commit();
                                    }
                                };
                                delayHandler.postDelayed(delayedShowRunnable, 2000);
                                // Returning here means this tap shows the ad and does not start a
                                // search.
                                return;
                            }
                            break;
                        case AM:
                            // The AdMob ad is shown at once, with no countdown. The AM case is
                            // last in the switch, so when no ad is ready, control falls out of the
                            // switch to the search.
                            if (admobInterstitial != null) {
                                admobInterstitial.show(SearchActivity.this);
                                prefsEditor.putBoolean("adshownpref", true);
                                prefsEditor.commit();
                                return;
                            }
                    }
                } else {
                    prefsEditor.putBoolean("adshownpref", false);
                    prefsEditor.commit();
                }

                // The flag is written by the server check in onResume; while it is true, a dialog
                // is shown instead of a search.
                Boolean isblocked = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false);

                if (isblocked) {
                    AppController.instance.showDialog(SearchActivity.this, getResources().getString(R.string.vio_title),
                            getResources().getString(R.string.vio_description), "OK");
                } else {
                    // A new session is created only when there is no connection or its connected flag is not
                    // set. Otherwise the search starts at once.
                    if (CallManager.getInstance().connection == null || !CallManager.getInstance().connection.connected) {
                        progressHelper.show();
                        // The runnable checks this captured session and not CallManager's
                        // connection field.
                        final Connection session = CallManager.getInstance().createCall(selfUsername, SearchActivity.this);
                        // Set again after createCall so that the listener is this activity,
                        // whatever createCall left there.
                        CallManager.getInstance().callListener = SearchActivity.this;
                        retryHandler = new Handler();
                        // Polls the new session until it is ready, at most maxRetries times
                        retryRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (session != null && session.connected) {
                                    retryCount = 1;
                                    if (progressHelper != null) {
                                        progressHelper.dismiss();
                                    }
                                    // Disabling the button keeps a second tap from starting
                                    // another search while this one runs.
                                    startButton.setEnabled(false);
                                    searchingLayout.setVisibility(View.VISIBLE);
                                    dotsText.start();
                                    searchButtonLayout.setVisibility(View.GONE);
                                    searchIcon.setVisibility(View.GONE);
                                    searchAnimation.setVisibility(View.VISIBLE);
                                    searchAnimation.playAnimation();
                                    callUrl();
                                } else {
                                    // retryCount starts at 1 and the first check runs 1000 ms
                                    // after the tap, so a session gets 6 checks in all, up to 1000
                                    // + 5 × 500 = 3500 ms. The count is reset when an attempt
                                    // starts, on success and on giving up, so every attempt gets
                                    // the same checks.
                                    if (retryCount < maxRetries) {
                                        retryCount++;
                                        retryHandler.postDelayed(retryRunnable, 500);
                                    } else {
                                        // On giving up, the button and the idle view are left as
                                        // they were, so the user can simply tap again.
                                        retryCount = 1;
                                        if (retryHandler != null && retryRunnable != null) {
                                            retryHandler.removeCallbacks(retryRunnable);
                                        }
                                        if (progressHelper != null) {
                                            progressHelper.dismiss();
                                        }
                                        AppController.instance.showDialog(SearchActivity.this,
                                                "Something went wrong!",
                                                "Please try again to get connected", "OK");
                                    }
                                }
                            }
                        };
                        // Reset before the first post, so an earlier attempt cut short by onPause
                        // cannot shrink this attempt's checks.
                        retryCount = 1;
                        retryHandler.postDelayed(retryRunnable, 1000);
                    } else {
                        // An existing connected session goes straight to the same searching view
                        // and request as the success path of the poll, with no progress dialog.
                        startButton.setEnabled(false);
                        searchingLayout.setVisibility(View.VISIBLE);
                        dotsText.start();
                        searchButtonLayout.setVisibility(View.GONE);
                        searchIcon.setVisibility(View.GONE);
                        searchAnimation.setVisibility(View.VISIBLE);
                        searchAnimation.playAnimation();
                        callUrl();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (admobBanner != null) {
            admobBanner.resume();
        }

        searchingLayout.setVisibility(View.INVISIBLE);
        dotsText.stop();
        startButton.setEnabled(true);
        searchButtonLayout.setVisibility(View.VISIBLE);
        searchAnimation.cancelAnimation();
        searchAnimation.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);

        int checkNum = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.checknum(), 0);

        // The blocked status is re-checked on the server every few resumes
        if (checkNum >= 5) {
            try {
                SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                requestUrl = CryptoUtils.decrypt(preferences.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The response's "error" boolean is stored as the blocked flag. If
                                // that key is missing, getBoolean throws JSONException and the
                                // flag keeps its old value.
                                boolean isBlocked = response.getBoolean("error");
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), isBlocked).apply();
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network errors are ignored and leave the blocked flag unchanged.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The request carries MainChatsApp.uuid in a "uuid" header.
                    Map<String, String> params = new HashMap<>();
                    params.put("uuid", MainChatsApp.uuid);
                    return params;
                }
            };
            Volley.newRequestQueue(SearchActivity.this).add(request);
            // The counter is reset as soon as the request is queued, not when it answers, so a
            // failed check still waits another six resumes.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0).apply();
        } else {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.checknum(),
                    checkNum + 1).apply();
        }
    }

    @Override
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }

        super.onPause();
        if (delayHandler != null && delayedShowRunnable != null) {
            delayHandler.removeCallbacks(delayedShowRunnable);
        }
        if (adCountdown != null) {
            adCountdown.dismiss();
        }
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
        // Sends a UserIdRequest to another address built the same way, with a response handler and
        // an error handler that are given this activity.
        if (inWaitingQueue) {
            try {
                SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                requestUrl = CryptoUtils.decrypt(preferences.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ncurld();
                UserIdRequest request = new UserIdRequest(this, Request.Method.GET, requestUrl, null, new SearchResponseIgnorer(this), new SearchNoOpErrorListener(this));
                Volley.newRequestQueue(this).add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void startCallActivity(JSONObject offer, boolean isVideoCall) {
        // Clearing the flag before startActivity means the onPause caused by leaving for
        // CallActivity does not send the request in onPause.
        inWaitingQueue = false;
        Intent i = new Intent(this, CallActivity.class);
        // The offer goes along as its JSON string, together with the video-call flag, under keys
        // supplied by CipherClient.
        i.putExtra(CipherClient.rtcjsn(), offer.toString());
        i.putExtra(CipherClient.ivcall(), isVideoCall);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        if (fanBanner != null) {
            fanBanner.destroy();
        }
        if (fanInterstitial != null) {
            fanInterstitial.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
        if (delayHandler != null && delayedShowRunnable != null) {
            delayHandler.removeCallbacks(delayedShowRunnable);
        }
        if (adCountdown != null) {
            adCountdown.dismiss();
        }
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
    }
}
