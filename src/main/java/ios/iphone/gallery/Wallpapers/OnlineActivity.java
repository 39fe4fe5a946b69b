/*
 * Home screen that pages through online wallpaper categories in a ViewPager, showing one large
 * image and title per category in immersive full-screen mode. onCreate finds the views, builds a
 * placeholder image request, tries to replace the pager's scroller by reflection, and sets a page
 * transformer and title font. It fills the shared token if needed and starts an asynchronous
 * category fetch handled by CategoriesCallback. Page changes, the two arrow buttons and the three
 * pager layouts each get a listener that receives this activity, and the intents for the list and
 * grid category screens are built alongside. Write-storage permission is requested when missing.
 * OnlinePagerAdapter reads the shared categories list directly.
 */
package ios.iphone.gallery.Wallpapers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import animation.ScrollInterpolator;
import cache.CacheStrategy;
import fonts.FontLoader;
import helpers.ThemeHelper;
import imageloader.ImageLoader;
import imageloader.ImageRequest;
import imageoptions.ImageOptions;

import ios.iphone.gallery.MYApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Utils.PagerTransformer;
import ios.iphone.gallery.Utils.ViewPagerScroller;
import ios.iphone.gallery.Wallpapers.Activity.CategoriesGridActivity;
import ios.iphone.gallery.Wallpapers.Activity.CategoriesListActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import model.Category;
import network.AnalyticsService;
import network.ServiceRegistry;

public class OnlineActivity extends AppCompatActivity implements View.OnClickListener {

    ImageOptions imageOptions;

    public ImageRequest<Drawable> glideRequest;

    OnlinePagerAdapter pagerAdapter;

    ViewPager viewPager;

    RelativeLayout pagerLayout, pager2Layout, pager3Layout;

    LottieAnimationView leftButton, rightButton;

    Intent categoriesListIntent, categoriesGridIntent;

    Typeface titleTypeface;

    TabLayout tabLayout;

    /**
     * Cached in onCreate for the API check in onWindowFocusChanged.
     */
    private int sdkVersion;

    /**
     * Starts empty; the pager adapter's page count, titles and images all come from this list.
     */
    ArrayList<Category> categories = new ArrayList<>();

    int screenIndex = 0;

