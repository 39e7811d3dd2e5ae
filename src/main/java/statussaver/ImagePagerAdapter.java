package statussaver;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import c.m.a.j_2;
import c.m.a.s;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.FirstOptionactivity;

import java.util.List;

/**
 * Pages one ImageViewerFragment per image URI, taken from the recent or saved folder according to
 * FirstOptionactivity.isRecent at construction time.
 */
public class ImagePagerAdapter extends s {

        public int pageIndex;

        public ImagePagerAdapter(j_2 fm) {
                super(fm);
                pageIndex = pageIndex;
                // The list is read only once, here. Files added or deleted later don't show up
                // until a new adapter is created.
                uris = FirstOptionactivity.isRecent ?
                        StatusFileRepository.instance.getStatusImageUris() :
                        StatusFileRepository.instance.getSavedImageUris();
        }

        public ImageViewerFragment currentFragment;

        public List<Uri> uris;

        @Override
        public int c() {
                return uris.size();
        }

        @Override
        public Fragment k(int position) {
                // currentFragment holds the most recently created page, which is not necessarily
                // the one on screen.
                Fragment fragment = currentFragment = new ImageViewerFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("uri", uris.get(position));
                fragment.d0(bundle);
                return fragment;
        }
}
