package ios.iphone.gallery.model;

import java.io.Serializable;

/**
 * A WhatsApp status on storage: its file, its size, and whether it is an image or a video.
 */
public class StatusItem implements Serializable {
    private String path;
    private int height;
    private int width;
    private boolean image;

    public StatusItem(String path, int height, int width, boolean image) {
        this.path = path;
        this.height = height;
        this.width = width;
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isImage() {
        return image;
    }
}
