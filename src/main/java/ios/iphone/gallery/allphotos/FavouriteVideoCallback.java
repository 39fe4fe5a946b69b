/*
 * Does for a favourite video what the image callback does for an image. When the video share
 * dialog confirms, it writes the one-based position label and sets the filled heart if the item's
 * URI is stored as a favourite. It then enters fullscreen and selects the item, all through the
 * listener that created it.
 */
package ios.iphone.gallery.allphotos;

import android.net.Uri;

import ios.iphone.gallery.R;
import ios.iphone.gallery.dialog.VideoShareDialog;

class FavouriteVideoCallback implements VideoShareDialog.Callback {

    final FavouriteLongClickListener listener;

    FavouriteVideoCallback(FavouriteLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        try {
            listener.adapter.fragment.positionText.setText("" + (this.listener.position + 1) + "/" + listener.adapter.fragment.items.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener.adapter.fragment.favoriteStore.isFavourite(Uri.parse(this.listener.adapter.fragment.items.get(this.listener.position).getUri()).toString())) {
            listener.adapter.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite);
        }
        try {
            listener.adapter.fragment.viewerHelper.setFullscreen(true);
            listener.adapter.fragment.selectionAdapter.setSelected(this.listener.position, true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
