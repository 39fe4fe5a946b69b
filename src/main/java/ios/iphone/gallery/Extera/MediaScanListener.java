package ios.iphone.gallery.Extera;

import android.net.Uri;

/**
 * Listener to be notified when individual files and an entire batch is scanned.
 */
public interface MediaScanListener {
    /**
     * Called once per file, with the URI the scanner reports.
     */
    void onFileScanned(String path, Uri uri);
    /**
     * Called after every file of one enqueued batch is done.
     */
    void onBatchScanned(String[] paths);
}
