/*
 * Caches the four views of one music list row and the position that row currently shows.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

public class MusicViewHolder {

    public TextView titleView;
    public TextView infoView;
    public TextView durationView;
    public ImageView iconView;

    /**
     * Rewritten by MusicFileAdapter on each bind and read by MetadataLoadTask to skip results for
     * a reused row.
     */
    public int position;

    public MusicViewHolder(View convertView, int position)
    {
        titleView = (TextView) convertView.findViewById(R.id.txtTitle);
        infoView = (TextView) convertView.findViewById(R.id.txt_music_info);
        durationView = (TextView) convertView.findViewById(R.id.txtduration);
        iconView = (ImageView) convertView.findViewById(R.id.imgIcon);

        this.position = position;
    }

}
