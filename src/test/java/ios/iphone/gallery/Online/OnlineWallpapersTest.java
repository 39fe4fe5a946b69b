/*
 * Drives the online wallpaper screens under Robolectric against a local WallpaperServer serving a
 * temporary folder tree, where each subfolder is a category and each PNG a wallpaper: City holds
 * one, Nature two. setUp publishes the server's base URL in a system property before any screen
 * starts. Helpers wait on the looper for network answers, lay out the lists, and follow started
 * intents from the category pager to a grid or full list, then to the viewer and the set-wallpaper
 * screen. Files the viewer saves land in a fixed folder on emulated storage, so tearDown deletes
 * them by name.
 */
package ios.iphone.gallery.Online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ios.iphone.gallery.Helper.WallpaperFragment;
import ios.iphone.gallery.Online.Activity.CategoriesGridActivity;
import ios.iphone.gallery.Online.Activity.CategoriesListActivity;
import ios.iphone.gallery.Online.Activity.SetWallpaperActivity;
import ios.iphone.gallery.Online.Activity.ViewImageAllActivity;
import ios.iphone.gallery.R;
import ios.iphone.gallery.stubs.wallpapers.WallpaperServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OnlineWallpapersTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File images;
    private WallpaperServer server;
    /**
     * Folder where the viewer saves downloads under their served names; it lies outside the
     * temporary folder, so tearDown removes the files by name.
     */
    private final File saved = new File("/storage/emulated/0/ios.iphone.gallery");

    @Before
    public void setUp() throws Exception {
        // External storage points at /storage/emulated/0, so the saved folder above is where
        // downloads land.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.SET_WALLPAPER");
        images = temp.newFolder("wallpapers");
        // The sizes differ so the files can be told apart; the set test checks the 50 px width of
        // online_test_nature2.png.
        image("City", "online_test_city1.png", 30, 60);
        image("Nature", "online_test_nature1.png", 40, 80);
        image("Nature", "online_test_nature2.png", 50, 100);
        // Serves the image folder; tests change its files while it runs, and one test stops it
        // early.
        server = new WallpaperServer(images, 0);
        server.start();
        // Published before any activity starts and cleared in tearDown.
        System.setProperty("wallpaper.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("wallpaper.server");
        for (String name : new String[]{"online_test_city1.png", "online_test_nature1.png", "online_test_nature2.png"}) {
            // online_test_nature3.png is never downloaded, so it is not in this list.
            new File(saved, name).delete();
        }
    }

    private File image(String category, String name, int width, int height) throws Exception {
        // The subfolder name is the category, so image("Nature", ...) adds a wallpaper to the
        // Nature page.
        File folder = new File(images, category);
        folder.mkdirs();
        File file = new File(folder, name);
        // A blank RGB PNG of the given size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    // Retrofit and the downloads answer on other threads, then post to the main looper.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms real sleep, about 5 s, each followed by running what the main
        // looper holds; the final assert fails if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private OnlineActivity openOnline() throws InterruptedException {
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        ViewPager pager = online.findViewById(R.id.viewpager);
        // The pager gets its adapter only once the categories arrive.
        waitFor(() -> pager.getAdapter() != null);
        return online;
    }

    private static RecyclerView shownList(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycleview_list);
        // Waits for at least one item, then forces measure and layout at 1080 × 1920 so rows are
        // bound and findViewHolderForAdapterPosition can return them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private String url(String category, String name) {
        // Expected URL of a served image, such as the base URL followed by
        // "images/Nature/online_test_nature2.png"; nothing is added between the base and
        // "images/".
        return server.getBaseUrl() + "images/" + category + "/" + name;
    }

    // Browse on the current category opens its grid.
    private CategoriesGridActivity openGrid(OnlineActivity online) {
        online.findViewById(R.id.rl_btn_browse).performClick();
        // Pops the started intent and checks its target before building the grid from it.
        Intent intent = shadowOf(online).getNextStartedActivity();
        assertEquals(CategoriesGridActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CategoriesGridActivity.class, intent).setup().get();
    }

    // A tap on a wallpaper of a grid or list opens the viewer on it.
    private ViewImageAllActivity openViewer(Activity grid, int position) throws InterruptedException {
        RecyclerView list = shownList(grid);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_listview).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(ViewImageAllActivity.class.getName(), intent.getComponent().getClassName());
        // -1 is the default, so a missing extra fails this check.
        assertEquals(position, intent.getIntExtra("position", -1));
        return Robolectric.buildActivity(ViewImageAllActivity.class, intent).setup().get();
    }

    @Test
    public void categoriesLoadIntoThePagerAndArrowsBrowseThem() throws Exception {
        OnlineActivity online = openOnline();
        ViewPager pager = online.findViewById(R.id.viewpager);
        // Two folders give two pages, titled City then Nature.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("City", pager.getAdapter().getPageTitle(0));
        assertEquals("Nature", pager.getAdapter().getPageTitle(1));
        assertEquals(2, ((TabLayout) online.findViewById(R.id.tabs)).getTabCount());
        // The loading animation is hidden once the categories are shown.
        assertEquals(View.GONE, online.findViewById(R.id.animation_view).getVisibility());

        online.findViewById(R.id.right_arrow).performClick();
        // From page 0 the right arrow moves to the last page, 1, where only the left arrow shows.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, online.findViewById(R.id.left_arrow).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.right_arrow).getVisibility());
        online.findViewById(R.id.left_arrow).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, online.findViewById(R.id.left_arrow).getVisibility());
    }

    @Test
    public void aCategoryGridShowsItsWallpapersAndRefreshReloadsThem() throws Exception {
        OnlineActivity online = openOnline();
        // Moves to Nature, so the grid is for that category.
        online.findViewById(R.id.right_arrow).performClick();
        CategoriesGridActivity grid = openGrid(online);
        assertEquals("Nature", grid.getIntent().getStringExtra("CategoriesID"));
        assertEquals(2, shownList(grid).getAdapter().getItemCount());

        // Added after the first load, so only a refresh can bring the count to 3.
        image("Nature", "online_test_nature3.png", 10, 20);
        SwipeRefreshLayout refresh = grid.findViewById(R.id.swipeRefresh);
        refresh.setRefreshing(true);
        // The listener is private and setRefreshing does not call it, so it is fetched by
        // reflection and invoked directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        RecyclerView list = grid.findViewById(R.id.recycleview_list);
        // The spinner stopping marks the end of the reload.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void theListOfAllShowsEveryWallpaper() throws Exception {
        OnlineActivity online = openOnline();
        online.findViewById(R.id.rl_btn_all).performClick();
        Intent intent = shadowOf(online).getNextStartedActivity();
        assertEquals(CategoriesListActivity.class.getName(), intent.getComponent().getClassName());
        CategoriesListActivity all = Robolectric.buildActivity(CategoriesListActivity.class, intent).setup().get();
        // All three images across both categories.
        assertEquals(3, shownList(all).getAdapter().getItemCount());

        ViewImageAllActivity viewer = openViewer(all, 2);
        // The extra holds every URL, not just the tapped one, in the order asserted below.
        ArrayList<String> shown = viewer.getIntent().getStringArrayListExtra("wallpaperlist");
        assertEquals(url("City", "online_test_city1.png"), shown.get(0));
        assertEquals(url("Nature", "online_test_nature1.png"), shown.get(1));
        assertEquals(url("Nature", "online_test_nature2.png"), shown.get(2));
    }

    @Test
    public void aTappedWallpaperOpensTheViewerOnItAndSwipesThroughTheOthers() throws Exception {
        OnlineActivity online = openOnline();
        online.findViewById(R.id.right_arrow).performClick();
        // Opens Nature's grid at row 1, which is online_test_nature2.png.
        ViewImageAllActivity viewer = openViewer(openGrid(online), 1);
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The viewer pages only through the grid's category, 2 wallpapers.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(url("Nature", "online_test_nature2.png"),
                viewer.getIntent().getStringArrayListExtra("wallpaperlist").get(pager.getCurrentItem()));
        pager.setCurrentItem(0);
        // Runs the posts the page change makes.
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        // The pages are fragments held by the fragment manager.
        assertFalse(viewer.getSupportFragmentManager().getFragments().isEmpty());

        // After a rotation the restored pages still hold their wallpapers.
        ViewImageAllActivity rotated = Robolectric.buildActivity(ViewImageAllActivity.class, viewer.getIntent()).setup().recreate().get();
        // Counts the restored WallpaperFragments; each must carry a URL from the list in its
        // arguments, which its no-argument rebuild reads.
        int pages = 0;
        for (Fragment page : rotated.getSupportFragmentManager().getFragments()) {
            if (page instanceof WallpaperFragment) {
                assertTrue(viewer.getIntent().getStringArrayListExtra("wallpaperlist").contains(page.getArguments().getString("url")));
                pages++;
            }
        }
        // Both pages come back after recreate.
        assertEquals(2, pages);
    }

    @Test
    public void downloadSavesTheImageOnlyOnceServedAndShareSendsIt() throws Exception {
        OnlineActivity online = openOnline();
        online.findViewById(R.id.right_arrow).performClick();
        ViewImageAllActivity viewer = openViewer(openGrid(online), 0);
        File file = new File(saved, "online_test_nature1.png");
        // Removed first, so the download cannot be skipped as already saved.
        file.delete();
        File image = new File(images, "Nature/online_test_nature1.png");
        // Kept to restore the file and to compare the download against.
        byte[] bytes = Files.readAllBytes(image.toPath());
        image.delete(); // the server answers 404
        viewer.findViewById(R.id.iv_download).performClick();
        // The toast count shows that the answer arrived, since the download finishes off the main
        // thread.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The wallpaper could not be downloaded", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no file.
        assertFalse(file.exists());

        Files.write(image.toPath(), bytes);
        viewer.findViewById(R.id.iv_download).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        viewer.findViewById(R.id.iv_download).performClick();
        // Read with no waiting, so this toast must be shown during the click itself.
        assertEquals("This wallpaper is already saved", ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser; its stream is a FileProvider URI for the saved
        // file.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ios.iphone.gallery.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/online_test_nature1.png"));
    }

    @Test
    public void setOpensSetWallpaperWhoseSetMakesItTheWallpaper() throws Exception {
        OnlineActivity online = openOnline();
        online.findViewById(R.id.right_arrow).performClick();
        ViewImageAllActivity viewer = openViewer(openGrid(online), 1);
        viewer.findViewById(R.id.iv_set).performClick();
        // Set downloads first, so the started activity is awaited.
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra("wallpaperpath");
        // SetWallpaperActivity gets the saved file's path, not the URL.
        assertEquals(new File(saved, "online_test_nature2.png").getAbsolutePath(), path);

        SetWallpaperActivity set = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
        assertEquals(View.GONE, set.findViewById(R.id.ads_layout).getVisibility()); // no ad: its place is hidden
        set.findViewById(R.id.set_button).performClick();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(set));
        // The system wallpaper is 50 px wide, the width of online_test_nature2.png.
        assertEquals(50, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.share_layout).performClick();
        Intent send = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share goes to WhatsApp's package, while more leaves the target open.
        assertEquals("com.whatsapp", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        set.findViewById(R.id.more_layout).performClick();
        assertNull(shadowOf(set).getNextStartedActivity().getPackage());
    }

    @Test
    public void withTheServerStoppedTheScreensTakeTheirErrorPaths() throws Exception {
        OnlineActivity online = openOnline();
        online.findViewById(R.id.right_arrow).performClick();
        // The viewer is opened while the server is still up, so it already holds its URL list.
        ViewImageAllActivity viewer = openViewer(openGrid(online), 0);
        server.stop();

        OnlineActivity offline = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        // Without a server the animation still hides, but no adapter is set.
        waitFor(() -> offline.findViewById(R.id.animation_view).getVisibility() == View.GONE);
        assertNull(((ViewPager) offline.findViewById(R.id.viewpager)).getAdapter());

        // Deleted so that set must download rather than use a saved copy.
        new File(saved, "online_test_nature1.png").delete();
        viewer.findViewById(R.id.iv_set).performClick();
        waitFor(() -> "The wallpaper could not be downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download starts no activity.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
