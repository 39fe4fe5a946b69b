/*
 * Image view forced square by its measured height. After normal measuring, the width is replaced
 * by the height, so a view measured at 200×120 becomes 120×120.
 */
package ios.iphone.gallery.Extera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int p) {
        super(context, attrs, p);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        // The parent's width constraint is not checked again here, so the square can be wider than
        // the width the parent allowed.
        int wh = getMeasuredHeight();
        setMeasuredDimension(wh, wh);
    }
}
