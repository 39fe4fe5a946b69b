/*
 * Static helpers for the app's ads. One native ad and one interstitial ad live in static fields
 * shared by every activity. preloadNativeAd only fills the native cache. showNativeAd either
 * renders the cached native ad into a container or loads a new one and renders it when it arrives.
 * Any native load failure clears nativeAdsEnabled, which is what showNativeAd returns.
 * InitApplication.adsEnabled gates all loading; when it is off, showNativeAd hides the ad
 * containers instead.
 */
package ios.iphone.gallery.Extera;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;

public class NativeAdHelper {

    /**
     * Each successful load in either method replaces this ad, and showNativeAd reuses it in every
     * container it is asked to fill.
     */
    private static UnifiedNativeAd nativeAd;
    private static InterstitialAd interstitialAd;
    /**
     * Cleared by a failed native load in either method; nothing in this class sets it back to
     * true.
     */
    public static boolean nativeAdsEnabled = true;

    /**
     * Returns true only when there is an active network and it reports itself connected; having no
     * active network gives false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public static boolean showNativeAd(final Activity activity, final LinearLayout layNative, final boolean setSmallAd) {

        System.out.println("InitApplication.adsEnabled ==== >>>> " + InitApplication.adsEnabled);

        if (InitApplication.adsEnabled) {
            try {
                // A new request is made when no ad is cached or no container is passed. Otherwise
                // the else branch below renders the cached ad synchronously.
                if (nativeAd == null || layNative == null) {
                    AdLoader.Builder builder = new AdLoader.Builder(activity, InitApplication.nativeAdUnitId);


                    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Storing the ad here lets later calls, including calls from other
                            // activities, render it without another request.
                            nativeAd = unifiedNativeAd;

                            // Both values of setSmallAd lead to the same steps here, inflating the
                            // native_ad layout and filling it.
                            if (setSmallAd) {

                                try {
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                            .inflate(R.layout.native_ad, null);
                                    adView.isHardwareAccelerated();
                                    NativeAdHelper.populateNativeAdView(nativeAd, adView);
                                    // Clearing the container first keeps a single ad view in it
                                    // across repeated calls instead of stacking them.
                                    layNative.removeAllViews();
                                    layNative.addView(adView);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                try {
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                            .inflate(R.layout.native_ad, null);
                                    adView.isHardwareAccelerated();
                                    NativeAdHelper.populateNativeAdView(nativeAd, adView);
                                    layNative.removeAllViews();
                                    layNative.addView(adView);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });

                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int n) {
                            // On failure the flag is cleared and the container views are hidden.
                            // The lookups go through the activity, so an activity without
                            // native_container or lv_native_ads throws inside the try, and the
                            // remaining hides are skipped.
                            nativeAdsEnabled = false;
                            Log.i("onAdFailedToLoad", n + InitApplication.nativeAdUnitId);
                            try {

                                activity.findViewById(R.id.native_container).setVisibility(View.GONE);
                                activity.findViewById(R.id.lv_native_ads).setVisibility(View.GONE);
                                layNative.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                    };
                    builder.withAdListener(adListener);

                    // Default native options, with nothing customised.
                    NativeAdOptions adOptions =
                            new NativeAdOptions.Builder()
                                    .build();
                    builder.withNativeAdOptions(adOptions);
                    AdLoader adLoader = builder.build();
                    // The load is asynchronous: the method returns before either listener runs.
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {


                    // A cached ad and a container are present, so the view is built and attached
                    // right away.
                    if (setSmallAd) {
                        try {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                    .inflate(R.layout.native_ad, null);
                            adView.isHardwareAccelerated();
                            NativeAdHelper.populateNativeAdView(nativeAd, adView);
                            layNative.removeAllViews();
                            layNative.addView(adView);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                    .inflate(R.layout.native_ad, null);

                            adView.isHardwareAccelerated();
                            NativeAdHelper.populateNativeAdView(nativeAd, adView);

                            layNative.removeAllViews();
                            layNative.addView(adView);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With ads turned off, the same containers are hidden that a load failure hides.
            try {
                activity.findViewById(R.id.native_container).setVisibility(View.GONE);
                activity.findViewById(R.id.lv_native_ads).setVisibility(View.GONE);
                layNative.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The flag reflects failures seen so far. A request started by this call reports failure
        // only later, so a first call returns true even if that load then fails.
        return nativeAdsEnabled;
    }


    /**
     * Null until loadInterstitialAd has created an ad, which never happens while ads are disabled.
     */
    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Fills the shared native cache for a later showNativeAd. A failure here only clears
     * nativeAdsEnabled and touches no views.
     */
    public static void preloadNativeAd(final Activity activity) {

        if (InitApplication.adsEnabled) {

            AdLoader.Builder builder = new AdLoader.Builder(activity, InitApplication.nativeAdUnitId);

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    nativeAd = unifiedNativeAd;
                }
            });

            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int n) {
                    nativeAdsEnabled = false;
                    Log.i("onAdFailedToLoad", n + InitApplication.nativeAdUnitId);

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            };
            builder.withAdListener(adListener);

            NativeAdOptions adOptions =
                    new NativeAdOptions.Builder()
                            .build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }


    /**
     * Registers each asset view by its id in the native_ad layout, then fills each one from the
     * ad. Missing body, call to action, price, store, rating or advertiser become INVISIBLE and
     * keep their space, while a missing icon becomes GONE and collapses.
     */
    private static void populateNativeAdView(UnifiedNativeAd nativeAd,
                                             UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }


        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

        // The video callbacks set here only override onVideoEnd, which calls its super method.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * A new interstitial is created and loaded when none exists or the existing one has not
     * finished loading. An existing one that is still loading or failed is replaced, and a loaded
     * one is kept as is.
     */
    public static void loadInterstitialAd(Activity activity) {
        if (InitApplication.adsEnabled) {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(InitApplication.interstitialAdUnitId);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } else if (interstitialAd.isLoaded()) {
                return;
            } else {
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(InitApplication.interstitialAdUnitId);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        }
    }
}
