package com.garveto.ultrahd.hdmediaplayer.videoplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.util.StringHelper;
import app.ads.ui.MediaFormatter;
import app.ads.ui.MediaItem;
import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Audio player screen for a playlist passed in the intent. It plays one track at a time, advances
 * automatically, shows a banner, and may show an interstitial on back.
 */
public class MusicPlayerActivity extends AppCompatActivity {
    public MediaItem currentSong;
    public ArrayList<MediaItem> playlist = new ArrayList<>();
    public int currentIndex;

    public ImageView playButton, pauseButton;
    public TextView startTimeText, songTitleText, finalTimeText;
    public SeekBar seekBar;
    public ImageView forwardButton, rewindButton;
    public MediaPlayer mediaPlayer;
    public Handler progressHandler = new Handler();
    public double currentPosition = 0.0;
    public Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            try {
                currentPosition = (double) mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                // Split milliseconds into parts. For 3,725,000 ms the remainder after whole hours
                // is 125,000, giving minutes 2 and seconds 5, and hours is 1, so the text is
                // "01:02:05". Under one hour the hours field is dropped, so 125,000 ms shows as
                // "02:05".
                double position = currentPosition % (1000 * 60 * 60);
                int minutes = (int) ((position) / (1000 * 60));
                int seconds = (int) ((position % (1000 * 60)) / 1000);
                int hours = (int) (currentPosition / (1000 * 60 * 60));
                String time;
                if (hours > 0) {
                    time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    time = String.format("%02d:%02d", minutes, seconds);
                }
                startTimeText.setText(time);
                // Reschedules itself every 100 ms. The loop ends only when removeCallbacks clears
                // it or a call above throws, for example once mediaPlayer is null or released. The
                // catch then stops it without reposting.
                progressHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public MediaCategory interstitialAdNetwork;
    public MediaCategory bannerAdNetwork;
    public FullScreenContentCallback adMobFullScreenCallback;
    public com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback adMobLoadCallback;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitialAd;
    public InterstitialAd facebookInterstitialAd;
    public com.facebook.ads.AdView facebookBannerAd;
    public com.google.android.gms.ads.AdView adMobBannerAd;
    public PreloadAdDialog.AdDialogBuilder loadingDialog;
    public LinearLayout bannerContainer;

    public Handler adHandler;
    public Runnable adRunnable;

    @Override
    public void onBackPressed() {

        // Only a player that is currently playing is paused here, through the pause button so the
        // controls match. onDestroy releases it, so a screen that stays open (the ad wait cancelled
        // by leaving) can still play.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseButton.performClick();
        }

        /*--->>> When Ad is loaded <<<---*/
        switch (interstitialAdNetwork) {
            case FAN:
                if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                    loadingDialog = new PreloadAdDialog.AdDialogBuilder(this);
                    // The user cannot dismiss the dialog during the delay before the ad.
                    loadingDialog.cancelable = false;
                    loadingDialog.show();

                    adHandler = new Handler();
                    adRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Interstitial displayed callback
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Interstitial dismissed callback
                                    finish();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Interstitial ad is loaded and ready to be displayed
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Ad impression logged callback
                                }
                            }).build());
                            facebookInterstitialAd.show();
                        }
                    };
                    // Wait 2000 ms behind the non-cancelable dialog before showing the
                    // interstitial. The return skips super.onBackPressed, so on this path the
                    // screen closes only through finish() when the interstitial is dismissed.
                    adHandler.postDelayed(adRunnable, 2000);
                    return;
                }
                break;
            // AM does not delay. The back action proceeds right after this switch.
            case AM:
                if (adMobInterstitialAd != null) {
                    adMobInterstitialAd.show(this);
                }
                break;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audioplayeractivity);

        getSupportActionBar().setTitle("Audio Player");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*Read Preference data*/
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // A stored 0 selects FAN. Any other value, including the default 1, selects AM. The banner
        // setting below follows the same rule.
        interstitialAdNetwork = ((prefs.getInt("whichadnet_int", 1) != 0) ? MediaCategory.AM : MediaCategory.FAN);
        bannerAdNetwork = ((prefs.getInt("whichadnet_ban", 1) != 0) ? MediaCategory.AM : MediaCategory.FAN);

        /*Initialize controllers*/
        playButton = ((ImageView) this.findViewById(R.id.playy));
        pauseButton = ((ImageView) this.findViewById(R.id.pausee));
        startTimeText = ((TextView) this.findViewById(R.id.starttime));
        songTitleText = ((TextView) this.findViewById(R.id.songtitle));
        finalTimeText = ((TextView) this.findViewById(R.id.final_timing));
        seekBar = ((SeekBar) this.findViewById(R.id.music_seek));
        forwardButton = ((ImageView) this.findViewById(R.id.forward_btn));
        rewindButton = ((ImageView) this.findViewById(R.id.rewind_btn));
        bannerContainer = findViewById(R.id.banner_mplayer);

        // Seeking stays off until playback starts and the bar's range has been set.
        seekBar.setEnabled(false);
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.seekTo(100);

        Intent i = getIntent();
        // The intent must carry a non-empty FOLDER_ITEMS list and an ITEM_POSITION inside it.
        // Otherwise the get below throws and creation fails.
        playlist = ((ArrayList<MediaItem>) i.getSerializableExtra("FOLDER_ITEMS"));
        currentIndex = i.getIntExtra("ITEM_POSITION", 0);
        currentSong = playlist.get(currentIndex);

        // The total time comes from the item's stored duration, not from the player.
        finalTimeText.setText(MediaFormatter.formatDuration(currentSong.duration));

        /*Load interstitial ad*/
        switch (interstitialAdNetwork) {
            case FAN:
                String facebookInterstitialId = prefs.getString("fan_int_id", getResources().getString(R.string.fan_interstitial));

                facebookInterstitialAd = new InterstitialAd(this, facebookInterstitialId);
                facebookInterstitialAd.loadAd();

                break;
            case AM:
                /*init and load ad*/
                adMobLoadCallback = new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A null reference makes onBackPressed skip the AdMob interstitial.
                        adMobInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        adMobInterstitialAd = ad;
                        // Attach the full-screen callback as soon as the ad loads. The ad
                        // reference is then cleared when it is dismissed or fails, so it is shown
                        // at most once.
                        adMobInterstitialAd.setFullScreenContentCallback(adMobFullScreenCallback);
                    }
                };
                adMobFullScreenCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adMobInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                        adMobInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adMobInterstitialAd = null;
                    }
                };

                String adMobInterstitialId = prefs.getString("am_int_id", getResources().getString(R.string.adinterstitial));

                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, adMobInterstitialId,
                        new AdRequest.Builder().build(),
                        adMobLoadCallback);
                break;
        }

        /*prepare banner ad*/
        switch (bannerAdNetwork) {
            case FAN:
                String facebookBannerId = prefs.getString("fan_ban_id", getResources().getString(R.string.fan_banner));
                facebookBannerAd = new AdView(this, facebookBannerId, AdSize.BANNER_HEIGHT_90);

                AdListener listener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The banner is added only after it loads, so the container stays empty if
                        // loading fails.
                        bannerContainer.addView(facebookBannerAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                facebookBannerAd.loadAd(facebookBannerAd.buildLoadAdConfig().withAdListener(listener).build());
                break;
            case AM:
                int adaptiveHeight = prefs.getInt("adaptive_height", 0);
                // An adaptive_height of 0, which is also the default, means no AdMob banner is
                // created at all.
                if (adaptiveHeight != 0) {
                    bannerContainer.setMinimumHeight(adaptiveHeight);
                    /*adMob Init + add to placeholder*/
                    adMobBannerAd = new com.google.android.gms.ads.AdView(this);
                    String adMobBannerId = prefs.getString("am_ban_id", getResources().getString(R.string.adbanner));
                    adMobBannerAd.setAdUnitId(adMobBannerId);
                    bannerContainer.addView(adMobBannerAd);

                    /*-------->>> when ad is ready to load / show<<<<---------*/
                    AdRequest adRequest = new AdRequest.Builder().build();

                    DisplayMetrics displayMetrics = StringHelper.getDisplayMetrics(getWindowManager()
                            .getDefaultDisplay());
                    float adWidthPixels = displayMetrics.widthPixels;
                    float density = displayMetrics.density;
                    // Converts the screen width from pixels to dp for the adaptive size. For
                    // example, 1080 px at density 2.75 gives 392.
                    int adWidth = (int) (adWidthPixels / density);

                    adMobBannerAd.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
                    adMobBannerAd.loadAd(adRequest);
                }
                break;
        }

        /*play/pause/forward/rewind functions*/
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setEnabled(true);
                // The bar range must use the same unit as getCurrentPosition, which is
                // milliseconds, for the progress to line up.
                seekBar.setMax(currentSong.duration);

                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);

                mediaPlayer.start();

                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);

                progressHandler.postDelayed(progressUpdater, 100);
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);

                mediaPlayer.pause();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the next track's onPrepared, or playTrack failing to set its
                // source, re-enables both buttons. This keeps taps from starting another reset and
                // prepare while one is pending.
                forwardButton.setEnabled(false);
                // Wraps to the first track after the last one. With 5 items, index 4 becomes 0.
                currentIndex = ((currentIndex + 1) == playlist.size()) ? 0 : (currentIndex + 1);
                playTrack(currentIndex);
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewindButton.setEnabled(false);
                // Wraps to the last track before the first one. With 5 items, index 0 becomes 4.
                currentIndex = (currentIndex == 0) ? (playlist.size() - 1) : (currentIndex - 1);
                playTrack(currentIndex);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Holds the last position the user dragged to. It is applied once on release rather
            // than seeking on every move.
            int pendingProgress = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stop the progress loop while dragging so it does not overwrite the user's
                // position.
                progressHandler.removeCallbacks(progressUpdater);
                // A release without a move stays where the bar is.
                pendingProgress = seekBar.getProgress();
                mediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A visible pause button means playback was running before the drag, so playback
                // resumes only in that case.
                if (pauseButton.getVisibility() == View.VISIBLE) {
                    mediaPlayer.start();
                }
                mediaPlayer.seekTo(pendingProgress);
                progressHandler.postDelayed(progressUpdater, 100);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    pendingProgress = progress;
                }
                double position = progress % (1000 * 60 * 60);
                int minutes = (int) ((position) / (1000 * 60));
                int seconds = (int) ((position % (1000 * 60)) / 1000);
                int hours = (int) (progress / (1000 * 60 * 60));
                String time;
                if (hours > 0) {
                    time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    time = String.format("%02d:%02d", minutes, seconds);
                }
                startTimeText.setText(time);
            }
        });

        try {
            mediaPlayer.setDataSource(currentSong.path);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.seekTo(100);
                    configurePaint(MusicPlayerActivity.this);
                    // Reuses the play handler so playback and the progress loop start once
                    // preparation finishes.
                    playButton.performClick();
                    // Set after the first prepare so a finished track advances to the next one,
                    // wrapping at the end like the forward button.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            forwardButton.setEnabled(false);
                            currentIndex = ((currentIndex + 1) == playlist.size()) ? 0 : (currentIndex + 1);
                            playTrack(currentIndex);
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        /*adMob banner ad*/
        if (adMobBannerAd != null)
            adMobBannerAd.resume();
        // The title is refreshed each time the screen returns to the foreground.
        songTitleText.setText(currentSong.title);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // Reset before release so the player leaves any playing or preparing state first.
            mediaPlayer.reset();
            mediaPlayer.release();
        }

        /*-------->>>> FB Ads <<<<--------*/
        if (facebookBannerAd != null)
            facebookBannerAd.destroy();
        if (facebookInterstitialAd != null)
            facebookInterstitialAd.destroy();

        /*------->>>> AdMob Ads <<<<--------*/
        if (adMobBannerAd != null) {
            adMobBannerAd.destroy();
        }
        super.onDestroy();

        if (adHandler != null && adRunnable != null) {
            // Drop a pending delayed interstitial so it cannot run after the screen is gone.
            adHandler.removeCallbacks(adRunnable);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button takes the same path as back, including the player pause
                // and the interstitial.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        /*adMob banner ad*/
        if (adMobBannerAd != null)
            adMobBannerAd.pause();
        super.onPause();
        // Leaving the screen during the 2000 ms delay cancels the pending interstitial and closes
        // its dialog.
        if (adHandler != null && adRunnable != null) {
            adHandler.removeCallbacks(adRunnable);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Switches playback to the playlist entry at trackIndex, which must be within the list. Labels
     * update at once, and playback starts asynchronously once the new source is prepared.
     */
    public void playTrack(int trackIndex) {
        currentSong = playlist.get(trackIndex);
        songTitleText.setText(currentSong.title);
        finalTimeText.setText(MediaFormatter.formatDuration(currentSong.duration));
        try {
            // Reset returns the player to the idle state so a new data source can be set on the
            // same instance.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentSong.path);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.seekTo(100);
                    seekBar.setEnabled(true);
                    seekBar.setMax(currentSong.duration);
                    // Put the controls into the playing state before reusing the play handler.
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                    configurePaint(MusicPlayerActivity.this);
                    playButton.performClick();
                    forwardButton.setEnabled(true);
                    rewindButton.setEnabled(true);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            forwardButton.setEnabled(false);
                            currentIndex = ((currentIndex + 1) == playlist.size()) ? 0 : (currentIndex + 1);
                            playTrack(currentIndex);
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            forwardButton.setEnabled(true);
            rewindButton.setEnabled(true);
        } catch (SecurityException e) {
            e.printStackTrace();
            forwardButton.setEnabled(true);
            rewindButton.setEnabled(true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            forwardButton.setEnabled(true);
            rewindButton.setEnabled(true);
        } catch (IOException e) {
            e.printStackTrace();
            forwardButton.setEnabled(true);
            rewindButton.setEnabled(true);
        }

        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) currentPosition);
        progressHandler.postDelayed(progressUpdater, 100);
    }

    public static void configurePaint(MusicPlayerActivity musicPlayerActivity) {
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222, 92, 143));
    }
}
