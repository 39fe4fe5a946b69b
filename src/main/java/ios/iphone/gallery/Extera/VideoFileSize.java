package ios.iphone.gallery.Extera;

import android.media.MediaMetadataRetriever;

/**
 * A size representation of the width and height of a video stored in File.
 */
public class VideoFileSize implements Sized {

  private String filePath;
  private int width;
  private int height;

  public VideoFileSize(String filePath) {
    this.filePath = filePath;
    width = -1;
    height = -1;
  }

  private void decodeBounds() {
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

  @Override
  public int getWidth() {
    if (width == -1) {
      decodeBounds();
    }
    return width;
  }

  @Override
  public int getHeight() {
    if (height == -1) {
      decodeBounds();
    }
    return height;
  }

  @Override
  public boolean equals(Object other) {
    return SizeHashing.isSameSize(this, other);
  }

  @Override
  public int hashCode() {
    return SizeHashing.computeHash(this);
  }
}
