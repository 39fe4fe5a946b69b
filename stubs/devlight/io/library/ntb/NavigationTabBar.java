// Stand-in for NavigationTabBar (devlight.io.library.ntb, not on Maven Central): a row of tappable icons, one per model.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {

    private final List<Model> models = new ArrayList<>();
    private OnTabBarSelectedIndexListener listener;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(models.get(i).icon);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setModelIndex(index, false);
                    if (listener != null) {
                        listener.onStartTabSelected(NavigationTabBar.this.models.get(index), index);
                        listener.onEndTabSelected(NavigationTabBar.this.models.get(index), index);
                    }
                }
            });
            addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    // Marks the tab as selected (its icon in the model's colour); the listener hears only taps.
    public void setModelIndex(int index, boolean force) {
        if (index < 0 || index >= models.size()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ImageView icon = (ImageView) getChildAt(i);
            if (i == index) {
                icon.setColorFilter(models.get(i).color);
            } else {
                icon.clearColorFilter();
            }
        }
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        final Drawable icon;
        final int color;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
        }

        public static class Builder {
            final Drawable icon;
            final int color;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
