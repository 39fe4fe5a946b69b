// Stand-in for RealtimeBlurView (com.github.mmin18.widget, not served on Maven Central): a plain translucent
// overlay in place of the live blur, which Robolectric cannot render.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99FFFFFF);
    }
}
