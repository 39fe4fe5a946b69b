/*
 * Shows a three-column grid of wallpapers from the general wallpaper endpoint and opens
 * ViewImageAllActivity when a cell is tapped. It reads the raw JSON response itself: each record's
 * "wp" string becomes both a Category item and an entry in the parallel imageUrls list. onCreate
 * installs one adapter up front, then loadCategories refills the lists and notifies that adapter,
 * and pull-to-refresh repeats the load with refresh set. Taps share the static click counter and
 * interval in InitApplication, so an interstitial may appear before the viewer opens.
 */
package ios.iphone.gallery.Online.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.google.android.gms.ads.InterstitialAd;

import okhttp3.ResponseBody;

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

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created once in onCreate and kept; loadCategories notifies it instead of replacing it.
     */
    CategoriesListAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced on each parsed response; the adapter reads this field through the outer class, so
     * it sees the new list once notified.
     */
    ArrayList<Category> categories = new ArrayList<>();
    RecyclerView recyclerView;
    ApiService apiService;
    RequestOptions requestOptions;
    public RequestBuilder<Drawable> placeholderRequest;
    /**
     * Kept index-aligned with categories and handed whole to the viewer along with the tapped
     * position.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Fetches wallpapers with the current apiKey and the fixed argument 6, taking the body as raw
     * text instead of a model class. refresh is true only from pull-to-refresh, and only then do
     * the callbacks stop the spinner.
     */
    void loadCategories(final boolean refresh) {
        apiService.getWallpapers(InitApplication.apiKey, 6).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure leaves the lists and grid as they were.
                if (refresh) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String json;
                try {
                    ResponseBody body = response.body();
                    // Retrofit gives a null body for a non-success status, so the load ends early
                    // with the lists untouched.
                    if (body != null) {
                        // string() reads the whole body at once; an OkHttp ResponseBody can be
                        // consumed only once.
                        json = body.string();
                    } else {
                        if (refresh) {
                            swipeRefresh.setRefreshing(false);
                        }
                        return;
                    }
                    // Expects a top-level object holding a "records" array; any other shape throws
                    // JSONException, which is caught below. Example:
                    // {"records":[{"wp":"a"},{"wp":"b"}]} yields two items and imageUrls ["a",
                    // "b"].
                    JSONArray records = new JSONObject(json).getJSONArray("records");
                    // Both lists are replaced together before the loop, so index i points to the
                    // same record in each.
                    categories = new ArrayList<>();
                    imageUrls = new ArrayList<>();
                    for (int i = 0; i < records.length(); i++) {
                        // Each item wraps the record's "wp" value along with the fixed values "0"
                        // and "".
                        categories.add(new Category("0", "", records.getJSONObject(i).getString("wp")));
                        imageUrls.add(records.getJSONObject(i).getString("wp"));
                    }
                    // Tells the single adapter the whole data set changed, since the list was
                    // swapped rather than edited.
                    adapter.notifyDataSetChanged();
                    if (refresh) {
                        swipeRefresh.setRefreshing(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // Repeated after the try so the spinner also stops when reading or parsing throws.
                if (refresh) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Does nothing; taps are handled by per-cell listeners in the adapter.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_categories_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_list);
        // Three equal columns with 8 passed to SpacingItemDecoration for the gap; nested scrolling
        // is off.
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
            // Built on the activity so Glide follows its lifecycle; reused as the thumbnail for
            // every cell.
            placeholderRequest = Glide.with(this).load(Integer.valueOf(R.drawable.loading)).apply(requestOptions);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Attached before any load starts, so the callback's notifyDataSetChanged reaches a list
        // that already uses this adapter.
        adapter = new CategoriesListAdapter();
        recyclerView.setAdapter(adapter);
        // Falls back to ServiceFactory's default key when none is stored or it is empty, before
        // the first request reads it.
        if (InitApplication.apiKey == null || InitApplication.apiKey.equalsIgnoreCase("")) {
            InitApplication.apiKey = ServiceFactory.getDefaultApiKey();
        }
        apiService = ServiceFactory.getClient().create(ApiService.class);
        // Looked up before the first load; that load passes refresh false, so the spinner is not
        // touched then.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories(true);
            }
        });
        loadCategories(false);
    }

    /**
     * Binds categories to cells, reading the count and image URLs straight from the outer list.
     */
    public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.CategoriesListViewHolder> {

        /**
         * Caches the thumbnail lookup so binding does not search the view tree again.
         */
        class CategoriesListViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView thumbnail;

            CategoriesListViewHolder(View view) {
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
         * Loads the item's image URL with the placeholder as thumbnail, then attaches a tap
         * listener that captures position i; exceptions in either step are printed and skipped.
         */
        @Override
        public void onBindViewHolder(CategoriesListViewHolder categoriesListViewHolder, @SuppressLint({"RecyclerView"}) final int i) {
            try {
                RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(categories.get(i).getImageUrl());
                request.thumbnail(placeholderRequest);
                request.into(categoriesListViewHolder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Below the interval the counter is incremented and the viewer opens directly; at
                // or above it the counter resets to 0 and an interstitial is tried. With interval
                // 2 and count 0, taps one and two open the viewer and the third goes down the ad
                // path.
                categoriesListViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An interstitial is offered once the click counter reaches the interval
                        if (InitApplication.adClickCount == InitApplication.adClickInterval || InitApplication.adClickCount > InitApplication.adClickInterval) {
                            InitApplication.adClickCount = 0;
                            if (InitApplication.adsEnabled) {
                                InterstitialAd interstitialAd = NativeAdHelper.getInterstitialAd();
                                // No ready ad: request one for a later tap and open the viewer
                                // immediately.
                                if (interstitialAd == null || !interstitialAd.isLoaded()) {
                                    NativeAdHelper.loadInterstitialAd(CategoriesListActivity.this);
                                    try {
                                        Intent intent = new Intent(getApplicationContext(), ViewImageAllActivity.class);
                                        intent.putExtra( "wallpaperlist", imageUrls);
                                        intent.putExtra( "position", i);
                                        startActivity(intent);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                } else {
                                    // Replaces any listener already on the shared ad, so closing
                                    // it opens the image tapped here; on this path navigation
                                    // waits for onAdClosed.
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // Loads a fresh interstitial before navigating, since
                                            // a shown one cannot be reused.
                                            NativeAdHelper.loadInterstitialAd(CategoriesListActivity.this);
                                            try {
                                                Intent intent = new Intent(getApplicationContext(), ViewImageAllActivity.class);
                                                intent.putExtra( "wallpaperlist", imageUrls);
                                                intent.putExtra( "position", i);
                                                startActivity(intent);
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
                                }
                            } else {
                                // Ads are off: the counter was still reset, and the viewer opens
                                // directly.
                                try {
                                    Intent intent = new Intent(getApplicationContext(), ViewImageAllActivity.class);
                                    intent.putExtra( "wallpaperlist", imageUrls);
                                    intent.putExtra( "position", i);
                                    startActivity(intent);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } else {
                            // Counts this tap toward the next interstitial in the counter shared
                            // across screens.
                            InitApplication.adClickCount++;
                            try {
                                Intent intent2 = new Intent(getApplicationContext(), ViewImageAllActivity.class);
                                intent2.putExtra( "wallpaperlist", imageUrls);
                                intent2.putExtra( "position", i);
                                startActivity(intent2);
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public CategoriesListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates all_adepter against the parent for layout params but leaves attaching to
            // RecyclerView.
            return new CategoriesListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_adepter, viewGroup, false));
        }
    }
}
