/*
 * Runs the shared viewer checks on the video viewer over a.mp4, b.mp4 and c.mp4, and changes two
 * of them: a renamed video's uri must be a MediaStore video uri, and the star is read while it
 * stays hidden. Its own test follows the play button into the player, then checks that the page on
 * screen holds b and starts playing on a tap.
 */
package ios.iphone.gallery.Activity;

import static ios.iphone.gallery.Launcher.onScreen;
import static ios.iphone.gallery.Launcher.shownPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import ios.iphone.gallery.R;
import ios.iphone.gallery.VideoView.JCVideoPlayerStandard;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

public class GalleryGridActivityVideo_ViewrTest extends ViewerScreenChecks<GalleryGridActivityVideo_Viewr> {
    public GalleryGridActivityVideo_ViewrTest() {
        super(GalleryGridActivityVideo_Viewr.class, "H3VViewer", "a.mp4", "b.mp4", "c.mp4");
    }

    ViewPager pager() {
        return viewer.viewPager;
    }

    String path(int position) {
        return viewer.mediaItems.get(position).path;
    }

    String uri(int position) {
        return viewer.mediaItems.get(position).uri.toString();
    }

    @Override
    void renamed() {
        // After a rename, the uri of page 0 must lie under MediaStore's external video collection.
        assertTrue(uri(0).startsWith(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    /** The video viewer keeps its star hidden (it always did): only its drawable. */
    @Override
    int star() {
        ImageView star = viewer.findViewById(R.id.iv_isfavorite);
        assertEquals(View.GONE, star.getVisibility());
        // The star is checked through its drawable's resource id, since the view itself is hidden.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playOpensThePlayerWhichPlaysTheVideo() {
        open(b);
        View play = shownPage(pager()).findViewById(R.id.iv_videothumb);
        assertTrue(onScreen(play));
        play.performClick();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ZoomablePlayerScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("path"));
        // Every file here is a video, so the list holds all three, newest first.
        assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), started.getStringArrayListExtra("list"));
        ZoomablePlayerScreenActivity player = Robolectric.buildActivity(ZoomablePlayerScreenActivity.class, started).setup().get();
        // The player's pager is the first child of its content view.
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        JCVideoPlayerStandard shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge matches the pager's scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = (JCVideoPlayerStandard) pager.getChildAt(i); // the page on screen
            }
        }
        ShadowVideoView video = shadowOf(shown.videoView);
        assertEquals(b.getPath(), video.getVideoPath());
        // A tap on the thumbnail calls startVideo, which the shadow records as START.
        shown.thumbImageView.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
