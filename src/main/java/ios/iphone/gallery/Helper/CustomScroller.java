/*
 * Makes every scroll last scrollDuration ms, whatever duration the caller asks for.
 */
package ios.iphone.gallery.Helper;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

// A pager scroller whose page changes take a set time.
public class CustomScroller extends Scroller {
    private int scrollDuration;

    public CustomScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is ignored; before setScrollDuration is called the field is 0, and 0
        // is the value used.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
