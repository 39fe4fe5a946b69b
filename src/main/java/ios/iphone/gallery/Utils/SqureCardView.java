/*
 * Card view made square by copying its measured width into its measured height after the normal
 * card measurement.
 */
package ios.iphone.gallery.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SqureCardView extends CardView {
    public SqureCardView(Context context) {
        super(context);
    }

    public SqureCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children were already measured by super against the original height spec, and they
        // are not measured again for the square size.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
