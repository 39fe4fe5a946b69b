/*
 * Settings screen with theme toggles, share, rate, a policy link and a row that may show an
 * interstitial ad before opening the vault. The theme choice is stored through MYApplication's
 * night-mode setting. A switch relaunches this activity with its own intent tagged
 * "themechangeFLAG", so themeChanged survives the restart. Leaving after a change starts
 * MainActivity afresh and closes the task, so earlier screens built with the old theme are gone.
 * onCreate sets the default night mode before super.onCreate so the layout inflates in that mode.
 */
package ios.iphone.gallery.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.ads.InterstitialAd;

import ads.ThemeHelper;
import ios.iphone.gallery.MYApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Safe.Vault_Activity;
import ios.iphone.gallery.Utils.ThemeUtils;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton, darkModeIcon, lightModeIcon;
    TextView versionText;
    RelativeLayout policyRow, shareRow, rateRow, adRow;
    /**
     * themeChanged is true after a theme toggle, including in the relaunched instance; nightMode
     * holds the stored setting read in onCreate.
     */
    boolean themeChanged = false, nightMode;
    LinearLayout lightOption, darkOption;
    /**
     * Cached in onCreate and read again by onWindowFocusChanged.
     */
    private int sdkVersion;

    @Override
    public void onBackPressed() {
        // After a theme change, going back restarts MainActivity instead of returning to the old
        // stack; finishAffinity closes every activity of this task below this one too.
        if (themeChanged) {
            Intent intent = new Intent(SettingsActivity.this.getApplicationContext(), MainActivity.class);
            intent.putExtra("themechanged", false);
            startActivity(intent);
            finishAffinity();
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            // Each handled case returns; any exception not caught inside a case falls to the outer
            // catch and is only logged.
            switch (view.getId()) {
                case R.id.back_btn:
                    if (themeChanged) {
                        Intent intent = new Intent(SettingsActivity.this.getApplicationContext(), MainActivity.class);
                        intent.putExtra("themechanged", false);
                        startActivity(intent);
                        finishAffinity();
                        finish();
                        return;
                    }
                    try {
                        finish();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                case R.id.share_app:
                    try {
                        // Plain-text share sheet: the subject comes from a string resource and the
                        // body carries the store link built from the package name.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String message = getResources().getString(R.string.txt_share_message_application);
                        String packageName = "ios.iphone.gallery";
                        shareIntent.putExtra(
                                android.content.Intent.EXTRA_SUBJECT,
                                message);
                        shareIntent.putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                "\n Gallery App and use photovideo Vault with more features.\n\n" +
                                        "https://play.google.com/store/apps/details?id="
                                        + packageName);
                        startActivity(Intent.createChooser(shareIntent,
                                "Share this app via:"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;


                case R.id.rate_app:

                    try {
                        // Opens the store page with ACTION_VIEW; if no app can handle it, the
                        // exception is logged and nothing else happens.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+"ios.iphone.gallery")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;


                case R.id.policy:
                    // No inner try here, so a failure to open the policy page is caught by the
                    // outer catch.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://privacy.example/policy")));
                    return;
                case R.id.light_option:
                    // Acts only when nightMode is false: it stores night mode as true and restarts
                    // this screen; otherwise the click does nothing.
                    if (!nightMode) {
                        themeChanged = true;
                        MYApplication.getInstance().setNightMode(true);
                        // Reusing getIntent keeps the original extras and adds the flag; finish
                        // runs before startActivity, and the no-animation flag hides the swap.
                        Intent intent1 = getIntent();
                        intent1.putExtra("themechangeFLAG",themeChanged);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        startActivity(intent1);
                    }
                    return;
                case R.id.dark_option:
                    // Mirror of the other option: acts only when nightMode is true and stores
                    // false.
                    if(nightMode) {
                        themeChanged = true;
                        MYApplication.getInstance().setNightMode(false);
                        Intent intent2 = getIntent();
                        intent2.putExtra("themechangeFLAG",themeChanged);
                        intent2.addFlags(0x00010000);
                        finish();
                        startActivity(intent2);
                    }
                    return;
                case R.id.adRow:

                    InterstitialAd ad;

                    // thirdFlag picks which of the two interstitial slots to try.
                    if (MYApplication.thirdFlag) {
                        ad = ThemeHelper.getSecondaryInterstitial();
                    } else {
                        ad = ThemeHelper.getPrimaryInterstitial();
                    }
                    // The ad is shown only if already loaded, with VaultAdListener attached before
                    // show.
                    if (ad != null && ad.isAdLoaded()) {
                        ad.setAdListener(new VaultAdListener(this));
                        ad.show();
                    } else {

                        // No ad ready: switch to the other slot and start loading it
                        if (MYApplication.thirdFlag) {
                            // Flipping thirdFlag means the next click checks the slot that starts
                            // loading now; e.g. thirdFlag false and primary not loaded sets it
                            // true, loads the secondary and opens the vault straight away.
                            MYApplication.thirdFlag = false;
                            ThemeHelper.loadPrimaryInterstitial(SettingsActivity.this);
                        } else {
                            MYApplication.thirdFlag = true;
                            ThemeHelper.loadSecondaryInterstitial(SettingsActivity.this);
                        }
                        try {
                            // With no ad ready, the vault opens at once.
                            Intent in = new Intent(this, Vault_Activity.class);
                            startActivity(in);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    return;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle icicle) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        sdkVersion = Build.VERSION.SDK_INT;
        // Immersive sticky mode hides the navigation bar; the listener below sets the same flags
        // again after every system UI visibility change, so bars revealed by a swipe are hidden
        // again.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener        (
                    new View.OnSystemUiVisibilityChangeListener () {
                        @Override
                        public void onSystemUiVisibilityChange(int flags)
                        {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    });
        }

        // The stored night mode is applied before super.onCreate so this activity inflates in the
        // chosen mode.
        if (MYApplication.getInstance().isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES);
            nightMode = true;

        } else {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO);
            nightMode = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        super.onCreate(icicle);
        setContentView(R.layout.activity_settings);
        try {
            // True only when this instance was started by one of the theme options.
            themeChanged = getIntent().getBooleanExtra("themechangeFLAG",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // View lookup and listener setup share one try, so the first failure skips the rest of the
        // setup and is only logged.
        try {
            this.versionText = (TextView) findViewById(R.id.versionText);
            this.backButton = (ImageView) findViewById(R.id.back_btn);
            this.shareRow = (RelativeLayout) findViewById(R.id.share_app);
            this.rateRow = (RelativeLayout) findViewById(R.id.rate_app);
            this.adRow = (RelativeLayout) findViewById(R.id.adRow);
            this.policyRow = (RelativeLayout) findViewById(R.id.policy);

            darkModeIcon = findViewById(R.id.dark_mode_btn);
            lightModeIcon = findViewById(R.id.light_mode_btn);
            lightOption = findViewById(R.id.light_option);
            darkOption = findViewById(R.id.dark_option);

            this.backButton.setOnClickListener(this);
            this.shareRow.setOnClickListener(this);
            this.rateRow.setOnClickListener(this);
            this.policyRow.setOnClickListener(this);
            lightOption.setOnClickListener(this);
            darkOption.setOnClickListener(this);
            this.adRow.setOnClickListener(this);
            this.versionText.setText("V1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the views are bound.
        ThemeUtils.applyTheme(this);

        // In night mode the dark icon gets the selected drawable and the light icon the other one;
        // in day mode the pair is swapped.
        if (nightMode){
            darkModeIcon.setImageResource(R.drawable.ic_dark_mode_selected);
            lightModeIcon.setImageResource(R.drawable.ic_light_mode_select);
        }
        else{
            darkModeIcon.setImageResource(R.drawable.ic_light_mode_select);
            lightModeIcon.setImageResource(R.drawable.ic_dark_mode_selected);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Sets the immersive flags again each time the window regains focus, on API 19 and up.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus)
        {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
