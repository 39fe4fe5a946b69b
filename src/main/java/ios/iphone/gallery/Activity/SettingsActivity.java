/*
 * Settings screen where the user picks a light or dark theme and a gallery grid of 2 to 5 columns,
 * and can open the vault, share, rate and privacy pages. onCreate applies the stored night mode
 * before inflating the layout, binds the views, sends their clicks to onClick, and marks the
 * current theme and grid with the select drawable. A theme choice saves the mode through
 * InitApplication and restarts this screen, passing themechangeFLAG so the themeChanged flag
 * survives the restart. On back, a set flag relaunches MainActivity and closes this task's
 * activities that share its affinity, so earlier screens are rebuilt with the new settings. The
 * vault opens after a loaded interstitial closes, or at once when none is ready.
 */
package ios.iphone.gallery.Activity;

import android.app.Activity;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.Activitys.MainActivity;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Vault.Vault_Activity;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the night mode read in onCreate; onClick uses it to ignore a tap on the theme that is
     * already active.
     */
    boolean isDarkTheme;
    ImageView lightThemeIcon;
    ImageView darkThemeIcon;
    LinearLayout lightThemeLayout,themeDarkLayout;

    LinearLayout grid2Layout,grid3Layout,grid4Layout,grid5Layout;
    ImageView grid2Icon,grid3Icon,grid4Icon,grid5Icon;

    RelativeLayout lockerLayout,shareLayout,rateLayout,privacyPolicyLayout;

    RelativeLayout premiumLayout,premium2Layout;
    ImageView premiumIcon;

    TextView versionText;
    ImageView backIcon;

    /**
     * Returns without touching the container when ads or banner ads are turned off. With no
     * network the container is hidden and emptied. Otherwise a BANNER-sized AdView with the app's
     * unit id is requested and placed in the container, which stays visible unless loading fails.
     * Any exception is printed and swallowed.
     */
    public void loadBannerAd(Activity activity, final LinearLayout linearLayout) {
        if (!InitApplication.adsEnabled || !InitApplication.bannerAdsEnabled) {
            return;
        }
        try {
            final AdView adView = new AdView(activity);
            if (!NativeAdHelper.isNetworkAvailable(activity)) {
                adView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                linearLayout.removeAllViews();
                return;
            }
            adView.setVisibility(View.VISIBLE);
            adView.setEnabled(true);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(InitApplication.bannerAdUnitId);
            linearLayout.setVisibility(View.VISIBLE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i2) {
                    linearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                    System.out.println("Ads  ====>>>> onAdClosed");
                }

                @Override
                public void onAdLeftApplication() {
                    System.out.println("Ads  ====>>>> onAdLeftApplication");
                }

                @Override
                public void onAdLoaded() {
                    System.out.println("Ads  ====>>>> onAdLoaded");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdOpened() {
                    System.out.println("Ads  ====>>>> onAdOpened");
                }
            });
            // The request is asynchronous, so attaching the view after this call still shows the
            // ad when it arrives.
            adView.loadAd(new AdRequest.Builder().build());
            // Clearing first means repeated calls leave a single banner in the container.
            linearLayout.removeAllViews();
            linearLayout.setPadding(5, 5, 5, 5);
            linearLayout.addView(adView);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Set true by any grid or theme choice and carried across theme restarts through the
     * themechangeFLAG extra; onBackPressed reads it to decide how to leave.
     */
    boolean themeChanged = false;

    @Override
    public void onBackPressed() {

        // After a change, MainActivity is started fresh and finishAffinity closes this screen and
        // the activities below it that share its affinity, so the back stack comes back with the
        // new theme and column count.
        if (themeChanged) {

            startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("themechanged", false));
            finishAffinity();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        try {
        switch (v.getId()){
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.lv_2grid:
                // All four markers are cleared before the chosen one is set, so exactly one stays
                // selected; for example, tapping 3 while 5 is marked leaves only grid3Icon
                // selected.
                resetGridIcons();
                InitApplication.setGridColumns(this, 2);
                grid2Icon.setImageResource(R.drawable.select);
                themeChanged=true;
                break;

            case R.id.lv_3grid:
                resetGridIcons();
                InitApplication.setGridColumns(this,3);
                grid3Icon.setImageResource(R.drawable.select);
                themeChanged=true;
                break;
            case R.id.lv_4grid:
                resetGridIcons();
                InitApplication.setGridColumns(this, 4);
                grid4Icon.setImageResource(R.drawable.select);
                themeChanged=true;
                break;
            case R.id.lv_5grid:
                resetGridIcons();
                InitApplication.setGridColumns(this, 5);
                grid5Icon.setImageResource(R.drawable.select);
                themeChanged=true;
                break;
            case R.id.lv_theme_light:
                // Tapping the active theme returns early, so the screen is not restarted for
                // nothing.
                if (!this.isDarkTheme) {
                    return;
                }
                themeChanged=true;

                // The mode is saved before the restart because the new instance's onCreate reads
                // isNightMode to choose the AppCompat night mode.
                InitApplication.getInstance().setNightMode(false);

                // Restart this screen without animation so the new theme applies
                Intent intent2 = getIntent();
                // Reusing getIntent keeps the original extras, and themechangeFLAG carries the
                // true flag into the new instance.
                intent2.putExtra("themechangeFLAG", this.themeChanged);
                intent2.addFlags(65536);
                finish();
                startActivity(intent2);
                break;
            case R.id.lv_theme_dark:
                if (this.isDarkTheme) {
                    return;
                }
                themeChanged=true;

                InitApplication.getInstance().setNightMode(true);

                Intent intent = getIntent();
                intent.putExtra("themechangeFLAG", this.themeChanged);

                intent.addFlags(65536);
                finish();
                startActivity(intent);
                break;
            case R.id.rl_privacy_policy:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/home")));
                // Clears InitApplication.lockOnResume after handing off to an external app, as the
                // rate and share cases also do.
                InitApplication.lockOnResume = false;
                break;
            case R.id.rl_rate:
                try {
                    // If no app can handle the intent, startActivity throws before the next line,
                    // so lockOnResume is left unchanged and the error is only printed.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "ios.iphone.gallery")));
                    InitApplication.lockOnResume = false;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case R.id.rl_share:
                try{
                    // Sends a plain-text message with the app name as subject through a chooser,
                    // so the user picks the target app.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n Gallery App and use photovideo Vault with more features.\n\n" +"https://play.google.com/store/apps/details?id=" + "ios.iphone.gallery");
                    startActivity(Intent.createChooser(shareIntent, "Share this app via:"));
                    InitApplication.lockOnResume = false;
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.rl_locker:
                // Show the interstitial first if one is ready; open the vault once it closes
                InterstitialAd interstitialAd = NativeAdHelper.getInterstitialAd();
                // A null or not-yet-loaded interstitial falls to the else branch, which requests a
                // new one and opens the vault directly.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i2) {
                        }

                        @Override
                        public void onAdClosed() {

                            // The next interstitial is requested before the vault opens, so one
                            // may be ready for a later tap.
                            NativeAdHelper.loadInterstitialAd(SettingsActivity.this);

                            try {
                                Intent intent = new Intent(SettingsActivity.this, Vault_Activity.class);

                                startActivity(intent);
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
                    // Nothing else runs here; the vault is opened only from onAdClosed above.
                    interstitialAd.show();
                } else {

                    NativeAdHelper.loadInterstitialAd(this);

                    try {
                        Intent vaultIntent = new Intent(this, Vault_Activity.class);
                        startActivity(vaultIntent);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

                break;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= 21){
            this.getWindow().setNavigationBarColor(Color.BLACK);
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.titlebarcolor));
        }

        if (InitApplication.getInstance().isNightMode()) {
            // 2 is MODE_NIGHT_YES and 1 is MODE_NIGHT_NO, so the default mode and isDarkTheme both
            // follow the stored setting.
            AppCompatDelegate.setDefaultNightMode(2);
            isDarkTheme = true;
        } else {
            AppCompatDelegate.setDefaultNightMode(1);
            isDarkTheme = false;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        try {
            // Restores the flag after a theme restart; a normal launch has no extra and gets
            // false.
            themeChanged = getIntent().getBooleanExtra("themechangeFLAG", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If a lookup or listener call throws, the remaining bindings and listeners in this block
        // are skipped and the exception is printed.
        try {

            versionText = findViewById(R.id.tv_version);

            backIcon = findViewById(R.id.iv_back);

            shareLayout = findViewById(R.id.rl_share);
            rateLayout = findViewById(R.id.rl_rate);
            lockerLayout = findViewById(R.id.rl_locker);
            privacyPolicyLayout = findViewById(R.id.rl_privacy_policy);

            grid2Layout = findViewById(R.id.lv_2grid);
            grid3Layout = findViewById(R.id.lv_3grid);
            grid4Layout = findViewById(R.id.lv_4grid);
            grid5Layout = findViewById(R.id.lv_5grid);

            grid2Icon = findViewById(R.id.iv_2grid);
            grid3Icon = findViewById(R.id.iv_3grid);
            grid4Icon = findViewById(R.id.iv_4grid);
            grid5Icon = findViewById(R.id.iv_5grid);


            lightThemeIcon = findViewById(R.id.iv_theme_light);
            darkThemeIcon = findViewById(R.id.iv_theme_dark);

            lightThemeLayout = findViewById(R.id.lv_theme_light);
            themeDarkLayout = findViewById(R.id.lv_theme_dark);

            premiumLayout = findViewById(R.id.lv_premium);
            premiumIcon = findViewById(R.id.lv_premium1);
            premium2Layout = findViewById(R.id.lv_premium2);

            backIcon.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            rateLayout.setOnClickListener(this);
            privacyPolicyLayout.setOnClickListener(this);

            lightThemeLayout.setOnClickListener(this);
            themeDarkLayout.setOnClickListener(this);

            lockerLayout.setOnClickListener(this);


            grid2Layout.setOnClickListener(this);
            grid3Layout.setOnClickListener(this);
            grid4Layout.setOnClickListener(this);
            grid5Layout.setOnClickListener(this);

            premium2Layout.setOnClickListener(this);

            versionText.setText("V1.5");

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Shows the premium rows, and the listener here replaces the one set above, so a tap on
        // premium2Layout opens MoreActivity.
        if (InitApplication.showMoreApps) {
            premiumLayout.setVisibility(View.VISIBLE);
            premiumIcon.setVisibility(View.VISIBLE);
            premium2Layout.setVisibility(View.VISIBLE);

            premium2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SettingsActivity.this, MoreActivity.class));
                }
            });

        }

        // loadBannerAd checks adsEnabled again together with bannerAdsEnabled, so the banner can
        // still stay empty here.
        if (InitApplication.adsEnabled) {
            loadBannerAd(this, (LinearLayout) findViewById(R.id.lv_google_banner));
        } else {
            findViewById(R.id.lv_google_banner).setVisibility(View.GONE);
        }

        // Marks whichever theme isDarkTheme says is active.
        if (isDarkTheme) {

            lightThemeIcon.setImageResource(R.drawable.ic_theme_select_empty);
            darkThemeIcon.setImageResource(R.drawable.select);

        } else {
            lightThemeIcon.setImageResource(R.drawable.select);
            darkThemeIcon.setImageResource(R.drawable.ic_theme_select_empty);

        }

        // Marks the saved column count after the layout is bound.
        highlightCurrentGrid();

    }

    /**
     * Sets all four grid markers to the empty drawable.
     */
    void resetGridIcons() {
        grid2Icon.setImageResource(R.drawable.ic_theme_select_empty);
        grid3Icon.setImageResource(R.drawable.ic_theme_select_empty);
        grid4Icon.setImageResource(R.drawable.ic_theme_select_empty);
        grid5Icon.setImageResource(R.drawable.ic_theme_select_empty);
    }

    /**
     * Reads the saved column count and marks only the matching row; a stored 4 selects grid4Icon,
     * and any value outside 2 to 5 leaves all four empty.
     */
    void highlightCurrentGrid() {
        int current = InitApplication.getGridColumns(this);
        resetGridIcons();
        if (current == 2) grid2Icon.setImageResource(R.drawable.select);
        else if (current == 3) grid3Icon.setImageResource(R.drawable.select);
        else if (current == 4) grid4Icon.setImageResource(R.drawable.select);
        else if (current == 5) grid5Icon.setImageResource(R.drawable.select);
    }
}
