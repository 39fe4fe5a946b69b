/*
 * Shows a three-column grid of wallpapers for one category, whose ID comes from the launching
 * Intent's "CategoriesID" extra, and opens ViewImageAllActivity when a cell is tapped. onCreate
 * sets up the grid, the Glide options and the API client, then calls loadCategories.
 * loadCategories fills categories and the parallel imageUrls list and installs a fresh adapter.
 * Pull-to-refresh calls it again with refresh set, so the spinner gets stopped. Taps share the
 * static click counter and interval in InitApplication, so an interstitial may appear before the
 * viewer opens, and a banner goes into the lv_google_banner container when ads are on.
 */
package ios.iphone.gallery.Online.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.api.ApiService;
import ios.iphone.gallery.api.ServiceFactory;
import ios.iphone.gallery.api.model.Category;
import ios.iphone.gallery.api.model.CategoryResponse;

import java.util.ArrayList;

public class CategoriesGridActivity extends AppCompatActivity implements View.OnClickListener {
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    /**
     * Rebuilt on each response; the adapter reads this field through the outer class rather than
     * keeping its own copy.
     */
    ArrayList<Category> categories = new ArrayList<>();
    ApiService apiService;
    RequestOptions requestOptions;
    /**
     * Glide request for the loading drawable, used as each cell's thumbnail so it shows until the
     * real image arrives; it stays null if its setup throws.
     */
    public RequestBuilder<Drawable> placeholderRequest;
    /**
     * Kept index-aligned with categories and passed whole to the viewer, so the tapped position
     * picks the same image there.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Does nothing unless both the global and the banner ad switches are on. With both on and the
     * network check passing, it builds a standard banner, shows the container and swaps the new
     * view in; otherwise it hides and empties the container. Any exception is printed and ignored.
     */
    public void loadBannerAd(Activity activity, final LinearLayout linearLayout) {
        if (InitApplication.adsEnabled) {
            if (InitApplication.bannerAdsEnabled) {
                try {
                    final AdView adView = new AdView(activity);
                    if (NativeAdHelper.isNetworkAvailable(activity)) {
                        adView.setVisibility(View.VISIBLE);
                        adView.setEnabled(true);
                        adView.setAdSize(AdSize.BANNER);
                        adView.setAdUnitId(InitApplication.bannerAdUnitId);
                        linearLayout.setVisibility(View.VISIBLE);
                        // Only a load failure changes the layout, by hiding the container; the
                        // other callbacks just log or defer to the superclass.
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                linearLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdClosed() {
                                System.out.println("Ads  ====>>>> onAdClosed");
                            }

                            @Override
                            public void onAdLeftApplication() {
                                System.out.println("Ads  ====>>>> onAdLeftApplication");
                            }

                            @Override
                            public void onAdLoaded() {
                                System.out.println("Ads  ====>>>> onAdLoaded");
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdOpened() {
                                System.out.println("Ads  ====>>>> onAdOpened");
                            }
                        });
                        adView.loadAd(new AdRequest.Builder().build());
                        // Clearing first keeps a repeated call from stacking several banners in
                        // the same container.
                        linearLayout.removeAllViews();
                        linearLayout.setPadding(5, 5, 5, 5);
                        linearLayout.addView(adView);
                        return;
                    }
                    // The network check failed, so the container is hidden and emptied rather than
                    // left showing an empty banner slot.
                    adView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    linearLayout.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests the wallpapers of the category named by the Intent extra, passing the current
     * apiKey and the fixed argument 6. The call is asynchronous. With refresh false the callbacks
     * never touch swipeRefresh, which is why onCreate can call this before it looks up that view.
     */
    void loadCategories(final boolean refresh) {
        apiService.getCategoryWallpapers(getIntent().getStringExtra("CategoriesID"), InitApplication.apiKey, 6).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // On failure the list and grid keep their previous contents; only the refresh
                // spinner is stopped.
                if (refresh) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                try {
                    // The list is replaced before addAll, so a null body (its NullPointerException
                    // is caught below) leaves an empty list instead of stale items.
                    categories = new ArrayList<>();
                    categories.addAll(response.body().getCategories());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A new adapter is installed on every response instead of notifying the old
                    // one; it reads the list just built.
                    recyclerView.setAdapter(new CategoriesGridAdapter());
                    // Rebuilt from the same list in the same order, so imageUrls.get(i) belongs to
                    // grid cell i; for example, three categories give URLs at positions 0, 1 and
                    // 2.
                    imageUrls = new ArrayList<>();
                    for (int i = 0; i < categories.size(); i++) {
                        imageUrls.add(categories.get(i).getImageUrl());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Reached whether or not either step above threw, so a pull-to-refresh does not
                // leave the spinner running after a response.
                if (refresh) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Does nothing; grid taps are handled by per-cell listeners set in the adapter.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_categories_grid);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_list);
        // Three equal columns, with 8 passed to SpacingItemDecoration for the gap, and nested
        // scrolling turned off.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(8));
        recyclerView.setNestedScrollingEnabled(false);
        try {
            // Caches source and transformed images on disk, keeps the original pixel size and
            // center-crops to fill the cell.
            requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Built on the activity, so Glide ties this request to the activity's lifecycle; it is
            // reused as the thumbnail for every cell.
            placeholderRequest = Glide.with(this).load(Integer.valueOf(R.drawable.loading)).apply(requestOptions);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Falls back to ServiceFactory's default key when none is stored or it is empty, before
        // any request reads it.
        if (InitApplication.apiKey == null || InitApplication.apiKey.equalsIgnoreCase("")) {
            InitApplication.apiKey = ServiceFactory.getDefaultApiKey();
        }
        // Must exist before loadCategories runs on the next line.
        apiService = ServiceFactory.getClient().create(ApiService.class);
        loadCategories(false);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Each pull re-runs the request with refresh true so the callback stops the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories(true);
            }
        });
        // When ads are off the container is hidden here, because loadBannerAd would leave it
        // untouched in that case.
        if (InitApplication.adsEnabled) {
            loadBannerAd(this, (LinearLayout) findViewById(R.id.lv_google_banner));
        } else {
            findViewById(R.id.lv_google_banner).setVisibility(View.GONE);
        }
    }

    /**
     * Binds categories to cells; the count and image URLs come straight from the outer list.
     */
    public class CategoriesGridAdapter extends RecyclerView.Adapter<CategoriesGridAdapter.CategoriesGridViewHolder> {

        /**
         * Caches the thumbnail lookup so binding does not search the view tree again.
         */
        class CategoriesGridViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView thumbnail;

            CategoriesGridViewHolder(View view) {
                super(view);
                itemView = view;
                thumbnail = (ImageView) view.findViewById(R.id.iv_listview);
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * Starts a Glide load of the item's image URL with the placeholder as thumbnail, then
         * attaches a tap listener that captures position i. Exceptions in either step are printed
         * and skipped.
         */
        @Override
        public void onBindViewHolder(CategoriesGridViewHolder categoriesGridViewHolder, @SuppressLint({"RecyclerView"}) final int i) {
            try {
                RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(categories.get(i).getImageUrl());
                request.thumbnail(placeholderRequest);
                request.into(categoriesGridViewHolder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Below the interval the counter is incremented and the viewer opens at once; at
                // or above it the counter resets to 0 and the ad path runs. With interval 3 and
                // count 0, taps one to three raise the count to 3 and open the viewer directly,
                // and the fourth resets it and tries an ad.
                categoriesGridViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An interstitial is offered once the click counter reaches the interval
                        if (InitApplication.adClickCount == InitApplication.adClickInterval || InitApplication.adClickCount > InitApplication.adClickInterval) {
                            InitApplication.adClickCount = 0;
                            if (InitApplication.adsEnabled) {
                                InterstitialAd interstitialAd = NativeAdHelper.getInterstitialAd();
                                // With no ready ad, one is requested for a later tap and the
                                // viewer opens now, so this tap still navigates.
                                if (interstitialAd == null || !interstitialAd.isLoaded()) {
                                    NativeAdHelper.loadInterstitialAd(CategoriesGridActivity.this);
                                    try {
                                        Intent intent = new Intent(getApplicationContext(), ViewImageAllActivity.class);
                                        // The full URL list plus the tapped index lets the viewer
                                        // find the chosen image.
                                        intent.putExtra( "wallpaperlist", imageUrls);
                                        intent.putExtra("position", i);
                                        startActivity(intent);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                } else {
                                    // The listener is set on the shared ad object each time,
                                    // replacing any earlier one, so closing this ad opens the
                                    // image tapped here; on this path the viewer starts only from
                                    // onAdClosed.
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // Requests the next interstitial before navigating,
                                            // because an interstitial that has been shown cannot
                                            // be shown again.
                                            NativeAdHelper.loadInterstitialAd(CategoriesGridActivity.this);
                                            try {
                                                Intent intent2 = new Intent(getApplicationContext(), ViewImageAllActivity.class);
                                                intent2.putExtra( "wallpaperlist", imageUrls);
                                                intent2.putExtra( "position", i);
                                                startActivity(intent2);
                                            } catch (Exception e3) {
                                                e3.printStackTrace();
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
                                }
                            } else {
                                // Ads are off: the counter was still reset above, and the viewer
                                // opens directly.
                                try {
                                    Intent intent2 = new Intent(getApplicationContext(), ViewImageAllActivity.class);
                                    intent2.putExtra( "wallpaperlist", imageUrls);
                                    intent2.putExtra( "position", i);
                                    startActivity(intent2);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        } else {
                            // Counts this tap toward the next interstitial; the counter is static,
                            // so taps on other screens count too.
                            InitApplication.adClickCount++;
                            try {
                                Intent intent3 = new Intent(getApplicationContext(), ViewImageAllActivity.class);
                                intent3.putExtra( "wallpaperlist", imageUrls);
                                intent3.putExtra( "position", i);
                                startActivity(intent3);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public CategoriesGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates all_adepter against the parent for layout params without attaching it,
            // since RecyclerView adds the view itself.
            return new CategoriesGridViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_adepter, viewGroup, false));
        }
    }
}
