/*
 * Shows an update prompt whose message comes from the shared InitApplication.updateInfo, and
 * forwards cancel, don't-show and update taps to the UpdateListener given to the constructor.
 * updateInfo must be set before onCreateDialog runs, because its message is read while the view is
 * built. Each tap passes the dialog to the listener, which decides whether to close it.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class UpdateDialog extends DialogFragment {

    Dialog dialog;
    UpdateListener listener;

    public interface UpdateListener {
        void onCancel(Dialog dialog);

        void onDontShow(Dialog dialog);

        void onUpdate(Dialog dialog);
    }

    public UpdateDialog(UpdateListener listener) {
        this.listener = listener;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = super.onCreateDialog(savedInstanceState);
        // java.util.Objects exists from API level 19, and this check matches that level. Below it
        // the feature request is skipped.
        if (Build.VERSION.SDK_INT >= 19) {
            Objects.requireNonNull(this.dialog.getWindow()).requestFeature(1);
        }
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_update);
        // Full width, with the height wrapped to the dialog_update content.
        this.dialog.getWindow().setLayout(-1, -2);
        TextView dontShow = (TextView) this.dialog.findViewById(R.id.tv_dontshow);
        TextView cancel = (TextView) this.dialog.findViewById(R.id.tv_cancel);
        TextView update = (TextView) this.dialog.findViewById(R.id.tv_update);
        ((TextView) this.dialog.findViewById(R.id.tv_subtext)).setText(InitApplication.updateInfo.getMessage());

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpdateDialog.this.listener.onCancel(UpdateDialog.this.dialog);
            }
        });

        // Only reports the choice; remembering it is left to the listener.
        dontShow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpdateDialog.this.listener.onDontShow(UpdateDialog.this.dialog);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpdateDialog.this.listener.onUpdate(UpdateDialog.this.dialog);
            }
        });
        return this.dialog;
    }
}
