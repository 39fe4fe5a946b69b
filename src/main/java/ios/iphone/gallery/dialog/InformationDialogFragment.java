/*
 * Shows the name, absolute path, size and last-modified time of one file in a full-screen dialog,
 * which closes when the OK button or the blur view around the content is tapped. The file comes
 * from the Uri if one was given, resolved to a path through FileUtils, and otherwise from the path
 * string. All values are read once, when the dialog is built, so later changes to the file are not
 * shown.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;

import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.Extera.SizeUnit;
import ios.iphone.gallery.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ValidFragment")
public class InformationDialogFragment extends DialogFragment {
    Dialog dialog;
    /**
     * Both come from the constructor; onCreateDialog prefers the Uri and uses path only when the
     * Uri is null.
     */
    Uri uri;
    String path;
    Activity activity;
    Button ok;
    RealtimeBlurView realtimeBlurView;
    public InformationDialogFragment() {
    }

@SuppressLint("ValidFragment")
    public InformationDialogFragment(Uri uri, String path) {
        this.uri=uri;
        this.path=path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (uri == null && path == null) {
            dismiss(); // restored by the system: the file it described is not kept
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity=getActivity();
        dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_information);
        realtimeBlurView=dialog.findViewById(R.id.blurview);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings, so only width
        // and height change to fill the screen and the blur view covers the area around the
        // content.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        ok=dialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        realtimeBlurView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView txtName=dialog.findViewById(R.id.tv_name);
        TextView txtPath=dialog.findViewById(R.id.tv_path);
        TextView txtSize=dialog.findViewById(R.id.tv_size);
        TextView txtDate=dialog.findViewById(R.id.tv_date);
        File file;
        if (uri!=null){
            file = new File(FileUtils.getPath(getActivity().getContentResolver(),uri));
        }else {
            file=new File(path);
        }
        // Any exception while filling the texts is swallowed, leaving the fields not yet set as
        // the layout defined them.
        try {
            txtName.setText(file.getName());
            txtPath.setText(file.getAbsolutePath());
            final SizeUnit KB = SizeUnit.KB;
            final SizeUnit MB = SizeUnit.MB;
            final SizeUnit GB = SizeUnit.GB;
            // The size is shown in the largest of KB, MB or GB whose count in the next smaller
            // unit exceeds 1024; the int cast truncates each count, so the number shown is always
            // whole and rounded down.
            if ((int)(file.length() / KB.getBytes()) > 1024) {
                if ((int)(file.length() / MB.getBytes()) > 1024) {
                    txtSize.setText((int)(file.length() / GB.getBytes()) + "gb");
                }else {
                    txtSize.setText(((int) (file.length() / MB.getBytes())) + "mb");
                }
            }else {
                txtSize.setText(((int) (file.length() / KB.getBytes())) + "kb");
            }
            // For a file that does not exist, length() and lastModified() return 0, so the dialog
            // shows a size of zero and the epoch time.
            Date date = new Date(file.lastModified());
            // hh gives the hour on a 12-hour clock, and the pattern has no AM/PM field.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy,hh:mm");
            txtDate.setText(simpleDateFormat.format(date));
        }catch (Exception e){
        }
        return dialog;
    }
}
