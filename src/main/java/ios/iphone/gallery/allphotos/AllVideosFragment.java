/*
 * Lists every video in the MediaStore in a four-column grid, can animate a thumbnail into a
 * zoomable full-screen pager, and opens a tapped video in a separate viewer activity. It also
 * offers a multi-select mode and a share panel that copies, moves, deletes, hides or sends the
 * chosen videos. Loader 1016 fills the shared items list, and the adapters, the pager and the
 * selectedMap flags all address videos by their position in that list. Loaders 5700 and 5701
 * return images and videos that are merged into per-folder albums for the paste grid. Move, copy
 * and delete hand paths to MediaScanQueue, whose batch callback restarts loader 1016 so the grid
 * reloads.
 */
package ios.iphone.gallery.allphotos;

import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;

import ios.iphone.gallery.Activity.GalleryGridActivityVideo_Viewr;
import ios.iphone.gallery.Extera.MediaScanListener;
import ios.iphone.gallery.Extera.MediaScanQueue;
import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.favourite.FavoriteStore;
import ios.iphone.gallery.dialog.DeleteDialogFragment;
import ios.iphone.gallery.dialog.InformationDialogFragment;
import ios.iphone.gallery.dialog.LoaderDialog;
import ios.iphone.gallery.dialog.NewFolderDialog;
import ios.iphone.gallery.dialog.VideoShareDialog;
import ios.iphone.gallery.model.MenuItem2;
import ios.iphone.gallery.viewer.settings.AppSettings;
import ios.iphone.gallery.viewer.settings.ImageBinder;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * The fragment receives its OverlayListener through a constructor argument. The suppressed lint
 * check flags this because the framework re-creates fragments through a no-argument constructor.
 * The listener is told whenever the fragment's own top or bottom overlay appears or goes away.
 */
@SuppressLint("ValidFragment")
public class AllVideosFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {


    /**
     * Called with true when the viewer menus or the selection bar are shown and with false when
     * they are hidden; see updateOverlay, setSelectionMode and the viewer share button.
     */
    public interface OverlayListener {
        void onOverlayToggled(boolean show);
    }

    private ViewPager.OnPageChangeListener pageListener;
    OverlayListener listener;
    /**
     * Videos from the latest 1016 load, in query order with the newest datetaken first. The list
     * is replaced rather than cleared on each load, so anything holding a position must be
     * refreshed with it. selectedMap keys, pager pages and grid rows all index into this list.
     */
    ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * When true, grid taps toggle selectedMap instead of opening the viewer, and both the grid and
     * the share strip draw checkboxes. It is set through setSelectionMode, startSelection and the
     * viewer share button.
     */
    Boolean selectionMode = false;
    private com.alexvasilkov.gestures.transition.ViewsTransitionAnimator<Integer> gestureController;
    /**
     * Settings object handed to ZoomPagerAdapter as its ImageBinder; bind is applied to each
     * full-screen GestureImageView when it is created and again on each bind.
     */
    private final AppSettings mediaSource = new AppSettings();

    TextView selectButton;
    TextView cancelButton;
    TextView countText;
    ImageView playButton;
    /**
     * Position-to-selected flags shared by VideoGridAdapter and SelectionAdapter; a position with
     * no entry reads as false. It is replaced by an empty map in the VideoGridAdapter constructor,
     * setSelectionMode(true) and startSelection, while setSelectionMode(false) leaves earlier
     * picks in place.
     */
    SparseBooleanArray selectedMap;

    ImageView shareButton;
    ImageView deleteButton;

    TextView statusText;
    TextView backText;
    /**
     * Queue that rescans changed paths in batches; its onBatchScanned callback, set in
     * onCreateView, reloads the video grid.
     */
    MediaScanQueue mediaScanner;
    TextView shareCloseButton;
    TextView shareCountText;
    TextView pasteCountText;

    SelectionAdapter selectionAdapter;
    OptionAdapter optionAdapter;
    ShareAppAdapter shareAppAdapter;

    RelativeLayout topMenu, shareLayout, setAsLayout, moreLayout, editLayout, favoriteLayout, backButtonLayout;
    LinearLayout selectionBar, bottomMenu;
    ImageView favoriteIcon, infoButton, backButton;

    RecyclerView selectionRecycler, optionMenuRecycler, shareMenuRecycler;
    RelativeLayout shareTab, pasteTab;
    CardView newAlbumButton;

    RecyclerView pasteGrid;
    TextView pasteDoneButton, pasteCancelButton;

    AlbumAdapter albumAdapter;

    VideoGridAdapter gridAdapter;
    /**
     * Set as a side effect whenever either transition tracker looks up a view, so it names the
     * video most recently animated between grid and pager. Info, favourite, play and
     * startSelection treat it as the current video.
     */
    int currentIndex = 0;
    /**
     * Checked when the viewer animation settles back on the grid; if true, refreshMediaScan runs
     * there and clears it.
     */
    boolean pendingScan = false;
    /**
     * Paths consumed by refreshMediaScan: update paths are rescanned and their uris passed to
     * update, and delete paths are rescanned and their MediaStore rows removed.
     */
    ArrayList<String> pendingUpdatePaths = new ArrayList<>();
    ArrayList<String> pendingDeletePaths = new ArrayList<>();
    ArrayList<Album> albums = new ArrayList<>();
    /**
     * Latest results of loaders 5700 and 5701. Both are kept because the two loads can finish in
     * either order; whichever arrives second finds the other cursor stored and builds the album
     * list from both.
     */
    private Cursor imagesCursor = null;
    private Cursor videosCursor = null;
    LoaderDialog progressDialog;
    RecyclerView gridRecycler;
    View fullBackground;
    FavoriteStore favoriteStore;
    ViewPager pager;
    com.bumptech.glide.request.RequestOptions thumbOptions;
    com.bumptech.glide.RequestBuilder<Drawable> thumbRequest;
    /**
     * Pager page at the moment share was opened from the viewer; it is marked selected and the
     * share strip scrolls to it. It holds -1 until then.
     */
    int lastPosition = -1;
    ArrayList<MenuItem2> shareOptions = new ArrayList<>();
    ArrayList<MenuItem2> shareApps = new ArrayList<>();
    /**
     * Paste operation picked in the option list: 1 moves and 2 copies. With the initial 0,
     * MoveCopyTask transfers no files and only runs its rescan and cleanup.
     */
    int pasteMode = 0;
    /**
     * Gates the listener calls in updateOverlay and startSelection; a grid tap that opens the
     * viewer sets it true, and startSelection sets it false.
     */
    boolean showChrome = true;
    private ZoomPagerAdapter pagerAdapter;


    @SuppressLint("ValidFragment")
    public AllVideosFragment(OverlayListener listener) {
        this.listener = listener;
    }


    /**
     * One video row from loader 1016: its file path, its content uri built from the row _id, and
     * the pixel height and width MediaStore reports. The long-press dialog receives the height and
     * width as arguments.
     */
    class VideoItem {
        String path;
        Uri uri;
        int height, width;

        public VideoItem(String string, Uri uri, int height, int width) {
            this.path = string;
            this.uri = uri;
            this.height = height;
            this.width = width;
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
     * Receives the transition position from the gesture listener: 0 when the grid is showing and 1
     * when the pager fully covers it. The background alpha follows that value, so at 0.5 it is
     * half opaque. Once the animation settles at 0, the pager is emptied, the system bars return,
     * the viewer menus hide and any pending rescan runs. At other updates the menus are shown.
     */
    private void updateOverlay(float position, boolean settled) {
        fullBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        fullBackground.setAlpha(position);

        if (settled && position == 0f) {
            // With ready false the pager reports zero pages, so its page views are released while
            // the grid is showing.
            pagerAdapter.setReady(false);
            setSystemUiVisible(true);
            if (showChrome) listener.onOverlayToggled(false);
            playButton.setVisibility(View.GONE);
            topMenu.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);

            if (pendingScan) {
                refreshMediaScan();
            }
        } else {
            if (showChrome) listener.onOverlayToggled(true);
            topMenu.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private void onPageChanged(int position) {

    }


    /**
     * Clears all flags when visible is true. When visible is false it applies fullscreen, hidden
     * navigation and immersive flags on KitKat and later, and no flags on older releases. Both
     * callers in this class pass true.
     */
    private void setSystemUiVisible(boolean visible) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                : 0;
        getActivity().getWindow().getDecorView().setSystemUiVisibility(visible ? 0 : flags);
    }

    /**
     * Creates a new ZoomPagerAdapter over the shared items and attaches it to the pager with a
     * depth page transformer; a page change updates the counter and the favourite icon for that
     * video. setupGestures must run after this, because the pager tracker reads pages through
     * pagerAdapter.
     */
    private void setupPager() {
        pagerAdapter = new ZoomPagerAdapter(pager, mediaSource);
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                try {
                    // For page index 2 of 10 videos this shows "3/10".
                    statusText.setText((i + 1) + "/" + items.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Favourites are keyed by the content uri string, the same key used by the
                // favourite toggle in onClick and by the grid tap.
                if (favoriteStore.isFavourite(items.get(i).uri.toString())) {
                    favoriteIcon.setImageResource(R.drawable.ic_favorite);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                }
                onPageChanged(i);
            }
        };

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageListener);
        pager.setPageTransformer(true, new com.alexvasilkov.gestures.commons.DepthPageTransformer());
    }

