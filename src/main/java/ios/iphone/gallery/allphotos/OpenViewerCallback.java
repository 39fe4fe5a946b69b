/*
 * When the share dialog reports an image click, starts the full photo viewer for the long-pressed
 * photo's path, with the storage root as the "listdata" extra, and expects a result back in the
 * fragment.
 */
package ios.iphone.gallery.allphotos;

import android.content.Intent;

import ios.iphone.gallery.Activity.GalleryGridActivityPhotos_Viewr;
import ios.iphone.gallery.dialog.ShareDialogFragment;

class OpenViewerCallback implements ShareDialogFragment.OnImageClickListener {

    /**
     * Gives access to the grid adapter's fragment and the pressed position.
     */
    final ImageLongClickListener listener;

    OpenViewerCallback(ImageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageClick() {
        // 515 is the request code for the viewer result
        listener.adapter.fragment.startActivityForResult(
                (new Intent(listener.adapter.fragment.getActivity(), GalleryGridActivityPhotos_Viewr.class))
                        .putExtra("SelectedItemPath", this.listener.adapter.fragment.photos
                                .get(this.listener.position).path).putExtra("listdata", "/storage/emulated/0/"),
                515);
    }
}
