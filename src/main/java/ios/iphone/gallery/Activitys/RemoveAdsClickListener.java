/*
 * Starts the "remove_ads" purchase through Billing when the button is tapped and acts on the
 * reported result. A paid purchase clears the global InitApplication.adsEnabled flag and hides the
 * tapped button; any other result shows a short toast.
 */
package ios.iphone.gallery.Activitys;

import android.view.View;
import android.widget.Toast;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.stubs.billing.Billing;

// The "remove ads" button: buys the ad-free version; once paid, no more ads and no button.
class RemoveAdsClickListener implements View.OnClickListener {

    final MainActivity activity;

    RemoveAdsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Billing.purchase(activity, "remove_ads", new Billing.PurchaseListener() {
            @Override
            public void onPurchaseResult(boolean paid) {
                if (paid) {
                    InitApplication.adsEnabled = false;
                    // view is the button that was tapped, captured as final so the callback can
                    // reach it.
                    view.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "Purchase not completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
