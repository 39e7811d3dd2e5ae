/*
 * Feeds the gallery pager with one MediaFragment per MediaItem. FragmentStatePagerAdapter creates,
 * saves and destroys the pages, while the sparse array tracks which fragments are attached, so
 * callers can reach the live page at a position.
 */
package app.gallery.video.player.core.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.ViewPagerActivity;

import app.gallery.video.player.core.ui.fragment.MediaFragment;
import app.gallery.video.player.core.ui.model.MediaItem;

import java.util.List;

/** One MediaFragment page per item; fragments holds the pages currently alive, by position. */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    public final ViewPagerActivity activity;
    public List<MediaItem> items;
    public SparseArray<MediaFragment> fragments = new SparseArray<>();

    public MediaPagerAdapter(ViewPagerActivity activity, FragmentManager fm, List<MediaItem> items) {
        super(fm);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The base class calls this only when no live or saved fragment exists for the position; a
        // new page is built from the item's path and video flag.
        return MediaFragment.newInstance(items.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaFragment fragment = (MediaFragment) super.instantiateItem(container, position);
        // Registering here covers both new and reused fragments, since the base class can return
        // an existing one without calling getItem.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page before the base destroys it keeps fragments free of pages that are no
        // longer attached.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
