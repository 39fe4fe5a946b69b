/*
 * Fills the inherited width and height from a video file's metadata instead of decoding an image,
 * and leaves 0 × 0 when the file can't be read.
 */
package ios.iphone.gallery.Extera;

import android.media.MediaMetadataRetriever;

/**
 * A size representation of the width and height of a video stored in File.
 */
public class VideoFileSize extends ImageFileSize {

  public VideoFileSize(String filePath) {
    super(filePath);
  }

  @Override
  protected void decodeBounds() {
    // Reset first so that any failure below, including a non-numeric value that makes parseInt
    // throw, leaves 0 × 0 rather than stale numbers.
    width = 0;
    height = 0;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(filePath);
      String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
      String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
      width = w == null ? 0 : Integer.parseInt(w);
      height = h == null ? 0 : Integer.parseInt(h);
    } catch (RuntimeException e) {
      e.printStackTrace();
    } finally {
      try {
        retriever.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
