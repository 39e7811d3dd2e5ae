/*
 * RecyclerView adapter that shows a two-column grid of video thumbnails from a list of file paths.
 * Each bind turns the path at that position into a file URI, sizes and fills the cell through
 * VideoViewHolder.updateInfo, and gives the cell and its delete and share buttons new listeners
 * carrying the adapter and that position. The fields are public so those listeners read paths and
 * context from the adapter when they fire.
 */
package statussaver;

import android.content.Context;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Grid adapter over video file paths, the video twin of ImageAdapter. Item positions index
 * directly into paths, and the delete listener also removes entries from that list.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
        /**
         * Holds the views of one single_image_view cell; updateInfo resets its size, thumbnail and
         * button visibility on every bind.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder
        {
                public ImageView imageView;
                public ImageView playButton;
                public ImageView deleteButton;
                public ImageView shareButton;
                public RelativeLayout buttonsLayout;

                public VideoViewHolder(View itemView) {
                        super(itemView);
                        imageView = itemView.findViewById(R.id.image_single);
                        deleteButton = itemView.findViewById(R.id.saveddel);
                        shareButton = itemView.findViewById(R.id.savedshare);
                        playButton = itemView.findViewById(R.id.playbtn);
                        buttonsLayout = itemView.findViewById(R.id.btns);
                }

                public void updateInfo (Uri uri, Context context, Display display, boolean showButtons)
                {
                        // Square cells half the display width, two per row, as for images.
                        final int width = display.getWidth() / 2;

                        // FrameLayout params, so the image's parent in the layout must be a
                        // FrameLayout; a 1080-pixel-wide display gives 540 by 540 cells.
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                        // Glide draws a frame of the video file as its thumbnail.
                        Glide.with(context).load(uri).centerCrop().into(imageView);
                        // Videos show the play button over the thumbnail.
                        playButton.setVisibility(View.VISIBLE);
                        // Only ever hides the row, which holds because one adapter uses a single
                        // showButtons value for every cell.
                        if (!showButtons) {
                                buttonsLayout.setVisibility(View.GONE);
                        }
                }
        }

        /**
         * Null is allowed and counts as no items.
         */
        public List<String> paths;
        public Context context;
        /**
         * Used only for its width when sizing cells.
         */
        public Display display;
        /**
         * False hides the delete and share row in every cell.
         */
        public boolean showButtons;

        public VideoAdapter(List<String> paths, Context context, Display display, boolean showButtons) {
                this.paths = paths;
                this.context = context;
                this.display = display;
                this.showButtons = showButtons;
        }

        @Override
        public int getItemCount() {
                return paths == null ? 0 : paths.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // The view type is ignored: every cell is a VideoViewHolder, which the casts in
                // onBindViewHolder rely on.
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_image_view, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                // Uri.fromFile gives a file URI that Glide loads from disk; the listeners bound
                // below carry this adapter and position i and look up paths.get(i) only when
                // clicked.
                Uri uri = Uri.fromFile(new File(paths.get(i)));
                ((VideoViewHolder)viewHolder).updateInfo(uri, context, display, showButtons);
                ((VideoViewHolder)viewHolder).itemView.setOnClickListener(new VideoClickListener(this, i));
                ((VideoViewHolder)viewHolder).deleteButton.setOnClickListener(new VideoDeleteClickListener(this, i));
                ((VideoViewHolder)viewHolder).shareButton.setOnClickListener(new VideoShareClickListener(this, i));
        }
}
