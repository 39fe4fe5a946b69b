// Stand-in for Google Mobile Ads (not served on Maven Central): ads never fill; every load reports failure.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

// A loaded native ad; as no load ever succeeds, none is ever made.
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract VideoController getVideoController();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
