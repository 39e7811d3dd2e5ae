/*
 * Builds a grid of status images in onViewCreated and rebuilds it in refreshAdapter, which also
 * runs on every onResume. refreshAdapter and the delete listeners both end in updateEmptyState,
 * which shows either the grid or the empty layout for the active folder. The views live in static
 * fields, so the fragment whose onViewCreated ran last owns the views that updateEmptyState and
 * the delete listeners affect.
 */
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

import java.util.ArrayList;

/**
 * Grid of status images that shows either recent statuses or saved ones, chosen by
 * FirstOptionactivity.showRecentStories when the adapter is rebuilt.
 */
public class ImageFragment extends Fragment {
        /**
         * These are static so the delete listeners can call updateEmptyState without a fragment
         * reference. They hold the views from the most recent onViewCreated call.
         */
        public static LinearLayout savedEmptyLayout, recentEmptyLayout;
        public ImageFragment()
        {
        }
        /**
         * Static so updateEmptyState can show or hide it; reassigned on each onViewCreated.
         */
        public static RecyclerView recyclerView;
        /**
         * Replaced by each refreshAdapter call; the delete listeners edit the list held by the
         * adapter they were bound from.
         */
        public ImageAdapter adapter;
        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
                View view = layoutInflater.inflate(R.layout.frag_image, viewGroup, false);
                return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                recyclerView = view.findViewById(R.id.image_recyclerview);
                savedEmptyLayout = view.findViewById(R.id.emptylayoutsaved);
                recentEmptyLayout = view.findViewById(R.id.emptylayoutrecent);
                int spanCount = 2;
                int spacing = 8; // dp
                boolean includeEdge = true;
                // Converts 8 dp to pixels by densityDpi / 160, truncated; at 480 dpi that is 24
                // pixels, so the outer edges get 24 and the two columns are 12 + 12 apart.
                recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, (int)(spacing * (getContext().getResources().getDisplayMetrics().densityDpi / 160f)), includeEdge));
                // Runs after the three views are found, because refreshAdapter ends in
                // updateEmptyState, which uses them.
                refreshAdapter();
        }

        public void refreshAdapter()
        {
                try
                {
                        // Recent statuses get no action buttons, saved ones do
                        if (FirstOptionactivity.showRecentStories) {
                                adapter = new ImageAdapter(
                                        StatusFileRepository.instance.getStatusImagePaths(),
                                        getActivity(),
                                        getActivity().getWindowManager().getDefaultDisplay(),
                                        false
                                );
                        } else {
                                adapter = new ImageAdapter(
                                        StatusFileRepository.instance.getSavedImagePaths(),
                                        getActivity(),
                                        getActivity().getWindowManager().getDefaultDisplay(),
                                        true
                                );
                        }
                        // Two spans match the decoration's spanCount and the half-width cells
                        // sized in ImageAdapter.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);

                }
                catch (NullPointerException e)
                {
                        // A NullPointerException anywhere in the try leaves the grid bound to an
                        // empty list without buttons, and its stack trace is printed.
                        adapter = new ImageAdapter(
                                new ArrayList<String>(),
                                getActivity(),
                                getActivity().getWindowManager().getDefaultDisplay(),
                                false
                        );
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        e.printStackTrace();

                }
                // Runs on both paths, so the empty view reflects the folder on disk even when the
                // adapter could not be built.
                updateEmptyState();
        }

        /**
         * Lists the folder again instead of using the adapter's count, so it reflects the disk,
         * not the list in memory. It needs the static views from onViewCreated to be set first, or
         * setVisibility throws NullPointerException.
         */
        public static void updateEmptyState()
        {
                if (FirstOptionactivity.showRecentStories) {
                        // A missing or unreadable folder yields an empty list from the repository,
                        // so it shows the empty layout.
                        if (StatusFileRepository.instance.getStatusImagePaths().size() == 0)
                        {
                                recentEmptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                        }
                        else
                        {
                                recentEmptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                        }
                }
                else
                {
                        if (StatusFileRepository.instance.getSavedImagePaths().size() == 0)
                        {
                                savedEmptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                        }
                        else
                        {
                                savedEmptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                        }
                }
        }

        @Override
        public void onResume()
        {
                // Rebuilds the grid from disk before calling super.
                refreshAdapter();
                super.onResume();
        }
}
