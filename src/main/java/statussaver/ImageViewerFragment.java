package statussaver;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

/**
 * Shows one image whose URI comes from the arguments under the key "uri", which ImagePagerAdapter
 * sets.
 */
public class ImageViewerFragment extends Fragment {
        public ImageViewerFragment()
        {

        }
        public ImageView imageView;
        public Uri imageUri;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.frag_gallery_view, container,false);
                return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                imageView = view.findViewById(R.id.gallery_image);
                // This bundle must carry a "uri" parcelable, as set by ImagePagerAdapter.getItem.
                Bundle bundle = getArguments();
                imageUri = bundle.getParcelable("uri");
        }

        @Override
        public void onStart()
        {
                super.onStart();
                // The image is set here rather than in onViewCreated, so it is applied again each
                // time onStart runs.
                imageView.setImageURI(imageUri);
        }
}
