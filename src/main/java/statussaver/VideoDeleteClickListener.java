/*
 * Confirms with a dialog before deleting the video at the cell's bound position. On yes it deletes
 * the file by its canonical path, and only once the file no longer exists does it drop the path
 * from the adapter's list, tell the RecyclerView what moved, and have VideoFragment recheck its
 * empty view. No closes the dialog and changes nothing.
 */
package statussaver;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;

public class VideoDeleteClickListener implements View.OnClickListener{

        public final VideoAdapter adapter;
        public final int position;

        @Override
        public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                // dialog message
                builder.setMessage("Are you sure want to Delete?");
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // The position was fixed when the cell was bound and indexes the
                                // list as it is at the moment Yes is pressed.
                                String delFile = adapter.paths.get(position);
                                File file = new File(delFile);
                                try {
                                        // Its boolean result is ignored; the exists check that
                                        // follows decides whether the item is removed.
                                        file.getCanonicalFile().delete();
                                        // A file still on disk (not deleted) keeps its item.
                                        if (file.exists())
                                                return;
                                        adapter.paths.remove(position);
                                        adapter.notifyItemRemoved(position);
                                        // Items after the removed one rebind, so each listener
                                        // gets its new index; removing item 1 of 4 turns the old
                                        // items 2 and 3 into 1 and 2.
                                        adapter.notifyItemRangeChanged(position,adapter.paths.size());
                                        // Lists the video folder again, so the empty layout
                                        // appears once the last video is deleted.
                                        VideoFragment.updateEmptyState();
                                } catch (IOException e) {
                                        // A failure to resolve the canonical path leaves both the
                                        // file and the list unchanged.
                                        e.printStackTrace();
                                }
                        }
                };
                // positive button text and listener
                builder.setPositiveButton("yes", positiveListener);
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                        }
                };
                // negative button text and listener
                builder.setNegativeButton("No", negativeListener);
                // The dialog is created only after both buttons have been set on the builder.
                Dialog alert = builder.create();
                alert.show();
        }

        public VideoDeleteClickListener(VideoAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }
}
