/*
 * Collects a user name and a gender choice, shows one banner ad, and on a tap opens a chat
 * connection through ConnectionManager before moving to SearchActivity with the name as the
 * "self_username" extra. onCreate looks up every view and attaches every listener. The tap handler
 * starts the connect, then hands control to a Handler-posted runnable that polls the connection's
 * connected flag and launches SearchActivity either when it comes up or when the checks run out.
 * The loginInProgress flag, the disabled button and the non-cancelable loading dialog keep the
 * screen to one attempt at a time, and onPause and onDestroy undo that state and drop any pending
 * poll.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ui.MediaCategory;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import app.call.AppController;
import app.ads.ui.PreloadAdDialog;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.network.ConnectionManager;
import com.chat.client.socket.core.Connection;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import app.util.StringHelper;

import com.google.android.gms.ads.AdRequest;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

/**
 * Views and ad objects are looked up in onCreate, so the lifecycle methods below rely on it having
 * run; onPause uses letsGoButton without a null check.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Picks which banner branch runs in onCreate, so only one of fanAdView and adMobView is ever
     * created.
     */
    public MediaCategory adNetwork;

    public ExtendedEditText userNameField;
    public LinearLayout adContainer;

    public Button letsGoButton;

    /**
     * Built with cancelable set to false, so the user cannot close it while polling; it is
     * dismissed only by the poll outcome, onPause or onDestroy.
     */
    public PreloadAdDialog.AdDialogBuilder loadingDialog;
    public TextFieldBoxes textFieldBoxes;

    /**
     * Per the click handlers below, 1 marks the male choice and 0 the female one; it starts at 1.
     */
    public int gender = 1;

    public ConstraintLayout maleContainer;
    public ConstraintLayout femaleContainer;

    public ImageView maleImage;
    public ImageView femaleImage;

    public AdView fanAdView;
    public com.google.android.gms.ads.AdView adMobView;

    public SharedPreferences preferences = null;

    /**
     * Both are recreated on each accepted tap, and the lifecycle methods use them to cancel a poll
     * that is still pending.
     */
    public Handler retryHandler;
    public Runnable retryRunnable;

    /**
     * retryCount counts the checks made for the current attempt and maxRetries caps them, while
     * loginInProgress blocks a second tap during polling.
     */
    public int retryCount = 1;
    public int maxRetries = 6;
    public boolean loginInProgress = false;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // A missing key yields 1, so AdMob is used unless exactly 0 was stored.
        int adNet = pref.getInt("whichadnet_ban", 1);

        if (adNet == 0) {
            adNetwork = MediaCategory.FAN;
        } else {
            adNetwork = MediaCategory.AM;
        }

        adContainer = findViewById(R.id.fabbancontainer);
        letsGoButton = findViewById(R.id.ivLetsGO);
        letsGoButton.setEnabled(true);

        loadingDialog = new PreloadAdDialog.AdDialogBuilder(this);
        loadingDialog.cancelable = false;

        userNameField = findViewById(R.id.user_name);
        textFieldBoxes = findViewById(R.id.text_field_boxes);

        userNameField.requestFocus();

        maleContainer = findViewById(R.id.maletch);
        femaleContainer = findViewById(R.id.femaletch);

        maleImage = findViewById(R.id.maleimg);
        femaleImage = findViewById(R.id.femaleimg);

        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        preferences.edit();

        // The AdMob view is added to the container at once, while the FAN view is added only after
        // its load succeeds.
        switch (adNetwork) {
            case AM:
                adMobView = new com.google.android.gms.ads.AdView(this);

                adMobView.setAdUnitId(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("am_ban_id", getResources().getString(R.string.adbanner)));
                adContainer.addView(adMobView);
                AdRequest adRequest = new AdRequest.Builder().build();
                // Adaptive banners take their width in dp, so pixels are divided by density; for
                // example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
                DisplayMetrics outMetrics = StringHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                int adWidth = (int) (widthPixels / density);
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(LoginActivity.this, adWidth);
                adMobView.setAdSize(adSize);
                adMobView.loadAd(adRequest);
                break;
            case FAN:
                // Fixed 90 dp banner whose unit id comes from the stored "fan_ban_id", falling
                // back to the bundled resource string.
                fanAdView = new AdView(LoginActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fan_ban_id", getResources().getString(R.string.fan_banner)), AdSize.BANNER_HEIGHT_90);

                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Load errors are ignored, so a failed FAN load leaves the container
                        // empty.
                        adContainer.addView(fanAdView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                fanAdView.loadAd(fanAdView.buildLoadAdConfig().withAdListener(adListener).build());
                break;
        }

        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is refused; a name made only of spaces passes this
                // check.
                if (userNameField.getText().toString().equals("")) {
                    AppController.instance.showDialog(LoginActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "OK");
                } else {
                    if (AppController.instance.isNetworkConnected()) {
                        // Stops a repeated tap from starting a second connect and a second poll
                        // alongside the first.
                        if (loginInProgress) {
                            return;
                        }
                        loginInProgress = true;
                        letsGoButton.setEnabled(false);
                        loadingDialog.show();

                        // The returned Connection is what the poll inspects; if it is null, every
                        // check fails and the attempt runs to the timeout branch.
                        final Connection connection = ConnectionManager.getInstance().connect(userNameField.getText().toString(), LoginActivity.this);

                        retryHandler = new Handler();
                        // Polls the connection state until it is up or the retries run out
                        retryRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The flags are reset before leaving, so the button works again if
                                // the user comes back to this screen.
                                if (connection != null && connection.connected) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    loginInProgress = false;
                                    letsGoButton.setEnabled(true);
                                    Intent toSearchActivity = new Intent(LoginActivity.this, SearchActivity.class);
                                    toSearchActivity.putExtra("self_username", userNameField.getText().toString());
                                    startActivity(toSearchActivity);
                                    return;
                                } else {
                                    // retryCount starts at 1 and the limit is 6, so there are five
                                    // more checks 500 ms apart after the first one at 1500 ms.
                                    // That is about 1500 + 5 × 500 = 4000 ms before giving up.
                                    // This timeout branch puts the count back to 1, and so
                                    // does each new tap.
                                    if (retryCount < maxRetries) {
                                        retryCount++;
                                        retryHandler.postDelayed(retryRunnable, 500);
                                        return;
                                    }

                                    retryCount = 1;

                                    if (retryHandler != null && retryRunnable != null) {
                                        retryHandler.removeCallbacks(retryRunnable);
                                    }

                                    // On timeout a fresh connect is requested with the same name,
                                    // and SearchActivity is opened anyway, so the user moves on
                                    // whether or not the first connection came up.
                                    ConnectionManager.getInstance().connect(userNameField.getText().toString(), LoginActivity.this);
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    loginInProgress = false;
                                    letsGoButton.setEnabled(true);

                                    Intent toSearchActivity = new Intent(LoginActivity.this, SearchActivity.class);
                                    toSearchActivity.putExtra("self_username", userNameField.getText().toString());
                                    startActivity(toSearchActivity);
                                }
                            }
                        };
                        // Resetting here matters because onPause cancels the poll without touching
                        // retryCount, so a count left by an interrupted attempt would otherwise
                        // shorten this one.
                        retryCount = 1;
                        retryHandler.postDelayed(retryRunnable, 1500);
                    } else {
                        AppController.instance.showDialog(LoginActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");
                    }
                }
            }
        });

        textFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's end icon clears the typed name.
                userNameField.setText("");
            }
        });

        userNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter is handled; returning true consumes it, and the soft
                // keyboard is hidden. All other keys fall through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(userNameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        maleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icons are swapped only when the choice changes, so repeated taps on the same
                // option do nothing.
                if (gender != 1) {
                    gender = 1;

                    maleImage.setImageResource(R.drawable.ic_genderselected);
                    femaleImage.setImageResource(R.drawable.ic_gendernotselected);
                }
            }
        });

        femaleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gender != 0) {
                    gender = 0;

                    femaleImage.setImageResource(R.drawable.ic_genderselected);
                    maleImage.setImageResource(R.drawable.ic_gendernotselected);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The ad views are destroyed before super.onDestroy. After it, the pending poll is removed
        // so the runnable cannot start SearchActivity from a destroyed activity.
        if (fanAdView != null) {
            fanAdView.destroy();
        }
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();

        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen abandons the attempt: the flags are reset, the poll is cancelled and
        // the dialog is closed, so the user must tap again on return. The connect call already
        // made is not undone here.
        loginInProgress = false;
        letsGoButton.setEnabled(true);

        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();

        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Only the AdMob view is resumed here, matching the pause in onPause; the FAN view has no
        // such calls in these methods.
        super.onResume();

        if (adMobView != null) {
            adMobView.resume();
        }
    }
}
