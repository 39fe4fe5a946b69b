/*
 * Shows one image whose file path arrives in the "wallpaperpath" intent extra, lets the user make
 * it the device wallpaper, and shares it through an ACTION_SEND intent. onCreate keeps the window
 * in sticky immersive mode, loads the image with Glide, adds a native ad and wires the click
 * listeners. Each listener holds the activity and reads its wallpaperPath field only when clicked.
 * The share listeners differ only in a fixed package name, which shareWallpaper turns into a send
 * aimed at one app or open to any app.
 */
package ios.iphone.gallery.Online.Activity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.R;

import java.io.File;

public class SetWallpaperActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the intent extra and read later by the set and share listeners; it
     * may be null if the extra is absent.
     */
    String wallpaperPath = "";

    ImageView wallpaperView;
    ImageView setButton;
    ImageView downloadButton;
    RelativeLayout whatsappLayout;
    RelativeLayout facebookLayout;
    RelativeLayout moreLayout;
    RelativeLayout instagramLayout;

    /**
     * Cached in onCreate so onWindowFocusChanged can test the API level without reading Build
     * again.
     */
    private int sdkVersion;

    @SuppressLint("IntentReset")
    final void shareWallpaper(String wallpaperPath, boolean hasPackage, String packageName) {
        // A null path returns silently, so nothing is shown to the user.
        if (wallpaperPath == null) {
            return;
        }
        try {
            File sharedFile = new File(wallpaperPath);
            Uri shareUri;
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority is the app's package name plus ".provider" and must match a
                // registered FileProvider whose paths cover this file, or getUriForFile throws;
                // the outer catch then only logs it.
                shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", sharedFile);
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                // Without this grant the receiving app could not open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (hasPackage) {
                    // Pinning the package means that app must be installed; otherwise
                    // startActivity throws ActivityNotFoundException, handled below.
                    shareIntent.setPackage(packageName);
                }
                startActivity(shareIntent);
            }
            // The branch above has already sent the intent on API 24 and up, so only older
            // versions continue to the plain file URI path.
            if (Build.VERSION.SDK_INT >= 24) return;
            shareUri = Uri.fromFile(sharedFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            if (hasPackage) {
                shareIntent.setPackage(packageName);
            }
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            try {
                Toast text;
                // The package name picks the message: "com.whatsapp" contains "whatsapp", so the
                // first branch matches. The empty name from the "more" button matches none and is
                // only logged.
                if (packageName.contains("whatsapp")) {
                    text = Toast.makeText(getApplicationContext(), "Whatsapp Application not installed.", Toast.LENGTH_SHORT);
                } else if (packageName.contains("facebook")) {
                    text = Toast.makeText(getApplicationContext(), "Facebook Application not installed.", Toast.LENGTH_SHORT);
                } else if (packageName.contains("instagram")) {
                    text = Toast.makeText(getApplicationContext(), "Instagram Application not installed.", Toast.LENGTH_SHORT);
                } else {
                    e.printStackTrace();
                    return;
                }
                text.show();
                e.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sdkVersion = Build.VERSION.SDK_INT;

        // The immersive flags need API 19, so older devices keep the normal system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            //for new api versions.
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Bit 2 (value 4) is the fullscreen flag; for visibility 0 the test is
                            // true and the flags are set again, while for visibility 4 nothing is
                            // done.
                            if ((visibility >> 2) % 2 == 0) {
                                int uiOptions
                                        = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                ;
                                decorView.setSystemUiVisibility(uiOptions);
                            }
                        }
                    });
        }

        setContentView(R.layout.activity_set_wallpaper);

        wallpaperView = (ImageView) findViewById(R.id.wallpaper_view);
        setButton = (ImageView) findViewById(R.id.set_button);
        downloadButton = (ImageView) findViewById(R.id.download_button);
        whatsappLayout = (RelativeLayout) findViewById(R.id.share_layout);
        facebookLayout = (RelativeLayout) findViewById(R.id.facebook_layout);
        moreLayout = (RelativeLayout) findViewById(R.id.more_layout);
        instagramLayout = (RelativeLayout) findViewById(R.id.instagram_layout);

        // The path goes to Glide for display here and is read again from the field on each click.
        wallpaperPath = getIntent().getStringExtra("wallpaperpath");
        RequestBuilder<Drawable> d = Glide.with(getApplicationContext()).load(wallpaperPath);
        d.into(wallpaperView);

        // The final true argument is passed through to the helper unchanged.
        NativeAdHelper.showNativeAd(this, ((LinearLayout) findViewById(R.id.ads_layout)), true);

        // Each listener gets the activity itself, so it always uses the current wallpaperPath and
        // can call shareWallpaper.
        setButton.setOnClickListener(new SetWallpaperClickListener(this));

        downloadButton.setOnClickListener(new DownloadClickListener(this));

        whatsappLayout.setOnClickListener(new WhatsappShareClickListener(this));

        facebookLayout.setOnClickListener(new FacebookShareClickListener(this));

        moreLayout.setOnClickListener(new MoreShareClickListener(this));

        instagramLayout.setOnClickListener(new InstagramShareClickListener(this));

    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus re-applies the three immersive flags; a loss of focus changes
        // nothing.
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    // "Set": makes the image at wallpaperpath the wallpaper.
    static class SetWallpaperClickListener implements View.OnClickListener {
        final SetWallpaperActivity activity;

        SetWallpaperClickListener(SetWallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            try {
                // The whole file is decoded into one bitmap before being handed to
                // WallpaperManager; any exception, such as an IOException from setBitmap, shows
                // the cresh_file message instead of the success one.
                WallpaperManager.getInstance(activity.getApplicationContext()).setBitmap(BitmapFactory.decodeFile(activity.wallpaperPath));
                Toast.makeText(activity.getApplicationContext(), R.string.wallpaper_set_sucessfully, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), R.string.cresh_file, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // "Download": the image is already saved in the program's folder; it is kept there.
    static class DownloadClickListener implements View.OnClickListener {
        final SetWallpaperActivity activity;

        DownloadClickListener(SetWallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Toast.makeText(activity.getApplicationContext(), R.string.download_sucessfully, Toast.LENGTH_SHORT).show();
        }
    }

    // The share targets: an app by its package, or any app ("more").
    static class ShareClickListener implements View.OnClickListener {
        final SetWallpaperActivity activity;
        /**
         * An empty string means no target app; it is never null for the four subclasses below.
         */
        final String packageName;

        ShareClickListener(SetWallpaperActivity activity, String packageName) {
            this.activity = activity;
            this.packageName = packageName;
        }

        @Override
        public void onClick(View view) {
            activity.shareWallpaper(activity.wallpaperPath, !packageName.equals(""), packageName);
        }
    }

    /**
     * Each subclass only fixes the package string passed to ShareClickListener, so the share logic
     * lives in one place.
     */
    static class WhatsappShareClickListener extends ShareClickListener {
        WhatsappShareClickListener(SetWallpaperActivity activity) {
            super(activity, "com.whatsapp");
        }
    }

    static class FacebookShareClickListener extends ShareClickListener {
        FacebookShareClickListener(SetWallpaperActivity activity) {
            super(activity, "com.facebook.katana");
        }
    }

    static class InstagramShareClickListener extends ShareClickListener {
        InstagramShareClickListener(SetWallpaperActivity activity) {
            super(activity, "com.instagram.android");
        }
    }

    /**
     * The empty package makes shareWallpaper leave the intent untargeted.
     */
    static class MoreShareClickListener extends ShareClickListener {
        MoreShareClickListener(SetWallpaperActivity activity) {
            super(activity, "");
        }
    }
}
