/*
 * Reacts to the end of a sub-tab selection on the activity's tab bar by swapping the fragment in
 * fragment_container. Which fragments are offered depends on the activity's currentTab: tab 1
 * offers images, videos and folders, and tab 2 offers the gallery and favourites. The chosen index
 * and the new fragment are written back into the activity's fields, so the activity keeps track of
 * what is on screen.
 */
package ios.iphone.gallery.Activitys;

import android.app.FragmentTransaction;

import devlight.io.library.ntb.NavigationTabBar;

import ios.iphone.gallery.R;
import ios.iphone.gallery.allphotos.AllPhotosFragment;
import ios.iphone.gallery.allphotos.FavoritesFragment;
import ios.iphone.gallery.allphotos.GalleryFragment;
import ios.iphone.gallery.allphotos.ImagesFragment;
import ios.iphone.gallery.allphotos.VideoGalleryFragment;

// Sub-tab switching: remembers the chosen sub-tab of the current bottom tab and shows its fragment.
class TabSelectedListener implements NavigationTabBar.OnTabBarSelectedIndexListener {

    final MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTabSelected(NavigationTabBar.Model model, int index) {
    }

    @Override
    public void onEndTabSelected(NavigationTabBar.Model model, int index) {
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        // Any other currentTab leaves the transaction empty, so the commit changes nothing.
        if (activity.currentTab == 1) {
            activity.imagesSubTab = index;
            if (index == 0) {
                activity.imagesFragment = new ImagesFragment();
                fragmentTransaction.replace(R.id.fragment_container, activity.imagesFragment);
            } else if (index == 1) {
                activity.videosFragment = new VideoGalleryFragment();
                fragmentTransaction.replace(R.id.fragment_container, activity.videosFragment);
            } else {
                activity.foldersFragment = new AllPhotosFragment(activity);
                fragmentTransaction.replace(R.id.fragment_container, activity.foldersFragment);
            }
        } else if (activity.currentTab == 2) {
            activity.gallerySubTab = index;
            if (index == 0) {
                activity.galleryFragment = new GalleryFragment(activity);
                fragmentTransaction.replace(R.id.fragment_container, activity.galleryFragment);
            } else {
                activity.favoritesFragment = new FavoritesFragment();
                fragmentTransaction.replace(R.id.fragment_container, activity.favoritesFragment);
            }
        }
        // A fresh fragment is built on every selection, even when the same index is chosen again.
        fragmentTransaction.commit();
    }
}
