/*
 * Caches the four views of one video list row and the position that row currently shows.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

public class VideoViewHolder {

    public TextView titleView;
    public TextView sizeView;
    public TextView durationView;
    public ImageView iconView;

    /**
     * VideoFileAdapter writes this on each rebind. The constructor does not set it, so it starts
     * at 0.
     */
    public int position;

    public VideoViewHolder(View convertView, int position) {

        titleView = (TextView) convertView.findViewById(R.id.txtTitle);
        sizeView = (TextView) convertView.findViewById(R.id.txtSize);
        durationView = (TextView) convertView.findViewById(R.id.txtduration);
        iconView = (ImageView) convertView.findViewById(R.id.imgIcon);

    }
}
