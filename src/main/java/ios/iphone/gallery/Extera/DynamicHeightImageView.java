/*
 * Image view whose height follows its measured width multiplied by a ratio; with the default ratio
 * of 0 it measures like a plain ImageView.
 */
package ios.iphone.gallery.Extera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {

    private float ratio;

    public DynamicHeightImageView(Context context) {
        super(context);
        ratio = 0.0f;
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratio = 0.0f;
    }

    @Override
    protected void onMeasure(int sizeX, int sizeY) {
        super.onMeasure(sizeX, sizeY);

        // Example: a width of 300 and a ratio of 0.75 give a height of 225. The product is
        // truncated toward zero when cast to int.
        if (ratio != 0.0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }

    /**
     * The new ratio is applied at the next measure pass.
     */
    public void setRatio (float r) {
        ratio = r;
    }

}
