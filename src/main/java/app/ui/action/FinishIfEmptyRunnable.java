/*
 * Runnable that makes the given pager activity refresh its adapter when the static shared media
 * list exists and holds one item or none.
 */
package app.ui.action;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.ViewPagerActivity;

public class FinishIfEmptyRunnable implements Runnable {
    public final ViewPagerActivity activity;

    public FinishIfEmptyRunnable(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ViewPagerActivity.mediaList != null && ViewPagerActivity.mediaList.size() <= 1) {
            activity.refreshAdapter();
        }
    }

}
