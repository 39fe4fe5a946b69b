/*
 * Shows the device's videos, either all of them or only the direct children of one folder, as a
 * four-column grid fed by MediaStore cursor loaders, with a preview pager above it. The videos
 * list is the shared model: its positions key the selectedItems SparseBooleanArray, and the grid,
 * preview, selection strip and actions all index into it. onCreate starts the grid loader, and
 * onLoadFinished rebuilds videos, the grid adapter and the pager. A second loader pair groups
 * every image and video into albums for the action sheet. Copy, move and hide run in AsyncTasks
 * that rename or copy files, then have the media scanner re-index old and new paths.
 */
package ios.iphone.gallery.Activitys;

import android.annotation.SuppressLint;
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
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.facebook.ads.InterstitialAd;

import ads.AdManager;
import database.FavoritesDatabase;
import dialogs.AlbumNameDialog;
import dialogs.ConfirmDialog;
import dialogs.DetailsDialog;
import dialogs.ProgressDialogFragment;
import ios.iphone.gallery.MYApplication;
import ios.iphone.gallery.Utils.MediaScanHelper;
import ios.iphone.gallery.Utils.OptionsDialog;
import ios.iphone.gallery.Utils.SpacingItemDecoration;
import ios.iphone.gallery.Utils.ViewUtils;
import model.CommandItem;
import settings.DefaultViewSettings;
import settings.ViewSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

