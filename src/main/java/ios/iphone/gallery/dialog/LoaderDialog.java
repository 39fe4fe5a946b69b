/*
 * Shows a full-screen loading view as a DialogFragment: onCreateDialog builds a plain Dialog with
 * no title bar and a transparent background, stretches its window over the whole screen with
 * setLayout(-1, -1) and fills it with the dialog_loader layout.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import ios.iphone.gallery.R;

@SuppressLint("ValidFragment")
public class LoaderDialog extends DialogFragment {

    Dialog dialog;
    Activity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(-1, -1);
        dialog.setContentView(R.layout.dialog_loader);
        return dialog;
    }
}
