/*
 * Shows a swipeable set of wallpaper categories fetched from the API, with arrows and tabs for
 * moving between pages. onCreate builds the views and image-loading requests, then queues the
 * category request; only its response fills the shared categories list and attaches the adapter
 * and tabs. The page listener records the selected page in currentPage, which the arrow buttons
 * use to step the pager. The browse button reads the current category and opens the grid screen,
 * sometimes showing an interstitial ad first. Other buttons open the list screen or the store
 * page.
 */
package ios.iphone.gallery.Online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.Helper.CustomPageTransformer;
import ios.iphone.gallery.Helper.CustomScroller;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.Online.Activity.CategoriesGridActivity;
import ios.iphone.gallery.Online.Activity.CategoriesListActivity;
import ios.iphone.gallery.R;
import ios.iphone.gallery.api.ApiService;
import ios.iphone.gallery.api.ServiceFactory;
import ios.iphone.gallery.api.model.Category;
import ios.iphone.gallery.api.model.CategoryResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class OnlineActivity extends AppCompatActivity implements View.OnClickListener {

    Typeface typeface;
    RelativeLayout browseLayout;
    RelativeLayout rateLayout;
    RelativeLayout allLayout;
    TabLayout tabLayout;
    LottieAnimationView leftArrow;
    LottieAnimationView rightArrow;
    LottieAnimationView loadingAnimation;

    Intent gridIntent;
    Intent listIntent;

    ViewPager viewPager;

    RequestOptions requestOptions;

    /**
     * Starts empty, so size-based checks that run before the response arrives see zero categories;
     * the response replaces it with a new list.
     */
    ArrayList<Category> categories = new ArrayList<>();
    CategoryPagerAdapter pagerAdapter;
    public RequestBuilder<Drawable> thumbRequest;
    /**
     * Written only by the page listener, so it stays 0 until the user changes page.
     */
    int currentPage = 0;

    // Swaps the pager's scroller for one with a 500 ms scroll duration
    private void setPagerScroller(ViewPager viewPager) {
        // Any failure in the reflective lookup or assignment is printed, and the pager keeps
        // whatever scroller it already had.
        try {
            Field scrollerField = Class.forName("android.support.v4.view.ViewPager").getDeclaredField("mScroller");
            CustomScroller customScroller = new CustomScroller(this, new LinearOutSlowInInterpolator());
            customScroller.setScrollDuration(500);
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, customScroller);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The result of this request comes back under request code 1200.
     */
    private void requestStoragePermission() {
        try {
            ActivityCompat.requestPermissions(
                    OnlineActivity.this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    1200);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(1024, 1024);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        setContentView(R.layout.activity_online);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        leftArrow = (LottieAnimationView) findViewById(R.id.left_arrow);
        rightArrow = (LottieAnimationView) findViewById(R.id.right_arrow);

        loadingAnimation = (LottieAnimationView) findViewById(R.id.animation_view);
        browseLayout = (RelativeLayout) findViewById(R.id.rl_btn_browse);
        rateLayout = (RelativeLayout) findViewById(R.id.rl_btn_rate);
        allLayout = (RelativeLayout) findViewById(R.id.rl_btn_all);

        try {
            // These options are applied only to the placeholder request below; the per-page
            // wallpaper requests do not use them.
            requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // A request for the local loading drawable, reused by every page as the thumbnail
            // shown until its wallpaper arrives.
            thumbRequest = Glide.with(this).load(Integer.valueOf(R.drawable.loading)).apply(requestOptions);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        setPagerScroller(viewPager);
        viewPager.setPageTransformer(false, new CustomPageTransformer());
        typeface = androidx.core.content.res.ResourcesCompat.getFont(getApplicationContext(), R.font.font);
        // Fetches the API configuration only when none is stored yet, so an earlier value is kept.
        if (InitApplication.apiConfig == null || InitApplication.apiConfig.equalsIgnoreCase("")) {
            InitApplication.apiConfig = ServiceFactory.getApiConfig();
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        loadingAnimation.setVisibility(View.VISIBLE);
        // The call runs asynchronously, so the rest of onCreate, including the arrow checks at its
        // end, runs before the categories exist.
        ServiceFactory.getClient().create(ApiService.class).getCategories(6).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                try {
                    // The list is replaced before the adapter is built, because the adapter reads
                    // the outer list on every call. A null body throws here and is caught, which
                    // only hides the loading animation.
                    categories = new ArrayList<>();
                    categories.addAll(response.body().getData());
                    pagerAdapter = new CategoryPagerAdapter(getApplicationContext());
                    viewPager.setAdapter(pagerAdapter);
                    loadingAnimation.setVisibility(View.GONE);
                    // Tab labels come from the adapter's getPageTitle, so tabs are set up only
                    // after the adapter is attached.
                    tabLayout.setupWithViewPager(viewPager);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    loadingAnimation.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                t.printStackTrace();
                loadingAnimation.setVisibility(View.GONE);
            }
        });

        listIntent = new Intent(getApplicationContext(), CategoriesListActivity.class);

        gridIntent = new Intent(getApplicationContext(), CategoriesGridActivity.class);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Visibility changes only at the edges and one step in from them. With 6
                // categories, selecting page 5 hides the right arrow and returning to page 4 shows
                // it again. With 2 categories, page 0 hides the left arrow and shows the right
                // one, and page 1 does the reverse.
                if (position == 0) {
                    leftArrow.setVisibility(View.GONE);
                }
                if (position == 1) {
                    leftArrow.setVisibility(View.VISIBLE);
                }
                if (position == categories.size() - 1) {
                    rightArrow.setVisibility(View.GONE);
                }
                if (position == categories.size() - 2) {
                    rightArrow.setVisibility(View.VISIBLE);
                }
                try {
                    currentPage = position;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // Three paths lead to the grid screen. With ads off, it opens at once. With ads on but no
        // loaded interstitial, it starts a load for a later click and opens at once. With a loaded
        // interstitial, it opens only after the ad is closed.
        browseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Set only when starting the grid screen fails. Every successful path returns
                // first, so the print at the end runs only after such a failure.
                Exception e2;
                if (InitApplication.adsEnabled) {
                    InterstitialAd interstitialAd = NativeAdHelper.getInterstitialAd();
                    if (interstitialAd == null || !interstitialAd.isLoaded()) {
                        NativeAdHelper.loadInterstitialAd(OnlineActivity.this);
                        try {
                            // The same Intent is reused on every click; putExtra overwrites the
                            // three keys each time. With no categories loaded, get throws, and the
                            // exception is printed instead of starting anything.
                            gridIntent.putExtra("CategoriesID", categories.get(viewPager.getCurrentItem()).getId());
                            gridIntent.putExtra("CategoriesName", categories.get(viewPager.getCurrentItem()).getName());
                            gridIntent.putExtra("CategoriesWP", categories.get(viewPager.getCurrentItem()).getWallpaper());
                            startActivity(gridIntent);
                            return;
                        } catch (Exception e3) {
                            e2 = e3;
                        }
                    } else {
                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdClosed() {
                                // Queues the next interstitial before the user leaves. The
                                // category is read when the ad closes, not when the button was
                                // tapped.
                                NativeAdHelper.loadInterstitialAd(OnlineActivity.this);
                                try {
                                    gridIntent.putExtra("CategoriesID", categories.get(viewPager.getCurrentItem()).getId());
                                    gridIntent.putExtra("CategoriesName", categories.get(viewPager.getCurrentItem()).getName());
                                    gridIntent.putExtra("CategoriesWP", categories.get(viewPager.getCurrentItem()).getWallpaper());
                                    startActivity(gridIntent);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdOpened() {
                            }
                        });
                        interstitialAd.show();
                        return;
                    }

                } else {
                    try {
                        gridIntent.putExtra("CategoriesID", categories.get(viewPager.getCurrentItem()).getId());
                        gridIntent.putExtra("CategoriesName", categories.get(viewPager.getCurrentItem()).getName());
                        gridIntent.putExtra("CategoriesWP", categories.get(viewPager.getCurrentItem()).getWallpaper());
                        startActivity(gridIntent);
                        return;
                    } catch (Exception e3) {
                        e2 = e3;
                    }
                }
                e2.printStackTrace();

            }
        });
        leftArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Page 0 has nothing to its left, so the tap is ignored there.
                    if (currentPage == 0) {
                        return;
                    }
                    viewPager.setCurrentItem(currentPage - 1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The page listener hides this arrow on the last page, so taps normally arrive
                    // only from earlier pages.
                    if (currentPage == categories.size()) {
                        return;
                    }
                    viewPager.setCurrentItem(currentPage + 1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=ios.iphone.gallery"));
                    startActivity(intent);
                    // The rating prompt flag is cleared only if starting the store activity did
                    // not throw.
                    InitApplication.askForRating = false;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });

        allLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The list screen gets no extras, unlike the grid screen.
                startActivity(listIntent);
            }
        });

        try {
            if (!hasStoragePermission()) {
                requestStoragePermission();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            // These checks repeat the page listener's edge rules for the first page. They run
            // before the categories arrive, so size() is 0 and only the page-0 check matches,
            // which hides the left arrow.
            if (viewPager.getCurrentItem() == 0) {
                leftArrow.setVisibility(View.GONE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            if (viewPager.getCurrentItem() == 1) {
                leftArrow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            if (viewPager.getCurrentItem() == categories.size() - 1) {
                rightArrow.setVisibility(View.GONE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            if (viewPager.getCurrentItem() == categories.size() - 2) {
                rightArrow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns true below API 23, where there are no runtime permission checks, or when the check
     * reports the permission granted.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < 23 || androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Every id falls through to the default branch, so this handler does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Holds no data of its own. Each call reads the activity's categories list, so it must be
     * created only after that list is filled.
     */
    class CategoryPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;

        CategoryPagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab labels once the tab layout is set up with the pager.
            return categories.get(position).getName();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Casts the key to RelativeLayout, so the inflated page root must be a RelativeLayout,
            // because the inflated view itself is returned as the page key.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, and added to the container explicitly below.
            View viewItem = inflater.inflate(R.layout.viewpager_adepter, container, false);
            try {
                ImageView wallpaperImage = (ImageView) viewItem.findViewById(R.id.imageView);
                TextView textView = (TextView) viewItem.findViewById(R.id.tv_name);

                RequestBuilder<Drawable> wallpaperRequest = Glide.with(getApplicationContext())
                        .load(categories.get(position).getWallpaper());
                // Shows the shared loading image while the wallpaper URL downloads.
                wallpaperRequest.thumbnail(thumbRequest);

                wallpaperRequest.into(wallpaperImage);
                textView.setTypeface(typeface);
                textView.setText(categories.get(position).getName());
                // Draws a light shadow one pixel left and down so the name stays readable over the
                // wallpaper.
                textView.setShadowLayer(1.5f, -1.0f, 1.0f, -3355444);

            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Added even when filling in the image or name failed, so every position still has a
            // view for destroyItem to remove.
            container.addView(viewItem);
            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as the page key.
            container.removeView((RelativeLayout) object);
        }
    }
}
