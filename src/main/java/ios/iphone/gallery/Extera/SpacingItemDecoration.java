/*
 * Gives every RecyclerView item the same offset on all four sides. Neighbouring items therefore
 * end up 2 × spacing apart, while items at the edges get 1 × spacing; for example, 4 px gives 8 px
 * gaps and 4 px borders.
 */
package ios.iphone.gallery.Extera;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Converts the dimension resource to whole pixels with getDimensionPixelSize before delegating
     * to the pixel constructor.
     */
    public SpacingItemDecoration(Context context, int spacingRes) {
        this(context.getResources().getDimensionPixelSize(spacingRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(spacing, spacing, spacing, spacing);
    }
}
