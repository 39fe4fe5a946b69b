package ios.iphone.gallery.Activitys;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

// The "OK" of the snackbar shown when a tab is tapped without storage permission: asks for it again.
class PermissionSnackbarListener implements View.OnClickListener {

    final MainActivity activity;

    PermissionSnackbarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1100);
    }
}
