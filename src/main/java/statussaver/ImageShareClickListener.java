/*
 * Click listener that sends one image file to a share chooser. It stores the adapter and a
 * position and looks up the path only when clicked, turning it into a content URI through the
 * FileProvider authority made of the package name plus .provider. The intent also carries a fixed
 * promotional text.
 */
package statussaver;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares the image at the bound position through the app's FileProvider, as the viewer's share
 * item does.
 */
public class ImageShareClickListener implements View.OnClickListener {

        /**
         * Read at click time, so the path is taken from the adapter's list as it is then, not as
         * it was when the cell was bound.
         */
        public final ImageAdapter adapter;
        public final int position;

        public ImageShareClickListener(ImageAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }

        @Override
        public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The type is fixed to JPEG whatever the file's real format.
                share.setType("image/jpeg");
                // The authority must match the provider declared for the app; a file outside its
                // configured paths makes getUriForFile throw IllegalArgumentException.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".provider", new File(adapter.paths.get(position))));
                share.putExtra(Intent.EXTRA_TEXT, "Download SX Video Player app with Gallery, Live Video Call & Status Saver in one app at:\n" + "https://play.google.com/store/apps/details?id=" + "com.garveto.ultrahd.hdmediaplayer.videoplayer");
                // The chooser lets the user pick the receiving app each time.
                adapter.context.startActivity(Intent.createChooser(share, "Share Image"));
        }
}
