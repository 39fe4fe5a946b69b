package ios.iphone.gallery.viewer.settings;

import com.alexvasilkov.gestures.views.GestureImageView;

/** The viewer's gesture settings: zoom up to 3x, pan and double-tap zoom. */
public class AppSettings implements ImageBinder {
    @Override
    public void bind(GestureImageView view) {
        view.getController().getSettings().setMaxZoom(3f).setPanEnabled(true).setDoubleTapEnabled(true);
    }
}
