package ios.iphone.gallery.Activity;

import static ios.iphone.gallery.Activity.GalleryGridActivityPhotosTest.photo;
import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import ios.iphone.gallery.PhotoEditer.EditImageActivity;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import java.util.List;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import ios.iphone.gallery.R;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.stubs.media.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridActivityAll_ViewrTest {
    final File album = new File("/storage/emulated/0/H3AViewer");
    File a, b, c;
    GalleryGridActivityAll_Viewr viewer;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        a = photo(album, "a.jpg", 1_000_000_000_000L);
        b = photo(album, "b.mp4", 1_100_000_000_000L);
        c = photo(album, "c.jpg", 1_200_000_000_000L);
    }

    @After
    public void tearDown() {
        File[] files = album.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        album.delete();
    }

    /** Starts the viewer as the grid does when an item is tapped. */
    void open(File tapped) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryGridActivityAll_Viewr.class)
                .putExtra("SelectedItemPath", tapped.getPath())
                .putExtra("listdata", album.getPath());
        viewer = Robolectric.buildActivity(GalleryGridActivityAll_Viewr.class, intent).setup().get();
        waitUntil(() -> viewer.viewPager.getAdapter() != null && viewer.viewPager.getAdapter().getCount() == 3);
    }

    @Test
    public void opensOnTheTappedItem() {
        open(b);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(b.getPath(), viewer.items.get(viewer.viewPager.getCurrentItem()).path);
    }

    @Test
    public void favouriteButtonTurnsTheFavouriteOnAndOff() {
        open(c);
        String uri = viewer.items.get(0).uri.toString();
        FavoriteStore store = new FavoriteStore(viewer);
        store.open();
        viewer.findViewById(R.id.mrl_imageviewr_favorite).performClick();
        assertTrue(store.isFavourite(uri));
        viewer.findViewById(R.id.mrl_imageviewr_favorite).performClick();
        assertFalse(store.isFavourite(uri));
    }

    @Test
    public void renameRenamesTheFile() {
        open(c);
        viewer.findViewById(R.id.mrl_imageviewr_more).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment more = (DialogFragment) viewer.getFragmentManager().findFragmentByTag("dialog");
        ListView list = more.getView().findViewById(R.id.bottom_lib_listView);
        list.performItemClick(list, 2, 2);
        viewer.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("c", ((EditText) rename.findViewById(R.id.editText)).getText().toString());
        ((EditText) rename.findViewById(R.id.editText)).setText("Beach");
        rename.findViewById(R.id.btn_rename).performClick();
        assertFalse(c.exists());
        assertTrue(new File(album, "Beach.jpg").exists());
        assertEquals(new File(album, "Beach.jpg").getPath(), viewer.items.get(0).path);
    }

    String shownDate() {
        return ((TextView) viewer.findViewById(R.id.tv_date)).getText() + " " + ((TextView) viewer.findViewById(R.id.tv_time)).getText();
    }

    @Test
    public void swipingShowsTheNextItemsDateAndItsButtons() {
        open(c);
        assertEquals(GalleryGridActivityPhotos_ViewrTest.dateOf(c), shownDate());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.mrl_imageviewr_set_as).getVisibility());
        viewer.viewPager.setCurrentItem(1);
        assertEquals(GalleryGridActivityPhotos_ViewrTest.dateOf(b), shownDate());
        assertEquals(View.GONE, viewer.findViewById(R.id.mrl_imageviewr_set_as).getVisibility()); // a video has no slideshow or More
        assertEquals(View.GONE, viewer.findViewById(R.id.mrl_imageviewr_more).getVisibility());
    }

    @Test
    public void infoShowsTheFileName() {
        open(b);
        viewer.findViewById(R.id.miv_imageviewr_info).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        assertEquals("b.mp4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void deleteRemovesTheFileAndMovesOn() {
        open(b);
        viewer.findViewById(R.id.mrl_imageviewr_delete).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> viewer.viewPager.getAdapter().getCount() == 2);
        assertFalse(b.exists());
        assertEquals(a.getPath(), viewer.items.get(viewer.viewPager.getCurrentItem()).path);
        assertEquals(GalleryGridActivityPhotos_ViewrTest.dateOf(a), shownDate());
    }

    Intent more(int row) {
        viewer.findViewById(R.id.mrl_imageviewr_more).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        ListView list = ((DialogFragment) viewer.getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.bottom_lib_listView);
        list.performItemClick(list, row, row);
        return shadowOf(viewer).getNextStartedActivity();
    }

    @Test
    public void openWithAndSetAsSendThePhotoUri() {
        open(c);
        android.net.Uri uri = FileProvider.getUriForFile(viewer, viewer.getPackageName() + ".provider", c);
        Intent view = more(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("image/*", view.getType());
        Intent attach = more(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(uri, attach.getData());
    }

    @Test
    public void slideshowStartsOnTheShownItem() {
        open(a);
        viewer.findViewById(R.id.mrl_imageviewr_set_as).performClick();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), started.getStringArrayListExtra("RandomPaths"));
        assertEquals(2, started.getIntExtra("currentPosition", -1));
    }

    @Test
    public void editOpensTheEditorForPhotosOnly() {
        open(c);
        viewer.findViewById(R.id.mrl_imageviewr_edit).performClick();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(c.getPath(), started.getStringExtra("selectedImage"));
        viewer.viewPager.setCurrentItem(1);
        viewer.findViewById(R.id.mrl_imageviewr_edit).performClick();
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void playOpensThePlayerOnTheVideoWithTheVideosOnly() {
        open(b);
        viewer.viewPager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        viewer.viewPager.layout(0, 0, 1080, 1920);
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            View play = viewer.viewPager.getChildAt(i).findViewById(R.id.iv_videothumb);
            if (play.getVisibility() == View.VISIBLE) {
                play.performClick();
            }
        }
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ZoomablePlayerScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("path"));
        assertEquals(List.of(b.getPath()), started.getStringArrayListExtra("list"));
    }
}
