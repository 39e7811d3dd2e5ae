/*
 * Shows status images full screen in a pager, taking the list from StatusFileRepository.instance:
 * status image URIs when FirstOptionactivity.showRecentStories is true, saved image URIs when
 * false. The same flag turns the second menu item into Save, which copies the current image into a
 * folder on a background task, or Delete, which asks for confirmation, deletes the file and closes
 * the screen. The share items pass the current page's file through a FileProvider URI. An
 * interstitial from the network picked by "whichadnet_int" is loaded during onCreate and shown
 * when the user goes back.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;
import statussaver.StatusFileRepository;
import statussaver.ImagePagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ImageStatusActivity extends AppCompatActivity {

    /**
     * Indexed by viewPager.getCurrentItem() in every menu action, so those actions assume the
     * pager position is inside this list.
     */
    public List<Uri> mediaUris;
    public ViewPager viewPager;
    public MediaCategory interstitialNetwork;
    /**
     * Set only by the load callback and cleared by every outcome of showing it, so a non-null
     * value means a loaded, unshown ad.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd amInterstitial;
    public InterstitialAd fanInterstitial;
    public FullScreenContentCallback amFullScreenCallback;
    public com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback amLoadCallback;
    public PreloadAdDialog.AdDialogBuilder interstitialHelper;
    public Handler handler;
    public Runnable delayedRunnable;

    @Override
    public void onBackPressed() {
        // With a loaded FAN ad, back shows a two-second dialog, then the ad, and finishes only
        // when the ad is dismissed; with AM the ad is shown and the activity closes at once
        // underneath it.
        switch (interstitialNetwork) {
            case FAN:
                if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                    interstitialHelper = new PreloadAdDialog.AdDialogBuilder(ImageStatusActivity.this);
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
                            };
                            fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(listener).build());
                            fanInterstitial.show();
                        }
                    };
                    handler.postDelayed(delayedRunnable, 2000);
                    // Returning here skips super.onBackPressed so the activity stays open until
                    // onInterstitialDismissed calls finish().
                    return;
                }
                break;
            case AM:
                if (amInterstitial != null) {
                    amInterstitial.show(this);
                }
                break;
            default:
                break;
        }
        // Reached when no FAN ad is ready, after the AM branch, or for any other value, giving
        // normal back behaviour.
        super.onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phtos);
        if (this.getSupportActionBar() != null) {

            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle("Status Saver");
        }

        int prefIntNet;
        prefIntNet = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("whichadnet_int", 1);
        if (prefIntNet == 0) {
            interstitialNetwork = MediaCategory.FAN;
        } else {
            interstitialNetwork = MediaCategory.AM;
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager_gallery);


        // The flag is read once here, so changing it later does not swap the list of an open
        // screen.
        mediaUris = (FirstOptionactivity.showRecentStories ? StatusFileRepository.instance.getStatusImageUris() : StatusFileRepository.instance.getSavedImageUris());

        // The adapter receives only the fragment manager; this list is not passed to it.
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        // getExtras() is used without a check, so the starting Intent must carry extras; a missing
        // "position" key gives page 0.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("position"));

        switch (interstitialNetwork) {
            case FAN:
                String fanIntId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fan_int_id", getResources().getString(R.string.fan_interstitial));
                fanInterstitial = new InterstitialAd(this, fanIntId);
                // Loading starts on open so an ad is likely ready by the time back is pressed.
                fanInterstitial.loadAd();

                break;
            case AM:
                // onAdFailedToLoad runs on load failure and clears the reference. onAdLoaded runs
                // on success, stores the ad and attaches the full-screen callback.
                amLoadCallback = new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                        amInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        amInterstitial = interstitialAd;
                        // The callback field is read when the load finishes, so this picks up the
                        // object assigned further down in onCreate.
                        amInterstitial.setFullScreenContentCallback(amFullScreenCallback);
                    }
                };

                amFullScreenCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // All three outcomes clear the reference, so an ad is shown at most once
                        // and later back presses skip the AM ad.
                        amInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        amInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        amInterstitial = null;
                    }
                };

                // The unit id comes from the "am_int_id" preference, falling back to the string
                // resource.
                String amIntId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("am_int_id", getResources().getString(R.string.adinterstitial));
                AdRequest.Builder adRequestBuilderInt = new AdRequest.Builder();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, amIntId, adRequestBuilderInt.build(), amLoadCallback);

                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_item_save:
                // Save applies only to the recent list; the saved list gets Delete instead,
                // matching the menu set up in onPrepareOptionsMenu.
                if (FirstOptionactivity.showRecentStories) {
                    try {
                        SaveImageTask ms = new SaveImageTask();
                        // The URI path is parsed and reduced to a path again before making the
                        // File; any exception, such as a bad index, shows the failure toast.
                        ms.execute(new File(Uri.parse(mediaUris.get(viewPager.getCurrentItem()).getPath()).getPath()));
                    } catch (Exception e) {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Are you sure want to Delete?");

                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The file is chosen when Yes is clicked, using the page shown at that
                            // moment.
                            String path = mediaUris.get(viewPager.getCurrentItem()).getPath();

                            File file = new File(path);
                            try {
                                // The canonical form resolves relative parts and links; the delete
                                // result is ignored, and if canonicalization throws nothing is
                                // deleted, but finish() still runs.
                                file.getCanonicalFile().delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            finish();
                        }
                    };
                    builder.setPositiveButton("yes", positiveListener);

                    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    };
                    builder.setNegativeButton("No", negativeListener);
                    builder.create().show();
                }
                break;
            case R.id.menu_item_imgshare:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The authority is the package name plus ".provider", which must match a provider
                // declared for the app with a path covering this file.
                Uri uri = FileProvider.getUriForFile(
                        this,
                        getPackageName() + ".provider",//My provider authorities
                        new File(mediaUris.get(viewPager.getCurrentItem()).getPath()));
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, "Download SX Video Player app with Gallery, Live Video Call & Status Saver in one app at:\n" + "https://play.google.com/store/apps/details?id=" + "com.garveto.ultrahd.hdmediaplayer.videoplayer");
                startActivity(Intent.createChooser(share, "Share Image"));
                break;
            case R.id.menu_item_imgsharestory:
                Intent share1 = new Intent(Intent.ACTION_SEND);
                share1.setType("image/jpeg");
                // setPackage limits the send to one app; if it is absent startActivity throws
                // ActivityNotFoundException, handled below with a toast.
                share1.setPackage("com.whatsapp");
                Uri uri1 = FileProvider.getUriForFile(
                        this,
                        getPackageName() + ".provider",//My provider authorities
                        new File(mediaUris.get(viewPager.getCurrentItem()).getPath()));
                share1.putExtra(Intent.EXTRA_STREAM, uri1);

                try {
                    startActivity(share1);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                break;

        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    @Override
    public void onDestroy() {
        if (fanInterstitial != null)
            fanInterstitial.destroy();
        super.onDestroy();
        if (handler != null && delayedRunnable != null)
            handler.removeCallbacks(delayedRunnable);
        if (interstitialHelper != null)
            interstitialHelper.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null && delayedRunnable != null)
            handler.removeCallbacks(delayedRunnable);
        if (interstitialHelper != null)
            interstitialHelper.dismiss();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (FirstOptionactivity.showRecentStories) {
            // Index 1 assumes menu_gallery has at least two items and that the second is the save
            // item; only its icon and title change, since the click is handled by id.
            menu.getItem(1).setIcon(R.drawable.ic_save_white_24dp);
            menu.getItem(1).setTitle("Save");
        } else {
            menu.getItem(1).setIcon(R.drawable.trashcan);
            menu.getItem(1).setTitle("Delete");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * doInBackground runs off the main thread, and its string result is passed to onPostExecute on
     * the main thread to choose the toast.
     */
    public class SaveImageTask extends AsyncTask<File, Void, String> {
        @Override
        public void onPreExecute() {
        }

        // Copies the selected status image into the "Status Saver RDS" folder
        @Override
        public String doInBackground(File... orignalFile) {
            String result = "";
            // Only the first file passed to execute is copied.
            File originalFileSelectedByTheUser = orignalFile[0];

            // The folder sits under the external storage root; the result of mkdirs is not
            // checked, so a failure shows up later as an IOException.
            File file = new File(android.os.Environment.getExternalStorageDirectory().getPath() + "/Status Saver RDS");
            if (!file.exists()) {
                file.mkdirs();
            }

            Date c = Calendar.getInstance().getTime();
            // The name has one-second resolution, so two saves within the same second get the same
            // output file name.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String name = df.format(c);
            Log.d("Name", name);
            File output = new File(file, "IMG_" + name + ".jpg");

            InputStream in = null;
            OutputStream out = null;

            try {
                if (originalFileSelectedByTheUser.exists()) {

                    in = new FileInputStream(originalFileSelectedByTheUser);
                    out = new FileOutputStream(output);

                    // Copies in 1024-byte chunks; the loop stops once read returns -1 at end of
                    // file.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    in.close();

                    out.close();

                    // "Done" is the only value onPostExecute treats as success; "Not done" and
                    // "Error" both give the failure toast.
                    result = "Done";

                    return result;
                } else {
                    result = "Not done";
                    Log.d("ss", "originalFileSelectedByTheUser does not exist");
                }


            } catch (IOException e) {
                e.printStackTrace();
                result = "Error";
            }


            return result;
        }

        @Override
        public void onPostExecute(String result) {
            Toast.makeText(ImageStatusActivity.this, "Done".equals(result) ? "Saved Successfully" : "Something went wrong", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

}
