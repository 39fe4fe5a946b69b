/*
 * Runs the shared viewer checks on the all-media viewer over a.jpg, b.mp4 and c.jpg, and checks
 * what changes with the kind of page shown. A video page hides the slideshow and More buttons but
 * keeps Delete and Share, only photos open the editor, and the play button starts the player with
 * the folder's videos only. It also checks the More sheet's Open with and Set as intents, and a
 * delete made from the share sheet.
 */
package ios.iphone.gallery.Activity;

import static ios.iphone.gallery.Launcher.onScreen;
import static ios.iphone.gallery.Launcher.optionRow;
import static ios.iphone.gallery.Launcher.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import ios.iphone.gallery.PhotoEditer.EditImageActivity;
import ios.iphone.gallery.R;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class GalleryGridActivityAll_ViewrTest extends ViewerScreenChecks<GalleryGridActivityAll_Viewr> {
    public GalleryGridActivityAll_ViewrTest() {
        super(GalleryGridActivityAll_Viewr.class, "H3AViewer", "a.jpg", "b.mp4", "c.jpg");
    }

    ViewPager pager() {
        return viewer.viewPager;
    }

    String path(int position) {
        return viewer.items.get(position).path;
    }

    String uri(int position) {
        return viewer.items.get(position).uri.toString();
    }

    @Test
    @Override
    public void swipingShowsTheNextItemsDateAndTime() {
        // c is the newest file, so the viewer opens on page 0, and moving to page 1 shows b, the
        // video.
        open(c);
        assertEquals(dateOf(c), shownDate());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.mrl_imageviewr_set_as).getVisibility());
        viewer.viewPager.setCurrentItem(1);
        assertEquals(dateOf(b), shownDate());
        assertEquals(View.GONE, viewer.findViewById(R.id.mrl_imageviewr_set_as).getVisibility()); // a video has no slideshow or More
        assertEquals(View.GONE, viewer.findViewById(R.id.mrl_imageviewr_more).getVisibility());
    }

    @Test
    public void openedOnAVideoOnTheFirstPageShowsTheVideoButtons() {
        // Making b the newest puts it on page 0, so the video's buttons are checked on the page
        // the viewer opens on, with no swipe before.
        b.setLastModified(1_300_000_000_000L); // the newest
        open(b);
        assertEquals(0, pager().getCurrentItem());
        assertEquals(View.GONE, viewer.findViewById(R.id.mrl_imageviewr_set_as).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.mrl_imageviewr_more).getVisibility());
        shown(R.id.mrl_imageviewr_delete);
        shown(R.id.mrl_imageviewr_share);
    }

    @Test
    public void openWithAndSetAsSendThePhotoUri() {
        open(c);
        // Both intents must carry a FileProvider uri under the package name plus .provider, not a
        // raw file path.
        android.net.Uri uri = FileProvider.getUriForFile(viewer, viewer.getPackageName() + ".provider", c);
        Intent view = more(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("image/*", view.getType());
        // Set as goes out wrapped in EXTRA_INTENT, so the attach intent is read from there.
        Intent attach = more(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(uri, attach.getData());
    }

    @Test
    public void slideshowStartsOnTheShownItem() {
        open(a);
        Intent started = startedFrom(R.id.mrl_imageviewr_set_as);
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
        // The slideshow gets every path newest first; a is third, so it starts at position 2.
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), started.getStringArrayListExtra("RandomPaths"));
        assertEquals(2, started.getIntExtra("currentPosition", -1));
    }

    @Test
    public void editOpensTheEditorForPhotosOnly() {
        open(c);
        Intent started = startedFrom(R.id.mrl_imageviewr_edit);
        assertEquals(EditImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(c.getPath(), started.getStringExtra("selectedImage"));
        // Page 1 is b.mp4, so the same Edit tap must start nothing.
        viewer.viewPager.setCurrentItem(1);
        viewer.findViewById(R.id.mrl_imageviewr_edit).performClick();
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void playOpensThePlayerOnTheVideoWithTheVideosOnly() {
        open(b);
        // The pager lays out its pages only once it is measured and laid out; a 1080 by 1920 size
        // lets onScreen judge the play button.
        viewer.viewPager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        viewer.viewPager.layout(0, 0, 1080, 1920);
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            View play = viewer.viewPager.getChildAt(i).findViewById(R.id.iv_videothumb);
            // Photo pages hide the play button, so only the video's button is clicked.
            if (play.getVisibility() == View.VISIBLE) {
                assertTrue(onScreen(play));
                play.performClick();
            }
        }
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ZoomablePlayerScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("path"));
        // The player's list holds b alone, the only video among the three files.
        assertEquals(List.of(b.getPath()), started.getStringArrayListExtra("list"));
    }

    @Test
    public void theSheetsDeleteRemovesTheFileAndClosesItsProgress() {
        open(c);
        viewer.findViewById(R.id.mrl_imageviewr_share).performClick();
        optionRow(viewer.findViewById(R.id.recycleview_optionmenu), viewer.getString(R.string.delete_items)).performClick();
        // Runs the pending fragment transaction so the delete dialog exists before getLatestDialog
        // reads it.
        viewer.getFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // The delete finishes later, so the test polls until the progress fragment is gone, then
        // checks that the file is gone and the fragment stays removed.
        waitUntil(() -> viewer.getFragmentManager().findFragmentByTag("") == null);
        assertFalse(c.exists());
        assertNull(viewer.getFragmentManager().findFragmentByTag(""));
    }
}
