/*
 * Robolectric tests of the main screen as started through Launcher.start: the permission request,
 * the tabs and sub-tabs, remove-ads billing, Settings, the exit dialog and readability in both
 * themes. Each test starts with AppCompat's static activity list cleared, storage reset, and one
 * image and one video written. Tests call grant before start when they expect content; without it
 * the screen asks for the permission. click idles the main looper after each tap, so fragment
 * changes and dialogs are in place before the asserts. assertScreensReadable walks the main
 * screen, an album grid, its viewer, the vault and Settings, and runs once per theme.
 */
package ios.iphone.gallery.Activitys;

import static ios.iphone.gallery.Launcher.assertTellApart;
import static ios.iphone.gallery.Launcher.item;
import static ios.iphone.gallery.Launcher.looks;
import static ios.iphone.gallery.Launcher.onScreen;
import static ios.iphone.gallery.Launcher.optionRow;
import static ios.iphone.gallery.Launcher.shown;
import static ios.iphone.gallery.Launcher.start;
import static ios.iphone.gallery.Launcher.unreadable;
import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import ios.iphone.gallery.Activity.GalleryGridActivityPhotos;
import ios.iphone.gallery.Activity.GalleryGridActivityPhotos_Viewr;
import ios.iphone.gallery.Activity.SettingsActivity;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.TestStorage;
import ios.iphone.gallery.Vault.Vault_Activity;
import ios.iphone.gallery.allphotos.AllPhotosFragment;
import ios.iphone.gallery.stubs.billing.Billing;
import ios.iphone.gallery.allphotos.FavoritesFragment;
import ios.iphone.gallery.allphotos.GalleryFragment;
import ios.iphone.gallery.allphotos.ImagesFragment;
import ios.iphone.gallery.allphotos.VideoGalleryFragment;
import ios.iphone.gallery.dialog.ExitDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

