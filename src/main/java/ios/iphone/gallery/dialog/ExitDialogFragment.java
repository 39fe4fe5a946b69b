/*
 * Builds a full-width exit prompt from dialog_exit with two image buttons. One closes the app. The
 * other records that the rating prompt was answered and opens the app's store page. Both handlers
 * share the dialog and preferences fields that onCreateDialog sets.
 */
package ios.iphone.gallery.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;

public class ExitDialogFragment extends DialogFragment {
    Dialog dialog;
    SharedPreferences preferences;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content, or the window
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Activity-scoped private preferences: the rate_dialog flag lands in the file that
        // getPreferences keys to this activity's class name.
        preferences=getActivity().getPreferences(Context.MODE_PRIVATE);
        final ImageView rate = dialog.findViewById(R.id.iv_yes);
        final ImageView noThanks = dialog.findViewById(R.id.iv_no);
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                System.gc();
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                getActivity().finishAffinity();
                getActivity().finish();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the launch, so it is recorded even if starting the
                // store page throws.
                SharedPreferences.Editor editor=preferences.edit();
                editor.putBoolean("rate_dialog",true);
                editor.apply();
                try {
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=ios.iphone.gallery"));
                    startActivity(intent);
                    // Only reached when startActivity returned without throwing.
                    InitApplication.lockOnResume=false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                System.gc();
            }
        });
        return dialog;
    }
}
