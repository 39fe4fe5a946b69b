/*
 * Holds process-wide state as public static fields that other screens read and change, and sets
 * the app up on start. onCreate stores the running instance, initialises the ad network and the
 * app-open manager, applies the saved night-mode preference to AppCompatDelegate and creates the
 * app's folder on external storage. The grid-column and night-mode settings live in the default
 * SharedPreferences. The two schedule methods set firstFlag or secondFlag back to true after
 * taskDelayMillis.
 */
package ios.iphone.gallery;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.ads.AudienceNetworkAds;

import ios.iphone.gallery.Extera.AppOpenManager;
import notifications.NotificationInfo;

import java.io.File;

public class InitApplication extends Application {
    // The open vault: the PIN screen closes it.
    public static Activity currentActivity;
    // The update message that the update prompt shows.
    public static NotificationInfo updateInfo;
    public static String adPlacementIdOne = "YOUR_PLACEMENT_ID_1";
    public static String adPlacementIdTwo = "YOUR_PLACEMENT_ID_2";
    public static String adPlacementIdThree = "YOUR_PLACEMENT_ID_3";
    /**
     * RemoveAdsClickListener sets this to false after a paid purchase.
     */
    public static boolean adsEnabled = false;
    public static int maxAdRetries = 3;
    public static int adLoadBatch = 1;
    public static int adRefreshCount = 5;
    public static int adDisplayMode = 1;
    public static boolean firstFlag = true;
    public static boolean secondFlag = true;
    /**
     * Delay of both scheduled tasks in milliseconds: 160000 ms is 160 seconds.
     */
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
    public static boolean darkTheme;
    // Set false before an external intent, so that coming back does not count as a return to the app.
    public static boolean lockOnResume = true;
    public static boolean bannerAdsEnabled = false;
    public static boolean appOpenAdEnabled = false;
    public static boolean isAppOpenAdShowing = false;
    public static boolean hasStartedOnce = false;
    public static boolean showWhatsappAd = true;
    public static boolean showMoreApps = false;
    public static boolean splashBlocked = false;
    public static boolean askForRating = true;
    public static String bannerAdUnitId = "";
    public static String nativeAdUnitId = "";
    public static String interstitialAdUnitId = "";
    public static String appOpenAdUnitId = "";
    public static String apiKey = "";
    public static String apiConfig = "";
    public static int adClickCount = 0;
    public static int adClickInterval = 3;
    private static InitApplication instance;
    /**
     * Defaults to true, then onCreate replaces it with the stored NIGHT_MODE value, which itself
     * defaults to true.
     */
    private boolean nightModeEnabled = true;

    // Singleton getter
    public static InitApplication getInstance() {
        // Once onCreate has run, it has set instance, so this returns the running application.
        if (instance == null) {
            instance = new InitApplication();
        }
        return instance;
    }

    // Grid columns of the album grids, chosen in the settings.
    public static void setGridColumns(Context context, int columns) {
        // Saved asynchronously with apply; getGridColumns reads the same GRID_COLUMNS key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("GRID_COLUMNS", columns).apply();
    }

    public static int getGridColumns(Context context) {
        // Three columns when the user has never chosen a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("GRID_COLUMNS", 3);
    }

    // A tap that counts towards the next interstitial.
    public void onUserAction() {
        adClickCount++;
    }

    // Schedule first delayed task.
    public static void scheduleDelayedTaskOne() {
        // new Handler() uses the calling thread's Looper, so this must be called on a thread that
        // has one. Each call replaces firstHandler, while a task posted earlier still runs.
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
        darkTheme = nightMode;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only stores and records the choice; AppCompatDelegate's mode is set from the stored
        // value in onCreate.
        prefs.edit().putBoolean("NIGHT_MODE", nightMode).apply();
    }

    public boolean isNightMode() {
        // Also copies the value into the static darkTheme, so code reading that field sees the
        // same setting.
        darkTheme = nightModeEnabled;
        return nightModeEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialises the Audience Network ads SDK with the application context.
        AudienceNetworkAds.initialize(this);
        new AppOpenManager(this);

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
            // mkdirs also creates any missing parent folders.
            customDir.mkdirs();
            customDir.mkdir();
        }
    }

    static class DelayedTaskOne implements Runnable {
        @Override
        public void run() {
            // Runs taskDelayMillis after scheduleDelayedTaskOne and turns firstFlag back on.
            firstFlag = true;
        }
    }

    /**
     * Does the same for secondFlag, after scheduleDelayedTaskTwo.
     */
    static class DelayedTaskTwo implements Runnable {
        @Override
        public void run() {
            secondFlag = true;
        }
    }
}
