/*
 * An abstract Robolectric test base for a pager-based viewer screen. setUp writes three photos a,
 * b and c into one album folder, with growing modification times. open starts the viewer with the
 * extras the grid sends and waits until the pager holds all three. The helpers tap the delete,
 * info and More buttons and read the dialogs those open. Subclasses supply the pager, the path and
 * uri at a page, and any extra rename checks. The tests expect the pages ordered newest first: c
 * at 0, b at 1, a at 2.
 */
package ios.iphone.gallery.Activity;

import static ios.iphone.gallery.Activity.GridScreenChecks.photo;
import static ios.iphone.gallery.Launcher.onScreen;
import static ios.iphone.gallery.Launcher.optionRow;
import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ios.iphone.gallery.R;
import ios.iphone.gallery.TestStorage;
import ios.iphone.gallery.favourite.FavoriteStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The checks the three viewers (photos, videos, all) share; each subclass names its activity and what differs. */
@RunWith(RobolectricTestRunner.class)
public abstract class ViewerScreenChecks<A extends Activity> {
    /**
     * The activity class that open builds and that the intent targets.
     */
    final Class<A> type;
    final File album;
    /**
     * Names of a, b and c in that order; setUp reads indexes 0 to 2, so at least three are needed.
     */
    final String[] files;
    /**
     * Recreated by every setUp, so each test starts with all three files present.
     */
    File a, b, c;
    /**
     * The activity from the latest open; a second open in one test replaces it.
     */
    A viewer;

    /** @param folder the album's name, @param files the names of a, b and c */
    ViewerScreenChecks(Class<A> type, String folder, String... files) {
        this.type = type;
        this.album = new File(TestStorage.ROOT, folder);
        this.files = files;
    }

    /**
     * Read only after open, since it comes from viewer.
     */
    abstract ViewPager pager();

    /**
     * The file path the viewer holds for that page, compared with File.getPath in the tests.
     */
    abstract String path(int position);

    /**
     * The key that FavoriteStore is queried with for that page.
     */
    abstract String uri(int position);

    /** What a subclass checks more after a rename. */
    void renamed() {
    }

    @Before
    public void setUp() throws IOException {
        TestStorage.setUp();
        // Both storage permissions are granted so the viewer can read, rename, move and delete the
        // album's files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The times are 1_000_000_000_000, 1_100_000_000_000 and 1_200_000_000_000 ms, so c is
        // newest and sorts to page 0, then b, then a.
        a = photo(album, files[0], 1_000_000_000_000L);
        b = photo(album, files[1], 1_100_000_000_000L);
        c = photo(album, files[2], 1_200_000_000_000L);
    }

    /** Starts the viewer as the grid does when an item is tapped. */
    void open(File tapped) {
        // SelectedItemPath picks the starting page and listdata names the folder whose files fill
        // the pager.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("SelectedItemPath", tapped.getPath())
                .putExtra("listdata", album.getPath());
        viewer = Robolectric.buildActivity(type, intent).setup().get();
        // The adapter may be set after setup returns, so this polls until it exists and counts all
        // three files.
        waitUntil(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 3);
    }

    String shownDate() {
        // Joins the date and time labels with one space, matching the pattern dateOf formats.
        return ((TextView) viewer.findViewById(R.id.tv_date)).getText() + " " + ((TextView) viewer.findViewById(R.id.tv_time)).getText();
    }

    static String dateOf(File f) {
        // Uses the default locale and time zone, the same ones the viewer's labels are formatted
        // in under the test runner.
        return new java.text.SimpleDateFormat("dd MMM yyyy hh:mm a").format(new java.util.Date(f.lastModified()));
    }

    /** The star's drawable, checked shown with a size. */
    int star() {
        // Returns the resource id the star's drawable was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) shown(R.id.iv_isfavorite)).getDrawable()).getCreatedFromResId();
    }

    /** The view, checked shown with a size. */
    View shown(int id) {
        View view = viewer.findViewById(id);
        assertTrue(onScreen(view));
        return view;
    }

    void delete() {
        viewer.findViewById(R.id.mrl_imageviewr_delete).performClick();
        // Runs the pending fragment transaction so the confirm dialog exists before
        // getLatestDialog reads it.
        viewer.getFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
    }

    String info() {
        viewer.findViewById(R.id.miv_imageviewr_info).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        // Returns the name label of the info dialog, which must already be shown after the pending
        // transactions run.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString();
    }

    Intent startedFrom(int button) {
        viewer.findViewById(button).performClick();
        // Returns null when the click started no activity.
        return shadowOf(viewer).getNextStartedActivity();
    }

