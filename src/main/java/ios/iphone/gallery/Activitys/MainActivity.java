/*
 * Runs the main screen of a photo and video gallery: a bottom bar switches between an images
 * section and a gallery section, each filling one container with a fragment chosen by a sub-tab
 * index. The first tab button stores "savefragment" as true and the second stores it as false, and
 * that value picks the bar models and the fragment on the next start. No fragment is placed until
 * write-storage access is granted, either in onCreate or in the permission callback, which repeats
 * the same branch. currentTab, both sub-tab indices and the fragment fields are shared by the
 * click, back-press and permission handlers.
 */
package ios.iphone.gallery.Activitys;

import ios.iphone.gallery.Activity.SettingsActivity;
import ios.iphone.gallery.allphotos.AllPhotosFragment;
import ios.iphone.gallery.allphotos.FavoritesFragment;
import ios.iphone.gallery.allphotos.GalleryFragment;
import ios.iphone.gallery.allphotos.ImagesFragment;
import ios.iphone.gallery.allphotos.VideoGalleryFragment;
import ios.iphone.gallery.dialog.ExitDialogFragment;
import services.AnalyticsService;
import services.ServiceRegistry;
import utils.ThemeHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import devlight.io.library.ntb.NavigationTabBar;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;

import java.util.ArrayList;

