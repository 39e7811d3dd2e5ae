/*
 * Shows a vertical list of five tutorial tips in a RecyclerView, where TipsAdapter fills each
 * row's title and description from string resources looked up by name, and the action bar's up
 * arrow leaves the screen through onBackPressed.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

public class Tutorial extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow has an action here, but every item, handled or not, reports true so
        // the framework treats it as consumed.
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
            }

        }
        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorialforuse);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Tutorial");
        }


        RecyclerView recyclerView = findViewById(R.id.recycfd);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(new TipsAdapter());
    }

    /**
     * Holds no data of its own; the row count is hard-coded and each row's text is resolved from
     * resources at bind time.
     */
    public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class TipViewHolder extends RecyclerView.ViewHolder {
            public TextView tipTitle, tipDesc;

            public TipViewHolder(View itemView) {
                super(itemView);
                tipTitle = itemView.findViewById(R.id.sddjf);
                tipDesc = itemView.findViewById(R.id.calisttit3);
            }
        }

        @Override
        public int getItemCount() {
            // The count is fixed, so positions run from 0 to 4 and each one needs matching
            // resources named title0 to title4 and desc0 to desc4.
            return 5;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
            // still applying the parent's layout params.
            return new TipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_items, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final TipViewHolder tvh = (TipViewHolder) holder;
            // The resource name is built from the position, so position 2 looks up "title2"; a
            // name with no resource yields id 0, which getString rejects with
            // Resources.NotFoundException.
            tvh.tipTitle.setText(getResources().getString(getResources().getIdentifier("title" + position, "string", getPackageName())));
            tvh.tipDesc.setText(getResources().getString(getResources().getIdentifier("desc" + position, "string", getPackageName())));
        }


    }
}
