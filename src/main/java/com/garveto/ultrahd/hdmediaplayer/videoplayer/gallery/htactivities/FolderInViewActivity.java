/*
 * Shows one folder's photos and videos in a grid and opens the pager for a tapped item. onCreate
 * reads the folder path from the intent and wires the grid to an adapter that reads the items
 * field on every call. onResume and the sort dialog's action both go through refreshContents,
 * which replaces that list, sorts it and notifies the adapter. The adapter keeps no copy, so the
 * field must be reassigned before notifyDataSetChanged runs.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.gallery.video.player.core.ui.model.MediaItem;
import app.ui.action.BaseThemedActivity;
import app.ui.action.FolderInViewRefresh;
import app.ui.action.NoOpFolderAction;
import app.ui.dialog.SortDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The photos and videos of one folder (extra {@link #EXTRA_FOLDER}); a tap opens the pager. */
public class FolderInViewActivity extends BaseThemedActivity {
    public static final String EXTRA_FOLDER = "folder";
    public String folderPath;
    public List<MediaItem> items = new ArrayList<>();
    public GridView grid;
    public BaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_grid);
        // The folder extra must be present: new File(null) on the next line throws a
        // NullPointerException.
        folderPath = getIntent().getStringExtra(EXTRA_FOLDER);
        setTitle(new File(folderPath).getName());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        grid = findViewById(R.id.gallery_grid);
        // The empty view shows whenever getCount is zero, as on first open before onResume has
        // loaded any items.
        grid.setEmptyView(findViewById(R.id.gallery_empty));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the field each time, so a new list assigned by refreshContents is seen on
                // the next notify.
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, so every view in it is rebound
                // below to avoid showing the previous item's name or label.
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.gallery_grid_item, parent, false);
                MediaItem item = items.get(position);
                ((TextView) view.findViewById(R.id.gallery_item_name)).setText(new File(item.path).getName());
                TextView label = view.findViewById(R.id.gallery_item_label);
                label.setText(item.isVideo ? R.string.gallery_video : R.string.gallery_photo);
                // Glide cancels any earlier load into the same ImageView, so a recycled cell does
                // not end up with a stale thumbnail.
                Glide.with(FolderInViewActivity.this).load(new File(item.path)).centerCrop()
                        .into((ImageView) view.findViewById(R.id.gallery_item_thumb));
                return view;
            }
        };
        grid.setAdapter(adapter);
        // The pager receives the absolute path of the tapped item under the medium key; position
        // indexes the current items list.
        grid.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ViewPagerActivity.class)
                .putExtra("medium", new File(items.get(position).path).getAbsolutePath())));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here fills the grid on first start and picks up media changed while the screen
        // was hidden.
        refreshContents(this);
    }

    /** Reloads the folder's media, sorts them by the stored order and rebinds the grid. */
    public static void refreshContents(FolderInViewActivity activity) {
        // query gets this folder's path, where the home screen passes null.
        activity.items = MediaItem.query(activity.getContentResolver(), activity.folderPath);
        // sorting is static and shared by every MediaItem comparison, so it must be set just
        // before the sort; the order is read from the stored preferences on each refresh.
        MediaItem.sorting = activity.prefs.getSortOrder();
        Collections.sort(activity.items);
        // The column count may have changed in settings, so it is reapplied on every refresh.
        activity.grid.setNumColumns(activity.prefs.getColumnCount());
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_folder_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.gallery_menu_sort) {
            SortDialog.Builder builder = new SortDialog.Builder(this);
            builder.cancelable = true;
            // The sort action refreshes this screen once an order is chosen; cancelling runs
            // NoOpFolderAction instead.
            builder.sortAction = new FolderInViewRefresh(this);
            builder.negativeAction = new NoOpFolderAction(this);
            builder.show();
            return true;
        }
        // Items other than sort go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
