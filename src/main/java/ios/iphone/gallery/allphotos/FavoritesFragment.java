/*
 * Shows the stored favourites as a grid, with a full-screen pager viewer over it. onResume reloads
 * items from FavoriteStore, and showItems refreshes the empty text, the grid adapter and the pager
 * adapter together; both adapters read this fragment's items list. A grid tap calls openViewer,
 * which shows the viewer and turns the pager to that item. The heart in the viewer deletes the
 * shown item from the store and from the list. The viewer closes from the back label, from
 * handleBackPressed or when the last favourite is removed.
 */
package ios.iphone.gallery.allphotos;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.Extera.ViewInflater;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.favourite.FavouriteItem;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.util.ArrayList;

// The favourites: what was marked favourite in the viewers, in a grid; a tap opens it in the viewer,
// where the heart unmarks it.
public class FavoritesFragment extends Fragment {

    /**
     * Replaced, not refilled, in onResume; the adapters read this field through the fragment each
     * time, so they see the new list.
     */
    ArrayList<FavouriteItem> items = new ArrayList<>();
    FavoriteStore favoriteStore;
    RecyclerView grid;
    TextView emptyText;
    FavouriteAdapter adapter;
    View viewer;
    ViewPager pager;
    TextView positionText;
    ImageView favoriteIcon;
    ViewerHelper viewerHelper = new ViewerHelper();
    PagerAdapterWithSelection selectionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourites, container, false);
        grid = view.findViewById(R.id.favourite_grid);
        emptyText = view.findViewById(R.id.tv_no_favourites);
        viewer = view.findViewById(R.id.favourite_viewer);
        pager = view.findViewById(R.id.favourite_pager);
        positionText = view.findViewById(R.id.tv_position);
        favoriteIcon = view.findViewById(R.id.iv_isfavorite);

        favoriteStore = new FavoriteStore(getActivity());
        // Opened once per view creation, before onResume first reads from it.
        favoriteStore.open();

        grid.setLayoutManager(new GridLayoutManager(getActivity(), InitApplication.getGridColumns(getActivity())));
        adapter = new FavouriteAdapter(this);
        grid.setAdapter(adapter);
        selectionAdapter = new PagerAdapterWithSelection();
        pager.setAdapter(selectionAdapter);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shown 1-based: page index 0 of 5 reads "1/5".
                positionText.setText("" + (position + 1) + "/" + items.size());
            }
        });

        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewerHelper.setFullscreen(false);
            }
        });

        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                // Order matters here. The uri is read before the item leaves the list, and
                // showItems then rebuilds every page because getItemPosition returns
                // POSITION_NONE.
                favoriteStore.removeFavourite(items.get(position).getUri());
                items.remove(position);
                showItems();
                if (items.isEmpty()) {
                    viewerHelper.setFullscreen(false);
                } else {
                    // The current item is read again after the refresh, because deleting can move
                    // the pager; e.g. deleting the last of 3 leaves 2 pages and shows "2/2".
                    positionText.setText("" + (pager.getCurrentItem() + 1) + "/" + items.size());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so favourites changed on other screens appear here.
        items = favoriteStore.getFavourites();
        showItems();
    }

    void showItems() {
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        selectionAdapter.notifyDataSetChanged();
    }

    // Opens the viewer on the favourite at this position.
    void openViewer(int position) {
        positionText.setText("" + (position + 1) + "/" + items.size());
        // Always the filled heart, since every item shown here is a favourite.
        favoriteIcon.setImageResource(R.drawable.ic_favorite);
        viewerHelper.setFullscreen(true);
        // false jumps straight to the page without the slide animation.
        selectionAdapter.setSelected(position, false);
    }

    // Back closes the viewer; true when it did.
    public boolean handleBackPressed() {
        // true tells the caller that the back press was used to close the viewer.
        if (viewer.getVisibility() == View.VISIBLE) {
            viewerHelper.setFullscreen(false);
            return true;
        }
        return false;
    }

    class ViewerHelper {
        void setFullscreen(boolean fullscreen) {
            viewer.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        }
    }

    // The viewer's pages, one per favourite; setSelected turns to one.
    class PagerAdapterWithSelection extends PagerAdapter {

        void setSelected(int position, boolean smoothScroll) {
            pager.setCurrentItem(position, smoothScroll);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild all pages on notifyDataSetChanged, so
            // a deleted favourite's page does not stay on screen.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final FavouriteItem item = items.get(position);
            View page = ViewInflater.inflate(container, R.layout.demo_item_photo_full);
            Glide.with(getActivity()).load(Uri.parse(item.getUri())).into((ImageView) page.findViewById(R.id.photo_full_image));
            // Type "2" items get a play button, as they get a badge in the grid; other items show
            // only the picture.
            if (item.getType().equalsIgnoreCase("2")) {
                ImageView play = page.findViewById(R.id.iv_videothumb);
                play.setVisibility(View.VISIBLE);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player takes a file path, so the content uri is turned into one,
                        // which is also sent as a one-item list.
                        String path = FileUtils.getPath(getActivity().getContentResolver(), Uri.parse(item.getUri()));
                        ArrayList<String> list = new ArrayList<>();
                        list.add(path);
                        startActivity(new Intent(getActivity(), ZoomablePlayerScreenActivity.class)
                                .putExtra("path", path).putExtra("list", list));
                    }
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page view returned by instantiateItem, which is also why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
