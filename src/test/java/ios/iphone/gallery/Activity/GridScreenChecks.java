/*
 * Shared Robolectric checks for the folder grid screens. Each test builds test storage with three
 * files in one album and one file in a second album, opens the grid on the first album, and drives
 * the screen through its buttons, share sheet, paste sheet and dialogs. Subclasses supply the
 * activity, the folder prefix, the vault prefix and the file names, plus accessors for the grid,
 * each item's path and uri, and the albums listed in the paste sheet. Because the screens load and
 * change files asynchronously, steps wait with waitUntil or idle the main looper before asserting.
 */
package ios.iphone.gallery.Activity;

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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The checks the three folder grids (photos, videos, all) share; each subclass names its activity and what differs. */
@RunWith(RobolectricTestRunner.class)
public abstract class GridScreenChecks<A extends Activity> {
    final Class<A> type;
    final String name;
    final File album, other, fresh;
    /**
     * The folder where hidden items land, found by the vault prefix that each subclass gives.
     */
    final File vault = new File(TestStorage.ROOT, ".ios.iphone.gallery/.Photos");
    final String hidden;
    final String[] files;
    /**
     * Set by setUp: the album's three files, with a oldest and c newest.
     */
    File a, b, c;
    A activity;

    /** @param name the folder name's start, @param files the names of a, b, c and the other album's file, @param hidden the vault's prefix */
    GridScreenChecks(Class<A> type, String name, String hidden, String... files) {
        this.type = type;
        this.name = name;
        // Each subclass gets its own Album, Other and New folders under the test storage root,
        // named from its prefix.
        this.album = new File(TestStorage.ROOT, name + "Album");
        this.other = new File(TestStorage.ROOT, name + "Other");
        this.fresh = new File(TestStorage.ROOT, name + "New");
        this.hidden = hidden;
        this.files = files;
    }

    abstract RecyclerView grid();

    abstract String path(int position);

    abstract Uri uri(int position);

    /** The albums the paste sheet lists. */
    abstract List<String> albumPaths();

    @Before
    public void setUp() throws IOException {
        TestStorage.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Times of 1.0, 1.1 and 1.2 trillion ms order the files a, b, c from oldest to newest, so
        // the grid shows c, b, a; the other album's file is older than all three.
        a = photo(album, files[0], 1_000_000_000_000L);
        b = photo(album, files[1], 1_100_000_000_000L);
        c = photo(album, files[2], 1_200_000_000_000L);
        // The second album gives the paste sheet a target other than the album that is open.
        photo(other, files[3], 900_000_000_000L);
    }

