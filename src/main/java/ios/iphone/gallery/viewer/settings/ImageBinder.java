package ios.iphone.gallery.viewer.settings;

import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * Applies the viewer's gesture settings to a full-screen image view.
 */
public interface ImageBinder {

    void bind(GestureImageView view);
}
