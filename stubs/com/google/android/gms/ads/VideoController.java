// Stand-in for Google Mobile Ads (not served on Maven Central): ads never fill; every load reports failure.
package com.google.android.gms.ads;

// The video of a native ad; as no ad ever loads, there is never a video.
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    VideoController() {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
