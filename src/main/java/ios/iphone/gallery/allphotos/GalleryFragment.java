/*
 * Shows the device's images and videos from MediaStore in a date-sectioned grid. Any item can be
 * opened in a gesture-driven full-screen pager. Selected items can be shared, copied or moved into
 * an album, deleted, hidden, favourited or set as wallpaper. Four cursor loaders feed it: the
 * image and video pair become the static mediaItems list with section headers, and the album pair
 * becomes albumInfos for the paste tab. The grid, the pager and the selection strip all index
 * mediaItems, and selectedItems is keyed by those indexes. Each operation that changes the list
 * rebuilds the sections and grid adapters afterwards.
 */
package ios.iphone.gallery.allphotos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.Activitys.MainActivity;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.Extera.MediaScanListener;
import ios.iphone.gallery.Extera.MediaScanQueue;
import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.Extera.ViewInflater;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.dialog.DeleteDialogFragment;
import ios.iphone.gallery.dialog.InformationDialogFragment;
import ios.iphone.gallery.dialog.LoaderDialog;
import ios.iphone.gallery.dialog.NewFolderDialog;
import ios.iphone.gallery.dialog.ShareDialogFragment;
import ios.iphone.gallery.dialog.VideoShareDialog;
import ios.iphone.gallery.lib.SectionHeaderAdapter;
import ios.iphone.gallery.model.MediaDateComparator;
import ios.iphone.gallery.model.MediaItem;
import ios.iphone.gallery.model.MenuItem2;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;


/**
 * The host hands in its GalleryListener through the only constructor, so there is no no-argument
 * constructor for the framework to use when it re-creates the fragment; the ValidFragment lint
 * check is suppressed for that reason.
 */
@SuppressLint("ValidFragment")
public class GalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {


    /**
     * Receives viewer full-screen changes and the start and end of selection mode. It is set once
     * in the constructor and dereferenced without a null check.
     */
    GalleryListener listener;
    View fullBackground;
    private GridView gridView;
    PhotoPagerAdapter pagerAdapter;
    GridAdapter gridAdapter;
    ViewPager viewPager;
    TextView pagerTitleText, selectionCloseView;
    /**
     * These two menu bars are static so that the static nested PhotoPagerAdapter can toggle them
     * from a tap on a page. Each onCreateView overwrites them with the newest inflated views.
     */
    static LinearLayout optionMenuLayout;
    static RelativeLayout optionMenuTopLayout;
    TextView countText, cancleText, pasteCancelView, selectionCountText, pasteDoneView, pasteCountText;
    LoaderDialog processingDialog;
    RecyclerView selectionRecycler, optionRecycler, shareRecycler, pasteRecycler;
    RelativeLayout shareTab, pasteTab;


    @SuppressLint("ValidFragment")
    public GalleryFragment(GalleryListener listener) {
        this.listener = listener;
    }


    /**
     * Holds one entry per parent directory of every image and video row. It is rebuilt from
     * scratch in onLoadFinished once both album cursors (5500 and 5501) are present, and
     * AlbumAdapter reads it directly.
     */
    ArrayList<AlbumInfo> albumInfos = new ArrayList<>();


    /**
     * Starts at -1 and is updated when a grid tap selects an item or when the viewer's options
     * button opens the panel. The share panel uses it to scroll its strip and, outside selection
     * mode, to preselect an item.
     */
    int lastSelectedPosition = -1;
    ArrayList<MenuItem2> optionItems = new ArrayList<>();
    ArrayList<MenuItem2> shareItems = new ArrayList<>();
    /**
     * Static because the pager's page-change listener, the grid click handler and the long-press
     * preview callback all write the current item's date and time into them.
     */
    static TextView dateText, timeText;
    TextView selectText, backViewerText;
    LinearLayout bottomBar;
    ImageView backImage, favoriteImage;
    ImageView deleteViewerIcon, renameViewerIcon, infoViewerIcon, shareIcon, deleteIcon;
    private ViewsTransitionAnimator<Integer> selectionTracker;
    /**
     * Static flag read by GridAdapter and SelectionAdapter while binding, to decide whether
     * checkboxes show. setSelectionMode is the method that changes it, and onCreateView resets it
     * to false because the value outlives any one fragment instance.
     */
    public static Boolean selectionMode = false;
    SelectionAdapter selectionAdapter;
    OptionAdapter optionAdapter;
    ShareAdapter shareAdapter;
    /**
     * onMediaLoaded does its work only when imageCursor and videoCursor are both non-null. The
     * album pair is merged in onLoadFinished only when both of those are non-null.
     */
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;
    private Cursor albumImageCursor = null;
    private Cursor albumVideoCursor = null;
    RequestOptions glideOptions;
    /**
     * Display list shared by every adapter, including the static PhotoPagerAdapter, which reads
     * this static field on each call. onMediaLoaded replaces it. Delete, hide and transfer change
     * it in place, and onLoaderReset sets it to null.
     */
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Staging list filled from both cursors and then sorted. After the display list is built it is
     * replaced by an empty list so that a later load starts clean.
     */
    ArrayList<MediaItem> loadedItems = new ArrayList<>();
    /**
     * Each Section holds the index in mediaItems of the first item under a header label, plus the
     * label itself. It is rebuilt after every change to mediaItems.
     */
    ArrayList<SectionHeaderAdapter.Section> sectionList = new ArrayList<>();
    SectionHeaderAdapter gridHeaderAdapter;
    /**
     * The keys are indexes into mediaItems. A missing key reads as false. Removal paths call
     * setSelectionMode(false), which, through clearSelection, swaps in a fresh array so that stale
     * indexes do not survive a shift of the list.
     */
    SparseBooleanArray selectedItems = new SparseBooleanArray();
    MediaScanQueue mediaScanner;
    FavoriteStore favoritesDb;
    AlbumAdapter albumAdapter;
    /**
     * Copy targets written into an existing album are gathered here by TransferTask. They are
     * handed to mediaScanner through scanPendingPaths in its onPostExecute, and the paste-done
     * handler resets the list before each transfer.
     */
    ArrayList<String> scanPaths = new ArrayList<>();
    /**
     * Set by the option rows: 2 for copy (row 0) and 1 for move (row 1). TransferTask branches on
     * it, so it must be set before the paste tab's done button starts a transfer; with 0, neither
     * file branch runs.
     */
    int pasteMode = 0;
    CardView newAlbumCard;
    /**
     * Placeholder request built in onCreateView from a theme-dependent drawable. Every Glide load
     * in the adapters attaches it as a thumbnail.
     */
    public static RequestBuilder<Drawable> thumbnailRequest;


