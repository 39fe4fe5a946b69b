/*
 * Lists the files kept in a private folder under external storage as a four-column grid, opens
 * them in a fullscreen pager, and lets the user select items to unhide, delete or move.
 * LoadHiddenFilesTask reads the folder off the main thread and, on completion, swaps the result
 * into hiddenFiles and rebuilds the grid adapter, the pager and the ba selector that ties grid and
 * pager positions together. Selection state is shared through selectionMode and selectedItems,
 * keyed by grid position; the button handlers and the three file tasks read it, and each task ends
 * by starting a fresh load so the grid matches the folder again. Separately, two cursor loaders
 * over the MediaStore image and video tables are merged and grouped by parent folder into albums
 * shown by FolderAdapter, whose selected album gives MoveFilesTask its destination. onCreate also
 * routes to the PIN screen or a recovery dialog based on flags in the default shared preferences.
 */
package ios.iphone.gallery.Safe;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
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
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;

import ios.iphone.gallery.MYApplication;
import ios.iphone.gallery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Vault_Activity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * When true, a grid tap toggles that item's selection instead of opening the pager, and every
     * bound cell shows a check or uncheck icon. A long press sets it; the cancel button and the
     * end of every file task clear it.
     */
    public boolean selectionMode = false;
    ProgressDialog progressDialog = null;
    /**
     * Both lists are shared by DeleteFilesTask and UnhideFilesTask: each task's onPreExecute
     * clears them, its background loop appends to them, and they are then handed as arrays to
     * MediaScannerConnection.scanFile.
     */
    final List<String> scannedPaths = new ArrayList<>();
    final List<String> movedPaths = new ArrayList<>();
    /**
     * Keyed by grid position, not by file. It is created in GridAdapter's constructor, so it stays
     * null until the first load that finds files builds an adapter, and every later adapter
     * replaces it with an empty array.
     */
    SparseBooleanArray selectedItems;
    /**
     * Replaced by a new instance before each execute in onCreate and on result 111, because an
     * AsyncTask instance can only be executed once.
     */
    LoadHiddenFilesTask loadTask = new LoadHiddenFilesTask();
    /**
     * Created empty in onCreate and refilled in place by LoadHiddenFilesTask; the grid adapter,
     * the pager adapter and getSelectedPaths all index into it by position, so those positions
     * line up with selectedItems.
     */
    ArrayList<HiddenFile> hiddenFiles;
    ViewPager viewPager;
    RecyclerView gridView;

    GridAdapter gridAdapter;
    SharedPreferences lockPrefs;
    SharedPreferences recoveryPrefs;
    int selectedIndex = -1;
    RelativeLayout toolbar;
    ImageView backIcon;
    LinearLayout pagerContainer;
    RelativeLayout albumPanel;
    FullscreenPagerAdapter pagerAdapter;
    /**
     * Handed to FullscreenPagerAdapter, which calls attach on a page's image when the holder is
     * created and again on every bind.
     */
    private final zoom.DefaultImageAttacher zoomAttacher = new zoom.DefaultImageAttacher();
    /**
     * Captured in onCreate and checked in onWindowFocusChanged so the immersive flags are only
     * applied on API 19 and above.
     */
    private int sdkVersion;
    private ViewPager.f_2 pageChangeListener;
    LinearLayout selectionBar ;
    TextView  titleText;
    TextView editButton,cancelButton;
    /**
     * Set to the tapped grid position just before the pager jumps to that page.
     */
    int lastPosition = 0;
    /**
     * Built in setupSelector; the grid tap that opens the pager calls a(false) on it, and
     * onBackPressed calls a(true) while the pager adapter is active.
     */
    ba.d_2<Integer> selector;
    TextView selectAllButton, unhideButton,deleteButton,closeButton;
    LinearLayout restoreOption,shareOption,hideOption,unhideOption,deleteOption,moveOption;
    TextView emptyView;
    View overlayView;
    Ca.f_2 requestOptions;
    RecyclerView folderRecycler;
    FolderAdapter folderAdapter;
    ImageButton menuButton;
    /**
     * Built once in onCreate from one of two drawables, picked by MYApplication.nightModeActive,
     * combined with requestOptions; every grid, folder and pager image request applies it.
     */
    ga.k_2<Drawable> thumbnailRequest;

    /**
     * Replaced by a new list each time both loader cursors are available; FolderAdapter reads this
     * field by position, so it sees the new list after notifyDataSetChanged.
     */
    ArrayList<Album> albums = new ArrayList<>();
    LinearLayout actionLayout;
    /**
     * Static, so it is shared by every instance. The edit button sets it, and the next onResume
     * clears it and finishes the activity.
     */
    public static  Boolean finishOnResume = false;
    CardView promoCard;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before finish so the static flag does not also close the next instance that
        // resumes.
        if(finishOnResume) {
            finishOnResume=false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The gc call is only a request to the runtime; any exception from it is swallowed.
        try {
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * path is the absolute path of an entry in the private folder; type is "1" when the name
     * starts with "G1_" and "2" otherwise, and type "1" hides the badge in both grid and pager.
     */
    class HiddenFile {
        String path, type;

        public HiddenFile(String path, String type) {
            this.path = path;
            this.type = type;
        }
    }

    /**
     * Latest cursors from loaders 5600 and 5601; albums are only built once both are non-null,
     * whichever arrives second.
     */
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;
    /**
     * Shows albums in a two-column grid and keeps one highlighted position, where -1 means nothing
     * is highlighted.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedPosition = -1;

        /**
         * Returns the cover file path of the selected album, not its folder path; MoveFilesTask
         * takes the parent of this file as its destination. With selectedPosition at -1,
         * albums.get throws IndexOutOfBoundsException, so a folder must be selected first.
         */
        final String getSelectedFolderPath() {
            return albums.get(selectedPosition).coverPath;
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
         * Returning the position makes each position its own view type, so RecyclerView never
         * reuses a holder created for one position at another.
         */
        @Override
        public int getItemViewType(int position) {

            return position;

        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_item_folder, parent, false);
            return new FolderViewHolder(view);
        }

        @SuppressLint({"StaticFieldLeak", "SetTextI18n", "RecyclerView"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            // Get CoverPage
            final Album albumModel;
            // If albums was replaced with a shorter list before this bind runs, the lookup throws
            // and the row is left unbound instead of failing the whole list.
            try {
                albumModel = albums.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // handle single view item

            try {


                folderHolder.folderName.setTextSize(16);
                folderHolder.itemCount.setVisibility(View.VISIBLE);
                // The album's cover path goes into the ga.c_2 chain, thumbnailRequest is applied
                // to it, and the holder's thumbnail view is passed as the target.
                ga.k_2<Drawable> requestBuilder = ga.c_2.b(getApplicationContext()).a(albumModel.getCoverPath());
                requestBuilder.a(thumbnailRequest);
                requestBuilder.a(folderHolder.thumbnail);
                // The label is the last segment of the folder path; for example
                // /storage/emulated/0/DCIM/Camera shows "Camera".
                folderHolder.folderName.setText(new File(albumModel.getFolderPath()).getName());
                folderHolder.itemCount.setText(albumModel.getCount()+" items");

                // Only the row matching selectedPosition shows the overlay; every other row hides
                // it, so exactly zero or one row is highlighted.
                if (selectedPosition == position) {
                    folderHolder.selectedOverlay.setVisibility(View.VISIBLE);
                } else {
                    folderHolder.selectedOverlay.setVisibility(View.GONE);
                }

                // The tapped position is captured at bind time; rebinding the whole list after
                // setting it clears the highlight on the previously selected row.
                folderHolder.thumbnail.setOnClickListener(v -> {
                    selectedPosition = position;
                    notifyDataSetChanged(); // refresh highlighting
                });


            } catch (Exception e) {

            }



        }

        /**
         * MoveFilesTask.onPostExecute sets this back to -1 after a move so no album stays
         * highlighted.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {

            return selectedPosition;
        }
        private class FolderViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail,selectedOverlay;
            TextView folderName, itemCount;

            FolderViewHolder(View view) {
                super(view);
                thumbnail=view.findViewById(R.id.folder_thumbnail);
                selectedOverlay=view.findViewById(R.id.folder_selected_overlay);
                folderName=view.findViewById(R.id.folder_name);
                itemCount=view.findViewById(R.id.item_count);

            }
        }
    }

    /**
     * Binds hiddenFiles into grid cells and handles taps and long presses on them. Its constructor
     * creates a fresh selectedItems, so each new adapter built by a load starts with nothing
     * selected.
     */
    class GridAdapter extends RecyclerView.Adapter<Vault_Activity.GridAdapter.GridViewHolder> {

        /**
         * counts number of view to be created
         */
        @Override
        public int getItemCount() {
            return hiddenFiles.size();
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(GridViewHolder holder, final int position) {

            try {
                // The uncheck icon is set first and only replaced by the check when the position
                // is selected, so a recycled holder never keeps a check from another position.
                if(selectionMode) {
                    holder.selectionIcon.setVisibility(View.VISIBLE);
                    holder.selectionIcon.setImageResource(R.drawable.uncheck);
                    if (selectedItems.get(position)) {
                        holder.selectionIcon.setImageResource(R.drawable.check);
                    }

                }
                else {
                    holder.selectionIcon.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            // Type "1" hides the badge and any other type shows it; the comparison ignores case.
            if(hiddenFiles.get(position).type.equalsIgnoreCase("1")) {
                holder.typeBadge.setVisibility(View.GONE);
            }
            else
            {
                holder.typeBadge.setVisibility(View.VISIBLE);
            }
            try {
                // The file's path goes into the ga.c_2 chain with thumbnailRequest applied and the
                // holder's thumbnail as target; a failure is printed and the cell keeps its
                // previous image.
                ga.k_2<Drawable> requestBuilder = ga.c_2.b(getApplicationContext()).a(hiddenFiles.get(position).path);
                requestBuilder.a(thumbnailRequest);
                requestBuilder.a(holder.thumbnail);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // In selection mode a tap flips selectedItems at this position and updates only this
            // holder's icon without rebinding; otherwise it opens the fullscreen pager at the
            // tapped file.
            holder.thumbnail.setOnClickListener(v -> {

                try {

                    if(selectionMode) {


                        if(selectedItems.get(position)) {
                            selectedItems.put(position,false);
                            try {
                                holder.selectionIcon.setImageResource(R.drawable.uncheck);
                            }
                            catch (Exception e) {

                            }

                        }
                        else {
                            selectedItems.put(position,true);
                            try {
                                holder.selectionIcon.setImageResource(R.drawable.check);
                            }
                            catch (Exception e) {

                            }
                        }

                    }
                    else {

                        // The adapter is set again and the pager jumps to the position without
                        // animation; setActive(true) then makes the adapter's count report
                        // hiddenFiles.size() instead of 0 before the pager is shown.
                        viewPager.setAdapter(pagerAdapter);
                        lastPosition = position;
                        viewPager.setCurrentItem(position,false);

                        actionLayout.setVisibility(View.GONE);
                        toolbar.setVisibility(View.GONE);
                        pagerAdapter.setActive(true);
                        pagerAdapter.b();
                        viewPager.setVisibility(View.VISIBLE);
                        pagerContainer.setVisibility(View.VISIBLE);
                        // The selector is told a(false) only after the pager and its container are
                        // made visible.
                        selector.a(false);


                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            });
            // Enters selection mode with this item already selected, hides the folder list and
            // promo card, shows the cancel button and selection bar, and rebinds every cell so
            // each one shows its icon.
            holder.thumbnail.setOnLongClickListener(v -> {



                try {

                    selectionMode=true;

                    selectedItems.put(position,true);


                    folderRecycler.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    selectionBar.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);

                    promoCard.setVisibility(View.GONE);
                    gridAdapter.notifyDataSetChanged();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Returning true consumes the long press, so the tap listener does not also run
                // for the same gesture.
                return true;
            });


        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.safe_item_layout, parent, false);
            return new GridViewHolder(view);
        }

        class GridViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail,selectionIcon,overlay,typeBadge;
            GridViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                selectionIcon=view.findViewById(R.id.selected_overlay);
                overlay=view.findViewById(R.id.overlay);
                typeBadge=view.findViewById(R.id.badge);

            }
        }

        /**
         * Walks every index of hiddenFiles and keeps the paths whose selectedItems entry is true;
         * missing keys read as false. With four files and entries 0 and 2 set to true and 3 set to
         * false, the list holds the paths of files 0 and 2 in grid order.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> list = new ArrayList<>();
            try {
                for (int i = 0; i < hiddenFiles.size(); i++) {
                    if (selectedItems.get(i)) {
                        list.add(hiddenFiles.get(i).path);
                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Returns null for any holder that is not a GridViewHolder.
         */
        public ImageView getThumbnail(RecyclerView.ViewHolder h) {
            if (h instanceof Vault_Activity.GridAdapter.GridViewHolder) {
                return ((GridViewHolder) h).thumbnail;
            } else {
                return null;
            }
        }

        GridAdapter() {
            selectedItems = new SparseBooleanArray();
        }
    }
    /**
     * Lists the private folder on a background thread into its own list, then swaps it into
     * hiddenFiles on the main thread, so the list bound to the grid only changes on the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadHiddenFilesTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<HiddenFile> loadedFiles = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // listFiles returns null when the directory is missing or cannot be read, which leaves
            // the result empty. Every entry is taken, subdirectories included, in whatever order
            // listFiles gives.
            File privateDir = new File(Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/");
            File[] videoFiles = privateDir.listFiles();
            if (videoFiles != null) {
                for (int i = 0; i < videoFiles.length; i++) {

                    // The "G1_" name prefix is the only thing that decides the type; every other
                    // entry gets "2".
                    if(videoFiles[i].getName().startsWith("G1_")) {
                        loadedFiles.add(new HiddenFile(videoFiles[i].getAbsolutePath(),"1"));
                    }
                    else {
                        loadedFiles.add(new HiddenFile(videoFiles[i].getAbsolutePath(),"2"));
                    }

                }
            }



            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Cleared and refilled in place rather than replaced, so every holder of a reference
            // to hiddenFiles sees the new contents.
            hiddenFiles.clear();
            hiddenFiles.addAll(loadedFiles);
            // With files present, a new grid adapter (and so an empty selection), a new pager
            // adapter and a new selector are built on every load; with none, only the empty view
            // is shown and the grid hidden.
            if(hiddenFiles.size()>0) {
                emptyView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridAdapter = new Vault_Activity.GridAdapter();
                gridView.setAdapter(gridAdapter);
                setupViewPager();
                setupSelector();
            }
            else {
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Called by each pager image's position animator with its state and isLeaving flag. The
     * overlay's alpha follows the state and it is made invisible at exactly 0; when leaving and
     * the state reaches 0, the pager adapter is deactivated so its count drops to 0 and the
     * container is hidden.
     */
    private void updateOverlay(float alpha, boolean updatePager) {
        overlayView.setVisibility(alpha == 0f ? View.INVISIBLE : View.VISIBLE);
        overlayView.setAlpha(alpha);

        if (updatePager && alpha == 0f) {
            pagerAdapter.setActive(false);
            pagerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after each load that finds files, so the pager gets a new adapter and a new
     * VaultPageChangeListener, registered through viewPager.a; true asks ViewPager for reverse
     * drawing order with the Y.a_2 transformer.
     */
    private void setupViewPager() {
        pagerAdapter = new FullscreenPagerAdapter(viewPager, zoomAttacher);
        pageChangeListener = new VaultPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.a(pageChangeListener);
        viewPager.setPageTransformer(true, new Y.a_2());


    }

    /**
     * Pairs gridView with a GridPositionTracker and viewPager with a PagerPositionTracker through
     * ba.a_2, then attaches a TransitionPositionListener; all three receive this activity. It
     * needs gridView's adapter and the pager set up first, which onPostExecute does just before.
     */
    private void setupSelector() {
        GridPositionTracker gms = new GridPositionTracker(this);
        PagerPositionTracker vms = new PagerPositionTracker(this);
        selector = ba.a_2.a(gridView, gms).a(viewPager, vms);
        selector.a(new TransitionPositionListener(this));
    }

    /**
     * Id 5600 queries every column of the external image table and 5601 of the external video
     * table, with no filter and sorted newest datetaken first; any other id gets null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 5600)
            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    "datetaken DESC");
        else if (id == 5601)
            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    "datetaken DESC");
        else
            return null;
    }

    /**
     * Stores the cursor by loader id and returns until both have arrived. The merged cursor lists
     * all images and then all videos, and each row is grouped by its parent folder, compared
     * case-insensitively. The first row seen for a folder becomes its cover, so the cover is that
     * folder's newest image, or its newest video if it has no images. For rows /a/1.jpg, /a/2.jpg
     * and /b/3.mp4 the result is /a with cover 1.jpg and count 2, and /b with cover 3.mp4 and
     * count 1.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == 5600) {
            imageCursor = data;

            if (imageCursor == null) {

                return;

            }

            if (videoCursor == null) {
                return;
            }

            // The merged cursor reads rows from imageCursor first and then videoCursor.
            Cursor cursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});
            albums = new ArrayList<>();
            try {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // If both cursors are empty, moveToFirst fails but the loop body still runs once;
                // the read throws, is caught, and albums stays empty.
                cursor.moveToFirst();
                do {
                    boolean checkPath = false;
                    int matchIndex = 0;
                    try {
                        String imagePath = cursor.getString(dataColumn);
                        File imageFile = new File(cursor.getString(dataColumn));
                        File imageFileParent = imageFile.getParentFile();
                        int n = 0;
                        try {
                            n = albums.size();
                        } catch (Exception ex) {
                        }
                        // Linear search over the albums built so far, so the work grows with rows
                        // times folders.
                        for (int i = 0; i < n; i++) {
                            try {

                                if ((albums.get(i).getFolderPath()).equalsIgnoreCase(imageFileParent.getAbsolutePath())) {
                                    checkPath = true;
                                    matchIndex = i;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (checkPath) {
                            try {

                                // An existing folder only gains one to its count; its cover stays
                                // the first path seen.
                                albums.get(matchIndex).setCount(albums.get(matchIndex).count+1);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                Album album = new Album(imageFileParent.getAbsolutePath(), imagePath, 1);
                                albums.add(album);
                            } catch (Exception ignored) {
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                while (cursor.moveToNext()) ;
                System.gc();

            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (loader.getId() == 5601) {
            // Runs the same grouping as the image branch, for the case where the video cursor is
            // the one that completes the pair.
            videoCursor = data;

            if (imageCursor == null) {

                return;

            }

            if (videoCursor == null) {
                return;
            }
            Cursor cursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});

            albums = new ArrayList<>();
            try {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                do {
                    boolean checkPath = false;
                    int matchIndex = 0;
                    try {
                        String imagePath = cursor.getString(dataColumn);
                        File imageFile = new File(cursor.getString(dataColumn));
                        File imageFileParent = imageFile.getParentFile();
                        int n = 0;
                        try {
                            n = albums.size();
                        } catch (Exception ex) {
                        }
                        for (int i = 0; i < n; i++) {
                            try {

                                if ((albums.get(i).getFolderPath()).equalsIgnoreCase(imageFileParent.getAbsolutePath())) {
                                    checkPath = true;
                                    matchIndex = i;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (checkPath) {
                            try {

                                albums.get(matchIndex).setCount(albums.get(matchIndex).count+1);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                Album album = new Album(imageFileParent.getAbsolutePath(), imagePath, 1);
                                albums.add(album);
                            } catch (Exception ignored) {
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                while (cursor.moveToNext()) ;
                System.gc();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }


        // Reached only after a rebuild, since both branches return early while either cursor is
        // missing.
        try {
            folderAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * One folder of device media: folderPath is the parent directory, coverPath is the first file
     * seen in it, and count is how many merged rows had that parent.
     */
    public class Album {
        private String folderPath;
        private String coverPath;
        int count=0;

        public Album(String folderPath, String coverPath, int count) {
            this.folderPath = folderPath;
            this.coverPath = coverPath;
            this.count=count;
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

        public String getCoverPath() {
            return coverPath;
        }
    }

    /**
     * Pages for the fullscreen viewer over the same hiddenFiles positions as the grid. c creates a
     * page holder, a(holder, position) binds one, and a() gives the page count, which stays 0
     * while the adapter is inactive.
     */
    class FullscreenPagerAdapter extends Y.b_2<FullscreenPagerAdapter.FullscreenViewHolder> {
        private final ViewPager viewPager;
        private final zoom.ImageAttacher attacher;
        private boolean active;

        FullscreenPagerAdapter(ViewPager viewPager,
                               zoom.ImageAttacher attacher) {
            this.viewPager = viewPager;
            this.attacher = attacher;
        }

        /**
         * b() runs on every call, including when the flag is unchanged.
         */
        public void setActive(boolean active) {
            if (this.active != active) {
                this.active = active;
            }
            b();
        }

        final void release() {
        }

        public GestureImageView getImageView(Y.b_2.a_2 holder) {
            return ((FullscreenViewHolder) holder).image;
        }

        /**
         * Each new page toggles the toolbar when its image is tapped, gets the attacher, passes
         * viewPager to the image controller's a, and reports its position animator's changes to
         * updateOverlay.
         */
        @Override
        public FullscreenViewHolder c(ViewGroup container) {
            FullscreenViewHolder holder = new FullscreenViewHolder(container);
            holder.image.setOnClickListener(v -> {

                try {


                        if (toolbar.getVisibility() != View.VISIBLE) {
                            toolbar.setVisibility(View.VISIBLE);
                            pagerContainer.setBackgroundColor(getResources().getColor(R.color.black));
                        } else {
                            toolbar.setVisibility(View.GONE);
                            pagerContainer.setBackgroundColor(getResources().getColor(R.color.black));
                        }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }


            });
            attacher.attach(holder.image);
            holder.image.getController().a(viewPager);
            holder.image.getPositionAnimator().a(
                    (state, isLeaving) -> updateOverlay(state, isLeaving));
            return holder;
        }


        @Override
        public void a(FullscreenViewHolder holder) {
            super.a(holder);
        }

        /**
         * Zero while inactive or before hiddenFiles exists; otherwise one page for each hidden
         * file.
         */
        @Override
        public int a() {
            return active && hiddenFiles != null ? hiddenFiles.size() : 0;
        }

        /**
         * The attacher is applied again on each bind, then the file's path is loaded into the page
         * image with thumbnailRequest; the badge follows the same type rule as the grid.
         */
        @Override
        public void a(FullscreenViewHolder holder, int position) {
            attacher.attach(holder.image);
            ga.k_2<Drawable> requestBuilder = ga.c_2.b(getApplicationContext()).a(hiddenFiles.get(position).path);
            requestBuilder.a(thumbnailRequest);
            requestBuilder.a(holder.image);
            if(hiddenFiles.get(position).type.equalsIgnoreCase("1")) {
                holder.badge.setVisibility(View.GONE);
            }
            else {
                holder.badge.setVisibility(View.VISIBLE);
            }


        }

        /**
         * Inflates safe_item_fullscreen through LayoutUtils.inflate and finds the image and badge
         * views through the inherited a.
         */
        class FullscreenViewHolder extends Y.b_2.a_2 {
            final GestureImageView image;
            ImageView badge;
            FullscreenViewHolder(ViewGroup container) {
                super(ios.iphone.gallery.Utils.LayoutUtils.inflate(container, R.layout.safe_item_fullscreen));
                image = (GestureImageView) a.findViewById(R.id.image);
                badge=a.findViewById(R.id.fullscreen_badge);
            }
        }
    }

    /**
     * While the pager adapter is active, back calls selector.a(true) and stays in the activity. If
     * no load has found files yet, pagerAdapter is null, reading active throws, and the catch
     * falls back to the default back handling.
     */
    @Override
    public void onBackPressed() {

        try {
            if (pagerAdapter.active) {

                selector.a(true);

            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
            e.printStackTrace();
        }
    }

    /**
     * Deletes the given files, asks the media scanner to re-check their paths, then on the main
     * thread restores touch input, closes the dialog, reloads the grid and leaves selection mode.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteFilesTask extends AsyncTask<Void, String, Void> {

        ArrayList<String> paths = new ArrayList<>();
        Context context;

        DeleteFilesTask(Context context,ArrayList<String> paths) {
            this.paths = paths;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Each path is recorded for scanning whether or not its delete succeeds; the boolean
            // from delete is not checked.
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                movedPaths.add(file.getAbsolutePath());
                file.delete();
            }

            String[] d;
            d = movedPaths.toArray(new String[movedPaths.size()]);

            // Mime types are passed as null and the completion callback does nothing, so the task
            // does not wait for the scan.
            MediaScannerConnection.scanFile(getApplicationContext(), d, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);



            // Clears the FLAG_NOT_TOUCHABLE set in onPreExecute so the activity takes touches
            // again.
            try {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
            }

            try {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            Toast.makeText(getApplicationContext(),"Photos Successfully Delete",Toast.LENGTH_SHORT).show();

            // A new load task instance is required because an AsyncTask runs once; it rebuilds the
            // grid adapter, which also resets selectedItems.
            new LoadHiddenFilesTask().execute();

            cancelButton.setVisibility(View.GONE);
            selectionBar.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            selectionMode=false;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            progressDialog.setMessage(""+values[0]+" Delete Photos... ");

        }

        /**
         * Clears the shared path lists before the background loop fills them, then shows a
         * non-cancelable dialog and sets FLAG_NOT_TOUCHABLE on both the dialog and the activity
         * windows so no taps reach the grid while files are processed.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            movedPaths.clear();
            scannedPaths.clear();
            try {
                progressDialog = new ProgressDialog(Vault_Activity.this);
                progressDialog.setMessage("UnHiding Photos... ");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }

            try {
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        , WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        , WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
            }


        }
    }

    /**
     * Moves each selected file out of the private folder to the root of external storage, keeping
     * its name, then scans the old paths and the destination directory and reloads the grid.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnhideFilesTask extends AsyncTask<Void, String, Void> {

        ArrayList<String> paths = new ArrayList<>();
        Context context;

        UnhideFilesTask(Context context,ArrayList<String> paths) {
            this.paths = paths;
            this.context = context;
        }

        /**
         * k counts the renames attempted and count is the total, so progress reads like "3/10".
         */
        @Override
        protected Void doInBackground(Void... params) {
            int k=0;
            int count=paths.size();
            for (int i = 0; i < paths.size(); i++) {



                File file = new File(paths.get(i));
                // The destination is the external storage root; createDirectory runs on every
                // iteration and returns at once when the directory already exists.
                String unhide_path=""+ Environment.getExternalStorageDirectory().getAbsolutePath();
                movedPaths.add(file.getAbsolutePath());
                // The destination directory itself, not the moved file's new path, is what goes
                // into scannedPaths.
                scannedPaths.add(unhide_path);
                createDirectory(unhide_path);

                File dest = new File(unhide_path + "/" + file.getName());
                boolean moved = false;


                if (!Objects.equals(unhide_path, "")) {
                    // The rename is only attempted, and progress only published, when the
                    // destination starts with the /storage/emulated/0/ prefix; otherwise moved
                    // stays false and the file is left where it is.
                    if(dest.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                        moved = file.renameTo(dest);
                        k=k+1;
                        publishProgress(""+k+"/"+count);
                    }
                } else {

                    String root_sd = "/storage/emulated/0/ios.iphone.gallery/Photos/";
                    createDirectory(root_sd);

                    File dest2 = new File(root_sd + file.getName());
                    scannedPaths.add(dest2.getAbsolutePath());
                    moved = file.renameTo(dest2);

                }

                if (moved) {
                    file.delete();
                }

            }

            // The old paths are scanned first, then the entries in scannedPaths; neither scan is
            // waited on.
            String[] s;
            s = movedPaths.toArray(new String[movedPaths.size()]);

            MediaScannerConnection.scanFile(getApplicationContext(), s, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            String[] d;
            d = scannedPaths.toArray(new String[scannedPaths.size()]);

            MediaScannerConnection.scanFile(getApplicationContext(), d, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            return null;
        }

        /**
         * Returns when the path already is a directory; otherwise mkdirs creates it with any
         * missing parents and the outcome is only printed. If a regular file sits at the path,
         * mkdirs fails and nothing else happens.
         */
        void createDirectory(String path) {
            File folder = new File(path);
            if (folder.exists() && folder.isDirectory()) {
                return;
            }
            try {
                if (folder.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);



            try {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
            }

            try {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            Toast.makeText(getApplicationContext(),"Photos Successfully UnHidden",Toast.LENGTH_SHORT).show();

            new LoadHiddenFilesTask().execute();
            cancelButton.setVisibility(View.GONE);
            selectionBar.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            selectionMode=false;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is the "k/count" string from doInBackground, giving messages such as "3/10
            // UnHiding Photos... ".
            progressDialog.setMessage(""+values[0]+" UnHiding Photos... ");

        }

        /**
         * Same setup as the delete task: shared lists cleared, non-cancelable dialog shown, and
         * touches blocked on both windows until onPostExecute clears the flag.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            movedPaths.clear();
            scannedPaths.clear();
            try {
                progressDialog = new ProgressDialog(Vault_Activity.this);
                progressDialog.setMessage("UnHiding Photos... ");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }

            try {
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        , WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        , WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
            }


        }
    }

    /**
     * Re-applies the immersive navigation flags each time the window regains focus on API 19 and
     * above; losing focus leaves them alone.
     */
    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus || sdkVersion < 19) {
            return;
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Request 11 is the PIN setup started from onCreate: on RESULT_OK it stores firstTime and
     * pinEnable as true and, if no recovery has been set, shows the recovery dialog. Request 111
     * starts a fresh load of the hidden files; any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (resultCode != RESULT_OK) {
                    break;
                }
                Toast.makeText(this, "PinCode enabled", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = lockPrefs.edit();
                editor.putBoolean("firstTime", true);
                editor.putBoolean("pinEnable", true);
                editor.apply();
                if(!recoveryPrefs.getBoolean("recovery_set", false)) {
                    DialogFragment wallPaperDialog = new dialog.RecoverySetupDialog(new PinEnabledRecoveryListener(Vault_Activity.this));
                    try {
                        wallPaperDialog.show(getFragmentManager(), "");
                    }
                    catch (Exception e) {


                    }
                }

                break;


            // A new task instance is needed because loadTask may already have run.
            case 111:


                try {


                    loadTask = new LoadHiddenFilesTask();
                    loadTask.execute();

                }
                catch (Exception e) {


                }
                break;


        }


    }

    /**
     * Window colors and immersive flags are set before super.onCreate and setContentView; views
     * are then looked up, adapters attached, handlers installed, and the first load started last,
     * once emptyView, gridView and hiddenFiles exist for its onPostExecute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.almost_black));
        }

        sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


            final View decorView = getWindow().getDecorView();
            // Each SDK branch applies the same flags, so whenever the fullscreen bit is clear in
            // the new visibility, navigation is hidden again with sticky immersive mode.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                        }
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    } else if (Build.VERSION.SDK_INT > 16) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    } else {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                }
            });

        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);

        // Publishes this instance through the static MYApplication.vault.
        MYApplication.vault=this;

        usage.AppUsageInfo appUsageInfo = new usage.AppUsageInfo();
        // Both fields point to the same default preferences, so "recovery_set", "pinEnable" and
        // "firstTime" all live in one store.
        recoveryPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        lockPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // pinEnable defaults to true, so a fresh install takes this path. Without firstTime the
        // PIN screen opens with type 0 and request 11; with firstTime it opens with type 4 when a
        // recovery is set, and otherwise the recovery dialog is shown.
        if (lockPrefs.getBoolean("pinEnable", true)) {
            try {
                boolean firstTime = lockPrefs.getBoolean("firstTime", false);
                if (!firstTime) {

                    Intent intent = new Intent(this, Vault_CustomPinActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 11);


                } else {


                        if (recoveryPrefs.getBoolean("recovery_set", false)) {
                            Intent intent = new Intent(this, Vault_CustomPinActivity.class);
                            intent.putExtra("type", 4);
                            startActivity(intent);
                        }
                        else {
                            DialogFragment wallPaperDialog = new dialog.RecoverySetupDialog(new StartupRecoveryListener(Vault_Activity.this));
                            try {
                                wallPaperDialog.show(getFragmentManager(), "");
                            }
                            catch (Exception e) {


                            }
                        }

                    }

                    } catch (Exception e) {
                e.printStackTrace();
            }
        }

        toolbar = findViewById(R.id.toolbar);
        editButton=findViewById(R.id.edit_button);
        cancelButton=findViewById(R.id.cancel_text);
        selectionBar=findViewById(R.id.selection_bar);
        pagerContainer = findViewById(R.id.pager_container);
        selectAllButton = findViewById(R.id.select_all_button);
        folderRecycler = findViewById(R.id.folder_recycler);
        hideOption=findViewById(R.id.hide_option);
        unhideOption=findViewById(R.id.unhide_option);
        deleteOption=findViewById(R.id.delete_option);
        moveOption=findViewById(R.id.move_option);
        restoreOption=findViewById(R.id.restore_option);
        shareOption=findViewById(R.id.share_option);
        albumPanel = findViewById(R.id.album_panel);
        emptyView = findViewById(R.id.empty_bar);
        promoCard = findViewById(R.id.promo_card);
        closeButton = findViewById(R.id.close_button);
        titleText = findViewById(R.id.title_text);
        titleText.setText("Vault");
        backIcon = findViewById(R.id.backIcon);
        overlayView = findViewById(R.id.overlayView);
        viewPager = findViewById(R.id.view_pager);
        gridView=findViewById(R.id.grid_view);
        // requestOptions must be built before thumbnailRequest, which applies it.
        requestOptions = new Ca.f_2().a(la.s_2.b).a(Integer.MIN_VALUE).b();
        thumbnailRequest = MYApplication.nightModeActive ? ga.c_2.b(getApplicationContext()).a(R.drawable.ic_bg2_wallpapers_dark)
                .a(requestOptions) : ga.c_2.b(getApplicationContext()).a(R.drawable.ic_bg2_wallpapers).a(requestOptions);
        ios.iphone.gallery.Utils.ItemOffsetDecoration decoration = new ios.iphone.gallery.Utils.ItemOffsetDecoration
                (getApplicationContext(), R.dimen.item_offset);
        gridView.addItemDecoration(decoration);
        // The grid uses four columns and the folder list two; the folder list has a fixed size and
        // does not nest-scroll.
        gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        GridLayoutManager folderManager = new GridLayoutManager(getApplicationContext(),2);
        folderRecycler.setLayoutManager(folderManager);
        folderRecycler.setHasFixedSize(true);
        folderRecycler.setNestedScrollingEnabled(false);
        folderAdapter = new FolderAdapter();
        folderRecycler.setAdapter(folderAdapter);
        actionLayout=findViewById(R.id.action_layout);
        actionLayout.setVisibility(View.GONE);
        deleteButton=findViewById(R.id.delete_button);
        deleteButton.setVisibility(View.GONE);
        unhideButton=findViewById(R.id.unhide_button);
        unhideButton.setVisibility(View.GONE);
        unhideButton.setText("UNHIDE");
        menuButton=findViewById(R.id.menu_button);
        // Must exist before the load task runs, since its onPostExecute clears and refills this
        // list.
        hiddenFiles = new ArrayList<>();
        albumPanel.setOnClickListener(v -> {

            albumPanel.setVisibility(View.GONE);

        });
        // size() counts every stored key, true or false; the paths actually moved come from
        // getSelectedPaths, which keeps only true entries.
        unhideButton.setOnClickListener(v -> {

            if(selectedItems.size() > 0) {

                ArrayList<String> selectedPaths = gridAdapter.getSelectedPaths();
                UnhideFilesTask moveFilesTask = new UnhideFilesTask(Vault_Activity.this,selectedPaths);
                moveFilesTask.execute();

            }


        });

        // Same check as unhide; only entries marked true reach the delete task.
        deleteButton.setOnClickListener(v -> {



            if(selectedItems.size() > 0) {

                ArrayList<String> selectedPaths = gridAdapter.getSelectedPaths();
                DeleteFilesTask moveFilesTask = new DeleteFilesTask(Vault_Activity.this,selectedPaths);
                moveFilesTask.execute();

            }


        });

        try {
            loadTask = new LoadHiddenFilesTask();
            loadTask.execute();
        } catch (Exception e) {
        }
        // Clears MYApplication.openFolder, then runs the same back logic as the system back key.
        backIcon.setOnClickListener(v -> {

            MYApplication.openFolder = false;
            onBackPressed();

        });


        // Hides the pager and its container and shows the toolbar again, without deactivating the
        // pager adapter, so a later back press still goes to selector.a(true).
        findViewById(R.id.back_icon2).setOnClickListener(v -> {

            try {
                actionLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                pagerContainer.setVisibility(View.GONE);
            }
            catch (Exception e) {

            }

        });

        // Only sets the static flag; the activity finishes at its next onResume, not on this tap.
        editButton.setOnClickListener(v -> {

            finishOnResume=true;

        });

        // Leaves selection mode, brings back the folder list and edit button, and rebinds the grid
        // so the selection icons disappear.
        cancelButton.setOnClickListener(v -> {

            try {

                for(int i=0;i<selectedItems.size();i++) {
                    selectedItems.put(i,false);
                }

                selectionMode = false;
                folderRecycler.setVisibility(View.VISIBLE);
                selectionBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                gridAdapter.notifyDataSetChanged();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        hideOption.setOnClickListener(v -> {
        });

        unhideOption.setOnClickListener(v -> {
        });

        deleteOption.setOnClickListener(v -> {
        });

        // The button's own text is the toggle state: "Select All" marks every index of hiddenFiles
        // and relabels it "De-Select All"; any other text takes the clearing branch and relabels
        // it "Select All".
        selectAllButton.setOnClickListener(v -> {


            try {
                if(selectAllButton.getText().toString().equalsIgnoreCase("Select All")) {

                    for(int i=0;i<hiddenFiles.size();i++) {
                        selectedItems.put(i,true);
                    }
                    selectAllButton.setText("De-Select All");
                    gridAdapter.notifyDataSetChanged();
                }
                else {

                    for(int i=0;i<selectedItems.size();i++) {
                        selectedItems.put(i,false);
                    }
                    selectAllButton.setText("Select All");
                    gridAdapter.notifyDataSetChanged();
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }

        });

        promoCard.setOnClickListener(v -> {
        });

        moveOption.setOnClickListener(v -> {
        });

        restoreOption.setOnClickListener(v -> {
        });

        shareOption.setOnClickListener(v -> {
        });

        // Hides the promo card; any exception is swallowed.
        closeButton.setOnClickListener(v -> {

            try {
                promoCard.setVisibility(View.GONE);
            }
            catch (Exception e) {

            }
        });

    }

    /**
     * Moves the grid's selected files either into a folder named targetFolder under external
     * storage, when moveToExternal is true, or into the parent directory of the selected album's
     * cover. Successful moves are recorded with matching indexes in newPaths and originalPaths for
     * scanning, and onPostExecute resets the UI and reloads.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveFilesTask extends AsyncTask<String, String, String> {

        String targetFolder = "";
        Boolean moveToExternal=false;
        ArrayList<String> originalPaths = new ArrayList<>();
        ArrayList<String> newPaths = new ArrayList<>();
        /**
         * Reset to 0 before each file's name search; makeUniqueFile increments both as it
         * recurses.
         */
        private int renameAttempts = 0;
        private int suffixIndex = 0;
        ArrayList<String> selectedPaths = new ArrayList<>();
        ArrayList<String> processedPaths = new ArrayList<>();


        public MoveFilesTask() {

        }
        public MoveFilesTask(String targetFolder, Boolean moveToExternal) {

            this.targetFolder = targetFolder;
            this.moveToExternal = moveToExternal;

        }



        // Appends a counter to the name until a file with that name does not exist yet.
        private File makeUniqueFile(File file) {
            // For an existing /d/a.jpg with suffixIndex 0, the candidate is /d/a(0).jpg and
            // suffixIndex becomes 1. If that candidate exists, "(0)" is stripped back out and the
            // recursion tries /d/a(1).jpg, and so on until a free name is found. The loop sets the
            // same string on every pass, so only the current suffixIndex matters. Any exception
            // returns the input file unchanged.
            renameAttempts++;
            File returnFile;
            if (file.exists()) {
                try {
                    String extenstion = file.getName().substring(file.getName().lastIndexOf(".") + 1);

                    String fname = file.getName();
                    if (file.getName().lastIndexOf(".") >= 0) {
                        try {
                            fname = file.getName().substring(0, file.getName().lastIndexOf("."));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    String replacestring = "";
                    for (int i = 0; i < renameAttempts; i++) {
                        try {
                            replacestring = "(" + suffixIndex + ")";
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    suffixIndex++;

                    File tmpFile = new File(file.getParent() + "/" + fname + replacestring + "." + extenstion);

                    if (tmpFile.exists()) {
                        try {
                            String newpath = tmpFile.getAbsolutePath().replace(replacestring, "");
                            tmpFile = new File(newpath);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    returnFile = makeUniqueFile(tmpFile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    returnFile = file;
                }
            } else {
                returnFile = file;
            }
            return returnFile;

        }

        @Override
        protected String doInBackground(String... params) {

            // The paths come from the grid selection at the time the background work runs; params
            // is ignored.
            selectedPaths = gridAdapter.getSelectedPaths();

            if(moveToExternal) {

                // The target folder is created, with any missing parents, when it does not exist;
                // if creation fails, every file is skipped by the folder check below.
                File folder = new File(Environment.getExternalStorageDirectory(),
                        targetFolder);
                if (!folder.exists()) {
                    folder.mkdirs();

                }

                try {
                    if (selectedPaths.size() == 0) {

                    } else {
                        try {
                            new File(selectedPaths.get(0)).getParentFile().getAbsolutePath();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                try {

                    for (int i = 0; i < selectedPaths.size(); i++) {
                        try {
                            File srcFile = new File(selectedPaths.get(i));
                            if (!srcFile.exists())
                                continue;

                            if ((!folder.exists())) {
                                continue;
                            }
                            // Only sources under /storage/emulated/0/ are moved, and each one gets
                            // its own name search starting at "(0)".
                            if(srcFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                try {
                                    File dest = new File(folder + "/" + srcFile.getName());
                                    renameAttempts = 0;
                                    suffixIndex = 0;
                                    dest = makeUniqueFile(dest);
                                    // A failed rename skips the file, so the three lists hold only
                                    // successful moves and stay index-aligned.
                                    if (!srcFile.renameTo(dest)) continue;
                                    processedPaths.add(selectedPaths.get(i));
                                    newPaths.add(dest.getAbsolutePath());
                                    originalPaths.add(srcFile.getAbsolutePath());
                                } catch (Exception ex) {
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // The new paths are scanned first, then the old ones, and only when at least
                    // one move succeeded.
                    if (newPaths.size() == 0) {

                    } else {
                        try {
                            String[] d;
                            d = newPaths.toArray(new String[newPaths.size()]);

                            MediaScannerConnection.scanFile(getApplicationContext(), d, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {


                                        }
                                    });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    if (originalPaths.size() == 0) {

                    } else {
                        try {
                            String[] s;
                            s = originalPaths.toArray(new String[originalPaths.size()]);

                            MediaScannerConnection.scanFile(getApplicationContext(), s, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
            else {

                // The destination is the parent of the selected album's cover; a cover at
                // /storage/emulated/0/DCIM/Camera/x.jpg gives /storage/emulated/0/DCIM/Camera.
                // This needs a folder selected, since getSelectedFolderPath throws at -1.
                String targetPath = folderAdapter.getSelectedFolderPath();
                File dest_Folder = new File(targetPath).getParentFile();


                try {

                    for (int i = 0; i < selectedPaths.size(); i++) {
                        try {
                            File srcFile = new File(selectedPaths.get(i));
                            if (!srcFile.exists())
                                continue;

                            // If the destination directory does not exist, every file is skipped;
                            // this branch never creates it.
                            if ((!dest_Folder.exists())) {
                                continue;
                            }
                            if(srcFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                try {
                                    File dest = new File(dest_Folder + "/" + srcFile.getName());
                                    renameAttempts = 0;
                                    suffixIndex = 0;
                                    dest = makeUniqueFile(dest);
                                    if (!srcFile.renameTo(dest)) continue;
                                    processedPaths.add(selectedPaths.get(i));
                                    newPaths.add(dest.getAbsolutePath());
                                    originalPaths.add(srcFile.getAbsolutePath());
                                } catch (Exception ex) {
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    if (newPaths.size() == 0) {

                    } else {
                        try {
                            String[] d;
                            d = newPaths.toArray(new String[newPaths.size()]);

                            MediaScannerConnection.scanFile(getApplicationContext(), d, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {


                                        }
                                    });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    if (originalPaths.size() == 0) {

                    } else {
                        try {
                            String[] s;
                            s = originalPaths.toArray(new String[originalPaths.size()]);

                            MediaScannerConnection.scanFile(getApplicationContext(), s, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            return null;
        }

        /**
         * Clears the album highlight, hides the album panel, reloads the grid, which also resets
         * the selection, and leaves selection mode.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                folderAdapter.setSelectedPosition(-1);
                folderAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();

            }

            albumPanel.setVisibility(View.GONE);
            new LoadHiddenFilesTask().execute();
            cancelButton.setVisibility(View.GONE);
            selectionBar.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            selectionMode=false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
