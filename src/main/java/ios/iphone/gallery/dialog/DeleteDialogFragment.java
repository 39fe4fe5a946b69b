/*
 * Shows a delete-confirmation dialog with no title bar on a transparent background, and passes
 * taps on its delete and cancel buttons to a listener supplied through the constructor. The
 * fragment does not dismiss itself on either tap; the listener receives the Dialog and decides
 * what to do with it.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import ios.iphone.gallery.R;

@SuppressLint("ValidFragment")
public class DeleteDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Only the one-argument constructor sets this; when the system recreates the fragment through
     * the empty constructor it stays null, which onCreate checks.
     */
    DeleteDialogFragment.OnDeleteListener listener;
    public interface OnDeleteListener{
        void onCancelClick(View view, Dialog dialog);
        void onDeleteClick(View view, Dialog dialog);
    }
    Dialog dialog;
    Activity activity;
    Button delete,cancle;

    public DeleteDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public DeleteDialogFragment(DeleteDialogFragment.OnDeleteListener listener) {
        this.listener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss(); // restored by the system: the screen that handled its buttons is gone
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler, so the view id picks the callback; clicks from any
        // other view are ignored.
        switch (view.getId()){
            case R.id.btn_delete:
                listener.onDeleteClick(view,dialog);
                break;
            case R.id.btn_cancle:
                listener.onCancelClick(view,dialog);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity=getActivity();
        dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);
        delete=dialog.findViewById(R.id.btn_delete);
        cancle=dialog.findViewById(R.id.btn_cancle);
        delete.setOnClickListener(this);
        cancle.setOnClickListener(this);
        return dialog;
    }
}
