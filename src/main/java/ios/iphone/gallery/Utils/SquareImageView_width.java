/*
 * Image view made square from its measured width: the height from the AppCompat measurement is
 * replaced with the width.
 */
package ios.iphone.gallery.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView_width extends AppCompatImageView {
    public SquareImageView_width(Context context) {
        super(context);
    }

    public SquareImageView_width(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView_width(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 300 by 180 result becomes 300 by 300, even when the height spec allowed less.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
