/*
 * Shows a full-screen dialog for answering a security question. The user picks one of four fixed
 * questions in a spinner and types an answer into the key field. The done button is enabled only
 * while the answer has at least three characters. Pressing it passes the answer and the chosen
 * question's position to the listener given at construction. The dialog does not close itself on
 * submit; the listener is handed the dialog, and it stays open until something dismisses it.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import ios.iphone.gallery.R;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

@SuppressLint("ValidFragment")
public class PinDialog extends DialogFragment implements View.OnClickListener {

    Dialog dialog;
    Button doneButton;
    PinListener listener;
    NiceSpinner spinner;
    EditText securityKeyField;

    public interface PinListener {
        /**
         * questionIndex is the spinner position, which follows the order the questions are added
         * in onCreateDialog: 0 for the father's name through 3 for the dream job.
         */
        void onSubmit(View view, Dialog dialog, String securityKey, int questionIndex);

    }

    public PinDialog() {
    }

    @SuppressLint("ValidFragment")
    public PinDialog(PinListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.listener == null) {
            dismiss(); // restored by the system: the screen asks again itself while no answer is set
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.done) {
            // Unlike the other dialogs, there is no dismiss here, so the dialog stays open after
            // submit. The answer is sent untrimmed, exactly as typed.
            this.listener.onSubmit(view, this.dialog, this.securityKeyField.getText().toString(), this.spinner.getSelectedIndex());
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = new Dialog(getActivity());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.forgetpassword_pin);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.dialog.getWindow().getAttributes());
        // -1 is MATCH_PARENT, so the window fills the screen both ways. copyFrom keeps every other
        // attribute of the default window.
        layoutParams.width = -1;
        layoutParams.height = -1;
        this.dialog.getWindow().setAttributes(layoutParams);
        this.spinner = (NiceSpinner) this.dialog.findViewById(R.id.nice_spinner);
        // The index sent to onSubmit is the position in this list. Inserting or reordering entries
        // changes which question an index that was already stored refers to.
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.whats_your_father_name));
        data.add(getString(R.string.whats_your_mother_name));
        data.add(getString(R.string.whats_your_favorite_movie));
        data.add(getString(R.string.whats_your_dream_job));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, data);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(dataAdapter);
        this.doneButton = (Button) this.dialog.findViewById(R.id.done);
        this.doneButton.setOnClickListener(this);
        this.securityKeyField = (EditText) this.dialog.findViewById(R.id.get_security_key);
        this.securityKeyField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The threshold is length > 2. "ab" keeps done disabled, "abc" enables it, and
                // deleting back to two characters disables it again.
                if (s.toString().length() > 2) {
                    PinDialog.this.doneButton.setEnabled(true);
                } else {
                    PinDialog.this.doneButton.setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        return this.dialog;
    }
}
