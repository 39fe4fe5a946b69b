/*
 * Runs the shared viewer checks on the photo viewer over a.jpg, b.jpg and c.jpg, and follows its
 * buttons into the screens they start. Open with and Set as send the file's FileProvider uri, and
 * the slideshow starts on the shown photo and moves on after its delay. The editor saves a rotated
 * photo over the original file.
 */
package ios.iphone.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import ios.iphone.gallery.PhotoEditer.EditImageActivity;
import ios.iphone.gallery.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

public class GalleryGridActivityPhotos_ViewrTest extends ViewerScreenChecks<GalleryGridActivityPhotos_Viewr> {
    public GalleryGridActivityPhotos_ViewrTest() {
        super(GalleryGridActivityPhotos_Viewr.class, "H3Viewer", "a.jpg", "b.jpg", "c.jpg");
    }

    ViewPager pager() {
        return viewer.viewPager;
    }

    String path(int position) {
        return viewer.photos.get(position).path;
    }

    String uri(int position) {
        return viewer.photos.get(position).uri.toString();
    }

    @Test
    public void openWithAndSetAsSendTheFileUri() {
        open(b);
        android.net.Uri uri = FileProvider.getUriForFile(viewer, viewer.getPackageName() + ".provider", b);
        Intent view = more(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        // Set as starts a chooser; the attach intent is inside its EXTRA_INTENT.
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
        // With the paths in the order c, b, a, b sits at index 1.
        assertEquals(1, started.getIntExtra("currentPosition", -1));
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, started).setup().get();
        assertEquals(2, show.currentPosition); // b shown, a next
        // Idling the main looper for one DELAY runs the slideshow's next step, and the position
        // wraps from 2, the last index, to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SlideShowActivity.DELAY));
        assertEquals(0, show.currentPosition); // a shown, c next
    }

    @Test
    public void editSavesTheEditedPhotoOverTheFile() throws IOException {
        // The file's bytes are replaced by a real 40 by 20 JPEG, so the editor can decode it and
        // the saved size can be measured.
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
        // inJustDecodeBounds reads only the saved file's size, without decoding its pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(b.getPath(), size);
        // One rotation swaps the sides, so the 40 by 20 photo is saved 20 wide and 40 high.
        assertEquals(20, size.outWidth);
        assertEquals(40, size.outHeight);
    }
}
