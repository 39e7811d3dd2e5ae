/*
 * Opens ImageStatusActivity for a grid cell, sending only the index the cell was bound with as the
 * "position" extra, not the file path.
 */
package statussaver;

import android.content.Intent;
import android.view.View;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.ImageStatusActivity;

public class ImageOpenClickListener implements View.OnClickListener {

        public final ImageAdapter adapter;
        public final int position;

        public ImageOpenClickListener(ImageAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }

        @Override
        public void onClick(View view) {
                Intent i = new Intent(adapter.context, ImageStatusActivity.class);
                i.putExtra("position",position);
                (adapter.context).startActivity(i);
        }
}
