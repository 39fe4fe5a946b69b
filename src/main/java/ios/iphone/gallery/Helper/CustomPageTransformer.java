package ios.iphone.gallery.Helper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

// Pages shrink and fade a little as they slide away from the middle.
public class CustomPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        page.setScaleX(1f - offset * 0.15f);
        page.setScaleY(1f - offset * 0.15f);
        page.setAlpha(1f - offset * 0.5f);
    }
}
