/*
 * Shows the images in the device media store whose files still exist as a four-column grid, with a
 * selection mode, a full-screen pager reached through a gesture transition, and share, copy, move,
 * delete, hide, rename and favourite actions. Loader 1015 fills the photos list. The grid adapter,
 * the pager adapter and the selection strip all index that list by position, and selectedItems
 * maps the same positions to checked state. Loaders 5600 and 5601 deliver image and video cursors,
 * which are merged into per-folder albums for the paste grid. Deletes and pastes hand their paths
 * to a scan queue whose batch callback restarts the grid loader, while rename and hide scan their
 * paths directly.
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
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;

import ios.iphone.gallery.Activity.GalleryGridActivityPhotos_Viewr;
import ios.iphone.gallery.Activity.SlideShowActivity;
import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.PhotoEditer.EditImageActivity;
import ios.iphone.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Fragment that serves as the callback for three cursor loaders and as the click handler for the
 * toolbar views registered in onCreateView. It takes a FullscreenListener through its constructor
 * so it can ask that listener to hide or show the bottom bar. The lint suppression is needed
 * because the ValidFragment check flags fragments that have a non-default constructor.
 */
@SuppressLint("ValidFragment")
public class AllPhotosFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Viewer settings object given to FullPagerAdapter as its image binder. The adapter applies it
     * to each full-screen GestureImageView when a page holder is created and again each time one
     * is bound.
     */
    private final ios.iphone.gallery.viewer.settings.AppSettings viewerState = new ios.iphone.gallery.viewer.settings.AppSettings();
    ArrayList<ios.iphone.gallery.model.MenuItem2> shareItems = new ArrayList<>();
    /**
     * New absolute paths of renamed files. refreshMediaStore scans them, and the scan callback
     * replaces this field with an empty list.
     */
    ArrayList<String> renamedPaths = new ArrayList<>();
    /**
     * Loaded photos in DATE_TAKEN descending order. The same index serves as the grid position,
     * the pager page, the selection-strip position and the key in selectedItems, so any insert or
     * removal must keep all of these in step.
     */
    ArrayList<PhotoItem> photos = new ArrayList<>();
    /**
     * Old paths of renamed files. They are scanned in refreshMediaStore so that the rows the
     * scanner returns for them can be deleted from the media store.
     */
    ArrayList<String> deletedPaths = new ArrayList<>();
    /**
     * Entries of the vertical option menu. The list is rebuilt in several places: five entries,
     * including set-as-wallpaper, when exactly one item is checked, and four entries otherwise.
     */
    ArrayList<ios.iphone.gallery.model.MenuItem2> optionItems = new ArrayList<>();
    /**
     * Folder albums built from the merged image and video cursors. The paste grid shows them, and
     * the chosen album supplies the destination folder for PasteTask.
     */
    ArrayList<Album> albums = new ArrayList<>();
    RelativeLayout deleteButton;
    RelativeLayout favoriteButton;
    RelativeLayout shareTab;
    RelativeLayout moreLayout;
    RelativeLayout pasteTab;
    RelativeLayout editLayout;
    LinearLayout selectionBar;
    LinearLayout bottomMenu;
    RelativeLayout setAsLayout;
    RelativeLayout topMenu;
    TextView countText;
    TextView shareCountText;
    TextView statusText;
    TextView selectText;
    TextView pasteCountText;
    TextView shareCloseText;
    TextView backText;
    TextView cancelText;
    TextView pasteDoneText;
    TextView pasteCancelText;
    ImageView deleteIcon;
    ImageView favoriteIcon;
    ImageView shareButton;
    ImageView infoButton;
    ImageView backButton;
    /**
     * Checked state keyed by position in photos. The grid adapter constructor, setSelectionMode
     * and beginSelectionAtCurrent each replace it with a fresh empty array, which drops any
     * earlier selection.
     */
    SparseBooleanArray selectedItems;
    ShareAppAdapter shareAdapter;
    OptionAdapter optionAdapter;
    RecyclerView selectionList;
    RecyclerView optionMenuList;
    RecyclerView shareMenuList;
    RecyclerView pasteGrid;
    RecyclerView photoGrid;
    AlbumAdapter albumAdapter;
    SelectionAdapter selectionAdapter;
    CardView newAlbumCard;
    View fullBackground;
    com.bumptech.glide.RequestBuilder<Drawable> thumbRequest;
    com.bumptech.glide.request.RequestOptions glideOptions;
    ViewPager fullPager;
    PhotoGridAdapter photoAdapter;
    RelativeLayout shareLayout;
    /**
     * Whether grid taps toggle checks instead of opening the viewer. It is a boxed Boolean read
     * through auto-unboxing in the adapters.
     */
    Boolean selectionMode = false;
    /**
     * When true, applyPagerState asks the listener to hide the bottom bar while the pager is open
     * and to show it once the pager has closed. beginSelectionAtCurrent sets it false so the exit
     * animation leaves the bar alone, and a grid tap sets it back to true before opening a photo.
     */
    boolean keepFullscreenState = true;
    /**
     * Index most recently passed to a transition tracker's getViewAt. The viewer buttons for
     * favourite, info, the more menu, slideshow and delete act on the photo at this index.
     */
    int currentPosition = 0;
    /**
     * Last position checked in the grid, or the pager page when sharing from the viewer. The
     * selection strip scrolls to it when the share tab opens. Its starting value is -1.
     */
    int lastSelectedIndex = -1;
    /**
     * Album action chosen in the option menu: 1 moves files and 2 copies them. PasteTask and its
     * completion toast branch on this value, and with 0 neither branch runs.
     */
    int pendingAction = 0;
    ios.iphone.gallery.favourite.FavoriteStore favoriteStore;
    ios.iphone.gallery.Extera.MediaScanQueue mediaScanner;
    ios.iphone.gallery.dialog.LoaderDialog progressDialog;
    private FullPagerAdapter fullPagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    private com.alexvasilkov.gestures.transition.ViewsTransitionAnimator<Integer> transitionHelper;
    /**
     * Counters for makeUniqueFile, reset to 0 before each name search. renameAttempts counts the
     * calls, and renameSuffix is the number that goes in parentheses next.
     */
    private int renameAttempts = 0;
    private int renameSuffix = 0;
    FullscreenListener fullscreenListener;
    /**
     * Set after a successful rename. applyPagerState calls refreshMediaStore once the pager has
     * fully closed, and that method clears the flag again.
     */
    boolean needsMediaRefresh = false;
    /**
     * Latest image and video cursors from loaders 5600 and 5601. The album list is built only when
     * both are non-null, so whichever cursor arrives second triggers the build.
     */
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;

    /**
     * Returns target if nothing exists there; otherwise it returns a sibling named base(n).ext,
     * with the smallest free n counting up from renameSuffix. Each miss increments renameSuffix
     * and recurses. Example with both counters at 0, where x.jpg and x(0).jpg already exist: call
     * 1 builds x(0).jpg, which exists, so the suffix is cut out and it recurses on x.jpg. Call 2
     * builds x(1).jpg, which is free, and call 3 returns it.
     */
    private File makeUniqueFile(File target) {
        renameAttempts++;
        if (!target.exists()) {
            return target;
        }
        // Extension is the text after the last dot, without the dot; baseName below is the part
        // before that dot.
        String info = target.getName().substring(target.getName().lastIndexOf(".") + 1);
        String dot = "";
        String baseName = target.getName();
        if (target.getName().lastIndexOf(".") >= 0) {
            baseName = target.getName().substring(0, target.getName().lastIndexOf("."));
        }
        for (int i = 0; i < renameAttempts; i++) {
            dot = "(" + renameSuffix + ")";
        }
        renameSuffix++;
        File newFile = new File(target.getParent() + "/" + baseName + dot + "." + info);
        if (newFile.exists()) {
            // A numbered name that is already taken is turned back into the plain name. The next
            // call then adds the following number instead of nesting parentheses such as x(0)(1).
            String fin = newFile.getAbsolutePath().replace(dot, "");
            newFile = new File(fin);
        }
        return makeUniqueFile(newFile);
    }

    /**
     * Stores the listener that setSelectionMode, applyPagerState and the viewer's share button use
     * to hide or show the bottom bar.
     */
    @SuppressLint("ValidFragment")
    public AllPhotosFragment(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    private void onPageChanged(int position) {

    }

    /**
     * Position listener for the grid-to-pager transition. progress runs from 0 at the grid cell to
     * 1 at full screen, and leaving is true while the pager is closing. The black backdrop follows
     * progress as its alpha and is hidden at exactly 0. Only an update with leaving set and
     * progress 0 tears the viewer down; any other update shows the viewer menus.
     */
    private void applyPagerState(float progress, boolean leaving) {

        fullBackground.setVisibility(progress == 0.0f ? View.INVISIBLE : View.VISIBLE);
        fullBackground.setAlpha(progress);
        System.out.println("applyFullPagerState ====>>>>  " + leaving);
        boolean fullyClosed = leaving && progress == 0.0f;

        // The opening update also has progress 0, but with leaving false it goes to the else
        // branch, so the menus appear as soon as the enter animation starts.
        if (fullyClosed) {
            // With ready false, getCount returns 0 and the adapter is notified, so the pager keeps
            // no pages while closed.
            fullPagerAdapter.setReady(false);
            setSystemUiVisible(true);
            if (keepFullscreenState) {
                fullscreenListener.setBottomBarHidden(false);
            }
            topMenu.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);
            // Paths left by a rename are handed to the media store only here, after the viewer has
            // closed.
            if (needsMediaRefresh) {
                refreshMediaStore();
            }
        } else {
            if (keepFullscreenState) {
                fullscreenListener.setBottomBarHidden(true);
            }
            topMenu.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The immersive full-screen flags exist from API 19. Below that level flags is 0, so hiding
     * changes nothing. Passing visible=false applies the flags, and visible=true sets the
     * visibility back to 0.
     */
    private void setSystemUiVisible(boolean visible) {
        int flags = Build.VERSION.SDK_INT >= 19
                ? View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : 0;
        View decorView = getActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(!visible ? flags : 0);
    }

    /**
     * Creates a new pager adapter over photos and attaches a page listener that updates the
     * "n/total" counter and the favourite icon for each selected page. onLoadFinished calls it
     * after rebuilding the grid adapter, so the pager and the grid read the same list.
     */
    private void setupPager() {
        fullPagerAdapter = new FullPagerAdapter(fullPager, viewerState);
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                try {
                    // The index is zero-based. For example, page index 4 of 120 photos shows
                    // "5/120".
                    statusText.setText(position + 1 + "/" + photos.size());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Favourites are keyed by the content URI string, the same key that the favourite
                // button writes.
                if (favoriteStore.isFavourite(photos.get(position).uri.toString())) {
                    favoriteIcon.setImageResource(R.drawable.ic_favorite);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                }
                onPageChanged(position);
            }
        };
        fullPager.setAdapter(fullPagerAdapter);
        fullPager.addOnPageChangeListener(pageListener);
        fullPager.setPageTransformer(true, new com.alexvasilkov.gestures.commons.DepthPageTransformer());
    }

    /**
     * Links the grid and the pager through the gesture library's transition animator. Each tracker
     * maps a position to the view to animate from or into, and returns null when no holder is laid
     * out there. As a side effect, both trackers store the position in currentPosition, which is
     * the only place that field is assigned. The position listener forwards every animation step
     * to applyPagerState.
     */
    private void setupTransitions() {
        com.alexvasilkov.gestures.transition.tracker.SimpleTracker photoSource = new com.alexvasilkov.gestures.transition.tracker.SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                currentPosition = position;
                // findViewHolderForLayoutPosition returns null for cells that are not laid out,
                // such as those scrolled off screen, and the tracker then returns null.
                PhotoGridAdapter.PhotoHolder holder = (PhotoGridAdapter.PhotoHolder) photoGrid.findViewHolderForLayoutPosition(position);
                return holder == null ? null : photoAdapter.getImageView(holder);
            }
        };

        com.alexvasilkov.gestures.transition.tracker.SimpleTracker pageSource = new com.alexvasilkov.gestures.transition.tracker.SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                currentPosition = position;
                FullPagerAdapter.PageHolder holder = (FullPagerAdapter.PageHolder) fullPagerAdapter.getViewHolder(position);
                return holder == null ? null : fullPagerAdapter.getGestureImage(holder);
            }
        };
        transitionHelper = com.alexvasilkov.gestures.transition.GestureTransitions.from(photoGrid, photoSource).into(fullPager, pageSource);
        transitionHelper.addPositionUpdateListener((progress, leaving) -> applyPagerState(progress, leaving));
    }

    /**
     * Closes the innermost open layer: first the open pager, then the share tab, then selection
     * mode, returning false after each. It returns true only when selection mode is off and
     * nothing is checked, or when an exception reaches the outer catch.
     */
    public Boolean handleBackPress() {

        try {
            // 0 is View.VISIBLE. exit(true) starts the animated return to the grid before the
            // views are hidden.
            if (fullPager.getVisibility() == 0) {
                transitionHelper.exit(true);
                fullBackground.setVisibility(View.GONE);
                setSelectionMode(false);
                fullPager.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);
                return false;
            }
            if (shareTab.getVisibility() == 0 || shareTab.getVisibility() == 0) {
                try {
                    setSelectionMode(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);
                return false;
            }
            try {
                // Reads the grid's checked paths. A selection left over while the mode is off is
                // cleared by the call below, and the back press counts as handled.
                if (!selectionMode && photoAdapter.e().size() == 0) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            try {
                setSelectionMode(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    /**
     * Looks up the file path in the media store's data column for a content URI. It returns an
     * empty string when the query yields no row, and the cursor is closed before returning.
     */
    String getPathFromUri(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        String createPhotoPath = "";
        int column_index = cursor.getColumnIndex(proj[0]);
        if (cursor.moveToFirst()) {
            createPhotoPath = cursor.getString(column_index);
        }
        cursor.close();
        return createPhotoPath;
    }

    /**
     * Dispatches on the loader id. Id 1015 rebuilds photos for the grid. Ids 5600 and 5601 store
     * their cursor and, once both cursors are present, rebuild albums from the two merged. Any
     * other id is ignored. Only a completed album branch reaches the albumAdapter notify at the
     * end.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Uri Images;

        // Two near-identical passes follow. With the pager hidden, the grid adapter, pager adapter
        // and transition are rebuilt. With the pager showing, only notifyDataSetChanged is called,
        // so the open viewer keeps its adapter and animator.
        if (loader.getId() == 1015) {
            if (fullPager.getVisibility() == View.GONE) {

                // Rows whose file is gone from disk are collected here and deleted from the media
                // store after the loop, so later loads no longer return them.
                ArrayList<Uri> removePaths = new ArrayList<>();
                photos = new ArrayList<>();
                try {
                    // On an empty cursor moveToFirst fails and the first getString throws inside
                    // the inner try. moveToNext then returns false, the loop ends, and photos
                    // stays empty.
                    data.moveToFirst();
                    do {
                        int dataColumnIndex = 0;
                        try {
                            dataColumnIndex = data.getColumnIndex(MediaStore.Images.Media.DATA);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            break;
                        }
                        try {
                            String path = data.getString(dataColumnIndex);
                            // The content URI is the images base URI followed by "/" and the row's
                            // _ID. Thumbnails, favourites and sharing all use this URI.
                            Images = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + data.getString(data.getColumnIndex(MediaStore.Images.Media._ID)));
                            File file = new File(path);
                            if (!file.exists()) {
                                removePaths.add(Images);
                            } else {
                                try {
                                    // Height and width come from the same row. If reading them
                                    // throws, the photo is left out rather than added with default
                                    // sizes.
                                    int height = data.getInt(data.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                                    int width = data.getInt(data.getColumnIndex(MediaStore.Images.Media.WIDTH));
                                    photos.add(new PhotoItem(path, Images, height, width));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                                break;
                            }
                        }
                        if (!data.moveToNext()) {
                            break;
                        }
                    } while (true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A new adapter resets selectedItems in its constructor, so a reload while the
                // pager is hidden also clears the selection.
                photoAdapter = new PhotoGridAdapter();
                photoGrid.setAdapter(photoAdapter);
                setupPager();
                setupTransitions();

                // Stale rows are deleted only after the new list and adapters are in place.
                for (int i = 0; i < removePaths.size(); i++) {
                    getActivity().getContentResolver().delete(removePaths.get(i), null, null);
                }
            } else {
                photos = new ArrayList<>();
                ArrayList<Uri> removePaths = new ArrayList<>();
                try {
                    data.moveToFirst();
                    do {
                        int dataColumnIndex = 0;
                        try {
                            dataColumnIndex = data.getColumnIndex(MediaStore.Images.Media.DATA);
                            // In this pass the _ID URI is built before the path is read, and a
                            // failure anywhere in a row skips that row as a whole.
                            Images = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + data.getString(data.getColumnIndex(MediaStore.Images.Media._ID)));
                            String path = data.getString(dataColumnIndex);
                            File file = new File(path);
                            if (file.exists()) {
                                int height = data.getInt(data.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                                int width = data.getInt(data.getColumnIndex(MediaStore.Images.Media.WIDTH));
                                photos.add(new PhotoItem(path, Images, height, width));
                            } else {
                                removePaths.add(Images);
                            }
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                                break;
                            }
                        }
                        if (!data.moveToNext()) {
                            break;
                        }
                    } while (true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // The grid adapter reads the photos field on every call, so replacing the list
                    // and notifying the adapter is enough for the open viewer and the grid to see
                    // it.
                    photoAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                for (int i = 0; i < removePaths.size(); i++) {
                    getActivity().getContentResolver().delete(removePaths.get(i), null, null);
                }
            }
            return;
        } else if (loader.getId() == 5600) {

            // Images arrive on 5600. If the video cursor has not arrived yet, nothing is built
            // here; the 5601 branch does the build when it lands.
            imageCursor = data;
            if (data == null || videoCursor == null)
                return;
            // MergeCursor returns all image rows before all video rows. Both tables name the file
            // path column the same way, so one column lookup serves every row.
            Cursor cursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});
            // The album list is replaced, not appended to, so a second delivery regroups from
            // scratch.
            albums = new ArrayList<>();
            try {
                cursor.moveToFirst();
                do {
                    int dataColumnIndex = 0;
                    try {
                        dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                    try {
                        String path = cursor.getString(dataColumnIndex);
                        File file = new File(cursor.getString(dataColumnIndex));
                        File parentFile = file.getParentFile();
                        boolean isadded = false;
                        int addedPos = 0;
                        // Linear search for an album with the same parent folder, compared
                        // case-insensitively. Example: rows /A/1.jpg, /a/2.jpg and /B/3.mp4 give
                        // two albums, /A with count 2 and thumbnail 1.jpg, and /B with count 1 and
                        // thumbnail 3.mp4.
                        for (int i = 0; i < albums.size(); i++) {
                            if (albums.get(i).getPath().equalsIgnoreCase(parentFile.getAbsolutePath())) {
                                isadded = true;
                                addedPos = i;
                                break;
                            }
                        }
                        if (isadded) {
                            try {
                                albums.get(addedPos).setCount(albums.get(addedPos).count + 1);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                // The first file seen in a folder becomes its thumbnail. Images
                                // come first and each cursor is sorted newest first, so for a
                                // folder that holds any images this is its newest image.
                                Album m = new Album(parentFile.getAbsolutePath(), path, 1);
                                albums.add(m);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                            break;
                        }
                    }
                    if (!cursor.moveToNext()) {
                        System.gc();
                        break;
                    }
                } while (true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (loader.getId() == 5601) {

            // Mirror of the 5600 branch for the video cursor. It builds the same merged album list
            // once the image cursor is also present.
            videoCursor = data;
            if (imageCursor == null || data == null)
                return;
            Cursor cursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});
            albums = new ArrayList<>();
            try {
                cursor.moveToFirst();
                do {
                    int dataColumnIndex = 0;
                    try {
                        dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                    try {
                        String path = cursor.getString(dataColumnIndex);
                        File file = new File(cursor.getString(dataColumnIndex)).getParentFile();
                        boolean isadded = false;
                        int addedPos = 0;
                        for (int i = 0; i < albums.size(); i++) {
                            if (albums.get(i).getPath().equalsIgnoreCase(file.getAbsolutePath())) {
                                isadded = true;
                                addedPos = i;
                                break;
                            }
                        }
                        if (isadded) {
                            try {
                                albums.get(addedPos).setCount(albums.get(addedPos).count + 1);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                Album m = new Album(file.getAbsolutePath(), path, 1);

                                albums.add(m);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                            break;
                        }
                    }
                    if (!cursor.moveToNext()) {
                        System.gc();
                        break;
                    }
                } while (true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            return;
        }
        // Reached only when an album branch has run to the end. A failure to notify is ignored.
        try {
            albumAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    /**
     * Starts the system chooser for ACTION_ATTACH_DATA with an image content URI, letting apps
     * that accept attached image data take it. A failure to start is printed and otherwise
     * ignored.
     */
    public void setImageAs(Uri uri) {

        try {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as:"));

            // The application flag is cleared only after startActivity returns without throwing.
            InitApplication.lockOnResume = false;
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Enters or leaves grid selection. Entering hides the Select label, shows the count, the
     * cancel text and the action bar, and asks the listener to hide the bottom bar; leaving does
     * the reverse. Both directions start an empty selection and rebind the grid so the check icons
     * appear or vanish. Each step has its own try, so a failing step does not stop the ones after
     * it.
     */
    public void setSelectionMode(Boolean t) {
        if (t) {

            try {
                selectionMode = true;
                selectText.setVisibility(View.GONE);
                selectionBar.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                fullscreenListener.setBottomBarHidden(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                selectedItems = new SparseBooleanArray();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                photoAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                selectionMode = false;
                countText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                selectionBar.setVisibility(View.GONE);
                selectText.setVisibility(View.VISIBLE);
                fullscreenListener.setBottomBarHidden(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                selectedItems = new SparseBooleanArray();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                photoAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the information dialog for a file path. The first constructor argument is passed as
     * null, and the fragment manager tag is empty.
     */
    public void showInfoDialog(String createPhotoPath) {
        try {
            ios.iphone.gallery.dialog.InformationDialogFragment informationDialogFragment = new ios.iphone.gallery.dialog.InformationDialogFragment(null, createPhotoPath);
            informationDialogFragment.show(getFragmentManager(), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shareToApp(String appPackage, ArrayList<Uri> uris) {

        try {
            if (appPackage.equalsIgnoreCase("")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                setSelectionMode(false);

                getActivity().startActivity(shareIntent);

                InitApplication.lockOnResume = false;
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                shareIntent.setPackage(appPackage);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                setSelectionMode(false);

                getActivity().startActivity(shareIntent);

                InitApplication.lockOnResume = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            setSelectionMode(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        shareTab.setVisibility(View.GONE);
        pasteTab.setVisibility(View.GONE);
    }

    public void openImage(String path) {

        try {
            File createPhotoPath = new File(path);
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri mURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", createPhotoPath);
                    i.setDataAndType(mURI, "image/*");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(i);

                    InitApplication.lockOnResume = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(createPhotoPath), "image/*");
                    startActivity(intent);

                    InitApplication.lockOnResume = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Below API 23 storage permission is granted at install time, so the runtime check only runs
     * from Marshmallow on.
     */
    public boolean hasStoragePermission() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || androidx.core.content.ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Used by the viewer's delete button. It closes the pager and enters selection mode with the
     * photo in view already checked, after which the grid's delete action can remove it.
     * keepFullscreenState is cleared first, so applyPagerState leaves the bottom bar alone during
     * the exit animation.
     */
    public void beginSelectionAtCurrent() {
        keepFullscreenState = false;
        try {
            transitionHelper.exit(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        selectionMode = true;
        try {
            // The selection is replaced, so earlier checks are dropped and exactly one position
            // ends up set, matching the "1" shown in the counter.
            selectedItems = new SparseBooleanArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            selectedItems.put(currentPosition, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            selectText.setVisibility(View.GONE);
            selectionBar.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        photoAdapter.notifyDataSetChanged();
        // The backdrop and the system bars are reset directly here rather than waiting for the
        // animation's final position update.
        fullBackground.setVisibility(View.INVISIBLE);
        setSystemUiVisible(true);
        countText.setText("1 " + getResources().getString(R.string.photos_selected));
        if (keepFullscreenState) {
            fullscreenListener.setBottomBarHidden(true);
        }
    }

    public void setImageAsFromPath(String path) {
        try {
            File createPhotoPath = new File(path);
            if (!createPhotoPath.exists()) {
                Toast.makeText(getActivity(), R.string.cresh_file, Toast.LENGTH_SHORT).show();
                return;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    // Extension is the text after the last dot, for example "jpg" for a.b.jpg.
                    // MimeTypeMap returns null for an extension it does not know.
                    String info = createPhotoPath.getName().substring(createPhotoPath.getName().lastIndexOf(".") + 1);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(info);
                    Uri fileURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", createPhotoPath);
                    intent.setDataAndType(fileURI, type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(Intent.createChooser(intent, "Set as:"));

                    InitApplication.lockOnResume = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(createPhotoPath), "image/*");
                    intent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(intent, "Set as:"));

                    InitApplication.lockOnResume = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Brings the media store in line after renames. The old paths are scanned, and as each scan
     * completes the row the scanner returns is deleted. The new paths are scanned so that rows for
     * them exist. Both lists are copied to arrays first, because the completion callbacks replace
     * the fields with empty lists.
     */
    public void refreshMediaStore() {
        // Cleared first, so the next pager close does not scan again unless another rename sets
        // the flag.
        needsMediaRefresh = false;
        String[] removePaths33 = deletedPaths.toArray(new String[deletedPaths.size()]);
        try {
            android.media.MediaScannerConnection.scanFile(getActivity(), removePaths33, new String[]{"image/*"},
                    new android.media.MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            try {
                                getActivity().getContentResolver().delete(uri, null, null);
                            } catch (Exception ex) {
                            }
                            deletedPaths = new ArrayList<>();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The update passes null values, so this step relies on the scan itself to record the new
        // file.
        String[] renamedPaths33 = renamedPaths.toArray(new String[renamedPaths.size()]);
        try {
            android.media.MediaScannerConnection.scanFile(getActivity(), renamedPaths33, new String[]{"image/*"},
                    new android.media.MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            try {
                                getActivity().getContentResolver().update(uri, null, null, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            renamedPaths = new ArrayList<>();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Central click handler for the viewer, grid, share-tab and paste-tab views, switched on view
     * id. The whole switch is wrapped so that an exception in any action is printed rather than
     * propagated.
     */
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {

                // Both the favourite icon and its container toggle the favourite of
                // photos[currentPosition], keyed by its content URI string, and switch the icon to
                // match the new state.
                case R.id.iv_isfavorite:
                case R.id.mrl_imageviewr_favorite:
                    if (favoriteStore.isFavourite(photos.get(currentPosition).uri.toString())) {
                        favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                        favoriteStore.removeFavourite(photos.get(currentPosition).uri.toString());
                    } else {
                        favoriteStore.addFavourite(photos.get(currentPosition).uri.toString(), "1");
                        favoriteIcon.setImageResource(R.drawable.ic_favorite);
                    }

                    break;

                // The back arrow and the back text close the viewer with the animated exit and
                // bring the grid back.
                case R.id.miv_imageviewr_back:
                case R.id.tv_back_viwer:
                    transitionHelper.exit(true);
                    fullBackground.setVisibility(View.GONE);
                    fullPager.setVisibility(View.GONE);
                    photoGrid.setVisibility(View.VISIBLE);
                    try {
                        System.gc();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case R.id.miv_imageviewr_info:
                    try {
                        showInfoDialog(photos.get(currentPosition).path);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // Share from the viewer: the page in view is added to selectedItems, which is not
                // replaced here, and the share tab opens over the viewer. The grid's select
                // controls are set back to their idle look while selectionMode is set to true.
                case R.id.mrl_imageviewr_share:
                    lastSelectedIndex = fullPager.getCurrentItem();
                    try {
                        selectionMode = true;
                        countText.setVisibility(View.GONE);
                        cancelText.setVisibility(View.GONE);
                        selectionBar.setVisibility(View.GONE);
                        selectText.setVisibility(View.VISIBLE);
                        fullscreenListener.setBottomBarHidden(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        photoAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        selectedItems.put(lastSelectedIndex, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A new strip adapter over all photos, scrolled to the page that was just
                    // checked.
                    selectionAdapter = new SelectionAdapter();
                    selectionList.setAdapter(selectionAdapter);
                    selectionList.scrollToPosition(lastSelectedIndex);

                    try {
                        // No album is preselected, so the paste grid starts with nothing chosen.
                        albumAdapter.setSelectedPosition(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    shareCountText.setText(selectionAdapter.e().size() + " " + getResources().getString(R.string.items_selected));
                    // With exactly one checked item the set-as-wallpaper entry is added, giving
                    // five options; with more than one there are four.
                    if (selectionAdapter.e().size() == 1) {
                        optionItems = new ArrayList<>();
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    } else {
                        optionItems = new ArrayList<>();
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    }

                    optionAdapter.notifyDataSetChanged();
                    shareTab.setVisibility(View.VISIBLE);
                    // Starts the image and video loaders for the album list. If they already
                    // exist, LoaderManager reuses them and delivers their last cursors again.
                    getLoaderManager().initLoader(5600, null, this);
                    getLoaderManager().initLoader(5601, null, this);
                    break;
                // The more menu lists open-with, set-as-wallpaper and rename at indexes 0, 1 and
                // 2. The listener is attached after show, and it reads photos[currentPosition]
                // when an item is picked.
                case R.id.mrl_imageviewr_more:
                    ios.iphone.gallery.Extera.BottomListDialog productsdialog = ios.iphone.gallery.Extera.BottomListDialog.newInstance(getResources().getString(R.string.cancel), new String[]{
                            getResources().getString(R.string.open_with),
                            getResources().getString(R.string.set_as_wallpaper),
                            getResources().getString(R.string.rename)
                    });

                    try {
                        productsdialog.show(getFragmentManager(), "dialog");
                    } catch (Exception ex) {
                    }

                    productsdialog.setItemListener(new ios.iphone.gallery.Extera.BottomListDialog.ItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {
                            try {
                                if (position == 0) {
                                    openImage(photos.get(currentPosition).path);
                                    return;
                                } else if (position == 1) {
                                    setImageAsFromPath(photos.get(currentPosition).path);
                                    return;
                                } else if (position == 2) {
                                    File original = new File(photos.get(currentPosition).path);
                                    String defaultNew = "";
                                    try {
                                        // The default text is the name up to its last dot. For a
                                        // name without a dot this substring throws, and the whole
                                        // name is used instead.
                                        defaultNew = original.getName().substring(0, original.getName().lastIndexOf("."));
                                    } catch (Exception ex) {
                                        defaultNew = original.getName();
                                    }
                                    DialogFragment qtDialog = new ios.iphone.gallery.dialog.RenameDialog(new ios.iphone.gallery.dialog.RenameDialog.RenameListener() {
                                        @Override
                                        public void onRename(View v, Dialog d, String text) {
                                            try {
                                                // The extension includes the dot, for example
                                                // ".jpg". For a name without a dot this line throws,
                                                // and the outer catch skips the rename.
                                                String ext = original.getName().substring(original.getName().lastIndexOf("."));
                                                if (photos.get(currentPosition).path.startsWith("/storage/emulated/0/")) {
                                                    renameAttempts = 0;
                                                    renameSuffix = 0;
                                                    // Example: renaming to "trip" in a folder that
                                                    // already holds trip.jpg yields trip(0).jpg, if that
                                                    // name is free.
                                                    File newName = makeUniqueFile(new File(original.getParent() + "/" + text + ext));
                                                    if (original.renameTo(newName)) {
                                                        // The media store is updated later, when the pager
                                                        // closes, through refreshMediaStore.
                                                        needsMediaRefresh = true;
                                                        try {

                                                            renamedPaths.add(newName.getAbsolutePath());
                                                            deletedPaths.add(photos.get(currentPosition).path);
                                                            int height = photos.get(currentPosition).getHeight();
                                                            int width = photos.get(currentPosition).getWidth();
                                                            // Removing and then inserting at the same index
                                                            // leaves every other position, and therefore every
                                                            // selection key, unchanged. The new entry reuses the
                                                            // old height and width.
                                                            photos.remove(currentPosition);
                                                            Uri mcntUri = ios.iphone.gallery.Extera.FileUtils.getContentUri(getActivity(), newName, "1");
                                                            photos.add(currentPosition, new PhotoItem(newName.getAbsolutePath(), mcntUri, height, width));
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                    try {
                                        Bundle args = new Bundle();
                                        args.putString("filename", defaultNew);
                                        qtDialog.setArguments(args);
                                        qtDialog.show(getFragmentManager(), "");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    return;
                                } else if (position != 3) {
                                    return;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return;
                            }
                            startActivity(new Intent(getActivity(), EditImageActivity.class).putExtra("selectedImage", photos.get(fullPager.getCurrentItem()).path));
                        }
                    });
                    break;

                // The editor receives the path of the pager's current item.
                case R.id.mrl_imageviewr_edit:
                    startActivity(new Intent(getActivity(), EditImageActivity.class).putExtra("selectedImage", photos.get(fullPager.getCurrentItem()).path));
                    break;

                // This button starts a slideshow of every loaded path, beginning at
                // currentPosition, with the three boolean and position extras shown.
                case R.id.mrl_imageviewr_set_as:

                    ArrayList<String> random = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        random.add(photos.get(i).path);
                    }
                    try {
                        Intent intent = new Intent(getActivity(), SlideShowActivity.class);
                        intent.putStringArrayListExtra("RandomPaths", random);
                        intent.putExtra("Drawable", false);
                        intent.putExtra("currentPosition", currentPosition);
                        intent.putExtra("Moment_Fragment", false);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // Delete from the viewer goes through selection mode via beginSelectionAtCurrent.
                case R.id.mrl_imageviewr_delete:

                    beginSelectionAtCurrent();
                    break;

                // Share from the grid needs at least one checked photo. It fills the share tab the
                // same way as the viewer's share button, without changing the selection.
                case R.id.iv_share:
                    if (photoAdapter.e().size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    optionAdapter.notifyDataSetChanged();
                    selectionAdapter = new SelectionAdapter();
                    selectionList.setAdapter(selectionAdapter);
                    selectionList.scrollToPosition(lastSelectedIndex);
                    try {
                        albumAdapter.setSelectedPosition(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    shareCountText.setText(selectionAdapter.e().size() + " " + getResources().getString(R.string.items_selected));
                    if (selectionAdapter.e().size() == 1) {
                        optionItems = new ArrayList<>();
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    } else {
                        optionItems = new ArrayList<>();
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    }

                    shareTab.setVisibility(View.VISIBLE);
                    getLoaderManager().initLoader(5600, null, this);
                    getLoaderManager().initLoader(5601, null, this);
                    break;

                // Grid delete: after confirmation, each checked file that still exists is deleted
                // and its media store row removed. e() and f() walk photos in the same order with
                // the same test, so index i in both lists refers to the same photo.
                case R.id.iv_delete:
                    if (photoAdapter.e().size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        DialogFragment aboutDialog = new ios.iphone.gallery.dialog.DeleteDialogFragment(new ios.iphone.gallery.dialog.DeleteDialogFragment.OnDeleteListener() {
                            @Override
                            public void onCancelClick(View v, Dialog d) {
                                d.dismiss();
                            }

                            @Override
                            public void onDeleteClick(View v, Dialog d) {
                                ArrayList<String> paths = photoAdapter.e();
                                ArrayList<Uri> uris = photoAdapter.f();
                                for (int i = 0; i < paths.size(); i++) {
                                    File file = new File(paths.get(i));
                                    if (file.exists()) {
                                        file.delete();
                                        getActivity().getContentResolver().delete(uris.get(i), null, null);
                                    }
                                }

                                // The paths go to the scan queue, whose batch callback reloads the
                                // grid. Selection mode is left one second later.
                                mediaScanner.enqueue(paths);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            setSelectionMode(false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }, 1000);
                                d.dismiss();
                            }
                        });
                        // The dialog is not cancelable, so only its two buttons close it.
                        aboutDialog.setCancelable(false);
                        aboutDialog.show(getFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // Entering selection mode from the Select label starts the counter at zero.
                case R.id.tv_select:
                    countText.setText("0 " + getResources().getString(R.string.photos_selected));
                    try {
                        setSelectionMode(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // Paste needs a chosen album, and runs only when that album's thumbnail path lies
                // under the fixed storage prefix. Without a chosen album, a toast asks for one.
                case R.id.lv_paste_iv_selection_done:
                    if (albumAdapter.getSelectedPosition() != -1) {
                        if (albumAdapter.getSelectedImagePath().startsWith("/storage/emulated/0/")) {
                            new PasteTask().execute();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.select_albums), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Cancel in the paste tab leaves selection mode, closes both tabs and clears the
                // album choice.
                case R.id.lv_paste_iv_selection_cancel:

                    try {
                        setSelectionMode(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        shareTab.setVisibility(View.GONE);
                        pasteTab.setVisibility(View.GONE);
                        try {
                            albumAdapter.setSelectedPosition(-1);
                            albumAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // New album: the named folder is created under the external storage root if it is
                // missing, then PasteTask runs in create-folder mode with the folder's name. It
                // moves or copies according to pendingAction.
                case R.id.newAlbumCreate:
                    new ios.iphone.gallery.dialog.NewFolderDialog(new ios.iphone.gallery.dialog.NewFolderDialog.FolderListener() {
                        @Override
                        public void onRename(View v, Dialog d, String text) {
                            File file = new File(Environment.getExternalStorageDirectory(), text);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            new PasteTask(file.getName(), true).execute();
                        }
                    }).show(getFragmentManager(), "");
                    break;

                case R.id.tv_cancel:
                    try {
                        setSelectionMode(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case R.id.lv_share_iv_selection_close:

                    try {
                        setSelectionMode(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        shareTab.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the three cursor loaders. Ids 1015 and 5600 run the same query, all image columns
     * newest first by DATE_TAKEN, and 5601 is the video equivalent. A null projection returns
     * every column, which onLoadFinished needs for data, _ID, width and height. An unknown id gets
     * null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 1015) {
            String[] projection = null;
            String selection_thumb = null;
            String[] selectionArgs_thumb = null;
            String sortOrder_thumb = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection_thumb, selectionArgs_thumb, sortOrder_thumb);
        } else if (id == 5600) {
            String[] projection = null;
            String selection_thumb = null;
            String[] selectionArgs_thumb = null;
            String sortOrder_thumb = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection_thumb, selectionArgs_thumb, sortOrder_thumb);
        } else if (id == 5601) {
            String[] projection = null;
            String selection_thumb = null;
            String[] selectionArgs_thumb = null;
            String sortOrder_thumb = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            return new CursorLoader(getActivity(), android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection_thumb, selectionArgs_thumb, sortOrder_thumb);
        } else {
            return null;
        }
    }

    /**
     * Inflates the layout, looks up the views, and sets up the photo grid, album grid and the
     * horizontal share and selection lists. It fills the share and option menus, opens the
     * favourite store and starts the photo loader. Without storage permission the activity is
     * finished instead. It also builds the scan queue whose batch callback reloads the grid.
     */
    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_all_photos, container, false);

        fullPager = (ViewPager) rootView.findViewById(R.id.list_pager);
        photoGrid = (RecyclerView) rootView.findViewById(R.id.gridview);
        fullBackground = rootView.findViewById(R.id.list_full_background);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.item_offset);
        photoGrid.addItemDecoration(itemDecoration);
        // Four columns of photos, with spacing from the item_offset dimension.
        photoGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        selectionBar = (LinearLayout) rootView.findViewById(R.id.lv_bottom);
        shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        deleteIcon = (ImageView) rootView.findViewById(R.id.iv_delete);
        cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);
        selectText = (TextView) rootView.findViewById(R.id.tv_select);
        countText = (TextView) rootView.findViewById(R.id.tv_count);
        topMenu = (RelativeLayout) rootView.findViewById(R.id.imageviewr_menu_top_ly);
        bottomMenu = (LinearLayout) rootView.findViewById(R.id.imageviewr_menu_bottom_ly);
        statusText = (TextView) rootView.findViewById(R.id.mtv_imageviewr_current_status);

        shareLayout = (RelativeLayout) rootView.findViewById(R.id.mrl_imageviewr_share);
        setAsLayout = (RelativeLayout) rootView.findViewById(R.id.mrl_imageviewr_set_as);
        moreLayout = (RelativeLayout) rootView.findViewById(R.id.mrl_imageviewr_more);
        editLayout = (RelativeLayout) rootView.findViewById(R.id.mrl_imageviewr_edit);
        deleteButton = (RelativeLayout) rootView.findViewById(R.id.mrl_imageviewr_delete);
        favoriteButton = (RelativeLayout) rootView.findViewById(R.id.mrl_imageviewr_favorite);

        infoButton = (ImageView) rootView.findViewById(R.id.miv_imageviewr_info);
        backButton = (ImageView) rootView.findViewById(R.id.miv_imageviewr_back);
        backText = (TextView) rootView.findViewById(R.id.tv_back_viwer);

        favoriteIcon = (ImageView) rootView.findViewById(R.id.iv_isfavorite);
        shareTab = (RelativeLayout) rootView.findViewById(R.id.lv_share_tab);
        shareCloseText = (TextView) rootView.findViewById(R.id.lv_share_iv_selection_close);

        pasteCountText = (TextView) rootView.findViewById(R.id.lv_paste_tv_count);
        shareCountText = (TextView) rootView.findViewById(R.id.lv_share_tv_count);
        selectionList = (RecyclerView) rootView.findViewById(R.id.selection_recycleview);
        optionMenuList = (RecyclerView) rootView.findViewById(R.id.recycleview_optionmenu);
        shareMenuList = (RecyclerView) rootView.findViewById(R.id.recycleview_sharemenu);
        newAlbumCard = (CardView) rootView.findViewById(R.id.newAlbumCreate);
        pasteTab = (RelativeLayout) rootView.findViewById(R.id.lv_paste_tab);
        pasteGrid = (RecyclerView) rootView.findViewById(R.id.pastegridview);
        pasteDoneText = (TextView) rootView.findViewById(R.id.lv_paste_iv_selection_done);
        pasteCancelText = (TextView) rootView.findViewById(R.id.lv_paste_iv_selection_cancel);
        // The album grid in the paste tab uses two columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        pasteGrid.setLayoutManager(mLayoutManager);
        pasteGrid.setHasFixedSize(true);
        pasteGrid.setNestedScrollingEnabled(false);
        albumAdapter = new AlbumAdapter();
        pasteGrid.setAdapter(albumAdapter);

        shareMenuList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        optionMenuList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        selectionList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        SpacingItemDecoration itemDecoration_ao = new SpacingItemDecoration(10);

        selectionList.addItemDecoration(itemDecoration_ao);
        //Share Menu ADD
        shareItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.whatsapp), R.drawable.ic_share_whatsapp));
        // The order of these five entries matters: ShareAppAdapter maps positions 0 to 3 to fixed
        // package names and position 4 to an unrestricted share.
        shareItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.facebook), R.drawable.ic_share_facebook));
        shareItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.instagram), R.drawable.ic_share_instagram));
        shareItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.messanger), R.drawable.ic_share_messenger));
        shareItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.more), R.drawable.ic_share_more));
        //Option Menu ADD
        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
        // The initial four entries. They are rebuilt when a share tab opens, depending on how many
        // items are checked.
        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
        optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

        // Opened once here. The page listener, grid taps and the favourite button all query and
        // update it.
        favoriteStore = new ios.iphone.gallery.favourite.FavoriteStore(getActivity());
        favoriteStore.open();

        shareAdapter = new ShareAppAdapter();
        shareMenuList.setAdapter(shareAdapter);

        optionAdapter = new OptionAdapter();
        optionMenuList.setAdapter(optionAdapter);

        // Glide options: cache both source and transformed images on disk, load at original size
        // (Integer.MIN_VALUE is Glide's original-size marker) and center-crop.
        glideOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).override(Integer.MIN_VALUE).centerCrop();
        // A theme-dependent drawable request, passed as the thumbnail of each image load in the
        // adapters.
        if (InitApplication.darkTheme) {
            thumbRequest = com.bumptech.glide.Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_dark_thumb)).apply(glideOptions);
        } else {
            thumbRequest = com.bumptech.glide.Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_light_thumb)).apply(glideOptions);
        }

        // The grid loader starts only with storage permission; otherwise the host activity is
        // finished.
        if (hasStoragePermission()) {

            getLoaderManager().initLoader(1015, null, this);

        } else {
            getActivity().finish();
        }
        //listeners

        favoriteIcon.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        setAsLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        selectText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        backText.setOnClickListener(this);
        shareCloseText.setOnClickListener(this);
        pasteDoneText.setOnClickListener(this);
        pasteCancelText.setOnClickListener(this);
        shareTab.setOnClickListener(this);
        newAlbumCard.setOnClickListener(this);
        // Not cancelable. The scan callback below dismisses it when it is non-null.
        progressDialog = new ios.iphone.gallery.dialog.LoaderDialog();
        progressDialog.setCancelable(false);
        // Scan queue used after deletes and pastes. When a batch finishes, the callback moves to
        // the UI thread, waits one second, destroys loader 1015, waits another second and starts
        // it again. This forces a new query instead of reusing the old loader's cursor. It then
        // dismisses the progress dialog.
        mediaScanner = new ios.iphone.gallery.Extera.MediaScanQueue(getActivity(), new ios.iphone.gallery.Extera.MediaScanListener() {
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
                                getLoaderManager().destroyLoader(1015);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getLoaderManager().initLoader(1015, null, AllPhotosFragment.this);
                                        try {
                                            if (progressDialog != null) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            }
                        }, 1000);
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Receives bottom bar visibility requests: true while the viewer or selection mode is showing,
     * and false when they close.
     */
    public interface FullscreenListener {
        void setBottomBarHidden(boolean hidden);
    }

    /**
     * Grid adapter over photos. Binding loads the thumbnail by content URI and, in selection mode,
     * shows a check icon taken from selectedItems. A tap toggles the check in selection mode;
     * otherwise it opens the separate viewer activity for that path. e() and f() return the
     * checked paths and URIs in grid order.
     */
    class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {
        final AllPhotosFragment fragment = AllPhotosFragment.this;

        public PhotoGridAdapter() {
            // Creating an adapter clears the selection.
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        public ImageView getImageView(PhotoHolder v) {
            return v.thumbnail;
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // The position is stored on the item view under tag_item.
            holder.itemView.setTag(R.id.tag_item, position);
            try {
                // The play badge is hidden on every cell.
                holder.playIcon.setVisibility(View.GONE);
                if (selectionMode) {
                    holder.selectCheck.setVisibility(View.VISIBLE);
                    holder.selectCheck.setImageResource(R.drawable.select_off);
                    if (selectedItems.get(position)) {
                        holder.selectCheck.setImageResource(R.drawable.select);
                    }
                } else {
                    holder.selectCheck.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                com.bumptech.glide.RequestBuilder<Drawable> request =
                        com.bumptech.glide.Glide.with(getActivity()).load(photos.get(position).uri);
                request.thumbnail(thumbRequest);
                request.into(holder.thumbnail);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap flips the check for the bound position. Example:
                    // with positions 2 and 5 checked, tapping 5 unchecks it and the counter shows
                    // 1. lastSelectedIndex keeps its old value, because it only moves when a cell
                    // is checked.
                    if (selectionMode) {
                        try {
                            boolean value = selectedItems.get(position);
                            if (value) {
                                holder.selectCheck.setImageResource(R.drawable.select_off);
                            } else {
                                holder.selectCheck.setImageResource(R.drawable.select);
                            }

                            selectedItems.put(position, value ? false : true);
                            if (value == false) {
                                lastSelectedIndex = position;
                            }
                            countText.setText(e().size() + " " + getResources().getString(R.string.photos_selected));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {

                        try {
                            statusText.setText(position + 1 + "/" + photos.size());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        if (favoriteStore.isFavourite(photos.get(position).uri.toString())) {
                            favoriteIcon.setImageResource(R.drawable.ic_favorite);
                        } else {
                            favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                        }

                        // Opening a photo sets keepFullscreenState back to true and launches the
                        // viewer activity with request code 515, passing the path and a fixed
                        // folder string. The counter and the favourite icon are updated first.
                        keepFullscreenState = true;
                        startActivityForResult(new Intent(getActivity(), GalleryGridActivityPhotos_Viewr.class).putExtra("SelectedItemPath", photos.get(position).path)
                                .putExtra("listdata", "/storage/emulated/0/"), 515);
                    }
                }
            });

            // Long presses go to ImageLongClickListener, which receives this adapter and the
            // position.
            holder.thumbnail.setOnLongClickListener(new ImageLongClickListener(this, position));
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_photo, parent, false);
            return new PhotoHolder(view);
        }

        /**
         * Checked paths in ascending position order; only indexes inside photos are examined.
         */
        ArrayList<String> e() {
            ArrayList<String> items = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    boolean onoff = selectedItems.get(i);
                    if (onoff) {
                        items.add(photos.get(i).path);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return items;
        }

        /**
         * The same walk as e(), returning content URIs, so the two lists line up index by index.
         */
        ArrayList<Uri> f() {
            ArrayList<Uri> items = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    boolean onoff = selectedItems.get(i);
                    if (onoff) {
                        items.add(photos.get(i).getUri());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return items;
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView selectCheck;
            ImageView pictureIcon;
            ImageView playIcon;

            public PhotoHolder(View v) {
                super(v);
                thumbnail = (ImageView) v.findViewById(R.id.ivPhoto);
                selectCheck = (ImageView) v.findViewById(R.id.rememberMeCheckBox);
                pictureIcon = (ImageView) v.findViewById(R.id.picture);
                playIcon = (ImageView) v.findViewById(R.id.ivVideoPlay);
            }
        }
    }

    /**
     * Recycling pager adapter for the full-screen viewer over photos. It reports zero pages until
     * setReady(true), and applyPagerState calls setReady(false) to empty it when the viewer
     * closes. Each page is a GestureImageView configured by the image binder and loaded through
     * Glide from the photo's content URI.
     */
    class FullPagerAdapter extends com.alexvasilkov.gestures.commons.RecyclePagerAdapter<FullPagerAdapter.PageHolder> {
        private final ViewPager pager;
        private final ios.iphone.gallery.viewer.settings.ImageBinder imageBinder;
        private boolean ready;

        public FullPagerAdapter(ViewPager pager, ios.iphone.gallery.viewer.settings.ImageBinder imageBinder) {
            this.pager = pager;
            this.imageBinder = imageBinder;
        }

        private void onImageTap() {
            System.out.println("Image view ===>>>>");
        }

        @Override
        public int getCount() {
            // The count is zero unless ready is set and photos is non-null.
            return ready && photos != null ? photos.size() : 0;
        }

        @Override
        public void onRecycleViewHolder(PageHolder holder) {
            super.onRecycleViewHolder(holder);
            Log.d("=====>>>>>: ", "notLoad ==>>>333");
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            // The binder is applied on every bind as well as when the holder is created.
            imageBinder.bind(holder.fullImage);
            Log.d("=====>>>>>: ", "notLoad ==>>>444");
            com.bumptech.glide.RequestBuilder<Drawable> request =
                    com.bumptech.glide.Glide.with(getActivity()).load(photos.get(position).uri);
            request.thumbnail(thumbRequest);
            request.into(holder.fullImage);
        }

        /**
         * notifyDataSetChanged runs even when the flag does not change, so a repeated call still
         * refreshes the pages.
         */
        public void setReady(boolean value) {
            if (ready != value) {
                ready = value;
            }
            notifyDataSetChanged();
        }

        /**
         * Cast helper the transition tracker uses to get the image view of a page.
         */
        public GestureImageView getGestureImage(com.alexvasilkov.gestures.commons.RecyclePagerAdapter.ViewHolder holder) {
            Log.d("=====>>>>>: ", "notLoad ==>>>222");
            return ((FullPagerAdapter.PageHolder) holder).fullImage;
        }

        @Override
        public FullPagerAdapter.PageHolder onCreateViewHolder(ViewGroup container) {
            FullPagerAdapter.PageHolder holder = new FullPagerAdapter.PageHolder(container);
            holder.fullImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageTap();
                }
            });
            imageBinder.bind(holder.fullImage);

            // Lets the image's gesture controller work together with the pager, so swipes at the
            // image edge can change pages.
            holder.fullImage.getController().enableScrollInViewPager(pager);

            holder.fullImage.getPositionAnimator().addPositionUpdateListener(new com.alexvasilkov.gestures.animation.ViewPositionAnimator.PositionUpdateListener() {
                @Override
                public void onPositionUpdate(float progress, boolean leaving) {
                }
            });

            return holder;
        }

        class PageHolder extends com.alexvasilkov.gestures.commons.RecyclePagerAdapter.ViewHolder {
            final GestureImageView fullImage;

            PageHolder(ViewGroup parent) {
                super(ios.iphone.gallery.Extera.ViewInflater.inflate(parent, R.layout.demo_item_photo_full));

                fullImage = (GestureImageView) itemView.findViewById(R.id.photo_full_image);
            }
        }
    }

    /**
     * One loaded photo: its absolute file path, its media store content URI, and the height and
     * width read from its row. A rename replaces the entry but keeps the stored size.
     */
    class PhotoItem {
        String path;
        int height;
        int width;
        Uri uri;

        public PhotoItem(String path, Uri uri, int height, int width) {
            this.path = path;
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
     * Horizontal strip in the share tab that shows every photo with its check state from
     * selectedItems. A tap toggles the check and rebuilds the option menu, so the wallpaper entry
     * appears only when exactly one item is checked. e(), f() and g() return the checked items,
     * URIs and indexes.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives each position its own type, so a
            // holder is only rebound to the position it was created for and the captured position
            // stays valid.
            return position;
        }

        @Override
        public int getItemCount() {
            try {
                return photos.size();
            } catch (Exception ex) {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_selection, parent, false);
            SelectionHolder holder = new SelectionHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            SelectionHolder d = (SelectionHolder) holder;
            try {
                com.bumptech.glide.RequestBuilder<Drawable> request =
                        com.bumptech.glide.Glide.with(Objects.requireNonNull(getActivity())).load(photos.get(position).getUri());
                request.thumbnail(thumbRequest);
                request.into(d.image);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (selectionMode) {
                    d.selectIcon.setVisibility(View.VISIBLE);
                    d.selectIcon.setImageResource(R.drawable.select_off);
                    if (selectedItems.get(position)) {
                        d.selectIcon.setImageResource(R.drawable.select);
                    }
                } else {
                    d.selectIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            d.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Flips the check and shows or hides the icon, then rebinds the whole
                        // strip so it redraws.
                        boolean value = selectedItems.get(position);
                        if (value) {
                            d.selectIcon.setVisibility(View.GONE);
                        }
                        if (!value) {
                            d.selectIcon.setVisibility(View.VISIBLE);
                        }
                        selectedItems.put(position, value ? false : true);
                        notifyDataSetChanged();
                        // Exactly one checked item gets the five-entry menu with the wallpaper
                        // option; zero or several get the four-entry menu.
                        if (e().size() == 1) {
                            optionItems = new ArrayList<>();
                            optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                            optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                            optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                            optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.set_as_wallpaper), R.drawable.ic_shareapp_wallpaper));
                            optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                            optionAdapter.notifyDataSetChanged();

                        } else {
                            if (optionItems.size() != 3) {
                                optionItems = new ArrayList<>();
                                optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                                optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                                optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                                optionItems.add(new ios.iphone.gallery.model.MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                                optionAdapter.notifyDataSetChanged();
                            }
                        }
                        // For example, checking a second photo shows "2 " followed by the
                        // items-selected text.
                        shareCountText.setText(e().size() + " " + getResources().getString(R.string.items_selected));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        ArrayList<PhotoItem> e() {
            ArrayList<PhotoItem> items = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    boolean onoff = selectedItems.get(i);
                    if (onoff) {
                        items.add(photos.get(i));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return items;
        }

        ArrayList<Uri> f() {
            ArrayList<Uri> items = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    boolean onoff = selectedItems.get(i);
                    if (onoff) {
                        items.add(photos.get(i).getUri());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return items;
        }

        /**
         * Checked indexes in ascending order.
         */
        ArrayList<Integer> g() {
            ArrayList<Integer> items = new ArrayList<>();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    boolean onoff = selectedItems.get(i);
                    if (onoff) {
                        items.add(i);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return items;
        }

        private class SelectionHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView selectIcon;

            SelectionHolder(View v) {
                super(v);
                image = (ImageView) v.findViewById(R.id.iv_listview);
                selectIcon = (ImageView) v.findViewById(R.id.rememberMeCheckBox);
            }
        }
    }

    /**
     * Two-column grid of albums in the paste tab. A tap on an album's image selects it as the
     * single choice (-1 means none) and rebinds the grid, so only that album shows the check icon.
     * The selected album's folder is the paste destination.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedPosition = -1;


        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // Path of the first item in the selected album
        private String getSelectedImagePath() {
            // Valid only while selectedPosition is not -1. The paste button checks that before
            // PasteTask reads this path.
            return albums.get(selectedPosition).thumbPath;
        }

        @Override
        public int getItemCount() {
            try {
                return albums.size();
            } catch (Exception ex) {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_directory, parent, false);
            AlbumHolder holder = new AlbumHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            AlbumHolder d = (AlbumHolder) holder;
            Album album;
            try {
                album = albums.get(position);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            try {
                // The count covers both the images and the videos of the folder, since albums are
                // built from both cursors.
                d.nameText.setTextSize(16);
                d.countText.setVisibility(View.VISIBLE);
                com.bumptech.glide.RequestBuilder<Drawable> request =
                        com.bumptech.glide.Glide.with(getActivity()).load(album.getThumbPath());
                request.thumbnail(thumbRequest);
                request.into(d.thumbnail);
                // The name is the folder's last path segment, for example "Camera" for a folder
                // path ending in /DCIM/Camera.
                d.nameText.setText(new File(album.getPath()).getName());
                d.countText.setText(album.getCount() + " " + getResources().getString(R.string.images));


                if (selectedPosition == position) {
                    d.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    d.selectIcon.setVisibility(View.GONE);
                }

                d.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position is safe here because view types equal positions,
                        // so a holder is never rebound to another position.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception ex) {
            }
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        private class AlbumHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail, selectIcon;
            TextView nameText, countText;

            AlbumHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.squareImageView_width);
                selectIcon = (ImageView) view.findViewById(R.id.iv_select);
                nameText = (TextView) view.findViewById(R.id.tv_directory_name);
                countText = (TextView) view.findViewById(R.id.tvcount_images);
            }
        }
    }

    /**
     * Horizontal list of five share targets. A tap shares the URIs checked in the selection strip:
     * positions 0 to 3 each go to one fixed app package, and position 4 goes to any app that
     * accepts the intent.
     */
    public class ShareAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            try {
                return shareItems.size();
            } catch (Exception ex) {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_shareapp, parent, false);
            ShareAppHolder holder = new ShareAppHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ShareAppHolder d = (ShareAppHolder) holder;
            try {
                com.bumptech.glide.RequestBuilder<Drawable> request =
                        com.bumptech.glide.Glide.with(Objects.requireNonNull(getActivity())).load(Integer.valueOf(shareItems.get(position).icon));
                request.thumbnail(thumbRequest);
                request.into(d.icon);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            d.label.setText(shareItems.get(position).title);
            d.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With nothing checked, a toast is shown and nothing is shared.
                    if (selectionAdapter.f().size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    switch (position) {
                        case 0:
                            shareToApp("com.whatsapp", selectionAdapter.f());
                            break;
                        case 1:
                            shareToApp("com.facebook.katana", selectionAdapter.f());
                            break;
                        case 2:
                            shareToApp("com.instagram.android", selectionAdapter.f());
                            break;
                        case 3:
                            shareToApp("com.facebook.orca", selectionAdapter.f());
                            break;
                        case 4:
                            shareToApp("", selectionAdapter.f());
                            break;
                    }
                }
            });
        }

        private class ShareAppHolder extends RecyclerView.ViewHolder {
            TextView label;
            ImageView icon;

            ShareAppHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.app_text);
                icon = (ImageView) view.findViewById(R.id.app_icon);
            }
        }
    }

    /**
     * Vertical list of album and file actions for the checked items. The tapped row is identified
     * by comparing its title with the localized strings, ignoring case, so one handler serves both
     * the four-entry and five-entry lists.
     */
    public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            try {
                return optionItems.size();
            } catch (Exception ex) {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_moreoption, parent, false);
            OptionHolder holder = new OptionHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            OptionHolder d = (OptionHolder) holder;
            try {
                com.bumptech.glide.RequestBuilder<Drawable> request =
                        com.bumptech.glide.Glide.with(Objects.requireNonNull(getActivity())).load(Integer.valueOf(optionItems.get(position).icon));

                request.thumbnail(thumbRequest);
                request.into(d.icon);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            d.label.setText(optionItems.get(position).title);
            d.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionAdapter.f().size() != 0) {
                        pasteCountText.setText(getResources().getString(R.string.add_to_album));
                        String copyItem = getResources().getString(R.string.copy_items);
                        String moveItem = getResources().getString(R.string.move_to_album);
                        String deleteItem = getResources().getString(R.string.delete_items);
                        String wallpaperItem = getResources().getString(R.string.set_as_wallpaper);
                        String hideItem = getResources().getString(R.string.hide_items);

                        // Copy and move only set pendingAction, start the album loaders and show
                        // the paste tab. The files change later, when the user confirms an album
                        // or creates a new one.
                        if (optionItems.get(position).title.equalsIgnoreCase(copyItem)) {
                            pendingAction = 2;
                            getLoaderManager().initLoader(5600, null, AllPhotosFragment.this);
                            getLoaderManager().initLoader(5601, null, AllPhotosFragment.this);
                            pasteTab.setVisibility(View.VISIBLE);
                        } else if (optionItems.get(position).title.equalsIgnoreCase(moveItem)) {
                            pendingAction = 1;
                            getLoaderManager().initLoader(5600, null, AllPhotosFragment.this);
                            getLoaderManager().initLoader(5601, null, AllPhotosFragment.this);
                            pasteTab.setVisibility(View.VISIBLE);
                        } else if (optionItems.get(position).title.equalsIgnoreCase(deleteItem)) {
                            try {
                                DialogFragment aboutDialog = new ios.iphone.gallery.dialog.DeleteDialogFragment(new ios.iphone.gallery.dialog.DeleteDialogFragment.OnDeleteListener() {
                                    @Override
                                    public void onCancelClick(View v, Dialog d) {
                                        d.dismiss();
                                    }

                                    @Override
                                    public void onDeleteClick(View v, Dialog d) {
                                        // For each checked item, the file path is resolved from
                                        // its URI, the file is deleted if present, and its media
                                        // store row is deleted whether or not the file existed.
                                        // The paths are then queued for scanning, selection mode
                                        // ends and the tabs close.
                                        ArrayList<PhotoItem> items = selectionAdapter.e();
                                        ArrayList<String> paths = new ArrayList<String>();
                                        for (int i = 0; i < items.size(); i++) {
                                            File file = new File(ios.iphone.gallery.Extera.FileUtils.getPath(getActivity().getContentResolver(), items.get(i).getUri()));
                                            paths.add(file.getAbsolutePath());
                                            if (file.exists()) {
                                                if (file.delete()) {
                                                    System.out.println("file Deleted :" + items.get(i).getUri().getPath());
                                                } else {
                                                    System.out.println("file not Deleted :" + items.get(i).getUri().getPath());
                                                }
                                            }
                                            getActivity().getContentResolver().delete(items.get(i).getUri(), null, null);

                                        }

                                        mediaScanner.enqueue(paths);
                                        try {
                                            setSelectionMode(false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        try {
                                            // exit(false) closes the viewer without animation.
                                            transitionHelper.exit(false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        d.dismiss();
                                        shareTab.setVisibility(View.GONE);
                                        pasteTab.setVisibility(View.GONE);
                                    }
                                });
                                aboutDialog.setCancelable(false);
                                aboutDialog.show(getFragmentManager(), "");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (optionItems.get(position).title.equalsIgnoreCase(wallpaperItem)) {

                            // Only the first checked item is used. This entry is listed only when
                            // exactly one item is checked.
                            ArrayList<PhotoItem> items = selectionAdapter.e();
                            setImageAs(items.get(0).getUri());

                            try {
                                setSelectionMode(false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            shareTab.setVisibility(View.GONE);
                            pasteTab.setVisibility(View.GONE);

                        } else if (optionItems.get(position).title.equalsIgnoreCase(hideItem)) {

                            // Hiding runs in HideTask off the main thread.
                            new HideTask().execute();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private class OptionHolder extends RecyclerView.ViewHolder {
            TextView label;
            ImageView icon;
            LinearLayout row;

            OptionHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.app_text);
                icon = (ImageView) view.findViewById(R.id.app_icon);
                row = (LinearLayout) view.findViewById(R.id.lv_row);
            }
        }
    }

    /**
     * Folder album: the folder's absolute path, the path of the first file found in it (used as
     * the thumbnail), and a running file count.
     */
    public class Album {
        int count;
        private String path, thumbPath;

        public Album(String path, String thumbPath, int count) {
            this.path = path;
            this.thumbPath = thumbPath;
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

        public String getThumbPath() {
            return thumbPath;
        }
    }

    /**
     * Moves or copies the checked photos into a folder in the background. The destination is the
     * parent folder of the selected album's thumbnail or, in create-folder mode, a named folder
     * under the external storage root. pendingAction selects the work: 1 renames files into place
     * and 2 copies them. Only existing sources under the fixed storage prefix are touched.
     * Afterwards all touched paths are queued for a media scan, and the UI is reset after one
     * second.
     */
    @SuppressLint("StaticFieldLeak")
    public class PasteTask extends AsyncTask<String, String, String> {
        /**
         * Snapshot of the checked items. Inside the task it shadows the fragment's photos field.
         */
        ArrayList<PhotoItem> photos;
        /**
         * Original paths of moved files. They are scanned so the media store sees that these files
         * are gone.
         */
        ArrayList<String> sourcePaths = new ArrayList<>();
        String targetFolderName = "";
        Boolean createFolder = false;

        public PasteTask(String targetFolderName, Boolean createFolder) {
            this.targetFolderName = targetFolderName;
            this.createFolder = createFolder;
        }

        public PasteTask() {

        }

        /**
         * New paths, plus the source and destination that copyFile records for each copy. All of
         * them are queued for scanning.
         */
        ArrayList<String> resultPaths = new ArrayList<>();
        private int renameAttempts = 0;
        private int renameSuffix = 0;
        ArrayList<PhotoItem> movedItems = new ArrayList<>();

        /**
         * The same free-name search as the fragment's makeUniqueFile, using the task's own
         * counters, and returning target unchanged if anything throws.
         */
        private File makeUniqueFile(File target) {
            renameAttempts++;
            if (!target.exists()) {
                return target;
            }
            try {
                String info = target.getName().substring(target.getName().lastIndexOf(".") + 1);
                String dot = "";
                String baseName = target.getName();
                if (target.getName().lastIndexOf(".") >= 0) {
                    try {
                        baseName = target.getName().substring(0, target.getName().lastIndexOf("."));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                for (int i = 0; i < renameAttempts; i++) {
                    try {
                        dot = "(" + renameSuffix + ")";

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                renameSuffix++;
                File newFile = new File(target.getParent() + "/" + baseName + dot + "." + info);
                if (newFile.exists()) {
                    try {

                        String fin = newFile.getAbsolutePath().replace(dot, "");
                        newFile = new File(fin);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return makeUniqueFile(newFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return target;
        }

        /**
         * Copies src to dst through file channels. Both paths are added to resultPaths only after
         * the loop ends; if either file fails to open, the exception is printed and nothing is
         * recorded.
         */
        private void copyFile(File src, File dst) {
            try {
                long before = System.currentTimeMillis();
                FileInputStream inStream = new FileInputStream(src);
                FileOutputStream outStream = new FileOutputStream(dst);


                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();

                // A 64 KiB direct buffer: read fills it, flip prepares it for writing, write
                // drains it, and clear resets it for the next read.
                ByteBuffer bb = ByteBuffer.allocateDirect(65536);
                while (inChannel.read(bb) != -1) {
                    try {
                        ((Buffer) bb).flip();
                        outChannel.write(bb);
                        ((Buffer) bb).clear();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                outChannel.close();
                inChannel.close();
                long after = System.currentTimeMillis();

                resultPaths.add(src.getAbsolutePath());
                resultPaths.add(dst.getAbsolutePath());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            // The selection is read when the task starts running in the background.
            photos = selectionAdapter.e();
            if (pendingAction == 1) {
                selectionAdapter.g();
            }
            // Existing-album mode: the destination is the folder that holds the album's thumbnail
            // file.
            if (!createFolder) {
                String createItemPath = albumAdapter.getSelectedImagePath();

                File targetFolder = new File(createItemPath);
                File targetFolder2 = targetFolder.getParentFile();
                try {
                    if (pendingAction == 1) {
                        try {
                            for (int i = 0; i < photos.size(); i++) {
                                try {
                                    File sourceFile = new File(getPathFromUri(getActivity(), photos.get(i).getUri()));
                                    if (sourceFile.exists()) {
                                        if (targetFolder2.exists()) {
                                            if (sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                                try {
                                                    File destFile = new File(targetFolder2 + "/" + sourceFile.getName());
                                                    renameAttempts = 0;
                                                    renameSuffix = 0;
                                                    File newFile = makeUniqueFile(destFile);
                                                    // A failed rename skips the item, so it is not
                                                    // recorded as moved.
                                                    if (!sourceFile.renameTo(newFile)) continue;
                                                    movedItems.add(photos.get(i));
                                                    resultPaths.add(newFile.getAbsolutePath());
                                                    sourcePaths.add(sourceFile.getAbsolutePath());
                                                } catch (Exception ex) {

                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (pendingAction == 2) {
                        try {
                            for (int i = 0; i < photos.size(); i++) {
                                try {
                                    File sourceFile = new File(getPathFromUri(getActivity(), photos.get(i).getUri()));
                                    if (sourceFile.exists()) {
                                        if (targetFolder2.exists()) {
                                            if (sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                                try {
                                                    File destFile = new File(targetFolder2 + "/" + sourceFile.getName());
                                                    // Copying into the folder a file already sits in is
                                                    // skipped, compared ignoring case. For example,
                                                    // copying /x/a.jpg into album /x does nothing.
                                                    if (!destFile.getAbsolutePath().equalsIgnoreCase(sourceFile.getAbsolutePath())) {
                                                        try {
                                                            File newFile = makeUniqueFile(destFile);
                                                            renameAttempts = 0;
                                                            renameSuffix = 0;
                                                            copyFile(sourceFile, newFile);
                                                            movedItems.add(photos.get(i));
                                                            resultPaths.add(newFile.getAbsolutePath());
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                } catch (Exception ex) {

                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            } else {

                // Create-folder mode: the folder is also created here if it is missing.
                File targetFolder = new File(Environment.getExternalStorageDirectory(), targetFolderName);
                if (!targetFolder.exists()) {
                    targetFolder.mkdirs();
                }

                if (pendingAction == 1) {

                    try {
                        if (photos.size() != 0) {
                            try {
                                new File(getPathFromUri(getActivity(), photos.get(0).getUri())).getParentFile().getAbsolutePath();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        for (int i = 0; i < photos.size(); i++) {
                            try {
                                File sourceFile = new File(getPathFromUri(getActivity(), photos.get(i).getUri()));
                                if (sourceFile.exists()) {
                                    if (targetFolder.exists()) {
                                        if (sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                            try {
                                                File destFile = new File(targetFolder + "/" + sourceFile.getName());

                                                renameAttempts = 0;
                                                renameSuffix = 0;
                                                File newFile = makeUniqueFile(destFile);
                                                if (!sourceFile.renameTo(newFile)) continue;
                                                movedItems.add(photos.get(i));
                                                resultPaths.add(newFile.getAbsolutePath());
                                                sourcePaths.add(sourceFile.getAbsolutePath());
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else if (pendingAction == 2) {
                    try {
                        for (int i = 0; i < photos.size(); i++) {
                            try {

                                File sourceFile = new File(getPathFromUri(getActivity(), photos.get(i).getUri()));
                                if (sourceFile.exists()) {
                                    if (targetFolder.exists()) {
                                        if (sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                            try {
                                                File destFile = new File(targetFolder + "/" + sourceFile.getName());
                                                if (!destFile.getAbsolutePath().equalsIgnoreCase(sourceFile.getAbsolutePath())) {

                                                    try {
                                                        renameAttempts = 0;
                                                        renameSuffix = 0;
                                                        File newFile = makeUniqueFile(destFile);
                                                        copyFile(sourceFile, newFile);
                                                        movedItems.add(photos.get(i));
                                                        resultPaths.add(newFile.getAbsolutePath());
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            }
            // The result is not used; onPostExecute works from the task's lists.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Scanning both destinations and sources lets the media store add the new files and
            // notice that moved originals are gone.
            resultPaths.addAll(sourcePaths);
            mediaScanner.enqueue(resultPaths);
            // One second later the selection, share tab and paste tab are reset, a move or copy
            // toast is shown depending on pendingAction, and the album choice is cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectionMode(false);
                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);
                    if (pendingAction == 1) {
                        Toast.makeText(getActivity(), R.string.item_move_sucessfully, Toast.LENGTH_LONG).show();
                    } else if (pendingAction == 2) {
                        Toast.makeText(getActivity(), R.string.item_paste_sucessfully, Toast.LENGTH_LONG).show();
                    }

                    try {
                        albumAdapter.setSelectedPosition(-1);
                        albumAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Moves the checked photos into a hidden directory under the external storage root. Each file
     * is renamed with a fixed tag and the current time in milliseconds placed before its original
     * name. Only sources under the storage prefix are moved. Afterwards the new paths are scanned,
     * the old paths are scanned and their returned rows deleted, and the selection UI is reset.
     */
    @SuppressLint("StaticFieldLeak")
    public class HideTask extends AsyncTask<String, String, String> {
        ArrayList<PhotoItem> photos;
        ArrayList<String> originalPaths = new ArrayList<>();
        ArrayList<String> hiddenPaths = new ArrayList<>();
        /**
         * Built from dot-prefixed folder names; doInBackground creates the directory when it is
         * missing.
         */
        String hiddenDir = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";
        private int renameAttempts = 0;
        private int renameSuffix = 0;

        /**
         * The same free-name search as PasteTask.makeUniqueFile, using this task's own counters.
         */
        private File makeUniqueFile(File target) {
            renameAttempts++;
            if (!target.exists()) {
                return target;
            }
            try {
                String info = target.getName().substring(target.getName().lastIndexOf(".") + 1);
                String dot = "";
                String baseName = target.getName();
                if (target.getName().lastIndexOf(".") >= 0) {
                    try {
                        baseName = target.getName().substring(0, target.getName().lastIndexOf("."));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                for (int i = 0; i < renameAttempts; i++) {
                    try {
                        dot = "(" + renameSuffix + ")";

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                renameSuffix++;
                File newFile = new File(target.getParent() + "/" + baseName + dot + "." + info);
                if (newFile.exists()) {
                    try {
                        String fin = newFile.getAbsolutePath().replace(dot, "");
                        newFile = new File(fin);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return makeUniqueFile(newFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return target;
        }

        public HideTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are reset each time the task starts.
            originalPaths = new ArrayList<>();
            hiddenPaths = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... voids) {
            photos = selectionAdapter.e();
            File hiddenFolder = new File(hiddenDir);
            if (!hiddenFolder.exists()) {
                hiddenFolder.mkdirs();
            }
            try {
                for (int i = 0; i < photos.size(); i++) {
                    try {
                        File sourceFile = new File(getPathFromUri(getActivity(), photos.get(i).getUri()));
                        // Example: a.jpg hidden at time t is named "G1_", then t, then "a.jpg",
                        // inside the hidden directory.
                        File hiddenFile = new File(hiddenDir + "G1_" + Calendar.getInstance().getTimeInMillis() + sourceFile.getName());
                        String sourcePath = sourceFile.getAbsolutePath();
                        if (sourcePath.startsWith("/storage/emulated/0")) {
                            File uniqueFile = makeUniqueFile(hiddenFile);
                            // Only successful renames are recorded, so originalPaths and
                            // hiddenPaths stay parallel.
                            if (sourceFile.renameTo(uniqueFile)) {
                                originalPaths.add(sourcePath);
                                hiddenPaths.add(uniqueFile.getAbsolutePath());
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // exit(false) closes the viewer without animation before the selection UI is
                // reset.
                transitionHelper.exit(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setSelectionMode(false);
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);
            if (hiddenPaths.size() != 0) {
                try {
                    String[] hidden33 = hiddenPaths.toArray(new String[hiddenPaths.size()]);
                    try {
                        MediaScannerConnection.scanFile(getActivity(), hidden33, new String[]{"image/*"},
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Scanning the old paths, which no longer exist, and deleting each URI the scanner
            // returns removes the originals' media store rows.
            if (originalPaths.size() != 0) {
                try {
                    String[] removePaths33 = originalPaths.toArray(new String[originalPaths.size()]);
                    try {
                        MediaScannerConnection.scanFile(getActivity(), removePaths33, new String[]{"image/*"},
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        try {
                                            getActivity().getContentResolver().delete(uri, null, null);
                                        } catch (Exception ex) {
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                albumAdapter.setSelectedPosition(-1);
                albumAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
