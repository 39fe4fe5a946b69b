package ios.iphone.gallery.Activity;

import static ios.iphone.gallery.Launcher.item;
import static ios.iphone.gallery.Activity.GalleryGridActivityPhotosTest.photo;
import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import ios.iphone.gallery.R;
import ios.iphone.gallery.stubs.media.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridActivityVideoTest {
    static final File ROOT = new File("/storage/emulated/0");
    final File album = new File(ROOT, "H3VAlbum");
    final File other = new File(ROOT, "H3VOther");
    final File vault = new File(ROOT, ".ios.iphone.gallery/.Photos");
    final File fresh = new File(ROOT, "H3VNew");
    File a, b, c;
    GalleryGridActivityVideo activity;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT.getPath()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        a = photo(album, "a.mp4", 1_000_000_000_000L);
        b = photo(album, "b.mp4", 1_100_000_000_000L);
        c = photo(album, "c.mp4", 1_200_000_000_000L);
        photo(other, "o.mp4", 900_000_000_000L);
    }

    @After
    public void tearDown() {
        for (File dir : new File[]{album, other, vault, fresh}) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (dir != vault || f.getName().startsWith("G2_")) {
                        f.delete();
                    }
                }
            }
            if (dir != vault) {
                dir.delete();
            }
        }
    }

    GalleryGridActivityVideo open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryGridActivityVideo.class)
                .putExtra("listdata", album.getPath())
                .putExtra("directoryname", "H3VAlbum");
        activity = Robolectric.buildActivity(GalleryGridActivityVideo.class, intent).setup().get();
        waitUntil(() -> activity.videoGrid.getAdapter() != null && activity.videoGrid.getChildCount() > 0);
        return activity;
    }

    List<String> shown() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < activity.videoGrid.getAdapter().getItemCount(); i++) {
            paths.add(activity.videos.get(i).path);
        }
        return paths;
    }

    /** Selects the given positions with the Select button and taps on the videos. */
    void select(int... positions) {
        activity.findViewById(R.id.tv_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int p : positions) {
            item(activity.videoGrid, p).findViewById(R.id.ivPhoto).performClick();
        }
    }

    /** Opens the share sheet and taps the more-options row with the given label. */
    void option(int label) {
        activity.findViewById(R.id.iv_share).performClick();
        waitUntil(() -> !activity.folders.isEmpty());
        RecyclerView options = activity.findViewById(R.id.recycleview_optionmenu);
        String text = activity.getString(label);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View row = item(options, i);
            if (((TextView) row.findViewById(R.id.app_text)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** Taps the album of the given folder in the paste sheet, then Done. */
    void pasteInto(File folder) {
        RecyclerView albums = activity.findViewById(R.id.pastegridview);
        for (int i = 0; i < activity.folders.size(); i++) {
            if (activity.folders.get(i).getFolderPath().equals(folder.getPath())) {
                item(albums, i).findViewById(R.id.squareImageView_width).performClick();
            }
        }
        activity.findViewById(R.id.lv_paste_iv_selection_done).performClick();
    }

    @Test
    public void showsTheFolderVideosNewestFirst() {
        open();
        assertEquals("H3VAlbum", ((TextView) activity.findViewById(R.id.tv_directory)).getText().toString());
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), shown());
    }

    @Test
    public void deletesTheSelectedVideos() {
        open();
        select(0, 1);
        activity.findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> shown().size() == 1);
        assertFalse(c.exists());
        assertFalse(b.exists());
        assertEquals(List.of(a.getPath()), shown());
    }

    @Test
    public void copiesTheSelectedVideosToAnotherAlbum() {
        open();
        select(0);
        option(R.string.copy_items);
        pasteInto(other);
        waitUntil(() -> new File(other, "c.mp4").exists());
        assertTrue(new File(other, "c.mp4").exists());
        assertTrue(c.exists());
    }

    @Test
    public void movesTheSelectedVideosToAnotherAlbum() {
        open();
        select(0, 2);
        option(R.string.move_to_album);
        pasteInto(other);
        waitUntil(() -> new File(other, "a.mp4").exists() && shown().size() == 1);
        assertTrue(new File(other, "c.mp4").exists());
        assertFalse(c.exists());
        assertFalse(a.exists());
        assertEquals(List.of(b.getPath()), shown());
    }

    @Test
    public void hidesTheSelectedVideosInTheVault() {
        open();
        select(1);
        vault.mkdirs(); // the vault's folder, as the vault sets it up
        option(R.string.hide_items);
        waitUntil(() -> !b.exists());
        assertFalse(b.exists());
        String[] hidden = vault.list((dir, name) -> name.startsWith("G2_") && name.endsWith("b.mp4"));
        assertEquals(1, hidden.length);
    }

    @Test
    public void tappingAVideoOpensTheViewerOnIt() {
        open();
        item(activity.videoGrid, 1).findViewById(R.id.ivPhoto).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryGridActivityVideo_Viewr.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("SelectedItemPath"));
        assertEquals(album.getPath(), started.getStringExtra("listdata"));
    }

    @Test
    public void shareSheetSendsTheSelectedVideosToEachTarget() {
        open();
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.facebook.orca", null};
        for (int i = 0; i < packages.length; i++) {
            select(0, 1);
            activity.findViewById(R.id.iv_share).performClick();
            item(activity.findViewById(R.id.recycleview_sharemenu), i).findViewById(R.id.app_icon).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(List.of(activity.videos.get(0).getUri(), activity.videos.get(1).getUri()), uris);
        }
    }

    /** Taps New album in the paste sheet and names it. */
    void newAlbum(String name) {
        activity.findViewById(R.id.newAlbumCreate).performClick();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        dialog.findViewById(R.id.btn_rename).performClick();
    }

    @Test
    public void copiesTheSelectedVideosToANewAlbum() {
        open();
        select(0);
        option(R.string.copy_items);
        newAlbum("H3VNew");
        waitUntil(() -> new File(fresh, "c.mp4").exists());
        assertTrue(new File(fresh, "c.mp4").exists());
        assertTrue(c.exists());
    }

    @Test
    public void movesTheSelectedVideosToANewAlbum() {
        open();
        select(1);
        option(R.string.move_to_album);
        newAlbum("H3VNew");
        waitUntil(() -> new File(fresh, "b.mp4").exists() && !b.exists());
        assertTrue(new File(fresh, "b.mp4").exists());
        assertFalse(b.exists());
    }
}
