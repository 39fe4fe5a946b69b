/*
 * Shows the images of one folder, or of all images when the folder is the storage root, in a
 * four-column grid and a full-screen pager, and lets the user select items to copy, move, hide,
 * share, delete, rename, favorite or view as a slideshow. onCreate binds the views and starts a
 * cursor loader; onLoadFinished fills the shared photos list and then builds the grid adapter, the
 * pager and the grid-to-pager helper, in that order. The grid, the selection strip and the
 * background tasks all read photos together with the selectedPositions array, whose keys are
 * indexes into that list. Opening the action menu starts an image loader and a video loader, and
 * their merged rows become the album list for the move/copy picker. TransferPhotosTask and
 * HidePhotosTask change files off the main thread, then hand the changed paths to the media
 * scanner or the MediaRefresher.
 */
package ios.iphone.gallery.Activitys;

import android.Manifest;
import android.annotation.SuppressLint;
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

import ads.AdHelper;
import database.FavoriteStore;
import dialogs.AlbumPickDialog;
import dialogs.ConfirmDialog;
import dialogs.RenameDialog;
import dialogs.WaitDialog;
import ios.iphone.gallery.MYApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Utils.GridSpacingDecoration;
import ios.iphone.gallery.Utils.MediaRefresher;
import ios.iphone.gallery.Utils.OptionsDialog;
import ios.iphone.gallery.Utils.ViewUtils;
import model.ActionItem;
import viewer.ImageBinder;
import viewer.ScanHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click listener and loader callback, so every button registers this and onClick
 * dispatches on the view id, while onCreateLoader and onLoadFinished dispatch on the four loader
 * ids 123, 130, 6100 and 6101.
 */
