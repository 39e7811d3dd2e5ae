/*
 * Hosts the tabbed pager of story lists, with TabLayout taking its tabs from the StoryPagerAdapter
 * pages. The reload item sets the same adapter instance again to rebuild the pages while keeping
 * the selected tab.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.google.android.material.tabs.TabLayout;

import statussaver.StoryPagerAdapter;

public class MainViewActivity extends AppCompatActivity {
    public StoryPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass back handler directly.
                super.onBackPressed();
            break;
            case R.id.menu_item_reload:
                // The position is read before setAdapter and restored after, so reload keeps the
                // user on the same tab.
                int pos = viewPager.getCurrentItem();
                // Setting the same adapter instance again rebuilds its pages, and the tabs must
                // then be linked to the pager again.
                viewPager.setAdapter(pagerAdapter);
                ((TabLayout) findViewById(R.id.sliding_tabs)).setupWithViewPager(viewPager);
                viewPager.setCurrentItem(pos);
                Toast.makeText(getApplicationContext(), "Refreshed successfully", Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        if (this.getSupportActionBar() != null) {

            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle("Status Saver");
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new StoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.sliding_tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reload, menu);
        return true;
    }

}