    /**
     * Links the grid to the pager through GestureTransitions, so a thumbnail can animate into its
     * full-screen page and back. Each tracker maps a position to the view the animation should use
     * and records that position in currentIndex. Transition progress is forwarded to
     * updateOverlay. This needs gridAdapter and pagerAdapter to be set already.
     */
    private void setupGestures() {

        com.alexvasilkov.gestures.transition.tracker.SimpleTracker mSlotProvider = new com.alexvasilkov.gestures.transition.tracker.SimpleTracker() {
            @Override
            public View getViewAt(int index) {
                currentIndex = index;

                // A row that is scrolled off screen has no holder, so null is returned for it.
                RecyclerView.ViewHolder holder = gridRecycler.findViewHolderForLayoutPosition(index);
                return holder == null ? null : gridAdapter.getThumbnailView(holder);
            }
        };

        com.alexvasilkov.gestures.transition.tracker.SimpleTracker mViewSourceProvider = new com.alexvasilkov.gestures.transition.tracker.SimpleTracker() {
            @Override
            public View getViewAt(int id) {
                currentIndex = id;
                // The same position lookup on the pager side, returning the page's
                // GestureImageView when that page exists.
                com.alexvasilkov.gestures.commons.RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(id);
                return holder == null ? null : pagerAdapter.getImageView(holder);
            }
        };

        gestureController = com.alexvasilkov.gestures.transition.GestureTransitions.from(gridRecycler, mSlotProvider)
                .into(pager, mViewSourceProvider);

        gestureController.addPositionUpdateListener((position, settled) -> {
            updateOverlay(position, settled);
        });
    }