/** The start (splash, then the main screen), its tabs, the settings and back, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void setUp() throws IOException {
        // The list is also cleared here, not only after each test, so the first test of a run
        // starts from an empty list too.
        forgetEarlierActivities();
        TestStorage.setUp();
        app = RuntimeEnvironment.getApplication();
        // One image in DCIM/Camera and one video in Movies, so the album grid and the tabs have
        // items to show.
        TestStorage.file("DCIM/Camera/a.jpg", 10, 1);
        TestStorage.file("Movies/v.mp4", 10, 5);
    }

    /**
     * AppCompat keeps the activities of earlier tests in a static list (Robolectric does not destroy them), and a theme
     * change (here, or the next test's start in the dark theme after a test that ends in the light one) would re-create
     * those too: forget them.
     */
    @After
    public void forgetEarlierActivities() {
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    void grant() {
        // Without both permissions the main screen asks for them instead of showing a tab.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void click(View view) {
        view.performClick();
        // Idling runs what the click posts, such as fragment transactions and dialogs, before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing exactly this text, under root. */
    static View withText(View root, String text) {
        // Only a whole-text match counts; "OK" does not match "OK!".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // A depth-first search in child order: the first match wins, and null means no view under
        // root shows the text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void startShowsSplashThenMainScreen() {
        grant();
        MainActivity main = start();
        assertTrue(shown(main) instanceof GalleryFragment);
        assertEquals("Photos", ((TextView) main.findViewById(R.id.title_two)).getText().toString());
        // bottomBarContainer is a static field on MainActivity, so it is read through the class.
        assertEquals(View.VISIBLE, MainActivity.bottomBarContainer.getVisibility());
    }

    @Test
    public void withoutPermissionItIsAskedForAndARefusalOffersToAskAgain() {
        MainActivity main = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request uses code 1100 and asks for the write permission first; no fragment is shown
        // while it is pending.
        assertEquals(1100, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(shown(main));
        // A tab tapped without the permission offers to ask for it.
        click(main.findViewById(R.id.tab1button));
        assertNull(shown(main));
        // The OK of the offer starts a new request, which is a different object from the earlier
        // one.
        click(withText(main.getWindow().getDecorView(), "OK"));
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        asked = shadowOf(main).getLastRequestedPermission();

        // The denial is fed in by hand, as the shadow does not answer the request itself.
        main.onRequestPermissionsResult(1100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        // After a denial, a message asks for the permission again and its OK repeats the request
        // with code 1100.
        assertNotNull(withText(decor, "First Get Gallery Storage Permission"));
        click(withText(decor, "OK"));
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        assertEquals(1100, shadowOf(main).getLastRequestedPermission().requestCode);

        grant();
        // Once granted, the result brings the Photos fragment up.
        main.onRequestPermissionsResult(1100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof GalleryFragment);
    }

    @Test
    public void tabsAndSubTabsShowTheirFragmentsAndTheTabIsRememberedForTheNextStart() {
        grant();
        MainActivity main = start();
        ViewGroup subTabs = main.findViewById(R.id.bottomTabBar);

        click(main.findViewById(R.id.tab1button));
        assertTrue(shown(main) instanceof ImagesFragment);
        // The Albums tab has three sub-tabs: 2 is all photos, 1 is videos and 0 is images.
        assertEquals(3, subTabs.getChildCount());
        click(subTabs.getChildAt(2));
        assertTrue(shown(main) instanceof AllPhotosFragment);
        click(subTabs.getChildAt(1));
        assertTrue(shown(main) instanceof VideoGalleryFragment);
        // imagesSubTab keeps the last sub-tab picked, here videos at 1.
        assertEquals(1, main.imagesSubTab);

        // The album tab is the one the next start opens.
        MainActivity next = start();
        // The last tab shown, Albums, is the one the next start opens.
        assertTrue(shown(next) instanceof ImagesFragment);

        click(main.findViewById(R.id.tab2button));
        assertTrue(shown(main) instanceof GalleryFragment);
        click(((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(1));
        // Sub-tab 1 under Photos is favourites.
        assertTrue(shown(main) instanceof FavoritesFragment);
        // After going back to Photos, a new start opens Photos again.
        assertTrue(shown(start()) instanceof GalleryFragment);

        click(main.findViewById(R.id.tab4button));
        // The fourth tab opens Settings as its own activity, not as a fragment.
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsIsBoughtOnlyWhenPaid() {
        grant();
        MainActivity main = start();
        View removeAds = main.findViewById(R.id.button_remove);
        click(removeAds);
        // Unpaid, the purchase fails with a toast and the button stays.
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        // Ads are switched on first, so the paid click is what turns them off.
        InitApplication.adsEnabled = true;
        Billing.setPaid(true);
        try {
            click(removeAds);
        } finally {
            // The stub is reset in finally so later tests see it unpaid even if this click throws.
            Billing.setPaid(false);
        }
        assertEquals(View.GONE, removeAds.getVisibility());
        assertFalse(InitApplication.adsEnabled);
    }

    static void assertReadable(Activity activity) {
        // unreadable lists the problems it finds in the window; an empty list passes, and the
        // activity's name labels a failure.
        assertEquals(activity.getClass().getSimpleName(), List.of(), unreadable(activity.getWindow().getDecorView()));
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // The list fills asynchronously; this waits until it has at least one item.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** How a tile's selection badge looks. */
    static String badge(View tile) {
        List<String> looks = looks((ViewGroup) tile);
        // The last of the tile's looks is taken as its badge, so the tile must have at least one
        // child.
        return looks.get(looks.size() - 1);
    }

    /** The rows of an option sheet's list, laid out. */
    static ViewGroup rows(Activity activity, int id) {
        RecyclerView rows = list(activity, id);
        // Fetching row 0 makes the rows exist before the caller inspects them.
        item(rows, 0);
        return rows;
    }

    /**
     * In the theme set now, the texts of the main screen (each tab, then the Albums tab remembered), an album's grid
     * with its selection, share and paste sheets, its viewer, the vault's paste sheet and Settings stand out from the
     * colour behind them; the controls of their bars and sheets show images that tell them apart, and words;
     * returns the Settings screen.
     */
    SettingsActivity assertScreensReadable() {
        MainActivity main = start();
        ViewGroup subTabs = main.findViewById(R.id.bottomTabBar);
        assertReadable(main);
        assertTellApart((ViewGroup) main.findViewById(R.id.tab1button).getParent());
        assertTellApart(subTabs);
        // Photos' sub-tab 1 is visited first, before the Albums tab.
        click(subTabs.getChildAt(1));
        assertReadable(main);
        click(main.findViewById(R.id.tab1button));
        assertTellApart(subTabs);
        // The Albums sub-tabs are walked from 2 down to 0, ending on images, which the next start
        // must open.
        for (int i = 2; i >= 0; i--) {
            click(subTabs.getChildAt(i));
            assertReadable(main);
        }
        MainActivity next = start();
        assertTrue(shown(next) instanceof ImagesFragment);
        assertReadable(next);

        // The grid is given the Camera folder and its name, as when an album is opened.
        Activity grid = Robolectric.buildActivity(GalleryGridActivityPhotos.class, new Intent(app, GalleryGridActivityPhotos.class)
                .putExtra("listdata", new File(TestStorage.ROOT, "DCIM/Camera").getPath()).putExtra("directoryname", "Camera")).setup().get();
        RecyclerView photos = list(grid, R.id.gridview);
        assertReadable(grid);
        click(item(photos, 0).findViewById(R.id.ivPhoto));
        // The viewer is built from the intent the tap on the first photo started.
        Activity viewer = Robolectric.buildActivity(GalleryGridActivityPhotos_Viewr.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        assertReadable(viewer);
        assertTellApart(viewer.findViewById(R.id.imageviewr_menu_top_ly));
        assertTellApart(viewer.findViewById(R.id.lv_bottom));
        // Selection mode is entered, and the tile's badge is recorded before the tap selects it.
        click(grid.findViewById(R.id.tv_select));
        String unselected = badge(item(photos, 0));
        click(item(photos, 0).findViewById(R.id.ivPhoto));
        assertReadable(grid);
        assertTellApart(grid.findViewById(R.id.lv_bottom));
        // A selected tile must look different from an unselected one.
        assertNotEquals(unselected, badge(item(photos, 0)));
        click(grid.findViewById(R.id.iv_share));
        list(grid, R.id.pastegridview);
        assertReadable(grid);
        assertTellApart(rows(grid, R.id.recycleview_sharemenu));
        assertTellApart(rows(grid, R.id.recycleview_optionmenu));
        // Picking copy must show the paste tab.
        click(optionRow(grid.findViewById(R.id.recycleview_optionmenu), grid.getString(R.string.copy_items)));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.lv_paste_tab).getVisibility());
        assertReadable(grid);

        // With the PIN off, the vault opens without asking for it; its grid needs the hidden file
        // the calling test writes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pinEnable", false).commit();
        Activity vault = Robolectric.buildActivity(Vault_Activity.class).setup().get();
        assertTellApart(vault.findViewById(R.id.toolbarlayout));
        click(vault.findViewById(R.id.tv_select));
        click(item(list(vault, R.id.gridview), 0).findViewById(R.id.ivPhoto));
        assertTellApart(vault.findViewById(R.id.lv_bottom));
        // Unhide on the selected item must open the paste grid and tab.
        click(vault.findViewById(R.id.lv_unhide));
        list(vault, R.id.pastegridview);
        assertEquals(View.VISIBLE, vault.findViewById(R.id.lv_paste_tab).getVisibility());
        assertReadable(vault);

        click(main.findViewById(R.id.tab4button));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertReadable(settings);
        List<String> themes = looks((ViewGroup) settings.findViewById(R.id.lv_theme_light).getParent());
        // The light and the dark theme rows must look different from each other.
        assertNotEquals(themes.get(0), themes.get(1));
        return settings;
    }

    @Test
    public void barsAndSheetsReadAndShowArtAndWordsThatTellTheirControlsApartInTheDarkAndTheLightTheme() throws IOException {
        grant();
        // A file in the vault's folder, so the vault grid has a tile to select.
        TestStorage.file(".ios.iphone.gallery/.Photos/G1_h.jpg", 10, 1);
        SettingsActivity settings = assertScreensReadable();
        // The screens are checked once in the dark theme, then again after switching to light.
        click(settings.findViewById(R.id.lv_theme_light));
        assertFalse(InitApplication.getInstance().isNightMode());
        assertScreensReadable();
    }

    @Test
    public void settingsKeepThemeAndGridAndOpenShareRatePrivacyAndVault() {
        grant();
        MainActivity main = start();
        click(main.findViewById(R.id.tab4button));
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        click(settings.findViewById(R.id.lv_theme_light));
        assertFalse(InitApplication.getInstance().isNightMode());
        // The theme change starts Settings again, which the test builds from that intent.
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), again.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, again).setup().get();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NIGHT_MODE", true));
        // A new start applies the saved theme to AppCompat's default night mode.
        start();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        click(settings.findViewById(R.id.lv_theme_dark));
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NIGHT_MODE", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        click(settings.findViewById(R.id.lv_2grid));
        // The grid setting is stored, so the next start's Albums grid shows two columns.
        assertEquals(2, InitApplication.getGridColumns(app));
        MainActivity next = start();
        click(next.findViewById(R.id.tab1button));
        assertEquals(2, ((GridView) shown(next).getView().findViewById(R.id.gridView)).getNumColumns());
        // Back from a changed setting opens the main screen afresh.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        click(settings.findViewById(R.id.rl_share));
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps a send intent in a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(settings.findViewById(R.id.rl_rate));
        // Rate opens the app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=ios.iphone.gallery",
                shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings.findViewById(R.id.rl_privacy_policy));
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        click(settings.findViewById(R.id.rl_locker));
        assertEquals(Vault_Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromSettingsShowsTheTabShownBeforeWithItsSubTabsAndItsBack() {
        grant();
        MainActivity main = start();
        click(main.findViewById(R.id.tab4button));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.onBackPressed();
        // Without a changed setting, back only finishes Settings.
        assertTrue(settings.isFinishing());

        // The Photos tab, highlighted, with its sub-tab bar; back first closes its selection.
        assertEquals(main.getColor(R.color.fourthColor), ((TextView) main.findViewById(R.id.title_two)).getCurrentTextColor());
        assertNotEquals(main.getColor(R.color.fourthColor), ((TextView) main.findViewById(R.id.title_four)).getCurrentTextColor());
        assertTrue(onScreen(main.findViewById(R.id.bottomTabBar)));
        click(shown(main).getView().findViewById(R.id.tv_select));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back closes the selection and no dialog with the empty tag is shown.
        assertNull(main.getFragmentManager().findFragmentByTag(""));
        // The select button comes back once the selection is closed.
        assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.tv_select).getVisibility());
    }

    @Test
    public void backShowsTheRateDialogUntilAnsweredThenExits() {
        grant();
        MainActivity main = start();
        // Back first closes what is open (here the selection).
        click(shown(main).getView().findViewById(R.id.tv_select));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getFragmentManager().findFragmentByTag(""));
        assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.tv_select).getVisibility());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit dialog is shown under the empty tag and the activity stays open.
        DialogFragment rate = (DialogFragment) main.getFragmentManager().findFragmentByTag("");
        assertTrue(rate instanceof ExitDialogFragment);
        assertFalse(main.isFinishing());
        assertTrue(onScreen(rate.getDialog().findViewById(R.id.iv_no)));
        assertTrue(onScreen(rate.getDialog().findViewById(R.id.iv_yes)));
        assertTellApart((ViewGroup) rate.getDialog().findViewById(R.id.iv_yes).getParent());

        click(rate.getDialog().findViewById(R.id.iv_yes));
        // Yes records the answer in the activity's preferences and opens the store page.
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("rate_dialog", false));
        assertEquals("https://play.google.com/store/apps/details?id=ios.iphone.gallery",
                shadowOf(main).getNextStartedActivity().getDataString());

        main.onBackPressed();
        // Once answered, back closes the screen without the dialog.
        assertTrue(main.isFinishing());
    }
}
