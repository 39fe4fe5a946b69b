/*
 * Shows a full-screen preview of a video, with share actions and a confirm control. The video
 * arrives either as a content Uri or as a file path. onCreateDialog sizes the player from the
 * "width" and "height" arguments, sets it up with a local path, loads a thumbnail and starts
 * playback at once. Each share row calls shareVideo, which prefers the Uri, falls back to the
 * path, and can limit the send intent to one app package. Tapping the play overlay reports
 * confirmation and closes the dialog; tapping the background image only closes it; onPause stops
 * playback and dismisses.
 */
package ios.iphone.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.VideoView.JCVideoPlayerStandard;
import ios.iphone.gallery.VideoView.VideoPlayerManager;

import java.io.File;

@SuppressLint("ValidFragment")
public class VideoShareDialog extends DialogFragment {
    Activity activity;
    Dialog dialog;
    ImageView playButton;
    JCVideoPlayerStandard videoPlayer;
    ImageView thumbnail;
    /**
     * filePath and videoUri are two alternative sources. onCreate dismisses when both are null,
     * and the Uri branch is taken wherever both are set.
     */
    String filePath;
    Uri videoUri;
    /**
     * Called only from the play overlay's click handler, just before the dialog closes.
     */
    Callback callback;
    LinearLayout shareLayout;
    LinearLayout whatsappLayout;
    LinearLayout facebookLayout;
    LinearLayout instagramLayout;
    public interface Callback {
        void onConfirm();
    }

    public VideoShareDialog() {
    }

    @SuppressLint("ValidFragment")
    public VideoShareDialog(Uri videoUri,String filePath, Callback callback) {
       this.videoUri = videoUri;
       this.filePath = filePath;
       this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (videoUri == null && filePath == null) {
            dismiss(); // restored by the system: the video to share is not kept
        }
    }

    private void shareVideo(Uri videoUri,String filePath,boolean isTargetApp,String packageName){
        if (videoUri != null) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM,videoUri);
                if (isTargetApp){
                    shareIntent.setPackage(packageName);
                }
                startActivity(shareIntent);
                // Reached only if startActivity did not throw, so InitApplication.lockOnResume is
                // cleared only for a share that actually launched.
                InitApplication.lockOnResume = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (filePath != null) {
            try {
                File file = new File(filePath);
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri videoURI = FileProvider.getUriForFile(getActivity(),getActivity().getPackageName() + ".provider", file);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (isTargetApp){
                            shareIntent.setPackage(packageName);
                        }
                        startActivity(shareIntent);
                        InitApplication.lockOnResume = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                        if (isTargetApp){
                            shareIntent.setPackage(packageName);
                        }
                        startActivity(shareIntent);
                        InitApplication.lockOnResume = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();

        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_information_2);
        // Width and height set to MATCH_PARENT make the dialog window cover the whole screen while
        // keeping the other default window attributes.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(layoutParams);

        thumbnail = dialog.findViewById(R.id.iv_bg);
         videoPlayer = dialog.findViewById(R.id.custom_videoplayer_standard);
         playButton = dialog.findViewById(R.id.iv_click);
        shareLayout = dialog.findViewById(R.id.lv_share);
        whatsappLayout = dialog.findViewById(R.id.lv_whatsapp);
        facebookLayout = dialog.findViewById(R.id.lv_facebook);
        instagramLayout = dialog.findViewById(R.id.lv_instagram);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty package name is never used, because isTargetApp is false and the
                // system chooses the receiving app.
                shareVideo(videoUri,filePath,false,"");
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(videoUri,filePath,true,"com.whatsapp");
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(videoUri,filePath,true,"com.facebook.katana");
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(videoUri,filePath,true,"com.instagram.android");
            }
        });
        // Both branches size the player the same way. They differ only in how the playable path is
        // obtained.
        if (videoUri == null) {
            int importedFileHeight = 0;
            int importedFileWidth = 0;
            try {
                // A missing key gives 0, and missing arguments throw inside the try and leave 0.
                // Either way, the value is replaced below by the _300sdp dimension, so if both
                // keys are absent the player comes out square, as tall as it is wide.
                importedFileHeight = getArguments().getInt("height");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                importedFileWidth = getArguments().getInt("width");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (importedFileHeight == 0) {
                importedFileHeight = (int) getActivity().getResources().getDimension(R.dimen._300sdp);
            }
            if (importedFileWidth == 0) {
                importedFileWidth = (int) getActivity().getResources().getDimension(R.dimen._300sdp);
            }
            int disPlayWidth = (int) ((float) (getActivity().getResources().getDisplayMetrics().widthPixels) -(getActivity().getResources().getDimension(R.dimen._5sdp) * 2));
            // Scales the video height to the player width, keeping the aspect ratio; multiplying
            // first means integer division loses only the remainder. Example: 1080 px screen,
            // _5sdp of 10 px, gives width 1060. A 1080x1920 video then gives 1920*1060/1080 =
            // 1884, a ratio near 1.78, which the cap below cuts to 1590.
            int newHeight = ((importedFileHeight) * disPlayWidth) / importedFileWidth;
            // Limit the player height to 1.5 times its width
            if (((float) newHeight) / ((float) disPlayWidth) > 1.5f) {
                newHeight = (int) ((float) (disPlayWidth) * 1.5f);
            }
            videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(disPlayWidth, newHeight));
            playButton.setLayoutParams(new RelativeLayout.LayoutParams(disPlayWidth, newHeight));
            videoPlayer.setUp(filePath, 0, "");
        } else {
            int importedFileHeight = 0;
            int importedFileWidth = 0;
            try {
                importedFileHeight = getArguments().getInt("height");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                importedFileWidth = getArguments().getInt("width");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (importedFileHeight == 0) {
                importedFileHeight = (int) getActivity().getResources().getDimension(R.dimen._300sdp);
            }
            if (importedFileWidth == 0) {
                importedFileWidth = (int) getActivity().getResources().getDimension(R.dimen._300sdp);
            }
            int disPlayWidth = (int) ((float) (getActivity().getResources().getDisplayMetrics().widthPixels) -(getActivity().getResources().getDimension(R.dimen._5sdp) * 2));
            int newHeight = ((importedFileHeight) * disPlayWidth) / importedFileWidth;
            // Limit the player height to 1.5 times its width
            if (((float) newHeight) / ((float) disPlayWidth) > 1.5f) {
                newHeight = (int) ((float) (disPlayWidth) * 1.5f);
            }

            // The player is set up with a file path, so the Uri is first turned into one through
            // FileUtils.getPath.
            String filePathTemp = FileUtils.getPath(getActivity().getContentResolver(), videoUri);
            File file = new File(filePathTemp);
            videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(disPlayWidth, newHeight));
            playButton.setLayoutParams(new RelativeLayout.LayoutParams(disPlayWidth, newHeight));
            videoPlayer.setUp(file.getAbsolutePath(), 0, "");
        }
        // Glide loads the thumbnail from filePath in both branches. Playback then starts straight
        // away, without waiting for a tap.
        Glide.with(getActivity()).load(filePath).into(videoPlayer.thumbImageView);
        videoPlayer.startVideo();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only place the callback fires: it runs before the dialog closes, while a tap
                // on the background image closes without it.
                callback.onConfirm();
                dialog.dismiss();
            }
        });
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Leaving the screen stops every player through VideoPlayerManager and closes the dialog, so
     * the preview does not survive a pause. The try keeps a failure in the release step from
     * skipping the dismiss.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            VideoPlayerManager.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
