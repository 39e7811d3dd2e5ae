package statussaver;

import c.m.a.j_2;
import c.m.a.q;

public class StoryPagerAdapter extends q {
        /**
         * Must match the positions handled in the switch below. Any other position gets a null
         * title.
         */
        private static final int NUM_PAGES = 2;

        public StoryPagerAdapter(j_2 fm) {
                super(fm);
        }

        @Override
        public int c() {
                return NUM_PAGES;
        }

        @Override
        public CharSequence d(int position) {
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
