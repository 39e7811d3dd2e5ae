/*
 * Builds one pager page from its arguments, path and is_video, which newInstance sets. Glide
 * always loads the file into the image view. For a video that image is the still frame, and the
 * video view takes over only while the video plays. A tap on the page goes to the host activity
 * when it implements FragmentListener. onDragged, onFullscreenToggled and onConfigChanged are
 * public hooks for the host, and onPause reuses onDragged, so playback also stops when the page
 * pauses.
 */
package app.gallery.video.player.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.ViewPagerActivity;

import app.gallery.video.player.core.ui.model.MediaItem;

import java.io.File;

/**
 * One page of the pager: a photo, or a video (its first frame until played). A tap anywhere on the
 * page goes to the listener; a video's play button shows only outside fullscreen.
 */
public class MediaFragment extends Fragment {

    public interface FragmentListener {
        void onMediaClicked();
    }

    public FragmentListener listener;
    public ImageView imageView;
    public VideoView videoView;
    public Button playButton;

    public static MediaFragment newInstance(MediaItem item) {
        Bundle args = new Bundle();
        args.putString("path", item.path);
        args.putBoolean("is_video", item.isVideo);
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            // Only a context that implements the interface is kept; otherwise listener stays null
            // and taps on the page are ignored.
            listener = (FragmentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_media_page, container, false);
        String path = getArguments().getString("path");
        imageView = view.findViewById(R.id.gallery_page_image);
        videoView = view.findViewById(R.id.gallery_page_video);
        playButton = view.findViewById(R.id.gallery_page_play);
        // For a video this load gives the still frame that shows while the video view is hidden.
        Glide.with(this).load(new File(path)).into(imageView);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMediaClicked();
            }
        });
        if (getArguments().getBoolean("is_video")) {
            videoView.setVideoPath(path);
            // On completion the still frame comes back and the label resets, so the next tap takes
            // the start branch below.
            videoView.setOnCompletionListener(mp -> showFrame());
            playButton.setOnClickListener(v -> {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setText(R.string.gallery_play);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.start();
                    playButton.setText(R.string.gallery_pause);
                }
            });
            // Applies the current fullscreen state at creation, because a toggle that came before
            // the button existed did nothing under the null check in onFullscreenToggled.
            onFullscreenToggled(ViewPagerActivity.fullscreen);
        }
        return view;
    }

    private void showFrame() {
        videoView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
        playButton.setText(R.string.gallery_play);
    }

    /** The user starts swiping away: a playing video pauses. */
    public void onDragged() {
        // videoView is null when no view was created. After a pause the video view stays shown at
        // the paused frame, and only the label goes back to play.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            playButton.setText(R.string.gallery_play);
        }
    }

    public void onFullscreenToggled(boolean fullscreen) {
        // Photos never show the button, and before onCreateView the null button makes this call do
        // nothing.
        if (playButton != null && getArguments().getBoolean("is_video")) {
            playButton.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
    }

    /** After a rotation the photo or video is fitted to the new size. */
    public void onConfigChanged() {
        if (getView() != null) {
            // Requesting a new layout lets the views measure against the new size; with no created
            // view there is nothing to fit.
            getView().requestLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onDragged();
    }
}