    /** Taps the row of the More list at the given position. */
    Intent more(int row) {
        viewer.findViewById(R.id.mrl_imageviewr_more).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        // The More sheet is looked up by its fragment tag "dialog", which is shown only after the
        // pending transactions run.
        DialogFragment more = (DialogFragment) viewer.getFragmentManager().findFragmentByTag("dialog");
        ListView list = more.getView().findViewById(R.id.bottom_lib_listView);
        // The position and the id are both given as row.
        list.performItemClick(list, row, row);
        return shadowOf(viewer).getNextStartedActivity();
    }

    @Test
    public void opensOnTheTappedItem() {
        open(b);
        // b is the middle of the three, so opening on it must land on page 1, not 0.
        assertEquals(1, pager().getCurrentItem());
        assertEquals(b.getPath(), path(pager().getCurrentItem()));
    }

    @Test
    public void backClosesTheViewer() {
        open(b);
        shown(R.id.miv_imageviewr_back);
        shown(R.id.mtv_imageviewr_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void favouriteButtonTurnsTheFavouriteOnAndOff() {
        open(c);
        // c is the newest file, so page 0 holds it; its uri is read before the tap.
        String uri = uri(0);
        // A separate store opened on the viewer's context reads the favourite state the button
        // writes.
        FavoriteStore store = new FavoriteStore(viewer);
        store.open();
        viewer.findViewById(R.id.mrl_imageviewr_favorite).performClick();
        assertTrue(store.isFavourite(uri));
        open(c); // opened again on the favourite, the first page: its star is lit
        assertEquals(R.drawable.ic_favorite, star());
        viewer.findViewById(R.id.mrl_imageviewr_favorite).performClick();
        // The second tap on the now lit star must clear the favourite and swap the drawable.
        assertFalse(store.isFavourite(uri));
        assertEquals(R.drawable.ic_unfavorite, star());
    }

    @Test
    public void renameRenamesTheFile() {
        open(c);
        viewer.findViewById(R.id.mrl_imageviewr_more).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        // Idling the main looper runs work the tap posts before the sheet is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment more = (DialogFragment) viewer.getFragmentManager().findFragmentByTag("dialog");
        ListView list = more.getView().findViewById(R.id.bottom_lib_listView);
        // Row 2 of the More list is the rename entry.
        list.performItemClick(list, 2, 2);
        viewer.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        // The field is filled with the name without its extension: "c" for c.
        assertEquals("c", ((EditText) rename.findViewById(R.id.editText)).getText().toString());
        ((EditText) rename.findViewById(R.id.editText)).setText("Beach");
        rename.findViewById(R.id.btn_rename).performClick();
        // The extension is kept: the name's first character is replaced, so "c.jpg" would become
        // "Beach.jpg".
        File beach = new File(album, "Beach" + c.getName().substring(1));
        assertFalse(c.exists());
        assertTrue(beach.exists());
        // The renamed file stays on page 0.
        assertEquals(beach.getPath(), path(0));
        renamed();
    }

    @Test
    public void swipingShowsTheNextItemsDateAndTime() {
        open(c);
        assertEquals(dateOf(c), shownDate());
        // Page 1 is b, so its date must replace c's.
        pager().setCurrentItem(1);
        assertEquals(dateOf(b), shownDate());
    }

    @Test
    public void infoShowsTheFileName() {
        open(b);
        shown(R.id.miv_imageviewr_info);
        assertEquals(b.getName(), info());
    }

    @Test
    public void hideMovesTheShownItemIntoTheVault() throws IOException {
        open(b);
        viewer.findViewById(R.id.mrl_imageviewr_share).performClick();
        // The share button opens the option menu; the hide row is found by its text.
        View hide = optionRow(viewer.findViewById(R.id.recycleview_optionmenu), viewer.getString(R.string.hide_items));
        assertTrue(onScreen(hide));
        hide.performClick(); // the vault's folder is not there yet
        waitUntil(() -> !b.exists());
        File vault = new File(TestStorage.ROOT, ".ios.iphone.gallery/.Photos");
        // Exactly one vault entry ends with b's name, so it may carry a prefix but must not be
        // duplicated.
        String[] names = vault.list((dir, name) -> name.endsWith(b.getName()));
        assertEquals(1, names.length);
        assertEquals(b.getName(), new String(Files.readAllBytes(new File(vault, names[0]).toPath())));
    }

    @Test
    public void deleteRemovesTheFileAndMovesOn() {
        open(c);
        delete();
        // Deletion finishes asynchronously; the adapter dropping to two marks it done.
        waitUntil(() -> pager().getAdapter().getCount() == 2);
        assertFalse(c.exists());
        // With c gone, the page shown is b, now at index 0.
        assertEquals(b.getPath(), path(pager().getCurrentItem()));
        assertEquals(dateOf(b), shownDate());
        // The second of two deleted: the pager goes back to the first page, whose date and info show.
        pager().setCurrentItem(1);
        delete();
        waitUntil(() -> pager().getAdapter().getCount() == 1);
        assertFalse(a.exists());
        assertEquals(dateOf(b), shownDate());
        assertEquals(b.getName(), info());
    }
}
