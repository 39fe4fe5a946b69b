/*
 * Image view whose height becomes its measured width times ratio. A zero ratio keeps the normal
 * measurement, and setRatio requests no new layout, so a change shows only on the next measure
 * pass.
 */
package ios.iphone.gallery.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {

    private float ratio = 0.0f;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio != 0.0) {
            int h = getMeasuredWidth();
            // Example: a width of 300 at ratio 1.5 gives a height of 450, and the int cast
            // truncates any fraction.
            setMeasuredDimension(h, (int)(h * ratio));
        }
    }

    public void setRatio(float r) {
        ratio = r;
    }
}
