package ios.iphone.gallery.Extera;

/**
 * An interface for representing the width and height of an object.
 */
public interface Sized {
  /**
   * Returns the width.
   */
  public int getWidth();

  /**
   * Returns the height.
   */
  public int getHeight();
}
