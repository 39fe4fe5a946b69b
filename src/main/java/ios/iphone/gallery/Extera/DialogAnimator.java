/*
 * Slides a view up into place and back down, each in 200 ms; animateOut calls the listener once
 * the slide has finished.
 */
package ios.iphone.gallery.Extera;

import android.view.View;

/**
 * Slides a bottom sheet's content in and out.
 */
public class DialogAnimator {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static void animateIn(final View view) {
        // Starting a full screen height below makes the view come in from off screen, whatever its
        // own height.
        view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels);
        view.animate().translationY(0).setDuration(200).start();
    }

    public static void animateOut(View view, final AnimationEndListener listener) {
        view.animate().translationY(view.getHeight()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd();
            }
        }).start();
    }
}
