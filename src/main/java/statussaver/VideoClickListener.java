/*
 * Opens VideoPlayActivity for a video cell, sending the path at the bound position under the "uri"
 * extra. The path is read at click time, so it comes from the adapter's list as it stands then.
 */
package statussaver;

import android.content.Intent;
import android.view.View;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.VideoPlayActivity;

public class VideoClickListener implements View.OnClickListener{

        public final VideoAdapter adapter;
        public final int position;

        public VideoClickListener(VideoAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }

        @Override
        public void onClick(View arg0)
        {
                Intent i = new Intent(adapter.context, VideoPlayActivity.class);
                i.putExtra("uri", adapter.paths.get(position));
                (adapter.context).startActivity(i);
        }
}
