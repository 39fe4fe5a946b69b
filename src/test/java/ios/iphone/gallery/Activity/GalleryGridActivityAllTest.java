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
public class GalleryGridActivityAllTest {
    static final File ROOT = new File("/storage/emulated/0");
    final File album = new File(ROOT, "H3AAlbum");
    final File other = new File(ROOT, "H3AOther");
    final File vault = new File(ROOT, ".ios.iphone.gallery/.Photos");
    final File fresh = new File(ROOT, "H3ANew");
    File a, b, c;
    GalleryGridActivityAll activity;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT.getPath()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        a = photo(album, "a.jpg", 1_000_000_000_000L);
        b = photo(album, "b.mp4", 1_100_000_000_000L);
        c = photo(album, "c.jpg", 1_200_000_000_000L);
        photo(other, "o.jpg", 900_000_000_000L);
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

    GalleryGridActivityAll open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryGridActivityAll.class)
                .putExtra("listdata", album.getPath())
                .putExtra("directoryname", "H3AAlbum");
        activity = Robolectric.buildActivity(GalleryGridActivityAll.class, intent).setup().get();
        waitUntil(() -> activity.gridView.getAdapter() != null && activity.gridView.getChildCount() > 0);
        return activity;
    }

    List<String> shown() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < activity.gridView.getAdapter().getItemCount(); i++) {
            paths.add(activity.mediaItems.get(i).path);
        }
        return paths;
    }

    /** Selects the given positions with the Select button and taps on the items. */
    void select(int... positions) {
        activity.findViewById(R.id.tv_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int p : positions) {
            item(activity.gridView, p).findViewById(R.id.ivPhoto).performClick();
        }
    }

    /** Opens the share sheet and taps the more-options row with the given label. */
    void option(int label) {
        activity.findViewById(R.id.iv_share).performClick();
        waitUntil(() -> !activity.directories.isEmpty());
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
        for (int i = 0; i < activity.directories.size(); i++) {
            if (activity.directories.get(i).getFolderPath().equals(folder.getPath())) {
                item(albums, i).findViewById(R.id.squareImageView_width).performClick();
            }
        }
        activity.findViewById(R.id.lv_paste_iv_selection_done).performClick();
    }

    @Test
    public void showsTheFolderItemsNewestFirst() {
        open();
        assertEquals("H3AAlbum", ((TextView) activity.findViewById(R.id.tv_directory)).getText().toString());
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), shown());
    }

    @Test
    public void deletesTheSelectedItems() {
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
    public void copiesTheSelectedItemsToAnotherAlbum() {
        open();
        select(0);
        option(R.string.copy_items);
        pasteInto(other);
        waitUntil(() -> new File(other, "c.jpg").exists());
        assertTrue(new File(other, "c.jpg").exists());
        assertTrue(c.exists());
    }

    @Test
    public void movesTheSelectedItemsToAnotherAlbum() {
        open();
        select(0, 2);
        option(R.string.move_to_album);
        pasteInto(other);
        waitUntil(() -> new File(other, "a.jpg").exists() && shown().size() == 1);
        assertTrue(new File(other, "c.jpg").exists());
        assertFalse(c.exists());
        assertFalse(a.exists());
        assertEquals(List.of(b.getPath()), shown());
    }

    @Test
    public void hidesTheSelectedItemsInTheVault() {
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
    public void tappingAnItemOpensTheViewerOnIt() {
        open();
        item(activity.gridView, 1).findViewById(R.id.ivPhoto).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryGridActivityAll_Viewr.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("SelectedItemPath"));
        assertEquals(album.getPath(), started.getStringExtra("listdata"));
    }

    @Test
    public void shareSheetSendsTheSelectedItemsToEachTarget() {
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
            assertEquals(List.of(activity.mediaItems.get(0).getUri(), activity.mediaItems.get(1).getUri()), uris);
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
    public void copiesTheSelectedItemsToANewAlbum() {
        open();
        select(0);
        option(R.string.copy_items);
        newAlbum("H3ANew");
        waitUntil(() -> new File(fresh, "c.jpg").exists());
        assertTrue(new File(fresh, "c.jpg").exists());
        assertTrue(c.exists());
    }

    @Test
    public void movesTheSelectedItemsToANewAlbum() {
        open();
        select(1);
        option(R.string.move_to_album);
        newAlbum("H3ANew");
        waitUntil(() -> new File(fresh, "b.mp4").exists() && !b.exists());
        assertTrue(new File(fresh, "b.mp4").exists());
        assertFalse(b.exists());
    }

    @Test
    public void setAsWallpaperSendsTheSelectedPhoto() {
        open();
        select(2);
        option(R.string.set_as_wallpaper);
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, sent.getAction());
        assertEquals(activity.mediaItems.get(2).getUri(), sent.getData());
    }
}
