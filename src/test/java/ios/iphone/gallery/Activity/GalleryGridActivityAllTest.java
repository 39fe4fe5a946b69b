/*
 * Runs the shared grid checks on the all-media grid, whose album holds photos and one video
 * (b.mp4). It adds two checks of its own: the video's cell shows a play badge, and Set as
 * wallpaper sends the selected photo.
 */
package ios.iphone.gallery.Activity;

import static ios.iphone.gallery.Launcher.item;
import static ios.iphone.gallery.Launcher.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import ios.iphone.gallery.R;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class GalleryGridActivityAllTest extends GridScreenChecks<GalleryGridActivityAll> {
    public GalleryGridActivityAllTest() {
        super(GalleryGridActivityAll.class, "H3A", "G2_", "a.jpg", "b.mp4", "c.jpg", "o.jpg");
    }

    RecyclerView grid() {
        return activity.gridView;
    }

    String path(int position) {
        return activity.mediaItems.get(position).path;
    }

    Uri uri(int position) {
        return activity.mediaItems.get(position).getUri();
    }

    List<String> albumPaths() {
        return activity.directories.stream().map(d -> d.getFolderPath()).collect(Collectors.toList());
    }

    @Test
    public void theVideoShowsItsPlayBadge() {
        open();
        // Position 1 is b.mp4, since the grid lists c, b, a newest first.
        assertTrue(onScreen(item(grid(), 1).findViewById(R.id.ivVideoPlay)));
    }

    @Test
    public void setAsWallpaperSendsTheSelectedPhoto() {
        open();
        select(2);
        option(R.string.set_as_wallpaper);
        // The attach intent arrives inside EXTRA_INTENT of the started intent; position 2 is
        // a.jpg, so its uri must be the data.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, sent.getAction());
        assertEquals(activity.mediaItems.get(2).getUri(), sent.getData());
    }
}
