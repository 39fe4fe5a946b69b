/*
 * Shows the images and videos of one folder as a grid and runs selection, share, copy, move,
 * delete, hide and set-as-wallpaper actions on them. Two CursorLoaders query MediaStore images and
 * videos by path. Once both cursors are back, buildMediaList keeps only rows whose parent is
 * exactly folderPath, sorts them newest first and installs a fresh PhotoAdapter. Two more loaders
 * read every image and video and group them by parent folder, giving the album picker used for
 * copy and move. Background AsyncTasks change files and hand the touched paths to MediaScanQueue,
 * whose batch callback destroys and re-creates the folder loaders so the grid reloads from
 * MediaStore.
 */
package ios.iphone.gallery.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.Extera.MediaScanListener;
import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.Extera.MediaScanQueue;
import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.dialog.DeleteDialogFragment;
import ios.iphone.gallery.dialog.InformationDialogFragment;
import ios.iphone.gallery.dialog.LoaderDialog;
import ios.iphone.gallery.dialog.NewFolderDialog;
import ios.iphone.gallery.dialog.ShareDialogFragment;
import ios.iphone.gallery.dialog.VideoShareDialog;
import ios.iphone.gallery.viewer.settings.AppSettings;
import ios.iphone.gallery.model.MenuItem2;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the click listener for the toolbar, share tab and paste tab buttons, dispatched by
 * view id in onClick. It also receives the callbacks of all four cursor loaders, dispatched by
 * loader id in onCreateLoader and onLoadFinished.
 */
