/*
 * Builds the URI list once in the constructor, newest first as the repository returns it, and
 * makes a new viewer fragment per page with its URI under "uri". currentFragment points at the
 * fragment made by the most recent getItem call, which is the last page the pager asked for and
 * not necessarily the one on screen.
 */
package statussaver;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.FirstOptionactivity;

import java.util.List;

/**
 * Pages one ImageViewerFragment per image URI, taken from the recent or saved folder according to
 * FirstOptionactivity.showRecentStories at construction time.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public int pageIndex;

        public ImagePagerAdapter(FragmentManager fm) {
                super(fm);
                uris = FirstOptionactivity.showRecentStories ?
                        StatusFileRepository.instance.getStatusImageUris() :
                        StatusFileRepository.instance.getSavedImageUris();
        }

        public ImageViewerFragment currentFragment;

        public List<Uri> uris;

        @Override
        public int getCount() {
                // Counts the list built in the constructor; the folder is not listed again.
                return uris.size();
        }

        @Override
        public Fragment getItem(int position) {
                Fragment fragment = currentFragment = new ImageViewerFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("uri", uris.get(position));
                fragment.setArguments(bundle);
                return fragment;
        }
}
