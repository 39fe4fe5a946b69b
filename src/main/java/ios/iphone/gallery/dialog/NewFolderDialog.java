/*
 * Shows a dialog with no title and a transparent background, where the user types a folder name
 * and then confirms or cancels. The listener passed to the constructor receives the typed name on
 * confirm. onCreateDialog builds the views, keeps them in fields and routes both buttons to this
 * class's onClick. A watcher on the name field keeps the rename button disabled while the text is
 * empty, and onClick checks for an empty name again before calling the listener.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import ios.iphone.gallery.R;

@SuppressLint("ValidFragment")
public class NewFolderDialog extends DialogFragment implements View.OnClickListener {

    Activity activity;
    Dialog dialog;
    /**
     * Set only by the one-argument constructor. onClick calls it with no null check, and onCreate
     * dismisses any instance where it is null.
     */
    FolderListener listener;
    EditText nameField;
    Button renameButton;
    Button cancelButton;

    public NewFolderDialog() {
    }

    @SuppressLint("ValidFragment")
    public NewFolderDialog(FolderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss(); // restored by the system: the screen that handled its buttons is gone
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_rename) {
            // Second guard beside the watcher. An empty name puts an error on the field and leaves
            // the dialog open without reaching the listener.
            if (this.nameField.getText().toString().isEmpty()) {
                this.nameField.setError("Enter Folder Name");
            } else {
                // The listener is also given the dialog, but the dialog is dismissed right after
                // the call whatever the listener does with it.
                this.listener.onRename(view, this.dialog, this.nameField.getText().toString());
                this.dialog.dismiss();
            }
        }
        if (view.getId() == R.id.btn_cancel) {
            this.dialog.dismiss();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.activity = getActivity();
        this.dialog = new Dialog(getActivity());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_new_folder);
        this.nameField = (EditText) this.dialog.findViewById(R.id.editText);
        this.renameButton = (Button) this.dialog.findViewById(R.id.btn_rename);
        this.cancelButton = (Button) this.dialog.findViewById(R.id.btn_cancel);

        // Runs on every edit. Empty text disables the rename button, and the first non-empty edit
        // enables it again. The isEnabled check skips repeated setEnabled calls while the user
        // keeps typing.
        nameField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    renameButton.setEnabled(false);
                } else if (!NewFolderDialog.this.renameButton.isEnabled()) {
                    renameButton.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        this.renameButton.setOnClickListener(this);
        this.cancelButton = (Button) this.dialog.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        return this.dialog;
    }

    public interface FolderListener {
        void onRename(View view, Dialog dialog, String name);
    }
}
