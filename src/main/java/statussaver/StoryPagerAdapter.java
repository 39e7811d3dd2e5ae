/*
 * Supplies the two tabs of the status screen: position 1 gets a new VideoFragment and any other
 * position a new ImageFragment. They are titled "Images" and "Videos", and any other position gets
 * a null title.
 */
package statussaver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class StoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * getItem, getPageTitle and this count must agree, so adding a tab means changing all
         * three.
         */
        private static final int NUM_PAGES = 2;

        public StoryPagerAdapter(FragmentManager fm) {
                super(fm);
        }

        @Override
        public Fragment getItem(int position) {
                // Tab 0 lists the status images, tab 1 the status videos.
                if (position == 1) {
                        return new VideoFragment();
                }
                return new ImageFragment();
        }

        @Override
        public int getCount() {
                return NUM_PAGES;
        }

        @Override
        public CharSequence getPageTitle(int position) {
                switch (position)
                {
                        case 0:
                                return "Images";
                        case 1:
                                return "Videos";
                        default:
                                return null;
                }
        }
}