public class GalleryGridActivityVideo extends AppCompatActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    TextView cancelLabel;
    TextView hintLabel;
    TextView footerLabel;
    ImageView deleteButton;
    AlbumAdapter albumAdapter;
    ImageView actionButton;
    CardView newAlbumCard;
    LinearLayout selectionBar;
    FavoritesDatabase favoriteDb;
    Ca.f_2 requestOptions;
    TextView headerText;
    /**
     * Built in onCreate from one of two drawable resources, chosen by MYApplication.darkTheme.
     * Every thumbnail and icon load in the adapters passes it along with its own request.
     */
    ga.k_2<Drawable> thumbRequest;
    ImageView headerIcon;
    /**
     * Keys are positions in videos, not media ids, so any rebuild of videos makes old keys
     * meaningless. A new empty array replaces it in the VideoGridAdapter constructor and in both
     * branches of setSelectionMode, so a reload or a mode change drops the selection.
     */
    SparseBooleanArray selectedItems;
    private int sdkVersion;
    /**
     * Assigned only in setupTransitions, which runs after a grid load finishes. Until then it is
     * null, and the calls made on it from back presses and from startSelectionFromPreview sit
     * inside try blocks.
     */
    ba.d_2<Integer> toolbarController;
    MediaScanHelper scanHelper;
    private ViewPager.f_2 pageChangeListener;
    ProgressDialogFragment progressDialog;
    PreviewPagerAdapter pagerAdapter;
    VideoGridAdapter gridAdapter;
    View overlay;
    ViewPager previewPager;
    ImageView playButton;
    /**
     * Index into videos used by the preview-side actions: details, edit, favourite and slideshow.
     */
    int currentPosition;
    RelativeLayout topBar;
    LinearLayout bottomBar;
    RelativeLayout actionLayout;
    RelativeLayout slideshowLayout;
    RelativeLayout optionsLayout;
    RelativeLayout editLayout;
    RelativeLayout selectLayout;
    RelativeLayout favoriteLayout;
    ImageView infoButton;
    ImageView closeButton;
    ImageView favoriteIcon;
    TextView doneLabel;
    RelativeLayout actionSheet;
    TextView actionCancelLabel;
    TextView selectedCountLabel;
    RecyclerView selectionRecycler;
    SelectionAdapter selectionAdapter;
    MenuAdapter menuAdapter;
    ShareAdapter shareAdapter;
    RecyclerView menuRecycler;
    RecyclerView shareRecycler;
    RelativeLayout shareSheet;
    RecyclerView videoRecycler;
    RecyclerView albumRecycler;
    TextView albumDoneLabel;
    TextView albumTitleLabel;
    TextView albumCancelLabel;
    TextView titleLabel;
    TextView selectedLabel;
    TextView selectLabel;
    /**
     * Replaced wholesale by onCreateLoader and again by onLoadFinished. Every adapter reads this
     * field live, so each adapter must be notified or recreated after a reload.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * The two path lists are handed to the media scanner by scanChangedFiles when the preview
     * closes with pendingScan set.
     */
    public ArrayList<String> originalPaths = new ArrayList<>();
    public ArrayList<String> resultPaths = new ArrayList<>();
    Boolean selectionMode = false;
    /**
     * Overwritten in onCreate with the "listdata" extra. That value decides between the all-videos
     * loader and the folder loader, and it forms the LIKE filter of the folder query.
     */
    String folderPath = "";
    private final DefaultViewSettings viewSettings = new DefaultViewSettings();
    /**
     * Both counters belong to the outer uniqueDestination and keep their values between calls. The
     * task classes keep their own copies.
     */
    int nameCounter = 0;
    int duplicateCount = 0;
    /**
     * When true, the next full close of the preview (position 0 while leaving) runs
     * scanChangedFiles, which sets this back to false before scanning.
     */
    boolean pendingScan = false;
    /**
     * Rebuilt from the merged image and video cursors each time both album loaders have delivered
     * data. AlbumAdapter reads it by position, and a selected index points into it.
     */
    ArrayList<GalleryGridActivityVideo.AlbumItem> albums = new ArrayList<>();
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;
    /**
     * Stays -1 until an action is started from the preview. It then holds the pager's current
     * item, which is marked as selected, and the selection strip scrolls to it.
     */
    int selectedPosition = -1;
    ArrayList<CommandItem> menuItems = new ArrayList<>();
    ArrayList<CommandItem> shareItems = new ArrayList<>();
    /**
     * Read by MoveItemsTask. Value 1 moves files by renaming them, 2 copies them, and any other
     * value makes the task do no file work.
     */
    int actionType = 0;
    int sortOrder = 1;
    int viewMode = 1;

    // Appends a "(n)" counter to the name until no file with that name exists.
    private File uniqueDestination(File file) {
        // Example: with duplicateCount at 0 and "clip.mp4" present, the candidate is
        // "clip(0).mp4". If that is free, the recursive call returns it. If it is taken, the "(0)"
        // is stripped back to "clip.mp4" and the recursion, now at duplicateCount 1, tries
        // "clip(1).mp4".
        nameCounter++;
        if (file.exists()) {
            // The extension is whatever follows the last dot, and the base name is whatever
            // precedes it.
            String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String name = file.getName();
            int lastIndexOf = file.getName().lastIndexOf(".");
            int i = 0;
            if (lastIndexOf >= 0) {
                name = file.getName().substring(0, lastIndexOf);
            }
            String suffix = "";
            // The loop body does not depend on i, so any positive nameCounter leaves the suffix as
            // the current duplicateCount in parentheses.
            for (; i < nameCounter; i++) {
                suffix = "(" + duplicateCount + ")";
            }
            duplicateCount++;
            File candidate = new File(file.getParent() + "/" + name + suffix + "." + extension);
            // A taken candidate is turned back into the unsuffixed name before recursing, so the
            // next attempt builds its suffix from the plain name rather than stacking "(0)(1)".
            if (candidate.exists()) {
                String stripped = candidate.getAbsolutePath().replace(suffix, "");
                candidate = new File(stripped);
            }
            file = uniqueDestination(candidate);
        }
        return file;
    }

    private void applyPagerPosition(float position, boolean isLeaving) {
        // position is used directly as the overlay alpha, so 0 means fully back on the grid and 1
        // means fully in the preview. The overlay is hidden only at exactly 0.
        overlay.setVisibility(position == 0.0F ? View.INVISIBLE : View.VISIBLE);
        overlay.setAlpha(position);
        // Only a finished close unloads the pager adapter, restores the system bars and hides the
        // preview chrome. At any other position, or while opening, the top bar, bottom bar and
        // play button are shown.
        if (isLeaving && position == 0.0F) {
            pagerAdapter.setLoaded(false);
            showSystemUi(true);
            playButton.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            // Rescans are deferred to this point so files changed during the preview are
            // re-indexed once, after the preview is gone.
            if (pendingScan) {
                scanChangedFiles();
            }
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private void notifyPageChanged(int position) {}

    private void showSystemUi(boolean show) {
        // Passing 0 clears all visibility flags, which brings the system bars back. Hiding uses a
        // fixed flag set on API 19 and above, and 0 below it.
        int flags = Build.VERSION.SDK_INT >= 19 ? 2054 : 0;
        getWindow().getDecorView().setSystemUiVisibility(show ? 0 : flags);
    }

    private void setupPager() {
        // Called after every grid load, so the pager always gets a fresh adapter bound to the
        // current videos list, together with the shared viewSettings.
        pagerAdapter = new PreviewPagerAdapter(previewPager, viewSettings);
        pageChangeListener = new VideoPageChangeListener(this);
        previewPager.setAdapter(pagerAdapter);
        previewPager.a(pageChangeListener);
        previewPager.setPageTransformer(true, new Y.a_2());
    }

    private void setupTransitions() {
        GridTransitionTracker gridTracker = new GridTransitionTracker(this);
        PagerTransitionTracker pagerTracker = new PagerTransitionTracker(this);
        // Rebuilds toolbarController from the grid RecyclerView and the preview pager, each with
        // its own tracker, then registers a position listener on it. This must run after
        // setupPager, because it uses the pager that setupPager prepared.
        toolbarController = ba.a_2.a(videoRecycler, gridTracker).a(previewPager, pagerTracker);
        toolbarController.a(new TransitionPositionListener(this));
    }

    String getPathFromUri(Context context, Uri uri) {
        // Resolves a content Uri to a filesystem path by reading the "_data" column of the first
        // row. If the query returns no rows, it returns an empty string.
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : "";
        cursor.close();
        return path;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Loader 140 returns every external video. Each row whose file still exists becomes a
        // VideoItem, and each row whose file is gone is collected for deletion from the media
        // store.
        if (loader.getId() == 140) {
            videos = new ArrayList<>();
            ArrayList<Uri> missingUris = new ArrayList<>();
            try {
                // On an empty cursor, moveToFirst fails and the first getString throws inside the
                // inner try. That exception is caught, moveToNext then returns false, and videos
                // stays empty.
                data.moveToFirst();
                do {
                    int columnIndex = data.getColumnIndex("_data");
                    try {
                        String path = data.getString(columnIndex);
                        File file = new File(path);
                        // The item Uri is the video collection Uri followed by the row's _id. It
                        // is the Uri later used for thumbnails, favourites and the path lookup in
                        // the tasks.
                        Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/"
                                + data.getString(data.getColumnIndex("_id")));
                        if (file.exists()) {
                            int height = data.getInt(data.getColumnIndex("height"));
                            int width = data.getInt(data.getColumnIndex("width"));
                            videos.add(new VideoItem(path, uri, height, width));
                        } else {
                            missingUris.add(uri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (data.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new VideoGridAdapter resets selectedItems in its constructor, so a reload always
            // leaves the grid with no selection.
            gridAdapter = new VideoGridAdapter();
            videoRecycler.setAdapter(gridAdapter);
            setupPager();
            setupTransitions();
            // Remove media store entries whose files no longer exist
            for (int i = 0; i < missingUris.size(); i++) {
                getContentResolver().delete(missingUris.get(i), null, null);
            }
        } else if (loader.getId() == 141) {
            videos = new ArrayList<>();
            ArrayList<Uri> missingUris = new ArrayList<>();
            try {
                data.moveToFirst();
                do {
                    try {
                        int columnIndex = data.getColumnIndex("_data");
                        File parentFile = new File(data.getString(columnIndex)).getParentFile();
                        // The query matched "_data like %folder%", which also returns files in
                        // subfolders, so only rows whose parent equals folderPath (ignoring case)
                        // are kept. Example: for folder "/storage/emulated/0/DCIM",
                        // "/storage/emulated/0/DCIM/a.mp4" is kept and
                        // "/storage/emulated/0/DCIM/Camera/b.mp4" is skipped.
                        if (folderPath.equalsIgnoreCase(parentFile.getAbsolutePath())) {
                            String path = data.getString(columnIndex);
                            File file = new File(path);
                            Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/"
                                    + data.getString(data.getColumnIndex("_id")));
                            if (file.exists()) {
                                int height = data.getInt(data.getColumnIndex("height"));
                                int width = data.getInt(data.getColumnIndex("width"));
                                videos.add(new VideoItem(path, uri, height, width));
                            } else {
                                missingUris.add(uri);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (data.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            gridAdapter = new VideoGridAdapter();
            videoRecycler.setAdapter(gridAdapter);
            setupPager();
            setupTransitions();
            for (int i = 0; i < missingUris.size(); i++) {
                getContentResolver().delete(missingUris.get(i), null, null);
            }
        } else {
            // Loaders 7100 (images) and 7101 (videos) each store their cursor here. Any other id
            // ends the method, and nothing is built until both cursors have arrived.
            if (loader.getId() == 7100) {
                this.imageCursor = data;
            } else if (loader.getId() == 7101) {
                this.videoCursor = data;
            } else {
                return;
            }
            if (imageCursor == null) {
                return;
            }
            if (videoCursor == null) {
                return;
            }
            // Albums are built from images and videos together
            Cursor cursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});
            // The merged cursor lists images first, then videos, each sorted by datetaken
            // descending. An album's cover is the first row seen in its folder, so a folder that
            // holds images gets its newest image as the cover.
            albums = new ArrayList<>();
            try {
                cursor.moveToFirst();
                boolean found = false;
                int foundIndex = 0;
                do {
                    int columnIndex = cursor.getColumnIndex("_data");
                    try {
                        String path = cursor.getString(columnIndex);
                        File parentFile = new File(cursor.getString(columnIndex)).getParentFile();
                        int index = 0;
                        // Linear search over albums by folder path, ignoring case. It stops at the
                        // first match, leaving found true and index on that album.
                        while (index < albums.size()) {
                            try {
                                if (albums.get(index).getPath().equalsIgnoreCase(parentFile.getAbsolutePath())) {
                                    found = true;
                                    break;
                                }
                                found = false;
                            } catch (Exception e) {
                            }
                            index++;
                        }
                        if (index >= albums.size()) {
                            index = foundIndex;
                        }
                        // Example: rows a/1.jpg, a/2.jpg and b/3.mp4 give album a with count 2 and
                        // cover a/1.jpg, then album b with count 1 and cover b/3.mp4.
                        if (found) {
                            try {
                                albums.get(index).setCount(albums.get(index).count + 1);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                GalleryGridActivityVideo.AlbumItem album = new GalleryGridActivityVideo.AlbumItem(
                                        parentFile.getAbsolutePath(), path, 1);
                                albums.add(album);
                            } catch (Exception e) {
                            }
                        }
                        foundIndex = index;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {}
        }
    }

    /**
     * The true branch does not set the selectionMode field, so callers set it first. Otherwise the
     * grid adapter, which reads selectionMode while binding, would not show the selection marks.
     */
    public void setSelectionMode(Boolean enabled) {
        try {
            if (enabled) {
                selectLabel.setVisibility(View.GONE);
                hintLabel.setVisibility(View.GONE);
                selectedLabel.setVisibility(View.VISIBLE);
                cancelLabel.setVisibility(View.VISIBLE);
                selectionBar.setVisibility(View.VISIBLE);
                // Both branches start a fresh, empty selection and then redraw the grid, so
                // turning the mode on or off always clears what was marked.
                selectedItems = new SparseBooleanArray();
                gridAdapter.notifyDataSetChanged();
            } else {
                selectionMode = false;
                selectLabel.setVisibility(View.VISIBLE);
                selectedLabel.setVisibility(View.GONE);
                cancelLabel.setVisibility(View.GONE);
                selectionBar.setVisibility(View.GONE);
                selectedItems = new SparseBooleanArray();
                gridAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DetailsDialog receives a null first argument and the file path. Any failure while showing it
     * is only logged.
     */
    public void showDetails(String path) {
        try {
            new DetailsDialog(null, path).show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareVideos(String packageName, ArrayList<Uri> uris) {
        // An empty package name sends a SEND_MULTIPLE chooser to any app. Any other name restricts
        // the same intent to that package with setPackage.
        boolean anyApp = packageName.equalsIgnoreCase("");
        Boolean disabled = false;
        try {
            if (anyApp) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                intent.setType("*/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                // Selection mode is left before startActivity and again after the try, so the grid
                // returns to normal even when startActivity throws because no app can take the
                // intent.
                setSelectionMode(disabled);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                intent.setType("*/*");
                intent.setPackage(packageName);
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                setSelectionMode(disabled);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setSelectionMode(disabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both sheets are closed here as well, because sharing can start from the action sheet or
        // the share sheet.
        actionSheet.setVisibility(View.GONE);
        shareSheet.setVisibility(View.GONE);
    }

    public void playVideo(String path) {
        try {
            File file = new File(path);
            // On API 24 and above, the file is wrapped in a content Uri from the FileProvider
            // registered under the package name plus ".provider". Older releases pass a plain file
            // Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", file), "video/*");
                    intent.addFlags(1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoAs(String path) {
        try {
            File file = new File(path);
            // A missing file shows a short toast and returns without starting any chooser.
            if (!file.exists()) {
                Toast.makeText(getApplicationContext(), "Cresh File", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    String name = file.getName();
                    String extension = name.substring(name.lastIndexOf(".") + 1);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", file), mimeType);
                    intent.addFlags(1);
                    intent.addFlags(268435456);
                    intent.addCategory("android.intent.category.DEFAULT");
                    startActivity(Intent.createChooser(intent, "Set as:"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                    intent.putExtra("mimeType", "video/*");
                    startActivity(Intent.createChooser(intent, "Set as:"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the preview pager is visible, a back press returns to the grid instead of leaving.
        // It hides the overlay, shows MainActivity's tab bar, calls toolbarController, restores
        // the system bars and redraws the grid.
        int visibility = previewPager.getVisibility();
        Boolean disabled = false;
        if (visibility == View.VISIBLE) {
            try {
                overlay.setVisibility(View.INVISIBLE);
                MainActivity.tabBar.setVisibility(View.VISIBLE);
                try {
                    toolbarController.a(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showSystemUi(true);
                gridAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // With the preview handled, the press also closes an open action sheet, leaving
                // selection mode. If no action sheet is open, the handling ends here.
                if (actionSheet.getVisibility() != View.VISIBLE) {
                    return;
                }
                try {
                    setSelectionMode(disabled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    actionSheet.setVisibility(View.GONE);
                    shareSheet.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On the grid, an open action sheet is closed first, and the press ends there.
            if (actionSheet.getVisibility() == View.VISIBLE) {
                try {
                    setSelectionMode(disabled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionSheet.setVisibility(View.GONE);
                shareSheet.setVisibility(View.GONE);
                return;
            }
            // The activity is left only when no selection is in progress. Otherwise the press just
            // leaves selection mode.
            if (!selectionMode && gridAdapter.getSelectedPaths().size() == 0) {
                if (MYApplication.adsEnabled) {
                    // The interstitial is considered only when the counter equals the interval or
                    // has passed it. Example with interval 3: leaving presses raise the counter
                    // 1→2→3. At 3 a loaded ad is shown and the press returns without leaving. With
                    // no loaded ad, the counter resets to 1, a new ad is requested and the
                    // activity is left.
                    if (MYApplication.adCounter != MYApplication.adInterval
                            && MYApplication.adCounter <= MYApplication.adInterval) {
                        MYApplication.adCounter++;
                    } else {
                        InterstitialAd ad = AdManager.getInterstitialAd();
                        if (ad != null && ad.isAdLoaded()) {
                            ad.setAdListener(new BackInterstitialListener(this));
                            ad.show();
                            return;
                        }
                        MYApplication.adCounter = 1;
                        AdManager.loadInterstitialAd(this);
                    }
                }
                super.onBackPressed();
                return;
            }
            try {
                setSelectionMode(disabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Dispatches on view ids. Each id matches a view found in onCreate, and ids with no
            // case, such as the hint label's and the action sheet's, fall to default and do
            // nothing.
            switch (view.getId()) {
                case 2131362032:
                    try {
                        // Delete button: only the first video's path is checked against the
                        // internal storage root, and at least one item must be selected. If videos
                        // is empty, get(0) throws and the exception handler returns.
                        if (!videos.get(0).getPath().startsWith("/storage/emulated/0/")) {
                            Toast.makeText(getApplicationContext(), "Please select only internal storage files..",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (gridAdapter.getSelectedPaths().size() == 0) {
                            Toast.makeText(getApplicationContext(), "Please Select items...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // The confirm dialog cannot be dismissed by tapping outside or pressing
                        // back, so the user must answer it.
                        DialogFragment fragment = new ConfirmDialog(new DeleteConfirmListener(this));
                        fragment.setCancelable(false);
                        fragment.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 2131362058:
                    // Action button: with a selection present, a new selection strip adapter is
                    // built, any earlier album choice is cleared and the count label is set from
                    // the live selection.
                    if (gridAdapter.getSelectedPaths().size() == 0) {
                        Toast.makeText(getApplicationContext(), "Please Select items...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    menuAdapter.notifyDataSetChanged();
                    selectionAdapter = new SelectionAdapter();
                    selectionRecycler.setAdapter(selectionAdapter);
                    selectionRecycler.scrollToPosition(selectedPosition);
                    try {
                        albumAdapter.setSelectedIndex(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectedCountLabel.setText(selectionAdapter.getSelectedVideos().size() + " items selected");
                    // For exactly one selected item, menuItems is replaced by a new list with the
                    // same four commands.
                    if (selectionAdapter.getSelectedVideos().size() == 1) {
                        menuItems = new ArrayList<>();
                        menuItems.add(new CommandItem("Copy Items", 2131230906));
                        menuItems.add(new CommandItem("Move To Album", 2131230908));
                        menuItems.add(new CommandItem("Delete Items", 2131230907));
                        menuItems.add(new CommandItem("Hide Items", 2131230878));
                    }
                    actionSheet.setVisibility(View.VISIBLE);
                    // initLoader reuses an existing loader with the same id, so reopening the
                    // sheet delivers the cursors already loaded instead of querying again.
                    getLoaderManager().initLoader(7100, null, this);
                    getLoaderManager().initLoader(7101, null, this);
                    return;
                case 2131362097:
                    // Album cancel: leaves selection mode, closes both sheets and clears the
                    // chosen album.
                    try {
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionSheet.setVisibility(View.GONE);
                    shareSheet.setVisibility(View.GONE);
                    try {
                        albumAdapter.setSelectedIndex(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 2131362098:
                    // Album done: a MoveItemsTask starts only when an album is chosen and its
                    // cover path lies under the internal storage root. An album elsewhere starts
                    // nothing and shows no message.
                    if (albumAdapter.getSelectedIndex() != -1) {
                        if (albumAdapter.getSelectedAlbumPath().startsWith("/storage/emulated/0/")) {
                            new MoveItemsTask().execute(new String[0]);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Select Album", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 2131362104:
                    // Action-sheet cancel: leaves selection mode and hides the action sheet, but
                    // leaves the share sheet's visibility as it is.
                    try {
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionSheet.setVisibility(View.GONE);
                    return;
                case 2131362124:
                case 2131362158:
                    // The preview's close button and done label share this case. It hides the
                    // pager and overlay and shows the grid again.
                    toolbarController.a(true);
                    overlay.setVisibility(View.GONE);
                    previewPager.setVisibility(View.GONE);
                    videoRecycler.setVisibility(View.VISIBLE);
                    try {
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 2131362125:
                    try {
                        showDetails(videos.get(currentPosition).path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 2131362132:
                    startSelectionFromPreview();
                    return;
                case 2131362133: {
                    Intent intent = new Intent("android.intent.action.EDIT");
                    // Passes the MediaStore content Uri of the current item, not its file path, to
                    // any editor chosen by the user.
                    intent.setDataAndType(videos.get(currentPosition).uri, "video/*");
                    intent.setFlags(1);
                    startActivity(Intent.createChooser(intent, null));
                    return;
                }
                case 2131362134:
                    // Favourites are stored under the content Uri string. Tapping switches between
                    // the two heart icons: a stored entry is removed, and a new one is added with
                    // "2" as its second argument.
                    if (favoriteDb.isFavorite(videos.get(currentPosition).uri.toString())) {
                        favoriteIcon.setImageResource(2131230913);
                        favoriteDb.removeFavorite(videos.get(currentPosition).uri.toString());
                        return;
                    }
                    favoriteDb.addFavorite(videos.get(currentPosition).uri.toString(), "2");
                    favoriteIcon.setImageResource(2131230867);
                    return;
                case 2131362135: {
                    // The three options are handled by OptionSelectedListener, which is set after
                    // show has been called.
                    OptionsDialog optionsDialog = OptionsDialog.newInstance("Jamie",
                            new String[]{"Open With", "Set as Wallpaper", "Rename"});
                    try {
                        optionsDialog.show(getFragmentManager(), "dialog");
                    } catch (Exception e) {}
                    optionsDialog.setOnOptionSelectedListener(new OptionSelectedListener(this));
                    return;
                }
                case 2131362136: {
                    // The slideshow receives every loaded path, not just the selection, together
                    // with the current position so it opens on the item being previewed.
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < videos.size(); i++) {
                        paths.add(videos.get(i).path);
                    }
                    try {
                        Intent intent = new Intent(getApplicationContext(), SlideShowActivity.class);
                        intent.putStringArrayListExtra("RandomPaths", paths);
                        intent.putExtra("Drawable", false);
                        intent.putExtra("currentPosition", currentPosition);
                        intent.putExtra("Moment_Fragment", false);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                case 2131362137:
                    // Preview action button: marks the pager's current item as the only new
                    // selection entry and opens the action sheet with the full four-command menu,
                    // loading albums as the action button does.
                    selectedPosition = previewPager.getCurrentItem();
                    try {
                        selectionMode = true;
                        selectedLabel.setVisibility(View.GONE);
                        cancelLabel.setVisibility(View.GONE);
                        selectLabel.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        gridAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        selectedItems.put(selectedPosition, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectionAdapter = new SelectionAdapter();
                    selectionRecycler.setAdapter(selectionAdapter);
                    selectionRecycler.scrollToPosition(selectedPosition);
                    try {
                        albumAdapter.setSelectedIndex(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectedCountLabel.setText(selectionAdapter.getSelectedVideos().size() + " items selected");
                    menuItems = new ArrayList<>();
                    menuItems.add(new CommandItem("Copy Items", 2131230906));
                    menuItems.add(new CommandItem("Move To Album", 2131230908));
                    menuItems.add(new CommandItem("Delete Items", 2131230907));
                    menuItems.add(new CommandItem("Hide Items", 2131230878));
                    menuAdapter.notifyDataSetChanged();
                    actionSheet.setVisibility(View.VISIBLE);
                    getLoaderManager().initLoader(7100, null, this);
                    getLoaderManager().initLoader(7101, null, this);
                    return;
                case 2131362173:
                    new AlbumNameDialog(new AlbumDialogListener(this)).show(getFragmentManager(), "");
                    return;
                case 2131362378:
                    try {
                        // Cancel label: clears the selection. setSelectionMode(false) clears
                        // selectionMode and selectedItems again and restores the labels.
                        selectionMode = false;
                        selectedItems = new SparseBooleanArray();
                        setSelectionMode(Boolean.valueOf(false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 2131362397:
                    // Select label: selectionMode must be true before setSelectionMode(true) runs,
                    // because that method redraws the grid but does not set the field.
                    selectedLabel.setText("0 Videos Selected");
                    try {
                        selectionMode = true;
                        setSelectionMode(Boolean.valueOf(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle bundle) {
        // Window colours and the initial system UI flags are applied before super.onCreate and
        // setContentView. A listener on the decor view receives later visibility changes.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(2131099878));
        }
        // Stored so onWindowFocusChanged can reapply the same flags without reading the build
        // version again.
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(4610);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, decorView));
        }
        super.onCreate(bundle);
        setContentView(2131558431);
        try {
            System.gc();
        } catch (Exception e) {}
        folderPath = getIntent().getStringExtra("listdata");
        int i = 0;
        try {
            topBar = (RelativeLayout) findViewById(2131362020);
            bottomBar = (LinearLayout) findViewById(2131362019);
            previewPager = (ViewPager) findViewById(2131362081);
            videoRecycler = (RecyclerView) findViewById(2131361997);
            overlay = findViewById(2131362079);
            // The grid is four columns wide, with spacing from a dimension resource.
            videoRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            SpacingItemDecoration gridDecoration = new SpacingItemDecoration(getApplicationContext(), 2131166107);
            videoRecycler.addItemDecoration(gridDecoration);
            titleLabel = (TextView) findViewById(2131362381);
            selectLabel = (TextView) findViewById(2131362397);
            cancelLabel = (TextView) findViewById(2131362378);
            selectedLabel = (TextView) findViewById(2131362379);
            selectionBar = (LinearLayout) findViewById(2131362085);
            actionButton = (ImageView) findViewById(2131362058);
            deleteButton = (ImageView) findViewById(2131362032);
            hintLabel = (TextView) findViewById(2131362394);
            playButton = (ImageView) findViewById(2131362028);
            actionLayout = (RelativeLayout) findViewById(2131362137);
            slideshowLayout = (RelativeLayout) findViewById(2131362136);
            optionsLayout = (RelativeLayout) findViewById(2131362135);
            editLayout = (RelativeLayout) findViewById(2131362133);
            favoriteLayout = (RelativeLayout) findViewById(2131362134);
            selectLayout = (RelativeLayout) findViewById(2131362132);
            infoButton = (ImageView) findViewById(2131362125);
            closeButton = (ImageView) findViewById(2131362124);
            doneLabel = (TextView) findViewById(2131362158);
            favoriteIcon = (ImageView) findViewById(2131362041);
            footerLabel = (TextView) findViewById(2131362159);
            favoriteDb = new FavoritesDatabase(getApplicationContext());
            favoriteDb.open();
            progressDialog = new ProgressDialogFragment();
            progressDialog.setCancelable(false);
            // With permission, the exact root path "/storage/emulated/0/" (ignoring case) loads
            // every video through loader 140. Any other folder uses loader 141. Without
            // permission, only a toast appears and no loader is started.
            if (hasStoragePermission()) {
                if (folderPath.equalsIgnoreCase("/storage/emulated/0/")) {
                    getLoaderManager().initLoader(140, null, this);
                } else {
                    getLoaderManager().initLoader(141, null, this);
                }
            } else {
                Toast.makeText(getApplicationContext(), "frist access permission!", Toast.LENGTH_SHORT).show();
            }
            // In the preview bottom bar, only the select and action controls are shown. Slideshow,
            // options and edit are hidden, though their click handlers are still registered.
            slideshowLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            actionLayout.setOnClickListener(this);
            slideshowLayout.setOnClickListener(this);
            optionsLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            selectLayout.setOnClickListener(this);
            infoButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            favoriteLayout.setOnClickListener(this);
            selectLabel.setOnClickListener(this);
            cancelLabel.setOnClickListener(this);
            actionButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            hintLabel.setOnClickListener(this);
            doneLabel.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            requestOptions = new Ca.f_2().a(la.s_2.b).a(Integer.MIN_VALUE).b();
            thumbRequest = MYApplication.darkTheme
                    ? ga.c_2.b(getApplicationContext()).a(Integer.valueOf(2131230859)).a(requestOptions)
                    : ga.c_2.b(getApplicationContext()).a(Integer.valueOf(2131230877)).a(requestOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            titleLabel.setText(getIntent().getStringExtra("directoryname"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        headerText = (TextView) findViewById(2131362376);
        headerIcon = (ImageView) findViewById(2131362030);
        actionSheet = (RelativeLayout) findViewById(2131362105);
        actionCancelLabel = (TextView) findViewById(2131362104);
        albumTitleLabel = (TextView) findViewById(2131362100);
        selectedCountLabel = (TextView) findViewById(2131362107);
        selectionRecycler = (RecyclerView) findViewById(2131362286);
        menuRecycler = (RecyclerView) findViewById(2131362232);
        shareRecycler = (RecyclerView) findViewById(2131362233);
        newAlbumCard = (CardView) findViewById(2131362173);
        shareSheet = (RelativeLayout) findViewById(2131362099);
        albumRecycler = (RecyclerView) findViewById(2131362194);
        albumDoneLabel = (TextView) findViewById(2131362098);
        albumCancelLabel = (TextView) findViewById(2131362097);
        // The album chooser is a two-column grid. The share row and the selection strip scroll
        // horizontally, and the command menu scrolls vertically.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        albumRecycler.setLayoutManager(manager);
        albumRecycler.setHasFixedSize(true);
        albumRecycler.setNestedScrollingEnabled(false);
        albumAdapter = new AlbumAdapter();
        albumRecycler.setAdapter(albumAdapter);
        shareRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        menuRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 1, false));
        selectionRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        SpacingItemDecoration selectionDecoration = new SpacingItemDecoration(10);
        selectionRecycler.addItemDecoration(selectionDecoration);
        // Five fixed share targets, each with a drawable icon resource. The last one stands for
        // sharing with any app.
        shareItems.add(new CommandItem("Whatsapp", 2131230905));
        shareItems.add(new CommandItem("Facebook", 2131230901));
        shareItems.add(new CommandItem("Instagram", 2131230902));
        shareItems.add(new CommandItem("Messenger", 2131230903));
        shareItems.add(new CommandItem("More", 2131230904));
        // Default command list. The action button and the preview action rebuild it with the same
        // four entries.
        menuItems.add(new CommandItem("Copy Items", 2131230906));
        menuItems.add(new CommandItem("Move To Album", 2131230908));
        menuItems.add(new CommandItem("Delete Items", 2131230907));
        menuItems.add(new CommandItem("Hide Items", 2131230878));
        shareAdapter = new ShareAdapter();
        shareRecycler.setAdapter(shareAdapter);
        menuAdapter = new MenuAdapter();
        menuRecycler.setAdapter(menuAdapter);
        // MediaScanHelper is given this activity and a listener. MoveItemsTask passes it the paths
        // to re-index once a move or copy ends.
        scanHelper = new MediaScanHelper(this, new ScanHelperListener(this));
        actionCancelLabel.setOnClickListener(this);
        albumDoneLabel.setOnClickListener(this);
        albumCancelLabel.setOnClickListener(this);
        actionSheet.setOnClickListener(this);
        newAlbumCard.setOnClickListener(this);
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        headerText.setOnClickListener(new HeaderTextClickListener(this));
        headerIcon.setOnClickListener(new HeaderIconClickListener(this));
        // Small folders are rescanned so the media store is up to date
        try {
            // If folderPath is not a readable directory, listFiles returns null and the resulting
            // exception is caught, so no scan happens. For example, a folder with 3 entries has
            // all 3 paths scanned, and one with 10 or more is skipped.
            File[] files = new File(folderPath).listFiles();
            if (files.length < 10) {
                ArrayList<String> paths = new ArrayList<>();
                for (; i < files.length; i++) {
                    paths.add(files[i].getAbsolutePath());
                }
                String[] pathArray = paths.toArray(new String[paths.size()]);
                MediaScannerConnection.scanFile(getApplicationContext(), pathArray, null, new FolderScanListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Loader 141 filters on "_data like %folder%", so subfolders match too and onLoadFinished
        // narrows the rows down. Loaders 140 and 7101 return every external video, and 7100 every
        // external image, all sorted newest first by datetaken. Unknown ids get null.
        if (id == 141) {
            String[] selectionArgs = {"%" + folderPath + "%"};
            // Clearing videos here means the adapters see an empty list while the query runs.
            videos = new ArrayList<>();
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    "_data like ? ", selectionArgs, "datetaken DESC");
        }
        if (id == 140) {
            videos = new ArrayList<>();
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, "datetaken DESC");
        }
        if (id == 7100) {
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, "datetaken DESC");
        }
        if (id == 7101) {
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, "datetaken DESC");
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs and other windows close. Reapplying the flags then hides the
        // system bars again on API 19 and above.
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(4610);
        }
    }

    public boolean hasStoragePermission() {
        // Below API 23 the method always returns true. From API 23 it returns true only when the
        // runtime check for WRITE_EXTERNAL_STORAGE returns 0.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(getApplicationContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public void startSelectionFromPreview() {
        // Adds currentPosition to the existing selection set and switches the grid into selection
        // mode without calling setSelectionMode, so earlier marks are kept. selectedItems must
        // already exist, which it does once a grid adapter has been built.
        selectionMode = true;
        selectedItems.put(currentPosition, true);
        selectLabel.setVisibility(View.GONE);
        hintLabel.setVisibility(View.GONE);
        selectedLabel.setVisibility(View.VISIBLE);
        cancelLabel.setVisibility(View.VISIBLE);
        selectionBar.setVisibility(View.VISIBLE);
        gridAdapter.notifyDataSetChanged();
        overlay.setVisibility(View.INVISIBLE);
        try {
            toolbarController.a(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showSystemUi(true);
        // The label text is fixed at one item, because this path marks exactly one position.
        selectedLabel.setText("1 Items Selected");
    }

    public void scanChangedFiles() {
        // The flag is cleared before scanning, so a close that arrives while the scans are still
        // running does not start them again.
        pendingScan = false;
        ArrayList<String> original = originalPaths;
        String[] originalArray = original.toArray(new String[original.size()]);
        MediaScannerConnection.scanFile(getApplicationContext(), originalArray, new String[]{"video/*"},
                new OriginalPathsScanListener(this));
        ArrayList<String> result = this.resultPaths;
        String[] resultArray = result.toArray(new String[result.size()]);
        MediaScannerConnection.scanFile(getApplicationContext(), resultArray, new String[]{"video/*"},
                new ResultPathsScanListener(this));
    }

    @SuppressLint("StaticFieldLeak")
    public class HideItemsTask extends AsyncTask<String, String, String> {
        ArrayList<VideoItem> selectedVideos;
        ArrayList<String> copiedPaths = new ArrayList<>();
        ArrayList<String> movedPaths = new ArrayList<>();
        private int nameCounter = 0;
        private int duplicateCount = 0;
        /**
         * The new file name is "G2_", then the current time in milliseconds, then the original
         * name. Example: "clip.mp4" moved at time 1000 becomes "G2_1000clip.mp4" in this folder.
         */
        String destinationDir = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";

        private File uniqueDestination(File f) {
            // Same naming scheme as the outer uniqueDestination, but with this task's own
            // counters. Any exception returns the unchanged file.
            nameCounter++;
            if (f.exists()) {
                try {
                    String ext = f.getName().substring(f.getName().lastIndexOf(".") + 1);
                    String filenamewithoutext = f.getName();
                    int lastIndex = f.getName().lastIndexOf(".");
                    int shift = 0;
                    if (lastIndex >= 0) {
                        try {
                            filenamewithoutext = f.getName().substring(0, lastIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String extraInText = "";
                    for (; shift < nameCounter; shift++) {
                        try {
                            extraInText = "(" + duplicateCount + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    duplicateCount++;
                    File nF = new File(f.getParent() + "/" + filenamewithoutext + extraInText + "." + ext);
                    if (nF.exists()) {
                        try {
                            String stripped = nF.getAbsolutePath().replace(extraInText, "");
                            nF = new File(stripped);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return uniqueDestination(nF);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return f;
                }
            }
            return f;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reads the selection through the activity's selectionAdapter, so that adapter must
            // have been built by opening the action sheet before this task runs.
            this.selectedVideos = GalleryGridActivityVideo.this.selectionAdapter.getSelectedVideos();
            int i = 0;
            try {
                for (; i < this.selectedVideos.size(); i++) {
                    try {
                        File srcFile = new File(GalleryGridActivityVideo.this.getPathFromUri(
                                GalleryGridActivityVideo.this.getApplicationContext(), this.selectedVideos.get(i).getUri()));
                        File destFile = new File(destinationDir + "G2_" + Calendar.getInstance().getTimeInMillis()
                                + srcFile.getName());
                        String splitedSrcPath = srcFile.getAbsolutePath();
                        // Only sources under the internal storage root are moved, and only a
                        // successful renameTo records the pair. A failed rename leaves the file in
                        // place and out of both lists.
                        if (splitedSrcPath.startsWith("/storage/emulated/0") && srcFile.renameTo(uniqueDestination(destFile))) {
                            copiedPaths.add(srcFile.getAbsolutePath());
                            // Records the requested destination path, which is built before
                            // uniqueDestination is applied.
                            movedPaths.add(destFile.getAbsolutePath());
                        }
                    } catch (Exception e) {}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Back on the UI thread, toolbarController is called, selection mode ends and both
                // sheets close before the media scans start.
                GalleryGridActivityVideo.this.toolbarController.a(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GalleryGridActivityVideo.this.setSelectionMode(Boolean.valueOf(false));
            GalleryGridActivityVideo.this.actionSheet.setVisibility(View.GONE);
            GalleryGridActivityVideo.this.shareSheet.setVisibility(View.GONE);
            if (movedPaths.size() != 0) {
                try {
                    String[] paths = movedPaths.toArray(new String[movedPaths.size()]);
                    MediaScannerConnection.scanFile(GalleryGridActivityVideo.this.getApplicationContext(), paths,
                            new String[]{"video/*"}, new HiddenPathsScanListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (copiedPaths.size() != 0) {
                try {
                    String[] paths = copiedPaths.toArray(new String[copiedPaths.size()]);
                    MediaScannerConnection.scanFile(GalleryGridActivityVideo.this.getApplicationContext(), paths,
                            new String[]{"video/*"}, new SourcePathsScanListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                GalleryGridActivityVideo.this.albumAdapter.setSelectedIndex(-1);
                GalleryGridActivityVideo.this.albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh lists per run, so paths from an earlier execution are never rescanned.
            copiedPaths = new ArrayList<>();
            movedPaths = new ArrayList<>();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class MoveItemsTask extends AsyncTask<String, String, String> {
        ArrayList<VideoItem> selectedVideos;
        ArrayList<Integer> selectedPositions;
        String destPath = "";
        Boolean isNewFolder = false;
        ArrayList<String> movedSources = new ArrayList<>();
        ArrayList<String> scanPaths = new ArrayList<>();
        private int nameCounter = 0;
        private int duplicateCount = 0;
        ArrayList<VideoItem> processedVideos = new ArrayList<>();
        ArrayList<Integer> processedPositions = new ArrayList<>();

        public MoveItemsTask() {}

        /**
         * Used for a new folder. destPath is resolved relative to the external storage root and
         * created when missing.
         */
        public MoveItemsTask(String destPath, Boolean isNewFolder) {
            this.destPath = destPath;
            this.isNewFolder = isNewFolder;
        }

        /**
         * Callers reset both counters before each file, so numbering starts again at "(0)" for
         * every file. Example: copying "a.mp4" into a folder that holds "a.mp4" gives "a(0).mp4".
         */
        private File uniqueDestination(File f) {
            this.nameCounter++;
            if (f.exists()) {
                try {
                    String ext = f.getName().substring(f.getName().lastIndexOf(".") + 1);
                    String filenamewithoutext = f.getName();
                    int lastIndex = f.getName().lastIndexOf(".");
                    int shift = 0;
                    if (lastIndex >= 0) {
                        try {
                            filenamewithoutext = f.getName().substring(0, lastIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String extraInText = "";
                    for (; shift < this.nameCounter; shift++) {
                        try {
                            extraInText = "(" + duplicateCount + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    duplicateCount++;
                    File nF = new File(f.getParent() + "/" + filenamewithoutext + extraInText + "." + ext);
                    if (nF.exists()) {
                        try {
                            String stripped = nF.getAbsolutePath().replace(extraInText, "");
                            nF = new File(stripped);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return uniqueDestination(nF);
                } catch (Exception e) {
                    e.printStackTrace();
                    return f;
                }
            }
            return f;
        }

        /**
         * Copies through file channels in 64 KiB chunks. After a full copy, both the source and
         * the destination path are added to scanPaths.
         */
        private void copyFile(File sFile, File dFile) {
            try {
                FileInputStream fileInputStream = new FileInputStream(sFile);
                FileOutputStream fileOutputStream = new FileOutputStream(dFile);
                FileChannel inChannel = fileInputStream.getChannel();
                FileChannel outChannel = fileOutputStream.getChannel();
                ByteBuffer buffer = ByteBuffer.allocateDirect(65536);
                // Each chunk is flipped so the written range is what was just read, then cleared
                // so the next read fills the buffer from the start.
                while (inChannel.read(buffer) != -1) {
                    try {
                        ((Buffer) buffer).flip();
                        outChannel.write(buffer);
                        ((Buffer) buffer).clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                outChannel.close();
                inChannel.close();
                scanPaths.add(sFile.getAbsolutePath());
                scanPaths.add(dFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Both the selection and actionType are read when the task runs, so changing them
            // after execute has no effect on a running task.
            selectedVideos = GalleryGridActivityVideo.this.selectionAdapter.getSelectedVideos();
            GalleryGridActivityVideo activity = GalleryGridActivityVideo.this;
            if (activity.actionType == 1) {
                selectedPositions = activity.selectionAdapter.getSelectedPositions();
            }
            if (isNewFolder) {
                File dest = new File(Environment.getExternalStorageDirectory(), destPath);
                if (!dest.exists()) {
                    dest.mkdirs();
                }
                int type = GalleryGridActivityVideo.this.actionType;
                if (type == 1) {
                    try {
                        if (selectedVideos.size() != 0) {
                            try {
                                new File(GalleryGridActivityVideo.this.getPathFromUri(GalleryGridActivityVideo.this.getApplicationContext(),
                                        selectedVideos.get(0).getUri())).getParentFile().getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            try {
                                File srcFile = new File(GalleryGridActivityVideo.this.getPathFromUri(GalleryGridActivityVideo.this.getApplicationContext(),
                                        selectedVideos.get(i).getUri()));
                                // A file is handled only when it exists, the target folder exists
                                // and the file lies under the internal storage root. Anything else
                                // is skipped without a message.
                                if (srcFile.exists() && dest.exists()
                                        && srcFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        File nF = new File(dest + "/" + srcFile.getName());
                                        this.nameCounter = 0;
                                        duplicateCount = 0;
                                        File nfile = uniqueDestination(nF);
                                        // A failed rename skips the item entirely, so it is not
                                        // counted as processed and its paths are not scanned.
                                        if (!srcFile.renameTo(nfile)) continue;
                                        processedVideos.add(selectedVideos.get(i));
                                        scanPaths.add(nfile.getAbsolutePath());
                                        movedSources.add(srcFile.getAbsolutePath());
                                    } catch (Exception e) {}
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (type == 2) {
                            for (int i = 0; i < selectedVideos.size(); i++) {
                                try {
                                    File srcFile = new File(GalleryGridActivityVideo.this.getPathFromUri(GalleryGridActivityVideo.this.getApplicationContext(),
                                            selectedVideos.get(i).getUri()));
                                    if (srcFile.exists() && dest.exists()
                                            && srcFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                        try {
                                            File existFile = new File(dest + "/" + srcFile.getName());
                                            // A copy onto the file's own path (same folder, same
                                            // name, ignoring case) is skipped, so a file is never
                                            // opened for writing over itself.
                                            if (!existFile.getAbsolutePath().equalsIgnoreCase(srcFile.getAbsolutePath())) {
                                                try {
                                                    this.nameCounter = 0;
                                                    duplicateCount = 0;
                                                    File nfile = uniqueDestination(existFile);
                                                    copyFile(srcFile, nfile);
                                                    processedVideos.add(selectedVideos.get(i));
                                                    scanPaths.add(nfile.getAbsolutePath());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {}
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            // An album's cover is a file inside the album, so its parent is the folder that
            // receives the videos.
            String albumPath = GalleryGridActivityVideo.this.albumAdapter.getSelectedAlbumPath();
            File albumDir = new File(albumPath).getParentFile();
            // With an existing album, actionType 2 copies and 1 moves. Any other value returns
            // without touching files.
            if (GalleryGridActivityVideo.this.actionType != 1) {
                if (GalleryGridActivityVideo.this.actionType == 2) {
                    try {
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            try {
                                File srcFile = new File(GalleryGridActivityVideo.this.getPathFromUri(GalleryGridActivityVideo.this.getApplicationContext(),
                                        selectedVideos.get(i).getUri()));
                                if (srcFile.exists() && albumDir.exists()
                                        && srcFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        File existFile = new File(albumDir + "/" + srcFile.getName());
                                        if (!existFile.getAbsolutePath().equalsIgnoreCase(srcFile.getAbsolutePath())) {
                                            try {
                                                this.nameCounter = 0;
                                                duplicateCount = 0;
                                                File nfile = uniqueDestination(existFile);
                                                copyFile(srcFile, nfile);
                                                processedVideos.add(selectedVideos.get(i));
                                                scanPaths.add(nfile.getAbsolutePath());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {}
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            try {
                if (selectedVideos.size() != 0) {
                    try {
                        new File(GalleryGridActivityVideo.this.getPathFromUri(GalleryGridActivityVideo.this.getApplicationContext(),
                                selectedVideos.get(0).getUri())).getParentFile().getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (int i = 0; i < selectedVideos.size(); i++) {
                    try {
                        File srcFile = new File(GalleryGridActivityVideo.this.getPathFromUri(GalleryGridActivityVideo.this.getApplicationContext(),
                                selectedVideos.get(i).getUri()));
                        // The move branch for an existing album follows the same checks and
                        // bookkeeping as the new-folder move above.
                        if (srcFile.exists() && albumDir.exists()
                                && srcFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                            try {
                                File nF = new File(albumDir + "/" + srcFile.getName());
                                this.nameCounter = 0;
                                duplicateCount = 0;
                                File nfile = uniqueDestination(nF);
                                if (!srcFile.renameTo(nfile)) continue;
                                processedVideos.add(selectedVideos.get(i));
                                scanPaths.add(nfile.getAbsolutePath());
                                movedSources.add(srcFile.getAbsolutePath());
                            } catch (Exception e) {}
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Moved sources are appended after the new paths, so one scan request covers both the
            // vanished originals and their new locations.
            scanPaths.addAll(movedSources);
            GalleryGridActivityVideo.this.scanHelper.scanFiles(scanPaths);
            // MoveFinishedRunnable gets this task, so it can read the task's lists after the work
            // ends. onPostExecute already runs on the UI thread, so runOnUiThread runs it
            // immediately.
            GalleryGridActivityVideo.this.runOnUiThread(new MoveFinishedRunnable(this));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable progress dialog replaces the activity's field each time a task
            // starts.
            GalleryGridActivityVideo.this.progressDialog = new ProgressDialogFragment();
            GalleryGridActivityVideo.this.progressDialog.setCancelable(false);
            GalleryGridActivityVideo activity = GalleryGridActivityVideo.this;
            activity.progressDialog.show(activity.getFragmentManager(), "");
        }
    }

    /**
     * Lists the albums built from the merged cursors and tracks a single chosen album. An index of
     * -1 means none is chosen, and the done button refuses to start a move in that case.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedIndex = -1;

        /**
         * Returns the album's cover file path, not its folder. It throws for index -1, so callers
         * check getSelectedIndex first.
         */
        private String getSelectedAlbumPath() {
            return GalleryGridActivityVideo.this.albums.get(selectedIndex).coverPath;
        }

        @Override
        public int getItemCount() {
            try {
                return GalleryGridActivityVideo.this.albums.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives each row its own type, so RecyclerView
            // only ever reuses a holder for the same position.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558485, parent, false);
            return new AlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            AlbumViewHolder vh = (AlbumViewHolder) holder;
            GalleryGridActivityVideo.AlbumItem item;
            try {
                item = GalleryGridActivityVideo.this.albums.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                vh.albumName.setTextSize(16.0F);
                vh.albumCount.setVisibility(View.VISIBLE);
                ga.k_2<Drawable> request = ga.c_2.b(GalleryGridActivityVideo.this.getApplicationContext()).a(item.getName2());
                request.a(GalleryGridActivityVideo.this.thumbRequest);
                request.a(vh.thumbnail);
                // The title is the last segment of the album's folder path, and the count line
                // shows how many files were grouped into it.
                vh.albumName.setText(new File(item.getPath()).getName());
                vh.albumCount.setText(item.getCount() + " Images");
                // Only the chosen album shows its mark. Changing the choice needs
                // notifyDataSetChanged, as every caller of setSelectedIndex does.
                if (selectedIndex == position) {
                    vh.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    vh.selectedMark.setVisibility(View.GONE);
                }
                vh.thumbnail.setOnClickListener(new AlbumClickListener(this, position));
            } catch (Exception e) {}
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        private class AlbumViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView selectedMark;
            TextView albumName;
            TextView albumCount;

            AlbumViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(2131362306);
                selectedMark = (ImageView) itemView.findViewById(2131362054);
                albumName = (TextView) itemView.findViewById(2131362382);
                albumCount = (TextView) itemView.findViewById(2131362408);
            }
        }
    }

    /**
     * Shows the current menuItems list, reading the field on each bind. Code that replaces that
     * list must notify this adapter afterwards.
     */
    public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return GalleryGridActivityVideo.this.menuItems.size();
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
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558444, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MenuViewHolder vh = (MenuViewHolder) holder;
            try {
                ga.k_2<Drawable> request = ga.c_2.b(GalleryGridActivityVideo.this.getApplicationContext())
                        .a(Integer.valueOf(GalleryGridActivityVideo.this.menuItems.get(position).icon));
                request.a(GalleryGridActivityVideo.this.thumbRequest);
                request.a(vh.icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            vh.label.setText(GalleryGridActivityVideo.this.menuItems.get(position).name);
            // Click handling for each command is left to MenuItemClickListener, which receives the
            // row position.
            vh.container.setOnClickListener(new MenuItemClickListener(this, position));
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;
            LinearLayout container;

            MenuViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(2131361882);
                label = (TextView) itemView.findViewById(2131361883);
                container = (LinearLayout) itemView.findViewById(2131362101);
            }
        }
    }

    /**
     * Shows the fixed shareItems row, one icon and label per entry. Clicks on the icon go to
     * ShareItemClickListener with the row position.
     */
    public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return GalleryGridActivityVideo.this.shareItems.size();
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
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558446, parent, false);
            return new ShareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ShareViewHolder vh = (ShareViewHolder) holder;
            try {
                ga.k_2<Drawable> request = ga.c_2.b(GalleryGridActivityVideo.this.getApplicationContext())
                        .a(Integer.valueOf(GalleryGridActivityVideo.this.shareItems.get(position).icon));
                request.a(GalleryGridActivityVideo.this.thumbRequest);
                request.a(vh.icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            vh.label.setText(GalleryGridActivityVideo.this.shareItems.get(position).name);
            vh.icon.setOnClickListener(new ShareItemClickListener(this, position));
        }

        private class ShareViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;

            ShareViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(2131361882);
                label = (TextView) itemView.findViewById(2131361883);
            }
        }
    }

    /**
     * Horizontal strip in the action sheet that shows every loaded video, with selection marks
     * drawn from selectedItems. Its getters turn the position-keyed selection back into items,
     * Uris or positions in videos order.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return GalleryGridActivityVideo.this.videos.size();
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
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558445, parent, false);
            return new SelectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            SelectionViewHolder vh = (SelectionViewHolder) holder;
            try {
                ga.k_2<Drawable> request = ga.c_2.b(GalleryGridActivityVideo.this.getApplicationContext())
                        .a(GalleryGridActivityVideo.this.videos.get(position).getUri());
                request.a(GalleryGridActivityVideo.this.thumbRequest);
                request.a(vh.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Outside selection mode, no mark is shown. Inside it, every row gets the
                // unselected mark, and selected rows are switched to the selected one.
                if (GalleryGridActivityVideo.this.selectionMode) {
                    vh.selectMark.setVisibility(View.VISIBLE);
                    vh.selectMark.setImageResource(2131230972);
                    if (GalleryGridActivityVideo.this.selectedItems.get(position)) {
                        vh.selectMark.setImageResource(2131230971);
                    }
                } else {
                    vh.selectMark.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            vh.menuButton.setVisibility(View.VISIBLE);
            vh.thumbnail.setOnClickListener(new SelectionItemClickListener(this, position, vh));
        }

        /**
         * Walks videos by index and keeps the positions that selectedItems marks true. Missing
         * keys read as false. Example: five videos with 1 and 3 marked give [videos[1],
         * videos[3]].
         */
        ArrayList<VideoItem> getSelectedVideos() {
            ArrayList<VideoItem> selected = new ArrayList<>();
            int i = 0;
            try {
                for (; i < GalleryGridActivityVideo.this.videos.size(); i++) {
                    if (GalleryGridActivityVideo.this.selectedItems.get(i)) {
                        selected.add(GalleryGridActivityVideo.this.videos.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selected;
        }

        /**
         * Same walk as getSelectedVideos, returning each chosen item's content Uri for use in
         * share intents.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> selected = new ArrayList<>();
            int i = 0;
            try {
                for (; i < GalleryGridActivityVideo.this.videos.size(); i++) {
                    if (GalleryGridActivityVideo.this.selectedItems.get(i)) {
                        selected.add(GalleryGridActivityVideo.this.videos.get(i).getUri());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selected;
        }

        /**
         * Same walk again, returning the positions themselves as boxed Integers in ascending
         * order.
         */
        ArrayList<Integer> getSelectedPositions() {
            ArrayList<Integer> selected = new ArrayList<>();
            int i = 0;
            try {
                for (; i < GalleryGridActivityVideo.this.videos.size(); i++) {
                    if (GalleryGridActivityVideo.this.selectedItems.get(i)) {
                        selected.add(Integer.valueOf(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selected;
        }

        class SelectionViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView selectMark;
            ImageView menuButton;

            SelectionViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(2131362042);
                selectMark = (ImageView) itemView.findViewById(2131362234);
                menuButton = (ImageView) itemView.findViewById(2131362028);
            }
        }
    }

    /**
     * One folder in the album chooser. path is the folder, coverPath is the first file seen in it,
     * and count is the number of media rows grouped under it.
     */
    public class AlbumItem {
        private String path;
        private String coverPath;
        int count;

        public AlbumItem(String path, String coverPath, int count) {
            this.path = path;
            this.coverPath = coverPath;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPath() {
            return path;
        }

        /**
         * Despite its name, this returns coverPath. AlbumAdapter loads it as the thumbnail.
         */
        public String getName2() {
            return coverPath;
        }
    }

    /**
     * One grid entry: the file path, the MediaStore content Uri built from the row id, and the
     * height and width columns read when the item was loaded.
     */
    class VideoItem {
        String path;
        Uri uri;
        int height;
        int width;

        public VideoItem(String path, Uri uri, int height, int width) {
            this.path = path;
            this.uri = uri;
            this.height = height;
            this.width = width;
        }

        public String getPath() {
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
     * Pages the preview over the same videos list as the grid. It reports zero pages until
     * setLoaded(true) is called, and applyPagerPosition sets it back to false when the preview
     * fully closes.
     */
    class PreviewPagerAdapter extends Y.b_2<PreviewPagerAdapter.PreviewViewHolder> {
        private boolean loaded;
        private final ViewPager viewPager;
        private final ViewSettings imageLoader;

        public PreviewPagerAdapter(ViewPager viewPager, ViewSettings imageLoader) {
            this.viewPager = viewPager;
            this.imageLoader = imageLoader;
        }

        final void refresh() {}

        @Override
        public int a() {
            // While not loaded, the count is 0 whatever the size of videos, so the pager holds no
            // pages.
            if (loaded) {
                ArrayList<VideoItem> videos = GalleryGridActivityVideo.this.videos;
                if (videos != null) {
                    return videos.size();
                }
            }
            return 0;
        }

        @Override
        public void a(PreviewViewHolder holder) {
            super.a(holder);
            Log.d("=====>>>>>: ", "notLoad ==>>>333");
        }

        @Override
        public void a(PreviewViewHolder holder, int position) {
            imageLoader.apply(holder.imageView);
            Log.d("=====>>>>>: ", "notLoad ==>>>444");
            ga.k_2<Drawable> request = ga.c_2.b(GalleryGridActivityVideo.this.getApplicationContext())
                    .a(GalleryGridActivityVideo.this.videos.get(position).getUri());
            request.a(GalleryGridActivityVideo.this.thumbRequest);
            request.a(holder.imageView);
        }

        /**
         * b() is called even when the flag is unchanged.
         */
        public void setLoaded(boolean value) {
            if (loaded != value) {
                loaded = value;
            }
            b();
        }

        public GestureImageView getImageView(Y.b_2.a_2 holder) {
            Log.d("=====>>>>>: ", "notLoad ==>>>222");
            return ((PreviewViewHolder) holder).imageView;
        }

        @Override
        public PreviewViewHolder c(ViewGroup parent) {
            PreviewViewHolder holder = new PreviewViewHolder(parent);
            holder.imageView.setOnClickListener(new PreviewImageClickListener(this));
            imageLoader.apply(holder.imageView);
            holder.imageView.getController().enableScrollInViewPager(viewPager);
            holder.imageView.getPositionAnimator().a(new PreviewPositionListener(this));
            return holder;
        }

        class PreviewViewHolder extends Y.b_2.a_2 {
            final GestureImageView imageView = (GestureImageView) a.findViewById(2131362197);

            PreviewViewHolder(ViewGroup parent) {
                super(ViewUtils.inflate(parent, 2131558451));
            }
        }
    }

    /**
     * The main four-column grid over videos. Creating it resets the selection, and it reports the
     * chosen file paths for the delete and action buttons.
     */
    class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {
        public VideoGridAdapter() {
            // onLoadFinished builds a new adapter after every load, so this line is what clears
            // the selection on each reload.
            GalleryGridActivityVideo.this.selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getItemCount() {
            return GalleryGridActivityVideo.this.videos.size();
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            try {
                holder.checkIcon.setVisibility(View.VISIBLE);
                // The mark is drawn only in selection mode. Positions marked true get the selected
                // image, and all others the unselected one.
                if (GalleryGridActivityVideo.this.selectionMode) {
                    holder.selectMark.setVisibility(View.VISIBLE);
                    holder.selectMark.setImageResource(2131230972);
                    if (GalleryGridActivityVideo.this.selectedItems.get(position)) {
                        holder.selectMark.setImageResource(2131230971);
                    }
                } else {
                    holder.selectMark.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ga.k_2<Drawable> request = ga.c_2.b(GalleryGridActivityVideo.this.getApplicationContext())
                        .a(GalleryGridActivityVideo.this.videos.get(position).getUri());
                request.a(GalleryGridActivityVideo.this.thumbRequest);
                request.a(holder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clicks and long clicks are handed to listener classes, each given this adapter and
            // the bound position.
            holder.thumbnail.setOnClickListener(new VideoItemClickListener(this, position, holder));
            holder.thumbnail.setOnLongClickListener(new VideoItemLongClickListener(this, position));
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558493, parent, false);
            return new VideoViewHolder(view);
        }

        /**
         * Returns the thumbnail for this adapter's holders, and null for any other ViewHolder
         * type.
         */
        public ImageView getThumbnail(RecyclerView.ViewHolder holder) {
            if (holder instanceof VideoViewHolder) {
                Log.d("=====>>>>>: ", "notLoad ==>>>111");
                return ((VideoViewHolder) holder).thumbnail;
            }
            Log.d("=====>>>>>: ", "notLoad ==>>>111");
            return null;
        }

        /**
         * Returns file paths (not Uris) of marked positions in videos order. An empty result is
         * what the delete and action buttons test before acting.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> selected = new ArrayList<>();
            int i = 0;
            try {
                for (; i < GalleryGridActivityVideo.this.videos.size(); i++) {
                    if (GalleryGridActivityVideo.this.selectedItems.get(i)) {
                        selected.add(GalleryGridActivityVideo.this.videos.get(i).path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selected;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView selectMark;
            ImageView playIcon;
            ImageView checkIcon;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(2131362027);
                selectMark = (ImageView) itemView.findViewById(2131362234);
                playIcon = (ImageView) itemView.findViewById(2131362199);
                checkIcon = (ImageView) itemView.findViewById(2131362028);
            }
        }
    }
}
