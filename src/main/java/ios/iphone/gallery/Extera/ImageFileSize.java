/*
 * Reports an image file's pixel width and height by decoding only the file's bounds on the first
 * request and caching them. Equality and hash come from SizeHashing, so any two Sized values with
 * the same dimensions are equal, whatever their file paths.
 */
package ios.iphone.gallery.Extera;

import android.graphics.BitmapFactory;

/**
 * A size representation of the width and height of an image stored in File.
 */
public class ImageFileSize implements Sized {

  protected String filePath;
  protected int width;
  protected int height;

  public ImageFileSize(String filePath) {
    this.filePath = filePath;
    // -1 means not yet decoded. When the file cannot be decoded, BitmapFactory leaves outWidth and
    // outHeight at -1, so each later getter call decodes again.
    width = -1;
    height = -1;
  }

  protected void decodeBounds() {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);
    width = options.outWidth;
    height = options.outHeight;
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
