/*
 * Two-tab screen built on a ViewPager whose adapter creates two GalleryFragment2 instances, one
 * with false for the photos page and one with true for the videos page, and stores them in this
 * activity's fields. Tab taps, page changes, title, back and menu clicks each go to their own
 * listener class, which is handed this activity. When the screen resumes on the second page, the
 * videos fragment is reloaded.
 */
package ios.iphone.gallery.Activitys;

import fragments.GalleryFragment2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.B_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import ios.iphone.gallery.R;
import ios.iphone.gallery.Utils.ThemeUtils;

public class WhatsappActivity extends AppCompatActivity {
    /**
     * Assigned only by the TabPagerAdapter constructor, so they stay null until onCreate sets the
     * adapter; onResume depends on that having run.
     */
    GalleryFragment2 photosFragment, videosFragment;
    TextView photosLabel, videosLabel, titleView;
    ImageView backButton, photosIcon, videosIcon, menuButton;
    ViewPager pager;
    LinearLayout photosTab, videosTab;
    private int sdkVersion;

    public class TabPagerAdapter extends B_2 {
        /**
         * Two pages, matching the two cases in c.
         */
        private int pageCount = 2;

        TabPagerAdapter(FragmentManager mgr) {
            super(mgr);
            // The constructor writes the outer fields, so the activity can reach the fragments
            // directly, as onResume does.
            photosFragment = new GalleryFragment2(false);
            videosFragment = new GalleryFragment2(true);
        }

        @Override
        public int a() {
            return this.pageCount;
        }

        @Override
        public Fragment c(int position) {
            switch (position) {
                case 0:
                    return photosFragment;
                case 1:
                    return videosFragment;
                default:
                    return null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        sdkVersion = Build.VERSION.SDK_INT;

        // On API 19 and up, immersive sticky mode hides the navigation bar, and the listener sets
        // the same flags again after any system UI visibility change.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener        (
                    new View.OnSystemUiVisibilityChangeListener () {
                        @Override
                        public void onSystemUiVisibilityChange(int flags)
                        {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    });
        }
        setContentView(R.layout.activity_whatsapp);

        pager = (ViewPager) findViewById(R.id.pager);
        photosTab = (LinearLayout) findViewById(R.id.whatsapp_tab1);
        videosTab = (LinearLayout) findViewById(R.id.whatsapp_tab2);
        photosIcon = (ImageView) findViewById(R.id.photos);
        videosIcon = (ImageView) findViewById(R.id.videos);
        photosLabel = (TextView) findViewById(R.id.photosText);
        videosLabel = (TextView) findViewById(R.id.videosText);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        backButton = (ImageView) findViewById(R.id.back_btn);
        menuButton = (ImageView) findViewById(R.id.settingsIcon);

        // Creating the adapter fills photosFragment and videosFragment before any listener can use
        // them.
        this.pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        pager.a(new TabPageChangeListener(this));
        photosTab.setOnClickListener(new PhotosTabClickListener(this));
        videosTab.setOnClickListener(new VideosTabClickListener(this));
        titleView.setOnClickListener(new TitleClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        menuButton.setOnClickListener(new MenuClickListener(this));

        // Runs after every view is bound.
        ThemeUtils.applyTheme(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 0 needs nothing; on page 1 the videos fragment reloads, and a failure is only
        // logged.
        if (pager.getCurrentItem() == 0) {
        } else if (pager.getCurrentItem() == 1) {
            try {
                videosFragment.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Sets the immersive flags again whenever the window regains focus.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus)
        {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
