/*
 * Shows the photos and videos of one folder as full-screen pages that can be swiped, with
 * favourite, delete, rename, wallpaper, share and edit actions, plus a selection strip for acting
 * on several items at once. Four cursor loaders feed it: two query the media store for the
 * folder's images and videos, and once both have returned loadMediaItems rebuilds the shared items
 * list that the pager and the selection strip both read; the other two list every image and video
 * so the album picker can group them by parent folder. The selection lives only in each
 * MediaItem's selected flag, and the delete, hide, move and copy tasks read it through
 * SelectionAdapter. File changes are handed to a MediaScanQueue, and its batch callback restarts
 * the folder loaders so the pager is rebuilt from fresh media store rows.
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
import ios.iphone.gallery.R;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.dialog.DeleteDialogFragment;
import ios.iphone.gallery.dialog.InformationDialogFragment;
import ios.iphone.gallery.dialog.LoaderDialog;
import ios.iphone.gallery.dialog.NewFolderDialog;
import ios.iphone.gallery.dialog.RenameDialog;
import ios.iphone.gallery.model.MenuItem2;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryGridActivityAll_Viewr extends AppCompatActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>
{
    TextView dateText, timeText;
    /**
     * Absolute path of the folder on screen, taken from the "listdata" extra. It is used twice: as
     * a LIKE pattern in onCreateLoader, and as the exact parent folder that loadMediaItems
     * compares against, ignoring case.
     */
    String folderPath = "";
    ViewPager viewPager;
    /**
     * Index of the page now on screen. The page listener added in onCreate keeps it current, and
     * loadMediaItems also sets it. Most toolbar actions use it to pick their item from items.
     */
    int currentPosition;
    RelativeLayout topMenuLayout, deleteLayout, shareButton, setAsLayout, moreLayout, editLayout, favoriteLayout,shareTab,pasteTab;
    LinearLayout bottomMenuLayout;
    View fullBackground;
    private MediaPagerAdapter pagerAdapter;
    boolean changed;
    /**
     * Path of the item to open first, from the "SelectedItemPath" extra. loadMediaItems turns it
     * into a pager index after sorting, falling back to index 0 when no item matches.
     */
    String selectedItemPath = "";
    /**
     * deletePending and deletedPosition carry a single-item delete across the rescan. When the
     * reload after the scan sees deletePending, it reopens the pager at deletedPosition instead of
     * at selectedItemPath, then clears the flag so later reloads use selectedItemPath again.
     */
    boolean deletePending = false;
    int deletedPosition = -1;
    /**
     * Listener installed by setupViewPager. loadMediaItems calls it directly so the date,
     * favourite icon and buttons are filled in for the first page shown, even when the pager
     * reports no page change.
     */
    ViewPager.OnPageChangeListener pageListener;
    FavoriteStore favoriteStore;
    /**
     * Media of the open folder, sorted newest first. The pager, the selection strip and the tasks
     * all read this field, and each reload replaces it with a new list, so a reference kept across
     * a reload points at old items.
     */
    ArrayList<MediaItem> items = new ArrayList<>();
    ImageView favoriteIcon, infoButton, backButton;
    LoaderDialog progressDialog;
    /**
     * Latest results of loader 11103 (images) and loader 11104 (videos). loadMediaItems does
     * nothing until both are non-null, and the scan callback nulls both so the next rebuild waits
     * for two fresh results.
     */
    private Cursor imageLoaderCursor = null, videoLoaderCursor = null;
    TextView backLabel;
    TextView statusText;
    RequestOptions requestOptions;
    /**
     * Glide request for the placeholder drawable that matches the current theme. Every image load
     * on this screen attaches it as the thumbnail, so the placeholder shows while the real image
     * decodes.
     */
    RequestBuilder<Drawable> thumbRequest;
    /**
     * True while the selection strip shows check marks. SelectionAdapter reads it on every bind,
     * so changing it only shows after the strip is rebound.
     */
    Boolean selectionMode = false;

    /**
     * Latest results of loaders 6100 (images) and 6101 (videos) for the album picker. The
     * directory list is rebuilt only once both are present.
     */
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;
    TextView selectionCloseIcon, pasteCountView, selectionCountView,pasteDoneView,pasteCancelView;
    RecyclerView selectionRecycler,shareMenuRecycler,optionMenuRecycler,pasteGridView;
    SelectionAdapter selectionAdapter;
    OptionMenuAdapter optionMenuAdapter;
    ShareAppAdapter shareMenuAdapter;
    DirectoryAdapter directoryAdapter;
    CardView newAlbumCard;
    MediaScanQueue mediaScanner;
    /**
     * Albums for the picker: one entry for each parent folder of any media file on external
     * storage, together with the number of files it holds.
     */
    ArrayList<DirectoryItem> directories = new ArrayList<>();
    /**
     * Pager index of the item picked through the share button. It stays -1 until that button has
     * been used, and the share icon reuses it to scroll the strip.
     */
    int scrollPosition = -1;
    /**
     * Entries of the vertical option menu. Each change of selection rebuilds the list, and the
     * wallpaper entry is added only when exactly one image is selected.
     */
    ArrayList<MenuItem2> optionMenuItems = new ArrayList<>();
    ArrayList<MenuItem2> shareItems = new ArrayList<>();
    /**
     * Tells the album picker what to do with the selection: 1 moves, 2 copies, and 0, the value
     * before any menu choice, transfers nothing.
     */
    int pasteMode = 0;
    /**
     * Counters for uniqueFile. Each caller resets both to 0 before it asks for a new name, so
     * numbering starts again at (0).
     */
    private int renameCounter = 0;
    private int renameIndex = 0;
    /**
     * Original and new paths of files renamed through the More menu, appended in matching pairs on
     * each successful rename.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public ArrayList<String> newPaths = new ArrayList<>();

    // Appends a "(n)" counter to the name until no file with that name exists
    private File uniqueFile(File file) {
        // Counts calls since the last reset. The loop below runs that many times, but each pass
        // assigns the same text, so the suffix always ends up as "(renameIndex)".
        renameCounter++;
        if (file.exists()) {
            String extention = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String fileName = file.getName();
            int dotIndex = file.getName().lastIndexOf(".");
            if (dotIndex >= 0) {
                fileName = file.getName().substring(0, dotIndex);
            }
            // Worked example with both counters at 0 and "a.jpg" already taken: the first call
            // tries "a(0).jpg". If that is also taken, the "(0)" is stripped back to "a.jpg" and
            // the next call tries "a(1).jpg", and so on until a free name is found.
            String tempName = "";
            for (int i = 0; i < renameCounter; i++) {
                tempName = "(" + (renameIndex) + ")";
            }
            renameIndex++;
            file = new File(file.getParent() + "/" + fileName + tempName + "." + extention);
            // A candidate that is already taken goes back to the base name, so the next recursion
            // adds a fresh suffix to the base rather than stacking suffixes such as "a(0)(1).jpg".
            if (file.exists()) {
                String temppath = file.getAbsolutePath().replace(tempName, "");
                file = new File(temppath);

            }
            // The recursion stops at the first path that does not exist, and that path is returned
            // unchanged.
            file = uniqueFile(file);
        }
        return file;
    }

    private void setupViewPager() {

        // A new adapter is made on each call, so a reload binds every page again from the rebuilt
        // items list.
        pagerAdapter = new MediaPagerAdapter();

        // Keeps the date, time, favourite icon and image-only buttons in step with the page on
        // screen. The reference is stored in pageListener so loadMediaItems can run it directly.
        viewPager.addOnPageChangeListener(pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                try {
                    // dateTaken is in milliseconds, as the media store keeps it. java.sql.Date
                    // only wraps that value so the formatters below can format it.
                    long dateTaken=items.get(position).getDateTaken();
                    Date date = new Date(dateTaken);

                    // The date shows the day, the short month name and a four-digit year. The time
                    // uses a 12-hour clock with an AM/PM marker. Both use the device's default
                    // locale.
                    String dateFormat = "dd MMM yyyy";
                    DateFormat df = new SimpleDateFormat(dateFormat);

                    String timeFormate = "hh:mm a";
                    DateFormat tf = new SimpleDateFormat(timeFormate);

                    String dateFormat2 = df.format(date);
                    String timeFormate2 = tf.format(date);
                    try {

                        dateText.setText(dateFormat2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        timeText.setText(timeFormate2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Favourites are keyed by the item's content URI string. The favourite button adds
                // and removes with this same key, so the icon here agrees with the store.
                if (favoriteStore.isFavourite(items.get(position).uri.toString())) {
                    favoriteIcon.setImageResource(R.drawable.ic_favorite);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                }
                //checking Media type


                if (items.get(position).getMediaType().equals("1")) {
                    // Type "1" (image) shows the set-as and More buttons, and videos hide both.
                    setAsLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    setAsLayout.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                }
                // Delete and share are shown again for both types, whatever an earlier page hid.
                deleteLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    private void loadMediaItems() {

        // Both folder loaders must have delivered. The first one to finish returns here, and the
        // second one does the rebuild.
        if (imageLoaderCursor == null) {
            return;
        }
        if (videoLoaderCursor == null) {
            return;
        }


        // The list is built from scratch each time, so the selected flags on the old items are
        // dropped along with them.
        items = new ArrayList<>();
        // Media store rows whose files are gone from disk. They are deleted from the media store
        // only after the pager has been set up.
        ArrayList<Uri> toDeleteUris = new ArrayList<>();
        try {
            // On an empty cursor moveToFirst fails, the row read below throws into the empty inner
            // catch, and moveToNext ends the loop, so no images are added.
            imageLoaderCursor.moveToFirst();
            do {
                try {
                    int idColumnIndex = imageLoaderCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String currentDir = imageLoaderCursor.getString(idColumnIndex);
                    File file1 = new File(currentDir);
                    File curParent = file1.getParentFile();
                    // The LIKE query matches folderPath anywhere in the path, including subfolders
                    // and longer folder names. This exact check of the parent folder, ignoring
                    // case, keeps only the files that sit directly in the folder.
                    if (folderPath.equalsIgnoreCase(curParent.getAbsolutePath())) {
                        // The content URI is the images collection URI with the row's _ID
                        // appended. Glide loads pages by this URI, favourites are keyed on it, and
                        // sharing sends it.
                        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" +
                                imageLoaderCursor.getString(imageLoaderCursor.getColumnIndex(MediaStore.Images.Media._ID)));
                        String path = imageLoaderCursor.getString(imageLoaderCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File file = new File(path);
                        // A row whose file no longer exists is queued for removal from the media
                        // store instead of being shown.
                        if ((file.exists())) {
                            int height = imageLoaderCursor.getInt(imageLoaderCursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                            int width = imageLoaderCursor.getInt(imageLoaderCursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                            // Images are tagged "1". The video loop below tags its items "2", and
                            // every type check in the screen compares against these two strings.
                            items.add(new MediaItem(path, "1", uri, imageLoaderCursor.getLong(imageLoaderCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)), height, width));
                        } else {
                            toDeleteUris.add(uri);
                        }
                    }
                } catch (Exception e) {
                }
            }
            while (imageLoaderCursor.moveToNext());
        } catch (Exception e) {
        }

        if (videoLoaderCursor != null) {
            try {
                videoLoaderCursor.moveToFirst();
                do {
                    try {
                        int idColumnIndex = videoLoaderCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        String currentDir = videoLoaderCursor.getString(idColumnIndex);
                        File file = new File(currentDir);
                        File curParent = file.getParentFile();
                        if (folderPath.equalsIgnoreCase(curParent.getAbsolutePath())) {
                            Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + videoLoaderCursor.getString(videoLoaderCursor.getColumnIndex(MediaStore.Video.Media._ID)));
                            // Reuses the DATA column index found above, so path and currentDir
                            // hold the same value.
                            String path = videoLoaderCursor.getString(idColumnIndex);
                            File file1 = new File(path);
                            if ((file1.exists())) {

                                int height = videoLoaderCursor.getInt(videoLoaderCursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));
                                int width = videoLoaderCursor.getInt(videoLoaderCursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));
                                items.add(new MediaItem(path, "2", uri, videoLoaderCursor.getLong(videoLoaderCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN)), height, width));
                            } else {
                                toDeleteUris.add(uri);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                while (videoLoaderCursor.moveToNext());
            } catch (Exception e) {
            }
        }


        System.out.println("Data Size is  ======>>>>>>>> " + items.size());
        try {
            // Merges both kinds into one newest-first order. Each cursor was already sorted by
            // date, but all the images were appended before any video.
            Collections.sort(items, new DateComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Index of the item to show: the last item whose path equals selectedItemPath, ignoring
        // case, or 0 when no item matches.
        int position = 0;
        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).path.equalsIgnoreCase(selectedItemPath)) {

                position = i;
            }
        }
        setupViewPager();
        // After a single-item delete the pager goes back to the old index instead of to the item
        // picked when the screen opened.
        if (deletePending) {
            deletePending = false;
            // ViewPager clamps the index to the new count. Deleting the last of 5 items leaves 4,
            // so index 4 shows page 3. items.get(deletedPosition) below then throws, and the outer
            // catch skips the repeated date update, which the listener call has already made.
            viewPager.setCurrentItem(deletedPosition);
            try {
                currentPosition = viewPager.getCurrentItem();
                // setCurrentItem does not report a page that is already current, such as 0 on a
                // freshly set adapter. The listener is therefore run directly to fill in the date,
                // the favourite icon and the buttons.
                pageListener.onPageSelected(currentPosition);
                long dateTaken=items.get(deletedPosition).getDateTaken();

                Date date = new Date(dateTaken);

                String dateFormat = "dd MMM yyyy";
                DateFormat df = new SimpleDateFormat(dateFormat);

                String timeFormate = "hh:mm a";
                DateFormat tf = new SimpleDateFormat(timeFormate);

                String dateFormat2 = df.format(date);
                String timeFormate2 = tf.format(date);
                try {
                    dateText.setText(dateFormat2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    timeText.setText(timeFormate2);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewPager.setCurrentItem(position);
            try {
                currentPosition = viewPager.getCurrentItem();
                pageListener.onPageSelected(currentPosition);
                long dateTaken=items.get(position).getDateTaken();
                Date date = new Date(dateTaken);

                String dateFormat = "dd MMM yyyy";
                DateFormat df = new SimpleDateFormat(dateFormat);

                String timeFormate = "hh:mm a";
                DateFormat tf = new SimpleDateFormat(timeFormate);

                String dateFormat2 = df.format(date);
                String timeFormate2 = tf.format(date);
                try {
                    dateText.setText(dateFormat2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    timeText.setText(timeFormate2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drop media store entries whose files no longer exist
        for (int i = 0; i < toDeleteUris.size(); i++) {
            // Runs after the pager is set up, so the pages come from the filtered list whether or
            // not these media store deletes succeed.
            getContentResolver().delete(toDeleteUris.get(i), null, null);
        }
    }

    /**
     * Looks up the DATA column of a media store URI and returns that file path. It returns "" when
     * the query has no row, and callers then build a File that does not exist, which their exists
     * checks skip.
     */
    String getPathFromUri(Context context, Uri uri) {
        String path = "";
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndex(projection[0]);
        if (cursor.moveToFirst()) {
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {


        // Each folder loader stores its cursor and tries a rebuild. loadMediaItems does nothing
        // until both cursors are present, so the order in which the loaders arrive does not
        // matter.
        if (loader.getId() == 11103) {
            imageLoaderCursor = data;
            items = new ArrayList<>();
            loadMediaItems();
        } else if (loader.getId() == 11104) {
            videoLoaderCursor = data;
            items = new ArrayList<>();
            loadMediaItems();
        }
        else if(loader.getId()==6100){
            // The album picker needs both cursors. Whichever of 6100 and 6101 finishes first only
            // stores its cursor and returns.
            imageCursor=data;
            if(imageCursor==null||videoCursor==null){
                return;
            }
            // MergeCursor walks the image rows first and then the video rows, as one list. Both
            // kinds have the DATA column, so one loop counts them all.
            Cursor cursor=new MergeCursor(new Cursor[]{imageCursor,videoCursor});
            directories = new ArrayList<>();
            try {
                cursor.moveToFirst();
                do {
                    try {
                        int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String currentDir = cursor.getString(idColumnIndex);
                        File file1 = new File(currentDir);
                        File curParent = file1.getParentFile();
                        boolean listFound = false;
                        int listPosition = 0;
                        // Linear search by folder path, ignoring case. A folder already seen has
                        // its count raised, and a new folder gets an entry whose name is the path
                        // of the first file seen in it.
                        for (int i = 0; i < directories.size(); i++) {
                            if (directories.get(i).getPath().equalsIgnoreCase(curParent.getAbsolutePath())) {
                                listPosition = i;
                                listFound = true;
                                break;
                            }
                        }
                        // Example: three files under one folder and one file under another give
                        // two entries, with counts 3 and 1. The thumbnail of each entry is the
                        // file that created it.
                        if (listFound) {
                            directories.get(listPosition).setCount(directories.get(listPosition).count + 1);
                        } else {
                            DirectoryItem item = new DirectoryItem(curParent.getAbsolutePath(), currentDir, 1);
                            directories.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                while (cursor.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The adapter reads directories directly, so notifying it is enough to show the
                // new list.
                directoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
        else if (loader.getId() == 6101) {
            // Same grouping as the 6100 branch. Whichever loader arrives second builds the list.
            videoCursor = data;
            if (imageCursor == null || videoCursor == null) {
                return;
            }
            Cursor cursor=new MergeCursor(new Cursor[]{imageCursor,videoCursor});
            directories = new ArrayList<>();
            try {
                cursor.moveToFirst();
                do {
                    try {
                        // The video DATA constant names the same column as the image one, so this
                        // branch reads the merged cursor exactly as the 6100 branch does.
                        int idColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        String currentDir = cursor.getString(idColumnIndex);
                        File file = new File(currentDir);
                        File curParent = file.getParentFile();
                        boolean listFound = false;
                        int listPosition = 0;
                        for (int i = 0; i < directories.size(); i++) {
                            if (directories.get(i).getPath().equalsIgnoreCase(curParent.getAbsolutePath())) {
                                listPosition = i;
                                listFound = true;
                                break;
                            }
                        }
                        if (listFound) {
                            directories.get(listPosition).setCount(directories.get(listPosition).count + 1);
                        } else {
                            DirectoryItem item = new DirectoryItem(curParent.getAbsolutePath(), currentDir, 1);
                            directories.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                while (cursor.moveToNext());
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                directoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Offers an image URI to any app that accepts ACTION_ATTACH_DATA, through a "Set as" chooser.
     * The option menu uses it for a single selected image. Every launch of another app in this
     * class sets InitApplication.lockOnResume to false right after startActivity.
     */
    public void chooseSetAs(Uri imageUri) {
        try {
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
            wallpaperIntent.setDataAndType(imageUri, "image/*");
            wallpaperIntent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(wallpaperIntent, "Set as:"));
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
     * With back true only the selected flags are cleared and selectionMode stays on. With false,
     * selection mode also ends. In both cases the strip only shows the change on its next bind.
     */
    public void exitSelectionMode(Boolean back) {
        try {
            try {
                if (back) {
                    clearSelection();
                } else {
                    selectionMode = false;
                    clearSelection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFile(String Path, String mediaType) {
        try {
            File file = new File(Path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    if (mediaType.equals("1")) {
                        intent.setDataAndType(contentUri, "image/*");
                    } else if (mediaType.equals("2")) {
                        intent.setDataAndType(contentUri, "video/*");
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                    InitApplication.lockOnResume = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Before N a plain file URI is allowed, so no FileProvider and no grant are
                // needed.
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    if (mediaType.equals("1")) {
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                    } else if (mediaType.equals("2")) {
                        intent.setDataAndType(Uri.fromFile(file), "video/*");
                    }
                    startActivity(intent);
                    InitApplication.lockOnResume = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty packageName lets the system choose the receiver. Any other value limits the intent
     * to that package; if the package is not installed, startActivity throws, the catch logs it,
     * and the panels below still close.
     */
    public void shareFiles(String packageName, ArrayList<Uri> uris) {
        boolean randomShare;
        randomShare = (packageName.equalsIgnoreCase("")) ? true : false;
        try {
            if (randomShare) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                share.setType("*/*");
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(share);
                InitApplication.lockOnResume = false;
            } else {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                share.setType("*/*");
                share.setPackage(packageName);
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(share);
                InitApplication.lockOnResume = false;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The share and paste panels close whether or not sharing started.
        shareTab.setVisibility(View.GONE);
        pasteTab.setVisibility(View.GONE);
    }

    /**
     * Shows the message in an information dialog with no listener. The info button passes the
     * current page's file path.
     */
    public void showMessageDialog(String message) {
        InformationDialogFragment dialog = null;
        try {
            dialog = new InformationDialogFragment(null, message);
            dialog.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the file to a "Set as" chooser. A missing file shows a toast and stops before any
     * intent is built.
     */
    public void setAsWallpaper(String imgPath) {
        try {
            File file = new File(imgPath);

            if (!file.exists()) {
                Toast.makeText(getApplicationContext(), R.string.cresh_file, Toast.LENGTH_SHORT).show();

                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    String name = file.getName();
                    // The MIME type comes from the extension. MimeTypeMap returns null for an
                    // unknown extension, and the intent then carries no type.
                    String extention = name.substring(name.lastIndexOf(".") + 1);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extention);
                    wallpaperIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file), mimeType);
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(Intent.createChooser(wallpaperIntent, "Set as:"));
                    InitApplication.lockOnResume = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Before N the file URI is used directly, with a generic image type and the type
                // repeated in a "mimeType" extra.
                try {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    wallpaperIntent.setDataAndType(Uri.fromFile(file), "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(wallpaperIntent, "Set as:"));
                    InitApplication.lockOnResume = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the share panel is open, back closes it and leaves selection mode instead of leaving
     * the screen. Both branches below do the same thing, whatever the pager's visibility.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getVisibility() == View.VISIBLE) {
            try {
                if (shareTab.getVisibility() == View.VISIBLE || shareTab.getVisibility() == View.VISIBLE) {
                    try {
                        exitSelectionMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        shareTab.setVisibility(View.GONE);
                        pasteTab.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    super.onBackPressed();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (shareTab.getVisibility() == View.VISIBLE || shareTab.getVisibility() == View.VISIBLE) {
                try {
                    exitSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);

            } else {

                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // One listener serves every clickable view here, dispatched by view id. The whole
            // switch sits in a try, so a failing action is logged instead of ending the activity.
            switch (v.getId()) {
                // Toggles the favourite of the current page. On removal the icon changes before
                // the store call, and on adding it changes after it.
                case R.id.mrl_imageviewr_favorite:
                case R.id.iv_isfavorite:
                    try {
                        if (favoriteStore.isFavourite(items.get(currentPosition).uri.toString())) {
                            favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                            favoriteStore.removeFavourite(items.get(currentPosition).uri.toString());
                        } else {
                            favoriteStore.addFavourite(items.get(currentPosition).uri.toString(), items.get(currentPosition).mediaType);
                            favoriteIcon.setImageResource(R.drawable.ic_favorite);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Opens the share panel with whatever is already selected, while the share button
                // below first selects only the current page.
                case R.id.iv_share:
                    selectionMode = true;
                    optionMenuAdapter.notifyDataSetChanged();
                    selectionAdapter = new SelectionAdapter();
                    selectionRecycler.setAdapter(selectionAdapter);
                    // scrollPosition is -1 until the share button has been used, so this scroll
                    // then has no real target.
                    selectionRecycler.scrollToPosition(scrollPosition);
                    try {
                        directoryAdapter.setSelectedIndex(-1);
                        directoryAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectionCountView.setText(selectionAdapter.getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));
                    // The wallpaper entry appears only for a single selected image, at index 3.
                    // Because of this shift, OptionMenuAdapter matches entries by title rather
                    // than by index.
                    if (selectionAdapter.getSelectedItems().size() == 1) {
                        if (selectionAdapter.getSelectedItems().get(0).getMediaType().equalsIgnoreCase("1")) {
                            optionMenuItems = new ArrayList<>();
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        } else {
                            optionMenuItems = new ArrayList<>();
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        }
                    } else {
                        optionMenuItems = new ArrayList<>();
                        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    }
                    optionMenuAdapter.notifyDataSetChanged();
                    shareTab.setVisibility(View.VISIBLE);
                    // initLoader reuses an existing loader and delivers its last result again, so
                    // the album list is queried on first use and reused afterwards.
                    getLoaderManager().initLoader(6100, null, GalleryGridActivityAll_Viewr.this);
                    getLoaderManager().initLoader(6101, null, GalleryGridActivityAll_Viewr.this);
                    break;
                case R.id.miv_imageviewr_info:
                    try {
                        showMessageDialog(items.get(currentPosition).path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.miv_imageviewr_back:
                case R.id.mtv_imageviewr_back:
                    fullBackground.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    finish();
                    try {
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.mrl_imageviewr_edit:
                    // Only images ("1") can be edited. The editor gets the path of the page now on
                    // screen through the "selectedImage" extra.
                    if (items.get(currentPosition).mediaType.equalsIgnoreCase("1")) {
                        startActivity(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", items.get(viewPager.getCurrentItem()).path));
                    } else {
                        Toast.makeText(getApplicationContext(), "only Suport Photos.", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.mrl_imageviewr_delete:
                    // Asks for confirmation, then deletes the current page's file. deletePending
                    // and deletedPosition are set first so the reload after the scan reopens the
                    // same index.
                    DeleteDialogFragment dialog = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                        @Override
                        public void onDeleteClick(View view, Dialog dialog) {
                            deletePending = true;
                            deletedPosition = viewPager.getCurrentItem();
                            File file = new File(items.get(viewPager.getCurrentItem()).path);

                            if ((file.exists())) {
                                // A failed delete is only logged. The path is still enqueued for
                                // scanning, so the media store follows what is really on disk.
                                if (file.delete()) {
                                    System.out.println("file Deleted :" + file.getAbsolutePath());
                                } else {
                                    System.out.println("file not Deleted :" + file.getAbsolutePath());
                                }
                            }
                            // Deleting the last item closes the screen with RESULT_OK. Otherwise
                            // the screen stays open and reloads when the scan queue reports the
                            // batch.
                            if (items.size() == 1) {
                                mediaScanner.enqueue(file.getAbsolutePath());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                mediaScanner.enqueue(file.getAbsolutePath());
                                setResult(RESULT_OK);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelClick(View view, Dialog dialog) {
                            dialog.dismiss();

                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), "");
                    break;
                case R.id.mrl_imageviewr_set_as:
                    // Starts a slideshow of every item in the folder, beginning at the current
                    // page, with the flags the slideshow screen reads.
                    ArrayList<String> slideshowPaths = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        slideshowPaths.add(items.get(i).path);
                    }
                    try {
                        Intent intent = new Intent(getApplicationContext(), SlideShowActivity.class);
                        intent.putStringArrayListExtra("RandomPaths", slideshowPaths);
                        intent.putExtra("Drawable", false);
                        intent.putExtra("currentPosition", currentPosition);
                        intent.putExtra("Moment_Fragment", false);
                        startActivity(intent);
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.mrl_imageviewr_share:
                    // Selects only the item on screen, then opens the share panel with the strip
                    // scrolled to it.
                    scrollPosition = viewPager.getCurrentItem();
                    selectionMode = true;
                    clearSelection();
                    try {
                        items.get(scrollPosition).selected = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectionAdapter = new SelectionAdapter();
                    selectionRecycler.setAdapter(selectionAdapter);
                    selectionRecycler.scrollToPosition(scrollPosition);
                    try {
                        directoryAdapter.setSelectedIndex(-1);
                        directoryAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectionCountView.setText(selectionAdapter.getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));
                    // If nothing got selected, for example on an empty list, get(0) throws and the
                    // catch falls back to the four-entry menu without the wallpaper entry.
                    try {
                        if (selectionAdapter.getSelectedItems().get(0).getMediaType().equalsIgnoreCase("1")) {
                            optionMenuItems = new ArrayList<>();
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        } else {
                            optionMenuItems = new ArrayList<>();
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        optionMenuItems = new ArrayList<>();
                        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    }

                    optionMenuAdapter.notifyDataSetChanged();
                    shareTab.setVisibility(View.VISIBLE);
                    getLoaderManager().initLoader(6100, null, GalleryGridActivityAll_Viewr.this);
                    getLoaderManager().initLoader(6101, null, GalleryGridActivityAll_Viewr.this);


                    break;
                case R.id.mrl_imageviewr_more:
                    // Three choices: open with, set as wallpaper, and rename. The listener maps
                    // them to indices 0 to 2.
                    String arr[] = {getResources().getString(R.string.open_with), getResources().getString(R.string.set_as_wallpaper), getResources().getString(R.string.rename)};
                    BottomListDialog dialog1 = BottomListDialog.newInstance(getResources().getString(R.string.cancel), arr);
                    try {
                        dialog1.show(getFragmentManager(), "dialog");
                    } catch (Exception e) {
                    }
                    dialog1.setItemListener(new BottomListDialog.ItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {

                            try {
                                if (position == 0) {

                                    openFile(items.get(currentPosition).path, items.get(currentPosition).mediaType);
                                } else if (position == 1) {
                                    setAsWallpaper(items.get(currentPosition).path);
                                } else if (position == 2) {

                                    // Rename keeps the original extension. The dialog is filled
                                    // with the name up to its last dot, or the whole name when
                                    // there is no dot.
                                    final File originalFile = new File(items.get(currentPosition).path);
                                    String fileName;
                                    try {
                                        fileName = originalFile.getName().substring(0, originalFile.getName().lastIndexOf("."));
                                    } catch (Exception e) {
                                        fileName = originalFile.getName();
                                    }


                                    DialogFragment dialog = new RenameDialog(new RenameDialog.RenameListener() {
                                        @Override
                                        public void onRename(View view, Dialog dialog, String newname) {
                                            try {
                                                // If the original name has no dot, substring(-1)
                                                // throws and the outer catch ends the rename with no
                                                // change.
                                                String extentionName = originalFile.getName().substring(originalFile.getName().lastIndexOf("."));
                                                // Renaming happens only for files under the primary
                                                // shared storage path. For any other path nothing
                                                // happens and no message is shown.
                                                if (items.get(currentPosition).path.startsWith("/storage/emulated/0/")) {
                                                    // The counters are reset so uniqueFile numbers a
                                                    // clash from (0).
                                                    renameCounter = 0;
                                                    renameIndex = 0;
                                                    File newFile = new File(originalFile.getParent() + "/" + newname + extentionName);
                                                    newFile = uniqueFile(newFile);
                                                    // On success the item at currentPosition is replaced
                                                    // by one for the new path that keeps the type, date
                                                    // and size, so currentPosition still points at it.
                                                    if (originalFile.renameTo(newFile)) {
                                                        changed = true;
                                                        try {
                                                            newPaths.add(newFile.getAbsolutePath());
                                                            selectedPaths.add(items.get(currentPosition).path);

                                                            String mediaType = items.get(currentPosition).mediaType;
                                                            long time = items.get(currentPosition).getDateTaken();
                                                            int height = items.get(currentPosition).getHeight();
                                                            int width = items.get(currentPosition).getWidth();
                                                            Uri uri = FileUtils.getContentUri(getApplicationContext(), newFile, items.get(currentPosition).mediaType);
                                                            items.remove(currentPosition);
                                                            items.add(currentPosition, new MediaItem(newFile.getAbsolutePath(), mediaType, uri, time, height, width));


                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    });
                                    try {
                                        Bundle intent = new Bundle();
                                        intent.putString("filename", fileName);
                                        dialog.setArguments(intent);
                                        dialog.show(getFragmentManager(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Every position other than 3 returns here. Position 3 would fall
                                // through to the editor call below.
                                if (position != 3) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            startActivity(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", items.get(viewPager.getCurrentItem()).path));

                        }
                    });
                    break;
                case R.id.lv_share_iv_selection_close:
                    try {
                        shareTab.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Only clears the flag. The selected items and the panels stay as they are.
                case R.id.tv_cancel:
                    try {
                        selectionMode = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.newAlbumCreate:
                    // Creates the named folder under the external storage root, then moves or
                    // copies the selection into it, using the mode chosen earlier from the option
                    // menu.
                    new NewFolderDialog(new NewFolderDialog.FolderListener() {
                        @Override
                        public void onRename(View view, Dialog dialog, String newname) {
                            File folder = new File(Environment.getExternalStorageDirectory(), newname);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            new MoveCopyTask(folder.getName(), true).execute();
                        }
                    }).show(getFragmentManager(), "");
                    break;

                case R.id.lv_paste_iv_selection_done:
                    // An album must be picked first. Its sample file must also lie under the
                    // primary shared storage path, or the button does nothing.
                    if (directoryAdapter.getSelectedIndex() != -1) {
                        if (directoryAdapter.getSelectedPath().startsWith("/storage/emulated/0/")) {
                            new MoveCopyTask().execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_albums), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Cancelling the picker also closes the share panel and clears the album choice,
                // so the next open shows no check mark.
                case R.id.lv_paste_iv_selection_cancel:
                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);
                    try {
                        directoryAdapter.setSelectedIndex(-1);
                        directoryAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Navigation and status bar colours can only be set from Lollipop, and here they are set
        // before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.titlebarcolor));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerygrid_viewr);

        try {
            System.gc();
        } catch (Exception e) {
        }

        // folderPath must be set before the loaders start, because onCreateLoader builds its LIKE
        // pattern from it.
        folderPath = getIntent().getStringExtra("listdata");

        try {
            topMenuLayout = (RelativeLayout) findViewById(R.id.imageviewr_menu_top_ly);
            bottomMenuLayout = (LinearLayout) findViewById(R.id.imageviewr_menu_bottom_ly);
            viewPager = (ViewPager) findViewById(R.id.list_pager);
            fullBackground = findViewById(R.id.list_full_background);
            shareButton = (RelativeLayout) findViewById(R.id.mrl_imageviewr_share);
            setAsLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_set_as);
            moreLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_more);
            editLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_edit);
            favoriteLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_favorite);
            deleteLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_delete);
            infoButton = (ImageView) findViewById(R.id.miv_imageviewr_info);
            backButton = (ImageView) findViewById(R.id.miv_imageviewr_back);
            backLabel = (TextView) findViewById(R.id.mtv_imageviewr_back);
            newAlbumCard = (CardView) findViewById(R.id.newAlbumCreate);
            favoriteIcon = (ImageView) findViewById(R.id.iv_isfavorite);
            statusText = (TextView) findViewById(R.id.mtv_imageviewr_current_status);
            favoriteStore = new FavoriteStore(getApplicationContext());

            // The favourites store is opened once here, then used by the page listener and the
            // favourite button.
            favoriteStore.open();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);


            // Without storage permission no loaders start, so after the toast the pager stays
            // empty.
            if (hasStoragePermission()) {
                getLoaderManager().initLoader(11103, null, this);
                getLoaderManager().initLoader(11104, null, this);

            } else {
                Toast.makeText(getApplicationContext(), "frist access permission!", Toast.LENGTH_SHORT).show();
            }


            favoriteIcon.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            setAsLayout.setOnClickListener(this);
            moreLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);

            editLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            infoButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            favoriteLayout.setOnClickListener(this);
            newAlbumCard.setOnClickListener(this);
            backLabel.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read here for loadMediaItems, which uses it to choose the first page once the loaders
        // return.
        selectedItemPath = getIntent().getStringExtra("SelectedItemPath");
        try {
            // Caches every form on disk, loads at original size and center-crops. These options
            // apply to the placeholder request.
            requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
            thumbRequest = InitApplication.darkTheme ? Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_dark_thumb)).apply(requestOptions) : Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_light_thumb)).apply(requestOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        shareTab = (RelativeLayout) findViewById(R.id.lv_share_tab);
        selectionCloseIcon = (TextView) findViewById(R.id.lv_share_iv_selection_close);
        pasteCountView= (TextView) findViewById(R.id.lv_paste_tv_count);
        selectionCountView = (TextView) findViewById(R.id.lv_share_tv_count);
        selectionRecycler = (RecyclerView) findViewById(R.id.selection_recycleview);
        optionMenuRecycler = (RecyclerView) findViewById(R.id.recycleview_optionmenu);
        shareMenuRecycler = (RecyclerView) findViewById(R.id.recycleview_sharemenu);
        pasteTab = (RelativeLayout)findViewById(R.id.lv_paste_tab);
        pasteGridView = (RecyclerView)findViewById(R.id.pastegridview);
        pasteDoneView= (TextView) findViewById(R.id.lv_paste_iv_selection_done);
        pasteCancelView= (TextView) findViewById(R.id.lv_paste_iv_selection_cancel);
        // The album picker is a grid with two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        pasteGridView.setLayoutManager(gridLayoutManager);
        pasteGridView.setHasFixedSize(true);
        pasteGridView.setNestedScrollingEnabled(false);
        directoryAdapter=new DirectoryAdapter();
        pasteGridView.setAdapter(directoryAdapter);

        LinearLayoutManager shareLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        shareMenuRecycler.setLayoutManager(shareLayoutManager);
        LinearLayoutManager optionLayout = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        optionMenuRecycler.setLayoutManager(optionLayout);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        selectionRecycler.setLayoutManager(horizontalLayoutManager);
        SpacingItemDecoration decoration = new SpacingItemDecoration(10);
        selectionRecycler.addItemDecoration(decoration);
        // The order matters: ShareAppAdapter maps positions 0 to 4 to fixed targets in this order,
        // and the last entry shares to any app.
        shareItems.add(new MenuItem2(getResources().getString(R.string.whatsapp), R.drawable.ic_share_whatsapp));
        shareItems.add(new MenuItem2(getResources().getString(R.string.facebook), R.drawable.ic_share_facebook));
        shareItems.add(new MenuItem2(getResources().getString(R.string.instagram), R.drawable.ic_share_instagram));
        shareItems.add(new MenuItem2(getResources().getString(R.string.messanger), R.drawable.ic_share_messenger));
        shareItems.add(new MenuItem2(getResources().getString(R.string.more), R.drawable.ic_share_more));


        // Default menu without the wallpaper entry. The share actions rebuild it for the current
        // selection.
        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
        optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

        shareMenuAdapter = new ShareAppAdapter();
        shareMenuRecycler.setAdapter(shareMenuAdapter);
        optionMenuAdapter = new OptionMenuAdapter();

        optionMenuRecycler.setAdapter(optionMenuAdapter);
        // Deletes, moves and copies enqueue their paths here. onBatchScanned below is where the
        // pager gets rebuilt from fresh media store rows.
        mediaScanner = new MediaScanQueue(this, new MediaScanListener() {
            @Override
            public void onFileScanned(final String path, final Uri uri) {

            }

            @Override
            public void onBatchScanned(String[] batch) {

                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");
                // Restart the folder loaders so the pager reflects the scanned changes
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Destroying the loaders first makes the later initLoader calls create new
                        // loaders that query again, instead of delivering the old result a second
                        // time.
                        getLoaderManager().destroyLoader(11103);
                        getLoaderManager().destroyLoader(11104);
                        // After 500 ms the old cursors are closed and nulled, so loadMediaItems
                        // waits for both new results instead of pairing a new cursor with an old
                        // one.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (imageLoaderCursor != null) {
                                            imageLoaderCursor.close();
                                        }
                                        if (videoLoaderCursor != null) {
                                            videoLoaderCursor.close();
                                        }
                                        imageLoaderCursor = null;
                                        videoLoaderCursor = null;
                                        getLoaderManager().initLoader(11103, null, GalleryGridActivityAll_Viewr.this);
                                        getLoaderManager().initLoader(11104, null, GalleryGridActivityAll_Viewr.this);
                                    }
                                });
                            }
                        }, 500);


                    }
                });
            }
        });

        selectionCloseIcon.setOnClickListener(this);
        pasteDoneView.setOnClickListener(this);
        pasteCancelView.setOnClickListener(this);
        shareTab.setOnClickListener(this);
        // A second listener beside the one from setupViewPager. It only tracks currentPosition.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPosition = arg0;
            }
        });

    }

    // 11103/11104: media of the opened folder; 6100/6101: all media, for the album picker
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // The pattern %folderPath% matches any path containing the folder path. For folderPath
        // "/x/Pics" it matches "/x/Pics/a.jpg", "/x/Pics2/b.jpg" and "/x/Pics/sub/c.jpg";
        // loadMediaItems keeps only the first.
        if (id == 11103) {
            // Clears items as soon as a folder reload starts, before any result arrives.
            items=new ArrayList<>();
            String selection = MediaStore.Images.Media.DATA + " like ? ";
            String path1 = "%" + folderPath + "%";
            String[] selectionArgs = {path1};

            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        } else if (id == 11104) {
            items=new ArrayList<>();
            String selection = MediaStore.Video.Media.DATA + " like ? ";
            String path1 = "%" + folderPath + "%";
            String[] selectionArgs = {path1};

            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        }

        else if(id==6100){
            // No selection: every image on external storage, newest first, for grouping into
            // albums.
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }
        else if(id==6101){
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_TAKEN  + " DESC");
        }

        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the folder loaders are cancelled here. The cursors held in the fields are left as
        // they are.
        if (loader.getId() == 11103 || loader.getId() == 11104) {
            loader.cancelLoad();
        }
    }

    /**
     * From Android M, storage access is granted at runtime, so the write permission is checked.
     * Earlier versions grant it at install, and the method returns true.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                return false;
            }
        } else {

            return true;
        }
    }

    /**
     * Clears the selected flag on every item. The selection strip shows the change only after its
     * next bind.
     */
    void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
    }


    /**
     * One photo or video of the folder: its file path, type "1" for image or "2" for video,
     * content URI, date taken in milliseconds, height and width, and the selected flag that the
     * selection strip toggles and the tasks read.
     */
    class MediaItem {
        String path;
        String mediaType;
        Uri uri;
        long dateTaken;
        int height, width;
        boolean selected = false;

        public MediaItem(String path, String mediaType, Uri uri, long dateTaken, int height, int width) {
            this.path = path;
            this.mediaType = mediaType;
            this.uri = uri;
            this.dateTaken = dateTaken;
            this.height = height;
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setSelected(boolean status) {
            selected = status;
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

        public long getDateTaken() {
            return dateTaken;
        }

    }

    /**
     * Full-screen pages over items. getCount reads the current items field each time it is asked,
     * and every page binds from the same list by position.
     */
    class MediaPagerAdapter extends RecyclePagerAdapter<MediaPagerAdapter.PhotoViewHolder> {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            RequestBuilder<Drawable> thumbRequest;
            // Loads the content URI into the zoomable image view, with the theme placeholder as
            // the thumbnail.
            thumbRequest = Glide.with(getApplicationContext()).load(items.get(position).getUri());
            thumbRequest.thumbnail(GalleryGridActivityAll_Viewr.this.thumbRequest);
            thumbRequest.into(holder.photoImage);
            // Videos get a play icon. Tapping it starts the player with the paths of every video
            // in the folder and the path of the page now on screen.
            if (items.get(position).getMediaType().equalsIgnoreCase("2")) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.videoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> playerList = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).mediaType.equalsIgnoreCase("2")) {
                                playerList.add(items.get(i).path);
                            }
                        }
                        try {
                            Intent intent = new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class);
                            // Uses the pager's current item rather than the bound position, since
                            // the tapped icon is on the visible page.
                            intent.putExtra("path", items.get(viewPager.getCurrentItem()).path);
                            intent.putExtra("list", playerList);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Tag", "Ex--" + e.getMessage());
                        }

                    }
                });
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
            // A tap on the image shows or hides the top and bottom bars together.
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topMenuLayout.getVisibility() == View.VISIBLE) {
                        topMenuLayout.setVisibility(View.GONE);
                        bottomMenuLayout.setVisibility(View.GONE);
                    } else {
                        topMenuLayout.setVisibility(View.VISIBLE);
                        bottomMenuLayout.setVisibility(View.VISIBLE);

                    }

                }
            });

        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent) {
            return new PhotoViewHolder(parent);
        }

        class PhotoViewHolder extends RecyclePagerAdapter.ViewHolder {

            /**
             * Field initialisers run after the super constructor has set itemView, so these
             * lookups see the inflated page layout.
             */
            final GestureImageView photoImage = (GestureImageView) itemView.findViewById(R.id.photo_full_image);
            ImageView videoIcon = (ImageView) itemView.findViewById(R.id.iv_videothumb);

            PhotoViewHolder(ViewGroup parent) {
                super(ViewInflater.inflate(parent, R.layout.demo_item_photo_full));
            }

        }
    }

    // Newest first
    public class DateComparator implements Comparator<MediaItem>, Serializable {

        /**
         * Compares the values instead of subtracting them, since the difference of two long
         * timestamps cast to int could overflow and flip the order. A larger dateTaken sorts
         * first, and equal dates keep their relative order under Collections.sort.
         */
        @Override
        public int compare(MediaItem o1, MediaItem o2) {
            if (o1.dateTaken > o2.dateTaken)
                return -1;
            else if (o1.dateTaken < o2.dateTaken)
                return 1;
            else
                return 0;
        }
    }


    /**
     * Album picker grid over directories. selectedIndex holds the picked album, or -1 for none; a
     * tap on a thumbnail picks that album and redraws the grid so the check icon moves to it.
     */
    public class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedIndex = -1;
        /**
         * Returning the position as the view type gives each row its own type, so RecyclerView
         * only reuses a holder for the same position. The other adapters here do the same.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // Path of a file inside the selected album
        private String getSelectedPath(){
            // Throws when selectedIndex is -1. The paste button checks getSelectedIndex first, and
            // MoveCopyTask catches the exception.
            return directories.get(selectedIndex).name;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.grid_item_directory, parent, false);
            viewHolder = new DirectoryViewHolder(v);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            DirectoryViewHolder viewHolder = (DirectoryViewHolder) holder;
            DirectoryItem directory = null;
            try {
                directory = directories.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                RequestBuilder<Drawable> thumbRequest;
                viewHolder.nameText.setTextSize(16);
                viewHolder.countText.setVisibility(View.VISIBLE);
                // The album thumbnail is the sample file stored in the entry's name field.
                thumbRequest =  Glide.with(getApplicationContext()).load(directory.getName2());
                thumbRequest.thumbnail(GalleryGridActivityAll_Viewr.this.thumbRequest);
                thumbRequest.into(viewHolder.thumb);
                File file = new File(directory.getPath());
                viewHolder.nameText.setText(file.getName());
                // The count covers both the images and the videos found in that folder.
                viewHolder.countText.setText(directory.getCount() + " " +  getResources().getString(R.string.images));

                if(selectedIndex==position){
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                }

                viewHolder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks this album and redraws every row, so only this one shows the check
                        // icon.
                        selectedIndex=position;
                        notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
            }

        }

        @Override
        public int getItemCount() {
            try {
                return directories.size();
            } catch (Exception e) {
            }
            return 0;
        }

        private class DirectoryViewHolder extends RecyclerView.ViewHolder {
            ImageView thumb,selectIcon;
            TextView nameText, countText;

            DirectoryViewHolder(View v) {
                super(v);
                thumb = (ImageView) v.findViewById(R.id.squareImageView_width);
                selectIcon=(ImageView)v.findViewById(R.id.iv_select);
                nameText = (TextView) v.findViewById(R.id.tv_directory_name);
                countText = (TextView) v.findViewById(R.id.tvcount_images);

            }
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }


    /**
     * One album: path is the folder, name is the path of one file in it, used as the thumbnail and
     * to find the paste target, and count is how many media rows fall in the folder.
     */
    public class DirectoryItem {
        private String path;
        private String name;
        int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public DirectoryItem(String path, String name, int count) {
            this.path = path;
            this.name = name;
            this.count = count;
        }

        public String getPath() {
            return path;
        }


        public String getName2() {
            return name;
        }
    }


    /**
     * Horizontal row of share targets from shareItems, shown in the share panel above the option
     * menu.
     */
    public class ShareAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.adepter_shareapp, parent, false);
            viewHolder = new ShareViewHolder(v);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ShareViewHolder viewHolder = (ShareViewHolder) holder;
            try {
                final RequestBuilder<Drawable> thumbRequest;
                thumbRequest =  Glide.with(getApplicationContext()).load(Integer.valueOf(shareItems.get(position).icon));
                thumbRequest.thumbnail(GalleryGridActivityAll_Viewr.this.thumbRequest);
                thumbRequest.into(viewHolder.icon);

            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.text.setText(shareItems.get(position).title);
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs at least one selected item. Otherwise a toast asks for a
                    // selection and nothing is sent.
                    if (selectionAdapter.getSelectedUris().size() != 0) {
                        // Positions 0 to 3 each send to one fixed package name. Position 4 passes
                        // an empty name, which lets the system offer every app that accepts the
                        // share.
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

        @Override
        public int getItemCount() {
            try {
                return shareItems.size();
            } catch (Exception e) {
            }
            return 0;
        }

        private class ShareViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView text;

            ShareViewHolder(View v) {
                super(v);
                icon = (ImageView) v.findViewById(R.id.app_icon);
                text = (TextView) v.findViewById(R.id.app_text);
            }
        }
    }


    /**
     * Vertical menu of actions for the selection. Entries are matched by title, because the list
     * has a different length with and without the wallpaper entry.
     */
    public class OptionMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.adepter_moreoption, parent, false);
            viewHolder = new OptionViewHolder(v);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            OptionViewHolder viewHolder = (OptionViewHolder) holder;
            try {
                final RequestBuilder<Drawable> thumbRequest;
                 thumbRequest=  Glide.with(getApplicationContext()).load(Integer.valueOf(optionMenuItems.get(position).icon));
                thumbRequest.thumbnail( GalleryGridActivityAll_Viewr.this.thumbRequest);
                thumbRequest.into(viewHolder.icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.text.setText(optionMenuItems.get(position).title);
            viewHolder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionAdapter.getSelectedUris().size() != 0) {
                        // The paste panel header is set to the add-to-album text for both copy and
                        // move.
                        pasteCountView.setText(getResources().getString(R.string.add_to_album));
                       String copy= getResources().getString(R.string.copy_items);
                       String move=getResources().getString(R.string.move_to_album);
                       String delete= getResources().getString(R.string.delete_items);
                        String Wallpaper= getResources().getString(R.string.set_as_wallpaper);
                        String hide= getResources().getString(R.string.hide_items);
                        if (optionMenuItems.get(position).title.equalsIgnoreCase(copy)) {
                            // Copy sets mode 2 and move sets mode 1. Both open the album picker,
                            // and the transfer itself starts from the picker's done button or the
                            // new-album card.
                            pasteMode = 2;
                            getLoaderManager().initLoader(6100, null, GalleryGridActivityAll_Viewr.this);
                            getLoaderManager().initLoader(6101, null, GalleryGridActivityAll_Viewr.this);

                            pasteTab.setVisibility(View.VISIBLE);
                        } else if (optionMenuItems.get(position).title.equalsIgnoreCase(move)) {
                            pasteMode = 1;
                            getLoaderManager().initLoader(6100, null, GalleryGridActivityAll_Viewr.this);
                            getLoaderManager().initLoader(6101, null, GalleryGridActivityAll_Viewr.this);
                            pasteTab.setVisibility(View.VISIBLE);
                        } else if (optionMenuItems.get(position).title.equalsIgnoreCase(delete)) {
                            try {
                                DeleteDialogFragment dialog = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                    @Override
                                    public void onDeleteClick(View view, Dialog dialog) {
                                        // The task receives the selected paths as they stand when
                                        // the user confirms. The dialog stays open until the task
                                        // has finished.
                                        new DeleteFilesTask(selectionAdapter.getSelectedPaths(), dialog).execute();
                                    }

                                    @Override
                                    public void onCancelClick(View view, Dialog dialog) {
                                        dialog.dismiss();

                                    }
                                });
                                dialog.setCancelable(false);
                                dialog.show(getFragmentManager(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (optionMenuItems.get(position).title.equalsIgnoreCase(Wallpaper)) {

                            // This entry is offered only when exactly one image is selected, so
                            // the first selected item is that image.
                            ArrayList<MediaItem> selectUris = selectionAdapter.getSelectedItems();
                            chooseSetAs(selectUris.get(0).getUri());
                            shareTab.setVisibility(View.GONE);
                            pasteTab.setVisibility(View.GONE);
                        } else if (optionMenuItems.get(position).title.equalsIgnoreCase(hide)) {
                            // Moves the selection into the hidden folder on a background thread.
                            new HideFilesTask().execute();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }

                }});
        }

        @Override
        public int getItemCount() {
            try {
                return optionMenuItems.size();
            } catch (Exception e) {
            }
            return 0;
        }

        private class OptionViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView text;
            LinearLayout row;

            OptionViewHolder(View v) {
                super(v);
                icon = (ImageView) v.findViewById(R.id.app_icon);
                text = (TextView) v.findViewById(R.id.app_text);
                row=(LinearLayout) v.findViewById(R.id.lv_row);
            }
        }
    }

    /**
     * Horizontal strip of every item in the folder, with check marks in selection mode. The
     * selected flags on items are the only record of the selection, and the getters below build
     * new lists from them on each call.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.adepter_selection, parent, false);
            viewHolder = new SelectionViewHolder(v);
            return viewHolder;

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final SelectionViewHolder viewHolder = (SelectionViewHolder) holder;

            try {

                final RequestBuilder<Drawable> thumbRequest;
                // Loaded by content URI, with the placeholder as thumbnail, like the pager pages.
                thumbRequest=  Glide.with(getApplicationContext()).load(items.get(position).getUri());
                thumbRequest.thumbnail(GalleryGridActivityAll_Viewr.this.thumbRequest);
                thumbRequest.into(viewHolder.thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Set icons based on selection
                if (selectionMode) {

                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    // Starts from the unchecked image and then switches to the checked one when
                    // the flag is set, so a rebind never keeps an earlier state.
                    viewHolder.checkIcon.setImageResource(R.drawable.select_off);
                    if (items.get(position).selected) {
                        // Item is selected
                        viewHolder.checkIcon.setImageResource(R.drawable.select);
                    }
                } else {
                    viewHolder.checkIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The play badge marks videos. Images hide it.
                if (items.get(position).mediaType.equalsIgnoreCase("1")) {
                    try {
                        viewHolder.videoPlayIcon.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        viewHolder.videoPlayIcon.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Flips the item's flag and rebinds the whole strip, which redraws the
                        // check icons from selectionMode and the flags.
                        boolean currentState = items.get(position).selected;
                        if (currentState) {
                            viewHolder.checkIcon.setVisibility(View.GONE);
                        }
                        if (!currentState) {
                            viewHolder.checkIcon.setVisibility(View.VISIBLE);
                        }
                        items.get(position).selected = !currentState;
                        notifyDataSetChanged();

                        // Rebuild the option menu for the new selection
                        if (getSelectedItems().size() == 1) {
                            if (getSelectedItems().get(0).getMediaType().equalsIgnoreCase("1")) {
                                optionMenuItems = new ArrayList<>();
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                            } else {
                                optionMenuItems = new ArrayList<>();
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                                optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                            }
                        } else {
                            optionMenuItems = new ArrayList<>();
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionMenuItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        }
                        optionMenuAdapter.notifyDataSetChanged();
                        selectionCountView.setText(getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        /**
         * Selected items in list order, or an empty list when nothing is selected. The option menu
         * and the tasks use it.
         */
        ArrayList<MediaItem> getSelectedItems() {
            ArrayList<MediaItem> selectionItems = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        selectionItems.add(items.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectionItems;
        }

        /**
         * Content URIs of the selected items in list order, used for sharing and for the
         * empty-selection checks.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> selectionUris = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        selectionUris.add(items.get(i).getUri());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectionUris;
        }

        /**
         * File paths of the selected items, passed to DeleteFilesTask.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectionPaths = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        selectionPaths.add(items.get(i).path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectionPaths;
        }

        /**
         * Positions in items of the selected entries, in ascending order.
         */
        ArrayList<Integer> getSelectedIndices() {
            ArrayList<Integer> selectionItems = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        selectionItems.add(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectionItems;
        }

        @Override
        public int getItemCount() {
            try {
                return items.size();
            } catch (Exception e) {
            }
            return 0;
        }


        private class SelectionViewHolder extends RecyclerView.ViewHolder {
            ImageView thumb, checkIcon, videoPlayIcon;

            SelectionViewHolder(View v) {
                super(v);
                thumb = (ImageView) v.findViewById(R.id.iv_listview);
                checkIcon = (ImageView) v.findViewById(R.id.rememberMeCheckBox);
                videoPlayIcon = (ImageView) v.findViewById(R.id.ivVideoPlay);

            }
        }
    }

    /**
     * Deletes the given files on a background thread, then enqueues every path for scanning and
     * closes the dialogs and panels.
     */
    public class DeleteFilesTask extends AsyncTask<String, String, String> {
        Dialog confirmDialog;
        ArrayList<String> paths = new ArrayList<>();
        List<String> deletedPaths = new ArrayList<>();

        DeleteFilesTask(ArrayList<String> paths, Dialog confirmDialog) {
            this.paths = paths;
            this.confirmDialog = confirmDialog;
        }


        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < paths.size(); i++) {
                File deleteFile = new File(paths.get(i));
                if ((deleteFile.exists())) {
                    if (deleteFile.delete()) {
                        System.out.println("file Deleted :" + paths.get(i));
                    } else {

                        System.out.println("file not Deleted :" + paths.get(i));
                    }
                }
                // Each path is recorded whether or not the file existed and whether or not the
                // delete worked, so the scan covers every requested path.
                deletedPaths.add(paths.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // onPostExecute already runs on the main thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mediaScanner.enqueue(deletedPaths);
                    System.out.println("MediaScan Start ^^^^^^^^^^^^^^^");
                    // The confirmation dialog and the progress dialog both close only here, after
                    // the deletes.
                    confirmDialog.dismiss();
                    progressDialog.dismiss();
                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);
                }
            });

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progressDialog field, which onPostExecute then dismisses.
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Moves the selected items into a hidden folder under external storage, then scans the new
     * paths and removes the media store rows of the old ones. Its items, newPaths and rename
     * counters and its uniqueFile shadow the activity's members with the same names, so inside the
     * task those names mean the task's own.
     */
    @SuppressLint("StaticFieldLeak")
    public class HideFilesTask extends AsyncTask<String, String, String> {
        ArrayList<MediaItem> items;
        /**
         * Built from the external storage root when the task is created. doInBackground creates it
         * with mkdirs if it is missing.
         */
        String hiddenFolder = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";
        ArrayList<String> newPaths = new ArrayList<>();
        ArrayList<String> originalPaths = new ArrayList<>();
        private int renameCounter = 0;
        private int renameIndex = 0;

        /**
         * Same numbering as the activity's uniqueFile, but these counters are task fields that are
         * never reset, so suffix numbers keep rising across the files of one run.
         */
        private File uniqueFile(File file) {
            renameCounter++;
            if (file.exists()) {
                try {
                    String extention = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String fileName = file.getName();
                    int dotIndex = file.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        try {
                            fileName = file.getName().substring(0, dotIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String tempName = "";
                    for (int i = 0; i < renameCounter; i++) {
                        try {
                            tempName = "(" + (renameIndex) + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    renameIndex++;
                    file = new File(file.getParent() + "/" + fileName + tempName + "." + extention);
                    if (file.exists()) {
                        try {
                            String temppath = file.getAbsolutePath().replace(tempName, "");
                            file = new File(temppath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    file = uniqueFile(file);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return file;
            }
            return file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh lists for each run, filled only for files that were really moved.
            originalPaths = new ArrayList<>();
            newPaths = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the selection on the worker thread from the shared items list.
            items = selectionAdapter.getSelectedItems();
            new File(hiddenFolder).mkdirs();
            try {
                for (int i = 0; i < items.size(); i++) {
                    try {
                        // The file path is looked up again from the media store by URI, rather
                        // than taken from the item's stored path.
                        File originalFile = new File(getPathFromUri(GalleryGridActivityAll_Viewr.this, items.get(i).getUri()));
                        File hideFile;
                        if (items.get(i).getMediaType().equalsIgnoreCase("1")) {
                            // The hidden name is "G1_" for images or "G2_" for videos, then the
                            // current time in milliseconds, then the original name. For example,
                            // "a.jpg" at time T becomes "G1_Ta.jpg".
                            hideFile = new File(hiddenFolder + "G1" + "_" + Calendar.getInstance().getTimeInMillis() + originalFile.getName());
                        } else {
                            hideFile = new File(hiddenFolder + "G2" + "_" + Calendar.getInstance().getTimeInMillis() + originalFile.getName());
                        }
                        String currentFolder = originalFile.getAbsolutePath();
                        // Only files under the primary shared storage path are moved. A failed
                        // rename leaves the file where it was and out of both lists.
                        if (currentFolder.startsWith("/storage/emulated/0")) {
                            hideFile = uniqueFile(hideFile);
                            if (originalFile.renameTo(hideFile)) {
                                originalPaths.add(originalFile.getAbsolutePath());
                                newPaths.add(hideFile.getAbsolutePath());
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

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);

            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);

            // The new hidden paths are scanned so the media store learns about them.
            if (newPaths.size() != 0) {
                try {

                    String[] stockArr = new String[newPaths.size()];
                    stockArr = newPaths.toArray(stockArr);
                    MediaScannerConnection.scanFile(getApplicationContext(), stockArr, new String[]{"image/*", "video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The old paths are scanned too, and each URI the scanner reports for them is deleted
            // from the media store so the moved files leave the gallery. Errors in that step are
            // ignored.
            if (originalPaths.size() != 0) {
                try {
                    String[] stockArr = new String[originalPaths.size()];
                    stockArr = originalPaths.toArray(stockArr);
                    MediaScannerConnection.scanFile(getApplicationContext(), stockArr, new String[]{"image/*", "video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            try {
                                getContentResolver().delete(uri, null, null);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            try {
                // Clears any album choice left in the picker.
                directoryAdapter.setSelectedIndex(-1);
                directoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Moves (pasteMode 1) or copies (pasteMode 2) the selected items into either a new album under
     * the external storage root or the album picked in the grid. Like HideFilesTask, it keeps its
     * own items list and rename counters, which shadow the activity's fields.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveCopyTask extends AsyncTask<String, String, String> {
        ArrayList<MediaItem> items;
        String albumName = "";
        Boolean createAlbum = false;
        ArrayList<String> movedTargets = new ArrayList<>(), movedSources = new ArrayList<>();
        private int renameCounter = 0;
        private int renameIndex = 0;
        ArrayList<MediaItem> movedItems = new ArrayList<>();

        /**
         * With this constructor the target is the album picked in the grid.
         */
        public MoveCopyTask() {

        }

        /**
         * With this constructor the target is a folder named albumName under the external storage
         * root, created if missing.
         */
        public MoveCopyTask(String albumName, Boolean createAlbum) {
            this.albumName = albumName;
            this.createAlbum = createAlbum;
        }

        /**
         * Same numbering scheme as the activity's uniqueFile. Callers reset both counters before
         * each file, so every file starts again at (0).
         */
        private File uniqueFile(File file) {
            renameCounter++;
            if (file.exists()) {
                try {
                    String extention = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String fileName = file.getName();
                    int dotIndex = file.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        try {
                            fileName = file.getName().substring(0, dotIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String tempName = "";
                    for (int i = 0; i < renameCounter; i++) {
                        try {
                            tempName = "(" + (renameIndex) + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    renameIndex++;
                    file = new File(file.getParent() + "/" + fileName + tempName + "." + extention);
                    if (file.exists()) {
                        try {
                            String temppath = file.getAbsolutePath().replace(tempName, "");
                            file = new File(temppath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    file = uniqueFile(file);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return file;
            }
            return file;
        }

        /**
         * Copies through file channels with a direct 64 KiB (65536-byte) buffer. Each read fills
         * the buffer, flip makes it ready for writing, clear makes it ready for the next read, and
         * read returns -1 at end of file, which ends the loop.
         */
        private void copyFile(File sourceFile, File targetFile) {
            try {

                long startTimeChannel = System.currentTimeMillis();
                FileInputStream inStream = new FileInputStream(sourceFile);
                FileOutputStream outStream = new FileOutputStream(targetFile);
                FileChannel in = inStream.getChannel();
                FileChannel out = outStream.getChannel();
                int bufferSize = 1024 * 64;
                ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);

                while (in.read(buffer) != -1) {
                    try {
                        buffer.flip();
                        out.write(buffer);
                        buffer.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                out.close();
                in.close();
                long stopTimeChannel = System.currentTimeMillis();

                // Both the source and the target path go into movedTargets, so the source is
                // scanned again along with the new copy.
                movedTargets.add(sourceFile.getAbsolutePath());
                movedTargets.add(targetFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progressDialog, which onPostExecute dismisses.
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");

        }

        @Override
        protected String doInBackground(String... params) {
            // The selection is read once here, so changes made while the task runs do not affect
            // it.
            items = selectionAdapter.getSelectedItems();
            if (pasteMode == 1) {
                selectionAdapter.getSelectedIndices();
            }
            try {
                // Two kinds of target: a new album here, or the picked album in the else branch.
                // Each has a move loop and a copy loop with the same checks.
                if (createAlbum) {
                    File targetFolder = new File(Environment.getExternalStorageDirectory(), albumName);
                    if (!targetFolder.exists()) {
                        targetFolder.mkdirs();
                    }
                    if (pasteMode == 1) {
                        try {
                            String tempfolder = "";
                            try {
                                if (items.size() != 0) {
                                    try {
                                        File file = new File(getPathFromUri(getApplicationContext(), items.get(0).getUri()));
                                        tempfolder = file.getParentFile().getAbsolutePath();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                for (int i = 0; i < items.size(); i++) {
                                    try {
                                        String sourePath = getPathFromUri(getApplicationContext(), items.get(i).getUri());
                                        File sourceFile = new File(sourePath);
                                        // An item is skipped when its file or the target folder is
                                        // missing, or when it is not under the primary shared
                                        // storage path.
                                        if (sourceFile.exists() && targetFolder.exists()) {
                                            String currentFolder = sourceFile.getAbsolutePath();
                                            if (currentFolder.startsWith("/storage/emulated/0/")) {
                                                try {
                                                    File oldFile = new File(targetFolder + "/" + sourceFile.getName());
                                                    renameCounter = 0;
                                                    renameIndex = 0;
                                                    oldFile = uniqueFile(oldFile);
                                                    // A move is a renameTo. If it fails, the item is
                                                    // skipped and left out of every list.
                                                    if (!sourceFile.renameTo(oldFile)) continue;
                                                    movedItems.add(items.get(i));
                                                    movedTargets.add(oldFile.getAbsolutePath());
                                                    // movedSources keeps the old paths, so onPostExecute
                                                    // enqueues them for scanning along with the new
                                                    // ones.
                                                    movedSources.add(sourceFile.getAbsolutePath());
                                                } catch (Exception e) {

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

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (pasteMode == 2) {
                        try {
                            for (int i = 0; i < items.size(); i++) {
                                try {
                                    String sourePath = getPathFromUri(getApplicationContext(), items.get(i).getUri());
                                    File sourceFile = new File(sourePath);
                                    if (sourceFile.exists() && targetFolder.exists()) {

                                        String currentFolder = sourceFile.getAbsolutePath();
                                        if (currentFolder.startsWith("/storage/emulated/0/")) {
                                            try {
                                                File oldFile = new File(targetFolder + "/" + sourceFile.getName());
                                                // A copy onto its own path is skipped, and the
                                                // comparison ignores case.
                                                if (!oldFile.getAbsolutePath().equalsIgnoreCase(sourceFile.getAbsolutePath())) {
                                                    try {
                                                        renameCounter = 0;
                                                        renameIndex = 0;
                                                        oldFile = uniqueFile(oldFile);
                                                        copyFile(sourceFile, oldFile);
                                                        movedItems.add(items.get(i));
                                                        movedTargets.add(oldFile.getAbsolutePath());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {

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
                    }


                } else {
                    try {
                        // The picked album's sample file path. Its parent folder is the target.
                        String targetFolderPath = directoryAdapter.getSelectedPath();
                        File targetFolder = new File(targetFolderPath).getParentFile();
                        try {
                            if (pasteMode == 1) {
                                String tempfolder = "";
                                try {
                                    if (items.size() != 0) {
                                        try {
                                            File file = new File(getPathFromUri(getApplicationContext(), items.get(0).getUri()));
                                            tempfolder = file.getParentFile().getAbsolutePath();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    for (int i = 0; i < items.size(); i++) {
                                        try {
                                            String sourePath = getPathFromUri(getApplicationContext(), items.get(i).getUri());
                                            File sourceFile = new File(sourePath);
                                            if (sourceFile.exists() && targetFolder.exists()) {
                                                String currentFolder = sourceFile.getAbsolutePath();
                                                if (currentFolder.startsWith("/storage/emulated/0/")) {

                                                    try {
                                                        File oldFile = new File(targetFolder + "/" + sourceFile.getName());

                                                        renameCounter = 0;
                                                        renameIndex = 0;
                                                        oldFile = uniqueFile(oldFile);

                                                        if (!sourceFile.renameTo(oldFile)) continue;
                                                        movedItems.add(items.get(i));
                                                        movedTargets.add(oldFile.getAbsolutePath());
                                                        movedSources.add(sourceFile.getAbsolutePath());
                                                    } catch (Exception e) {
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
                                try {
                                    for (int i = 0; i < items.size(); i++) {
                                        try {
                                            File sourceFile = new File(getPathFromUri(getApplicationContext(), items.get(i).getUri()));
                                            if (sourceFile.exists() && targetFolder.exists()) {
                                                String currentFolder = sourceFile.getAbsolutePath();
                                                if (currentFolder.startsWith("/storage/emulated/0/")) {
                                                    try {
                                                        File oldFile = new File(targetFolder + "/" + sourceFile.getName());
                                                        if (!oldFile.getAbsolutePath().equalsIgnoreCase(sourceFile.getAbsolutePath())) {
                                                            try {
                                                                renameCounter = 0;
                                                                renameIndex = 0;
                                                                oldFile = uniqueFile(oldFile);
                                                                copyFile(sourceFile, oldFile);
                                                                movedItems.add(items.get(i));
                                                                movedTargets.add(oldFile.getAbsolutePath());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {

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
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // Every target and source path goes to the scan queue in one batch, and the
            // onBatchScanned listener restarts the folder loaders when the queue reports it.
            progressDialog.dismiss();
            movedTargets.addAll(movedSources);
            mediaScanner.enqueue(movedTargets);
            // The toast text depends on the mode, and mode 0 shows no toast.
            if (pasteMode == 1) {
                Toast.makeText(getApplicationContext(), R.string.item_move_sucessfully, Toast.LENGTH_LONG).show();
            } else if (pasteMode == 2) {
                Toast.makeText(getApplicationContext(), R.string.item_paste_sucessfully, Toast.LENGTH_LONG).show();
            }
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);
            try {
                directoryAdapter.setSelectedIndex(-1);
                directoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
