/*
 * Hosts a two-page pager of status lists, with live statuses on page 0 and saved ones on page 1.
 * Both pages are StatusFragment instances built by the inner TabsAdapter and held in the
 * activity's statusFragment and savedFragment fields. Tapping a tab layout moves the pager, and
 * the page-change listener recolours the tab icons and labels so the selected tab uses
 * colorPrimary and the other uses white. Two back controls finish the activity, and a button opens
 * another installed app by a hard-coded package name when that app has a launch intent. On resume,
 * if page 1 is showing, the saved fragment reloads its statuses; a banner ad is added only when
 * the application-level ad flags allow it.
 */
package ios.iphone.gallery.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.allphotos.StatusFragment;

public class WhatsappActivity extends AppCompatActivity {
    ImageView backButton;
    TextView backText;
    LinearLayout tab1Layout;
    TextView tab1Text;
    LinearLayout tab2Layout;
    TextView tab2Text;
    ImageView tab1Icon;
    ImageView tab2Icon;
    ViewPager viewPager;
    /**
     * TabsAdapter's constructor creates both fragments, and instantiateItem later replaces each
     * one with the instance the FragmentManager actually attached, so onResume reaches the live
     * saved fragment.
     */
    StatusFragment statusFragment, savedFragment;
    ImageView whatsappButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tab1Layout = (LinearLayout) findViewById(R.id.lv_tab1);
        tab2Layout = (LinearLayout) findViewById(R.id.lv_tab2);
        tab1Icon = (ImageView) findViewById(R.id.iv_tab1);
        tab2Icon = (ImageView) findViewById(R.id.iv_tab2);
        tab1Text = (TextView) findViewById(R.id.tv_tab1);
        tab2Text = (TextView) findViewById(R.id.tv_tab2);
        backText = (TextView) findViewById(R.id.tv_back);
        backButton = (ImageView) findViewById(R.id.iv_back);
        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        // Building the adapter also creates both fragments, so savedFragment is already set before
        // onResume can run.
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlight the tab that belongs to the shown page
                if (position != 0) {
                    // Only pages 0 and 1 exist, so any other position leaves the colours as they
                    // are.
                    if (position != 1) {
                        return;
                    }
                    // Image tint lists need API 21, so older devices only get the label colour
                    // change.
                    if (Build.VERSION.SDK_INT >= 21) {
                        tab1Icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        tab2Icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    }
                    tab1Text.setTextColor(getResources().getColor(R.color.white));
                    tab2Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                    return;
                } else if (Build.VERSION.SDK_INT >= 21) {
                    tab1Icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    tab2Icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }
                tab1Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                tab2Text.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // A tab tap only moves the pager, and the recolouring happens in onPageSelected. Tapping
        // the tab that is already selected changes nothing.
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry, and in that case the tap does nothing.
                    Intent launchIntentForPackage = WhatsappActivity.this.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    if (launchIntentForPackage != null) {
                        try {
                            WhatsappActivity.this.startActivity(launchIntentForPackage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // When adsEnabled is off, the banner container is hidden here. loadBannerAd also requires
        // bannerAdsEnabled, and when that flag is off it returns without touching the container.
        if (InitApplication.adsEnabled) {
            loadBannerAd(this, (LinearLayout) findViewById(R.id.lv_google_banner));
        } else {
            findViewById(R.id.lv_google_banner).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a smart-banner AdView for the given activity and makes it the only child of
     * bannerLayout, with 5-pixel padding, but only when both ad flags are set and NativeAdHelper
     * reports a network. With no network the container is hidden and emptied instead. Any
     * exception is printed and swallowed, and the layout stays in whatever state it had reached.
     */
    public void loadBannerAd(final Activity unifiedNativeAd, final LinearLayout bannerLayout) {
        if (InitApplication.adsEnabled && InitApplication.bannerAdsEnabled) {
            try {
                final AdView adView = new AdView(unifiedNativeAd);
                if (NativeAdHelper.isNetworkAvailable(unifiedNativeAd)) {
                    adView.setVisibility(View.VISIBLE);
                    adView.setEnabled(true);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(InitApplication.bannerAdUnitId);
                    bannerLayout.setVisibility(View.VISIBLE);
                    adView.setAdListener(new AdListener() {
                        // A failed load hides the whole container, so no empty padded box stays on
                        // screen.
                        public void onAdFailedToLoad(int i) {
                            bannerLayout.setVisibility(View.GONE);
                        }

                        public void onAdClosed() {
                            System.out.println("Ads  ====>>>> onAdClosed");
                        }

                        public void onAdLeftApplication() {
                            System.out.println("Ads  ====>>>> onAdLeftApplication");
                        }

                        public void onAdLoaded() {
                            System.out.println("Ads  ====>>>> onAdLoaded");
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        public void onAdOpened() {
                            System.out.println("Ads  ====>>>> onAdOpened");
                        }
                    });
                    // The request is only started here and the view is attached straight after, so
                    // a failure reported later reaches the listener above, which hides the
                    // container.
                    adView.loadAd(new AdRequest.Builder().build());
                    bannerLayout.removeAllViews();
                    bannerLayout.setPadding(5, 5, 5, 5);
                    bannerLayout.addView(adView);
                    return;
                }
                adView.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
                bannerLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload the saved statuses when coming back to their tab
        if (viewPager.getCurrentItem() != 0 && viewPager.getCurrentItem() == 1) {
            // Only page 1 is refreshed, so saves or deletions made in the viewer screen show up on
            // return; page 0 is not reloaded here.
            try {
                savedFragment.loadStatuses();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Supplies exactly two pages: the live list (false) and the saved list (true). getItem returns
     * the activity's existing fragments rather than creating new ones.
     */
    public class TabsAdapter extends FragmentPagerAdapter {
        private int pageCount = 2;

        TabsAdapter(FragmentManager fm) {
            super(fm);
            statusFragment = new StatusFragment(false);
            savedFragment = new StatusFragment(true);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager can restore a fragment it already holds, for example after
            // recreation, without calling getItem. Writing the returned item back keeps each field
            // pointing at the fragment actually on screen.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                statusFragment = (StatusFragment) item;
            } else if (position == 1) {
                savedFragment = (StatusFragment) item;
            }
            return item;
        }

        public Fragment getItem(int position) {
            if (position == 0) {
                return statusFragment;
            }
            // Positions outside 0 and 1 return null, and getCount keeps the pager from asking for
            // them.
            if (position != 1) {
                return null;
            }
            return savedFragment;
        }

        public int getCount() {
            return pageCount;
        }
    }
}
