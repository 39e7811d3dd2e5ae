/*
 * Builds the gallery home by grouping every photo and video from the MediaStore under its parent
 * directory and showing the groups in a grid. onCreate wires a grid adapter over the folders field
 * plus tap and long-press handlers; onResume, the sort dialog and the rename flow all rebuild that
 * list through refreshFolderList. The rename flow ends in onMediaScanned, which posts the refresh
 * to the UI thread. The grid must exist before any refresh, since refreshFolderList reaches it by
 * casting contentView to a GridView.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.gallery.video.player.core.ui.model.MediaItem;
import app.ui.action.BaseThemedActivity;
import app.ui.action.MainRefresh;
import app.ui.action.NoOpMainAction;
import app.ui.action.RefreshMainRunnable;
import app.ui.action.RenameFolderClick;
import app.ui.dialog.SortDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gallery home: every folder holding photos or videos, in a grid of the stored column count and
 * the stored directory sort order. Tap opens the folder, long press renames it.
 */
public class MainActivity extends BaseThemedActivity {
    /**
     * Set on each onCreate, so it refers to the most recently created instance.
     */
    public static MainActivity mainInstance;
    public View contentView;
    public List<Folder> folders = new ArrayList<>();
    public BaseAdapter adapter;

    /** A folder, sorted like a MediaItem by its name, newest date and total size. */
    public static class Folder extends MediaItem {
        /**
         * Path of the newest item in the folder, used as its grid thumbnail; null until the first
         * item is counted.
         */
        public String thumbnail;
        /**
         * Number of photos and videos counted into this folder.
         */
        public int count;

        public Folder(String path) {
            // Starts as a non-video with both numeric fields zero; refreshFolderList then adds up
            // size and raises dateTaken.
            super(path, false, 0L, 0L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainInstance = this;
        setContentView(R.layout.gallery_grid);
        setTitle(R.string.gallery_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        GridView grid = findViewById(R.id.gallery_grid);
        grid.setEmptyView(findViewById(R.id.gallery_empty));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return folders.size();
            }

            @Override
            public Object getItem(int position) {
                return folders.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.gallery_grid_item, parent, false);
                Folder folder = folders.get(position);
                ((TextView) view.findViewById(R.id.gallery_item_name)).setText(new File(folder.path).getName());
                ((TextView) view.findViewById(R.id.gallery_item_label)).setText(String.valueOf(folder.count));
                // thumbnail is set for every folder built by refreshFolderList, because a folder
                // is created only when an item is added to it.
                Glide.with(MainActivity.this).load(new File(folder.thumbnail)).centerCrop()
                        .into((ImageView) view.findViewById(R.id.gallery_item_thumb));
                return view;
            }
        };
        grid.setAdapter(adapter);
        // The folder screen receives the group's directory path as its folder extra.
        grid.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, FolderInViewActivity.class)
                .putExtra(FolderInViewActivity.EXTRA_FOLDER, folders.get(position).path)));
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            File folder = new File(folders.get(position).path);
            EditText nameInput = new EditText(this);
            nameInput.setText(folder.getName());
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.gallery_rename_folder)
                    .setView(nameInput)
                    .setPositiveButton(R.string.ok, null)
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // The listener is attached after show because AlertDialog creates its buttons only
            // then; replacing the default listener means OK no longer closes the dialog by itself,
            // so RenameFolderClick is handed the dialog.
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameFolderClick(this, nameInput, folder, dialog));
            // Returning true consumes the long press so it is not also handled as a tap.
            return true;
        });
        // Kept so refreshFolderList can reach the grid through this field.
        contentView = grid;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFolderList(this);
    }

    /** Groups the MediaStore's photos and videos by folder, sorts the folders and rebinds the grid. */
    public static void refreshFolderList(MainActivity activity) {
        // Keyed by directory path; the LinkedHashMap keeps first-seen order, and because
        // Collections.sort is stable, folders that compare equal stay in that order.
        Map<String, Folder> byPath = new LinkedHashMap<>();
        // Passes null where the folder screen passes a path.
        for (MediaItem item : MediaItem.query(activity.getContentResolver(), null)) {
            // Items are grouped by the directory part of their path, e.g. /sdcard/DCIM/a.jpg and
            // /sdcard/DCIM/b.mp4 both go under /sdcard/DCIM.
            String parent = new File(item.path).getParent();
            Folder folder = byPath.get(parent);
            if (folder == null) {
                folder = new Folder(parent);
                byPath.put(parent, folder);
            }
            folder.count++;
            folder.size += item.size;
            // The newest item gives the folder its date and thumbnail.
            if (folder.thumbnail == null || item.dateTaken > folder.dateTaken) {
                // The null check makes the first item win whatever its date; later items replace
                // it only when strictly newer, so with dates 5, 9, 9 the second item gives the
                // thumbnail.
                folder.thumbnail = item.path;
                folder.dateTaken = item.dateTaken;
            }
        }
        // Replaces the list object the adapter reads, so the adapter sees it through the field on
        // the next notify.
        activity.folders = new ArrayList<>(byPath.values());
        // Folders sort as MediaItems through the static sorting field, here set to the directory
        // order rather than the item order used inside a folder.
        MediaItem.sorting = activity.prefs.getDirectorySortOrder();
        Collections.sort(activity.folders);
        ((GridView) activity.contentView).setNumColumns(activity.prefs.getColumnCount());
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Same effect as refreshFolderList, under a second name.
     */
    public static void refreshMainScreen(MainActivity activity) {
        refreshFolderList(activity);
    }

    /**
     * Called by the scanner for each path of a renamed folder; a directory among them (the renamed
     * folder itself, scanned last) triggers the refresh.
     */
    public static void onMediaScanned(MainActivity activity, String path) {
        // File paths are ignored and only the directory posts a refresh, which avoids one rebuild
        // per scanned file.
        if (new File(path).isDirectory()) {
            // Scanner callbacks can arrive off the main thread, and the grid may be touched only
            // on the UI thread.
            activity.runOnUiThread(new RefreshMainRunnable(activity));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.gallery_menu_sort) {
            SortDialog.Builder builder = new SortDialog.Builder(this);
            builder.cancelable = true;
            // Marks the dialog as sorting folders; this screen reads getDirectorySortOrder, not
            // getSortOrder.
            builder.directoryMode = true;
            builder.sortAction = new MainRefresh(this);
            builder.negativeAction = new NoOpMainAction(this);
            builder.show();
            return true;
        }
        if (item.getItemId() == R.id.gallery_menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
