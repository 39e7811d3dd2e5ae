/*
 * Checks the chat home with an empty database. It shows its empty-state view and a list with 0
 * items, and its profile and find buttons start ChatUserInfo and SearchChatUserActivity in turn.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainChatsTest {

    @Test
    public void homeWithoutConversationsSaysSoAndLeadsToProfileAndSearch() {
        MainChats home = Robolectric.buildActivity(MainChats.class).setup().get();
        assertTrue(home.findViewById(R.id.chat_empty).isShown());
        assertEquals(0, ((ListView) home.findViewById(R.id.chat_list)).getCount());

        home.findViewById(R.id.chat_profile).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees only
        // the intent its own click produced.
        assertEquals(ChatUserInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.chat_find).performClick();
        assertEquals(SearchChatUserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
