/*
 * Picks, from stored preferences, which ad network fronts the call and chat cards and which one
 * serves the banner, then sends each card tap to its target screen. With AdMob it starts the
 * target screen first and shows the preloaded interstitial over it. With FAN it shows a
 * non-cancelable loading dialog for two seconds, shows the interstitial, and starts the target
 * screen only when that ad is dismissed. The click handlers, onPause and onDestroy share the
 * handler, runnable and loading-dialog fields, and the lifecycle methods use them to cancel a
 * pending ad. The call path is gated by checkPermissions, whose request result comes back in
 * onRequestPermissionsResult.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChats;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChatsApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;
import app.call.listener.DismissClickListener;
import app.call.listener.PermissionSettingsClickListener;
import app.ads.ui.CryptoUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Home screen with call and chat entries. On open it shows exactly one of three things: a blocking
 * loading dialog, an update dialog, or a banner ad. Only with the banner does it then send the
 * uuid to a remote endpoint and store the reply's "error" flag.
 */
public class MainScreenActivity extends AppCompatActivity {


    /**
     * Kept at 1 if the package lookup fails. It is compared with a stored version code to decide
     * whether the update dialog appears.
     */
    public int appVersionCode = 1;
    /**
     * Built from a decrypted stored value plus a suffix, and left null if that step throws.
     */
    public String apiUrl;

    public AdView fanBannerView;
    /**
     * Shown during the two-second wait before a FAN interstitial. It is non-cancelable, so only
     * the posted runnable, onPause or onDestroy dismiss it.
     */
    public PreloadAdDialog.AdDialogBuilder adLoader;
    /**
     * Handler and runnable are kept as fields so onPause and onDestroy can remove the pending ad
     * display before it fires.
     */
    public Handler adDelayHandler;
    public Runnable adDelayRunnable;
    public LinearLayout fabBannerContainer;
    public CardView callCard, chatCard;
    public com.google.android.gms.ads.AdView admobBannerView;
    /**
     * Only the value -1 lets checkPermissions issue a request. This class only reads it, so every
     * failed check asks again.
     */
    public int permissionRequestState = -1;

