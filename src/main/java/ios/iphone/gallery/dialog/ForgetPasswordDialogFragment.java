/*
 * Shows a full-screen dialog that asks the saved security question and collects the typed answer,
 * leaving the check to the caller. onCreateDialog picks the question text by a stored index, wires
 * Done and Cancel to onClick, and allows Done only for answers of a minimum length. On Done,
 * onClick hands the dialog and the answer field to the listener. Cancel dismisses the dialog here.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ios.iphone.gallery.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ForgetPasswordDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The implementer gets the EditText itself, so it must read the answer and dismiss the dialog
     * on its own.
     */
    public interface OnSecurityAnswerListener{
        void onDone(View view,Dialog dialog,EditText editText);
    }
    Dialog dialog;
    Button done,cancel;
    TextView tv;
    EditText editText;
    SharedPreferences preferences;
    OnSecurityAnswerListener listener;
    /**
     * Leaves listener null, in which case pressing Done has no effect.
     */
    public ForgetPasswordDialogFragment() {
    }
    public ForgetPasswordDialogFragment(OnSecurityAnswerListener listener) {
        this.listener=listener;
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done) {
            if (listener != null) {
                listener.onDone(view,dialog,editText);
            }
        }
        if (view.getId() == R.id.cancel) {
            dialog.dismiss();
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.forgetpassword_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        // The order must match the values stored under SecurityIndex: index 0 is the father
        // question and 3 is the dream job.
        List<String> question = new ArrayList<>();
        question.add(getString(R.string.whats_your_father_name));
        question.add(getString(R.string.whats_your_mother_name));
        question.add(getString(R.string.whats_your_favorite_movie));
        question.add(getString(R.string.whats_your_dream_job));
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            tv = dialog.findViewById(R.id.tv);
            // Reads from the app-wide default preferences; with no SecurityIndex saved, the
            // default 0 selects the first question.
            tv.setText(question.get(preferences.getInt("SecurityIndex", 0)));
            done = dialog.findViewById(R.id.done);
            done.setOnClickListener(this);
            cancel = dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(this);
            editText = dialog.findViewById(R.id.get_security_key);
            editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                // Done is enabled only for three or more characters: "ab" leaves it disabled,
                // "abc" enables it, and deleting back to two disables it again.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() > 2) {
                        done.setEnabled(true);
                    } else {
                        done.setEnabled(false);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }
}
