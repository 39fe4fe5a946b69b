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
import android.widget.TextView;

import ios.iphone.gallery.VideoView.JCVideoPlayerStandard;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import java.util.List;
import org.robolectric.shadows.ShadowVideoView;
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
public class GalleryGridActivityVideo_ViewrTest {
    final File album = new File("/storage/emulated/0/H3VViewer");
    File a, b, c;
    GalleryGridActivityVideo_Viewr viewer;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        a = photo(album, "a.mp4", 1_000_000_000_000L);
        b = photo(album, "b.mp4", 1_100_000_000_000L);
        c = photo(album, "c.mp4", 1_200_000_000_000L);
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

    /** Starts the viewer as the grid does when a video is tapped. */
    void open(File tapped) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryGridActivityVideo_Viewr.class)
                .putExtra("SelectedItemPath", tapped.getPath())
                .putExtra("listdata", album.getPath());
        viewer = Robolectric.buildActivity(GalleryGridActivityVideo_Viewr.class, intent).setup().get();
        waitUntil(() -> viewer.viewPager.getAdapter() != null && viewer.viewPager.getAdapter().getCount() == 3);
    }

    @Test
    public void opensOnTheTappedVideo() {
        open(b);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(b.getPath(), viewer.mediaItems.get(viewer.viewPager.getCurrentItem()).path);
    }

    @Test
    public void favouriteButtonTurnsTheFavouriteOnAndOff() {
        open(c);
        String uri = viewer.mediaItems.get(0).uri.toString();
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
        assertTrue(new File(album, "Beach.mp4").exists());
        assertEquals(new File(album, "Beach.mp4").getPath(), viewer.mediaItems.get(0).path);
        assertTrue(viewer.mediaItems.get(0).uri.toString().startsWith(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    String shownDate() {
        return ((TextView) viewer.findViewById(R.id.tv_date)).getText() + " " + ((TextView) viewer.findViewById(R.id.tv_time)).getText();
    }

    @Test
    public void swipingShowsTheNextVideosDateAndTime() {
        open(c);
        assertEquals(GalleryGridActivityPhotos_ViewrTest.dateOf(c), shownDate());
        viewer.viewPager.setCurrentItem(1);
        assertEquals(GalleryGridActivityPhotos_ViewrTest.dateOf(b), shownDate());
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
        assertEquals(a.getPath(), viewer.mediaItems.get(viewer.viewPager.getCurrentItem()).path);
        assertEquals(GalleryGridActivityPhotos_ViewrTest.dateOf(a), shownDate());
    }

    @Test
    public void playOpensThePlayerWhichPlaysTheVideo() {
        open(b);
        viewer.findViewById(R.id.ivVideoPlay).performClick();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ZoomablePlayerScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("path"));
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), started.getStringArrayListExtra("list"));
        ZoomablePlayerScreenActivity player = Robolectric.buildActivity(ZoomablePlayerScreenActivity.class, started).setup().get();
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        JCVideoPlayerStandard shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = (JCVideoPlayerStandard) pager.getChildAt(i); // the page on screen
            }
        }
        ShadowVideoView video = shadowOf(shown.videoView);
        assertEquals(b.getPath(), video.getVideoPath());
        shown.thumbImageView.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
