/*
 * Reacts to an image click in the share dialog opened from a favourite image by refreshing the
 * viewer underneath it. It reaches the fragment's views, item list and favourite store through the
 * long-click listener that created it.
 */
package ios.iphone.gallery.allphotos;

import android.net.Uri;

import ios.iphone.gallery.R;
import ios.iphone.gallery.dialog.ShareDialogFragment;

class FavouriteImageCallback implements ShareDialogFragment.OnImageClickListener {
    final FavouriteLongClickListener listener;

    FavouriteImageCallback(FavouriteLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageClick() {
        try {
            // The label is one-based, so position 2 in a list of 10 items shows "3/10".
            this.listener.adapter.fragment.positionText.setText("" + (this.listener.position + 1) + "/" + this.listener.adapter.fragment.items.size());
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // The filled heart is set only when the store holds this item's URI.
        if (this.listener.adapter.fragment.favoriteStore.isFavourite(Uri.parse(this.listener.adapter.fragment.items.get(this.listener.position).getUri()).toString())) {
            this.listener.adapter.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite);
        }
        try {
            this.listener.adapter.fragment.viewerHelper.setFullscreen(true);
            this.listener.adapter.fragment.selectionAdapter.setSelected(this.listener.position, true);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
