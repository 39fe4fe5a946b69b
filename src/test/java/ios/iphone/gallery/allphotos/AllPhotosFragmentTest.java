/*
 * Tests the flat all-photos grid through a small Host activity that implements
 * AllPhotosFragment.FullscreenListener, so the fragment's requests to hide the bottom bar land in
 * a field the tests can read. setUp seeds four photos in two folders, starts Host and waits until
 * the fragment's RecyclerView adapter has items. Tests select photos by grid position, open the
 * share sheet and tap its options, reading package-visible fields (photoGrid, photos, albums)
 * directly. Selection must come before the sheet, and the sheet's album list must load before
 * pasteInto picks a target.
 */
package ios.iphone.gallery.allphotos;

import static ios.iphone.gallery.Launcher.item;
import static ios.iphone.gallery.Launcher.optionRow;
import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import ios.iphone.gallery.Activity.GalleryGridActivityPhotos_Viewr;
import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.R;
import ios.iphone.gallery.TestStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllPhotosFragmentTest {

    /** The main screen's part here: shows the fragment through getFragmentManager() and hides its bar when asked. */
    public static class Host extends Activity implements AllPhotosFragment.FullscreenListener {
        AllPhotosFragment fragment;
        boolean barHidden;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the fragment's views inflate with the
            // app's theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container needs an id for replace(); android.R.id.content + 1 gives one distinct
            // from the activity's own content root.
            container.setId(android.R.id.content + 1);
            setContentView(container);
            // The fragment gets the host through its constructor, which is how setBottomBarHidden
            // calls reach barHidden.
            fragment = new AllPhotosFragment(this);
            getFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }

        @Override
        public void setBottomBarHidden(boolean hidden) {
            // Tests read this to check that the bar hides while the sheet is open and shows again
            // after sharing.
            barHidden = hidden;
        }
    }

    final File album = new File(TestStorage.ROOT, "Album");
    final File other = new File(TestStorage.ROOT, "Other");
    /**
     * The vault folder sits inside a hidden dot folder; hidesTheSelectedPhotosInTheVault checks
     * that it is absent at the start.
     */
    final File vault = new File(TestStorage.ROOT, ".ios.iphone.gallery/.Photos");
    File a, b, c, o;
    Host host;
    AllPhotosFragment fragment;

    @Before
    public void setUp() throws IOException {
        TestStorage.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A smaller last argument comes out newer: showsEveryPhotoNewestFirst asserts the order c
        // (10), b (20), a (30), o (40).
        o = TestStorage.file("Other/o.jpg", 10, 40);
        a = TestStorage.file("Album/a.jpg", 10, 30);
        b = TestStorage.file("Album/b.jpg", 10, 20);
        c = TestStorage.file("Album/c.jpg", 10, 10);
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = host.fragment;
        // The grid loads after setup() returns, so this waits for both an adapter and at least one
        // item.
        waitUntil(() -> fragment.photoGrid.getAdapter() != null && fragment.photoGrid.getAdapter().getItemCount() > 0);
    }

    List<String> shown() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < fragment.photoGrid.getAdapter().getItemCount(); i++) {
            // Reads paths from fragment.photos by adapter position, so this relies on the list and
            // the adapter staying in step.
            paths.add(fragment.photos.get(i).path);
        }
        return paths;
    }

    View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /** Selects the given positions with Select and taps on the photos, then opens the share sheet. */
    void selectAndOpenSheet(int... positions) {
        view(R.id.tv_select).performClick();
        // Idles so that selection mode is on before the photo taps, which would otherwise open the
        // viewer.
        shadowOf(Looper.getMainLooper()).idle();
        for (int p : positions) {
            item(fragment.photoGrid, p).findViewById(R.id.ivPhoto).performClick();
        }
        view(R.id.iv_share).performClick();
        // Waits for the sheet's album list, which pasteInto reads by index.
        waitUntil(() -> !fragment.albums.isEmpty());
    }

    /** Taps the sheet's option row with the given label. */
    void option(int label) {
        // Rows are found by their label text from the host's string resources, not by position.
        optionRow((RecyclerView) view(R.id.recycleview_optionmenu), host.getString(label)).performClick();
    }

    /** Taps the album of the given folder in the paste sheet, then Done. */
    void pasteInto(File folder) {
        RecyclerView albums = (RecyclerView) view(R.id.pastegridview);
        for (int i = 0; i < fragment.albums.size(); i++) {
            // Matches on the full path. The index i is also used as the pastegridview position, so
            // the two lists must share one order.
            if (fragment.albums.get(i).getPath().equals(folder.getPath())) {
                item(albums, i).findViewById(R.id.squareImageView_width).performClick();
            }
        }
        // Done runs the copy or move chosen earlier, with the tapped album as its target.
        view(R.id.lv_paste_iv_selection_done).performClick();
    }

    @Test
    public void showsEveryPhotoNewestFirst() {
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath(), o.getPath()), shown());
    }

    @Test
    public void sharesTheSelectedPhotos() {
        // Under newest-first order, positions 0 and 3 are c and o.
        selectAndOpenSheet(0, 3);
        assertTrue(host.barHidden);
        RecyclerView apps = (RecyclerView) view(R.id.recycleview_sharemenu);
        item(apps, 4).findViewById(R.id.app_icon).performClick(); // "More": the system chooser
        Intent shared = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        List<String> paths = new ArrayList<>();
        for (Uri uri : shared.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // Maps each stream Uri back to a file path, so the assertion compares files rather
            // than Uri forms.
            paths.add(FileUtils.getPath(host.getContentResolver(), uri));
        }
        // The shared order follows the grid order: c first, then o.
        assertEquals(List.of(c.getPath(), o.getPath()), paths);
        assertFalse(host.barHidden);
    }

    @Test
    public void deletesTheSelectedPhotos() {
        view(R.id.tv_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Positions 0 and 1 are c and b.
        item(fragment.photoGrid, 0).findViewById(R.id.ivPhoto).performClick();
        item(fragment.photoGrid, 1).findViewById(R.id.ivPhoto).performClick();
        view(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete confirmation is the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // Deletion finishes after the click, so this polls until the grid drops from 4 to 2 items.
        waitUntil(() -> shown().size() == 2);
        assertFalse(c.exists());
        assertFalse(b.exists());
        assertEquals(List.of(a.getPath(), o.getPath()), shown());
    }

    @Test
    public void deletesFromTheSheet() {
        // Position 1 is b.
        selectAndOpenSheet(1);
        option(R.string.delete_items);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> shown().size() == 3);
        assertFalse(b.exists());
        assertEquals(List.of(c.getPath(), a.getPath(), o.getPath()), shown());
    }

    @Test
    public void copiesAndMovesTheSelectedPhotosToAnAlbum() {
        selectAndOpenSheet(0);
        option(R.string.copy_items);
        pasteInto(other);
        // A copy leaves c where it is and adds Other/c.jpg, so the grid grows from 4 to 5 items.
        waitUntil(() -> new File(other, "c.jpg").exists() && shown().size() == 5);
        assertTrue(new File(other, "c.jpg").exists());
        assertTrue(c.exists());

        // Looks the position up by path, because the copied file has shifted positions in the
        // grid.
        selectAndOpenSheet(shown().indexOf(a.getPath()));
        option(R.string.move_to_album);
        pasteInto(other);
        // A move removes a from its folder and from the grid.
        waitUntil(() -> new File(other, "a.jpg").exists() && !shown().contains(a.getPath()));
        assertTrue(new File(other, "a.jpg").exists());
        assertFalse(a.exists());
    }

    @Test
    public void hidesTheSelectedPhotosInTheVault() {
        assertFalse(vault.exists());
        selectAndOpenSheet(1, 2);
        option(R.string.hide_items);
        waitUntil(() -> !a.exists() && !b.exists());
        assertFalse(a.exists());
        assertFalse(b.exists());
        // Each hidden file gets a "G1_" prefix and keeps its original name at the end; exactly one
        // vault entry matches each photo.
        assertEquals(1, vault.list((dir, name) -> name.startsWith("G1_") && name.endsWith("a.jpg")).length);
        assertEquals(1, vault.list((dir, name) -> name.startsWith("G1_") && name.endsWith("b.jpg")).length);
    }

    @Test
    public void tapOpensTheViewerAndLongPressThePreview() {
        // Position 1 is b; a plain tap opens the viewer on it, with the storage root as
        // "listdata".
        item(fragment.photoGrid, 1).findViewById(R.id.ivPhoto).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryGridActivityPhotos_Viewr.class.getName(), viewer.getComponent().getClassName());
        assertEquals(b.getPath(), viewer.getStringExtra("SelectedItemPath"));
        assertEquals("/storage/emulated/0/", viewer.getStringExtra("listdata"));

        // A long press on position 2 (a) shows a preview dialog, and tapping its image opens the
        // viewer on that photo.
        item(fragment.photoGrid, 2).findViewById(R.id.ivPhoto).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_image).performClick();
        viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryGridActivityPhotos_Viewr.class.getName(), viewer.getComponent().getClassName());
        assertEquals(a.getPath(), viewer.getStringExtra("SelectedItemPath"));
        assertEquals("/storage/emulated/0/", viewer.getStringExtra("listdata"));
    }
}