    /**
     * Returns true when this fragment has nothing to close and the host may handle back itself,
     * and false when the press was used here. The checks run in order: an open viewer is closed
     * and the grid shown; an open share tab ends selection and hides the panels; otherwise
     * selection mode, or any leftover selected path, is ended. An exception anywhere in the outer
     * block yields true.
     */
    public Boolean handleBack() {

        try {
            if (pager.getVisibility() == View.VISIBLE) {
                gestureController.exit(true);
                fullBackground.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
                gridRecycler.setVisibility(View.VISIBLE);
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);

            } else if (shareTab.getVisibility() == View.VISIBLE || shareTab.getVisibility() == View.VISIBLE) {
                try {
                    setSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);
            } else {
                try {
                    if (selectionMode) {
                        try {
                            setSelectionMode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    } else if (gridAdapter.getSelectedPaths().size() != 0) {
                        try {
                            setSelectionMode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Queries the given content uri for its file-path column and returns the first row's value, or
     * an empty string when the query yields no rows. BackupTask and MoveCopyTask use it to find
     * the file behind each selected VideoItem.
     */
    String getRealPath(Context context, Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        int column_index = cursor.getColumnIndex(projection[0]);
        String path = "";
        if (cursor.moveToFirst()) {
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }


    // 1016 loads all videos; 5700 (images) and 5701 (videos) are merged into the album list
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Handles the three loaders set up in onCreateLoader. For 1016 it rebuilds items, leaves
        // out rows whose file no longer exists, and deletes those rows from MediaStore after the
        // scan. For 5700 and 5701 it stores the cursor and, once both are present, groups their
        // rows by folder into albums.
        Uri itemUri;
        String itemPath;
        int height, width;

        if (loader.getId() == 1016) {
            // With the viewer closed, the grid gets a new adapter, which also resets selectedMap,
            // and the pager and transition are rebuilt around it.
            if (pager.getVisibility() == View.GONE) {
                items = new ArrayList<>();
                ArrayList<Uri> urisToRemove = new ArrayList<>();

                // The loop stops when moveToNext returns false. On an empty cursor the first read
                // throws and is caught inside; moveToNext then ends the loop and items stays
                // empty.
                data.moveToFirst();
                while (true) {
                    try {
                        int indexPath = data.getColumnIndex(MediaStore.Video.Media.DATA);
                        try {
                            // The item uri is the external video content uri with the row _id
                            // appended; for example, id 42 gives .../video/media/42. Thumbnails,
                            // favourites and shares all use this uri.
                            itemUri = Uri.parse(String.valueOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) + "/" + data.getString(data.getColumnIndex("_id")));
                            itemPath = data.getString(indexPath);
                            // A row whose file is gone is kept out of items and remembered for
                            // removal below.
                            if (new File(itemPath).exists()) {
                                height = data.getInt(data.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                                width = data.getInt(data.getColumnIndex(MediaStore.Video.Media.WIDTH));
                                items.add(new VideoItem(itemPath, itemUri, height, width));
                            } else {
                                urisToRemove.add(itemUri);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!data.moveToNext()) break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

                gridAdapter = new VideoGridAdapter();
                gridRecycler.setAdapter(gridAdapter);

                // setupPager must come before setupGestures, because the transition reads pages
                // through the pagerAdapter that setupPager creates.
                setupPager();
                setupGestures();

                // Stale rows are deleted only after the grid and pager are in place, so the list
                // shown already excludes them.
                for (int i = 0; i < urisToRemove.size(); i++) {
                    getActivity().getContentResolver().delete(urisToRemove.get(i), null, null);
                }
            } else {
                // With the viewer open, the existing adapters and transition are kept instead of
                // rebuilt; only items and the grid are refreshed.
                items = new ArrayList<>();
                ArrayList<Uri> urisToRemove = new ArrayList<>();

                try {
                    data.moveToFirst();
                    while (true) {
                        try {
                            int indexPath = data.getColumnIndex(MediaStore.Video.Media.DATA);
                            itemUri = Uri.parse(String.valueOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) + "/" + data.getString(data.getColumnIndex("_id")));
                            itemPath = data.getString(indexPath);
                            if (new File(itemPath).exists()) {
                                height = data.getInt(data.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                                width = data.getInt(data.getColumnIndex(MediaStore.Video.Media.WIDTH));
                                items.add(new VideoItem(itemPath, itemUri, height, width));
                            } else {
                                urisToRemove.add(itemUri);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!data.moveToNext()) break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    gridAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < urisToRemove.size(); i++) {
                    getActivity().getContentResolver().delete(urisToRemove.get(i), null, null);
                }
            }
        } else if (loader.getId() == 5700) {
            // The cursor is stored before any check, so a later 5701 result can merge with it even
            // when this branch builds no albums.
            imagesCursor = data;
            if (imagesCursor != null) {
                if (videosCursor != null) {
                    File albumParent;
                    // Images come first in the merged cursor, then videos. Each row's parent
                    // folder is matched case-insensitively against the albums found so far: a
                    // match adds one to that album's count, otherwise a new album starts with this
                    // file as its cover. For example, /x/Camera/a.jpg then /x/camera/b.mp4 give
                    // one album of count 2 with a.jpg as cover.
                    MergeCursor mergeCursor = new MergeCursor(new Cursor[]{imagesCursor, videosCursor});
                    albums = new ArrayList<>();
                    try {
                        boolean found = false;
                        mergeCursor.moveToFirst();
                        int foundIndex = 0;
                        while (true) {
                            try {
                                int indexPath = mergeCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                itemPath = mergeCursor.getString(indexPath);
                                File albumFile = new File(mergeCursor.getString(indexPath));
                                albumParent = albumFile.getParentFile();

                                try {
                                    // found ends true with foundIndex at the first matching album,
                                    // or false once the last album fails to match. The search is
                                    // linear, so the cost grows with albums times rows.
                                    for (int i = 0; i < albums.size(); i++) {
                                        try {
                                            if (albums.get(i).getPath().equalsIgnoreCase(albumParent.getAbsolutePath())) {
                                                found = true;
                                                foundIndex = i;
                                                break;
                                            }
                                            found = false;
                                        } catch (Exception e) {
                                        }
                                    }

                                    if (found) {
                                        try {
                                            albums.get(foundIndex).setCount(albums.get(foundIndex).count + 1);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        try {
                                            Album album = new Album(albumParent.getAbsolutePath(), itemPath, 1);
                                            albums.add(album);
                                        } catch (Exception e) {
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The cursor is exhausted here; the loop has no other normal exit.
                            if (!mergeCursor.moveToNext()) {
                                System.gc();
                                break;
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The adapter reads the albums field on every call, so notifying is enough
                        // even though albums now refers to a new list.
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                }
            }
        } else if (loader.getId() == 5701) {
            // Same merge as the 5700 branch, for when the videos finish after the images. If the
            // images are still pending, nothing is built until they arrive.
            videosCursor = data;
            if (imagesCursor != null && data != null) {
                File albumParent;
                MergeCursor mergeCursor = new MergeCursor(new Cursor[]{imagesCursor, videosCursor});
                albums = new ArrayList<>();


                try {
                    boolean found = false;
                    mergeCursor.moveToFirst();
                    int foundIndex = 0;
                    while (true) {
                        int indexPath = mergeCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        try {
                            itemPath = mergeCursor.getString(indexPath);
                            File albumFile = new File(mergeCursor.getString(indexPath));
                            albumParent = albumFile.getParentFile();
                            try {
                                for (int i = 0; i < albums.size(); i++) {
                                    try {
                                        if (albums.get(i).getPath().equalsIgnoreCase(albumParent.getAbsolutePath())) {
                                            found = true;
                                            foundIndex = i;
                                            break;
                                        }
                                        found = false;
                                    } catch (Exception e) {
                                    }
                                }

                                if (found) {
                                    try {
                                        albums.get(foundIndex).setCount(albums.get(foundIndex).count + 1);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        Album album = new Album(albumParent.getAbsolutePath(), itemPath, 1);
                                        albums.add(album);
                                    } catch (Exception e) {
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!mergeCursor.moveToNext()) {
                            System.gc();
                            break;
                        }
                    }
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
     * true starts selection with a fresh empty selectedMap, hides the Select button, shows the
     * bottom bar, counter and Cancel, and tells the listener true. false reverses the visibility
     * changes and tells the listener false, without clearing selectedMap. Either way the grid is
     * redrawn so the checkboxes follow the mode.
     */
    public void setSelectionMode(Boolean mode) {
        if (mode) {
            try {
                selectionMode = true;
                selectButton.setVisibility(View.GONE);
                selectionBar.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                listener.onOverlayToggled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                selectedMap = new SparseBooleanArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                selectionMode = false;
                countText.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                selectionBar.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                listener.onOverlayToggled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the information dialog for one video; the callers pass the file path of the current
     * item.
     */
    public void showInfo(String imageUri) {
        try {
            InformationDialogFragment fragment = new InformationDialogFragment(null, imageUri);
            fragment.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareFiles(String pack, ArrayList<Uri> fileUriList) {
        if (pack.equalsIgnoreCase("")) {
            try {
                Intent emailintent = new Intent();
                emailintent.setAction(Intent.ACTION_SEND_MULTIPLE);
                emailintent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                emailintent.setType("*/*");
                emailintent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUriList);
                setSelectionMode(false);
                getActivity().startActivity(emailintent);
                // InitApplication.lockOnResume is cleared after the receiving activity has been
                // started.
                InitApplication.lockOnResume = false;

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Intent emailintent = new Intent();
                emailintent.setAction(Intent.ACTION_SEND_MULTIPLE);
                emailintent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                emailintent.setType("*/*");
                emailintent.setPackage(pack);
                emailintent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUriList);
                setSelectionMode(false);
                getActivity().startActivity(emailintent);
                InitApplication.lockOnResume = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareTab.setVisibility(View.GONE);
        pasteTab.setVisibility(View.GONE);
    }

    /**
     * Below API level M storage permission is granted at install, so true is returned; otherwise
     * the runtime grant for writing external storage is checked.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turns the open viewer into selection mode with the current video already picked. The
     * transition is closed, a fresh selectedMap gets currentIndex set, the selection bar appears
     * and the counter reads "1". It sets these fields directly rather than through
     * setSelectionMode.
     */
    public void startSelection() {
        showChrome = false;

        try {
            gestureController.exit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectionMode = true;
        try {
            selectedMap = new SparseBooleanArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            selectedMap.put(currentIndex, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            selectButton.setVisibility(View.GONE);
            selectionBar.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gridAdapter.notifyDataSetChanged();
        fullBackground.setVisibility(View.INVISIBLE);
        setSystemUiVisible(true);
        countText.setText("1 " + getResources().getString(R.string.photos_selected));
        if (showChrome) listener.onOverlayToggled(true);

    }

    /**
     * Rescans the paths queued in pendingDeletePaths and pendingUpdatePaths. Both lists are copied
     * to arrays before scanning, and each scan callback, which arrives once per scanned file, then
     * replaces its list with an empty one. For a scanned delete path, the returned uri is deleted
     * from MediaStore.
     */
    public void refreshMediaScan() {
        pendingScan = false;
        String[] input = pendingDeletePaths.toArray(new String[pendingDeletePaths.size()]);
        try {
            MediaScannerConnection.scanFile(getActivity(), input, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    try {
                        getActivity().getContentResolver().delete(uri, null, null);
                    } catch (Exception e) {
                    }
                    pendingDeletePaths = new ArrayList<>();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] input2 = pendingUpdatePaths.toArray(new String[pendingUpdatePaths.size()]);
        try {
            MediaScannerConnection.scanFile(getActivity(), input2, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    try {
                        getActivity().getContentResolver().update(uri, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pendingUpdatePaths = new ArrayList<>();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                try {
                    setSelectionMode(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_cancel:
                try {
                    setSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Both viewer back controls close the transition and switch straight back to the grid,
            // hiding the pager and the dim background.
            case R.id.tv_back_viwer:
            case R.id.miv_imageviewr_back:

                gestureController.exit(true);
                fullBackground.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
                gridRecycler.setVisibility(View.VISIBLE);
                try {
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.miv_imageviewr_info:
                try {
                    showInfo(items.get(currentIndex).path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Toggles the favourite state of the item at currentIndex, keyed by its content uri
            // string, and swaps the icon to match.
            case R.id.iv_isfavorite:

            case R.id.mrl_imageviewr_favorite:
                if (favoriteStore.isFavourite(items.get(currentIndex).uri.toString())) {
                    favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                    favoriteStore.removeFavourite(items.get(currentIndex).uri.toString());


                } else {
                    favoriteStore.addFavourite(items.get(currentIndex).uri.toString(), "2");
                    favoriteIcon.setImageResource(R.drawable.ic_favorite);

                }
                break;
            // The view held in backButtonLayout carries the delete id; it enters selection mode
            // with the current video picked instead of deleting directly.
            case R.id.mrl_imageviewr_delete:
                startSelection();
                break;

            // Share from the viewer. selectionMode goes true while the grid's selection bar is
            // hidden, the current pager item is marked, and the share strip is rebuilt and
            // scrolled to it. The album pick is then cleared, the option rows reset and the share
            // tab shown. initLoader reuses 5700 and 5701 if they already exist, so the albums may
            // come from an earlier load.
            case R.id.mrl_imageviewr_share:
                lastPosition = pager.getCurrentItem();
                try {
                    selectionMode = true;
                    countText.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    selectionBar.setVisibility(View.GONE);
                    selectButton.setVisibility(View.VISIBLE);
                    listener.onOverlayToggled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    gridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // selectedMap is not replaced here, so any earlier picks stay marked along
                    // with lastPosition.
                    selectedMap.put(lastPosition, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectionAdapter = new SelectionAdapter();
                selectionRecycler.setAdapter(selectionAdapter);
                selectionRecycler.scrollToPosition(lastPosition);
                try {
                    albumAdapter.setSelectedAlbum(-1);
                    albumAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareCountText.setText(selectionAdapter.getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));
                shareOptions = new ArrayList<>();
                shareOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                shareOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                shareOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                shareOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                optionAdapter.notifyDataSetChanged();
                shareTab.setVisibility(View.VISIBLE);
                getLoaderManager().initLoader(5700, null, this);
                getLoaderManager().initLoader(5701, null, this);

                break;

            // Makes sure a CropLib folder exists in the app cache directory.
            case R.id.mrl_imageviewr_edit:
                File externalCacheDir = getActivity().getCacheDir();
                File tmpDir = new File(externalCacheDir, "CropLib");
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                    tmpDir.mkdir();
                }
                new File(tmpDir, Calendar.getInstance().getTimeInMillis() + ".jpeg");
                break;

            // Share from grid selection needs at least one picked video. The strip is rebuilt and
            // scrolled to lastPosition. The option rows are reset only when exactly one item is
            // picked; with two or more, the current shareOptions list stays.
            case R.id.iv_share:
                if (gridAdapter.getSelectedPaths().size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                } else {
                    optionAdapter.notifyDataSetChanged();
                    selectionAdapter = new SelectionAdapter();
                    selectionRecycler.setAdapter(selectionAdapter);
                    selectionRecycler.scrollToPosition(lastPosition);
                    try {
                        albumAdapter.setSelectedAlbum(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareCountText.setText(selectionAdapter.getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));
                    if (selectionAdapter.getSelectedItems().size() == 1) {
                        shareOptions = new ArrayList<>();
                        shareOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        shareOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        shareOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        shareOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    }
                    shareTab.setVisibility(View.VISIBLE);
                    getLoaderManager().initLoader(5700, null, this);
                    getLoaderManager().initLoader(5701, null, this);
                }
                break;

            // Delete from grid selection asks for confirmation in a non-cancelable dialog. On
            // confirm, each existing file is deleted along with its MediaStore row, the paths go
            // to the rescan queue, and selection mode ends one second later.
            case R.id.iv_delete:
                try {
                    if (gridAdapter.getSelectedPaths().size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            DeleteDialogFragment deleteDialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                @Override
                                public void onCancelClick(View v, Dialog dialog) {
                                    dialog.dismiss();
                                }


                                @Override
                                public void onDeleteClick(View v, Dialog dialog) {
                                    ArrayList<String> fileToDelete = gridAdapter.getSelectedPaths();
                                    ArrayList<Uri> urisToDelete = gridAdapter.getSelectedUris();
                                    // getSelectedPaths and getSelectedUris walk items in the same
                                    // order with the same selectedMap test, so entry i of each
                                    // list refers to the same video.
                                    for (int i = 0; i < fileToDelete.size(); i++) {
                                        File file = new File(fileToDelete.get(i));
                                        if (file.exists()) {
                                            file.delete();
                                            getActivity().getContentResolver().delete(urisToDelete.get(i), null, null);
                                        }
                                    }
                                    mediaScanner.enqueue(fileToDelete);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                setSelectionMode(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 1000);

                                    dialog.dismiss();
                                }
                            });
                            deleteDialogFragment.setCancelable(false);
                            deleteDialogFragment.show(getFragmentManager(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Creates a folder with the typed name at the external storage root when it is
            // missing, then runs MoveCopyTask in created-folder mode with the current pasteMode.
            case R.id.newAlbumCreate:
                NewFolderDialog newFolderDialog = new NewFolderDialog(new NewFolderDialog.FolderListener() {
                    @Override
                    public void onRename(View v, Dialog dialog, String name) {

                        File file = new File(Environment.getExternalStorageDirectory(), name);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        MoveCopyTask moveCopyTask = new MoveCopyTask(file.getName(), true);
                        moveCopyTask.execute();

                    }
                });
                newFolderDialog.show(getFragmentManager(), "");
                break;
            case R.id.lv_share_iv_selection_close:
                try {
                    setSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareTab.setVisibility(View.GONE);
                break;
            // Runs MoveCopyTask in album mode once an album is picked. Nothing happens for an
            // album whose cover path lies outside /storage/emulated/0/, and with no pick a toast
            // asks for one.
            case R.id.lv_paste_iv_selection_done:

                if (albumAdapter.getSelectedPosition() != -1) {
                    String selectedAlbumPath = albumAdapter.getSelectedAlbumPath();
                    if (selectedAlbumPath.startsWith("/storage/emulated/0/")) {
                        MoveCopyTask moveCopyTask = new MoveCopyTask();
                        moveCopyTask.execute();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.select_albums), Toast.LENGTH_SHORT).show();
                }

                break;
            // Cancel on the paste tab ends selection, hides both panels and clears the album pick.
            case R.id.lv_paste_iv_selection_cancel:
                try {
                    setSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);
                try {
                    albumAdapter.setSelectedAlbum(-1);
                    albumAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (i == 1016) {
            items = new ArrayList<>();

            return new CursorLoader(getActivity(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    , null
                    , null
                    , null
                    , "datetaken DESC");
        }
        if (i == 5700) {
            return new CursorLoader(getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , null
                    , null
                    , null
                    , "datetaken DESC");
        }

        if (i == 5701) {
            return new CursorLoader(getActivity(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    , null
                    , null
                    , null
                    , "datetaken DESC");
        }

        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_all_videos, viewGroup, false);


        pager = (ViewPager) view.findViewById(R.id.list_pager);
        gridRecycler = (RecyclerView) view.findViewById(R.id.gridview);
        fullBackground = view.findViewById(R.id.list_full_background);

        gridRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.item_offset);
        gridRecycler.addItemDecoration(itemDecoration);

        selectButton = (TextView) view.findViewById(R.id.tv_select);
        countText = (TextView) view.findViewById(R.id.tv_count);
        playButton = (ImageView) view.findViewById(R.id.ivVideoPlay);

        selectionBar = (LinearLayout) view.findViewById(R.id.lv_bottom);
        shareButton = (ImageView) view.findViewById(R.id.iv_share);
        deleteButton = (ImageView) view.findViewById(R.id.iv_delete);

        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        bottomMenu = (LinearLayout) view.findViewById(R.id.imageviewr_menu_bottom_ly);
        shareLayout = (RelativeLayout) view.findViewById(R.id.mrl_imageviewr_share);
        setAsLayout = (RelativeLayout) view.findViewById(R.id.mrl_imageviewr_set_as);

        moreLayout = (RelativeLayout) view.findViewById(R.id.mrl_imageviewr_more);

        editLayout = (RelativeLayout) view.findViewById(R.id.mrl_imageviewr_edit);

        favoriteLayout = (RelativeLayout) view.findViewById(R.id.mrl_imageviewr_favorite);
        backButtonLayout = (RelativeLayout) view.findViewById(R.id.mrl_imageviewr_delete);
        topMenu = (RelativeLayout) view.findViewById(R.id.imageviewr_menu_top_ly);
        infoButton = (ImageView) view.findViewById(R.id.miv_imageviewr_info);


        backButton = (ImageView) view.findViewById(R.id.miv_imageviewr_back);
        statusText = (TextView) view.findViewById(R.id.mtv_imageviewr_current_status);
        backText = (TextView) view.findViewById(R.id.tv_back_viwer);
        favoriteIcon = (ImageView) view.findViewById(R.id.iv_isfavorite);
        // favoriteStore is opened here and used by the page listener, grid taps and the favourite
        // toggle.
        favoriteStore = new FavoriteStore(getActivity());
        favoriteStore.open();
        thumbOptions = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .override(Integer.MIN_VALUE)
                .centerCrop();


        // thumbRequest loads a theme-specific placeholder drawable; the adapters pass it as the
        // thumbnail shown while the real image loads.
        if (InitApplication.darkTheme)
            thumbRequest = com.bumptech.glide.Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_dark_thumb))
                    .apply(thumbOptions);
        else
            thumbRequest = com.bumptech.glide.Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_light_thumb))
                    .apply(thumbOptions);


        shareTab = (RelativeLayout) view.findViewById(R.id.lv_share_tab);
        shareCloseButton = (TextView) view.findViewById(R.id.lv_share_iv_selection_close);

        pasteCountText = (TextView) view.findViewById(R.id.lv_paste_tv_count);
        shareCountText = (TextView) view.findViewById(R.id.lv_share_tv_count);

        selectionRecycler = (RecyclerView) view.findViewById(R.id.selection_recycleview);
        optionMenuRecycler = (RecyclerView) view.findViewById(R.id.recycleview_optionmenu);
        shareMenuRecycler = (RecyclerView) view.findViewById(R.id.recycleview_sharemenu);
        newAlbumButton = (CardView) view.findViewById(R.id.newAlbumCreate);

        pasteTab = (RelativeLayout) view.findViewById(R.id.lv_paste_tab);
        pasteGrid = (RecyclerView) view.findViewById(R.id.pastegridview);
        pasteDoneButton = (TextView) view.findViewById(R.id.lv_paste_iv_selection_done);
        pasteCancelButton = (TextView) view.findViewById(R.id.lv_paste_iv_selection_cancel);

        GridLayoutManager albumLayoutManager = new GridLayoutManager(getActivity(), 2);
        pasteGrid.setLayoutManager(albumLayoutManager);
        pasteGrid.setHasFixedSize(true);
        pasteGrid.setNestedScrollingEnabled(false);
        albumAdapter = new AlbumAdapter();
        pasteGrid.setAdapter(albumAdapter);

        shareMenuRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        optionMenuRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        selectionRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(10);
        selectionRecycler.addItemDecoration(spacingItemDecoration);

        // Order matters: ShareAppAdapter picks the target package by position 0 to 4, so these
        // entries must stay aligned with that mapping.
        shareApps.add(new MenuItem2(getResources().getString(R.string.whatsapp), R.drawable.ic_share_whatsapp));
        shareApps.add(new MenuItem2(getResources().getString(R.string.facebook), R.drawable.ic_share_facebook));
        shareApps.add(new MenuItem2(getResources().getString(R.string.instagram), R.drawable.ic_share_instagram));
        shareApps.add(new MenuItem2(getResources().getString(R.string.messanger), R.drawable.ic_share_messenger));
        shareApps.add(new MenuItem2(getResources().getString(R.string.more), R.drawable.ic_share_more));

        // OptionAdapter decides each row's action by comparing its title with these same localized
        // strings, ignoring case, so the titles must keep matching them.
        shareOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
        shareOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
        shareOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
        shareOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

        shareAppAdapter = new ShareAppAdapter();
        shareMenuRecycler.setAdapter(shareAppAdapter);

        optionAdapter = new OptionAdapter();
        optionMenuRecycler.setAdapter(optionAdapter);

        // Without the permission the host activity is finished and no loader is started.
        if (hasStoragePermission()) {
            getLoaderManager().initLoader(1016, null, this);
        } else {
            getActivity().finish();
        }

        // Plays the item at currentIndex in the player activity and passes every item path as the
        // playlist.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> pathList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    pathList.add(items.get(i).path);
                }

                try {
                    Intent intent = new Intent(getActivity(), ZoomablePlayerScreenActivity.class);
                    intent.putExtra("path", items.get(currentIndex).path);
                    intent.putExtra("list", pathList);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }

            }
        });

        selectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);

        shareLayout.setOnClickListener(this);
        setAsLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        shareCloseButton.setOnClickListener(this);
        pasteDoneButton.setOnClickListener(this);
        pasteCancelButton.setOnClickListener(this);
        shareTab.setOnClickListener(this);
        newAlbumButton.setOnClickListener(this);

        progressDialog = new LoaderDialog();
        progressDialog.setCancelable(false);

        // When a batch scan finishes, the callback moves to the UI thread, waits one second,
        // destroys loader 1016, waits another second and creates it again. Destroying it first
        // makes initLoader run a fresh query instead of returning the cached cursor, and
        // onLoadFinished then rebuilds items. The progress dialog is dismissed if present.
        mediaScanner = new MediaScanQueue(getActivity(), new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {
            }

            @Override
            public void onBatchScanned(String[] paths) {
                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getLoaderManager().destroyLoader(1016);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getLoaderManager().initLoader(1016, null, AllVideosFragment.this);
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

        // The counter starts at "0" with the video wording; startSelection later writes "1" with
        // the photo wording.
        countText.setText("0 " + getResources().getString(R.string.video_selected));
        return view;

    }


    /**
     * Hides the videos picked in the share strip by renaming each file into a folder under the
     * external storage root. The new paths are rescanned so they enter MediaStore, and the old
     * paths are rescanned so their rows can be removed.
     */
    @SuppressLint("StaticFieldLeak")
    public class BackupTask extends AsyncTask<String, String, String> {
        ArrayList<VideoItem> selected;
        ArrayList<String> originalPaths = new ArrayList<>();
        ArrayList<String> resultPaths = new ArrayList<>();

        private int attempts = 0;
        private int suffixIndex = 0;

        /**
         * Destination folder; both of its path parts start with a dot.
         */
        String folderPath = Environment.getExternalStorageDirectory() + "/" + ".ios.iphone.gallery" + "/" + ".Photos/";

        /**
         * Returns the file itself when nothing exists at that path; otherwise it builds
         * name(n).ext with n taken from suffixIndex and recurses until it finds a free name. For
         * clip.mp4, with clip.mp4 and clip(0).mp4 both taken, it tries clip(0).mp4, falls back to
         * clip.mp4, then tries clip(1).mp4 and returns it. attempts and suffixIndex persist across
         * calls on this task.
         */
        private File makeUniqueFile(File file) {
            attempts++;
            if (!file.exists()) {
                return file;
            } else {
                String path = "";
                try {
                    String type = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String filename = file.getName();
                    if (file.getName().lastIndexOf(".") >= 0) {
                        try {
                            filename = file.getName().substring(0, file.getName().lastIndexOf("."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (int i = 0; i < attempts; i++) {
                        try {
                            path = "(" + suffixIndex + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    suffixIndex++;
                    File uniqueFile = new File(file.getParent() + "/" + filename + path + "." + type);
                    if (uniqueFile.exists()) {
                        try {
                            String fileString = uniqueFile.getAbsolutePath().replace(path, "");
                            uniqueFile = new File(fileString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return makeUniqueFile(uniqueFile);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return file;
            }
        }


        /**
         * Each run starts with empty result lists.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            originalPaths = new ArrayList<>();
            resultPaths = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The selection is read from the share strip on the worker thread, so selectionAdapter
            // must be set before execute is called.
            selected = selectionAdapter.getSelectedItems();
            new File(folderPath).mkdirs();
            try {
                for (int i = 0; i < selected.size(); i++) {
                    try {
                        File file = new File(getRealPath(getActivity(), selected.get(i).getUri()));

                        // The destination name is "G2_" plus the current time in milliseconds plus
                        // the original name, so a time value of 123 and clip.mp4 give
                        // G2_123clip.mp4.
                        File destFile = new File(folderPath + "G2_" + Calendar.getInstance().getTimeInMillis() + file.getName());
                        String destination = file.getAbsolutePath();

                        // Only files under /storage/emulated/0 are moved. renameTo returns false
                        // on failure, and such a file is left out of both path lists; an exception
                        // skips just that file.
                        if (destination.startsWith("/storage/emulated/0")) {
                            File destinationFile1 = makeUniqueFile(destFile);
                            if (file.renameTo(destinationFile1)) {
                                originalPaths.add(file.getAbsolutePath());
                                resultPaths.add(destinationFile1.getAbsolutePath());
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
         * Runs on the UI thread: closes the transition without animation, ends selection, hides
         * both panels, starts the two rescans and clears the album pick.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                gestureController.exit(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSelectionMode(false);
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);


            if (resultPaths.size() != 0) {
                try {
                    String[] strArr = resultPaths.toArray(new String[resultPaths.size()]);
                    MediaScannerConnection.scanFile(getActivity(), strArr, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (originalPaths.size() != 0) {
                try {
                    String[] strArr2 = originalPaths.toArray(new String[originalPaths.size()]);
                    // Each old path is rescanned, and the uri the scanner reports for it is
                    // deleted from MediaStore.
                    MediaScannerConnection.scanFile(getActivity(), strArr2, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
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
            try {
                albumAdapter.setSelectedAlbum(-1);
                albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves (pasteMode 1) or copies (pasteMode 2) the videos picked in the share strip into a
     * target folder. With the two-argument constructor the target is a folder of that name at the
     * external storage root; with the no-argument one it is the folder of the album picked in the
     * paste grid. Successful items and paths are collected, then onPostExecute sends all the paths
     * to the scan queue and resets the UI.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveCopyTask extends AsyncTask<String, String, String> {
        ArrayList<VideoItem> selected;
        String newFolder = "";
        /**
         * true when the task is created from the new-album dialog; it selects the external-root
         * target folder.
         */
        Boolean isCreatedFolderMode = false;

        ArrayList<String> originalPaths = new ArrayList<>();
        ArrayList<String> resultPaths = new ArrayList<>();

        private int attempts = 0;
        private int suffixIndex = 0;
        /**
         * Videos that were moved or copied successfully.
         */
        ArrayList<VideoItem> Files = new ArrayList<>();

        public MoveCopyTask() {
        }

        public MoveCopyTask(String str, Boolean bool) {
            this.newFolder = str;
            this.isCreatedFolderMode = bool;
        }

        /**
         * Same free-name search as BackupTask.makeUniqueFile, using this task's own counters.
         */
        private File makeUniqueFile(File file) {
            attempts++;
            if (!file.exists()) {
                return file;
            } else {
                String path = "";
                try {
                    String type = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String filename = file.getName();
                    if (file.getName().lastIndexOf(".") >= 0) {
                        try {
                            filename = file.getName().substring(0, file.getName().lastIndexOf("."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (int i = 0; i < attempts; i++) {
                        try {
                            path = "(" + suffixIndex + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    suffixIndex++;
                    File uniqueFile = new File(file.getParent() + "/" + filename + path + "." + type);
                    if (uniqueFile.exists()) {
                        try {
                            String fileString = uniqueFile.getAbsolutePath().replace(path, "");
                            uniqueFile = new File(fileString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return makeUniqueFile(uniqueFile);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return file;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            selected = selectionAdapter.getSelectedItems();
            File sourceFile;
            File destinationFolder;
            if (pasteMode == 1) {
                selectionAdapter.getSelectedIndices();

            }

            // The target folder is created if missing before any transfer.
            if (isCreatedFolderMode) {
                destinationFolder = new File(Environment.getExternalStorageDirectory(), newFolder);
                if (!destinationFolder.exists()) {
                    destinationFolder.mkdirs();
                }

                // Move into the new folder: for each existing source file under
                // /storage/emulated/0/, a free name is chosen and the file is renamed there. A
                // failed rename continues to the next file; a success records the item, the new
                // path and the old path.
                if (pasteMode == 1) {
                    try {
                        if (selected.size() != 0) {
                            try {
                                sourceFile = new File(getRealPath(getActivity(), selected.get(0).getUri()));
                                sourceFile.getParentFile().getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int i = 0; i < selected.size(); i++) {
                            try {
                                File fileMoveSource = new File(getRealPath(getActivity(), selected.get(i).getUri()));
                                if (fileMoveSource.exists()) {
                                    if (destinationFolder.exists()) {
                                        String destination = fileMoveSource.getAbsolutePath();
                                        if (destination.startsWith("/storage/emulated/0/")) {
                                            try {
                                                File fileMoveDest = new File(destinationFolder + "/" + fileMoveSource.getName());
                                                // The counters are reset per file, so numbering
                                                // starts at (0) for each name.
                                                attempts = 0;
                                                suffixIndex = 0;
                                                File destinationFile1 = makeUniqueFile(fileMoveDest);
                                                if (!fileMoveSource.renameTo(destinationFile1)) continue;
                                                this.Files.add(selected.get(i));
                                                this.resultPaths.add(destinationFile1.getAbsolutePath());
                                                this.originalPaths.add(fileMoveSource.getAbsolutePath());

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
                    for (int i = 0; i < selected.size(); i++) {
                        try {
                            File sourceFile2 = new File(getRealPath(getActivity(), selected.get(i).getUri()));
                            if (sourceFile2.exists()) {
                                if (destinationFolder.exists()) {
                                    String destination = sourceFile2.getAbsolutePath();
                                    if (destination.startsWith("/storage/emulated/0/")) {

                                        try {
                                            File destFile2 = new File(destinationFolder + "/" + sourceFile2.getName());
                                            if (!destFile2.getAbsolutePath().equalsIgnoreCase(sourceFile2.getAbsolutePath())) {
                                                try {
                                                    attempts = 0;
                                                    suffixIndex = 0;
                                                    File destinationFile1 = makeUniqueFile(destFile2);
                                                    copyFile(sourceFile2, destinationFile1);
                                                    this.Files.add(selected.get(i));
                                                    this.resultPaths.add(destinationFile1.getAbsolutePath());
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
                // getSelectedAlbumPath returns the album's cover file, so its parent is the album
                // directory; for a cover .../Movies/a.mp4 the target is .../Movies.
                String selectedPath = albumAdapter.getSelectedAlbumPath();
                File fileSelectedAlbum = new File(selectedPath);
                File albumFolder = fileSelectedAlbum.getParentFile();
                try {
                    // Move and copy into the album follow the same steps as the created-folder
                    // branch, with albumFolder as the target.
                    if (pasteMode == 1) {
                        try {
                            for (int i = 0; i < selected.size(); i++) {
                                try {
                                    File fileMoveSource = new File(getRealPath(getActivity(), selected.get(i).getUri()));
                                    if (fileMoveSource.exists()) {
                                        if (albumFolder.exists()) {
                                            String destination = fileMoveSource.getAbsolutePath();
                                            if (destination.startsWith("/storage/emulated/0/")) {
                                                try {
                                                    File fileMoveDest = new File(albumFolder + "/" + fileMoveSource.getName());
                                                    attempts = 0;
                                                    suffixIndex = 0;
                                                    File destinationFile1 = makeUniqueFile(fileMoveDest);
                                                    if (!fileMoveSource.renameTo(destinationFile1)) continue;
                                                    this.Files.add(selected.get(i));
                                                    this.resultPaths.add(destinationFile1.getAbsolutePath());
                                                    this.originalPaths.add(fileMoveSource.getAbsolutePath());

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
                        for (int i = 0; i < selected.size(); i++) {
                            try {
                                File fileCopySource = new File(getRealPath(getActivity(), selected.get(i).getUri()));
                                if (fileCopySource.exists()) {
                                    if (albumFolder.exists()) {
                                        String destination = fileCopySource.getAbsolutePath();
                                        if (destination.startsWith("/storage/emulated/0/")) {
                                            try {
                                                File fileCopyDest = new File(albumFolder + "/" + fileCopySource.getName());
                                                if (!fileCopyDest.getAbsolutePath().equalsIgnoreCase(fileCopySource.getAbsolutePath())) {
                                                    try {
                                                        File destinationFile2 = makeUniqueFile(fileCopyDest);
                                                        attempts = 0;
                                                        suffixIndex = 0;
                                                        copyFile(fileCopySource, destinationFile2);

                                                        this.Files.add(selected.get(i));
                                                        this.resultPaths.add(destinationFile2.getAbsolutePath());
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Copies through file channels with a 64 KiB direct buffer. Each read fills the buffer,
         * flip readies it for writing, write drains it and clear readies it for the next read,
         * until read returns -1 at end of file. Both the source and destination paths are then
         * added to resultPaths so the scan covers them.
         */
        private void copyFile(File sourceFile2, File fileCopyDest) {
            try {

                FileInputStream fileInputStream = new FileInputStream(sourceFile2);
                FileOutputStream fileOutputStream = new FileOutputStream(fileCopyDest);

                FileChannel sourceChannel = fileInputStream.getChannel();
                FileChannel destinationChannel = fileOutputStream.getChannel();
                ByteBuffer buffer = ByteBuffer.allocateDirect(0x10000);
                while (sourceChannel.read(buffer) != -1L) {
                    try {
                        buffer.flip();
                        destinationChannel.write(buffer);
                        buffer.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                destinationChannel.close();
                sourceChannel.close();

                this.resultPaths.add(sourceFile2.getAbsolutePath());
                this.resultPaths.add(fileCopyDest.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Merges the moved-from paths into resultPaths, so one queued batch rescans old and new
         * locations, and the batch callback reloads the grid. After one second selection ends, the
         * panels close, a toast reports the move or copy, and the album pick is cleared.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            this.resultPaths.addAll(originalPaths);
            mediaScanner.enqueue(this.resultPaths);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectionMode(false);
                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);

                    if (pasteMode == 1) {
                        Toast.makeText(getActivity(), R.string.item_move_sucessfully, Toast.LENGTH_LONG).show();

                    } else if (pasteMode == 2) {
                        Toast.makeText(getActivity(), R.string.item_paste_sucessfully, Toast.LENGTH_LONG).show();
                    }
                    try {
                        albumAdapter.setSelectedAlbum(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    /**
     * One folder in the paste grid: its absolute path, the first file met in that folder (used as
     * the cover), and the number of images and videos found in it.
     */
    public class Album {
        private String coverPath;
        private String path;
        int count;

        public Album(String path, String coverPath, int count) {
            this.path = path;
            this.coverPath = coverPath;
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }

        public void setCount(int i) {
            this.count = i;
        }

        public String getPath() {
            return this.path;
        }

        public String getCoverPath() {

            return this.coverPath;
        }
    }


    /**
     * Single-choice grid over albums; selectedPosition is -1 until a thumbnail is tapped.
     * getItemViewType returns the position, so each row has its own view type and holders are not
     * shared between rows.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedPosition = -1;


        private class AlbumHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView checkBox;
            TextView nameText;
            TextView countText;

            AlbumHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.squareImageView_width);
                this.checkBox = (ImageView) view.findViewById(R.id.iv_select);
                this.nameText = (TextView) view.findViewById(R.id.tv_directory_name);
                this.countText = (TextView) view.findViewById(R.id.tvcount_images);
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

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AlbumHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_directory, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder d0Var, @SuppressLint("RecyclerView") int i) {
            AlbumHolder holder = (AlbumHolder) d0Var;

            Album album;
            try {
                album = albums.get(i);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                holder.nameText.setTextSize(16.0f);
                holder.countText.setVisibility(View.VISIBLE);
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(getActivity()).load(album.getCoverPath());
                request.thumbnail(thumbRequest);
                request.into(holder.thumbnail);
                holder.nameText.setText(new File(album.getPath()).getName());
                holder.countText.setText(album.getCount() + " " + getResources().getString(R.string.images));
                // Only the row at selectedPosition shows the check mark.
                if (selectedPosition == i) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }

                // A tap records this row and rebinds all rows, so the previous mark disappears.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = i;
                        notifyDataSetChanged();
                    }
                });


            } catch (Exception e) {
            }

        }

        public void setSelectedAlbum(int position) {
            this.selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Returns the cover file path of the picked album, not the folder; callers take its
         * parent. With no pick the index is -1 and the list lookup throws; the done button checks
         * getSelectedPosition first.
         */
        private String getSelectedAlbumPath() {
            String selectedPath = "";
            selectedPath = albums.get(selectedPosition).coverPath;
            return selectedPath;
        }
    }


    /**
     * Vertical list built from shareOptions. A tap needs at least one video picked in the share
     * strip and then acts by title. Copy sets pasteMode 2 and move sets 1, and both load the
     * albums and open the paste tab. Delete asks for confirmation, and hide runs BackupTask.
     */
    public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private class OptionHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;
            LinearLayout row;

            OptionHolder(View view) {
                super(view);
                this.icon = (ImageView) view.findViewById(R.id.app_icon);
                this.label = (TextView) view.findViewById(R.id.app_text);
                this.row = (LinearLayout) view.findViewById(R.id.lv_row);

            }
        }

        @Override
        public int getItemCount() {
            try {
                return shareOptions.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new OptionHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_moreoption, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder d0Var, @SuppressLint("RecyclerView") int i) {
            OptionHolder holder = (OptionHolder) d0Var;


            try {
                // Icons are loaded by resource id through Glide, with the shared placeholder.
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(Objects.requireNonNull(getActivity())).load(Integer.valueOf(shareOptions.get(i).icon));
                request.thumbnail(thumbRequest);
                request.into(holder.icon);
            } catch (Exception e) {
                e.printStackTrace();

            }

            holder.label.setText(shareOptions.get(i).title);
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectionAdapter.getSelectedUris().size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    } else {
                        pasteCountText.setText(getResources().getString(R.string.add_to_album));
                        pasteCountText.setText(getResources().getString(R.string.add_to_album));

                        String copyString = getResources().getString(R.string.copy_items);
                        String moveString = getResources().getString(R.string.move_to_album);
                        String deleteString = getResources().getString(R.string.delete_items);
                        String hideString = getResources().getString(R.string.hide_items);

                        // Titles are compared with the localized strings ignoring case, and the
                        // first matching branch wins.
                        if (shareOptions.get(i).title.equalsIgnoreCase(copyString)) {

                            pasteMode = 2;
                            getLoaderManager().initLoader(5700, null, AllVideosFragment.this);
                            getLoaderManager().initLoader(5701, null, AllVideosFragment.this);
                            pasteTab.setVisibility(View.VISIBLE);

                        } else if (shareOptions.get(i).title.equalsIgnoreCase(moveString)) {
                            pasteMode = 1;
                            getLoaderManager().initLoader(5700, null, AllVideosFragment.this);
                            getLoaderManager().initLoader(5701, null, AllVideosFragment.this);
                            pasteTab.setVisibility(View.VISIBLE);

                        } else if (shareOptions.get(i).title.equalsIgnoreCase(deleteString)) {

                            try {
                                DeleteDialogFragment deleteDialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                    @Override
                                    public void onCancelClick(View v, Dialog dialog) {
                                        dialog.dismiss();
                                    }


                                    @Override
                                    public void onDeleteClick(View v, Dialog dialog) {


                                        // On confirm, for each picked video a File is built from
                                        // the uri's path component and deleted if it exists, and
                                        // the MediaStore row is deleted by uri. The collected uri
                                        // paths then go to the scan queue. Finally selection ends,
                                        // the transition closes without animation and both panels
                                        // hide.
                                        ArrayList<VideoItem> selectedItems = selectionAdapter.getSelectedItems();
                                        ArrayList<String> pathToDeleteItems = new ArrayList<>();

                                        for (int j = 0; j < selectedItems.size(); j++) {

                                            pathToDeleteItems.add(selectedItems.get(j).getUri().getPath());
                                            File file = new File(selectedItems.get(j).getUri().getPath());
                                            if (file.exists()) {
                                                if (file.delete()) {
                                                    System.out.println("file Deleted :" + selectedItems.get(j).getUri().getPath());
                                                } else {
                                                    System.out.println("file not Deleted :" + selectedItems.get(j).getUri().getPath());
                                                }
                                            }
                                            getActivity().getContentResolver().delete(selectedItems.get(j).getUri(), null, null);
                                        }

                                        mediaScanner.enqueue(pathToDeleteItems);
                                        try {
                                            setSelectionMode(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            gestureController.exit(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        dialog.dismiss();
                                        shareTab.setVisibility(View.GONE);
                                        pasteTab.setVisibility(View.GONE);

                                    }
                                });
                                deleteDialogFragment.setCancelable(false);
                                deleteDialogFragment.show(getFragmentManager(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (shareOptions.get(i).title.equalsIgnoreCase(hideString)) {

                            BackupTask backupTask = new BackupTask();
                            backupTask.execute();
                        }
                    }
                }
            });
        }
    }


    /**
     * Horizontal row of share targets built from shareApps. A tap on an icon needs at least one
     * picked video. Positions 0 to 3 pass a fixed package name to shareFiles, and position 4
     * passes an empty one, which leaves the choice of receiver to the system.
     */
    public class ShareAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private class ShareAppHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;

            ShareAppHolder(View view) {
                super(view);
                this.icon = (ImageView) view.findViewById(R.id.app_icon);
                this.label = (TextView) view.findViewById(R.id.app_text);

            }
        }

        @Override
        public int getItemCount() {
            try {
                return shareApps.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ShareAppHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_shareapp, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder d0Var, @SuppressLint("RecyclerView") final int i) {
            ShareAppHolder holder = (ShareAppHolder) d0Var;


            try {
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(Objects.requireNonNull(getActivity())).load(Integer.valueOf(shareApps.get(i).icon));
                request.thumbnail(thumbRequest);
                request.into(holder.icon);
            } catch (Exception e) {
                e.printStackTrace();

            }

            holder.label.setText(shareApps.get(i).title);

            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectionAdapter.getSelectedUris().size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    } else {
                        String packageName = "";
                        if (i == 0) {
                            packageName = "com.whatsapp";
                            shareFiles(packageName, selectionAdapter.getSelectedUris());
                        } else if (i == 1) {
                            packageName = "com.facebook.katana";
                            shareFiles(packageName, selectionAdapter.getSelectedUris());
                        } else if (i == 2) {
                            packageName = "com.instagram.android";
                            shareFiles(packageName, selectionAdapter.getSelectedUris());
                        } else if (i == 3) {
                            packageName = "com.facebook.orca";
                            shareFiles(packageName, selectionAdapter.getSelectedUris());
                        } else if (i == 4) {
                            packageName = "";
                            shareFiles(packageName, selectionAdapter.getSelectedUris());

                        }
                    }
                }
            });
        }
    }

    /**
     * Horizontal strip in the share tab showing every video in items order. Checkmarks follow
     * selectedMap while selectionMode is true. A tap toggles that position, rebinds the strip,
     * resets the option rows and updates the selected-items counter.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private class SelectionHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView checkBox;
            ImageView playIcon;

            SelectionHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.iv_listview);
                this.checkBox = (ImageView) view.findViewById(R.id.rememberMeCheckBox);
                this.playIcon = (ImageView) view.findViewById(R.id.ivVideoPlay);

            }
        }

        @Override
        public int getItemCount() {
            try {
                return items.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SelectionHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_selection, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder d0Var, @SuppressLint("RecyclerView") final int i) {
            SelectionHolder holder = (SelectionHolder) d0Var;

            try {
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(Objects.requireNonNull(getActivity())).load(items.get(i).getUri());
                request.thumbnail(thumbRequest);
                request.into(holder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                if (selectionMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setImageResource(R.drawable.select_off);
                    // Positions without an entry read as false and show the empty checkbox.
                    if (selectedMap.get(i)) {
                        holder.checkBox.setImageResource(R.drawable.select);
                    }

                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A tap flips this position's flag; the rebind triggered right after
                        // redraws the checkboxes from selectedMap.
                        boolean isSelected = selectedMap.get(i);
                        if (isSelected)
                            holder.checkBox.setVisibility(View.GONE);

                        if (!isSelected)
                            holder.checkBox.setVisibility(View.VISIBLE);

                        selectedMap.put(i, !isSelected);
                        notifyDataSetChanged();

                        shareOptions = new ArrayList<>();
                        shareOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        shareOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        shareOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        shareOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                        optionAdapter.notifyDataSetChanged();
                        shareCountText.setText(getSelectedItems().size() + " " + getResources().getString(R.string.items_selected));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        /**
         * Returns the items at positions flagged in selectedMap, in list order; with five items
         * and flags {1: true, 3: true, 4: false} it returns items 1 and 3. If selectedMap is null
         * and items is non-empty, the first lookup throws, the error is printed and an empty list
         * is returned.
         */
        ArrayList<VideoItem> getSelectedItems() {
            ArrayList<VideoItem> selectedItems = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (selectedMap.get(i))
                        selectedItems.add(items.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedItems;
        }

        /**
         * Same walk as getSelectedItems, returning the content uris; shareFiles and the option
         * checks use it.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> selectedItems = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (selectedMap.get(i))
                        selectedItems.add(items.get(i).getUri());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedItems;
        }

        /**
         * Same walk, returning the positions themselves.
         */
        ArrayList<Integer> getSelectedIndices() {
            ArrayList<Integer> selectedItems = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (selectedMap.get(i))
                        selectedItems.add(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedItems;
        }
    }


    /**
     * Main four-column grid over items. Its constructor replaces the shared selectedMap, so each
     * new grid adapter starts with nothing picked.
     */
    class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoHolder> {


        class VideoHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView checkBox;
            ImageView picture;
            ImageView playIcon;

            public VideoHolder(View view) {
                super(view);

                this.thumbnail = (ImageView) view.findViewById(R.id.ivPhoto);
                this.checkBox = (ImageView) view.findViewById(R.id.rememberMeCheckBox);
                this.picture = (ImageView) view.findViewById(R.id.picture);
                this.playIcon = (ImageView) view.findViewById(R.id.ivVideoPlay);

            }
        }

        public VideoGridAdapter() {
            selectedMap = new SparseBooleanArray();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(final VideoHolder holder, int i) {

            // The play badge is shown on every cell. Checkboxes appear only in selection mode and
            // are filled when the position is flagged.
            try {
                holder.playIcon.setVisibility(View.VISIBLE);
                if (selectionMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setImageResource(R.drawable.select_off);
                    if (selectedMap.get(i)) {
                        holder.checkBox.setImageResource(R.drawable.select);
                    }

                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Glide loads a frame from the video's content uri, with the theme placeholder as
                // the thumbnail.
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(getActivity()).load(items.get(i).uri);
                request.thumbnail(thumbRequest);
                request.into(holder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap flips the flag and the checkbox image in place, then
                    // recounts the picks through getSelectedPaths for the counter, for example "3"
                    // plus the video wording.
                    if (selectionMode) {
                        try {
                            boolean isSelected = selectedMap.get(i);
                            if (isSelected) {
                                holder.checkBox.setImageResource(R.drawable.select_off);
                            } else {
                                holder.checkBox.setImageResource(R.drawable.select);
                            }
                            selectedMap.put(i, !isSelected);
                            countText.setText(getSelectedPaths().size() + " " + getResources().getString(R.string.video_selected));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Outside selection mode, the viewer counter and favourite icon are
                        // prepared first. The separate viewer activity then opens with the tapped
                        // file path and the fixed root /storage/emulated/0/ as extras, using
                        // request code 515.
                        try {
                            statusText.setText((i + 1) + "/" + items.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (favoriteStore.isFavourite(items.get(i).uri.toString())) {
                            favoriteIcon.setImageResource(R.drawable.ic_favorite);
                        } else {
                            favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                        }

                        showChrome = true;
                        Intent intent = new Intent(getActivity(), GalleryGridActivityVideo_Viewr.class);
                        String imagesPosition = items.get(i).path;
                        intent.putExtra("SelectedItemPath", imagesPosition);
                        intent.putExtra("listdata", "/storage/emulated/0/");
                        startActivityForResult(intent, 515);
                    }
                }
            });
            // A long press opens the video share dialog for this file, with its height and width
            // as arguments; confirming there plays it in the player activity with all item paths
            // as the playlist. Returning true consumes the press, so no click follows.
            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        DialogFragment fragment = new VideoShareDialog(null, items.get(i).path, new VideoShareDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                ArrayList<String> pathList = new ArrayList<>();
                                for (int index = 0; index < items.size(); index++) {
                                    pathList.add(items.get(index).path);
                                }

                                try {
                                    Intent intent = new Intent(getActivity(), ZoomablePlayerScreenActivity.class);
                                    intent.putExtra("path", items.get(i).path);
                                    intent.putExtra("list", pathList);
                                    startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("Tag", "Ex--" + e.getMessage());
                                }

                            }
                        });

                        Bundle args = new Bundle();
                        args.putInt("height", items.get(i).getHeight());
                        args.putInt("width", items.get(i).getWidth());
                        fragment.setArguments(args);
                        fragment.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo, parent, false));

        }


        /**
         * Returns the file paths of flagged positions in items order; its size drives the counter
         * and the "please select" checks.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedItems = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (selectedMap.get(i))
                        selectedItems.add(items.get(i).path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedItems;
        }

        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> selectedItems = new ArrayList<>();
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (selectedMap.get(i))
                        selectedItems.add(items.get(i).getUri());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedItems;
        }

        /**
         * Gives the grid tracker the thumbnail image for a holder; any other holder type yields
         * null.
         */
        public ImageView getThumbnailView(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof VideoHolder) {
                return ((VideoHolder) viewHolder).thumbnail;
            } else {
                Log.d("=====>>>>>: ", "notLoad ==>>>111");
                return null;
            }
        }
    }

    /**
     * Full-screen pager pages for items, built on RecyclePagerAdapter. getCount reports zero until
     * ready is true, and updateOverlay sets ready false when the transition settles back on the
     * grid, which empties the pager.
     */
    class ZoomPagerAdapter extends com.alexvasilkov.gestures.commons.RecyclePagerAdapter<ZoomPagerAdapter.PhotoHolder> {
        private boolean ready;
        private final ViewPager pager;
        private final ImageBinder mediaSource;

        public ZoomPagerAdapter(ViewPager pager, ImageBinder mediaSource) {
            this.pager = pager;
            this.mediaSource = mediaSource;
        }

        private void onImageClick() {
        }

        @Override
        public int getCount() {
            if (ready && items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public void onRecycleViewHolder(PhotoHolder holder) {
            super.onRecycleViewHolder(holder);
            Log.d("=====>>>>>: ", "notLoad ==>>>333");
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // The binder settings are applied on each bind as well as at creation, and Glide then
            // loads the video's content uri into the zoomable image.
            mediaSource.bind(holder.image);
            Log.d("=====>>>>>: ", "notLoad ==>>>444");
            com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(getActivity()).load(items.get(position).uri);
            request.thumbnail(thumbRequest);
            request.into(holder.image);
        }

        /**
         * notifyDataSetChanged runs even when ready is unchanged, so each call makes the pager
         * re-read getCount.
         */
        public void setReady(boolean ready) {
            if (this.ready != ready) {
                this.ready = ready;

            }
            notifyDataSetChanged();
        }

        /**
         * Used by the pager tracker; the cast expects holders created by this adapter.
         */
        public GestureImageView getImageView(com.alexvasilkov.gestures.commons.RecyclePagerAdapter.ViewHolder holder) {
            Log.d("=====>>>>>: ", "notLoad ==>>>222");
            return ((PhotoHolder) holder).image;
        }

        /**
         * Each new page gets the binder settings and ViewPager scroll cooperation, so horizontal
         * drags can still change pages while the image handles zoom gestures.
         */
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup viewGroup) {
            PhotoHolder holder = new PhotoHolder(viewGroup);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClick();
                }
            });

            mediaSource.bind(holder.image);

            holder.image.getController().enableScrollInViewPager(pager);

            holder.image.getPositionAnimator().addPositionUpdateListener(new com.alexvasilkov.gestures.animation.ViewPositionAnimator.PositionUpdateListener() {
                @Override
                public void onPositionUpdate(float position, boolean isLeaving) {

                }
            });

            return holder;
        }


        /**
         * The image field is initialised after the super constructor has set itemView, so
         * findViewById sees the inflated page layout.
         */
        class PhotoHolder extends com.alexvasilkov.gestures.commons.RecyclePagerAdapter.ViewHolder {

            final GestureImageView image = (GestureImageView) itemView.findViewById(R.id.photo_full_image);

            PhotoHolder(ViewGroup parent) {
                super(ios.iphone.gallery.Extera.ViewInflater.inflate(parent, R.layout.demo_item_photo_full));
            }
        }
    }

}