public class GalleryGridActivityPhotos extends AppCompatActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Static lists that scanSavedFiles passes to the media scanner in two separate calls. Because
     * they are static, their contents outlive any single instance of this activity.
     */
    public static ArrayList<String> scanPaths = new ArrayList<>();
    public static ArrayList<String> scanPathsExtra = new ArrayList<>();
    ImageView deleteButton;
    LinearLayout bottomBar;
    RelativeLayout topBar;
    ViewPager viewPager;
    RecyclerView photoGrid;
    LinearLayout selectionBar;
    TextView titleView;
    TextView selectText;
    TextView doneText;
    TextView selectionTitle;
    TextView cancelText;
    TextView infoText;
    ImageView closeButton;
    RelativeLayout selectModeButton;
    RelativeLayout slideShowButton;
    RelativeLayout moreButton;
    RelativeLayout editButton;
    RelativeLayout favoriteButton;
    RelativeLayout selectButton;
    ImageView nextButton;
    ImageView gridButton;
    ImageView favoriteIcon;
    TextView gridLabel;
    RelativeLayout actionMenu;
    TextView actionMenuTitle;
    TextView shareButtonUnused;
    TextView selectedItemsText;
    RecyclerView selectedThumbs;
    RecyclerView actionMenuList;
    RecyclerView shareTargetList;
    RecyclerView albumList;
    RelativeLayout shareMenu;
    ImageView actionButton;
    /**
     * Built in onCreate from a placeholder drawable chosen by night mode, then passed into every
     * thumbnail, pager, album and icon load in the adapters below.
     */
    ga.k_2<Drawable> placeholderRequest;
    /**
     * Also replaced by a new WaitDialog in TransferPhotosTask.onPreExecute, which dismisses it
     * again in onPostExecute.
     */
    WaitDialog progressDialog;
    /**
     * Built once in onCreate and used only while building placeholderRequest.
     */
    Ca.f_2 options;
    /**
     * Favorites are keyed by the photo's content Uri string, not by its file path.
     */
    FavoriteStore favoriteStore;
    PhotoPagerAdapter pagerAdapter;
    PhotoGridAdapter gridAdapter;
    /**
     * Holds the pager item that was showing when selectModeButton was pressed. The selection strip
     * scrolls to it, and it stays -1 until that button is used.
     */
    int lastSelectedPosition = -1;
    View overlay;
    /**
     * Replaced each time both album cursors are available. AlbumAdapter reads this field directly,
     * so assigning a new list and then notifying is enough to refresh it.
     */
    ArrayList<AlbumItem> albums = new ArrayList<>();
    AlbumAdapter albumAdapter;
    TextView confirmAlbumButton;
    TextView cancelAlbumButton;
    TextView shareLabel;
    /**
     * Passed to PhotoPagerAdapter as its ImageBinder, and every pager image view is bound through
     * it.
     */
    private final ScanHelper loadHelper = new ScanHelper();
    /**
     * The index into photos that the pager-bar actions (rename, edit, favorite, slideshow,
     * enterSelectionMode) act on.
     */
    int currentIndex;
    /**
     * Created in setupGridSelection from the grid, the pager and their listeners. The back key,
     * the grid button and enterSelectionMode call a(true) on it before the grid shows again.
     */
    ba.d_2<Integer> gridHelper;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * A boxed flag that both grid adapters read to decide whether checkmarks are drawn.
     * setSelectionMode(true) does not set it, so callers assign it themselves.
     */
    Boolean selectionMode = false;
    MediaRefresher mediaRefresher;
    /**
     * Maps indexes in photos to selected. It is replaced by an empty array whenever a
     * PhotoGridAdapter is constructed or setSelectionMode runs, so it never refers to an earlier
     * photo list.
     */
    SparseBooleanArray selectedPositions;
    SelectionAdapter selectedAdapter;
    ArrayList<PhotoItem> photos = new ArrayList<>();

    /**
     * Read from the "listdata" extra in onCreate. It drives which loader runs, the LIKE filter,
     * the exact parent-folder match and the small-folder scan.
     */
    String folderPath = "";
    /**
     * Counters for the activity-level uniqueFile; each background task keeps its own pair.
     */
    int duplicateCounter = 0;
    int suffixCounter = 0;
    /**
     * When true, the next completed exit from the pager runs scanSavedFiles, which sets it back to
     * false.
     */
    boolean scanRequested = false;
    // Action menu items
    ArrayList<ActionItem> actionItems = new ArrayList<>();
    /**
     * The five fixed share targets added in onCreate, rendered by ShareTargetAdapter.
     */
    ArrayList<ActionItem> shareItems = new ArrayList<>();
    ActionMenuAdapter actionMenuAdapter;
    ShareTargetAdapter shareTargetAdapter;
    CardView shareCard;
    /**
     * TransferPhotosTask moves files by rename when this is 1 and copies them when it is 2; with
     * any other value that task transfers nothing.
     */
    int transferMode = 0;
    int primaryMode = 1;
    int secondaryMode = 1;
    /**
     * Holds the result of loader 6100 (images); videoCursor holds loader 6101 (videos). The album
     * list is built only once both are non-null.
     */
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;
    /**
     * Cached in onCreate so onWindowFocusChanged can test it without reading Build again.
     */
    private int sdkVersion;


    private void onPageChanged(int position) {

    }


    /**
     * Called with the transition fraction from the callback registered in setupGridSelection. The
     * overlay's alpha follows the fraction, and the overlay turns invisible exactly at 0.
     */
    private void onSlideChanged(float fraction, boolean exiting) {
        overlay.setVisibility(fraction == 0f ? View.INVISIBLE : View.VISIBLE);
        overlay.setAlpha(fraction);

        // The exit has finished once the fraction reaches 0 while exiting. The pager adapter then
        // reports no pages, system UI flags are cleared, both bars hide, and any pending scan runs
        // now that the pager is gone.
        if (exiting && fraction == 0f) {
            pagerAdapter.setReady(false);
            setFullScreen(true);
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            if (scanRequested) {
                scanSavedFiles();
            }
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing true sets visibility 0, which clears every system UI flag and shows the bars.
     * Passing false applies immersive fullscreen with hidden navigation on KitKat and later; below
     * KitKat both values clear the flags.
     */
    private void setFullScreen(boolean enable) {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(enable ? 0 : flags);
    }

    /**
     * Runs after each load, once photos is filled, because the new adapter reads photos for its
     * page count and images. A new page listener is added to the pager on every call.
     */
    private void setupPager() {
        pagerAdapter = new PhotoPagerAdapter(viewPager, loadHelper);
        pageListener = new PagerPageListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setPageTransformer(true, new Y.a_2());
    }

    /**
     * Runs right after setupPager, so the pager it links already has its adapter. The transition
     * callback registered here is what drives onSlideChanged.
     */
    private void setupGridSelection() {
        SelectionListener selectionListener = new SelectionListener(this);
        ToggleListener toggleListener = new ToggleListener(this);
        gridHelper = ba.a_2
                .a(photoGrid, selectionListener)
                .a(viewPager, toggleListener);
        gridHelper.a((fraction, exiting) -> onSlideChanged(fraction, exiting));
    }


    /**
     * Queries the DATA column for one content Uri and returns its file path, or "" when the query
     * returns no row. A null cursor from the resolver throws at getColumnIndex; the tasks that
     * call this catch that per item and skip the item.
     */
    String queryDataPath(Context context, final Uri contentUri) {
        Cursor metaCursor = null;
        String[] filePath = new String[]{MediaStore.Images.Media.DATA};
        String mediaPathString = "";
        metaCursor = context.getContentResolver().query(contentUri, filePath, null, null, null);
        int columnIndex = metaCursor.getColumnIndex(filePath[0]);
        if (metaCursor.moveToFirst())
            mediaPathString = metaCursor.getString(columnIndex);
        metaCursor.close();
        return mediaPathString;
    }

    /**
     * Returns the first name in the file's directory that does not exist, recursing until one is
     * found. For example, if a.jpg exists the first call tries a(0).jpg; if that also exists, the
     * bracket text is removed to return to a.jpg and the next call tries a(1).jpg, which is
     * returned once it is free. These counters are never reset here, so numbering carries over
     * between calls.
     */
    private File uniqueFile(File currentFile) {
        duplicateCounter++;
        if (currentFile.exists()) {
            String fileExtension = currentFile.getName().substring(currentFile.getName().lastIndexOf(".") + 1);
            String fileName = currentFile.getName();
            if (currentFile.getName().lastIndexOf(".") >= 0) {
                fileName = currentFile.getName().substring(0, currentFile.getName().lastIndexOf("."));
            }
            String addBrackets = "";
            for (int i = 0; i < duplicateCounter; i++) {
                addBrackets = "(" + suffixCounter + ")";
            }
            suffixCounter++;
            File newImageFileName = new File(currentFile.getParent() + "/" + fileName + addBrackets + "." + fileExtension);
            if (newImageFileName.exists()) {
                String path = newImageFileName.getAbsolutePath();
                path = path.replace(addBrackets, "");
                newImageFileName = new File(path);

            }
            return uniqueFile(newImageFileName);
        }
        return currentFile;
    }

    /**
     * Dispatches on the loader id set up in onCreateLoader: 130 and 123 fill photos for the grid,
     * while 6100 and 6101 each supply half of the album list.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Loader 130 queries every image without a selection. onCreate uses it when folderPath is
        // exactly the storage root.
        if (loader.getId() == 130) {
            String mediaPathString;
            String mediaItemIdString;
            File imageFile;
            PhotoItem item;
            ArrayList<Uri> toBeDeleted = new ArrayList<>();

            photos = new ArrayList<>();

            try {
                // With an empty cursor, moveToFirst fails, the first getString throws inside the
                // inner try, continue jumps to moveToNext, which returns false, and photos stays
                // empty. A null cursor is caught by the outer try, and the grid is still set up
                // with an empty list.
                data.moveToFirst();
                do {
                    int columnIndexData = data.getColumnIndex(MediaStore.Images.Media.DATA);
                    Uri mediaItemUri;
                    try {
                        mediaPathString = data.getString(columnIndexData);
                        imageFile = new File(mediaPathString);
                        mediaItemIdString = data.getString(data.getColumnIndex(MediaStore.Images.Media._ID));
                        mediaItemUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + mediaItemIdString);
                        // MediaStore rows whose file no longer exists are collected and deleted
                        // only after the loop, once the cursor is no longer being read, so later
                        // queries stop returning them.
                        if (!imageFile.exists()) {
                            toBeDeleted.add(mediaItemUri);
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Dimensions are read in a separate try, so a failure here drops only this
                    // row, which is then never added to photos.
                    try {
                        int height = data.getInt(data.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                        int width = data.getInt(data.getColumnIndex(MediaStore.Images.Media.WIDTH));
                        item = new PhotoItem(mediaPathString, mediaItemUri, height, width);
                        photos.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                } while (data.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A new adapter is created for each load, and its constructor clears selectedPositions
            // because the old indexes no longer match the new list.
            gridAdapter = new PhotoGridAdapter();
            photoGrid.setAdapter(gridAdapter);
            setupPager();
            setupGridSelection();
            for (int i = 0; i < toBeDeleted.size(); i++) {
                getContentResolver().delete(toBeDeleted.get(i), null, null);
            }
            return;
        }
        // Loader 123 has already filtered DATA with LIKE %folderPath%, which also matches
        // subfolders and any other path containing the text.
        if (loader.getId() == 123) {
            String mediaPathString;
            String mediaItemIdString;
            File imageFile;
            PhotoItem item;
            ArrayList<Uri> toBeDeleted = new ArrayList<>();
            photos = new ArrayList<>();

            try {
                data.moveToFirst();
                do {
                    int columnIndexData = data.getColumnIndex(MediaStore.Images.Media.DATA);
                    Uri mediaItemUri;
                    try {
                        imageFile = new File(data.getString(columnIndexData));
                        String folderName = imageFile.getParentFile().getAbsolutePath();
                        // Keeps only files whose parent directory equals folderPath, ignoring
                        // case. For example, with folderPath /storage/emulated/0/DCIM, a file in
                        // /storage/emulated/0/DCIM/Camera is skipped.
                        if (!folderPath.equalsIgnoreCase(folderName)) {
                            continue;
                        }
                        mediaPathString = data.getString(columnIndexData);
                        imageFile = new File(mediaPathString);
                        mediaItemIdString = data.getString(data.getColumnIndex(MediaStore.Images.Media._ID));
                        mediaItemUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + mediaItemIdString);
                        if (!imageFile.exists()) {
                            toBeDeleted.add(mediaItemUri);
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        int height = data.getInt(data.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                        int width = data.getInt(data.getColumnIndex(MediaStore.Images.Media.WIDTH));
                        item = new PhotoItem(mediaPathString, mediaItemUri, height, width);
                        photos.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                } while (data.moveToNext());
                System.gc();

            } catch (Exception e) {
                e.printStackTrace();
            }


            gridAdapter = new PhotoGridAdapter();
            photoGrid.setAdapter(gridAdapter);
            setupPager();
            setupGridSelection();
            for (int i = 0; i < toBeDeleted.size(); i++) {
                getContentResolver().delete(toBeDeleted.get(i), null, null);
            }
            return;
        }
        // Loader 6100 delivers images. Whichever of 6100 or 6101 arrives second finds both cursors
        // set and builds the list, and any later redelivery of either one rebuilds it from
        // scratch.
        if (loader.getId() == 6100) {
            imageCursor = data;
            if (imageCursor == null) {
                return;
            }
            if (videoCursor == null) {
                return;
            }
            // MergeCursor yields all image rows first, then all video rows, each sorted newest
            // DATE_TAKEN first. As a result, the first path recorded for a folder is its newest
            // image if the folder has any images.
            MergeCursor allMedia = new MergeCursor(new Cursor[]{imageCursor, videoCursor});
            int index = 0;
            String mediaPath = "";
            File file;
            albums = new ArrayList<>();
            try {
                allMedia.moveToFirst();
                do {
                    try {
                        // The images DATA column name is used for video rows as well; both tables
                        // take it from MediaStore.MediaColumns.DATA.
                        int columnIndexData = allMedia.getColumnIndex(MediaStore.Images.Media.DATA);
                        mediaPath = allMedia.getString(columnIndexData);
                        file = new File(allMedia.getString(columnIndexData));
                        String folderName = file.getParentFile().getAbsolutePath();
                        boolean albumFound = false;
                        // Groups rows by parent folder, ignoring case, using a linear search. For
                        // example, rows /a/x.jpg, /b/z.jpg and /a/y.mp4 give /a with count 2 and
                        // first path x.jpg, and /b with count 1.
                        for (int t = 0; t < albums.size(); t++) {

                            try {
                                if (!albums.get(t).getDirectoryPath().equalsIgnoreCase(folderName)) {
                                    continue;
                                }
                                index = t;
                                albumFound = true;
                                break;
                            } catch (Exception e) {

                            }
                        }
                        if (!albumFound) {
                            try {
                                AlbumItem allAlbumItem = new AlbumItem(folderName, mediaPath, 1);
                                albums.add(allAlbumItem);
                            } catch (Exception e) {

                            }
                        } else {
                            try {
                                albums.get(index).setCount(albums.get(index).getCount() + 1);
                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } while (allMedia.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // albumAdapter already reads the albums field, so notifying it is enough to show
                // the rebuilt list.
                albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            return;
        }
        // Loader 6101 delivers videos; the grouping below matches the 6100 branch row for row.
        if (loader.getId() == 6101) {
            videoCursor = data;
            if (imageCursor == null) {
                return;
            }
            if (videoCursor == null) {
                return;
            }
            MergeCursor allMedia = new MergeCursor(new Cursor[]{imageCursor, videoCursor});
            int index = 0;
            String mediaPath = "";
            File file;
            albums = new ArrayList<>();
            try {
                allMedia.moveToFirst();
                do {
                    try {
                        int columnIndexData = allMedia.getColumnIndex(MediaStore.Images.Media.DATA);
                        mediaPath = allMedia.getString(columnIndexData);
                        file = new File(allMedia.getString(columnIndexData));
                        String folderName = file.getParentFile().getAbsolutePath();
                        boolean albumFound = false;
                        for (int t = 0; t < albums.size(); t++) {

                            try {
                                if (!albums.get(t).getDirectoryPath().equalsIgnoreCase(folderName)) {
                                    continue;
                                }
                                index = t;
                                albumFound = true;
                                break;
                            } catch (Exception e) {

                            }
                        }
                        if (!albumFound) {
                            try {
                                AlbumItem allAlbumItem = new AlbumItem(folderName, mediaPath, 1);
                                albums.add(allAlbumItem);
                            } catch (Exception e) {

                            }
                        } else {
                            try {
                                albums.get(index).setCount(albums.get(index).getCount() + 1);
                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (allMedia.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            return;
        }
    }

    public void setAsWallpaper(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as:"));
        } catch (Exception e) {
            try {
                e.printStackTrace();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Both branches replace selectedPositions with an empty array, so entering selection starts
     * with nothing checked and leaving forgets the selection. Only the false branch changes
     * selectionMode; callers set it to true themselves before showing the bar.
     */
    public void setSelectionMode(Boolean show) {
        try {
            if (show) {
                try {
                    selectText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                    selectionTitle.setVisibility(View.VISIBLE);
                    doneText.setVisibility(View.VISIBLE);
                    selectionBar.setVisibility(View.VISIBLE);
                    selectedPositions = new SparseBooleanArray();
                    gridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    selectionMode = false;
                    selectText.setVisibility(View.VISIBLE);
                    selectionTitle.setVisibility(View.GONE);
                    doneText.setVisibility(View.GONE);
                    selectionBar.setVisibility(View.GONE);
                    selectedPositions = new SparseBooleanArray();

                    gridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a RenameDialog for the given path, with null as its first argument, on the platform
     * fragment manager.
     */
    public void showRenameDialog(String path) {
        try {
            RenameDialog renameDialog = new RenameDialog(null, path);
            renameDialog.show(getFragmentManager(), "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareFiles(String packageName, ArrayList<Uri> imageUris) {
        if (packageName.equalsIgnoreCase("")) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");

                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                setSelectionMode(false);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");

                shareIntent.setType("*/*");
                shareIntent.setPackage(packageName);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                setSelectionMode(false);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Selection is cleared again and both menus hidden whether or not the share started, so
        // the screen never stays in the action menu after a share attempt.
        try {
            setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        actionMenu.setVisibility(View.GONE);
        shareMenu.setVisibility(View.GONE);
    }

    public void viewFile(String path) {
        File mImagePath;
        Intent intent;
        try {
            mImagePath = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mImagePath), "image/*");//set data photo
                    //add flags
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);//set activity start

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction(android.content.Intent.ACTION_VIEW);
                    intent2.setDataAndType(Uri.fromFile(mImagePath), "image/*");
                    startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void attachFile(String path) {
        File file;
        Intent intent2;
        try {
            file = new File(path);
            if (!file.exists()) {
                Toast.makeText(getApplicationContext(), "Cresh File", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    intent2 = new Intent(Intent.ACTION_ATTACH_DATA);
                    String fileExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String MyMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                    intent2.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file), MyMimeType);//set data photo
                    //add flags
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(Intent.createChooser(intent2, "Set as:"));
                    //set activity start

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Intent intent3 = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent3.addCategory(Intent.CATEGORY_DEFAULT);
                    intent3.setDataAndType(Uri.fromFile(file), "image/*");
                    intent3.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(intent3, "Set as:"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles back in priority order: an open pager closes first, then an open action menu, then
     * an active selection, and only with nothing selected and selection mode off does the activity
     * finish.
     */
    @Override
    public void onBackPressed() {
        // Closing the pager returns to the grid. If the action menu is also open, selection is
        // cleared and the menus hide as well. Otherwise the method ends without finishing the
        // activity.
        if (viewPager.getVisibility() == View.VISIBLE) {
            try {
                overlay.setVisibility(View.INVISIBLE);
                try {
                    gridHelper.a(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setFullScreen(true);
                gridAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                if (actionMenu.getVisibility() == View.VISIBLE || actionMenu.getVisibility() == View.VISIBLE) {
                    try {
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        actionMenu.setVisibility(View.GONE);
                        shareMenu.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (actionMenu.getVisibility() == View.VISIBLE || actionMenu.getVisibility() == View.VISIBLE) {
            try {
                setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            actionMenu.setVisibility(View.GONE);
            shareMenu.setVisibility(View.GONE);
            return;
        } else if (selectionMode == false && gridAdapter.getSelectedPaths().size() == 0) {
            // When secondaryFlag is set, secondStep counts back presses. At or past secondLimit, a
            // loaded interstitial ad is shown with BackAdListener and back stops here. If no ad is
            // loaded, the counter resets to 1, a new ad load is requested and the activity
            // finishes. For example, with a limit of 3, presses at steps 1 and 2 just count up and
            // exit.
            if (MYApplication.secondaryFlag) {
                if ((MYApplication.secondStep == MYApplication.secondLimit || MYApplication.secondStep > MYApplication.secondLimit)) {
                    InterstitialAd ad = AdHelper.getInterstitialAd();
                    if (ad != null && ad.isAdLoaded()) {
                        ad.setAdListener(new BackAdListener(this));
                        ad.show();
                        return;
                    } else {
                        MYApplication.secondStep = 1;
                        AdHelper.loadInterstitial(GalleryGridActivityPhotos.this);
                    }
                } else {
                    MYApplication.secondStep++;
                }
            }
            super.onBackPressed();
            return;
        } else {
            try {
                setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * A single handler for every button that registers this. Any exception inside a case is logged
     * and the click is ignored.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // The label and the icon both leave the pager: the helper is told to return, the
                // overlay and pager hide, and the grid is shown.
                case R.id.gridLabel:
                case R.id.gridButton:
                    gridHelper.a(true);
                    overlay.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    photoGrid.setVisibility(View.VISIBLE);
                    try {
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.nextButton:
                    // Opens the rename dialog for the photo currently shown in the pager.
                    showRenameDialog(photos.get(currentIndex).getPath());
                    return;
                case R.id.selectButton:
                    enterSelectionMode();
                    return;
                // Sends the content Uri to an editor chooser. setFlags replaces all flags with
                // just the read grant.
                case R.id.editButton:
                    Intent intent = new Intent(Intent.ACTION_EDIT);

                    intent.setDataAndType(photos.get(currentIndex).getUri(), "image/*");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, null));
                    return;
                // If the Uri string is already a favorite, the icon switches to the outline and
                // toggle is called; otherwise the Uri is added with value "1" and the icon becomes
                // filled.
                case R.id.favoriteButton:
                    if (favoriteStore.isFavorite(photos.get(currentIndex).getUri().toString())) {
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_border_white_24dp);
                        favoriteStore.toggle(photos.get(currentIndex).getUri().toString());
                        return;
                    } else {
                        favoriteStore.add(photos.get(currentIndex).getUri().toString(), "1");
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_white_24dp);
                        return;
                    }
                case R.id.moreButton:
                    // The listener is attached after show() has been called; OptionsListener
                    // handles whichever of the four labels is chosen.
                    OptionsDialog viewdialog = OptionsDialog
                            .newInstance("Jordan", new String[]{
                                    "Open With",
                                    "Set as Wallpaper",
                                    "Rename",
                                    "Edit Photo"

                            });
                    try {
                        viewdialog.show(getFragmentManager(), "dialog");
                    } catch (Exception e) {
                    }
                    viewdialog.setListener(new OptionsListener(this));
                    return;
                case R.id.slideShowButton:
                    // Passes every photo path in grid order, plus currentIndex as the start
                    // position and two false flags, to SlideShowActivity.
                    ArrayList<String> shuffledPathList = new ArrayList<>();
                    for (int j = 0; j < photos.size(); j++) {
                        shuffledPathList.add(photos.get(j).getPath());
                    }
                    try {
                        Intent slideshowIntent = new Intent(getApplicationContext(), SlideShowActivity.class);
                        slideshowIntent.putStringArrayListExtra("RandomPaths", shuffledPathList);
                        slideshowIntent.putExtra("Drawable", false);
                        slideshowIntent.putExtra("currentPosition", currentIndex);
                        slideshowIntent.putExtra("Moment_Fragment", false);
                        startActivity(slideshowIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                // Requires at least one selected item. It fills the selection strip and the action
                // list, opens the menu, and starts the album loaders.
                case R.id.actionButton:
                    if (gridAdapter.getSelectedPaths().size() == 0) {
                        Toast.makeText(getApplicationContext(), "Please Select items...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    actionMenuAdapter.notifyDataSetChanged();
                    selectedAdapter = new SelectionAdapter();
                    selectedThumbs.setAdapter(selectedAdapter);
                    selectedThumbs.scrollToPosition(lastSelectedPosition);
                    try {
                        // Clears any album picked earlier so a previous choice does not carry over
                        // into this menu.
                        albumAdapter.setSelectedIndex(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectedItemsText.setText(selectedAdapter.getSelectedItems().size() + " items selected");
                    // "Set As Wallpaper" is offered only when exactly one item is selected; with
                    // more, the list has four entries.
                    if (selectedAdapter.getSelectedItems().size() == 1) {
                        actionItems = new ArrayList<>();
                        actionItems.add(new ActionItem("Copy Items", R.drawable.ic_photocopy));
                        actionItems.add(new ActionItem("Move To Album", R.drawable.ic_move_to));
                        actionItems.add(new ActionItem("Delete Items", R.drawable.ic_delete));
                        actionItems.add(new ActionItem("Set As Wallpaper", R.drawable.ic_wallpaper));
                        actionItems.add(new ActionItem("Hide Items", R.drawable.ic_hidden));
                    } else {
                        actionItems = new ArrayList<>();
                        actionItems.add(new ActionItem("Copy Items", R.drawable.ic_photocopy));
                        actionItems.add(new ActionItem("Move To Album", R.drawable.ic_move_to));
                        actionItems.add(new ActionItem("Delete Items", R.drawable.ic_delete));
                        actionItems.add(new ActionItem("Hide Items", R.drawable.ic_hidden));
                    }
                    actionMenuAdapter.notifyDataSetChanged();
                    actionMenu.setVisibility(View.VISIBLE);


                    // initLoader reuses loaders that already exist and redelivers their last
                    // cursors, so reopening the menu rebuilds albums without querying MediaStore
                    // again.
                    getLoaderManager().initLoader(6100, null, this);
                    getLoaderManager()
                            .initLoader(6101, null, this);
                    return;
                // Selects the page showing in the pager and opens the action menu straight away.
                // The selection header stays hidden, and the select label is shown instead.
                case R.id.selectModeButton:
                    lastSelectedPosition = viewPager.getCurrentItem();
                    try {
                        selectionMode = true;
                        selectionTitle.setVisibility(View.GONE);
                        doneText.setVisibility(View.GONE);
                        selectText.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        gridAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // selectedPositions is null before any load has built a grid adapter; that
                        // exception is caught and the page is left unselected.
                        selectedPositions.put(lastSelectedPosition, true);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    selectedAdapter = new SelectionAdapter();
                    selectedThumbs.setAdapter(selectedAdapter);
                    selectedThumbs.scrollToPosition(lastSelectedPosition);
                    try {
                        albumAdapter.setSelectedIndex(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectedItemsText.setText(selectedAdapter.getSelectedItems().size() + " items selected");
                    if (selectedAdapter.getSelectedItems().size() == 1) {
                        actionItems = new ArrayList<>();
                        actionItems.add(new ActionItem("Copy Items", R.drawable.ic_photocopy));
                        actionItems.add(new ActionItem("Move To Album", R.drawable.ic_move_to));
                        actionItems.add(new ActionItem("Delete Items", R.drawable.ic_delete));
                        actionItems.add(new ActionItem("Set As Wallpaper", R.drawable.ic_wallpaper));
                        actionItems.add(new ActionItem("Hide Items", R.drawable.ic_hidden));
                    } else {
                        actionItems = new ArrayList<>();
                        actionItems.add(new ActionItem("Copy Items", R.drawable.ic_photocopy));
                        actionItems.add(new ActionItem("Move To Album", R.drawable.ic_move_to));
                        actionItems.add(new ActionItem("Delete Items", R.drawable.ic_delete));
                        actionItems.add(new ActionItem("Hide Items", R.drawable.ic_hidden));
                    }
                    actionMenuAdapter.notifyDataSetChanged();
                    actionMenu.setVisibility(View.VISIBLE);


                    getLoaderManager().initLoader(6100, null, this);
                    getLoaderManager()
                            .initLoader(6101, null, this);
                    return;
                case R.id.selectText:
                    // Enters selection with the header reset to zero. setSelectionMode(true) also
                    // empties any earlier selection.
                    selectionTitle.setText("0 Photos Selected");
                    try {
                        selectionMode = true;
                        setSelectionMode(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                // Leaves selection mode with nothing selected.
                case R.id.doneText:
                    selectionMode = false;
                    selectedPositions = new SparseBooleanArray();
                    setSelectionMode(false);
                    return;
                // Tapping the menu title clears the selection and hides only the action menu; the
                // share menu is left as it is.
                case R.id.actionMenuTitle:
                    try {
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionMenu.setVisibility(View.GONE);
                    return;
                case R.id.deleteButton:
                    try {
                        // Refuses unless the first photo in the list is under
                        // /storage/emulated/0/. An empty photo list throws here, and the click
                        // returns without any message.
                        if (photos.get(0).getPath().startsWith("/storage/emulated/0/") == false) {
                            Toast.makeText(getApplicationContext(), "Please select only internal storage files..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        if (gridAdapter.getSelectedPaths().size() == 0) {
                            Toast.makeText(getApplicationContext(), "Please Select items...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // Deletion goes through a non-cancelable confirm dialog whose listener is
                        // DeleteConfirmListener.
                        DialogFragment cdf = new ConfirmDialog(new DeleteConfirmListener(this));
                        cdf.setCancelable(false);
                        cdf.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.shareCard:
                    // Opens the album-pick dialog, whose result goes to AlbumPickListener.
                    new AlbumPickDialog(new AlbumPickListener(this)).show(getFragmentManager(), "");
                    return;
                case R.id.confirmAlbumButton:
                    // The destination comes from the picked album's first image path, and only
                    // internal-storage albums start a transfer. The no-argument task keeps
                    // createAlbum false, so files go into the picked album's folder.
                    if (albumAdapter.getSelectedIndex() != -1) {
                        if (albumAdapter.getSelectedPath().startsWith("/storage/emulated/0/")) {
                            new TransferPhotosTask().execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Select Album", Toast.LENGTH_SHORT).show();
                    }
                    return;
                // Cancels the album picker: clears the selection, hides both menus and forgets the
                // picked album.
                case R.id.cancelAlbumButton:
                    try {
                        setSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionMenu.setVisibility(View.GONE);
                    shareMenu.setVisibility(View.GONE);
                    try {
                        albumAdapter.setSelectedIndex(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sets the window colors and immersive flags before super.onCreate, then binds views, starts
     * the photo loader, builds the placeholder and the menu adapters, and scans small folders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        // If Android 4.4+, hide the status bar
        if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View rootView = getWindow().getDecorView();
            rootView.setOnSystemUiVisibilityChangeListener(new SystemUiChangeListener(this, rootView));

        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);

        try {
            System.gc();
        } catch (Exception e) {

        }
        // A missing extra leaves folderPath null. The folder comparison below then throws, and the
        // catch absorbs it before any of the click listeners are attached.
        folderPath = getIntent().getStringExtra("listdata");

        try

        {
            topBar = (RelativeLayout) findViewById(R.id.topBar);
            bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            photoGrid = (RecyclerView) findViewById(R.id.photoGrid);
            overlay = findViewById(R.id.overlay);
            // The photo grid has four columns, with spacing taken from the grid_padding dimension.
            photoGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

            GridSpacingDecoration decoration = new GridSpacingDecoration(getApplicationContext(), R.dimen.grid_padding);
            photoGrid.addItemDecoration(decoration);
            titleView = (TextView) findViewById(R.id.titleView);
            selectText = (TextView) findViewById(R.id.selectText);
            doneText = (TextView) findViewById(R.id.doneText);
            selectionTitle = (TextView) findViewById(R.id.selectionTitle);
            selectionBar = (LinearLayout) findViewById(R.id.selectionBar);
            actionButton = (ImageView) findViewById(R.id.actionButton);
            deleteButton = (ImageView) findViewById(R.id.deleteButton);
            cancelText = (TextView) findViewById(R.id.cancelText);
            shareLabel = (TextView) findViewById(R.id.shareLabel);
            closeButton = (ImageView) findViewById(R.id.closeButton);
            selectModeButton = (RelativeLayout) findViewById(R.id.selectModeButton);
            slideShowButton = (RelativeLayout) findViewById(R.id.slideShowButton);
            moreButton = (RelativeLayout) findViewById(R.id.moreButton);
            editButton = (RelativeLayout) findViewById(R.id.editButton);
            favoriteButton = (RelativeLayout) findViewById(R.id.favoriteButton);
            selectButton = (RelativeLayout) findViewById(R.id.selectButton);
            nextButton = (ImageView) findViewById(R.id.nextButton);
            gridButton = (ImageView) findViewById(R.id.gridButton);
            gridLabel = (TextView) findViewById(R.id.gridLabel);

            favoriteIcon = (ImageView) findViewById(R.id.favoriteIcon);
            infoText = (TextView) findViewById(R.id.infoText);

            favoriteStore = new FavoriteStore(getApplicationContext());
            favoriteStore.init();

            // The storage root loads every image through loader 130; any other folder uses the
            // filtered loader 123. Without storage permission, nothing is loaded and only a toast
            // appears.
            if (hasStoragePermission()) {
                if (folderPath.equalsIgnoreCase("/storage/emulated/0/")) {
                    getLoaderManager().initLoader(130, null, this);
                } else {
                    getLoaderManager().initLoader(123, null, this);
                }
            } else {
                Toast.makeText(getApplicationContext(), "frist access permission!", Toast.LENGTH_SHORT).show();
            }
            selectModeButton.setOnClickListener(this);
            slideShowButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            favoriteButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            gridButton.setOnClickListener(this);
            selectButton.setOnClickListener(this);
            selectText.setOnClickListener(this);
            doneText.setOnClickListener(this);
            actionButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            gridLabel.setOnClickListener(this);

        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

        try

        {
            options = new Ca.f_2()
                    .a(la.s_2.b)
                    .a(Integer.MIN_VALUE)
                    .b();
            // Night mode picks the grey placeholder drawable; otherwise the default placeholder is
            // used.
            if (MYApplication.nightModeActive) {
                placeholderRequest = ga.c_2.b(getApplicationContext())
                        .a(Integer.valueOf(R.drawable.placeholder_grey))
                        .a(options);
            } else {
                placeholderRequest = ga.c_2.b(getApplicationContext())
                        .a(Integer.valueOf(R.drawable.placeholder))
                        .a(options);
            }
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

        try {
            // The title comes from the "directoryname" extra. A missing extra sets null text
            // rather than throwing.
            titleView.setText(getIntent().getStringExtra("directoryname"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        actionMenu = (RelativeLayout) findViewById(R.id.actionMenu);
        actionMenuTitle = (TextView) findViewById(R.id.actionMenuTitle);
        shareButtonUnused = (TextView) findViewById(R.id.shareButton);
        selectedItemsText = (TextView) findViewById(R.id.selectedItemsText);
        selectedThumbs = (RecyclerView) findViewById(R.id.selectedThumbs);
        actionMenuList = (RecyclerView) findViewById(R.id.actionMenuList);
        shareTargetList = (RecyclerView) findViewById(R.id.shareTargetList);
        shareCard = (CardView) findViewById(R.id.shareCard);
        shareMenu = (RelativeLayout) findViewById(R.id.shareMenu);
        albumList = (RecyclerView) findViewById(R.id.albumList);
        confirmAlbumButton = (TextView) findViewById(R.id.confirmAlbumButton);
        cancelAlbumButton = (TextView) findViewById(R.id.cancelAlbumButton);
        // The album picker is a two-column grid; nested scrolling is off so it scrolls with its
        // enclosing layout.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        albumList.setLayoutManager(mLayoutManager);
        albumList.setHasFixedSize(true);
        albumList.setNestedScrollingEnabled(false);
        albumAdapter = new AlbumAdapter();
        albumList.setAdapter(albumAdapter);
        shareTargetList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        actionMenuList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        selectedThumbs.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The selection strip is horizontal, with 10 of spacing between thumbnails.
        GridSpacingDecoration decoration = new GridSpacingDecoration(10);
        selectedThumbs.addItemDecoration(decoration);
        // The share targets are a fixed list, and the last entry, "More", is at index 4.
        shareItems.add(new ActionItem("Whatsapp", R.drawable.ic_whatsapp));
        shareItems.add(new ActionItem("Facebook", R.drawable.ic_facebook));
        shareItems.add(new ActionItem("Instagram", R.drawable.ic_instagram));
        shareItems.add(new ActionItem("Messenger", R.drawable.ic_messenger));
        shareItems.add(new ActionItem("More", R.drawable.ic_more_add));
        // These are the default action items, without the wallpaper entry. They are replaced
        // whenever the menu is opened.
        actionItems.add(new ActionItem("Copy Items", R.drawable.ic_photocopy));
        actionItems.add(new ActionItem("Move To Album", R.drawable.ic_move_to));
        actionItems.add(new ActionItem("Delete Items", R.drawable.ic_delete));
        actionItems.add(new ActionItem("Hide Items", R.drawable.ic_hidden));
        shareTargetAdapter = new ShareTargetAdapter();
        shareTargetList.setAdapter(shareTargetAdapter);
        actionMenuAdapter = new ActionMenuAdapter();
        actionMenuList.setAdapter(actionMenuAdapter);
        progressDialog = new WaitDialog();
        progressDialog.setCancelable(false);
        actionMenuTitle.setOnClickListener(this);
        confirmAlbumButton.setOnClickListener(this);
        cancelAlbumButton.setOnClickListener(this);
        actionMenu.setOnClickListener(this);
        shareCard.setOnClickListener(this);
        shareLabel.setOnClickListener(new ShareClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));

        // For folders with fewer than 10 entries, every entry is handed to the media scanner so
        // recently added files can appear. Passing null MIME types lets the scanner infer each
        // type from the extension. If listFiles returns null, for a missing or unreadable folder,
        // the exception is caught and nothing is scanned.
        try {
            File directory = new File(folderPath);
            File[] files = directory.listFiles();

            if (files.length < 10) {
                ArrayList<String> filesForScan = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    filesForScan.add(files[i].getAbsolutePath());
                }
                String[] shareFilesList = new String[filesForScan.size()];
                shareFilesList = filesForScan.toArray(shareFilesList);

                MediaScannerConnection.scanFile(getApplicationContext(),
                        shareFilesList, null, new MediaScanListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The refresher receives the changed paths from TransferPhotosTask after a move or copy.
        mediaRefresher = new MediaRefresher(GalleryGridActivityPhotos.this, new MediaRefreshListener(this));
    }

    /**
     * Each returned loader queries external MediaStore with all columns, newest DATE_TAKEN first.
     * An unknown id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The folder is bound as a selection argument inside %...%. For example,
        // /storage/emulated/0/Pictures also matches files in
        // /storage/emulated/0/Pictures/Screenshots, which onLoadFinished then drops.
        if (id == 123) {
            String selection = MediaStore.Images.Media.DATA + " like ? ";
            String[] selectionArgs = {"%" + folderPath + "%"};
            String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
            // Clears photos as soon as a photo loader is created, so adapters read an empty list
            // until onLoadFinished fills it.
            photos = new ArrayList<>();
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, sortOrder);
        } else if (id == 130) {
            String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
            photos = new ArrayList<>();
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
        } else if (id == 6100) {
            // Ids 6100 and 6101 query every image and every video, unfiltered, for the album
            // picker.
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        } else if (id == 6101) {
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //Check if android is kitkat or higher, then set full screen

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time the window regains focus, for example after a
        // dialog closes, so the navigation bar stays hidden.
        if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Before Marshmallow, permissions are granted at install, so true is returned. From
     * Marshmallow on, only WRITE_EXTERNAL_STORAGE is checked.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Called from the pager: marks currentIndex as selected, shows the selection bar and returns
     * to the grid. Unlike setSelectionMode(true), it keeps the existing selection array, so
     * selectedPositions must already exist, which it does once a grid adapter has been built.
     */
    public void enterSelectionMode() {
        selectionMode = true;
        selectedPositions.put(currentIndex, true);
        selectText.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        selectionTitle.setVisibility(View.VISIBLE);
        doneText.setVisibility(View.VISIBLE);
        selectionBar.setVisibility(View.VISIBLE);
        gridAdapter.notifyDataSetChanged();
        overlay.setVisibility(View.INVISIBLE);
        try {
            gridHelper.a(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFullScreen(true);
        // The header is fixed at one item because only the current page is marked here.
        selectionTitle.setText("1 Items Selected");
    }

    public void scanSavedFiles() {
        // The flag is cleared first so that a later pager exit does not scan the same lists again.
        scanRequested = false;
        String[] shareFilesList = new String[scanPaths.size()];
        shareFilesList = scanPaths.toArray(shareFilesList);

        MediaScannerConnection.scanFile(getApplicationContext(),
                shareFilesList, new String[]{"image/*"}, new ScanDoneListener(this));

        String[] shareFilesList2 = new String[scanPathsExtra.size()];
        shareFilesList2 = scanPathsExtra.toArray(shareFilesList2);

        MediaScannerConnection.scanFile(getApplicationContext(),
                shareFilesList2, new String[]{"image/*"}, new ScanDoneListener2(this));

    }

    /**
     * Pager adapter over the shared photos list. It reports pages only while loaded is true, which
     * setReady controls; onSlideChanged sets it to false when the pager closes.
     */
    class PhotoPagerAdapter extends Y.b_2<PhotoPagerAdapter.PagerViewHolder> {
        private boolean loaded;

        private final ViewPager viewPager;
        private final ImageBinder imageBinder;

        public PhotoPagerAdapter(ViewPager viewPager, ImageBinder imageBinder) {
            this.viewPager = viewPager;
            this.imageBinder = imageBinder;
        }

        final void reset() {
        }

        @Override
        public int a() {
            // With loaded false, or photos null, the page count is 0, so the pager shows nothing
            // even while photos has items.
            return loaded && photos != null ? photos.size() : 0;
        }

        @Override
        public void a(PagerViewHolder holder) {
            super.a(holder);
            Log.d("=====>>>>>: ", "notLoad ==>>>333");
        }

        /**
         * Binds the gesture view through the ImageBinder, then loads the photo's content Uri with
         * the shared placeholder into it.
         */
        @Override
        public void a(PagerViewHolder holder, int position) {
            imageBinder.bind(holder.imageView);
            Log.d("=====>>>>>: ", "notLoad ==>>>444");
            ga.k_2<Drawable> imageRequest = ga.c_2.b(getApplicationContext()).a(photos.get(position).getUri());
            imageRequest.a(placeholderRequest);
            imageRequest.a(holder.imageView);
        }

        /**
         * Stores the flag and then calls b() whether or not the value changed.
         */
        public void setReady(boolean loaded) {
            if (this.loaded != loaded) {
                this.loaded = loaded;
            }
            b();
        }

        /**
         * The holder must be a PagerViewHolder; any other holder type throws ClassCastException at
         * the cast.
         */
        public GestureImageView getImageView(Y.b_2.a_2 holder) {
            Log.d("=====>>>>>: ", "notLoad ==>>>222");
            PagerViewHolder vh = (PagerViewHolder) holder;
            return vh.imageView;
        }

        /**
         * Each new page gets a click listener, is bound through the ImageBinder, and has its
         * gesture controller tied to the pager and a listener added to its position animator.
         */
        @Override
        public PagerViewHolder c(ViewGroup parent) {
            PagerViewHolder holder = new PagerViewHolder(parent);

            holder.imageView.setOnClickListener(new PagerClickListener(this));

            imageBinder.bind(holder.imageView);
            holder.imageView.getController().a(viewPager);
            holder.imageView.getPositionAnimator().a(new PagerPositionListener(this));

            return holder;
        }

        class PagerViewHolder extends Y.b_2.a_2 {
            /**
             * Field initializers run right after the super constructor returns, so this lookup
             * happens once the inflated item_pager_image layout has been handed to the base class.
             */
            final GestureImageView imageView = (GestureImageView) a.findViewById(R.id.image);

            PagerViewHolder(ViewGroup parent) {
                super(ViewUtils.inflate(parent, R.layout.item_pager_image));
            }
        }
    }

    /**
     * Grid adapter over photos. Constructing it empties selectedPositions, so selections never
     * carry over from an earlier list.
     */
    class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoGridViewHolder> {
        public PhotoGridAdapter() {
            selectedPositions = new SparseBooleanArray();
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        /**
         * The badge is always hidden. In selection mode every cell shows an empty circle, which
         * becomes full when its position is selected; SparseBooleanArray.get returns false for
         * positions never set.
         */
        @Override
        public void onBindViewHolder(PhotoGridViewHolder holder, int position) {
            try {
                holder.badge.setVisibility(View.GONE);
                if (selectionMode == true) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setImageResource(R.drawable.circle_check_empty);
                    if (selectedPositions.get(position)) {
                        holder.checkView.setImageResource(R.drawable.circle_check_full);
                    }

                } else {
                    holder.checkView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ga.k_2<Drawable> imageRequest = ga.c_2.b(getApplicationContext()).a(photos.get(position).getUri());
                imageRequest.a(placeholderRequest);
                imageRequest.a(holder.thumbView);
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Click and long-click listeners are created on each bind, so they always carry the
            // position currently bound.
            final int finalPosition = position;
            holder.thumbView.setOnClickListener(new PhotoClickListener(this, finalPosition, holder));
            holder.thumbView.setOnLongClickListener(new PhotoLongClickListener(this, finalPosition));
        }

        @Override
        public PhotoGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_grid, parent, false);
            return new PhotoGridViewHolder(view);
        }

        /**
         * Returns null for any holder that is not a PhotoGridViewHolder.
         */
        public ImageView getImageView(RecyclerView.ViewHolder holder) {
            if (holder instanceof PhotoGridViewHolder) {
                PhotoGridViewHolder vh = (PhotoGridViewHolder) holder;
                Log.d("=====>>>>>: ", "notLoad ==>>>111");
                return vh.thumbView;
            }
            Log.d("=====>>>>>: ", "notLoad ==>>>111");
            return null;
        }

        /**
         * Walks the indexes of photos in order, so the result follows grid order and ignores keys
         * past the end of the list. For example, selections {0, 2} over three photos return the
         * paths of items 0 and 2.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    if (selectedPositions.get(i)) {
                        selectedPaths.add(photos.get(i).path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedPaths;
        }

        class PhotoGridViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            ImageView checkView;
            ImageView videoIcon;
            ImageView badge;

            public PhotoGridViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.thumbView);
                checkView = (ImageView) itemView.findViewById(R.id.checkView);
                videoIcon = (ImageView) itemView.findViewById(R.id.videoIcon);
                badge = (ImageView) itemView.findViewById(R.id.badge);
            }
        }

    }

    /**
     * Lists albums for the move/copy picker. selectedIndex is -1 when no album is picked;
     * getSelectedPath must only be called once one is.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedIndex = -1;

        @Override
        public int getItemCount() {
            try {
                return albums.size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Each position is its own view type, so RecyclerView never reuses a row view across
         * positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_mover, parent, false);
            return new AlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            AlbumItem thisItem;
            try {
                thisItem = albums.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                viewHolder.nameView.setTextSize(16);
                viewHolder.countView.setVisibility(View.VISIBLE);

                ga.k_2<Drawable> requestBuilder = ga.c_2.b(getApplicationContext())
                        .a(thisItem.getFirstImagePath());
                requestBuilder.a(placeholderRequest);
                requestBuilder.a(viewHolder.imageView);
                // The name shown is the last segment of the folder path, and the thumbnail is
                // loaded from the first path recorded for that folder.
                viewHolder.nameView.setText(new File(thisItem.getDirectoryPath()).getName());
                viewHolder.countView.setText(thisItem.getCount() + " Images");
                // Only the picked album shows its check, and the picked row is redrawn whenever
                // the adapter is notified.
                if (selectedIndex == position) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkView.setVisibility(View.GONE);
                }
                viewHolder.imageView.setOnClickListener(new AlbumClickListener(this, position));
            } catch (Exception e2) {
            }
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * Returns the picked album's first file path, not its folder; TransferPhotosTask takes the
         * parent of this path as the destination. With selectedIndex -1, albums.get throws.
         */
        private String getSelectedPath() {
            return albums.get(selectedIndex).getFirstImagePath();
        }

        private class AlbumViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView nameView;
            TextView countView;
            ImageView checkView;

            AlbumViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                checkView = (ImageView) itemView.findViewById(R.id.checkView);
                nameView = (TextView) itemView.findViewById(R.id.nameView);
                countView = (TextView) itemView.findViewById(R.id.countView);
            }
        }
    }

    /**
     * Renders actionItems. Because it reads the field each time, onClick can assign a new list and
     * just notify.
     */
    public class ActionMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return actionItems.size();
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
            return new ActionMenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ActionMenuViewHolder viewHolder = (ActionMenuViewHolder) holder;
            try {
                ga.k_2<Drawable> requestBuilder = ga.c_2.b(getApplicationContext())
                        .a(Integer.valueOf(actionItems.get(position).iconRes));
                requestBuilder.a(placeholderRequest);
                requestBuilder.a(viewHolder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.labelView.setText(actionItems.get(position).label);
            // The tap target is the whole row container, and ActionClickListener receives the row
            // position.
            viewHolder.container.setOnClickListener(new ActionClickListener(this, position));
        }

        private class ActionMenuViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView labelView;
            LinearLayout container;

            ActionMenuViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.imageView);
                labelView = (TextView) itemView.findViewById(R.id.label);
                container = (LinearLayout) itemView.findViewById(R.id.container);
            }
        }
    }

    /**
     * Renders the fixed shareItems list. Only the icon is clickable, and it passes the target
     * position to ShareTargetClickListener.
     */
    public class ShareTargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
            return new ShareTargetViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ShareTargetViewHolder viewHolder = (ShareTargetViewHolder) holder;
            try {
                ga.k_2<Drawable> requestBuilder = ga.c_2.b(getApplicationContext())
                        .a(Integer.valueOf(shareItems.get(position).iconRes));
                requestBuilder.a(placeholderRequest);
                requestBuilder.a(viewHolder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.labelView.setText(shareItems.get(position).label);
            viewHolder.iconView.setOnClickListener(new ShareTargetClickListener(this, position));
        }

        private class ShareTargetViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView labelView;

            ShareTargetViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.imageView);
                labelView = (TextView) itemView.findViewById(R.id.label);
            }
        }
    }

    /**
     * The strip in the action menu lists every photo, not only the selected ones, with checkmarks
     * when selection mode is on. Its getters derive the selection from selectedPositions in photo
     * order.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return photos.size();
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false);
            return new SelectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            SelectionViewHolder viewHolder = (SelectionViewHolder) holder;

            try {
                ga.k_2<Drawable> requestBuilder = ga.c_2.b(getApplicationContext())
                        .a(photos.get(position).getUri());
                requestBuilder.a(placeholderRequest);
                requestBuilder.a(viewHolder.thumbView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (selectionMode == true) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    viewHolder.checkView.setImageResource(R.drawable.circle_check_empty);
                    if (selectedPositions.get(position)) {
                        viewHolder.checkView.setImageResource(R.drawable.circle_check_full);
                    }
                } else {
                    viewHolder.checkView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.thumbView.setOnClickListener(new SelectionClickListener(this, position, viewHolder));
        }

        /**
         * Returns the selected PhotoItems in photo order; both background tasks snapshot this list
         * when they start.
         */
        ArrayList<PhotoItem> getSelectedItems() {
            ArrayList<PhotoItem> selectedList = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    if (selectedPositions.get(i)) {
                        selectedList.add(photos.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedList;
        }

        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> selectedList = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    if (selectedPositions.get(i)) {
                        selectedList.add(photos.get(i).getUri());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedList;
        }

        /**
         * The local list shadows the outer field, so the outer field is reached through
         * GalleryGridActivityPhotos.this.
         */
        ArrayList<Integer> getSelectedPositions() {
            ArrayList<Integer> selectedPositions = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    if (GalleryGridActivityPhotos.this.selectedPositions.get(i)) {
                        selectedPositions.add(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedPositions;
        }


        class SelectionViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            ImageView checkView;

            SelectionViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.thumbView);
                checkView = (ImageView) itemView.findViewById(R.id.checkView);
            }
        }
    }

    /**
     * One folder in the album picker: the folder path, the first file path seen in it, and a count
     * that onLoadFinished raises by one per row.
     */
    public class AlbumItem {
        private String directoryPath;
        private String firstImagePath;
        int count;

        public AlbumItem(String directoryPath, String firstImagePath, int count) {
            this.directoryPath = directoryPath;
            this.firstImagePath = firstImagePath;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDirectoryPath() {
            return directoryPath;
        }

        public String getFirstImagePath() {
            return firstImagePath;
        }
    }

    /**
     * One grid entry holding the file path, the MediaStore content Uri and the height and width
     * read from the image columns.
     */
    class PhotoItem {
        String path;
        Uri uri;
        int height;
        int width;

        public PhotoItem(String path, Uri uri, int height, int width) {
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
     * Moves the selected photos into the hidden folder under external storage by renaming them. It
     * then scans both the new and the vacated paths and resets the selection on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class HidePhotosTask extends AsyncTask<String, String, String> {
        ArrayList<String> sourcePaths = new ArrayList<>();
        ArrayList<String> hiddenPaths = new ArrayList<>();
        ArrayList<PhotoItem> selectedItems;
        private int duplicateCounter = 0, suffixCounter = 0;
        /**
         * The destination folder is not created in this task; renameTo returns false when it is
         * missing, and that item is then not recorded.
         */
        String hiddenDir = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";

        /**
         * Same naming rule as the activity-level uniqueFile. Its counters are never reset inside
         * this task, so numbering carries over from one item to the next.
         */
        private File uniqueFile(File currentFile) {
            duplicateCounter++;
            if (currentFile.exists()) {
                try {
                    String fileExtension = currentFile.getName().substring(currentFile.getName().lastIndexOf(".") + 1);
                    String fileName = currentFile.getName();
                    if (currentFile.getName().lastIndexOf(".") >= 0) {
                        try {
                            fileName = currentFile.getName().substring(0, currentFile.getName().lastIndexOf("."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String addBrackets = "";
                    for (int i = 0; i < duplicateCounter; i++) {
                        try {
                            addBrackets = "(" + suffixCounter + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    suffixCounter++;
                    File newImageFileName = new File(currentFile.getParent() + "/" + fileName + addBrackets + "." + fileExtension);
                    if (newImageFileName.exists()) {
                        try {
                            String path = newImageFileName.getAbsolutePath();
                            path = path.replace(addBrackets, "");
                            newImageFileName = new File(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    return uniqueFile(newImageFileName);

                } catch (Exception e) {
                    e.printStackTrace();
                    return currentFile;
                }

            }
            return currentFile;
        }

        @Override
        protected String doInBackground(String... params) {
            // selectedAdapter is set when the action menu opens; the selection is snapshotted here
            // on the background thread.
            selectedItems = selectedAdapter.getSelectedItems();
            File file;
            File dst;
            try {
                for (int i = 0; i < selectedItems.size(); i++) {
                    try {
                        file = new File(queryDataPath(getApplicationContext(), selectedItems.get(i).getUri()));

                        // Each hidden name is G1_ followed by the current time in milliseconds and
                        // the original name, e.g. G1_<millis>IMG_1.jpg. The path recorded in
                        // hiddenPaths is this one, not the name returned by uniqueFile.
                        dst = new File(hiddenDir + "G1_" + Calendar.getInstance().getTimeInMillis() + file.getName());
                        String src = file.getAbsolutePath();
                        // Only files under /storage/emulated/0 are moved. renameTo returns false
                        // when the move fails, and the item is then skipped without any message.
                        if (src.startsWith("/storage/emulated/0") && file.renameTo(uniqueFile(dst))) {
                            sourcePaths.add(file.getAbsolutePath());

                            hiddenPaths.add(dst.getAbsolutePath());
                        }
                    } catch (Exception e1) {
                    }

                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after the moves: the helper is called with false, the selection
         * is cleared, and both menus hide.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                gridHelper.a(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSelectionMode(false);
            actionMenu.setVisibility(View.GONE);
            shareMenu.setVisibility(View.GONE);

            // New and old paths are scanned in separate calls, each with its own listener, so the
            // media database can reflect both sides of every move.
            if (hiddenPaths.size() != 0) {
                try {
                    String[] shareFilesList = new String[hiddenPaths.size()];
                    shareFilesList = hiddenPaths.toArray(shareFilesList);
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            shareFilesList, new String[]{"image/*"}, new ScanCompleteListener(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (sourcePaths.size() != 0)

            {
                try {
                    String[] shareFilesList2 = new String[sourcePaths.size()];
                    shareFilesList2 = sourcePaths.toArray(shareFilesList2);
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            shareFilesList2, new String[]{"image/*"}, new ScanCompleteListener2(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try

            {
                albumAdapter.setSelectedIndex(-1);
                albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Both path lists are cleared on the main thread before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sourcePaths = new ArrayList<>();
            hiddenPaths = new ArrayList<>();

        }
    }

    /**
     * Moves (transferMode 1) or copies (transferMode 2) the selected photos. The destination is
     * either a new album folder under external storage (createAlbum) or the folder of the album
     * picked in the adapter. Every changed path goes to MediaRefresher.
     */
    @SuppressLint("StaticFieldLeak")
    public class TransferPhotosTask extends AsyncTask<String, String, String> {
        String albumName = "";
        Boolean createAlbum = false;
        ArrayList<String> changedPaths = new ArrayList<>();
        private int duplicateCounter = 0, suffixCounter = 0;

        /**
         * With this constructor, createAlbum true makes the target the external storage root
         * joined with albumName.
         */
        public TransferPhotosTask(String albumName, Boolean createAlbum) {
            this.albumName = albumName;
            this.createAlbum = createAlbum;
        }

        /**
         * Leaves albumName empty and createAlbum false, so the destination is the picked album's
         * folder.
         */
        public TransferPhotosTask() {
        }

        ArrayList<PhotoItem> selectedItems;
        ArrayList<Integer> selectedIndexes;
        ArrayList<PhotoItem> transferredItems = new ArrayList<>();
        ArrayList<Integer> transferredIndexes = new ArrayList<>();

        /**
         * Each caller resets both counters first, so numbering restarts for each file. For
         * example, with x.jpg and x(0).jpg already present, the first call tries x(0).jpg, finds
         * it taken, steps back to x.jpg, and the next call returns x(1).jpg.
         */
        private File uniqueFile(File currentFile) {
            duplicateCounter++;
            if (currentFile.exists()) {
                try {
                    String fileExtension = currentFile.getName().substring(currentFile.getName().lastIndexOf(".") + 1);
                    String fileName = currentFile.getName();
                    if (currentFile.getName().lastIndexOf(".") >= 0) {
                        try {
                            fileName = currentFile.getName().substring(0, currentFile.getName().lastIndexOf("."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String addBrackets = "";
                    for (int i = 0; i < duplicateCounter; i++) {
                        try {
                            addBrackets = "(" + suffixCounter + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    suffixCounter++;
                    File newImageFileName = new File(currentFile.getParent() + "/" + fileName + addBrackets + "." + fileExtension);
                    if (newImageFileName.exists()) {
                        try {
                            String path = newImageFileName.getAbsolutePath();
                            path = path.replace(addBrackets, "");
                            newImageFileName = new File(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return uniqueFile(newImageFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return currentFile;
        }

        /**
         * Copies through file channels with a 64 KiB direct buffer: each read fills it, flip
         * prepares it for writing, and clear resets it for the next read, until read returns -1.
         * Both paths are recorded only if the copy finishes without an exception.
         */
        private void copyFile(File sourceFile, File destFile) {
            FileInputStream istream = null;
            FileOutputStream ostream = null;
            FileChannel source = null;
            FileChannel destination = null;
            try {
                long timeStarted = System.currentTimeMillis();
                istream = new FileInputStream(sourceFile);
                ostream = new FileOutputStream(destFile);
                source = istream.getChannel();
                destination = ostream.getChannel();
                ByteBuffer buffer = ByteBuffer.allocateDirect(64 * 1024);
                while (source.read(buffer) != -1) {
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
                long timeFinished = System.currentTimeMillis();
                changedPaths.add(sourceFile.getAbsolutePath());
                changedPaths.add(destFile.getAbsolutePath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // transferMode is read on the background thread, and selectedIndexes is taken only for
            // moves.
            selectedItems = selectedAdapter.getSelectedItems();
            if (transferMode == 1) {
                selectedIndexes = selectedAdapter.getSelectedPositions();
            }
            File file;
            File dst;
            if (createAlbum) {
                // Creates the album folder, including any parents, if it does not exist yet.
                dst = new File(Environment.getExternalStorageDirectory(), albumName);
                if (dst.exists() == false) {
                    dst.mkdirs();
                }
                if (transferMode == 1) {
                    String sourceDirectory = "";
                    try {
                        if (selectedItems.size() != 0) {
                            try {
                                File originalFile = new File(queryDataPath(getApplicationContext(), selectedItems.get(0).getUri()));
                                sourceDirectory = originalFile.getParentFile().getAbsolutePath();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    try {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            try {
                                file = new File(queryDataPath(getApplicationContext(), selectedItems.get(i).getUri()));
                                // Items whose source file is gone, or whose destination folder is
                                // missing, are skipped.
                                if (!file.exists() || !dst.exists()) {
                                    continue;
                                }
                                // Only files under /storage/emulated/0/ are moved.
                                if (file.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        final File dstFinal = new File(dst + "/" + file.getName());
                                        duplicateCounter = 0;
                                        suffixCounter = 0;
                                        final File dstU = uniqueFile(dstFinal);
                                        // renameTo returns false when the move fails, for example
                                        // across storage volumes, and the item is then left
                                        // unrecorded.
                                        if (!file.renameTo(dstU)) continue;
                                        transferredItems.add(selectedItems.get(i));
                                        // A move records both the new and the old path so the
                                        // refresher can update both; a copy records only the new
                                        // one.
                                        changedPaths.add(dstU.getAbsolutePath());
                                        changedPaths.add(file.getAbsolutePath());

                                    } catch (Exception ee) {

                                    }
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                continue;
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    // Moves return here; copies fall through to the shared return at the end.
                    return null;
                } else if (transferMode == 2) {
                    try {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            try {
                                file = new File(queryDataPath(getApplicationContext(), selectedItems.get(i).getUri()));
                                if (!file.exists() || !dst.exists()) {
                                    continue;
                                }
                                if (file.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        final File dstFinal = new File(dst + "/" + file.getName());
                                        // Copying a file onto its own path is skipped, e.g. when
                                        // the target folder is the file's own folder.
                                        if (dstFinal.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
                                            continue;
                                        }
                                        try {
                                            duplicateCounter = 0;
                                            suffixCounter = 0;
                                            final File dstU = uniqueFile(dstFinal);
                                            copyFile(file, dstU);
                                            transferredItems.add(selectedItems.get(i));
                                            changedPaths.add(dstU.getAbsolutePath());
                                        } catch (Exception eee) {
                                            eee.printStackTrace();
                                        }
                                    } catch (Exception eee) {

                                    }
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
            } else {

                // Without createAlbum, the destination is the parent folder of the picked album's
                // first file, so an album must be picked first.
                String path = albumAdapter.getSelectedPath();
                File selectedFile = new File(path);
                File selectedDirectory = selectedFile.getParentFile();
                try {
                    if (transferMode == 1) {
                        String sourceFirst = "";
                        try {
                            if (selectedItems.size() != 0) {
                                try {
                                    File originalFile = new File(queryDataPath(getApplicationContext(), selectedItems.get(0).getUri()));
                                    sourceFirst = originalFile.getParentFile().getAbsolutePath();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        try {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                try {
                                    File source = new File(queryDataPath(getApplicationContext(), selectedItems.get(i).getUri()));
                                    // Items whose source file is gone, or whose destination folder
                                    // does not exist, are skipped.
                                    if (source.exists() == false || selectedDirectory.exists() == false) {
                                        continue;
                                    }
                                    if (source.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                        try {
                                            final File destinationFile = new File(selectedDirectory + "/" + source.getName());
                                            duplicateCounter = 0;
                                            suffixCounter = 0;
                                            final File destinationFileUnique = uniqueFile(destinationFile);
                                            if (!source.renameTo(destinationFileUnique)) continue;
                                            transferredItems.add(selectedItems.get(i));
                                            changedPaths.add(destinationFileUnique.getAbsolutePath());
                                            changedPaths.add(source.getAbsolutePath());
                                        } catch (Exception ee) {

                                        }
                                    }

                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else if (transferMode == 2) {
                        try {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                try {
                                    File source = new File(queryDataPath(getApplicationContext(), selectedItems.get(i).getUri()));
                                    if (source.exists() == false || selectedDirectory.exists() == false) {
                                        continue;
                                    }
                                    if (source.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                        try {
                                            final File destinationFile = new File(selectedDirectory + "/" + source.getName());
                                            // A copy onto the same path, compared ignoring case,
                                            // is skipped so that a file is never copied over
                                            // itself.
                                            if (destinationFile.getAbsolutePath().equalsIgnoreCase(source.getAbsolutePath())) {
                                                continue;
                                            }
                                            try {
                                                duplicateCounter = 0;
                                                suffixCounter = 0;
                                                final File destinationFileUnique = uniqueFile(destinationFile);
                                                copyFile(source, destinationFileUnique);
                                                transferredItems.add(selectedItems.get(i));
                                                changedPaths.add(destinationFileUnique.getAbsolutePath());
                                            } catch (Exception eee) {
                                                eee.printStackTrace();
                                            }
                                        } catch (Exception ee) {

                                        }
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hands every changed path to the refresher before the UI is reset.
            mediaRefresher.refresh(changedPaths);
            // onPostExecute already runs on the main thread, so runOnUiThread executes this block
            // at once: the dialog closes, the selection clears, both menus hide and the album pick
            // resets.
            runOnUiThread(() -> {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setSelectionMode(false);
                actionMenu.setVisibility(View.GONE);
                shareMenu.setVisibility(View.GONE);
                albumAdapter.setSelectedIndex(-1);
                albumAdapter.notifyDataSetChanged();

            });
        }

        /**
         * A new non-cancelable wait dialog is shown for each run and dismissed in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new WaitDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }
    }
}
