/*
 * Opens the tutorial from the status saver home's how-to menu item and checks its five steps. Each
 * row is scrolled into view and the main looper idled before its view holder is looked up, because
 * RecyclerView binds only the rows it lays out.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void howToUseShowsFiveSteps() {
        FirstOptionactivity home = Robolectric.buildActivity(FirstOptionactivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_item_how);
        Intent next = shadowOf(home).getNextStartedActivity();
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, next).setup().get();

        assertEquals("Tutorial", tutorial.getSupportActionBar().getTitle());
        RecyclerView steps = tutorial.findViewById(R.id.recycfd);
        assertEquals(5, steps.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            steps.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = steps.findViewHolderForAdapterPosition(i).itemView;
            // Row i's first text starts with its step number, from "1." for i = 0 up to "5.", and
            // its second text must not be empty.
            assertTrue(((TextView) row.findViewById(R.id.sddjf)).getText().toString().startsWith((i + 1) + "."));
            assertTrue(((TextView) row.findViewById(R.id.calisttit3)).getText().length() > 0);
        }
    }
}
