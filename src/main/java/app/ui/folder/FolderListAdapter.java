/*
 * ArrayAdapter that shows each FolderInfo as a row with the folder's name and its file count
 * followed by a unit word, made plural when the count is above one.
 */
package app.ui.folder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.ads.ui.FolderInfo;
import app.ads.ui.MediaItem;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter<FolderInfo> {

    /**
     * The word placed after each count, as given by the constructor caller.
     */
    public String unitLabel;
    public Activity activity;



    public FolderListAdapter(Activity context, int resource, ArrayList<FolderInfo> objects, String unitLabel, ArrayList<ArrayList<MediaItem>> folderWiseItemList) {
        super(context, resource, objects);
        this.unitLabel = unitLabel;
        activity = context;

    }



    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rowView = inflater.inflate(R.layout.folder_list_item, parent, false);
        TextView folderNameTextView = rowView.findViewById(R.id.folder_name);
        TextView fileCountTextView = rowView.findViewById(R.id.no_of_videos);
        // getItem returns the FolderInfo at this position in the list passed to the constructor.
        FolderInfo folder = getItem(position);
        folderNameTextView.setText(folder.name);
        String unitTitle = " " + unitLabel;
        // Plural label for more than one file
        if (!(folder.fileCount <= 1))
            unitTitle += "s";
        fileCountTextView.setText(folder.fileCount + unitTitle);
        return rowView;
    }
}
