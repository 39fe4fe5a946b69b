/*
 * Shows the files kept in a hidden folder on external storage as a four-column grid and a
 * swipeable full-screen pager. Entry is gated by a PIN screen, and the user can share, delete,
 * restore or move selected items. LoadMediaTask fills mediaItems, which the grid adapter, the
 * pager adapter and selectedItems all index by the same position. In selection mode, the unhide
 * button starts two MediaStore loaders, groups their rows by folder into albums, and
 * MoveToAlbumTask renames the selected files into the chosen folder. Every file change ends with
 * media scans and a fresh LoadMediaTask.
 */
package ios.iphone.gallery.Vault;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import pinlock.LockManager;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.DepthPageTransformer;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.Extera.ViewInflater;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Vault.Vault_Gallery.Vault_SelectImages;
import ios.iphone.gallery.Vault.Vault_Gallery.Vault_SelectVideos;
import ios.iphone.gallery.dialog.NewFolderDialog;
import ios.iphone.gallery.dialog.PinDialog;
import ios.iphone.gallery.dialog.ShareDialogFragment;
import ios.iphone.gallery.dialog.VideoShareDialog;
import ios.iphone.gallery.viewer.settings.AppSettings;
import ios.iphone.gallery.viewer.settings.ImageBinder;
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Vault_Activity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Static flag consumed by onResume, which resets it to false and then finishes this screen.
     * Code that sets it to true makes the next resume close the vault instead of showing it.
     */
    public static Boolean finishOnResume = Boolean.valueOf(false);
    TextView cancelText, hiddenUnhideText, hiddenDeleteText;
    ImageButton addImageButton;
    /**
     * Shared list that both adapters and selectedItems index by position. LoadMediaTask clears it
     * in onPreExecute and refills it only in onPostExecute, so the grid and pager see an empty
     * list while a load is running.
     */
    ArrayList<MediaItem> mediaItems;
    LinearLayout hiddenActionsLayout;
    ViewPager photoPager;
    /**
     * Selection state keyed by grid position. Keys that are absent read as false. Each
     * PhotoAdapter constructor replaces this array, so every reload that builds a new adapter
     * drops all selections.
     */
    SparseBooleanArray selectedItems;
    RequestOptions requestOptions;
    /**
     * Placeholder request, dark or light depending on the theme, passed as the thumbnail to every
     * Glide load in the grid, the pager and the album list. The real image replaces it once it has
     * loaded.
     */
    RequestBuilder<Drawable> thumbnailRequest;
    FullImagePagerAdapter pagerAdapter;
    PhotoAdapter photoAdapter;
    /**
     * Records the last position the transition animator asked either tracker for. It is written on
     * every lookup, whether or not a view is found.
     */
    int transitionPosition;
    View backgroundView;
    LinearLayout bottomActionBar, selectionActionBar, shareButton, unhideButton, deleteButton, bottomShareButton, bottomUnhideButton, bottomDeleteButton;
    RecyclerView photoGrid, albumGrid;
    AlbumAdapter albumAdapter;
    TextView pasteDoneButton, pasteCancelButton;
    RelativeLayout pasteTab;
    CardView newAlbumCard;
    TextView noMediaText;
    SharedPreferences defaultPrefs;
    SharedPreferences vaultPrefs;
    RelativeLayout toolbarLayout;
    TextView titleText;
    ImageView optionMenuButton;
    TextView selectText;
    /**
     * Switches how grid taps behave. When true, a tap toggles the item in selectedItems and check
     * icons are drawn. When false, a tap opens the full-screen pager at that position.
     */
    public boolean selectionMode = false;
    /**
     * Shared by UnhideTask and DeleteTask. Each creates a new dialog in onPreExecute and dismisses
     * it in onPostExecute if it is still showing.
     */
    ProgressDialog progressDialog = null;
    /**
     * Scratch lists shared by the tasks and the hidden delete handler. They are cleared on the UI
     * thread in onPreExecute, filled on the worker thread, then copied into arrays for
     * MediaScannerConnection.scanFile.
     */
    final List<String> destinationPaths = new ArrayList();
    final List<String> processedPaths = new ArrayList();
    /**
     * An AsyncTask instance can execute only once, so onCreate and onActivityResult replace this
     * field with a new task before each run.
     */
    LoadMediaTask loadMediaTask = new LoadMediaTask();
    /**
     * Position of the most recent tap that turned a selection on. Tapping to deselect leaves it
     * unchanged.
     */
    int lastSelectedIndex;
    /**
     * Latest image cursor from loader 5600. Album grouping in onLoadFinished waits until both this
     * and videocursor are non-null, whichever loader finishes first.
     */
    private Cursor imageCursor = null;
    /**
     * Links a grid thumbnail to the matching pager image for the open and close animation. It
     * stays null until a load finds at least one item, because setupPositionAnimator runs only
     * then.
     */
    private ViewsTransitionAnimator<Integer> positionAnimator;
    private ViewPager.OnPageChangeListener pageListener;
    private AppSettings imageBinder = new AppSettings();

    /**
     * Callback with an empty body, used when scanning files moved into a newly created folder. The
     * scan itself is what registers the new paths.
     */
    class MovedFilesScanListener implements MediaScannerConnection.OnScanCompletedListener {
        MovedFilesScanListener() {
        }

        public void onScanCompleted(String scannedPath, Uri uri) {

        }
    }

    /**
     * Deletes the content entry the scanner returns for each scanned path. It is used on old
     * hidden paths after unhide, and on deleted files. Any exception from the delete is swallowed.
     */
    class DeletedEntryRemover implements MediaScannerConnection.OnScanCompletedListener {
        DeletedEntryRemover() {
        }

        public void onScanCompleted(String scannedPath, Uri uri) {
            try {
                Vault_Activity.this.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Callback with an empty body, used when scanning files moved into an existing album folder.
     */
    class MovedToAlbumScanListener implements MediaScannerConnection.OnScanCompletedListener {
        MovedToAlbumScanListener() {
        }

        public void onScanCompleted(String scannedPath, Uri uri) {
        }
    }

    /**
     * Same removal as DeletedEntryRemover, but it goes through the application context's resolver.
     * MoveToAlbumTask uses it on the source paths so their old entries are deleted.
     */
    class MovedEntryRemover implements MediaScannerConnection.OnScanCompletedListener {
        MovedEntryRemover() {
        }

        public void onScanCompleted(String scannedPath, Uri uri) {
            try {
                Vault_Activity.this.getApplicationContext().getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Callback with an empty body, used when scanning the destination paths after unhide.
     */
    class RestoredFilesScanListener implements MediaScannerConnection.OnScanCompletedListener {
        RestoredFilesScanListener() {
        }

        public void onScanCompleted(String scannedPath, Uri uri) {
        }
    }

    /**
     * One vault file: its absolute path and a type code. LoadMediaTask assigns "1" to names
     * starting with G1_ and "2" to everything else. The adapters hide the play overlay for "1",
     * and the video playlist collects only "2".
     */
    class MediaItem {
        String path;
        String type;

        public MediaItem(String mediaPath, String mediaType) {
            this.path = mediaPath;
            this.type = mediaType;
        }
    }

    /**
     * Builds the grid-to-pager transition. Each tracker maps a position to a view and records it
     * in transitionPosition; the grid tracker returns null when that row is not laid out. Its
     * position listener fades the backdrop through updateBackgroundAlpha. It runs after
     * setupPager, and both trackers read photoAdapter and pagerAdapter at lookup time, so they
     * always use the adapters from the latest load.
     */
    private void setupPositionAnimator() {
        final SimpleTracker gridPositionProvider = new SimpleTracker() {


            public View getViewAt(int viewPosition) {
                Vault_Activity.this.transitionPosition = viewPosition;
                // findViewHolderForLayoutPosition gives null for rows scrolled off screen, so the
                // animator then gets no source view to animate from.
                RecyclerView.ViewHolder viewHolder = Vault_Activity.this.photoGrid.findViewHolderForLayoutPosition(viewPosition);
                return viewHolder == null ? null : Vault_Activity.this.photoAdapter.getThumbImage(viewHolder);
            }
        };

        final SimpleTracker pagerPositionProvider = new SimpleTracker() {


            public View getViewAt(int viewPosition) {
                Vault_Activity.this.transitionPosition = viewPosition;
                RecyclePagerAdapter.ViewHolder viewHolder = Vault_Activity.this.pagerAdapter.getViewHolder(viewPosition);
                return viewHolder == null ? null : Vault_Activity.this.pagerAdapter.getImageView(viewHolder);
            }
        };
        Vault_Activity.this.positionAnimator = GestureTransitions.from(this.photoGrid, gridPositionProvider).into(Vault_Activity.this.photoPager, pagerPositionProvider);
        Vault_Activity.this.positionAnimator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            public void onPositionUpdate(float position, boolean isLeaving) {
                Vault_Activity.this.updateBackgroundAlpha(position, isLeaving);
            }
        });
    }

    /**
     * Position runs from 0 (grid only) to 1 (viewer fully open). At 0 the backdrop is set
     * INVISIBLE (4); otherwise it is VISIBLE (0), with alpha equal to the position, so halfway
     * through, at 0.5, it is half opaque.
     */
    private void updateBackgroundAlpha(float position, boolean isLeaving) {

        Vault_Activity.this.backgroundView.setVisibility(position == 0.0f ? 4 : 0);
        Vault_Activity.this.backgroundView.setAlpha(position);
        // Only a close that reaches position 0 disables the pager. That makes getCount return 0,
        // so onBackPressed falls back to the default behaviour, and it also hides the viewer's
        // action bar.
        if (isLeaving && position == 0.0f) {
            Vault_Activity.this.pagerAdapter.setPagerEnabled(false);
            Vault_Activity.this.selectionActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new pager adapter on each successful load and attaches it to photoPager. The page
     * listener does nothing on selection. The true argument draws pages in reverse order, which
     * the depth transformer's overlap relies on.
     */
    private void setupPager() {

        Vault_Activity.this.pagerAdapter = new FullImagePagerAdapter(photoPager, imageBinder);

        pageListener = new ViewPager.SimpleOnPageChangeListener() {

            public void onPageSelected(int position) {

            }
        };
        photoPager.setAdapter(pagerAdapter);
        photoPager.addOnPageChangeListener(pageListener);
        photoPager.setPageTransformer(true, new DepthPageTransformer());
    }

    /**
     * A folder found by the MediaStore grouping. The cover is the first media path met in that
     * folder, and the count is how many rows shared that parent folder.
     */
    public class Album {
        private String coverPath;
        private String folderPath;
        int imageCount;

        public Album(String albumFolderPath, String albumCoverPath, int albumImageCount) {
            this.folderPath = albumFolderPath;
            this.coverPath = albumCoverPath;
            this.imageCount = albumImageCount;
        }

        public int getImageCount() {
            return this.imageCount;
        }

        public void setImageCount(int newImageCount) {
            this.imageCount = newImageCount;
        }

        public String getFolderPath() {
            return this.folderPath;
        }

        public String getCoverPath() {
            return this.coverPath;
        }
    }

    /**
     * Latest video cursor from loader 5601. It is paired with imageCursor before any grouping
     * runs.
     */
    private Cursor videocursor = null;
    /**
     * Rebuilt as a new list whenever both cursors are present. AlbumAdapter reads it by position,
     * and its selectedPosition refers to an index in this list.
     */
    ArrayList<Album> albums = new ArrayList();

    /**
     * Runs the PIN flow first, then binds the views, sets up both grids, registers every click
     * handler and starts the first LoadMediaTask. The PIN screens are started as separate
     * activities, so the vault UI below is still fully set up behind them.
     */
    protected void onCreate(Bundle savedInstanceState) {

        // Window bar colours are set before super.onCreate. The navigation and status bar setters
        // require API 21 or later.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.titlebarcolor));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        InitApplication.currentActivity = this;
        final LockManager lockManager = new LockManager(this);
        vaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // pinEnable defaults to true, so a first launch enters this flow. Without firstTime, the
        // creation screen (type 0) starts for request 11, and onActivityResult then stores
        // firstTime and pinEnable. Otherwise Vault_CustomPinActivity starts with type 4 on both
        // recovery branches.
        if (defaultPrefs.getBoolean("pinEnable", true)) {
            try {
                if (!defaultPrefs.getBoolean("firstTime", false)) {
                    Intent intent = new Intent(Vault_Activity.this, Vault_CustomPinActivity.class);
                    intent.putExtra("type", 0);
                    Vault_Activity.this.startActivityForResult(intent, 11);

                } else {
                    if (vaultPrefs.getBoolean("recovery_set", false)) {
                        Intent unlockIntent = new Intent(this, Vault_CustomPinActivity.class);
                        unlockIntent.putExtra("type", 4);
                        startActivity(unlockIntent);
                    } else {
                        Intent unlockIntent = new Intent(this, Vault_CustomPinActivity.class);
                        unlockIntent.putExtra("type", 4);
                        startActivity(unlockIntent);
                        try {
                            // Shown only when no recovery data is stored. On submit it saves
                            // recovery_set, the entered key under password, and the chosen
                            // question index, then dismisses. Unlike the version in
                            // onActivityResult, it does not write OnBackPress.
                            PinDialog pinDialog = new PinDialog(new PinDialog.PinListener() {

                                public void onSubmit(View view, Dialog dialog, String securityKey, int questionIndex) {
                                    SharedPreferences.Editor recoveryEditor = vaultPrefs.edit();
                                    recoveryEditor.putBoolean("recovery_set", true);
                                    recoveryEditor.putString("password", securityKey);
                                    recoveryEditor.putInt("SecurityIndex", questionIndex);
                                    recoveryEditor.apply();
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            try {
                                pinDialog.show(getFragmentManager(), "");
                            } catch (Exception unused) {
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.toolbarLayout = (RelativeLayout) findViewById(R.id.toolbarlayout);
        this.selectText = (TextView) findViewById(R.id.tv_select);
        this.cancelText = (TextView) findViewById(R.id.tv_cancel);
        this.bottomActionBar = (LinearLayout) findViewById(R.id.lv_bottom);
        this.selectionActionBar = (LinearLayout) findViewById(R.id.lv_bottom1);
        this.pasteDoneButton = (TextView) findViewById(R.id.lv_paste_iv_selection_done);
        this.albumGrid = (RecyclerView) findViewById(R.id.pastegridview);
        this.shareButton = (LinearLayout) findViewById(R.id.lv_share);
        this.unhideButton = (LinearLayout) findViewById(R.id.lv_unhide);
        this.deleteButton = (LinearLayout) findViewById(R.id.lv_delete);
        this.bottomShareButton = (LinearLayout) findViewById(R.id.lv_share1);
        this.bottomUnhideButton = (LinearLayout) findViewById(R.id.lv_unhide1);
        this.bottomDeleteButton = (LinearLayout) findViewById(R.id.lv_delete1);
        this.pasteTab = (RelativeLayout) findViewById(R.id.lv_paste_tab);
        this.noMediaText = (TextView) findViewById(R.id.tv_noMedia);
        this.newAlbumCard = (CardView) findViewById(R.id.newAlbumCreate);
        this.pasteCancelButton = (TextView) findViewById(R.id.lv_paste_iv_selection_cancel);
        this.titleText = (TextView) findViewById(R.id.title);
        this.titleText.setText("Vault");
        this.optionMenuButton = (ImageView) findViewById(R.id.iv_option_menu);


        this.backgroundView = findViewById(R.id.list_full_background);
        this.photoPager = (ViewPager) findViewById(R.id.list_pager);
        this.photoGrid = (RecyclerView) findViewById(R.id.gridview);

        // These options (cache everything, original size, centre crop) are applied only to the
        // placeholder request. The main Glide loads below use Glide's defaults.
        this.requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
        this.thumbnailRequest = (InitApplication.darkTheme ? Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_dark_thumb)) : Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_light_thumb))).apply(this.requestOptions);
        this.photoGrid.addItemDecoration(new SpacingItemDecoration(getApplicationContext(), R.dimen.item_offset));
        // Media grid with four columns; album picker with two columns. The picker has fixed size
        // and no nested scrolling because it sits inside the paste panel.
        this.photoGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        this.albumGrid.setLayoutManager(gridLayoutManager);
        this.albumGrid.setHasFixedSize(true);
        this.albumGrid.setNestedScrollingEnabled(false);
        this.albumAdapter = new AlbumAdapter();
        this.albumGrid.setAdapter(this.albumAdapter);

        // The hidden action row and its two buttons start out GONE. Their click handlers below
        // stay registered either way.
        hiddenActionsLayout = findViewById(R.id.tv_layout);
        hiddenActionsLayout.setVisibility(View.GONE);

        hiddenDeleteText = findViewById(R.id.tv_hidden_delete);
        hiddenDeleteText.setVisibility(View.GONE);
        hiddenUnhideText = findViewById(R.id.tv_hidden_unhidden);
        hiddenUnhideText.setVisibility(View.GONE);
        hiddenUnhideText.setText(getResources().getString(R.string.unhide));

        addImageButton = findViewById(R.id.addImageButton);

        mediaItems = new ArrayList<>();

        // Registering a listener, even an empty one, makes the panel clickable. Taps on it are
        // therefore consumed instead of falling through to the grid underneath.
        this.pasteTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }

        });

        // Restores the selected files on a worker thread through UnhideTask. With nothing selected
        // it only shows a toast. It does nothing at all while photoAdapter is null, which is the
        // case before any load has found items.
        this.hiddenUnhideText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Vault_Activity.this.photoAdapter != null) {
                    ArrayList<String> selectedPaths = Vault_Activity.this.photoAdapter.getSelectedPaths();
                    if (selectedPaths.size() > 0) {
                        new UnhideTask(Vault_Activity.this.getApplicationContext(), selectedPaths).execute(new Void[0]);
                    } else {
                        Toast.makeText(Vault_Activity.this.getApplicationContext(), R.string.select_at_least_one_photo, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Deletes the selected files on the UI thread, records each absolute path and scans them
        // so the returned entries are removed. delete() results are not checked. The adapter is
        // notified, but mediaItems still holds the paths until the next LoadMediaTask.
        this.hiddenDeleteText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Vault_Activity.this.processedPaths.clear();
                if (Vault_Activity.this.photoAdapter != null) {
                    ArrayList<String> selectedPaths = Vault_Activity.this.photoAdapter.getSelectedPaths();
                    if (selectedPaths.size() > 0) {
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            File file = new File((String) selectedPaths.get(i));
                            file.delete();
                            Vault_Activity.this.processedPaths.add(file.getAbsolutePath());
                        }
                        String[] deletedPathArray = new String[Vault_Activity.this.processedPaths.size()];
                        deletedPathArray = Vault_Activity.this.processedPaths.toArray(deletedPathArray);
                        try {
                            if (deletedPathArray.length != 0) {
                                try {
                                    MediaScannerConnection.scanFile(Vault_Activity.this.getApplicationContext(), deletedPathArray, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String scannedPath, Uri uri) {
                                            try {
                                                Vault_Activity.this.getContentResolver().delete(uri, null, null);
                                            } catch (Exception unused) {
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }  catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        Toast.makeText(Vault_Activity.this.getApplicationContext(), R.string.photos_sucessfully_deleted, Toast.LENGTH_SHORT).show();
                        Vault_Activity.this.photoAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(Vault_Activity.this.getApplicationContext(), R.string.select_at_least_one_photo, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });




        // First load of the hidden folder. A failure to start the task is swallowed, which leaves
        // the grid empty.
        try {
            this.loadMediaTask = new LoadMediaTask();
            this.loadMediaTask.execute(new Void[0]);
        } catch (Exception unused) {
        }
        // Opens the options menu. Items are addressed by their position in password_popup_menu:
        // positions 3 and 4 are always shown. With the app lock on, position 0 is disabled; with
        // it off, positions 1 and 2 are disabled. The lockManager captured from onCreate decides
        // which.
        this.optionMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final PopupMenu popupMenu = new PopupMenu(Vault_Activity.this, view);
                popupMenu.inflate(R.menu.password_popup_menu);
                popupMenu.getMenu().getItem(3).setVisible(true);
                popupMenu.getMenu().getItem(4).setVisible(true);
                if (lockManager.isAppLockEnabled()) {
                    popupMenu.getMenu().getItem(0).setEnabled(false);
                } else {
                    popupMenu.getMenu().getItem(1).setEnabled(false);
                    popupMenu.getMenu().getItem(2).setEnabled(false);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        Intent intent;
                        FragmentActivity fragmentActivity;
                        int itemId = menuItem.getItemId();
                        // add_photos and add_videos skip the switch and share the single
                        // startActivityForResult at the end with request 111, whose result
                        // triggers a reload. Every other id returns inside the branch before
                        // reaching it.
                        if (itemId != R.id.add_photos) {
                            if (itemId != R.id.add_videos) {
                                switch (itemId) {
                                    case R.id.change_password:
                                        Intent changePinIntent = new Intent(Vault_Activity.this, Vault_CustomPinActivity.class);
                                        changePinIntent.putExtra("type", 2);
                                        Vault_Activity.this.startActivity(changePinIntent);
                                        break;
                                    case R.id.create_password:
                                        Intent createIntent = new Intent(Vault_Activity.this, Vault_CustomPinActivity.class);
                                        createIntent.putExtra("type", 0);
                                        Vault_Activity.this.startActivityForResult(createIntent, 11);
                                        Toast.makeText(Vault_Activity.this.getApplicationContext(), "Create Password", Toast.LENGTH_SHORT).show();
                                        break;
                                    case R.id.disable_password:
                                        SharedPreferences.Editor editor = defaultPrefs.edit();
                                        // Removes the stored passcode and lock settings in one
                                        // applied edit. The same editor then writes pinEnable as
                                        // false and applies again, so the next onCreate skips the
                                        // PIN flow.
                                        editor.remove("PASSCODE").remove("LAST_ACTIVE_MILLIS").remove("ALGORITHM").remove("TIMEOUT_MILLIS_PREFERENCE_KEY").remove("LOGO_ID_PREFERENCE_KEY").remove("SHOW_FORGOT_PREFERENCE_KEY").remove("FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY").remove("ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY").apply();
                                        editor.putBoolean("pinEnable", false);
                                        editor.apply();
                                        lockManager.disableAppLock();
                                        Toast.makeText(Vault_Activity.this.getApplicationContext(), R.string.disable_password, Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                return false;
                            }
                            fragmentActivity = Vault_Activity.this;
                            intent = new Intent(Vault_Activity.this.getApplicationContext(), Vault_SelectVideos.class);
                        } else {
                            fragmentActivity = Vault_Activity.this;
                            intent = new Intent(Vault_Activity.this.getApplicationContext(), Vault_SelectImages.class);
                        }
                        fragmentActivity.startActivityForResult(intent, 111);
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // The back control in the toolbar closes the vault screen.
        findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Vault_Activity.this.finish();
            }
        });
        // Enters selection mode only when there are items. It swaps the Select and Cancel labels,
        // shows the action bar and redraws the grid so check icons appear.
        this.selectText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (Vault_Activity.this.mediaItems.size() != 0) {
                        try {
                            Vault_Activity.this.selectText.setVisibility(View.GONE);
                            Vault_Activity.this.cancelText.setVisibility(View.VISIBLE);
                            Vault_Activity.this.bottomActionBar.setVisibility(View.VISIBLE);
                            Vault_Activity.this.selectionMode = true;
                            Vault_Activity.this.photoAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // Leaves selection mode and hides the check icons. selectedItems is not cleared, so
        // earlier picks show again the next time selection mode is entered, until a reload
        // replaces the adapter.
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Vault_Activity.this.cancelText.setVisibility(View.GONE);
                    Vault_Activity.this.bottomActionBar.setVisibility(View.GONE);
                    Vault_Activity.this.selectText.setVisibility(View.VISIBLE);
                    Vault_Activity.this.selectionMode = false;
                    Vault_Activity.this.photoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sends every selected file in one SEND_MULTIPLE intent. On API 24 and later, URIs come
        // from the FileProvider whose authority is the package name plus ".provider". Flag 1 is
        // FLAG_GRANT_READ_URI_PERMISSION, which lets the receiver read those content URIs.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Vault_Activity.this.photoAdapter != null) {
                    ArrayList<String> selectedPaths = Vault_Activity.this.photoAdapter.getSelectedPaths();
                    if (selectedPaths.size() > 0) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.SEND_MULTIPLE");
                            intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                            intent.setType("*/*");
                            ArrayList shareUris = new ArrayList();
                            for (String selectedPath : selectedPaths) {
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= 24) {
                                    uri = FileProvider.getUriForFile(Vault_Activity.this.getApplicationContext(), Vault_Activity.this.getPackageName() + ".provider", new File(selectedPath));
                                } else {
                                    uri = Uri.fromFile(new File(selectedPath));
                                }
                                shareUris.add(uri);
                            }
                            if (Build.VERSION.SDK_INT >= 24)
                                intent.addFlags(1);
                            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", shareUris);
                            Vault_Activity.this.startActivity(intent);
                            // Cleared right after the share activity is launched, so it is already
                            // false by the time this screen resumes.
                            InitApplication.lockOnResume = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Vault_Activity.this.getApplicationContext(), R.string.select_at_least_one_photo, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Despite the button's name, this opens the album picker: it starts both MediaStore
        // loaders and shows the paste panel. A repeated initLoader call with the same id reuses
        // the existing loader, and the results arrive in onLoadFinished.
        this.unhideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (Vault_Activity.this.photoAdapter.getSelectedPaths().size() > 0) {
                        try {
                            Vault_Activity.this.getLoaderManager().initLoader(5600, null, Vault_Activity.this);
                            Vault_Activity.this.getLoaderManager().initLoader(5601, null, Vault_Activity.this);
                            Vault_Activity.this.pasteTab.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Vault_Activity.this.getApplicationContext(), R.string.please_select_items, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // Deletion runs on a worker thread through DeleteTask. With no selection it only shows a
        // toast.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Vault_Activity.this.photoAdapter != null) {
                    ArrayList<String> selectedPaths = Vault_Activity.this.photoAdapter.getSelectedPaths();
                    if (selectedPaths.size() > 0) {
                        new DeleteTask(Vault_Activity.this.getApplicationContext(), selectedPaths).execute(new Void[0]);
                    } else {
                        Toast.makeText(Vault_Activity.this.getApplicationContext(), R.string.select_at_least_one_photo, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Requires an album to be picked. The move starts only when that album's cover path begins
        // with the primary external storage prefix; for any other album, nothing happens and no
        // message is shown.
        this.pasteDoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Vault_Activity.this.albumAdapter.getSelectedPosition() != -1) {
                    if (Vault_Activity.this.albumAdapter.getSelectedCoverPath().startsWith("/storage/emulated/0/")) {
                        new MoveToAlbumTask().execute(new String[0]);
                    }
                } else {
                    Toast.makeText(Vault_Activity.this.getApplicationContext(), Vault_Activity.this.getResources().getString(R.string.select_albums), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Creates the named folder under the external storage root if it is missing. The move task
        // gets only the folder's name, and in createNewFolder mode it resolves the same folder
        // again from the storage root.
        this.newAlbumCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new NewFolderDialog(new NewFolderDialog.FolderListener() {
                    public void onRename(View view, Dialog dialog, String folderName) {
                        File albumFolder = new File(Environment.getExternalStorageDirectory(), folderName);
                        if (!albumFolder.exists()) {
                            albumFolder.mkdirs();
                        }
                        new MoveToAlbumTask(albumFolder.getName(), Boolean.valueOf(true)).execute(new String[0]);
                    }
                }).show(Vault_Activity.this.getFragmentManager(), "");
            }
        });
        // The viewer's share, unhide and delete buttons all do the same thing. They switch to
        // selection mode, mark the pager's current item as selected, animate back to the grid and
        // redraw it, so the user finishes the action from the grid's bottom bar.
        this.bottomShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Vault_Activity.this.selectionMode = true;
                    Vault_Activity.this.selectText.setVisibility(View.GONE);
                    Vault_Activity.this.cancelText.setVisibility(View.VISIBLE);
                    Vault_Activity.this.bottomActionBar.setVisibility(View.VISIBLE);
                    Vault_Activity.this.selectedItems.put(Vault_Activity.this.photoPager.getCurrentItem(), true);
                    Vault_Activity.this.positionAnimator.exit(true);
                    Vault_Activity.this.bottomActionBar.setVisibility(View.VISIBLE);
                    Vault_Activity.this.photoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same steps as the viewer's share button: the current pager item is preselected and the
        // viewer closes into selection mode.
        this.bottomUnhideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Vault_Activity.this.selectionMode = true;
                    Vault_Activity.this.selectText.setVisibility(View.GONE);
                    Vault_Activity.this.cancelText.setVisibility(View.VISIBLE);
                    Vault_Activity.this.bottomActionBar.setVisibility(View.VISIBLE);
                    Vault_Activity.this.selectedItems.put(Vault_Activity.this.photoPager.getCurrentItem(), true);
                    Vault_Activity.this.positionAnimator.exit(true);
                    Vault_Activity.this.bottomActionBar.setVisibility(View.VISIBLE);
                    Vault_Activity.this.photoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same steps as the viewer's share button. The delete itself happens only from the grid's
        // bottom bar.
        this.bottomDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Vault_Activity.this.selectionMode = true;
                    Vault_Activity.this.selectText.setVisibility(View.GONE);
                    Vault_Activity.this.cancelText.setVisibility(View.VISIBLE);
                    Vault_Activity.this.bottomActionBar.setVisibility(View.VISIBLE);
                    Vault_Activity.this.selectedItems.put(Vault_Activity.this.photoPager.getCurrentItem(), true);
                    Vault_Activity.this.positionAnimator.exit(true);
                    Vault_Activity.this.bottomActionBar.setVisibility(View.VISIBLE);
                    Vault_Activity.this.photoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Clears the album pick, hides the panel and leaves selection mode. It then reloads the
        // media, and because the reload builds a new PhotoAdapter, the selections are cleared too.
        this.pasteCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    try {
                        Vault_Activity.this.albumAdapter.setSelectedPosition(-1);
                        Vault_Activity.this.albumAdapter.notifyDataSetChanged();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    Vault_Activity.this.pasteTab.setVisibility(View.GONE);
                    Vault_Activity.this.selectionMode = false;
                    new LoadMediaTask().execute(new Void[0]);
                    Vault_Activity.this.cancelText.setVisibility(View.GONE);
                    Vault_Activity.this.bottomActionBar.setVisibility(View.GONE);
                    Vault_Activity.this.selectText.setVisibility(View.VISIBLE);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * The cursors kept in imageCursor and videocursor are not released here.
     */
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Consumes the static finish request. It is reset before finish(), so the request applies to
     * one resume only.
     */
    protected void onResume() {
        super.onResume();
        if (finishOnResume.booleanValue()) {
            finishOnResume = Boolean.valueOf(false);
            finish();
        }
    }

    /**
     * While the viewer is open, back animates it closed instead of leaving. Before any load has
     * found items, pagerAdapter is null; the resulting exception is caught and back then behaves
     * normally.
     */
    public void onBackPressed() {
        try {
            // Close the full-screen viewer first if it is open
            if (this.pagerAdapter.pagerEnabled) {
                this.positionAnimator.exit(true);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
            e.printStackTrace();
        }
    }

    /**
     * Requests a garbage collection after teardown; any exception is ignored.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            System.gc();
        } catch (Exception unused) {
        }
    }

    /**
     * Full-screen pages over mediaItems. It reports zero pages while disabled, so the pager stays
     * empty until a grid tap enables it and animates an image in.
     */
    class FullImagePagerAdapter extends RecyclePagerAdapter<FullImagePagerAdapter.FullImageHolder> {
        private boolean pagerEnabled;
        private final ViewPager pager;
        private final ImageBinder imageBinder;

        FullImagePagerAdapter(ViewPager viewPager, ImageBinder imageBinder) {
            this.pager = viewPager;
            this.imageBinder = imageBinder;
        }

        private void onPhotoTap() {
        }

        /**
         * With the pager enabled and 12 items this returns 12. When disabled, or if mediaItems is
         * null, it returns 0.
         */
        public int getCount() {
            return (!this.pagerEnabled || Vault_Activity.this.mediaItems == null) ? 0 : Vault_Activity.this.mediaItems.size();
        }

        /**
         * Applies the gesture settings, loads the file with the placeholder thumbnail, and shows
         * the play button for every type other than "1".
         */
        public void onBindViewHolder(FullImageHolder fullImageHolder, int i) {
            this.imageBinder.bind(fullImageHolder.photoImage);
            RequestBuilder<Drawable> request = Glide.with(Vault_Activity.this.getApplicationContext()).load(Vault_Activity.this.mediaItems.get(i).path);
            request.thumbnail(Vault_Activity.this.thumbnailRequest);
            request.into(fullImageHolder.photoImage);
            if (Vault_Activity.this.mediaItems.get(i).type.equalsIgnoreCase("1")) {
                fullImageHolder.videoThumb.setVisibility(View.GONE);
            } else {
                fullImageHolder.videoThumb.setVisibility(View.VISIBLE);
            }
            // Builds the playlist from every type "2" path in grid order. It then starts the
            // player with this page's path, because the loop's i is local to the loop and the
            // later i is the page position.
            fullImageHolder.videoThumb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArrayList<String> videoPaths = new ArrayList<>();
                    for (int i = 0; i < Vault_Activity.this.mediaItems.size(); i++) {
                        if (Vault_Activity.this.mediaItems.get(i).type.equalsIgnoreCase("2")) {
                            videoPaths.add(Vault_Activity.this.mediaItems.get(i).path);
                        }
                    }
                    try {
                        Intent intent = new Intent(Vault_Activity.this.getApplicationContext(), ZoomablePlayerScreenActivity.class);
                        intent.putExtra("path", Vault_Activity.this.mediaItems.get(i).path);
                        intent.putExtra("list", videoPaths);
                        Vault_Activity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Tag", "Ex--" + e.getMessage());
                    }
                }
            });
        }

        public void onRecycleViewHolder(FullImageHolder fullImageHolder) {
            super.onRecycleViewHolder(fullImageHolder);
        }

        /**
         * Always calls notifyDataSetChanged, even when the flag is unchanged, so getCount is
         * always read again.
         */
        public void setPagerEnabled(boolean enabled) {
            if (this.pagerEnabled != enabled) {
                this.pagerEnabled = enabled;
            }
            notifyDataSetChanged();
        }

        /**
         * Used by the pager tracker to find the view the transition animates into.
         */
        public GestureImageView getImageView(RecyclePagerAdapter.ViewHolder viewHolder) {
            return ((FullImageHolder) viewHolder).photoImage;
        }

        /**
         * enableScrollInViewPager lets a zoomed image pan before the pager takes the swipe. The
         * tap listener and the per-image position listener are attached but do nothing.
         */
        public FullImageHolder onCreateViewHolder(ViewGroup viewGroup) {
            FullImageHolder fullImageHolder = new FullImageHolder(viewGroup);
            fullImageHolder.photoImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onPhotoTap();
                }
            });
            this.imageBinder.bind(fullImageHolder.photoImage);
            fullImageHolder.photoImage.getController().enableScrollInViewPager(this.pager);
            fullImageHolder.photoImage.getPositionAnimator().addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
                public void onPositionUpdate(float position, boolean isLeaving) {
                }
            });
            return fullImageHolder;
        }

        /**
         * Field initializers run after the superclass constructor has stored the inflated view, so
         * itemView is ready when these lookups run.
         */
        class FullImageHolder extends RecyclePagerAdapter.ViewHolder {
            final GestureImageView photoImage = ((GestureImageView) this.itemView.findViewById(R.id.photo_full_image));
            ImageView videoThumb = this.itemView.findViewById(R.id.iv_videothumb);

            FullImageHolder(ViewGroup viewGroup) {
                super(ViewInflater.inflate(viewGroup, R.layout.demo_item_photo_full));
            }
        }
    }

    /**
     * Grid of mediaItems. Creating it resets the shared selection array, and LoadMediaTask creates
     * one on each load that finds items.
     */
    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
        PhotoAdapter() {
            Vault_Activity.this.selectedItems = new SparseBooleanArray();
        }

        public int getItemCount() {
            return Vault_Activity.this.mediaItems.size();
        }

        /**
         * Each bind redraws the check icon from selectionMode and selectedItems, shows the play
         * icon for non-"1" types, loads the thumbnail, and attaches tap and long-press handlers
         * bound to this position.
         */
        public void onBindViewHolder(final PhotoHolder photoHolder, @SuppressLint("RecyclerView") final int i) {
            try {
                if (Vault_Activity.this.selectionMode) {
                    photoHolder.selectCheck.setVisibility(View.VISIBLE);
                    photoHolder.selectCheck.setImageResource(R.drawable.select_off);
                    if (Vault_Activity.this.selectedItems.get(i)) {
                        photoHolder.selectCheck.setImageResource(R.drawable.select);
                    }
                } else {
                    photoHolder.selectCheck.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Vault_Activity.this.mediaItems.get(i).type.equalsIgnoreCase("1")) {
                photoHolder.playIcon.setVisibility(View.GONE);
            } else {
                photoHolder.playIcon.setVisibility(View.VISIBLE);
            }
            try {
                RequestBuilder<Drawable> request = Glide.with(Vault_Activity.this.getApplicationContext()).load(Vault_Activity.this.mediaItems.get(i).path);
                request.thumbnail(Vault_Activity.this.thumbnailRequest);
                request.into(photoHolder.thumbImage);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // In selection mode a tap toggles this position. Otherwise it enables the pager first,
            // so the pager has pages for the tracker to find, then animates from this thumbnail
            // and shows the viewer bar.
            photoHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (Vault_Activity.this.selectionMode) {
                        try {
                            // Example: position 3 unselected becomes selected with the select
                            // icon, and lastSelectedIndex becomes 3. A second tap stores false and
                            // shows select_off, but lastSelectedIndex stays 3.
                            boolean wasSelected = Vault_Activity.this.selectedItems.get(i);
                            if (wasSelected) {
                                photoHolder.selectCheck.setImageResource(R.drawable.select_off);
                            } else {
                                photoHolder.selectCheck.setImageResource(R.drawable.select);
                            }
                            SparseBooleanArray selection = Vault_Activity.this.selectedItems;
                            boolean nowSelected = !wasSelected;
                            selection.put(i, nowSelected);
                            if (nowSelected) {
                                Vault_Activity.this.lastSelectedIndex = i;
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Vault_Activity.this.pagerAdapter.setPagerEnabled(true);
                        Vault_Activity.this.positionAnimator.enter(Integer.valueOf(i), true);
                        Vault_Activity.this.selectionActionBar.setVisibility(View.VISIBLE);
                    }
                }

            });
            // Opens a share dialog chosen by type: ShareDialogFragment for "1" and
            // VideoShareDialog otherwise. Each callback opens the viewer at this position, exactly
            // as a plain tap would. Returning true consumes the long press so the tap handler does
            // not also fire.
            photoHolder.thumbImage.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {

                    boolean isImage = Vault_Activity.this.mediaItems.get(i).type.equalsIgnoreCase("1");
                    try {
                        if (isImage) {
                             new ShareDialogFragment(null, Vault_Activity.this.mediaItems.get(i).path, new ShareDialogFragment.OnImageClickListener() {
                                 @Override
                                 public void onImageClick() {
                                     Vault_Activity.this.pagerAdapter.setPagerEnabled(true);
                                     Vault_Activity.this.positionAnimator.enter(Integer.valueOf(i), true);
                                     Vault_Activity.this.selectionActionBar.setVisibility(View.VISIBLE);
                                 }
                             }).show(Vault_Activity.this.getFragmentManager(), "");
                        } else {
                            new VideoShareDialog(null, Vault_Activity.this.mediaItems.get(i).path, new VideoShareDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    Vault_Activity.this.pagerAdapter.setPagerEnabled(true);
                                    Vault_Activity.this.positionAnimator.enter(Integer.valueOf(i), true);
                                     Vault_Activity.this.selectionActionBar.setVisibility(View.VISIBLE);
                                }
                            }).show(Vault_Activity.this.getFragmentManager(), "");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_photo, viewGroup, false));
        }

        /**
         * Returns null for any holder that is not a PhotoHolder, and the grid tracker passes that
         * null on to the animator.
         */
        public ImageView getThumbImage(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof PhotoHolder) {
                return ((PhotoHolder) viewHolder).thumbImage;
            }
            return null;
        }

        /**
         * Walks mediaItems in order and keeps paths whose position is marked true. Example: with
         * five items and selections {1: true, 3: false, 4: true}, it returns the paths of items 1
         * and 4. Keys at or beyond the list size are never read.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList();
            try {
                for (int i = 0; i < Vault_Activity.this.mediaItems.size(); i++) {
                    if (Vault_Activity.this.selectedItems.get(i)) {
                        selectedPaths.add(Vault_Activity.this.mediaItems.get(i).path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selectedPaths;

        }

        /**
         * pictureImage is looked up, but only thumbImage, selectCheck and playIcon are used by the
         * adapter.
         */
        class PhotoHolder extends RecyclerView.ViewHolder {
            ImageView pictureImage, playIcon;
            final ImageView selectCheck;
            final ImageView thumbImage;

            PhotoHolder(View view) {
                super(view);
                thumbImage = view.findViewById(R.id.ivPhoto);
                selectCheck = view.findViewById(R.id.rememberMeCheckBox);
                pictureImage = view.findViewById(R.id.picture);
                playIcon = view.findViewById(R.id.ivVideoPlay);
            }

        }

    }

    /**
     * Lists the hidden folder into its own list on a worker thread, then swaps the list into
     * mediaItems on the UI thread. The background step never touches the shared list.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadMediaTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<MediaItem> loadedItems = new ArrayList<>();


        public LoadMediaTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Vault_Activity.this.mediaItems.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // listFiles returns null when the folder is missing or unreadable, which ends in the
            // no-media state. The entries come back in no guaranteed order, so grid positions
            // follow whatever order the file system returns.
            File[] hiddenFiles = new File(Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/").listFiles();
            if (hiddenFiles != null) {
                for (int i = 0; i < hiddenFiles.length; i++) {
                    // Subfolders are listed too, and anything whose name does not start with G1_,
                    // including a folder, gets type "2".
                    if (hiddenFiles[i].getName().startsWith("G1_")) {
                        this.loadedItems.add(new MediaItem(hiddenFiles[i].getAbsolutePath(), "1"));
                    } else {
                        this.loadedItems.add(new MediaItem(hiddenFiles[i].getAbsolutePath(), "2"));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Vault_Activity.this.mediaItems.clear();
            Vault_Activity.this.mediaItems.addAll(this.loadedItems);
            if (Vault_Activity.this.mediaItems.size() > 0) {
                Vault_Activity.this.noMediaText.setVisibility(View.GONE);
                Vault_Activity.this.photoGrid.setVisibility(View.VISIBLE);
                Vault_Activity.this.photoAdapter = new PhotoAdapter();
                Vault_Activity.this.photoGrid.setAdapter(Vault_Activity.this.photoAdapter);
                setupPager();
                setupPositionAnimator();
                return;
            }
            Vault_Activity.this.noMediaText.setVisibility(View.VISIBLE);
            Vault_Activity.this.photoGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Loader 5600 queries external images and 5601 queries external videos. Both take all columns,
     * ordered newest first by datetaken; any other id gets null.
     */
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == 5600) {
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
        }
        if (loaderId != 5601) {
            return null;
        }
        return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
    }

    /**
     * Stores the cursor under its loader id and returns until both are present. Then it merges
     * images before videos and rebuilds albums. Example: rows /a/x.jpg, /a/y.jpg, /b/z.mp4 give /a
     * with cover x.jpg and count 2, and /b with cover z.mp4 and count 1.
     */
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int matchIndex = 0;
        if (loader.getId() == 5600) {
            this.imageCursor = cursor;
            if (this.imageCursor == null || this.videocursor == null) {
                return;
            }
            Cursor mergeCursor = new MergeCursor(new Cursor[]{this.imageCursor, this.videocursor});
            this.albums = new ArrayList();
            try {
                int columnIndex = mergeCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // On an empty merge, the do-while body still runs once. The read fails and is
                // caught by the inner handler, moveToNext then returns false, and albums stays
                // empty.
                mergeCursor.moveToFirst();
                boolean albumExists = false;
                // Group the media files by their parent folder
                do {
                    try {
                        String mediaPath = mergeCursor.getString(columnIndex);
                        File parentFile = new File(mergeCursor.getString(columnIndex)).getParentFile();

                        int albumIndex = 0;
                        // Linear, case-insensitive search for this row's folder. matchIndex keeps
                        // the hit. albumExists is reset only when a folder fails to match, so on
                        // the very first row, with no albums yet, it keeps its initial false.
                        while (albumIndex < this.albums.size()) {
                            try {
                                if (this.albums.get(albumIndex).getFolderPath().equalsIgnoreCase(parentFile.getAbsolutePath())) {
                                    matchIndex = albumIndex;
                                    albumExists = true;
                                    break;
                                }
                                albumExists = false;
                            } catch (Exception ignored) {
                            }
                            albumIndex++;
                        }
                        try {
                            if (albumExists) {
                                // The count is incremented in place, and the cover stays the first
                                // path seen, which is the newest image of that folder because
                                // images are merged first.
                                this.albums.get(matchIndex).setImageCount(this.albums.get(matchIndex).imageCount + 1);
                            } else {
                                Album album = new Album(parentFile.getAbsolutePath(), mediaPath, 1);
                                this.albums.add(album);
                            }
                        } catch (Exception ignored) {
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (mergeCursor.moveToNext());
                System.gc();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (loader.getId() == 5601) {
            // Mirror of the image branch: whichever cursor arrives second triggers the grouping.
            this.videocursor = cursor;
            if (this.imageCursor == null || this.videocursor == null) {
                return;
            }
            Cursor mergeCursor = new MergeCursor(new Cursor[]{this.imageCursor, this.videocursor});
            this.albums = new ArrayList();
            try {
                int columnIndex = mergeCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                mergeCursor.moveToFirst();
                boolean albumExists = false;
                do {
                    try {
                        String mediaPath = mergeCursor.getString(columnIndex);
                        File parentFile = new File(mergeCursor.getString(columnIndex)).getParentFile();
                        int albumIndex = 0;
                        while (albumIndex < this.albums.size()) {
                            try {
                                if (this.albums.get(albumIndex).getFolderPath().equalsIgnoreCase(parentFile.getAbsolutePath())) {
                                    matchIndex = albumIndex;
                                    albumExists = true;
                                    break;
                                }
                                albumExists = false;
                            } catch (Exception ignored) {
                            }
                            albumIndex++;
                        }
                        try {
                            if (albumExists) {
                                this.albums.get(matchIndex).setImageCount(this.albums.get(matchIndex).imageCount + 1);
                            } else {
                                Album album = new Album(parentFile.getAbsolutePath(), mediaPath, 1);
                                this.albums.add(album);
                            }
                        } catch (Exception ignored) {
                        }

                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } while (mergeCursor.moveToNext());
                System.gc();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else {
            return;
        }
        // Reached after either branch, once grouping has run. The album list is redrawn from the
        // new albums list.
        try {
            this.albumAdapter.notifyDataSetChanged();
        } catch (Exception unused) {
        }
    }

    /**
     * Album picker inside the paste panel. selectedPosition is -1 when nothing is picked, and
     * otherwise an index into albums.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedPosition = -1;

        public AlbumAdapter() {
        }

        /**
         * Reads the album at selectedPosition. The paste button checks for -1 before calling it,
         * and MoveToAlbumTask calls it only in its existing-album mode.
         */
        private String getSelectedCoverPath() {
            return Vault_Activity.this.albums.get(selectedPosition).coverPath;
        }

        public int getItemCount() {
            try {
                return Vault_Activity.this.albums.size();
            } catch (Exception unused) {
                return 0;
            }
        }

        /**
         * Each position gets its own view type, so RecyclerView never rebinds a holder that was
         * created for a different position.
         */
        public int getItemViewType(int position) {
            return position;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new AlbumHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_directory, viewGroup, false));
        }

        /**
         * Shows the cover, the folder name and a count such as "7 " plus the item string. The
         * select mark appears only on selectedPosition. Tapping a cover selects it and redraws the
         * whole list so the previous mark disappears.
         */
        @SuppressLint("RecyclerView")
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            Vault_Activity.Album album;
            try {
                album = Vault_Activity.this.albums.get(i);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            AlbumHolder albumHolder = (AlbumHolder) viewHolder;
            try {
                albumHolder.nameText.setTextSize(16.0f);
                albumHolder.countText.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> request = Glide.with(Vault_Activity.this.getApplicationContext()).load(album.getCoverPath());
                request.thumbnail(Vault_Activity.this.thumbnailRequest);
                request.into(albumHolder.coverImage);
                albumHolder.nameText.setText(new File(album.getFolderPath()).getName());
                TextView countTextView = albumHolder.countText;
                StringBuilder sb = new StringBuilder();
                sb.append(album.getImageCount());
                sb.append(" ");
                sb.append(Vault_Activity.this.getResources().getString(R.string.item));
                countTextView.setText(sb.toString());
                if (this.selectedPosition == i) {
                    albumHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    albumHolder.selectIcon.setVisibility(View.GONE);
                }
                albumHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        AlbumAdapter.this.selectedPosition = i;
                        AlbumAdapter.this.notifyDataSetChanged();
                    }
                });
            } catch (Exception unused) {
            }
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public int getSelectedPosition() {
            return this.selectedPosition;
        }

        private class AlbumHolder extends RecyclerView.ViewHolder {
            final ImageView coverImage;
            final TextView countText;
            final TextView nameText;
            final ImageView selectIcon;

            AlbumHolder(View view) {
                super(view);
                this.coverImage = view.findViewById(R.id.squareImageView_width);
                this.selectIcon = view.findViewById(R.id.iv_select);
                this.nameText = view.findViewById(R.id.tv_directory_name);
                this.countText = view.findViewById(R.id.tvcount_images);
            }
        }
    }

    /**
     * Request 11 with OK marks the PIN as set up and, if no recovery data exists, asks for it;
     * this dialog also stores OnBackPress. Request 111, from the photo or video pickers, reloads
     * the hidden folder whatever the result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            Toast.makeText(this, "PinCode enabled", Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editor = this.defaultPrefs.edit();
            editor.putBoolean("firstTime", true);
            editor.putBoolean("pinEnable", true);
            editor.apply();
            if (!this.vaultPrefs.getBoolean("recovery_set", false)) {
                PinDialog pinDialog = new PinDialog(new PinDialog.PinListener() {
                    public void onSubmit(View view, Dialog dialog, String securityKey, int questionIndex) {
                        SharedPreferences.Editor recoveryEditor = Vault_Activity.this.vaultPrefs.edit();
                        recoveryEditor.putBoolean("recovery_set", true);
                        recoveryEditor.putString("password", securityKey);
                        recoveryEditor.putInt("SecurityIndex", questionIndex);
                        recoveryEditor.putBoolean("OnBackPress", true);
                        recoveryEditor.apply();
                        try {
                            dialog.dismiss();
                        } catch (Exception unused) {
                        }
                    }
                });
                try {
                    pinDialog.show(getFragmentManager(), "");
                } catch (Exception unused) {
                }
            }
        } else if (requestCode == 111) {
            try {
                this.loadMediaTask = new LoadMediaTask();
                this.loadMediaTask.execute(new Void[0]);
            } catch (Exception unused2) {
            }
        }
    }

    /**
     * Renames selected vault files into a folder. With createNewFolder it targets the named folder
     * under the storage root; otherwise it targets the folder of the picked album. Each list below
     * collects the successful moves for the follow-up scans.
     */
    public class MoveToAlbumTask extends AsyncTask<String, String, String> {
        String targetFolderName = "";
        Boolean createNewFolder = Boolean.valueOf(false);
        ArrayList<String> originalPaths = new ArrayList();
        ArrayList<String> newPaths = new ArrayList();
        private int attempts = 0;
        private int suffixIndex = 0;
        ArrayList<String> selectedPaths = new ArrayList<>();
        ArrayList<String> sourcePaths = new ArrayList<>();

        public MoveToAlbumTask() {
        }

        public MoveToAlbumTask(String folderName, Boolean createFolder) {
            this.targetFolderName = folderName;
            this.createNewFolder = createFolder;
        }

        /**
         * Finds a free name by recursion, driven by attempts and suffixIndex, which the caller
         * resets to 0 before each file. The loop always leaves suffix as "(suffixIndex)".
         */
        private File uniqueFile(File file) {
            this.attempts++;
            // Example: a.jpg exists, so suffixIndex 0 gives a(0).jpg; if that is free, the next
            // call returns it. If a(0).jpg is also taken, the suffix is stripped back to a.jpg,
            // and the next call tries a(1).jpg.
            if (file.exists()) {
                try {
                    String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String name = file.getName();
                    if (file.getName().lastIndexOf(".") >= 0) {
                        try {
                            name = file.getName().substring(0, file.getName().lastIndexOf("."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String suffix = "";
                    for (int i = 0; i < this.attempts; i++) {
                        try {
                            StringBuilder suffixBuilder = new StringBuilder();
                            suffixBuilder.append("(");
                            suffixBuilder.append(this.suffixIndex);
                            suffixBuilder.append(")");
                            suffix = suffixBuilder.toString();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    this.suffixIndex++;
                    StringBuilder pathBuilder = new StringBuilder();
                    pathBuilder.append(file.getParent());
                    pathBuilder.append("/");
                    pathBuilder.append(name);
                    pathBuilder.append(suffix);
                    pathBuilder.append(".");
                    pathBuilder.append(extension);
                    File nextFile = new File(pathBuilder.toString());
                    if (nextFile.exists()) {
                        try {
                            nextFile = new File(nextFile.getAbsolutePath().replace(suffix, ""));
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    return uniqueFile(nextFile);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            return file;
        }

        /**
         * Reads the selection from the adapter on the worker thread. Only sources that exist,
         * whose target folder exists and that lie under the storage prefix are moved. A failed
         * renameTo skips the file through continue, so only real moves reach the three lists and
         * the scans.
         */
        protected String doInBackground(String... params) {
            this.selectedPaths = Vault_Activity.this.photoAdapter.getSelectedPaths();
            if (this.createNewFolder.booleanValue()) {
                File newFolder = new File(Environment.getExternalStorageDirectory(), this.targetFolderName);
                if (!newFolder.exists()) {
                    newFolder.mkdirs();
                }
                try {
                    if (this.selectedPaths.size() != 0) {
                        try {
                            new File((String) this.selectedPaths.get(0)).getParentFile().getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    for (int i = 0; i < this.selectedPaths.size(); i++) {
                        try {
                            File sourceFile = new File((String) this.selectedPaths.get(i));
                            if (sourceFile.exists() && newFolder.exists() && sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                                try {
                                    File targetFile = new File(newFolder + "/" + sourceFile.getName());
                                    this.attempts = 0;
                                    this.suffixIndex = 0;
                                    File uniqueFile = uniqueFile(targetFile);
                                    if (!sourceFile.renameTo(uniqueFile)) continue;
                                    this.sourcePaths.add((String) this.selectedPaths.get(i));
                                    this.newPaths.add(uniqueFile.getAbsolutePath());
                                    this.originalPaths.add(sourceFile.getAbsolutePath());
                                } catch (Exception unused) {
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // Scanning the new paths registers the moved files at their new location. The
                // source paths are then scanned with MovedEntryRemover so their old entries are
                // deleted.
                if (this.newPaths.size() != 0) {
                    try {
                        String[] newPathArray = new String[this.newPaths.size()];
                        MediaScannerConnection.scanFile(Vault_Activity.this.getApplicationContext(), this.newPaths.toArray(newPathArray), null, new MovedFilesScanListener());
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
                if (this.originalPaths.size() == 0) {
                    return null;
                }
                try {
                    String[] originalPathArray = new String[this.originalPaths.size()];
                    MediaScannerConnection.scanFile(Vault_Activity.this.getApplicationContext(), this.originalPaths.toArray(originalPathArray), null, new MovedEntryRemover());
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                return null;
            }
            // The target is the parent folder of the picked album's cover, which is the same
            // folder the album was grouped under.
            String coverPath = Vault_Activity.this.albumAdapter.getSelectedCoverPath();
            File albumFolder = new File(coverPath).getParentFile();
            try {
                for (int i = 0; i < this.selectedPaths.size(); i++) {
                    try {
                        File sourceFile = new File((String) this.selectedPaths.get(i));
                        if (sourceFile.exists() && albumFolder.exists() && sourceFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                            try {
                                File targetFile = new File(albumFolder + "/" + sourceFile.getName());
                                this.attempts = 0;
                                this.suffixIndex = 0;
                                File uniqueFile = uniqueFile(targetFile);
                                if (!sourceFile.renameTo(uniqueFile)) continue;
                                this.sourcePaths.add((String) this.selectedPaths.get(i));
                                this.newPaths.add(uniqueFile.getAbsolutePath());
                                this.originalPaths.add(sourceFile.getAbsolutePath());
                            } catch (Exception unused2) {
                            }
                        }
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
            try {
                if (this.newPaths.size() != 0) {
                    try {
                        String[] newPathArray = new String[this.newPaths.size()];
                        MediaScannerConnection.scanFile(Vault_Activity.this.getApplicationContext(), this.newPaths.toArray(newPathArray), null, new MovedToAlbumScanListener());
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
                if (this.originalPaths.size() == 0) {
                    return null;
                }
                try {
                    String[] originalPathArray = new String[this.originalPaths.size()];
                    MediaScannerConnection.scanFile(Vault_Activity.this.getApplicationContext(), this.originalPaths.toArray(originalPathArray), null, new MovedEntryRemover());
                    return null;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return null;
                }
            } catch (Exception e11) {
                e11.printStackTrace();
            }
            return null;
        }

        /**
         * Resets the album pick, hides the panel, leaves selection mode and reloads the vault,
         * whether or not any file moved.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Vault_Activity.this.albumAdapter.setSelectedPosition(-1);
                Vault_Activity.this.albumAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vault_Activity.this.pasteTab.setVisibility(View.GONE);
            new LoadMediaTask().execute(new Void[0]);
            Vault_Activity.this.cancelText.setVisibility(View.GONE);
            Vault_Activity.this.bottomActionBar.setVisibility(View.GONE);
            Vault_Activity.this.selectText.setVisibility(View.VISIBLE);
            Vault_Activity.this.selectionMode = false;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Moves the selected vault files back into the external storage root, keeping their names. A
     * progress dialog is shown and touches are blocked while the task runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnhideTask extends AsyncTask<Void, String, Void> {
        ArrayList<String> selectedPaths;

        UnhideTask(Context context, ArrayList<String> paths) {
            this.selectedPaths = paths;
        }

        protected Void doInBackground(Void... params) {
            int size = this.selectedPaths.size();
            File fallbackFile;
            String emptyPath = "";
            int unhiddenCount = 0;
            // Each source path goes into processedPaths and its root destination into
            // destinationPaths before the rename is attempted. The later scans therefore include
            // files whose rename failed.
            for (int i = 0; i < this.selectedPaths.size(); i++) {
                File hiddenFile = new File(this.selectedPaths.get(i));
                String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                Vault_Activity.this.processedPaths.add(hiddenFile.getAbsolutePath());
                Vault_Activity.this.destinationPaths.add(storageRoot + "/" + hiddenFile.getName());
                ensureDirectory(storageRoot);
                File targetFile = new File(storageRoot + "/" + hiddenFile.getName());
                boolean moved = false;

                if (!Objects.equals(storageRoot, emptyPath)) {
                    // Only targets under the storage prefix are renamed. The counter then
                    // publishes text such as "3/5" for the third of five files, counting attempts
                    // rather than successful moves.
                    if (targetFile.getAbsolutePath().startsWith("/storage/emulated/0/")) {
                        moved = hiddenFile.renameTo(targetFile);
                        unhiddenCount++;
                        publishProgress(new String[]{unhiddenCount+ "/" + size});
                    }
                } else {
                    String fallbackDir = "/storage/emulated/0/ios.iphone.gallery/Photos/";
                    ensureDirectory(fallbackDir);
                    fallbackFile = new File(fallbackDir + hiddenFile.getName());
                    Vault_Activity.this.destinationPaths.add(fallbackFile.getAbsolutePath());
                    moved = hiddenFile.renameTo(fallbackFile);
                }

                if (moved) {
                    hiddenFile.delete();
                }
            }
            // Old paths are scanned with DeletedEntryRemover so their entries go away, and
            // destinations are scanned so the restored files are registered.
            String[] processedPathArray = new String[Vault_Activity.this.processedPaths.size()];
            try {
                MediaScannerConnection.scanFile(Vault_Activity.this.getApplicationContext(), Vault_Activity.this.processedPaths.toArray(processedPathArray), null, new DeletedEntryRemover());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] destinationPathArray = new String[Vault_Activity.this.destinationPaths.size()];
            try {
                MediaScannerConnection.scanFile(Vault_Activity.this.getApplicationContext(), Vault_Activity.this.destinationPaths.toArray(destinationPathArray), null, new RestoredFilesScanListener());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        /**
         * Returns at once if the path is already a directory. Otherwise it creates the path with
         * mkdirs; the outcome is only printed and never stops the caller.
         */
        void ensureDirectory(String dirPath) {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                return;
            }
            try {
                if (dir.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the not-touchable flag that onPreExecute set on the activity window, dismisses
         * the dialog, reloads and leaves selection mode.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Vault_Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception unused) {
            }
            if (Vault_Activity.this.progressDialog != null) {
                try {
                    if (Vault_Activity.this.progressDialog.isShowing()) {
                        Vault_Activity.this.progressDialog.dismiss();
                    }
                } catch (Exception unused2) {
                }
            }

            Toast.makeText(Vault_Activity.this.getApplicationContext(), R.string.photos_sucessfully_unhidden, Toast.LENGTH_SHORT).show();
            new LoadMediaTask().execute(new Void[0]);
            Vault_Activity.this.cancelText.setVisibility(View.GONE);
            Vault_Activity.this.bottomActionBar.setVisibility(View.GONE);
            Vault_Activity.this.selectText.setVisibility(View.VISIBLE);
            Vault_Activity.this.selectionMode = false;
        }

        /**
         * Prefixes the published count to the unhide message, for example "3/5" followed by the
         * string text.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            Vault_Activity.this.progressDialog.setMessage(progress[0]+ Vault_Activity.this.getString(R.string.unhidding_photos));
        }

        /**
         * Clears the shared path lists on the UI thread before doInBackground starts. Flag 16 is
         * FLAG_NOT_TOUCHABLE, set on the dialog and on the activity window to block input; a
         * failure to create or show the dialog is swallowed.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Vault_Activity.this.processedPaths.clear();
            Vault_Activity.this.destinationPaths.clear();
            try {
                Vault_Activity.this.progressDialog = new ProgressDialog(Vault_Activity.this.getApplicationContext());
                Vault_Activity.this.progressDialog.setMessage(Vault_Activity.this.getString(R.string.umhide_photos));
                Vault_Activity.this.progressDialog.setCancelable(false);
                Vault_Activity.this.progressDialog.show();
            } catch (Exception e) {
            }
            try {
                Vault_Activity.this.progressDialog.getWindow().setFlags(16, 16);
                Vault_Activity.this.getWindow().setFlags(16, 16);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Deletes the selected files on a worker thread, then scans their paths so the matching
     * entries are removed. The dialog, flag and reload handling match UnhideTask.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends AsyncTask<Void, String, Void> {
        ArrayList<String> selectedPaths;

        DeleteTask(Context context, ArrayList<String> paths) {
            this.selectedPaths = paths;
        }

        /**
         * Paths are recorded whether or not delete succeeds, so every selected path is scanned.
         */
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < this.selectedPaths.size(); i++) {
                File file = new File(this.selectedPaths.get(i));
                Vault_Activity.this.processedPaths.add(file.getAbsolutePath());
                file.delete();
            }
            String[] processedPathArray = new String[Vault_Activity.this.processedPaths.size()];
            try {
                MediaScannerConnection.scanFile(Vault_Activity.this.getApplicationContext(), Vault_Activity.this.processedPaths.toArray(processedPathArray), null, new DeletedEntryRemover());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Restores touch input, dismisses the dialog, and reloads the vault so the deleted files
         * leave the grid.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Vault_Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception unused) {
            }
            if (Vault_Activity.this.progressDialog != null) {
                try {
                    if (Vault_Activity.this.progressDialog.isShowing()) {
                        Vault_Activity.this.progressDialog.dismiss();
                    }
                } catch (Exception unused2) {
                }
            }
            Toast.makeText(Vault_Activity.this.getApplicationContext(), "Photos Successfully Delete", Toast.LENGTH_SHORT).show();
            new LoadMediaTask().execute(new Void[0]);
            Vault_Activity.this.cancelText.setVisibility(View.GONE);
            Vault_Activity.this.bottomActionBar.setVisibility(View.GONE);
            Vault_Activity.this.selectText.setVisibility(View.VISIBLE);
            Vault_Activity.this.selectionMode = false;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            Vault_Activity.this.progressDialog.setMessage(progress[0] + " Delete Photos... ");
        }

        /**
         * Clears both shared path lists before the worker fills processedPaths. destinationPaths
         * is not used by this task, but it is cleared here too.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Vault_Activity.this.processedPaths.clear();
            Vault_Activity.this.destinationPaths.clear();
            try {
                Vault_Activity.this.progressDialog = new ProgressDialog(Vault_Activity.this.getApplicationContext());
                Vault_Activity.this.progressDialog.setMessage(Vault_Activity.this.getString(R.string.inhidding_photos));
                Vault_Activity.this.progressDialog.setCancelable(false);
                Vault_Activity.this.progressDialog.show();
            } catch (Exception e) {
            }
            try {
                Vault_Activity.this.progressDialog.getWindow().setFlags(16, 16);
                Vault_Activity.this.getWindow().setFlags(16, 16);
            } catch (Exception unused) {
            }
        }
    }

}
