/*
 * Shows a centred, untitled dialog with a video file's name, location, duration, size and
 * resolution, all taken as ready-made strings from a VideoFileInfo. The constructor calls show()
 * itself, which runs onCreate to inflate the layout and fill the views, so callers only need to
 * construct it. A click on OK closes it, and so does a back press, because the dialog is
 * cancelable.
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

public class FilePropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public VideoFileInfo fileInfo;

    public FilePropertiesDialog(Activity a, VideoFileInfo info) {
        super(a);

        this.activity = a;
        this.fileInfo = info;

        // show() is called after both fields are assigned because onCreate reads fileInfo.
        show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.indi_file_layout);

        TextView dialog_title, file_name, file_location, file_duration, file_size, file_resolution;

        dialog_title = (TextView) findViewById(R.id.dialog_title);
        file_name = (TextView) findViewById(R.id.file_name);
        file_location = (TextView) findViewById(R.id.file_location);
        file_duration = (TextView) findViewById(R.id.file_duration);
        file_size = (TextView) findViewById(R.id.file_size);
        file_resolution = (TextView) findViewById(R.id.file_resolution);


        findViewById(R.id.ok_button).setOnClickListener(this);

        // The title is the name up to its last dot: "clip.final.mp4" gives "clip.final". A name
        // with no dot is shown whole.
        dialog_title.setText(fileInfo.fileName.substring(0,fileInfo.fileName.lastIndexOf(".") < 0 ? fileInfo.fileName.length() : fileInfo.fileName.lastIndexOf(".")));
        file_name.setText(fileInfo.fileName);
        file_location.setText(fileInfo.location);
        file_duration.setText(fileInfo.duration);
        file_size.setText(fileInfo.size);
        file_resolution.setText(fileInfo.resolution);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = window.getAttributes();

        // 92% of the screen width in integer math: 1080 px gives 1080 - 86 = 994.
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
