/*
 * Orders items by dateTaken, largest first; Long.compare avoids the overflow that subtracting
 * longs could cause.
 */
package ios.iphone.gallery.model;

import java.util.Comparator;

// Newest first.
public class MediaDateComparator implements Comparator<MediaItem> {

    @Override
    public int compare(MediaItem a, MediaItem b) {
        return Long.compare(b.getDateTaken(), a.getDateTaken());
    }
}