    /**
     * Chooses the interstitial flow for card taps; the banner network is chosen separately below.
     */
    public MediaCategory adNetwork;
    public MediaCategory bannerAdNetwork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainscreen);

        // A stored 0 selects FAN. Any other value, including the default 1 when the key is absent,
        // selects AdMob.
        adNetwork = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("whichadnet_int", 1) == 0 ? MediaCategory.FAN : MediaCategory.AM;
        bannerAdNetwork = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("whichadnet_ban", 1) == 0 ? MediaCategory.FAN : MediaCategory.AM;

        callCard = findViewById(R.id.call_click);
        chatCard = findViewById(R.id.chat_click);

        callCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With permissions missing the tap simply ends here, and the user must tap again
                // after granting them.
                if (!checkPermissions(MainScreenActivity.this, MainScreenActivity.this)) {
                    return;
                }

                switch (adNetwork) {
                    case AM:
                        // AdMob path: the call screen starts first and the interstitial is shown
                        // on top of it. A null interstitial just skips the ad.
                        VCallAgeActivity.start(MainScreenActivity.this);

                        if (MainDIRActivity.mAdmobInterstitial != null) {
                            MainDIRActivity.mAdmobInterstitial.show(MainScreenActivity.this);
                        }
                        return;

                    case FAN:
                        // If the FAN interstitial is null or not yet loaded, the break below leads
                        // to the plain start with no ad.
                        if (MainDIRActivity.fanInterstitial != null) {
                            if (MainDIRActivity.fanInterstitial.isAdLoaded()) {

                                adLoader = new PreloadAdDialog.AdDialogBuilder(MainScreenActivity.this);
                                adLoader.cancelable = false;
                                adLoader.show();

                                adDelayHandler = new Handler();
                                adDelayRunnable = new Runnable() {
                                    public void run() {
                                        if (adLoader != null) {
                                            adLoader.dismiss();
                                        }

                                        // Reloading with a listener attaches the dismissal
                                        // callback, and show() is then called right away. The call
                                        // screen starts only from onInterstitialDismissed, and
                                        // onError is empty.
                                        MainDIRActivity.fanInterstitial.loadAd(MainDIRActivity.fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                // Queues a fresh ad so one can be ready for the next
                                                // tap.
                                                MainDIRActivity.fanInterstitial.loadAd();
                                                VCallAgeActivity.start(MainScreenActivity.this);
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
                                        MainDIRActivity.fanInterstitial.show();

                                    }
                                };

                                // 2 * 1000 = 2000 ms, the time the loading dialog stays up before
                                // the ad.
                                adDelayHandler.postDelayed(adDelayRunnable, 2*1000);

                                // Without this return, the unconditional start after the switch
                                // would launch a second call screen alongside the ad.
                                return;
                            }
                        }
                        break;
                }
                VCallAgeActivity.start(MainScreenActivity.this);
            }
        });



        // Same flow as the call card, but with MainChats as the target and no permission check.
        chatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (adNetwork) {
                    case AM:
                        startActivity(new Intent(MainScreenActivity.this, MainChats.class));

                        if (MainDIRActivity.mAdmobInterstitial != null) {
                            MainDIRActivity.mAdmobInterstitial.show(MainScreenActivity.this);
                        }
                        return;

                    case FAN:
                        if (MainDIRActivity.fanInterstitial != null) {
                            if (MainDIRActivity.fanInterstitial.isAdLoaded()) {

                                adLoader = new PreloadAdDialog.AdDialogBuilder(MainScreenActivity.this);
                                adLoader.cancelable = false;
                                adLoader.show();

                                adDelayHandler = new Handler();
                                adDelayRunnable = new Runnable() {
                                    public void run() {
                                        if (adLoader != null) {
                                            adLoader.dismiss();
                                        }

                                        MainDIRActivity.fanInterstitial.loadAd(MainDIRActivity.fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                MainDIRActivity.fanInterstitial.loadAd();
                                                // The chat screen opens only after the FAN ad is
                                                // dismissed, mirroring the call card.
                                                startActivity(new Intent(MainScreenActivity.this, MainChats.class));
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
                                        MainDIRActivity.fanInterstitial.show();


                                    }
                                };

                                adDelayHandler.postDelayed(adDelayRunnable, 2*1000);
                                return;
                            }
                        }
                        break;
                }
                startActivity(new Intent(MainScreenActivity.this, MainChats.class));
            }
        });


        try {
            // Reads the installed version code. On NameNotFoundException the default of 1 stays in
            // place.
            appVersionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When this stored flag is true, a blocking loading dialog is shown and onCreate returns
        // early. In that case no banner loads and no request is sent.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .getBoolean(CipherClient.servicefg(), false)) {

            final Dialog dialog = new LoadingDialog(MainScreenActivity.this);

            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            // Copies the window's current attributes so that only width and height change.
            wmlp.copyFrom(dialog.getWindow()
                    .getAttributes());

            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Attributes are applied after show(), once the dialog's own onCreate has run and set
            // its content.
            dialog.show();
            dialog.getWindow()
                    .setAttributes(wmlp);

            dialog.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Dims the activity behind the dialog to 70 percent.
            dialog.getWindow()
                    .setDimAmount(0.7f);


            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back and outside taps cannot close the loading dialog, and nothing in this class
            // dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            return;

        } else {
            // Shows the update dialog when the stored version code is greater than the installed
            // one, for example stored 5 against installed 4. The default of -1 means a missing key
            // never triggers it.
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE)
                    .getInt(CipherClient.version_cd(), -1) > appVersionCode) {

                // The second argument marks the update as mandatory, which hides the dialog's
                // close button.
                final Dialog dialog = new UpdateDialog(MainScreenActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE)
                        .getBoolean(CipherClient.up_priority(), false));

                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog.getWindow()
                        .getAttributes());

                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                dialog.show();
                dialog.getWindow()
                        .setAttributes(wmlp);

                dialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                dialog.getWindow()
                        .setDimAmount(0.7f);


                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // An optional update can be closed with back or an outside tap. A mandatory one
                // leaves only the update button.
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE)
                        .getBoolean(CipherClient.up_priority(), false)) {
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }

                // Returning here skips both the banner and the network request.
                return;

            } else {           //Banner Ads
                fabBannerContainer = findViewById(R.id.fabbancontainer);


                switch (bannerAdNetwork) {
                    case AM:


                        // A stored height of 0, which is also the default, means no AdMob banner
                        // is created at all.
                        int fabheight = getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                .getInt("adaptive_height", 0);

                        if (fabheight != 0) {
                            // Reserves the banner's height before the ad arrives so the layout
                            // does not jump when it loads.
                            fabBannerContainer.setMinimumHeight(fabheight);

                            admobBannerView = new com.google.android.gms.ads.AdView(MainScreenActivity.this);
                            // Uses the stored ad unit id, falling back to the string resource when
                            // none is stored.
                            admobBannerView.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                    .getString("am_ban_id", getResources().getString(R.string.adbanner)));

                            fabBannerContainer.addView(admobBannerView);

                            AdRequest adRequest = new AdRequest.Builder().build();

                            // Adaptive banner width in dp, taken from the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            display.getMetrics(outMetrics);

                            float density = outMetrics.density;

                            float adWidthPixels = outMetrics.widthPixels;

                            // Converts pixels to dp for the adaptive size, for example 1080 px /
                            // 2.75 density = 392 dp.
                            int adWidth = (int) (adWidthPixels / density);

                            // The anchored adaptive size picks a banner height suited to that
                            // width in the current orientation.
                            admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
                            admobBannerView.loadAd(adRequest);
                        }
                        break;

                    case FAN:

                        // Stored placement id with a resource fallback, requesting the 90-high FAN
                        // banner.
                        fanBannerView = new AdView(MainScreenActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                .getString("fan_ban_id", getResources().getString(R.string.fan_banner)), AdSize.BANNER_HEIGHT_90);


                        AdListener listener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                                // The FAN banner joins the container only after it loads, so a
                                // failed load leaves the container empty.
                                fabBannerContainer.addView(fanBannerView);

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };


                        fanBannerView.loadAd(fanBannerView.buildLoadAdConfig().withAdListener(listener).build());

                        break;
                }


            }
        }


        // Decrypts the stored address, or a CipherClient default if none is stored, and appends a
        // CipherClient suffix. Any exception is logged and leaves apiUrl null.
        try {
            apiUrl = CryptoUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE)
                    .getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sends the uuid as a request header and stores the boolean "error" from the reply under the
        // blocked-check key.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, apiUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getBoolean throws if "error" is missing or not a boolean. The catch then
                    // leaves the previously stored flag unchanged.
                    boolean isBlocked = response.getBoolean("error");
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), isBlocked).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP failures are ignored, so the stored flag keeps its earlier value.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The header value comes from MainChatsApp's static uuid field.
                params.put("uuid", MainChatsApp.uuid);
                return params;
            }

        });



    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 3 is the request code that checkPermissions passes to requestPermissions.
        if (requestCode == 3) {
            // Rechecks the live permission state rather than grantResults, so the dialog appears
            // unless all three permissions are granted now.
            boolean result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            if (!result) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainScreenActivity.this);
                builder.setTitle("Permissions Access");
                builder.setMessage("Please allow these permissions for working this app");
                // The Grant and Cancel buttons hand off to listeners that receive this activity.
                builder.setPositiveButton("Grant", new PermissionSettingsClickListener(MainScreenActivity.this));
                builder.setNegativeButton("Cancel", new DismissClickListener(MainScreenActivity.this));
                builder.show();

            }

        }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Returns true below Android M, where these permissions are granted at install time. On M and
     * above it returns true only when all three are granted. When it returns false it may start an
     * asynchronous request, so the current tap still returns false.
     */
    public static boolean checkPermissions(MainScreenActivity mainScreenActivity, Activity activity) {
        boolean result = true;
        // Runtime checks apply only from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean phoneStateAccess = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            boolean cameraAccess = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            boolean recordAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            if (!(phoneStateAccess && cameraAccess && recordAudio)) {
                result = false;
            }

            if (!result) {
                if (mainScreenActivity.permissionRequestState == -1) {
                    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO};
                    // Request code 3 routes the answer to onRequestPermissionsResult above.
                    ActivityCompat.requestPermissions(activity, permissions, 3);

                }
            }
        }
        return result;
    }


    /**
     * An inner class, so finish() inside it closes the enclosing MainScreenActivity. The mandatory
     * flag decides whether the dialog can be closed.
     */
    public class UpdateDialog extends Dialog {
        public Button updateNowButton;
        public Activity c;
        public TextView dialogTextView;
        public ImageView closeButton;
        public boolean mandatory;


        public UpdateDialog(Activity a, boolean mandatory) {
            super(a);
            c = a;
            this.mandatory = mandatory;

        }

        @Override

        public void onCreate(Bundle savedInstanceState) {


            super.onCreate(savedInstanceState);

            // Must run before setContentView, because window features cannot be requested once
            // content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialogfg_required);

            updateNowButton = findViewById(R.id.update_now);
            closeButton = findViewById(R.id.closedialog);
            dialogTextView = findViewById(R.id.dialog_text);


            // Optional updates show the close button and non-compulsory text, while mandatory ones
            // hide it.
            if (!mandatory) {
                closeButton.setVisibility(View.VISIBLE);
                dialogTextView.setText(R.string.notcompul);
            } else {
                closeButton.setVisibility(View.GONE);
                dialogTextView.setText(R.string.compul);

            }

            updateNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tries the Play Store app's market URI first, then falls back to the web
                        // store page if no app handles that scheme.
                        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));


                    } catch (ActivityNotFoundException anfe) {
                        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }


                    dismiss();
                    // Dialog has no finish(), so this call closes the whole home screen after the
                    // store opens.
                    finish();
                }
            });


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });


        }

    }


    /**
     * The dialog shown while the stored flag checked in onCreate is set. It only plays a Lottie
     * animation and offers no way to close itself.
     */
    public class LoadingDialog extends Dialog {
        public LottieAnimationView lottieView;
        public Activity c;


        public LoadingDialog(Activity a) {
            super(a);
            c = a;
        }

        @Override

        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialogfg_ser);

            lottieView = findViewById(R.id.lottieview);


            lottieView.setSpeed(1.0f);
            lottieView.playAnimation();
        }
    }


    /**
     * Callers should pass an Activity context, because no FLAG_ACTIVITY_NEW_TASK is added for
     * other contexts.
     */
    public static void openMainScreen(Context context) {
        context.startActivity(new Intent(context, MainScreenActivity.class));
    }


    @Override
    public void onDestroy() {
        // Destroys whichever banner was created to release its ad resources.
        if (fanBannerView != null) {
            fanBannerView.destroy();
        }
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }


        super.onDestroy();
        // Removes the pending FAN ad display so it cannot run after the activity is gone.
        if (adDelayHandler != null) {
            if (adDelayRunnable != null) {
                adDelayHandler.removeCallbacks(adDelayRunnable);
            }
        }

        if (adLoader != null) {
            adLoader.dismiss();
        }
    }


    @Override
    public void onPause() {
        // Pauses the AdMob banner, and onResume resumes it.
        if (admobBannerView != null) {
            admobBannerView.pause();
        }

        super.onPause();
        // A FAN ad still pending when the screen is paused is dropped. Returning to the screen
        // does not repost it, so the user must tap the card again.
        if (adDelayHandler != null) {
            if (adDelayRunnable != null) {
                adDelayHandler.removeCallbacks(adDelayRunnable);
            }
        }

        if (adLoader != null) {
            adLoader.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (admobBannerView != null) {
            admobBannerView.resume();
        }

    }



}
