/*
 * Drives the vault screen and its PIN screen end to end under Robolectric. Async tasks run inline
 * and the main looper is idled by hand, so each click's effects are visible before the next
 * assertion. Helpers build files in test storage, press PIN keys, open the option menu, pick files
 * in the image or video picker and hand the picker's result back to the vault; vaultHolding chains
 * hide, menu and await to fill the vault. Tests share two pieces of state: the default shared
 * preferences, seeded to skip or force first-run setup, and the vault folder, whose listing shows
 * what was hidden.
 */
package ios.iphone.gallery.Vault;

import static ios.iphone.gallery.Launcher.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import ios.iphone.gallery.R;
import ios.iphone.gallery.TestStorage;
import ios.iphone.gallery.Vault.Vault_Gallery.Vault_SelectImages;
import ios.iphone.gallery.Vault.Vault_Gallery.Vault_SelectVideos;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    private static final File ROOT = TestStorage.ROOT;
    /**
     * Where hidden files end up; the assertions expect names such as G1_a.jpg for a.jpg and
     * G2_b.mp4 for b.mp4.
     */
    private static final File VAULT = new File(ROOT, ".ios.iphone.gallery/.Photos");
    /**
     * Source folders named for this test, so that a test can tell its own files from any others
     * that storage holds.
     */
    private static final File CAMERA = new File(ROOT, "VaultTestCamera");
    private static final File ALBUM = new File(ROOT, "VaultTestAlbum");
    private static final File NEW_ALBUM = new File(ROOT, "VaultTestNew");
    /**
     * Default shared preferences of the application. Tests write them to seed PIN and recovery
     * flags before an activity is built, and read them back to check what the screens saved.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestStorage.setUp();
        // Makes AsyncTasks run on the calling thread, so background work the vault starts has
        // finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    // ---- helpers ----

    private static File put(File dir, String name) throws IOException {
        // Only the folder's name is passed to TestStorage, so dir must sit directly under the test
        // root. The second argument is the file's size, as the size check in
        // hidingAFileOfAnAlreadyHiddenNameKeepsBoth shows.
        return TestStorage.file(dir.getName() + "/" + name, 3, 0);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Loaders query on a background thread: idle until their result has arrived. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about five seconds in all. Each round idles the main
        // looper so that results posted back from the loader's thread get delivered before the
        // final assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Vault_Activity openVault() {
        // setup() runs the create, start and resume callbacks; the idle afterwards lets anything
        // posted during them run.
        Vault_Activity vault = Robolectric.buildActivity(Vault_Activity.class).setup().get();
        idle();
        return vault;
    }

    /** The PIN screen the vault started, as the system would start it. */
    private Vault_CustomPinActivity pinScreen(Activity from, int type) {
        // Pops the next started intent, so each started PIN screen can be read only once. A
        // missing type extra reads as -1 and fails the check. The tests expect type 0 when
        // creating a PIN, 2 when changing it and 4 when unlocking.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Vault_CustomPinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", -1));
        return Robolectric.buildActivity(Vault_CustomPinActivity.class, intent).setup().get();
    }

    private static void enter(Activity pin, String digits) {
        // For each character, clicks every keypad button whose label equals it, so a character
        // that has no key is simply ignored.
        ViewGroup keys = pin.findViewById(R.id.pin_keys);
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                Button key = (Button) keys.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(c))) key.performClick();
            }
        }
    }

    private static Dialog dialog(Activity activity) {
        // Runs pending fragment transactions and idles the looper, so a dialog shown just now is
        // attached before its Dialog is read; the tag must match the one it was shown with.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getDialog();
    }

    private void menu(Vault_Activity vault, int item) {
        // Opens the options popup, then calls its item listener directly with the requested item
        // instead of tapping a view.
        vault.findViewById(R.id.iv_option_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        popup.dismiss(); // as a tap on the item does; a menu left open is laid out after the test ends
        idle();
    }

    private void vaultWithPin(String pin) {
        // Creates a PIN through the create screen, entering it twice to confirm it. Then writes
        // the flags the first-run flow leaves behind: firstTime, recovery_set, the answer and
        // question index 0.
        Vault_CustomPinActivity create = Robolectric.buildActivity(Vault_CustomPinActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        enter(create, pin + pin);
        prefs.edit().putBoolean("firstTime", true).putBoolean("recovery_set", true)
                .putString("password", "Rex").putInt("SecurityIndex", 0).commit();
    }

    private Vault_Activity vaultWithoutPin() {
        // With pinEnable false the vault opens without starting a PIN screen;
        // changeDisableAndCreateThePinFromTheMenu checks this with assertNull.
        prefs.edit().putBoolean("pinEnable", false).commit();
        return openVault();
    }

    private static List<String> mediaStore(Uri uri) {
        List<String> paths = new ArrayList<>();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Reads the DATA column of a media store table to check that a hidden file left it and
        // that an unhidden one came back; the cursor is closed by try-with-resources.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }

    /** Hides the photo a.jpg and the video b.mp4 through the vault's menu and pickers. */
    private Vault_Activity vaultHolding() throws IOException, InterruptedException {
        // Both files start in the camera folder. After hiding, the vault holds G1_a.jpg and
        // G2_b.mp4, and later tests rely on those names.
        File a = put(CAMERA, "a.jpg");
        File b = put(CAMERA, "b.mp4");
        Vault_Activity vault = vaultWithoutPin();
        hide(vault, R.id.add_photos, Vault_SelectImages.class, a);
        hide(vault, R.id.add_videos, Vault_SelectVideos.class, b);
        return vault;
    }

    /** Picks the test's own file (storage may hold others) and hides it. */
    private void hide(Vault_Activity vault, int item, Class<? extends Activity> picker, File file) throws InterruptedException {
        menu(vault, item);
        // The menu item started the picker for a result; its intent is kept so the result can be
        // delivered against it.
        Intent intent = shadowOf(vault).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(picker, intent).setup().get();
        idle();
        GridView grid = select.findViewById(R.id.grid);
        String path = file.getPath();
        // The picker fills its adapter from a background query, so wait until this test's path
        // appears. Other files in storage may also be listed and shift positions, so the index is
        // looked up by path.
        await(() -> ((android.widget.ArrayAdapter<String>) grid.getAdapter()).getPosition(path) >= 0);
        int mine = ((android.widget.ArrayAdapter<String>) grid.getAdapter()).getPosition(path);
        View tile = grid.getAdapter().getView(mine, null, grid);
        ImageView badge = tile.findViewById(R.id.ivVideoPlay);
        // The play badge must show, with a drawable, on the video picker and must not show on the
        // image picker.
        assertEquals(picker == Vault_SelectVideos.class, badge.getVisibility() == View.VISIBLE && badge.getDrawable() != null);
        tile.performClick();
        // Confirms hiding; the picker must then finish. Its result code is handed to the vault by
        // hand, because the activities here are built separately.
        select.findViewById(R.id.tv_hidden_unhidden).performClick();
        idle();
        assertTrue(select.isFinishing());
        shadowOf(vault).receiveResult(intent, shadowOf(select).getResultCode(), null);
        idle();
    }

    private RecyclerView grid(Vault_Activity vault) {
        RecyclerView grid = vault.findViewById(R.id.gridview);
        // A RecyclerView only creates item views after measure and layout, so a fixed 480 by 800
        // size is forced here. findViewHolderForAdapterPosition returns null for any item outside
        // that area.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private void selectAll(Vault_Activity vault) {
        // tv_select enters selection mode, so clicking each item's photo selects it instead of
        // opening the full-screen view.
        vault.findViewById(R.id.tv_select).performClick();
        RecyclerView grid = grid(vault);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivPhoto).performClick();
        }
    }

    private static List<String> vaultFiles() {
        List<String> names = new ArrayList<>();
        // Sorted because File.list returns names in no set order.
        for (String n : VAULT.list()) names.add(n);
        java.util.Collections.sort(names);
        return names;
    }

    // ---- jobs ----

    @Test
    public void firstOpenCreatesThePinAndRecoveryThenLaterOpensAskForIt() {
        Vault_Activity vault = openVault();
        // The first open starts the create screen. Delivering a cancel before that intent is read
        // checks that backing out leaves firstTime unset.
        shadowOf(vault).receiveResult(new Intent(vault, Vault_CustomPinActivity.class), Activity.RESULT_CANCELED, null);
        assertFalse(prefs.getBoolean("firstTime", false)); // backed out of the PIN screen: no PIN is set up
        Vault_CustomPinActivity create = pinScreen(vault, 0);
        // The first four digits only set the PIN and the screen stays open; the same four again
        // confirm the PIN and finish the screen.
        enter(create, "1234");
        assertFalse(create.isFinishing());
        enter(create, "1234");
        assertTrue(create.isFinishing());

        // RESULT_OK from the create screen makes the vault ask the recovery question in a dialog,
        // whose done button stays disabled until an answer is typed.
        shadowOf(vault).receiveResult(new Intent(vault, Vault_CustomPinActivity.class), Activity.RESULT_OK, null);
        Dialog recovery = dialog(vault);
        assertFalse(recovery.findViewById(R.id.done).isEnabled()); // an empty answer cannot be saved
        ((EditText) recovery.findViewById(R.id.get_security_key)).setText("Rex");
        recovery.findViewById(R.id.done).performClick();
        assertTrue(prefs.getBoolean("recovery_set", false));
        assertEquals("Rex", prefs.getString("password", null));

        Vault_Activity again = openVault();
        // The second open finds setup done and starts the unlock screen. A wrong PIN shows the
        // Fail toast and keeps the screen open; the right one finishes it while the vault stays.
        Vault_CustomPinActivity unlock = pinScreen(again, 4);
        enter(unlock, "9999");
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isFinishing());
        enter(unlock, "1234");
        assertTrue(unlock.isFinishing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aSkippedRecoveryQuestionIsAskedAgainBehindThePin() {
        vaultWithPin("1234");
        // Leaves a PIN in place but no recovery answer; the vault then starts the unlock screen
        // and also shows the recovery dialog.
        prefs.edit().putBoolean("recovery_set", false).commit();
        Vault_Activity vault = openVault();
        pinScreen(vault, 4);
        assertNotNull(dialog(vault));
    }

    @Test
    public void forgottenPinOpensTheVaultOnlyWithTheRecoveryAnswer() {
        vaultWithPin("1234");
        Vault_Activity vault = openVault();
        Vault_CustomPinActivity unlock = pinScreen(vault, 4);
        // Forgot opens a dialog on the PIN screen. A wrong answer leaves the screen open, and the
        // answer stored by vaultWithPin finishes it without the PIN.
        unlock.findViewById(R.id.pin_forgot).performClick();
        Dialog forgot = dialog(unlock);
        assertFalse(forgot.findViewById(R.id.done).isEnabled());
        EditText answer = forgot.findViewById(R.id.get_security_key);
        answer.setText("Max");
        forgot.findViewById(R.id.done).performClick();
        assertFalse(unlock.isFinishing());
        answer.setText("Rex");
        forgot.findViewById(R.id.done).performClick();
        assertTrue(unlock.isFinishing());
        assertFalse(vault.isFinishing());
    }

    @Test
    public void backOnThePinScreenClosesTheVault() {
        vaultWithPin("1234");
        Vault_Activity vault = openVault();
        pinScreen(vault, 4).onBackPressed();
        assertTrue(vault.isFinishing());
    }

    @Test
    public void changeDisableAndCreateThePinFromTheMenu() {
        vaultWithPin("1234");
        Vault_Activity vault = openVault();
        // Discards the unlock intent from opening, so the next intent read is the one the menu
        // starts.
        shadowOf(vault).getNextStartedActivity();

        menu(vault, R.id.change_password);
        Vault_CustomPinActivity change = pinScreen(vault, 2);
        enter(change, "1111");
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        // Change takes the old PIN, then the new one twice; the wrong old PIN above was refused
        // with the Fail toast first.
        enter(change, "1234" + "5678" + "5678");
        assertTrue(change.isFinishing());
        // A fresh unlock screen, built directly, checks that the new PIN is the one now stored.
        Vault_CustomPinActivity unlock = Robolectric.buildActivity(Vault_CustomPinActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        enter(unlock, "5678");
        assertTrue(unlock.isFinishing());

        // Disabling removes PASSCODE and clears pinEnable, so a newly opened vault starts no PIN
        // screen.
        menu(vault, R.id.disable_password);
        assertFalse(prefs.contains("PASSCODE"));
        assertFalse(prefs.getBoolean("pinEnable", true));
        Vault_Activity open = openVault();
        assertNull(shadowOf(open).getNextStartedActivity());

        // Create from the menu stores PASSCODE, and once the vault receives RESULT_OK pinEnable is
        // true, so the next open asks for the PIN again.
        menu(open, R.id.create_password);
        Vault_CustomPinActivity create = pinScreen(open, 0);
        enter(create, "2468" + "2468");
        shadowOf(open).receiveResult(new Intent(open, Vault_CustomPinActivity.class), Activity.RESULT_OK, null);
        assertTrue(prefs.getBoolean("pinEnable", false));
        assertTrue(prefs.contains("PASSCODE"));
        pinScreen(openVault(), 4);
    }

    @Test
    public void addPhotosAndVideosMovesThemIntoTheVault() throws Exception {
        Vault_Activity vault = vaultHolding();
        // The originals are gone from the camera folder and from both media store tables, and the
        // grid lists both hidden files.
        assertEquals(java.util.Arrays.asList("G1_a.jpg", "G2_b.mp4"), vaultFiles());
        assertFalse(new File(CAMERA, "a.jpg").exists());
        assertFalse(new File(CAMERA, "b.mp4").exists());
        assertFalse(mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).contains(new File(CAMERA, "a.jpg").getPath()));
        assertFalse(mediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).contains(new File(CAMERA, "b.mp4").getPath()));
        assertEquals(2, grid(vault).getAdapter().getItemCount());
    }

    @Test
    public void hidingAFileOfAnAlreadyHiddenNameKeepsBoth() throws Exception {
        Vault_Activity vault = vaultWithoutPin();
        // Two photos and two videos share names across folders. Each file's size is 3 plus its
        // index, so vault sizes 3, 4, 5 and 6 show that none was overwritten.
        String[] files = {"Holiday/beach.jpg", "Trip/beach.jpg", "Holiday/clip.mp4", "Trip/clip.mp4"};
        for (int i = 0; i < files.length; i++) {
            File file = TestStorage.file(files[i], 3 + i, 0); // told apart by their sizes
            hide(vault, i < 2 ? R.id.add_photos : R.id.add_videos, i < 2 ? Vault_SelectImages.class : Vault_SelectVideos.class, file);
        }
        List<Long> sizes = new ArrayList<>();
        for (String n : vaultFiles()) sizes.add(new File(VAULT, n).length());
        java.util.Collections.sort(sizes);
        assertEquals(java.util.Arrays.asList(3L, 4L, 5L, 6L), sizes);
        assertEquals(4, grid(vault).getAdapter().getItemCount());
    }

    @Test
    public void viewsAHiddenPhotoAndPlaysAHiddenVideo() throws Exception {
        Vault_Activity vault = vaultHolding();
        RecyclerView grid = grid(vault);
        // The test takes the item whose type is "2" as the video; the other index is the photo,
        // which is clicked to open the full-screen pager over both items.
        int video = vault.mediaItems.get(0).type.equals("2") ? 0 : 1;
        grid.findViewHolderForAdapterPosition(1 - video).itemView.findViewById(R.id.ivPhoto).performClick();
        idle();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.lv_bottom1).getVisibility());
        assertEquals(2, vault.pagerAdapter.getCount());

        // Pages to the video without animation. Its thumbnail must be on screen, and tapping it
        // starts the player with the hidden file's path and a one-item list.
        vault.photoPager.setCurrentItem(video, false);
        idle();
        Vault_Activity.FullImagePagerAdapter.FullImageHolder holder = vault.pagerAdapter.getViewHolder(video);
        assertTrue(onScreen(holder.videoThumb));
        holder.videoThumb.performClick();
        Intent play = shadowOf(vault).getNextStartedActivity();
        assertEquals(ZoomablePlayerScreenActivity.class.getName(), play.getComponent().getClassName());
        String path = new File(VAULT, "G2_b.mp4").getPath();
        assertEquals(path, play.getStringExtra("path"));
        assertEquals(java.util.Collections.singletonList(path), play.getStringArrayListExtra("list"));
    }

    @Test
    public void sharesAndDeletesTheSelectedFiles() throws Exception {
        Vault_Activity vault = vaultHolding();
        // With both items selected, share sends one SEND_MULTIPLE intent with two streams, and
        // delete empties both the vault folder and the grid.
        selectAll(vault);
        vault.findViewById(R.id.lv_share).performClick();
        Intent share = shadowOf(vault).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        vault.findViewById(R.id.lv_delete).performClick();
        idle();
        assertEquals(0, VAULT.list().length);
        assertEquals(0, grid(vault).getAdapter().getItemCount());
    }

    @Test
    public void unhidesIntoAnExistingAlbum() throws Exception {
        // Gives ALBUM a photo before the vault opens, so the folder exists and holds media when
        // the unhide screen lists albums.
        put(ALBUM, "cover.jpg");
        Vault_Activity vault = vaultHolding();
        selectAll(vault);
        vault.findViewById(R.id.lv_unhide).performClick();
        // The album list arrives from a background load. The paste grid is then laid out so its
        // view holders exist, and ALBUM's position is found by folder path, since other folders
        // may be listed.
        await(() -> !vault.albums.isEmpty());
        RecyclerView albums = vault.findViewById(R.id.pastegridview);
        albums.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 480, 800);
        int album = 0;
        while (!vault.albums.get(album).getFolderPath().equals(ALBUM.getPath())) album++;
        albums.findViewHolderForAdapterPosition(album).itemView.findViewById(R.id.squareImageView_width).performClick();
        // Confirming moves both files into ALBUM under their vault names, empties the vault and
        // puts both files back in the media store.
        vault.findViewById(R.id.lv_paste_iv_selection_done).performClick();
        idle();
        assertEquals(0, VAULT.list().length);
        assertTrue(new File(ALBUM, "G1_a.jpg").exists());
        assertTrue(mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).contains(new File(ALBUM, "G1_a.jpg").getPath()));
        assertTrue(mediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).contains(new File(ALBUM, "G2_b.mp4").getPath()));
    }

    @Test
    public void unhidesIntoANewAlbum() throws Exception {
        Vault_Activity vault = vaultHolding();
        selectAll(vault);
        vault.findViewById(R.id.lv_unhide).performClick();
        // Unhide offers a new-album button; the name typed in its dialog becomes a folder under
        // the root that receives both files.
        vault.findViewById(R.id.newAlbumCreate).performClick();
        Dialog name = dialog(vault);
        ((EditText) name.findViewById(R.id.editText)).setText(NEW_ALBUM.getName());
        name.findViewById(R.id.btn_rename).performClick();
        idle();
        assertEquals(0, VAULT.list().length);
        assertTrue(new File(NEW_ALBUM, "G1_a.jpg").exists());
        assertTrue(mediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).contains(new File(NEW_ALBUM, "G2_b.mp4").getPath()));
    }
}
