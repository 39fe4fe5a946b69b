/*
 * Feeds batches of file paths to the system media scanner one batch at a time. enqueue adds a
 * batch, and scanNext connects only when no batch is in progress. On connection every path in the
 * batch is scanned with a MIME type guessed from its extension. When the completion count reaches
 * the batch size, the connection is closed, the listener is told and the next batch starts.
 */
package ios.iphone.gallery.Extera;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.LinkedList;
import java.util.List;

public class MediaScanQueue implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection scanner;
    private LinkedList<String[]> queue = new LinkedList<>();
    private int scannedCount = 0;
    private String[] pendingPaths;
    private MediaScanListener listener;

    public MediaScanQueue (Context c) {
        scanner = new MediaScannerConnection(c.getApplicationContext(), this);
    }

    @Deprecated
    public MediaScanQueue (Context c, MediaScanListener l) {
        this (c);
        this.listener = l;
    }

    private void scanNext () {
        // Example: after enqueue of a.jpg and b.png, a later enqueue of c.mp4 waits because
        // pendingPaths is still set. It starts only after both earlier files report completion.
        if (!isConnected() && pendingPaths == null && queue.size() > 0) {
            pendingPaths=queue.remove(0);
            scanner.connect();
        }
    }

    public void enqueue (String path) {
        enqueue(new String[] { path });
    }

    public void enqueue (List<String> paths) {
        enqueue(paths.toArray(new String[paths.size()]));
    }

    public void enqueue (String[] paths) {
        if (paths != null && paths.length>0) {
            queue.add(paths);
            scanNext ();
        }
    }

    public boolean isConnected () {
        return scanner.isConnected();
    }

    @Override
    public void onMediaScannerConnected() {

        for (String path : pendingPaths) {
            // The extension comes from the path text, so for a.jpg it is "jpg"; an unknown
            // extension gives a null type.
            String ext= MimeTypeMap.getFileExtensionFromUrl (path);
            String type=MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

            scanner.scanFile(path, type);

        }

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

        if (listener != null) {
            listener.onFileScanned(path, uri);
        }

        scannedCount++;
        // scannedCount counts completions within the current batch and is reset to 0 before the
        // next batch is taken.
        if (scannedCount == pendingPaths.length) {
            scanner.disconnect();


            if (listener != null) {
                listener.onBatchScanned(pendingPaths);
            }

            scannedCount = 0;
            pendingPaths = null;

            scanNext ();
        }

    }


}
