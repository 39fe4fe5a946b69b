/*
 * Previews one image in a full-screen dialog and offers buttons that share it, either through a
 * general send intent or directly to one of three apps named by package. The image comes from the
 * Uri when one is given, otherwise from the file path. onCreateDialog sizes the preview from
 * optional "height" and "width" arguments, loads it with Glide, and routes every share button to
 * shareImage. Tapping the preview calls the listener and closes the dialog; tapping the background
 * image view only closes it.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;

import java.io.File;

@SuppressLint("ValidFragment")
public class ShareDialogFragment extends DialogFragment {
    Dialog dialog;
    Uri uri;
    Activity activity;
    String path;
    LinearLayout whatsappLayout,facebookLayout,shareLayout,instagramLayout;
    ImageView imageView;
    /**
     * Called when the preview is tapped; only the three-argument constructor sets it, so it is
     * null after the system recreates the fragment.
     */
    OnImageClickListener listener;
    public interface OnImageClickListener{
        void onImageClick();
    }

    public ShareDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShareDialogFragment(Uri uri, String path,OnImageClickListener listener) {
        this.uri=uri;
        this.path=path;
        this.listener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (uri == null && path == null) {
            dismiss(); // restored by the system: the file to share is not kept
        }
    }
    private void shareImage(Uri uri,String path,boolean b,String packageName){
        try {
            String type="image/*";
            if (uri!=null){
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType(type);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                if (b){
                    sendIntent.setPackage(packageName);
                }
                startActivity(sendIntent);
                // This runs only after startActivity returns, so a launch that throws leaves the
                // flag unchanged.
                InitApplication.lockOnResume=false;
            }else if (path != null) {
                File imageFile = new File(path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        // getUriForFile throws IllegalArgumentException when no provider with this
                        // authority is declared or the file lies outside its configured paths; the
                        // catch below then only prints it.
                        Uri photoURI = FileProvider.getUriForFile(getActivity(),getActivity().getPackageName() + ".provider", imageFile);
                        sendIntent.setType(type);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        // Without this flag the receiving app cannot read the content Uri.
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (b){
                            sendIntent.setPackage(packageName);
                        }
                        startActivity(sendIntent);
                        InitApplication.lockOnResume=false;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType(type);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                        if (b){
                            sendIntent.setPackage(packageName);
                        }
                        startActivity(sendIntent);
                        InitApplication.lockOnResume=false;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity=getActivity();
        dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_information_1);
        imageView=dialog.findViewById(R.id.iv_bg);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        ImageView image=dialog.findViewById(R.id.iv_image);
        // Both branches size the preview the same way and differ only in what Glide loads.
        if (uri==null){
            int height=0;
            try {
                // If no arguments bundle was set, getArguments() returns null and the exception is
                // caught, leaving 0 for the fallback below.
                height=getArguments().getInt("height");
            }catch (Exception e){
                e.printStackTrace();
            }
            int width=0;
            try {
                width=getArguments().getInt("width");
            }catch (Exception e){
                e.printStackTrace();
            }
            // A missing or zero dimension falls back to the _300sdp size, which also keeps the
            // division by width from dividing by zero.
            if (height==0){
                height= (int) getActivity().getResources().getDimension(R.dimen._300sdp);
            }
            if (width==0){
                width= (int) getActivity().getResources().getDimension(R.dimen._300sdp);
            }
            // The preview is as wide as the screen minus twice the _5sdp margin, and its height
            // keeps the image's aspect ratio up to a cap of 1.5 times that width. For example, s =
            // 1000 with height 3000 and width 1000 gives x = 3,000,000, y = 3000 and z = 3.0, so y
            // becomes 1000 + 500 = 1500; with height 600 and width 800, y = 750 and z = 0.75, so y
            // stays 750.
            int s=(int)(getActivity().getResources().getDisplayMetrics().widthPixels-(getActivity().getResources().getDimension(R.dimen._5sdp)*2));
            int x=s*height;
            int y=x/width;
            float z= (float) y/s;
            if (z>1.5f){
                y=s+(s/2);
            }
            int w=s+0;
            image.setLayoutParams(new LinearLayout.LayoutParams(w,
                    y));
            Glide.with(getActivity()).load(path).into(image);
        }else {
            int height=0;
            try {
                height=getArguments().getInt("height");
            }catch (Exception e){
                e.printStackTrace();
            }
            int width=0;
            try {
                width=getArguments().getInt("width");
            }catch (Exception e){
                e.printStackTrace();
            }
            if (height==0){
                height= (int) getActivity().getResources().getDimension(R.dimen._300sdp);
            }
            if (width==0){
                width= (int) getActivity().getResources().getDimension(R.dimen._300sdp);
            }
            int s=(int)(getActivity().getResources().getDisplayMetrics().widthPixels-(getActivity().getResources().getDimension(R.dimen._5sdp)*2));
            int x=s*height;
            int y=x/width;
            float z= (float) y/s;
            if (z>1.5f){
                y=s+(s/2);
            }
            int w=s+0;
            image.setLayoutParams(new LinearLayout.LayoutParams(w,
                    y));
            Glide.with(getActivity()).load(uri).into(image);
        }
        shareLayout=dialog.findViewById(R.id.lv_share);
        whatsappLayout=dialog.findViewById(R.id.lv_whatsapp);
        facebookLayout=dialog.findViewById(R.id.lv_facebook);
        instagramLayout=dialog.findViewById(R.id.lv_instagram);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick();
                dialog.dismiss();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With b false the package name is not applied, so any app that accepts images can
                // receive it.
                shareImage(uri,path,false,"");
            }
        });
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(uri,path,true,"com.whatsapp");;
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(uri,path,true,"com.facebook.katana");;
            }
        });
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(uri,path,true,"com.instagram.android");;
            }
        });
        // The background image view only closes the dialog, without calling the listener.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
