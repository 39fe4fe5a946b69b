/*
 * CardView kept square by its measured width. After the normal pass the height is replaced by the
 * width, so 300×180 becomes 300×300.
 */
package ios.iphone.gallery.Extera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class SqureCardView extends CardView {

    public SqureCardView(@NonNull Context context) {
        super(context);
    }

    public SqureCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int w, int h) {
        // Children are measured inside this super call, before the override, so they keep the
        // sizes from that pass rather than from the square size.
        super.onMeasure(w, h);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
