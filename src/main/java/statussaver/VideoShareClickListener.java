/*
 * Click listener that sends one video file to a share chooser. It stores the adapter and a
 * position and reads the path only on click, converting it to a content URI through the
 * FileProvider authority formed from the package name plus .provider. A fixed promotional text
 * travels with the file.
 */
package statussaver;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares the video at the bound position through the app's FileProvider, as the player's share
 * item does.
 */
public class VideoShareClickListener implements View.OnClickListener {

        /**
         * Read when clicked, so the path reflects the adapter's list at that moment rather than at
         * bind time.
         */
        public final VideoAdapter adapter;
        public final int position;

        public VideoShareClickListener(VideoAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }

        @Override
        public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // Declared as MP4 whatever the file's actual container.
                share.setType("video/mp4");
                // The authority must equal the provider declared for the app; getUriForFile throws
                // IllegalArgumentException for a file outside the provider's configured paths.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".provider", new File(adapter.paths.get(position))));
                share.putExtra(Intent.EXTRA_TEXT, "Download SX Video Player app with Gallery, Live Video Call & Status Saver in one app at:\n" + "https://play.google.com/store/apps/details?id=" + "com.garveto.ultrahd.hdmediaplayer.videoplayer");
                // A chooser is shown on every click instead of a remembered default app.
                adapter.context.startActivity(Intent.createChooser(share, "Share Video"));
        }
}
