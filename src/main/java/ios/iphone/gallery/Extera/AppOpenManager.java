/*
 * Keeps at most one app open ad loaded and shows it when the app process comes back to the
 * foreground. The constructor registers the manager for activity callbacks, which keep
 * currentActivity pointing at the latest started or resumed activity. It also registers it as a
 * process lifecycle observer, whose ON_START event reaches onStart. onStart only marks
 * InitApplication.hasStartedOnce on the first start of the process, and each later start calls
 * showAdIfAvailable. A shown ad is dropped when it is dismissed or fails to show, and loadAd then
 * requests the next one, so the cache refills after every use.
 */
package ios.iphone.gallery.Extera;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ios.iphone.gallery.InitApplication;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Callback of the most recent request; it is replaced by each loadAd call that gets past the
     * cache check.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * The cached ad; non-null is what isAdAvailable reports. It is set by the load callback and
     * cleared after the ad is dismissed or fails to show.
     */
    private AppOpenAd appOpenAd = null;
    private final InitApplication application;
    private Activity currentActivity;
    /**
     * Static, so it is shared by every instance. It is true from the SDK's shown callback until
     * dismissal or a show failure.
     */
    private static boolean isShowingAd = false;


    public AppOpenManager(InitApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // The process lifecycle reports ON_START when the first activity starts and again each
        // time the app returns from the background, not on moves between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Request an ad
     */
    public void loadAd() {
        // Returning early keeps an ad that is already cached instead of replacing it with a new
        // request.
        if (isAdAvailable())
            return;

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    // Neither failure override stores anything, so appOpenAd stays null. A retry
                    // happens the next time showAdIfAvailable finds no ad and falls into its
                    // loadAd call.
                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        super.onAppOpenAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAppOpenAdFailedToLoad(loadAdError);
                    }

                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        super.onAppOpenAdLoaded(ad);
                        appOpenAd = ad;
                    }

                };
        AdRequest request = createAdRequest();
        // Loads a portrait ad with the application context and the unit id held by
        // InitApplication; the result arrives later through loadCallback.
        AppOpenAd.load(
                this.application, InitApplication.appOpenAdUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {

        return appOpenAd != null;
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            // When this flag is off, nothing happens and the cached ad is kept for a later start.
            if (InitApplication.appOpenAdEnabled) {
                Log.d("AppOpenManager", "Will show ad.");

                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    // InitApplication.isAppOpenAdShowing mirrors isShowingAd for
                                    // code outside this class.
                                    InitApplication.isAppOpenAdShowing = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;

                                // Prefetches the next ad right after this one is used, so the next
                                // return to the foreground has one ready.
                                loadAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;

                                loadAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // isShowingAd becomes true only once the SDK reports the ad on
                                // screen.
                                isShowingAd = true;
                                try {
                                    InitApplication.isAppOpenAdShowing = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                // The ad is shown over whichever activity the lifecycle callbacks recorded last.
                appOpenAd.show(currentActivity, fullScreenContentCallback);
            }
        } else {
            // This branch runs when an ad is showing or none is cached. While one is showing,
            // loadAd returns at once because the ad is still cached; when none is cached, a new
            // request starts.
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both start and resume record the activity, so currentActivity follows the one in the
        // foreground.
        currentActivity = activity;

    }


    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared so the manager does not keep a destroyed activity; the next start or resume sets
        // it again.
        currentActivity = null;

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Example: on a cold launch hasStartedOnce is false, so it is set and no ad shows. When
        // the user leaves and returns, ON_START fires again and showAdIfAvailable runs.
        if (InitApplication.hasStartedOnce) {
            showAdIfAvailable();
        } else {
            InitApplication.hasStartedOnce = true;
        }

        Log.d("AppOpenManager", "onStart");
    }


}
