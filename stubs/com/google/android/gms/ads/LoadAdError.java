// Stand-in for Google Mobile Ads (not served on Maven Central): ads never fill; every load reports failure.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
