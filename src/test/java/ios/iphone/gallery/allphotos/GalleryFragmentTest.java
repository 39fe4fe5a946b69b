/*
 * Tests the day-grouped Photos tab inside MainActivity: the date headers, the pager viewer and its
 * actions, selection with share and delete, and copying into an album that already holds a file of
 * the same name. setUp seeds three photos and one video, aged from minutes to ten days, starts the
 * app and waits for the grid adapter to fill. grid() renders every adapter position to read it as
 * a header title or a file name, and tap() finds a cell by file name and waits for the tap to take
 * effect. The tests share main and gallery, and also read GalleryFragment's static selectionMode
 * and mediaItems.
 */
package ios.iphone.gallery.allphotos;

import static ios.iphone.gallery.Launcher.assertTellApart;
import static ios.iphone.gallery.Launcher.item;
import static ios.iphone.gallery.Launcher.onScreen;
import static ios.iphone.gallery.Launcher.optionRow;
import static ios.iphone.gallery.Launcher.shown;
import static ios.iphone.gallery.Launcher.shownPage;
import static ios.iphone.gallery.Launcher.start;
import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ios.iphone.gallery.Activitys.MainActivity;
import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.R;
import ios.iphone.gallery.TestStorage;
import ios.iphone.gallery.dialog.InformationDialogFragment;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Photos by day (the main screen's Photos tab), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    File today, video, yesterday, old;
    MainActivity main;
    GalleryFragment gallery;

    @Before
    public void setUp() throws IOException {
        TestStorage.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The program's clock (Robolectric's) shows today's date, as the files' dates do.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        today = TestStorage.file("DCIM/Camera/today.jpg", 10, 1);
        video = TestStorage.file("Movies/clip.mp4", 10, 2);
        // An age of 24 * 60 lands under the Yesterday header and 10 * 24 * 60 under a dated one,
        // as photosAndVideosAreGroupedByDay asserts.
        yesterday = TestStorage.file("DCIM/Camera/yesterday.jpg", 10, 24 * 60);
        old = TestStorage.file("DCIM/Camera/old.jpg", 10, 10 * 24 * 60);
        main = start();
        gallery = (GalleryFragment) shown(main);
        // Waits for the view, the adapter and at least one item, because the grid loads after
        // start() returns.
        waitUntil(() -> gallery.getView() != null && grid(gallery).getAdapter() != null && grid(gallery).getAdapter().getCount() > 0);
    }

    static GridView grid(GalleryFragment gallery) {
        return gallery.getView().findViewById(R.id.grid);
    }

    static String path(Uri uri) {
        return FileUtils.getPath(RuntimeEnvironment.getApplication().getContentResolver(), uri);
    }

    /** What the grid shows: a header's title, or an item's file name. */
    List<String> grid() {
        List<String> cells = new ArrayList<>();
        ListAdapter adapter = grid(gallery).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView, getView builds a new cell for each position without any
            // layout, so positions off screen are read too.
            View cell = adapter.getView(i, null, grid(gallery));
            TextView header = cell.findViewById(R.id.header);
            // Headers carry R.id.header; other cells count only when the adapter returns an item
            // for them, and cells with neither are left out.
            if (header != null) {
                cells.add("[" + header.getText() + "]");
            } else if (adapter.getItem(i) != null) {
                // Example: an item stored at DCIM/Camera/today.jpg is listed as "today.jpg".
                cells.add(new File(path(((ios.iphone.gallery.model.MediaItem) adapter.getItem(i)).getUri())).getName());
            }
        }
        return cells;
    }

    /** Taps the grid cell showing this file: selects it while selecting, else waits until the viewer has opened on it. */
    void tap(String name) {
        ListAdapter adapter = grid(gallery).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The first match in grid order wins. In the copy test, "today.jpg" therefore picks
            // the newer DCIM/Camera/today.jpg over Pictures/today.jpg.
            if (item != null && path(((ios.iphone.gallery.model.MediaItem) item).getUri()).endsWith(name)) {
                adapter.getView(i, null, grid(gallery)).performClick();
                // The tap has taken effect once selection mode is on, or once the viewer's option
                // menu is showing.
                waitUntil(() -> GalleryFragment.selectionMode || gallery.getView().findViewById(R.id.lv_optionmenu).isShown());
                return;
            }
        }
        throw new AssertionError(name + " not in " + grid());
    }

    void click(int id) {
        gallery.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void confirmDelete() {
        // The delete confirmation is shown under the empty tag.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosAndVideosAreGroupedByDay() {
        // Builds the dated header from the file's own date, so the expected text holds on any day.
        String date = new SimpleDateFormat("dd MMM yyyy").format(new Date(old.lastModified()));
        // Photos and videos share the grid: clip.mp4, aged 2, sits between today.jpg and the
        // Yesterday header.
        assertEquals(Arrays.asList("[Today]", "today.jpg", "clip.mp4", "[Yesterday]", "yesterday.jpg", "[" + date + "]", "old.jpg"), grid());
    }

    @Test
    public void viewerMarksFavouriteShowsInfoAndDeletes() {
        tap("yesterday.jpg");
        assertEquals(View.VISIBLE, gallery.getView().findViewById(R.id.lv_optionmenu).getVisibility());
        assertTellApart(gallery.getView().findViewById(R.id.lv_optionmenu));
        // The pager's current page is an index into mediaItems.
        Uri uri = GalleryFragment.mediaItems.get(gallery.viewPager.getCurrentItem()).getUri();
        assertTrue(path(uri).endsWith("yesterday.jpg"));

        click(R.id.iv_isfavorite);
        FavoriteStore store = new FavoriteStore(main);
        store.open();
        // The store is keyed by the Uri string.
        assertTrue(store.isFavourite(uri.toString()));

        click(R.id.iv_info_viewr);
        assertTrue(main.getFragmentManager().findFragmentByTag("") instanceof InformationDialogFragment);
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        click(R.id.iv_delete_viewr);
        confirmDelete();
        assertFalse(yesterday.exists());
        assertFalse(grid().contains("yesterday.jpg"));
    }

    @Test
    public void playIconPlaysTheVideo() {
        tap("clip.mp4");
        View play = shownPage(gallery.viewPager).findViewById(R.id.iv_videothumb);
        assertTrue(onScreen(play));
        play.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoomablePlayerScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getPath(), started.getStringExtra("path"));
    }

    @Test
    public void selectedItemsAreSharedOrDeleted() {
        click(R.id.tv_select);
        tap("today.jpg");
        tap("old.jpg");
        tap("yesterday.jpg");
        tap("yesterday.jpg"); // selected, then deselected: the share leaves it out
        // Two items: today and old, after yesterday was selected and then deselected.
        assertEquals("2 Items selected", ((TextView) gallery.getView().findViewById(R.id.tv_count)).getText().toString());
        assertTellApart(gallery.getView().findViewById(R.id.lv_bottom));

        click(R.id.iv_share);
        assertEquals(View.VISIBLE, gallery.getView().findViewById(R.id.lv_share_tab).getVisibility());
        RecyclerView targets = gallery.getView().findViewById(R.id.recycleview_sharemenu);
        // Measuring and laying out the RecyclerView creates its view holders, so the holder at
        // position 4 can be found.
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 200);
        targets.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.app_icon).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Back closes the share tab before the second selection round starts.
        main.onBackPressed();

        click(R.id.tv_select);
        tap("today.jpg");
        tap("clip.mp4");
        click(R.id.iv_delete);
        confirmDelete();
        assertFalse(today.exists());
        assertFalse(video.exists());
        assertTrue(old.exists());
        // Only yesterday.jpg and old.jpg remain as photo cells.
        assertEquals(2, grid().stream().filter(c -> c.endsWith(".jpg")).count());
    }

    @Test
    public void copyIntoAnAlbumHoldingTheSameNameKeepsBothFiles() throws IOException {
        // A second today.jpg, 20 bytes long, in another folder; after the copy that folder must
        // hold two files and this one must still be 20 bytes long, so the copy is saved under
        // another name.
        File kept = TestStorage.file("Pictures/today.jpg", 20, 60);
        click(R.id.tv_select);
        tap("today.jpg");
        click(R.id.iv_share);
        // The album list loads after the sheet opens, so the wait comes before it is indexed.
        waitUntil(() -> !gallery.albumInfos.isEmpty());
        optionRow(gallery.getView().findViewById(R.id.recycleview_optionmenu), main.getString(R.string.copy_items)).performClick();
        RecyclerView albums = gallery.getView().findViewById(R.id.pastegridview);
        for (int i = 0; i < gallery.albumInfos.size(); i++) {
            // Albums are matched by directory path, and the index i doubles as the pastegridview
            // position.
            if (gallery.albumInfos.get(i).getDirectoryPath().equals(kept.getParent())) {
                item(albums, i).findViewById(R.id.squareImageView_width).performClick();
            }
        }
        click(R.id.lv_paste_iv_selection_done);
        // Polls until the target folder lists two entries, because the copy finishes after Done.
        waitUntil(() -> kept.getParentFile().list().length == 2);
        assertEquals(20, kept.length());
    }
}
