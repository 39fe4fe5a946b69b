package ios.iphone.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import ios.iphone.gallery.R;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class GalleryGridActivityPhotosTest extends GridScreenChecks<GalleryGridActivityPhotos> {
    public GalleryGridActivityPhotosTest() {
        super(GalleryGridActivityPhotos.class, "H3", "G1_", "a.jpg", "b.jpg", "c.jpg", "o.jpg");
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
        return activity.albums.stream().map(d -> d.getFolderPath()).collect(Collectors.toList());
    }

    @Test
    public void setAsWallpaperSendsTheFirstSelectedPhoto() {
        open();
        // Position 1 is b.jpg, the middle of c, b, a.
        select(1);
        option(R.string.set_as_wallpaper);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Here the started intent is the chooser itself, with the attach intent inside its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, sent.getAction());
        assertEquals(activity.mediaItems.get(1).getUri(), sent.getData());
        assertEquals("image/*", sent.getType());
    }
}
