/*
 * Runs a home screen whose five tiles open audio or video folder lists, a gallery, a status-saver
 * screen and a video-call flow. Each tile click goes through a permission check, then the one-time
 * rating gate in shouldProceed, then either navigates at once or shows a full-screen interstitial
 * and navigates. onCreate reads the preferred ad network from the package's shared preferences and
 * preloads one interstitial into a static field that every tile reuses. The rating dialog,
 * shouldProceed and onBackPressed share the "buttoncheck" and "isratingshown" flags in that same
 * preferences file. Storage permission is requested under request code 1 and the call permissions
 * under code 3, and both answers come back through onRequestPermissionsResult. A click on the FAN
 * path parks a runnable on a Handler for two seconds behind a loading dialog, and onPause and
 * onDestroy cancel it.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.MainScreenActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.PrivacyAcceptanceActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.MainActivity;
import app.ads.ui.listeners.AllPermissionsSettingsListener;
import app.ads.ui.listeners.PermissionDialogCancelListener;
import app.ads.ui.listeners.StoragePermissionCancelListener;
import app.ads.ui.listeners.StoragePermissionSettingsListener;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.FirstOptionactivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.hsalf.smilerating.SmileRating;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import net.idik.lib.cipher.so.CipherClient;

public class MainDIRActivity extends AppCompatActivity {

    /**
     * Static, so the loaded ad is shared by every tile listener and outlives this instance. Each
     * dismissal calls loadAd() again so the next click finds a ready ad.
     */
    public static InterstitialAd fanInterstitial;
    /**
     * Null until a load succeeds. A failed load and every full-screen callback reset it to null,
     * and every show site checks it for null first.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd mAdmobInterstitial;
    /**
     * Set once in onCreate. Both the initial ad load and every click listener switch on it.
     */
    public MediaCategory adNetwork;
    public ImageView audioPlayerButton;
    public ImageView videoPlayerButton;
    /**
     * Both start at -1, which is also the value of PackageManager.PERMISSION_DENIED.
     * checkStoragePermission asks the system only while storagePermissionResult is -1, and
     * onRequestPermissionsResult overwrites it with the checkSelfPermission result. So a denial
     * leaves it at -1, while a grant sets it to 0. checkCallPermissions reads callPermissionResult
     * the same way.
     */
    public int storagePermissionResult = -1, callPermissionResult = -1;
    public LinearLayout galleryButton;
    /**
     * Opens the same preferences file, named after the package, as the one read for the ad
     * settings. It holds the rating flags written through prefsEditor.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    /**
     * The handler, its pending runnable and the loading dialog are kept in fields so onPause and
     * onDestroy can cancel or dismiss them. Each FAN click overwrites all three, so only the
     * latest click is cancelled.
     */
    public Handler handler;
    public Runnable pendingRunnable;
    public PreloadAdDialog.AdDialogBuilder loadingBuilder;

    /**
     * Static callbacks shared across loads. The load callback attaches mAdmobCallback to every ad
     * it receives, which keeps the dismiss-and-reload chain going.
     */
    public static FullScreenContentCallback mAdmobCallback;
    public static InterstitialAdLoadCallback mAdmobLoadCallback;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity currentActivity;

    public LinearLayout videoCallCard;
    public LinearLayout statusSaverButton;


    @Override
    public void onBackPressed() {
        // Until the rating dialog has been answered, back shows the dialog instead of leaving.
        // Once "isratingshown" is true, back falls through to the normal behaviour.
        if (!prefs.getBoolean("isratingshown", false)) {
            RatingDialog rateUsDialog = new RatingDialog(MainDIRActivity.this);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the current window attributes first, so only width and height change and the
            // other attributes are kept.
            lp.copyFrom(rateUsDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            rateUsDialog.show();
            // show() runs the dialog's onCreate, which sets its layout. The full-width size and
            // the dim settings are applied after that.
            rateUsDialog.getWindow().setAttributes(lp);
            rateUsDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            rateUsDialog.getWindow().setDimAmount(0.7f);
            rateUsDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // With cancel and outside touch turned off, only the dialog's own buttons can close
            // it, and each of them sets the flag.
            rateUsDialog.setCancelable(false);
            rateUsDialog.setCanceledOnTouchOutside(false);
            // Consumes the back press, so the activity stays open while the dialog is up.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dirmain);

        currentActivity = this;
        audioPlayerButton = (ImageView) findViewById(R.id.audioplayer);
        videoPlayerButton = (ImageView) findViewById(R.id.videoplayer);
        galleryButton = (LinearLayout) findViewById(R.id.gallery);
        statusSaverButton = (LinearLayout) findViewById(R.id.statussaver);
        videoCallCard = (LinearLayout) findViewById(R.id.videocall);
        SharedPreferences appPrefs = getSharedPreferences(
                this.getPackageName(),
                Context.MODE_PRIVATE);
        // The default read value is 1, so a missing key keeps AM. Only a stored 0 selects FAN, and
        // any other stored integer also keeps AM.
        adNetwork = MediaCategory.AM;
        if (appPrefs.getInt("whichadnet_int", 1) == 0) {
            adNetwork = MediaCategory.FAN;
        }
        // Reopens the same file as appPrefs. The editor is created once and reused by
        // shouldProceed and RatingDialog.
        prefs = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // May show the system storage prompt at startup; the returned flag is ignored here.
        checkStoragePermission();
        switch (adNetwork) {
            case AM:
                // Stores each loaded ad in the static field and hooks mAdmobCallback onto it.
                // Without that hook, dismissing the ad would not trigger a reload.
                mAdmobLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        mAdmobInterstitial = ad;
                        mAdmobInterstitial.setFullScreenContentCallback(mAdmobCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mAdmobInterstitial = null;
                    }
                };

                // Each override clears mAdmobInterstitial, so a stale ad is never shown twice.
                // Only onAdDismissedFullScreenContent() also requests a fresh one.
                mAdmobCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // Clears the shown ad before requesting a new one, so show sites see null
                        // until the reload succeeds.
                        mAdmobInterstitial = null;
                        Context context = MainDIRActivity.this;
                        // The ad unit id comes from the "am_int_id" preference, with the bundled
                        // adinterstitial string resource as the fallback when the key is absent.
                        String adUnitId = context.getSharedPreferences(
                                        context.getPackageName(),
                                        Context.MODE_PRIVATE)
                                .getString(
                                        "am_int_id",
                                        context.getResources().getString(R.string.adinterstitial));
                        AdRequest.Builder builder = new AdRequest.Builder();
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                                adUnitId,
                                builder.build(),
                                mAdmobLoadCallback);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        mAdmobInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mAdmobInterstitial = null;
                    }
                };

                // First load for this activity. Its result arrives asynchronously in
                // mAdmobLoadCallback, so early clicks may find mAdmobInterstitial still null and
                // just navigate.
                String adUnitId = getSharedPreferences(
                                this.getPackageName(),
                                Context.MODE_PRIVATE)
                        .getString(
                                "am_int_id",
                                getResources().getString(R.string.adinterstitial));
                AdRequest.Builder builder = new AdRequest.Builder();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                        adUnitId,
                        builder.build(),
                        mAdmobLoadCallback);
                break;
            case FAN:
                // Reads "fan_int_id" with the fan_interstitial resource as the fallback. The
                // startup load has no listener; each tile attaches its own listener when it shows
                // the ad.
                final String fanUnitId = getSharedPreferences(
                                this.getPackageName(),
                                Context.MODE_PRIVATE)
                        .getString("fan_int_id",
                                getResources().getString(R.string.fan_interstitial));
                fanInterstitial = new InterstitialAd(this, fanUnitId);
                fanInterstitial.loadAd();
                break;
        }

        audioPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ensureStoragePermission returns true while storage access is missing. The click
                // then does nothing beyond a possible permission prompt.
                if(ensureStoragePermission(MainDIRActivity.this)){
                    return;
                }
                // Returns false while the rating dialog is being shown, which drops this click
                // entirely.
                if (shouldProceed()) {
                    switch (adNetwork) {
                        case FAN:
                            // The ad path is taken only when an ad is already loaded. Otherwise
                            // the code below navigates straight away.
                            if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                                loadingBuilder = new PreloadAdDialog.AdDialogBuilder(MainDIRActivity.this);
                                // The loading dialog is not cancelable, so the user waits out the
                                // two-second delay before the ad appears.
                                loadingBuilder.cancelable = false;
                                loadingBuilder.show();

                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The field can be replaced by a newer click before this
                                        // runs, so it is checked before dismissing.
                                        if (loadingBuilder != null) {
                                            loadingBuilder.dismiss();
                                        }

                                        // The listener is loaded with the ad here, before show().
                                        // Navigation to the target screen happens only in
                                        // onInterstitialDismissed.
                                        fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                // Requests the next ad before navigating, so a later
                                                // click can take the ad path again.
                                                fanInterstitial.loadAd();
                                                Intent folderIntent = new Intent(getApplicationContext(), BothFolderActivity.class);
                                                folderIntent.putExtra(
                                                        "MEDIA_TYPE",
                                                        "audio");
                                                startActivity(folderIntent);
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
                                        fanInterstitial.show();
                                    }
                                };
                                // Delay of 2000 ms before the runnable shows the ad. If onPause
                                // runs first, the runnable is removed and this click neither shows
                                // the ad nor navigates.
                                handler.postDelayed(pendingRunnable, 2000L);
                                return;
                            }
                            // No ad ready: opens the folder list directly with the MEDIA_TYPE
                            // extra set to "audio".
                            Intent folderIntent = new Intent(getApplicationContext(), BothFolderActivity.class);
                            folderIntent.putExtra(
                                    "MEDIA_TYPE",
                                    "audio");
                            startActivity(folderIntent);
                            break;
                        case AM:
                            // On this path the destination is started first, and a loaded ad, if
                            // any, is shown afterwards. With no ad loaded, the click just
                            // navigates.
                            Intent folderIntent2 = new Intent(getApplicationContext(), BothFolderActivity.class);
                            folderIntent2.putExtra(
                                    "MEDIA_TYPE",
                                    "audio");
                            startActivity(folderIntent2);
                            if (mAdmobInterstitial != null) {
                                mAdmobInterstitial.show(MainDIRActivity.this);
                            }
                            break;
                        // Plain navigation for any other adNetwork value, with no ad involved.
                        default:
                            Intent folderIntent3 = new Intent(getApplicationContext(), BothFolderActivity.class);
                            folderIntent3.putExtra(
                                    "MEDIA_TYPE",
                                    "audio");
                            startActivity(folderIntent3);
                            break;

                    }


                }
            }
        });

        // Same flow as the audio tile; only the MEDIA_TYPE extra differs, set to "video".
        videoPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ensureStoragePermission(MainDIRActivity.this)){
                    return;
                }
                // Checked after the permission test, so a blocked click does not consume the first
                // free pass in shouldProceed.
                if (shouldProceed()) {
                    switch (adNetwork) {
                        case FAN:
                            if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                                loadingBuilder = new PreloadAdDialog.AdDialogBuilder(MainDIRActivity.this);
                                loadingBuilder.cancelable = false;
                                loadingBuilder.show();

                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingBuilder != null) {
                                            loadingBuilder.dismiss();
                                        }
                                        fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                fanInterstitial.loadAd();
                                                Intent folderIntent = new Intent(getApplicationContext(), BothFolderActivity.class);
                                                folderIntent.putExtra(
                                                        "MEDIA_TYPE",
                                                        "video");
                                                startActivity(folderIntent);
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
                                        fanInterstitial.show();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, 2000L);
                                return;
                            }
                            Intent folderIntent = new Intent(getApplicationContext(), BothFolderActivity.class);
                            folderIntent.putExtra(
                                    "MEDIA_TYPE",
                                    "video");
                            startActivity(folderIntent);

                            break;
                        case AM:
                            Intent folderIntent2 = new Intent(getApplicationContext(), BothFolderActivity.class);
                            folderIntent2.putExtra(
                                    "MEDIA_TYPE",
                                    "video");
                            startActivity(folderIntent2);
                            if (mAdmobInterstitial != null) {
                                mAdmobInterstitial.show(MainDIRActivity.this);
                            }
                            break;
                        default:
                            Intent folderIntent3 = new Intent(getApplicationContext(), BothFolderActivity.class);
                            folderIntent3.putExtra(
                                    "MEDIA_TYPE",
                                    "video");
                            startActivity(folderIntent3);
                            break;

                    }
                }

            }
        });
        // Same permission, rating and ad flow as the media tiles, but the destination is the
        // gallery MainActivity, with no extra.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ensureStoragePermission(MainDIRActivity.this)){
                    return;
                }
                if (shouldProceed()) {
                    switch (adNetwork) {
                        case FAN:
                            if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                                loadingBuilder = new PreloadAdDialog.AdDialogBuilder(MainDIRActivity.this);
                                loadingBuilder.cancelable = false;
                                loadingBuilder.show();

                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingBuilder != null) {
                                            loadingBuilder.dismiss();
                                        }
                                        fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                fanInterstitial.loadAd();
                                                startActivity(new Intent(MainDIRActivity.this, MainActivity.class));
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
                                        fanInterstitial.show();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, 2000L);
                                return;
                            }
                            startActivity(new Intent(MainDIRActivity.this, MainActivity.class));
                            break;
                        case AM:
                            startActivity(new Intent(MainDIRActivity.this, MainActivity.class));
                            if (mAdmobInterstitial != null) {
                                mAdmobInterstitial.show(MainDIRActivity.this);
                            }
                            break;
                        default:
                            startActivity(new Intent(MainDIRActivity.this, MainActivity.class));
                            break;

                    }
                }
            }
        });
        // Same flow again, ending at FirstOptionactivity.
        statusSaverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ensureStoragePermission(MainDIRActivity.this)){
                    return;
                }
                if (shouldProceed()) {
                    switch (adNetwork) {
                        case FAN:
                            if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                                loadingBuilder = new PreloadAdDialog.AdDialogBuilder(MainDIRActivity.this);
                                loadingBuilder.cancelable = false;
                                loadingBuilder.show();

                                handler = new Handler();
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingBuilder != null) {
                                            loadingBuilder.dismiss();
                                        }
                                        fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                fanInterstitial.loadAd();
                                                startActivity(new Intent(MainDIRActivity.this, FirstOptionactivity.class));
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
                                        fanInterstitial.show();
                                    }
                                };
                                handler.postDelayed(pendingRunnable, 2000L);
                                return;
                            }
                            startActivity(new Intent(MainDIRActivity.this, FirstOptionactivity.class));

                            break;
                        case AM:
                            startActivity(new Intent(MainDIRActivity.this, FirstOptionactivity.class));
                            if (mAdmobInterstitial != null) {
                                mAdmobInterstitial.show(MainDIRActivity.this);
                            }
                            break;
                        default:
                            startActivity(new Intent(MainDIRActivity.this, FirstOptionactivity.class));
                            break;

                    }
                }
            }
        });

        // Uses the call-permission check instead of storage. checkCallPermissions returns true
        // when access is granted, the opposite sense of ensureStoragePermission, hence the
        // negation here.
        videoCallCard.setOnClickListener(v -> {
            if(!checkCallPermissions(MainDIRActivity.this, MainDIRActivity.this))
                return;
            if (shouldProceed()) {
                switch (adNetwork) {
                    case FAN:
                        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                            loadingBuilder = new PreloadAdDialog.AdDialogBuilder(MainDIRActivity.this);
                            loadingBuilder.cancelable = false;
                            loadingBuilder.show();

                            handler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingBuilder != null) {
                                        loadingBuilder.dismiss();
                                    }
                                    // Same delayed ad sequence as the other tiles. Only the
                                    // dismissal handler differs, choosing between two screens.
                                    fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            fanInterstitial.loadAd();
                                            // The boolean is read under the key returned by
                                            // CipherClient.tcondpar(), defaulting to false. False
                                            // opens PrivacyAcceptanceActivity and true calls
                                            // MainScreenActivity.openMainScreen.
                                            if (!MainDIRActivity.this.getSharedPreferences(MainDIRActivity.this.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(), false)) {
                                                MainDIRActivity.this.startActivity(new Intent(MainDIRActivity.this, PrivacyAcceptanceActivity.class));
                                            } else {
                                                MainScreenActivity.openMainScreen(MainDIRActivity.this);
                                            }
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
                                    fanInterstitial.show();
                                }
                            };
                            handler.postDelayed(pendingRunnable, 2000L);
                            return;
                        }
                        // The no-ad fallback makes the same preference-driven choice as the
                        // dismissal handler above.
                        if (!MainDIRActivity.this.getSharedPreferences(MainDIRActivity.this.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(), false)) {
                            MainDIRActivity.this.startActivity(new Intent(MainDIRActivity.this, PrivacyAcceptanceActivity.class));
                        } else {
                            MainScreenActivity.openMainScreen(MainDIRActivity.this);

                        }
                        break;
                    case AM:
                        // On this path the screen is chosen and started first, then the
                        // interstitial is shown if one is loaded.
                        if (!MainDIRActivity.this.getSharedPreferences(MainDIRActivity.this.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(), false)) {
                            MainDIRActivity.this.startActivity(new Intent(MainDIRActivity.this, PrivacyAcceptanceActivity.class));
                        } else {
                            MainScreenActivity.openMainScreen(MainDIRActivity.this);

                        }
                        if (mAdmobInterstitial != null) {
                            mAdmobInterstitial.show(MainDIRActivity.this);
                        }
                        break;
                    default:
                        // Same choice with no ad shown.
                        if (!MainDIRActivity.this.getSharedPreferences(MainDIRActivity.this.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(), false)) {
                            MainDIRActivity.this.startActivity(new Intent(MainDIRActivity.this, PrivacyAcceptanceActivity.class));
                        } else {
                            MainScreenActivity.openMainScreen(MainDIRActivity.this);

                        }
                        break;
                }
            }
        });

    }

    // Lets the first click through; afterwards shows the rating dialog until it has been answered.
    public boolean shouldProceed() {
        // Example: the first click ever sees "buttoncheck" false, stores true and returns true.
        // The second click, with "isratingshown" still false, shows the dialog and returns false.
        // Once the dialog is answered, every click returns true. commit() writes synchronously, so
        // the flag is stored before this returns.
        if (!prefs.getBoolean("buttoncheck", false)) {
            prefsEditor.putBoolean("buttoncheck", true);
            prefsEditor.commit();
            return true;
        }
        if (!prefs.getBoolean("isratingshown", false)) {
            RatingDialog rateUsDialog = new RatingDialog(MainDIRActivity.this);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(rateUsDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            rateUsDialog.show();
            rateUsDialog.getWindow().setAttributes(lp);
            rateUsDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            rateUsDialog.getWindow().setDimAmount(0.7f);
            rateUsDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            rateUsDialog.setCancelable(false);
            rateUsDialog.setCanceledOnTouchOutside(false);
            // The click that raised the dialog is dropped; the user must tap again after
            // answering.
            return false;
        }

        return true;
    }

    /**
     * Static wrapper over checkStoragePermission, keeping its sense: true means access is still
     * missing.
     */
    public static boolean ensureStoragePermission(MainDIRActivity mainDIRActivity) {
       return mainDIRActivity.checkStoragePermission();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a queued ad runnable, so it cannot show the ad or start an activity after this
        // screen is gone.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        // Closes the non-cancelable loading dialog if a click left it open.
        if (loadingBuilder != null) {
            loadingBuilder.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen within the two-second wait cancels that click's ad and its
        // navigation.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (loadingBuilder != null) {
            loadingBuilder.dismiss();
        }
    }

    /**
     * Inner, non-static class, so it writes the rating flag through the outer activity's
     * prefsEditor.
     */
    public class RatingDialog extends Dialog implements View.OnClickListener {

        public Button yesButton;
        public TextView noButton, rateFirstText, textData;
        public SmileRating smileRating;
        public ImageView closeButton;
        public Activity activity;

        public RatingDialog(Activity context) {
            super(context);
            // The activity is kept to launch the store intents from the yes button.
            this.activity = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A window feature must be requested before setContentView, so these two calls cannot
            // be swapped.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.ratinf_layout);

            yesButton = (Button) findViewById(R.id.yesbutton);
            noButton = (TextView) findViewById(R.id.nobutton);
            closeButton = (ImageView) findViewById(R.id.closethis);
            // Underlines the whole label by spanning from index 0 to its length.
            SpannableString content = new SpannableString("CANCEL");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            noButton.setText(content);
            rateFirstText = (TextView) findViewById(R.id.ratefirst);
            textData = (TextView) findViewById(R.id.textdata);

            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            smileRating = (SmileRating) findViewById(R.id.smile_rating);


        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.yesbutton:
                    // SmileRating.NONE means no face is selected yet.
                    int selectedSmile = smileRating.getSelectedSmile();
                    if (selectedSmile == SmileRating.NONE) {

                        // nothing selected yet: shake the hint and vibrate
                        Animation shakeAnimation = AnimationUtils.loadAnimation(MainDIRActivity.this,
                                R.anim.shakeanim);
                        rateFirstText.startAnimation(shakeAnimation);
                        ((Vibrator) MainDIRActivity.this.getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);
                        break;
                    }

                    // Only selections 3 and 4 open the store listing. Any other selection just
                    // records the answer and closes.
                    if (selectedSmile == 3 || selectedSmile == 4) {

                        try {
                            // Tries the market scheme first. If no app handles it, the
                            // ActivityNotFoundException falls back to the web listing URL for the
                            // same package.
                            activity.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + MainDIRActivity.this.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(
                                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainDIRActivity.this.getPackageName())));
                        }
                    }
                    // Set for any chosen rating, so neither shouldProceed nor onBackPressed shows
                    // the dialog again.
                    prefsEditor.putBoolean("isratingshown", true);
                    prefsEditor.commit();
                    dismiss();

                    break;
                case R.id.nobutton:
                case R.id.closethis:
                    // Cancel and close also set the flag, so declining counts as answered and the
                    // dialog will not return.
                    prefsEditor.putBoolean("isratingshown", true);
                    prefsEditor.commit();
                    dismiss();

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 comes from checkStoragePermission and code 3 from checkCallPermissions. Any other
        // code goes to the superclass.
        switch (requestCode) {
            case 1:
                // Re-reads the live permission state instead of grantResults. A grant stores 0,
                // which stops later automatic requests; a denial stores -1.
                storagePermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermissionResult == PackageManager.PERMISSION_DENIED) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainDIRActivity.this);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage("This app needs storage permission.");
                    alertBuilder.setPositiveButton("Grant", new StoragePermissionSettingsListener(MainDIRActivity.this));
                    alertBuilder.setNegativeButton("Cancel", new StoragePermissionCancelListener(MainDIRActivity.this));
                    alertBuilder.show();
                } else {
                    // Permission granted: the call finds access present and does not prompt again.
                    checkStoragePermission();
                }
                break;
            case 3:
                boolean permissionsGranted = true;

                // All three permissions must be granted; a single missing one shows the dialog.
                permissionsGranted = (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);

                // When everything is granted nothing else happens, so the user taps the video-call
                // tile again to continue.
                if (!permissionsGranted) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainDIRActivity.this);
                    alertBuilder.setTitle("Permissions Access");
                    alertBuilder.setMessage("Please allow these permissions for working this app");
                    alertBuilder.setPositiveButton("Grant", new AllPermissionsSettingsListener(MainDIRActivity.this));
                    alertBuilder.setNegativeButton("Cancel", new PermissionDialogCancelListener(MainDIRActivity.this));
                    alertBuilder.show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    // Returns true while the storage permission is still missing.
    public final boolean checkStoragePermission() {
        boolean hasPermission = true;
        // permission not granted,request permission
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
            // Prompts only while no answer has been stored. After a grant the field is 0 and no
            // prompt is made; the method still reports the current state.
            if (storagePermissionResult == -1) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        // Inverted on return, so callers read true as "still missing". Below API level M the check
        // is skipped and this returns false.
        return !hasPermission;
    }

    /**
     * The activity argument drives the permission checks and the request. The mainDirActivity
     * argument is used only to read callPermissionResult.
     */
    public static boolean checkCallPermissions(MainDIRActivity mainDirActivity,Activity activity) {
        boolean permissionsGranted = true;
        // Runtime checks apply only from API level M. Any one of phone state, camera or microphone
        // being ungranted marks the whole set as missing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            permissionsGranted = false;
            // The request is made only while callPermissionResult is still -1. The answer arrives
            // in onRequestPermissionsResult under code 3.
            if (mainDirActivity.callPermissionResult == -1) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 3);
            }
        }
        // True when all three are granted or the device is below API level M. False means the
        // click should stop while the prompt is up.
        return permissionsGranted;
    }
}
