/*
 * Shows a terms page bundled in the app's assets in a WebView, with the up arrow closing the
 * screen.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

public class RulesActivity extends AppCompatActivity {
    public WebView rulesWebView;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rules);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setTitle("Terms");
        }


        rulesWebView = findViewById(R.id.termsweb);

        // Loads from the app's assets folder, so the page is available offline.
        rulesWebView.loadUrl("file:///android_asset/rules.html");
        rulesWebView.getSettings().setJavaScriptEnabled(true);
        rulesWebView.getSettings().setSaveFormData(true);
        rulesWebView.getSettings().setBuiltInZoomControls(false);


        // Without this client, tapped links would leave the app for an external browser.
        rulesWebView.setWebViewClient(new RulesWebClient());

    }

    public class RulesWebClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
                                                String url) {

            // Loading the URL here and returning true keeps every navigation, external links
            // included, inside this WebView.
            view.loadUrl(url);
            return true;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // finish() closes the screen directly instead of going through back handling.
            finish();
        }


        return super.onOptionsItemSelected(item);
    }
}
