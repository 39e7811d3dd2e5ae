/*
 * Shows the terms text and rewrites every link in it to open RulesActivity instead of its URL. The
 * continue button works only when both boxes are checked. It then stores an acceptance flag, opens
 * the main screen and finishes this one, so back does not lead here again.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import net.idik.lib.cipher.so.CipherClient;

public class PrivacyAcceptanceActivity extends AppCompatActivity {
    public TextView termsTextView;
    public CheckBox firstCheckBox, secondCheckBox;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacyacceptance);

        if (getSupportActionBar() != null) {
           getSupportActionBar().setTitle("Terms of Use");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        termsTextView = findViewById(R.id.termsacceptance);
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // This cast requires the layout's text to be styled, such as an HTML string resource.
        // Plain text would throw ClassCastException.
        Spanned text = (Spanned) termsTextView.getText();


        // The link argument is ignored, so every link in the terms opens RulesActivity.
        SearchActivity.LinkSpan.LinkClickListener myLinksClickListener= new SearchActivity.LinkSpan.LinkClickListener() {


            @Override
            public void onLinkClicked(String link) {
                startActivity(new Intent(PrivacyAcceptanceActivity.this, RulesActivity.class));
            }
        };


        // Swap every URL span for one that reports clicks to the listener
        SpannableString spannable = new SpannableString(text);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            int spanFlags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            // The replacement keeps each link's original range and flags, so only the click
            // behavior changes.
            spannable.setSpan(new SearchActivity.LinkSpan(span.getURL(), myLinksClickListener), spanStart, spanEnd, spanFlags);
        }
        // The spans were changed on a copy, so the text must be set again for them to take effect.
        termsTextView.setText(spannable);




        Button continueButton = findViewById(R.id.randomvc);

        firstCheckBox = findViewById(R.id.first_check);
        secondCheckBox = findViewById(R.id.second_check);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both boxes are required. Otherwise a toast is shown and nothing is stored.
                if (firstCheckBox.isChecked() && secondCheckBox.isChecked()) {
                    Context con = getApplicationContext();
                    // Written with apply(), which saves the acceptance flag asynchronously under a
                    // key from CipherClient.
                    con.getSharedPreferences(con.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.tcondpar(), true).apply();

                    MainScreenActivity.openMainScreen(PrivacyAcceptanceActivity.this);

                    finish();
                } else {
                    Toast.makeText(PrivacyAcceptanceActivity.this, "Select Above Options to Continue", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like back, and super is still called afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }
}