    //--------------------------------------------------Lifecycle Functions--------------------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdkVersion = Build.VERSION.SDK_INT;
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19, so older devices keep the normal
        // system bars.
        if (sdkVersion >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        public void onSystemUiVisibilityChange(int i) {
                            // Tests bit 2 (value 4). i = 5 shifts to 1, which is odd, so nothing
                            // happens; i = 1 shifts to 0 and the hiding flags are set again.
                            if ((i >> 2) % 2 == 0) {
                                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                                decorView.setSystemUiVisibility(uiOptions);
                            }
                        }
                    });
        }
        setContentView(R.layout.activity_online);

        viewPager = findViewById(R.id.view_pager);
        leftButton = findViewById(R.id.left_btn);
        rightButton = findViewById(R.id.right_btn);
        pagerLayout = findViewById(R.id.pager);
        pager2Layout = findViewById(R.id.pager2);
        pager3Layout = findViewById(R.id.pager3);

        // Errors are only logged; imageOptions then stays null and is still passed to apply below.
        try {
            imageOptions = new ImageOptions().cacheStrategy(CacheStrategy.STANDARD).overrideSize(Integer.MIN_VALUE).build();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            // Placeholder request for drawable ic_1, reused as the fallback image for every page.
            glideRequest = ImageLoader.withActivity(this).load(Integer.valueOf(R.drawable.ic_1)).apply(imageOptions);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        a(viewPager);

        // false keeps the normal child drawing order while PagerTransformer adjusts each page as
        // it scrolls.
        viewPager.setPageTransformer(false, new PagerTransformer());
        // Loaded once here and applied to every page title in instantiateItem.
        titleTypeface = FontLoader.getFont(getApplicationContext(), R.font.new_font_med);

        // The token is fetched only when the shared value is null or empty, so one value is reused
        // across screens.
        if (MYApplication.pendingText == null || MYApplication.pendingText.equalsIgnoreCase("")) {
            MYApplication.pendingText = ServiceRegistry.getToken();
        }
        ThemeHelper.init(this);

        tabLayout = findViewById(R.id.tabs);

        // Started while categories is still empty. CategoriesCallback receives this activity to
        // handle the result.
        ServiceRegistry.getClient().create(AnalyticsService.class).getCategories(1).enqueue(new CategoriesCallback(this));

        viewPager.addOnPageChangeListener(new OnlinePageChangeListener(this));

        ThemeHelper.init(this);

        // Both intents are built once with the application context.
        categoriesListIntent = new Intent(getApplicationContext(), CategoriesListActivity.class);
        categoriesGridIntent = new Intent(getApplicationContext(), CategoriesGridActivity.class);

        pagerLayout.setOnClickListener(new PagerLayoutClickListener(this));
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
        rightButton.setOnClickListener(new RightButtonClickListener(this));
        pager2Layout.setOnClickListener(new Pager2LayoutClickListener(this));
        pager3Layout.setOnClickListener(new Pager3LayoutClickListener(this));

        // Below API 23, hasStoragePermission always returns true, so the request is only made on
        // newer versions that lack the grant.
        try {if (!hasStoragePermission()) {requestStoragePermission();}} catch (Exception ignored) { ignored.printStackTrace();}

        // Arrow visibility for the starting page: a fresh pager reports item 0, so the left arrow
        // is hidden. With 3 categories, the right arrow would be hidden at item 2 and shown at
        // item 1, and with one category item 0 would hide it too. With categories still empty,
        // size() - 1 is -1, so neither right-arrow check matches.
        try {if (viewPager.getCurrentItem() == 0) {leftButton.setVisibility(View.GONE);}} catch (Exception ignored) { ignored.printStackTrace();}
        try {if (viewPager.getCurrentItem() == 1) {leftButton.setVisibility(View.VISIBLE);}} catch (Exception ignored) { ignored.printStackTrace();}
        try {if (viewPager.getCurrentItem() == categories.size() - 1) {rightButton.setVisibility(View.GONE);}} catch (Exception ignored) { ignored.printStackTrace();}
        try {if (viewPager.getCurrentItem() == categories.size() - 2) {rightButton.setVisibility(View.VISIBLE);}} catch (Exception ignored) { ignored.printStackTrace();}
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }

    //---------------------------------------------------Helper Functions---------------------------------------------------//

    public boolean hasStoragePermission() {
        // Runtime permissions start at API 23. Earlier versions grant at install time, so true is
        // returned without a check.
        return Build.VERSION.SDK_INT < 23 ||
                ContextCompat.checkSelfPermission(this.getApplicationContext(),
                        "android.permission.WRITE_EXTERNAL_STORAGE") ==
                        PackageManager.PERMISSION_GRANTED;
    }

    // Replaces the pager's scroller through reflection to slow down page changes
    private void a(ViewPager viewPager) {
        // The mScroller field is looked up on the class with this name and then written into this
        // pager instance. If the lookup or the assignment throws, the exception is logged and the
        // pager keeps its own scroller.
        try {
            Class cls = Class.forName("android.support.v4.view.ViewPager");
            Field declaredField = cls.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(this, new ScrollInterpolator());
            // 500 is passed to ViewPagerScroller as its scroll duration before the scroller is
            // installed.
            scroller.setScrollDuration(500);
            declaredField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStoragePermission() {
        try {
            // 1200 is the request code reported back with the permission result.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------Adapter Code--------------------------------------------------//

    class OnlinePagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        OnlinePagerAdapter(Context context2) {
            context = context2;
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        @Override
        public int getCount() {
            // The count follows categories, so notifyDataSetChanged must be called whenever that
            // list changes; ViewPager throws if the count changes without it.
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Page titles are the category names, so i must be a valid index into categories.
            return categories.get(i).getName();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Casts object to RelativeLayout, so the root of online_main_images must be a
            // RelativeLayout or this throws ClassCastException.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching to the container, then added explicitly below so that the
            // same view is both attached and returned as the page key.
            View itemView = inflater.inflate(R.layout.online_main_images, container, false);
            try {
                ImageView imageView = itemView.findViewById(R.id.image_1);
                TextView textView = itemView.findViewById(R.id.main_online_text);

                // Loads this category's image URL with glideRequest as the fallback.
                ImageRequest<Drawable> d = ImageLoader.withContext(getApplicationContext()).load(categories.get(position).getImageUrl());
                d.fallback(glideRequest);
                d.into(imageView);
                textView.setTypeface(titleTypeface);
                textView.setText(categories.get(position).getName());
                // Adds a light text shadow with radius 1.5, offset one pixel left and one pixel
                // down.
                textView.setShadowLayer(1.5f, -1.0f, 1.0f, -3355444);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view returned by instantiateItem, with the same RelativeLayout
            // cast.
            container.removeView((RelativeLayout) object);
        }
    }

}
