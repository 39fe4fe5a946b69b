/*
 * Runs the shared grid checks on the video grid, where every file is an .mp4, folders are named
 * from H3V and vault names are prefixed G2_; its accessors point the checks at videoGrid, videos
 * and folders.
 */
package ios.iphone.gallery.Activity;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.Collectors;

public class GalleryGridActivityVideoTest extends GridScreenChecks<GalleryGridActivityVideo> {
    public GalleryGridActivityVideoTest() {
        super(GalleryGridActivityVideo.class, "H3V", "G2_", "a.mp4", "b.mp4", "c.mp4", "o.mp4");
    }

    RecyclerView grid() {
        return activity.videoGrid;
    }

    String path(int position) {
        return activity.videos.get(position).path;
    }

    Uri uri(int position) {
        return activity.videos.get(position).getUri();
    }

    List<String> albumPaths() {
        return activity.folders.stream().map(d -> d.getFolderPath()).collect(Collectors.toList());
    }
}