    static File photo(File dir, String name, long time) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Each file holds its own name as bytes, which lets the hide test recognise the
            // content after it moves into the vault.
            out.write(name.getBytes());
        }
        f.setLastModified(time);
        return f;
    }

    A open() {
        // The screen gets the album's path as listdata and its name as directoryname.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("listdata", album.getPath())
                .putExtra("directoryname", name + "Album");
        activity = Robolectric.buildActivity(type, intent).setup().get();
        // Items load asynchronously, so open waits until the adapter is set and at least one cell
        // is laid out.
        waitUntil(() -> grid().getAdapter() != null && grid().getChildCount() > 0);
        return activity;
    }

    List<String> shown() {
        List<String> paths = new ArrayList<>();
        // Reads every item the adapter holds, not only the cells on screen, through the subclass's
        // path accessor.
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            paths.add(path(i));
        }
        return paths;
    }

    /** Selects the given positions with the Select button and taps on the items. */
    void select(int... positions) {
        activity.findViewById(R.id.tv_select).performClick();
        // Idles the main looper so selection mode is on before the taps; a tap outside selection
        // mode opens the viewer instead.
        shadowOf(Looper.getMainLooper()).idle();
        for (int p : positions) {
            item(grid(), p).findViewById(R.id.ivPhoto).performClick();
        }
    }

    /** Opens the share sheet and taps the more-options row with the given label. */
    void option(int label) {
        activity.findViewById(R.id.iv_share).performClick();
        // The more-options rows are tapped only after the album list has loaded, since the paste
        // sheet they lead to lists those albums.
        waitUntil(() -> !albumPaths().isEmpty());
        optionRow(activity.findViewById(R.id.recycleview_optionmenu), activity.getString(label)).performClick();
    }

    /** Taps the album of the given folder in the paste sheet, then Done. */
    void pasteInto(File folder) {
        RecyclerView albums = activity.findViewById(R.id.pastegridview);
        List<String> paths = albumPaths();
        for (int i = 0; i < paths.size(); i++) {
            // Albums are matched by folder path, so the tap lands on the right row whatever order
            // the sheet uses.
            if (paths.get(i).equals(folder.getPath())) {
                item(albums, i).findViewById(R.id.squareImageView_width).performClick();
            }
        }
        activity.findViewById(R.id.lv_paste_iv_selection_done).performClick();
    }

    /** Taps New album in the paste sheet and names it. */
    void newAlbum(String name) {
        activity.findViewById(R.id.newAlbumCreate).performClick();
        // The New album dialog comes from a fragment, so pending transactions run and the looper
        // idles before the dialog is read.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        dialog.findViewById(R.id.btn_rename).performClick();
    }

    @Test
    public void showsTheFolderItemsNewestFirst() {
        open();
        assertEquals(name + "Album", ((TextView) activity.findViewById(R.id.tv_directory)).getText().toString());
        // Newest first: c at 1.2 trillion ms, then b, then a.
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), shown());
    }

    @Test
    public void deletesTheSelectedItems() {
        open();
        // Positions 0 and 1 are c and b, so only a should remain.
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
        waitUntil(() -> new File(other, c.getName()).exists());
        assertTrue(new File(other, c.getName()).exists());
        assertTrue(c.exists());
    }

    @Test
    public void movesTheSelectedItemsToAnotherAlbum() {
        open();
        // Positions 0 and 2 are c and a, which leaves b.
        select(0, 2);
        option(R.string.move_to_album);
        pasteInto(other);
        // Waits both for the copy in the other album and for the grid to refresh down to one item.
        waitUntil(() -> new File(other, a.getName()).exists() && shown().size() == 1);
        assertTrue(new File(other, c.getName()).exists());
        assertFalse(c.exists());
        assertFalse(a.exists());
        assertEquals(List.of(b.getPath()), shown());
    }

    @Test
    public void hidesTheSelectedItemsInTheVault() throws IOException {
        open();
        select(1);
        option(R.string.hide_items); // the vault's folder is not there yet
        waitUntil(() -> !b.exists());
        assertFalse(b.exists());
        // The vault renames the file, so it is found by the subclass's prefix at the start and its
        // original name at the end.
        String[] names = vault.list((dir, name) -> name.startsWith(hidden) && name.endsWith(b.getName()));
        assertEquals(1, names.length);
        // The content is still the name that photo wrote, so the bytes were moved unchanged.
        assertEquals(b.getName(), new String(Files.readAllBytes(new File(vault, names[0]).toPath())));
    }

    @Test
    public void tappingAnItemOpensTheViewerOnIt() {
        open();
        item(grid(), 1).findViewById(R.id.ivPhoto).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Each grid's viewer is the grid's class name with _Viewr appended; position 1 is b.
        assertEquals(type.getName() + "_Viewr", started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("SelectedItemPath"));
        assertEquals(album.getPath(), started.getStringExtra("listdata"));
    }

    @Test
    public void shareSheetSendsTheSelectedItemsToEachTarget() {
        open();
        // The first four rows send to a given app's package; the fifth names none, which leaves
        // the choice of app open.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.facebook.orca", null};
        for (int i = 0; i < packages.length; i++) {
            // Each pass selects again and reopens the sheet before tapping row i.
            select(0, 1);
            activity.findViewById(R.id.iv_share).performClick();
            item(activity.findViewById(R.id.recycleview_sharemenu), i).findViewById(R.id.app_icon).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // Every pass must send the uris of c and b, in grid order.
            assertEquals(List.of(uri(0), uri(1)), uris);
        }
    }

    @Test
    public void copiesTheSelectedItemsToANewAlbum() {
        open();
        select(0);
        option(R.string.copy_items);
        // The typed name becomes the folder fresh under the storage root.
        newAlbum(name + "New");
        waitUntil(() -> new File(fresh, c.getName()).exists());
        assertTrue(new File(fresh, c.getName()).exists());
        assertTrue(c.exists());
    }

    @Test
    public void movesTheSelectedItemsToANewAlbum() {
        open();
        select(1);
        option(R.string.move_to_album);
        newAlbum(name + "New");
        // A move to a new album must create the copy there and remove b from the album.
        waitUntil(() -> new File(fresh, b.getName()).exists() && !b.exists());
        assertTrue(new File(fresh, b.getName()).exists());
        assertFalse(b.exists());
    }
}
