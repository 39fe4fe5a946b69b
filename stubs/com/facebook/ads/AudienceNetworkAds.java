// Stand-in for Facebook Audience Network (not served on Maven Central): ads never fill; only initialize, which does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
