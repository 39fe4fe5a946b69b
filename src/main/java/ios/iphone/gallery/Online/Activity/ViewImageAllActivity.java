/*
 * Shows a full-screen, swipeable set of wallpapers passed in by intent, and lets the user share,
 * set or download the one on the current page. A ViewPager holds one WallpaperFragment per image
 * URL, while a separate ImageView is reloaded with a fade each time a page is selected, using a
 * black placeholder request built in onCreate as its thumbnail. Each of the three buttons first
 * maps the current URL to a file of the same name in a folder on external storage. If that file
 * exists the button acts on it at once; otherwise it starts DownloadWallpaperTask with an action
 * code, and the task's onPostExecute finishes the same action once the file is written.
 */
package ios.iphone.gallery.Online.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.Helper.WallpaperFragment;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ViewImageAllActivity extends AppCompatActivity {

    private ViewPager viewPager;
    ImageView wallpaperView, shareButton, setButton, downloadButton;
    /**
     * Image URLs for the pager, replaced in onCreate by the intent's list; the adapter, the page
     * listener and every button read it by the pager's current index, so it must stay in step with
     * the pager's pages.
     */
    ArrayList<String> wallpapers = new ArrayList<>();
    RequestOptions requestOptions;
    /**
     * Black placeholder request built in onCreate and used as the thumbnail in loadWithFade; it
     * stays null if building it threw.
     */
    public RequestBuilder<Drawable> requestBuilder;

    /**
     * Swaps the image in two stages: fade out, and only when that animation ends start the Glide
     * load and the fade in, so the new picture never appears mid-fade. The context argument only
     * loads the two animation resources; Glide is bound to this activity.
     */
    public void loadWithFade (final Context context, final ImageView view, final String url){
        final Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        final Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The local builder shadows the field, so the qualified
                // ViewImageAllActivity.this.requestBuilder is needed to reach the black
                // placeholder, which shows while the full image loads.
                RequestBuilder<Drawable> requestBuilder = Glide.with(ViewImageAllActivity.this).load(url);
                requestBuilder.thumbnail(ViewImageAllActivity.this.requestBuilder);
                requestBuilder.into(view);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeOut);
    }

    /**
     * Gives a press effect: the view is set to 90% scale, then springs back to full size over 60
     * ms with an overshoot. A null view is ignored.
     */
    public void animationPopUp (View view1){
        if (view1 != null) {
            view1.setScaleY(0.9f);
            view1.setScaleX(0.9f);

            view1.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(60)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        }
    }

    /**
     * Creates one WallpaperFragment per URL on demand; the state-saving base class may destroy
     * off-screen fragments and rebuild them later through getItem. The count follows the size of
     * the list it was given, which is the same list the activity reads.
     */
    public class WallpaperPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> wallpapers;

        WallpaperPagerAdapter(FragmentManager fm, ArrayList<String> wallpapers) {
            super(fm);
            this.wallpapers = wallpapers;
        }

        @Override
        public int getCount() {
            return wallpapers.size();
        }

        @Override
        public Fragment getItem(int position) {
            return new WallpaperFragment(wallpapers.get(position));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView; a failure here only costs full-screen mode.
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        viewPager = (ViewPager) findViewById(R.id.pager);
        wallpaperView = (ImageView) findViewById(R.id.imageviewr);
        shareButton = findViewById(R.id.iv_share);
        setButton = findViewById(R.id.iv_set);
        downloadButton = findViewById(R.id.iv_download);
        try {
            // Caches every variant, keeps the original size and centre-crops; these options apply
            // only to the placeholder request below.
            requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Loads a colour resource as a drawable, giving the solid black thumbnail that
            // loadWithFade shows under each new image.
            requestBuilder = Glide.with(this)
                    .load(R.color.black)
                    .apply(requestOptions);
        } catch (Exception e){
            e.printStackTrace();
        }
        // The caller must supply the URL list under "wallpaperlist" and a starting index inside
        // it; the index defaults to 0 when absent.
        wallpapers = getIntent().getStringArrayListExtra("wallpaperlist");
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setAdapter(new WallpaperPagerAdapter(getSupportFragmentManager(), wallpapers));
        // The page listener is added only after setCurrentItem, so the starting page's background
        // is loaded here explicitly rather than through onPageSelected.
        loadWithFade( getApplicationContext(), wallpaperView, wallpapers.get(position));
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page reruns the fade with that page's URL, keeping the background
                // in step with the pager.
                loadWithFade( getApplicationContext(), wallpaperView, wallpapers.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationPopUp (view);
                // The local copy lives in one folder on external storage under the URL's last path
                // segment, so a URL ending in walls/sea.jpg maps to that folder's sea.jpg. The
                // same mapping is repeated in each button and in the task, and all of them must
                // agree for the exists checks to find downloaded files.
                File root = Environment.getExternalStorageDirectory();
                File newPath = new File(root, "ios.iphone.gallery/");
                if (!newPath.exists()) {
                    newPath.mkdirs();
                    newPath.mkdir();
                }
                File b = new File(wallpapers.get(viewPager.getCurrentItem()));
                File a = new File(newPath, b.getName());
                if (a.exists()) {
                    // From API 24 a plain file URI cannot be handed to another app, so a
                    // FileProvider content URI is built, with a read grant on the intent. Its
                    // authority is the package name plus ".provider" and must match a provider
                    // declared with that authority.
                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider",
                                    a);
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download and Share Amazing Wallpapers : https://play.google.com/store/apps/details?id=ios.iphone.gallery");
                            sendIntent.setType("image/*");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            ViewImageAllActivity.this.startActivity(Intent.createChooser(sendIntent, "Set as:"));
                            // Cleared after the chooser starts, as in every share path in this
                            // activity.
                            InitApplication.lockOnResume = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Before API 24 a plain file URI is still accepted by receiving apps, so
                        // no provider or grant is needed.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(a));
                        share.putExtra(Intent.EXTRA_TEXT, "Download and Share Amazing Wallpapers : https://play.google.com/store/apps/details?id=ios.iphone.gallery");
                        ViewImageAllActivity.this.startActivity(Intent.createChooser(share, "Share Wallpaper"));
                        InitApplication.lockOnResume = false;
                    }
                } else {
                    (new DownloadWallpaperTask(wallpapers.get(viewPager.getCurrentItem()).replace(" ", "%20"), 2)).execute();
                }
            }
        });
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationPopUp (view);
                File root = Environment.getExternalStorageDirectory();
                File newPath = new File(root, "ios.iphone.gallery/");
                if (!newPath.exists()) {
                    newPath.mkdirs();
                    newPath.mkdir();
                }
                File b = new File(wallpapers.get(viewPager.getCurrentItem()));
                // Final so the ad listener below can still reach the file after the ad closes.
                final File a = new File(newPath, b.getName());
                if (a.exists()) {
                    // If no interstitial is ready, a new one is requested and SetWallpaperActivity
                    // opens at once. If one is ready, it is shown and the activity opens only from
                    // onAdClosed, which also requests the next ad.
                    InterstitialAd i = NativeAdHelper.getInterstitialAd();
                    if (i == null || !i.isLoaded()) {
                        NativeAdHelper.loadInterstitialAd(ViewImageAllActivity.this);
                        try {
                            startActivity(new Intent(getApplicationContext(), SetWallpaperActivity.class).
                                    putExtra("wallpaperpath", a.getAbsolutePath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        i.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdClosed() {
                                NativeAdHelper.loadInterstitialAd(ViewImageAllActivity.this);
                                try {
                                    startActivity(new Intent(getApplicationContext(), SetWallpaperActivity.class).
                                            putExtra("wallpaperpath", a.getAbsolutePath()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdOpened() {
                            }
                        });
                        i.show();
                    }
                } else {
                    (new DownloadWallpaperTask(wallpapers.get(viewPager.getCurrentItem()).replace(" ", "%20"), 0)).execute();
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationPopUp (view);
                File root = Environment.getExternalStorageDirectory();
                File newPath = new File(root, "ios.iphone.gallery/");
                if (!newPath.exists()) {
                    newPath.mkdirs();
                    newPath.mkdir();
                }
                File b = new File(wallpapers.get(viewPager.getCurrentItem()));
                File a = new File(newPath, b.getName());
                // An existing copy is never downloaded again; the user only gets a toast.
                if (a.exists()) {
                    Toast.makeText(getApplicationContext(), R.string.allready_download_this_wallpaper, Toast.LENGTH_SHORT).show();
                } else {
                    (new DownloadWallpaperTask(wallpapers.get(viewPager.getCurrentItem()).replace(" ", "%20"), 1)).execute();
                }
            }
        });
    }

    /**
     * Downloads one URL off the main thread. onPreExecute shows the progress dialog,
     * doInBackground streams the response into the mapped file and returns its path, and
     * onPostExecute dismisses the dialog and completes the action chosen at construction. The URL
     * comes from the constructor, so execute is called with no arguments.
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadWallpaperTask extends AsyncTask<String, String, String> {
        String url;
        // 0 = set as wallpaper, 1 = download only, 2 = share
        int action;
        ProgressDialog progressDialog;

        DownloadWallpaperTask(String url, int action) {
            this.url = url;
            this.action = action;
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Stays empty unless the whole body was copied; both the scan step and onPostExecute
            // use it to tell success from failure.
            String filePath = "";
            File file = null;
            try {
                // Built from the encoded URL only to take its last segment as the file name.
                File b = new File(url);
                URL url = new URL(this.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
                File root = Environment.getExternalStorageDirectory();
                File newPath = new File(root, "ios.iphone.gallery/");
                if (!newPath.exists()) {
                    newPath.mkdirs();
                    newPath.mkdir();
                }
                // An existing file with this name is overwritten.
                file = new File(newPath, b.getName());
                InputStream inputStream = connection.getInputStream();
                FileOutputStream fileOutput = new FileOutputStream(file);
                // Copies in 1 KB chunks until read signals the end of the stream.
                byte[] buffer = new byte[1024];
                int bufferLength;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                // Set only after the loop ends, so an exception mid-copy leaves the result empty.
                filePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // A partly written file is deleted on failure, so the buttons' exists checks never
                // take it for a finished download.
                if (file != null) {
                    file.delete();
                }
            }
            if (filePath != ""){
                try {
                    // Asks the media scanner to index the new image so gallery apps can see it;
                    // the completion callback does nothing.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String filePath, Uri uri) {
                                }
                            });
                } catch (Exception e){try {e.printStackTrace();} catch (Exception ex) {ex.printStackTrace();} }
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            // The dialog may be null if creating it failed, so dismissal is guarded separately and
            // the action still runs.
            try{progressDialog.dismiss();} catch (Exception e){e.printStackTrace();}
            try {
                // After a failed download no file exists at the returned path, so this branch
                // shows the error toast. Otherwise it follows the same interstitial rule as the
                // set button: open SetWallpaperActivity at once when no ad is ready, or after the
                // ad closes.
                if (action == 0) {
                    final File file = new File(filePath);
                    if (file.exists()) {
                        InterstitialAd i = NativeAdHelper.getInterstitialAd();
                        if (i == null || !i.isLoaded()) {
                            NativeAdHelper.loadInterstitialAd(ViewImageAllActivity.this);
                            try {
                                startActivity(new Intent(getApplicationContext(), SetWallpaperActivity.class).
                                        putExtra("wallpaperpath", file.getAbsolutePath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            i.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                }

                                @Override
                                public void onAdClosed() {
                                    NativeAdHelper.loadInterstitialAd(ViewImageAllActivity.this);
                                    try {
                                        startActivity(new Intent(getApplicationContext(), SetWallpaperActivity.class).
                                                putExtra("wallpaperpath", file.getAbsolutePath()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdOpened() {
                                }
                            });
                            i.show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.cresh_file, Toast.LENGTH_SHORT).show();
                    }
                } else if (action == 1) {
                    // Download-only success is judged by whether a path came back; nothing else is
                    // opened.
                    if (!filePath.isEmpty()) {
                        Toast.makeText(getApplicationContext(), R.string.download_sucessfully, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.cresh_file, Toast.LENGTH_SHORT).show();
                    }
                } else if (action == 2) {
                    // Same sharing steps as the share button, applied to the freshly written file.
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            try {
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                        getApplicationContext().getPackageName() + ".provider", file);
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,
                                        "Download and Share Amazing Wallpapers : https://play.google.com/store/apps/details?id=ios.iphone.gallery");
                                sendIntent.setType("image/*");
                                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(sendIntent, "Set as:"));
                                InitApplication.lockOnResume = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("image/*");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                                    "Download and Share Amazing Wallpapers : https://play.google.com/store/apps/details?id=ios.iphone.gallery");
                            startActivity(Intent.createChooser(sharingIntent, "Share Wallpaper"));
                            InitApplication.lockOnResume = false;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.cresh_file, Toast.LENGTH_SHORT).show();
                    }
                }

            }catch (Exception e){e.printStackTrace();}
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Tied to this activity and not cancelable, so the user cannot close it while the
                // download runs; onPostExecute dismisses it.
                progressDialog = new ProgressDialog(ViewImageAllActivity.this);
                progressDialog.setTitle(getString(R.string.downloading_wallpaper));
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
