/*
 * Opens a share dialog for a long-pressed photo in the all-photos grid, passing the photo's file
 * path instead of a URI. The photo's height and width go to the dialog as "height" and "width"
 * arguments. The callback it receives opens the full viewer for the same position.
 */
package ios.iphone.gallery.allphotos;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import ios.iphone.gallery.allphotos.AllPhotosFragment.PhotoGridAdapter;
import ios.iphone.gallery.dialog.ShareDialogFragment;

class ImageLongClickListener implements View.OnLongClickListener {

    final PhotoGridAdapter adapter;
    final int position;

    ImageLongClickListener(PhotoGridAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            DialogFragment shareDialogFragment = new ShareDialogFragment(null, adapter.fragment.photos.get(position).path, new OpenViewerCallback(this));
            Bundle bundle = new Bundle();
            bundle.putInt("height", adapter.fragment.photos.get(position).getHeight());
            bundle.putInt("width", adapter.fragment.photos.get(position).getWidth());
            shareDialogFragment.setArguments(bundle);
            shareDialogFragment.show(adapter.fragment.getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True consumes the long press.
        return true;
    }
}
