/*
 * Drives the WhatsApp status screens under Robolectric. Each test writes real photo and video
 * files into the status and saved folders, starts the activity and waits for the background load.
 * It then taps through the lists into the viewer and checks files, intents, toasts and views. The
 * helpers share the controller and activity fields that start() sets. open() needs a list already
 * laid out by waitForList, and viewer() pauses the status screen so that a later resume can reload
 * it.
 */
package ios.iphone.gallery.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import ios.iphone.gallery.Activitys.MainActivity;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.Launcher;
import ios.iphone.gallery.R;
import ios.iphone.gallery.TestStorage;
import ios.iphone.gallery.VideoView.JCVideoPlayerStandard;
import ios.iphone.gallery.allphotos.StatusFragment;
import ios.iphone.gallery.model.StatusItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhatsappActivityTest {
    /**
     * Folder whose files appear in the recent tab; in the first test its photo and video are
     * listed and its .nomedia file is not.
     */
    private static final File STATUSES = new File("/storage/emulated/0/WhatsApp/Media/.Statuses/");
    /**
     * Folder the saved tab lists and the viewer's save button copies into, keeping the file name.
     */
    private static final File SAVED = new File("/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/");

    /**
     * Set by start() or by a test itself; viewer() pauses it and tests resume it to return to the
     * status screen.
     */
    private ActivityController<WhatsappActivity> controller;
    private WhatsappActivity activity;

    @Before
    public void setUp() {
        TestStorage.setUp();
        // The counter is static, so it is reset here; the last test sets it to the interval before
        // its tap.
        InitApplication.adClickCount = 0;
        // Both folders are made before each test; mkdirs just returns false for a folder already
        // there.
        STATUSES.mkdirs();
        SAVED.mkdirs();
    }

    /**
     * Writes a real 40 × 60 JPEG, whose shape the first test checks the list keeps.
     */
    private static File photo(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Writes eight fixed bytes under the given name; the tests tell it from a photo only by its
     * .mp4 ending.
     */
    private static File video(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return file;
    }

    private void start() {
        // setup() runs create, start and resume, so the fragments begin loading before waitForList
        // is called.
        controller = Robolectric.buildActivity(WhatsappActivity.class).setup();
        activity = controller.get();
    }

    // The list loads on a background task: idle the main looper until it shows `count` statuses.
    private RecyclerView waitForList(StatusFragment fragment, int count) throws InterruptedException {
        RecyclerView list = fragment.getView().findViewById(R.id.recycleview);
        View empty = fragment.getView().findViewById(R.id.rl_empty_status);
        // At most 200 rounds: each advances the paused main looper's clock 20 ms, then sleeps 10
        // ms of real time so the background task can progress, about 4 s of looper time in all.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // With count 0 the empty view must be showing, otherwise hidden, so a list still empty
            // from a slow load is not taken for the result.
            boolean loaded = count == 0 ? empty.getVisibility() == View.VISIBLE : empty.getVisibility() == View.GONE;
            // Both the adapter's item count and the laid-out children must match, since open()
            // needs the rows to exist; count 2 waits for 2 items and 2 rows.
            if (loaded && list.getAdapter().getItemCount() == count && list.getChildCount() == count) {
                return list;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the list did not show " + count + " statuses");
    }

    private static void refresh(StatusFragment fragment) throws Exception {
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipeToRefresh);
        // setRefreshing(true) does not call the listener, so the private mListener field is read
        // by reflection and onRefresh called as a swipe would; if the library renames the field,
        // getDeclaredField throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private Intent open(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only bound, laid-out rows, which waitForList
        // ensures.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dynamic_height_image_view).performClick();
        // Pops the intent the click started, so each call sees only its own click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhatsappStatusViewrActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private WhatsappStatusViewrActivity viewer(Intent intent) {
        // Pausing first follows the real order when the viewer comes to front; tests later resume
        // this controller to check reloading on resume.
        controller.pause();
        return Robolectric.buildActivity(WhatsappStatusViewrActivity.class, intent).setup().get();
    }

    private static String pathAt(Intent intent, int position) {
        // The viewer's list travels as a serialized ArrayList of StatusItem under "whatsdata";
        // position picks the tapped entry.
        return ((ArrayList<StatusItem>) intent.getSerializableExtra("whatsdata")).get(position).getPath();
    }

    @Test
    public void recentTabListsImagesAndVideosWithVideosMarkedAndSavedTabListsTheSaved() throws Exception {
        photo(STATUSES, "a.jpg");
        video(STATUSES, "b.mp4");
        // The .nomedia file must not be counted: the list must show exactly 2.
        Files.write(new File(STATUSES, ".nomedia").toPath(), new byte[0]);
        photo(SAVED, "s.jpg");
        start();

        RecyclerView recent = waitForList(activity.statusFragment, 2);
        // Row order is not fixed, so each row is matched to its own path through the intent its
        // tap starts.
        for (int i = 0; i < 2; i++) {
            ImageView badge = recent.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_play);
            boolean marked = badge.getVisibility() == View.VISIBLE && badge.getDrawable() != null;
            Intent intent = open(recent, i);
            // The play badge must be shown, with a drawable, exactly for the .mp4 entry.
            assertEquals(pathAt(intent, i).endsWith(".mp4"), marked);
            if (!marked) { // the 40 x 60 photo keeps its shape
                View image = recent.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.dynamic_height_image_view);
                // Height within 1 px of width × 60 / 40; a width of 300 gives 450.
                assertEquals(image.getWidth() * 60 / 40, image.getHeight(), 1);
            }
            // The default is true, so reading false proves the recent tab sets the extra to false.
            assertFalse(intent.getBooleanExtra("saved", true));
        }

        activity.findViewById(R.id.lv_tab2).performClick();
        // The second tab button moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView saved = waitForList(activity.savedFragment, 1);
        Intent intent = open(saved, 0);
        assertEquals(new File(SAVED, "s.jpg").getAbsolutePath(), pathAt(intent, 0));
        // The default is false here, so true proves the saved tab sets it.
        assertTrue(intent.getBooleanExtra("saved", false));
    }

    @Test
    public void recentListsBothWhatsappFoldersOnEveryLoad() throws Exception {
        // A second status folder under the storage root: 2 files in the first plus 1 here make the
        // 3 expected.
        File second = new File(TestStorage.ROOT, "Android/Media/com.whatsapp/WhatsApp/Media/.Statuses/");
        second.mkdirs();
        photo(STATUSES, "a.jpg");
        video(STATUSES, "b.mp4");
        photo(second, "c.jpg");
        // From the launcher: the Albums tab's WhatsApp button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Launcher.start();
        main.findViewById(R.id.tab1button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Launcher.shown(main).getView().findViewById(R.id.anim_whatsapp).performClick();
        // The status screen is built from the intent the button started, as the app would start
        // it.
        controller = Robolectric.buildActivity(WhatsappActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        // The first load must already show all 3, and each refresh below must show 3 again.
        waitForList(activity.statusFragment, 3);
        for (int load = 0; load < 20; load++) { // the folders' two tasks race: 2 in 12 loads lost items
            refresh(activity.statusFragment);
            waitForList(activity.statusFragment, 3);
        }
    }

    @Test
    public void noStatusFolderShowsTheEmptyView() throws Exception {
        // Runs the storage setup a second time, after the folders made in setUp; the status tab is
        // then expected empty, with its empty view shown.
        TestStorage.setUp();
        start();
        View empty = activity.statusFragment.getView().findViewById(R.id.rl_empty_status);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, ((RecyclerView) activity.statusFragment.getView().findViewById(R.id.recycleview)).getAdapter().getItemCount());

        // A pull to refresh stops spinning, also when the folder is there but cannot be listed.
        SAVED.getParentFile().mkdirs();
        // An empty regular file now sits at the saved folder's path, so the path exists but is no
        // directory, and Java's File.listFiles returns null for it.
        Files.write(SAVED.toPath(), new byte[0]);
        for (StatusFragment fragment : new StatusFragment[]{activity.statusFragment, activity.savedFragment}) {
            SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipeToRefresh);
            // The empty view is hidden and the spinner started first, so the asserts below pass
            // only if the refresh stops the spinner and shows the empty view again.
            fragment.getView().findViewById(R.id.rl_empty_status).setVisibility(View.GONE);
            swipe.setRefreshing(true);
            refresh(fragment);
            // No looper idling happens between refresh and these asserts, so both changes must be
            // made inside onRefresh itself.
            assertFalse(swipe.isRefreshing());
            assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_empty_status).getVisibility());
        }
    }

    @Test
    public void aRefreshDuringALoadListsEachStatusOnce() throws Exception {
        photo(STATUSES, "a.jpg");
        video(STATUSES, "b.mp4");
        start();
        RecyclerView list = waitForList(activity.statusFragment, 2);
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask background runnables are collected instead of run, so the two refreshes below
        // overlap.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        refresh(activity.statusFragment);
        refresh(activity.statusFragment);
        // The count the adapter shows before any background work runs.
        int shown = list.getAdapter().getItemCount();
        for (Runnable task : tasks) {
            // Runs the queued background work directly, with no looper idling, so the results the
            // tasks post are not yet delivered.
            task.run();
        }
        assertEquals(shown, list.getAdapter().getItemCount()); // the list that the adapter reads changes only on the main thread
        // Once the posted results are delivered, the two overlapping loads must leave each status
        // once: 2 items, not 4.
        waitForList(activity.statusFragment, 2);
    }

    @Test
    public void viewerSwipesThroughTheStatusesAndStopsTheVideoOnAPageChange() throws Exception {
        photo(STATUSES, "a.jpg");
        video(STATUSES, "b.mp4");
        start();
        RecyclerView recent = waitForList(activity.statusFragment, 2);
        // Opens row 1, whichever file it holds; the pager must start on that page.
        Intent intent = open(recent, 1);
        WhatsappStatusViewrActivity viewer = viewer(intent);

        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        JCVideoPlayerStandard player = null;
        int images = 0;
        // With 2 pages the pager keeps both as children, so the loop sees each page once.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            JCVideoPlayerStandard pagePlayer = page.findViewById(R.id.exo_player_view);
            // A video page shows the player and hides the image, a photo page the reverse; exactly
            // one of each must be found.
            if (pagePlayer.getVisibility() == View.VISIBLE) {
                assertEquals(View.GONE, page.findViewById(R.id.iv_slider_image).getVisibility());
                player = pagePlayer;
            } else {
                assertEquals(View.VISIBLE, page.findViewById(R.id.iv_slider_image).getVisibility());
                images++;
            }
        }
        assertNotNull(player);
        assertEquals(1, images);

        // The thumbnail hides on a tap and must show again once the pager leaves the video's page.
        player.thumbImageView.performClick();
        assertEquals(View.GONE, player.thumbImageView.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());
    }

    @Test
    public void saveCopiesTheStatusIntoTheSavedFolderAndTheSavedTabShowsIt() throws Exception {
        File status = photo(STATUSES, "a.jpg");
        start();
        WhatsappStatusViewrActivity viewer = viewer(open(waitForList(activity.statusFragment, 1), 0));
        // A recent status offers save but not delete.
        assertEquals(View.GONE, viewer.findViewById(R.id.ib_delete_item).getVisibility());

        viewer.findViewById(R.id.ib_save_item).performClick();
        File saved = new File(SAVED, "a.jpg");
        // The copy must equal the status file byte for byte.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());

        // Back in the status screen: open the saved tab and pull it to refresh.
        viewer.finish();
        // Resuming the status screen after finish() mimics returning from the viewer.
        controller.resume();
        activity.findViewById(R.id.lv_tab2).performClick();
        // An explicit refresh makes the saved tab list the new file.
        refresh(activity.savedFragment);
        assertEquals(saved.getAbsolutePath(), pathAt(open(waitForList(activity.savedFragment, 1), 0), 0));
    }

    @Test
    public void deletingASavedStatusRemovesTheFileAndTheListUpdates() throws Exception {
        File saved = photo(SAVED, "s.jpg");
        start();
        activity.findViewById(R.id.lv_tab2).performClick();
        WhatsappStatusViewrActivity viewer = viewer(open(waitForList(activity.savedFragment, 1), 0));
        // A saved status offers delete but not save.
        assertEquals(View.GONE, viewer.findViewById(R.id.ib_save_item).getVisibility());

        viewer.findViewById(R.id.ib_delete_item).performClick();
        assertFalse(saved.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        // The viewer drops the deleted page, leaving an empty pager.
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());

        // Coming back to the saved tab reloads it.
        viewer.finish();
        controller.resume();
        // No refresh is called: the resume alone must reload the saved tab down to 0.
        waitForList(activity.savedFragment, 0);
    }

    @Test
    public void afterARotationTheSavedTabStillShowsTheSavedAndReloadsThemOnResume() throws Exception {
        File saved = photo(SAVED, "s.jpg");
        start();
        activity.findViewById(R.id.lv_tab2).performClick();
        waitForList(activity.savedFragment, 1);

        // recreate() destroys and rebuilds the activity, as a rotation does; the old instance is
        // stale, so the field is fetched again.
        controller.recreate();
        activity = controller.get();
        waitForList(activity.savedFragment, 1);
        assertTrue(saved.delete());
        // Pausing and resuming after the file is deleted must reload the tab to 0.
        controller.pause().resume();
        waitForList(activity.savedFragment, 0);
    }

    @Test
    public void repostAndShareSendTheFileThroughTheFileProvider() throws Exception {
        photo(STATUSES, "a.jpg");
        start();
        WhatsappStatusViewrActivity viewer = viewer(open(waitForList(activity.statusFragment, 1), 0));
        assertEquals(3, Launcher.assertImagesTellApart((ViewGroup) viewer.findViewById(R.id.ib_repost_item).getParent()));

        // Set to true before the tap, so reading false afterwards shows that repost cleared it.
        InitApplication.lockOnResume = true;
        viewer.findViewById(R.id.ib_repost_item).performClick();
        Intent repost = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        // Sent straight to WhatsApp's package, with read access granted on the content URI.
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals("image/jpg", repost.getType());
        assertTrue((repost.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(InitApplication.lockOnResume);
        Uri uri = repost.getParcelableExtra(Intent.EXTRA_STREAM);
        // A FileProvider URI under the app's authority, mapping the status file's path below
        // external storage to external_files.
        assertEquals("content://ios.iphone.gallery.provider/external_files/WhatsApp/Media/.Statuses/a.jpg", uri.toString());

        viewer.findViewById(R.id.ib_share_item).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // No package is set, so the system lets the user pick the target; the same URI is shared.
        assertNull(share.getPackage());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void whatsappButtonOpensWhatsappWhenInstalledAndDoesNothingOtherwise() {
        start();
        Launcher.assertTellApart((ViewGroup) activity.findViewById(R.id.iv_whatsapp).getParent());
        Launcher.assertTellApart((ViewGroup) activity.findViewById(R.id.lv_tab1).getParent());
        activity.findViewById(R.id.iv_whatsapp).performClick();
        // Without WhatsApp installed, the tap starts nothing and shows no toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // Installs a com.whatsapp package with an activity filtered for MAIN and LAUNCHER, which
        // is the entry a package's launch intent resolves to.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        ComponentName home = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(home, filter);

        activity.findViewById(R.id.iv_whatsapp).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // Now the tap starts that launcher activity.
        assertEquals(home, launch.getComponent());
    }

    @Test
    public void aTapPastTheAdIntervalStillOpensTheViewerWhenNoAdIsLoaded() throws Exception {
        photo(STATUSES, "a.jpg");
        start();
        // Sets the counter to the interval, the tap count at which an ad would be due; open()
        // still asserts that the viewer starts.
        InitApplication.adClickCount = InitApplication.adClickInterval;
        open(waitForList(activity.statusFragment, 1), 0);
    }
}
