/*
 * Shows a folder's videos in a swipeable pager, or all external videos when the folder is the
 * storage root, with share, copy, move, hide, rename and delete actions. A MediaStore cursor
 * loader fills mediaItems, which the pager, the selection strip and the background tasks read by
 * index, and setupPager rebinds the pager after each load. Sharing opens a selection strip and
 * starts two loaders whose image and video cursors are merged into a folder grid used as the paste
 * target. MoveCopyTask and the pager delete queue their paths on MediaScanQueue, whose batch
 * callback re-creates the list loader so the pager reloads.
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
import android.view.Window;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;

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
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GalleryGridActivityVideo_Viewr extends AppCompatActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    ImageView backImage;
    ImageView favoriteImage;
    ImageView infoImage;
    /**
     * Call counter for uniqueFile. Callers set it and duplicateIndex back to 0 before naming one
     * file, so the first clash for that file gets the suffix (0).
     */
    private int renameCount = 0;
    /**
     * Number that uniqueFile appends next. It rises by one for each clash found while one file is
     * being named.
     */
    private int duplicateIndex = 0;
    TextView backText;
    TextView dateView;
    /**
     * After a successful rename, the new absolute path goes into newPaths and the old one into
     * oldPaths at the same index.
     */
    public ArrayList<String> oldPaths = new ArrayList();
    public ArrayList<String> newPaths = new ArrayList();
    /**
     * Favourite records keyed by an item's content URI string. The store is opened once in
     * onCreate, queried on each page change and updated by the favourite click.
     */
    FavoriteStore favoriteStore;
    /**
     * MoveCopyTask and the grid delete action each replace this field with a new dialog before
     * showing it. The MediaScanQueue batch callback dismisses whichever instance the field holds
     * at that moment.
     */
    LoaderDialog progressDialog;
    TextView timeView;

    ImageView playButton;
    TextView statusText;
    RelativeLayout deleteLayout,editLayout,favoriteLayout,moreLayout,setAsLayout,shareLayout,topMenu,shareTab,pasteTab;
    LinearLayout bottomMenu;
    /**
     * Pager index of the page on screen. The page listener added in onCreate and onLoadFinished
     * keep it current, and the favourite, info and more actions index mediaItems with it.
     */
    int currentPosition;
    /**
     * Options for the placeholder request: cache both source and resized data on disk, keep the
     * original size and crop to fill the view.
     */
    RequestOptions requestOptions;
    private ViewPager.OnPageChangeListener pageListener;
    private PagerAdapter pagerAdapter;
    ViewPager viewPager;

    LinearLayout bottomBar;
    RecyclerView selectionView,optionMenuView,shareMenuView,pasteGridView;
    TextView selectionCloseText,selectionCountText,pasteCountText, pasteCancelText,pasteDoneText;
    SelectionAdapter selectionAdapter;
    OptionMenuAdapter optionAdapter;
    ShareAppAdapter shareAdapter;

    /**
     * Placeholder drawable request that depends on the theme. Every Glide load in the adapters
     * passes it to thumbnail(), so it shows until the real image arrives.
     */
    RequestBuilder<Drawable> imageRequest;
    /**
     * Videos of the current list in query order. onCreateLoader and onLoadFinished each replace it
     * with a new list, so an index in it is also the pager page, the selection strip row and a
     * value returned by getSelectedPositions.
     */
    ArrayList<MediaItem> mediaItems = new ArrayList();
    /**
     * Queues paths for media scanning. When a batch completes, its listener restarts the list
     * loader.
     */
    MediaScanQueue mediaScanner;
    CardView newAlbumCard;


    /**
     * Whether the selection strip shows check marks. setBottomVisible(false) turns it off.
     */
    Boolean selectionMode = false;
    /**
     * Folder taken from the listdata extra. If it equals /storage/emulated/0/ ignoring case,
     * loader 140 lists all videos. Otherwise loader 141 lists only the videos directly inside this
     * folder.
     */
    String folderPath = "";

    /**
     * Rows of the paste folder grid. They are rebuilt from the merged image and video cursors once
     * both have arrived.
     */
    ArrayList <DirectoryItem> directories = new ArrayList<>();
    /**
     * Latest cursors delivered by loaders 7100 and 7101. The grid is built only when both are
     * non-null, so whichever cursor arrives second triggers the build.
     */
    private Cursor imageCursor = null;
    private Cursor videoCursor = null;
    /**
     * Pager index recorded when sharing starts, so the selection strip can scroll to that video.
     * It is -1 until then.
     */
    int scrollPosition = -1;
    ArrayList<MenuItem2> selectionOptions = new ArrayList<>();
    ArrayList<MenuItem2> shareApps = new ArrayList<>();

    /**
     * Makes MoveCopyTask move the selection (1) or copy it (2). The option menu sets it before it
     * reveals the folder grid.
     */
    int pasteMode = 0;
    /**
     * Path of the video to open first, from the SelectedItemPath extra. Rows are matched against
     * it ignoring case while the list loads.
     */
    String selectedItemPath = "";
    /**
     * The pager delete action sets this flag together with restorePosition. The reload that
     * follows then reopens at restorePosition instead of at selectedItemPath, and clears the flag.
     */
    boolean restorePending = false;
    int restorePosition = -1;


    // Appends a bracketed counter to the file name until no file with that name exists.
    private File uniqueFile(File targetFile) {
        // Counts calls in the current naming round. After the increment it is at least 1, so the
        // loop below runs and the suffix comes out as (duplicateIndex) whenever a clash exists.
        renameCount++;
        if (targetFile.exists()) {
            // The extension is the text after the last dot and the base name is the text before
            // it. For example, clip.mp4 gives format mp4 and fileName clip.
            String format = targetFile.getName().substring(targetFile.getName().lastIndexOf(".") + 1);
            String fileName = targetFile.getName();
            int dotIndex = targetFile.getName().lastIndexOf(".");
            if (dotIndex >= 0) {
                fileName = targetFile.getName().substring(0, dotIndex);
            }
            String counterSuffix = "";

            // Every pass assigns the same value, so the net effect of the loop is counterSuffix =
            // "(" + duplicateIndex + ")".
            for (int j = 0; j < renameCount; j++) {
                counterSuffix = "("+duplicateIndex+")";
            }
            duplicateIndex += 1;
            // The candidate stays in the same directory. With duplicateIndex 0, /dir/clip.mp4
            // becomes /dir/clip(0).mp4, and the counter then moves on to 1.
            File newFile = new File(targetFile.getParent() + "/" + fileName + counterSuffix + "." + format);

            // If the numbered candidate is also taken, its suffix is stripped so the next call
            // numbers the base name afresh. For example, if clip(0).mp4 exists, it turns back into
            // clip.mp4, which exists, so the next call tries clip(1).mp4.
            if (newFile.exists()) {
                String abpath = newFile.getAbsolutePath();
                abpath = abpath.replace(counterSuffix, "");
                newFile = new File(abpath);
            }
            // The recursion ends at the first candidate that does not exist. A name that is free
            // on the first call is returned unchanged.
            targetFile = uniqueFile(newFile);
        }
        return targetFile;
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle bundle)
    {
        // Bar colours are set before super.onCreate, and only on API 21 and later, where Window
        // has these colour setters.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            window.setNavigationBarColor(Color.BLACK);
            window.setStatusBarColor(getResources().getColor(R.color.titlebarcolor));

        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallerygrid_viewr);

        try {
            Runtime.getRuntime().gc();
        }catch (Exception ignored)
        {

        }
        // If the extra is missing, this is null. The equalsIgnoreCase call below then throws into
        // the catch, and the rest of the view setup in that block is skipped.
        folderPath = getIntent().getStringExtra("listdata");

        try {
            this.topMenu = (RelativeLayout) findViewById(R.id.imageviewr_menu_top_ly);
            this.bottomMenu = (LinearLayout) findViewById(R.id.imageviewr_menu_bottom_ly);
            this.viewPager = (ViewPager) findViewById(R.id.list_pager);
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getApplicationContext(), R.dimen.item_offset);
            this.bottomBar = (LinearLayout) findViewById(R.id.lv_bottom);

            this.playButton = (ImageView) findViewById(R.id.ivVideoPlay);
            this.shareLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_share);
            this.setAsLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_set_as);
            this.moreLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_more);
            this.editLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_edit);
            this.favoriteLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_favorite);
            this.deleteLayout = (RelativeLayout) findViewById(R.id.mrl_imageviewr_delete);
            this.infoImage = (ImageView) findViewById(R.id.miv_imageviewr_info);
            this.backImage = (ImageView) findViewById(R.id.miv_imageviewr_back);
            this.backText = (TextView) findViewById(R.id.mtv_imageviewr_back);
            this.favoriteImage = (ImageView) findViewById(R.id.iv_isfavorite);
            this.statusText = (TextView) findViewById(R.id.mtv_imageviewr_current_status);
            this.favoriteStore = new FavoriteStore(getApplicationContext());
            this.favoriteStore.open();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);

            // Without storage permission no loader starts, only a toast is shown, and the pager
            // stays empty. With permission, the storage root starts loader 140 and any other
            // folder starts loader 141.
            if (hasStoragePermission()){

                if (folderPath.equalsIgnoreCase("/storage/emulated/0/")) {

                    getLoaderManager().initLoader(140, null, this);
                }else {
                    getLoaderManager().initLoader(141, null, this);
                }
            }else {
                Toast.makeText(getApplicationContext(),"frist access permission!",Toast.LENGTH_SHORT).show();
            }

             // Hides the favourite icon and the set-as, more and edit entries, and shows delete
             // and share. All of these views still route their clicks to onClick.
             this.favoriteImage.setVisibility(View.GONE);
            this.setAsLayout.setVisibility(View.GONE);
            this.moreLayout.setVisibility(View.GONE);
            this.editLayout.setVisibility(View.GONE);
            this.deleteLayout.setVisibility(View.VISIBLE);
            this.shareLayout.setVisibility(View.VISIBLE);
            this.shareLayout.setOnClickListener(this);
            this.setAsLayout.setOnClickListener(this);
            this.moreLayout.setOnClickListener(this);
            this.editLayout.setOnClickListener(this);
            this.deleteLayout.setOnClickListener(this);
            this.infoImage.setOnClickListener(this);
            this.backImage.setOnClickListener(this);
            this.favoriteLayout.setOnClickListener(this);
            this.backText.setOnClickListener(this);

        } catch (Exception e333) {
            e333.printStackTrace();
        }
        try {

            // override(SIZE_ORIGINAL) keeps the placeholder at its source size before centerCrop.
            // The resulting imageRequest is the thumbnail shown beneath every later Glide load in
            // this screen.
            this.requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
            if (InitApplication.darkTheme) {
                this.imageRequest = Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_dark_thumb)).apply(this.requestOptions);
            } else {
                this.imageRequest = Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_light_thumb)).apply(this.requestOptions);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        this.dateView = (TextView) findViewById(R.id.tv_date);
        this.timeView = (TextView) findViewById(R.id.tv_time);


        this.shareTab = (RelativeLayout) findViewById(R.id.lv_share_tab);
        this.selectionCloseText = (TextView) findViewById(R.id.lv_share_iv_selection_close);

        this.pasteCountText = (TextView) findViewById(R.id.lv_paste_tv_count);

        this.selectionCountText = (TextView) findViewById(R.id.lv_share_tv_count);
        this.selectionView = (RecyclerView) findViewById(R.id.selection_recycleview);
        this.optionMenuView = (RecyclerView) findViewById(R.id.recycleview_optionmenu);
        this.shareMenuView = (RecyclerView) findViewById(R.id.recycleview_sharemenu);

        this.newAlbumCard = (CardView) findViewById(R.id.newAlbumCreate);
        this.pasteTab = (RelativeLayout) findViewById(R.id.lv_paste_tab);
        this.pasteGridView = (RecyclerView) findViewById(R.id.pastegridview);
        this.pasteDoneText = (TextView) findViewById(R.id.lv_paste_iv_selection_done);
        this.pasteCancelText = (TextView) findViewById(R.id.lv_paste_iv_selection_cancel);


        // Paste-target folder grid: two columns over directories. Loaders 7100 and 7101 fill it
        // later, once a share or an option row starts them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        pasteGridView.setLayoutManager(gridLayoutManager);
        pasteGridView.setHasFixedSize(true);
        pasteGridView.setNestedScrollingEnabled(false);
        directoryAdapter = new DirectoryAdapter();
        pasteGridView.setAdapter(directoryAdapter);

        shareMenuView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        optionMenuView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        this.selectionView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        SpacingItemDecoration selectionSpacing = new SpacingItemDecoration(10);
        this.selectionView.addItemDecoration(selectionSpacing);

        // Order matters here. ShareAppAdapter maps row positions 0 to 3 to fixed package names and
        // position 4 to an unrestricted share, so any change to this list must keep that mapping
        // in step.
        shareApps.add(new MenuItem2(getResources().getString(R.string.whatsapp), R.drawable.ic_share_whatsapp));
        shareApps.add(new MenuItem2(getResources().getString(R.string.facebook), R.drawable.ic_share_facebook));
        shareApps.add(new MenuItem2(getResources().getString(R.string.instagram), R.drawable.ic_share_instagram));
        shareApps.add(new MenuItem2(getResources().getString(R.string.messanger), R.drawable.ic_share_messenger));
        shareApps.add(new MenuItem2(getResources().getString(R.string.more), R.drawable.ic_share_more));

        // OptionMenuAdapter identifies a tapped row by its title text, not by its position. These
        // labels must therefore come from the same string resources it compares against.
        selectionOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
        selectionOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
        selectionOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
        selectionOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

        shareAdapter = new ShareAppAdapter();
        shareMenuView.setAdapter(shareAdapter);

        optionAdapter = new OptionMenuAdapter();
        optionMenuView.setAdapter(optionAdapter);

        selectedItemPath = getIntent().getStringExtra("SelectedItemPath");

        // runOnUiThread makes sure new Handler() binds to the main Looper, whichever thread
        // reports the batch. One second later the active list loader is destroyed, and after
        // another second it is initialised again. The destroy step matters because initLoader on a
        // live id reuses the old loader instead of querying anew. The new load re-creates
        // mediaItems, and the progress dialog is dismissed at the same point.
        mediaScanner = new MediaScanQueue(this, new MediaScanListener() {
            @Override
            public void onFileScanned(String scannedPath, Uri uri) {

            }

            @Override
            public void onBatchScanned(String[] scannedPaths) {

                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (folderPath.equalsIgnoreCase("/storage/emulated/0/")) {
                                    getLoaderManager().destroyLoader(140);
                                }else {
                                    getLoaderManager().destroyLoader(141);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (folderPath.equalsIgnoreCase("/storage/emulated/0/")) {
                                            getLoaderManager().initLoader(140, null, GalleryGridActivityVideo_Viewr.this);
                                        }else {
                                            getLoaderManager().initLoader(141, null, GalleryGridActivityVideo_Viewr.this);
                                        }
                                        try {
                                            if (!(progressDialog == null)) {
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



        selectionCloseText.setOnClickListener(this);
        pasteDoneText.setOnClickListener(this);
        pasteCancelText.setOnClickListener(this);

        shareTab.setOnClickListener(this);
        newAlbumCard.setOnClickListener(this);

        // Hands the player every path in the list plus the path of the page on screen. The page is
        // read from the pager, not from currentPosition.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList paths = new ArrayList();


                for (int i = 0; i < mediaItems.size(); i++) {
                    paths.add(((MediaItem) GalleryGridActivityVideo_Viewr.this.mediaItems.get(i)).path);
                }

                try {
                    Intent intent = new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class);
                    intent.putExtra("path", ((MediaItem) GalleryGridActivityVideo_Viewr.this.mediaItems.get(GalleryGridActivityVideo_Viewr.this.viewPager.getCurrentItem())).path);
                    intent.putExtra("list", paths);
                    startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());

                }
            }
        });


        // Folders with fewer than 10 entries are scanned with MediaScannerConnection so their
        // files get MediaStore rows. The results are only logged and do not reload the list.
        // listFiles returns null for a missing folder, and the exception that follows is caught.
        try {
            File[] files = new File(folderPath).listFiles();
            if (files.length < 10){
                List<String> paths = new ArrayList<>();

                for (int n = 0; n < files.length; n++) {
                    paths.add(files[n].getAbsolutePath());
                }

                try {

                    MediaScannerConnection.scanFile(getApplicationContext(), paths.toArray(new String[paths.size()]), null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("StickerData -->>>", "" + path);
                        }
                    });
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        // Keeps currentPosition on the page on screen. setupPager adds another listener that
        // updates the date, time and favourite icon.
        this.viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });

    }

    /**
     * Builds the cursor loader for one of four ids: 141 returns videos whose path contains
     * folderPath, 140 all external videos, 7100 all images and 7101 all videos for the folder
     * grid. Any other id gets null. The two list ids also swap mediaItems for an empty list, so
     * the adapters see no items until onLoadFinished fills a new one.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

        if (id == 141) {

            // The LIKE pattern %folder% also matches files in subfolders and any path that merely
            // contains the folder string. onLoadFinished keeps only rows whose parent is exactly
            // folderPath.
            String selectionArgs[] = {"%"+folderPath+"%"};  // Folder path you want to show videos

            mediaItems = new ArrayList();
            // A null projection returns all columns, and onLoadFinished reads _data, _id, height,
            // width and datetaken from them. DATE_TAKEN DESC puts the newest video first, so page
            // 0 is the newest.
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Video.Media.DATA+ " like ? ",
                    selectionArgs,
                    MediaStore.Video.Media.DATE_TAKEN+" DESC");

        } else if (id == 140) {
            mediaItems = new ArrayList();
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Video.Media.DATE_TAKEN+" DESC");

        } else if (id == 7100) {

            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.MediaColumns.DATE_TAKEN+" DESC");

        } else if (id == 7101) {

            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.MediaColumns.DATE_TAKEN+" DESC");

        }else {
            return null;
        }
    }


    /**
     * Creates a new PagerAdapter over mediaItems and a listener for page changes. On each change
     * the listener shows the video's date as dd MMM yyyy, its time as hh:mm a, and whether its
     * content URI is a favourite. onLoadFinished calls this after every list load, before choosing
     * the start page.
     */
    private void setupPager() {
        this.pagerAdapter = new PagerAdapter();
        this.pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // dateTaken is in epoch milliseconds and is formatted in the device's default
                    // time zone and locale. For example, a video taken at 14:05 local time shows
                    // 02:05 PM in an English locale.
                    Date takenDate = new Date(mediaItems.get(position).getDateTaken());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                    String date = dateFormat.format(takenDate);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                    String time = timeFormat.format(takenDate);
                    try {
                        dateView.setText(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        timeView.setText(time);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Favourites are keyed by the content URI string, the same key the favourite click
                // uses when it toggles them.
                if (favoriteStore.isFavourite(mediaItems.get(position).uri.toString())) {
                    GalleryGridActivityVideo_Viewr.this.favoriteImage.setImageResource(R.drawable.ic_favorite);
                } else {
                    GalleryGridActivityVideo_Viewr.this.favoriteImage.setImageResource(R.drawable.ic_unfavorite);
                }
            }
        };
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this.pageListener);
    }


    /**
     * Resolves a content URI to a file path through the _data column, and returns an empty string
     * when the query yields no row. The background tasks call it for each selected item to find
     * the file to move or copy.
     */
    String getDataPath(Context context, Uri uri) {
        String path;
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndex(projection[0]);
        if (cursor.moveToFirst()) {
            path = cursor.getString(column_index);
        } else {
            path = "";
        }
        cursor.close();
        return path;
    }

    /**
     * Handles three kinds of result. List loads (140, 141) rebuild mediaItems from the cursor,
     * rebind the pager, choose the start page and then delete MediaStore rows whose files are
     * gone. Folder-grid loads (7100, 7101) store their cursor and, once both exist, merge them and
     * count media per parent directory. Any other id is ignored.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 140) {
            this.mediaItems = new ArrayList();
            ArrayList missingUris = new ArrayList();
            int position = 0;
            try {
                // For an empty cursor moveToFirst is false. The first getString then throws inside
                // the row try, moveToNext returns false, and the loop ends with an empty list and
                // position 0.
                cursor.moveToFirst();
                while (true) {
                    try {
                        int pathIndex = cursor.getColumnIndex("_data");
                        String path = cursor.getString(pathIndex);
                        File file = new File(path);
                        // The item URI is the video table URI plus /_id, for example
                        // .../video/media/42. It is the key for favourites and the source for
                        // thumbnails, sharing and deletion.
                        Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(cursor.getColumnIndex("_id")));
                        // Rows whose file no longer exists stay out of the list. Their URIs are
                        // collected and deleted after the pager is set up.
                        if (file.exists()) {
                            // The MediaItem constructor takes height before width, and the two are
                            // passed in that order here.
                            int fileheight = cursor.getInt(cursor.getColumnIndex("height"));
                            int filewidth = cursor.getInt(cursor.getColumnIndex("width"));
                            long time = cursor.getLong(cursor.getColumnIndex("datetaken"));
                            this.mediaItems.add(new MediaItem(path, uri, fileheight, filewidth, time));
                            // The index counts only listed files. Rows A (missing), B and C, with
                            // C selected, give mediaItems [B, C] and position 1. If several rows
                            // match, the last one wins.
                            if (path.equalsIgnoreCase(selectedItemPath)){
                                position = mediaItems.size() -1;
                            }
                        } else {
                            missingUris.add(uri);
                        }
                    } catch (Exception e4) {
                        try {
                            e4.printStackTrace();
                        } catch (Exception e42) {
                            e42.printStackTrace();
                        }
                    }
                    if (!cursor.moveToNext()) {
                        Runtime.getRuntime().gc();

                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pager is rebound even when the list is empty, which replaces any adapter from an
            // earlier load.
            setupPager();
            // After a pager delete, the pager reopens at the same index, which now holds the next
            // video. ViewPager clamps an index past the end to the last page, while
            // mediaItems.get(restorePosition) then throws and is caught, leaving the labels that
            // pageListener set.
            if (restorePending) {
                restorePending = false;
                this.viewPager.setCurrentItem(restorePosition);
                try {
                    this.currentPosition = this.viewPager.getCurrentItem();
                    // Called by hand because setCurrentItem fires no selection callback when the
                    // page does not change, for example index 0 on a fresh adapter.
                    this.pageListener.onPageSelected(this.currentPosition);
                    Date takenDate = new Date(mediaItems.get(restorePosition).getDateTaken());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                    String date = dateFormat.format(takenDate);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                    String time = timeFormat.format(takenDate);
                    try {
                        dateView.setText(date);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        timeView.setText(time);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } catch (Exception e32) {
                    e32.printStackTrace();
                }

            } else {
                // Normal open: jump to the page of selectedItemPath, or to page 0 when no row
                // matched.
                this.viewPager.setCurrentItem(position);
                try {
                    this.currentPosition = this.viewPager.getCurrentItem();
                    this.pageListener.onPageSelected(this.currentPosition);
                    Date takenDate = new Date(this.mediaItems.get(position).getDateTaken());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                    String date = dateFormat.format(takenDate);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                    String time = timeFormat.format(takenDate);
                    try {
                        this.dateView.setText(date);
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    try {
                        this.timeView.setText(time);
                    } catch (Exception e52) {
                        e52.printStackTrace();
                    }
                } catch (Exception e322) {
                    e322.printStackTrace();
                }
            }
            // Deleting the stale rows keeps later queries from returning files that no longer
            // exist on disk.
            for (int i = 0; i < missingUris.size(); i++) {
                getContentResolver().delete((Uri) missingUris.get(i), null, null);
            }
        } else if (loader.getId() == 141) {
            // Same as the loader 140 branch, except that a row is kept only when its parent
            // directory equals folderPath ignoring case. With folderPath
            // /storage/emulated/0/Movies, Movies/a.mp4 is kept and Movies/Trips/b.mp4 is skipped,
            // even though both matched the LIKE filter.
            this.mediaItems = new ArrayList();
            ArrayList missingUris = new ArrayList();
            int position = 0;
            try {
                cursor.moveToFirst();
                while (true) {
                    try {

                        int pathIndex = cursor.getColumnIndex("_data");
                        // getParentFile returns null for a path with no parent part. The
                        // getAbsolutePath call below then throws, and the row is skipped through
                        // the outer catch.
                        File directoryFile = new File(cursor.getString(pathIndex)).getParentFile();

                        if (folderPath.equalsIgnoreCase(directoryFile.getAbsolutePath())) {
                            try {

                                String path = cursor.getString(pathIndex);
                                File file = new File(path);
                                Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(cursor.getColumnIndex("_id")));
                                if (file.exists()) {
                                    int fileheight = cursor.getInt(cursor.getColumnIndex("height"));
                                    int filewidth = cursor.getInt(cursor.getColumnIndex("width"));
                                    long time = cursor.getLong(cursor.getColumnIndex("datetaken"));
                                    this.mediaItems.add(new MediaItem(path, uri, fileheight, filewidth, time));
                                    if (path.equalsIgnoreCase(selectedItemPath)){
                                        position = mediaItems.size() -1;
                                    }
                                } else {
                                    missingUris.add(uri);
                                }
                            } catch (Exception e4) {
                                try {
                                    e4.printStackTrace();
                                } catch (Exception e42) {
                                    e42.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!cursor.moveToNext()) {
                        Runtime.getRuntime().gc();

                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setupPager();
            if (restorePending) {
                restorePending = false;
                viewPager.setCurrentItem(restorePosition);
                try {
                    currentPosition = viewPager.getCurrentItem();
                    pageListener.onPageSelected(currentPosition);
                    Date takenDate = new Date(mediaItems.get(restorePosition).getDateTaken());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                    String date = dateFormat.format(takenDate);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                    String time = timeFormat.format(takenDate);
                    try {
                        dateView.setText(date);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        timeView.setText(time);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } catch (Exception e32) {
                    e32.printStackTrace();
                }

            } else {
                this.viewPager.setCurrentItem(position);
                try {
                    this.currentPosition = this.viewPager.getCurrentItem();
                    this.pageListener.onPageSelected(this.currentPosition);
                    Date takenDate = new Date(this.mediaItems.get(position).getDateTaken());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                    String date = dateFormat.format(takenDate);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                    String time = timeFormat.format(takenDate);
                    try {
                        this.dateView.setText(date);
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    try {
                        this.timeView.setText(time);
                    } catch (Exception e52) {
                        e52.printStackTrace();
                    }
                } catch (Exception e322) {
                    e322.printStackTrace();
                }
            }
            for (int i = 0; i < missingUris.size(); i++) {
                getContentResolver().delete((Uri) missingUris.get(i), null, null);
            }
        } else if (loader.getId()==7100){

            // Folder-grid image cursor. It is stored, and the grid is built only once the video
            // cursor has also arrived.
            imageCursor = cursor;
            if (cursor == null || videoCursor == null){
                return;
            }
            // MergeCursor reads the image rows first, then the video rows. Both tables expose the
            // _data column read below.
            Cursor mergedCursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});

            // Rebuilt from scratch on each delivery. A DirectoryItem keeps the directory as its
            // path, the first file seen there as its name, and a row count. For example, rows
            // DCIM/a.jpg, DCIM/b.mp4 and Movies/c.mp4 give DCIM with name a.jpg and count 2, and
            // Movies with name c.mp4 and count 1.
            directories = new ArrayList();

            try {
                mergedCursor.moveToFirst();
                while (true){

                    try {
                        int dataIndex = mergedCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String path = mergedCursor.getString(dataIndex), directoryPath = new File(mergedCursor.getString(dataIndex)).getParentFile().getAbsolutePath();

                        boolean isExist = false;
                        int position = 0;
                        try {


                            // Linear search ignoring case, so /x/DCIM and /x/dcim are counted as
                            // one row.
                            for (int j = 0; j < directories.size(); j++) {
                                if (directories.get(j).getPath().equalsIgnoreCase(directoryPath)) {
                                    position = j;
                                    isExist = true;
                                    break;
                                }
                            }
                        }catch (Exception e)
                        {

                        }

                        if (isExist) {
                            try {

                                DirectoryItem item = directories.get(position);
                                item.setCount(item.getCount() + 1);

                            } catch (Exception e3) {
                            }
                        } else {

                            try {
                                DirectoryItem newItem = new DirectoryItem(directoryPath, path, 1);
                                directories.add(newItem);

                            } catch (Exception e3) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!mergedCursor.moveToNext()) {
                        Runtime.getRuntime().gc();

                        break;
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();

            }
            try {

                // The adapter reads the directories field directly, so a full refresh picks up the
                // newly assigned list.
                directoryAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }

        }else  if (loader.getId()==7101){

            // Mirror of the image branch, for the video cursor. Whichever of the two finishes last
            // builds the grid, and later deliveries rebuild it.
            videoCursor = cursor;
            if (imageCursor == null || cursor == null){
                return;
            }
            Cursor mergedCursor = new MergeCursor(new Cursor[]{imageCursor, videoCursor});

            directories = new ArrayList();

            try {
                mergedCursor.moveToFirst();
                while (true){

                    try {
                        int dataIndex = mergedCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        String path = mergedCursor.getString(dataIndex), directoryPath = new File(mergedCursor.getString(dataIndex)).getParentFile().getAbsolutePath();

                        boolean isExist = false;
                        int position = 0;
                        try {


                            for (int j = 0; j < directories.size(); j++) {
                                if (directories.get(j).getPath().equalsIgnoreCase(directoryPath)) {
                                    position = j;
                                    isExist = true;
                                    break;
                                }
                            }
                        }catch (Exception e)
                        {

                        }

                        if (isExist) {
                            try {

                                DirectoryItem item = directories.get(position);
                                item.setCount(item.getCount() + 1);

                            } catch (Exception e3) {
                            }
                        } else {

                            try {
                                DirectoryItem newItem = new DirectoryItem(directoryPath, path, 1);
                                directories.add(newItem);

                            } catch (Exception e3) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!mergedCursor.moveToNext()) {
                        Runtime.getRuntime().gc();

                        break;
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();

            }
            try {

                directoryAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }

        }else {
            return;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void shareFiles(String appName, ArrayList<Uri> imagesToShareUris) {

        try {
            if (appName.equalsIgnoreCase("")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesToShareUris);
                setBottomVisible(false);
                startActivity(shareIntent);
                // InitApplication.lockOnResume is cleared after each launch of another app's
                // activity, here and in openFile and setAsFile.
                InitApplication.lockOnResume = false;
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                shareIntent.setPackage(appName);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesToShareUris);
                setBottomVisible(false);
                startActivity(shareIntent);
                InitApplication.lockOnResume = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setBottomVisible(false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        shareTab.setVisibility(View.GONE);
        pasteTab.setVisibility(View.GONE);
    }


    /**
     * Opens InformationDialogFragment for the given path, with null as its first argument. The
     * info button passes the current page's file.
     */
    public void showRenameDialog(String path) {
        try {
            new InformationDialogFragment(null,path).show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFile(String filepath)
    {
        try {
            File file = new File(filepath);
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Intent oppenIntent = new Intent(Intent.ACTION_VIEW);
                    oppenIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file), "video/*");
                    oppenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(oppenIntent);
                    InitApplication.lockOnResume = false;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                try {
                    Intent oppenIntent = new Intent();
                    oppenIntent.setAction(Intent.ACTION_VIEW);
                    oppenIntent.setDataAndType(Uri.fromFile(file), "video/*");
                    startActivity(oppenIntent);
                    InitApplication.lockOnResume = false;
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void setAsFile(String filepath)
    {
        try {
            File file = new File(filepath);

            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= 24) {

                    try {
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        String fileName = file.getName();
                        // For a name without a dot, lastIndexOf returns -1, so the whole name is
                        // looked up as an extension and the type can come back null.
                        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        String type = mime.getMimeTypeFromExtension(extension);
                        setAsIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file), type);
                        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        setAsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(Intent.createChooser(setAsIntent, "Set as:"));
                        InitApplication.lockOnResume = false;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    try {
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        setAsIntent.setDataAndType(Uri.fromFile(file), "video/*");
                        setAsIntent.putExtra("mimeType", "video/*");
                        startActivity(Intent.createChooser(setAsIntent, "Set as:"));
                        InitApplication.lockOnResume = false;
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.cresh_file, Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * While the share tab is showing, back closes the selection, share and paste panels and clears
     * the ticks instead of leaving. Otherwise the default back action runs. getVisibility() 0 is
     * View.VISIBLE, and both branches behave alike.
     */
    @Override
    public void onBackPressed() {
        if (this.viewPager.getVisibility() == 0) {
            try {

                if (shareTab.getVisibility() == View.VISIBLE || shareTab.getVisibility() == View.VISIBLE) {
                    try {
                        setBottomVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        shareTab.setVisibility(View.GONE);
                        pasteTab.setVisibility(View.GONE);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else {
                    super.onBackPressed();
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        } else {
            if (shareTab.getVisibility() == View.VISIBLE || shareTab.getVisibility() == View.VISIBLE) {
                try {
                    setBottomVisible(false);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                shareTab.setVisibility(View.GONE);
                pasteTab.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Horizontal row of share targets built from shareApps. Tapping an icon shares the URIs ticked
     * in selectionAdapter, or shows a toast when nothing is ticked.
     */
    public class ShareAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            try {
                return shareApps.size();
            } catch (Exception exception) {

                return 0;
            }
        }

        /**
         * Returning the position gives each row its own view type, so no row's view is recycled
         * into another row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adepter_shareapp, parent, false);
            return new ShareViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ShareViewHolder shareHolder = (ShareViewHolder) holder;

            try {
                RequestBuilder<Drawable> imageRequest = Glide.with(getApplicationContext()).load(Integer.valueOf((int) shareApps.get(position).icon));

                // The shared placeholder shows while the icon resource loads.
                imageRequest.thumbnail(GalleryGridActivityVideo_Viewr.this.imageRequest);
                imageRequest.into(shareHolder.iconView);

            } catch (Exception e2) {
                e2.printStackTrace();
            }
            shareHolder.textView.setText(shareApps.get(position).title);

            shareHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // selectionAdapter is created by the share actions in onClick before they make
                    // this tab visible.
                    if (selectionAdapter.getSelectedUris().size() != 0){
                        // Positions 0 to 3 follow the order in which shareApps was filled in
                        // onCreate. Position 4 passes an empty name, which shareFiles treats as no
                        // package restriction.
                        if (position == 0){
                            shareFiles("com.whatsapp",selectionAdapter.getSelectedUris());
                        }else if (position == 1){
                            shareFiles("com.facebook.katana",selectionAdapter.getSelectedUris());
                        }else if (position == 2){
                            shareFiles("com.instagram.android",selectionAdapter.getSelectedUris());
                        }else if (position == 3){
                            shareFiles("com.facebook.orca",selectionAdapter.getSelectedUris());
                        } else if (position == 4){
                            shareFiles("",selectionAdapter.getSelectedUris());
                        }
                    }else
                        {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.please_select_album),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private class ShareViewHolder extends RecyclerView.ViewHolder {

            ImageView iconView;
            TextView textView;

            ShareViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.app_icon);
                textView = (TextView) itemView.findViewById(R.id.app_text);
            }
        }
    }

    /**
     * Horizontal strip of every item in mediaItems. The selected flag on each MediaItem is the
     * selection state. The share, option and task code read it back through the getSelected
     * helpers.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            try {
                return mediaItems.size();
            } catch (Exception exception) {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adepter_selection, parent, false);
            return new SelectionViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            SelectionViewHolder selectionHolder = (SelectionViewHolder) holder;

            try {
                RequestBuilder<Drawable> imageRequest = Glide.with(getApplicationContext()).load(GalleryGridActivityVideo_Viewr.this.mediaItems.get(position).getUri());
                imageRequest.thumbnail(GalleryGridActivityVideo_Viewr.this.imageRequest);
                imageRequest.into(selectionHolder.thumbView);

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                // Outside selection mode the check marks are hidden. Inside it, a row shows
                // select_off and switches to select when its item is ticked.
                if (selectionMode) {
                    selectionHolder.checkView.setVisibility(View.VISIBLE);
                    selectionHolder.checkView.setImageResource(R.drawable.select_off);
                    if (mediaItems.get(position).selected) {
                        selectionHolder.checkView.setImageResource(R.drawable.select);
                    }
                } else {
                    selectionHolder.checkView.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            selectionHolder.playView.setVisibility(View.VISIBLE);
            selectionHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Toggles the item's flag, then refreshes the whole strip so the check
                        // icons come from the flags rather than from the visibility set just
                        // before. The four option rows are rebuilt and the count label updated, so
                        // three ticked items show 3 followed by the items_selected text.
                        boolean wasSelected = mediaItems.get(position).selected;
                        if (wasSelected){
                            selectionHolder.checkView.setVisibility(View.GONE);
                        }
                        if (!wasSelected){
                            selectionHolder.checkView.setVisibility(View.VISIBLE);
                        }
                        mediaItems.get(position).selected = !wasSelected;
                        notifyDataSetChanged();
                        selectionOptions = new ArrayList<>();
                        selectionOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        selectionOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        selectionOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        selectionOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

                        optionAdapter.notifyDataSetChanged();
                        selectionCountText.setText(getSelectedItems().size()+" "+getResources().getString(R.string.items_selected));
                    }catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }

                }
            });
        }

        /**
         * Ticked items in list order, in a new list. It is empty when nothing is ticked.
         */
        ArrayList<MediaItem> getSelectedItems() {
            ArrayList<MediaItem> items = new ArrayList<>();

            try {

                for (int i = 0; i < GalleryGridActivityVideo_Viewr.this.mediaItems.size(); i++) {
                    if (GalleryGridActivityVideo_Viewr.this.mediaItems.get(i).selected) {
                        items.add(GalleryGridActivityVideo_Viewr.this.mediaItems.get(i));
                    }
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return items;
        }

        /**
         * Content URIs of the ticked items in list order, in a new list on each call. shareFiles
         * sends this list.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> items = new ArrayList<>();

            try {

                for (int i = 0; i < mediaItems.size(); i++) {
                    if (mediaItems.get(i).selected) {
                        items.add(mediaItems.get(i).getUri());
                    }
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return items;
        }

        /**
         * List indexes of the ticked items, in ascending order.
         */
        ArrayList<Integer> getSelectedPositions() {
            ArrayList<Integer> items = new ArrayList<>();

            try {

                for (int i = 0; i < mediaItems.size(); i++) {
                    if (mediaItems.get(i).selected) {
                        items.add(i);
                    }
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return items;
        }


        private class SelectionViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            ImageView playView;
            ImageView checkView;

            SelectionViewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.iv_listview);
                checkView = itemView.findViewById(R.id.rememberMeCheckBox);
                playView = itemView.findViewById(R.id.ivVideoPlay);
            }
        }
    }

    /**
     * Vertical menu of actions for the ticked items, built from selectionOptions.
     */
    public class OptionMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            try {
                return selectionOptions.size();
            } catch (Exception exception) {

                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adepter_moreoption, parent, false);
            return new OptionViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            OptionViewHolder optionHolder = (OptionViewHolder) holder;

            try {
                RequestBuilder<Drawable> imageRequest = Glide.with(getApplicationContext()).load(Integer.valueOf((int) selectionOptions.get(position).icon));

                imageRequest.thumbnail(GalleryGridActivityVideo_Viewr.this.imageRequest);
                imageRequest.into(optionHolder.iconView);


            } catch (Exception e2) {
                e2.printStackTrace();
            }
            optionHolder.textView.setText(selectionOptions.get(position).title);

            optionHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each action needs at least one ticked item; otherwise a toast asks the user
                    // to select one.
                    if (selectionAdapter.getSelectedUris().size()!=0) {

                        pasteCountText.setText(getResources().getString(R.string.add_to_album));

                        String copyText = getResources().getString(R.string.copy_items);
                        String moveText = getResources().getString(R.string.move_to_album);
                        String deleteText = getResources().getString(R.string.delete_items);
                        String setAsText = getResources().getString(R.string.set_as_wallpaper);
                        String hideText = getResources().getString(R.string.hide_items);

                        // Copy and move only set pasteMode, start the folder-grid loaders and
                        // reveal the paste tab. The actual work runs when the user picks a folder
                        // and taps done. Rows are identified by comparing their titles with the
                        // resource strings, ignoring case.
                        if (selectionOptions.get(position).title.equalsIgnoreCase(copyText)) {

                            pasteMode = 2;
                            getLoaderManager().initLoader(7100, null,GalleryGridActivityVideo_Viewr.this);
                            getLoaderManager().initLoader(7101, null,GalleryGridActivityVideo_Viewr.this);
                            pasteTab.setVisibility(View.VISIBLE);
                        } else if (selectionOptions.get(position).title.equalsIgnoreCase(moveText)) {

                            pasteMode = 1;
                            getLoaderManager().initLoader(7100, null,GalleryGridActivityVideo_Viewr.this);
                            getLoaderManager().initLoader(7101, null,GalleryGridActivityVideo_Viewr.this);
                            pasteTab.setVisibility(View.VISIBLE);

                        } else if (selectionOptions.get(position).title.equalsIgnoreCase(hideText)) {

                            // Hide moves the ticked files into a dot-prefixed folder on a
                            // background thread.
                            new BackupFilesTask().execute();

                        } else if (selectionOptions.get(position).title.equalsIgnoreCase(deleteText)) {

                            try {
                                DialogFragment deleteFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                    @Override
                                    public void onCancelClick(View v, Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDeleteClick(View v, Dialog dialog) {
                                        // Runs on the main thread. For each ticked item the path
                                        // is resolved through FileUtils, the file is deleted if it
                                        // exists, and its MediaStore row is deleted whether or not
                                        // the file deletion worked. The panels then close and the
                                        // ticks are cleared.
                                        ArrayList<MediaItem> items = selectionAdapter.getSelectedItems();


                                        for (int i = 0; i < items.size(); i++) {

                                            File originalFile = new File(FileUtils.getPath(getContentResolver(), items.get(i).getUri()));
                                            if (originalFile.exists()) {
                                                if (originalFile.delete()) {
                                                    System.out.println("file Deleted :" + items.get(i).getUri().getPath());
                                                } else {
                                                    System.out.println("file not Deleted :" + items.get(i).getUri().getPath());
                                                }
                                            }

                                            getContentResolver().delete(items.get(i).getUri(), null, null);

                                        }
                                        try {
                                            setBottomVisible(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();

                                        shareTab.setVisibility(View.GONE);
                                        pasteTab.setVisibility(View.GONE);
                                    }
                                });

                                deleteFragment.setCancelable(false);
                                deleteFragment.show(getFragmentManager(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }else
                        {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.please_select_album),Toast.LENGTH_SHORT).show();

                    }

                }
            });

        }


        private class OptionViewHolder extends RecyclerView.ViewHolder {

            ImageView iconView;
            TextView textView;
            LinearLayout rowLayout;

            OptionViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.app_icon);
                textView = (TextView) itemView.findViewById(R.id.app_text);
                rowLayout = (LinearLayout) itemView.findViewById(R.id.lv_row);

            }
        }
    }



    /**
     * Single click handler for the toolbar, bottom menu, share tab and paste tab. Every case
     * returns, and exceptions from any case are caught below.
     */
    @Override
    public void onClick(View view)
    {
        try {
            switch (view.getId()) {
                // tv_cancel leaves selection mode and tv_select enters it. Both go through
                // setBottomVisible, which clears all ticks.
                case R.id.tv_cancel:
                    try {
                        selectionMode = false;
                        setBottomVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.tv_select:
                    try {
                        selectionMode = true;
                        setBottomVisible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.iv_delete:
                    try {
                        // Only the first item's path is checked for the /storage/emulated/0/
                        // prefix before the dialog opens.
                        if (!mediaItems.get(0).getPath().startsWith("/storage/emulated/0/")) {
                            Toast.makeText(getApplicationContext(), "Please select only internal storage files..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        DialogFragment deleteFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                            @Override
                            public void onCancelClick(View v, Dialog dialog) {
                                dialog.dismiss();
                            }

                            // Confirming shows a new progress dialog and hides the bottom bar,
                            // which also clears the ticks.
                            @Override
                            public void onDeleteClick(View v, Dialog dialog) {
                                progressDialog = new LoaderDialog();
                                progressDialog.setCancelable(false);
                                progressDialog.show(getFragmentManager(), "");
                                try {
                                    setBottomVisible(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        deleteFragment.setCancelable(false);
                        deleteFragment.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.iv_share:

                    // Reopens the strip with a new SelectionAdapter that keeps the existing tick
                    // flags, clears the folder choice and starts the folder-grid loaders. The
                    // option list is rebuilt only when exactly one item is ticked.
                    optionAdapter.notifyDataSetChanged();
                    selectionAdapter = new SelectionAdapter();
                    selectionView.setAdapter(selectionAdapter);
                    selectionView.scrollToPosition(scrollPosition);

                    try {

                        directoryAdapter.setSelectedIndex(-1);
                        directoryAdapter.notifyDataSetChanged();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    selectionCountText.setText(selectionAdapter.getSelectedItems().size()+" "+getResources().getString(R.string.items_selected));

                    if (selectionAdapter.getSelectedItems().size() == 1){
                        selectionOptions = new ArrayList<>();
                        selectionOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        selectionOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        selectionOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        selectionOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));
                    }


                    shareTab.setVisibility(View.VISIBLE);


                    getLoaderManager().initLoader(7100, null,this);
                    getLoaderManager().initLoader(7101, null,this);

                    return;
                // Main share entry. It records the page on screen, clears every tick and ticks
                // only that video, then shows the strip scrolled to it with the count, the rebuilt
                // options and a cleared folder choice. Ticks are cleared before the current item
                // is marked, so earlier picks do not carry over. The grid loaders start here so
                // the folders are ready when copy or move is chosen.
                case R.id.mrl_imageviewr_share:

                    scrollPosition = viewPager.getCurrentItem();
                    selectionMode = true;
                    clearSelection();
                    try {
                        mediaItems.get(scrollPosition).selected = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectionAdapter = new SelectionAdapter();
                    selectionView.setAdapter(selectionAdapter);
                    selectionView.scrollToPosition(scrollPosition);

                    try {

                        directoryAdapter.setSelectedIndex(-1);
                        directoryAdapter.notifyDataSetChanged();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    selectionCountText.setText(selectionAdapter.getSelectedItems().size()+" "+getResources().getString(R.string.items_selected));

                    selectionOptions = new ArrayList<>();
                    selectionOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                    selectionOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                    selectionOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                    selectionOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

                    selectionAdapter.notifyDataSetChanged();
                    optionAdapter.notifyDataSetChanged();

                    shareTab.setVisibility(View.VISIBLE);

                    getLoaderManager().initLoader(7100, null,this);
                    getLoaderManager().initLoader(7101, null,this);

                    return;
                // Closing the strip hides the share tab and clears the ticks, but leaves the paste
                // tab as it was.
                case R.id.lv_share_iv_selection_close:
                    try {
                        setBottomVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareTab.setVisibility(View.GONE);
                    return;
                // Cancelling a paste closes both tabs, clears the ticks and drops the chosen
                // folder.
                case R.id.lv_paste_iv_selection_cancel:
                    try {
                        setBottomVisible(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);
                    try {

                        directoryAdapter.setSelectedIndex(-1);
                        directoryAdapter.notifyDataSetChanged();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return;
                case R.id.lv_paste_iv_selection_done:

                    // A folder must be chosen first. getSelectedPath returns the first file path
                    // in that folder, and MoveCopyTask uses its parent as the destination. For
                    // example, /storage/emulated/0/DCIM/a.jpg passes the check and targets
                    // /storage/emulated/0/DCIM. A folder outside that prefix does nothing.
                    if (directoryAdapter.getSelectedIndex() != -1){

                        if (directoryAdapter.getSelectedPath().startsWith("/storage/emulated/0/")){

                            new MoveCopyTask().execute();

                        }

                    }else {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.select_albums),Toast.LENGTH_SHORT).show();

                    }

                    return;
                // A new album is a folder with the typed name under the external storage root.
                // MoveCopyTask receives only the name plus true, rebuilds the same path, and moves
                // or copies according to the pasteMode left by the option menu.
                case R.id.newAlbumCreate:
                    DialogFragment fragmentAlbumCreate = new NewFolderDialog(new NewFolderDialog.FolderListener() {
                        @Override
                        public void onRename(View view, Dialog dialog, String newName) {

                            File albumDir = new File(Environment.getExternalStorageDirectory(), newName);
                            if (!albumDir.exists()) {
                                albumDir.mkdirs();
                            }
                            new MoveCopyTask(albumDir.getName(), true).execute();
                        }
                    });
                    fragmentAlbumCreate.show(getFragmentManager(), "");

                    return;
                // Toggles the favourite for the current page, keyed by its content URI string, and
                // sets the icon to the new state.
                case R.id.mrl_imageviewr_favorite:
                case R.id.iv_isfavorite:
                    if (this.favoriteStore.isFavourite(((MediaItem) this.mediaItems.get(this.currentPosition)).uri.toString())) {
                        this.favoriteImage.setImageResource(R.drawable.ic_unfavorite);
                        this.favoriteStore.removeFavourite(((MediaItem) this.mediaItems.get(this.currentPosition)).uri.toString());
                        return;
                    }
                    this.favoriteStore.addFavourite(((MediaItem) this.mediaItems.get(this.currentPosition)).uri.toString(), "2");
                    this.favoriteImage.setImageResource(R.drawable.ic_favorite);
                    return;
                case R.id.mtv_imageviewr_back:
                case R.id.miv_imageviewr_back:
                    System.gc();
                    finish();
                    return;
                // The bottom list maps position 0 to open with, 1 to setAsFile and 2 to rename,
                // each acting on the item at currentPosition.
                case R.id.mrl_imageviewr_more:

                    BottomListDialog dialog = BottomListDialog.newInstance(getResources().getString(R.string.cancel),
                            new String[]{ getResources().getString(R.string.open_with), getResources().getString(R.string.set_as_wallpaper),getResources().getString(R.string.rename)});
                    try {
                        dialog.show(getFragmentManager(), "dialog");
                    } catch (Exception e) {
                    }
                    dialog.setItemListener(new BottomListDialog.ItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {

                            try {
                                if (position == 0) {
                                    openFile(((GalleryGridActivityVideo_Viewr.MediaItem) GalleryGridActivityVideo_Viewr.this.mediaItems.get(GalleryGridActivityVideo_Viewr.this.currentPosition)).path);
                                } else if (position == 1) {
                                    setAsFile(((GalleryGridActivityVideo_Viewr.MediaItem) GalleryGridActivityVideo_Viewr.this.mediaItems.get(GalleryGridActivityVideo_Viewr.this.currentPosition)).path);
                                } else if (position == 2) {

                                    File originalFile = new File(((GalleryGridActivityVideo_Viewr.MediaItem) GalleryGridActivityVideo_Viewr.this.mediaItems.get(GalleryGridActivityVideo_Viewr.this.currentPosition)).path);
                                    // The prefilled name is the file name without its extension.
                                    // For a name without a dot, substring(0, -1) throws and the
                                    // whole name is used instead.
                                    String filename = "";
                                    try {
                                        filename = originalFile.getName().substring(0, originalFile.getName().lastIndexOf("."));

                                    }catch (Exception e)
                                    {
                                        filename = originalFile.getName();
                                    }
                                    DialogFragment renameFragment = new RenameDialog(new RenameDialog.RenameListener() {
                                        @Override
                                        public void onRename(View view, Dialog dialog, String newName) {
                                            try {


                                                // format keeps the dot, as in .mp4. For a name
                                                // without a dot, substring(-1) throws and the rename
                                                // is skipped through the catch.
                                                String format = originalFile.getName().substring(originalFile.getName().lastIndexOf("."));
                                                // Only files under /storage/emulated/0/ are renamed.
                                                // The counters are reset, so a clash with trip.mp4
                                                // yields trip(0).mp4, then trip(1).mp4, and so on.
                                                if (mediaItems.get(currentPosition).path.startsWith("/storage/emulated/0/")) {
                                                    renameCount = 0;
                                                    duplicateIndex = 0;
                                                    File newFile = uniqueFile(new File(originalFile.getParent() + "/" + newName + format));
                                                    // On success the entry at currentPosition is
                                                    // replaced in place. It keeps its size and date but
                                                    // gets the new path and a content URI obtained from
                                                    // FileUtils, so list order and indexes stay the
                                                    // same.
                                                    if (originalFile.renameTo(newFile)) {
                                                        mediaChanged = true;
                                                        try {


                                                            newPaths.add(newFile.getAbsolutePath());
                                                            oldPaths.add(mediaItems.get(currentPosition).path);

                                                            int oldwidth = mediaItems.get(currentPosition).getWidth();
                                                            int oldheight = mediaItems.get(currentPosition).getHeight();
                                                            long oldtime = mediaItems.get(currentPosition).getDateTaken();

                                                            mediaItems.remove(currentPosition);


                                                            Uri uri = FileUtils.getContentUri(getApplicationContext(), newFile,"2");
                                                            mediaItems.add(currentPosition, new MediaItem(newFile.getAbsolutePath(), uri, oldheight, oldwidth, oldtime));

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
                                        Bundle bundle = new Bundle();
                                        bundle.putString("filename", filename);
                                        renameFragment.setArguments(bundle);
                                        renameFragment.show(getFragmentManager(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                    return;
                case R.id.mrl_imageviewr_edit:

                    // Starts the editor with the path of the pager's current item.
                    startActivity(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", (String) ((MediaItem) this.mediaItems.get(this.viewPager.getCurrentItem())).path));
                    return;

                // The set-as entry starts SlideShowActivity with every path in the list, beginning
                // at currentPosition.
                case R.id.mrl_imageviewr_set_as:
                    ArrayList<String> paths = new ArrayList();


                    for (int i = 0; i < mediaItems.size(); i++) {
                        paths.add(((MediaItem) mediaItems.get(i)).path);
                    }

                    try {
                        Intent slideShowIntent = new Intent(getApplicationContext(), SlideShowActivity.class);
                        slideShowIntent.putStringArrayListExtra("RandomPaths", paths);
                        slideShowIntent.putExtra("Drawable", false);
                        slideShowIntent.putExtra("currentPosition", currentPosition);
                        slideShowIntent.putExtra("Moment_Fragment", false);
                        startActivity(slideShowIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return;
                case R.id.mrl_imageviewr_delete:
                    DialogFragment deleteFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                        @Override
                        public void onCancelClick(View v, Dialog dialog) {
                            dialog.dismiss();
                        }

                        // Saves the index so the reload reopens there, deletes the file and queues
                        // its path for scanning. The queue's batch callback from onCreate then
                        // restarts the list loader. Deleting the only remaining video also
                        // finishes the screen with RESULT_OK.
                        @Override
                        public void onDeleteClick(View v, Dialog dialog) {

                            restorePending = true;
                            restorePosition = viewPager.getCurrentItem();

                            File originalFile = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                            if (originalFile.exists()) {
                                if (originalFile.delete()) {
                                    System.out.println("file Deleted :" + originalFile.getAbsolutePath());
                                } else {
                                    System.out.println("file not Deleted :" + originalFile.getAbsolutePath());
                                }
                            }

                            if (mediaItems.size() == 1) {

                                mediaScanner.enqueue(originalFile.getAbsolutePath());
                                setResult(RESULT_OK);
                                finish();

                            } else {

                                mediaScanner.enqueue(originalFile.getAbsolutePath());
                                setResult(RESULT_OK);
                            }
                            dialog.dismiss();
                        }
                    });
                    deleteFragment.setCancelable(false);
                    deleteFragment.show(getFragmentManager(), "");
                    return;
                // Info shows the details dialog for the current page's file.
                case R.id.miv_imageviewr_info:
                    showRenameDialog(((GalleryGridActivityVideo_Viewr.MediaItem) this.mediaItems.get(this.currentPosition)).path);
                    return;
                default:
                    return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows or hides the bottom bar and clears every tick in both cases; hiding also ends
     * selection mode. Code that ticks an item must do so after calling this, since it resets the
     * flags.
     */
    public void setBottomVisible(Boolean bVisible) {

        try {
            if (bVisible) {
                try {
                    bottomBar.setVisibility(View.VISIBLE);
                    clearSelection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    selectionMode = false;
                    bottomBar.setVisibility(View.GONE);
                    clearSelection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One video: its file path, content URI, dimensions, date taken in epoch milliseconds from the
     * datetaken column, and the selected flag shared by the selection strip and the tasks.
     */
    class MediaItem {


        int height;
        long dateTaken;
        boolean selected = false;
        String path;
        int width;

        Uri uri;

        /**
         * Arguments come in the order height, then width. onLoadFinished and the rename handler
         * pass them that way.
         */
        public MediaItem(String path, Uri uri, int height, int width, long time) {
            this.path = path;
            this.uri = uri;
            this.height = height;
            this.width = width;
            this.dateTaken = (long) time;
        }


        public String getPath() {
            return path;
        }

        public void setSelected(boolean isSelected) {
            selected = isSelected;
        }

        public int getWidth() {
            return width;
        }


        public Uri getUri() {
            return uri;
        }

        public int getHeight() {
            return height;
        }

        public long getDateTaken() {

            return dateTaken;
        }
    }
    /**
     * One row of the folder grid. path is the directory. name is the full path of the first file
     * seen in it, used as the thumbnail and returned by getSelectedPath. count is the number of
     * image and video rows under the directory.
     */
    public class DirectoryItem {

        int count;
        private String name;
        private String path;

        public DirectoryItem(String path, String name, int count) {
            this.path = path;
            this.name = name;
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPath() {
            return this.path;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Full-screen pages for mediaItems, built on the gesture library's recycling pager adapter.
     * getCount reads the list field directly, and setupPager sets a new instance after each
     * reload.
     */
    class PagerAdapter extends RecyclePagerAdapter<PagerAdapter.PhotoViewHolder> {
        class PhotoViewHolder extends RecyclePagerAdapter.ViewHolder {
             /**
              * Field initializers run after the super constructor has stored the inflated view, so
              * itemView is already set here.
              */
             final GestureImageView photoView = itemView.findViewById(R.id.photo_full_image);
             ImageView videoIcon = itemView.findViewById(R.id.iv_videothumb);
            PhotoViewHolder(ViewGroup parent) {
                super(ViewInflater.inflate(parent, R.layout.demo_item_photo_full));
            }
        }

        PagerAdapter() {
        }

        @Override
        public int getCount() {
            ArrayList<MediaItem> items = GalleryGridActivityVideo_Viewr.this.mediaItems;
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            // Loads a still of the video through its content URI, with the shared placeholder
            // shown until it arrives.
            RequestBuilder<Drawable> imageRequest = Glide.with(getApplicationContext()).load(GalleryGridActivityVideo_Viewr.this.mediaItems.get(position).getUri());
            imageRequest.thumbnail(GalleryGridActivityVideo_Viewr.this.imageRequest);
            imageRequest.into(holder.photoView);
            holder.videoIcon.setVisibility(View.VISIBLE);
            // The play overlay starts the player with every path and the pager's current item, not
            // the position bound here.
            holder.videoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList paths = new ArrayList();


                    for (int i = 0; i < GalleryGridActivityVideo_Viewr.this.mediaItems.size(); i++) {
                        paths.add(((MediaItem) GalleryGridActivityVideo_Viewr.this.mediaItems.get(i)).path);
                    }

                    try {
                        Intent intent = new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class);
                        intent.putExtra("path", ((MediaItem) GalleryGridActivityVideo_Viewr.this.mediaItems.get(GalleryGridActivityVideo_Viewr.this.viewPager.getCurrentItem())).path);
                        intent.putExtra("list", paths);

                        startActivity(intent);



                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Tag", "Ex--" + e.getMessage());

                    }
                }
            });
            // Tapping the frame toggles the top and bottom menus together. 0 is View.VISIBLE and 8
            // is View.GONE.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout topMenuLayout;
                    int visibility = 0;
                    if (GalleryGridActivityVideo_Viewr.this.topMenu.getVisibility() == 0) {
                        topMenuLayout = GalleryGridActivityVideo_Viewr.this.topMenu;
                        visibility = 8;
                    } else {
                        topMenuLayout = GalleryGridActivityVideo_Viewr.this.topMenu;
                    }
                    topMenuLayout.setVisibility(visibility);
                    GalleryGridActivityVideo_Viewr.this.bottomMenu.setVisibility(visibility);
                }
            });
        }


        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent) {
            return new PhotoViewHolder(parent);
        }


    }


    /**
     * Folder grid over directories, used to pick a paste target. selectedIndex is the chosen row,
     * or -1 for none, so at most one check mark shows.
     */
    public class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

         int selectedIndex = -1;

        private class DirectoryViewHolder extends RecyclerView.ViewHolder {
            ImageView checkView;
            TextView countView;
            TextView nameView;
            ImageView thumbView;

            DirectoryViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.squareImageView_width);
                checkView = (ImageView) itemView.findViewById(R.id.iv_select);
                nameView = (TextView) itemView.findViewById(R.id.tv_directory_name);
                countView = (TextView) itemView.findViewById(R.id.tvcount_images);
            }
        }

        DirectoryAdapter() {
        }

        @Override
        public int getItemCount() {
            try {
                return directories.size();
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
            return new DirectoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_directory, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position ) {


            DirectoryViewHolder holder = (DirectoryViewHolder) viewHolder;

            DirectoryItem currentItem;

            try {
                currentItem = directories.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                holder.nameView.setTextSize(16);
                holder.countView.setVisibility(View.VISIBLE);

                    // The thumbnail is loaded from the first file path stored as the item's name.
                    // The label is the directory's last path segment, with its media count below.
                    RequestBuilder<Drawable> loadImageTask = Glide.with(getApplicationContext()).load( currentItem.getName());
                    loadImageTask.thumbnail(GalleryGridActivityVideo_Viewr.this.imageRequest);
                    loadImageTask.into(holder.thumbView);

                    holder.nameView.setText(new File(currentItem.getPath()).getName());
                    holder.countView.setText(currentItem.getCount() + " " + getResources().getString(R.string.images));


                if (selectedIndex == position) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }

                holder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Choosing a row refreshes the whole grid so the previous check mark
                        // disappears.
                        selectedIndex = position;
                        notifyDataSetChanged();

                    }
                });

            } catch (Exception e) {

            }
        }

         public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

         public int getSelectedIndex() {
            return selectedIndex;
        }

         /**
          * Returns the chosen row's first file path, not its directory; MoveCopyTask takes the
          * parent. Callers must check that selectedIndex is not -1 first, because get(-1) throws.
          */
         private String getSelectedPath() {
            return directories.get(selectedIndex).name;
        }
    }

    /**
     * Unticks every item in mediaItems. Views show the change only after their adapter rebinds.
     */
    void clearSelection() {
        for (int i = 0; i < mediaItems.size(); i++) {
            mediaItems.get(i).setSelected(false);
        }
    }

    /**
     * Set to true after a successful rename.
     */
    boolean mediaChanged;
    /**
     * Hides the ticked videos by renaming them into the dot-prefixed folder destinationDir, adding
     * G2_ and the current time in milliseconds before each name. After the renames it closes the
     * panels, scans the new paths, and deletes from MediaStore whatever URIs the scans of the old
     * paths report.
     */
    @SuppressLint("StaticFieldLeak")
    public class BackupFilesTask extends AsyncTask<String, String, String>
    {
        ArrayList<MediaItem> items;

        ArrayList<String> oldPaths = new ArrayList<>();
        ArrayList<String> newPaths =  new ArrayList<>();
        /**
         * These counters start at 0 for each task and are not reset between files, so the suffix
         * numbers keep rising across one batch.
         */
        private int renameCount = 0;
        private int duplicateIndex = 0;
        String destinationDir = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";


        /**
         * Same numbering as the activity's uniqueFile, except that an exception while building a
         * candidate returns the name it was given.
         */
        private File uniqueFile(File targetFile) {
            File file;
            renameCount++;
            if (targetFile.exists()) {

                try {
                    String format = targetFile.getName().substring(targetFile.getName().lastIndexOf(".") + 1);
                    String fileName = targetFile.getName();
                    int dotIndex = targetFile.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {

                        try {
                            fileName = targetFile.getName().substring(0, dotIndex);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    String counterSuffix = "";

                    for (int j = 0; j < renameCount; j++) {
                        try {
                            counterSuffix = "("+duplicateIndex+")";
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    duplicateIndex += 1;
                    File newFile = new File(targetFile.getParent() + "/" + fileName + counterSuffix + "." + format);

                    if (newFile.exists()) {
                        try {
                            String abpath = newFile.getAbsolutePath();
                            abpath = abpath.replace(counterSuffix, "");
                            newFile = new File(abpath);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    file = uniqueFile(newFile);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return targetFile;
                }
            } else {
                file = targetFile;
            }
            return file;
        }

        @Override
        protected String doInBackground(String... params)
        {

            items = selectionAdapter.getSelectedItems();
            // mkdirs also creates missing parent folders and does nothing when the folder already
            // exists.
            new File(destinationDir).mkdirs();
            try {

                for (int j = 0; j < items.size(); j++) {


                    try {
                        File oldFile = new File(getDataPath(getApplicationContext(), items.get(j).getUri()));
                        // For example, /storage/emulated/0/Movies/v.mp4 becomes destinationDir +
                        // G2_ + the current milliseconds + v.mp4.
                        File newFile = new File(destinationDir + "G2_" + Calendar.getInstance().getTimeInMillis() + oldFile.getName());

                        String oldPath = oldFile.getAbsolutePath();
                        // && short-circuits, so files outside /storage/emulated/0 are never
                        // renamed. A failed rename leaves no record in either list.
                        if (oldPath.startsWith("/storage/emulated/0") && oldFile.renameTo(uniqueFile(newFile))) {
                            oldPaths.add(oldFile.getAbsolutePath());
                            newPaths.add(newFile.getAbsolutePath());
                        }
                    }catch (Exception e)
                    {

                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Closes the strip and both tabs on the main thread after all renames have run.
            setBottomVisible(false);
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);

            if (newPaths.size() != 0){
                try {

                    MediaScannerConnection.scanFile(getApplicationContext(), newPaths.toArray(new String[newPaths.size()]), new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            if (oldPaths.size() != 0){
                try {

                    // The old files have been moved away. Each scan callback's URI is deleted from
                    // MediaStore, and any failure is ignored.
                    MediaScannerConnection.scanFile(getApplicationContext(), oldPaths.toArray(new String[oldPaths.size()]), new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener()
                    {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            try {


                                getApplicationContext().getContentResolver().delete(uri, null, null);
                            } catch (Exception e2) {
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {

                directoryAdapter.setSelectedIndex(-1);
                directoryAdapter.notifyDataSetChanged();
            }catch (Exception e)
            {
                e.printStackTrace();
            }






        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh lists for each run, created before doInBackground starts.
            this.oldPaths = new ArrayList<>();
            this.newPaths = new ArrayList<>();
        }
    }

    /**
     * Moves (pasteMode 1) or copies (pasteMode 2) the ticked videos. The target is the folder
     * chosen in the grid, or a new album under the storage root when the task is created with an
     * album name and true. Only existing files under /storage/emulated/0/ are touched, each gets a
     * free name from uniqueFile, and the paths go to MediaScanQueue afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveCopyTask extends AsyncTask<String, String, String>
    {
        ArrayList<MediaItem> items;
        String albumName = "";
        Boolean createAlbum = false;

        ArrayList<String> oldPaths = new ArrayList<>();
        ArrayList<String> newPaths =  new ArrayList<>();
        private int renameCount = 0;
        private int duplicateIndex = 0;
        ArrayList<MediaItem> movedItems = new ArrayList<MediaItem>();

        /**
         * Grid-target form: doInBackground reads the destination from directoryAdapter.
         */
        public MoveCopyTask() {
            this.oldPaths = new ArrayList<>();
            this.newPaths = new ArrayList<>();
        }

        /**
         * New-album form: albumName is a folder name under the external storage root.
         */
        public MoveCopyTask(String albumName, Boolean createAlbum) {

            this.oldPaths = new ArrayList<>();
            this.newPaths = new ArrayList<>();
            this.albumName = albumName;
            this.createAlbum = createAlbum;
        }

        private File uniqueFile(File targetFile) {
            File file;
            renameCount++;
            if (targetFile.exists()) {

                try {
                    String format = targetFile.getName().substring(targetFile.getName().lastIndexOf(".") + 1);
                    String fileName = targetFile.getName();
                    int dotIndex = targetFile.getName().lastIndexOf(".");
                    if (dotIndex >= 0) {

                        try {
                            fileName = targetFile.getName().substring(0, dotIndex);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    String counterSuffix = "";

                    for (int j = 0; j < renameCount; j++) {
                        try {
                            counterSuffix = "("+duplicateIndex+")";
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    duplicateIndex += 1;
                    File newFile = new File(targetFile.getParent() + "/" + fileName + counterSuffix + "." + format);

                    if (newFile.exists()) {
                        try {
                            String abpath = newFile.getAbsolutePath();
                            abpath = abpath.replace(counterSuffix, "");
                            newFile = new File(abpath);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    file = uniqueFile(newFile);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return targetFile;
                }
            } else {
                file = targetFile;
            }
            return file;
        }


        /**
         * Copies through file channels with a 64 KiB direct buffer. read fills the buffer, flip
         * readies it for writing, and clear readies it for the next read. On success the source
         * and destination paths are both added to newPaths for rescanning; a failure is only
         * logged.
         */
        private void copyFile(File sourceFile,File destFile)
        {

            try {

                FileInputStream fis = new FileInputStream(sourceFile);
                FileOutputStream fos = new FileOutputStream(destFile);

                FileChannel src = fis.getChannel();
                FileChannel dest = fos.getChannel();

                ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 64);
                while (src.read(buffer) != -1)
                {
                    try {
                        buffer.flip();
                        dest.write(buffer);
                        buffer.clear();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                dest.close();
                src.close();

                newPaths.add(sourceFile.getAbsolutePath());
                newPaths.add(destFile.getAbsolutePath());
            } catch (Exception e)
            {
                e.printStackTrace();

            }
        }

        @Override
        protected String doInBackground(String... params)
        {

            // The ticks, and pasteMode from the activity, are read when the task runs rather than
            // when it was created.
            items = selectionAdapter.getSelectedItems();

            ArrayList<Integer> selectedPositions;
            if (pasteMode == 1){
                selectedPositions = selectionAdapter.getSelectedPositions();
            }

            File destinationAlbum;

            // New album: the folder under the storage root is created if needed, then the same
            // move or copy loops as in the grid case run against it.
            if (createAlbum)
            {
                destinationAlbum = new File(Environment.getExternalStorageDirectory(), albumName);
                if (!destinationAlbum.exists()) {
                    destinationAlbum.mkdirs();
                }
                if (pasteMode == 1)
                {

                    String sourcePath = "";

                    try {

                        if (items.size()!=0){
                            sourcePath = new File(getDataPath(getApplicationContext(), items.get(0).getUri())).getParentFile().getAbsolutePath();
                        }

                    } catch (Exception e4) {

                        e4.printStackTrace();
                    }

                    try {



                        for (int j = 0; j < items.size(); j++) {


                            try {

                                File fromFile = new File(getDataPath(getApplicationContext(), items.get(j).getUri()));
                                if (fromFile.exists() && destinationAlbum.exists()) {
                                    String fromPath = fromFile.getAbsolutePath();

                                    if (fromPath.startsWith("/storage/emulated/0/")){
                                        try {
                                            // The counters are reset for each file, so v.mp4
                                            // clashing in the destination becomes v(0).mp4. A
                                            // failed renameTo skips the file without recording it.
                                            File toFile = new File(destinationAlbum + "/" + fromFile.getName());

                                            renameCount = 0;
                                            duplicateIndex = 0;
                                            File newFile = uniqueFile(toFile);
                                            if (!fromFile.renameTo(newFile)) continue;
                                            movedItems.add(items.get(j));
                                            newPaths.add(newFile.getAbsolutePath());
                                            oldPaths.add(fromFile.getAbsolutePath());

                                        } catch (Exception e3) {
                                        }
                                    }

                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e33)
                    {
                        e33.printStackTrace();
                    }
                }else if (pasteMode == 2)
                {
                    for (int j = 0; j < items.size(); j++) {

                        try {
                            File fromFile = new File(getDataPath(getApplicationContext(), items.get(j).getUri()));
                            if (fromFile.exists() && destinationAlbum.exists()) {
                                String fromPath = fromFile.getAbsolutePath();
                                if (fromPath.startsWith("/storage/emulated/0/")){
                                    try {
                                        File toFile = new File(destinationAlbum + "/" + fromFile.getName());


                                        // Copying a file into the folder it already sits in is
                                        // skipped; the paths are compared ignoring case.
                                        if (!toFile.getAbsolutePath().equalsIgnoreCase(fromFile.getAbsolutePath())) {
                                            try {

                                                renameCount = 0;
                                                duplicateIndex = 0;
                                                File newFile = uniqueFile(toFile);
                                                copyFile(fromFile, newFile);
                                                movedItems.add(items.get(j));
                                                newPaths.add(newFile.getAbsolutePath());

                                            } catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (Exception e3) {

                                    }
                                }

                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }else {
                // Grid target: the chosen row's first file path, whose parent is the destination
                // directory.
                destinationAlbum = new File(directoryAdapter.getSelectedPath()).getParentFile();

                if (pasteMode == 1)
                {

                    String sourcePath = "";

                    try {

                        if (items.size()!=0){
                            sourcePath = new File(getDataPath(getApplicationContext(), items.get(0).getUri())).getParentFile().getAbsolutePath();
                        }

                    } catch (Exception e4) {

                        e4.printStackTrace();
                    }

                    try {



                        for (int j = 0; j < items.size(); j++) {


                            try {

                                File fromFile = new File(getDataPath(getApplicationContext(), items.get(j).getUri()));
                                if (fromFile.exists() && destinationAlbum.exists()) {
                                    String fromPath = fromFile.getAbsolutePath();

                                    if (fromPath.startsWith("/storage/emulated/0/")){
                                        try {
                                            File toFile = new File(destinationAlbum + "/" + fromFile.getName());

                                            renameCount = 0;
                                            duplicateIndex = 0;
                                            File newFile = uniqueFile(toFile);
                                            if (!fromFile.renameTo(newFile)) continue;
                                            movedItems.add(items.get(j));
                                            newPaths.add(newFile.getAbsolutePath());
                                            oldPaths.add(fromFile.getAbsolutePath());

                                        } catch (Exception e3) {
                                        }
                                    }

                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e33)
                    {
                        e33.printStackTrace();
                    }
                }else if (pasteMode == 2)
                {
                    for (int j = 0; j < items.size(); j++) {

                        try {
                            File fromFile = new File(getDataPath(getApplicationContext(), items.get(j).getUri()));
                            if (fromFile.exists() && destinationAlbum.exists()) {
                                String fromPath = fromFile.getAbsolutePath();
                                if (fromPath.startsWith("/storage/emulated/0/")){
                                    try {
                                        File toFile = new File(destinationAlbum + "/" + fromFile.getName());


                                        if (!toFile.getAbsolutePath().equalsIgnoreCase(fromFile.getAbsolutePath())) {
                                            try {

                                                renameCount = 0;
                                                duplicateIndex = 0;
                                                File newFile = uniqueFile(toFile);
                                                copyFile(fromFile, newFile);
                                                movedItems.add(items.get(j));
                                                newPaths.add(newFile.getAbsolutePath());

                                            } catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (Exception e3) {

                                    }
                                }

                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);


            // The sources are merged in so MediaScanQueue rescans both the new files and the
            // vacated paths. Its batch callback reloads the list and dismisses the progress dialog
            // shown in onPreExecute.
            newPaths.addAll(oldPaths);

            mediaScanner.enqueue(newPaths);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // One second later the strip and both tabs close, the ticks are cleared, and a
                    // toast names the action according to pasteMode.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            setBottomVisible(false);

                            if (pasteMode == 1){
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.item_move_sucessfully),Toast.LENGTH_LONG).show();
                            }else if (pasteMode == 2)
                            {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.item_paste_sucessfully),Toast.LENGTH_LONG).show();
                            }

                            shareTab.setVisibility(View.GONE);
                            pasteTab.setVisibility(View.GONE);
                            try {

                                directoryAdapter.setSelectedIndex(-1);
                                directoryAdapter.notifyDataSetChanged();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }



                        }
                    }, 1000);

                }
            });

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces the progressDialog field, so the scan callback dismisses this instance.
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Below API 23, permissions are granted at install. Otherwise checkSelfPermission must return
     * 0, which is PackageManager.PERMISSION_GRANTED.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Created in onCreate, before any click can start the grid loaders. onLoadFinished, onClick
     * and both tasks share it.
     */
    DirectoryAdapter directoryAdapter;
}
