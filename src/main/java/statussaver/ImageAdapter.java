/*
 * Binds a list of image file paths to a grid of square thumbnails, each half the display wide.
 * onBindViewHolder turns the path at a position into a file URI, has the holder size the cell and
 * load it through Glide, then attaches open, delete and share listeners that carry this adapter
 * and that position. The paths list is shared with those listeners: the delete listener removes
 * entries from it and notifies the adapter, so the count and positions follow the list.
 */
package statussaver;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
        public class ImageViewHolder extends RecyclerView.ViewHolder
        {
                public ImageView imageView;
                public ImageView playButton;
                public ImageView deleteButton;
                public ImageView shareButton;
                public RelativeLayout buttonsLayout;

                public ImageViewHolder(View itemView) {
                        super(itemView);
                        imageView = itemView.findViewById(R.id.image_single);
                        deleteButton = itemView.findViewById(R.id.saveddel);
                        shareButton = itemView.findViewById(R.id.savedshare);
                        playButton = itemView.findViewById(R.id.playbtn);
                        buttonsLayout = itemView.findViewById(R.id.btns);
                }

                public void updateInfo (Uri uri, Context context, Display display, boolean showButtons)
                {
                        // Display.getWidth is in pixels, so a 1080-pixel-wide display gives 540 by
                        // 540 cells, two across, matching the two-column grid.
                        final int width = display.getWidth() / 2;

                        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                        // load the image file into the thumbnail view
                        Glide.with(context).as(Drawable.class).load(uri).centerCrop().into(imageView);
                        // The play overlay belongs to video cells, so it is hidden for every
                        // image.
                        playButton.setVisibility(View.GONE);
                        // Recent statuses pass false, so their cells show no delete or share row.
                        if (!showButtons) {
                                buttonsLayout.setVisibility(View.GONE);
                        }
                }
        }

        public List<String> paths;
        public Context context;
        public Display display;
        public boolean showButtons;

        public ImageAdapter(List<String> paths, Context context, Display display, boolean showButtons) {
                this.paths = paths;
                this.context = context;
                this.display = display;
                this.showButtons = showButtons;
        }


        @Override
        public int getItemCount() {
                // A null paths list counts as zero items instead of throwing.
                try {
                        return paths.size();
                } catch (NullPointerException ignored) {
                        return 0;
                }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return new ImageAdapter.ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_image_view, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

                // Each listener below keeps the index i it was bound with, so it refers to this
                // slot until the item is rebound.
                Uri uri = Uri.fromFile(new File(paths.get(i)));
                ((ImageViewHolder)viewHolder).updateInfo(uri, context, display, showButtons);
                // the holder's item view
                ((ImageViewHolder)viewHolder).itemView.setOnClickListener(new ImageOpenClickListener(this, i));
                ((ImageViewHolder)viewHolder).deleteButton.setOnClickListener(new ImageDeleteClickListener(this, i));
                ((ImageViewHolder)viewHolder).shareButton.setOnClickListener(new ImageShareClickListener(this, i));


        }
}
