/*
 * Drives the chat profile screen through its refusals and its save. Saving with no name raises an
 * "Enter Name" alert, and saving with a name but no country raises "Select Country". In both cases
 * nothing is stored and the screen stays open. The country is then picked from the picker dialog,
 * a gender is set, and a third save stores all three values and finishes. A second instance of the
 * screen then shows the stored values again.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoTest {

    @Test
    public void profileIsRefusedWithoutNameOrCountryAndSavedWithBoth() {
        ChatUserInfo profile = Robolectric.buildActivity(ChatUserInfo.class).setup().get();
        // The profile is read back from the preferences file named after the package, opened with
        // mode 0 (private).
        SharedPreferences prefs = profile.getSharedPreferences(profile.getPackageName(), 0);

        profile.findViewById(R.id.save_profile).performClick();
        assertEquals("Enter Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ((TextView) profile.findViewById(R.id.user_name)).setText("Asha");
        profile.findViewById(R.id.save_profile).performClick();
        assertEquals("Select Country", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The name alone must not be enough: no "nm" key may exist yet and the activity must not
        // be closing.
        assertFalse(prefs.contains("nm") || profile.isFinishing());

        profile.findViewById(R.id.country).performClick();
        // The picker is a DialogFragment, so the main looper is drained to let the fragment
        // transaction commit before findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        assertEquals("Select Country", ((TextView) picker.getDialog().findViewById(R.id.chat_country_title)).getText().toString());
        ListView countries = picker.getDialog().findViewById(R.id.chat_country_list);
        // Row 3 is the fourth entry, which the screen must show as "Germany" and store as the code
        // "DE".
        countries.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Germany", ((TextView) profile.findViewById(R.id.counrty)).getText().toString());
        profile.findViewById(R.id.femaletch).performClick();
        profile.findViewById(R.id.save_profile).performClick();

        assertEquals("Asha", prefs.getString("nm", null));
        assertEquals("0", prefs.getString("gndr", null));
        assertEquals("DE", prefs.getString("ctr", null));
        // The femaletch choice is stored as gender "0", and a complete save closes the screen.
        assertTrue(profile.isFinishing());
        // an edit shows what was stored
        ChatUserInfo again = Robolectric.buildActivity(ChatUserInfo.class).setup().get();
        assertEquals("Asha", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Germany", ((TextView) again.findViewById(R.id.counrty)).getText().toString());
    }
}
