package ios.iphone.gallery.viewer.settings;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * The viewer's gesture settings (as in the GestureViews sample): zoom, pan, rotation off, double tap zooms.
 */
public class AppSettings implements ImageBinder {

    private float maxZoom = 2f;
    private float doubleTapZoom = 2f;

    @Override
    public void bind(GestureImageView view) {
        view.getController().getSettings()
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(false)
                .setMaxZoom(maxZoom)
                .setDoubleTapZoom(doubleTapZoom)
                .setFitMethod(Settings.Fit.INSIDE)
                .setGravity(android.view.Gravity.CENTER);
    }
}
