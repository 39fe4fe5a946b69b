/*
 * Pin-lock screen built on PinBaseActivity that supplies the failure toast, the exit and back
 * handling, and the forgot-password dialog. onCreate loads the default SharedPreferences, which
 * exitVault and onBackPressed read, so those calls need onCreate to have run first.
 */
package ios.iphone.gallery.Vault;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Toast;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.dialog.ForgetPasswordDialogFragment;
import pinlock.PinBaseActivity;

/**
 * A pin-lock with the custom pin.
 */
public class Vault_CustomPinActivity extends PinBaseActivity {
    /**
     * Null until onCreate; showPinDialog assigns it again from the application context.
     */
    SharedPreferences preferences;
    @Override
    public void showFailToast(int failedTime) {
        // failedTime is ignored, so every failed attempt shows the same short message.
        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinChanged(int pin) {
    }

    @Override
    public int getPinLength() {
        return super.getPinLength();
    }

    /**
     * Reads OnBackPress (default false), and either way finishes InitApplication.currentActivity,
     * runs the inherited back handling, then finishes this activity. Each step has its own try, so
     * a failure in one, such as a null currentActivity, doesn't stop the next.
     */
    @Override
    public void exitVault() {

        if (preferences.getBoolean("OnBackPress", false)) {
            try {
                InitApplication.currentActivity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                InitApplication.currentActivity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Takes the same three steps as exitVault; super.onBackPressed reaches the parent's
        // handler, not this override, so there is no recursion.
        if (preferences.getBoolean("OnBackPress", false)) {
            try {
                InitApplication.currentActivity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                InitApplication.currentActivity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window colours are set before super.onCreate.
        if (Build.VERSION.SDK_INT >= 21) { // API level 21 is Lollipop
            Window window = getWindow();
            window.setNavigationBarColor(Color.BLACK);
            window.setStatusBarColor(this.getResources().getColor(R.color.titlebarcolor));
        }
        super.onCreate(savedInstanceState);
        // Must be set here, because exitVault and onBackPressed dereference preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
    @Override
    public void showPinDialog() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The dialog gets a PinDialogListener built around this activity. A failed show, such as
        // one after the activity's state is saved, is swallowed and no dialog appears.
        DialogFragment dialog = new ForgetPasswordDialogFragment(new PinDialogListener(this));
        try {
            dialog.show(getFragmentManager(), "");
        } catch (Exception e) {

        }
    }
}