    /**
     * Called on each frame of the viewer transition with alpha between 0 (grid only) and 1 (viewer
     * fully open). The dark background and the two menu bars follow alpha, and the activity's
     * bottom bar shows only at 0. With fromTouch true and alpha 0 the close is finished: the pager
     * is disabled, the system bars return and the grid rebinds. Every other call, including alpha
     * 0 with fromTouch false, reports full screen true to the listener and returns before the gc
     * request.
     */
    private void applyViewerAlpha(float alpha, boolean fromTouch) {
        try {

            // Example: alpha 0.4 leaves the background visible at 40% opacity with both menu bars
            // invisible; alpha 1 shows the bars.
            fullBackground.setVisibility(alpha == 0f ? View.INVISIBLE : View.VISIBLE);
            fullBackground.setAlpha(alpha);

            if (alpha == 1f) {
                optionMenuLayout.setVisibility(View.VISIBLE);
                optionMenuTopLayout.setVisibility(View.VISIBLE);
            } else {
                optionMenuLayout.setVisibility(View.INVISIBLE);
                optionMenuTopLayout.setVisibility(View.INVISIBLE);
            }

            // bottomBarContainer is a static view on MainActivity. Hiding it while any part of the
            // viewer is showing stops the activity's tabs from overlapping the pager.
            MainActivity.bottomBarContainer.setVisibility(alpha == 0f ? View.VISIBLE : View.GONE);

            // Disabling the pager makes its count 0, so its pages are released until the next grid
            // tap enables it again.
            if (fromTouch && alpha == 0f) {
                listener.onFullScreenChanged(false);
                try {
                    pagerAdapter.setEnabledAndRefresh(false);
                    setFullScreen(true);

                    gridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                listener.onFullScreenChanged(true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // This gc request is reached only after the closing branch above, because the else
            // branch returns first.
            System.gc();

        } catch (Exception e) {

        }
    }


    /**
     * Despite the name, a true argument clears all system UI flags so the status and navigation
     * bars show, and false applies the immersive hide flags. The calls shown pass true on the
     * paths that close the viewer.
     */
    private void setFullScreen(boolean fullScreen) {

        // Hide-navigation, fullscreen and immersive are OR-ed into one mask. IMMERSIVE keeps the
        // bars hidden after the user interacts with the screen instead of bringing them back on
        // the first touch.
        int FULLSCREEN_OFF = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        try {

            // getActivity() is null if the fragment is detached; that NullPointerException is
            // caught and only printed.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(fullScreen ? View.SYSTEM_UI_FLAG_VISIBLE : FULLSCREEN_OFF);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs once per media load, after mediaItems is built. The pager adapter starts disabled, so
     * it shows no pages until a grid tap enables it. The date and time labels are primed from item
     * 0; with an empty list get(0) throws and is caught, and the labels keep their previous text.
     */
    private void setupViewerPage() {
        pagerAdapter = new PhotoPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setListener(new PhotoPagerAdapter.PhotoPagerListener() {

        });

        try {
            // java.sql.Date is imported for this file; it extends java.util.Date, so the
            // millisecond constructor and SimpleDateFormat behave as with a plain Date.
            Date df = new Date(mediaItems.get(0).getDateTaken());
            // "dd MMM yyyy" gives a two-digit day, short month name and four-digit year. "hh:mm a"
            // is a 12-hour clock with an AM/PM marker, both in the device's default locale and
            // time zone.
            String vv = new SimpleDateFormat("dd MMM yyyy").format(df);
            String vvTime = new SimpleDateFormat("hh:mm a").format(df);
            try
            {
                dateText.setText(vv);
            }

            catch(Exception e)
            {
               e.printStackTrace();
            }

            try
            {
                timeText.setText(vvTime);
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }

        } catch (Exception e) {
           e.printStackTrace();

        }


    }

    /**
     * Connects the grid to the pager through the gestures library. The tracker maps a position to
     * the zoomable image on that page, and the position listener drives applyViewerAlpha. It must
     * run after setupViewerPage, because the provider reads pagerAdapter.
     */
    private void initViewerBinding() {

        SimpleTracker notFoundProvider = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                return null;
            }
        };

        // Returns the GestureImageView of the page at the given position, or null when the pager
        // has not created a holder for it yet; the library then animates without a matching view.
        SimpleTracker viewProvider = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                GestureImageView view = null;

                try {
                    Log.e("View Pager Position", "" + position);
                    // getViewHolder returns null for positions whose page is not currently
                    // instantiated, for example far from the current item.
                    RecyclePagerAdapter.ViewHolder vh = pagerAdapter.getViewHolder(position);
                    if (vh != null) {
                        view = PhotoPagerAdapter.getPhotoView(vh);
                    }
                } catch (Exception e) {

                }

                return view;
            }
        };

        // fromNone gives the transition no source view on the grid side, so only the pager side is
        // tracked. enter(position, animate) and exit(animate) on this animator open and close the
        // viewer elsewhere in this class.
        selectionTracker = GestureTransitions.<Integer>fromNone().into(viewPager, viewProvider);

        // Every frame of enter and exit reports the current position as alpha, and
        // applyViewerAlpha turns that into visibility for the background, the menus and the
        // activity bar.
        selectionTracker.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float alpha, boolean fromTarget) {

                try {
                    applyViewerAlpha(alpha, fromTarget);
                } catch (Exception e) {
                 e.printStackTrace();
                }

            }
        });

        try {
            System.gc();

        } catch (Exception e) {

        }
    }

    /**
     * Called from onLoadFinished after each of the image (1000) and video (1100) loaders delivers,
     * so the first call finds one cursor still null and builds nothing. It walks the image rows
     * and then the video rows, keeping rows whose file exists as MediaItems, sorts them, and
     * builds the display list with date headers. It then installs the grid adapters and the
     * viewer. Paths of missing files are handed to the media scanner at the end, on both calls.
     */
    private void onMediaLoaded() {

        ArrayList<String> fileNotFound = new ArrayList<>();

        // With one cursor still missing this block is skipped, and only the scan of the (empty)
        // missing-file list below runs.
        if (imageCursor != null && videoCursor != null) {

            try {

                // getColumnIndex returns -1 when the column is absent; the getString call then
                // throws inside the per-row try, and that row is skipped.
                int dataColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // On an empty cursor moveToFirst returns false, but the do-while body still runs
                // once; the read fails inside the per-row try and the following moveToNext ends
                // the loop.
                imageCursor.moveToFirst();


                do {
                    try {

                        // The DATA column holds the file system path of the media row. It is used
                        // only to check whether the file still exists on disk.
                        File file = new File(imageCursor.getString(dataColumn));


                        // The media database can still list files that were removed outside this
                        // app. Those rows are left out of the grid, and their paths are passed to
                        // MediaScannerConnection.scanFile at the end of this method.
                        if(!file.exists())
                        {
                            fileNotFound.add(file.getAbsolutePath());

                        }
                        else {

                            try
                            {
                                int height = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                                int widht = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                                // The item URI is the collection URI plus "/" and the row _ID, so
                                // a row with _ID 42 becomes EXTERNAL_CONTENT_URI followed by
                                // "/42".
                                Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media._ID))));
                                // The type string "1" marks images and "2" marks videos (see the
                                // video loop). The grid, the pager, the option menus and the
                                // favourites store all test these two strings.
                                loadedItems.add(new MediaItem(uri, imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)), "1", height, widht));

                            }

                            catch(Exception e)
                            {

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (imageCursor.moveToNext());

            } catch (Exception e) {

            }

            try {
                // Rewinds to before the first row so the same cursor can be walked again from the
                // start. A failure here is ignored because the cursor belongs to the loader.
                imageCursor.moveToPosition(-1);
            } catch (Exception e) {

            }

            // This check always passes here, because the enclosing if already requires a non-null
            // videoCursor.
            if (videoCursor != null) {
                try {

                    int dataColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    videoCursor.moveToFirst();

                    do {
                        try {

                            File file = new File(videoCursor.getString(dataColumn));


                            if(!file.exists())
                            {
                                fileNotFound.add(file.getAbsolutePath());

                            } else {

                                try
                                {
                                    int height = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                                    int widht = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                                    Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + (videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media._ID))));
                                    // Video rows use the same URI scheme against the video
                                    // collection and carry type "2".
                                    loadedItems.add(new MediaItem(uri, videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)), "2", height, widht));

                                }

                                catch(Exception e)
                                {
                                    e.printStackTrace();

                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } while (videoCursor.moveToNext());

                } catch (Exception e) {

                }
                // Unlike the image rewind, this call is not wrapped in a try, so an exception here
                // leaves onMediaLoaded and is not caught inside this method.
                videoCursor.moveToPosition(-1);
            }

            try {

                // Images and videos were appended in two separate runs; MediaDateComparator puts
                // them into one combined order before headers are assigned.
                Collections.sort(loadedItems, new MediaDateComparator());

                // Assigning a new list, rather than clearing the old one, leaves any list held
                // elsewhere untouched. PhotoPagerAdapter reads the static field on every call, so
                // it picks up this list.
                mediaItems = new ArrayList<>();

                String lastHeaderDate = "";

                // Items arrive in sorted order, so equal labels sit next to each other. A section
                // opens whenever an item's label differs from the label of the item before it.
                for (int i = 0; i < loadedItems.size(); i++) {


                    Date date = new Date(loadedItems.get(i).getDateTaken());
                    String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                    // Items from the current day are labelled "Today" instead of their formatted
                    // date.
                    if (DateUtils.isToday(date.getTime())) {
                        mediaHeaderDate = "Today";
                    }
                    // Adding one day and testing isToday detects items from the previous day.
                    // Example: an item at 23:00 yesterday plus 24 hours is 23:00 today, so it is
                    // labelled "Yesterday".
                    if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
                        mediaHeaderDate = "Yesterday";
                    }
                    // Each display MediaItem is a new object carrying the header label alongside
                    // the URI, type, date taken, height and width of the staged item.
                    mediaItems.add(new MediaItem(loadedItems.get(i).getUri(), mediaHeaderDate, loadedItems.get(i).getType(), loadedItems.get(i).getDateTaken(), loadedItems.get(i).getHeight(), loadedItems.get(i).getWidth()));

                    // The comparison ignores case. Example: labels Today, Today, Yesterday open
                    // sections at indexes 0 and 2.
                    if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {

                        // The Section index is the position in mediaItems of the first item under
                        // this label. SectionHeaderAdapter uses it to insert the header row before
                        // that item.
                        sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                        lastHeaderDate = mediaHeaderDate;
                    }

                }

                gridAdapter = new GridAdapter(getActivity());

                // The grid shows the section wrapper, not GridAdapter directly. The wrapper draws
                // the header rows from the listed layout and view ids and delegates item cells to
                // GridAdapter.
                gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
                gridHeaderAdapter.setGridView(gridView);

                gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));

                // The sections must be set before the adapter is attached, so the first layout
                // already includes the headers.
                gridView.setAdapter(gridHeaderAdapter);
                // Both staging lists are replaced after use; onCreateLoader(1000) also clears them
                // when the image loader is created again.
                loadedItems = new ArrayList<>();
                sectionList = new ArrayList<>();

            } catch (Exception e) {
                e.printStackTrace();

            }


            try {

                // The viewer is built only after mediaItems exists, because setupViewerPage reads
                // item 0 and the tracker reads pager pages.
                setupViewerPage();

                initViewerBinding();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // When no files are missing, an empty array is scanned.
        String fileNotExixst[] = fileNotFound.toArray(new String[fileNotFound.size()]);
        try
        {
            // The completion callback is empty, so nothing here waits for the scan or reacts to
            // its result.
            MediaScannerConnection.scanFile(getActivity(), fileNotExixst, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        }

        catch(Exception e)
        {
         e.printStackTrace();
        }

    }

    /**
     * Returns true when the fragment did not consume the back press and false when it closed
     * something. With the viewer open, back closes it with animation, ends selection and hides
     * both panels. With the share panel open, back ends selection, reattaches the grid adapter and
     * hides the panels. Otherwise back is passed on only when no selection is active and nothing
     * is selected. An unexpected exception in the outer block also lets the press through.
     */
    public Boolean onBackPressed() {
        try {
            // The pager view stays visible while the viewer is open, so its visibility is the test
            // for whether the viewer is showing.
            if (viewPager.getVisibility() == View.VISIBLE) {
                try {
                    selectionTracker.exit(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    setSelectionMode(false);
                    setFullScreen(true);

                    gridAdapter.notifyDataSetChanged();
                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            } else if (shareTab.getVisibility() == View.VISIBLE || shareTab.getVisibility() == View.VISIBLE) {

                // Ending selection before hiding the panels clears selectedItems, so a later panel
                // opens without stale checks.
                try {
                    setSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reattaching the same header adapter forces the grid to rebind every cell without
                // selection marks.
                gridView.setAdapter(gridHeaderAdapter);
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);
                return false;
            }

            try {
                // When selectionMode is false and gridAdapter is still null because media has not
                // loaded, the NullPointerException is caught and the press is consumed (false).
                if (!selectionMode && gridAdapter.getSelectedUris().size() == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }


            // Reached when a selection is active or items are checked: this back press only ends
            // selection.
            try {
                setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
       // Reached only when the outer try throws, for example when a view field is null because
       // onCreateView has not run.
       return true;
    }



    /**
     * Maps a content URI to the file path stored in its DATA column. It returns the first row's
     * path, or the initial empty string when the query finds no row. The cursor is closed before
     * returning. HideTask and TransferTask call it from their background threads.
     */
    String resolveFilePath(Context context, Uri uri) {
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor c = context.getContentResolver().query(uri, filePathColumns, null, null, null);
        int columnIndex = c.getColumnIndex(filePathColumns[0]);
        String filePath = "";
        // moveToFirst returns false on an empty result, leaving the initial value in filePath.
        if (c.moveToFirst()) {
            filePath = c.getString(columnIndex);
        }
        // The query result is not null-checked; a null cursor throws here and the exception goes
        // to the caller.
        c.close();
        return filePath;
    }

    /**
     * Dispatches by loader id. 1000 delivers images and 1100 videos, and each calls onMediaLoaded,
     * which does its work once both cursors are present. 5500 and 5501 deliver image and video
     * cursors for the album list; whichever arrives second merges them into albumInfos. The two
     * album branches differ only in which cursor they store.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        int id = loader.getId();

        // The ids match those created in onCreateLoader; another id with a cursor is ignored.
        if (id == 1000) {
            imageCursor = cursor;
            onMediaLoaded();
        } else if (id == 1100) {
            videoCursor = cursor;
            onMediaLoaded();
        } else if (id == 5500) {

            // The image cursor is stored even when the video cursor has not arrived; the merge
            // then happens in the 5501 branch.
            albumImageCursor = cursor;

            if (cursor != null && albumVideoCursor != null) {
                // MergeCursor presents every image row followed by every video row as one cursor.
                // Both collections expose the same DATA column, so the image constant reads video
                // rows as well.
                Cursor mergedCursor = new MergeCursor(new Cursor[]{albumImageCursor, albumVideoCursor});

                albumInfos = new ArrayList<>();

                try {
                    // The merged walk leaves both source cursors at their last row; this block
                    // does not rewind them.
                    mergedCursor.moveToFirst();


                    do {
                        try {
                            // This full file path becomes the cover of a new album. The cover is
                            // therefore the first row seen for that directory: images come first,
                            // newest date taken first within each collection.
                            String cc = mergedCursor.getString(mergedCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            File yy = new File(mergedCursor.getString(mergedCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            // The album key is the parent directory of the file. Example: a file
                            // in a directory named Camera counts toward the Camera album.
                            yy = yy.getParentFile();

                            boolean albumFound = false;
                            int position = 0;

                            // A linear, case-insensitive search of the albums found so far. Cost
                            // grows with rows times albums.
                            for (int i = 0; i < albumInfos.size(); i++) {
                                try {
                                    if (albumInfos.get(i).getDirectoryPath().equalsIgnoreCase(yy.getAbsolutePath())) {
                                        albumFound = true;
                                        position = i;
                                        break;
                                    }
                                } catch (Exception e) {

                                }
                            }

                            // A per-row failure, such as a null parent directory, skips that row
                            // and leaves the albums collected so far intact.
                            try {
                                if (albumFound) {
                                    AlbumInfo ai = albumInfos.get(position);
                                    // Example: three files in one directory produce one AlbumInfo,
                                    // created with count 1 and raised to 3 by the next two rows.
                                    ai.setImageCount(ai.imageCount + 1);
                                } else {
                                    // The count starts at 1 because this row is the album's first
                                    // file.
                                    AlbumInfo ai = new AlbumInfo(yy.getAbsolutePath(), cc, 1);
                                    albumInfos.add(ai);
                                }
                            } catch (Exception e) {

                            }


                        } catch (Exception e) {
                            e.printStackTrace();


                        }

                    } while (mergedCursor.moveToNext());

                    System.gc();

                } catch (Exception e) {
                    e.printStackTrace();

                }

                try {
                    // albumAdapter exists only after onCreateView; before that the exception is
                    // swallowed and the paste grid has no albums to show.
                    albumAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }


            }

        } else if (id == 5501) {
            // Mirror of the 5500 branch, for the case where the video cursor arrives second.
            albumVideoCursor = cursor;


            // The merge order is the same as in the other branch (images, then videos), so covers
            // and counts do not depend on which loader finished last.
            if (albumImageCursor != null && cursor != null) {
                Cursor mergedCursor = new MergeCursor(new Cursor[]{albumImageCursor, cursor});

                albumInfos = new ArrayList<>();

                try {

                    mergedCursor.moveToFirst();


                    do {
                        try {
                            String cc = mergedCursor.getString(mergedCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            File yy = new File(mergedCursor.getString(mergedCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            yy = yy.getParentFile();

                            boolean albumFound = false;
                            int position = 0;

                            for (int i = 0; i < albumInfos.size(); i++) {
                                try {
                                    if (albumInfos.get(i).getDirectoryPath().equalsIgnoreCase(yy.getAbsolutePath())) {
                                        albumFound = true;
                                        position = i;
                                        break;
                                    }
                                } catch (Exception e) {

                                }
                            }

                            try {
                                if (albumFound) {
                                    AlbumInfo ai = albumInfos.get(position);
                                    ai.setImageCount(ai.imageCount + 1);
                                } else {
                                    AlbumInfo ai = new AlbumInfo(yy.getAbsolutePath(), cc, 1);
                                    albumInfos.add(ai);
                                }
                            } catch (Exception e) {

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (mergedCursor.moveToNext());

                    System.gc();

                } catch (Exception e) {
                    e.printStackTrace();

                }

                try {
                    albumAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }


            }


        }
    }

    /**
     * Creates the cursor loaders that onLoadFinished dispatches on. Each one queries every column
     * (null projection) of the image or video collection, newest DATE_TAKEN first. Image and video
     * queries are defined twice: 1000 and 1100 feed the grid, 5500 and 5501 feed the album list.
     * An unknown id yields null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Creating the grid's image loader clears the staging lists, so a fresh grid load starts
        // from an empty list.
        if (id == 1000) {
            sectionList.clear();
            loadedItems.clear();
            // The cursor is sorted by DATE_TAKEN descending, and onMediaLoaded sorts the merged
            // items again with MediaDateComparator.
            return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } else if (id == 1100) {
            return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        } else if (id == 5500) {
            return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } else if (id == 5501) {
            return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        }
        // initLoader is called only with the four ids above, so this return covers ids that are
        // not used.
        return null;

    }

    /**
     * Inflates the screen, binds every view, and sets up the three menu recyclers and the album
     * grid. It builds the default menu lists, opens the favourites store and picks the theme
     * placeholder. When storage permission is granted it starts the two media loaders. It then
     * wires the pager listener and routes every control to onClick.
     */
    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.demo_screen, container, false);

        gridView = (GridView) view.findViewById(R.id.grid);
        // The grid uses a fixed five columns regardless of screen width.
        gridView.setNumColumns(5);

        // selectionMode is static, so a value left by an earlier instance is reset here before any
        // adapter binds.
        selectionMode = false;

        fullBackground = view.findViewById(R.id.demo_full_background);
        viewPager = (ViewPager) view.findViewById(R.id.demo_pager);
        pagerTitleText = (TextView) view.findViewById(R.id.demo_pager_title);
        optionMenuLayout = (LinearLayout) view.findViewById(R.id.lv_optionmenu);
        optionMenuTopLayout = (RelativeLayout) view.findViewById(R.id.lv_optionmenu_top);
        deleteViewerIcon = (ImageView) view.findViewById(R.id.iv_delete_viewr);
        renameViewerIcon = (ImageView) view.findViewById(R.id.iv_rename_viwer);
        backViewerText = (TextView) view.findViewById(R.id.iv_back_viwer);
        infoViewerIcon = (ImageView) view.findViewById(R.id.iv_info_viewr);
        backImage = (ImageView) view.findViewById(R.id.iv_back);
        dateText = view.findViewById(R.id.tv_date);
        timeText = view.findViewById(R.id.tv_time);

        selectText = (TextView) view.findViewById(R.id.tv_select);
        cancleText = (TextView) view.findViewById(R.id.tv_cancel);
        countText = (TextView) view.findViewById(R.id.tv_count);
        bottomBar = (LinearLayout) view.findViewById(R.id.lv_bottom);
        shareIcon = (ImageView) view.findViewById(R.id.iv_share);
        deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
        shareTab = (RelativeLayout) view.findViewById(R.id.lv_share_tab);
        selectionCloseView = view.findViewById(R.id.lv_share_iv_selection_close);
        pasteCountText = view.findViewById(R.id.lv_paste_tv_count);
        selectionCountText = view.findViewById(R.id.lv_share_tv_count);
        selectionRecycler = view.findViewById(R.id.selection_recycleview);
        optionRecycler = view.findViewById(R.id.recycleview_optionmenu);
        shareRecycler = view.findViewById(R.id.recycleview_sharemenu);
        favoriteImage = (ImageView) view.findViewById(R.id.iv_isfavorite);
        newAlbumCard = (CardView) view.findViewById(R.id.newAlbumCreate);
        pasteTab = (RelativeLayout) view.findViewById(R.id.lv_paste_tab);
        pasteRecycler = view.findViewById(R.id.pastegridview);
        pasteDoneView = view.findViewById(R.id.lv_paste_iv_selection_done);
        pasteCancelView = view.findViewById(R.id.lv_paste_iv_selection_cancel);


        // Album targets for copy and move are shown two per row. setHasFixedSize tells
        // RecyclerView that item changes do not change the view's own size.
        pasteRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        pasteRecycler.setHasFixedSize(true);
        pasteRecycler.setNestedScrollingEnabled(false);
        albumAdapter = new AlbumAdapter();
        pasteRecycler.setAdapter(albumAdapter);

        shareRecycler.setHasFixedSize(true);
        optionRecycler.setHasFixedSize(true);
        selectionRecycler.setHasFixedSize(true);

        // Share targets and the selection strip scroll horizontally; the option list scrolls
        // vertically.
        shareRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        optionRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        selectionRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Adds spacing between cells of the selection strip; 10 is passed to
        // SpacingItemDecoration, which defines the unit.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(10);
        selectionRecycler.addItemDecoration(spacingItemDecoration);

        // The order of these five rows is fixed: ShareAdapter maps row positions 0 to 4 to its
        // targets, and row 4 (more) shares with no package set.
        shareItems.add(new MenuItem2(getResources().getString(R.string.whatsapp), R.drawable.ic_share_whatsapp));
        shareItems.add(new MenuItem2(getResources().getString(R.string.facebook), R.drawable.ic_share_facebook));
        shareItems.add(new MenuItem2(getResources().getString(R.string.instagram), R.drawable.ic_share_instagram));
        shareItems.add(new MenuItem2(getResources().getString(R.string.messanger), R.drawable.ic_share_messenger));
        shareItems.add(new MenuItem2(getResources().getString(R.string.more), R.drawable.ic_share_more));

        // Default option rows: copy (0), move (1), delete (2), hide (3). The share button and the
        // selection strip rebuild this list, adding set-as-wallpaper at 3 when a single image is
        // selected.
        optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
        optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
        optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
        optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

        shareAdapter = new ShareAdapter();
        shareRecycler.setAdapter(shareAdapter);

        optionAdapter = new OptionAdapter();
        optionRecycler.setAdapter(optionAdapter);

        // The favourites store is opened once per view creation; the page-change listener, grid
        // taps and the favourite button query it.
        favoritesDb = new FavoriteStore(getActivity());
        favoritesDb.open();

        // The options cache all variants on disk, request original size and center-crop. They are
        // applied only to the placeholder request, not to the media loads.
        glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();

        // InitApplication.darkTheme chooses between the dark and light placeholder drawables.
        if(InitApplication.darkTheme)
        {
            thumbnailRequest = Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_dark_thumb)).apply(glideOptions);
        }
        else
        {
            thumbnailRequest = Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_light_thumb)).apply(glideOptions);

        }


        // Without permission no loader starts, so onMediaLoaded never runs and the grid gets no
        // adapter from this method.
        if (hasStoragePermission()) {
            getLoaderManager().initLoader(1000, null, this);
            getLoaderManager().initLoader(1100, null, this);

        }


        // Keeps the viewer's date, time and favourite icon in step with the page the user swipes
        // to.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {


            }




            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Called with the index of the newly selected page, which equals the index in
            // mediaItems because the pager's count and binding follow that list.
            @Override
            public void onPageSelected(int position) {

                try {
                    // An index past the end of mediaItems throws here and is caught by the outer
                    // handler, leaving the labels unchanged.
                    final Date df = new Date(mediaItems.get(position).getDateTaken());
                    String vv = new SimpleDateFormat("dd MMM yyyy").format(df);
                    String vvTime = new SimpleDateFormat("hh:mm a").format(df);

                    try
                    {
                        dateText.setText(vv);
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        timeText.setText(vvTime);
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                       // Favourites are keyed by the item's content URI string, the same key the
                       // favourite button adds and removes.
                       boolean setImage = favoritesDb.isFavourite(mediaItems.get(position).getUri().toString());
                       if(setImage) {

                           try {
                               favoriteImage.setImageResource(R.drawable.ic_favorite);
                           }
                           catch(Exception e)
                           {
                               e.printStackTrace();
                           }
                       }
                       else
                       {
                           try {
                               favoriteImage.setImageResource(R.drawable.ic_unfavorite);
                           }
                           catch(Exception e)
                           {
                               e.printStackTrace();
                           }
                       }
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    System.out.println("====>>> Date Cresh");
                    e.printStackTrace();
                }

            }


        });

        // Every control below is routed to this fragment's onClick(View), which dispatches on the
        // view id.
        deleteViewerIcon.setOnClickListener(this);
        renameViewerIcon.setOnClickListener(this);
        backViewerText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        infoViewerIcon.setOnClickListener(this);

        selectText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        cancleText.setOnClickListener(this);
        selectionCloseView.setOnClickListener(this);
        pasteDoneView.setOnClickListener(this);
        pasteCancelView.setOnClickListener(this);
        shareTab.setOnClickListener(this);
        newAlbumCard.setOnClickListener(this);
        favoriteImage.setOnClickListener(this);

        processingDialog = new LoaderDialog();
        processingDialog.setCancelable(false);

        // MediaScanQueue receives path lists from the delete handlers and from scanPendingPaths.
        // Both listener methods only log or do nothing.
        mediaScanner = new MediaScanQueue(getActivity(), new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {

            }

            @Override
            public void onBatchScanned(String[] paths) {
                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");

            }
        });


         // Starts the selection counter at zero items before any selection exists.
         try
         {
             countText.setText("0 " + getResources().getString(R.string.items_selected));

         }
         catch(Exception e)
         {
            e.printStackTrace();
         }

        return view;
    }

    /**
     * The loader's cursor is going away, so the grid data built from it is dropped. The static
     * mediaItems becomes null: PhotoPagerAdapter checks for null in getCount, and GridAdapter's
     * getCount catches the exception and returns 0.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        try
        {
            gridHeaderAdapter = null;
            loadedItems = null;
            // This also empties the pager's data, because PhotoPagerAdapter reads this static
            // field.
            mediaItems = null;
            gridAdapter = null;
            sectionList = null;
            gridView.setAdapter(null);

        }

        catch(Exception e)
        {
          e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getSharedPreferences("ios.iphone.gallery", Context.MODE_PRIVATE).getBoolean("Default_videoPlayer", true);
    }

    /**
     * Switches the grid chrome between browsing and selecting. True hides Select, shows the
     * counter, Cancel and the bottom bar, tells the listener, and rebinds the grid so checkboxes
     * appear. False reverses that and clears the selection. If gridAdapter is still null, the
     * exception is caught after the earlier view and listener changes have already been made.
     */
    public void setSelectionMode(Boolean mode) {
        try {
            // mode is a Boolean object, so a null argument would throw on unboxing here; that
            // exception is caught below.
            if (mode) {
                selectionMode = true;
                selectText.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
                cancleText.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                // The listener is told before the grid rebinds, so the host can react before the
                // checkboxes appear.
                listener.onSelectionStarted();
                gridAdapter.notifyDataSetChanged();

            } else {
                selectionMode = false;
                selectText.setVisibility(View.VISIBLE);
                countText.setVisibility(View.GONE);
                cancleText.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                listener.onSelectionStopped();
                // clearSelection replaces selectedItems and rebinds the grid, so the checkbox
                // marks disappear together with selection mode.
                gridAdapter.clearSelection();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Callbacks from this fragment to its host: full-screen changes from the viewer transition,
     * and the start and end of selection mode.
     */
    public interface GalleryListener {

        void onFullScreenChanged(boolean full);

        void onSelectionStopped();

        void onSelectionStarted();

    }

    /**
     * Item adapter behind the grid's SectionHeaderAdapter. It binds a cell per mediaItems entry
     * using the outer selectedItems and selectionMode. A tap toggles selection in selection mode
     * and otherwise opens the viewer at that item. A long press opens a preview dialog. All data
     * lives in fields of GalleryFragment, so a new instance after each rebuild keeps the state.
     */
    class GridAdapter extends BaseAdapter {

        Activity activity;
        LayoutInflater inflater;
        View headerView;
        /**
         * Reassigned on every getView call to the holder of the cell being bound, and read by the
         * click listeners created in that call.
         */
        GridHolder holder;

        GridAdapter(Activity activity) {
            this.activity = activity;

            inflater = LayoutInflater.from(activity);
            headerView = inflater.inflate(R.layout.list_item_photo, null);

        }

        /**
         * Replaces the outer selectedItems with a fresh empty array instead of clearing the old
         * one. The counter is reset to the label alone, without a number, and the grid rebinds.
         */
        @SuppressLint("SetTextI18n")
        void clearSelection() {

            try {
                // SelectionAdapter reads the outer field too, so after this call both adapters see
                // the empty selection.
                selectedItems = new SparseBooleanArray();
                countText.setText("" + getResources().getString(R.string.items_selected));
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Scans every index of mediaItems and collects the URIs whose flag is true, in ascending
         * index order. A null list throws, which is caught, and the list gathered so far is
         * returned.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> array = new ArrayList<>();

            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    // SparseBooleanArray.get returns false for keys never put, so unselected items
                    // need no entries.
                    boolean selected = selectedItems.get(i);
                    if (selected) {

                        array.add(mediaItems.get(i).getUri());
                    }
                }

                return array;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return array;
        }


        ArrayList<MediaItem> getSelectedItems() {
            ArrayList<MediaItem> selectedItems2 = new ArrayList<>();

            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    boolean selected = selectedItems.get(i);
                    if (selected) {

                        selectedItems2.add(mediaItems.get(i));
                    }
                }

                return selectedItems2;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectedItems2;
        }

        /**
         * Collects the path part of each selected content URI. For a URI ending in
         * /external/images/media/42 this is "/external/images/media/42", not a file system path.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPath = new ArrayList<>();

            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    boolean selected = selectedItems.get(i);
                    if (selected) {

                        // Uri.getPath returns only the path component; the scheme and authority
                        // are dropped.
                        selectedPath.add(mediaItems.get(i).getUri().getPath());
                    }
                }

                return selectedPath;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectedPath;
        }

        /**
         * Catches the NullPointerException when onLoaderReset has set mediaItems to null and
         * reports an empty grid.
         */
        @Override
        public int getCount() {

            try {
                return mediaItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return mediaItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one cell. A recycled view keeps its GridHolder in the tag, so findViewById runs
         * only when a cell is inflated. The image is loaded through Glide with the shared
         * placeholder, the video overlay follows the type, checkboxes follow selection mode, and
         * fresh click and long-press listeners capture this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is null when the grid has no recycled cell to offer. The layout is then
            // inflated without a parent, and its holder is stored in the tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.list_item_photo, null);

                holder = new GridHolder();

                holder.imageView = (ImageView) convertView.findViewById(R.id.ivPhoto);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.pictureView = (ImageView) convertView.findViewById(R.id.picture);
                holder.videoIcon = convertView.findViewById(R.id.ivVideoPlay);

                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }

            try {
                RequestBuilder<Drawable> request;


                // Glide is tied to the activity, so a request is cleared when the activity is
                // destroyed.
                request = Glide.with(activity).load(mediaItems.get(position).getUri());

                request.thumbnail(GalleryFragment.thumbnailRequest);

                request.into(holder.imageView);

            } catch (Exception e) {
            }

            try {
                // Type "2" marks a video, which gets the play overlay on its thumbnail.
                if (mediaItems.get(position).getType().equalsIgnoreCase("2")) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
              e.printStackTrace();
            }

            try {
                // Every cell resets to select_off first, so a recycled view that showed a selected
                // item does not keep the check.
                if(selectionMode)
                {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setImageResource(R.drawable.select_off);
                    if (selectedItems.get(position)) {
                        holder.checkBox.setImageResource(R.drawable.select);
                    }
                }
                else
                {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }

            try {

                // A new listener is set on every bind so that the captured position matches the
                // item now shown in this recycled cell.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        try {
                            // selectionMode is read at click time, not at bind time, so a cell
                            // bound before selection started still toggles.
                            if (selectionMode) {
                                try {
                                    boolean selected = selectedItems.get(position);

                                    if (selected) {
                                        holder.checkBox.setVisibility(View.GONE);

                                    }
                                    if (!selected) {
                                        holder.checkBox.setVisibility(View.VISIBLE);


                                    }
                                    // Flips the flag: an absent key reads false and becomes true,
                                    // and a true key becomes false. The key stays in the array in
                                    // both cases.
                                    selectedItems.put(position, !selected);

                                    // Only a newly selected item becomes lastSelectedPosition;
                                    // unselecting leaves the previous value.
                                    if (!selected) {
                                        lastSelectedPosition = position;
                                    }

                                    notifyDataSetChanged();

                                    // The count is recomputed by scanning all of mediaItems rather
                                    // than kept as a running total.
                                    countText.setText(getSelectedUris().size() + " " + getResources().getString(R.string.items_selected));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {


                                try {

                                    // FileUtils.getPath resolves the content URI to a file path.
                                    // The file is used only for its last-modified time.
                                    File fab = new File(FileUtils.getPath(getActivity().getContentResolver(), mediaItems.get(position).getUri()));

                                    // The date label comes from the item's display date, while the
                                    // time label comes from the file's last-modified timestamp.
                                    java.util.Date date = new java.util.Date(mediaItems.get(position).getDisplayDate());
                                    Date fileDate = new Date(fab.lastModified());
                                    String vv = new SimpleDateFormat("dd MMM yyyy").format(date);
                                    String vvTime = new SimpleDateFormat("hh:mm a").format(fileDate);

                                    dateText.setText(vv);
                                    timeText.setText(vvTime);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                try {
                                    // The favourite icon is set before the viewer opens, so the
                                    // first page shows the right state.
                                    boolean setImage = favoritesDb.isFavourite(mediaItems.get(position).getUri().toString());
                                    if (setImage) {
                                        favoriteImage.setImageResource(R.drawable.ic_favorite);
                                    } else {
                                        favoriteImage.setImageResource(R.drawable.ic_unfavorite);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // The pager must be enabled before enter(), because a disabled
                                    // adapter reports no pages and the tracker would find no view
                                    // at this position.
                                    pagerAdapter.setEnabledAndRefresh(true);
                                    selectionTracker.enter(position, true);
                                } catch (Exception e) {
                                   e.printStackTrace();
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // A long press outside selection mode opens a preview: images go to
                // ShareDialogFragment, whose callback opens the viewer the same way a tap does,
                // and videos go to VideoShareDialog, whose confirm starts the player. Returning
                // true consumes the press, so no click follows.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        try {

                            // In selection mode a long press is consumed and does nothing.
                            if (selectionMode) {
                                return true;
                            }

                            try {

                                // Type "1" means image; every other type takes the video dialog
                                // branch.
                                if (mediaItems.get(position).getType().equalsIgnoreCase("1")) {

                                    // The image callback repeats the tap-to-view steps: date and
                                    // time labels, favourite icon, then pager enable and enter at
                                    // this position.
                                    DialogFragment newFragment = new ShareDialogFragment(mediaItems.get(position).getUri(), null, new ShareDialogFragment.OnImageClickListener() {
                                        @Override
                                        public void onImageClick() {

                                            try {
                                                File fab = new File(FileUtils.getPath(getActivity().getContentResolver(), mediaItems.get(position).getUri()));
                                                java.util.Date date = new java.util.Date(mediaItems.get(position).getDisplayDate());
                                                Date fileDate = new Date(fab.lastModified());
                                                String vv = new SimpleDateFormat("dd MMM yyyy").format(date);
                                                String vvTime = new SimpleDateFormat("hh:mm a").format(fileDate);

                                                dateText.setText(vv);
                                                timeText.setText(vvTime);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                boolean setImage = favoritesDb.isFavourite(mediaItems.get(position).getUri().toString());
                                                if (setImage) {
                                                    favoriteImage.setImageResource(R.drawable.ic_favorite);
                                                } else {
                                                    favoriteImage.setImageResource(R.drawable.ic_unfavorite);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                pagerAdapter.setEnabledAndRefresh(true);
                                                selectionTracker.enter(position, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    // Height and width from the media row travel to the dialog as
                                    // arguments, stored before show().
                                    Bundle args = new Bundle();
                                    args.putInt("height", mediaItems.get(position).getHeight());
                                    args.putInt("width", mediaItems.get(position).getWidth());
                                    newFragment.setArguments(args);

                                    newFragment.show(activity.getFragmentManager(), "");
                                } else {
                                    // The video preview's confirm starts
                                    // ZoomablePlayerScreenActivity with the resolved file path.
                                    DialogFragment newFragment = new VideoShareDialog(mediaItems.get(position).getUri(), null, new VideoShareDialog.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            // This list stays empty, unlike the pager's play
                                            // button, which puts the one path into the list it
                                            // sends.
                                            ArrayList<String> videoSelectedList = new ArrayList<String>();
                                            File fab = new File(FileUtils.getPath(getActivity().getContentResolver(), mediaItems.get(position).getUri()));
                                            try {
                                                Intent intent = new Intent(getActivity(), ZoomablePlayerScreenActivity.class);
                                                intent.putExtra("path", fab.getAbsolutePath());
                                                intent.putExtra("list", videoSelectedList);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.e("Tag", "Ex--" + e.getMessage());
                                            }
                                        }
                                    });
                                    Bundle args = new Bundle();
                                    args.putInt("height", mediaItems.get(position).getHeight());
                                    args.putInt("width", mediaItems.get(position).getWidth());
                                    newFragment.setArguments(args);

                                    newFragment.show(activity.getFragmentManager(), "");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // true is returned on every path, including the selection-mode early
                        // return and caught failures.
                        return true;
                    }
                });
            } catch (Exception e) {
             e.printStackTrace();
            }


            return convertView;
        }

        public class GridHolder {
            ImageView imageView;
            ImageView checkBox;
            ImageView pictureView;
            ImageView videoIcon;
        }
    }

    /**
     * Feeds the full-screen pager from the static mediaItems list, which lets it be a static
     * class. It reports zero pages until setEnabledAndRefresh(true), so the pager holds no pages
     * while the grid is showing. Each page loads its image through Glide, and videos get a play
     * button that starts the player activity.
     */
    public static class PhotoPagerAdapter extends RecyclePagerAdapter<PhotoPagerAdapter.PhotoHolder> {


        /**
         * False at construction, so a new adapter shows nothing until a grid tap or preview opens
         * the viewer.
         */
        private boolean enabled;
        Activity activity;


        PhotoPagerAdapter(Activity activity) {
            this.activity = activity;
        }


        /**
         * A null list, as after onLoaderReset, counts as zero pages like the disabled state.
         */
        @Override
        public int getCount() {


            if (enabled && mediaItems != null) {
                return mediaItems.size();
            } else {
                return 0;
            }
        }

        /**
         * Lets the transition tracker reach a page's zoomable image from a generic holder. The
         * cast holds because this adapter creates only PhotoHolder instances.
         */
        static GestureImageView getPhotoView(RecyclePagerAdapter.ViewHolder holder) {
            return ((PhotoHolder) holder).photoView;
        }

        void setListener(PhotoPagerListener listener) {

        }

        /**
         * Clears the drawable when a page is recycled, so a reused page does not show the previous
         * image while its new load runs.
         */
        @Override
        public void onRecycleViewHolder(PhotoHolder holder) {
            super.onRecycleViewHolder(holder);
            holder.photoView.setImageDrawable(null);
        }

        /**
         * Binds the page at position. A fresh play listener is set for videos; other types just
         * hide the play icon, and no listener is removed from it.
         */
        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {


            // The item is captured as final so the play button's click listener opens this item
            // even if the page is later rebound.
            final MediaItem item = mediaItems.get(position);


            try {

                RequestBuilder<Drawable> request;


                request = Glide.with(activity).load(item.getUri());
                request.thumbnail(GalleryFragment.thumbnailRequest);

                request.into(holder.photoView);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Type "2" marks a video; only videos get a visible play button.
            if (mediaItems.get(position).getType().equalsIgnoreCase("2")) {
                holder.videoPlayIcon.setVisibility(View.VISIBLE);


                try {
                    holder.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {

                                // The single-element list and the path go to the player under the
                                // extras "list" and "path".
                                ArrayList<String> videoSelectedList = new ArrayList<String>();

                                String path = FileUtils.getPath(activity.getContentResolver(), item.getUri());
                                videoSelectedList.add(path);

                                try {
                                    Intent intent = new Intent(activity, ZoomablePlayerScreenActivity.class);
                                    intent.putExtra("path", path);
                                    intent.putExtra("list", videoSelectedList);
                                    activity.startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("Tag", "Ex--" + e.getMessage());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }


                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                holder.videoPlayIcon.setVisibility(View.GONE);

            }



        }

        /**
         * Does nothing when the value is unchanged, so repeated enable calls do not trigger extra
         * refreshes.
         */
        void setEnabledAndRefresh(boolean value) {

            if (enabled != value) {
                try {

                    enabled = value;
                    notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        }

        /**
         * The tap listener is attached once per holder rather than on every bind; it acts on the
         * static menu layouts and not on the bound item.
         */
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent) {

            PhotoHolder holder = new PhotoHolder(parent);

            try {
                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the photo toggles the viewer's top and bottom menus
                        if (optionMenuTopLayout.getVisibility() == View.VISIBLE) {
                            optionMenuTopLayout.setVisibility(View.GONE);
                            optionMenuLayout.setVisibility(View.GONE);
                        } else {
                            optionMenuTopLayout.setVisibility(View.VISIBLE);
                            optionMenuLayout.setVisibility(View.VISIBLE);
                        }



                    }
                });

            } catch (Exception e) {
               e.printStackTrace();
            }

            return holder;
        }

        public interface PhotoPagerListener {

        }

        /**
         * Holds the zoomable image, which the transition tracker animates, and the play icon for
         * videos.
         */
        class PhotoHolder extends RecyclePagerAdapter.ViewHolder {
            final GestureImageView photoView;
            ImageView videoPlayIcon;

            PhotoHolder(ViewGroup parent) {
                super(ViewInflater.inflate(parent, R.layout.demo_item_photo_full));
                photoView = (GestureImageView) itemView.findViewById(R.id.photo_full_image);
                videoPlayIcon = (ImageView) itemView.findViewById(R.id.iv_videothumb);
            }
        }
    }


    /**
     * Moves the selected files into a hidden directory under the external storage root, prefixing
     * images with G1_ and videos with G2_. On the background thread it renames files and scans
     * both the old and the new paths; on the main thread it removes the moved items and rebuilds
     * the grid. Only files whose path starts with /storage/emulated/0 are moved.
     */
    @SuppressLint("StaticFieldLeak")
    public class HideTask extends AsyncTask<Void, String, Void> {


        /**
         * This field holds the MediaItems passed in and shadows the outer SparseBooleanArray of
         * the same name inside this class.
         */
        ArrayList<MediaItem> selectedItems = new ArrayList<>();
        int duplicateCount = 0;

        /**
         * The target directory name starts with a dot; the nested .Photos directory holds the
         * hidden files.
         */
        String rootPath = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";
        final List<String> photoPathHide = new ArrayList<String>();
        final List<String> photoPath = new ArrayList<String>();
        /**
         * Filled only with items whose rename succeeded; onPostExecute removes exactly these from
         * mediaItems.
         */
        ArrayList<MediaItem> removeSelectedItems = new ArrayList<>();

        /**
         * The directory is created when the task is constructed, on the calling thread, before
         * execute() runs.
         */
        HideTask(Context context, ArrayList<MediaItem> selected) {

            this.selectedItems = selected;
            File dd = new File(rootPath);
            if (!dd.exists()) {
                dd.mkdirs();
                dd.mkdir();
            }


        }

        /**
         * Returns the first candidate name that does not exist, recursing with one more underscore
         * each time. duplicateCount must be 0 at the start of each file. Example: G1_a.jpg exists,
         * the count becomes 1 and the candidate is G1_a__.jpg. If that exists too, the count
         * becomes 2 and the candidate is G1_a_____.jpg.
         */
        private File getUniqueDestFile(File file) {

            // The counter rises on every call, including the final call whose file does not exist.
            duplicateCount = duplicateCount + 1;

            if (file.exists()) {

                // With no dot in the name, lastIndexOf gives -1, so the extension becomes the
                // whole name and the base stays the whole name; README becomes README__.README.
                String videExt = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                String fName = file.getName();
                if (file.getName().lastIndexOf(".") >= 0)
                    fName = file.getName().substring(0, file.getName().lastIndexOf("."));

                String tag = "_";

                // The tag starts as one underscore and gains one more per recursion level, so the
                // underscores pile up across levels.
                for (int i = 0; i < duplicateCount; i++) {
                    tag = tag + "_";
                }


                // The candidate always sits in rootPath, whatever directory the incoming file was
                // in.
                File newFile = new File(rootPath + fName + tag + "." + videExt);

                // The candidate is checked again, so recursion ends at the first free name.
                file = getUniqueDestFile(newFile);


            }


            return file;
        }


        /**
         * First resolves every selected URI to a file path, then moves each file into rootPath
         * with a rename. The old paths of the moved files are scanned, and their media rows are
         * deleted as each scan completes; the new paths are scanned as well. Per-file failures are
         * caught, and that file is skipped.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            ArrayList<String> selectedFilePath = new ArrayList<>();

            // The resolved paths keep the order of selectedItems, so index i in both lists refers
            // to the same item.
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedFilePath.add(resolveFilePath(getActivity(), selectedItems.get(i).getUri()));
            }

            for (int i = 0; i < selectedFilePath.size(); i++) {
                try {

                    // The uniqueness counter is reset for each file, so underscore tags start
                    // again from one.
                    duplicateCount = 0;

                    File f = new File(selectedFilePath.get(i));

                    File destFile = null;

                    // Type "1" (image) gets the G1_ prefix, and any other type gets G2_.
                    if (selectedItems.get(i).getType().equalsIgnoreCase("1")) {
                        destFile = new File(rootPath + "G1_" + f.getName());
                    } else {
                        destFile = new File(rootPath + "G2_" + f.getName());
                    }


                    String path = f.getAbsolutePath();

                    photoPathHide.add(destFile.getAbsolutePath());


                    // Only paths under /storage/emulated/0 are attempted; other files stay where
                    // they are and stay in the grid.
                    if (path.startsWith("/storage/emulated/0")) {
                        // File.renameTo returns false instead of throwing when the move fails, for
                        // example across file systems; such an item is left out of the result
                        // lists.
                        boolean moveStatus = f.renameTo(getUniqueDestFile(destFile));
                        if (moveStatus) {

                            // f still names the old location after a rename, so this records the
                            // path that no longer exists.
                            photoPath.add(f.getAbsolutePath());
                            removeSelectedItems.add(selectedItems.get(i));
                        }
                    }


                } catch (Exception e) {
                }
            }

            // Old paths are scanned so their now-missing files can be handled in the callback
            // below.
            String[] pathsToScan = photoPath.toArray(new String[photoPath.size()]);
            try
            {
                // Each completed scan deletes the media row for the URI it reports. A null URI
                // throws inside the try, and that exception is ignored.
                MediaScannerConnection.scanFile(getActivity(), pathsToScan, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {


                        try {
                            // getActivity() is null if the fragment has been detached by the time
                            // a scan completes; that exception is ignored too.
                            getActivity().getContentResolver().delete(uri, null, null);

                        } catch (Exception e) {

                        }


                    }
                });
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }



            // The hidden destinations are scanned too; the completion callback does nothing with
            // the result.
            String[] hiddenPathsToScan = photoPathHide.toArray(new String[photoPathHide.size()]);
            try
            {
                MediaScannerConnection.scanFile(getActivity(), hiddenPathsToScan, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }



            return null;
        }

        /**
         * Runs on the main thread after the moves. It closes the viewer without animation, drops
         * the moved items and rebuilds the sections and grid. It then ends selection, hides both
         * panels and shows a toast.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            try {
                // exit(false) skips the animation, so the grid is shown at once.
                selectionTracker.exit(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The removed objects are the same instances that getSelectedMedia took from
            // mediaItems, so removeAll matches them even under identity equality.
            mediaItems.removeAll(removeSelectedItems);


            sectionList = new ArrayList<>();

            String lastHeaderDate = "";

            // Labels here are the plain formatted date; the Today and Yesterday substitution done
            // in onMediaLoaded is not applied.
            for (int i = 0; i < mediaItems.size(); i++) {


                Date date = new Date(mediaItems.get(i).getDateTaken());
                String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(date);

                if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {
                    sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                    lastHeaderDate = mediaHeaderDate;
                }

            }

            // New adapters are built around the shrunken list, because positions and section
            // starts have shifted.
            gridAdapter = new GridAdapter(getActivity());

            gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
            gridHeaderAdapter.setGridView(gridView);
            gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));
            try {
                setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Selection is ended before the new adapter is attached; clearSelection notifies the
            // new GridAdapter, which is not yet attached to the grid.
            gridView.setAdapter(gridHeaderAdapter);
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);


            Toast.makeText(getActivity(), R.string.photos_sucessfully_hidden, Toast.LENGTH_LONG).show();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread before doInBackground and empties both path lists for this run.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            photoPath.clear();
            photoPathHide.clear();
        }
    }

    /**
     * Drives the horizontal strip in the share panel. It shows every item of mediaItems with a
     * checkbox backed by the same outer selectedItems as the grid. Tapping a thumbnail toggles its
     * flag, rebuilds the option list for the new selection and updates the panel's counter. Its
     * selection queries are what OptionAdapter, ShareAdapter and TransferTask act on.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            try {
                return mediaItems.size();
            } catch (Exception e) {
                return 0;
            }
        }


        /**
         * Returning the position as the view type gives each position its own type, so
         * RecyclerView never reuses a holder between positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater i = LayoutInflater.from(parent.getContext());
            return new SelectionHolder(i.inflate(R.layout.adepter_selection, parent, false));
        }

        /**
         * Binds the thumbnail, checkbox and video icon and sets a fresh toggle listener capturing
         * this position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hol, @SuppressLint("RecyclerView") final int position) {
            SelectionHolder holder = (SelectionHolder) hol;

            try {
                RequestBuilder<Drawable> request;

                request = Glide.with(Objects.requireNonNull(getActivity())).load(mediaItems.get(position).getUri());

                request.thumbnail(GalleryFragment.thumbnailRequest);
                request.into(holder.thumbnail);

            } catch (Exception e) {
                e.printStackTrace();

            }


            try {
                // selectionMode is true whenever the share panel was opened from the options
                // button; when the panel is opened through the share icon outside selection mode,
                // the checkboxes stay hidden.
                if (selectionMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setImageResource(R.drawable.select_off);
                    if (selectedItems.get(position)) {
                        holder.checkBox.setImageResource(R.drawable.select);
                    }
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
            try {

                try {
                    if (mediaItems.get(position).getType().equalsIgnoreCase("1")) {
                        try {
                            holder.videoIcon.setVisibility(View.GONE);

                        } catch (Exception e) {
                          e.printStackTrace();

                        }

                    } else {
                        try {
                            holder.videoIcon.setVisibility(View.VISIBLE);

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


            // The listener is on the thumbnail, so only taps on the image toggle selection, not
            // taps on the checkbox or icon.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        boolean selected = selectedItems.get(position);

                        if (selected) {
                            holder.checkBox.setVisibility(View.GONE);

                        }
                        if (!selected) {
                            holder.checkBox.setVisibility(View.VISIBLE);


                        }
                        // Toggles the shared flag, which the grid reads too; the whole strip is
                        // then rebound to refresh the checkboxes.
                        selectedItems.put(position, !selected);
                        notifyDataSetChanged();
                        // With exactly one item selected the options depend on its type. Example:
                        // a single image gives five rows with set-as-wallpaper at 3 and hide at 4;
                        // a single video gives four rows with hide at 3.
                        if(getSelectedMedia().size() == 1)
                        {
                            if(mediaItems.get(position).getType().equalsIgnoreCase("1"))
                            {
                                optionItems = new ArrayList<>();
                                optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                                optionAdapter.notifyDataSetChanged();

                            }
                            else{
                                optionItems = new ArrayList<>();
                                optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                                optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                                optionAdapter.notifyDataSetChanged();
                            }
                        }
                        else if(optionItems.size() != 3)
                        {
                            // Any other count gets the four-row list (copy, move, delete, hide)
                            // whenever the current list does not have exactly three rows.
                            optionItems = new ArrayList<>();
                            optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                            optionAdapter.notifyDataSetChanged();
                        }


                        // The panel counter is recomputed from the full scan, not from a running
                        // total.
                        selectionCountText.setText(getSelectedMedia().size() + " " + getResources().getString(R.string.items_selected));

                    } catch (Exception e) {
                      e.printStackTrace();
                    }

                }
            });
        }

        /**
         * Returns the selected MediaItem objects from mediaItems, in ascending index order.
         * Because they are the same instances, the delete, hide and transfer code can remove them
         * with removeAll.
         */
        ArrayList<MediaItem> getSelectedMedia() {

            ArrayList<MediaItem> array = new ArrayList<>();

            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    boolean selected = selectedItems.get(i);
                    if (selected) {

                        array.add(mediaItems.get(i));
                    }
                }

            } catch (Exception e) {
               e.printStackTrace();
            }

            return array;
        }

        /**
         * Same scan as getSelectedMedia, returning URIs. OptionAdapter and ShareAdapter use its
         * size to test for an empty selection.
         */
        ArrayList<Uri> getSelectedUris() {

            ArrayList<Uri> array = new ArrayList<>();

            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    boolean selected = selectedItems.get(i);
                    if (selected) {

                        array.add(mediaItems.get(i).getUri());
                    }
                }

            } catch (Exception e) {
             e.printStackTrace();
            }

            return array;
        }

        /**
         * Same scan, returning the path part of each content URI; the delete handlers pass these
         * lists to mediaScanner.
         */
        ArrayList<String> getSelectedPaths() {

            ArrayList<String> array = new ArrayList<>();

            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    boolean selected = selectedItems.get(i);
                    if (selected) {

                        array.add(mediaItems.get(i).getUri().getPath());
                    }
                }

            } catch (Exception e) {
              e.printStackTrace();
            }

            return array;
        }

        /**
         * Indexes in mediaItems of the selected items, in ascending order. TransferTask's move
         * branch uses them to write each moved item back in place.
         */
        ArrayList<Integer> getSelectedPositions() {

            ArrayList<Integer> array = new ArrayList<>();

            try {
                for (int i = 0; i < mediaItems.size(); i++) {
                    boolean selected = selectedItems.get(i);
                    if (selected) {

                        array.add(i);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return array;
        }


        /**
         * Holds the thumbnail, checkbox and video badge of one strip cell.
         */
        private class SelectionHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail, videoIcon;
            ImageView checkBox;

            SelectionHolder(View itemview) {
                super(itemview);

                thumbnail = itemview.findViewById(R.id.iv_listview);
                checkBox = itemview.findViewById(R.id.rememberMeCheckBox);
                videoIcon = itemview.findViewById(R.id.ivVideoPlay);

            }
        }
    }


    /**
     * Shows the optionItems rows in the share panel and runs the chosen action on the strip's
     * selection. Row meanings depend on which list is current. With a single video: copy 0, move
     * 1, delete 2, hide 3. With a single image: copy 0, move 1, delete 2, wallpaper 3, hide 4.
     * With several items: copy 0, move 1, delete 2, hide 3. Copy and move only open the paste tab;
     * the transfer starts from its done button.
     */
    public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemCount() {
            try {
                return optionItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * One view type per position, so holders are not reused between rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater i = LayoutInflater.from(parent.getContext());
            return new OptionHolder(i.inflate(R.layout.adepter_moreoption, parent, false));
        }

        /**
         * Loads the row's drawable through Glide and sets the title. Its click listener works out
         * the current selection when the row is tapped, not when it is bound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hol, @SuppressLint("RecyclerView") final int position) {
            OptionHolder holder = (OptionHolder) hol;

            try {
                RequestBuilder<Drawable> request;


                request = Glide.with(Objects.requireNonNull(getActivity())).load(Integer.valueOf(optionItems.get(position).icon));
                request.thumbnail(GalleryFragment.thumbnailRequest);
                request.into(holder.iconView);

            } catch (Exception e) {
              e.printStackTrace();
            }

            // The adapter reads optionItems on every call, so replacing that list elsewhere and
            // calling notifyDataSetChanged is enough to change the rows.
            holder.labelView.setText(optionItems.get(position).title);


            // The listener captures position. The branch taken depends on the selection at tap
            // time, which should match the list that built this row.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a selection the row only shows a toast.
                    if (selectionAdapter.getSelectedUris().size() != 0) {
                        // One selected item: the branch depends on whether it is an image; several
                        // items use the final else.
                        if(selectionAdapter.getSelectedUris().size() == 1)
                        {
                            // A single non-image (video) uses the four-row layout, and this branch
                            // returns on every path.
                            if(!selectionAdapter.getSelectedMedia().get(0).getType().equalsIgnoreCase("1"))
                            {
                                // Single video: copy, move, delete, hide
                                pasteCountText.setText(getResources().getString(R.string.add_to_album));

                                // Copy: mode 2, then the album loaders. initLoader reuses an
                                // existing loader and delivers its last result again, so albums
                                // from an earlier open reappear.
                                if(position == 0)
                                {
                                    pasteMode = 2;
                                    getLoaderManager().initLoader(5500, null, GalleryFragment.this);
                                    getLoaderManager().initLoader(5501, null, GalleryFragment.this);
                                    pasteTab.setVisibility(View.VISIBLE);

                                }
                                else if(position == 1)
                                {
                                    // Move: mode 1 with the same album loading and paste tab;
                                    // TransferTask reads pasteMode when the user confirms.
                                    pasteMode = 1;
                                    getLoaderManager().initLoader(5500, null, GalleryFragment.this);
                                    getLoaderManager().initLoader(5501, null, GalleryFragment.this);
                                    pasteTab.setVisibility(View.VISIBLE);
                                }

                                else if(position == 2)
                                {
                                    try {
                                        // The confirm handler closes the viewer and deletes the
                                        // file named by each URI path when it exists, plus the
                                        // media row through the content resolver. It queues the
                                        // paths for a scan and drops the items from mediaItems.
                                        // The grid and sections are then rebuilt, selection ends,
                                        // the dialog closes and both panels hide.
                                        DialogFragment newFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                            @Override
                                            public void onCancelClick(View fromView, Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onDeleteClick(View fromView, Dialog dialog) {


                                                try {
                                                    // exit(false) closes the viewer without animation,
                                                    // in case the delete started while it was open.
                                                    selectionTracker.exit(false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                ArrayList<MediaItem> selected = selectionAdapter.getSelectedMedia();
                                                ArrayList<String> selctedPaths = selectionAdapter.getSelectedPaths();
                                                for (int i = 0; i < selected.size(); i++) {
                                                    File f = new File(selected.get(i).getUri().getPath());
                                                    if (f.exists()) {

                                                        // File.delete returns a boolean rather than
                                                        // throwing; either outcome is only printed.
                                                        if (f.delete()) {
                                                            System.out.println("file Deleted :" + selected.get(i).getUri().getPath());
                                                        } else {
                                                            System.out.println("file not Deleted :" + selected.get(i).getUri().getPath());
                                                        }
                                                    }
                                                    // The row is deleted through the content resolver
                                                    // whether or not a file was found at the URI path.
                                                    getActivity().getContentResolver().delete(selected.get(i).getUri(), null, null);
                                                }


                                                // The queue receives the URI path strings collected
                                                // before deletion.
                                                mediaScanner.enqueue(selctedPaths);
                                                // The removed objects are instances from mediaItems,
                                                // so removeAll finds them.
                                                mediaItems.removeAll(selected);


                                                // Sections are recomputed from scratch because
                                                // deleting shifts every later index.
                                                sectionList = new ArrayList<>();

                                                String lastHeaderDate = "";

                                                for (int i = 0; i < mediaItems.size(); i++) {


                                                    Date date = new Date(mediaItems.get(i).getDateTaken());
                                                    String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(date);

                                                    if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {
                                                        sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                                                        lastHeaderDate = mediaHeaderDate;

                                                    }

                                                }

                                                // Fresh adapters over the shortened list; the old
                                                // GridAdapter instance is discarded.
                                                gridAdapter = new GridAdapter(getActivity());

                                                gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);

                                                gridHeaderAdapter.setGridView(gridView);
                                                gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));

                                                try {
                                                    // Clearing the selection before attaching the
                                                    // adapter means no deleted index keeps a selected
                                                    // flag.
                                                    setSelectionMode(false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                dialog.dismiss();

                                                gridView.setAdapter(gridHeaderAdapter);

                                                shareTab.setVisibility(View.GONE);
                                                pasteTab.setVisibility(View.GONE);


                                            }
                                        });

                                        // Not cancelable, so the dialog closes only through its
                                        // two buttons.
                                        newFragment.setCancelable(false);
                                        newFragment.show(getFragmentManager(), "");

                                    } catch (Exception e) {
                                       e.printStackTrace();
                                    }



                                }
                                else if(position == 3)
                                {
                                    // Row 3 of the single-video list is hide.
                                    new HideTask(getActivity(), selectionAdapter.getSelectedMedia()).execute();
                                }

                                // Returning here skips the shared tail below, which only the
                                // wallpaper path uses.
                                return;

                            }

                            // Single image: copy, move, delete, set as wallpaper, hide
                            pasteCountText.setText(getResources().getString(R.string.add_to_album));

                            // Single image: same copy and move handling as the video branch, each
                            // returning immediately.
                            if(position == 0)
                            {
                                pasteMode = 2;
                                getLoaderManager().initLoader(5500, null, GalleryFragment.this);
                                getLoaderManager().initLoader(5501, null, GalleryFragment.this);
                                pasteTab.setVisibility(View.VISIBLE);
                                return;

                            }
                            else if(position == 1)
                            {
                                pasteMode = 1;
                                getLoaderManager().initLoader(5500, null, GalleryFragment.this);
                                getLoaderManager().initLoader(5501, null, GalleryFragment.this);
                                pasteTab.setVisibility(View.VISIBLE);
                                return;
                            }

                            else if(position == 2)
                            {
                                // Same delete flow as the video branch, except that this confirm
                                // handler does not close the viewer first.
                                try {
                                    DialogFragment newFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                        @Override
                                        public void onCancelClick(View fromView, Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDeleteClick(View fromView, Dialog dialog) {

                                            // The selection is read at confirm time, after the
                                            // dialog was shown.
                                            ArrayList<MediaItem> selected = selectionAdapter.getSelectedMedia();
                                            ArrayList<String> selctedPaths = selectionAdapter.getSelectedPaths();
                                            for (int i = 0; i < selected.size(); i++) {
                                                File f = new File(selected.get(i).getUri().getPath());
                                                if (f.exists()) {

                                                    if (f.delete()) {
                                                        System.out.println("file Deleted :" + selected.get(i).getUri().getPath());
                                                    } else {
                                                        System.out.println("file not Deleted :" + selected.get(i).getUri().getPath());
                                                    }
                                                }
                                                getActivity().getContentResolver().delete(selected.get(i).getUri(), null, null);
                                            }


                                            mediaScanner.enqueue(selctedPaths);
                                            mediaItems.removeAll(selected);


                                            sectionList = new ArrayList<>();

                                            String lastHeaderDate = "";

                                            for (int i = 0; i < mediaItems.size(); i++) {


                                                Date date = new Date(mediaItems.get(i).getDateTaken());
                                                String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(date);

                                                if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {
                                                    sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                                                    lastHeaderDate = mediaHeaderDate;

                                                }

                                            }

                                            gridAdapter = new GridAdapter(getActivity());

                                            gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);

                                            gridHeaderAdapter.setGridView(gridView);
                                            gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));

                                            try {
                                                setSelectionMode(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();

                                            gridView.setAdapter(gridHeaderAdapter);

                                            shareTab.setVisibility(View.GONE);
                                            pasteTab.setVisibility(View.GONE);


                                        }
                                    });

                                    newFragment.setCancelable(false);
                                    newFragment.show(getFragmentManager(), "");

                                } catch (Exception e) {
                                  e.printStackTrace();
                                }

                                return;

                            }
                            else if(position == 3)
                            {
                                // Row 3 of the single-image list is set-as-wallpaper.
                                ArrayList<MediaItem> select = selectionAdapter.getSelectedMedia();

                                // In this branch exactly one item is selected, so this check holds
                                // and the wallpaper chooser opens.
                                if(select.size() == 1)
                                {
                                    setAsWallpaper(select.get(0).getUri());
                                    try {
                                        setSelectionMode(false);
                                    }

                                    catch(Exception e)
                                    {
                                       e.printStackTrace();
                                    }

                                }
                                else{
                                    new HideTask(getActivity(), selectionAdapter.getSelectedMedia()).execute();
                                    return;
                                }
                            }
                            else
                            {
                                // Row 4 is hide in the five-row single-image list; every other
                                // position returns without acting.
                                if(position == 4)
                                {
                                    new HideTask(getActivity(), selectionAdapter.getSelectedMedia()).execute();
                                }
                                return;
                            }
                        }
                        else{
                            // Several items: copy, move, delete, hide
                            pasteCountText.setText(getResources().getString(R.string.add_to_album));

                            // Several items: copy and move open the paste tab just as for a single
                            // item.
                            if(position == 0)
                            {
                                pasteMode = 2;
                                getLoaderManager().initLoader(5500, null, GalleryFragment.this);
                                getLoaderManager().initLoader(5501, null, GalleryFragment.this);
                                pasteTab.setVisibility(View.VISIBLE);
                                return;

                            }
                            else if(position == 1)
                            {
                                pasteMode = 1;
                                getLoaderManager().initLoader(5500, null, GalleryFragment.this);
                                getLoaderManager().initLoader(5501, null, GalleryFragment.this);
                                pasteTab.setVisibility(View.VISIBLE);
                                return;
                            }

                            else if(position == 2)
                            {
                                // Same delete flow as the single-video branch, including the
                                // viewer exit.
                                try {
                                    DialogFragment newFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                        @Override
                                        public void onCancelClick(View fromView, Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDeleteClick(View fromView, Dialog dialog) {

                                            try {
                                                selectionTracker.exit(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            ArrayList<MediaItem> selected = selectionAdapter.getSelectedMedia();
                                            ArrayList<String> selctedPaths = selectionAdapter.getSelectedPaths();
                                            for (int i = 0; i < selected.size(); i++) {
                                                File f = new File(selected.get(i).getUri().getPath());
                                                if (f.exists()) {

                                                    if (f.delete()) {
                                                        System.out.println("file Deleted :" + selected.get(i).getUri().getPath());
                                                    } else {
                                                        System.out.println("file not Deleted :" + selected.get(i).getUri().getPath());
                                                    }
                                                }
                                                getActivity().getContentResolver().delete(selected.get(i).getUri(), null, null);
                                            }


                                            mediaScanner.enqueue(selctedPaths);
                                            mediaItems.removeAll(selected);


                                            sectionList = new ArrayList<>();

                                            String lastHeaderDate = "";

                                            for (int i = 0; i < mediaItems.size(); i++) {


                                                Date date = new Date(mediaItems.get(i).getDateTaken());
                                                String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(date);

                                                if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {
                                                    sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                                                    lastHeaderDate = mediaHeaderDate;

                                                }

                                            }

                                            gridAdapter = new GridAdapter(getActivity());

                                            gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);

                                            gridHeaderAdapter.setGridView(gridView);
                                            gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));

                                            try {
                                                setSelectionMode(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();

                                            gridView.setAdapter(gridHeaderAdapter);

                                            shareTab.setVisibility(View.GONE);
                                            pasteTab.setVisibility(View.GONE);


                                        }
                                    });

                                    newFragment.setCancelable(false);
                                    newFragment.show(getFragmentManager(), "");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return;

                            }
                            else if(position == 3)
                            {
                                // Row 3 in the four-row list is hide. With more than one item
                                // selected the size check below fails and the else branch starts
                                // HideTask.
                                ArrayList<MediaItem> select = selectionAdapter.getSelectedMedia();

                                // In this branch more than one item is selected, so the wallpaper
                                // call is not reached here.
                                if(select.size() == 1)
                                {
                                    setAsWallpaper(select.get(0).getUri());
                                    try {
                                        setSelectionMode(false);
                                    }

                                    catch(Exception e)
                                    {
                                       e.printStackTrace();
                                    }

                                }
                                else{
                                    new HideTask(getActivity(), selectionAdapter.getSelectedMedia()).execute();
                                    return;
                                }
                            }
                            else
                            {
                                // A five-row list applies only to a single image, so this branch
                                // acts only if row 4 is tapped while that list is still current.
                                if(position == 4)
                                {
                                    new HideTask(getActivity(), selectionAdapter.getSelectedMedia()).execute();
                                }
                                return;
                            }
                        }

                        // Only the single-image wallpaper path reaches this tail: the grid adapter
                        // is reattached and both panels hide.
                        gridView.setAdapter(gridHeaderAdapter);
                        shareTab.setVisibility(View.GONE);
                        pasteTab.setVisibility(View.GONE);

                    } else {
                        // The toast reuses the please_select_album string for an empty item
                        // selection.
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }

        private class OptionHolder extends RecyclerView.ViewHolder {

            TextView labelView;
            ImageView iconView;
            LinearLayout rowLayout;


            OptionHolder(View itemview) {
                super(itemview);

                iconView = itemview.findViewById(R.id.app_icon);
                labelView = itemview.findViewById(R.id.app_text);
                rowLayout = itemview.findViewById(R.id.lv_row);

            }
        }
    }

    /**
     * Shows the five share targets built in onCreateView. Tapping an icon sends the strip's
     * selected URIs to the app mapped to that row position, or to no particular app for the last
     * row.
     */
    public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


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
            LayoutInflater i = LayoutInflater.from(parent.getContext());
            return new ShareHolder(i.inflate(R.layout.adepter_shareapp, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hol, @SuppressLint("RecyclerView") final int position) {
            ShareHolder holder = (ShareHolder) hol;

            try {
                RequestBuilder<Drawable> request;


                request = Glide.with(Objects.requireNonNull(getActivity())).load(Integer.valueOf(shareItems.get(position).icon));
                request.thumbnail(GalleryFragment.thumbnailRequest);
                request.into(holder.iconView);

            } catch (Exception e) {
               e.printStackTrace();
            }

            holder.labelView.setText(shareItems.get(position).title);


            // Only the icon is clickable; the label has no listener.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (selectionAdapter.getSelectedUris().size() != 0) {

                        // Rows 0 to 3 each pass a fixed app package name matching the order of the
                        // share rows built in onCreateView.
                        if (position == 0) {
                            shareToPackage("com.whatsapp", selectionAdapter.getSelectedUris());
                        } else if (position == 1) {
                            shareToPackage("com.facebook.katana", selectionAdapter.getSelectedUris());
                        } else if (position == 2) {
                            shareToPackage("com.instagram.android", selectionAdapter.getSelectedUris());
                        } else if (position == 3) {
                            shareToPackage("com.facebook.orca", selectionAdapter.getSelectedUris());
                        } else if (position == 4) {
                            // An empty package name leaves the intent without a package, so the
                            // platform resolves the target itself.
                            shareToPackage("", selectionAdapter.getSelectedUris());
                        }

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }

                }
            });


        }

        private class ShareHolder extends RecyclerView.ViewHolder {

            TextView labelView;
            ImageView iconView;


            ShareHolder(View itemview) {
                super(itemview);

                iconView = itemview.findViewById(R.id.app_icon);
                labelView = itemview.findViewById(R.id.app_text);

            }
        }
    }

    /**
     * Copies or moves the strip's selected files into an album. The default constructor targets
     * the existing album chosen in the paste tab. The two-argument constructor creates a named
     * directory under the external storage root. pasteMode picks move (1) or copy (2). Background
     * work renames or copies files and scans the new and old paths. onPostExecute rewrites
     * mediaItems and rebuilds the grid.
     */
    @SuppressLint("StaticFieldLeak")
    public class TransferTask extends AsyncTask<String, String, String> {

        /**
         * Read from selectionAdapter at the start of doInBackground. Index i here lines up with
         * positions, which is filled only in move mode.
         */
        ArrayList<MediaItem> selectedItems;
        /**
         * Indexes in mediaItems of the selected items, in the same order as selectedItems; used to
         * write moved items back in place.
         */
        ArrayList<Integer> positions;
        /**
         * For a new album, the directory name under the external storage root.
         */
        String selectedAlbum = "";
        /**
         * True only when built from the new-album dialog; selects the branch that creates the
         * directory.
         */
        Boolean createNew = false;
        /**
         * Old paths of successfully moved files; after their scan completes, their media rows are
         * deleted.
         */
        ArrayList<String> movePaths = new ArrayList<>();
        /**
         * New paths of moved or copied files. In move mode entry i matches removeSelectedItems
         * entry i. Copies add their target inside copyPictureFile after the copy finishes.
         */
        ArrayList<String> moveTargetPaths = new ArrayList<>();
        /**
         * Together with duplicateCount, these counters drive getUniqueDestFile's numbering and
         * persist across calls on this task.
         */
        private int fileNameCount = 0;
        private int duplicateCount = 0;
        /**
         * Items whose move or copy was attempted. In move mode this is parallel to
         * moveTargetPaths.
         */
        ArrayList<MediaItem> removeSelectedItems = new ArrayList<>();


        /**
         * Targets the album currently selected in albumAdapter.
         */
        public TransferTask() {
        }

        /**
         * Targets a new directory named directoryname; makeDirectory sets createNew.
         */
        public TransferTask(String directoryname, Boolean makeDirectory) {
            selectedAlbum = directoryname;
            createNew = makeDirectory;
        }


        /**
         * Returns the first free name of the form name(n).ext in the file's directory. The
         * counters must start at 0. Example: a.jpg exists, so the count becomes 1, the tag "(0)"
         * and the candidate a(0).jpg. If that is free it is returned. If taken, removing the tag
         * gives a.jpg again, and the next pass gives a(1).jpg.
         */
        private File getUniqueDestFile(File file) {


            // Rises on every call, including the last one whose file does not exist.
            fileNameCount = fileNameCount + 1;

            // A name that does not exist is returned unchanged, which ends the recursion.
            if (file.exists()) {


                try {
                    // As in HideTask, a name without a dot uses the whole name as both base and
                    // extension.
                    String videExt = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String fName = file.getName();
                    if (file.getName().lastIndexOf(".") >= 0) {

                        try {
                            fName = file.getName().substring(0, file.getName().lastIndexOf("."));
                        } catch (Exception e) {
                          e.printStackTrace();
                        }

                    }


                    String tag = "";

                    // Every pass assigns the same value, so the tag ends as "(" plus
                    // duplicateCount plus ")".
                    for (int i = 0; i < fileNameCount; i++) {
                        try {
                            tag = "(" + duplicateCount + ")";
                        } catch (Exception e) {
                          e.printStackTrace();
                        }

                    }

                    // Raised after the tag is built, so the first numbered candidate uses (0).
                    duplicateCount = duplicateCount + 1;

                    // The candidate stays in the same directory as the file passed in.
                    File newFile = new File(file.getParent() + "/" + fName + tag + "." + videExt);

                    // When the numbered name is taken, the tag is cut back out. The recursion then
                    // retries the base name, which exists, and so moves on to the next number.
                    if (newFile.exists()) {

                        try {
                            // String.replace removes every occurrence of the tag in the absolute
                            // path, including any in directory names.
                            String replaceExist = newFile.getAbsolutePath().replace(tag, "");
                            newFile = new File(replaceExist);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The candidate is checked again; a failure anywhere in this block returns the
                    // name as it stood.
                    file = getUniqueDestFile(newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return file;
        }




        /**
         * Copies sourceFile to destFile through file channels in 64 KiB chunks. The target path is
         * recorded only when no exception escapes the read loop.
         */
        private void copyPictureFile(File sourceFile, File destFile) {


            try {

                FileInputStream in = new FileInputStream(sourceFile);
                FileOutputStream out = new FileOutputStream(destFile);
                FileChannel inChannel = in.getChannel();
                FileChannel outChannel = out.getChannel();

                // A direct 64 KiB buffer. Example: a 150 KiB file is read as 64, 64 and 22 KiB
                // before read returns -1.
                ByteBuffer buffer = ByteBuffer.allocateDirect(64 * 1024);
                // Each pass reads into the buffer, flip() switches it to draining, write() sends
                // it out, and clear() readies it for the next read.
                while (inChannel.read(buffer) != -1) {
                    try {
                        buffer.flip();
                        outChannel.write(buffer);
                        buffer.clear();
                    } catch (Exception e) {
                     e.printStackTrace();
                    }

                }

                outChannel.close();
                inChannel.close();

                // Reached only when the open and read steps did not throw, so a copy that fails
                // early leaves no entry.
                moveTargetPaths.add(destFile.getAbsolutePath());

            } catch (Exception e) {

               e.printStackTrace();
            }


        }



        /**
         * Runs off the main thread. With createNew it works on a directory under the external
         * storage root; otherwise on the parent directory of the chosen album's cover file. In
         * both cases only files under /storage/emulated/0/ are handled. Mode 1 renames each file
         * into place, mode 2 copies it. Each branch then scans the new paths, and in move mode the
         * old paths, whose media rows are deleted when the scan completes.
         */
        @Override
        protected String doInBackground(String... strings) {



            // selectionAdapter is read from this background thread; the selection was fixed before
            // the paste tab opened.
            selectedItems = selectionAdapter.getSelectedMedia();
            // Indexes are recorded only for moves, which rewrite items in place.
            if (pasteMode == 1) {
                positions = selectionAdapter.getSelectedPositions();
            }

            // The new-album branch: the directory named by selectedAlbum under the external
            // storage root.
            if (createNew) {
                // The new-album dialog has already created this directory, so mkdirs here normally
                // finds it in place.
                File newAlbum = new File(Environment.getExternalStorageDirectory(), selectedAlbum);
                if (!newAlbum.exists()) {
                    newAlbum.mkdirs();
                }

                // Move mode for a new album.
                if (pasteMode == 1) {
                    try {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            try {
                                // resolveFilePath turns the content URI into the path stored in
                                // its DATA column.
                                File f = new File(resolveFilePath(getActivity(), selectedItems.get(i).getUri()));
                                if (!f.exists() || !newAlbum.exists()) {
                                    continue;
                                }
                                String path = f.getAbsolutePath();

                                // Files outside /storage/emulated/0/ are left where they are, and
                                // their items are not recorded.
                                if (path.startsWith("/storage/emulated/0/")) {
                                    try
                                    {
                                        File move = new File(newAlbum + "/" + f.getName());
                                        // Both counters restart at 0 before each file, so
                                        // numbering begins at (0) for this name.
                                        duplicateCount = 0;
                                        fileNameCount = 0;
                                        File uniqueMove = getUniqueDestFile(move);
                                        // A failed rename skips the item without recording it,
                                        // which keeps the three lists parallel.
                                        if (!f.renameTo(uniqueMove)) {
                                            continue;
                                        }
                                        // These three lists grow together, so entry i in each
                                        // refers to the same moved file.
                                        removeSelectedItems.add(selectedItems.get(i));
                                        moveTargetPaths.add(uniqueMove.getAbsolutePath());
                                        movePaths.add(f.getAbsolutePath());
                                    }

                                    catch(Exception e)
                                    {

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
                else if(pasteMode == 2) {
                    // Copy mode for a new album.
                    try {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            try {
                                File f = new File(resolveFilePath(getActivity(), selectedItems.get(i).getUri()));
                                if (!f.exists() || !newAlbum.exists()) {
                                    continue;
                                }
                                String path = f.getAbsolutePath();

                                if (path.startsWith("/storage/emulated/0/")) {

                                    try {
                                        File destFile = new File(newAlbum + "/" + f.getName());

                                        // A file that already sits in the target directory is not
                                        // copied onto itself.
                                        if (!destFile.getAbsolutePath().equalsIgnoreCase(f.getAbsolutePath())) {

                                            try {
                                                duplicateCount = 0;
                                                fileNameCount = 0;
                                                // Counters are reset before the call, so the
                                                // numbering starts at (0).
                                                File copyUnique = getUniqueDestFile(destFile);
                                                // On success the target path lands in
                                                // moveTargetPaths inside copyPictureFile.
                                                copyPictureFile(f, copyUnique);

                                                // The item is recorded after the copy call returns,
                                                // whether or not copyPictureFile succeeded.
                                                removeSelectedItems.add(selectedItems.get(i));


                                            }  catch(Exception e)
                                            {
                                                e.printStackTrace();
                                            }



                                        }
                                    }

                                    catch(Exception e)
                                    {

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



                // The new files are scanned so the media store creates rows for them.
                if (moveTargetPaths.size() != 0) {
                    String pathsToScan[] = moveTargetPaths.toArray(new String[moveTargetPaths.size()]);
                    try {
                        MediaScannerConnection.scanFile(getActivity(), pathsToScan, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                    } catch (Exception e) {
                       e.printStackTrace();

                    }
                }

                // Old locations are scanned only after moves; the scan reports a URI for each, and
                // its row is deleted.
                if (movePaths.size() != 0) {

                    String pathsToScan[] = movePaths.toArray(new String[movePaths.size()]);
                    try {
                        MediaScannerConnection.scanFile(getActivity(), pathsToScan, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                                try {
                                    // Deleting through the resolver removes the stale media row
                                    // for a file that has moved away. Failures, including a null
                                    // URI, are ignored.
                                    getActivity().getContentResolver().delete(uri, null, null);
                                } catch (Exception e) {

                                }
                            }
                        });

                    } catch (Exception e) {
                    e.printStackTrace();
                    }
                }

            } else {

                // The existing album's directory comes from its cover path; getSelectedPath throws
                // when no album is selected.
                String selectedPath = albumAdapter.getSelectedPath();
                File f = new File(selectedPath);
                // The target directory is the cover file's parent.
                File file = f.getParentFile();



                try {


                    // Move into an existing album follows the same steps as the new-album move.
                    if (pasteMode == 1) {
                        try {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                try {

                                    // A source file that is missing, or a target directory that is
                                    // gone, skips the item.
                                    File selectedFile = new File(resolveFilePath(getActivity(), selectedItems.get(i).getUri()));
                                    if (!selectedFile.exists() || !file.exists()) {
                                        continue;
                                    }
                                    String path = selectedFile.getAbsolutePath();

                                    if (path.startsWith("/storage/emulated/0/")) {
                                        try {
                                            File move = new File(file + "/" + selectedFile.getName());

                                            duplicateCount = 0;
                                            fileNameCount = 0;
                                            File uniqueMove = getUniqueDestFile(move);
                                            // File.renameTo returns false when the move fails, for
                                            // example across file systems.
                                            if (!selectedFile.renameTo(uniqueMove)) {
                                                continue;
                                            }
                                            removeSelectedItems.add(selectedItems.get(i));
                                            moveTargetPaths.add(uniqueMove.getAbsolutePath());
                                            movePaths.add(selectedFile.getAbsolutePath());
                                        } catch(Exception e) {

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
                        // Copy into an existing album.
                        try {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                try {
                                    File selectedFile = new File(resolveFilePath(getActivity(), selectedItems.get(i).getUri()));
                                    if (!selectedFile.exists() || !file.exists()) {
                                        continue;
                                    }
                                    String path = selectedFile.getAbsolutePath();

                                    if (path.startsWith("/storage/emulated/0/")) {
                                        try {
                                            File copyTarget = new File(file + "/" + selectedFile.getName());


                                            // A file already in the chosen album is not copied
                                            // onto itself.
                                            if (!copyTarget.getAbsolutePath().equalsIgnoreCase(selectedFile.getAbsolutePath())) {
                                                try{
                                                    // The counters are reset after this call, so it
                                                    // starts from the values left by the previous file.
                                                    File uniqueCopy = getUniqueDestFile(copyTarget);

                                                    duplicateCount = 0;
                                                    fileNameCount = 0;
                                                    copyPictureFile(selectedFile, uniqueCopy);
                                                    removeSelectedItems.add(selectedItems.get(i));
                                                    // Copy targets are also added to the fragment's
                                                    // scanPaths, which onPostExecute passes to
                                                    // mediaScanner.
                                                    scanPaths.add(uniqueCopy.getAbsolutePath());

                                                }  catch(Exception e)
                                                {
                                                    e.printStackTrace();
                                                }



                                            }
                                        } catch(Exception e)
                                        {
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




                    // Same scan of new and old paths as in the new-album branch.
                    if (moveTargetPaths.size() != 0) {
                        String pathsToScan[] = moveTargetPaths.toArray(new String[moveTargetPaths.size()]);
                        try {
                            MediaScannerConnection.scanFile(getActivity(), pathsToScan, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    // Old paths exist only after moves, so copy mode skips this block.
                    if (movePaths.size() != 0) {
                        String pathsToScan[] = movePaths.toArray(new String[movePaths.size()]);
                        try {
                            MediaScannerConnection.scanFile(getActivity(), pathsToScan, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                    try {
                                        getActivity().getContentResolver().delete(uri, null, null);

                                    } catch (Exception e) {

                                    }

                                }
                            });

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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Runs on the main thread after the file work. It closes the viewer, queues the pending
         * scan paths, then updates mediaItems. Moves replace each item at its original index with
         * one pointing at the new file. Copies insert new items at the front. The sections and
         * grid are rebuilt, selection ends, both panels hide and a toast shows; the album choice
         * is then cleared.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);



            try {
                // exit(false) closes the viewer without animation in case the transfer was started
                // from it.
                selectionTracker.exit(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Passes scanPaths, filled only by copies into an existing album, to mediaScanner.
            scanPendingPaths();

            // Move mode: rewrite each moved item in place.
            if (pasteMode == 1) {

                // One timestamp taken now becomes the new date-taken for every moved or copied
                // item.
                java.util.Date date = new java.util.Date();

                // Walks the items in the order they were moved, so moveTargetPaths entry i is the
                // new file of removeSelectedItems entry i.
                for (int i = 0; i < removeSelectedItems.size(); i++) {

                    MediaItem moved = removeSelectedItems.get(i);
                    // FileUtils.getContentUri maps the new file and type to a content URI for the
                    // new MediaItem.
                    Uri movedUri = FileUtils.getContentUri(getActivity(), new File(moveTargetPaths.get(i)), moved.getType());

                    // indexOf finds the item's slot in selectedItems, and positions gives its
                    // mediaItems index. Example: with items at indexes 3 and 7 both moved, the
                    // second resolves to positions[1], 7. The new item keeps the display date but
                    // takes the current time as date taken, so the header rebuild labels it with
                    // today's date at its old index.
                    mediaItems.set(positions.get(selectedItems.indexOf(moved)), new MediaItem(movedUri, moved.getDisplayDate(), date.getTime(), moved.getType()));

                }

                // Sections are recomputed over the edited list; the labels are plain formatted
                // dates.
                sectionList = new ArrayList<>();

                String lastHeaderDate = "";
                for (int i = 0; i < mediaItems.size(); i++) {

                    Date dt = new Date(mediaItems.get(i).getDateTaken());
                    String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(dt);

                    if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {
                        sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                        lastHeaderDate = mediaHeaderDate;
                    }

                }

                gridAdapter = new GridAdapter(getActivity());
                gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
                gridHeaderAdapter.setGridView(gridView);
                gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));

                try {
                    setSelectionMode(false);
                } catch (Exception e) {
                   e.printStackTrace();
                }

                gridView.setAdapter(gridHeaderAdapter);
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);


                // The toast confirms the move once the grid shows the updated list.
                Toast.makeText(getActivity(), R.string.item_move_sucessfully, Toast.LENGTH_LONG).show();

            }

            else if(pasteMode == 2) {

                // Copy mode: insert the new items at the top of the list.
                java.util.Date date = new java.util.Date();


                // Walks every selected item and pairs index i with moveTargetPaths entry i.
                for (int i = 0; i < selectedItems.size(); i++) {

                    try {
                        Uri copiedUri = FileUtils.getContentUri(getActivity(), new File(moveTargetPaths.get(i)), selectedItems.get(i).getType());

                        // Insertion at index i puts the copies at positions 0, 1, 2 and so on in
                        // selection order. When moveTargetPaths has no entry i, for example
                        // because an item was skipped, get throws, and that item is left out.
                        mediaItems.add(i, new MediaItem(copiedUri, selectedItems.get(i).getDisplayDate(), date.getTime(), selectedItems.get(i).getType()));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }


                }

                // The rebuild runs after the insertions, so the copies get their own header at the
                // top.
                sectionList = new ArrayList<>();

                String lastHeaderDate = "";
                for (int i = 0; i < mediaItems.size(); i++) {

                    Date dt = new Date(mediaItems.get(i).getDateTaken());
                    String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(dt);

                    if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {
                        sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                        lastHeaderDate = mediaHeaderDate;
                    }

                }

                gridAdapter = new GridAdapter(getActivity());
                gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
                gridHeaderAdapter.setGridView(gridView);
                gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));

                try {
                    setSelectionMode(false);
                } catch (Exception e) {
                  e.printStackTrace();
                }

                gridView.setAdapter(gridHeaderAdapter);
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);


                Toast.makeText(getActivity(), R.string.item_paste_sucessfully, Toast.LENGTH_LONG).show();

            }


            try {

                // Clears the album choice so the paste tab opens with nothing checked next time.
                albumAdapter.setSelectedPosition(-1);
                albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {
              e.printStackTrace();
            }


        }
    }

    /**
     * One album entry per directory, built in onLoadFinished: the directory's absolute path, the
     * full path of its first file, used as the cover, and the number of image and video rows in
     * it.
     */
    public class AlbumInfo {

        private String directoryPath;
        private String coverPath;
        /**
         * Package-visible so onLoadFinished can read it directly when incrementing.
         */
        int imageCount;

        /**
         * count starts at 1 when an album is created for its first file.
         */
        public AlbumInfo(String directory, String cover, int count) {

            this.directoryPath = directory;
            this.coverPath = cover;
            this.imageCount = count;
        }

        public int getImageCount() {
            return imageCount;
        }

        public void setImageCount(int count) {
            imageCount = count;
        }

        public String getDirectoryPath() {
            return directoryPath;
        }

        public String getCoverPath() {
            return coverPath;
        }


    }

    /**
     * Asks the platform to attach the image to something, through a chooser titled "Set as:". The
     * flag in InitApplication is cleared after the chooser starts, and any exception is printed
     * and ignored.
     */
    public void setAsWallpaper(Uri wallpaperUri) {
        try {

            // ACTION_ATTACH_DATA with an image type lets apps that accept images offer themselves,
            // wallpaper pickers among them.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(wallpaperUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // createChooser makes the platform show the app list each time instead of a remembered
            // default.
            startActivity(Intent.createChooser(intent, "Set as:"));
            // InitApplication.lockOnResume is set false after the chooser is started.
            InitApplication.lockOnResume = false;

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    public void shareToPackage(String packageName, ArrayList<Uri> selectedUri) {

        // The last share row passes the empty name.
        if (packageName.equalsIgnoreCase("")) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                // EXTRA_STREAM carries the list built by the caller before selection was cleared,
                // so clearing it does not change what is sent.
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUri);
                // Selection ends before the activity starts; the share panel is hidden after this
                // method's branches.
                setSelectionMode(false);
                getActivity().startActivity(shareIntent);
                InitApplication.lockOnResume = false;

            } catch (Exception e) {
              e.printStackTrace();
            }



        } else {
            try {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                // setPackage restricts delivery to that package; if it is not installed,
                // startActivity throws, and the exception is printed.
                shareIntent.setPackage(packageName);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUri);
                setSelectionMode(false);
                getActivity().startActivity(shareIntent);
                InitApplication.lockOnResume = false;


            } catch (Exception e) {
               e.printStackTrace();
            }



        }

        // Runs on both paths, even after a failed launch, so selection always ends here.
        try {
            setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reattaching the header adapter rebinds the grid without checkboxes, and the panels
        // close.
        gridView.setAdapter(gridHeaderAdapter);
        shareTab.setVisibility(View.GONE);
        pasteTab.setVisibility(View.GONE);


    }


    /**
     * Shows albumInfos in the paste tab as a two-column grid with one checked album. Tapping a
     * thumbnail makes that album the target. TransferTask reads the choice through
     * getSelectedPath, and the paste-done button checks it.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * -1 means no album is chosen. The share, rename and paste handlers reset it to -1.
         */
        int selectedPosition = -1;

        /**
         * Returns the cover file path of the chosen album; callers take its parent as the target
         * directory. With -1, get throws IndexOutOfBoundsException, which is why callers check
         * first.
         */
        private String getSelectedPath() {
            return albumInfos.get(selectedPosition).coverPath;
        }

        @Override
        public int getItemCount() {
            try {
                return albumInfos.size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * One view type per position, so cells are not recycled between albums.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater i = LayoutInflater.from(parent.getContext());
            return new AlbumHolder(i.inflate(R.layout.grid_item_directory, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hol, @SuppressLint("RecyclerView") final int position) {
            AlbumHolder holder = (AlbumHolder) hol;

            AlbumInfo info;

            // A position past the end of albumInfos, after a rebuild, leaves the cell unbound.
            try {
                info = albumInfos.get(position);
            } catch (Exception e) {
              e.printStackTrace();
                return;
            }

            try {

                // Text size and the count view are reset on every bind.
                holder.nameText.setTextSize(16);
                holder.countText.setVisibility(View.VISIBLE);

                RequestBuilder<Drawable> request;


                // The cover is loaded from its file path, not from a content URI.
                request = Glide.with(getActivity()).load(info.getCoverPath());
                request.thumbnail(GalleryFragment.thumbnailRequest);
                request.into(holder.thumbnail);


                // Only the last path segment is shown, the directory's own name.
                String directoryName = new File(info.getDirectoryPath()).getName();
                holder.nameText.setText(directoryName);
                holder.countText.setText(info.getImageCount() + " " + getResources().getString(R.string.images));


                // Only the chosen position shows the check icon; notifyDataSetChanged rebinds all
                // rows so the previous check clears.
                if (selectedPosition == position) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }

                // The position captured at bind time becomes the selection on tap.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {

            }

        }

        /**
         * Callers follow this with notifyDataSetChanged so the check icons refresh.
         */
        public void setSelectedPosition(int selectedPosition) {

            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Holds the cover, check icon, directory name and file count of one album cell.
         */
        private class AlbumHolder extends RecyclerView.ViewHolder {

            ImageView checkIcon, thumbnail;
            TextView nameText, countText;

            AlbumHolder(View itemview) {
                super(itemview);

                thumbnail = itemview.findViewById(R.id.squareImageView_width);
                checkIcon = itemview.findViewById(R.id.iv_select);
                nameText = itemview.findViewById(R.id.tv_directory_name);
                countText = itemview.findViewById(R.id.tvcount_images);

            }
        }
    }

    /**
     * Hands scanPaths, the copy targets in existing albums, to mediaScanner. The list is not
     * cleared here; the paste-done handler replaces it before each transfer.
     */
    public void scanPendingPaths() {
        mediaScanner.enqueue(scanPaths);

    }

    /**
     * Reports whether the grid loaders may run.
     */
    public boolean hasStoragePermission() {
        // Runtime permissions exist from API 23 (M); below that, permissions granted at install
        // are assumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                return false;
            }

        } else {

            // Before API 23 the manifest permission is granted at install, so true is returned
            // without a check.
            return true;
        }
    }


    /**
     * Single click handler for every control wired in onCreateView, dispatched on the view id. It
     * covers selection start and cancel, grid delete, and opening the share panel. From the viewer
     * it handles info, delete, options and back. In the panels it handles close, paste done and
     * paste cancel, plus the favourite toggle and new-album creation.
     */
    @Override
    public void onClick(View view) {


        // View ids are compared in an if chain rather than a switch.
        int id = view.getId();

        // Select enters selection mode.
        if (id == R.id.tv_select) {
            try {
                setSelectionMode(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.tv_cancel) {
            try {
                setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.iv_delete) {

            try {
                // Grid delete from the bottom bar acts on the grid selection; an empty selection
                // shows a toast and returns.
                int size = gridAdapter.getSelectedUris().size();
                if (size == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();

                    return;
                }

                try {
                    // Confirming deletes each file and media row, queues the paths, removes the
                    // items and rebuilds the grid, then ends selection.
                    DialogFragment newFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                        @Override
                        public void onCancelClick(View fromView, Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDeleteClick(View fromView, Dialog dialog) {
                            ArrayList<MediaItem> selected = gridAdapter.getSelectedItems();
                            ArrayList<String> selctedPaths = gridAdapter.getSelectedPaths();
                            for (int i = 0; i < selected.size(); i++) {
                                // Unlike the option-panel delete, the file path here comes from
                                // FileUtils.getPath on the content URI.
                                File f = new File(FileUtils.getPath(getActivity().getContentResolver(), selected.get(i).getUri()));
                                if (f.exists()) {

                                    if (f.delete()) {
                                        System.out.println("file Deleted :" + selected.get(i).getUri().getPath());
                                    } else {
                                        System.out.println("file not Deleted :" + selected.get(i).getUri().getPath());
                                    }
                                }
                                // The media row is removed through the content resolver whether or
                                // not the file was found.
                                getActivity().getContentResolver().delete(selected.get(i).getUri(), null, null);
                            }


                            // The queue receives the URI path strings collected before deletion.
                            mediaScanner.enqueue(selctedPaths);
                            mediaItems.removeAll(selected);


                            // Sections are recomputed because removals shift every later index.
                            sectionList = new ArrayList<>();

                            String lastHeaderDate = "";

                            for (int i = 0; i < mediaItems.size(); i++) {


                                Date date = new Date(mediaItems.get(i).getDateTaken());
                                String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(date);

                                if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {
                                    sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                                    lastHeaderDate = mediaHeaderDate;
                                }

                            }

                            gridAdapter = new GridAdapter(getActivity());

                            gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);

                            gridHeaderAdapter.setGridView(gridView);
                            gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));

                            // Ending selection replaces selectedItems, so no stale index stays
                            // flagged.
                            try {
                                setSelectionMode(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();

                            gridView.setAdapter(gridHeaderAdapter);
                        }
                    });

                    newFragment.setCancelable(false);
                    newFragment.show(getFragmentManager(), "");

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.iv_share) {


            // Share icon: outside selection mode the last tapped item is marked selected, so the
            // panel has something to act on.
            try {
                if (!selectionMode) {
                    selectedItems.put(lastSelectedPosition, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new SelectionAdapter each time the panel opens, bound to the current mediaItems
            // and selection.
            selectionAdapter = new SelectionAdapter();
            selectionRecycler.setAdapter(selectionAdapter);
            // Scrolls the strip to the last tapped item; -1 is passed through as is when nothing
            // has been tapped.
            selectionRecycler.scrollToPosition(lastSelectedPosition);

            try
            {
                albumAdapter.setSelectedPosition(-1);
                albumAdapter.notifyDataSetChanged();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


            // The panel counter reflects the selection at the moment the panel opens.
            selectionCountText.setText(selectionAdapter.getSelectedMedia().size() + " " + getResources().getString(R.string.items_selected));

            // The option rows follow the same rule as in the strip. Example: one image selected
            // gives five rows with wallpaper at 3.
            if(selectionAdapter.getSelectedMedia().size() == 1)
            {
                if(selectionAdapter.getSelectedMedia().get(0).getType().equalsIgnoreCase("1"))
                {
                    optionItems = new ArrayList<>();
                    optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

                }
                else{
                    optionItems = new ArrayList<>();
                    optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                }
            }else{
                optionItems = new ArrayList<>();
                optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
            }
            // The option list was replaced, so the adapter must be told before the panel shows.
            optionAdapter.notifyDataSetChanged();
            shareTab.setVisibility(View.VISIBLE);


            // Starts or reuses the album loaders, so the paste tab has albums ready if the user
            // picks copy or move.
            getLoaderManager().initLoader(5500, null, this);
            getLoaderManager().initLoader(5501, null, this);


        }
        else if(id == R.id.iv_info_viewr)
        {
            // Shows details for the page currently in the viewer; the dialog gets the item's URI.
            DialogFragment newFragment = new InformationDialogFragment(mediaItems.get(viewPager.getCurrentItem()).getUri(), null);
            newFragment.show(getFragmentManager(), "");
        }
        else if(id == R.id.iv_delete_viewr)
        {
            try
            {

                // Viewer delete acts on the current page only.
                final int p = viewPager.getCurrentItem();

                final MediaItem m = mediaItems.get(p);


                String path = FileUtils.getPath(getActivity().getContentResolver(), m.getUri());

                // Only paths containing /storage/emulated/0/ are offered for deletion; others show
                // the cannot-delete toast.
                if(path.contains("/storage/emulated/0/"))
                {

                    try {
                        DialogFragment newFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                            @Override
                            public void onCancelClick(View fromView, Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onDeleteClick(View fromView, Dialog dialog) {

                                // The path is captured from the enclosing scope, so the file
                                // removed is the one resolved when the button was tapped.
                                File f = new File(path);
                                if (f.exists()) {
                                    if (f.delete()) {
                                        // The item leaves the list only after the file is deleted.
                                        mediaItems.remove(m);

                                        // The media row goes too, so the item does not return on
                                        // the next load.
                                        getActivity().getContentResolver().delete(m.getUri(), null, null);

                                        // After removal, an item at index p means the list still
                                        // reaches p, and the viewer stays there. Otherwise the
                                        // last item was deleted and it moves to p - 1. Example:
                                        // five items with index 4 deleted leaves size 4, so page 3
                                        // is shown.
                                        if(mediaItems.size() > p)
                                        {
                                            // Disabling, entering without animation, then enabling
                                            // forces the pager to rebuild its pages over the
                                            // shortened list.
                                            pagerAdapter.setEnabledAndRefresh(false);
                                            selectionTracker.enter(p, false);

                                            pagerAdapter.notifyDataSetChanged();
                                            pagerAdapter.setEnabledAndRefresh(true);
                                            viewPager.setCurrentItem(p);
                                        }
                                        else{
                                            // Same refresh for the last-item case before stepping
                                            // back one page.
                                            pagerAdapter.setEnabledAndRefresh(false);
                                            selectionTracker.enter(p, false);

                                            pagerAdapter.notifyDataSetChanged();
                                            pagerAdapter.setEnabledAndRefresh(true);
                                            viewPager.setCurrentItem(p - 1);
                                        }



                                        // The grid is rebuilt behind the viewer so that it matches
                                        // when the viewer closes.
                                        sectionList = new ArrayList<>();

                                        String lastHeaderDate = "";

                                        for (int i = 0; i < mediaItems.size(); i++) {


                                            Date date = new Date(mediaItems.get(i).getDateTaken());
                                            String mediaHeaderDate = new SimpleDateFormat("dd MMM yyyy").format(date);

                                            if (!lastHeaderDate.equalsIgnoreCase(mediaHeaderDate)) {
                                                sectionList.add(new SectionHeaderAdapter.Section(i, mediaHeaderDate));
                                                lastHeaderDate = mediaHeaderDate;
                                            }

                                        }

                                        gridAdapter = new GridAdapter(getActivity());

                                        gridHeaderAdapter = new SectionHeaderAdapter(getActivity(), gridAdapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);

                                        gridHeaderAdapter.setGridView(gridView);
                                        gridHeaderAdapter.setSections(sectionList.toArray(new SectionHeaderAdapter.Section[0]));

                                        gridView.setAdapter(gridHeaderAdapter);

                                        System.out.println("file Deleted :" + m.getUri().getPath());

                                    } else {
                                        // A failed delete leaves the list unchanged and shows the
                                        // cannot-delete toast.
                                        Toast.makeText(getActivity(), R.string.sd_card_file_cant_delete, Toast.LENGTH_SHORT).show();
                                        System.out.println("file not Deleted :" + m.getUri().getPath());
                                    }
                                }
                                dialog.dismiss();
                            }

                        });


                        newFragment.setCancelable(false);
                        newFragment.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                else
                {
                    // Paths outside /storage/emulated/0/ are not offered for deletion.
                    Toast.makeText(getActivity(), R.string.sd_card_file_cant_delete, Toast.LENGTH_SHORT).show();
                    System.out.println("file not Deleted :" + m.getUri().getPath());
                }

            }

            catch(Exception e)
            {
               e.printStackTrace();
            }


        }
        else if(id == R.id.iv_rename_viwer)
        {
            // Despite the id, this viewer button opens the share and options panel for the current
            // page.
            lastSelectedPosition = viewPager.getCurrentItem();


            try {
                // The current page is marked selected before selection mode starts.
                selectedItems.put(lastSelectedPosition, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Entering selection mode here rebinds the grid and tells the listener.
                setSelectionMode(true);
            } catch (Exception e) {
               e.printStackTrace();
            }

            optionAdapter.notifyDataSetChanged();

            // A new strip adapter bound to the current selection, scrolled to the current page.
            selectionAdapter = new SelectionAdapter();
            selectionRecycler.setAdapter(selectionAdapter);
            selectionRecycler.scrollToPosition(lastSelectedPosition);

            try
            {
                albumAdapter.setSelectedPosition(-1);
                albumAdapter.notifyDataSetChanged();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


            selectionCountText.setText(selectionAdapter.getSelectedMedia().size() + " " + getResources().getString(R.string.items_selected));

            if(selectionAdapter.getSelectedMedia().size() == 1)
            {
                if(selectionAdapter.getSelectedMedia().get(0).getType().equalsIgnoreCase("1"))
                {
                    optionItems = new ArrayList<>();
                    optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

                }
                else{
                    optionItems = new ArrayList<>();
                    optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                    optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                }
            }else{
                optionItems = new ArrayList<>();
                optionItems.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                optionItems.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                optionItems.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                optionItems.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
            }


            // Starts or reuses the album loaders so the paste tab has albums if copy or move is
            // picked.
            getLoaderManager().initLoader(5500, null, this);
            getLoaderManager().initLoader(5501, null, this);

            shareTab.setVisibility(View.VISIBLE);

        }

        else if(id == R.id.iv_back)
        {
            // Back arrow: same closing steps as onBackPressed for an open viewer.
            try {
                selectionTracker.exit(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setSelectionMode(false);
                setFullScreen(true);

                gridAdapter.notifyDataSetChanged();
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);
            }

            catch(Exception e)
            {
               e.printStackTrace();
            }


        }
        else if(id == R.id.iv_back_viwer)
        {
            // The viewer's back text closes the viewer in the same way.
            try {
                selectionTracker.exit(true);
            } catch (Exception e) {
              e.printStackTrace();
            }
            try {
                setSelectionMode(false);
                setFullScreen(true);

                gridAdapter.notifyDataSetChanged();
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);
            }

            catch(Exception e)
            {
              e.printStackTrace();
            }


        }

        else if(id == R.id.lv_share_iv_selection_close)
        {
            // Closing the share panel ends selection but leaves the grid adapter and paste tab as
            // they are.
            try {
                setSelectionMode(false);
            } catch (Exception e) {
               e.printStackTrace();
            }

            shareTab.setVisibility(View.GONE);

        }

        else if(id == R.id.lv_paste_iv_selection_done)
        {

            // Paste done requires an album choice; without one a toast asks for it.
            if(albumAdapter.getSelectedPosition() != -1)
            {
                String selectedPath = albumAdapter.getSelectedPath();
                new File(selectedPath).getParentFile();

                // Transfers start only when the album's cover path is under /storage/emulated/0/.
                if(selectedPath.startsWith("/storage/emulated/0/"))
                {

                    // A new list for this transfer's copy targets, passed to mediaScanner in
                    // onPostExecute.
                    scanPaths = new ArrayList<>();

                    // The default constructor targets the existing album, and the mode comes from
                    // pasteMode.
                    new TransferTask().execute();
                }
            }
            else
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.select_albums), Toast.LENGTH_SHORT).show();
            }

        }
        else if(id == R.id.lv_paste_iv_selection_cancel)
        {
            // Paste cancel ends selection, restores the grid and hides both panels.
            try {
                setSelectionMode(false);
            } catch (Exception e) {
              e.printStackTrace();
            }

            gridView.setAdapter(gridHeaderAdapter);
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);

            try {

                // The album choice is cleared so the next paste starts unchecked.
                albumAdapter.setSelectedPosition(-1);
                albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {
               e.printStackTrace();
            }

        }

        else if(id == R.id.iv_isfavorite)
        {
            try
            {
                // The favourite toggle works on the current page's item.
                final int p = viewPager.getCurrentItem();
                final MediaItem m = mediaItems.get(p);

                try {
                    // Favourites are keyed by content URI string. An existing entry is removed,
                    // and a missing one is added with its type.
                    boolean setImage = favoritesDb.isFavourite(m.getUri().toString());
                    if (setImage) {
                        favoriteImage.setImageResource(R.drawable.ic_unfavorite);

                        favoritesDb.removeFavourite(m.getUri().toString());
                    } else {

                        // The stored type is "1" for images and "2" for anything else, matching
                        // the MediaItem type strings.
                        if(m.getType().equalsIgnoreCase("1")) {

                            favoritesDb.addFavourite(m.getUri().toString(), "1");
                        }
                        else{
                            favoritesDb.addFavourite(m.getUri().toString(), "2");

                        }
                        favoriteImage.setImageResource(R.drawable.ic_favorite);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        else if(id == R.id.newAlbumCreate)
        {
            // The dialog asks for a folder name and then starts a transfer into it.
            DialogFragment newFragment = new NewFolderDialog(new NewFolderDialog.FolderListener() {
                @Override
                public void onRename(View fromView, Dialog alert, String newFolderName) {

                    // The new folder is created directly under the external storage root.
                    File newAlbum = new File(Environment.getExternalStorageDirectory(), newFolderName);
                    if (!newAlbum.exists()) {
                        newAlbum.mkdirs();
                    }

                    // Only the directory name is passed; TransferTask rebuilds the full path from
                    // the storage root and uses the current pasteMode.
                    new TransferTask(newAlbum.getName(), true).execute();

                }
            });

            newFragment.show(getFragmentManager(), "");


        }
    }





}
