/*
 * Checks that the single-file viewers show only the file named by an ACTION_VIEW intent.
 * ImagesActivity shows the image view, hides the video view and titles its action bar with the
 * file name. VideoActivity does the reverse. An intent with no data makes the viewer finish with
 * the unknown_error toast.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoActivityTest {

    /**
     * Writes an 8-byte file of zeros into external storage and returns an ACTION_VIEW intent
     * holding its file Uri.
     */
    static Intent view(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[8]);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
    }

    @Test
    public void showsTheOneFileOfAViewIntent() throws IOException {
        ImagesActivity photo = Robolectric.buildActivity(ImagesActivity.class, view("p.jpg")).setup().get();
        assertEquals(View.VISIBLE, photo.findViewById(R.id.gallery_single_image).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.gallery_single_video).getVisibility());
        assertEquals("p.jpg", photo.getSupportActionBar().getTitle().toString());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, view("v.mp4")).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.gallery_single_video).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.gallery_single_image).getVisibility());
        // An ACTION_VIEW intent with no Uri must close the viewer at once.
        ImagesActivity none = Robolectric.buildActivity(ImagesActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
    }
}
