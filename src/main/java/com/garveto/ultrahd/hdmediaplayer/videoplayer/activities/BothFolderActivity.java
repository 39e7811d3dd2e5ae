/*
 * Groups the device's video or audio files into folders and lists those folders. The MEDIA_TYPE
 * extra chooses which kind, with video as the default. onResume calls refreshFolders, which sets
 * the title and runs a MediaStore query; the query stores the cursor and its row count, and then
 * loadFolders reads every row into two parallel lists, folders and folderFiles, that share
 * indices. Tapping a folder opens Activity_VideoList or Activity_MusicList with that folder's
 * files under request code 1002, and a RESULT_OK back from that screen triggers a requery. The
 * whichadnet_int preference chooses whether a tap goes through a delayed Facebook interstitial or
 * opens the folder at once alongside an AdMob interstitial.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.ads.ui.FolderInfo;
import app.ads.ui.FolderPropertiesDialog;
import app.ads.ui.MediaCategory;
import app.ads.ui.MediaFormatter;
import app.ads.ui.MediaItem;
import app.ads.ui.PreloadAdDialog;
import app.ui.folder.FolderListAdapter;
import app.ads.ui.listeners.FolderPopupMenuListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;

public class BothFolderActivity extends AppCompatActivity {
    /**
     * Cursor from the latest query. It is managed by the activity, and the next query unmanages
     * and closes it before replacing it.
     */
    public Cursor cursor;
    /**
     * Folders in first-seen order. Index i here matches index i in folderFiles and the row
     * position in the list, which the click and long-click handlers rely on.
     */
    public ArrayList<FolderInfo> folders;
    /**
     * Holds the row count of the latest media cursor.
     */
    public int mediaCount;
    public FolderListAdapter folderAdapter;
    public ListView listView;
    /**
     * Value of the MEDIA_TYPE extra. The code tests it with contains("video") or
     * contains("audio"), and refreshFolders and loadFolders treat anything without "video" as
     * audio.
     */
    public String mediaType;
    /**
     * Per-folder file lists, parallel to folders; each inner list is sent whole as FOLDER_ITEMS
     * when its folder is opened.
     */
    public ArrayList<ArrayList<MediaItem>> folderFiles = new ArrayList<>();
    /**
     * First visible row, saved in onPause and before a requery, and restored by loadFolders after
     * the adapter is rebuilt.
     */
    public int savedScrollPosition = 0;
    public Bundle extras;
    /**
     * The handler and the pending AdDelayTask are kept so that onPause and onDestroy can cancel a
     * tap that is still inside its 2000 ms delay.
     */
    public Handler handler;
    public Runnable pendingAdRunnable;
    /**
     * Non-cancelable loading dialog shown during the ad delay; AdDelayTask dismisses it, and so do
     * onPause and onDestroy.
     */
    public PreloadAdDialog.AdDialogBuilder adLoader;
    /**
     * FAN when the whichadnet_int preference is 0, otherwise AM; it selects the branch in
     * FolderClickListener.onItemClick.
     */
    public MediaCategory adNetwork;

    /**
     * Handles folder taps. Each path ends by starting the tapped folder's list screen for request
     * 1002, either at once or after the interstitial is dismissed.
     */
    public class FolderClickListener implements AdapterView.OnItemClickListener {
        public final BothFolderActivity folderActivity;

        /**
         * Runs 2000 ms after a tap. It closes the loading dialog, loads the interstitial with a
         * listener that opens the folder only once the ad is dismissed, and shows it.
         */
        public class AdDelayTask implements Runnable {
            public final int position;
            public final FolderClickListener clickListener;

            public class AdDismissListener implements InterstitialAdListener {
                public final AdDelayTask delayTask;

                public AdDismissListener(AdDelayTask adDelayTask)
                {
                    this.delayTask = adDelayTask;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Starts loading another interstitial before opening the folder, so isAdLoaded
                    // can be true on a later tap.
                    MainDIRActivity.fanInterstitial.loadAd();

                    // position was captured at tap time, but the folders and folderFiles lists are
                    // read now, at dismissal.
                    final FolderInfo folder = delayTask.clickListener.folderActivity.folders.get(position);
                    Intent intent = new Intent(delayTask.clickListener.folderActivity, Activity_VideoList.class);
                    if (delayTask.clickListener.folderActivity.mediaType.contains("audio")) {
                        intent = new Intent(delayTask.clickListener.folderActivity, Activity_MusicList.class);
                    }
                    intent.putExtra("FOLDER_NAME", folder.name);
                    intent.putExtra("FOLDER_PATH", folder.path);
                    intent.putExtra("FOLDER_ITEMS", delayTask.clickListener.folderActivity.folderFiles.get(this.delayTask.position));
                    delayTask.clickListener.folderActivity.startActivityForResult(intent, 1002);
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            }

            public AdDelayTask(FolderClickListener clickListener, int i) {
                this.clickListener = clickListener;
                this.position = i;
            }

            @Override
            public void run() {

                // The loading dialog is closed before the ad is requested and shown.
                if (clickListener.folderActivity.adLoader != null) {
                    clickListener.folderActivity.adLoader.dismiss();
                }

                // The load config carries AdDismissListener, so the ad's dismissal opens the
                // folder; show is called straight after the load call.
                MainDIRActivity.fanInterstitial.loadAd(MainDIRActivity.fanInterstitial.buildLoadAdConfig().withAdListener(new AdDismissListener(this)).build());
                MainDIRActivity.fanInterstitial.show();
            }
        }

        public FolderClickListener(BothFolderActivity activity) {
            this.folderActivity = activity;
        }

        @Override
        public void onItemClick(AdapterView adapterView, View view, int i, long j) {
            FolderInfo folder2;
            Intent intent;
            // Every branch starts the folder screen right away, except the FAN branch with an ad
            // already loaded, which hands the launch to AdDismissListener.
            switch (folderActivity.adNetwork)
            {
                case FAN:
                    // The tap waits only when an interstitial is already loaded; otherwise the
                    // folder opens at once with no ad.
                    if (MainDIRActivity.fanInterstitial != null && MainDIRActivity.fanInterstitial.isAdLoaded())
                    {
                        folderActivity.adLoader = new PreloadAdDialog.AdDialogBuilder(folderActivity);
                        folderActivity.adLoader.cancelable = false;
                        folderActivity.adLoader.show();

                        folderActivity.handler = new Handler();
                        // The task holds this listener and the tapped index, and it is stored on
                        // the activity so that the pause and destroy handlers can remove it.
                        folderActivity.pendingAdRunnable = new AdDelayTask(this, i);
                        folderActivity.handler.postDelayed(folderActivity.pendingAdRunnable, 2000);
                    }
                    else
                    {
                        folder2 = folderActivity.folders.get(i);
                        intent = new Intent(folderActivity, Activity_VideoList.class);
                        if (folderActivity.mediaType.contains("audio")) {
                            intent = new Intent(folderActivity, Activity_MusicList.class);
                        }
                        intent.putExtra("FOLDER_NAME", folder2.name);
                        intent.putExtra("FOLDER_PATH", folder2.path);
                        intent.putExtra("FOLDER_ITEMS", folderActivity.folderFiles.get(i));
                        folderActivity.startActivityForResult(intent, 1002);
                    }
                    return;

                // The folder screen is started first and the AdMob interstitial, when
                // MainDIRActivity.mAdmobInterstitial is not null, is shown straight after; nothing
                // waits for the ad.
                case AM:

                    FolderInfo folder = folderActivity.folders.get(i);
                    Intent intent2 = new Intent(folderActivity, Activity_VideoList.class);
                    if (folderActivity.mediaType.contains("audio")) {
                        intent2 = new Intent(folderActivity, Activity_MusicList.class);
                    }
                    intent2.putExtra("FOLDER_NAME", folder.name);
                    intent2.putExtra("FOLDER_PATH", folder.path);
                    intent2.putExtra("FOLDER_ITEMS", folderActivity.folderFiles.get(i));
                    folderActivity.startActivityForResult(intent2, 1002);
                    InterstitialAd admobInterstitial = MainDIRActivity.mAdmobInterstitial;
                    if (admobInterstitial != null) {
                        admobInterstitial.show(folderActivity);
                        return;
                    }
                    return;

                // Same launch as the FAN branch when no ad is loaded.
                default:

                    folder2 = folderActivity.folders.get(i);
                    intent = new Intent(folderActivity, Activity_VideoList.class);
                    if (folderActivity.mediaType.contains("audio")) {
                        intent = new Intent(folderActivity, Activity_MusicList.class);
                    }
                    intent.putExtra("FOLDER_NAME", folder2.name);
                    intent.putExtra("FOLDER_PATH", folder2.path);
                    intent.putExtra("FOLDER_ITEMS", folderActivity.folderFiles.get(i));
                    folderActivity.startActivityForResult(intent, 1002);
                    return;
            }
        }
    }

    public AdapterView.OnItemClickListener itemClickListener = new FolderClickListener(this);

    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            showFolderMenu(BothFolderActivity.this, view, position);
            return true;
        }
    };

    /**
     * Row i indexes folders, so the menu acts on the folder shown in that row; its choices go to
     * FolderPopupMenuListener with the folder and i.
     */
    public static void showFolderMenu(BothFolderActivity activity, View view, int i) {

        ListPopupWindow popup = new MediaFormatter().createPopupMenu(activity, view);

        FolderInfo folder = activity.folders.get(i);
        popup.setOnItemClickListener(new FolderPopupMenuListener(activity, folder, i, popup));
        popup.show();
    }

    /**
     * Only constructs FolderPropertiesDialog with this activity and the folder; the reference is
     * not kept.
     */
    public void showFolderDetails(FolderInfo folder) {
        new FolderPropertiesDialog(this, folder);
    }

    // Groups the cursor's media files by their parent folder
    public final void loadFolders() {
        // Both lists are rebuilt on every call. The cursor is read forward from its current
        // position, so it must be a fresh one from queryVideoFiles or queryAudioFiles.
        this.folderFiles = new ArrayList<>();
        this.folders = new ArrayList<>();


        if (cursor != null && mediaCount > 0) {
            // i counts the folders created so far, which is also the index of the next new
            // folderFiles entry.
            int i = 0;

        boolean found = false;

            while (this.cursor.moveToNext()) {
                FolderInfo folder = new FolderInfo();
                MediaItem item = new MediaItem();
                String dataString = "";
                String titleString = "";
                int idInt = 0;
                long sizeLong = 0;

                // The column constants follow mediaType, and anything not containing video is read
                // with the audio constants.
                if (mediaType.contains("video"))
                {
                    dataString = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    titleString = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    idInt = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    sizeLong = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                }
                else
                {
                    dataString = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    titleString = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    idInt = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    sizeLong = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                }

                item.size = sizeLong;
                // Duration is read by its literal column name, which both projections request.
                item.duration = cursor.getInt(cursor.getColumnIndex("duration"));

                item.title = titleString;
                item.path = dataString;

                // The folder path is the file path with "/" plus the display name removed, e.g.
                // /sdcard/Movies/a.mp4 with name a.mp4 gives /sdcard/Movies. replace removes every
                // occurrence, not only the last one.
                String spath = dataString;
                String tt = "/" + titleString;
                spath = spath.replace(tt, "");
                folder.path = spath;
                item.parentPath = folder.path;

                // The folder name is the text after the last slash, e.g. Movies from
                // /sdcard/Movies. With no slash, lastIndexOf gives -1, plus 1 gives 0, and the
                // whole path is used.
                int nameStart = folder.path.lastIndexOf("/");
                nameStart += 1;
                spath = folder.path.substring(nameStart);

                folder.name = spath;
                // Each item's displayName is its folder name, not its file name; the list screens
                // read it from their first item.
                item.displayName = spath;

                // A linear search over the folders seen so far. matchIndex tracks the matching
                // index in the parallel folderFiles list.
                Iterator<FolderInfo> it = this.folders.iterator();
                int matchIndex = 0;
                found = false;

                while (true) {
                    if (it.hasNext()) {
                        FolderInfo fold = it.next();
                        // Folders match only on the exact path string.
                        if (fold.path.equals(folder.path)) {
                            found = true;
                            // An existing folder's totals grow by this file, and the FolderInfo
                            // built from this row is dropped.
                            fold.fileCount++;
                            fold.size += item.size;
                            fold.duration += item.duration;
                            this.folderFiles.get(matchIndex).add(item);
                            break;
                        }
                        matchIndex ++;
                        continue;
                    }
                    break;
                }
                // A new folder's file list is appended at index i, which equals folders.size()
                // before the add, so both lists stay aligned. E.g. files in A, B, A give folders
                // [A, B] and folderFiles [[a1, a2], [b1]].
                if (!found) {
                    this.folderFiles.add(new ArrayList<MediaItem>());
                    this.folderFiles.get(i).add(item);
                    i++;

                    folder.size += item.size;
                    folder.duration += item.duration;
                    this.folders.add(folder);
                }
            }
        }

        ArrayList<FolderInfo> arrayList = this.folders;
        if (arrayList == null || arrayList.size() <= 0) {
            // With no folders, whether from a null cursor or zero rows, the list is hidden, the
            // empty message is shown and no listeners are set.
            this.listView.setVisibility(View.GONE);
            findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
            return;
        }

        findViewById(R.id.empty_message).setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.folderAdapter = new FolderListAdapter(this, R.layout.folder_list_item, this.folders, this.mediaType, this.folderFiles);
        this.listView.setAdapter(this.folderAdapter);

        // The saved row is restored only when it is above 0 and below the new folder count, e.g. 5
        // with 4 folders is skipped.
        if (this.savedScrollPosition > 0 && this.savedScrollPosition < this.folders.size()) {
            this.listView.setSelection(this.savedScrollPosition);

        }

        this.listView.setOnItemClickListener(itemClickListener);
        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
    }

    @Override
    public void onBackPressed() {
        finish();

        BackNavigation.onBack();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bothfolder);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The default of 1 means AM when the key was never written; only 0 selects FAN.
        int prefIntNet = pref.getInt("whichadnet_int", 1);

        adNetwork = MediaCategory.AM;

        if (prefIntNet==0)
            adNetwork = MediaCategory.FAN;

    getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getInt("SNOW_DENSITY", 0);

    // The intent must carry extras, since MEDIA_TYPE is read from them with no null check.
    this.extras = getIntent().getExtras();

        this.mediaType = this.extras.getString("MEDIA_TYPE", "video");
    // No query happens here; the refreshFolders call in onResume fills the list after onCreate.
    this.listView = (ListView)findViewById(R.id.folderListView);
    }

    /**
     * The title and the query both follow mediaType, and the whole load runs synchronously on the
     * calling thread.
     */
    public void refreshFolders() {

        if (this.mediaType.contains("video")) {

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Video Folders");
            }
            queryVideoFiles();
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Audio Folders");
            }
            queryAudioFiles();
        }

    }

    public final void queryAudioFiles() {
        System.gc();
        // The previous query's cursor, already read into the lists, is unmanaged and closed.
        if (this.cursor != null) {
            stopManagingCursor(this.cursor);
            this.cursor.close();
        }
        // managedQuery ties the new cursor to the activity. Only _id, _data, the display name,
        // _size and duration are fetched, which are the columns loadFolders reads.
        this.cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", MediaStore.Audio.Media.DISPLAY_NAME, "_size", "duration"}, null, null, null);

        // A count of 0 makes loadFolders skip the cursor and show the empty message.
        this.mediaCount = this.cursor.getCount();

        loadFolders();
    }

    /**
     * Same steps as queryAudioFiles, run against the video table.
     */
    public final void queryVideoFiles() {
        System.gc();
        if (this.cursor != null) {
            stopManagingCursor(this.cursor);
            this.cursor.close();
        }
        this.cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", MediaStore.Video.Media.DISPLAY_NAME, "_size", "duration"}, null, null, null);

        this.mediaCount = this.cursor.getCount();

        loadFolders();

    }


    /**
     * Returns true below API 23 or when the write permission is already held; otherwise it
     * requests the permission and returns false, so the caller must not go on right away.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asks for the write permission it checks, with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        return false;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every folder screen is launched with request code 1002. RESULT_OK comes back, for
        // instance, from a list screen whose folder was empty; the first visible row is saved
        // before the requery so that loadFolders can restore it.
        if(requestCode == 1002) {

            if (resultCode == RESULT_OK)
            {

                this.savedScrollPosition = this.listView.getFirstVisiblePosition();

                if (this.mediaType.contains("video")) {
                    queryVideoFiles();
                } else {
                    queryAudioFiles();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.fldr_activity_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a tap still inside its 2000 ms delay, so AdDelayTask does not run after the
        // activity is destroyed.
        if (!(handler == null || pendingAdRunnable == null)) {
            this.handler.removeCallbacks(this.pendingAdRunnable);
        }
        if (adLoader != null) {
            this.adLoader.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_refresh:

                // Requeries at once and confirms with a toast.
                refreshFolders();

                Toast.makeText(getApplicationContext(), "Refreshed",
                        Toast.LENGTH_SHORT).show();

                return true;

            case R.id.action_share:
                // Opens a plain-text share chooser; any exception is ignored and the item still
                // counts as handled.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    String sAux = "Download SX Video Player app with Gallery, Live Video Call & Status Saver in one app at:\n";
                    sAux = sAux
                            + "https://play.google.com/store/apps/details?id="
                            + "com.garveto.ultrahd.hdmediaplayer.videoplayer";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception localException1) {
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here and restored by the loadFolders run that onResume triggers; the pending ad
        // task and loading dialog are also cleared.
        this.savedScrollPosition = this.listView.getFirstVisiblePosition();

        if (!(this.handler == null || this.pendingAdRunnable == null)) {
            this.handler.removeCallbacks(this.pendingAdRunnable);
        }
        if (adLoader != null) {
            this.adLoader.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = grantResults.length > 0 ? grantResults[0] : -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first after onCreate and each return from an ad or a list
        // screen, requeries MediaStore and rebuilds both lists.
        refreshFolders();
    }
}
