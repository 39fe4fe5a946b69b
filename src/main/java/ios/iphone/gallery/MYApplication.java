package ios.iphone.gallery;

import ads.AdHelper;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.ads.AudienceNetworkAds;

import ios.iphone.gallery.Safe.Vault_Activity;

import java.io.File;

public class MYApplication extends Application {
    public static Vault_Activity vault;
    public static AdHelper adHelper = new AdHelper();
    public static String adPlacementIdOne = "YOUR_PLACEMENT_ID_1";
    public static String adPlacementIdTwo = "YOUR_PLACEMENT_ID_2";
    public static String adPlacementIdThree = "YOUR_PLACEMENT_ID_3";
    public static boolean adsEnabled = false;
    public static int maxAdRetries = 3;
    public static int adLoadBatch = 1;
    public static int adRefreshCount = 5;
    public static int adDisplayMode = 1;
    public static boolean firstFlag = true;
    public static boolean secondFlag = true;
    public static int taskDelayMillis = 160000;
    public static boolean thirdFlag = false;
    public static boolean fourthFlag = true;
    public static int firstLimit = 3;
    public static int firstStep = 1;
    public static boolean secondaryFlag = false;
    public static int secondLimit = 2;
    public static int secondStep = 1;
    public static Handler firstHandler;
    public static Handler secondHandler;
    public static boolean extraFlag = false;
    public static String pendingText = "";
    public static boolean nightModeActive;
    private static MYApplication instance;
    private boolean nightModeEnabled = true;

    // Singleton getter
    public static MYApplication getInstance() {
        if (instance == null) {
            instance = new MYApplication();
        }
        return instance;
    }

    // Schedule first delayed task.
    public static void scheduleDelayedTaskOne() {
        firstHandler = new Handler();
        DelayedTaskOne taskOne = new DelayedTaskOne();
        firstHandler.postDelayed(taskOne, taskDelayMillis);
    }

    // Schedule second delayed task.
    public static void scheduleDelayedTaskTwo() {
        secondHandler = new Handler();
        DelayedTaskTwo taskTwo = new DelayedTaskTwo();
        secondHandler.postDelayed(taskTwo, taskDelayMillis);
    }

    public void setNightMode(boolean nightMode) {
        nightModeEnabled = nightMode;
        nightModeActive = nightMode;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("NIGHT_MODE", nightMode).apply();
    }

    public boolean isNightMode() {
        nightModeActive = nightModeEnabled;
        return nightModeEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AudienceNetworkAds.initialize(this);

        // Retrieve night mode preference.
        nightModeEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("NIGHT_MODE", true);

        // Set night mode based on preference.
        if (getInstance().isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(2); // MODE_NIGHT_YES
        } else {
            AppCompatDelegate.setDefaultNightMode(1); // MODE_NIGHT_NO
        }

        // Create directory on external storage if it does not exist.
        File externalRoot = Environment.getExternalStorageDirectory();
        File customDir = new File(externalRoot, "ios.iphone.gallery/");
        if (!customDir.exists()) {
            customDir.mkdirs();
            customDir.mkdir();
        }
    }
}
