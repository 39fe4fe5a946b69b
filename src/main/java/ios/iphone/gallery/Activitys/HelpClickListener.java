/*
 * Opens a fixed help dialog on the main activity that describes the Albums, Photos and Settings
 * screens; its OK button has no listener, so tapping it only dismisses the dialog.
 */
package ios.iphone.gallery.Activitys;

import android.app.AlertDialog;
import android.view.View;

// The help button: a short guide to the main screen.
class HelpClickListener implements View.OnClickListener {

    final MainActivity activity;

    HelpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setTitle("Help")
                .setMessage("Albums: your photo and video albums and all photos.\n"
                        + "Photos: your photos and videos by day, and your favourites.\n"
                        + "Settings: theme, grid size and the vault.")
                .setPositiveButton("OK", null)
                .show();
    }
}
