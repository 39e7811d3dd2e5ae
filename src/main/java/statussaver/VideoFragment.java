package statussaver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.FirstOptionactivity;

/**
 * Grid of status videos, the video twin of ImageFragment: recent statuses or saved ones, chosen
 * by FirstOptionactivity.showRecentStories when the adapter is rebuilt.
 */
public class VideoFragment extends Fragment {
        /**
         * Static so VideoDeleteClickListener can call updateEmptyState without a fragment
         * reference. They hold the views from the most recent onViewCreated call.
         */
        public static LinearLayout savedEmptyLayout, recentEmptyLayout;
        public static RecyclerView recyclerView;
        public VideoAdapter adapter;

        public VideoFragment()
        {
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
                return layoutInflater.inflate(R.layout.frag_image, viewGroup, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                recyclerView = view.findViewById(R.id.image_recyclerview);
                savedEmptyLayout = view.findViewById(R.id.emptylayoutsaved);
                recentEmptyLayout = view.findViewById(R.id.emptylayoutrecent);
                int spacing = 8; // dp
                recyclerView.addItemDecoration(new GridSpacingDecoration(2, (int)(spacing * (getContext().getResources().getDisplayMetrics().densityDpi / 160f)), true));
                refreshAdapter();
        }

        /**
         * Rebuilds the adapter from disk; recent statuses get no action buttons, saved ones do.
         */
        public void refreshAdapter()
        {
                boolean recent = FirstOptionactivity.showRecentStories;
                adapter = new VideoAdapter(
                        recent ? StatusFileRepository.instance.getStatusVideoPaths() : StatusFileRepository.instance.getSavedVideoPaths(),
                        getActivity(),
                        getActivity().getWindowManager().getDefaultDisplay(),
                        !recent
                );
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                updateEmptyState();
        }

        /**
         * Lists the folder again and shows the empty layout of the current mode when it has no
         * videos. Needs the static views from onViewCreated.
         */
        public static void updateEmptyState()
        {
                boolean recent = FirstOptionactivity.showRecentStories;
                boolean empty = (recent ? StatusFileRepository.instance.getStatusVideoPaths() : StatusFileRepository.instance.getSavedVideoPaths()).size() == 0;
                LinearLayout emptyLayout = recent ? recentEmptyLayout : savedEmptyLayout;
                emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onResume()
        {
                refreshAdapter();
                super.onResume();
        }
}
