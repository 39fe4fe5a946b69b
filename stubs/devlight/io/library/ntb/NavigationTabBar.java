// Stand-in for NavigationTabBar (devlight.io.library.ntb, not on Maven Central): a row of tappable icons, one per model,
// each with its model's title beside it when the bar is titled.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {

    private final List<Model> models = new ArrayList<>();
    private OnTabBarSelectedIndexListener listener;
    private boolean titled;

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
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(models.get(i).icon);
            tab.addView(icon);
            if (titled && models.get(i).title != null) {
                TextView title = new TextView(getContext());
                title.setText(models.get(i).title);
                tab.addView(title);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setModelIndex(index, false);
                    if (listener != null) {
                        listener.onStartTabSelected(NavigationTabBar.this.models.get(index), index);
                        listener.onEndTabSelected(NavigationTabBar.this.models.get(index), index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    // Marks the tab as selected (its icon in the model's colour); the listener hears only taps.
    public void setModelIndex(int index, boolean force) {
        if (index < 0 || index >= models.size()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ImageView icon = (ImageView) ((LinearLayout) getChildAt(i)).getChildAt(0);
            if (i == index) {
                icon.setColorFilter(models.get(i).color);
            } else {
                icon.clearColorFilter();
            }
        }
    }

    /**
     * Titles are built only in setModels here, so this must come before it; the real
     * NavigationTabBar draws titles itself and just lays out again.
     */
    public void setIsTitled(boolean titled) {
        this.titled = titled;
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
        final String title;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            title = builder.title;
        }

        public static class Builder {
            final Drawable icon;
            final int color;
            String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
