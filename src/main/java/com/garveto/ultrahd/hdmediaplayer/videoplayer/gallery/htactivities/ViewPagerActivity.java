/*
 * Pages full-screen through the images and videos that sit directly in one folder, starting at the
 * file the launching intent names. onCreate resolves that path from the intent's content URI or
 * its "medium" extra and takes its parent as folderPath. loadMediaList builds the sorted list and
 * points currentIndex at the start file. Deleting is deferred: the path is parked in
 * pendingDeletePath, which loadMediaList skips, and an undo snackbar stays up until
 * commitPendingDelete removes the file on the next touch, menu action, media tap or pause. Most
 * state lives in static fields, and a back press may show an interstitial from the ad network
 * stored in preferences.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.customview.MyViewPager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;
import app.util.StringHelper;
import app.ads.ui.MediaCategory;
import app.ads.ui.PreloadAdDialog;
import app.ui.action.BaseThemedActivity;
import app.ui.action.FinishIfEmptyRunnable;
import app.ui.action.RenameFileClick;
import app.gallery.video.player.core.ui.adapter.MediaPagerAdapter;
import app.gallery.video.player.core.ui.fragment.MediaFragment;
import app.gallery.video.player.core.ui.model.MediaItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class ViewPagerActivity extends BaseThemedActivity implements ViewPager.OnPageChangeListener, View.OnSystemUiVisibilityChangeListener, View.OnTouchListener, MediaFragment.FragmentListener {
	/**
	 * These fields are static, so they are shared by every instance and outlive the activity;
	 * onCreate resets the index, the fullscreen flag and both delete paths.
	 */
	public static ActionBar actionBar;
	/**
	 * pendingDeletePath is the file hidden while undo is offered, and deletedPath is a file
	 * already removed that is kept out of reloads until the scan callback clears it; an empty
	 * string means none.
	 */
	public static String folderPath, pendingDeletePath, deletedPath;
	public static String mediaPath;
	/**
	 * Set by loadMediaList to the start file's position, then by page selection and
	 * refreshAdapter.
	 */
	public static int currentIndex;
	/**
	 * True only while the undo snackbar offers to restore a file; onTouch commits the delete only
	 * when it is set.
	 */
	public static boolean pendingDelete;
	public static List<MediaItem> mediaList;
	public static Snackbar undoSnackbar;
	public static boolean fullscreen;
	public MyViewPager viewPager;
	public RelativeLayout fragmentHolder;
	public PreloadAdDialog.AdDialogBuilder progressDialog;
	public InterstitialAd fanInterstitial;
	public MediaCategory adNetwork;
	public FullScreenContentCallback admobCallback;
	public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
	public InterstitialAdLoadCallback admobLoadCallback;
	public Handler handler;
	public Runnable adRunnable;
	/**
	 * Clearing both paths before reloading lets loadMediaList include the hidden file again, so it
	 * reappears in the pager.
	 */
	public View.OnClickListener undoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			undoSnackbar.dismiss();
			pendingDelete = false;
			pendingDeletePath = "";
			deletedPath = "";
			refreshAdapter();
		}
	};

	/**
	 * Clears deletedPath, then posts FinishIfEmptyRunnable to the UI thread, because the media
	 * scan callback that calls this may arrive on another thread.
	 */
	public static void resetAndRefresh(ViewPagerActivity activity) {
		deletedPath = "";
		activity.runOnUiThread(new FinishIfEmptyRunnable(activity));
	}

	/**
	 * Pulls currentIndex back to the last item when the list has shrunk: with 3 items and index 5
	 * it becomes 2. The list must not be empty.
	 */
	public final MediaItem getCurrentMedia() {
		if (currentIndex >= mediaList.size()) {
			currentIndex = mediaList.size() - 1;
		}
		return mediaList.get(currentIndex);
	}

	public final File getCurrentFile() {
		return new File(getCurrentMedia().path);
	}

	/**
	 * Does nothing when no delete is pending. deletedPath is set only when File.delete succeeds,
	 * and the scan callback then clears it and checks for an empty folder. pendingDeletePath is
	 * cleared even when deleting fails, so the next reload shows that file again.
	 */
	public final void commitPendingDelete() {
		if (pendingDeletePath.isEmpty()) {
			return;
		}
		pendingDelete = false;
		deletedPath = "";
		if (new File(pendingDeletePath).delete()) {
			deletedPath = pendingDeletePath;
			MediaScannerConnection.scanFile(this, new String[]{deletedPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					ViewPagerActivity.resetAndRefresh(ViewPagerActivity.this);
				}
			});
		}
		pendingDeletePath = "";
		if (undoSnackbar != null) {
			undoSnackbar.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// adNetwork is set near the start of onCreate, before any early return, so the switch
		// always has a value.
		switch (adNetwork) {
			case FAN:
				// With a loaded FAN ad the method returns without calling super; the activity
				// closes only when the ad is dismissed.
				if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
					progressDialog = new PreloadAdDialog.AdDialogBuilder(this);
					// Not cancelable, so the user cannot dismiss the progress dialog during the
					// 2000 ms wait before the ad.
					progressDialog.cancelable = false;
					progressDialog.show();
					handler = new Handler();
					adRunnable = new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// The listener is attached through a reload of the ad, and only its
							// dismissal callback calls finish.
							fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
								@Override
								public void onAdClicked(Ad arg0) {
								}

								@Override
								public void onAdLoaded(Ad arg0) {
								}

								@Override
								public void onError(Ad ad, AdError arg1) {
								}

								@Override
								public void onInterstitialDismissed(Ad arg0) {
									finish();
								}

								@Override
								public void onInterstitialDisplayed(Ad arg0) {
								}

								@Override
								public void onLoggingImpression(Ad arg0) {}
							}).build());
							fanInterstitial.show();
						}
					};
					handler.postDelayed(adRunnable, 2000);
					return;
				}
				break;
			case AM:
				// The AdMob ad is shown when one is loaded, but super.onBackPressed runs after it
				// in every case.
				if (admobInterstitial != null) {
					admobInterstitial.show(this);
				}
				break;
			default:
				break;
		}
		super.onBackPressed();
	}

	public final void updateTitle() {
		// Reads the pager's position rather than currentIndex, so it is correct even before
		// currentIndex is updated.
		setTitle(AppUtils.fileName(mediaList.get(viewPager.getCurrentItem()).path));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu action commits a pending delete first, so undo is no longer possible once any
		// item is chosen.
		commitPendingDelete();
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_edit:
				final File file = getCurrentFile();
				String oldName = file.getName();
				int dotIndex = oldName.lastIndexOf(".");
				// Names with no dot, or whose only dot is the first character, get no rename
				// dialog; "clip.mp4" splits into "clip" and "mp4".
				if (dotIndex > 0) {
					String oldFilename = oldName.substring(0, dotIndex);
					String extension = oldName.substring(dotIndex + 1, oldName.length());
					LayoutInflater inflater = getLayoutInflater();
					View view = inflater.inflate(R.layout.rename_file, null);
					final EditText nameInput = (EditText) view.findViewById(R.id.file_name);
					nameInput.setText(oldFilename);
					final EditText extensionInput = (EditText) view.findViewById(R.id.extension);
					extensionInput.setText(extension);
					TextView pathLabel = (TextView) view.findViewById(R.id.file_path);
					pathLabel.setText(file.getParent() + "/");

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getResources().getString(R.string.rename_file));
					builder.setView(view);
					// The null listener is replaced after show, because getButton returns the
					// button only once the dialog is shown; RenameFileClick receives the dialog so
					// it can close it itself.
					builder.setPositiveButton(R.string.ok, null);
					builder.setNegativeButton(R.string.cancel, null);
					final AlertDialog dialog = builder.create();
					dialog.show();
					Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
					positiveButton
							.setOnClickListener(new RenameFileClick(this, nameInput, extensionInput, file, dialog));
				}
				break;
			case R.id.menu_share:
				AppUtils.share(getCurrentMedia(), this);
				break;
			case R.id.menu_delete:
				pendingDeletePath = getCurrentFile().getAbsolutePath();
				// When this is the last item there is no undo: the file is deleted at once, and
				// the scan callback finishes the screen if the folder is empty.
				if (mediaList.size() <= 1) {
					commitPendingDelete();
				} else {
					AppUtils.toast(this, R.string.file_deleted);
					undoSnackbar = Snackbar.make(fragmentHolder, "File Deleted !!", Snackbar.LENGTH_INDEFINITE);

					undoSnackbar.setAction(getResources().getString(R.string.undo), undoClickListener);
					undoSnackbar.setActionTextColor(Color.WHITE);
					undoSnackbar.show();

					// refreshAdapter drops the file from the pages because loadMediaList skips
					// pendingDeletePath.
					pendingDelete = true;
					refreshAdapter();
				}
				break;
			case R.id.menu_set_as_wallpaper:
				// Only a failure of setBitmap with an IOException is reported to the user.
				Bitmap bitmap = BitmapFactory.decodeFile(getCurrentFile().getAbsolutePath());
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
				try {
					wallpaperManager.setBitmap(bitmap);
				} catch (IOException e) {
					AppUtils.toast(getApplicationContext(), R.string.set_as_wallpaper_failed);
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.viewpager_menu, menu);
		// Always hidden, so the wallpaper case above is reached only if the menu is changed.
		menu.findItem(R.id.menu_set_as_wallpaper).setVisible(false);
		return true;
	}

	/**
	 * Reloads the folder and finishes if nothing is left. Otherwise it refills the adapter and
	 * restores a position no larger than the new count. currentIndex then follows the restored
	 * page, not the mediaPath position loadMediaList gave it.
	 */
	public final void refreshAdapter() {
		MediaPagerAdapter adapter = (MediaPagerAdapter) viewPager.getAdapter();
		int previousIndex = viewPager.getCurrentItem();
		mediaList = loadMediaList();
		if (finishIfEmpty()) {
			return;
		}
		// The adapter is detached while its list is refilled, and setting it again makes the pager
		// rebuild its pages from the new items.
		viewPager.setAdapter(null);
		List<MediaItem> items = mediaList;
		adapter.items.clear();
		adapter.items.addAll(items);
		// mediaList goes on naming the list the pages are built from, so a rename reaches them.
		mediaList = adapter.items;
		// Notify the pager observers that the data set changed
		adapter.notifyDataSetChanged();
		viewPager.setAdapter(adapter);
		// The position can equal the count, because ViewPager clamps it: with 4 items and previous
		// page 4, the pager lands on 3, and currentIndex reads back 3.
		int newIndex = Math.min(previousIndex, adapter.getCount());
		viewPager.setCurrentItem(newIndex);
		currentIndex = viewPager.getCurrentItem();
		updateTitle();
	}

	/**
	 * Returns true only after finishing, so callers must stop at once. An empty directory is
	 * removed and the folder is rescanned so the media store drops what was deleted.
	 */
	public final boolean finishIfEmpty() {
		if (mediaList.size() <= 0) {
			File folder = new File(folderPath);
			if (folder.isDirectory() && folder.listFiles().length == 0) {
				folder.delete();
			}
			MediaScannerConnection.scanFile(getApplicationContext(), new String[]{folderPath}, null, null);

			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// Removing the delayed ad runnable and the dialog stops the 2000 ms callback from running
		// against a destroyed activity.
		if (fanInterstitial != null) {
			fanInterstitial.destroy();
		}
		super.onDestroy();
		if (handler != null && adRunnable != null)
			handler.removeCallbacks(adRunnable);
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	@SuppressLint("RestrictedApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medium);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// A stored value of 0 selects FAN; any other value, including the default 1, selects
		// AdMob.
		int adNetInt = prefs.getInt("whichadnet_int", 1);
		adNetwork = adNetInt == 0 ? MediaCategory.FAN : MediaCategory.AM;
		viewPager = (MyViewPager) findViewById(R.id.view_pager);
		fragmentHolder = (RelativeLayout) findViewById(R.id.fragment_holder);
		// Checked before any media query or file access; without the permission the screen closes
		// at once.
		if (!AppUtils.hasStoragePermission(getApplicationContext())) {
			finish();
			return;
		}
		Uri uri = getIntent().getData();
		if (uri != null) {
			Cursor cursor = null;
			try {
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				// Asks the content provider for the file path behind the URI; the cursor is closed
				// in the finally block even if the column lookup throws.
				cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					mediaPath = cursor.getString(columnIndex);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			Intent receivedIntent = getIntent();
			mediaPath = receivedIntent.getStringExtra("medium");
		}
		if (mediaPath == null || mediaPath.isEmpty()) {
			AppUtils.toast(getApplicationContext(), R.string.unknown_error);
			finish();
			return;
		}
		currentIndex = 0;
		fullscreen = true;
		actionBar = getSupportActionBar();
		deletedPath = "";
		pendingDeletePath = "";
		Window window = getWindow();
		if (actionBar != null) {
			actionBar.hide();
		}
		// These are the same flags onMediaClicked uses for its fullscreen state, so the screen
		// opens in that state to match fullscreen = true.
		window.getDecorView().setSystemUiVisibility(3845);
		MediaScannerConnection.scanFile(this, new String[]{mediaPath}, null, null);
		// Every file shown comes from this parent directory; loadMediaList and finishIfEmpty both
		// rely on it.
		folderPath = new File(mediaPath).getParent();

		mediaList = loadMediaList();
		if (finishIfEmpty()) {
			return;
		}
		MediaPagerAdapter adapter = new MediaPagerAdapter(this, getSupportFragmentManager(), mediaList);
		viewPager.setAdapter(adapter);
		// currentIndex here is the position loadMediaList found for mediaPath, or 0 when the path
		// was not listed.
		viewPager.setCurrentItem(currentIndex);
		viewPager.addOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
		updateTitle();

		switch (adNetwork) {
			case FAN:
				fanInterstitial = new InterstitialAd(this, getSharedPreferences(
						getPackageName(), Context.MODE_PRIVATE).getString("fan_int_id", getResources().getString(R.string.fan_interstitial)));
				fanInterstitial.loadAd();
				break;
			case AM:
				// admobInterstitial holds a loaded ad only until it is shown or fails; every
				// callback below sets it back to null, so each ad is shown at most once.
				admobLoadCallback = new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						admobInterstitial = null;
					}

					// This method is called if ad is succesfully loaded and it provides an instance of InterstitialAd
					@Override
					public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
						admobInterstitial = interstitialAd;
						// admobCallback is assigned after this object is created, but this runs
						// only after the load started below it completes, and by then the field is
						// set.
						admobInterstitial.setFullScreenContentCallback(admobCallback);

					}
				};

				admobCallback = new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						admobInterstitial = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
						admobInterstitial = null;
					}

					@Override
					public void onAdShowedFullScreenContent() {
						admobInterstitial = null;
					}


				};
				SharedPreferences perf = getSharedPreferences(
						getPackageName(), Context.MODE_PRIVATE);
				// The ad unit id comes from preferences, with the string resource as the fallback.
				String admobIntId = perf.getString(
						"am_int_id", getResources().getString(R.string.adinterstitial));
				AdRequest.Builder builder = new AdRequest.Builder();
				AdRequest adRequest = builder.build();
				com.google.android.gms.ads.interstitial.InterstitialAd.load(this, admobIntId, adRequest, admobLoadCallback);
				break;
			default:
				break;
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only when a drag starts is the fragment for currentIndex told, and only if the adapter
		// holds one for it.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			MediaPagerAdapter adapter = (MediaPagerAdapter) viewPager.getAdapter();
			int position = currentIndex;
			if (adapter.fragments.get(position) != null) {
				adapter.fragments.get(position).onDragged();
			}
		}
	}

	@Override
	public void onMediaClicked() {
		commitPendingDelete();
		// The assignment flips fullscreen and the branch follows the new value: true hides the bar
		// and sets the fullscreen flags, false shows the bar again.
		if (fullscreen = !fullscreen) {
			ActionBar bar = actionBar;
			Window window = getWindow();
			if (bar != null) {
				bar.hide();
			}
			// Immersive fullscreen
			window.getDecorView().setSystemUiVisibility(3845);
		} else {
			ActionBar bar = actionBar;
			Window window = getWindow();
			if (bar != null) {
				bar.show();
			}
			window.getDecorView().setSystemUiVisibility(1792);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The title is taken from the pager itself, and the menu is rebuilt for the new page.
		updateTitle();
		currentIndex = position;
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen commits the deferred delete so a hidden file is not kept only in
		// memory.
		commitPendingDelete();
		if (handler != null && adRunnable != null)
			handler.removeCallbacks(adRunnable);
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Storage permission can be revoked while the screen is paused, so it is checked again on
		// each resume.
		if (!AppUtils.hasStoragePermission(getApplicationContext())) {
			finish();
		}
	}

	@Override
	public void onSystemUiVisibilityChange(int flags) {
		// Sets fullscreen to false when the system shows the status bar; it never sets it back to
		// true, since only onMediaClicked does that.
		if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			fullscreen = false;
		}
		MediaPagerAdapter adapter = (MediaPagerAdapter) viewPager.getAdapter();
		boolean isFullscreen = fullscreen;
		int position = currentIndex;
		// Reaches the current page and its neighbours on both sides; offsets with no fragment are
		// skipped.
		for (int offset = -1; offset <= 1; offset++) {
			MediaFragment fragment = adapter.fragments.get(position + offset);
			if (fragment != null) {
				fragment.onFullscreenToggled(isFullscreen);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MediaPagerAdapter adapter = (MediaPagerAdapter) viewPager.getAdapter();
		int position = currentIndex;
		// Passes the configuration change to the current page and its neighbours, skipping
		// positions with no fragment.
		for (int offset = -1; offset <= 1; offset++) {
			MediaFragment fragment = adapter.fragments.get(position + offset);
			if (fragment != null) {
				fragment.onConfigChanged();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		// Any touch on the pager confirms a pending delete; returning false lets the pager still
		// handle the touch.
		if (pendingDelete) {
			commitPendingDelete();
		}
		return false;
	}

	/**
	 * Runs two queries, images and then videos, marking each item with i == 1 as video, and then
	 * merges and sorts both lists.
	 */
	public final List<MediaItem> loadMediaList() {
		ArrayList<MediaItem> mediaList = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			if (i == 1) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			}
			// The LIKE prefix also matches subfolders and sibling folders that share the same
			// prefix; the regex below narrows this to direct children.
			String[] filterArray = {StringHelper.concat(new StringBuilder(), folderPath, "%")};
			String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.SIZE};
			Cursor cursor = getContentResolver().query(contentUri, columns, "_data like ? ", filterArray, null);
			// For folder "/a/b", "/a/b/c.jpg" is kept, while "/a/b/x/c.jpg" and "/a/bc/d.jpg" are
			// dropped.
			String regex = Pattern.quote(folderPath) + "/[^/]*";
			// A null or empty result skips only that media type, so a folder with only videos
			// still loads.
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null) {
					cursor.close();
				}
				continue;
			}
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			do {
				String path = cursor.getString(index);
				// Files waiting for deletion or already deleted are left out, which is how hidden
				// or removed items vanish from the pager.
				if (!path.matches(regex) || path.equals(pendingDeletePath) || path.equals(deletedPath)) {
					continue;
				}
				long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
				long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
				MediaItem item = new MediaItem(path, i == 1, dateTaken, size);
				mediaList.add(item);
			} while (cursor.moveToNext());

			cursor.close();
		}
		// Assigned before sorting, so the order follows the stored sort order.
		MediaItem.sorting = prefs.getSortOrder();
		Collections.sort(mediaList);
		// Sets currentIndex only when mediaPath is in the list; otherwise it keeps its previous
		// value.
		int index = 0;
		for (MediaItem mediumItem : mediaList) {
			if (mediumItem.path.equals(mediaPath)) {
				currentIndex = index;
				break;
			}
			index++;
		}
		return mediaList;
	}
}
