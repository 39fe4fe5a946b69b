/*
 * Shows one wallpaper as a full-size ImageView that Glide fills from the URL kept in the
 * fragment's arguments.
 */
package ios.iphone.gallery.Helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

// One page of the wallpaper viewer: the wallpaper at its URL.
public class WallpaperFragment extends Fragment {

    /**
     * The fragment manager rebuilds pages through this constructor and restores the saved
     * arguments, so the URL survives a rotation.
     */
    public WallpaperFragment() {
    }

    public WallpaperFragment(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Reads the URL from the arguments rather than a field, so a rebuilt page still finds it.
        Glide.with(this).load(getArguments().getString("url")).into(imageView);
        return imageView;
    }
}
