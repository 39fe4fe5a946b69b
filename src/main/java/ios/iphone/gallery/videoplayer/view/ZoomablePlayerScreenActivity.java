/*
 * Builds a ViewPager in code with one JCVideoPlayerStandard page per path. A player is created
 * only when its page is instantiated, and is removed again in destroyItem.
 * VideoPlayerManager.releaseAllVideos runs on every page change and in onPause.
 */
package ios.iphone.gallery.videoplayer.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ios.iphone.gallery.VideoView.JCVideoPlayerStandard;
import ios.iphone.gallery.VideoView.VideoPlayerManager;

/**
 * Full-screen video player: plays the video at extra "path", swipes through the videos of extra "list".
 */
public class ZoomablePlayerScreenActivity extends AppCompatActivity {

    ViewPager viewPager;
    ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        list = getIntent().getStringArrayListExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        // Puts a path that is missing from the list at its front, so indexOf below finds a page
        // for it.
        if (!list.contains(path)) {
            list.add(0, path);
        }
        viewPager = new ViewPager(this);
        // The pager gets an id so that Android can save and restore its state, since views without
        // an id are skipped.
        viewPager.setId(View.generateViewId());
        setContentView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its player view itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                JCVideoPlayerStandard player = new JCVideoPlayerStandard(ZoomablePlayerScreenActivity.this, null);
                player.setUp(list.get(position), 0, "");
                container.addView(player);
                return player;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                VideoPlayerManager.releaseAllVideos();
            }
        });
        // The pager starts on page 0 otherwise; a path that was added above is at index 0 anyway.
        viewPager.setCurrentItem(list.indexOf(path));
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.releaseAllVideos();
    }
}
