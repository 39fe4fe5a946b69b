/*
 * Shows the photos of one folder, or of every image on external storage, in a swipeable
 * full-screen pager, and lets the user favourite, rename, delete, edit, share, copy, move or hide
 * them. Media-store queries run through LoaderManager. The photo loaders (ids 130 and 123) fill
 * the photos list and rebuild the pager. The image and video loaders (6100 and 6101) are merged
 * into the albums list that backs the paste grid. Selection lives in each PhotoItem's selected
 * flag and is read by the share panel, the option actions and the background tasks. The move, copy
 * and hide tasks change files on disk and then hand the paths to a media-scan queue, whose
 * completion callback restarts the photo loader to refresh the pager.
 */
package ios.iphone.gallery.Activity;

import android.annotation.SuppressLint;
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

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.alexvasilkov.gestures.views.GestureImageView;

import ios.iphone.gallery.Extera.BottomListDialog;
import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.Extera.MediaScanListener;
import ios.iphone.gallery.Extera.MediaScanQueue;
import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.Extera.ViewInflater;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.PhotoEditer.EditImageActivity;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.dialog.DeleteDialogFragment;
import ios.iphone.gallery.dialog.InformationDialogFragment;
import ios.iphone.gallery.dialog.LoaderDialog;
import ios.iphone.gallery.dialog.NewFolderDialog;
import ios.iphone.gallery.dialog.RenameDialog;
import ios.iphone.gallery.model.MenuItem2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GalleryGridActivityPhotos_Viewr extends AppCompatActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Each successful rename adds the new absolute path to newPaths and the pre-rename path to
     * oldPaths at the same index. Both lists are static, so they outlive this activity, and
     * nothing in this class clears them.
     */
    public static ArrayList<String> oldPaths = new ArrayList<>();
    public static ArrayList<String> newPaths = new ArrayList<>();
    TextView timeText;
    /**
     * Listener built by setupPager. It refreshes the date, the time and the favourite icon for a
     * newly selected page. onLoadFinished also calls it directly after positioning the pager, so
     * the first page shown gets the same labels.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private PhotoPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Index into photos of the page on screen. The listener added at the end of onCreate keeps it
     * in step with swipes, and onLoadFinished sets it after each load. The favourite, info, rename
     * and slideshow actions read it.
     */
    int currentPosition;
    RelativeLayout topMenu;
    LinearLayout bottomMenu;
    RelativeLayout shareButton;
    RelativeLayout setAsButton;
    RelativeLayout moreButton;
    RelativeLayout editButton;
    RelativeLayout deleteButton;
    RelativeLayout favoriteButton;
    ImageView infoButton;
    ImageView backButton;
    ImageView favoriteIcon;
    TextView backText;
    boolean renamed;
    RelativeLayout shareTab;
    TextView shareCloseText;
    TextView shareCountText;
    TextView tvBack;
    ImageView ivBack;
    /**
     * Horizontal strip in the share panel that lists every photo with a checkbox. Its adapter is
     * recreated each time the panel opens.
     */
    RecyclerView selectionRecycler;
    SelectedPhotosAdapter selectionAdapter;
    OptionMenuAdapter optionAdapter;
    ShareAppAdapter shareAdapter;
    RecyclerView optionRecycler;
    RecyclerView shareRecycler;
    RelativeLayout pasteTab;
    RecyclerView pasteGrid;
    TextView pasteDoneText;
    TextView pasteCountText;
    TextView pasteCancelText;
    /**
     * Adapter of the paste grid. Its selected index picks the destination album for a move or
     * copy.
     */
    DirectoryAdapter directoryAdapter;
    CardView newAlbumCard;
    /**
     * Favourite records keyed by each photo's content-URI string. It is opened in onCreate before
     * any lookup, and the page listener and the favourite button both query it.
     */
    FavoriteStore favoriteStore;
    /**
     * Scan queue for changed paths. Its batch-complete callback, set in onCreate, restarts the
     * photo loader and dismisses progressDialog.
     */
    MediaScanQueue mediaUpdater;
    TextView statusText;
    /**
     * Several code paths replace this with a new instance before showing it. The scan-queue
     * callback dismisses whichever instance the field holds at that moment.
     */
    LoaderDialog progressDialog;
    LinearLayout bottomBar;
    RequestOptions options;
    RequestBuilder<Drawable> thumbRequest;
    TextView dateText;
    /**
     * Photos of the current query in loader order, newest date taken first. onCreateLoader and
     * onLoadFinished replace the list wholesale. Each item's selected flag is the only selection
     * state that the adapters and tasks read.
     */
    ArrayList<PhotoItem> photos = new ArrayList<>();
    Boolean selectionMode = false;
    /**
     * Folder from the "listdata" extra. When it equals the storage root exactly (ignoring case),
     * the all-images loader is used; any other path uses the folder loader, which compares it with
     * each row's parent directory.
     */
    String folderPath = "";
    /**
     * Counters used by getUniqueFile: renameAttempts counts calls and duplicateIndex supplies the
     * number in the "(n)" suffix. The rename handler resets both to zero before each rename.
     */
    private int renameAttempts = 0;
    private int duplicateIndex = 0;
    /**
     * One entry per directory that holds an image or a video. It is rebuilt by the 6100/6101
     * branch of onLoadFinished and shown by directoryAdapter in the paste grid.
     */
    ArrayList<AlbumInfo> albums = new ArrayList<>();
    /**
     * Latest cursors from loader 6100 (images) and loader 6101 (videos). The album list is rebuilt
     * only after both have arrived.
     */
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;
    /**
     * Page index recorded when the share panel opens from the share button. The selection strip
     * scrolls to this index.
     */
    int selectedPosition = -1;
    /**
     * Action rows for the share panel. The list has five rows, including set-as-wallpaper, when
     * exactly one photo is selected, and four otherwise. OptionMenuAdapter matches clicks by row
     * title, not by position.
     */
    ArrayList<MenuItem2> optionItems = new ArrayList<>();
    /**
     * Share targets filled in onCreate. ShareAppAdapter maps each row position to a package, so
     * the order in which the rows are added matters.
     */
    ArrayList<MenuItem2> shareItems = new ArrayList<>();
    // 1 = move to album, 2 = copy to album
    int pasteMode = 0;
    /**
     * Path from the "SelectedItemPath" extra. A load opens the pager on the photo whose path
     * matches it (ignoring case), or on index 0 when none matches.
     */
    String selectedItemPath = "";
    /**
     * Set by the single-photo delete so that the next load lands on deletedPosition instead of
     * selectedItemPath. That load clears the flag once it has used it.
     */
    boolean afterDelete = false;
    int deletedPosition = -1;

    // Returns a file name that does not exist yet by appending "(n)" before the extension.
    private File getUniqueFile(File file) {
        // Each call increments renameAttempts, and duplicateIndex picks the number. Trace with
        // a.jpg existing: the suffix becomes (0) and the candidate is a(0).jpg. If that name is
        // free, the recursive call returns it. If a(0).jpg exists too, the (0) is stripped back to
        // a.jpg, and the next recursion tries (1), giving a(1).jpg, and so on until a free name is
        // found.
        this.renameAttempts++;
        if (file.exists()) {
            String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String name = file.getName();
            int dotIndex = file.getName().lastIndexOf(".");
            if (dotIndex >= 0) {
                name = file.getName().substring(0, dotIndex);
            }
            String suffix = "";
            // Every pass assigns the same string, so the suffix always carries the current
            // duplicateIndex, whatever the attempt count.
            for (int i = 0; i < this.renameAttempts; i++) {
                suffix = "(" + this.duplicateIndex + ")";
            }
            this.duplicateIndex++;
            File candidate = new File(file.getParent() + "/" + name + suffix + "." + extension);
            if (candidate.exists()) {
                // replace removes every occurrence of the suffix from the whole absolute path.
                // This returns to the base name, so the next recursion tries a higher number on
                // it.
                candidate = new File(candidate.getAbsolutePath().replace(suffix, ""));
            }
            file = getUniqueFile(candidate);
        }
        return file;
    }

    /**
     * Creates a fresh pager adapter over the activity's photos list and attaches a listener for
     * page selection. onLoadFinished calls this after every photo load, so it must run only once
     * photos is complete; each call adds one more listener of this kind to the same pager.
     */
    private void setupPager() {
        this.pagerAdapter = new PhotoPagerAdapter();
        this.pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // The photo's date-taken milliseconds are wrapped in a Date only to feed
                    // SimpleDateFormat. The two patterns give a two-digit day, a short month name
                    // and a four-digit year, and a 12-hour clock time with an AM/PM marker.
                    Date date = new Date(photos.get(position).getDate());
                    String formattedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                    String formattedTime = new SimpleDateFormat("hh:mm a").format(date);
                    try {
                        GalleryGridActivityPhotos_Viewr.this.dateText.setText(formattedDate);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        timeText.setText(formattedTime);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // The favourite lookup runs outside the try, so an out-of-range position makes the
                // listener throw here. Otherwise the heart is filled or empty according to whether
                // the photo's URI string is stored.
                if (GalleryGridActivityPhotos_Viewr.this.favoriteStore.isFavourite(photos.get(position).uri.toString())) {
                    GalleryGridActivityPhotos_Viewr.this.favoriteIcon.setImageResource(ios.iphone.gallery.R.drawable.ic_favorite);
                } else {
                    GalleryGridActivityPhotos_Viewr.this.favoriteIcon.setImageResource(ios.iphone.gallery.R.drawable.ic_unfavorite);
                }
            }
        };
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this.pageListener);
    }

    /**
     * Resolves a content URI to a filesystem path by reading the _data column of the first row. A
     * URI with no rows gives an empty string; callers turn it into a File whose exists() is false,
     * so their existence checks skip it. The cursor is closed before returning.
     */
    String getPathFromUri(Context context, Uri uri) {
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String path = "";
        if (cursor.moveToFirst()) {
            path = cursor.getString(columnIndex);
        }
        cursor.close();
        return path;
    }

    /**
     * Dispatches on loader id. Ids 130 and 123 rebuild photos from image rows, drop rows whose
     * file is gone, rebuild the pager and position it. Ids 6100 and 6101 each store their cursor
     * and, once both are present, merge them into per-directory album counts. Any other id returns
     * without doing anything.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 130) {
            ArrayList<Uri> staleUris = new ArrayList<>();
            this.photos = new ArrayList<>();
            int startPosition = 0;
            try {
                // moveToFirst is not checked. On an empty cursor the first getString throws into
                // the inner catch, moveToNext then returns false, and photos stays empty before
                // setupPager runs.
                cursor.moveToFirst();
                startPosition = 0;
                do {
                    int columnIndex = cursor.getColumnIndex("_data");
                    try {
                        String path = cursor.getString(columnIndex);
                        File file = new File(path);
                        // The content URI is the images collection URI plus the row's _id. The
                        // same URI is the key for Glide loads, favourites and media-store deletes.
                        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(cursor.getColumnIndex("_id")));
                        // Rows whose file no longer exists are left out of photos. Their URIs are
                        // kept so that the media-store entries can be deleted after the pager is
                        // built.
                        if (!file.exists()) {
                            staleUris.add(uri);
                        } else {
                            try {
                                // Height, width and date taken are read per row. A failure here
                                // drops only this row and keeps the loop going.
                                int height = cursor.getInt(cursor.getColumnIndex("height"));
                                int width = cursor.getInt(cursor.getColumnIndex("width"));
                                long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                                this.photos.add(new PhotoItem(path, uri, height, width, dateTaken));
                                // Each match overwrites startPosition, so with duplicate paths the
                                // last matching row wins. With no match the pager opens at index
                                // 0.
                                if (path.equalsIgnoreCase(this.selectedItemPath)) {
                                    startPosition = this.photos.size() - 1;
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } while (cursor.moveToNext());
                System.gc();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            // The pager adapter reads the activity's photos list for its count, so the adapter is
            // created only after the list is fully built.
            setupPager();
            // ViewPager clamps an index past the end to the last page. Example: with five photos,
            // deleting index 4 leaves four after the reload. setCurrentItem(4) lands on 3,
            // onPageSelected(3) fills the date, time and heart, and the later photos.get(4) throws
            // into the catch after that work is done.
            if (this.afterDelete) {
                this.afterDelete = false;
                this.viewPager.setCurrentItem(this.deletedPosition);
                try {
                    this.currentPosition = this.viewPager.getCurrentItem();
                    // Called directly so that the landing page shows its date, time and favourite
                    // icon. The lines that follow set the date and time again from the photo at
                    // the requested index when that index is in range.
                    this.pageListener.onPageSelected(this.currentPosition);
                    Date date = new Date(this.photos.get(this.deletedPosition).getDate());
                    String formattedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                    String formattedTime = new SimpleDateFormat("hh:mm a").format(date);
                    try {
                        this.dateText.setText(formattedDate);
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                    try {
                        this.timeText.setText(formattedTime);
                    } catch (Exception e12) {
                        e12.printStackTrace();
                    }
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
            } else {
                this.viewPager.setCurrentItem(startPosition);
                try {
                    this.currentPosition = this.viewPager.getCurrentItem();
                    this.pageListener.onPageSelected(this.currentPosition);
                    Date date = new Date(this.photos.get(startPosition).getDate());
                    String formattedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                    String formattedTime = new SimpleDateFormat("hh:mm a").format(date);
                    try {
                        this.dateText.setText(formattedDate);
                    } catch (Exception e14) {
                        e14.printStackTrace();
                    }
                    try {
                        this.timeText.setText(formattedTime);
                    } catch (Exception e15) {
                        e15.printStackTrace();
                    }
                } catch (Exception e16) {
                    e16.printStackTrace();
                }
            }
            // Stale entries are deleted only after the pager is built. Each delete changes the
            // media store, which the CursorLoader observes, so another load with fresh data can
            // follow.
            for (int i = 0; i < staleUris.size(); i++) {
                getContentResolver().delete(staleUris.get(i), null, null);
            }
        } else if (loader.getId() == 123) {
            // Works like the all-images branch with one extra filter. The LIKE query matches any
            // path that contains folderPath, so only rows whose parent directory equals folderPath
            // (ignoring case) are kept. Example: with folderPath /storage/emulated/0/DCIM, a row
            // in /storage/emulated/0/DCIM/Camera matches the query but has a different parent, so
            // it is skipped.
            ArrayList<Uri> staleUris = new ArrayList<>();
            this.photos = new ArrayList<>();
            int startPosition = 0;
            try {
                cursor.moveToFirst();
                startPosition = 0;
                do {
                    try {
                        int columnIndex = cursor.getColumnIndex("_data");
                        // A path with no parent gives a null parentFile. The resulting exception
                        // is caught below and only that row is lost.
                        File parentFile = new File(cursor.getString(columnIndex)).getParentFile();
                        if (this.folderPath.equalsIgnoreCase(parentFile.getAbsolutePath())) {
                            try {
                                String path = cursor.getString(columnIndex);
                                File file = new File(path);
                                Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(cursor.getColumnIndex("_id")));
                                if (!file.exists()) {
                                    staleUris.add(uri);
                                } else {
                                    try {
                                        int height = cursor.getInt(cursor.getColumnIndex("height"));
                                        int width = cursor.getInt(cursor.getColumnIndex("width"));
                                        long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                                        this.photos.add(new PhotoItem(path, uri, height, width, dateTaken));
                                        if (path.equalsIgnoreCase(this.selectedItemPath)) {
                                            startPosition = this.photos.size() - 1;
                                        }
                                    } catch (Exception e17) {
                                        e17.printStackTrace();
                                    }
                                }
                            } catch (Exception e18) {
                                e18.printStackTrace();
                            }
                        }
                    } catch (Exception e19) {
                        e19.printStackTrace();
                    }
                } while (cursor.moveToNext());
                System.gc();
            } catch (Exception e20) {
                e20.printStackTrace();
            }
            setupPager();
            // Same landing logic as the all-images branch: after a delete, the recorded index is
            // used (clamped by the pager); otherwise the index of the photo named by the intent is
            // used.
            if (this.afterDelete) {
                this.afterDelete = false;
                this.viewPager.setCurrentItem(this.deletedPosition);
                try {
                    this.currentPosition = this.viewPager.getCurrentItem();
                    this.pageListener.onPageSelected(this.currentPosition);
                    Date date = new Date(this.photos.get(this.deletedPosition).getDate());
                    String formattedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                    String formattedTime = new SimpleDateFormat("hh:mm a").format(date);
                    try {
                        this.dateText.setText(formattedDate);
                    } catch (Exception e21) {
                        e21.printStackTrace();
                    }
                    try {
                        this.timeText.setText(formattedTime);
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    }
                } catch (Exception e23) {
                    e23.printStackTrace();
                }
            } else {
                this.viewPager.setCurrentItem(startPosition);
                try {
                    this.currentPosition = this.viewPager.getCurrentItem();
                    this.pageListener.onPageSelected(this.currentPosition);
                    Date date = new Date(this.photos.get(startPosition).getDate());
                    String formattedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                    String formattedTime = new SimpleDateFormat("hh:mm a").format(date);
                    try {
                        this.dateText.setText(formattedDate);
                    } catch (Exception e24) {
                        e24.printStackTrace();
                    }
                    try {
                        this.timeText.setText(formattedTime);
                    } catch (Exception e25) {
                        e25.printStackTrace();
                    }
                } catch (Exception e26) {
                    e26.printStackTrace();
                }
            }
            for (int i = 0; i < staleUris.size(); i++) {
                getContentResolver().delete(staleUris.get(i), null, null);
            }
        } else {
            // Images and videos come from separate loaders that may finish in either order. Each
            // branch stores its own cursor and returns until the other has arrived, so the later
            // arrival builds the merged album list.
            if (loader.getId() == 6100) {
                this.imageCursor = cursor;
                if (cursor == null || this.videoCursor == null) {
                    return;
                }
                // MergeCursor returns all image rows first, then all video rows, each in
                // newest-first order. A directory's cover is therefore its newest image when it
                // has images, and its newest video otherwise.
                Cursor mergeCursor = new MergeCursor(new Cursor[]{this.imageCursor, this.videoCursor});
                this.albums = new ArrayList<>();
                try {
                    mergeCursor.moveToFirst();
                    boolean found = false;
                    int foundIndex = 0;
                    // For each row, a linear scan looks for the album whose path equals the row's
                    // parent directory (ignoring case). A match increments that album's count; no
                    // match appends a new album with count 1 and this row's file as cover.
                    // Example: rows a/1.jpg, a/2.jpg and b/3.mp4 give album a (count 2, cover
                    // 1.jpg) and album b (count 1, cover 3.mp4).
                    do {
                        int columnIndex = mergeCursor.getColumnIndex("_data");
                        try {
                            String coverPath = mergeCursor.getString(columnIndex);
                            File parentFile = new File(mergeCursor.getString(columnIndex)).getParentFile();
                            // found keeps the result of the last comparison. A match sets it and
                            // breaks, a miss clears it, and with no albums yet the loop does not
                            // run, so found keeps its initial false.
                            for (int i = 0; i < this.albums.size(); i++) {
                                try {
                                    if (!this.albums.get(i).getPath().equalsIgnoreCase(parentFile.getAbsolutePath())) {
                                        found = false;
                                        continue;
                                    }
                                    foundIndex = i;
                                    found = true;
                                    break;
                                } catch (Exception ignored) {
                                }
                            }
                            if (found) {
                                try {
                                    this.albums.get(foundIndex).setCount(this.albums.get(foundIndex).count + 1);
                                } catch (Exception ignored) {
                                }
                            } else {
                                try {
                                    this.albums.add(new AlbumInfo(parentFile.getAbsolutePath(), coverPath, 1));
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception e26) {
                            e26.printStackTrace();
                        }
                    } while (mergeCursor.moveToNext());
                    System.gc();
                } catch (Exception e27) {
                    e27.printStackTrace();
                }
            } else {
                if (loader.getId() != 6101) {
                    return;
                }
                this.videoCursor = cursor;
                if (this.imageCursor == null || cursor == null) {
                    return;
                }
                // Same merge as the image branch; whichever of the two loaders finishes second
                // runs it.
                Cursor mergeCursor = new MergeCursor(new Cursor[]{this.imageCursor, this.videoCursor});
                this.albums = new ArrayList<>();
                try {
                    mergeCursor.moveToFirst();
                    boolean found = false;
                    int foundIndex = 0;
                    do {
                        int columnIndex = mergeCursor.getColumnIndex("_data");
                        try {
                            String coverPath = mergeCursor.getString(columnIndex);
                            File parentFile = new File(mergeCursor.getString(columnIndex)).getParentFile();
                            for (int i = 0; i < this.albums.size(); i++) {
                                try {
                                    if (!this.albums.get(i).getPath().equalsIgnoreCase(parentFile.getAbsolutePath())) {
                                        found = false;
                                        continue;
                                    }
                                    foundIndex = i;
                                    found = true;
                                    break;
                                } catch (Exception ignored) {
                                }
                            }
                            if (found) {
                                try {
                                    this.albums.get(foundIndex).setCount(this.albums.get(foundIndex).count + 1);
                                } catch (Exception ignored) {
                                }
                            } else {
                                try {
                                    this.albums.add(new AlbumInfo(parentFile.getAbsolutePath(), coverPath, 1));
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception e28) {
                            e28.printStackTrace();
                        }
                    } while (mergeCursor.moveToNext());
                    System.gc();
                } catch (Exception e29) {
                    e29.printStackTrace();
                }
            }
            // Reached only after an album rebuild, because the incomplete cases return early. It
            // redraws the paste grid from the new list.
            try {
                this.directoryAdapter.notifyDataSetChanged();
            } catch (Exception unused) {
            }
        }
    }

    public void startSetAsChooser(Uri uri) {
        try {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as:"));
            InitApplication.lockOnResume = false;
        } catch (Exception e2) {
            try {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Shows or hides the bottom selection bar, and clears every photo's selected flag in both
     * cases. Only hiding also turns selectionMode off, so callers that show the bar set
     * selectionMode themselves, as tv_select does before calling this.
     */
    public void setBottomBarVisible(Boolean visible) {
        try {
            if (visible) {
                try {
                    this.bottomBar.setVisibility(View.VISIBLE);
                    clearSelection();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                try {
                    this.selectionMode = false;
                    this.bottomBar.setVisibility(View.GONE);
                    clearSelection();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    public void shareToApp(String targetPackage, ArrayList<Uri> uris) {
        Boolean hideBottomBar = Boolean.valueOf(false);
        if (targetPackage.equalsIgnoreCase("")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                intent.setType("*/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                // The uris list was built before this call, so clearing the selected flags before
                // the launch does not change what is sent.
                setBottomBarVisible(hideBottomBar);
                startActivity(intent);
                InitApplication.lockOnResume = false;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            try {
                Intent packageIntent = new Intent();
                packageIntent.setAction("android.intent.action.SEND_MULTIPLE");
                packageIntent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                packageIntent.setType("*/*");
                packageIntent.setPackage(targetPackage);
                packageIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                setBottomBarVisible(hideBottomBar);
                startActivity(packageIntent);
                InitApplication.lockOnResume = false;
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        try {
            setBottomBarVisible(hideBottomBar);
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // Both panels close whether the launch succeeded or not.
        this.shareTab.setVisibility(View.GONE);
        this.pasteTab.setVisibility(View.GONE);
    }

    /**
     * Opens the information dialog for one file path. The dialog is given a null first argument
     * and shown with an empty tag.
     */
    public void showFileInfo(String path) {
        try {
            new InformationDialogFragment(null, path).show(getFragmentManager(), "");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void openImage(String path) {
        try {
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file), "image/*");
                    intent.addFlags(1);
                    startActivity(intent);
                    InitApplication.lockOnResume = false;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                try {
                    Intent fileUriIntent = new Intent();
                    fileUriIntent.setAction("android.intent.action.VIEW");
                    fileUriIntent.setDataAndType(Uri.fromFile(file), "image/*");
                    startActivity(fileUriIntent);
                    InitApplication.lockOnResume = false;
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

    public void setAsWallpaper(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(getApplicationContext(), ios.iphone.gallery.R.string.cresh_file, Toast.LENGTH_SHORT).show();
            } else if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    String name = file.getName();
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1)));
                    intent.addFlags(1);
                    intent.addFlags(268435456);
                    intent.addCategory("android.intent.category.DEFAULT");
                    startActivity(Intent.createChooser(intent, "Set as:"));
                    InitApplication.lockOnResume = false;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                try {
                    Intent fileUriIntent = new Intent("android.intent.action.ATTACH_DATA");
                    fileUriIntent.addCategory("android.intent.category.DEFAULT");
                    fileUriIntent.setDataAndType(Uri.fromFile(file), "image/*");
                    fileUriIntent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(fileUriIntent, "Set as:"));
                    InitApplication.lockOnResume = false;
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * When the share panel is showing, back closes the share and paste panels and clears the
     * selection instead of leaving the activity. Otherwise it leaves normally. Both outer branches
     * behave the same way; only their exception handling differs. A visibility value of 0 is
     * View.VISIBLE.
     */
    @Override
    public void onBackPressed() {
        if (this.viewPager.getVisibility() == 0) {
            try {
                if (this.shareTab.getVisibility() == 0 || this.shareTab.getVisibility() == 0) {
                    try {
                        setBottomBarVisible(Boolean.valueOf(false));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        this.shareTab.setVisibility(View.GONE);
                        this.pasteTab.setVisibility(View.GONE);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else if (this.shareTab.getVisibility() == 0 || this.shareTab.getVisibility() == 0) {
            try {
                setBottomBarVisible(Boolean.valueOf(false));
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            this.shareTab.setVisibility(View.GONE);
            this.pasteTab.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One handler for every button registered in onCreate, dispatched on the view id. Each case
     * returns, and the outer catch keeps any failure from ending the activity.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Refuses when the first photo lies outside /storage/emulated/0/, and an empty
                // photos list stops here through the catch. The dialog's confirm button shows a
                // non-cancelable progress dialog and leaves selection mode.
                case ios.iphone.gallery.R.id.iv_delete:
                    try {
                        if (!this.photos.get(0).getPath().startsWith("/storage/emulated/0/")) {
                            Toast.makeText(getApplicationContext(), "Please select only internal storage files..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                    try {
                        DialogFragment hideDialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                            @Override
                            public void onCancelClick(View view, Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onDeleteClick(View view, Dialog dialog) {
                                GalleryGridActivityPhotos_Viewr.this.progressDialog = new LoaderDialog();
                                GalleryGridActivityPhotos_Viewr.this.progressDialog.setCancelable(false);
                                GalleryGridActivityPhotos_Viewr.this.progressDialog.show(GalleryGridActivityPhotos_Viewr.this.getFragmentManager(), "");
                                try {
                                    GalleryGridActivityPhotos_Viewr.this.setBottomBarVisible(Boolean.valueOf(false));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        hideDialogFragment.setCancelable(false);
                        hideDialogFragment.show(getFragmentManager(), "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return;

                // Toggles the favourite for the photo at currentPosition, keyed by its content-URI
                // string with the value "1". The icon is switched at the same time, so it matches
                // the store without waiting for a page change.
                case ios.iphone.gallery.R.id.iv_isfavorite:
                case ios.iphone.gallery.R.id.mrl_imageviewr_favorite:
                    if (this.favoriteStore.isFavourite(photos.get(this.currentPosition).uri.toString())) {
                        this.favoriteIcon.setImageResource(ios.iphone.gallery.R.drawable.ic_unfavorite);
                        this.favoriteStore.removeFavourite(photos.get(this.currentPosition).uri.toString());
                        return;
                    }
                    this.favoriteStore.addFavourite(photos.get(this.currentPosition).uri.toString(), "1");
                    this.favoriteIcon.setImageResource(ios.iphone.gallery.R.drawable.ic_favorite);
                    return;

                // Rebuilds the share panel from the current selection without changing it. It
                // creates a new strip adapter, resets the album choice and sets the count label.
                // The option list gets the wallpaper row only when exactly one photo is selected.
                // The two initLoader calls start the image and video loaders on first use and
                // reuse them afterwards, so the album list is ready when copy or move opens the
                // paste grid.
                case ios.iphone.gallery.R.id.iv_share:
                {
                    this.optionAdapter.notifyDataSetChanged();
                    this.selectionAdapter = new SelectedPhotosAdapter();
                    this.selectionRecycler.setAdapter(this.selectionAdapter);
                    this.selectionRecycler.scrollToPosition(this.selectedPosition);
                    try {
                        this.directoryAdapter.setSelectedIndex(-1);
                        this.directoryAdapter.notifyDataSetChanged();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    TextView selectedCountView = this.shareCountText;
                    selectedCountView.setText(this.selectionAdapter.getSelectedPhotos().size() + " " + getResources().getString(ios.iphone.gallery.R.string.items_selected));
                    if (this.selectionAdapter.getSelectedPhotos().size() == 1) {
                        this.optionItems = new ArrayList<>();
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.copy_items), ios.iphone.gallery.R.drawable.ic_shareapp_copy));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.move_to_album), ios.iphone.gallery.R.drawable.ic_shareapp_move));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.delete_items), ios.iphone.gallery.R.drawable.ic_shareapp_delete));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.set_as_wallpaper), ios.iphone.gallery.R.drawable.ic_shareapp_wallpaper));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.hide_items), ios.iphone.gallery.R.drawable.ic_locked));
                    } else {
                        this.optionItems = new ArrayList<>();
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.copy_items), ios.iphone.gallery.R.drawable.ic_shareapp_copy));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.move_to_album), ios.iphone.gallery.R.drawable.ic_shareapp_move));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.delete_items), ios.iphone.gallery.R.drawable.ic_shareapp_delete));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.hide_items), ios.iphone.gallery.R.drawable.ic_locked));
                    }
                    this.optionAdapter.notifyDataSetChanged();
                    this.selectionAdapter.notifyDataSetChanged();
                    this.shareTab.setVisibility(View.VISIBLE);
                    getLoaderManager().initLoader(6100, null, this);
                    getLoaderManager().initLoader(6101, null, this);
                    return;
                }

                // Leaves selection mode, hides both panels and clears the album choice, so the
                // next move or copy starts with no destination picked.
                case ios.iphone.gallery.R.id.lv_paste_iv_selection_cancel:
                    try {
                        setBottomBarVisible(Boolean.valueOf(false));
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    this.shareTab.setVisibility(View.GONE);
                    this.pasteTab.setVisibility(View.GONE);
                    try {
                        this.directoryAdapter.setSelectedIndex(-1);
                        this.directoryAdapter.notifyDataSetChanged();
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    return;

                // Needs an album picked in the paste grid; otherwise a toast asks for one. The
                // transfer runs only when the picked album's cover path is under
                // /storage/emulated/0/; for any other album nothing happens and the panel stays
                // open. TransferFilesTask reads pasteMode and the selection when it runs.
                case ios.iphone.gallery.R.id.lv_paste_iv_selection_done:
                    if (this.directoryAdapter.getSelectedIndex() != -1) {
                        if (this.directoryAdapter.getSelectedPath().startsWith("/storage/emulated/0/")) {
                            new TransferFilesTask().execute(new String[0]);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(ios.iphone.gallery.R.string.select_albums), Toast.LENGTH_SHORT).show();
                    }
                    return;

                // Closes only the share panel and clears the selection; the paste panel keeps its
                // current visibility.
                case ios.iphone.gallery.R.id.lv_share_iv_selection_close:
                    try {
                        setBottomBarVisible(Boolean.valueOf(false));
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    this.shareTab.setVisibility(View.GONE);
                    return;

                // Both the back icon and the back text finish the activity directly and skip the
                // panel handling in onBackPressed.
                case ios.iphone.gallery.R.id.miv_imageviewr_back:
                case ios.iphone.gallery.R.id.mtv_imageviewr_back:
                    try {
                        System.gc();
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                    finish();
                    return;

                // Shows details for the photo at currentPosition. An empty list throws into the
                // catch, so no dialog appears.
                case ios.iphone.gallery.R.id.miv_imageviewr_info:
                    try {
                        showFileInfo(this.photos.get(this.currentPosition).path);
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                    return;

                // Deletes the file of the page on screen after confirmation. afterDelete and
                // deletedPosition are set first, so the reload triggered by the scan queue returns
                // to the same index, which now holds the next photo. The path is queued for
                // scanning whether or not the delete succeeded, and setResult(-1) reports
                // RESULT_OK to the caller.
                case ios.iphone.gallery.R.id.mrl_imageviewr_delete:
                {
                    DialogFragment deleteDialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                        @Override
                        public void onCancelClick(View view, Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDeleteClick(View view, Dialog dialog) {
                            GalleryGridActivityPhotos_Viewr.this.afterDelete = true;
                            GalleryGridActivityPhotos_Viewr.this.deletedPosition = GalleryGridActivityPhotos_Viewr.this.viewPager.getCurrentItem();
                            File file = new File(photos.get(GalleryGridActivityPhotos_Viewr.this.viewPager.getCurrentItem()).path);
                            if (file.exists()) {
                                if (file.delete()) {
                                    System.out.println("file Deleted :" + file.getAbsolutePath());
                                } else {
                                    System.out.println("file not Deleted :" + file.getAbsolutePath());
                                }
                            }
                            // Deleting the only photo would leave no page to show, so the activity
                            // also finishes in that case.
                            if (photos.size() == 1) {
                                mediaUpdater.enqueue(file.getAbsolutePath());
                                GalleryGridActivityPhotos_Viewr.this.setResult(-1);
                                GalleryGridActivityPhotos_Viewr.this.finish();
                            } else {
                                mediaUpdater.enqueue(file.getAbsolutePath());
                                GalleryGridActivityPhotos_Viewr.this.setResult(-1);
                            }
                            dialog.dismiss();
                        }
                    });
                    deleteDialogFragment.setCancelable(false);
                    deleteDialogFragment.show(getFragmentManager(), "");
                    return;
                }

                // Opens the editor on the photo at the pager's current item, passing its path as
                // "selectedImage".
                case ios.iphone.gallery.R.id.mrl_imageviewr_edit:
                    startActivity(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", this.photos.get(this.viewPager.getCurrentItem()).path));
                    return;

                // The menu rows are, in order, open with, set as wallpaper and rename, and their
                // indices 0, 1 and 2 drive the listener. The listener is attached right after
                // show. Index 3 would start the editor through the statement after the try; any
                // other index returns.
                case ios.iphone.gallery.R.id.mrl_imageviewr_more:
                {
                    BottomListDialog moreDialog = BottomListDialog.newInstance(getResources().getString(ios.iphone.gallery.R.string.cancel), new String[]{getResources().getString(ios.iphone.gallery.R.string.open_with), getResources().getString(ios.iphone.gallery.R.string.set_as_wallpaper), getResources().getString(ios.iphone.gallery.R.string.rename)});
                    try {
                        moreDialog.show(getFragmentManager(), "dialog");
                    } catch (Exception e11) {
                    }
                    moreDialog.setItemListener(new BottomListDialog.ItemSelectedListener() {
                        @Override
                        public void onItemSelected(int itemIndex) {
                            try {
                                if (itemIndex == 0) {
                                    openImage(photos.get(currentPosition).path);
                                    return;
                                }
                                if (itemIndex == 1) {
                                    setAsWallpaper(photos.get(currentPosition).path);
                                    return;
                                }
                                if (itemIndex == 2) {
                                    final File file = new File(photos.get(currentPosition).path);
                                    String name;
                                    // The base name without its extension is prefilled in the
                                    // dialog. A name with no dot makes substring(0, -1) throw, and
                                    // the catch falls back to the full name.
                                    try {
                                        name = file.getName().substring(0, file.getName().lastIndexOf("."));
                                    } catch (Exception e2) {
                                        name = file.getName();
                                    }
                                    DialogFragment renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                                        @Override
                                        public void onRename(View view, Dialog dialog, String newName) {
                                            // The extension keeps its dot. For example, the new
                                            // name holiday on photo.jpg targets holiday.jpg in the
                                            // same folder, and getUniqueFile moves on to
                                            // holiday(0).jpg, holiday(1).jpg and so on if that
                                            // name exists. Only files under /storage/emulated/0/
                                            // are renamed.
                                            try {
                                                String extension = file.getName().substring(file.getName().lastIndexOf("."));
                                                if (photos.get(currentPosition).path.startsWith("/storage/emulated/0/")) {
                                                    renameAttempts = 0;
                                                    duplicateIndex = 0;
                                                    File uniqueFile = getUniqueFile(new File(file.getParent() + "/" + newName + extension));
                                                    // On success, the PhotoItem at currentPosition is
                                                    // replaced by one with the new path and a content
                                                    // URI from FileUtils.getContentUri, keeping the old
                                                    // height, width and date. Later actions on this page
                                                    // therefore use the renamed file.
                                                    if (file.renameTo(uniqueFile)) {
                                                        renamed = true;
                                                        try {
                                                            newPaths.add(uniqueFile.getAbsolutePath());
                                                            oldPaths.add(photos.get(currentPosition).path);
                                                            int height = photos.get(currentPosition).getHeight();
                                                            int width = photos.get(currentPosition).getWidth();
                                                            long date = photos.get(currentPosition).getDate();
                                                            photos.remove(currentPosition);
                                                            Uri uri = FileUtils.getContentUri(getApplicationContext(), uniqueFile, "1");
                                                            photos.add(currentPosition, new PhotoItem(uniqueFile.getAbsolutePath(), uri, height, width, date));
                                                        } catch (Exception e3) {
                                                            e3.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e4) {
                                                e4.printStackTrace();
                                            }
                                        }
                                    });
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("filename", name);
                                        renameDialog.setArguments(bundle);
                                        renameDialog.show(GalleryGridActivityPhotos_Viewr.this.getFragmentManager(), "");
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                    return;
                                }
                                if (itemIndex != 3) {
                                    return;
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                return;
                            }
                            GalleryGridActivityPhotos_Viewr.this.startActivity(new Intent(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", photos.get(viewPager.getCurrentItem()).path));
                        }
                    });
                    return;
                }

                // Starts SlideShowActivity with every photo path in pager order and
                // currentPosition as the starting index. The boolean extras "Drawable" and
                // "Moment_Fragment" are passed as false.
                case ios.iphone.gallery.R.id.mrl_imageviewr_set_as:
                {
                    ArrayList<String> photoPaths = new ArrayList<>();
                    for (int i = 0; i < this.photos.size(); i++) {
                        photoPaths.add(this.photos.get(i).path);
                    }
                    try {
                        Intent intent = new Intent(getApplicationContext(), SlideShowActivity.class);
                        intent.putStringArrayListExtra("RandomPaths", photoPaths);
                        intent.putExtra("Drawable", false);
                        intent.putExtra("currentPosition", this.currentPosition);
                        intent.putExtra("Moment_Fragment", false);
                        startActivity(intent);
                    } catch (Exception e12) {
                        e12.printStackTrace();
                    }
                    return;
                }

                // Enters selection mode with only the page on screen selected: clearSelection
                // drops earlier picks before the current photo is flagged. The rest mirrors the
                // iv_share case: a new strip adapter scrolled to this photo, the album choice
                // reset, the option list rebuilt for the count, the panel shown and the album
                // loaders started.
                case ios.iphone.gallery.R.id.mrl_imageviewr_share:
                {
                    this.selectedPosition = this.viewPager.getCurrentItem();
                    try {
                        this.selectionMode = true;
                    } catch (Exception e13) {
                        e13.printStackTrace();
                    }
                    clearSelection();
                    try {
                        this.photos.get(this.selectedPosition).selected = true;
                    } catch (Exception e14) {
                        e14.printStackTrace();
                    }
                    this.selectionAdapter = new SelectedPhotosAdapter();
                    this.selectionRecycler.setAdapter(this.selectionAdapter);
                    this.selectionRecycler.scrollToPosition(this.selectedPosition);
                    try {
                        this.directoryAdapter.setSelectedIndex(-1);
                        this.directoryAdapter.notifyDataSetChanged();
                    } catch (Exception e15) {
                        e15.printStackTrace();
                    }
                    TextView selectedCountView = this.shareCountText;
                    selectedCountView.setText(this.selectionAdapter.getSelectedPhotos().size() + " " + getResources().getString(ios.iphone.gallery.R.string.items_selected));
                    if (this.selectionAdapter.getSelectedPhotos().size() == 1) {
                        this.optionItems = new ArrayList<>();
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.copy_items), ios.iphone.gallery.R.drawable.ic_shareapp_copy));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.move_to_album), ios.iphone.gallery.R.drawable.ic_shareapp_move));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.delete_items), ios.iphone.gallery.R.drawable.ic_shareapp_delete));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.set_as_wallpaper), ios.iphone.gallery.R.drawable.ic_shareapp_wallpaper));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.hide_items), ios.iphone.gallery.R.drawable.ic_locked));
                    } else {
                        this.optionItems = new ArrayList<>();
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.copy_items), ios.iphone.gallery.R.drawable.ic_shareapp_copy));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.move_to_album), ios.iphone.gallery.R.drawable.ic_shareapp_move));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.delete_items), ios.iphone.gallery.R.drawable.ic_shareapp_delete));
                        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.hide_items), ios.iphone.gallery.R.drawable.ic_locked));
                    }
                    this.selectionAdapter.notifyDataSetChanged();
                    this.optionAdapter.notifyDataSetChanged();
                    this.shareTab.setVisibility(View.VISIBLE);
                    getLoaderManager().initLoader(6100, null, this);
                    getLoaderManager().initLoader(6101, null, this);
                    return;
                }

                // Creates a folder with the entered name directly under the external storage root
                // if it is absent. It then runs TransferFilesTask in create-folder mode, which
                // moves or copies the selection into that folder according to pasteMode. The task
                // rebuilds the same folder from its name, so only the name is passed on.
                case ios.iphone.gallery.R.id.newAlbumCreate:
                    new NewFolderDialog(new NewFolderDialog.FolderListener() {
                        @Override
                        public void onRename(View view, Dialog dialog, String albumName) {
                            File file = new File(Environment.getExternalStorageDirectory(), albumName);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            new TransferFilesTask(file.getName(), Boolean.valueOf(true)).execute(new String[0]);
                        }
                    }).show(getFragmentManager(), "");
                    return;

                // Leaves selection mode and hides the bar, which also clears every selected flag.
                case ios.iphone.gallery.R.id.tv_cancel:
                    try {
                        this.selectionMode = false;
                        setBottomBarVisible(Boolean.valueOf(false));
                    } catch (Exception e17) {
                        e17.printStackTrace();
                    }
                    return;

                // selectionMode is set before the bar is shown, because setBottomBarVisible(true)
                // clears the flags but does not set the mode.
                case ios.iphone.gallery.R.id.tv_select:
                    try {
                        this.selectionMode = true;
                        setBottomBarVisible(Boolean.valueOf(true));
                    } catch (Exception e18) {
                        e18.printStackTrace();
                    }
                    return;

                default:
                    return;
            }
        } catch (Exception e19) {
            e19.printStackTrace();
        }
    }

    /**
     * The window colours are set before super.onCreate. Then come the view references, the
     * favourite store and the photo loader, followed by the Glide placeholder, the panels and
     * their adapters, an optional media scan of small folders, the scan queue, and finally the
     * listener that tracks currentPosition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(ios.iphone.gallery.R.color.titlebarcolor));
        }
        super.onCreate(savedInstanceState);

        setContentView(ios.iphone.gallery.R.layout.activity_gallerygrid_viewr);
        try {
            System.gc();
        } catch (Exception unused) {
        }

        this.folderPath = getIntent().getStringExtra("listdata");
        try {
            this.topMenu = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.imageviewr_menu_top_ly);
            this.bottomMenu = (LinearLayout) findViewById(ios.iphone.gallery.R.id.imageviewr_menu_bottom_ly);
            this.viewPager = (ViewPager) findViewById(ios.iphone.gallery.R.id.list_pager);
            this.bottomBar = (LinearLayout) findViewById(ios.iphone.gallery.R.id.lv_bottom);
            this.tvBack = (TextView) findViewById(ios.iphone.gallery.R.id.tv_back);
            this.ivBack = (ImageView) findViewById(ios.iphone.gallery.R.id.iv_back);
            this.shareButton = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.mrl_imageviewr_share);
            this.setAsButton = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.mrl_imageviewr_set_as);
            this.moreButton = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.mrl_imageviewr_more);
            this.editButton = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.mrl_imageviewr_edit);
            this.favoriteButton = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.mrl_imageviewr_favorite);
            this.deleteButton = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.mrl_imageviewr_delete);
            this.infoButton = (ImageView) findViewById(ios.iphone.gallery.R.id.miv_imageviewr_info);
            this.backButton = (ImageView) findViewById(ios.iphone.gallery.R.id.miv_imageviewr_back);
            this.backText = (TextView) findViewById(ios.iphone.gallery.R.id.mtv_imageviewr_back);
            this.favoriteIcon = (ImageView) findViewById(ios.iphone.gallery.R.id.iv_isfavorite);
            this.statusText = (TextView) findViewById(ios.iphone.gallery.R.id.mtv_imageviewr_current_status);

            this.favoriteStore = new FavoriteStore(getApplicationContext());
            this.favoriteStore.open();
            // Without storage permission no photo loader starts and the pager stays empty. With
            // permission, the exact root path picks loader 130 (every image) and any other path
            // picks loader 123 (this folder).
            if (hasStoragePermission()) {
                if (this.folderPath.equalsIgnoreCase("/storage/emulated/0/")) {
                    getLoaderManager().initLoader(130, null, this);
                } else {
                    getLoaderManager().initLoader(123, null, this);
                }
            } else {
                Toast.makeText(getApplicationContext(), "frist access permission!", Toast.LENGTH_SHORT).show();
            }
            // Every button routes to onClick in this activity, which dispatches on the view id.
            this.favoriteIcon.setOnClickListener(this);
            this.shareButton.setOnClickListener(this);
            this.setAsButton.setOnClickListener(this);
            this.moreButton.setOnClickListener(this);
            this.editButton.setOnClickListener(this);
            this.deleteButton.setOnClickListener(this);
            this.infoButton.setOnClickListener(this);
            this.backButton.setOnClickListener(this);
            this.favoriteButton.setOnClickListener(this);
            this.backText.setOnClickListener(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            // Shared Glide options: cache on disk at every stage, keep the original size, and
            // center-crop. thumbRequest loads the current theme's placeholder drawable with these
            // options and is passed as the thumbnail to every Glide load in this class, so it
            // shows until the real image arrives.
            this.options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
            this.thumbRequest = InitApplication.darkTheme ? Glide.with(getApplicationContext()).load(Integer.valueOf(ios.iphone.gallery.R.drawable.ic_dark_thumb)).apply(this.options) : Glide.with(getApplicationContext()).load(Integer.valueOf(ios.iphone.gallery.R.drawable.ic_light_thumb)).apply(this.options);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        this.dateText = (TextView) findViewById(ios.iphone.gallery.R.id.tv_date);
        this.timeText = (TextView) findViewById(ios.iphone.gallery.R.id.tv_time);
        this.shareTab = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.lv_share_tab);
        this.shareCloseText = (TextView) findViewById(ios.iphone.gallery.R.id.lv_share_iv_selection_close);
        this.pasteCountText = (TextView) findViewById(ios.iphone.gallery.R.id.lv_paste_tv_count);
        this.shareCountText = (TextView) findViewById(ios.iphone.gallery.R.id.lv_share_tv_count);
        this.selectionRecycler = (RecyclerView) findViewById(ios.iphone.gallery.R.id.selection_recycleview);
        this.optionRecycler = (RecyclerView) findViewById(ios.iphone.gallery.R.id.recycleview_optionmenu);
        this.shareRecycler = (RecyclerView) findViewById(ios.iphone.gallery.R.id.recycleview_sharemenu);
        this.newAlbumCard = (CardView) findViewById(ios.iphone.gallery.R.id.newAlbumCreate);
        this.pasteTab = (RelativeLayout) findViewById(ios.iphone.gallery.R.id.lv_paste_tab);
        this.pasteGrid = (RecyclerView) findViewById(ios.iphone.gallery.R.id.pastegridview);
        this.pasteDoneText = (TextView) findViewById(ios.iphone.gallery.R.id.lv_paste_iv_selection_done);
        this.pasteCancelText = (TextView) findViewById(ios.iphone.gallery.R.id.lv_paste_iv_selection_cancel);
        // The paste grid shows albums in two columns. The share row and the selection strip scroll
        // horizontally (orientation 0), and the option list scrolls vertically (orientation 1).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        this.pasteGrid.setLayoutManager(gridLayoutManager);
        this.pasteGrid.setHasFixedSize(true);
        this.pasteGrid.setNestedScrollingEnabled(false);
        this.directoryAdapter = new DirectoryAdapter();
        this.pasteGrid.setAdapter(this.directoryAdapter);
        this.shareRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        this.optionRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 1, false));
        this.selectionRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        this.selectionRecycler.addItemDecoration(new SpacingItemDecoration(10));
        // ShareAppAdapter maps rows 0 to 4 to targets by position, with the last row as the open
        // share, so this order must match that mapping.
        this.shareItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.whatsapp), ios.iphone.gallery.R.drawable.ic_share_whatsapp));
        this.shareItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.facebook), ios.iphone.gallery.R.drawable.ic_share_facebook));
        this.shareItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.instagram), ios.iphone.gallery.R.drawable.ic_share_instagram));
        this.shareItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.messanger), ios.iphone.gallery.R.drawable.ic_share_messenger));
        this.shareItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.more), ios.iphone.gallery.R.drawable.ic_share_more));
        // Default four-row option list. The share buttons rebuild it with a wallpaper row when
        // exactly one photo is selected.
        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.copy_items), ios.iphone.gallery.R.drawable.ic_shareapp_copy));
        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.move_to_album), ios.iphone.gallery.R.drawable.ic_shareapp_move));
        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.delete_items), ios.iphone.gallery.R.drawable.ic_shareapp_delete));
        this.optionItems.add(new MenuItem2(getResources().getString(ios.iphone.gallery.R.string.hide_items), ios.iphone.gallery.R.drawable.ic_locked));
        this.selectedItemPath = getIntent().getStringExtra("SelectedItemPath");

        this.shareAdapter = new ShareAppAdapter();
        this.shareRecycler.setAdapter(this.shareAdapter);
        this.optionAdapter = new OptionMenuAdapter();
        this.optionRecycler.setAdapter(this.optionAdapter);
        // This first dialog is created but not shown here. Each operation shows its own
        // replacement instance.
        this.progressDialog = new LoaderDialog();
        this.progressDialog.setCancelable(false);
        this.shareCloseText.setOnClickListener(this);
        this.pasteDoneText.setOnClickListener(this);
        this.pasteCancelText.setOnClickListener(this);
        this.shareTab.setOnClickListener(this);
        this.newAlbumCard.setOnClickListener(this);
        try {
            // A path that is not a readable directory gives null from listFiles, and the outer
            // catch then skips the scan.
            File[] folderFiles = new File(this.folderPath).listFiles();
            // Small folders are rescanned so the media store picks up new files.
            if (folderFiles.length < 10) {
                ArrayList<String> filePaths = new ArrayList<>();
                for (int i = 0; i < folderFiles.length; i++) {
                    filePaths.add(folderFiles[i].getAbsolutePath());
                }
                String[] pathsToScan = filePaths.toArray(new String[filePaths.size()]);
                try {
                    // Null MIME types let the scanner infer each file's type. The callback only
                    // logs each scanned path.
                    MediaScannerConnection.scanFile(getApplicationContext(), pathsToScan, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("StickerData -->>>", "" + path);
                        }
                    });
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        // When a scan batch finishes, the photo loader is destroyed on the UI thread and recreated
        // 500 ms later. Destroying it first matters, because initLoader on a live id reuses the
        // existing loader instead of calling onCreateLoader again. The progress dialog of the
        // running operation is dismissed at the same time.
        this.mediaUpdater = new MediaScanQueue(this, new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {
            }

            @Override
            public void onBatchScanned(String[] paths) {
                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");
                GalleryGridActivityPhotos_Viewr.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GalleryGridActivityPhotos_Viewr.this.folderPath.equalsIgnoreCase("/storage/emulated/0/")) {
                            GalleryGridActivityPhotos_Viewr.this.getLoaderManager().destroyLoader(130);
                        } else {
                            GalleryGridActivityPhotos_Viewr.this.getLoaderManager().destroyLoader(123);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (GalleryGridActivityPhotos_Viewr.this.folderPath.equalsIgnoreCase("/storage/emulated/0/")) {
                                    GalleryGridActivityPhotos_Viewr.this.getLoaderManager().initLoader(130, null, GalleryGridActivityPhotos_Viewr.this);
                                } else {
                                    GalleryGridActivityPhotos_Viewr.this.getLoaderManager().initLoader(123, null, GalleryGridActivityPhotos_Viewr.this);
                                }
                                try {
                                    if (GalleryGridActivityPhotos_Viewr.this.progressDialog != null) {
                                        try {
                                            GalleryGridActivityPhotos_Viewr.this.progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }, 500L);
                    }
                });
            }
        });
        // Second page listener, which only keeps currentPosition in step with swipes. The listener
        // from setupPager handles the date, time and favourite icon.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                GalleryGridActivityPhotos_Viewr.this.currentPosition = position;
            }
        });
    }

    /**
     * Builds the query for each id on the external images or videos collection, with all columns
     * and newest date taken first. Id 123 wraps folderPath in % wildcards for a LIKE on _data,
     * which also matches subfolders and any path containing it, so onLoadFinished narrows the rows
     * by parent directory. Ids 123 and 130 also reset photos. An unknown id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 123) {
            String[] selectionArgs = {"%" + this.folderPath + "%"};
            this.photos = new ArrayList<>();
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data like ? ", selectionArgs, "datetaken DESC");
        } else if (id == 130) {
            this.photos = new ArrayList<>();
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
        } else if (id == 6100) {
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
        } else if (id == 6101) {
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
        } else {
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
     * Below API 23, permissions are granted at install, so this returns true. From API 23 it
     * checks WRITE_EXTERNAL_STORAGE at runtime, where 0 means PERMISSION_GRANTED. It only checks
     * and never requests the permission.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        }
        return true;
    }

    /**
     * Clears every photo's selected flag. It notifies no adapter, so strips already on screen
     * redraw only when their own code asks.
     */
    void clearSelection() {
        for (int i = 0; i < this.photos.size(); i++) {
            this.photos.get(i).setSelected(false);
        }
    }

    /**
     * Moves the selected photos into a hidden folder under the storage root. The selection is read
     * in doInBackground, each source path is resolved from its content URI, and each move is a
     * File.renameTo whose false result skips that photo. onPostExecute scans the new paths, drops
     * the old media-store entries, then closes the panels.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class HideFilesTask extends AsyncTask<String, String, String> {
        ArrayList<PhotoItem> photosToHide;
        // Parallel lists of the moves that succeeded, matched by index. onPreExecute starts them
        // empty.
        ArrayList<String> originalPaths = new ArrayList<>();
        ArrayList<String> hiddenPaths = new ArrayList<>();
        private int hideAttempts = 0;
        private int hideIndex = 0;
        String hiddenFolder = (Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/");

        // Same naming walk as getUniqueFile, using this task's own counters. hideAttempts and
        // hideIndex are never reset, so numbering continues across photos in one run. Any
        // exception returns the name it was given unchanged.
        private File getFreeHiddenFile(File file) {
            this.hideAttempts++;
            if (file.exists()) {
                try {
                    String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String name = file.getName();
                    int dotIndex = file.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        try {
                            name = file.getName().substring(0, dotIndex);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    String suffix = "";
                    for (int i = 0; i < this.hideAttempts; i++) {
                        try {
                            suffix = "(" + this.hideIndex + ")";
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    this.hideIndex++;
                    File candidate = new File(file.getParent() + "/" + name + suffix + "." + extension);
                    if (candidate.exists()) {
                        try {
                            candidate = new File(candidate.getAbsolutePath().replace(suffix, ""));
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    return getFreeHiddenFile(candidate);
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return file;
                }
            }
            return file;
        }

        @Override
        protected String doInBackground(String... params) {
            // The selection is read once at the start of the background work.
            this.photosToHide = GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedPhotos();
            new File(this.hiddenFolder).mkdirs();
            try {
                for (int i = 0; i < this.photosToHide.size(); i++) {
                    try {
                        File file = new File(GalleryGridActivityPhotos_Viewr.this.getPathFromUri(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), this.photosToHide.get(i).getUri()));
                        // The target name is G1_, then the current milliseconds, then the original
                        // name, so two photos with the same name taken from different folders get
                        // different targets. getFreeHiddenFile handles any clash that remains.
                        File targetFile = new File(this.hiddenFolder + "G1_" + Calendar.getInstance().getTimeInMillis() + file.getName());
                        String absolutePath = file.getAbsolutePath();
                        // Only sources under /storage/emulated/0 are moved. A source path that
                        // resolved to an empty string fails this check and is skipped.
                        if (absolutePath.startsWith("/storage/emulated/0")) {
                            File hiddenFile = getFreeHiddenFile(targetFile);
                            if (file.renameTo(hiddenFile)) {
                                this.originalPaths.add(file.getAbsolutePath());
                                this.hiddenPaths.add(hiddenFile.getAbsolutePath());
                            }
                        }
                    } catch (Exception e2) {
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return null;
        }

        // Runs on the UI thread after all the moves. It leaves selection mode, hides both panels,
        // scans the hidden copies as images, scans the old paths, and then clears the album
        // choice.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GalleryGridActivityPhotos_Viewr.this.setBottomBarVisible(Boolean.valueOf(false));
            GalleryGridActivityPhotos_Viewr.this.shareTab.setVisibility(View.GONE);
            GalleryGridActivityPhotos_Viewr.this.pasteTab.setVisibility(View.GONE);
            if (this.hiddenPaths.size() != 0) {
                try {
                    String[] hiddenPathArray = this.hiddenPaths.toArray(new String[this.hiddenPaths.size()]);
                    MediaScannerConnection.scanFile(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), hiddenPathArray, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String result, Uri uri) {
                        }
                    });
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (this.originalPaths.size() != 0) {
                try {
                    String[] originalPathArray = this.originalPaths.toArray(new String[this.originalPaths.size()]);
                    MediaScannerConnection.scanFile(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), originalPathArray, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String result, Uri uri) {
                            try {
                                GalleryGridActivityPhotos_Viewr.this.getContentResolver().delete(uri, null, null);
                            } catch (Exception unused) {
                            }
                        }
                    });
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            try {
                GalleryGridActivityPhotos_Viewr.this.directoryAdapter.setSelectedIndex(-1);
                GalleryGridActivityPhotos_Viewr.this.directoryAdapter.notifyDataSetChanged();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }

        // Each run starts with empty lists of original and hidden paths.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.originalPaths = new ArrayList<>();
            this.hiddenPaths = new ArrayList<>();
        }
    }

    /**
     * Moves (pasteMode 1) or copies (pasteMode 2) the selected photos into a target folder on a
     * background thread. onPreExecute shows a blocking progress dialog. doInBackground collects
     * every touched path in scanPaths, and onPostExecute hands them to the scan queue, whose
     * callback reloads photos and dismisses the dialog. Any other pasteMode touches no files.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class TransferFilesTask extends AsyncTask<String, String, String> {
        ArrayList<PhotoItem> photosToTransfer;
        String folderName = "";
        Boolean createFolder = false;
        // For moves, both the old and the new path are queued, so the media store drops the source
        // entry and picks up the destination. Copies queue the source and the destination.
        ArrayList<String> scanPaths = new ArrayList<>();
        private int copyAttempts = 0;
        private int copyIndex = 0;
        ArrayList<PhotoItem> transferred = new ArrayList<>();

        // The default constructor transfers into the album picked in the paste grid. The other
        // constructor targets a folder with the given name under the storage root when
        // shouldCreateFolder is true.
        public TransferFilesTask() {
            new ArrayList<>();
        }

        public TransferFilesTask(String albumName, Boolean shouldCreateFolder) {
            new ArrayList<>();
            this.folderName = albumName;
            this.createFolder = shouldCreateFolder;
        }

        // Same naming walk as getUniqueFile, using this task's counters. doInBackground zeroes
        // them before each photo, so every file's numbering starts again from (0).
        private File getFreeTargetFile(File file) {
            this.copyAttempts++;
            if (file.exists()) {
                try {
                    String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String name = file.getName();
                    int dotIndex = file.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        try {
                            name = file.getName().substring(0, dotIndex);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    String suffix = "";
                    for (int i = 0; i < this.copyAttempts; i++) {
                        try {
                            suffix = "(" + this.copyIndex + ")";
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    this.copyIndex++;
                    File candidate = new File(file.getParent() + "/" + name + suffix + "." + extension);
                    if (candidate.exists()) {
                        try {
                            candidate = new File(candidate.getAbsolutePath().replace(suffix, ""));
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    return getFreeTargetFile(candidate);
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return file;
                }
            }
            return file;
        }

        // Streams the file through a 64 KiB direct buffer. Each read fills the buffer, flip
        // readies it for writing, write drains it and clear resets it, until read returns -1. On
        // failure the partial destination is deleted and a RuntimeException is thrown; the caller
        // catches it, so that photo is skipped and not counted as transferred.
        private void copyFile(File file, File destFile) {
            try {
                System.currentTimeMillis();
                FileInputStream inputStream = new FileInputStream(file);
                FileOutputStream outputStream = new FileOutputStream(destFile);
                FileChannel inChannel = inputStream.getChannel();
                FileChannel outChannel = outputStream.getChannel();
                ByteBuffer buffer = ByteBuffer.allocateDirect(65536);
                while (inChannel.read(buffer) != -1L) {
                    try {
                        ((Buffer) buffer).flip();
                        outChannel.write(buffer);
                        ((Buffer) buffer).clear();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        throw e1;
                    }
                }
                outChannel.close();
                inChannel.close();
                System.currentTimeMillis();
                this.scanPaths.add(file.getAbsolutePath());
                this.scanPaths.add(destFile.getAbsolutePath());
            } catch (Exception e2) {
                e2.printStackTrace();
                destFile.delete();
                throw new RuntimeException(e2);
            }
        }

        // Reads the selection once at the start, so taps made later do not affect this run. A
        // photo is skipped when its file or the target folder is missing, when the source is
        // outside /storage/emulated/0/, or, for copies, when the destination is the source itself.
        // Moves use renameTo and skip the photo on false; copies use copyFile.
        @Override
        protected String doInBackground(String... params) {
            this.photosToTransfer = GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedPhotos();
            if (GalleryGridActivityPhotos_Viewr.this.pasteMode == 1) {
                GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedIndices();
            }
            // Create-folder mode: the destination is the named folder under the storage root. It
            // is created here again if it is still missing.
            if (this.createFolder) {
                File targetFolder = new File(Environment.getExternalStorageDirectory(), this.folderName);
                if (!targetFolder.exists()) {
                    targetFolder.mkdirs();
                }
                int mode = GalleryGridActivityPhotos_Viewr.this.pasteMode;
                if (mode == 1) {
                    try {
                        if (this.photosToTransfer.size() != 0) {
                            try {
                                new File(GalleryGridActivityPhotos_Viewr.this.getPathFromUri(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), this.photosToTransfer.get(0).getUri())).getParentFile().getAbsolutePath();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // Example: moving /storage/emulated/0/DCIM/a.jpg into a new folder Trip gives
                    // /storage/emulated/0/Trip/a.jpg, or Trip/a(0).jpg if that name is taken. Both
                    // the new and the old path are queued for scanning.
                    try {
                        for (int i = 0; i < this.photosToTransfer.size(); i++) {
                            try {
                                File sourceFile = new File(GalleryGridActivityPhotos_Viewr.this.getPathFromUri(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), this.photosToTransfer.get(i).getUri()));
                                if (sourceFile.exists() && targetFolder.exists() && sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        File destFile = new File(targetFolder + "/" + sourceFile.getName());
                                        this.copyAttempts = 0;
                                        this.copyIndex = 0;
                                        File uniqueFile = getFreeTargetFile(destFile);
                                        if (!sourceFile.renameTo(uniqueFile)) continue;
                                        this.transferred.add(this.photosToTransfer.get(i));
                                        this.scanPaths.add(uniqueFile.getAbsolutePath());
                                        this.scanPaths.add(sourceFile.getAbsolutePath());
                                    } catch (Exception e4) {
                                    }
                                }
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }
                        return null;
                    } catch (Exception e6) {
                        e6.printStackTrace();
                        return null;
                    }
                }
                try {
                    if (mode == 2) {
                        for (int i = 0; i < this.photosToTransfer.size(); i++) {
                            try {
                                File sourceFile = new File(GalleryGridActivityPhotos_Viewr.this.getPathFromUri(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), this.photosToTransfer.get(i).getUri()));
                                if (sourceFile.exists() && targetFolder.exists() && sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        File destFile = new File(targetFolder + "/" + sourceFile.getName());
                                        // A photo already in the target folder would get a
                                        // numbered duplicate beside itself, so it is not copied.
                                        if (!destFile.getAbsolutePath().equalsIgnoreCase(sourceFile.getAbsolutePath())) {
                                            try {
                                                this.copyAttempts = 0;
                                                this.copyIndex = 0;
                                                File uniqueFile = getFreeTargetFile(destFile);
                                                copyFile(sourceFile, uniqueFile);
                                                this.transferred.add(this.photosToTransfer.get(i));
                                                this.scanPaths.add(uniqueFile.getAbsolutePath());
                                            } catch (Exception e7) {
                                                e7.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e8) {
                                    }
                                }
                            } catch (Exception e9) {
                                e9.printStackTrace();
                            }
                        }
                    }
                    return null;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return null;
                }
            }
            // Without create-folder mode, the destination is the parent directory of the picked
            // album's cover path, which is the album's own directory. Example: a cover at
            // /storage/emulated/0/Pictures/x.jpg gives /storage/emulated/0/Pictures.
            String selectedPath = GalleryGridActivityPhotos_Viewr.this.directoryAdapter.getSelectedPath();
            File parentFile = new File(selectedPath).getParentFile();
            // pasteMode 2 copies and then returns. Any value other than 1 or 2 returns without
            // changing files.
            if (GalleryGridActivityPhotos_Viewr.this.pasteMode != 1) {
                if (GalleryGridActivityPhotos_Viewr.this.pasteMode == 2) {
                    try {
                        for (int i = 0; i < this.photosToTransfer.size(); i++) {
                            try {
                                File sourceFile = new File(GalleryGridActivityPhotos_Viewr.this.getPathFromUri(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), this.photosToTransfer.get(i).getUri()));
                                if (sourceFile.exists() && parentFile.exists() && sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                    try {
                                        File destFile = new File(parentFile + "/" + sourceFile.getName());
                                        if (!destFile.getAbsolutePath().equalsIgnoreCase(sourceFile.getAbsolutePath())) {
                                            try {
                                                this.copyAttempts = 0;
                                                this.copyIndex = 0;
                                                File uniqueFile = getFreeTargetFile(destFile);
                                                copyFile(sourceFile, uniqueFile);
                                                this.transferred.add(this.photosToTransfer.get(i));
                                                this.scanPaths.add(uniqueFile.getAbsolutePath());
                                            } catch (Exception e11) {
                                                e11.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e12) {
                                    }
                                }
                            } catch (Exception e13) {
                                e13.printStackTrace();
                            }
                        }
                    } catch (Exception e14) {
                        e14.printStackTrace();
                    }
                }
                return null;
            }
            try {
                if (this.photosToTransfer.size() != 0) {
                    try {
                        new File(GalleryGridActivityPhotos_Viewr.this.getPathFromUri(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), this.photosToTransfer.get(0).getUri())).getParentFile().getAbsolutePath();
                    } catch (Exception e15) {
                        e15.printStackTrace();
                    }
                }
            } catch (Exception e16) {
                e16.printStackTrace();
            }
            // Move into the picked album with the same checks and naming as the create-folder
            // move. A photo already in that folder would be renamed to a numbered name in place.
            try {
                for (int i = 0; i < this.photosToTransfer.size(); i++) {
                    try {
                        File sourceFile = new File(GalleryGridActivityPhotos_Viewr.this.getPathFromUri(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), this.photosToTransfer.get(i).getUri()));
                        if (sourceFile.exists() && parentFile.exists() && sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                            try {
                                File destFile = new File(parentFile + "/" + sourceFile.getName());
                                this.copyAttempts = 0;
                                this.copyIndex = 0;
                                File uniqueFile = getFreeTargetFile(destFile);
                                if (!sourceFile.renameTo(uniqueFile)) continue;
                                this.transferred.add(this.photosToTransfer.get(i));
                                this.scanPaths.add(uniqueFile.getAbsolutePath());
                                this.scanPaths.add(sourceFile.getAbsolutePath());
                            } catch (Exception e17) {
                            }
                        }
                    } catch (Exception e18) {
                        e18.printStackTrace();
                    }
                }
            } catch (Exception e19) {
                e19.printStackTrace();
            }
            return null;
        }

        // Queues every touched path for scanning. After one second it leaves selection mode, shows
        // a moved or pasted toast according to pasteMode, hides both panels and clears the album
        // choice. The toast appears whether or not any photo was transferred.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GalleryGridActivityPhotos_Viewr.this.mediaUpdater.enqueue(this.scanPaths);
            GalleryGridActivityPhotos_Viewr.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GalleryGridActivityPhotos_Viewr.this.setBottomBarVisible(Boolean.valueOf(false));
                            if (GalleryGridActivityPhotos_Viewr.this.pasteMode == 1) {
                                Toast.makeText(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), ios.iphone.gallery.R.string.item_move_sucessfully, Toast.LENGTH_LONG).show();
                            } else if (GalleryGridActivityPhotos_Viewr.this.pasteMode == 2) {
                                Toast.makeText(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), ios.iphone.gallery.R.string.item_paste_sucessfully, Toast.LENGTH_LONG).show();
                            }
                            GalleryGridActivityPhotos_Viewr.this.shareTab.setVisibility(View.GONE);
                            GalleryGridActivityPhotos_Viewr.this.pasteTab.setVisibility(View.GONE);
                            try {
                                GalleryGridActivityPhotos_Viewr.this.directoryAdapter.setSelectedIndex(-1);
                                GalleryGridActivityPhotos_Viewr.this.directoryAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000L);
                }
            });
        }

        // A new non-cancelable progress dialog replaces the field, so the scan-queue callback
        // dismisses this one.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GalleryGridActivityPhotos_Viewr.this.progressDialog = new LoaderDialog();
            GalleryGridActivityPhotos_Viewr.this.progressDialog.setCancelable(false);
            GalleryGridActivityPhotos_Viewr.this.progressDialog.show(GalleryGridActivityPhotos_Viewr.this.getFragmentManager(), "");
        }
    }

    /**
     * Backs the paste grid with the albums list. selectedIndex is -1 when nothing is picked and
     * otherwise indexes albums. Tapping a cover sets it and redraws the grid, so only that card
     * shows the check icon.
     */
    public class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedIndex = -1;

        /**
         * Returns the picked album's cover file path, not the album path; TransferFilesTask takes
         * its parent as the destination. It needs a valid selectedIndex, which the done button
         * checks first.
         */
        private String getSelectedPath() {
            return GalleryGridActivityPhotos_Viewr.this.albums.get(this.selectedIndex).coverPath;
        }

        @Override
        public int getItemCount() {
            try {
                return GalleryGridActivityPhotos_Viewr.this.albums.size();
            } catch (Exception unused) {
                return 0;
            }
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView reuses a
         * holder only for the position it was created for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(ios.iphone.gallery.R.layout.grid_item_directory, viewGroup, false);
            return new DirectoryHolder(view);
        }

        /**
         * Loads the cover with the placeholder thumbnail and shows the directory name and a count
         * that includes videos, followed by the images label. Only the row at selectedIndex shows
         * the check icon. A position past the end of albums returns before any binding.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            DirectoryHolder directoryHolder = (DirectoryHolder) viewHolder;
            AlbumInfo albumInfo;
            try {
                albumInfo = GalleryGridActivityPhotos_Viewr.this.albums.get(position);
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
            try {
                directoryHolder.nameText.setTextSize(16.0f);
                directoryHolder.countText.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> request = Glide.with(GalleryGridActivityPhotos_Viewr.this.getApplicationContext()).load(albumInfo.getCoverPath());
                request.thumbnail(GalleryGridActivityPhotos_Viewr.this.thumbRequest);
                request.into(directoryHolder.thumbnail);
                directoryHolder.nameText.setText(new File(albumInfo.getPath()).getName());
                directoryHolder.countText.setText(albumInfo.getCount() + " " + GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.images));
                if (this.selectedIndex == position) {
                    directoryHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    directoryHolder.selectIcon.setVisibility(View.GONE);
                }
                directoryHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DirectoryAdapter.this.selectedIndex = position;
                        DirectoryAdapter.this.notifyDataSetChanged();
                    }
                });
            } catch (Exception unused) {
            }
        }

        /**
         * Callers reset this to -1 and then call notifyDataSetChanged themselves; this setter does
         * not redraw the grid.
         */
        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        public int getSelectedIndex() {
            return this.selectedIndex;
        }

        private class DirectoryHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView selectIcon;
            TextView nameText;
            TextView countText;

            DirectoryHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(ios.iphone.gallery.R.id.squareImageView_width);
                this.selectIcon = (ImageView) view.findViewById(ios.iphone.gallery.R.id.iv_select);
                this.nameText = (TextView) view.findViewById(ios.iphone.gallery.R.id.tv_directory_name);
                this.countText = (TextView) view.findViewById(ios.iphone.gallery.R.id.tvcount_images);
            }
        }
    }

    /**
     * Lists optionItems vertically in the share panel. A tap needs at least one selected photo.
     * The action is then chosen by comparing the row's title with the localized labels, so the
     * rows can appear in any order.
     */
    public class OptionMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return GalleryGridActivityPhotos_Viewr.this.optionItems.size();
            } catch (Exception unused) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(ios.iphone.gallery.R.layout.adepter_moreoption, viewGroup, false);
            return new OptionHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
            OptionHolder optionHolder = (OptionHolder) viewHolder;
            try {
                RequestBuilder<Drawable> request = Glide.with(GalleryGridActivityPhotos_Viewr.this.getApplicationContext()).load(Integer.valueOf(GalleryGridActivityPhotos_Viewr.this.optionItems.get(i).icon));
                request.thumbnail(GalleryGridActivityPhotos_Viewr.this.thumbRequest);
                request.into(optionHolder.iconView);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            optionHolder.labelText.setText(GalleryGridActivityPhotos_Viewr.this.optionItems.get(i).title);
            optionHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copy and move only set pasteMode, start the album loaders and open the paste
                    // grid; the transfer itself starts from the done button or the new-album card.
                    // Delete, wallpaper and hide act at once.
                    if (GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedUris().size() != 0) {
                        GalleryGridActivityPhotos_Viewr activity = GalleryGridActivityPhotos_Viewr.this;
                        activity.pasteCountText.setText(activity.getResources().getString(ios.iphone.gallery.R.string.add_to_album));
                        String copyLabel = GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.copy_items);
                        String moveLabel = GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.move_to_album);
                        String deleteLabel = GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.delete_items);
                        String wallpaperLabel = GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.set_as_wallpaper);
                        String hideLabel = GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.hide_items);
                        if (GalleryGridActivityPhotos_Viewr.this.optionItems.get(i).title.equalsIgnoreCase(copyLabel)) {
                            GalleryGridActivityPhotos_Viewr activityForCopy = GalleryGridActivityPhotos_Viewr.this;
                            activityForCopy.pasteMode = 2;
                            activityForCopy.getLoaderManager().initLoader(6100, null, GalleryGridActivityPhotos_Viewr.this);
                            GalleryGridActivityPhotos_Viewr.this.getLoaderManager().initLoader(6101, null, GalleryGridActivityPhotos_Viewr.this);
                            GalleryGridActivityPhotos_Viewr.this.pasteTab.setVisibility(View.VISIBLE);
                        } else if (GalleryGridActivityPhotos_Viewr.this.optionItems.get(i).title.equalsIgnoreCase(moveLabel)) {
                            GalleryGridActivityPhotos_Viewr activityForMove = GalleryGridActivityPhotos_Viewr.this;
                            activityForMove.pasteMode = 1;
                            activityForMove.getLoaderManager().initLoader(6100, null, GalleryGridActivityPhotos_Viewr.this);
                            GalleryGridActivityPhotos_Viewr.this.getLoaderManager().initLoader(6101, null, GalleryGridActivityPhotos_Viewr.this);
                            GalleryGridActivityPhotos_Viewr.this.pasteTab.setVisibility(View.VISIBLE);
                        } else if (GalleryGridActivityPhotos_Viewr.this.optionItems.get(i).title.equalsIgnoreCase(deleteLabel)) {
                            try {
                                DialogFragment deleteDialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                    @Override
                                    public void onCancelClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDeleteClick(View view, Dialog dialog) {
                                        ArrayList<PhotoItem> selectedPhotos = GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedPhotos();
                                        for (int i = 0; i < selectedPhotos.size(); i++) {
                                            // Each selected photo's path comes from
                                            // FileUtils.getPath. The file is deleted if present,
                                            // and the media-store row is deleted by URI either
                                            // way, so a file that was already gone also disappears
                                            // from queries.
                                            File file = new File(FileUtils.getPath(getContentResolver(), selectedPhotos.get(i).getUri()));
                                            if (file.exists()) {
                                                if (file.delete()) {
                                                    System.out.println("file Deleted :" + selectedPhotos.get(i).getUri().getPath());
                                                } else {
                                                    System.out.println("file not Deleted :" + selectedPhotos.get(i).getUri().getPath());
                                                }
                                            }
                                            GalleryGridActivityPhotos_Viewr.this.getContentResolver().delete(selectedPhotos.get(i).getUri(), null, null);
                                        }
                                        try {
                                            GalleryGridActivityPhotos_Viewr.this.setBottomBarVisible(Boolean.valueOf(false));
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        dialog.dismiss();
                                        GalleryGridActivityPhotos_Viewr.this.shareTab.setVisibility(View.GONE);
                                        GalleryGridActivityPhotos_Viewr.this.pasteTab.setVisibility(View.GONE);
                                    }
                                });
                                deleteDialogFragment.setCancelable(false);
                                deleteDialogFragment.show(GalleryGridActivityPhotos_Viewr.this.getFragmentManager(), "");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else if (GalleryGridActivityPhotos_Viewr.this.optionItems.get(i).title.equalsIgnoreCase(wallpaperLabel)) {
                            // The wallpaper row exists only when exactly one photo is selected, so
                            // the first selected photo is that one.
                            ArrayList<PhotoItem> selectedPhotos = GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedPhotos();
                            GalleryGridActivityPhotos_Viewr.this.startSetAsChooser(selectedPhotos.get(0).getUri());
                            try {
                                GalleryGridActivityPhotos_Viewr.this.setBottomBarVisible(Boolean.valueOf(false));
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            GalleryGridActivityPhotos_Viewr.this.shareTab.setVisibility(View.GONE);
                            GalleryGridActivityPhotos_Viewr.this.pasteTab.setVisibility(View.GONE);
                        } else if (GalleryGridActivityPhotos_Viewr.this.optionItems.get(i).title.equalsIgnoreCase(hideLabel)) {
                            // Hiding runs in the background; the panels close in that task's
                            // onPostExecute.
                            new HideFilesTask().execute(new String[0]);
                        }
                    } else {
                        Toast.makeText(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private class OptionHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView labelText;
            LinearLayout rowLayout;

            OptionHolder(View view) {
                super(view);
                this.iconView = (ImageView) view.findViewById(ios.iphone.gallery.R.id.app_icon);
                this.labelText = (TextView) view.findViewById(ios.iphone.gallery.R.id.app_text);
                this.rowLayout = (LinearLayout) view.findViewById(ios.iphone.gallery.R.id.lv_row);
            }
        }
    }

    /**
     * Horizontal row of share targets from shareItems. Tapping an icon shares every selected URI:
     * rows 0 to 3 go to fixed app packages, and row 4 goes to any app the system offers. With
     * nothing selected it shows a toast instead.
     */
    public class ShareAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return GalleryGridActivityPhotos_Viewr.this.shareItems.size();
            } catch (Exception unused) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(ios.iphone.gallery.R.layout.adepter_shareapp, viewGroup, false);
            return new ShareHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            ShareHolder shareHolder = (ShareHolder) viewHolder;
            try {
                RequestBuilder<Drawable> request = Glide.with(GalleryGridActivityPhotos_Viewr.this.getApplicationContext()).load(Integer.valueOf(GalleryGridActivityPhotos_Viewr.this.shareItems.get(position).icon));
                request.thumbnail(GalleryGridActivityPhotos_Viewr.this.thumbRequest);
                request.into(shareHolder.iconView);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            shareHolder.labelText.setText(GalleryGridActivityPhotos_Viewr.this.shareItems.get(position).title);
            shareHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedUris().size() != 0) {
                        int index = position;
                        if (index == 0) {
                            shareToApp("com.whatsapp", GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedUris());
                        } else if (index == 1) {
                            shareToApp("com.facebook.katana", GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedUris());
                        } else if (index == 2) {
                            shareToApp("com.instagram.android", GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedUris());
                        } else if (index == 3) {
                            shareToApp("com.facebook.orca", GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedUris());
                        } else if (index == 4) {
                            // An empty package tells shareToApp to leave the intent without a
                            // target package.
                            shareToApp("", GalleryGridActivityPhotos_Viewr.this.selectionAdapter.getSelectedUris());
                        }
                    } else {
                        Toast.makeText(GalleryGridActivityPhotos_Viewr.this.getApplicationContext(), GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private class ShareHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView labelText;

            ShareHolder(View view) {
                super(view);
                this.iconView = (ImageView) view.findViewById(ios.iphone.gallery.R.id.app_icon);
                this.labelText = (TextView) view.findViewById(ios.iphone.gallery.R.id.app_text);
            }
        }
    }

    /**
     * Strip of every photo in photos, not only the selected ones. In selection mode each shows a
     * checkbox with the off icon by default and the on icon for selected photos. Tapping a
     * thumbnail toggles that photo, redraws the strip, rebuilds optionItems for the new count and
     * updates the count label.
     */
    public class SelectedPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return GalleryGridActivityPhotos_Viewr.this.photos.size();
            } catch (Exception unused) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(ios.iphone.gallery.R.layout.adepter_selection, viewGroup, false);
            return new SelectionHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
            final SelectionHolder selectionHolder = (SelectionHolder) viewHolder;
            try {
                RequestBuilder<Drawable> request = Glide.with(GalleryGridActivityPhotos_Viewr.this.getApplicationContext()).load(GalleryGridActivityPhotos_Viewr.this.photos.get(i).getUri());
                request.thumbnail(GalleryGridActivityPhotos_Viewr.this.thumbRequest);
                request.into(selectionHolder.thumbnail);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // Outside selection mode the checkbox is hidden whatever the flags say.
                if (GalleryGridActivityPhotos_Viewr.this.selectionMode) {
                    selectionHolder.checkBox.setVisibility(View.VISIBLE);
                    selectionHolder.checkBox.setImageResource(ios.iphone.gallery.R.drawable.select_off);
                    if (GalleryGridActivityPhotos_Viewr.this.photos.get(i).selected) {
                        selectionHolder.checkBox.setImageResource(ios.iphone.gallery.R.drawable.select);
                    }
                } else {
                    selectionHolder.checkBox.setVisibility(View.GONE);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            selectionHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean wasSelected = GalleryGridActivityPhotos_Viewr.this.photos.get(i).selected;
                        if (wasSelected) {
                            selectionHolder.checkBox.setVisibility(View.GONE);
                        }
                        if (!wasSelected) {
                            selectionHolder.checkBox.setVisibility(View.VISIBLE);
                        }
                        GalleryGridActivityPhotos_Viewr.this.photos.get(i).selected = !wasSelected;
                        SelectedPhotosAdapter.this.notifyDataSetChanged();
                        // Exactly one selected photo gets the five-row list with the wallpaper
                        // row. optionItems only ever holds four or five rows in this class, so any
                        // other count rebuilds the four-row list.
                        if (getSelectedPhotos().size() == 1) {
                            GalleryGridActivityPhotos_Viewr.this.optionItems = new ArrayList<>();
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.copy_items), ios.iphone.gallery.R.drawable.ic_shareapp_copy));
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.move_to_album), ios.iphone.gallery.R.drawable.ic_shareapp_move));
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.delete_items), ios.iphone.gallery.R.drawable.ic_shareapp_delete));
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.set_as_wallpaper), ios.iphone.gallery.R.drawable.ic_shareapp_wallpaper));
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.hide_items), ios.iphone.gallery.R.drawable.ic_locked));
                            GalleryGridActivityPhotos_Viewr.this.optionAdapter.notifyDataSetChanged();
                        } else if (GalleryGridActivityPhotos_Viewr.this.optionItems.size() != 3) {
                            GalleryGridActivityPhotos_Viewr.this.optionItems = new ArrayList<>();
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.copy_items), ios.iphone.gallery.R.drawable.ic_shareapp_copy));
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.move_to_album), ios.iphone.gallery.R.drawable.ic_shareapp_move));
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.delete_items), ios.iphone.gallery.R.drawable.ic_shareapp_delete));
                            GalleryGridActivityPhotos_Viewr.this.optionItems.add(new MenuItem2(GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.hide_items), ios.iphone.gallery.R.drawable.ic_locked));
                            GalleryGridActivityPhotos_Viewr.this.optionAdapter.notifyDataSetChanged();
                        }
                        TextView selectedCountView = GalleryGridActivityPhotos_Viewr.this.shareCountText;
                        selectedCountView.setText(getSelectedPhotos().size() + " " + GalleryGridActivityPhotos_Viewr.this.getResources().getString(ios.iphone.gallery.R.string.items_selected));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }

        /**
         * Scans photos on each call and returns a new list of the selected items in pager order,
         * or an empty list when nothing is selected.
         */
        ArrayList<PhotoItem> getSelectedPhotos() {
            ArrayList<PhotoItem> selected = new ArrayList<>();
            try {
                for (int i = 0; i < GalleryGridActivityPhotos_Viewr.this.photos.size(); i++) {
                    if (GalleryGridActivityPhotos_Viewr.this.photos.get(i).selected) {
                        selected.add(GalleryGridActivityPhotos_Viewr.this.photos.get(i));
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return selected;
        }

        /**
         * Same scan as getSelectedPhotos, returning the content URIs. The share and option rows
         * use its size to decide whether anything is selected.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> selected = new ArrayList<>();
            try {
                for (int i = 0; i < GalleryGridActivityPhotos_Viewr.this.photos.size(); i++) {
                    if (GalleryGridActivityPhotos_Viewr.this.photos.get(i).selected) {
                        selected.add(GalleryGridActivityPhotos_Viewr.this.photos.get(i).getUri());
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return selected;
        }

        /**
         * Same scan, returning the indices into photos of the selected items, in ascending order.
         */
        ArrayList<Integer> getSelectedIndices() {
            ArrayList<Integer> selected = new ArrayList<>();
            try {
                for (int i = 0; i < GalleryGridActivityPhotos_Viewr.this.photos.size(); i++) {
                    if (GalleryGridActivityPhotos_Viewr.this.photos.get(i).selected) {
                        selected.add(Integer.valueOf(i));
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return selected;
        }

        private class SelectionHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView checkBox;

            SelectionHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(ios.iphone.gallery.R.id.iv_listview);
                checkBox = (ImageView) view.findViewById(ios.iphone.gallery.R.id.rememberMeCheckBox);
            }
        }
    }

    /**
     * One directory in the paste grid: its absolute path, the path of the first media file seen in
     * it as the cover, and the number of images and videos counted. count is package-visible
     * because onLoadFinished reads it directly when incrementing.
     */
    public class AlbumInfo {
        private String path;
        private String coverPath;
        int count;

        public AlbumInfo(String albumPath, String albumCoverPath, int imageCount) {
            this.path = albumPath;
            this.coverPath = albumCoverPath;
            this.count = imageCount;
        }

        public int getCount() {
            return this.count;
        }

        public void setCount(int newCount) {
            this.count = newCount;
        }

        public String getPath() {
            return this.path;
        }

        public String getCoverPath() {
            return this.coverPath;
        }
    }

    /**
     * One pager entry: the file path, the content URI used for loading, favourites and deletes,
     * the media-store height, width and date taken in milliseconds, and the selected flag that
     * forms the selection state.
     */
    class PhotoItem {
        boolean selected = false;
        String path;
        Uri uri;
        int height;
        int width;
        long date;

        public PhotoItem(String filePath, Uri uri, int height, int width, long date) {
            this.path = filePath;
            this.uri = uri;
            this.height = height;
            this.width = width;
            this.date = date;
        }

        public String getPath() {
            return this.path;
        }

        public void setSelected(boolean isSelected) {
            this.selected = isSelected;
        }

        public int getHeight() {
            return this.height;
        }

        public Uri getUri() {
            return this.uri;
        }

        public int getWidth() {
            return this.width;
        }

        public long getDate() {
            return this.date;
        }
    }

    /**
     * Full-screen pager adapter over photos, built on the gestures library's RecyclePagerAdapter,
     * which reuses holders between pages. getCount reads the activity's current list on each call,
     * so it follows list replacements.
     */
    class PhotoPagerAdapter extends RecyclePagerAdapter<PhotoPagerAdapter.PhotoHolder> {
        @Override
        public int getCount() {
            ArrayList<PhotoItem> photoList = GalleryGridActivityPhotos_Viewr.this.photos;
            if (photoList == null) {
                return 0;
            }
            return photoList.size();
        }

        /**
         * Loads the photo by content URI into the zoomable GestureImageView, with the placeholder
         * as thumbnail. A tap on the image hides the top and bottom menus when the top menu is
         * visible (0 is VISIBLE) and shows both otherwise, so the two menus always switch
         * together.
         */
        @Override
        public void onBindViewHolder(PhotoHolder photoHolder, int position) {
            RequestBuilder<Drawable> request = Glide.with(GalleryGridActivityPhotos_Viewr.this.getApplicationContext()).load(GalleryGridActivityPhotos_Viewr.this.photos.get(position).getUri());
            request.thumbnail(GalleryGridActivityPhotos_Viewr.this.thumbRequest);
            request.into(photoHolder.photoView);
            photoHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GalleryGridActivityPhotos_Viewr.this.topMenu.getVisibility() == 0) {
                        GalleryGridActivityPhotos_Viewr.this.topMenu.setVisibility(View.GONE);
                        GalleryGridActivityPhotos_Viewr.this.bottomMenu.setVisibility(View.GONE);
                        return;
                    }
                    GalleryGridActivityPhotos_Viewr.this.topMenu.setVisibility(View.VISIBLE);
                    GalleryGridActivityPhotos_Viewr.this.bottomMenu.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup viewGroup) {
            return new PhotoHolder(viewGroup);
        }

        class PhotoHolder extends RecyclePagerAdapter.ViewHolder {
            /**
             * Field initializers run after the super constructor has stored the inflated view, so
             * itemView is already set when these views are looked up.
             */
            final GestureImageView photoView = (GestureImageView) itemView.findViewById(ios.iphone.gallery.R.id.photo_full_image);
            ImageView videoThumb = (ImageView) itemView.findViewById(ios.iphone.gallery.R.id.iv_videothumb);

            PhotoHolder(ViewGroup viewGroup) {
                super(ViewInflater.inflate(viewGroup, ios.iphone.gallery.R.layout.demo_item_photo_full));
            }
        }
    }
}
