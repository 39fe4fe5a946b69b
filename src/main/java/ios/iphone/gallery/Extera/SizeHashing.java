/*
 * Shared equality and hashing for Sized values. Two sizes match when both width and height match,
 * whatever their classes. The hash is width * 31 + height, so 640×480 gives 20320.
 */
package ios.iphone.gallery.Extera;

class SizeHashing {

  static int computeHash(Sized sized) {
    int hashCode = sized.getWidth();
    hashCode = hashCode * 31 + sized.getHeight();
    return hashCode;
  }

  static boolean isSameSize(Sized self, Object other) {
    if (self == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (other instanceof Sized) {
      Sized lhs = (Sized) other;
      if (self.getWidth() != lhs.getWidth()) {
        return false;
      }
      return (self.getHeight() == lhs.getHeight());
    }
    return false;
  }
}
