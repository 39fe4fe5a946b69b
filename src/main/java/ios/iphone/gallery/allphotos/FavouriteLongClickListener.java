/*
 * Opens a share dialog when a favourite item is long-pressed. Items whose type is "2" get the
 * video dialog and all others get the image dialog. The chosen dialog receives a callback that
 * holds this listener, so the callback can read back the adapter and the pressed position.
 */
package ios.iphone.gallery.allphotos;

import android.net.Uri;
import android.view.View;

import ios.iphone.gallery.dialog.ShareDialogFragment;
import ios.iphone.gallery.dialog.VideoShareDialog;

class FavouriteLongClickListener implements View.OnLongClickListener {

    final FavouriteAdapter adapter;
    final int position;

    FavouriteLongClickListener(FavouriteAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean istype = this.adapter.fragment.items.get(position).getType().equalsIgnoreCase("2");

        try {
            if (istype) {
                VideoShareDialog videoShareDialog = new VideoShareDialog(Uri.parse(adapter.fragment.items.get(position).getUri()), null, new FavouriteVideoCallback(this));
                videoShareDialog.show(adapter.fragment.getFragmentManager(), "");
            } else {
                ShareDialogFragment shareDialogFragment = new ShareDialogFragment(Uri.parse(adapter.fragment.items.get(position).getUri()), null, new FavouriteImageCallback(this));
                shareDialogFragment.show(adapter.fragment.getFragmentManager(), "");
            }
        } catch (Exception e2) {
            e2.printStackTrace();

        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
