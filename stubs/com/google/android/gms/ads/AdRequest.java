// Stand-in for Google Mobile Ads (not served on Maven Central): ads never fill; every load reports failure.
package com.google.android.gms.ads;

public final class AdRequest {
    // The error code that every load reports (the real SDK's ERROR_CODE_NO_FILL).
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    // Tells the listener, if any, on the main looper, that the load found no ad.
    static void failLater(final AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
