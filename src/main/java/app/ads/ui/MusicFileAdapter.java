/*
 * Binds MediaItem entries to recycled music list rows. Each row reuses a MusicViewHolder kept in
 * the view's tag. Glide loads the thumbnail from the file path, and the artist/album line comes
 * from item.info when cached; otherwise a MetadataLoadTask computes it in the background and fills
 * it in later. The holder's position is updated on every bind, and that task checks it before
 * writing.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.util.ArrayList;

public class MusicFileAdapter extends ArrayAdapter<MediaItem> {

    public Activity activity;
    public LayoutInflater inflater;

    public MusicFileAdapter(Activity activity, int textViewResourceId, ArrayList<MediaItem> listtrack) {

        super(activity, textViewResourceId,listtrack);

        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView , ViewGroup parent){

        MusicViewHolder holder ;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.music_file_listitem,parent,false);
            holder = new MusicViewHolder(convertView, position);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MusicViewHolder) convertView.getTag();
            // Updating position makes any task started for this view's earlier item drop its
            // result.
            holder.position = position;
        }

        MediaItem item = getItem(position);

        // With no stored bitmap, Glide loads the image from the path. The placeholder shows while
        // it loads and also stays if loading fails.
        if (item.thumbnail == null) {
            // Load the thumbnail from the file path
            RequestBuilder<Drawable> request = Glide.with(activity).load(item.path);
            DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
            transitionOptions.crossFade();
            request.transition(transitionOptions);
            request.apply(new RequestOptions().centerCrop()
                            .placeholder(R.drawable.audioplyersmal)
                            .error(R.drawable.audioplyersmal))
                    .into(holder.iconView);
        }

        // Runs on the thread pool so metadata for many rows loads in parallel instead of queuing
        // on AsyncTask's serial default.
        if (item.info == null)
            new MetadataLoadTask(holder, item, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        else
            holder.infoView.setText(item.info);


        holder.titleView.setText(item.title);
        // Selection is what lets a TextView scroll its text when the layout uses marquee
        // ellipsizing.
        holder.titleView.setSelected(true);

        holder.durationView.setText(MediaFormatter.formatDuration(item.duration));

        return convertView;
    }

}
