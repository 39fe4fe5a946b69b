/*
 * Image view made square from its measured width. After normal measuring the height is replaced by
 * the width, so 200×120 becomes 200×200 and the height follows whatever width the parent gives.
 */
package ios.iphone.gallery.Extera;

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

    public SquareImageView_width(Context context, AttributeSet attrs, int p) {
        super(context, attrs, p);
    }


    @Override
    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
