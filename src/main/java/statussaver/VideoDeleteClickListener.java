package statussaver;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

import java.io.File;
import java.io.IOException;

/**
 * Asks for confirmation, then deletes the video file and removes its path from the adapter's list.
 */
public class VideoDeleteClickListener implements View.OnClickListener{

        public final VideoAdapter adapter;
        public final int position;

        @Override
        public void onClick(View view) {
                c.b.k.g_2.a_2 builder = new c.b.k.g_2.a_2(adapter.context);
                // dialog message
                builder.a.h = "Are you sure want to Delete?";
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                String delFile = adapter.paths.get(position);
                                File file = new File(delFile);
                                try {
                                        // Resolves the canonical file before deleting.
                                        // getCanonicalFile is the call that can throw IOException,
                                        // and if it does, the list and adapter updates below are
                                        // skipped.
                                        file.getCanonicalFile().delete();
                                        // The list shrinks before the two adapter calls, which
                                        // receive the removed position and the new size.
                                        adapter.paths.remove(position);
                                        adapter.a.d(position,1);
                                        adapter.a.c(position,adapter.paths.size());
                                        // Re-checks the folder so the empty layout appears once
                                        // the last video is gone.
                                        VideoFragment.updateEmptyState();
                                } catch (IOException e) {
                                        e.printStackTrace();
                                }
                        }
                };
                // positive button text and listener
                AlertController.b_2 params = builder.a;
                params.i = "yes";
                params.j = positiveListener;
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                        }
                };
                // negative button text and listener
                AlertController.b_2 negativeParams = builder.a;
                negativeParams.k = "No";
                negativeParams.l = negativeListener;
                // The dialog is created only after both buttons have been set on the shared
                // builder params.
                Dialog alert = builder.create();
                alert.show();
        }

        public VideoDeleteClickListener(VideoAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }
}
