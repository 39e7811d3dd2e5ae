/*
 * Covers PrivacyAcceptanceActivity. The continue button accepts only once both checkboxes are
 * ticked, storing true under CipherClient.tcondpar() and moving to MainScreenActivity. A link in
 * the terms text opens RulesActivity on the bundled rules page.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAcceptanceActivityTest {

    @Test
    public void termsAreRefusedUntilBothBoxesAreTickedThenAccepted() {
        PrivacyAcceptanceActivity terms = Robolectric.buildActivity(PrivacyAcceptanceActivity.class).setup().get();
        SharedPreferences prefs = terms.getSharedPreferences(terms.getPackageName(), 0);

        ((CheckBox) terms.findViewById(R.id.first_check)).setChecked(true);
        // With only the first box ticked, the click shows a toast, leaves the flag false and
        // starts nothing.
        terms.findViewById(R.id.randomvc).performClick();
        assertEquals("Select Above Options to Continue", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean(CipherClient.tcondpar(), false));
        assertNull(shadowOf(terms).getNextStartedActivity());

        ((CheckBox) terms.findViewById(R.id.second_check)).setChecked(true);
        terms.findViewById(R.id.randomvc).performClick();
        // The same preferences object now reads true, the home screen is started and the terms
        // screen finishes, so it cannot be returned to.
        assertTrue(prefs.getBoolean(CipherClient.tcondpar(), false));
        assertEquals(MainScreenActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void aLinkInTheTermsOpensTheRulesPage() {
        PrivacyAcceptanceActivity terms = Robolectric.buildActivity(PrivacyAcceptanceActivity.class).setup().get();
        TextView text = terms.findViewById(R.id.termsacceptance);
        // The terms text is a Spanned carrying SearchActivity.LinkSpan spans; calling the first
        // span's onClick directly avoids simulating a touch at the link's position, and links[0]
        // throws if there are none.
        SearchActivity.LinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), SearchActivity.LinkSpan.class);
        links[0].onClick(text);
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(RulesActivity.class.getName(), next.getComponent().getClassName());

        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, next).setup().get();
        // RulesActivity loads the rules.html asset into its WebView and titles its action bar
        // "Terms".
        assertEquals("file:///android_asset/rules.html", shadowOf(rules.rulesWebView).getLastLoadedUrl());
        assertEquals("Terms", rules.getSupportActionBar().getTitle());
    }
}
