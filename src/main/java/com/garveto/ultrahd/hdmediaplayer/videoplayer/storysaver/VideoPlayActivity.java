/*
 * Plays the video path passed in the "uri" intent extra and offers save, delete and share actions
 * from the options menu, with interstitial and banner ads around playback. onCreate reads shared
 * preferences to pick the network for each ad kind, preloads the interstitial and starts the
 * banner. Back navigation, including the up arrow routed through onOptionsItemSelected, goes
 * through onBackPressed, which tries to show the preloaded interstitial before leaving. onPause
 * stores the playback position and onResume restores it, and both onPause and onDestroy cancel the
 * delayed ad runnable and its loader dialog. The static flag FirstOptionactivity.showRecentStories
 * decides whether the main menu action saves a copy or deletes the file.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.videoplayerview.UniversalMediaController;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.videoplayerview.UniversalVideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VideoPlayActivity extends AppCompatActivity {

    /**
     * Raw string from the "uri" extra; save and delete parse it as a Uri and take its path, while
     * sharing uses the string directly as a file path.
     */
    public String videoUri;
    public UniversalVideoView videoView;
    public UniversalMediaController mediaController;
    /**
     * Set only by the completion listener and reset only in onCreate, so once the video ends
     * onResume no longer restarts it.
     */
    public boolean completed;
    /**
     * Position captured in onPause and sought back to in onResume; it starts at 0, so the first
     * onResume after onCreate seeks to the beginning.
     */
    public int savedPosition;
    public LinearLayout bannerContainer;
    public AdView fanBannerView;
    public com.google.android.gms.ads.AdView adMobBanner;

    public InterstitialAdLoadCallback interstitialLoadCallback;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public InterstitialAd fanInterstitial;
    public FullScreenContentCallback interstitialCallback;
    /**
     * Chosen once in onCreate from preferences; it decides which interstitial field onBackPressed
     * consults.
     */
    public MediaCategory interstitialNetwork;
    public MediaCategory bannerNetwork;


    /**
     * The handler, runnable and loader are created only on the FAN back path; they are kept as
     * fields so onPause and onDestroy can cancel the pending show and dismiss the dialog.
     */
    public Handler handler;
    public Runnable delayedRunnable;
    public PreloadAdDialog.AdDialogBuilder loader;

    @Override
    public void onBackPressed() {
        // With a loaded FAN ad, leaving is deferred until the ad is dismissed; with AM the ad is
        // shown and the activity still goes back at once through super.onBackPressed; in all other
        // cases it simply goes back.
        switch (interstitialNetwork) {

            case FAN: {
                if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                    // Ad was loaded, set a delay to show the interstitial
                    loader = new PreloadAdDialog.AdDialogBuilder(VideoPlayActivity.this);
                    // Not cancelable, so the waiting dialog stays up for the whole 2000 ms delay
                    // before the ad appears.
                    loader.cancelable = false;
                    loader.show();

                    handler = new Handler();
                    delayedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (loader != null)
                                loader.dismiss();
                            // The ad is loaded again with a listener attached so that dismissing
                            // it calls finish, which is how this path eventually closes the
                            // activity; the other callbacks do nothing.
                            fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    finish();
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
                    handler.postDelayed(delayedRunnable, 2000);
                    // Returning skips super.onBackPressed, keeping the activity open until the
                    // dismissal callback finishes it.
                    return;
                }
            }
            break;

            case AM: {
                // The reference is null until a load succeeds and is cleared again by every
                // full-screen callback, so a given ad is shown at most once; with or without it,
                // execution continues to super.onBackPressed.
                if (admobInterstitial != null)
                    admobInterstitial.show(this);

            }
            break;

        }
        super.onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Status Saver");
        }


        // A stored 0 selects FAN and any other value selects AM; with nothing stored the default 1
        // selects AM.
        int prefIntNet = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("whichadnet_int", 1);
        this.interstitialNetwork = (prefIntNet != 0 ? MediaCategory.AM : MediaCategory.FAN);

        // The banner choice is read separately, so whichadnet_int 0 with whichadnet_ban 1 gives a
        // FAN interstitial alongside an AM banner.
        int prefBanNet = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("whichadnet_ban", 1);
        this.bannerNetwork = (prefBanNet != 0 ? MediaCategory.AM : MediaCategory.FAN);


        bannerContainer = findViewById(R.id.fabbancontainer);
        savedPosition = 0;
        completed = false;

        videoUri = getIntent().getStringExtra("uri");
        videoView = findViewById(R.id.myvideo);
        mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoUri);
        // Playback starts here, and the onResume that follows seeks to savedPosition 0 and starts
        // again.
        videoView.start();


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                completed = true;
            }
        });

        videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
        });

        switch (interstitialNetwork) {

            case FAN:

                // Each ad unit id comes from preferences under its own key and falls back to a
                // string resource when none is stored.
                String fanIntId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fan_int_id", getResources().getString(R.string.fan_interstitial));

                fanInterstitial = new InterstitialAd(this, fanIntId);
                // Preloading here lets isAdLoaded already be true by the time the user presses
                // back.
                fanInterstitial.loadAd();

                break;

            case AM:

                // Both callbacks are assigned before load is called below, so interstitialCallback
                // is already set when onAdLoaded attaches it to the new ad.
                interstitialLoadCallback = new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        admobInterstitial = interstitialAd;
                        admobInterstitial.setFullScreenContentCallback(interstitialCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admobInterstitial = null;
                    }
                };

                // Failing to show, showing and dismissal all drop the reference, and load is
                // called only in onCreate, so no second AM interstitial is requested during this
                // activity.
                interstitialCallback = new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        admobInterstitial = null;
                    }

                };

                String amIntId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("am_int_id", getResources().getString(R.string.adinterstitial));
                AdRequest.Builder builder = new AdRequest.Builder();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, amIntId, builder.build(), interstitialLoadCallback);
                break;
        }


        switch (bannerNetwork) {

            case FAN:

                String fanBanId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fan_ban_id", getResources().getString(R.string.fan_banner));

                fanBannerView = new AdView(this, fanBanId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The FAN banner joins bannerContainer only once it has loaded, so the
                        // container stays empty if loading fails.
                        bannerContainer.addView(fanBannerView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                fanBannerView.loadAd(fanBannerView.buildLoadAdConfig().withAdListener(adListener).build());

                break;


            case AM:


               String amBanId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("am_ban_id", getResources().getString(R.string.adbanner));
               adMobBanner = new com.google.android.gms.ads.AdView(this);
                adMobBanner.setAdUnitId(amBanId);
               // Unlike the FAN banner, the AM banner is added to the container before its size is
               // set and before it loads.
               bannerContainer.addView(adMobBanner);


              AdRequest.Builder builder1 = new AdRequest.Builder();
               AdRequest adRequest = builder1.build();

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Dividing pixels by density gives dp; for example 1080 px at density 2.625 gives
                // 411.4, truncated to 411, so the anchored adaptive banner spans the full screen
                // width.
                int width = (int) (displayMetrics.widthPixels / displayMetrics.density);
                adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width));

              adMobBanner.loadAd(adRequest);

                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (FirstOptionactivity.showRecentStories) {
            // Index 1 is the second item of menu_gallery; it shows Save while recent statuses are
            // listed and Delete otherwise, matching the branch menu_item_save takes.
            menu.getItem(1).setIcon(R.drawable.saved_icon);
            menu.getItem(1).setTitle("Save");
        } else {
            menu.getItem(1).setIcon(R.drawable.trash);
            menu.getItem(1).setTitle("Delete");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch falls through to return true, including item ids with no case.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            break;
            case R.id.menu_item_save: {
                if (FirstOptionactivity.showRecentStories) {
                    try {
                        // The file copied is the path part of the parsed Uri; this catch only
                        // covers errors raised while starting the task, and copy failures are
                        // reported later by onPostExecute.
                        new SaveVideoTask().execute(new File(Uri.parse(videoUri).getPath()));
                    } catch (Exception e) {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Are you sure want to Delete?");
                    builder.setPositiveButton("yes",
                                              new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface dialog, int id) {
                                                      // The canonical file resolves the path before
                                                      // deletion; finish runs whether the delete succeeds
                                                      // or canonicalisation throws an IOException.
                                                      String path = Uri.parse(videoUri).getPath();
                                                      File fdelete = new File(path);
                                                      try {
                                                          File file = fdelete.getCanonicalFile();
                                                          file.delete();
                                                      } catch (IOException e) {
                                                          e.printStackTrace();
                                                      }
                                                      finish();
                                                  }
                                              });
                    builder.setNegativeButton(
                            "No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
            break;

            case R.id.menu_item_imgshare: {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                // getUriForFile needs the provider authority, here the package name plus
                // ".provider", and a file under a path that provider exposes; otherwise it throws
                // IllegalArgumentException.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(videoUri)));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download SX Video Player app with Gallery, Live Video Call & Status Saver in one app at:\n" + "https://play.google.com/store/apps/details?id=" + "com.garveto.ultrahd.hdmediaplayer.videoplayer");
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
            break;

            case R.id.menu_item_imgsharestory: {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(videoUri)));
                // Restricting the intent to one package skips the chooser; if that app is absent,
                // startActivity throws ActivityNotFoundException and a toast appears instead.
                shareIntent.setPackage("com.whatsapp");
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
            break;

        }
        return true;
    }


    /**
     * Copies the video off the main thread and reports a status string; the result is typed
     * Object, but doInBackground only ever returns "Done", "Not done" or "Error".
     */
    public class SaveVideoTask extends AsyncTask<File, Void, Object> {
        public void onProgressUpdate(Void... progress) {
        }

        public void onPostExecute(Object result) {
            String string = (String) result;
            // Only "Done" counts as success; "Not done" and "Error" both show the failure toast.
            Toast.makeText(getApplicationContext(), "Done".equals(string) ? "Saved Successfully" : "Something went wrong", Toast.LENGTH_SHORT).show();
        }

        public void onPreExecute() {
        }

        public Object doInBackground(File... files) {
            Object obj;
            File originalFileSelectedByTheUser = files[0];
            // Copies go to a folder at the top of external storage, which is created along with
            // any missing parents on the first save.
            File saveDir = new File(Environment.getExternalStorageDirectory() + "/Status Saver RDS");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // The timestamp has 14 digits, down to the second, so the file is named VID_ plus
            // those digits plus .mp4; two saves within the same second use the same name, and the
            // later one overwrites the earlier.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            Log.d("Name", currentDateandTime);
            File destinationFile = new File(saveDir, "VID_" + currentDateandTime + ".mp4");
            try {
                if (originalFileSelectedByTheUser.exists()) {
                    InputStream in = new FileInputStream(originalFileSelectedByTheUser);
                    OutputStream out = new FileOutputStream(destinationFile);
                    // Copies 1024 bytes at a time until read returns -1 at the end of the stream;
                    // the len <= 0 test also stops on a zero-length read.
                    byte[] buf = new byte[1024];
                    while (true) {
                        int len = in.read(buf);
                        if (len <= 0) {
                            break;
                        }
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                    obj = "Done";
                    return obj;


                }
                // Reached only when the source file is missing, which yields "Not done" rather
                // than "Error".
                Log.d("ss", "originalFileSelectedByTheUser does not exist");
                obj = "Not done";
                return obj;

            } catch (IOException e) {
                // An IOException from opening, reading, writing or closing turns the result into
                // "Error".
                e.printStackTrace();
                obj = "Error";
            }
            return obj;
        }
    }


    @Override
    public void onPause() {

        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
        // The position is captured before the video pauses, so onResume can seek back to exactly
        // where playback stopped.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
        // Cancelling the pending runnable keeps the FAN interstitial from being loaded and shown
        // after the activity has left the foreground, and the loader dialog is dismissed with it.
        if (handler != null && delayedRunnable != null)
            handler.removeCallbacks(delayedRunnable);
        if (loader != null)
            loader.dismiss();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        // A video that has finished stays stopped; otherwise playback resumes from savedPosition.
        if (!completed) {
            videoView.seekTo(savedPosition);
            videoView.start();
        }

    }

    @Override
    public void onDestroy() {
        // Only the ad objects for the chosen networks were created, so the null checks skip the
        // others.
        if (fanBannerView != null) {
            fanBannerView.destroy();
        }

        if (adMobBanner != null) {
            adMobBanner.destroy();
        }

        if (fanInterstitial != null) {
            fanInterstitial.destroy();
        }

        super.onDestroy();
        // Repeats the onPause cleanup of the delayed ad runnable and loader dialog.
        if (handler != null && delayedRunnable != null)
            handler.removeCallbacks(delayedRunnable);
        if (loader != null)
            loader.dismiss();
    }
}
