/*
 * Runs the screen where a user starts a search for a random chat partner and is handed on to the
 * chat screen once a peer connects. A tap on the start button may first show an interstitial ad.
 * Otherwise, unless a stored block flag is set, it shows the searching animation and sends a
 * search request through Volley. A matched peer arrives as a broadcast, which ConnectionReceiver
 * turns into a contact row, a per-peer message table and a launch of MainChatScreenActivity.
 * onResume refreshes the block flag from the server now and then, and onPause resets the searching
 * UI and sends a disconnect request while a search is pending.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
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
import app.call.chat.ChatDatabaseHelper;
import app.call.chat.DisconnectRequest;
import app.call.chat.DisconnectResponseListener;
import app.call.chat.SearchRequest;
import app.call.chat.SearchResponseListener;
import app.call.listener.EmptyErrorListener;
import app.util.AppUtils;
import app.util.StringHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.waitingdots.DotsTextView;

public class SearchChatUserActivity extends AppCompatActivity {

    public LottieAnimationView searchAnimation;
    public TextView statusText;
    public ImageView searchIcon;
    public LinearLayout searchButtonLayout,bannerContainer,searchingLayout;
    public Button startButton;
    public DotsTextView loadingDots;
    /**
     * Rebuilt before each request from a decrypted stored base address plus a path, and shared by
     * the search, disconnect and block-check requests, so each one overwrites the last value.
     */
    public String requestUrl;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    public ConnectionReceiver connectionReceiver;
    /**
     * Cleared by ConnectionReceiver when a peer connection arrives; while it is true, onPause
     * sends a disconnect request.
     */
    public boolean pendingRequest = false;
    public InterstitialAd facebookInterstitial;
    public AdView facebookBanner;
    /**
     * Holds a ready AdMob interstitial, or null while none is loaded or after one has been shown;
     * the tap handler shows an ad only when this is non-null.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd loadedInterstitial;
    public com.google.android.gms.ads.AdView adMobBanner;
    /**
     * These three are set only on the FAN path of a tap; onPause and onDestroy use them to cancel
     * the delayed display and close the dialog.
     */
    public PreloadAdDialog.AdDialogBuilder loadingDialog;
    public Handler handler;
    public Runnable delayedAdRunnable;
    public FullScreenContentCallback interstitialCallback;
    public com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback interstitialLoadCallback;
    /**
     * Chosen once in onCreate; AM for any stored value other than 0.
     */
    public MediaCategory interstitialNetwork,bannerNetwork;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchchatuseractivity);

        // A stored 0 selects FAN. Any other value selects AM, including the default 1 when the key
        // is missing. The interstitial and banner choices are read from separate keys, so one
        // screen can mix networks.
        interstitialNetwork = (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("whichadnet_int", 1) == 0) ? MediaCategory.FAN : MediaCategory.AM;
        bannerNetwork = (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("whichadnet_ban", 1) == 0) ? MediaCategory.FAN : MediaCategory.AM;

        searchAnimation = (LottieAnimationView) findViewById(R.id.lottie_searching);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchButtonLayout = (LinearLayout) findViewById(R.id.searchbutt);
        searchingLayout = (LinearLayout) findViewById(R.id.searching);
        startButton=(Button)findViewById(R.id.splashimage);
        loadingDots=(DotsTextView)findViewById(R.id.dots);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor=prefs.edit();
        // Reset to false on every creation, so the first tap on a new screen may show an
        // interstitial before searching.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();
        bannerContainer=(LinearLayout)findViewById(R.id.fabbancontainer);
        // The saved profile is copied into shared static fields; gender defaults to "1", and name
        // and country default to empty when never saved.
        MainChatsApp.userName= AppUtils.getString(getApplicationContext(), "nm", "");
        MainChatsApp.userGender= AppUtils.getString(getApplicationContext(), "gndr", "1");
        MainChatsApp.userCountry= AppUtils.getString(getApplicationContext(), "ctr", "");

        switch (interstitialNetwork) {

            case AM:

                // Stores a loaded ad and attaches interstitialCallback to it; the load below
                // starts only after both callbacks have been assigned.
                interstitialLoadCallback = new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        loadedInterstitial = interstitialAd;
                        loadedInterstitial.setFullScreenContentCallback(interstitialCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadError) {
                        loadedInterstitial = null;
                    }
                };

                interstitialCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadedInterstitial = null;
                        String id = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("am_int_id", getResources().getString(R.string.adinterstitial));
                        AdRequest.Builder builder = new AdRequest.Builder();
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchChatUserActivity.this, id, builder.build(), interstitialLoadCallback);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        loadedInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        loadedInterstitial = null;
                    }
                };

                // A unit id stored under am_int_id takes precedence; the string resource is only
                // the fallback.
                String id = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("am_int_id", getResources().getString(R.string.adinterstitial));
                AdRequest.Builder builder = new AdRequest.Builder();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, id, builder.build(), interstitialLoadCallback);

                break;

            case FAN:

                // Only starts the load; readiness is checked with isAdLoaded when the user taps.
                facebookInterstitial = new InterstitialAd(this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fan_int_id", getResources().getString(R.string.fan_interstitial)));
                facebookInterstitial.loadAd();


                break;
        }

        switch (bannerNetwork) {

            case AM:

                // The AdMob banner is built only when a non-zero adaptive height has been stored;
                // with 0 the container stays empty.
                int adaptiveHeight = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("adaptive_height", 0);

                    if (adaptiveHeight != 0) {

                        // The container keeps this height even before the ad arrives.
                        bannerContainer.setMinimumHeight(adaptiveHeight);
                        adMobBanner = new com.google.android.gms.ads.AdView(this);
                        adMobBanner.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("am_ban_id", getResources().getString(R.string.adbanner)));
                        bannerContainer.addView(adMobBanner);
                        AdRequest.Builder builder1 = new AdRequest.Builder();
                        AdRequest adRequest = builder1.build();
                        DisplayMetrics outMetrics = StringHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                        float widthPixels = outMetrics.widthPixels;
                        float density = outMetrics.density;
                        // The adaptive size takes a width in dp: for example, 1080 pixels at
                        // density 2.75 gives 392.7, truncated to 392 dp.
                        int adWidth = (int) (widthPixels / density);
                        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SearchChatUserActivity.this, adWidth);
                        adMobBanner.setAdSize(adSize);
                        adMobBanner.loadAd(adRequest);
                    }

                break;

            case FAN:

                // Uses the fixed 90-dp-high banner size rather than an adaptive one.
                facebookBanner = new AdView(this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fan_ban_id", getResources().getString(R.string.fan_banner)) , AdSize.BANNER_HEIGHT_90);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The view is added only after a successful load, so a failed load leaves
                        // the container empty.
                        bannerContainer.addView(facebookBanner);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(adListener).build());

                break;
        }




        // Order within a tap: reconnect if needed, then either show an ad and stop, or check the
        // block flag and start the search.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on a tap while there is no network.
                if (!AppController.instance.isNetworkConnected()) return;
                // Reconnects when there is no client or it is not connected. A failed connect is
                // only logged, and the tap carries on.
                if (ChatService_End.mqttClient == null || !ChatService_End.mqttClient.isConnected())
                    try {
                    MainChatsApp.connectionManager.connect(true);
                    } catch (Exception mqttException) {
                    mqttException.printStackTrace();
                }

                // adshownpref makes ads and searches alternate. When it is false and an
                // interstitial is ready, the ad is shown, the flag becomes true and the tap ends
                // without searching. The next tap finds true, resets it to false and searches. If
                // no ad is ready, the tap searches and the flag stays false.
                if (!prefs.getBoolean("adshownpref", false)) {


                    switch (interstitialNetwork) {

                        case AM:

                            if (loadedInterstitial != null) {
                                loadedInterstitial.show(SearchChatUserActivity.this);
                                prefsEditor.putBoolean("adshownpref", true); // Value to store
                                // commit, unlike the apply in onCreate, writes the flag before
                                // returning.
                                prefsEditor.commit();
                                return;
                            }

                            break;

                        case FAN:

                            if (facebookInterstitial!=null && facebookInterstitial.isAdLoaded()) {
                                // A non-cancelable dialog covers the 2000 ms wait before the FAN
                                // ad is shown. The runnable is kept in a field so onPause and
                                // onDestroy can remove it.
                                loadingDialog = new PreloadAdDialog.AdDialogBuilder(SearchChatUserActivity.this);
                                loadingDialog.cancelable = false;
                                loadingDialog.show();
                                handler=new Handler();
                                delayedAdRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        if(loadingDialog!=null){
                                            loadingDialog.dismiss();

                                        }
                                        // On dismissal this listener starts loading the next FAN
                                        // interstitial.
                                        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                            }
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                facebookInterstitial.loadAd();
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
                                        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                                        facebookInterstitial.show();
                                        prefsEditor.putBoolean("adshownpref", true); // Value to store
                                        prefsEditor.commit();

                                    }
                                };
                                // The return below means this tap never starts a search, even
                                // after the ad closes.
                                handler.postDelayed(delayedAdRunnable,2000);


                                return;
                            }

                            break;
                    }
                } else {
                    prefsEditor.putBoolean("adshownpref", false); // Value to store
                    prefsEditor.commit();
                }
                // Blocked users only get the violation dialog instead of a search
                if((SearchChatUserActivity.this.getSharedPreferences(SearchChatUserActivity.this.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(),false))){
                    AppController.instance.showDialog(SearchChatUserActivity.this,SearchChatUserActivity.this.getResources().getString(R.string.vio_title),SearchChatUserActivity.this.getResources().getString(R.string.vio_description),"OK");
                }
                else {
                    // Switches the screen to its searching state and disables the button, so
                    // further taps are ignored until onPause restores the idle state.
                    startButton.setEnabled(false);
                    searchingLayout.setVisibility(View.VISIBLE);
                    loadingDots.start();
                    searchButtonLayout.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.GONE);
                    SearchChatUserActivity.this.searchAnimation.setVisibility(View.VISIBLE);
                    SearchChatUserActivity.this.searchAnimation.playAnimation();

                    try {
                        // The base address is decrypted from preferences, or from a built-in value
                        // when none is stored, and the search path is appended. Any failure here
                        // is only logged, and the screen stays in its searching state.
                        requestUrl = CryptoUtils.decrypt(SearchChatUserActivity.this.getSharedPreferences(SearchChatUserActivity.this.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturlg();
                        // Each call creates a new Volley queue. Responses go to
                        // SearchResponseListener with this activity, and errors go to
                        // EmptyErrorListener.
                        Volley.newRequestQueue(SearchChatUserActivity.this).add(new SearchRequest(SearchChatUserActivity.this, Request.Method.GET, requestUrl, null, new SearchResponseListener(SearchChatUserActivity.this), EmptyErrorListener.INSTANCE));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        connectionReceiver = new ConnectionReceiver();
        // One receiver object is registered twice, once for each action; the single
        // unregisterReceiver call in onDestroy removes both registrations.
        registerAppReceiver(connectionReceiver, new IntentFilter( "CONNECTION_ESTABLISH" ));
        registerAppReceiver(connectionReceiver, new IntentFilter( "CONNECTION_ACKNOWLEDGE" ));
        // Also connects at creation, so the client may already be connected by the time the user
        // taps.
        if (AppController.instance.isNetworkConnected()) {
         if(ChatService_End.mqttClient == null || !ChatService_End.mqttClient.isConnected())
             try {
                 MainChatsApp.connectionManager.connect(true);
             } catch (Exception e) {
                 e.printStackTrace();
             }
      }
    }



    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused and resumed with the screen; it stays null when FAN serves
        // the banner.
        if (adMobBanner != null)
            adMobBanner.pause();
        super.onPause();
        // While a search is pending, leaving the screen sends a disconnect request, built like the
        // search request but with a different path.
        if(pendingRequest) {
            try {
                requestUrl = CryptoUtils.decrypt(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturld();
                Volley.newRequestQueue(SearchChatUserActivity.this).add(new DisconnectRequest(SearchChatUserActivity.this, Request.Method.GET, requestUrl, null, new DisconnectResponseListener(SearchChatUserActivity.this), EmptyErrorListener.INSTANCE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restores the idle state that a tap replaced, so returning to the screen shows the start
        // button again.
        searchingLayout.setVisibility(View.INVISIBLE);
        loadingDots.stop();
        startButton.setEnabled(true);
        searchButtonLayout.setVisibility(View.VISIBLE);
        searchAnimation.cancelAnimation();
        searchAnimation.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        // Drops a queued FAN ad display and closes its dialog, so neither runs against a paused
        // screen.
        if(handler!=null && delayedAdRunnable!=null)
            handler.removeCallbacks(delayedAdRunnable);
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null)
            adMobBanner.resume();
        // Every few resumes, ask the server whether this user is blocked
        int checkNum = SearchChatUserActivity.this.getSharedPreferences(SearchChatUserActivity.this.getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        // Starting from 0, resumes one to five store 1 through 5. The sixth resume sees 5, sends
        // the check and stores 0 again, so the check runs on every sixth resume.
        if (checkNum >= 5) {


            try {

                requestUrl = CryptoUtils.decrypt(SearchChatUserActivity.this.getSharedPreferences(SearchChatUserActivity.this.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest blockCheckRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // The server's error value is stored as the block flag that the start
                        // button's tap handler reads. A response without that key is only logged,
                        // and the stored flag keeps its old value.
                        boolean error = response.getBoolean("error");

                        SearchChatUserActivity.this.getSharedPreferences(SearchChatUserActivity.this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), error).apply();

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Network failures are ignored; the counter is still reset below, so the next
                // check waits another full cycle of resumes.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Identifies the user to the server through a uuid header.
                    HashMap<String, String> header = new HashMap<String, String>();
                    header.put("uuid", MainChatsApp.uuid);
                    return header;
                }
            };

            Volley.newRequestQueue(SearchChatUserActivity.this).add(blockCheckRequest);
            SearchChatUserActivity.this.getSharedPreferences(SearchChatUserActivity.this.getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0).apply();
        }
        else {
            SearchChatUserActivity.this.getSharedPreferences(SearchChatUserActivity.this.getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), checkNum + 1).apply();
        }
    }



    /**
     * Called by ConnectionReceiver for CONNECTION_ESTABLISH. Reloads the saved profile into the
     * shared fields, builds JSON with c set to ack plus this user's uuid, name, country and
     * gender, and passes it to ChatService_End.publish with the peer's uuid. The JSON is assigned
     * before publishing, so a failed publish is only logged and the message is still returned. An
     * empty string comes back only if building the JSON fails.
     */
    public String sendAck(final String uuid) {
        String message="";
        MainChatsApp.userName= AppUtils.getString(getApplicationContext(), "nm", "");
        MainChatsApp.userGender= AppUtils.getString(getApplicationContext(), "gndr", "1");
        MainChatsApp.userCountry= AppUtils.getString(getApplicationContext(), "ctr", "");
        JSONObject json = new JSONObject();

        try {
            json.put("c", "ack");
            json.put("uuid", MainChatsApp.uuid);
            json.put("nm", MainChatsApp.userName);
            json.put("ctr", MainChatsApp.userCountry);
            json.put("gndr", MainChatsApp.userGender);
            message = json.toString();
            ChatService_End.publish(uuid, message, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
    /**
     * Builds the same payload as sendAck with c set to new, publishes it to the given uuid in the
     * same way, and returns it, or an empty string if building fails.
     */
    public String sendNewConnection(final String uuid) {
        String message="";
        MainChatsApp.userName= AppUtils.getString(getApplicationContext(), "nm", "");
        MainChatsApp.userGender= AppUtils.getString(getApplicationContext(), "gndr", "1");
        MainChatsApp.userCountry= AppUtils.getString(getApplicationContext(), "ctr", "");
        JSONObject json = new JSONObject();

        try {
            json.put("c", "new");
            json.put("uuid", MainChatsApp.uuid);
            json.put("nm", MainChatsApp.userName);
            json.put("ctr", MainChatsApp.userCountry);
            json.put("gndr", MainChatsApp.userGender);
            message = json.toString();
            ChatService_End.publish(uuid, message, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }


    @Override
    public void onDestroy() {
        // Ad views are destroyed before super.onDestroy; the receiver is unregistered after it, in
        // one call for both actions.
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        if (adMobBanner != null)
            adMobBanner.destroy();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
        unregisterReceiver(connectionReceiver);
        // Same dialog and runnable cleanup as onPause.
        if(handler!=null && delayedAdRunnable!=null)
            handler.removeCallbacks(delayedAdRunnable);
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }

    /**
     * Handles the two broadcasts that signal a matched peer. Each carries the peer's JSON under
     * the data extra, with uuid, nm, ctr and gndr keys.
     */
    public class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTION_ESTABLISH: the peer is recorded, answered with an ack, given a message
            // table and opened in the chat screen. A missing key or any other exception is logged,
            // and the remaining steps are skipped.
            if (intent.getAction().equals("CONNECTION_ESTABLISH")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey("data")) {
                        String msg = extras.getString("data");
                        try {
                            JSONObject json = new JSONObject(msg);
                            String uuid = json.get("uuid").toString();
                            String name = json.get("nm").toString();
                            String country = json.get("ctr").toString();
                            String gender = json.get("gndr").toString();
                            // Milliseconds since the epoch, stored as text.
                            String time=System.currentTimeMillis()+"";
                            ChatDatabaseHelper dbHelper = new ChatDatabaseHelper(context);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            ContentValues replaceContact = new ContentValues();
                            replaceContact.put("fuuid", uuid);
                            replaceContact.put("fname", name);
                            replaceContact.put("fgender", gender);
                            replaceContact.put("fcountry", country);
                            replaceContact.put("time", time);
                            replaceContact.put("message", "");
                            // Deleting before inserting keeps a single users row per fuuid and
                            // refreshes its details and time when the same peer is seen again.
                            db.delete("users", "fuuid = ?", new String[]{uuid});
                            db.insert("users", null, replaceContact);
                            db.close();
                            dbHelper.close();
                            // The ack goes out before the table is created and the chat screen
                            // opens.
                            sendAck(uuid);
                            ChatDatabaseHelper userDbHelper = new ChatDatabaseHelper(getApplicationContext());
                            // Each peer gets a table named user followed by its uuid; for example,
                            // uuid abc gives table userabc. IF NOT EXISTS keeps earlier messages
                            // when the same peer connects again.
                            String TABLE_NAME_CREATE = "user" + uuid;
                            SQLiteDatabase userDb=userDbHelper.getWritableDatabase();
                            // The table name comes from the peer, so it is quoted as an identifier
                            userDb.execSQL("CREATE TABLE IF NOT EXISTS \""+TABLE_NAME_CREATE.replace("\"", "\"\"")+"\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
                            userDb.close();
                            userDbHelper.close();
                            // Cleared before the chat screen starts, so the onPause that follows
                            // does not send a disconnect for this matched search.
                            pendingRequest=false;
                            Intent talkIntent = new Intent(SearchChatUserActivity.this, MainChatScreenActivity.class);
                            talkIntent.putExtra("uuid", uuid);
                            talkIntent.putExtra("nm", name);
                            talkIntent.putExtra("ctr", country);
                            talkIntent.putExtra("gndr", gender);
                            SearchChatUserActivity.this.startActivity(talkIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if (intent.getAction().equals("CONNECTION_ACKNOWLEDGE")) {
                // CONNECTION_ACKNOWLEDGE: same steps as the CONNECTION_ESTABLISH branch, except
                // that sendAck is not called.
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey("data")) {
                        String msg = extras.getString("data");
                        try {
                            JSONObject json = new JSONObject(msg);
                            String uuid = json.get("uuid").toString();
                            String name = json.get("nm").toString();
                            String country = json.get("ctr").toString();
                            String gender = json.get("gndr").toString();
                            String time=System.currentTimeMillis()+"";
                            ChatDatabaseHelper dbHelper = new ChatDatabaseHelper(context);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            ContentValues replaceContact = new ContentValues();
                            replaceContact.put("fuuid", uuid);
                            replaceContact.put("fname", name);
                            replaceContact.put("fgender", gender);
                            replaceContact.put("fcountry", country);
                            replaceContact.put("time", time);
                            replaceContact.put("message", "");
                            db.delete("users", "fuuid = ?", new String[]{uuid});
                            db.insert("users", null, replaceContact);
                            db.close();
                            dbHelper.close();
                            ChatDatabaseHelper userDbHelper = new ChatDatabaseHelper(getApplicationContext());
                            String TABLE_NAME_CREATE = "user" + uuid;
                            SQLiteDatabase userDb=userDbHelper.getWritableDatabase();
                            // The table name comes from the peer, so it is quoted as an identifier
                            userDb.execSQL("CREATE TABLE IF NOT EXISTS \""+TABLE_NAME_CREATE.replace("\"", "\"\"")+"\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
                            userDb.close();
                            userDbHelper.close();
                            // As in the other branch, cleared before the chat screen starts, so
                            // the onPause that follows sends no disconnect.
                            pendingRequest=false;
                            Intent talkIntent = new Intent(SearchChatUserActivity.this, MainChatScreenActivity.class);
                            talkIntent.putExtra("uuid", uuid);
                            talkIntent.putExtra("nm", name);
                            talkIntent.putExtra("ctr", country);
                            talkIntent.putExtra("gndr", gender);
                            SearchChatUserActivity.this.startActivity(talkIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }
}
