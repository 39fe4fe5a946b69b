/*
 * Holds one media entry's uri, type code, capture time, size and day label, read through getters
 * only.
 */
package ios.iphone.gallery.model;

import android.net.Uri;

// A photo ("1") or video ("2") of the photos-by-day grid, with the day it is listed under.
public class MediaItem {

    Uri uri;
    String displayDate;
    String type;
    long dateTaken;
    int height;
    int width;

    /**
     * Leaves displayDate null.
     */
    public MediaItem(Uri uri, long dateTaken, String type, int height, int width) {
        this(uri, null, type, dateTaken, height, width);
    }

    public MediaItem(Uri uri, String displayDate, String type, long dateTaken, int height, int width) {
        this.uri = uri;
        this.displayDate = displayDate;
        this.type = type;
        this.dateTaken = dateTaken;
        this.height = height;
        this.width = width;
    }

    /**
     * Takes dateTaken before type, the reverse of the six-argument constructor; width and height
     * stay 0.
     */
    public MediaItem(Uri uri, String displayDate, long dateTaken, String type) {
        this(uri, displayDate, type, dateTaken, 0, 0);
    }

    public Uri getUri() {
        return uri;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getType() {
        return type;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
