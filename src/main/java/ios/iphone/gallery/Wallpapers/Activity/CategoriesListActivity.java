/*
 * Shows the list of categories as a three-column grid of thumbnails in immersive full-screen mode.
 * onCreate sets the system bar flags, builds the grid and attaches CategoryListAdapter before any
 * data exists, and prepares a placeholder image request. It fills the shared
 * MYApplication.pendingText token if needed, creates the API client and refresh listener, and then
 * starts the first asynchronous fetch through loadCategories. Each result goes to
 * ListCategoriesCallback with this activity. The adapter reads categories directly and passes
 * thumbnail clicks to ListItemClickListener with the item position.
 */
package ios.iphone.gallery.Wallpapers.Activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cache.CacheStrategy;
import imageloader.ImageLoader;
import imageloader.ImageRequest;
import imageoptions.ImageOptions;

import ios.iphone.gallery.MYApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Utils.ActivityHelper;
import ios.iphone.gallery.Utils.SpacingItemDecoration;

import java.util.ArrayList;

import model.Category;
import network.AnalyticsService;
import network.ServiceRegistry;

public class CategoriesListActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;

    public ImageRequest<Drawable> glideRequest;

    ImageOptions imageOptions;

    AnalyticsService categoriesApi;

    /**
     * Cached in onCreate for the API check in onWindowFocusChanged.
     */
    private int sdkVersion;

    ArrayList<Category> categories = new ArrayList<>();
    ArrayList<String> categoryIds = new ArrayList<>();

    CategoryListAdapter listAdapter;

    SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sdkVersion = Build.VERSION.SDK_INT;

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19, so older devices keep the normal
        // system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            //for new api versions.
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Tests bit 2 (value 4). Visibility 0 gives 0, so the hiding flags are
                            // restored; visibility 4 gives 1, so the call is skipped.
                            if ((visibility >> 2) % 2 == 0) {
                                int uiOptions
                                        = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                ;
                                decorView.setSystemUiVisibility(uiOptions);
                            }
                        }
                    });
        }

        setContentView(R.layout.activity_categories_list);
        recyclerView = findViewById(R.id.status_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(8));
        // With nested scrolling off, the grid does not pass scroll deltas to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

        // Errors are only logged; imageOptions then stays null and is still passed to apply below.
        try {
            imageOptions = new ImageOptions().cacheStrategy(CacheStrategy.STANDARD).overrideSize(Integer.MIN_VALUE).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Placeholder request for drawable ic_1, reused as the fallback for every thumbnail.
            glideRequest = ImageLoader.withActivity(this).load(Integer.valueOf(R.drawable.ic_1)).apply(imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached while categories is still empty, so the grid shows zero items until the adapter
        // is notified of new data.
        listAdapter = new CategoryListAdapter();
        recyclerView.setAdapter(listAdapter);
        // The token is fetched only when the shared value is null or empty, so one value serves
        // every screen afterwards.
        if (MYApplication.pendingText == null || MYApplication.pendingText.equalsIgnoreCase("")) {
            MYApplication.pendingText = ServiceRegistry.getToken();
        }
        // Created before loadCategories below, which calls through it.
        categoriesApi = ServiceRegistry.getClient().create(AnalyticsService.class);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefresh.setOnRefreshListener(new ListRefreshListener(this));
        // false marks the initial load. swipeRefresh is already assigned at this point, so the
        // result handler can reach it.
        loadCategories(false);
        ActivityHelper.init(this);

    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time the window regains focus.
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onClick(View view) {
        // No action depends on the id, so clicks routed here change nothing.
        int id = view.getId();
    }

    void loadCategories(final boolean isRefresh) {
        // Unlike the per-category grid, this call sends no intent extra, only the shared token and
        // the constant 1. The result goes to ListCategoriesCallback with isRefresh.
        categoriesApi.getCategoryList(MYApplication.pendingText, 1).enqueue(new ListCategoriesCallback(this, isRefresh));
    }

    //---------------------------------------------CategoryListAdapter EXTENDS-------------------------------------------------//

    public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

        @Override
        public void onBindViewHolder(CategoryViewHolder categoriesViewHolder, @SuppressLint("RecyclerView") final int i) {
            try {
                // Failures are only logged. If the load throws before into, the recycled view
                // keeps its previous image.
                ImageRequest<Drawable> d = ImageLoader.withContext(getApplicationContext()).load(categories.get(i).getImageUrl());
                d.fallback(glideRequest);
                d.into(categoriesViewHolder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The position is fixed at bind time, so items must be rebound after categories
                // changes for clicks to match the right entry.
                categoriesViewHolder.image.setOnClickListener(new ListItemClickListener(this, i));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_list_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // The count comes straight from categories, so listAdapter must be notified whenever
            // that list changes.
            return categories.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            View itemView;

            CategoryViewHolder(View view) {
                super(view);
                itemView = view;
                image = view.findViewById(R.id.album_thumb);
            }
        }
    }

}
