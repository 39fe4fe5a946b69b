/*
 * Shows a swipeable pager of wallpapers whose string list and start index arrive in the launching
 * intent, and replays a two-part animation on a shared image view whenever a page is selected.
 * Three buttons each start a background task that downloads the chosen image over HTTP into a
 * folder on external storage, asks the media scanner to index it, and then, on the UI thread,
 * either opens SetWallpaperActivity, reports the result in a toast, or opens a share chooser.
 * Before opening SetWallpaperActivity, an interstitial ad may be shown; the static
 * MYApplication.thirdFlag picks which ad and is flipped after each use, so the two ads alternate.
 * The activity keeps the same system UI visibility value applied on creation, whenever visibility
 * drops back to 0, and whenever the window regains focus.
 */
package ios.iphone.gallery.Wallpapers.Activity;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.E_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import imageoptions.RequestOptions;
import imageloader.ImageLoader;
import imageloader.RequestBuilder;
import helpers.ThemeHelper;
import imagecache.DiskCacheStrategy;

import ios.iphone.gallery.MYApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Utils.WallpaperImageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ViewImageAllActivity extends AppCompatActivity {

    ViewPager viewPager;

    /**
     * Captured once at the start of onCreate and read later by the visibility listener and
     * onWindowFocusChanged, so it must be set before either can run.
     */
    private int sdkVersion;
    ImageView shareButton, imageView, setButton, downloadButton;
    RequestOptions requestOptions;
    public RequestBuilder<Drawable> requestBuilder;
    /**
     * Replaced in onCreate by the intent's list; the pager adapter and the page listener both read
     * that same list object.
     */
    ArrayList<String> wallpaperList = new ArrayList<>();

    /**
     * Plays the "disable" animation, then starts the "enable" animation from its end callback, so
     * the view runs one animation after the other. The string argument is not read here.
     */
    public void startImageAnimation(Context context, ImageView imageView, final String str) {
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.full_image_anim_disable);
        final Animation loadAnimation2 = AnimationUtils.loadAnimation(context, R.anim.full_image_anim_enable);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(loadAnimation2);
            }


            public void onAnimationStart(Animation animation) {

            }
        });

        imageView.startAnimation(loadAnimation);
    }

    /**
     * Snaps the view to 90% size, then animates it back to 100% over 60 ms; the overshoot
     * interpolator makes it briefly pass full size before settling. A null view is skipped.
     */
    public void animationPopUp(View view) {
        if (view != null) {
            view.setScaleY(0.9f);
            view.setScaleX(0.9f);
            view.animate().scaleY(1.0f).scaleX(1.0f).setDuration(60).setInterpolator(new OvershootInterpolator()).start();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.sdkVersion = Build.VERSION.SDK_INT;
        // The visibility value is applied only from API 19 on; the same value is reused in the
        // listener and in onWindowFocusChanged so all three places stay consistent.
        if (this.sdkVersion >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(4610);
            final View decorView = getWindow().getDecorView();
            // Re-applies the value whenever the reported visibility returns to 0, so a change that
            // clears the flags is undone at once. This branch only runs on API 19 and above, so
            // the inner check for 16 always holds here.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if (ViewImageAllActivity.this.sdkVersion >= 16 && visibility == 0) {
                        decorView.setSystemUiVisibility(4610);
                    }
                }
            });
        }
        // The window flags are set before super.onCreate and setContentView, so they are already
        // in place when the layout first attaches.
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_image_all);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imageView = (ImageView) findViewById(R.id.ivImageView);
        setButton = (ImageView) findViewById(R.id.imageFullSetIcon);
        downloadButton = (ImageView) findViewById(R.id.imgDownload);
        shareButton = (ImageView) findViewById(R.id.shareImage);

        try {
            // Failures while building the options are only printed, so later steps must tolerate
            // requestOptions being left unset.
            requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE).build();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Builds a drawable request over a bundled placeholder resource with the options
            // above.
            requestBuilder = ImageLoader.with(this).load(R.drawable.loader_main_sample).apply(requestOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThemeHelper.applyTheme(this);


        // The intent must carry a "wallpaperlist" array list and a "position" inside its bounds.
        // Position defaults to 0, and get(position) below throws if the list is missing or too
        // short.
        wallpaperList = getIntent().getStringArrayListExtra("wallpaperlist");

        int position = getIntent().getIntExtra("position", 0);

        // The initial animation runs once for the start page, because only later page selections
        // go through onPageSelected.
        viewPager.setAdapter(new WallpaperPagerAdapter(getSupportFragmentManager(), wallpaperList));
        startImageAnimation(getApplicationContext(), imageView, wallpaperList.get(position));
        viewPager.setCurrentItem(position);

        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int i) {

                // Each newly selected page replays the animation on the shared image view, for
                // example swiping from page 2 to page 3 calls this with i = 3.
                startImageAnimation(getApplicationContext(), imageView, wallpaperList.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                animationPopUp(setButton);
                // Action 0 means set as wallpaper. The URL comes from ThemeHelper.wallpaperlist at
                // the index stored as the clicked view's Integer tag, not from this activity's
                // list; with tag 3 the task gets ThemeHelper.wallpaperlist.get(3).
                new WallpaperDownloadTask(ThemeHelper.wallpaperlist.get(((Integer) view.getTag()).intValue()), 0).execute(new String[0]);


            }


        });
        // Same lookup as the set button but with action 1, which only downloads and reports the
        // result.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                animationPopUp(downloadButton);
                new WallpaperDownloadTask(ThemeHelper.wallpaperlist.get(((Integer) view.getTag()).intValue()), 1).execute(new String[0]);

            }
        });
        // Same lookup with action 2, which downloads and then opens a share chooser.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                animationPopUp(shareButton);
                new WallpaperDownloadTask(ThemeHelper.wallpaperlist.get(((Integer) view.getTag()).intValue()), 2).execute(new String[0]);

            }
        });


    }
    /**
     * One task per click: onPreExecute shows a dialog, doInBackground writes the file and returns
     * its path, and onPostExecute dismisses the dialog and acts on actionType. The varargs are
     * ignored; callers pass an empty array.
     */
    @SuppressLint("StaticFieldLeak")
    class WallpaperDownloadTask extends AsyncTask<String, String, String> {
        String wallpaperUrl;
        // 0 = set as wallpaper, 1 = download only, 2 = share
        int actionType;
        /**
         * Created in onPreExecute and dismissed in onPostExecute; because it is not cancelable,
         * the user waits for the task to finish.
         */
        ProgressDialog progressDialog;

        WallpaperDownloadTask(String str, int type) {
            this.wallpaperUrl = str;
            this.actionType = type;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(ViewImageAllActivity.this);
                progressDialog.setTitle("Downloading Wallpaper...");
                progressDialog.setMessage("Loading...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... aurl) {
            // Stays empty if any step below throws, which skips the media scan and tells
            // onPostExecute the download failed.
            String absolutePath = "";
            try {
                File file = new File(this.wallpaperUrl);
                URL url = new URL(this.wallpaperUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.connect();
                // The folder is created under the external storage root on first use; a file
                // already there with the same name is overwritten.
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File file2 = new File(externalStorageDirectory, "ios.iphone.gallery/");
                if (!file2.exists()) {
                    file2.mkdirs();
                    file2.mkdir();
                }
                File file3 = new File(file2, file.getName());
                FileOutputStream fileOutputStream = new FileOutputStream(file3);
                InputStream inputStream = httpURLConnection.getInputStream();
                // Copies the response in 1 KB chunks until read returns 0 or less (-1 at end of
                // stream). A 2500-byte image takes writes of 1024, 1024 and 452 bytes.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                // Set only after the whole stream has been copied, so a failure midway leaves the
                // result empty.
                absolutePath = file3.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index the new file so gallery apps can list it; the
            // completion callback does nothing.
            if (absolutePath != "") {
                try {
                    MediaScannerConnection.scanFile(ViewImageAllActivity.this.getApplicationContext(), new String[]{absolutePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String str, Uri uri) {
                        }
                    });
                } catch (Exception e2) {
                    try {
                        e2.printStackTrace();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                }
            }
            // Returns the saved file's absolute path, or the empty value when the download failed.
            return absolutePath;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/

        @Override
        protected void onPostExecute(String str) {
            Toast makeText;


            try {
                // The dialog is dismissed first and separately, so it closes even if the action
                // below throws.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Action 0 goes ahead only when the returned path names an existing file; a failed
                // download falls through to the failure toast.
                if (this.actionType == 0) {
                    File file = new File(str);
                    if (file.exists()) {
                        InterstitialAd interstitialAd = null;
                        // The flag picks the ad: true uses the primary ad and false the secondary
                        // one.
                        if(MYApplication.thirdFlag){
                            interstitialAd = ThemeHelper.getPrimaryAd();

                        }else{
                            interstitialAd = ThemeHelper.getSecondaryAd();
                        }

                        if (interstitialAd != null) {
                            if (interstitialAd.isAdLoaded()) {

                                // When a loaded ad is shown, the flag flip, the next ad load and
                                // the navigation all wait until the user dismisses the ad.
                                interstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {

                                        if(MYApplication.thirdFlag){
                                            MYApplication.thirdFlag = false;
                                            ThemeHelper.loadSecondAd(ViewImageAllActivity.this);
                                        }else{
                                            MYApplication.thirdFlag = true;
                                            ThemeHelper.loadFirstAd(ViewImageAllActivity.this);
                                        }

                                        Intent intent = new Intent(getApplicationContext(), SetWallpaperActivity.class);
                                        intent.putExtra("wallpaperpath", file.getAbsolutePath());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                                // Returning here keeps the fallback below from also opening
                                // SetWallpaperActivity.
                                interstitialAd.show();
                                return;
                            }

                        }

                        // Reached when no ad is available or loaded. It flips the flag the same
                        // way as the dismiss callback: with thirdFlag true it becomes false and
                        // the second ad is loaded, so the next set action uses the secondary ad.
                        if(MYApplication.thirdFlag){
                            MYApplication.thirdFlag = false;
                            ThemeHelper.loadSecondAd(ViewImageAllActivity.this);
                        }else{
                            MYApplication.thirdFlag = true;
                            ThemeHelper.loadFirstAd(ViewImageAllActivity.this);
                        }

                        // The downloaded file's path is handed to SetWallpaperActivity under the
                        // "wallpaperpath" extra.
                        Intent intent = new Intent(getApplicationContext(), SetWallpaperActivity.class);
                        intent.putExtra("wallpaperpath", file.getAbsolutePath());
                        startActivity(intent);
                        return;
                    }
                    // Reached only when action 0 finds no file at the returned path.
                    makeText = Toast.makeText(getApplicationContext(), "Cresh File", Toast.LENGTH_SHORT);
                    makeText.show();
                } else if (this.actionType == 1) {
                    // Action 1 only reports whether the file exists at the returned path.
                    makeText = Toast.makeText(getApplicationContext(), new File(str).exists() ? "Download Sucessfully" : "Cresh File", Toast.LENGTH_SHORT);
                    makeText.show();
                } else if (this.actionType == 2) {
                    Intent intent;
                    File file2 = new File(str);
                    if (file2.exists()) {
                        Uri uri;
                        // Below API 24 the share intent carries a plain file Uri and returns right
                        // after the chooser opens.
                        if (Build.VERSION.SDK_INT < 24) {
                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/*");
                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file2));
                            intent.putExtra("android.intent.extra.TEXT", "Download and Share Amazing Wallpapers : https://play.google.com/store/apps/details?id=ios.iphone.gallery");
                            startActivity(Intent.createChooser(intent, "Share Wallpaper"));
                            return;
                        }
                        try {
                            Intent intent2 = new Intent("android.intent.action.SEND");
                            // From API 24 on, the Uri comes from FileProvider under the authority
                            // "<package name>.provider", which the app's manifest must declare for
                            // this call to succeed.
                            uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file2);
                            intent2.addFlags(1);
                            intent2.putExtra("android.intent.extra.TEXT", "Download and Share Amazing Wallpapers : https://play.google.com/store/apps/details?id=ios.iphone.gallery");
                            intent2.setType("image/*");
                            intent2.putExtra("android.intent.extra.STREAM", uri);
                            startActivity(Intent.createChooser(intent2, "Set as:"));
                            return;
                        } catch (Exception e3) {
                            try {
                                e3.printStackTrace();
                                return;
                            } catch (Exception e22) {
                                e22.printStackTrace();
                                return;
                            }
                        }
                    }
                    // Reached only when action 2 finds no file at the returned path.
                    Toast.makeText(getApplicationContext(), "Cresh File", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Supplies one page per string in the list it is given and builds a fresh image fragment for
     * each requested position.
     */
    public class WallpaperPagerAdapter extends E_2 {

        /**
         * Holds the caller's list itself rather than a copy, so it is the same object as the
         * activity's wallpaperList.
         */
        private ArrayList<String> wallpapers;

        WallpaperPagerAdapter(FragmentManager supportFragmentManager, ArrayList<String> wallpaperlist) {
            super(supportFragmentManager);
            wallpapers = wallpaperlist;
        }

        @Override
        public int a() {
            // The page count is the list size, so an empty list yields a pager with no pages.
            return wallpapers.size();
        }

        @Override
        public Fragment c(int i) {
            // Each call creates a new fragment holding the string at position i, for example
            // position 0 yields a fragment for the first wallpaper.
            return new WallpaperImageFragment(wallpapers.get(i));

        }
    }
    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog or another activity closes, re-applies the
        // same visibility value used in onCreate, on API 19 and above only.
        if (this.sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(4610);
        }
    }

}
