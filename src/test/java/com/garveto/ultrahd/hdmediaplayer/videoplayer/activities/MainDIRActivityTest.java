package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainDIRActivityTest {

    @Test
    public void hubShowsItsFiveEntries() {
        MainDIRActivity hub = Robolectric.buildActivity(MainDIRActivity.class).setup().get();
        int[] entries = {R.id.audioplayer, R.id.videoplayer, R.id.gallery, R.id.statussaver, R.id.videocall};
        String[] labels = {"Audio Player", "Video Player", "Gallery", "Status Saver", "Video Call"};
        for (int i = 0; i < entries.length; i++) {
            View entry = hub.findViewById(entries[i]);
            assertTrue(entry.isShown() && entry.hasOnClickListeners());
            ViewGroup block = entry instanceof ViewGroup ? (ViewGroup) entry : (ViewGroup) entry.getParent();
            assertEquals(labels[i], ((TextView) block.getChildAt(1)).getText().toString());
        }
    }
}
