package ios.iphone.gallery.Vault;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ios.iphone.gallery.dialog.ForgetPasswordDialogFragment;

// The answer to the recovery question of the PIN screen's "Forgot?": the stored answer opens the vault.
class PinDialogListener implements ForgetPasswordDialogFragment.OnSecurityAnswerListener {

    /**
     * The PIN screen this dialog belongs to; closed once the right answer is given.
     */
    final Vault_CustomPinActivity activity;

    PinDialogListener(Vault_CustomPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(View view, Dialog dialog, EditText editText) {
        // The answer must equal the value stored under "password" in the activity's preferences.
        if (editText.getText().toString().equals(activity.preferences.getString("password", ""))) {
            dialog.dismiss();
            // The dialog is dismissed before the PIN activity is finished.
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), "Wrong answer", Toast.LENGTH_SHORT).show();
        }
    }
}