public class GalleryGridActivityAll extends AppCompatActivity
        implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id for the images of folderPath; onCreateLoader, onCreate, onActivityResult and the
     * scan callback use the literal 11103 rather than this constant, so a new value must be
     * written at those places as well.
     */
    private static final int FOLDER_IMAGES_LOADER = 11103;
    /**
     * Loader id for the videos of folderPath; like the image id, the literal 11104 is also written
     * out in onCreateLoader, onCreate, onActivityResult and the scan callback.
     */
    private static final int FOLDER_VIDEOS_LOADER = 11104;
    /**
     * Loader id for every MediaStore image with no folder filter, feeding the album picker; the
     * option menu and the share button start it with the literal 6100.
     */
    private static final int INTERNAL_IMAGES_LOADER = 6100;
    /**
     * Loader id for every MediaStore video with no folder filter; its cursor is merged after the
     * image cursor when the album list is grouped.
     */
    private static final int INTERNAL_VIDEOS_LOADER = 6101;

    // mediaType is "1" for images and "2" for videos
    class MediaItem {
        /**
         * Absolute file path taken from the _data column; the viewer, delete and share-dialog
         * paths are read from here.
         */
        String path;
        String mediaType;
        /**
         * Value of the datetaken column and the only key DateComparator sorts on.
         */
        long dateTaken;
        /**
         * Content URI built as the collection's EXTERNAL_CONTENT_URI plus "/" plus the row's _id;
         * Glide loads thumbnails from it and getPathFromUri turns it back into a file path for the
         * file tasks.
         */
        Uri uri;
        /**
         * Height and width read from MediaStore; the long-press handler copies them into the
         * Bundle arguments of the share dialogs.
         */
        int height;
        int width;

        /**
         * Callers pass height before width, which is the reverse of the field order, so keep the
         * argument order when adding call sites.
         */
        public MediaItem(String path, String mediaType, Uri uri, long dateTaken, int height, int width) {
            this.path = path;
            this.mediaType = mediaType;
            this.uri = uri;
            this.dateTaken = dateTaken;
            this.height = height;
            this.width = width;
        }

        public String getPath() {
            return path;
        }

        public int getHeight() {
            return height;
        }

        public String getMediaType() {
            return mediaType;
        }

        public Uri getUri() {
            return uri;
        }

        public int getWidth() {
            return width;
        }
    }

    TextView backLabel;
    ImageView backButton;
    /**
     * Backing list for PhotoAdapter and SelectionAdapter, indexed by adapter position. It is
     * replaced with a new list, never cleared in place, by onCreateLoader, onLoadFinished and
     * buildMediaList, and both adapters read the field on every call, so a replacement shows up
     * after the next notify.
     */
    ArrayList<MediaItem> mediaItems = new ArrayList<>();
    PhotoAdapter photoAdapter;
    /**
     * Boxed flag read by both adapters when binding; setSelectionMode and the tv_select and
     * tv_cancel cases keep it in step with the toolbar visibility.
     */
    Boolean selectionMode = false;
    /**
     * Maps a position in mediaItems to whether it is selected; missing keys read as false.
     * PhotoAdapter and SelectionAdapter share this one array. The PhotoAdapter constructor and
     * every setSelectionMode call replace it with an empty array, which drops all selections.
     */
    SparseBooleanArray selectedItems;

    // Newest first
    public class DateComparator implements Comparator<MediaItem>, Serializable {
        /**
         * Sorts larger dateTaken values first; for example, comparing 200 with 100 returns -1, so
         * the item taken at 200 is placed earlier in the grid.
         */
        @Override
        public int compare(MediaItem first, MediaItem second) {
            long firstDate = first.dateTaken;
            long secondDate = second.dateTaken;
            if (firstDate > secondDate) {
                return -1;
            }
            return firstDate <= secondDate ? 1 : 0;
        }
    }

    /**
     * Set from the "listdata" intent extra in onCreate. It is used twice: as a substring inside
     * the loaders' LIKE pattern and as the exact parent directory that buildMediaList compares
     * against.
     */
    String folderPath = "";
    int currentIndex;
    /**
     * Full disk caching at original size with center crop; it is applied only to the placeholder
     * request below.
     */
    RequestOptions glideOptions;
    /**
     * Themed placeholder drawable request, chosen by InitApplication.darkTheme. Every adapter
     * passes it to thumbnail() so the placeholder shows until the real image has loaded.
     */
    RequestBuilder<Drawable> glideRequest;
    TextView selectButton;
    TextView cancelButton;
    TextView countLabel;
    LinearLayout bottomBar;
    ImageView shareButton;
    ImageView deleteButton;
    TextView pasteButton;
    TextView directoryLabel;
    RecyclerView gridView;
    /**
     * Collects paths changed by the paste and delete tasks; its onBatchScanned callback, set up in
     * onCreate, reloads the folder loaders and dismisses progressDialog.
     */
    MediaScanQueue mediaScanner;

    /**
     * Adapter for the main grid; it binds each MediaItem to a thumbnail with a selection check
     * mark and a video play marker.
     */
    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        class PhotoViewHolder extends RecyclerView.ViewHolder {
            ImageView photoView;
            ImageView pictureOverlay;
            ImageView checkMark;
            ImageView playIcon;

            public PhotoViewHolder(View view) {
                super(view);
                photoView = (ImageView) view.findViewById(R.id.ivPhoto);
                checkMark = (ImageView) view.findViewById(R.id.rememberMeCheckBox);
                pictureOverlay = (ImageView) view.findViewById(R.id.picture);
                playIcon = (ImageView) view.findViewById(R.id.ivVideoPlay);
            }
        }

        /**
         * Creating an adapter resets the shared selection array, so the new adapter that
         * buildMediaList installs on every reload starts with nothing selected.
         */
        public PhotoAdapter() {
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }

        /**
         * Walks every position from 0 to the list size and keeps the paths whose key in
         * selectedItems is true, so the result follows grid order. An empty list means nothing is
         * selected, which the delete, share and back handlers test for.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (selectedItems.get(i)) {
                        selectedPaths.add(mediaItems.get(i).path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedPaths;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder photoViewHolder, int position) {
            try {
                // The icon is first reset to select_off and only then switched to select for a
                // selected position, so a recycled holder never keeps the previous item's mark.
                if (selectionMode) {
                    photoViewHolder.checkMark.setVisibility(View.VISIBLE);
                    photoViewHolder.checkMark.setImageResource(R.drawable.select_off);
                    if (selectedItems.get(position)) {
                        photoViewHolder.checkMark.setImageResource(R.drawable.select);
                    }
                } else {
                    photoViewHolder.checkMark.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only mediaType "2" shows the play marker; any other value hides it.
            if (mediaItems.get(position).getMediaType().equals("2")) {
                photoViewHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                photoViewHolder.playIcon.setVisibility(View.GONE);
            }
            try {
                // Loads by content URI rather than file path; the themed placeholder request is
                // attached as its thumbnail.
                RequestBuilder<Drawable> drawableImageRequest = Glide.with(getApplicationContext()).load(mediaItems.get(position).getUri());
                drawableImageRequest.thumbnail(glideRequest);
                drawableImageRequest.into(photoViewHolder.photoView);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            photoViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // In selection mode a tap only flips the selection. The holder's icon is
                        // changed directly, without notifying the adapter, and the count label is
                        // rebuilt by recounting all selections through getSelectedPaths.
                        if (selectionMode) {
                            try {
                                boolean isSelected = selectedItems.get(position);
                                if (isSelected) {
                                    photoViewHolder.checkMark.setImageResource(R.drawable.select_off);
                                } else {
                                    photoViewHolder.checkMark.setImageResource(R.drawable.select);
                                }
                                if (!isSelected) {
                                    // Recorded only when an item becomes selected; the share
                                    // button later scrolls the selection strip to this position.
                                    GalleryGridActivityAll.this.lastSelectedPosition = position;
                                }
                                selectedItems.put(position, !isSelected);
                                countLabel.setText(getSelectedPaths().size() + " " + getResources().getString(R.string.items_selected));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (InitApplication.adsEnabled) {
                            // Show an interstitial only after the configured number of opens
                            if (InitApplication.adClickCount != InitApplication.adClickInterval
                                    && InitApplication.adClickCount <= InitApplication.adClickInterval) {
                                InitApplication.adClickCount++;
                                try {
                                    // Opens the viewer with the tapped file and its parent folder
                                    // under request code 515; onActivityResult matches the same
                                    // code to reload the grid when the viewer returns RESULT_OK.
                                    startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityAll_Viewr.class).putExtra("SelectedItemPath", mediaItems.get(position).path).putExtra("listdata", new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()), 515);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                return;
                            }
                            // The counter is reset before the ad is shown, so the next run of
                            // direct opens starts from zero whether or not an ad was ready.
                            InitApplication.adClickCount = 0;
                            InterstitialAd interstitialAd = NativeAdHelper.getInterstitialAd();
                            // With a loaded interstitial, the viewer opens only after the ad
                            // closes. Without one, a new ad is requested and the viewer opens at
                            // once, so a tap always reaches the viewer.
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        // Requests the next interstitial before opening the
                                        // viewer, so one may be ready when the counter next
                                        // reaches the interval.
                                        NativeAdHelper.loadInterstitialAd(GalleryGridActivityAll.this);
                                        try {
                                            startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityAll_Viewr.class).putExtra("SelectedItemPath", mediaItems.get(position).path).putExtra("listdata", new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()), 515);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }
                                });
                                interstitialAd.show();
                            } else {
                                NativeAdHelper.loadInterstitialAd(GalleryGridActivityAll.this);
                                try {
                                    startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityAll_Viewr.class).putExtra("SelectedItemPath", mediaItems.get(position).path).putExtra("listdata", new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()), 515);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityAll_Viewr.class).putExtra("SelectedItemPath", mediaItems.get(position).path).putExtra("listdata", new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()), 515);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
            });
            // A long press opens a share dialog: images get ShareDialogFragment, whose image
            // callback opens the viewer, and anything else gets VideoShareDialog, whose confirm
            // callback opens the video player. Both receive the item's height and width as
            // arguments.
            photoViewHolder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        if (mediaItems.get(position).getMediaType().equals("1")) {
                            try {
                                DialogFragment shareDialogFragment = new ShareDialogFragment(null, mediaItems.get(position).path,
                                        new ShareDialogFragment.OnImageClickListener() {
                                            @Override
                                            public void onImageClick() {
                                                try {
                                                    startActivityForResult(new Intent(getApplicationContext(),
                                                            GalleryGridActivityAll_Viewr.class)
                                                            .putExtra("SelectedItemPath", mediaItems.get(position).path)
                                                            .putExtra("listdata",
                                                                    new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()),
                                                            515);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                Bundle imageArgs = new Bundle();
                                imageArgs.putInt("height", mediaItems.get(position).getHeight());
                                imageArgs.putInt("width", mediaItems.get(position).getWidth());
                                shareDialogFragment.setArguments(imageArgs);
                                shareDialogFragment.show(getFragmentManager(), "");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            try {
                                DialogFragment videoShareDialog = new VideoShareDialog(null, mediaItems.get(position).path, new VideoShareDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        // Collects every video path in the current grid order; the
                                        // player receives this list with the pressed video's path
                                        // as the starting item.
                                        ArrayList<String> videoPaths = new ArrayList<>();
                                        for (int index = 0; index < mediaItems.size(); index++) {
                                            if (mediaItems.get(index).mediaType.equalsIgnoreCase("2")) {
                                                videoPaths.add(mediaItems.get(index).path);
                                            }
                                        }
                                        try {
                                            Intent intent = new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class);
                                            intent.putExtra("path", mediaItems.get(position).path);
                                            intent.putExtra("list", videoPaths);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("Tag", "Ex--" + e.getMessage());
                                        }
                                    }
                                });
                                Bundle videoArgs = new Bundle();
                                videoArgs.putInt("height", mediaItems.get(position).getHeight());
                                videoArgs.putInt("width", mediaItems.get(position).getWidth());
                                videoShareDialog.setArguments(videoArgs);
                                videoShareDialog.show(getFragmentManager(), "");
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    // Returning true consumes the long press, so the normal click handler does not
                    // also fire.
                    return true;
                }
            });
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo, parent, false));
        }
    }

    /**
     * One entry per distinct parent folder found in the merged all-images and all-videos cursor,
     * with count holding how many rows share that parent.
     */
    public class DirectoryItem {
        // Path of the first media file found in the folder, used as its thumbnail
        private String folderName;
        /**
         * Absolute path of the parent directory; grouping matches it case-insensitively.
         */
        private String folderPath;
        /**
         * Number of media rows grouped under this folder, raised by one for each further row with
         * the same parent.
         */
        int count;

        public DirectoryItem(String folderPath, String folderName, int count) {
            this.folderPath = folderPath;
            this.folderName = folderName;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public String getFolderName() {
            return folderName;
        }
    }

    /**
     * Album list for the paste picker; it is rebuilt from scratch each time both all-media cursors
     * are present and read by DirectoryAdapter.
     */
    ArrayList<DirectoryItem> directories = new ArrayList<>();
    RecyclerView shareRecycler;
    RecyclerView optionRecycler;
    RecyclerView selectionRecycler;
    RelativeLayout shareTab;
    RelativeLayout pasteTab;
    TextView pasteCancelButton;
    TextView pasteDoneButton;
    TextView shareCloseButton;
    TextView shareCountText;
    TextView pasteCountText;
    RecyclerView pasteRecycler;
    CardView newAlbumCard;
    DirectoryAdapter directoryAdapter;
    SelectionAdapter selectionAdapter;
    ShareAppAdapter shareAppAdapter;
    OptionMenuAdapter optionAdapter;
    /**
     * Shared by the paste and delete tasks and replaced each time one of them starts. Only the
     * mediaScanner batch callback dismisses it, so it stays up until the grid has reloaded.
     */
    LoaderDialog progressDialog;
    /**
     * Opened in onCreate with the application context.
     */
    FavoriteStore favoriteStore;

    /**
     * Fills adContainer with a banner only when ads and banner ads are both enabled and the
     * network is available; otherwise it hides the container. In the disabled case it hides
     * R.id.banner_container by id rather than the passed container.
     */
    public void loadBannerAd(Activity activity, LinearLayout adContainer) {
        if (!InitApplication.adsEnabled || !InitApplication.bannerAdsEnabled) {
            findViewById(R.id.banner_container).setVisibility(View.GONE);
            return;
        }
        try {
            AdView adView = new AdView(activity);
            if (NativeAdHelper.isNetworkAvailable(activity)) {
                adView.setVisibility(View.VISIBLE);
                adView.setEnabled(true);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(InitApplication.bannerAdUnitId);
                // The container is shown before the ad arrives; onAdFailedToLoad hides it again,
                // so a failed request leaves no empty banner strip.
                adContainer.setVisibility(View.VISIBLE);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClosed() {
                        System.out.println("Ads  ====>>>> onAdClosed");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        System.out.println("Ads  ====>>>> onAdLeftApplication");
                    }

                    @Override
                    public void onAdLoaded() {
                        System.out.println("Ads  ====>>>> onAdLoaded");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdOpened() {
                        System.out.println("Ads  ====>>>> onAdOpened");
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());
                // Earlier children are removed first, so repeated calls replace the banner instead
                // of stacking several AdViews.
                adContainer.removeAllViews();
                adContainer.setPadding(5, 5, 5, 5);
                adContainer.addView(adView);
                return;
            }
            // Without a network no request is made and both the AdView and its container are
            // hidden.
            adView.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each cursor is kept until its partner arrives: the two folder cursors feed buildMediaList
     * and the two all-media cursors feed the album grouping. onActivityResult and the scan
     * callback close and null the folder pair so the next build waits for two fresh cursors.
     */
    private Cursor folderImagesCursor = null;
    private Cursor folderVideosCursor = null;
    private Cursor allImagesCursor = null;
    private Cursor allVideosCursor = null;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Whichever folder cursor arrives second does the real build, because buildMediaList does
        // nothing while either one is null.
        if (loader.getId() == FOLDER_IMAGES_LOADER) {
            this.folderImagesCursor = cursor;
            this.mediaItems = new ArrayList<>();
            this.buildMediaList();
            return;
        } else if (loader.getId() == FOLDER_VIDEOS_LOADER) {
            this.folderVideosCursor = cursor;
            this.mediaItems = new ArrayList<>();
            this.buildMediaList();
            return;
        } else if (loader.getId() == INTERNAL_IMAGES_LOADER) {
            this.allImagesCursor = cursor;
            if (this.allImagesCursor != null && this.allVideosCursor != null) {
                // The merged cursor walks all image rows first, then all video rows. Since each
                // query is sorted datetaken DESC, a folder's thumbnail file is its newest image,
                // or its newest video when it holds no images.
                MergeCursor mergeCursor = new MergeCursor(new Cursor[]{this.allImagesCursor, this.allVideosCursor});
                this.directories = new ArrayList<>();
                try {
                    // On an empty result the first getString throws and is swallowed by the inner
                    // catch; moveToNext then returns false, leaving directories empty.
                    mergeCursor.moveToFirst();
                    do {
                        try {
                            // Linear search for an existing entry with the same parent path,
                            // ignoring case. For rows /a/x.jpg, /a/y.mp4 and /b/z.jpg the result
                            // is /a with count 2 and thumbnail /a/x.jpg, then /b with count 1.
                            boolean found = false;
                            String filePath = mergeCursor.getString(mergeCursor.getColumnIndex("_data"));
                            String parentDirPath = new File(mergeCursor.getString(mergeCursor.getColumnIndex("_data"))).getParentFile().getAbsolutePath();
                            int index = 0;
                            while (true) {
                                if (index >= this.directories.size()) {
                                    break;
                                } else if (this.directories.get(index).getFolderPath().equalsIgnoreCase(parentDirPath)) {
                                    found = true;
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            if (found) {
                                try {
                                    this.directories.get(index).setCount(this.directories.get(index).count + 1);
                                } catch (Exception e) {
                                }
                            } else {
                                // A new folder starts at count 1, and the file path of this first
                                // row becomes the entry's thumbnail.
                                this.directories.add(new DirectoryItem(parentDirPath, filePath, 1));
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } while (mergeCursor.moveToNext());

                    System.gc();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else {
                return;
            }
        } else if (loader.getId() == INTERNAL_VIDEOS_LOADER) {
            // Mirrors the image branch: the video cursor is stored, and grouping runs only when
            // the image cursor is present too.
            this.allVideosCursor = cursor;
            if (this.allImagesCursor == null || this.allVideosCursor == null) {
                return;
            }
            MergeCursor mergeCursor = new MergeCursor(new Cursor[]{this.allImagesCursor, this.allVideosCursor});
            this.directories = new ArrayList<>();
            try {
                mergeCursor.moveToFirst();
                do {
                    try {
                        boolean found = false;
                        String filePath = mergeCursor.getString(mergeCursor.getColumnIndex("_data"));
                        String parentDirPath = new File(mergeCursor.getString(mergeCursor.getColumnIndex("_data"))).getParentFile().getAbsolutePath();
                        int index = 0;
                        while (true) {
                            if (index >= this.directories.size()) {
                                break;
                            } else if (this.directories.get(index).getFolderPath().equalsIgnoreCase(parentDirPath)) {
                                found = true;
                                break;
                            } else {
                                index++;
                            }
                        }
                        if (found) {
                            try {
                                this.directories.get(index).setCount(this.directories.get(index).count + 1);
                            } catch (Exception e4) {
                            }
                        } else {
                            this.directories.add(new DirectoryItem(parentDirPath, filePath, 1));
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                } while (mergeCursor.moveToNext());

                System.gc();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        } else {
            return;
        }
        // Both grouping branches fall through to here so the paste picker shows the rebuilt album
        // list.
        try {
            this.directoryAdapter.notifyDataSetChanged();
        } catch (Exception e7) {
        }
    }

    /**
     * Builds the grid only when both folder cursors are present. A row is kept when its parent
     * directory equals folderPath, ignoring case, because the loaders' LIKE pattern also matches
     * subfolders and other paths that merely contain folderPath. For example, with folderPath
     * /storage/emulated/0/DCIM, the row /storage/emulated/0/DCIM/Camera/a.jpg passes the query but
     * is dropped here.
     */
    private void buildMediaList() {
        Cursor imagesCursor = this.folderImagesCursor;
        if (imagesCursor != null && this.folderVideosCursor != null) {
            this.mediaItems = new ArrayList<>();
            // MediaStore entries whose files no longer exist
            ArrayList<Uri> staleUris = new ArrayList<>();
            try {
                // An empty cursor makes the first read throw inside the per-row catch and ends the
                // loop; rows that fail to read are skipped the same way.
                imagesCursor.moveToFirst();
                do {
                    try {
                        int columnIndex = imagesCursor.getColumnIndex("_data");
                        String dataPath = imagesCursor.getString(columnIndex);
                        if (this.folderPath.equalsIgnoreCase(new File(dataPath).getParentFile().getAbsolutePath())) {
                            Uri imageUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + imagesCursor.getString(imagesCursor.getColumnIndex("_id")));
                            String filePath = imagesCursor.getString(columnIndex);
                            // Rows whose file no longer exists are not shown; their URIs are
                            // deleted from MediaStore once the grid is set up.
                            if (new File(filePath).exists()) {
                                this.mediaItems.add(new MediaItem(filePath, "1", imageUri, imagesCursor.getLong(imagesCursor.getColumnIndex("datetaken")), imagesCursor.getInt(imagesCursor.getColumnIndex("height")), imagesCursor.getInt(imagesCursor.getColumnIndex("width"))));
                            } else {
                                staleUris.add(imageUri);
                            }
                        }
                    } catch (Exception e) {
                    }
                } while (imagesCursor.moveToNext());
            } catch (Exception e2) {
            }
            // Video rows go through the same folder and existence checks and are tagged "2", so
            // they can be told apart from images after sorting.
            Cursor videosCursor = this.folderVideosCursor;
            if (videosCursor != null) {
                try {
                    videosCursor.moveToFirst();
                    do {
                        try {
                            int columnIndex = videosCursor.getColumnIndex("_data");
                            String dataPath = videosCursor.getString(columnIndex);
                            if (this.folderPath.equalsIgnoreCase(new File(dataPath).getParentFile().getAbsolutePath())) {
                                Uri videoUri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + videosCursor.getString(videosCursor.getColumnIndex("_id")));
                                String filePath = videosCursor.getString(columnIndex);
                                if (new File(filePath).exists()) {
                                    this.mediaItems.add(new MediaItem(filePath, "2", videoUri, videosCursor.getLong(videosCursor.getColumnIndex("datetaken")), videosCursor.getInt(videosCursor.getColumnIndex("height")), videosCursor.getInt(videosCursor.getColumnIndex("width"))));
                                } else {
                                    staleUris.add(videoUri);
                                }
                            }
                        } catch (Exception e3) {
                        }
                    } while (videosCursor.moveToNext());
                } catch (Exception e4) {
                }
            }
            try {
                // Both cursors were sorted newest first, but appending videos after images is not;
                // this sort merges the two into one newest-first list.
                Collections.sort(this.mediaItems, new DateComparator());
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            // An empty folder closes the activity; this is also what happens when a reload after
            // deleting, moving or hiding every item finds nothing left.
            if (this.mediaItems.size() == 0) {
                finish();
                return;
            }
            // Replaces the fixed 3-column layout from onCreate with the column count from
            // InitApplication.getGridColumns.
            this.gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), InitApplication.getGridColumns(getApplicationContext())));
            // A new adapter also clears the shared selection array, so a reload never carries old
            // selection positions over to a reordered list.
            this.photoAdapter = new PhotoAdapter();
            this.gridView.setAdapter(this.photoAdapter);
            // After 200 ms, folders with more than 36 items get a banner ad and smaller folders
            // get a native ad in native_container; 36 items gives the native ad and 37 the banner.
            new Handler().postDelayed(this.mediaItems.size() > 36 ? new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd(GalleryGridActivityAll.this, (LinearLayout) GalleryGridActivityAll.this.findViewById(R.id.banner_container));
                            GalleryGridActivityAll.this.findViewById(R.id.native_container).setVisibility(View.GONE);
                            GalleryGridActivityAll.this.findViewById(R.id.lv_native_ads).setVisibility(View.GONE);
                            GalleryGridActivityAll.this.findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                        }
                    });
                }
            } : new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GalleryGridActivityAll.this.findViewById(R.id.banner_container).setVisibility(View.GONE);
                            GalleryGridActivityAll.this.findViewById(R.id.native_container).setVisibility(View.VISIBLE);
                            GalleryGridActivityAll.this.findViewById(R.id.lv_native_ads).setVisibility(View.VISIBLE);
                            NativeAdHelper.showNativeAd(GalleryGridActivityAll.this, (LinearLayout) GalleryGridActivityAll.this.findViewById(R.id.native_container), true);
                        }
                    });
                }
            }, 200L);
            // Removes the MediaStore rows of missing files through the content resolver, one URI
            // at a time, on the calling thread.
            for (int i = 0; i < staleUris.size(); i++) {
                getContentResolver().delete(staleUris.get(i), null, null);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == FOLDER_IMAGES_LOADER || loader.getId() == FOLDER_VIDEOS_LOADER) {
            loader.cancelLoad();
        }
    }

    /**
     * Resolves a content URI to its _data value with a one-column query. When no row matches it
     * returns "", and new File("") fails the exists() checks in the tasks, so that item is
     * skipped. A null cursor throws here, and each caller wraps the call in a try.
     */
    String getPathFromUri(Context context, Uri uri) {
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String filePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : "";
        cursor.close();
        return filePath;
    }

    // 1 = move, 2 = copy
    int pendingAction = 0;

    /**
     * Copies or moves the items chosen in SelectionAdapter into a target folder. With createAlbum
     * set, the target is albumName directly under external storage; otherwise it is the folder of
     * the album picked in DirectoryAdapter. pendingAction selects the operation: 1 renames each
     * file, 2 copies it. Only existing files whose path starts with /storage/emulated/0/ are
     * processed, and every changed path is queued for a media scan afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    public class PasteItemsTask extends AsyncTask<String, String, String> {
        /**
         * This list of MediaItem shadows the activity's SparseBooleanArray of the same name, so
         * inside this task selectedItems means the chosen items.
         */
        ArrayList<MediaItem> selectedItems;
        String albumName = "";
        Boolean createAlbum = false;
        /**
         * Old locations of moved files; onPostExecute adds them to the scan list so MediaStore can
         * reconcile rows whose files have gone.
         */
        ArrayList<String> movedSourcePaths = new ArrayList<>();
        /**
         * Paths to rescan once the task ends: new file locations, plus the source and target of
         * each copy recorded by copyFile.
         */
        ArrayList<String> resultPaths = new ArrayList<>();
        /**
         * Both counters drive uniqueFile's suffix numbering and are reset to 0 before each target
         * is resolved.
         */
        private int fileCounter = 0;
        private int suffixCounter = 0;
        ArrayList<MediaItem> movedItems = new ArrayList<>();

        public PasteItemsTask() {
            new ArrayList<>();
        }

        public PasteItemsTask(String albumName, Boolean createAlbum) {
            new ArrayList<>();
            this.albumName = albumName;
            this.createAlbum = createAlbum;
        }

        // Appends a numeric suffix to the name until no file with that name exists
        private File uniqueFile(File file) {
            // Recurses until the path does not exist. For an existing /A/p.jpg with no
            // /A/p(0).jpg, the first call builds /A/p(0).jpg, which does not exist, and that is
            // returned. When /A/p(0).jpg is taken too, the candidate is turned back into /A/p.jpg
            // and the next call, with suffixCounter now 1, returns /A/p(1).jpg.
            fileCounter++;
            if (file.exists()) {
                try {
                    // The extension is the text after the last dot, and the name is the text
                    // before it.
                    String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String name = file.getName();
                    int dotIndex = file.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        try {
                            name = file.getName().substring(0, dotIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String suffix = "";
                    // After the loop the suffix is "(n)", where n is the current suffixCounter;
                    // the counter is raised right after, so each retry gets the next number.
                    for (int i = 0; i < fileCounter; i++) {
                        try {
                            suffix = "(" + suffixCounter + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    suffixCounter++;
                    File candidate = new File(file.getParent() + "/" + name + suffix + "." + extension);
                    // When the suffixed name is taken, the suffix is stripped to return to the
                    // base name, so the recursive call builds the next number from the original
                    // name rather than stacking suffixes such as p(0)(1).jpg.
                    if (candidate.exists()) {
                        try {
                            candidate = new File(candidate.getAbsolutePath().replace(suffix, ""));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    return uniqueFile(candidate);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return file;
                }
            }
            return file;
        }

        /**
         * Streams the source into the target through FileChannels with a 64 KiB direct buffer:
         * each read fills it, flip exposes the data for the write, and clear readies it for the
         * next read. Closing a channel obtained from a stream also closes that stream. Both paths
         * are added to resultPaths only when the copy completes without an exception.
         */
        private void copyFile(File source, File target) {
            try {
                System.currentTimeMillis();
                FileInputStream fileInputStream = new FileInputStream(source);
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                FileChannel sourceChannel = fileInputStream.getChannel();
                FileChannel targetChannel = fileOutputStream.getChannel();
                ByteBuffer buffer = ByteBuffer.allocateDirect(65536);
                while (sourceChannel.read(buffer) != -1) {
                    try {
                        buffer.flip();
                        targetChannel.write(buffer);
                        buffer.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                targetChannel.close();
                sourceChannel.close();
                System.currentTimeMillis();
                this.resultPaths.add(source.getAbsolutePath());
                this.resultPaths.add(target.getAbsolutePath());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            resultPaths.addAll(movedSourcePaths);
            mediaScanner.enqueue(resultPaths);
            setSelectionMode(false);
            if (pendingAction == 1) {
                Toast.makeText(getApplicationContext(), R.string.item_move_sucessfully, Toast.LENGTH_LONG).show();
            } else if (pendingAction == 2) {
                Toast.makeText(getApplicationContext(), R.string.item_paste_sucessfully, Toast.LENGTH_LONG).show();
            }
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);
            try {
                directoryAdapter.setSelectedPosition(-1);
                directoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            selectedItems = selectionAdapter.getSelectedItems();
            if (pendingAction == 1) {
                selectionAdapter.getSelectedPositions();
            }
            // A new album is created directly under external storage. The NewFolderDialog callback
            // already made the folder, so mkdirs here only acts when that failed or the folder was
            // removed.
            if (createAlbum) {
                File albumDir = new File(Environment.getExternalStorageDirectory(), albumName);
                if (!albumDir.exists()) {
                    albumDir.mkdirs();
                }
                if (pendingAction == 1) {
                    try {
                        if (selectedItems.size() != 0) {
                            try {
                                new File(getPathFromUri(getApplicationContext(), selectedItems.get(0).getUri())).getParentFile().getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            try {
                                File source = new File(getPathFromUri(getApplicationContext(), selectedItems.get(i).getUri()));
                                // Skips items whose file cannot be found, whose target folder is
                                // missing, or whose path lies outside /storage/emulated/0/.
                                if (source.exists() && albumDir.exists() && source.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        File target = new File(albumDir + "/" + source.getName());
                                        // The counters are reset so numbering for this file starts
                                        // again at (0).
                                        fileCounter = 0;
                                        suffixCounter = 0;
                                        File uniqueTarget = uniqueFile(target);
                                        // A failed rename skips the item with no copy fallback, so
                                        // it is not recorded as moved and is not rescanned.
                                        if (!source.renameTo(uniqueTarget)) continue;
                                        movedItems.add(selectedItems.get(i));
                                        resultPaths.add(uniqueTarget.getAbsolutePath());
                                        movedSourcePaths.add(source.getAbsolutePath());
                                    } catch (Exception ignored) {
                                    }
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } else {
                    try {
                        // Copy mode; any pendingAction other than 1 or 2 does nothing in the
                        // new-album branch apart from creating the folder.
                        if (pendingAction == 2) {
                            for (int j = 0; j < selectedItems.size(); j++) {
                                try {
                                    File source = new File(getPathFromUri(getApplicationContext(), selectedItems.get(j).getUri()));
                                    if (source.exists() && albumDir.exists() && source.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                        try {
                                            File target = new File(albumDir + "/" + source.getName());
                                            // A copy whose target path equals the source, ignoring
                                            // case, is skipped, so copying into the file's own
                                            // folder makes no duplicate. The move branches have no
                                            // such test: there the existing file gets a suffixed
                                            // name from uniqueFile and is renamed within its
                                            // folder.
                                            if (!target.getAbsolutePath().equalsIgnoreCase(source.getAbsolutePath())) {
                                                try {
                                                    fileCounter = 0;
                                                    suffixCounter = 0;
                                                    File uniqueTarget = uniqueFile(target);
                                                    copyFile(source, uniqueTarget);
                                                    movedItems.add(selectedItems.get(j));
                                                    resultPaths.add(uniqueTarget.getAbsolutePath());
                                                } catch (Exception e5) {
                                                    e5.printStackTrace();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                } catch (Exception e6) {
                                    e6.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                }
            } else {
                // The picker entry stores a file path taken from that folder, not the folder
                // itself, so its parent is the target directory. For example,
                // /storage/emulated/0/DCIM/a.jpg gives /storage/emulated/0/DCIM.
                String selectedPath = directoryAdapter.getSelectedPath();
                File targetDir = new File(selectedPath).getParentFile();
                try {
                    if (pendingAction == 1) {
                        try {
                            if (selectedItems.size() != 0) {
                                try {
                                    new File(getPathFromUri(getApplicationContext(), selectedItems.get(0).getUri())).getParentFile().getAbsolutePath();
                                } catch (Exception e8) {
                                    e8.printStackTrace();
                                }
                            }
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                        for (int k = 0; k < selectedItems.size(); k++) {
                            try {
                                File source = new File(getPathFromUri(getApplicationContext(), selectedItems.get(k).getUri()));
                                // Same rules as the new-album move: the file must exist, the
                                // target folder must exist and the path must start with the
                                // internal-storage prefix.
                                if (source.exists() && targetDir.exists() && source.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        File target = new File(targetDir + "/" + source.getName());
                                        fileCounter = 0;
                                        suffixCounter = 0;
                                        File uniqueTarget = uniqueFile(target);
                                        if (!source.renameTo(uniqueTarget)) continue;
                                        movedItems.add(selectedItems.get(k));
                                        resultPaths.add(uniqueTarget.getAbsolutePath());
                                        movedSourcePaths.add(source.getAbsolutePath());
                                    } catch (Exception ignored) {
                                    }
                                }
                            } catch (Exception e10) {
                                e10.printStackTrace();
                            }
                        }
                    } else if (pendingAction == 2) {
                        // Copy into the picked album, skipping any file that is already at the
                        // target path.
                        for (int l = 0; l < selectedItems.size(); l++) {
                            try {
                                File source = new File(getPathFromUri(getApplicationContext(), selectedItems.get(l).getUri()));
                                if (source.exists() && targetDir.exists() && source.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        File target = new File(targetDir + "/" + source.getName());
                                        if (!target.getAbsolutePath().equalsIgnoreCase(source.getAbsolutePath())) {
                                            try {
                                                fileCounter = 0;
                                                suffixCounter = 0;
                                                File uniqueTarget = uniqueFile(target);
                                                copyFile(source, uniqueTarget);
                                                movedItems.add(selectedItems.get(l));
                                                resultPaths.add(uniqueTarget.getAbsolutePath());
                                            } catch (Exception e11) {
                                                e11.printStackTrace();
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            } catch (Exception e12) {
                                e12.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Deletes the given absolute paths in the background behind the shared progress dialog.
     * Afterwards it queues every path for scanning and dismisses the confirmation dialog it was
     * given.
     */
    public class DeleteFilesTask extends AsyncTask<String, String, String> {
        ArrayList<String> paths = new ArrayList<>();
        Dialog dialog;
        /**
         * Every input path is added whether or not its delete succeeded, and even when the file
         * was already missing, so the scan reconciles MediaStore for each one.
         */
        List<String> deletedPaths = new ArrayList<>();

        DeleteFilesTask(ArrayList<String> paths, Dialog dialog) {
            this.paths = paths;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mediaScanner.enqueue(deletedPaths);
                    System.out.println("MediaScan Start ^^^^^^^^^^^^^^^");
                    try {
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The confirmation dialog stays open behind the progress dialog until the
                    // deletions have finished.
                    dialog.dismiss();
                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Only existing files are deleted; the printed message records whether File.delete
            // reported success.
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                if (file.exists()) {
                    if (file.delete()) {
                        PrintStream printStream = System.out;
                        StringBuilder deletedMessage = new StringBuilder();
                        deletedMessage.append("file Deleted :");
                        deletedMessage.append(paths.get(i));
                        printStream.println(deletedMessage.toString());
                    } else {
                        PrintStream printStream = System.out;
                        StringBuilder notDeletedMessage = new StringBuilder();
                        notDeletedMessage.append("file not Deleted :");
                        notDeletedMessage.append(paths.get(i));
                        printStream.println(notDeletedMessage.toString());
                    }
                }
                deletedPaths.add(paths.get(i));
            }
            return null;
        }
    }

    /**
     * Moves the selected items into a folder under external storage whose directory names start
     * with a dot. Each new name is a prefix chosen by media type, plus the current time in
     * milliseconds, plus the original name. Afterwards the new paths are scanned, and the old
     * paths are scanned with any URI the scan returns deleted from the content resolver. This task
     * shows no progress dialog and does not use mediaScanner.
     */
    @SuppressLint("StaticFieldLeak")
    public class HideItemsTask extends AsyncTask<String, String, String> {
        ArrayList<String> sourcePaths = new ArrayList<>();
        ArrayList<String> destPaths = new ArrayList<>();
        ArrayList<MediaItem> selectedItems;
        /**
         * Destination folder, created with mkdirs at the start of each run.
         */
        String hiddenFolder = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";
        private int copiedCount = 0;
        private int suffixCounter = 0;

        // Appends a numeric suffix to the name until no file with that name exists
        private File uniqueFile(File file) {
            copiedCount++;
            if (file.exists()) {
                try {
                    String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String name = file.getName();
                    int dotIndex = file.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        try {
                            name = file.getName().substring(0, dotIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String suffix = "";
                    for (int i = 0; i < copiedCount; i++) {
                        try {
                            suffix = "(" + suffixCounter + ")";
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    suffixCounter++;
                    File candidate = new File(file.getParent() + "/" + name + suffix + "." + extension);
                    if (candidate.exists()) {
                        try {
                            candidate = new File(candidate.getAbsolutePath().replace(suffix, ""));
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    return uniqueFile(candidate);
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return file;
                }
            }
            return file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are replaced before each run so results from an earlier run are not
            // scanned again.
            sourcePaths = new ArrayList<>();
            destPaths = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            selectedItems = selectionAdapter.getSelectedItems();
            new File(hiddenFolder).mkdirs();
            try {
                for (int i = 0; i < selectedItems.size(); i++) {
                    try {
                        File file = new File(getPathFromUri(GalleryGridActivityAll.this, selectedItems.get(i).getUri()));
                        File hiddenFile;
                        // Images get the "G1_" prefix and any other type gets "G2_"; the time
                        // stamp in milliseconds keeps the names of items handled in the same run
                        // apart in most cases.
                        if (selectedItems.get(i).getMediaType().equalsIgnoreCase("1")) {
                            hiddenFile = new File(hiddenFolder + "G1_" + Calendar.getInstance().getTimeInMillis() + file.getName());
                        } else {
                            hiddenFile = new File(hiddenFolder + "G2_" + Calendar.getInstance().getTimeInMillis() + file.getName());
                        }
                        String sourcePath = file.getAbsolutePath();
                        // The file must start with the internal-storage prefix (here without a
                        // trailing slash), and the paths are recorded only when the rename
                        // succeeds.
                        if (sourcePath.startsWith("/storage/emulated/0") && file.renameTo(uniqueFile(hiddenFile))) {
                            sourcePaths.add(file.getAbsolutePath());
                            destPaths.add(hiddenFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            setSelectionMode(false);
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);
            if (destPaths.size() != 0) {
                try {
                    String[] hiddenPaths = destPaths.toArray(new String[destPaths.size()]);
                    MediaScannerConnection.scanFile(getApplicationContext(), hiddenPaths, new String[]{"image/*", "video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sourcePaths.size() != 0) {
                try {
                    String[] originalPaths = sourcePaths.toArray(new String[sourcePaths.size()]);
                    // Scanning a path whose file has moved away reports a URI for that path;
                    // deleting it removes the stale MediaStore row. Any failure, including a null
                    // URI, is swallowed.
                    MediaScannerConnection.scanFile(getApplicationContext(), originalPaths, new String[]{"image/*", "video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            try {
                                getContentResolver().delete(uri, null, null);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                directoryAdapter.setSelectedPosition(-1);
                directoryAdapter.notifyDataSetChanged();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Order matters: ShareAppAdapter maps positions 0 to 3 to fixed package names and position 4
     * ("more") to an unrestricted share, so this list must stay in step with that mapping.
     */
    ArrayList<MenuItem2> shareItems = new ArrayList<>();
    /**
     * Rebuilt whenever the selection count or type changes. OptionMenuAdapter finds the action by
     * comparing titles with string resources, not by position, so titles must stay distinct.
     */
    ArrayList<MenuItem2> optionItems = new ArrayList<>();

    /**
     * Album picker shown in the paste tab; tapping a thumbnail marks one album as the target for
     * PasteItemsTask.
     */
    public class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * -1 means no album is picked; the done button checks for it before starting a paste.
         */
        int selectedPosition = -1;

        /**
         * Returns the album's thumbnail file path, which PasteItemsTask turns into a folder
         * through getParentFile. Callers must check that selectedPosition is not -1 first, because
         * directories.get(-1) throws.
         */
        private String getSelectedPath() {
            return directories.get(selectedPosition).folderName;
        }

        @Override
        public int getItemCount() {
            try {
                return directories.size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Returning the position as the view type gives each row its own type, so RecyclerView
         * does not reuse a holder across positions; the other adapters here do the same.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DirectoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_directory, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            DirectoryViewHolder directoryViewHolder = (DirectoryViewHolder) holder;
            DirectoryItem directoryItem;
            try {
                directoryItem = directories.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                directoryViewHolder.nameText.setTextSize(16.0f);
                directoryViewHolder.countText.setVisibility(View.VISIBLE);
                // The thumbnail loads from the stored file path, while the label shows only the
                // last segment of the folder path.
                RequestBuilder<Drawable> drawableImageRequest = Glide.with(getApplicationContext()).load(directoryItem.getFolderName());
                drawableImageRequest.thumbnail(GalleryGridActivityAll.this.glideRequest);
                drawableImageRequest.into(directoryViewHolder.thumbnail);
                directoryViewHolder.nameText.setText(new File(directoryItem.getFolderPath()).getName());
                directoryViewHolder.countText.setText(directoryItem.getCount() + " " + getResources().getString(R.string.images));
                if (selectedPosition == position) {
                    directoryViewHolder.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    directoryViewHolder.selectedMark.setVisibility(View.GONE);
                }
                directoryViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Remembers the tap and refreshes every row, so the mark of the earlier
                        // choice disappears.
                        selectedPosition = position;
                        DirectoryAdapter.this.notifyDataSetChanged();
                    }
                });
            } catch (Exception e2) {
            }
        }

        private class DirectoryViewHolder extends RecyclerView.ViewHolder {
            ImageView selectedMark;
            TextView countText;
            ImageView thumbnail;
            TextView nameText;

            DirectoryViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.squareImageView_width);
                selectedMark = (ImageView) view.findViewById(R.id.iv_select);
                nameText = (TextView) view.findViewById(R.id.tv_directory_name);
                countText = (TextView) view.findViewById(R.id.tvcount_images);
            }
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }
    }

    /**
     * Action list in the share tab. The tapped row's title is compared with the copy, move,
     * delete, wallpaper and hide strings to pick what runs on the current selection.
     */
    public class OptionMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return optionItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        private class OptionViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            LinearLayout rowLayout;
            TextView labelText;


            OptionViewHolder(View view) {
                super(view);
                iconView = (ImageView) view.findViewById(R.id.app_icon);
                labelText = (TextView) view.findViewById(R.id.app_text);
                rowLayout = (LinearLayout) view.findViewById(R.id.lv_row);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_moreoption, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
            try {
                // Icons are drawable resource ids loaded through Glide with the themed
                // placeholder.
                RequestBuilder<Drawable> drawableImageRequest = Glide.with(getApplicationContext()).load(Integer.valueOf(optionItems.get(position).icon));
                drawableImageRequest.thumbnail(glideRequest);
                drawableImageRequest.into(optionViewHolder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            optionViewHolder.labelText.setText(optionItems.get(position).title);
            optionViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every action needs at least one selected item; with none, a toast asks for a
                    // selection instead.
                    if (selectionAdapter.getSelectedUris().size() != 0) {
                        pasteCountText.setText(getResources().getString(R.string.add_to_album));
                        String copyLabel = getResources().getString(R.string.copy_items);
                        String moveLabel = getResources().getString(R.string.move_to_album);
                        String deleteLabel = getResources().getString(R.string.delete_items);
                        String wallpaperLabel = getResources().getString(R.string.set_as_wallpaper);
                        String hideLabel = getResources().getString(R.string.hide_items);
                        // Copy and move only set pendingAction, load the all-media lists and open
                        // the paste tab; the files change later, when the done button starts
                        // PasteItemsTask.
                        if (optionItems.get(position).title.equalsIgnoreCase(copyLabel)) {
                            pendingAction = 2;
                            getLoaderManager().initLoader(6100, null, GalleryGridActivityAll.this);
                            getLoaderManager().initLoader(INTERNAL_VIDEOS_LOADER, null, GalleryGridActivityAll.this);
                            pasteTab.setVisibility(View.VISIBLE);
                            return;
                        } else if (optionItems.get(position).title.equalsIgnoreCase(moveLabel)) {
                            pendingAction = 1;
                            getLoaderManager().initLoader(6100, null, GalleryGridActivityAll.this);
                            getLoaderManager().initLoader(INTERNAL_VIDEOS_LOADER, null, GalleryGridActivityAll.this);
                            pasteTab.setVisibility(View.VISIBLE);
                            return;
                        } else if (optionItems.get(position).title.equalsIgnoreCase(deleteLabel)) {
                            try {
                                DialogFragment deleteDialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                    @Override
                                    public void onCancelClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDeleteClick(View view, Dialog dialog) {
                                        // Deletes the selection in SelectionAdapter's order; the
                                        // confirmation dialog stays open until the task finishes.
                                        new DeleteFilesTask(selectionAdapter.getSelectedPaths(), dialog).execute(new String[0]);
                                    }
                                });
                                deleteDialogFragment.setCancelable(false);
                                deleteDialogFragment.show(getFragmentManager(), "");
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } else if (optionItems.get(position).title.equalsIgnoreCase(wallpaperLabel)) {
                            // The wallpaper option appears only when exactly one image is
                            // selected, so the first selected URI is that image.
                            ArrayList<MediaItem> selected = selectionAdapter.getSelectedItems();
                            setAsWallpaper(selected.get(0).getUri());
                            try {
                                setSelectionMode(Boolean.valueOf(false));
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            shareTab.setVisibility(View.GONE);
                            pasteTab.setVisibility(View.GONE);
                            return;
                        } else if (optionItems.get(position).title.equalsIgnoreCase(hideLabel)) {
                            // Hiding starts immediately, with no confirmation dialog.
                            new HideItemsTask().execute(new String[0]);
                            return;
                        } else {
                            return;
                        }
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sends an ATTACH_DATA intent for the image URI through a system chooser, then clears
     * InitApplication.lockOnResume; failures are only printed.
     */
    public void setAsWallpaper(Uri uri) {
        try {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as:"));
            InitApplication.lockOnResume = false;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Row of share targets in the share tab; tapping an icon sends every selected URI through
     * shareFiles.
     */
    public class ShareAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private class ShareAppViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView labelText;


            ShareAppViewHolder(View view) {
                super(view);
                iconView = (ImageView) view.findViewById(R.id.app_icon);
                labelText = (TextView) view.findViewById(R.id.app_text);
            }
        }

        @Override
        public int getItemCount() {
            try {
                return shareItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_shareapp, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ShareAppViewHolder shareAppViewHolder = (ShareAppViewHolder) holder;
            try {
                RequestBuilder<Drawable> drawableImageRequest = Glide.with(getApplicationContext()).load(Integer.valueOf(shareItems.get(position).icon));
                drawableImageRequest.thumbnail(glideRequest);
                drawableImageRequest.into(shareAppViewHolder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareAppViewHolder.labelText.setText(shareItems.get(position).title);
            shareAppViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares only when something is selected. Positions 0 to 3 pass fixed package
                    // names in the order shareItems was filled in onCreate, and position 4 passes
                    // an empty name, which shareFiles treats as no target app.
                    if (selectionAdapter.getSelectedUris().size() != 0) {
                        if (position == 0) {
                            shareFiles("com.whatsapp", selectionAdapter.getSelectedUris());
                        } else if (position == 1) {
                            shareFiles("com.facebook.katana", selectionAdapter.getSelectedUris());
                        } else if (position == 2) {
                            shareFiles("com.instagram.android", selectionAdapter.getSelectedUris());
                        } else if (position == 3) {
                            shareFiles("com.facebook.orca", selectionAdapter.getSelectedUris());
                        } else if (position == 4) {
                            shareFiles("", selectionAdapter.getSelectedUris());
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Horizontal strip in the share tab showing every grid item. Tapping toggles the same
     * selection array the grid uses, so changes here carry back to the grid.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private class SelectionViewHolder extends RecyclerView.ViewHolder {
            ImageView checkMark;
            ImageView playIcon;
            ImageView thumbnailView;


            SelectionViewHolder(View view) {
                super(view);
                thumbnailView = (ImageView) view.findViewById(R.id.iv_listview);
                checkMark = (ImageView) view.findViewById(R.id.rememberMeCheckBox);
                playIcon = (ImageView) view.findViewById(R.id.ivVideoPlay);
            }
        }

        @Override
        public int getItemCount() {
            try {
                return mediaItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_selection, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            SelectionViewHolder selectionViewHolder = (SelectionViewHolder) holder;
            try {
                RequestBuilder<Drawable> drawableImageRequest = Glide.with(getApplicationContext()).load(mediaItems.get(position).getUri());
                drawableImageRequest.thumbnail(glideRequest);
                drawableImageRequest.into(selectionViewHolder.thumbnailView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Same check mark rule as the grid: reset to select_off, then switch to select for
                // selected positions.
                if (selectionMode) {
                    selectionViewHolder.checkMark.setVisibility(View.VISIBLE);
                    selectionViewHolder.checkMark.setImageResource(R.drawable.select_off);
                    if (selectedItems.get(position)) {
                        selectionViewHolder.checkMark.setImageResource(R.drawable.select);
                    }
                } else {
                    selectionViewHolder.checkMark.setVisibility(View.GONE);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // Here only mediaType "1" hides the play marker, so any other value shows it.
                if (mediaItems.get(position).mediaType.equalsIgnoreCase("1")) {
                    selectionViewHolder.playIcon.setVisibility(View.GONE);
                } else {
                    selectionViewHolder.playIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            selectionViewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean isSelected = selectedItems.get(position);
                        if (isSelected) {
                            selectionViewHolder.checkMark.setVisibility(View.GONE);
                        }
                        if (!isSelected) {
                            selectionViewHolder.checkMark.setVisibility(View.VISIBLE);
                        }
                        // The whole strip is refreshed after the toggle, so the check mark is
                        // redrawn from the array rather than from the visibility set just above.
                        selectedItems.put(position, !isSelected);
                        notifyDataSetChanged();
                        // Rebuilds the action list after every toggle. Exactly one selected image
                        // gets five actions, including set-as-wallpaper; every other case gets
                        // four. Selecting a single photo therefore shows five rows, and adding a
                        // second item drops back to four.
                        if (getSelectedItems().size() == 1) {
                            if (getSelectedItems().get(0).getMediaType().equalsIgnoreCase("1")) {
                                optionItems = new ArrayList<>();
                                optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                            } else {
                                optionItems = new ArrayList<>();
                                optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                            }
                        } else {
                            optionItems = new ArrayList<>();
                            optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        }
                        optionAdapter.notifyDataSetChanged();
                        shareCountText.setText(getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Selected items in list order, found by checking each position against the shared array;
         * the paste and hide tasks read it on their background thread.
         */
        ArrayList<MediaItem> getSelectedItems() {
            ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (selectedItems.get(i)) {
                        selectedMediaItems.add(mediaItems.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedMediaItems;
        }

        /**
         * Selected content URIs in list order; used for sharing, the wallpaper action and the
         * selection-count checks of both menus.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> selectedUris = new ArrayList<>();
            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (selectedItems.get(i)) {
                        selectedUris.add(mediaItems.get(i).getUri());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedUris;
        }

        ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (selectedItems.get(i)) {
                        selectedPaths.add(mediaItems.get(i).path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedPaths;
        }

        /**
         * Positions whose selection key is true, in ascending order.
         */
        ArrayList<Integer> getSelectedPositions() {
            ArrayList<Integer> selectedPositions = new ArrayList<>();
            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (selectedItems.get(i)) {
                        selectedPositions.add(Integer.valueOf(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedPositions;
        }
    }

    public GalleryGridActivityAll() {
        new ArrayList<>();
        new ArrayList<>();
        new AppSettings();
    }

    /**
     * Last position turned on in the grid, or -1 when none has been; the share button scrolls the
     * selection strip to it.
     */
    int lastSelectedPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 515) {
            return;
        }
        if (resultCode == -1) {
            System.out.println("=====>>>>>>> Activity.RESULT_OK -1");
            this.folderImagesCursor.close();
            this.folderVideosCursor.close();
            this.folderImagesCursor = null;
            this.folderVideosCursor = null;
            getLoaderManager().restartLoader(11103, null, this);
            getLoaderManager().restartLoader(11104, null, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.titlebarcolor));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerygrid);
        try {
            System.gc();
        } catch (Exception e) {
        }
        // The folder to show comes from the "listdata" extra, the same key the viewer is started
        // with.
        this.folderPath = getIntent().getStringExtra("listdata");
        try {
            this.gridView = (RecyclerView) findViewById(R.id.gridview);
            // Temporary 3-column layout; buildMediaList installs the configured column count once
            // data has arrived.
            this.gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getApplicationContext(), R.dimen.item_offset);
            this.gridView.addItemDecoration(spacingItemDecoration);
            this.directoryLabel = (TextView) findViewById(R.id.tv_directory);
            this.selectButton = (TextView) findViewById(R.id.tv_select);
            this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
            this.countLabel = (TextView) findViewById(R.id.tv_count);
            this.bottomBar = (LinearLayout) findViewById(R.id.lv_bottom);
            this.shareButton = (ImageView) findViewById(R.id.iv_share);
            this.deleteButton = (ImageView) findViewById(R.id.iv_delete);
            this.pasteButton = (TextView) findViewById(R.id.tv_paste);
            this.backLabel = (TextView) findViewById(R.id.tv_back);
            this.backButton = (ImageView) findViewById(R.id.iv_back);
            this.newAlbumCard = (CardView) findViewById(R.id.newAlbumCreate);
            this.favoriteStore = new FavoriteStore(getApplicationContext());
            this.favoriteStore.open();
            this.progressDialog = new LoaderDialog();
            this.progressDialog.setCancelable(false);
            if (hasStoragePermission()) {
                getLoaderManager().initLoader(11103, null, this);
                getLoaderManager().initLoader(11104, null, this);
            } else {
                Toast.makeText(getApplicationContext(), "frist access permission!", Toast.LENGTH_SHORT).show();
            }
            this.selectButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.shareButton.setOnClickListener(this);
            this.deleteButton.setOnClickListener(this);
            this.pasteButton.setOnClickListener(this);
            this.newAlbumCard.setOnClickListener(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Override with original size plus center crop keeps full resolution and fills the
            // cell; disk caching ALL stores both the source and the transformed result.
            this.glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
            if (InitApplication.darkTheme) {
                this.glideRequest = Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_dark_thumb)).apply(this.glideOptions);
            } else {
                this.glideRequest = Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_light_thumb)).apply(this.glideOptions);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            this.directoryLabel.setText(getIntent().getStringExtra("directoryname"));
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        NativeAdHelper.preloadNativeAd(this);
        this.shareTab = (RelativeLayout) findViewById(R.id.lv_share_tab);
        this.shareCloseButton = (TextView) findViewById(R.id.lv_share_iv_selection_close);
        this.pasteCountText = (TextView) findViewById(R.id.lv_paste_tv_count);
        this.shareCountText = (TextView) findViewById(R.id.lv_share_tv_count);
        this.selectionRecycler = (RecyclerView) findViewById(R.id.selection_recycleview);
        this.optionRecycler = (RecyclerView) findViewById(R.id.recycleview_optionmenu);
        this.shareRecycler = (RecyclerView) findViewById(R.id.recycleview_sharemenu);
        this.pasteTab = (RelativeLayout) findViewById(R.id.lv_paste_tab);
        this.pasteRecycler = (RecyclerView) findViewById(R.id.pastegridview);
        this.pasteDoneButton = (TextView) findViewById(R.id.lv_paste_iv_selection_done);
        this.pasteCancelButton = (TextView) findViewById(R.id.lv_paste_iv_selection_cancel);
        // Album picker in two columns, set to a fixed size with nested scrolling off, so it does
        // not scroll with its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        this.pasteRecycler.setLayoutManager(gridLayoutManager);
        this.pasteRecycler.setHasFixedSize(true);
        this.pasteRecycler.setNestedScrollingEnabled(false);
        this.directoryAdapter = new DirectoryAdapter();
        this.pasteRecycler.setAdapter(this.directoryAdapter);
        // Orientation 0 is horizontal and 1 is vertical: the share targets and the selection strip
        // scroll sideways, and the action list scrolls down.
        this.shareRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        this.optionRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 1, false));
        this.selectionRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        SpacingItemDecoration selectionSpacingDecoration = new SpacingItemDecoration(10);
        this.selectionRecycler.addItemDecoration(selectionSpacingDecoration);
        this.shareItems.add(new MenuItem2(getResources().getString(R.string.whatsapp), R.drawable.ic_share_whatsapp));
        this.shareItems.add(new MenuItem2(getResources().getString(R.string.facebook), R.drawable.ic_share_facebook));
        this.shareItems.add(new MenuItem2(getResources().getString(R.string.instagram), R.drawable.ic_share_instagram));
        this.shareItems.add(new MenuItem2(getResources().getString(R.string.messanger), R.drawable.ic_share_messenger));
        this.shareItems.add(new MenuItem2(getResources().getString(R.string.more), R.drawable.ic_share_more));
        // Default action list of four entries without the wallpaper option; the share button and
        // SelectionAdapter rebuild it as the selection changes.
        this.optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
        this.optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
        this.optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
        this.optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
        this.shareAppAdapter = new ShareAppAdapter();
        this.shareRecycler.setAdapter(this.shareAppAdapter);
        this.optionAdapter = new OptionMenuAdapter();
        this.optionRecycler.setAdapter(this.optionAdapter);
        try {
            // Folders with fewer than 10 entries have every entry sent to the media scanner with
            // no MIME types, so recently added files reach MediaStore. A null listFiles result,
            // for example when the folder is missing, throws and is caught below.
            File[] folderFiles = new File(this.folderPath).listFiles();
            if (folderFiles.length < 10) {
                ArrayList<String> filePaths = new ArrayList<>();
                for (int i = 0; i < folderFiles.length; i++) {
                    filePaths.add(folderFiles[i].getAbsolutePath());
                }
                String[] pathsToScan = filePaths.toArray(new String[filePaths.size()]);
                try {
                    MediaScannerConnection.scanFile(getApplicationContext(), pathsToScan, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("StickerData -->>>", "" + path);
                        }
                    });
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
        } catch (Exception e8) {
            e8.printStackTrace();
        }
        // When a queued batch finishes, the reload runs in two steps about one second apart. First
        // both folder loaders are destroyed. Then the cursors are closed and nulled, the loaders
        // are created anew, which forces fresh queries, and the progress dialog from a paste or
        // delete task is dismissed.
        this.mediaScanner = new MediaScanQueue(this, new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {
            }

            @Override
            public void onBatchScanned(String[] paths) {
                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");
                GalleryGridActivityAll.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Destroying rather than restarting means the later
                                        // initLoader calls build new loaders and query again,
                                        // instead of returning cached data.
                                        getLoaderManager().destroyLoader(11103);
                                        getLoaderManager().destroyLoader(11104);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        folderImagesCursor.close();
                                                        folderVideosCursor.close();
                                                        folderImagesCursor = null;
                                                        folderVideosCursor = null;
                                                        getLoaderManager().initLoader(11103, null, GalleryGridActivityAll.this);
                                                        getLoaderManager().initLoader(11104, null, GalleryGridActivityAll.this);
                                                        try {
                                                            if (progressDialog != null) {
                                                                try {
                                                                    progressDialog.dismiss();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        } catch (Exception e2) {
                                                            e2.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }, 1000L);
                                    }
                                });
                            }
                        }, 1000L);
                    }
                });
            }
        });
        this.shareCloseButton.setOnClickListener(this);
        this.pasteDoneButton.setOnClickListener(this);
        this.pasteCancelButton.setOnClickListener(this);
        this.shareTab.setOnClickListener(this);
        this.backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Opens the information dialog for the given file path; failures are only printed.
     */
    public void showFileInfo(String path) {
        try {
            new InformationDialogFragment(null, path).show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareFiles(String packageName, ArrayList<Uri> uris) {
        boolean anyApp = packageName.equalsIgnoreCase("");
        try {
            if (anyApp) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                intent.setType("*/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                setSelectionMode(Boolean.valueOf(false));
                startActivity(intent);
                InitApplication.lockOnResume = false;
            } else {
                Intent targetedIntent = new Intent();
                targetedIntent.setAction("android.intent.action.SEND_MULTIPLE");
                targetedIntent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                targetedIntent.setType("*/*");
                targetedIntent.setPackage(packageName);
                targetedIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                setSelectionMode(Boolean.valueOf(false));
                startActivity(targetedIntent);
                InitApplication.lockOnResume = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setSelectionMode(Boolean.valueOf(false));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.shareTab.setVisibility(View.GONE);
        this.pasteTab.setVisibility(View.GONE);
    }

    /**
     * Both directions swap the toolbar views and replace the selection array with an empty one, so
     * entering and leaving selection mode both start with nothing selected. When photoAdapter is
     * still null, the final refresh throws and is swallowed after the flag and views have already
     * changed.
     */
    public void setSelectionMode(Boolean enabled) {
        try {
            if (enabled.booleanValue()) {
                try {
                    this.selectionMode = Boolean.valueOf(true);
                    this.selectButton.setVisibility(View.GONE);
                    this.pasteButton.setVisibility(View.GONE);
                    this.countLabel.setVisibility(View.VISIBLE);
                    this.cancelButton.setVisibility(View.VISIBLE);
                    this.bottomBar.setVisibility(View.VISIBLE);
                    this.selectedItems = new SparseBooleanArray();
                    this.photoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    this.selectionMode = Boolean.valueOf(false);
                    this.selectButton.setVisibility(View.VISIBLE);
                    this.countLabel.setVisibility(View.GONE);
                    this.cancelButton.setVisibility(View.GONE);
                    this.bottomBar.setVisibility(View.GONE);
                    this.selectedItems = new SparseBooleanArray();
                    this.photoAdapter.notifyDataSetChanged();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.shareTab.getVisibility() == View.VISIBLE || this.shareTab.getVisibility() == View.VISIBLE) {
            try {
                setSelectionMode(Boolean.valueOf(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.shareTab.setVisibility(View.GONE);
            this.pasteTab.setVisibility(View.GONE);
        } else if (this.selectionMode.booleanValue() || this.photoAdapter.getSelectedPaths().size() != 0) {
            try {
                setSelectionMode(Boolean.valueOf(false));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Delete only works for folders on internal storage. Only the first grid item's
                // path is checked, since every item shown shares folderPath as its parent.
                case R.id.iv_delete:
                    try {
                        if (!this.mediaItems.get(0).getPath().startsWith("/storage/emulated/0/")) {
                            Toast.makeText(getApplicationContext(), "Please select only internal storage files..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            if (this.photoAdapter.getSelectedPaths().size() == 0) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    DialogFragment deleteDialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                        @Override
                                        public void onCancelClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDeleteClick(View view, Dialog dialog) {
                                            new DeleteFilesTask(photoAdapter.getSelectedPaths(), dialog).execute(new String[0]);
                                        }
                                    });
                                    deleteDialogFragment.setCancelable(false);
                                    deleteDialogFragment.show(getFragmentManager(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    return;
                // Opening the share tab builds a new SelectionAdapter over the current selection,
                // clears the album choice and rebuilds the actions with the single-image wallpaper
                // rule. It also starts the all-media loaders, so the album picker is ready if copy
                // or move is chosen.
                case R.id.iv_share:
                    if (this.photoAdapter.getSelectedPaths().size() == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.optionAdapter.notifyDataSetChanged();
                    this.selectionAdapter = new SelectionAdapter();
                    this.selectionRecycler.setAdapter(this.selectionAdapter);
                    this.selectionRecycler.scrollToPosition(this.lastSelectedPosition);
                    try {
                        this.directoryAdapter.setSelectedPosition(-1);
                        this.directoryAdapter.notifyDataSetChanged();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    TextView shareCountLabel = this.shareCountText;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.selectionAdapter.getSelectedItems().size());
                    stringBuilder.append(" ");
                    stringBuilder.append(getResources().getString(R.string.items_selected));
                    shareCountLabel.setText(stringBuilder.toString());
                    if (this.selectionAdapter.getSelectedItems().size() == 1) {
                        if (this.selectionAdapter.getSelectedItems().get(0).getMediaType().equalsIgnoreCase("1")) {
                            this.optionItems = new ArrayList<>();
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        } else {
                            this.optionItems = new ArrayList<>();
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            this.optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        }
                    } else {
                        this.optionItems = new ArrayList<>();
                        this.optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        this.optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        this.optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        this.optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    }
                    this.optionAdapter.notifyDataSetChanged();
                    this.shareTab.setVisibility(View.VISIBLE);
                    // initLoader keeps an existing loader and hands back its data, so the album
                    // list is grouped from cursors already loaded when those exist.
                    getLoaderManager().initLoader(6100, null, this);
                    getLoaderManager().initLoader(INTERNAL_VIDEOS_LOADER, null, this);
                    return;
                // Cancelling the paste clears the selection, hides both tabs and clears the album
                // choice, leaving no state for a later paste.
                case R.id.lv_paste_iv_selection_cancel:
                    try {
                        setSelectionMode(Boolean.valueOf(false));
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    try {
                        this.shareTab.setVisibility(View.GONE);
                        this.pasteTab.setVisibility(View.GONE);
                        try {
                            this.directoryAdapter.setSelectedPosition(-1);
                            this.directoryAdapter.notifyDataSetChanged();
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                    return;
                case R.id.tv_cancel:
                    try {
                        // The flag and array are reset here and again inside setSelectionMode; the
                        // call also restores the toolbar views.
                        this.selectionMode = Boolean.valueOf(false);
                        this.selectedItems = new SparseBooleanArray();
                        setSelectionMode(Boolean.valueOf(false));
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    return;
                // A paste starts only when an album is picked and its thumbnail path lies under
                // /storage/emulated/0/; a picked album outside it does nothing and shows no
                // message.
                case R.id.lv_paste_iv_selection_done:
                    if (this.directoryAdapter.getSelectedPosition() != -1) {
                        if (this.directoryAdapter.getSelectedPath().startsWith("/storage/emulated/0/")) {
                            new PasteItemsTask().execute(new String[0]);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_albums), Toast.LENGTH_SHORT).show();
                    }
                    return;
                case R.id.lv_share_iv_selection_close:
                    try {
                        setSelectionMode(Boolean.valueOf(false));
                    } catch (Exception e8) {
                        e8.printStackTrace();
                    }
                    this.shareTab.setVisibility(View.GONE);
                    return;
                case R.id.miv_imageviewr_back:
                case R.id.mtv_imageviewr_back:
                    // Returns from the viewer overlay to the grid by making it visible again.
                    this.gridView.setVisibility(View.VISIBLE);
                    try {
                        System.gc();
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                    return;
                case R.id.miv_imageviewr_info:
                    try {
                        // Shows information for the item at currentIndex in the current list.
                        showFileInfo(this.mediaItems.get(this.currentIndex).path);
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                    return;
                case R.id.newAlbumCreate:
                    // The folder is created under external storage and its name handed to
                    // PasteItemsTask with createAlbum set. The copy or move is decided by
                    // pendingAction from the last copy or move choice; with 0 only the folder is
                    // created.
                    new NewFolderDialog(new NewFolderDialog.FolderListener() {
                        @Override
                        public void onRename(View view, Dialog dialog, String name) {
                            File newAlbumDir = new File(Environment.getExternalStorageDirectory(), name);
                            if (!newAlbumDir.exists()) {
                                newAlbumDir.mkdirs();
                            }
                            new PasteItemsTask(newAlbumDir.getName(), Boolean.valueOf(true)).execute(new String[0]);
                        }
                    }).show(getFragmentManager(), "");
                    return;
                case R.id.tv_select:
                    // Starts the count label at a literal English text rather than the
                    // items_selected string used by the other count updates.
                    this.countLabel.setText("0 Items Selected");
                    try {
                        this.selectionMode = Boolean.valueOf(true);
                        setSelectionMode(Boolean.valueOf(true));
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e12) {
            e12.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Below API 23 permissions are granted at install, so only newer versions check
     * WRITE_EXTERNAL_STORAGE at run time; 0 is PackageManager.PERMISSION_GRANTED.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 11103) {
            // In a LIKE pattern, % and _ inside folderPath act as wildcards, so the query may
            // return extra rows; the exact parent comparison in buildMediaList removes them.
            String[] selectionArgs = {"%" + this.folderPath + "%"};
            this.mediaItems = new ArrayList<>();
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data like ? ", selectionArgs, "datetaken DESC");
        } else if (id == 11104) {
            String[] selectionArgs = {"%" + this.folderPath + "%"};
            this.mediaItems = new ArrayList<>();
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data like ? ", selectionArgs, "datetaken DESC");
        } else if (id == 6100) {
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
        } else {
            if (id == 6101) {
                return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
            }
            return null;
        }
    }

}
