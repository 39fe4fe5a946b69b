/*
 * Opens the app's Play Store page with an ACTION_VIEW intent, then closes the notice activity
 * whether or not the launch worked.
 */
package ios.iphone.gallery.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ios.iphone.gallery.InitApplication;

// The button of the update / new-app notice: opens the app's Play page.
class UpdateClickListener implements View.OnClickListener {

    final Notification1Activity activity;

    UpdateClickListener(Notification1Activity activity, boolean checkUpdate) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=ios.iphone.gallery")));
            // Reached only when startActivity did not throw; a failed launch is logged and leaves
            // the flag as it was.
            InitApplication.lockOnResume = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
