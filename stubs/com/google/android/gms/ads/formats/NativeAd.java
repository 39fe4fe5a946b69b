// Stand-in for Google Mobile Ads (not served on Maven Central): ads never fill; every load reports failure.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