/**
 * Besides handling clicks on the four tab buttons, it implements the listener interfaces of
 * AllPhotosFragment and GalleryFragment, and both fragments are constructed with this activity, so
 * the overrides below are the bar-visibility hooks open to them.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        AllPhotosFragment.FullscreenListener, GalleryFragment.GalleryListener {

    /**
     * fragmentContainer is both the view whose fragment every transaction replaces and the anchor
     * for the permission Snackbar.
     */
    RelativeLayout fragmentContainer;
    RelativeLayout tabImagesButton, tabVideosButton, tabFourButton, tabSettingsButton;

    /**
     * Custom icons and titles in bar_container. The selected section gets fourthColor text and a
     * thirdColor tint, and the others get inactiveColor; tints are applied only from API 21
     * because setImageTintList needs that level.
     */
    ImageView iconOne, iconTwo, iconThree, iconFour;
    TextView titleOne, titleTwo, titleThree, titleFour;

    /**
     * Static so other classes can change the bar's visibility without a reference to this
     * activity. Each onCreate overwrites it with the view of the newest instance, and the lint
     * warning about holding a view in a static field is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout bottomBarContainer;
    NavigationTabBar bottomTabBar;

    /**
     * Cached SDK level, read again in onWindowFocusChanged to decide whether the immersive flags
     * are reapplied.
     */
    private int sdkVersion;

    /**
     * The section shown: 1 for the first button's images section and 2 for the second button's
     * gallery section. It is 0 only if onCreate stopped before assigning it. The click handlers
     * compare against it so they do not rebuild a section that is already on screen.
     */
    int currentTab = 0;
    boolean showTabBar = true;

    /**
     * Picks the fragment of the images section: 0 is ImagesFragment, 1 is VideoGalleryFragment and
     * 2 is AllPhotosFragment. onBackPressed uses the same value to choose which fragment to ask.
     * Any other value creates no fragment.
     */
    int imagesSubTab = 0;
    /**
     * Picks the fragment of the gallery section: 0 is GalleryFragment and 1 is FavoritesFragment.
     * Other values create no fragment, and back presses in that section then do nothing.
     */
    int gallerySubTab = 0;

    /**
     * A copy of the "savefragment" preference taken in onCreate. True means the images section was
     * chosen last, and onRequestPermissionsResult reads it again to open that same section once
     * access is granted.
     */
    boolean restoreSavedFragment = false;

    /**
     * Models for the library tab bar. Every section change builds a new list and passes it to
     * setModels instead of editing this one.
     */
    ArrayList<NavigationTabBar.Model> tabModels = new ArrayList<>();

    /**
     * Activity-private preferences from getPreferences. They hold "savefragment", written by the
     * tab handlers, and "rate_dialog", read in onBackPressed to choose between the exit dialog and
     * the default back behavior.
     */
    SharedPreferences preferences;

    /**
     * The last created instance of each fragment kind. Each stays null until its section and
     * sub-tab are first opened, and onBackPressed calls into whichever one the current indices
     * select.
     */
    ImagesFragment imagesFragment;
    VideoGalleryFragment videosFragment;
    GalleryFragment galleryFragment;
    FavoritesFragment favoritesFragment;
    AllPhotosFragment foldersFragment;

    // Initialize Services
    void initServices() {
        // Gets the AnalyticsService from the shared registry, calls fetch and hands the outcome to
        // a ServiceResultListener built with this activity. It runs last in onCreate, after the
        // views are bound.
        ServiceRegistry.getInstance().create(AnalyticsService.class).fetch()
                .enqueue(new ServiceResultListener(this));
    }

    /**
     * Reports whether the active network is connected. A missing network, a disconnected one, or
     * any exception during the lookup (such as a null ConnectivityManager) all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                // connected to the internet
                isConnected = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;

    }

    /**
     * The startup order matters: night mode and window flags are set before super.onCreate, then
     * the layout, tab bar and buttons are bound, and a fragment is placed only after the
     * permission check. Everything after super.onCreate sits in one try block, so an exception at
     * any step skips all later steps, including initServices.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so AppCompat already has the application's mode when it sets
        // up this activity.
        if (InitApplication.getInstance().isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // Navigation and status bar colors can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(0xFF000000);
            getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColor));
        }

        sdkVersion = Build.VERSION.SDK_INT;

        // Immersive sticky hiding exists from KitKat (API 19), so older devices keep their system
        // bars visible.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            // Reapplies the hiding flags whenever the system reports a visibility change that
            // matches the condition below, so bars that reappear are hidden again.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // && binds tighter than ||, so this reads visibility == 0 || (visibility ==
                    // 5634 && SDK >= 19). A value of 0 triggers the reset on any SDK level.
                    if (visibility == 0 || visibility == 5634 && Build.VERSION.SDK_INT >= 19) {
                        decorView.setSystemUiVisibility(4610);
                    }

                }
            });
        }

        super.onCreate(null); // the tabs make their fragments afresh; A's fragments cannot be restored (they take a listener)
        try {
            setContentView(R.layout.activity_main);
            try {
                System.gc();

            } catch (Exception ignored) {

            }

            preferences = getPreferences(MODE_PRIVATE);

            ThemeHelper.init(MainActivity.this);

            // The stored flag selects between two sets of models. True gives the three titled
            // models of the first button's images section, and false gives the two models of the
            // gallery section. These are the same lists the click handler builds.
            restoreSavedFragment = preferences.getBoolean("savefragment", false);

            bottomTabBar = findViewById(R.id.bottomTabBar);
            bottomTabBar.setIsTitled(true);
            if (restoreSavedFragment) {
                tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_image_white),
                        getResources().getColor(R.color.fifthColor)).title(getString(R.string.photo_albums)).build());

                tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_folder_open_white),
                        getResources().getColor(R.color.fifthColor)).title(getString(R.string.video_albums)).build());

                tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_insert_photo_white),
                        getResources().getColor(R.color.fifthColor)).title(getString(R.string.all_photos)).build());
            } else {
                tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_folder_open_white),
                        getResources().getColor(R.color.fifthColor)).title(getString(R.string.photos)).build());

                tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_insert_photo_white),
                        getResources().getColor(R.color.fifthColor)).title(getString(R.string.favourites)).build());
            }

            // The first model is selected on every start, whatever the sub-tab indices hold. Later
            // selections go to the TabSelectedListener built with this activity.
            bottomTabBar.setModels(tabModels);
            bottomTabBar.setModelIndex(0, true);
            bottomTabBar.setOnTabBarSelectedIndexListener(new TabSelectedListener(this));


            // A provisional value. If storage access is missing, no fragment is created below and
            // currentTab stays 2 until the permission callback sets it.
            currentTab = 2;

            iconOne = findViewById(R.id.icon_one);
            iconTwo = findViewById(R.id.icon_two);
            iconThree = findViewById(R.id.icon_three);
            iconFour = findViewById(R.id.icon_four);

            fragmentContainer = findViewById(R.id.fragment_container);
            bottomBarContainer = findViewById(R.id.bar_container);

            tabImagesButton = findViewById(R.id.tab1button);
            tabVideosButton = findViewById(R.id.tab2button);
            tabFourButton = findViewById(R.id.tab3button);
            tabSettingsButton = findViewById(R.id.tab4button);

            titleOne = findViewById(R.id.title_one);
            titleTwo = findViewById(R.id.title_two);
            titleThree = findViewById(R.id.title_three);
            titleFour = findViewById(R.id.title_four);

            tabImagesButton.setOnClickListener(this);
            tabVideosButton.setOnClickListener(this);
            tabFourButton.setOnClickListener(this);
            tabSettingsButton.setOnClickListener(this);


            // With access, the saved section opens at once. Without it, the request is made, and
            // onRequestPermissionsResult runs this same branch after the user answers.
            if (hasStoragePermission()) {
                if (restoreSavedFragment) {
                    currentTab = 1;
                    // Uses the platform android.app FragmentManager, so every fragment passed to
                    // replace must be an android.app fragment. replace drops whatever fragment the
                    // container held before.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    bottomTabBar.setModelIndex(0, true);
                    try {
                        imagesFragment = new ImagesFragment();
                        fragmentTransaction.replace(R.id.fragment_container, imagesFragment);
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first two custom icons get images here. The images section marks
                    // icon one active and icon two inactive.
                    iconOne.setImageResource(R.drawable.ic_folder_open);
                    iconTwo.setImageResource(R.drawable.ic_image);
                    if (Build.VERSION.SDK_INT >= 21) {
                        iconOne.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirdColor)));
                        iconTwo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                    }
                } else {
                    // Gallery section: title and icon two are shown active, title and icon one
                    // inactive. GalleryFragment receives this activity as its GalleryListener.
                    currentTab = 2;
                    try {
                        titleTwo.setTextColor(getResources().getColor(R.color.fourthColor));
                        titleOne.setTextColor(getResources().getColor(R.color.inactiveColor));
                        iconOne.setImageResource(R.drawable.ic_folder_open);
                        iconTwo.setImageResource(R.drawable.ic_image);
                        if (Build.VERSION.SDK_INT >= 21) {
                            iconTwo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirdColor)));
                            iconOne.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    bottomTabBar.setModelIndex(0, true);
                    try {
                        galleryFragment = new GalleryFragment(this);
                        fragmentTransaction.replace(R.id.fragment_container, galleryFragment);
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Nothing appears in the container until the request comes back granted.
                requestStoragePermission();
            }

            try {
                // Each listener lookup has its own try block, so a button missing from the layout
                // throws from setOnClickListener without stopping the rest of the setup.
                findViewById(R.id.button_help).setOnClickListener(new HelpClickListener(MainActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                findViewById(R.id.button_remove).setOnClickListener(new RemoveAdsClickListener(MainActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The network is checked only once, here. Nothing in this class changes the remove
            // button's visibility later.
            if (isNetworkAvailable(MainActivity.this)) {
                findViewById(R.id.button_remove).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.button_remove).setVisibility(View.GONE);
            }

            initServices();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callbacks from Fragments
    @Override
    public void onFullScreenChanged(boolean visible) {
        // visible true means a fragment went full screen, so both the library bar and the custom
        // container are hidden. False shows both.
        bottomTabBar.setVisibility(visible ? View.GONE : View.VISIBLE);
        bottomBarContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Has the same effect as onFullScreenChanged, with the flag meaning hide. It is wrapped in a
     * try so a call before the views are bound only prints a stack trace.
     */
    @Override
    public void setBottomBarHidden(boolean hide) {
        try {
            if (hide) {
                bottomTabBar.setVisibility(View.GONE);
                bottomBarContainer.setVisibility(View.GONE);
            } else {
                bottomTabBar.setVisibility(View.VISIBLE);
                bottomBarContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * The library tab bar is hidden for both values. Only bar_container follows the flag: hidden
     * for true, shown for false.
     */
    public void setTabContainerVisibility(boolean visible) {
        if (visible) {
            bottomTabBar.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.GONE);
        } else {
            bottomTabBar.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selection mode in a fragment hides both bars while it lasts, and stopping it shows both
     * again.
     */
    @Override
    public void onSelectionStopped() {
        try {
            bottomTabBar.setVisibility(View.VISIBLE);
            bottomBarContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectionStarted() {
        try {
            bottomTabBar.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the gallery section like the second tab button, but with three untitled models. It
     * does nothing when that section is already shown. It also stores "savefragment" as false, so
     * the next start opens the gallery section.
     */
    public void showSecondTabLayout() {
        if (currentTab != 2) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

            SharedPreferences.Editor editor = preferences.edit();

            currentTab = 2;
            showTabBar = false;

            editor.putBoolean("savefragment", false);
            editor.apply();

            bottomTabBar = findViewById(R.id.bottomTabBar);

            tabModels = new ArrayList<>();
            tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_photo_filter_white),
                    getResources().getColor(R.color.fifthColor)).build());

            tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_folder_open_white),
                    getResources().getColor(R.color.fifthColor)).build());

            tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_insert_photo_white),
                    getResources().getColor(R.color.fifthColor)).build());

            bottomTabBar.setModels(tabModels);

            iconOne.setImageResource(R.drawable.ic_folder_open);
            iconTwo.setImageResource(R.drawable.ic_image);

            bottomTabBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 21) {
                iconTwo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirdColor)));
                iconOne.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                iconFour.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
            }
            try {
                titleTwo.setTextColor(getResources().getColor(R.color.fourthColor));
                titleOne.setTextColor(getResources().getColor(R.color.inactiveColor));
                titleFour.setTextColor(getResources().getColor(R.color.inactiveColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The sub-tab index picks both the bar model to select and the fragment to create. The
            // transaction begun at the top is committed only inside the chosen branch.
            if (gallerySubTab == 0) {
                bottomTabBar.setModelIndex(0, true);
                try {
                    galleryFragment = new GalleryFragment(this);
                    fragmentTransaction.replace(R.id.fragment_container, galleryFragment);
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (gallerySubTab == 1) {
                bottomTabBar.setModelIndex(1, true);
                try {
                    favoritesFragment = new FavoritesFragment();
                    fragmentTransaction.replace(R.id.fragment_container, favoritesFragment);
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Permission Request
    void requestStoragePermission() {
        // 1100 is the request code that onRequestPermissionsResult matches to recognise the answer
        // to this request.
        try {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23 storage access is granted at install time, so no runtime check is made and true
     * is returned.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int hasStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
        return hasStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles only request 1100. When access is granted, it repeats the startup branch of
     * onCreate. When access is refused, it shows a Snackbar whose OK action gets a
     * PermissionRetryListener built with this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1100) {

            // Rechecks the permission instead of reading grantResults, so the result reflects the
            // current grant state. An empty result array after a cancelled dialog is therefore
            // treated like a refusal.
            if (hasStoragePermission()) {
                if (restoreSavedFragment) {
                    currentTab = 1;
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    bottomTabBar.setModelIndex(0, true);
                    try {
                        imagesFragment = new ImagesFragment();
                        fragmentTransaction.replace(R.id.fragment_container, imagesFragment);
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    iconOne.setImageResource(R.drawable.ic_folder_open);
                    iconTwo.setImageResource(R.drawable.ic_image);
                    if (Build.VERSION.SDK_INT >= 21) {
                        iconOne.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirdColor)));
                        iconTwo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                    }
                } else {
                    currentTab = 2;
                    try {
                        titleTwo.setTextColor(getResources().getColor(R.color.fourthColor));
                        titleOne.setTextColor(getResources().getColor(R.color.inactiveColor));
                        iconOne.setImageResource(R.drawable.ic_folder_open);
                        iconTwo.setImageResource(R.drawable.ic_image);
                        if (Build.VERSION.SDK_INT >= 21) {
                            iconTwo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirdColor)));
                            iconOne.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    bottomTabBar.setModelIndex(0, true);
                    try {
                        galleryFragment = new GalleryFragment(this);
                        fragmentTransaction.replace(R.id.fragment_container, galleryFragment);
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    Snackbar.make(fragmentContainer, "First Get Gallery Storage Permission",
                            Snackbar.LENGTH_LONG).setAction("OK", new PermissionRetryListener(MainActivity.this)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // Hide System UI
    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, can bring the system bars back, so
        // the flags from the visibility listener are applied again. Losing focus leaves them as
        // they are.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            this.getWindow().getDecorView().setSystemUiVisibility(4610);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    // Managing Tab Buttons and Back Button
    @Override
    public void onClick(View view) {
        // Until storage access is granted, every tab button, the settings button included, only
        // shows the permission Snackbar.
        if (hasStoragePermission()) {
            // One transaction and one editor are created on every click, but each is used only in
            // the branch that needs it. A transaction that is never committed has no effect.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            SharedPreferences.Editor editor = preferences.edit();
            switch (view.getId()) {
                case R.id.tab1button:
                    // The models, the bar visibility and "savefragment" are written on every
                    // press, even when the images section is already shown. Only the title, icon
                    // and fragment changes below are skipped in that case.
                    showTabBar = true;

                    bottomTabBar = findViewById(R.id.bottomTabBar);

                    tabModels = new ArrayList<>();
                    tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_image_white),
                            getResources().getColor(R.color.fifthColor)).title(getString(R.string.photo_albums)).build());

                    tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_folder_open_white),
                            getResources().getColor(R.color.fifthColor)).title(getString(R.string.video_albums)).build());

                    tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_insert_photo_white),
                            getResources().getColor(R.color.fifthColor)).title(getString(R.string.all_photos)).build());

                    bottomTabBar.setModels(tabModels);

                    bottomTabBar.setVisibility(View.VISIBLE);

                    editor.putBoolean("savefragment", true);
                    editor.apply();

                    // This check stops a repeated press from putting a freshly created fragment in
                    // place of the one already shown.
                    if (currentTab != 1) {
                        currentTab = 1;
                        try {
                            titleOne.setTextColor(getResources().getColor(R.color.fourthColor));
                            titleTwo.setTextColor(getResources().getColor(R.color.inactiveColor));
                            titleThree.setTextColor(getResources().getColor(R.color.inactiveColor));
                            titleFour.setTextColor(getResources().getColor(R.color.inactiveColor));

                            iconOne.setImageResource(R.drawable.ic_folder_open);
                            iconTwo.setImageResource(R.drawable.ic_image);
                            if (Build.VERSION.SDK_INT >= 21) {
                                iconOne.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirdColor)));
                                iconTwo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                                iconFour.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bottomTabBar.setVisibility(View.VISIBLE);
                        // For example, imagesSubTab 1 selects bar model 1 and places a new
                        // VideoGalleryFragment. A value of 2 selects model 2 and an
                        // AllPhotosFragment that takes this activity as its FullscreenListener.
                        if (imagesSubTab == 0) {
                            bottomTabBar.setModelIndex(0, true);
                            try {
                                imagesFragment = new ImagesFragment();
                                fragmentTransaction.replace(R.id.fragment_container, imagesFragment);
                                fragmentTransaction.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (imagesSubTab == 1) {
                            bottomTabBar.setModelIndex(1, true);
                            try {
                                videosFragment = new VideoGalleryFragment();
                                fragmentTransaction.replace(R.id.fragment_container, videosFragment);
                                fragmentTransaction.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (imagesSubTab == 2) {
                            bottomTabBar.setModelIndex(2, true);
                            try {
                                foldersFragment = new AllPhotosFragment(this);
                                fragmentTransaction.replace(R.id.fragment_container, foldersFragment);
                                fragmentTransaction.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case R.id.tab2button:
                    // Unlike the first button, this whole branch, including the models and the
                    // preference write, is skipped when the gallery section is already shown.
                    // Writing "savefragment" as false makes the next start open the gallery
                    // section.
                    if (currentTab != 2) {
                        currentTab = 2;
                        showTabBar = false;

                        editor.putBoolean("savefragment", false);
                        editor.apply();

                        bottomTabBar = findViewById(R.id.bottomTabBar);

                        tabModels = new ArrayList<>();

                        tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_folder_open_white),
                                getResources().getColor(R.color.fifthColor)).title(getString(R.string.photos)).build());

                        tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_insert_photo_white),
                                getResources().getColor(R.color.fifthColor)).title(getString(R.string.favourites)).build());

                        bottomTabBar.setModels(tabModels);

                        iconOne.setImageResource(R.drawable.ic_folder_open);
                        iconTwo.setImageResource(R.drawable.ic_image);

                        bottomTabBar.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= 21) {
                            iconTwo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirdColor)));
                            iconOne.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                            iconFour.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveColor)));
                        }
                        try {
                            titleTwo.setTextColor(getResources().getColor(R.color.fourthColor));
                            titleOne.setTextColor(getResources().getColor(R.color.inactiveColor));
                            titleFour.setTextColor(getResources().getColor(R.color.inactiveColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same mapping as in showSecondTabLayout: 0 selects model 0 and a
                        // GalleryFragment, and 1 selects model 1 and a FavoritesFragment.
                        if (gallerySubTab == 0) {
                            bottomTabBar.setModelIndex(0, true);
                            try {
                                galleryFragment = new GalleryFragment(this);
                                fragmentTransaction.replace(R.id.fragment_container, galleryFragment);
                                fragmentTransaction.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (gallerySubTab == 1) {
                            bottomTabBar.setModelIndex(1, true);
                            try {
                                favoritesFragment = new FavoritesFragment();
                                fragmentTransaction.replace(R.id.fragment_container, favoritesFragment);
                                fragmentTransaction.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // The third button has a click listener but no action.
                case R.id.tab3button:
                    break;
                // Settings opens as a separate activity, and this activity keeps its current
                // section and fragment.
                case R.id.tab4button:
                    try {
                        startActivity(new Intent(this, SettingsActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } else {
            try {
                Snackbar.make(fragmentContainer, "first Get Gallery Storage Permission", Snackbar.LENGTH_LONG).setAction("OK",
                        new PermissionRetryListener(MainActivity.this)).show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each branch first lets the visible fragment handle the press. When the fragment does not,
     * the exit choice applies: if "rate_dialog" is false, which is also the default when the key
     * is missing, an ExitDialogFragment is shown; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (currentTab == 1) {
            try {
                // For sub-tabs 0 and 1, a false return from handleBackPress leads to the exit
                // choice. A true return only makes the library tab bar visible again.
                if (imagesSubTab == 0) {
                    if (!imagesFragment.handleBackPress()) {
                        try {
                            if (!preferences.getBoolean("rate_dialog", false)) {
                                try {
                                    ExitDialogFragment sheetDialog = new ExitDialogFragment();
                                    sheetDialog.show(getFragmentManager(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                super.onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        bottomTabBar.setVisibility(View.VISIBLE);
                    }
                } else if (imagesSubTab == 1) {
                    if (!videosFragment.handleBackPress()) {
                        try {
                            if (!preferences.getBoolean("rate_dialog", false)) {
                                try {
                                    ExitDialogFragment sheetDialog = new ExitDialogFragment();
                                    sheetDialog.show(getFragmentManager(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                super.onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        bottomTabBar.setVisibility(View.VISIBLE);
                        bottomTabBar.setVisibility(View.VISIBLE);
                    }
                } else if (imagesSubTab == 2) {
                    // Here a true return from foldersFragment.handleBackPress leads to the exit
                    // choice, and a false return makes the tab bar visible again.
                    if (foldersFragment.handleBackPress()) {
                        try {
                            if (!preferences.getBoolean("rate_dialog", false)) {
                                try {
                                    ExitDialogFragment sheetDialog = new ExitDialogFragment();
                                    sheetDialog.show(getFragmentManager(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                super.onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        bottomTabBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An images sub-tab outside 0..2 goes straight to the default back handling.
                    super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentTab == 2) {
            // In the gallery section, a fragment call that throws falls back to the exit choice.
            // For example, if storage access was never granted, galleryFragment is still null, the
            // call throws a NullPointerException, and the catch shows the dialog or runs the
            // default back handling.
            if (gallerySubTab == 0) {
                try {
                    // Here a true return from GalleryFragment.onBackPressed leads to the exit
                    // choice, and a false return ends the press with nothing further.
                    if (galleryFragment.onBackPressed()) {
                        try {
                            if (!preferences.getBoolean("rate_dialog", false)) {
                                try {
                                    ExitDialogFragment sheetDialog = new ExitDialogFragment();
                                    sheetDialog.show(getFragmentManager(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                super.onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (!preferences.getBoolean("rate_dialog", false)) {
                            try {
                                ExitDialogFragment sheetDialog = new ExitDialogFragment();
                                sheetDialog.show(getFragmentManager(), "");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else {
                            super.onBackPressed();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (gallerySubTab == 1) {
                try {
                    // For favourites, a false return from handleBackPressed leads to the exit
                    // choice, and a true return ends the press.
                    if (!favoritesFragment.handleBackPressed()) {
                        try {
                            if (!preferences.getBoolean("rate_dialog", false)) {
                                try {
                                    ExitDialogFragment sheetDialog = new ExitDialogFragment();
                                    sheetDialog.show(getFragmentManager(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                super.onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (!preferences.getBoolean("rate_dialog", false)) {
                            try {
                                ExitDialogFragment sheetDialog = new ExitDialogFragment();
                                sheetDialog.show(getFragmentManager(), "");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else {
                            super.onBackPressed();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            // Reached when currentTab is neither 1 nor 2, which in this class means onCreate
            // stopped before assigning it. The exit choice then applies directly.
            try {
                if (!preferences.getBoolean("rate_dialog", false)) {
                    try {
                        ExitDialogFragment sheetDialog = new ExitDialogFragment();
                        sheetDialog.show(getFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
