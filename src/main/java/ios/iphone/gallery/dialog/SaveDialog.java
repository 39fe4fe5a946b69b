/*
 * Offers three choices, discard, cancel and save, and forwards each tap to the matching
 * SaveListener method together with the dialog. onCreateDialog starts from the base DialogFragment
 * dialog, gives it a transparent background and the dialog_save layout, and sizes it full width
 * with content height. None of the handlers closes the dialog, so the listener decides whether to
 * dismiss it.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ios.iphone.gallery.R;

@SuppressLint("ValidFragment")
public class SaveDialog extends DialogFragment {

    Dialog dialog;
    SaveListener listener;

    public interface SaveListener {
        void onCancel(Dialog dialog);

        void onDiscard(Dialog dialog);

        void onSave(Dialog dialog);
    }

    @SuppressLint("ValidFragment")
    public SaveDialog(SaveListener listener) {
        this.listener = listener;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = super.onCreateDialog(savedInstanceState);
        this.dialog.getWindow().requestFeature(1);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_save);
        // Width -1 fills the screen, and height -2 wraps the dialog_save content.
        this.dialog.getWindow().setLayout(-1, -2);
        TextView discard = (TextView) this.dialog.findViewById(R.id.tv_discart);
        TextView cancel = (TextView) this.dialog.findViewById(R.id.tv_cancle);
        TextView save = (TextView) this.dialog.findViewById(R.id.tv_save);

        discard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog field set in onCreateDialog is passed on, so the listener can dismiss
                // exactly this window.
                SaveDialog.this.listener.onDiscard(SaveDialog.this.dialog);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SaveDialog.this.listener.onCancel(SaveDialog.this.dialog);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SaveDialog.this.listener.onSave(SaveDialog.this.dialog);
            }
        });
        return this.dialog;
    }
}
