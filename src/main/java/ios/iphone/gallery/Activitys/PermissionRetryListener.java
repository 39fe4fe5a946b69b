package ios.iphone.gallery.Activitys;

import android.view.View;

// The "OK" of the snackbar shown when the storage permission is missing: asks for it again.
class PermissionRetryListener implements View.OnClickListener {

    final MainActivity activity;

    PermissionRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestStoragePermission();
    }
}
