/*
 * Shows the photos of one folder, or every image when the folder is the storage root, in a grid
 * filled from media store cursors delivered through LoaderManager. It also lets the user select
 * items to share, copy, move, hide, delete or set as wallpaper. Loader 123 or 130 fills mediaItems
 * for PhotoAdapter, while loaders 6100 and 6101 merge all images and videos into the albums list
 * that the paste grid offers as targets. PhotoAdapter and SelectionAdapter share the selectedItems
 * flags, keyed by position in mediaItems, and the share and option menus read the selection
 * through SelectionAdapter. File changes run in AsyncTasks and end in a media scan whose listener
 * reloads the grid and dismisses the progress dialog.
 */
package ios.iphone.gallery.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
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
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.Extera.MediaScanListener;
import ios.iphone.gallery.Extera.MediaScanQueue;
import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.dialog.DeleteDialogFragment;
import ios.iphone.gallery.dialog.InformationDialogFragment;
import ios.iphone.gallery.dialog.LoaderDialog;
import ios.iphone.gallery.dialog.NewFolderDialog;
import ios.iphone.gallery.model.MenuItem2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the click listener for the toolbar, bottom bar and tab views, dispatching by view id,
 * and as the loader callback for all four cursor queries, dispatching by loader id.
 */
public class GalleryGridActivityPhotos extends AppCompatActivity
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Recreated every time loader 123 or 130 delivers rows and attached to gridView at that
     * moment; its constructor also clears the shared selection.
     */
    PhotoAdapter photoAdapter;
    /**
     * Grid contents in cursor order, newest date taken first. Indexes here are the keys of
     * selectedItems and the positions of both PhotoAdapter and SelectionAdapter, so replacing or
     * reordering the list must go together with clearing the selection.
     */
    ArrayList<PhotoItem> mediaItems = new ArrayList<>();
    /**
     * True while the grid shows check marks, so a tap toggles an item instead of opening the
     * viewer. setSelectionMode(true) does not set this flag, so callers assign it before making
     * that call.
     */
    Boolean selectionMode = false;
    RecyclerView gridView;
    TextView directoryView;
    /**
     * Folder being shown, taken from the "listdata" extra in onCreate. When it equals
     * "/storage/emulated/0/" (any case), every grid load uses loader 130 over all images instead
     * of the folder-filtered loader 123.
     */
    String directoryPath = "";
    TextView selectView;
    TextView cancelView;
    TextView countView;
    /**
     * Glide options built once in onCreate: disk caching of all variants, full source size and
     * center crop.
     */
    RequestOptions requestOptions;
    /**
     * Placeholder request for the themed thumbnail drawable, attached as the thumbnail of every
     * image and icon load in the adapters below.
     */
    RequestBuilder<Drawable> thumbnailRequest;
    /**
     * Selection flags keyed by position in mediaItems; an absent key reads as false. Each
     * setSelectionMode call and each new PhotoAdapter replaces it with an empty array, which drops
     * every check.
     */
    SparseBooleanArray selectedItems;
    LinearLayout bottomBar;
    ImageView shareIcon;
    ImageView deleteIcon;
    RelativeLayout shareTab;
    TextView pasteTextView;
    TextView shareCloseView;
    TextView shareCountView;
    /**
     * Index into mediaItems read by the info button to pick the item whose details are shown.
     */
    int focusedPosition;

    RecyclerView shareMenuRecycler;
    RecyclerView optionMenuRecycler;
    RecyclerView selectionRecycler;

    SelectionAdapter selectionAdapter;
    ShareAppAdapter shareAppAdapter;
    OptionAdapter optionAdapter;
    /**
     * Option menu entries. The list is rebuilt with five entries, adding set-as-wallpaper, when
     * exactly one item is checked, and with four otherwise. OptionAdapter dispatches on the entry
     * titles, so positions in this list carry no meaning.
     */
    ArrayList<MenuItem2> optionItems = new ArrayList<>();
    /**
     * Share targets in a fixed order; ShareAppAdapter maps positions 0 to 4 to package names by a
     * switch, so this order and that switch have to change together.
     */
    ArrayList<MenuItem2> shareAppItems = new ArrayList<>();

    RelativeLayout pasteTab;
    RecyclerView pasteGrid;

    TextView pasteDoneView;
    TextView pasteCancelView;
    TextView pasteCountView;

    CardView newAlbumCard;
    /**
     * Shows albums in the paste tab and remembers which one the user picked as the copy or move
     * target.
     */
    AlbumAdapter albumAdapter;

    /**
     * Scans paths after a delete or paste; its batch callback, set in onCreate, reloads the grid
     * and dismisses progressDialog.
     */
    MediaScanQueue mediaScanner;
    /**
     * Shared by the bottom-bar delete, PasteItemsTask and the scan callback; whichever instance
     * was stored last is the one the scan callback dismisses.
     */
    LoaderDialog progressDialog;


    /**
     * Paste targets, one entry per parent folder of the merged image and video rows, rebuilt by
     * onLoadFinished for loaders 6100 and 6101.
     */
    ArrayList<AlbumInfo> albums = new ArrayList<>();
    /**
     * Last cursors delivered by loaders 6100 and 6101; the album list is built only when both are
     * non-null.
     */
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;
    /**
     * Position most recently checked in the grid, or -1 before any check; the selection strip
     * scrolls to it when the share tab opens.
     */
    int lastSelectedIndex = -1;
    // 1 = move, 2 = copy
    int pasteMode = 0;
    ImageView backIcon;
    TextView backLabel;
    FavoriteStore albumDatabase;

    /**
     * Resolves a content URI to a file system path by reading the DATA column of the first
     * returned row. An empty result set leaves the empty string, which the paste and hide tasks
     * then turn into a File that does not exist and skip.
     */
    String getPathFromUri(Context context, Uri uri) {

        String path = "";
        String[] proj = { MediaStore.MediaColumns.DATA };
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        if (cursor.moveToFirst()) {
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    /**
     * Puts a freshly built banner into ad_container when ads and banner ads are both enabled and
     * the network is up; with no network the container is hidden and emptied. Any exception while
     * setting up the banner is printed and the container is left as it was.
     */
    public void loadAdBanner(final Activity context, final LinearLayout ad_container) {
        if (InitApplication.adsEnabled && InitApplication.bannerAdsEnabled) {
            try {
                final AdView adView = new AdView(context);

                // The network check happens before the ad unit is configured, so no request is
                // made offline.
                if (NativeAdHelper.isNetworkAvailable(context)) {
                    adView.setVisibility(View.VISIBLE);
                    adView.setEnabled(true);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(InitApplication.bannerAdUnitId);
                    ad_container.setVisibility(View.VISIBLE);

                    // A failed load hides the container so no empty padded strip stays on screen;
                    // the other callbacks only log or forward.
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            ad_container.setVisibility(View.GONE);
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
                    // The container is emptied right before the new banner is added, so repeated
                    // calls leave at most one banner inside it.
                    ad_container.removeAllViews();
                    ad_container.setPadding(5, 5, 5, 5);
                    ad_container.addView(adView);
                } else {
                    adView.setVisibility(View.GONE);
                    ad_container.setVisibility(View.GONE);
                    ad_container.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With ads off, the layout's banner_container is hidden whatever container was passed;
            // the callers in this class pass that same view.
            findViewById(R.id.banner_container).setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on loader id: 6100 and 6101 rebuild the album list, 123 and 130 rebuild the grid.
     * Each branch walks the cursor with a try block per row, so a row that fails to read is
     * printed and skipped without ending the walk.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        if (loader.getId() == 6100) {
            // Stored in the field so the video branch can merge it if the video cursor arrives
            // later.
            imageCursor = cursor;

            // The folder list is built once both the image and the video cursor are available
            if (imageCursor == null || videoCursor == null)
                return;


            // MergeCursor yields every image row and then every video row, each in date-taken
            // descending order, so the first row seen for a folder is its newest image, or its
            // newest video when the folder holds no images.
            cursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});

            // Folders are matched by linear search on the parent path, ignoring case. Example:
            // rows .../DCIM/Camera/a.jpg, .../DCIM/Camera/b.jpg and .../Download/c.mp4 give two
            // entries, Camera with count 2 and cover a.jpg, and Download with count 1 and cover
            // c.mp4.
            albums = new ArrayList<AlbumInfo>();
            int index_position = 0;
            boolean isMatch = false;
            try {
                // On an empty merged cursor moveToFirst fails but the do block still runs once;
                // the column read then throws inside the inner try, is printed, and albums stays
                // empty.
                cursor.moveToFirst();
                do {
                    String data = null;
                    File fi = null;
                    try {
                        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        data = cursor.getString(dataIndex);
                        dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        fi = new File(cursor.getString(dataIndex));
                        isMatch = false;
                        for (int xo = 0; xo < albums.size(); xo++) {
                            if (albums.get(xo).getFolderPath().equalsIgnoreCase(fi.getParentFile().getAbsolutePath())) {
                                isMatch = true;
                                index_position = xo;
                                break;
                            }
                        }
                        if (isMatch) {
                            albums.get(index_position).setCount(albums.get(index_position).getCount() + 1);
                        } else {
                            // The first row of a folder becomes its cover through its DATA path;
                            // later rows of the same folder only raise the count.
                            AlbumInfo item = new AlbumInfo(fi.getParentFile().getAbsolutePath(), data, 1);
                            albums.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (loader.getId() == 6101) {
            // Same grouping as the image branch; whichever of the two loaders delivers second does
            // the build, and both assign a fresh list to albums.
            videoCursor = cursor;

            if (imageCursor == null || videoCursor == null)
                return;
            cursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});

            albums = new ArrayList<AlbumInfo>();
            int index_position = 0;
            boolean isMatch = false;
            try {
                cursor.moveToFirst();
                do {
                    String data = null;
                    File fi = null;
                    try {
                        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        data = cursor.getString(dataIndex);
                        dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        fi = new File(cursor.getString(dataIndex));
                        isMatch = false;
                        for (int xo = 0; xo < albums.size(); xo++) {
                            if (albums.get(xo).getFolderPath().equalsIgnoreCase(fi.getParentFile().getAbsolutePath())) {
                                isMatch = true;
                                index_position = xo;
                                break;
                            }
                        }
                        if (isMatch) {
                            albums.get(index_position).setCount(albums.get(index_position).getCount() + 1);
                        } else {
                            AlbumInfo item = new AlbumInfo(fi.getParentFile().getAbsolutePath(), data, 1);
                            albums.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loader.getId() == 123) {
            ArrayList<Uri> deleteUri = new ArrayList<>();
            mediaItems = new ArrayList<>();
            try {
                cursor.moveToFirst();
                do {

                    try {
                        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        File fiPath = new File(cursor.getString(dataIndex)).getParentFile();
                        if (directoryPath.equalsIgnoreCase(fiPath.getAbsolutePath())) {
                            String item = null;
                            Uri uri = null;
                            try {
                                dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                                item = cursor.getString(dataIndex);

                                File fi = new File(item);
                                // The URI is built from the images collection and the row _ID, so
                                // it names the media store entry; Glide, sharing and deletion all
                                // go through it.
                                String path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                                uri = Uri.parse(path);
                                // Rows whose file no longer exists are collected and removed from
                                // the media store after the walk, so the grid never shows them and
                                // later queries no longer return them.
                                if (!fi.exists()) {
                                    deleteUri.add(uri);
                                } else {
                                    try {
                                        int height = cursor
                                                .getInt(cursor
                                                        .getColumnIndex(MediaStore.Images.Media.HEIGHT));
                                        int width = cursor
                                                .getInt(cursor
                                                        .getColumnIndex(MediaStore.Images.Media.WIDTH));
                                        // PhotoItem takes height before width, matching the order
                                        // read just above.
                                        mediaItems.add(new PhotoItem(item, uri, height, width));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Column count comes from InitApplication.getGridColumns and replaces the three
            // columns set in onCreate.
            gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), InitApplication.getGridColumns(getApplicationContext())));

            photoAdapter = new PhotoAdapter();
            gridView.setAdapter(photoAdapter);

            // Up to 36 items shows a native ad and hides the banner; 37 or more shows a banner and
            // hides the native views. Both switches are posted 200 ms later and then run on the UI
            // thread.
            if (mediaItems.size() <= 36) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.banner_container).setVisibility(View.GONE);
                                findViewById(R.id.native_container).setVisibility(View.VISIBLE);
                                findViewById(R.id.lv_native_ads).setVisibility(View.VISIBLE);
                                NativeAdHelper.showNativeAd(GalleryGridActivityPhotos.this, (LinearLayout) findViewById(R.id.native_container), true);
                            }
                        });
                    }
                }, 200);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadAdBanner(GalleryGridActivityPhotos.this, (LinearLayout) findViewById(R.id.banner_container));
                                findViewById(R.id.native_container).setVisibility(View.GONE);
                                findViewById(R.id.lv_native_ads).setVisibility(View.GONE);
                                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, 200);
            }
            // Each stale URI is deleted from the media store with its own call, after the grid has
            // been set up from the remaining rows.
            for (int a = 0; a < deleteUri.size(); a++) {
                getContentResolver().delete(deleteUri.get(a), null, null);
            }
        } else if (loader.getId() == 130) {
            ArrayList<Uri> deleteUri = new ArrayList<>();
            mediaItems = new ArrayList<>();
            try {
                cursor.moveToFirst();
                do {

                    String item = null;
                    Uri uri = null;
                    try {
                        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        item = cursor.getString(dataIndex);

                        File fi = new File(item);
                        String path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        uri = Uri.parse(path);
                        if (!fi.exists()) {
                            deleteUri.add(uri);
                        } else {
                            try {
                                int height = cursor
                                        .getInt(cursor
                                                .getColumnIndex(MediaStore.Images.Media.HEIGHT));
                                int width = cursor
                                        .getInt(cursor
                                                .getColumnIndex(MediaStore.Images.Media.WIDTH));
                                mediaItems.add(new PhotoItem(item, uri, height, width));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), InitApplication.getGridColumns(getApplicationContext())));

            photoAdapter = new PhotoAdapter();
            gridView.setAdapter(photoAdapter);

            // Same ad rule as loader 123, here with each switch wrapped in its own try so a
            // failure is only printed.
            if (mediaItems.size() <= 36) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    findViewById(R.id.banner_container).setVisibility(View.GONE);
                                    findViewById(R.id.native_container).setVisibility(View.VISIBLE);
                                    findViewById(R.id.lv_native_ads).setVisibility(View.VISIBLE);
                                    NativeAdHelper.showNativeAd(GalleryGridActivityPhotos.this, (LinearLayout) findViewById(R.id.native_container), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, 200);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loadAdBanner(GalleryGridActivityPhotos.this, (LinearLayout) findViewById(R.id.banner_container));
                                    findViewById(R.id.native_container).setVisibility(View.GONE);
                                    findViewById(R.id.lv_native_ads).setVisibility(View.GONE);
                                    findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, 200);
            }
            for (int a = 0; a < deleteUri.size(); a++) {
                getContentResolver().delete(deleteUri.get(a), null, null);
            }
        }
        // New album data is pushed to the paste grid only for the two album loaders; an exception
        // from albumAdapter is ignored.
        if (loader.getId() == 6100 || loader.getId() == 6101) {
            try {
                albumAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    public void setAsWallpaper(Uri path) {
        try {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(path, "image/*");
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
     * Switches the toolbar and bottom bar between browse and select states. Both branches replace
     * selectedItems with an empty array, so entering or leaving selection always starts from
     * nothing checked, and the grid is redrawn so check marks appear or vanish.
     */
    public void setSelectionMode(Boolean mode) {
        if (mode) {
            try {
                selectView.setVisibility(View.GONE);
                pasteTextView.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                // Clearing here means a long press must set its own check after this call, which
                // PhotoAdapter does.
                selectedItems = new SparseBooleanArray();
                photoAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Only the leaving branch writes selectionMode; the entering branch relies on
                // callers having set it to true.
                selectionMode = false;
                selectView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                selectedItems = new SparseBooleanArray();
                photoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shareToApp(String packageName, ArrayList<Uri> uris) {
        try {
            // The empty string is the value ShareAppAdapter passes for its last entry.
            if (packageName.equalsIgnoreCase("")) {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                setSelectionMode(false);
                startActivity(shareIntent);
                InitApplication.lockOnResume = false;

            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                // Restricting by package means the system skips the app chooser and goes straight
                // to that app.
                shareIntent.setPackage(packageName);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                setSelectionMode(false);
                startActivity(shareIntent);
                InitApplication.lockOnResume = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the launch succeeded, so the screen always returns to browse state
        // with both tabs closed.
        try {
            setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareTab.setVisibility(View.GONE);
        pasteTab.setVisibility(View.GONE);
    }

    /**
     * Shows the details dialog for one file path; a failure to show it is only printed.
     */
    public void showInfoDialog(String path) {
        try {
            DialogFragment deleteDialog = new InformationDialogFragment(null, path);
            deleteDialog.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 515 is used when the grid opens the viewer. On RESULT_OK the grid loader is
     * restarted with the same root-versus-folder choice as onCreate; restartLoader discards the
     * old cursor and queries again, whereas initLoader would reuse it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 515) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("=====>>>>>>> Activity.RESULT_OK -1");
                if (directoryPath.equalsIgnoreCase("/storage/emulated/0/")) {
                    getLoaderManager().restartLoader(130, null, this);
                } else {
                    getLoaderManager().restartLoader(123, null, this);
                }
            }
        }
    }

    /**
     * Back closes things in stages: first an open share tab together with the paste tab, then
     * selection mode if it is on or anything is still checked, and only then the activity.
     */
    @Override
    public void onBackPressed() {

        if (shareTab.getVisibility() == View.VISIBLE || shareTab.getVisibility() == View.VISIBLE) {
            System.out.println("====>>>>> OnbackPress 1111");
            try {
                setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);

        } else if (selectionMode || (photoAdapter != null && photoAdapter.getSelectedPaths().size() != 0)) {
            // Reached when selection mode is on or, through getSelectedPaths, when some item is
            // still checked while the mode is off.
            System.out.println("====>>>>> OnbackPress 222");
            try {
                setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("====>>>>> OnbackPress 333");
            super.onBackPressed();
        }
    }

    /**
     * Handles every view registered with this listener, by id; the outer try keeps an exception in
     * one case from reaching the framework.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_select:
                    // The counter text is reset before entering selection because setSelectionMode
                    // clears every check.
                    countView.setText("0 Photos Selected");
                    try {
                        selectionMode = true;
                        setSelectionMode(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Clears the flag and the selection before switching the bars back to browse
                // state.
                case R.id.tv_cancel:
                    try {
                        selectionMode = false;
                        selectedItems = new SparseBooleanArray();
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Opens the share tab only when something is checked. A new SelectionAdapter shows
                // every grid item with its current check, scrolled to the last checked one; the
                // album choice is cleared; the option list is sized to the selection; and loaders
                // 6100 and 6101 are started so the paste grid has albums ready.
                case R.id.iv_share:
                    if (photoAdapter.getSelectedPaths().size() != 0) {
                        optionAdapter.notifyDataSetChanged();
                        selectionAdapter = new SelectionAdapter();
                        selectionRecycler.setAdapter(selectionAdapter);
                        // lastSelectedIndex stays -1 until a check is made, but this branch runs
                        // only with at least one item checked.
                        selectionRecycler.scrollToPosition(lastSelectedIndex);
                        try {
                            albumAdapter.setSelectedPosition(-1);
                            albumAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        shareCountView.setText(selectionAdapter.getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));
                        // One checked item adds set-as-wallpaper as a fifth entry, since that
                        // action uses a single image.
                        if (selectionAdapter.getSelectedItems().size() == 1) {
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
                        optionAdapter.notifyDataSetChanged();
                        shareTab.setVisibility(View.VISIBLE);
                        // initLoader reuses a loader that already exists for its id, so later
                        // openings show the albums from the earlier query rather than querying
                        // again.
                        getLoaderManager().initLoader(6100, null, this);
                        getLoaderManager().initLoader(6101, null, this);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Deletes checked files only when the first grid item lies under
                // /storage/emulated/0/. On an empty grid get(0) throws and the surrounding try
                // only prints it; with nothing checked a toast asks for a selection.
                case R.id.iv_delete:
                    try {
                        if (mediaItems.get(0).getPath2().startsWith("/storage/emulated/0/")) {
                            try {
                                if (photoAdapter.getSelectedPaths().size() != 0) {
                                    final DialogFragment deleteDialog = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                        @Override
                                        public void onCancelClick(View view, Dialog deleteDialog) {
                                            deleteDialog.dismiss();
                                        }

                                        @Override
                                        public void onDeleteClick(View view, Dialog deleteDialog) {
                                            // A fresh non-cancelable progress dialog replaces the
                                            // shared field; it stays up until the scan callback
                                            // from onCreate reloads the grid and dismisses it.
                                            progressDialog = new LoaderDialog();
                                            progressDialog.setCancelable(false);
                                            progressDialog.show(getFragmentManager(), "");
                                            // Files are removed directly from disk; every selected
                                            // path, deleted or not, is then scanned so the media
                                            // store can drop rows for files that are gone.
                                            ArrayList<String> sb = photoAdapter.getSelectedPaths();
                                            for (int b = 0; b < sb.size(); b++) {
                                                File dir = new File(sb.get(b));
                                                if (dir.exists()) {
                                                    boolean deleted = dir.delete();
                                                }
                                            }
                                            // The scan is queued before selection mode ends; the
                                            // paths were already copied into sb, so clearing the
                                            // selection does not affect it.
                                            mediaScanner.enqueue(sb);
                                            try {
                                                setSelectionMode(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            deleteDialog.dismiss();
                                        }
                                    });
                                    deleteDialog.setCancelable(false);
                                    deleteDialog.show(getFragmentManager(), "");
                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please select only internal storage files..", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Starts the copy or move only when an album is chosen and its path lies under
                // /storage/emulated/0/; an album outside that prefix is ignored without a message.
                case R.id.lv_paste_iv_selection_done:
                    if (albumAdapter.getSelectedPosition() != -1) {
                        // getSelectedFolderPath returns the album's cover file path, so this tests
                        // where that file lives.
                        if (albumAdapter.getSelectedFolderPath().startsWith("/storage/emulated/0/")) {
                            new PasteItemsTask().execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_albums), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Closes only the share tab; the paste tab is opened from inside it and closed on
                // its own paths.
                case R.id.lv_share_iv_selection_close:
                    try {
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareTab.setVisibility(View.GONE);
                    break;
                // Cancelling the paste also clears the album choice so the next opening starts
                // with none marked.
                case R.id.lv_paste_iv_selection_cancel:
                    try {
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);
                    try {
                        // Resetting to -1 makes the done button demand a new album choice.
                        albumAdapter.setSelectedPosition(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Asks for a name, creates that folder directly under external storage and runs
                // PasteItemsTask in create-album mode, which copies or moves into it according to
                // the current pasteMode.
                case R.id.newAlbumCreate:
                    DialogFragment deleteDialog = new NewFolderDialog(new NewFolderDialog.FolderListener() {
                        @Override
                        public void onRename(View view, Dialog dialog, String name) {
                            // The name is used as a single path segment below the external storage
                            // root.
                            final File newFolder = new File(Environment.getExternalStorageDirectory(), name);
                            if (!newFolder.exists()) {
                                newFolder.mkdirs();
                            }
                            // The task gets the folder's name, not its path, and resolves it
                            // against the same root again.
                            new PasteItemsTask(newFolder.getName(), true).execute();
                        }
                    });
                    deleteDialog.show(getFragmentManager(), "");
                    break;
                // Uses focusedPosition to pick the item; an index outside mediaItems throws and is
                // only printed.
                case R.id.miv_imageviewr_info:
                    try {
                        showInfoDialog(mediaItems.get(focusedPosition).path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Both the icon and the text of this back control make the grid visible again.
                case R.id.miv_imageviewr_back:
                case R.id.mtv_imageviewr_back:
                    try {
                        gridView.setVisibility(View.VISIBLE);
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves each checked file that lies under /storage/emulated/0 into a dot-prefixed folder below
     * external storage, renaming it with a "G1_" prefix and the current time in milliseconds, and
     * then scans both the new and the old paths. Files outside that prefix, or whose rename fails,
     * stay where they are and are not recorded.
     */
    @SuppressLint("StaticFieldLeak")
    public class HideItemsTask extends AsyncTask<String, String, String> {
        /**
         * Kept index-aligned: a pair is added only after a rename has succeeded.
         */
        ArrayList<String> originalPaths = new ArrayList<>();
        ArrayList<String> newPaths = new ArrayList<>();
        ArrayList<PhotoItem> selectedItems;
        /**
         * Counters for uniqueFile. Unlike PasteItemsTask, this task never resets them between
         * files, so the numbers in generated suffixes keep rising across one run.
         */
        private int i = 0;
        private int count = 0;
        /**
         * Built from the external storage root when the task object is created; doInBackground
         * creates it with mkdirs.
         */
        String destinationDir = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";

        @Override
        protected String doInBackground(String... strings) {


            // Reads the checks through selectionAdapter, which is created when the share tab
            // opens; the option menu that starts this task lives in that tab.
            selectedItems = selectionAdapter.getSelectedItems();
            new File(destinationDir).mkdirs();
            try {
                for (int x = 0; x < selectedItems.size(); x++) {
                    File fi;
                    File dir;
                    try {
                        // The path is resolved from the content URI rather than taken from
                        // PhotoItem.path, so it reflects what the media store currently records.
                        fi = new File(getPathFromUri(getApplicationContext(), selectedItems.get(x).getUri()));
                        // Example: photo.jpg hidden when the clock reads 12345 ms becomes
                        // G1_12345photo.jpg in the hidden folder.
                        dir = new File(destinationDir + "G1_" + Calendar.getInstance().getTimeInMillis() + fi.getName());
                        String oldPath = fi.getAbsolutePath();
                        // This prefix has no trailing slash, unlike the paste checks, so any path
                        // starting with these characters qualifies.
                        if (oldPath.startsWith("/storage/emulated/0")) {
                            try {
                                dir = uniqueFile(dir);
                                boolean moved = fi.renameTo(dir);
                                if (moved) {
                                    originalPaths.add(oldPath);
                                    newPaths.add(dir.getAbsolutePath());
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns f when it does not exist. Otherwise it tries name(i).suffix in the same folder,
         * raising i on each call and recursing until a free name is found; when a candidate also
         * exists, the "(i)" text is removed from its path and the result is retried with the next
         * i. Example with i at 0: a.jpg taken and a(0).jpg free gives a(0).jpg; if a(0).jpg is
         * also taken, a.jpg is retried and a(1).jpg is tried next.
         */
        private File uniqueFile(File f) {
            count++;
            if (f.exists()) {
                try {
                    // Text after the last dot, e.g. "jpg" for a.b.jpg, while the base name below
                    // becomes "a.b".
                    String suffix = f.getName().substring(f.getName().lastIndexOf(".") + 1);
                    String oldFileName = f.getName();
                    String newFileName = "";
                    int dotIndex = f.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        // There is a file extension
                        try {
                            oldFileName = f.getName().substring(0, dotIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String indexString = "";
                    // Every pass assigns the same string, so after the loop indexString is "(i)"
                    // with the current i, since count is at least 1 here.
                    for (int x = 0; x < count; x++) {
                        try {
                            indexString = "(" + i + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    i++;
                    newFileName = f.getParent() + "/" + oldFileName + indexString + "." + suffix;
                    File newFile = new File(newFileName);

                    // Removing the index text brings the path back to a name the next call will
                    // test again with a higher i.
                    if (newFile.exists()) {
                        try {
                            String oldFileName2 = newFile.getAbsolutePath();
                            oldFileName2 = oldFileName2.replace(indexString, "");
                            newFile = new File(oldFileName2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Any exception during renaming falls back to returning f unchanged.
                    return uniqueFile(newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    return f;
                }
            } else {
                return f;
            }
        }

        /**
         * Ends selection mode and closes both tabs first, then hands the new and the old paths to
         * the media scanner and clears the album choice.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            setSelectionMode(false);
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);

            if (newPaths.size() != 0) {
                try {
                    String[] allPages = newPaths.toArray(new String[newPaths.size()]);
                    MediaScannerConnection.scanFile(getApplicationContext(), allPages, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String p, Uri u) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The old paths no longer exist after the move; for each one the scan callback deletes
            // the URI the scanner reports from the media store, ignoring any failure.
            if (originalPaths.size() != 0) {
                try {
                    String[] allPages = originalPaths.toArray(new String[originalPaths.size()]);
                    MediaScannerConnection.scanFile(getApplicationContext(), allPages, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String p, Uri u) {
                            try {
                                getContentResolver().delete(u, null, null);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                albumAdapter.setSelectedPosition(-1);
                albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts each run with empty path lists so a reused task object does not rescan paths from
         * an earlier run.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            originalPaths = new ArrayList<>();
            newPaths = new ArrayList<>();
        }
    }

    /**
     * Copies (pasteMode 2) or moves (pasteMode 1) every checked item into a target folder and then
     * queues all touched paths with mediaScanner. The target is either a folder named albumName
     * directly under external storage when createAlbum is true, or the folder of the album chosen
     * in albumAdapter. Only source files under /storage/emulated/0/ are processed; others are
     * skipped without a message.
     */
    @SuppressLint("StaticFieldLeak")
    public class PasteItemsTask extends AsyncTask<String, String, String> {
        String albumName = "";
        Boolean createAlbum = false;
        ArrayList<PhotoItem> selectedItems;
        /**
         * Paths to rescan: for a move the new and the old path; for a copy the source and
         * destination recorded by copyFile, plus the destination again from the caller.
         */
        ArrayList<String> resultPaths = new ArrayList<>();
        /**
         * Items that were copied or moved, in selection order.
         */
        ArrayList<PhotoItem> movedItems = new ArrayList<PhotoItem>();
        private int i = 0;
        private int count = 0;

        public PasteItemsTask() {
            super();
        }

        /**
         * Used by the new-album dialog: message is the folder name and created selects the
         * create-album branch.
         */
        public PasteItemsTask(String message, Boolean created) {
            super();
            this.albumName = message;
            this.createAlbum = created;
        }

        /**
         * Copies through two FileChannels with a 64 KiB direct buffer: each read fills the buffer,
         * flip exposes the bytes just read, write drains them and clear readies the next read.
         * Source and destination paths are recorded only after the copy loop finishes and both
         * channels are closed.
         */
        private void copyFile(File sourceFile, File destFile) {
            try {
                Long start = System.currentTimeMillis();
                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                FileChannel source = fileInputStream.getChannel();
                FileChannel destination = fileOutputStream.getChannel();

                // 64 * 1024 = 65536 bytes per read.
                ByteBuffer buffer = ByteBuffer.allocateDirect(64 * 1024);

                // read returns -1 only at end of file; a read of zero bytes just loops again.
                while ((source.read(buffer)) != -1) {
                    try {
                        buffer.flip();
                        destination.write(buffer);
                        buffer.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                destination.close();
                source.close();
                Long end = System.currentTimeMillis();
                // Reached only when no exception left the copy, so a failed copy adds no paths.
                resultPaths.add(sourceFile.getAbsolutePath());
                resultPaths.add(destFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same naming scheme as HideItemsTask.uniqueFile; here the callers reset count and i to 0
         * before each file, so numbering starts at (0) for every item.
         */
        private File uniqueFile(File f) {
            count++;
            if (f.exists()) {
                try {
                    String suffix = f.getName().substring(f.getName().lastIndexOf(".") + 1);
                    String oldFileName = f.getName();
                    String newFileName = "";
                    int dotIndex = f.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        // There is a file extension
                        try {
                            oldFileName = f.getName().substring(0, dotIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String indexString = "";
                    for (int x = 0; x < count; x++) {
                        try {
                            indexString = "(" + i + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    i++;
                    newFileName = f.getParent() + "/" + oldFileName + indexString + "." + suffix;
                    File newFile = new File(newFileName);

                    if (newFile.exists()) {
                        try {
                            String oldFileName2 = newFile.getAbsolutePath();
                            oldFileName2 = oldFileName2.replace(indexString, "");
                            newFile = new File(oldFileName2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return uniqueFile(newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    return f;
                }
            } else {
                return f;
            }


        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs on a background thread but reads selectionAdapter, albumAdapter and pasteMode
            // from the activity, so these must not change while the task runs. pasteMode has to be
            // 1 or 2; any other value skips both branches and only an empty list is scanned.
            selectedItems = selectionAdapter.getSelectedItems();
            ArrayList<Integer> positions = new ArrayList<>();
            // The indexes are collected only for a move.
            if (pasteMode == 1) {
                positions = selectionAdapter.getSelectedIndexes();
            }
            try {
                // Create-album mode targets a folder under the storage root; the other mode
                // targets the folder of the chosen album.
                if (createAlbum) {
                    // mkdirs is repeated here, so the task also works when started for a folder
                    // that does not exist yet.
                    final File newFolder = new File(Environment.getExternalStorageDirectory(), albumName);
                    if (!newFolder.exists()) {
                        newFolder.mkdirs();
                    }
                    // Move: each file is renamed into the new folder, which only works within one
                    // file system.
                    if (pasteMode == 1) {
                        try {
                            String parentPath = "";
                            if (selectedItems.size() != 0) {
                                try {
                                    parentPath = new File(getPathFromUri(getApplicationContext(), selectedItems.get(0).getUri())).getParentFile().getAbsolutePath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            for (int x = 0; x < selectedItems.size(); x++) {
                                try {
                                    File fi = new File(getPathFromUri(getApplicationContext(), selectedItems.get(x).getUri()));
                                    if (fi.exists()) {
                                        if (newFolder.exists()) {
                                            // Only paths under the internal storage prefix are
                                            // moved; others are skipped without a message.
                                            boolean oldPath = fi.getAbsolutePath().startsWith("/storage/emulated/0/");
                                            if (oldPath == true) {

                                                try {
                                                    // The moved file keeps its name inside the new
                                                    // folder unless uniqueFile has to add a "(n)"
                                                    // suffix.
                                                    File dir = new File(newFolder + "/" + fi.getName());
                                                    // Resetting the counters makes numbering restart for
                                                    // each file.
                                                    count = 0;
                                                    i = 0;
                                                    dir = uniqueFile(dir);
                                                    // A failed rename skips this item, so only files
                                                    // that actually moved are recorded.
                                                    if (!fi.renameTo(dir)) continue;
                                                    movedItems.add(selectedItems.get(x));
                                                    // Both paths are scanned: the new one so the media
                                                    // store adds an entry and the old one so it drops
                                                    // the moved file.
                                                    resultPaths.add(dir.getAbsolutePath());
                                                    resultPaths.add(fi.getAbsolutePath());
                                                } catch (Exception e) {
                                                }

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (pasteMode == 2) {


                        // Copy: each file is duplicated into the new folder and the source stays
                        // in place.
                        for (int x = 0; x < selectedItems.size(); x++) {
                            try {
                                File fi = new File(getPathFromUri(getApplicationContext(), selectedItems.get(x).getUri()));
                                if (fi.exists()) {
                                    if (newFolder.exists()) {
                                        boolean oldPath = fi.getAbsolutePath().startsWith("/storage/emulated/0/");
                                        if (oldPath) {
                                            try {
                                                File dir = new File(newFolder + "/" + fi.getName());
                                                String newPath = dir.getAbsolutePath();
                                                String oldPath2 = fi.getAbsolutePath();
                                                // Copying onto the same path is skipped, which
                                                // happens when the source already lies in the target
                                                // folder under the same name, compared ignoring
                                                // case.
                                                if (!newPath.equalsIgnoreCase(oldPath2)) {
                                                    try {
                                                        count = 0;
                                                        i = 0;
                                                        dir = uniqueFile(dir);
                                                        // A copy that throws inside copyFile is only printed
                                                        // there, and the item is still added to movedItems
                                                        // and its destination to resultPaths.
                                                        copyFile(fi, dir);
                                                        movedItems.add(selectedItems.get(x));
                                                        resultPaths.add(dir.getAbsolutePath());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {

                    // getSelectedFolderPath returns the chosen album's cover file path, so its
                    // parent is the album folder. Example: cover
                    // /storage/emulated/0/Download/c.jpg gives the target
                    // /storage/emulated/0/Download.
                    String newPath = albumAdapter.getSelectedFolderPath();
                    File dir2 = new File(newPath);
                    // The selected position is read once here; changing the album choice while the
                    // task runs does not change the target.
                    File parentFile = dir2.getParentFile();

                    if (pasteMode == 1) {

                        try {
                            if (selectedItems.size() != 0) {
                                try {
                                    new File(getPathFromUri(getApplicationContext(), selectedItems.get(0).getUri())).getParentFile().getAbsolutePath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            for (int x = 0; x < selectedItems.size(); x++) {
                                try {
                                    File fi = new File(getPathFromUri(getApplicationContext(), selectedItems.get(x).getUri()));
                                    if (fi.exists()) {
                                        // The target folder must still exist; if it was removed
                                        // since the albums loaded, no file is moved.
                                        if (parentFile.exists()) {
                                            boolean oldPath = fi.getAbsolutePath().startsWith("/storage/emulated/0/");
                                            if (oldPath == true) {
                                                try {
                                                    // Same move steps as in the create-album branch,
                                                    // with the album folder as target.
                                                    File dir = new File(parentFile + "/" + fi.getName());
                                                    count = 0;
                                                    i = 0;
                                                    dir = uniqueFile(dir);
                                                    if (!fi.renameTo(dir)) continue;
                                                    movedItems.add(selectedItems.get(x));
                                                    resultPaths.add(dir.getAbsolutePath());
                                                    resultPaths.add(fi.getAbsolutePath());
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (pasteMode == 2) {


                        // Same copy steps as in the create-album branch, with the album folder as
                        // target.
                        for (int x = 0; x < selectedItems.size(); x++) {
                            try {
                                File fi = new File(getPathFromUri(getApplicationContext(), selectedItems.get(x).getUri()));
                                if (fi.exists()) {
                                    if (parentFile.exists()) {
                                        boolean oldPath = fi.getAbsolutePath().startsWith("/storage/emulated/0/");
                                        if (oldPath) {
                                            try {
                                                File dir = new File(parentFile + "/" + fi.getName());
                                                String newPath3 = dir.getAbsolutePath();
                                                String oldPath2 = fi.getAbsolutePath();
                                                // A source that already lies in the target album
                                                // with the same name is not copied onto itself.
                                                if (!newPath3.equalsIgnoreCase(oldPath2)) {
                                                    try {
                                                        count = 0;
                                                        i = 0;
                                                        dir = uniqueFile(dir);
                                                        copyFile(fi, dir);
                                                        movedItems.add(selectedItems.get(x));
                                                        resultPaths.add(dir.getAbsolutePath());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Queues the rescan, then after one second ends selection mode, shows a move or copy
         * message by pasteMode, closes both tabs and clears the album choice. The progress dialog
         * from onPreExecute is dismissed by the scan callback set in onCreate, not here.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The scan covers both old and new paths, and its completion reloads the grid through
            // the listener from onCreate.
            mediaScanner.enqueue(resultPaths);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The one-second delay runs on a Handler created on the main thread, so the
                    // view updates happen there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSelectionMode(false);
                            if (pasteMode == 1) {
                                Toast.makeText(getApplicationContext(), R.string.item_move_sucessfully, Toast.LENGTH_LONG).show();
                            } else if (pasteMode == 2) {
                                Toast.makeText(getApplicationContext(), R.string.item_paste_sucessfully, Toast.LENGTH_LONG).show();
                            }
                            shareTab.setVisibility(View.GONE);
                            pasteTab.setVisibility(View.GONE);
                            try {
                                albumAdapter.setSelectedPosition(-1);
                                albumAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 1000);

                }
            });
        }

        /**
         * Shows a non-cancelable progress dialog before the background work starts and stores it
         * in the shared field for the scan callback to dismiss.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Sets up views, the grid loader, the share and option menus, the album paste grid and the
     * media scan queue. The grid query starts only with storage permission; without it the screen
     * stays empty after a toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Bar colors use window APIs available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.titlebarcolor));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerygrid);

        try {
            System.gc();
        } catch (Exception e) {
        }

        // Set by the caller through the "listdata" extra; it picks the loader below and filters
        // loader 123's rows.
        directoryPath = getIntent().getStringExtra("listdata");

        try {
            gridView = (RecyclerView) findViewById(R.id.gridview);
            // Three columns until the first load applies the configured count.
            gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getApplicationContext(), R.dimen.item_offset);
            gridView.addItemDecoration(itemDecoration);

            directoryView = (TextView) findViewById(R.id.tv_directory);

            selectView = (TextView) findViewById(R.id.tv_select);
            cancelView = (TextView) findViewById(R.id.tv_cancel);
            countView = (TextView) findViewById(R.id.tv_count);
            bottomBar = (LinearLayout) findViewById(R.id.lv_bottom);
            shareIcon = (ImageView) findViewById(R.id.iv_share);
            deleteIcon = (ImageView) findViewById(R.id.iv_delete);
            pasteTextView = (TextView) findViewById(R.id.tv_paste);
            backLabel = (TextView) findViewById(R.id.tv_back);
            backIcon = (ImageView) findViewById(R.id.iv_back);
            albumDatabase = new FavoriteStore(getApplicationContext());
            albumDatabase.open();
            // The exact root path selects the unfiltered loader 130; any other folder uses loader
            // 123 with its LIKE query and parent check.
            if (hasStoragePermission()) {
                if (directoryPath.equalsIgnoreCase("/storage/emulated/0/")) {
                    getLoaderManager().initLoader(130, null, this);
                } else {
                    getLoaderManager().initLoader(123, null, this);
                }
            } else {
                // Without permission no loader starts, so the grid stays empty until the activity
                // is created again.
                Toast.makeText(getApplicationContext(), "frist access permission!", Toast.LENGTH_SHORT).show();
            }
            selectView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            shareIcon.setOnClickListener(this);
            deleteIcon.setOnClickListener(this);
            pasteTextView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Full source size with center crop; DiskCacheStrategy.ALL keeps both source and
            // transformed images on disk.
            requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
            // The dark or light thumbnail drawable is chosen by InitApplication.darkTheme.
            thumbnailRequest = InitApplication.darkTheme ? Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_dark_thumb)).apply(requestOptions) : Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_light_thumb)).apply(requestOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            directoryView.setText(getIntent().getStringExtra("directoryname"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareTab = (RelativeLayout) findViewById(R.id.lv_share_tab);
        shareCloseView = (TextView) findViewById(R.id.lv_share_iv_selection_close);
        pasteCountView = (TextView) findViewById(R.id.lv_paste_tv_count);
        shareCountView = (TextView) findViewById(R.id.lv_share_tv_count);
        selectionRecycler = (RecyclerView) findViewById(R.id.selection_recycleview);
        optionMenuRecycler = (RecyclerView) findViewById(R.id.recycleview_optionmenu);
        shareMenuRecycler = (RecyclerView) findViewById(R.id.recycleview_sharemenu);
        newAlbumCard = (CardView) findViewById(R.id.newAlbumCreate);
        pasteTab = (RelativeLayout) findViewById(R.id.lv_paste_tab);
        pasteGrid = (RecyclerView) findViewById(R.id.pastegridview);
        pasteDoneView = (TextView) findViewById(R.id.lv_paste_iv_selection_done);
        pasteCancelView = (TextView) findViewById(R.id.lv_paste_iv_selection_cancel);
        // Two-column grid of albums used as copy or move targets; its adapter reads albums, which
        // stays empty until loaders 6100 and 6101 are started from the share tab.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        pasteGrid.setLayoutManager(layoutManager);
        // Fixed size and no nested scrolling for the album grid.
        pasteGrid.setHasFixedSize(true);
        pasteGrid.setNestedScrollingEnabled(false);
        albumAdapter = new AlbumAdapter();
        pasteGrid.setAdapter(albumAdapter);


        // Horizontal share row, vertical option list and horizontal strip of selectable thumbnails
        // in the share tab.
        shareMenuRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        optionMenuRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        selectionRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));


        // A 10 px gap, passed as an int, between thumbnails in the selection strip.
        float margin = 10;
        int ii = (int) margin;
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(ii);
        selectionRecycler.addItemDecoration(spacingItemDecoration);
        // Started early so a native ad may be ready when a small folder finishes loading.
        NativeAdHelper.preloadNativeAd(this);
        // Order must match the position switch in ShareAppAdapter: positions 0 to 3 are fixed
        // packages and position 4 is the open share.
        shareAppItems.add(new MenuItem2(getResources().getString(R.string.whatsapp), R.drawable.ic_share_whatsapp));
        shareAppItems.add(new MenuItem2(getResources().getString(R.string.facebook), R.drawable.ic_share_facebook));
        shareAppItems.add(new MenuItem2(getResources().getString(R.string.instagram), R.drawable.ic_share_instagram));
        shareAppItems.add(new MenuItem2(getResources().getString(R.string.messanger), R.drawable.ic_share_messenger));
        shareAppItems.add(new MenuItem2(getResources().getString(R.string.more), R.drawable.ic_share_more));

        // Four entries until the share tab sizes the list to the selection.
        optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
        optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
        optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
        optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));


        shareAppAdapter = new ShareAppAdapter();
        shareMenuRecycler.setAdapter(shareAppAdapter);


        optionAdapter = new OptionAdapter();
        optionMenuRecycler.setAdapter(optionAdapter);


        // Created here without being shown, so progressDialog is never null when the scan callback
        // checks it.
        progressDialog = new LoaderDialog();
        progressDialog.setCancelable(false);

        shareCloseView.setOnClickListener(this);
        pasteDoneView.setOnClickListener(this);
        pasteCancelView.setOnClickListener(this);
        // shareTab has no case in onClick, so taps on its background are taken by this listener
        // and have no effect.
        shareTab.setOnClickListener(this);
        newAlbumCard.setOnClickListener(this);

        // The back label and icon both route through onBackPressed so they follow the same staged
        // closing as the system back.
        backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryGridActivityPhotos.this.onBackPressed();
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryGridActivityPhotos.this.onBackPressed();
            }
        });

        // Small folders are rescanned so the media store picks up their files
        try {
            File file = new File(directoryPath);
            File[] listAllFiles = file.listFiles();
            // Fewer than 10 entries, subfolders included, are scanned with a null MIME list so the
            // scanner derives types from the paths. A folder that cannot be listed yields null,
            // and the outer catch skips the scan.
            if (listAllFiles.length < 10) {
                ArrayList<String> imgPaths = new ArrayList<>();
                for (int i = 0; i < listAllFiles.length; i++) {
                    imgPaths.add(listAllFiles[i].getAbsolutePath());
                }
                String[] allPages = imgPaths.toArray(new String[imgPaths.size()]);
                try {
                    // The callback only logs each scanned path; the grid is not reloaded from this
                    // scan.
                    MediaScannerConnection.scanFile(getApplicationContext(), allPages, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.d("StickerData -->>>", "" + path);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Batch completion is handled on the main thread: after one second the grid loader is
        // destroyed, after another second it is created again, and then the progress dialog is
        // dismissed.
        mediaScanner = new MediaScanQueue(this, new MediaScanListener() {
            @Override
            public void onFileScanned(String imagePath, Uri uri) {
            }

            @Override
            public void onBatchScanned(String[] uris) {
                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Reload the photo list after the scan, then hide the progress dialog
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The root-versus-folder choice must match the one used to create
                                // the loader, or the destroy and the new init would use different
                                // ids.
                                if (directoryPath.equalsIgnoreCase("/storage/emulated/0/")) {
                                    getLoaderManager().destroyLoader(130);
                                } else {
                                    getLoaderManager().destroyLoader(123);
                                }
                                // Destroying first makes the later initLoader run a fresh query,
                                // because initLoader reuses a loader only while it exists.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (directoryPath.equalsIgnoreCase("/storage/emulated/0/")) {
                                            getLoaderManager().initLoader(130, null, GalleryGridActivityPhotos.this);
                                        } else {
                                            getLoaderManager().initLoader(123, null, GalleryGridActivityPhotos.this);
                                        }
                                        try {
                                            if (progressDialog != null) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    /**
     * Maps the four ids to media store queries: 123 is images in a folder, 130 all images, 6100
     * all images and 6101 all videos, each sorted by date taken, newest first. Any other id
     * returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 123) {
            // Example: directoryPath /storage/emulated/0/DCIM also matches .../DCIM/Camera/x.jpg;
            // onLoadFinished drops such rows by comparing parent folders.
            final String[] selectionArgs = {"%" + directoryPath + "%"};
            String selectionClause = MediaStore.Images.Media.DATA + " like ? ";

            // mediaItems is emptied when a grid loader is created; onLoadFinished then builds a
            // new list and a new adapter.
            mediaItems = new ArrayList<PhotoItem>();

            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selectionClause,
                    selectionArgs,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC"
            );

        } else if (id == 130) {
            // No selection clause: every image in the collection, newest first.
            mediaItems = new ArrayList<PhotoItem>();

            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC"
            );

        } else if (id == 6100) {
            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC"
            );
        } else if (id == 6101) {
            // Unfiltered videos from the video collection, so albums also count folders holding
            // only videos.
            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC"
            );
        } else {
            // No other ids are started in this class.
            return null;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Below API 23 the permission is granted at install time, so the check returns true without
     * asking; from 23 on it checks the runtime grant for writing external storage.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(
                        getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One grid entry: the file path, the media store content URI built from the row id, and the
     * pixel size read from the cursor.
     */
    class PhotoItem {
        String path;
        Uri uri;
        int width;

        int height;

        /**
         * Height comes before width in the parameter list.
         */
        public PhotoItem(String path, Uri uri, int height, int width) {
            this.path = path;
            this.height = height;
            this.uri = uri;
            this.width = width;
        }

        public String getPath2() {
            return path;
        }

        public int getHeight() {
            return height;
        }

        public Uri getUri() {
            return uri;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * Binds mediaItems to the main grid, shows check marks from selectedItems in selection mode,
     * and opens the viewer on a tap otherwise.
     */
    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
        /**
         * Creating the adapter clears the shared selection, which happens on every grid reload.
         */
        public PhotoAdapter() {
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_photo, parent, false);
            return new PhotoHolder(itemView);
        }

        /**
         * Check marks appear only in selection mode and are drawn from selectedItems at this
         * position. The image loads from the content URI with the themed placeholder as thumbnail.
         */
        @Override
        public void onBindViewHolder(final PhotoHolder holder, final int position) {
            try {
                // The play icon is always hidden because this grid lists images only.
                holder.playIcon.setVisibility(View.GONE);
                // Every bound row first gets the unchecked image, then the checked one if flagged,
                // so recycled views never keep an old check.
                if (selectionMode) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setImageResource(R.drawable.select_off);
                    if (selectedItems.get(position)) {
                        holder.checkView.setImageResource(R.drawable.select);
                    }
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Loading by content URI lets Glide read through the media store rather than the
                // file path.
                RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(mediaItems.get(position).getUri());
                builder.thumbnail(thumbnailRequest);
                builder.into(holder.photoView);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The click handler captures the position at bind time; the list changes only by
            // building a new adapter, which binds again.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap flips this item's flag, updates the check image
                    // directly without a full redraw, and recounts every checked item for the
                    // toolbar.
                    if (selectionMode) {
                        try {
                            boolean isChecked = selectedItems.get(position);
                            if (isChecked) {
                                holder.checkView.setImageResource(R.drawable.select_off);
                            } else {
                                holder.checkView.setImageResource(R.drawable.select);
                            }
                            // Stores the inverse of the previous state; an absent key counts as
                            // unchecked, so the first tap checks the item.
                            selectedItems.put(position, isChecked ? false : true);
                            if (selectedItems.get(position)) {
                                lastSelectedIndex = position;
                            }
                            // The count comes from getSelectedPaths, which walks all items, so it
                            // stays correct whichever rows are visible.
                            countView.setText(getSelectedPaths().size() + " " + "Photos Selected");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Without ads the viewer opens straight away; with ads every tap raises a
                        // shared counter and the tap that reaches the interval tries an
                        // interstitial first.
                        if (InitApplication.adsEnabled) {
                            // Example with an interval of 3 and a count of 0: three taps open the
                            // viewer directly and raise the count to 3; the fourth tap fails the
                            // test, resets the count to 0 and goes to the interstitial branch.
                            if (InitApplication.adClickCount != InitApplication.adClickInterval && InitApplication.adClickCount <= InitApplication.adClickInterval) {
                                InitApplication.adClickCount++;
                                try {
                                    startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityPhotos_Viewr.class)
                                            .putExtra("SelectedItemPath", mediaItems.get(position).path)
                                            .putExtra("listdata", new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()), 515);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The counter resets before the ad is shown, so the next cycle
                                // starts even if the ad is not ready.
                                InitApplication.adClickCount = 0;
                                com.google.android.gms.ads.InterstitialAd mAdData = NativeAdHelper.getInterstitialAd();
                                // A loaded interstitial is shown and the viewer opens only after
                                // it is closed.
                                if (mAdData != null && mAdData.isLoaded()) {
                                    mAdData.setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // A new interstitial is requested when the shown one
                                            // closes so one may be ready for the next cycle.
                                            NativeAdHelper.loadInterstitialAd(GalleryGridActivityPhotos.this);

                                            try {
                                                startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityPhotos_Viewr.class)
                                                        .putExtra("SelectedItemPath", mediaItems.get(position).path)
                                                        .putExtra("listdata", new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()), 515);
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
                                    mAdData.show();
                                } else {
                                    // With no loaded ad, one is requested for next time and the
                                    // viewer opens at once.
                                    NativeAdHelper.loadInterstitialAd(GalleryGridActivityPhotos.this);
                                    try {
                                        startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityPhotos_Viewr.class)
                                                .putExtra("SelectedItemPath", mediaItems.get(position).path)
                                                .putExtra("listdata", new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()), 515);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // The viewer receives the tapped file and its parent folder; its
                            // result returns under request code 515.
                            try {
                                startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityPhotos_Viewr.class)
                                        .putExtra("SelectedItemPath", mediaItems.get(position).path)
                                        .putExtra("listdata", new File(mediaItems.get(position).path).getParentFile().getAbsolutePath()), 515);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // A long press enters selection mode if needed and then checks this item.
            // setSelectionMode(true) clears the selection first, so the pressed item is the only
            // one checked when the mode starts; later long presses add to the current selection.
            holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!selectionMode) {
                        selectionMode = true;
                        setSelectionMode(true);
                    }
                    // Set after setSelectionMode because that call replaces selectedItems with an
                    // empty array.
                    selectedItems.put(position, true);
                    lastSelectedIndex = position;
                    countView.setText(getSelectedPaths().size() + " " + "Photos Selected");
                    notifyDataSetChanged();
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            ImageView photoView;
            ImageView checkView;
            ImageView pictureView;
            ImageView playIcon;

            public PhotoHolder(View itemView) {
                super(itemView);
                photoView = (ImageView) itemView.findViewById(R.id.ivPhoto);
                checkView = (ImageView) itemView.findViewById(R.id.rememberMeCheckBox);
                pictureView = (ImageView) itemView.findViewById(R.id.picture);
                playIcon = (ImageView) itemView.findViewById(R.id.ivVideoPlay);
            }
        }

        /**
         * Walks every position in order, so the list follows grid order regardless of the order in
         * which items were checked.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> list = new ArrayList<>();
            try {
                for (int x = 0; x < mediaItems.size(); x++) {
                    if (selectedItems.get(x)) {
                        list.add(mediaItems.get(x).path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

    }

    /**
     * Horizontal strip in the share tab showing every grid item, not just the checked ones, with
     * the same shared checks. A tap here toggles the same selectedItems the grid uses and resizes
     * the option menu to the new count.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Returning the position gives each position its own view type, so holders are never
         * recycled from one position to another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adepter_selection,
                            parent, false);
            return new SelectionHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            // Thumbnail and check state come from mediaItems and selectedItems at the same
            // position as in the main grid.
            final SelectionHolder holder = (SelectionHolder) viewHolder;
            try {
                RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(mediaItems.get(position).getUri());
                builder.thumbnail(thumbnailRequest);
                builder.into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (selectionMode) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setImageResource(R.drawable.select_off);
                    if (selectedItems.get(position)) {
                        holder.checkView.setImageResource(R.drawable.select);
                    }
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tap flips the shared flag, so unchecking here also unchecks the item in the
            // grid.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean isChecked = selectedItems.get(position);
                        if (isChecked) {
                            holder.checkView.setVisibility(View.GONE);
                        }
                        if (!isChecked) {
                            holder.checkView.setVisibility(View.VISIBLE);
                        }
                        // Stores the inverse of the previous state; the full redraw that follows
                        // shows the new check image.
                        selectedItems.put(position, isChecked ? false : true);
                        SelectionAdapter.this.notifyDataSetChanged();
                        // Exactly one checked item yields the five-entry menu with
                        // set-as-wallpaper.
                        if (getSelectedItems().size() == 1) {
                            optionItems = new ArrayList<>();
                            optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

                            optionAdapter.notifyDataSetChanged();
                        } else {
                            // With any other count, the four-entry list is rebuilt unless the list
                            // currently holds exactly three entries.
                            if (optionItems.size() != 3) {
                                optionItems = new ArrayList<>();
                                optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                                optionAdapter.notifyDataSetChanged();
                            }
                        }
                        // The share tab header counts checked items after this tap.
                        shareCountView.setText(getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Shows every item of mediaItems, so the strip lists the whole folder.
         */
        @Override
        public int getItemCount() {
            try {
                return mediaItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Checked items in grid order, read by the paste, hide, delete and wallpaper actions.
         */
        ArrayList<PhotoItem> getSelectedItems() {
            ArrayList<PhotoItem> list = new ArrayList<>();
            try {
                for (int x = 0; x < mediaItems.size(); x++) {
                    if (selectedItems.get(x)) {
                        list.add(mediaItems.get(x));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Content URIs of the checked items in grid order, passed as share streams and used to
         * test for an empty selection.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> list = new ArrayList<>();
            try {
                for (int x = 0; x < mediaItems.size(); x++) {
                    if (selectedItems.get(x)) {
                        list.add(mediaItems.get(x).getUri());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Positions of the checked items in grid order.
         */
        ArrayList<Integer> getSelectedIndexes() {
            ArrayList<Integer> list = new ArrayList<>();
            try {
                for (int x = 0; x < mediaItems.size(); x++) {
                    if (selectedItems.get(x)) {
                        list.add(x);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        private class SelectionHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView checkView;

            SelectionHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.iv_listview);
                this.checkView = (ImageView) view.findViewById(R.id.rememberMeCheckBox);
            }
        }

    }

    /**
     * Row of share targets; a tap sends the content URIs of the checked items to the target for
     * that position.
     */
    public class ShareAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adepter_shareapp,
                            parent, false);
            return new ShareAppHolder(itemView);
        }

        /**
         * The icon is a drawable resource id loaded through Glide; the label comes from the same
         * entry.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            ShareAppHolder holder = (ShareAppHolder) viewHolder;
            try {
                RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(Integer.valueOf(shareAppItems.get(position).icon));
                builder.thumbnail(thumbnailRequest);
                builder.into(holder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.labelView.setText(shareAppItems.get(position).title);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing checked the tap only shows a toast.
                    if (selectionAdapter.getSelectedUris().size() != 0) {
                        // Positions 0 to 3 restrict the intent to fixed package names; position 4
                        // passes an empty name for an unrestricted share.
                        switch (position) {
                            case 0:
                                shareToApp("com.whatsapp", selectionAdapter.getSelectedUris());
                                break;
                            case 1:
                                shareToApp("com.facebook.katana", selectionAdapter.getSelectedUris());
                                break;
                            case 2:
                                shareToApp("com.instagram.android", selectionAdapter.getSelectedUris());
                                break;
                            case 3:
                                shareToApp("com.facebook.orca", selectionAdapter.getSelectedUris());
                                break;
                            // Last entry: the empty package name lets the system pick the
                            // receiver.
                            case 4:
                                shareToApp("", selectionAdapter.getSelectedUris());
                                break;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            try {
                return shareAppItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        private class ShareAppHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView labelView;

            ShareAppHolder(View view) {
                super(view);
                this.iconView = (ImageView) view.findViewById(R.id.app_icon);
                this.labelView = (TextView) view.findViewById(R.id.app_text);
            }
        }
    }

    /**
     * Vertical list of actions for the checked items; a tap starts copy, move, delete, wallpaper
     * or hide for the current selection.
     */
    public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adepter_moreoption,
                            parent, false);
            return new OptionHolder(itemView);
        }

        /**
         * Icon and title come from optionItems at this position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            OptionHolder holder = (OptionHolder) viewHolder;
            try {
                RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(Integer.valueOf(optionItems.get(position).icon));
                builder.thumbnail(thumbnailRequest);
                builder.into(holder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.labelView.setText(optionItems.get(position).title);
            // The whole row is clickable, not just the icon.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a checked item only a toast appears. The tapped entry is identified
                    // by comparing its title with the localized strings, ignoring case, so entries
                    // can be reordered without changing this code.
                    if (selectionAdapter.getSelectedUris().size() != 0) {
                        pasteCountView.setText(getResources().getString(R.string.add_to_album));
                        String option_copy = getResources().getString(R.string.copy_items);
                        String option_move = getResources().getString(R.string.move_to_album);
                        String option_delete = getResources().getString(R.string.delete_items);
                        String option_wallpaper = getResources().getString(R.string.set_as_wallpaper);
                        String option_hide = getResources().getString(R.string.hide_items);

                        // Copy: sets pasteMode to 2 and opens the paste tab with albums from
                        // loaders 6100 and 6101; the copy itself starts from the done button or
                        // the new-album card.
                        if (optionItems.get(position).title.equalsIgnoreCase(option_copy)) {
                            pasteMode = 2;
                            getLoaderManager().initLoader(6100, null, GalleryGridActivityPhotos.this);
                            getLoaderManager().initLoader(6101, null, GalleryGridActivityPhotos.this);
                            pasteTab.setVisibility(View.VISIBLE);
                        } else if (optionItems.get(position).title.equalsIgnoreCase(option_move)) {
                            // Move: sets pasteMode to 1 and opens the same paste tab;
                            // PasteItemsTask reads this value when it runs.
                            pasteMode = 1;
                            getLoaderManager().initLoader(6100, null, GalleryGridActivityPhotos.this);
                            getLoaderManager().initLoader(6101, null, GalleryGridActivityPhotos.this);
                            pasteTab.setVisibility(View.VISIBLE);
                        } else if (optionItems.get(position).title.equalsIgnoreCase(option_delete)) {
                            try {
                                // Asks for confirmation in a non-cancelable dialog before anything
                                // is deleted.
                                final DialogFragment deleteDialog = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                    @Override
                                    public void onCancelClick(View view, Dialog deleteDialog) {
                                        deleteDialog.dismiss();
                                    }

                                    @Override
                                    public void onDeleteClick(View view, Dialog deleteDialog) {

                                        // Each checked file is resolved through FileUtils.getPath,
                                        // deleted from disk if present, and its media store entry
                                        // is deleted directly, with no rescan or progress dialog
                                        // on this path.
                                        ArrayList<PhotoItem> sb = selectionAdapter.getSelectedItems();
                                        File dir;
                                        for (int b = 0; b < sb.size(); b++) {
                                            // Resolved from the content URI rather than taken from
                                            // PhotoItem.path.
                                            dir = new File(FileUtils.getPath(getContentResolver(), sb.get(b).getUri()));
                                            if (dir.exists()) {
                                                boolean deleted = dir.delete();
                                                if (deleted) {
                                                    System.out.println("file Deleted :" + sb.get(b).getUri().getPath());
                                                } else {
                                                    System.out.println("file not Deleted :" + sb.get(b).getUri().getPath());
                                                }
                                            }
                                            // The media store row is removed whether or not the
                                            // file deletion succeeded.
                                            getContentResolver().delete(sb.get(b).getUri(), null, null);
                                        }
                                        try {
                                            setSelectionMode(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        deleteDialog.dismiss();
                                        shareTab.setVisibility(View.GONE);
                                        pasteTab.setVisibility(View.GONE);
                                    }
                                });
                                deleteDialog.setCancelable(false);
                                deleteDialog.show(getFragmentManager(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (optionItems.get(position).title.equalsIgnoreCase(option_wallpaper)) {
                            // Uses the first checked item; this entry is offered only when exactly
                            // one item is checked.
                            ArrayList<PhotoItem> items = selectionAdapter.getSelectedItems();
                            setAsWallpaper(items.get(0).getUri());
                            try {
                                setSelectionMode(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shareTab.setVisibility(View.GONE);
                            pasteTab.setVisibility(View.GONE);
                        } else if (optionItems.get(position).title.equalsIgnoreCase(option_hide)) {
                            // Hiding runs in the background task, which also ends selection mode
                            // and closes the tabs when it finishes.
                            new HideItemsTask().execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            try {
                return optionItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        private class OptionHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView labelView;
            LinearLayout rowLayout;

            OptionHolder(View view) {
                super(view);
                this.iconView = (ImageView) view.findViewById(R.id.app_icon);
                this.labelView = (TextView) view.findViewById(R.id.app_text);
                this.rowLayout = (LinearLayout) view.findViewById(R.id.lv_row);
            }
        }
    }

    /**
     * Grid of albums in the paste tab; a tap marks one album as the copy or move target.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_directory,
                            parent, false);
            return new AlbumHolder(itemView);
        }

        /**
         * Returns early when albums holds fewer entries than the position. Shows the folder name,
         * the cover thumbnail, the row count (images and videos together, labelled with the images
         * string) and a mark on the chosen album.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hol, @SuppressLint("RecyclerView") final int position) {
            final AlbumHolder holder = (AlbumHolder) hol;
            AlbumInfo item;
            // albums can be replaced by a loader while rows are bound, so a stale position is
            // caught and skipped.
            try {
                item = albums.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }


            try {

                holder.nameView.setTextSize(16);
                holder.countView.setVisibility(View.VISIBLE);


                RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(item.getCoverPath());
                builder.thumbnail(thumbnailRequest);
                builder.into(holder.thumbView);
                holder.nameView.setText(new File(item.getFolderPath()).getName());
                holder.countView.setText(item.getCount() + " " + getResources().getString(R.string.images));
                // Only the album at selectedPosition shows the mark; the full redraw after a tap
                // moves it.
                if (selectedPosition == position) {
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                }
                // The tap target is the thumbnail; setting the position and redrawing all rows
                // leaves exactly one album marked.
                holder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = position;
                        AlbumAdapter.this.notifyDataSetChanged();
                    }
                });
            } catch (Exception ignored) {
            }
        }

        @Override
        public int getItemCount() {
            try {
                return albums.size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Index into albums of the chosen target, or -1 when none is chosen.
         */
        int selectedPosition = -1;

        /**
         * Returns the chosen album's cover file path, not its folder, so callers take the parent
         * or test its prefix. With no album chosen get(-1) throws, so callers check
         * getSelectedPosition first.
         */
        private String getSelectedFolderPath() {
            AlbumInfo itemVideo = albums.get(selectedPosition);
            return itemVideo.coverPath;
        }

        /**
         * Callers pass -1 to clear the choice and then redraw the grid.
         */
        public void setSelectedPosition(int positon) {
            selectedPosition = positon;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        private class AlbumHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            ImageView selectView;
            TextView nameView;
            TextView countView;

            AlbumHolder(View view) {
                super(view);
                this.thumbView = (ImageView) view.findViewById(R.id.squareImageView_width);
                this.selectView = (ImageView) view.findViewById(R.id.iv_select);
                this.nameView = (TextView) view.findViewById(R.id.tv_directory_name);
                this.countView = (TextView) view.findViewById(R.id.tvcount_images);
            }
        }

    }

    /**
     * One album entry built by the album loaders: the folder path, the path of its first row used
     * as cover, and its image and video row count.
     */
    public class AlbumInfo {


        /**
         * Created with count 1 for the first row of a folder; later rows raise the count through
         * setCount.
         */
        public AlbumInfo(String folderPath, String coverPath, int count) {
            this.folderPath = folderPath;
            this.coverPath = coverPath;
            this.count = count;
        }
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        private String folderPath;

        public String getFolderPath() {
            return folderPath;
        }

        int count;

        private String coverPath;

        public String getCoverPath() {
            return coverPath;
        }
    }
}
