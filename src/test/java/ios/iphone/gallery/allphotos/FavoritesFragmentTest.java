/*
 * Tests the favourites sub-tab through the whole MainActivity started by the launcher helper, with
 * a real FavoriteStore checking what is stored. The first test marks a photo in the Photos tab's
 * viewer, switches to the second child of bottomTabBar, then follows the favourite through the
 * grid, the pager viewer and unmarking. The second test writes a video favourite straight into the
 * store and plays it from its page. Both read the static GalleryFragment.mediaItems as the app's
 * media list, whose first entry is the newest.
 */
package ios.iphone.gallery.allphotos;

import static ios.iphone.gallery.Launcher.item;
import static ios.iphone.gallery.Launcher.onScreen;
import static ios.iphone.gallery.Launcher.shown;
import static ios.iphone.gallery.Launcher.start;
import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ios.iphone.gallery.Activitys.MainActivity;
import ios.iphone.gallery.R;
import ios.iphone.gallery.TestStorage;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** The favourites (the Photos tab's second sub-tab), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    @Before
    public void setUp() throws IOException {
        TestStorage.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two photos, so mediaItems must reach 2 before the first test goes on.
        TestStorage.file("DCIM/Camera/liked.jpg", 10, 1);
        TestStorage.file("DCIM/Camera/other.jpg", 10, 2);
    }

    static void click(View view) {
        view.performClick();
        // Idles after the click so that work it posts has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markedFavouritesAreListedOpenInTheViewerAndUnmarkingRemovesThem() {
        MainActivity main = start();
        GalleryFragment gallery = (GalleryFragment) shown(main);
        // mediaItems is static, so the wait is on its size reaching both photos, not only on the
        // view existing.
        waitUntil(() -> gallery.getView() != null && GalleryFragment.mediaItems.size() == 2);
        // Mark the newest photo favourite in the photos' viewer, and close the viewer.
        gallery.gridAdapter.getView(0, null, GalleryFragmentTest.grid(gallery)).performClick();
        View star = gallery.getView().findViewById(R.id.iv_isfavorite);
        waitUntil(star::isShown);
        click(star);
        // Favourites are keyed by this Uri string, which is what isFavourite(liked) checks below.
        String liked = GalleryFragment.mediaItems.get(0).getUri().toString();
        main.onBackPressed();
        // The bottom bar is hidden while the viewer is open; the wait makes sure it is back before
        // a tab is tapped.
        waitUntil(MainActivity.bottomBarContainer::isShown);

        // Child 1 of bottomTabBar is the favourites tab.
        click(((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(1));
        FavoritesFragment favourites = (FavoritesFragment) shown(main);
        RecyclerView list = favourites.getView().findViewById(R.id.favourite_grid);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(liked, favourites.items.get(0).getUri());

        // A RecyclerView binds no holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.favourite_viewer).getVisibility());
        // "1/1" reads as position one of one favourite.
        assertEquals("1/1", ((TextView) favourites.getView().findViewById(R.id.tv_position)).getText().toString());

        click(favourites.getView().findViewById(R.id.iv_isfavorite));
        // A fresh store is opened, so the check reads what was persisted, not the fragment's own
        // copy.
        FavoriteStore store = new FavoriteStore(main);
        store.open();
        // Unmarking in the viewer clears the store, empties the list, closes the viewer and shows
        // the empty label.
        assertFalse(store.isFavourite(liked));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, favourites.getView().findViewById(R.id.favourite_viewer).getVisibility());
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.tv_no_favourites).getVisibility());
    }

    @Test
    public void aFavouriteVideoPlaysFromItsPage() throws IOException {
        // Age 0 makes the clip the newest item, so it lands at index 0 of mediaItems.
        File clip = TestStorage.file("Movies/clip.mp4", 10, 0);
        MainActivity main = start();
        // Three items: the two photos plus the clip.
        waitUntil(() -> GalleryFragment.mediaItems.size() == 3);
        FavoriteStore store = new FavoriteStore(main);
        store.open();
        store.addFavourite(GalleryFragment.mediaItems.get(0).getUri().toString(), "2"); // the newest: the clip

        click(((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(1));
        FavoritesFragment favourites = (FavoritesFragment) shown(main);
        click(item(favourites.getView().findViewById(R.id.favourite_grid), 0));
        // Page 0 of the pager belongs to the only favourite.
        View play = favourites.pager.getChildAt(0).findViewById(R.id.iv_videothumb);
        assertTrue(onScreen(play));
        play.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoomablePlayerScreenActivity.class.getName(), started.getComponent().getClassName());
        // The player gets the clip's file path, not its Uri.
        assertEquals(clip.getPath(), started.getStringExtra("path"));
    }
}
