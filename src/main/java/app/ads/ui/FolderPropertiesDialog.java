/*
 * Shows a centred, untitled dialog with a folder's name, parent location, total duration, total
 * size and file count, read from a FolderInfo. The constructor calls show() itself, which runs
 * onCreate to inflate the layout and format the raw numbers through MediaFormatter. OK or back
 * closes it.
 */
package app.ads.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

public class FolderPropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public FolderInfo folderInfo;

    public FolderPropertiesDialog(Activity a, FolderInfo info) {
        super(a);

        this.activity = a;
        this.folderInfo = info;

        show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.indi_folder_layout);

        TextView dialog_title, file_location, file_duration, file_size, file_num;

        dialog_title = (TextView) findViewById(R.id.dialog_title);
        file_location = (TextView) findViewById(R.id.file_location);
        file_duration = (TextView) findViewById(R.id.file_duration);
        file_size = (TextView) findViewById(R.id.file_size);
        file_num = (TextView) findViewById(R.id.no_of_files);

        findViewById(R.id.ok_button).setOnClickListener(this);

        dialog_title.setText(folderInfo.name);
        // Shows the path up to its last slash, so folderInfo.path must contain one.
        // "/sdcard/Movies" gives "/sdcard".
        file_location.setText(folderInfo.path.substring(0,folderInfo.path.lastIndexOf("/")));
        // duration is in milliseconds, which is what formatDuration expects.
        file_duration.setText(MediaFormatter.formatDuration(folderInfo.duration));
        file_size.setText(MediaFormatter.formatFileSize(folderInfo.size));
        // The int is turned into a String because setText(int) would treat the number as a
        // resource id.
        file_num.setText("" + folderInfo.fileCount);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = window.getAttributes();

        // 92% of the screen width: 1080 px gives 994.
        int dialogWidth = activity.getResources().getDisplayMetrics().widthPixels - ((activity.getResources().getDisplayMetrics().widthPixels * 8)/ 100);

        wmlp.width = dialogWidth;

        window.setAttributes(wmlp);


        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // Every id reaches default, so every click just dismisses.
        switch (v.getId()) {


            default:
                break;
        }
        dismiss();
    }
}
