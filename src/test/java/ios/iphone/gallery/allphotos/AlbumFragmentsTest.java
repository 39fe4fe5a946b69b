/*
 * Hosts the photo and video album fragments in a bare activity and checks them through their
 * laid-out grid: the tiles, search, new, renamed and deleted albums, and the screens their taps
 * start. setUp grants storage permissions and writes three photos in two folders and three videos
 * in two others. host waits until the grid shows more than one tile. shown reads the tiles back as
 * "name: count", laying the grid out first, so each helper that reads tiles sees current views.
 */
package ios.iphone.gallery.allphotos;

import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ios.iphone.gallery.Activity.GalleryGridActivityPhotos;
import ios.iphone.gallery.Activity.GalleryGridActivityVideo;
import ios.iphone.gallery.Activity.WhatsappActivity;
import ios.iphone.gallery.R;
import ios.iphone.gallery.TestStorage;
import ios.iphone.gallery.Vault.Vault_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo and video album lists (ImagesFragment, VideoGalleryFragment) as the main screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentsTest {
    /**
     * Replaced on every host call, so a test can host the photo fragment and then the video one;
     * the helpers act on the latest.
     */
    Activity activity;
    Fragment fragment;

    @Before
    public void setUp() throws IOException {
        TestStorage.setUp();
        // Granted before any fragment is hosted, so its permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two photos in H7Cats and one in H7Dogs give counts of 2, 1 and 3 in all; the videos
        // mirror this with H7Clips and H7Trips.
        TestStorage.file("H7Cats/a.jpg", 10, 1);
        TestStorage.file("H7Cats/b.jpg", 10, 2);
        TestStorage.file("H7Dogs/c.jpg", 10, 3);
        TestStorage.file("H7Clips/v.mp4", 10, 1);
        TestStorage.file("H7Clips/w.mp4", 10, 2);
        TestStorage.file("H7Trips/x.mp4", 10, 3);
    }

    /** Shows the fragment in an activity's container, as MainActivity does, and waits for its albums. */
    void host(Fragment f) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = f;
        // Added to the content container through the platform fragment manager. More than one tile
        // means the all-items tile and at least one album have arrived.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        waitUntil(() -> shown().size() > 1);
    }

    GridView grid() {
        GridView grid = fragment.getView().findViewById(R.id.gridView);
        // GridView only makes child views when laid out, so a 1080 by 1920 size is forced on every
        // call; tiles beyond that area are not counted.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** The tiles shown, as "name: count". */
    List<String> shown() {
        List<String> tiles = new ArrayList<>();
        // Before the fragment's view exists there are no tiles, which lets waitUntil poll from the
        // moment the fragment is added.
        if (fragment.getView() == null) {
            return tiles;
        }
        GridView grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            tiles.add(text(tile, R.id.tv_directory_name) + ": " + text(tile, R.id.tvcount_images));
        }
        return tiles;
    }

    View tile(String name) {
        GridView grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.tv_directory_name).equals(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no album " + name + " in " + shown());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    void click(int id) {
        fragment.getView().findViewById(id).performClick();
        // Idles after the click so that dialogs and started activities are in place before the
        // next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog fragment shown last with the given tag. */
    android.app.Dialog dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Edit mode, the album's edit icon, then the given row of the bottom menu (0 delete, 1 rename). */
    void albumMenu(String name, int row) {
        click(R.id.tv_edit);
        tile(name).findViewById(R.id.ic_edit).performClick();
        ListView rows = dialog("dialog").findViewById(R.id.bottom_lib_listView);
        // A null view is allowed here: performItemClick calls the list's item listener with the
        // row as both position and id.
        rows.performItemClick(null, row, row);
    }

    @Test
    public void albumsAreListedWithTheirCounts() {
        host(new ImagesFragment());
        assertEquals(Arrays.asList("All Photos: 3 Photos", "H7Cats: 2 Photos", "H7Dogs: 1 Photos"), shown());
        // The summary counts every photo and the albums apart from the all-items tile.
        assertEquals("3 Photos | 2 Album", text(fragment.getView(), R.id.tv_count));

        host(new VideoGalleryFragment());
        assertEquals(Arrays.asList("All Videos: 3 Videos", "H7Clips: 2 Videos", "H7Trips: 1 Videos"), shown());
        assertEquals("3 Videos | 2 Albums", text(fragment.getView(), R.id.tv_count));
    }

    @Test
    public void searchFiltersAlbumsByName() {
        host(new ImagesFragment());
        // Search ignores case: "dog" leaves only H7Dogs and "TRIP" only H7Trips, and the all-items
        // tile is hidden too.
        click(R.id.iv_search);
        ((EditText) fragment.getView().findViewById(R.id.ed_search)).setText("dog");
        assertEquals(Arrays.asList("H7Dogs: 1 Photos"), shown());

        host(new VideoGalleryFragment());
        click(R.id.iv_search);
        ((EditText) fragment.getView().findViewById(R.id.ed_search)).setText("TRIP");
        assertEquals(Arrays.asList("H7Trips: 1 Videos"), shown());
    }

    /** Edit mode, the new-folder button, the name typed in the dialog; waits for the new album. */
    void newAlbum(String name) {
        click(R.id.tv_edit);
        // The new-folder button appears in edit mode, which the click before it turns on.
        click(R.id.iv_newfolder);
        android.app.Dialog dialog = dialog("");
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        dialog.findViewById(R.id.btn_rename).performClick();
        waitUntil(() -> shown().toString().contains(name));
    }

    @Test
    public void newAlbumCreatesTheFolder() {
        host(new ImagesFragment());
        newAlbum("H7New");
        assertTrue(new File(TestStorage.ROOT, "H7New").isDirectory());
        // The new folder is listed with a count of one.
        assertTrue(shown().contains("H7New: 1 Photos"));
        // its cover, the new-album image, shows a shape: its middle and its corner differ
        Bitmap cover = BitmapFactory.decodeFile(new File(TestStorage.ROOT, "H7New/zzzzzz.png").getPath());
        assertNotEquals(cover.getPixel(0, 0), cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));

        host(new VideoGalleryFragment());
        newAlbum("H7NewClips");
        assertTrue(new File(TestStorage.ROOT, "H7NewClips").isDirectory());
        assertTrue(shown().contains("H7NewClips: 1 Videos"));
    }

    /**
     * Renames the album through its edit menu. The name is typed with a leading "/": the code makes the target
     * with new File(name).getAbsolutePath(), which on Android (working folder "/") is "/" + name; the JVM's
     * working folder is the project's.
     */
    void rename(String album, String name) {
        albumMenu(album, 1);
        android.app.Dialog dialog = dialog("");
        ((EditText) dialog.findViewById(R.id.editText)).setText("/" + name);
        dialog.findViewById(R.id.btn_rename).performClick();
        waitUntil(() -> shown().toString().contains(name));
    }

    void delete(String album) {
        albumMenu(album, 0);
        dialog("").findViewById(R.id.btn_delete).performClick();
        // Waits until the album's tile is gone from the grid.
        waitUntil(() -> !shown().toString().contains(album));
    }

    @Test
    public void renameAndDeleteAlbums() throws IOException {
        File root = TestStorage.ROOT;
        host(new ImagesFragment());
        rename("H7Cats", "H7Kittens");
        assertFalse(new File(root, "H7Cats").exists());
        assertTrue(new File(root, "H7Kittens/a.jpg").exists() && new File(root, "H7Kittens/b.jpg").exists());
        assertEquals(Arrays.asList("All Photos: 3 Photos", "H7Kittens: 2 Photos", "H7Dogs: 1 Photos"), shown());
        // A video inside the photo album checks that delete removes only photos; the video case
        // further down mirrors this with a photo inside a video album.
        File clip = TestStorage.file("H7Dogs/d.mp4", 10, 4);
        delete("H7Dogs");
        assertFalse(new File(root, "H7Dogs/c.jpg").exists());
        assertTrue(clip.delete()); // the album's photos went, not the video beside them
        assertEquals(Arrays.asList("All Photos: 2 Photos", "H7Kittens: 2 Photos"), shown());

        host(new VideoGalleryFragment());
        rename("H7Trips", "H7Travels");
        assertFalse(new File(root, "H7Trips").exists());
        assertTrue(new File(root, "H7Travels/x.mp4").exists());
        assertTrue(shown().contains("H7Travels: 1 Videos"));
        File photo = TestStorage.file("H7Clips/p.jpg", 10, 4);
        delete("H7Clips");
        assertFalse(new File(root, "H7Clips/v.mp4").exists() || new File(root, "H7Clips/w.mp4").exists());
        assertTrue(photo.exists());
        assertEquals(Arrays.asList("All Videos: 1 Videos", "H7Travels: 1 Videos"), shown());
    }

    @Test
    public void renamingAnAlbumToItsOwnNameKeepsItsPhotos() {
        host(new ImagesFragment());
        rename("H7Cats", "H7Cats");
        // Renaming to the same name must still close the dialog and keep the album's files.
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag("") == null);
        assertTrue(new File(TestStorage.ROOT, "H7Cats/a.jpg").exists());
    }

    Intent started() {
        // Idles first so the tap has run, then pops the activity's next started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapsOpenTheAlbumGridWhatsappAndVault() {
        host(new ImagesFragment());
        tile("H7Dogs").performClick();
        Intent grid = started();
        assertEquals(GalleryGridActivityPhotos.class.getName(), grid.getComponent().getClassName());
        assertEquals(new File(TestStorage.ROOT, "H7Dogs").getPath(), grid.getStringExtra("listdata"));
        assertEquals("H7Dogs", grid.getStringExtra("directoryname"));
        tile("All Photos").performClick();
        // The All Photos tile passes the device storage path as listdata, not the test root.
        assertEquals("/storage/emulated/0/", started().getStringExtra("listdata"));
        click(R.id.anim_whatsapp);
        assertEquals(WhatsappActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.iv_locker);
        assertEquals(Vault_Activity.class.getName(), started().getComponent().getClassName());

        host(new VideoGalleryFragment());
        tile("H7Clips").performClick();
        grid = started();
        assertEquals(GalleryGridActivityVideo.class.getName(), grid.getComponent().getClassName());
        assertEquals(new File(TestStorage.ROOT, "H7Clips").getPath(), grid.getStringExtra("listdata"));
        assertEquals("H7Clips", grid.getStringExtra("directoryname"));
        click(R.id.anim_whatsapp);
        assertEquals(WhatsappActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.iv_locker);
        assertEquals(Vault_Activity.class.getName(), started().getComponent().getClassName());
    }
}
