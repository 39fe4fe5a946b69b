// Stand-in for a billing service (Google Play Billing cannot run here): every purchase answers unpaid,
// unless a test has called setPaid(true).
package ios.iphone.gallery.stubs.billing;

import android.app.Activity;

public final class Billing {

    private static boolean paid = false;

    private Billing() {
    }

    // For tests only.
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void purchase(Activity activity, String product, PurchaseListener listener) {
        listener.onPurchaseResult(paid);
    }

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }
}
