/*
 * Binary size units, each storing its byte count: KB is 1024, MB 1,048,576 and GB 1,073,741,824.
 */
package ios.iphone.gallery.Extera;

/**
 * Units of a file's size.
 */
public enum SizeUnit {
    KB(1024L),
    MB(1024L * 1024L),
    GB(1024L * 1024L * 1024L);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public long getBytes() {
        return bytes;
    }
}
