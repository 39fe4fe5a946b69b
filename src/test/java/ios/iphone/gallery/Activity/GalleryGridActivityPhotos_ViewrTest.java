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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import ios.iphone.gallery.PhotoEditer.EditImageActivity;
import java.io.FileOutputStream;
import java.time.Duration;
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
public class GalleryGridActivityPhotos_ViewrTest {
    final File album = new File("/storage/emulated/0/H3Viewer");
    File a, b, c;
    GalleryGridActivityPhotos_Viewr viewer;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        a = photo(album, "a.jpg", 1_000_000_000_000L);
        b = photo(album, "b.jpg", 1_100_000_000_000L);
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

    /** Starts the viewer as the grid does when a photo is tapped. */
    void open(File tapped) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryGridActivityPhotos_Viewr.class)
                .putExtra("SelectedItemPath", tapped.getPath())
                .putExtra("listdata", album.getPath());
        viewer = Robolectric.buildActivity(GalleryGridActivityPhotos_Viewr.class, intent).setup().get();
        waitUntil(() -> viewer.viewPager.getAdapter() != null && viewer.viewPager.getAdapter().getCount() == 3);
    }

    @Test
    public void opensOnTheTappedPhoto() {
        open(b);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(b.getPath(), viewer.photos.get(viewer.viewPager.getCurrentItem()).path);
    }

    @Test
    public void favouriteButtonTurnsTheFavouriteOnAndOff() {
        open(c);
        String uri = viewer.photos.get(0).uri.toString();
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
        assertEquals(new File(album, "Beach.jpg").getPath(), viewer.photos.get(0).path);
    }

    String shownDate() {
        return ((TextView) viewer.findViewById(R.id.tv_date)).getText() + " " + ((TextView) viewer.findViewById(R.id.tv_time)).getText();
    }

    static String dateOf(File f) {
        return new java.text.SimpleDateFormat("dd MMM yyyy hh:mm a").format(new java.util.Date(f.lastModified()));
    }

    Intent startedFrom(int button) {
        viewer.findViewById(button).performClick();
        return shadowOf(viewer).getNextStartedActivity();
    }

    @Test
    public void swipingShowsTheNextPhotosDateAndTime() {
        open(c);
        assertEquals(dateOf(c), shownDate());
        viewer.viewPager.setCurrentItem(1);
        assertEquals(dateOf(b), shownDate());
    }

    @Test
    public void infoShowsTheFileName() {
        open(b);
        viewer.findViewById(R.id.miv_imageviewr_info).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        assertEquals("b.jpg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void deleteRemovesTheFileAndMovesOn() {
        open(b);
        viewer.findViewById(R.id.mrl_imageviewr_delete).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> viewer.viewPager.getAdapter().getCount() == 2);
        assertFalse(b.exists());
        assertEquals(a.getPath(), viewer.photos.get(viewer.viewPager.getCurrentItem()).path);
        assertEquals(dateOf(a), shownDate());
    }

    /** Taps the row of the More list at the given position. */
    Intent more(int row) {
        viewer.findViewById(R.id.mrl_imageviewr_more).performClick();
        viewer.getFragmentManager().executePendingTransactions();
        DialogFragment more = (DialogFragment) viewer.getFragmentManager().findFragmentByTag("dialog");
        ListView list = more.getView().findViewById(R.id.bottom_lib_listView);
        list.performItemClick(list, row, row);
        return shadowOf(viewer).getNextStartedActivity();
    }

    @Test
    public void openWithAndSetAsSendTheFileUri() {
        open(b);
        android.net.Uri uri = FileProvider.getUriForFile(viewer, viewer.getPackageName() + ".provider", b);
        Intent view = more(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        Intent chooser = more(1);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(uri, attach.getData());
    }

    @Test
    public void slideshowStartsOnThePhotoAndMovesOnAfterItsDelay() {
        open(b);
        Intent started = startedFrom(R.id.mrl_imageviewr_set_as);
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), started.getStringArrayListExtra("RandomPaths"));
        assertEquals(1, started.getIntExtra("currentPosition", -1));
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, started).setup().get();
        assertEquals(2, show.currentPosition); // b shown, a next
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SlideShowActivity.DELAY));
        assertEquals(0, show.currentPosition); // a shown, c next
    }

    @Test
    public void editSavesTheEditedPhotoOverTheFile() throws IOException {
        try (FileOutputStream out = new FileOutputStream(b)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        open(b);
        Intent started = startedFrom(R.id.mrl_imageviewr_edit);
        assertEquals(EditImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("selectedImage"));
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, started).setup().get();
        LinearLayout page = (LinearLayout) ((android.view.ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) page.getChildAt(1)).performClick(); // Rotate
        ((Button) page.getChildAt(2)).performClick(); // Save
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(b.getPath(), size);
        assertEquals(20, size.outWidth);
        assertEquals(40, size.outHeight);
    }
}
