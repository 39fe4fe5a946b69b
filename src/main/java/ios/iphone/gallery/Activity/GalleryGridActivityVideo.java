/*
 * Shows the videos of one folder, or of all storage, in a grid and lets the user select them to
 * share, copy, move, delete or hide. A LoaderManager cursor fills the shared videos list, which
 * VideoGridAdapter renders. Taps either toggle entries in the shared selectedItems array or open a
 * viewer, with interstitial ads paced between opens. Pressing share builds a SelectionAdapter over
 * the same list and array, and loads image and video cursors that are merged into a per-folder
 * album list for the paste panel. Copy, move and hide run as AsyncTasks that rename or copy files
 * on disk, then hand the changed paths to a MediaScanQueue whose batch callback reloads the grid
 * loader and dismisses the progress dialog.
 */
package ios.iphone.gallery.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ios.iphone.gallery.Extera.FileUtils;
import ios.iphone.gallery.Extera.MediaScanListener;
import ios.iphone.gallery.Extera.MediaScanQueue;
import ios.iphone.gallery.Extera.NativeAdHelper;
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
import ios.iphone.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own loader callback, so onCreateLoader and onLoadFinished branch on the
 * loader id. The grid uses 140 for all videos or 141 for one folder. The paste panel uses 7100 for
 * images and 7101 for videos, and the two results are combined only when both have arrived.
 */
public class GalleryGridActivityVideo extends AppCompatActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Current grid contents, newest date taken first. The loader callbacks assign a new list
     * object rather than clearing this one. Every adapter reads this field on each call, so
     * positions in selectedItems and in the adapters always refer to whichever list is current.
     */
    ArrayList<VideoItem> videos = new ArrayList();

    RecyclerView videoGrid;
    TextView directoryText;
    TextView selectText;
    TextView cancelText;
    TextView countText;
    /**
     * Read by both grid adapters to decide whether check marks are drawn and whether a tap toggles
     * selection or opens the viewer. setSelectionMode(true) leaves it untouched, so the select
     * button sets it to true itself first.
     */
    Boolean selectionMode = false;
    LinearLayout bottomBar;
    ImageView shareButton;
    ImageView deleteButton;
    /**
     * Selection state keyed by position in videos; a key never put reads as false.
     * VideoGridAdapter and SelectionAdapter read and write this same array. It is replaced with an
     * empty one whenever a VideoGridAdapter is constructed, whenever setSelectionMode runs, and by
     * the cancel button.
     */
    SparseBooleanArray selectedItems;
    int currentPosition;
    VideoGridAdapter videoAdapter;
    /**
     * Folder being shown, taken from the listdata extra. It is compared case-insensitively with
     * the storage root to choose the grid loader, and with each row's parent directory to filter
     * loader 141's results.
     */
    String folderPath = "";

    TextView backText;
    ImageView backButton;
    /**
     * Album list for the paste panel, rebuilt from the merged image and video cursors.
     * DirectoryAdapter's selectedPosition indexes into whichever list is current.
     */
    ArrayList<AlbumFolder> folders = new ArrayList<>();
    DirectoryAdapter directoryAdapter;
    TextView pasteText;
    CardView newAlbumCard;
    RecyclerView selectionRecycler;
    RecyclerView optionMenuRecycler;
    RecyclerView shareMenuRecycler;
    TextView shareCountText;
    TextView shareCloseButton;
    RelativeLayout shareTab;
    RecyclerView pasteRecycler;
    TextView pasteCountText;
    TextView pasteDoneButton;
    TextView pasteCancelButton;
    RelativeLayout pasteTab;
    SelectionAdapter selectionAdapter;
    OptionAdapter optionAdapter;
    ShareAdapter shareAdapter;
    FavoriteStore mediaDatabase;

    /**
     * Collects paths changed on disk by paste and delete. When a batch finishes scanning, its
     * listener reloads the grid loader and dismisses progressDialog.
     */
    MediaScanQueue mediaRescanner;

    /**
     * Shared progress dialog. PasteTask and the bottom-bar delete each replace it with a fresh
     * instance and show it, and the media scan batch callback dismisses whichever instance is
     * current at that moment.
     */
    ios.iphone.gallery.dialog.LoaderDialog progressDialog;


    /**
     * Glide options used by the placeholder request: every variant is cached on disk, the source
     * size is kept, and the image is center-cropped into the view.
     */
    RequestOptions requestOptions;
    /**
     * Theme-dependent placeholder image. It is attached as the thumbnail of every grid, selection,
     * album and menu icon load, so something is drawn until the real image arrives.
     */
    RequestBuilder<Drawable> thumbRequest;

    /**
     * Latest image cursor from loader 7100. The album list is built only once both this and
     * videoCursor are non-null.
     */
    private Cursor imageCursor = null;
    /**
     * Latest video cursor from loader 7101, paired with imageCursor in a MergeCursor.
     */
    private Cursor videoCursor = null;
    /**
     * Position most recently switched on in the grid, or -1 before any. The share button scrolls
     * the selection strip to it.
     */
    int lastSelectedPosition = -1;
    ArrayList<MenuItem2> moreOptions = new ArrayList<>();
    ArrayList<MenuItem2> shareOptions = new ArrayList<>();
    /**
     * Set by the option menu before the album picker opens: 1 moves files and 2 copies them.
     * PasteTask and its completion toast branch on this value.
     */
    int pasteMode = 0;

    /**
     * Builds the views, starts the grid loader, prepares the placeholder and the two menu lists,
     * wires the rescan callback and scans small folders. initLoader is called here, but the
     * LoaderManager delivers its results later on the main thread, after the rest of this method
     * has run.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        // Window colors are set before super.onCreate; these window setters exist only from API
        // 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.titlebarcolor));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerygrid);
        // Only a hint to the VM to collect garbage before loading; it has no effect on the logic.
        try {
            System.gc();
        } catch (Exception e) {
        }

        // Null when the extra is absent. The equalsIgnoreCase call below then throws inside this
        // try block, and the rest of that block's setup is skipped.
        folderPath = getIntent().getStringExtra("listdata");

        try {
            videoGrid = (RecyclerView) findViewById(R.id.gridview);
            // Provisional three-column layout; onLoadFinished swaps in a layout with
            // InitApplication.getGridColumns columns once data arrives.
            videoGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getApplicationContext(),R.dimen.item_offset);
            videoGrid.addItemDecoration(itemDecoration);

            directoryText = (TextView) findViewById(R.id.tv_directory);
            selectText = (TextView) findViewById(R.id.tv_select);
            cancelText = (TextView) findViewById(R.id.tv_cancel);
            countText = (TextView) findViewById(R.id.tv_count);
            bottomBar = (LinearLayout) findViewById(R.id.lv_bottom);
            shareButton = (ImageView) findViewById(R.id.iv_share);
            deleteButton = (ImageView) findViewById(R.id.iv_delete);

            pasteText = (TextView) findViewById(R.id.tv_paste);

            mediaDatabase = new FavoriteStore(getApplicationContext());
            mediaDatabase.open();

            // Non-cancelable, so the back key cannot close it. It is first shown by PasteTask or
            // by the bottom-bar delete, and each of those replaces it with a new instance.
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);

            // Loader 140 queries every video when the folder is exactly the storage root, ignoring
            // case. Any other folder uses 141, which filters by path. Without write permission
            // nothing is loaded and only a toast is shown.
            if (hasStoragePermission()) {
                if (folderPath.equalsIgnoreCase("/storage/emulated/0/")) {
                    getLoaderManager().initLoader(140, null, this);
                }else {
                    getLoaderManager().initLoader(141, null, this);
                }
            } else {
                Toast.makeText(getApplicationContext(), "frist access permission!", Toast.LENGTH_SHORT).show();
            }

            selectText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            pasteText.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL)
                    .centerCrop();

            thumbRequest = InitApplication.darkTheme ?
                    Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_dark_thumb)).apply(requestOptions) :
                    Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_light_thumb)).apply(requestOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            directoryText.setText(getIntent().getStringExtra("directoryname"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The back text and the back arrow both route through onBackPressed, so they unwind panels
        // and selection the same way the system back key does.
        backText = (TextView) findViewById(R.id.tv_back);
        backButton = (ImageView) findViewById(R.id.iv_back);

        shareTab = (RelativeLayout) findViewById(R.id.lv_share_tab);
        shareCloseButton = (TextView) findViewById(R.id.lv_share_iv_selection_close);
        pasteCountText = (TextView) findViewById(R.id.lv_paste_tv_count);
        shareCountText = (TextView) findViewById(R.id.lv_share_tv_count);
        selectionRecycler = (RecyclerView) findViewById(R.id.selection_recycleview);
        optionMenuRecycler = (RecyclerView) findViewById(R.id.recycleview_optionmenu);
        shareMenuRecycler = (RecyclerView) findViewById(R.id.recycleview_sharemenu);
        newAlbumCard = (CardView) findViewById(R.id.newAlbumCreate);

        pasteTab = (RelativeLayout) findViewById(R.id.lv_paste_tab);
        pasteRecycler = (RecyclerView) findViewById(R.id.pastegridview);
        pasteDoneButton = (TextView) findViewById(R.id.lv_paste_iv_selection_done);
        pasteCancelButton = (TextView) findViewById(R.id.lv_paste_iv_selection_cancel);

        // The album picker shows two columns. Fixed size tells RecyclerView that adapter changes
        // do not alter its own size, and disabling nested scrolling keeps its scroll gestures to
        // itself.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        pasteRecycler.setLayoutManager(linearLayoutManager);
        pasteRecycler.setHasFixedSize(true);
        pasteRecycler.setNestedScrollingEnabled(false);

        directoryAdapter = new DirectoryAdapter();
        pasteRecycler.setAdapter(directoryAdapter);

        shareMenuRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        optionMenuRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        selectionRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(10);
        selectionRecycler.addItemDecoration(itemDecoration);

        // Order matters: ShareAdapter maps positions 0 to 4 onto fixed target packages, and the
        // last entry shares to any app.
        shareOptions.add(new MenuItem2(getResources().getString(R.string.whatsapp), R.drawable.ic_share_whatsapp));
        shareOptions.add(new MenuItem2(getResources().getString(R.string.facebook), R.drawable.ic_share_facebook));
        shareOptions.add(new MenuItem2(getResources().getString(R.string.instagram), R.drawable.ic_share_instagram));
        shareOptions.add(new MenuItem2(getResources().getString(R.string.messanger), R.drawable.ic_share_messenger));
        shareOptions.add(new MenuItem2(getResources().getString(R.string.more), R.drawable.ic_share_more));

        // OptionAdapter matches these rows by title against the same string resources, so the
        // label text decides the action, not the row's position.
        moreOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
        moreOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
        moreOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
        moreOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

        shareAdapter = new ShareAdapter();
        shareMenuRecycler.setAdapter(shareAdapter);

        optionAdapter = new OptionAdapter();
        optionMenuRecycler.setAdapter(optionAdapter);

        // Files changed by paste or delete are scanned in batches. onFileScanned ignores
        // individual results; only the batch callback acts.
        mediaRescanner = new MediaScanQueue(this, new MediaScanListener() {
            @Override
            public void onFileScanned(String s, Uri uri) {

            }

            @Override
            public void onBatchScanned(String[] strings) {

                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");

                runOnUiThread(new Runnable() {//Run on ui thread
                    @Override
                    public void run() {

                        // One second after the batch completes, the current grid loader is
                        // destroyed, and one second after that it is created again. Recreating it
                        // runs onCreateLoader and queries MediaStore afresh, whereas initLoader on
                        // a live id would reuse the existing loader. Only after the reload starts
                        // is the progress dialog dismissed.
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
                                            getLoaderManager().initLoader(140, null, GalleryGridActivityVideo.this);
                                        }else {

                                            getLoaderManager().initLoader(141, null, GalleryGridActivityVideo.this);
                                        }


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

        shareCloseButton.setOnClickListener(this);
        pasteDoneButton.setOnClickListener(this);
        pasteCancelButton.setOnClickListener(this);
        shareTab.setOnClickListener(this);
        newAlbumCard.setOnClickListener(this);

        backText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Folders with fewer than ten entries are handed to the system media scanner, so files
        // MediaStore does not yet know can appear in later queries. For example, a folder with 9
        // entries is scanned and one with 10 is not. listFiles returns null when the path is not a
        // directory; the length check then throws, and the catch skips the scan.
        try{

            File f=new File(folderPath);
            File[] files=f.listFiles();

            if (files.length < 10) {

                ArrayList<String> files1=new ArrayList<>();

                for(int i=0;i<files.length;i++){
                    files1.add(files[i].getAbsolutePath());
                }

                String[] files2=files1.toArray(new String[files1.size()]);

                try {
                    MediaScannerConnection.scanFile(getApplicationContext(), files2, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("StickerData -->>>", "" + path);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Horizontal strip of share targets. Each tap sends the URIs currently selected in
     * SelectionAdapter. selectionAdapter is created by the share button, which is also what
     * reveals this strip's panel.
     */
    public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            try {
                return shareOptions.size();
            } catch (Exception e) {
            }
            return 0;
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView never rebinds
         * a holder from one position to another.
         */
        @Override
        public int getItemViewType(int paramInt) {
            return paramInt;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup param2ViewGroup, int param2Int) {
            View view = LayoutInflater.from(param2ViewGroup.getContext()).inflate(R.layout.adepter_shareapp, param2ViewGroup, false);
            return new ShareHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder param2VH, @SuppressLint("RecyclerView") int param2Int) {

            final int position = param2Int;
            final ShareHolder viewHolder = (ShareHolder)param2VH;

            try {

                // The icon is a drawable resource id passed to Glide as an Integer, with the theme
                // placeholder as thumbnail.
                RequestBuilder<Drawable> fullRequest = Glide.with(getApplicationContext()).load(Integer.valueOf(shareOptions.get(position).icon));
                RequestBuilder<Drawable> thumbnailRequest = thumbRequest;
                fullRequest.thumbnail(thumbnailRequest);
                fullRequest.into(viewHolder.iconView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.labelView.setText(shareOptions.get(position).title);
            viewHolder.iconView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View param5View)
                {

                    // The tapped position picks the target package; position 4 passes an empty
                    // package, which shareFiles treats as any app. With nothing selected, a toast
                    // is shown instead.
                    if (selectionAdapter.getSelectedUris().size() != 0) {

                        if (param2Int == 0) {
                            shareFiles("com.whatsapp", selectionAdapter.getSelectedUris());
                        } else if (param2Int == 1) {
                            shareFiles("com.facebook.katana", selectionAdapter.getSelectedUris());
                        } else if (param2Int == 2) {
                            shareFiles("com.instagram.android", selectionAdapter.getSelectedUris());
                        } else if (param2Int == 3) {
                            shareFiles("com.facebook.orca", selectionAdapter.getSelectedUris());
                        } else if (param2Int == 4) {
                            shareFiles("", selectionAdapter.getSelectedUris());
                        }

                    }else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }



                }
            });

        }

        private class ShareHolder extends RecyclerView.ViewHolder
        {
            ImageView iconView;
            TextView labelView;

            ShareHolder(View param2View)
            {
                super(param2View);
                this.iconView = ((ImageView)param2View.findViewById(R.id.app_icon));
                this.labelView = ((TextView)param2View.findViewById(R.id.app_text));
            }
        }

    }

    /**
     * Vertical menu of bulk actions (copy, move, delete, hide) applied to the items selected in
     * the share panel.
     */
    public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            try {
                return moreOptions.size();
            } catch (Exception igone) {
            }
            return 0;
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_moreoption, parent, false);
            return new OptionHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            OptionHolder viewHolder = (OptionHolder) holder;
            try {

                RequestBuilder<Drawable> fullRequest = Glide.with(getApplicationContext()).load(Integer.valueOf(moreOptions.get(position).icon));
                RequestBuilder<Drawable> thumbnailRequest = thumbRequest;
                fullRequest.thumbnail(thumbnailRequest);
                fullRequest.into(viewHolder.iconView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.labelView.setText(moreOptions.get(position).title);

            viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The action is chosen by comparing the tapped row's title with the resource
                    // strings, ignoring case. Reordering the menu therefore does not change which
                    // action runs.
                    if (selectionAdapter.getSelectedUris().size() != 0) {

                        pasteCountText.setText(getResources().getString(R.string.add_to_album));

                        String copyItem = getResources().getString(R.string.copy_items);
                        String moveItem = getResources().getString(R.string.move_to_album);
                        String deleteItem = getResources().getString(R.string.delete_items);
                        String hideItem = getResources().getString(R.string.hide_items);

                        if (moreOptions.get(position).title.equalsIgnoreCase(copyItem)) {

                            // Copy sets mode 2 and move sets mode 1. Both call initLoader for 7100
                            // and 7101, which returns the loaders the share button already
                            // started, and both reveal the album picker, where PasteTask later
                            // reads pasteMode.
                            pasteMode = 2;

                            getLoaderManager().initLoader(7100, null, GalleryGridActivityVideo.this);
                            getLoaderManager().initLoader(7101, null, GalleryGridActivityVideo.this);
                            pasteTab.setVisibility(View.VISIBLE);
                        } else if (moreOptions.get(position).title.equalsIgnoreCase(moveItem)) {

                            pasteMode = 1;

                            getLoaderManager().initLoader(7100, null, GalleryGridActivityVideo.this);
                            getLoaderManager().initLoader(7101, null, GalleryGridActivityVideo.this);
                            pasteTab.setVisibility(View.VISIBLE);

                        } else if (moreOptions.get(position).title.equalsIgnoreCase(deleteItem)) {

                            try {
                                // On confirm, each selected video's file is deleted if present,
                                // and its MediaStore row is removed by content URI whether or not
                                // the file existed. Then selection mode ends and both panels
                                // close. This path neither queues a rescan nor shows the progress
                                // dialog, unlike the bottom-bar delete.
                                DialogFragment dialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                    @Override
                                    public void onDeleteClick(View view, Dialog dialog) {

                                        ArrayList<VideoItem> selectedItemPositions = selectionAdapter.getSelectedVideos();
                                        for (int i = 0; i < selectedItemPositions.size(); i++) {
                                            File file = new File(FileUtils.getPath(getContentResolver(), selectedItemPositions.get(i).getUri()));
                                            if (file.exists()) {
                                                if (file.delete()) {

                                                    System.out.println("file Deleted :" + selectedItemPositions.get(i).getUri().getPath());
                                                } else {

                                                    System.out.println("file not Deleted :" + selectedItemPositions.get(i).getUri().getPath());
                                                }
                                            }
                                            getContentResolver().delete(selectedItemPositions.get(i).getUri(), null, null);
                                        }
                                        try {
                                            setSelectionMode(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        dialog.dismiss();
                                        shareTab.setVisibility(View.GONE);
                                        pasteTab.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onCancelClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogFragment.setCancelable(false);
                                dialogFragment.show(getFragmentManager(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (moreOptions.get(position).title.equalsIgnoreCase(hideItem)) {

                            // Hiding runs off the UI thread; the panels close in the task's
                            // onPostExecute.
                            new HideFilesTask().execute();
                        }

                    }else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_album), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        private class OptionHolder extends RecyclerView.ViewHolder {

            ImageView iconView;
            TextView labelView;
            LinearLayout rowView;

            OptionHolder(View itemView) {
                super(itemView);
                this.iconView = (ImageView) itemView.findViewById(R.id.app_icon);
                this.labelView = (TextView) itemView.findViewById(R.id.app_text);
                this.rowView = (LinearLayout) itemView.findViewById(R.id.lv_row);
            }

        }

    }

    /**
     * Horizontal strip in the share panel showing every video in the grid. Its check marks come
     * from the same selectedItems array, so toggling an item here also changes the grid selection
     * and the counts derived from it.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return videos.size();
            } catch (Exception e) {
            }
            return 0;
        }

        @Override
        public int getItemViewType(int paramInt) {
            return paramInt;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup param2ViewGroup, int param2Int) {
            View view = LayoutInflater.from(param2ViewGroup.getContext()).inflate(R.layout.adepter_selection, param2ViewGroup, false);
            return new SelectionHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder param2VH, @SuppressLint("RecyclerView") int param2Int) {

            SelectionHolder viewHolder = (SelectionHolder)param2VH;

            try {

                RequestBuilder<Drawable> fullRequest = Glide.with(getApplicationContext()).load(videos.get(param2Int).getUri());
                RequestBuilder<Drawable> thumbnailRequest = thumbRequest;
                fullRequest.thumbnail(thumbnailRequest);
                fullRequest.into(viewHolder.thumbView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Check marks are shown only while selectionMode is on. select_off is set first
                // and is overwritten with select when the position is flagged.
                if(selectionMode){
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    viewHolder.checkView.setImageResource(R.drawable.select_off);
                    if(selectedItems.get(param2Int)){
                        viewHolder.checkView.setImageResource(R.drawable.select);
                    }
                }else {
                    viewHolder.checkView.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            viewHolder.playView.setVisibility(View.VISIBLE);

            viewHolder.thumbView.setOnClickListener(new View.OnClickListener()
            {


                public void onClick(View param2View)
                {
                    try
                    {
                        // Toggles this position in the shared array and redraws the strip; the
                        // rebind then sets each check mark from the array. It also rebuilds
                        // moreOptions with the same four entries and refreshes the selected count.
                        boolean check=selectedItems.get(param2Int);
                        if(check){
                            viewHolder.checkView.setVisibility(View.GONE);
                        }
                        if(!check){
                            viewHolder.checkView.setVisibility(View.VISIBLE);
                        }

                        selectedItems.put(param2Int, !check);
                        notifyDataSetChanged();


                        // optionAdapter reads the moreOptions field on every call, so assigning a
                        // new list and notifying is enough for it to show the change.
                        moreOptions = new ArrayList<>();

                        moreOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        moreOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        moreOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        moreOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));

                        optionAdapter.notifyDataSetChanged();

                        shareCountText.setText(getSelectedVideos().size() + " "+getResources().getString(R.string.items_selected));

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * This helper and the two that follow scan positions 0 to videos.size()-1 and keep those
         * flagged in selectedItems, in grid order. Keys at or past the list length are ignored.
         * Example: flags at 0 and 3 over five videos give the URIs of videos 0 and 3.
         */
        ArrayList<Uri> getSelectedUris() {
            ArrayList<Uri> uris = new ArrayList<>();
            try {
                for (int i = 0; i < videos.size(); i++) {
                    if (selectedItems.get(i)) {
                        uris.add(videos.get(i).getUri());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return uris;
        }

        /**
         * Same scan as getSelectedUris, returning the VideoItem objects themselves. Delete, hide
         * and paste all read their work list from here.
         */
        ArrayList<VideoItem> getSelectedVideos() {

            ArrayList<VideoItem> selectedVideos = new ArrayList<>();

            try {
                for (int i = 0; i < videos.size(); i++) {
                    if (selectedItems.get(i)) {

                        selectedVideos.add(videos.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectedVideos;
        }

        /**
         * Same scan, returning positions in ascending order instead of items.
         */
        ArrayList<Integer> getSelectedPositions() {

            ArrayList<Integer> selectedVideos = new ArrayList<>();

            try {
                for (int i = 0; i < videos.size(); i++) {
                    if(selectedItems.get(i)){
                        selectedVideos.add(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectedVideos;
        }

        private class SelectionHolder extends RecyclerView.ViewHolder
        {
            ImageView thumbView;
            ImageView checkView;
            ImageView playView;
            SelectionHolder(View param2View)
            {
                super(param2View);
                this.thumbView = ((ImageView)param2View.findViewById(R.id.iv_listview));
                this.checkView = ((ImageView)param2View.findViewById(R.id.rememberMeCheckBox));
                this.playView = (ImageView)param2View.findViewById(R.id.ivVideoPlay);
            }
        }

    }

    /**
     * One album row in the paste panel: its directory, the path of the first media file seen in
     * it, and the number of images and videos counted there. The thumbnail path is also how
     * PasteTask locates the album's directory.
     */
    public class AlbumFolder {
        int count;
        private String folderPath;
        private String thumbPath;

        public AlbumFolder(String folderPath, String thumbPath, int i) {
            this.folderPath = folderPath;
            this.thumbPath = thumbPath;
            count = i;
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
        public String getThumbPath() {
            return thumbPath;
        }
    }

    /**
     * Grid of albums offered as the paste target. selectedPosition is -1 when nothing is chosen.
     * Tapping a thumbnail selects it and redraws every row, so at most one check mark shows.
     */
    public class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int selectedPosition = -1;

        /**
         * Throws IndexOutOfBoundsException while selectedPosition is -1 or past the list. Callers
         * therefore check getSelectedPosition first, as the paste-done handler does.
         */
        private String getSelectedThumbPath() {
            return folders.get(selectedPosition).getThumbPath();
        }


        @Override
        public int getItemCount() {
            try {
                return folders.size();
            } catch (Exception ee) {
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DirectoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_directory, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            final DirectoryHolder viewHolder = (DirectoryHolder) holder;

            // A position left over from a replaced folders list ends the bind without touching the
            // holder.
            AlbumFolder folder = null;
            try {
                folder = folders.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {

                viewHolder.nameView.setTextSize(16.0f);
                viewHolder.countView.setVisibility(View.VISIBLE);

                RequestBuilder<Drawable> fullRequest = null;

                fullRequest = Glide.with(getApplicationContext()).load(folder.getThumbPath());
                RequestBuilder<Drawable> thumbnailRequest = thumbRequest;
                fullRequest.thumbnail(thumbnailRequest);
                fullRequest.into(viewHolder.thumbView);

                viewHolder.nameView.setText(new File(folder.getFolderPath()).getName());
                // The count covers images and videos together, because the album list is built
                // from the merged cursors.
                viewHolder.countView.setText(folder.getCount() + " "+getResources().getString(R.string.images));

                if(selectedPosition==position){
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.checkView.setVisibility(View.GONE);
                }


                // Selection is kept by position only. The share button, the paste cancel button
                // and both task completions reset it to -1.
                viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });


            } catch (Exception e) {
            }
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        private class DirectoryHolder extends RecyclerView.ViewHolder {
            ImageView checkView;
            TextView countView;
            TextView nameView;
            ImageView thumbView;

            DirectoryHolder(View itemView) {
                super(itemView);
                this.thumbView = (ImageView) itemView.findViewById(R.id.squareImageView_width);
                this.checkView = (ImageView) itemView.findViewById(R.id.iv_select);
                this.nameView = (TextView) itemView.findViewById(R.id.tv_directory_name);
                this.countView = (TextView) itemView.findViewById(R.id.tvcount_images);
            }
        }

    }

    /**
     * One grid entry: the file path from the DATA column, a content URI built from the row id, and
     * the height and width columns. The long-press dialog receives the height and width as
     * arguments.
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

        public String getPath5() {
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
     * Main grid adapter. Its constructor clears selectedItems, so every reload through
     * onLoadFinished drops the current selection.
     */
    class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoHolder> {

        public VideoGridAdapter() {
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, final int i) {
            VideoHolder videoHolder = (VideoHolder) holder;

            try {
                videoHolder.playView.setVisibility(View.VISIBLE);

                // The check overlay is visible only in selection mode, and flagged positions get
                // the filled image.
                if(selectionMode){
                    videoHolder.checkView.setVisibility(View.VISIBLE);
                    videoHolder.checkView.setImageResource(R.drawable.select_off);
                    if(selectedItems.get(i)){
                        videoHolder.checkView.setImageResource(R.drawable.select);
                    }
                }else {
                    videoHolder.checkView.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }



            try {

                RequestBuilder<Drawable> fullRequest = Glide.with(getApplicationContext()).load(videos.get(i).getUri());
                RequestBuilder<Drawable> thumbnailRequest = thumbRequest;
                fullRequest.thumbnail(thumbnailRequest);
                fullRequest.into(videoHolder.thumbView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // In selection mode a tap toggles this position and updates the header count.
            // Otherwise it opens the viewer, possibly after an interstitial ad.
            videoHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if(selectionMode){
                        try {

                            boolean check=selectedItems.get(i);
                            if(check){
                                videoHolder.checkView.setImageResource(R.drawable.select_off);
                            }else {
                                videoHolder.checkView.setImageResource(R.drawable.select);
                            }
                            selectedItems.put(i, !check);
                            // Only switching a position on records it, so lastSelectedPosition
                            // keeps the last newly checked item even after other items are
                            // unchecked.
                            if(check==false) {
                                lastSelectedPosition = i;
                            }

                            countText.setText(getSelectedPaths().size()+" "+getResources().getString(R.string.video_selected));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {

                        // Ad pacing: each direct open increments adClickCount, and once it reaches
                        // adClickInterval it resets to 0 and an interstitial is shown if one is
                        // loaded. Example with an interval of 3: taps seen at counts 0, 1 and 2
                        // open directly and raise the count; the tap seen at count 3 resets it to
                        // 0 and tries the ad.
                        if (InitApplication.adsEnabled) {

                            if(InitApplication.adClickCount == InitApplication.adClickInterval || InitApplication.adClickCount > InitApplication.adClickInterval) {

                                InitApplication.adClickCount = 0;
                                InterstitialAd mInterstitialAd = NativeAdHelper.getInterstitialAd();

                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdLeftApplication() {
                                        }

                                        // The viewer opens only after the ad is dismissed, and a
                                        // new interstitial is requested for the next round.
                                        @Override
                                        public void onAdClosed() {
                                            // Load the next interstitial.

                                            NativeAdHelper.loadInterstitialAd(GalleryGridActivityVideo.this);

                                            try {
                                                // The viewer receives the tapped file path and its
                                                // parent directory as the folder to list; each of
                                                // the four launch sites uses request code 515.
                                                startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityVideo_Viewr.class).putExtra("SelectedItemPath", videos.get(i).path).putExtra("listdata", new File(videos.get(i).path).getParentFile().getAbsolutePath()), 515);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {

                                        }

                                        @Override
                                        public void onAdClicked() { }

                                        @Override
                                        public void onAdOpened() { }
                                    });

                                    // show displays the interstitial; the listener set just above
                                    // opens the viewer when the ad closes.
                                    mInterstitialAd.show();
                                } else {

                                    // No ready ad: the counter stays at 0, a load is started for a
                                    // later tap, and the viewer opens right away.
                                    NativeAdHelper.loadInterstitialAd(GalleryGridActivityVideo.this);

                                    try {
                                        startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityVideo_Viewr.class).putExtra("SelectedItemPath", videos.get(i).path).putExtra("listdata", new File(videos.get(i).path).getParentFile().getAbsolutePath()), 515);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else {

                                InitApplication.adClickCount++;

                                try {
                                    startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityVideo_Viewr.class).putExtra("SelectedItemPath", videos.get(i).path).putExtra("listdata", new File(videos.get(i).path).getParentFile().getAbsolutePath()), 515);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }else {

                            try {
                                startActivityForResult(new Intent(getApplicationContext(), GalleryGridActivityVideo_Viewr.class).putExtra("SelectedItemPath", videos.get(i).path).putExtra("listdata", new File(videos.get(i).path).getParentFile().getAbsolutePath()), 515);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });


            // A long press opens a preview dialog that receives the video's size. Confirming it
            // starts the zoomable player with this path and the paths of every video in the grid,
            // in grid order. Returning true consumes the press, so no click follows.
            videoHolder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                  try {
                      DialogFragment sharedialog = new VideoShareDialog(null, videos.get(i).path, new VideoShareDialog.Callback() {
                          @Override
                          public void onConfirm() {

                              ArrayList<String> VideoPaths=new ArrayList<>();

                              for (int p=0;p<videos.size();p++){

                                  VideoPaths.add(videos.get(p).path);
                              }

                              try {
                                  Intent intent=new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class);
                                  intent.putExtra("path",videos.get(i).path);
                                  intent.putExtra("list",VideoPaths);
                                  startActivity(intent);

                              } catch (Exception e) {
                                  e.printStackTrace();
                                  Log.e("Tag", "Ex--" + e.getMessage());
                              }

                          }
                      });

                      Bundle bundle=new Bundle();
                      bundle.putInt("height",videos.get(i).getHeight());
                      bundle.putInt("width",videos.get(i).getWidth());

                      sharedialog.setArguments(bundle);
                      sharedialog.show(getFragmentManager(), "");

                  }catch (Exception e){e.printStackTrace();}

                    return true;
                }
            });

        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_photo, viewGroup, false));
        }

        class VideoHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            ImageView playView;
            ImageView checkView;
            ImageView pictureView;

            public VideoHolder(View itemView) {
                super(itemView);

                this.thumbView = (ImageView) itemView.findViewById(R.id.ivPhoto);
                this.checkView = (ImageView)itemView.findViewById(R.id.rememberMeCheckBox);
                pictureView = (ImageView) itemView.findViewById(R.id.picture);
                playView= (ImageView)itemView.findViewById(R.id.ivVideoPlay);

            }
        }

        /**
         * Paths of selected videos in grid order. Its size drives the header count, the
         * empty-selection checks on the bottom bar and the back handling.
         */
        ArrayList<String> getSelectedPaths() {

            ArrayList<String> selectedVideos = new ArrayList<>();

            try {
                for (int i = 0; i < videos.size(); i++) {
                    if(selectedItems.get(i)){
                        selectedVideos.add(videos.get(i).path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectedVideos;
        }


    }

    /**
     * Resolves a MediaStore content URI to a file path through the DATA column, and returns an
     * empty string when the query yields no row. A null cursor makes getColumnIndex throw; the
     * callers in this class wrap the call in try blocks.
     */
    String getPathFromUri(final Context context, final Uri uri) {

        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndex(projection[0]);
        String filePath = "";
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(column_index);
        }
        cursor.close();
        return filePath;
    }

    /**
     * Fills the container with a standard banner when ads and banner ads are enabled and a network
     * is reachable; a failed load hides the container again. Without a network the container is
     * emptied and hidden. With banners disabled, the layout's banner_container is hidden instead
     * of the passed container.
     */
    public void showBannerAd(Activity activity, LinearLayout banner_container) {

        if (InitApplication.adsEnabled && InitApplication.bannerAdsEnabled) {

            try {
                final AdView adView = new AdView(activity);

                if (NativeAdHelper.isNetworkAvailable(activity)) {

                    adView.setVisibility(View.VISIBLE);
                    adView.setEnabled(true);

                    // Size and ad unit id are set before loadAd, which the ads SDK requires.
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(InitApplication.bannerAdUnitId);

                    banner_container.setVisibility(View.VISIBLE);

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            System.out.println("Ads  ====>>>> onAdLoaded");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            System.out.println("Ads  ====>>>> onAdClosed");


                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            banner_container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdOpened() {
                            System.out.println("Ads  ====>>>> onAdOpened");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            System.out.println("Ads  ====>>>> onAdLeftApplication");
                        }
                    });
                    AdRequest adRequest =
                            new AdRequest.Builder()
                                    .build();

                    adView.loadAd(adRequest);


                    // Earlier views are removed first, so repeated calls leave a single AdView in
                    // the container.
                    banner_container.removeAllViews();
                    banner_container.setPadding(5, 5, 5, 5);
                    banner_container.addView(adView);
                } else {
                    adView.setVisibility(View.GONE);
                    banner_container.setVisibility(View.GONE);
                    banner_container.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            findViewById(R.id.banner_container).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the query for each loader id. Grid ids (140, 141) also reset videos to an empty list,
     * so the grid shows nothing until results arrive.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // Loader 141 matches DATA with LIKE '%folder%', which also returns files in subfolders or
        // under any path containing that text. onLoadFinished narrows the results to direct
        // children. Every query here sorts newest date taken first.
        if (i == 141) {

            String path = "%"+folderPath+"%";

            String selection = MediaStore.Video.Media.DATA + " like ? ";
            String[] selectionArgs = new String[]{
                    path};

            videos = new ArrayList<>();

            String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            return new CursorLoader(getApplicationContext(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,selection,selectionArgs, sortOrder);

        } else if (i == 140) {

            videos = new ArrayList<>();

            String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
        }else if (i == 7100) {

            String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            // Loaders 7100 and 7101 read all images and all videos, unfiltered, to build the album
            // list.
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
        }else if (i == 7101) {

            String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
        }
        // Any other id returns null.
        return null;

    }

    /**
     * Dispatches by loader id. Grid results replace videos and the grid adapter and choose the ad
     * format. Album results store their cursor and rebuild folders once both cursors are known.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // All-videos result: every row whose file still exists becomes a VideoItem. Rows whose
        // file is gone are collected, and their MediaStore entries are deleted after the grid is
        // set up.
        if (loader.getId() == 140) {


            videos = new ArrayList<>();

            ArrayList<Uri> uris=new ArrayList<>();

            try {
                // An empty cursor makes the first getString throw inside the per-row catch.
                // moveToNext then returns false, so the list stays empty and the grid shows
                // nothing.
                cursor.moveToFirst();
                do {
                    int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    try {
                        File file = new File(cursor.getString(data));
                        String thumbPath = cursor.getString(data);

                        Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                        if (file.exists()) {

                            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                            videos.add(new VideoItem(thumbPath, uri, height, width));

                        }else {

                            uris.add(uri);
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


            // A new adapter is created on every delivery, and its constructor resets
            // selectedItems.
            videoGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), InitApplication.getGridColumns(getApplicationContext())));
            videoAdapter = new VideoGridAdapter();
            videoGrid.setAdapter(videoAdapter);

            // 36 videos or fewer shows a native ad; larger grids get a banner instead. Either ad
            // view is switched 200 ms later, on the UI thread.
            if (videos.size() <= 36) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                findViewById(R.id.banner_container).setVisibility(View.GONE);
                                findViewById(R.id.native_container).setVisibility(View.VISIBLE);

                                findViewById(R.id.lv_native_ads).setVisibility(View.VISIBLE);
                                NativeAdHelper.showNativeAd(GalleryGridActivityVideo.this, (LinearLayout) findViewById(R.id.banner_container), true);

                            }
                        });
                    }
                }, 200);

            } else {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                showBannerAd(GalleryGridActivityVideo.this, (LinearLayout) findViewById(R.id.banner_container));

                                findViewById(R.id.native_container).setVisibility(View.GONE);
                                findViewById(R.id.lv_native_ads).setVisibility(View.GONE);
                                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);

                            }
                        });
                    }
                }, 200);
            }

            // Deleting rows for missing files changes MediaStore, which can make the CursorLoader
            // deliver again; that later pass then finds no missing rows.
            for(int i=0;i<uris.size();i++){

                getContentResolver().delete(uris.get(i),null,null);
            }

        } else  if (loader.getId() == 141) {


            // Folder result: rows are kept only when their parent directory equals folderPath,
            // ignoring case. So /storage/emulated/0/DCIM keeps .../DCIM/a.mp4 but drops
            // .../DCIM/Camera/b.mp4. Missing files are removed from MediaStore, as in the
            // all-videos branch.
            videos = new ArrayList<>();

            ArrayList<Uri> uris=new ArrayList<>();

            try {
                cursor.moveToFirst();
                do {
                    try {
                        int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        File file = new File(cursor.getString(data));

                        File parent=file.getParentFile();

                        if (folderPath.equalsIgnoreCase(parent.getAbsolutePath())) {


                            try {
                                String thumbPath = cursor.getString(data);
                                Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                                if (file.exists()) {

                                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                                    videos.add(new VideoItem(thumbPath, uri, height, width));

                                } else {

                                    uris.add(uri);
                                }
                            }catch (Exception e){e.printStackTrace();}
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



            videoGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), InitApplication.getGridColumns(getApplicationContext())));
            videoAdapter = new VideoGridAdapter();
            videoGrid.setAdapter(videoAdapter);

            if (videos.size() <= 36) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                findViewById(R.id.banner_container).setVisibility(View.GONE);
                                findViewById(R.id.native_container).setVisibility(View.VISIBLE);

                                findViewById(R.id.lv_native_ads).setVisibility(View.VISIBLE);
                                NativeAdHelper.showNativeAd(GalleryGridActivityVideo.this, (LinearLayout) findViewById(R.id.native_container), true);

                            }
                        });
                    }
                }, 200);

            } else {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                showBannerAd(GalleryGridActivityVideo.this, (LinearLayout) findViewById(R.id.banner_container));

                                findViewById(R.id.native_container).setVisibility(View.GONE);
                                findViewById(R.id.lv_native_ads).setVisibility(View.GONE);
                                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);

                            }
                        });
                    }
                }, 200);
            }

            for(int i=0;i<uris.size();i++){

                getContentResolver().delete(uris.get(i),null,null);
            }

        } else if (loader.getId() == 7100) {

            // Images have arrived. The merged album list can be built only once the video cursor
            // from 7101 is also present, and whichever of the two loaders finishes last does the
            // work.
            imageCursor = cursor;

            if (cursor == null || videoCursor==null) {
                return;
            }

            // Images come first in the merged cursor, then videos, each newest first. The first
            // row seen for a folder supplies its thumbnail, so a folder containing images uses its
            // newest image.
            Cursor c = new MergeCursor(new Cursor[]{imageCursor, videoCursor});

            folders = new ArrayList<>();

            try {

                c.moveToFirst();
                do {
                    int data = c.getColumnIndex(MediaStore.Images.Media.DATA);
                    try {
                        String thumbPath = c.getString(data);
                        File file = new File(c.getString(data));
                        File parent = file.getParentFile();


                        boolean parentExist = false;
                        int pos = 0;

                        // Linear search for an album with the same parent path, ignoring case;
                        // cost grows with rows times folders. Example: rows a/x.jpg, a/y.jpg and
                        // b/z.mp4 give a with count 2 and thumbnail x.jpg, and b with count 1.
                        for (int p = 0; p < folders.size(); p++) {
                            try {
                                if (folders.get(p).getFolderPath().equalsIgnoreCase(parent.getAbsolutePath())) {
                                    parentExist = true;
                                    pos = p;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (parentExist) {

                            try {
                                folders.get(pos).setCount(folders.get(pos).getCount() + 1);
                            } catch (Exception e) {
                            }

                        } else {

                            try {
                                AlbumFolder folder = new AlbumFolder(parent.getAbsolutePath(), thumbPath, 1);
                                folders.add(folder);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                while (c.moveToNext());
                System.gc();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // DirectoryAdapter reads the folders field, so notifying after reassigning it is
                // enough to redraw the panel.
                directoryAdapter.notifyDataSetChanged();
            }catch (Exception e){}

        } else if (loader.getId() == 7101) {

            // Mirror of the image branch: stores the video cursor and rebuilds the same album list
            // once both cursors are present.
            videoCursor = cursor;

            if (imageCursor == null || cursor == null) {
                return;
            }

            Cursor c = new MergeCursor(new Cursor[]{imageCursor, videoCursor});

            folders = new ArrayList<>();

            try {

                c.moveToFirst();
                do {
                    int data = c.getColumnIndex(MediaStore.Images.Media.DATA);
                    try {
                        String thumbPath = c.getString(data);
                        File file = new File(c.getString(data));
                        File parent = file.getParentFile();


                        boolean parentExist = false;
                        int pos = 0;

                        for (int p = 0; p < folders.size(); p++) {
                            try {
                                if (folders.get(p).getFolderPath().equalsIgnoreCase(parent.getAbsolutePath())) {
                                    parentExist = true;
                                    pos = p;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (parentExist) {

                            try {
                                folders.get(pos).setCount(folders.get(pos).getCount() + 1);
                            } catch (Exception e) {
                            }

                        } else {

                            try {
                                AlbumFolder folder = new AlbumFolder(parent.getAbsolutePath(), thumbPath, 1);
                                folders.add(folder);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                while (c.moveToNext());
                System.gc();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                directoryAdapter.notifyDataSetChanged();
            }catch (Exception e){}

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Switches the header and bottom bar between browse and select layouts, always starting from
     * an empty selection. The true branch does not set selectionMode, so callers set it first.
     * Before the first load videoAdapter is null; the exception from notifyDataSetChanged is
     * caught after the visibility changes have already applied.
     */
    public void setSelectionMode(Boolean action){
        try {
            if(action){
                try {
                    selectText.setVisibility(View.GONE);
                    pasteText.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                    cancelText.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);

                    selectedItems=new SparseBooleanArray();

                    videoAdapter.notifyDataSetChanged();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                try {


                    selectionMode = false;
                    selectText.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);

                    selectedItems=new SparseBooleanArray();
                    videoAdapter.notifyDataSetChanged();


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves the selected videos into a dot-named folder under external storage by renaming them,
     * then rescans both the new and the old paths. For each old path, the URI reported by the scan
     * is deleted from the content resolver.
     */
    @SuppressLint("StaticFieldLeak")
    public class HideFilesTask extends AsyncTask<String, String, String> {

        ArrayList<VideoItem> selectedVideos;
        ArrayList<String> originalPaths = new ArrayList<>();
        ArrayList<String> hiddenPaths = new ArrayList<>();

        /**
         * Built when the task object is created, from the primary external storage root.
         */
        String hiddenDir = Environment.getExternalStorageDirectory() + "/.ios.iphone.gallery/.Photos/";

        /**
         * Counters for uniqueFile. This task does not reset them between files, so a later
         * collision in the same run continues from the last suffix used.
         */
        private int callCount = 0;
        private int suffix = 0;

        /**
         * Each run starts with empty result lists; no progress dialog is shown while hiding.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            originalPaths = new ArrayList<>();
            hiddenPaths = new ArrayList<>();
        }

        /**
         * Returns the file unchanged if nothing exists there. Otherwise it tries name(suffix).ext,
         * raising suffix on each call, and recurses until a free name is found. Example: with
         * clip.mp4 present and suffix 0, it tries clip(0).mp4. If that is taken too, the suffix is
         * stripped back to clip.mp4, and the recursion tries clip(1).mp4.
         */
        private File uniqueFile(File file) {
            callCount++;
            // If file is a duplicate
            if (file.exists()) {
                try {
                    String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String fileName = file.getName();
                    int endPosition = file.getName().lastIndexOf(".");

                    if (endPosition >= 0) {
                        try {
                            fileName = file.getName().substring(0, endPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String suffixString = "";
                    // callCount is at least 1 after the increment above, so this loop always
                    // leaves suffixString as "(" + suffix + ")".
                    for (int i = 0; i < callCount; i++) {
                        try {
                            suffixString = "(" + suffix + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    suffix++;
                    File newFile = new File(file.getParent() + "/" + fileName + suffixString + "." + extension);

                    // Check if the new name exists anyway
                    if (newFile.exists()) {
                        try {
                            String s = newFile.getAbsolutePath();
                            s = s.replace(suffixString, "");
                            // When the candidate is also taken, removing the suffix sends the base
                            // name back into the recursion, which rebuilds it with the next,
                            // higher suffix.
                            newFile = new File(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Recursive call to make sure it didn't match another
                    // file name
                    return uniqueFile(newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return file;
        }

        @Override
        protected String doInBackground(String... args) {

            // Reads the selection from SelectionAdapter, so the task must start after the share
            // button has created it. Only files whose path starts with /storage/emulated/0 are
            // moved.
            selectedVideos = selectionAdapter.getSelectedVideos();
            new File(hiddenDir).mkdirs();

            try {

                for (int j = 0; j < selectedVideos.size(); j++) {

                    try {
                        File file = new File(getPathFromUri(getApplicationContext(), selectedVideos.get(j).getUri()));


                        // The target name is G2_, then the current time in milliseconds, then the
                        // file name, for example G2_<millis>clip.mp4.
                        File newPath = new File(hiddenDir + "G2_" + Calendar.getInstance().getTimeInMillis() + file.getName());
                        String path = file.getAbsolutePath();

                        if (path.startsWith("/storage/emulated/0")) {

                            File target = uniqueFile(newPath);
                            // renameTo returns false instead of throwing when it cannot move the
                            // file. Only successful moves are recorded, and the two lists keep
                            // source and target paired by index.
                            if (file.renameTo(target)) {

                                originalPaths.add(file.getAbsolutePath());

                                hiddenPaths.add(target.getAbsolutePath());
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
         * Runs on the UI thread: it leaves selection mode, closes both panels, and then queues the
         * scans.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            setSelectionMode(false);
            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);

            // Scanning the new paths registers the files at their hidden location; skipped when
            // nothing was moved.
            if (hiddenPaths.size() != 0) {
                try {

                    String[] newpath = hiddenPaths.toArray(new String[hiddenPaths.size()]);

                    MediaScannerConnection.scanFile(getApplicationContext(), newpath, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {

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

                    String[] oldpath = originalPaths.toArray(new String[originalPaths.size()]);

                    // For each old path, the callback deletes whatever URI the scan reports. Any
                    // failure, including a null URI, is swallowed.
                    MediaScannerConnection.scanFile(getApplicationContext(), oldpath, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                            try {
                                getApplicationContext().getContentResolver().delete(uri, null, null);
                            } catch (Exception e) {
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {

                // Clears any album choice left in the paste panel.
                directoryAdapter.setSelectedPosition(-1);
                directoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies or moves the selected videos, according to pasteMode, into an existing album or into
     * a new folder under external storage. It shows progressDialog first. The dialog is closed by
     * the MediaScanQueue batch callback once the changed paths are scanned, not by this task.
     */
    @SuppressLint("StaticFieldLeak")
    public class PasteTask extends AsyncTask<String, String, String> {

        ArrayList<VideoItem> movedPhotos = new ArrayList<>();
        ArrayList<VideoItem> selectedVideos;
        String albumName = "";
        Boolean createAlbum = false;
        /**
         * Every path to rescan: destinations, the source paths that copyFile appends, and
         * originalPaths, which onPostExecute adds.
         */
        ArrayList<String> resultPaths = new ArrayList<>();
        /**
         * Source paths of moved files; they are queued for scanning along with the destinations.
         */
        ArrayList<String> originalPaths = new ArrayList<>();

        private int callCount = 0;
        private int suffix = 0;

        /**
         * The target is the album chosen in the picker.
         */
        public PasteTask() {
        }

        /**
         * The target is a folder with this name directly under external storage, created if
         * absent.
         */
        public PasteTask(String albumname, Boolean createAlbum) {
            this.albumName = albumname;
            this.createAlbum = createAlbum;
        }

        /**
         * Replaces progressDialog with a new non-cancelable instance, which stays up until the
         * scan batch callback dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }

        private File uniqueFile(File file) {
            callCount++;
            // If file is a duplicate
            if (file.exists()) {
                try {
                    String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String fileName = file.getName();
                    int endPosition = file.getName().lastIndexOf(".");

                    if (endPosition >= 0) {
                        try {
                            fileName = file.getName().substring(0, endPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String suffixString = "";
                    for (int i = 0; i < callCount; i++) {
                        try {
                            suffixString = "(" + suffix + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    suffix++;
                    File newFile = new File(file.getParent() + "/" + fileName + suffixString + "." + extension);

                    // Check if the new name exists anyway
                    if (newFile.exists()) {
                        try {
                            String s = newFile.getAbsolutePath();
                            s = s.replace(suffixString, "");
                            newFile = new File(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Recursive call to make sure it didn't match another
                    // file name
                    return uniqueFile(newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return file;
        }

        /**
         * Streams the source into the destination through a 64 KiB direct buffer. Each read fills
         * the buffer, flip exposes the bytes read, write drains them, and clear readies the buffer
         * for the next read, until read returns -1. On success both paths are appended to
         * resultPaths; any exception is printed and nothing is recorded.
         */
        private void copyFile(File source, File destination) {
            try {
                long start = System.currentTimeMillis();
                FileInputStream inStream = new FileInputStream(source);
                FileOutputStream outStream = new FileOutputStream(destination);
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                ByteBuffer buffer = ByteBuffer.allocateDirect(64 * 1024);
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
                long end = System.currentTimeMillis();

                resultPaths.add(source.getAbsolutePath());

                resultPaths.add(destination.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs off the UI thread. The outer branch picks the target directory (new album or chosen
         * album), and the inner branch picks move or copy. Each file's failure is caught on its
         * own, so the other files still proceed.
         */
        @Override
        protected String doInBackground(String... args) {

            selectedVideos = selectionAdapter.getSelectedVideos();
            if (pasteMode == 1) {
                selectionAdapter.getSelectedPositions();
            }

            if (createAlbum) {

                // New album: the folder sits directly under the external storage root.
                File storage = new File(Environment.getExternalStorageDirectory(), albumName);
                if (!storage.exists()) {
                    storage.mkdirs();
                }

                if (pasteMode == 1) {

                    String oldDirPath = "";

                    try {
                        if (selectedVideos.size() != 0) {
                            try {
                                File oldFile = new File(getPathFromUri(getApplicationContext(), selectedVideos.get(0).getUri()));
                                oldDirPath = oldFile.getParentFile().getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int j = 0; j < selectedVideos.size(); j++) {

                            try {

                                File oldFile = new File(getPathFromUri(getApplicationContext(), selectedVideos.get(j).getUri()));

                                if (oldFile.exists()) {

                                    if (storage.exists()) {

                                        String OldPath = oldFile.getAbsolutePath();

                                        // Only files under the primary storage root are moved;
                                        // others are left in place and not reported.
                                        if (OldPath.startsWith("/storage/emulated/0/")) {
                                            try {

                                                File newFile = new File(storage + "/" + oldFile.getName());

                                                // The counters are reset for each file, so each
                                                // collision search starts again from suffix 0.
                                                this.callCount = 0;
                                                this.suffix = 0;
                                                newFile = uniqueFile(newFile);

                                                // A failed rename skips this file without recording
                                                // anything.
                                                if (!oldFile.renameTo(newFile)) continue;

                                                movedPhotos.add(selectedVideos.get(j));

                                                resultPaths.add(newFile.getAbsolutePath());
                                                originalPaths.add(oldFile.getAbsolutePath());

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

                    for (int j = 0; j < selectedVideos.size(); j++) {
                        try {

                            File oldFile = new File(getPathFromUri(getApplicationContext(), selectedVideos.get(j).getUri()));

                            if (oldFile.exists()) {

                                if (storage.exists()) {

                                    String OldPath = oldFile.getAbsolutePath();

                                    if (OldPath.startsWith("/storage/emulated/0/")) {

                                        try {

                                            File newFile = new File(storage + "/" + oldFile.getName());

                                            // A file whose target path equals its own path,
                                            // ignoring case, is not copied, so pasting into its
                                            // current album leaves that file alone.
                                            if (!newFile.getAbsolutePath().equalsIgnoreCase(oldFile.getAbsolutePath())) {
                                                try {

                                                    this.callCount = 0;
                                                    this.suffix = 0;
                                                    newFile = uniqueFile(newFile);

                                                    // copyFile records the source and destination
                                                    // itself, and the destination is appended again just
                                                    // below, so it is queued twice for scanning.
                                                    copyFile(oldFile, newFile);

                                                    movedPhotos.add(selectedVideos.get(j));
                                                    resultPaths.add(newFile.getAbsolutePath());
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
                // Existing album: the destination directory is the parent of the album's thumbnail
                // file. This needs a selected album, which the paste-done handler checks before
                // starting the task.
                String selectedFolderThumb = directoryAdapter.getSelectedThumbPath();
                File selectedFolder = new File(selectedFolderThumb);
                File storage = selectedFolder.getParentFile();

                if (pasteMode == 1) {

                    String oldDirPath = "";


                    try {
                        if (selectedVideos.size() != 0) {
                            try {
                                File oldFile = new File(getPathFromUri(getApplicationContext(), selectedVideos.get(0).getUri()));
                                oldDirPath = oldFile.getParentFile().getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int j = 0; j < selectedVideos.size(); j++) {

                            try {

                                File oldFile = new File(getPathFromUri(getApplicationContext(), selectedVideos.get(j).getUri()));
                                if (oldFile.exists()) {

                                    if (storage.exists()) {

                                        String OldPath = oldFile.getAbsolutePath();

                                        if (OldPath.startsWith("/storage/emulated/0/")) {
                                            try {

                                                File newFile = new File(storage + "/" + oldFile.getName());

                                                this.callCount = 0;
                                                this.suffix = 0;
                                                newFile = uniqueFile(newFile);

                                                if (!oldFile.renameTo(newFile)) continue;

                                                movedPhotos.add(selectedVideos.get(j));

                                                resultPaths.add(newFile.getAbsolutePath());
                                                originalPaths.add(oldFile.getAbsolutePath());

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


                    for (int j = 0; j < selectedVideos.size(); j++) {
                        try {

                            File oldFile = new File(getPathFromUri(getApplicationContext(), selectedVideos.get(j).getUri()));
                            if (oldFile.exists()) {

                                if (storage.exists()) {

                                    String OldPath = oldFile.getAbsolutePath();

                                    if (OldPath.startsWith("/storage/emulated/0/")) {

                                        try {

                                            File newFile = new File(storage + "/" + oldFile.getName());
                                            if (!newFile.getAbsolutePath().equalsIgnoreCase(oldFile.getAbsolutePath())) {
                                                try {
                                                    this.callCount = 0;
                                                    this.suffix = 0;
                                                    newFile = uniqueFile(newFile);

                                                    copyFile(oldFile, newFile);

                                                    movedPhotos.add(selectedVideos.get(j));

                                                    resultPaths.add(newFile.getAbsolutePath());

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
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Sources and destinations go to MediaScanQueue together; its batch callback later
            // reloads the grid and dismisses the progress dialog.
            resultPaths.addAll(originalPaths);

            mediaRescanner.enqueue(resultPaths);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The UI reset waits one second, and the toast text follows pasteMode.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSelectionMode(false);

                            if (pasteMode == 1) {

                                Toast.makeText(getApplicationContext(), R.string.item_move_sucessfully, Toast.LENGTH_LONG).show();

                            } else if (pasteMode == 2) {
                                Toast.makeText(getApplicationContext(), R.string.item_paste_sucessfully, Toast.LENGTH_LONG).show();
                            }

                            shareTab.setVisibility(View.GONE);

                            pasteTab.setVisibility(View.GONE);

                            try {
                                directoryAdapter.setSelectedPosition(-1);
                                directoryAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);


                }
            });
        }
    }

    /**
     * Sends the URIs with ACTION_SEND_MULTIPLE and a wildcard MIME type. An empty package lets the
     * system offer every matching app; otherwise the intent is bound to that package. If that
     * package is not installed, startActivity throws ActivityNotFoundException, which is caught
     * and printed. Either way, selection mode ends and both panels close.
     */
    public void shareFiles(String packagename, ArrayList<Uri> uris) {

        if (packagename.equalsIgnoreCase("")) {

            try {

                Intent shareIntent = new Intent();

                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                setSelectionMode(false);
                startActivity(shareIntent);
                // InitApplication.lockOnResume is cleared only when startActivity returned without
                // throwing.
                InitApplication.lockOnResume=false;

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            try{
                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                intent.setType("*/*");
                intent.setPackage(packagename);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                setSelectionMode(false);
                startActivity(intent);
                InitApplication.lockOnResume=false;
            }catch (Exception e){e.printStackTrace();}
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
     * Shows the information dialog for one file path.
     */
    public void showAlbumDialog(String path) {
        try {
            DialogFragment dialogFragment = new InformationDialogFragment(null, path);
            dialogFragment.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * On API 23 and later this checks the runtime write-storage grant, where 0 is
     * PERMISSION_GRANTED. Older versions grant the permission at install, so they return true.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            return false;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Back unwinds one layer at a time. An open share panel closes together with the paste panel
     * and the selection. Otherwise an active selection ends. Only when neither applies does the
     * activity finish.
     */
    @Override
    public void onBackPressed() {
        if (shareTab.getVisibility() == View.VISIBLE || shareTab.getVisibility() == View.VISIBLE) {
            try {
                setSelectionMode(false);
            }catch (Exception e){e.printStackTrace();}

            shareTab.setVisibility(View.GONE);
            pasteTab.setVisibility(View.GONE);
        }else if(selectionMode || (videoAdapter != null && videoAdapter.getSelectedPaths().size()!=0)) {
            try {
                setSelectionMode(false);
            }catch (Exception e){e.printStackTrace();}
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Single click handler for the header, bottom bar and panel buttons registered in onCreate.
     * Each case catches its own exceptions, and an outer catch covers the rest.
     */
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {

                case R.id.tv_select:

                    // selectionMode is set before setSelectionMode(true), because that method's
                    // true branch does not set it.
                    countText.setText("0 Videos Selected");
                    try {
                        selectionMode = true;
                        setSelectionMode(true);
                    }catch (Exception e){e.printStackTrace();}

                    break;

                case R.id.tv_cancel:

                    try{
                        selectionMode=false;
                        selectedItems=new SparseBooleanArray();

                        setSelectionMode(false);
                    }catch (Exception e){e.printStackTrace();}

                    break;


                case R.id.miv_imageviewr_info:
                    try {
                        showAlbumDialog(videos.get(currentPosition).path);
                    }catch (Exception e){e.printStackTrace();}


                    break;


                case R.id.mtv_imageviewr_back:
                case R.id.miv_imageviewr_back:

                    videoGrid.setVisibility(View.VISIBLE);
                    try {
                        System.gc();
                    }catch (Exception e){e.printStackTrace();}



                    break;


                // Share needs a non-empty selection. It builds a fresh SelectionAdapter over the
                // current list and scrolls to the last checked item. It then clears any album
                // choice, shows the share panel, and starts the image and video loaders for the
                // album list.
                case R.id.iv_share:

                    if(videoAdapter.getSelectedPaths().size()==0){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                        return;
                    }


                    optionAdapter.notifyDataSetChanged();

                    selectionAdapter = new SelectionAdapter();
                    selectionRecycler.setAdapter(selectionAdapter);
                    selectionRecycler.scrollToPosition(lastSelectedPosition);

                    try {
                        directoryAdapter.setSelectedPosition(-1);
                        directoryAdapter.notifyDataSetChanged();
                    }catch (Exception e){e.printStackTrace();}

                    shareCountText.setText(selectionAdapter.getSelectedVideos().size()+ " "+getResources().getString(R.string.items_selected));

                    // The rebuilt list holds the same four entries as the one built in onCreate.
                    if (selectionAdapter.getSelectedVideos().size() == 1) {
                        moreOptions = new ArrayList<>();

                        moreOptions.add(new MenuItem2(getResources().getString(R.string.copy_items), R.drawable.ic_shareapp_copy));
                        moreOptions.add(new MenuItem2(getResources().getString(R.string.move_to_album), R.drawable.ic_shareapp_move));
                        moreOptions.add(new MenuItem2(getResources().getString(R.string.delete_items), R.drawable.ic_shareapp_delete));
                        moreOptions.add(new MenuItem2(getResources().getString(R.string.hide_items), R.drawable.ic_locked));


                    }

                    shareTab.setVisibility(View.VISIBLE);

                    // initLoader reuses a loader already created for an id, so later shares get
                    // the cached album cursors instead of querying again.
                    getLoaderManager().initLoader(7100, null, GalleryGridActivityVideo.this);
                    getLoaderManager().initLoader(7101, null, GalleryGridActivityVideo.this);

                    break;

                case R.id.iv_delete:


                    try {
                        // The prefix test looks at the first video in the grid, not at the
                        // selected ones. An empty grid throws here, and the catch returns.
                        if(videos.get(0).getPath5().startsWith("/storage/emulated/0/")){

                        }else {
                            Toast.makeText(getApplicationContext(), "Please select only internal storage files..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }catch (Exception e){e.printStackTrace();return;}

                    if(videoAdapter.getSelectedPaths().size()==0){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_items), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        DialogFragment dialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                            @Override
                            public void onDeleteClick(View view, Dialog dialog) {

                                // The progress dialog shown here is dismissed by the media scan
                                // batch callback once the deleted paths have been scanned.
                                progressDialog = new LoaderDialog();
                                progressDialog.setCancelable(false);
                                progressDialog.show(getFragmentManager(), "");

                                ArrayList<String> selectedItemPositions = videoAdapter.getSelectedPaths();

                                for (int i = 0; i < selectedItemPositions.size(); i++) {

                                    File file = new File(selectedItemPositions.get(i));

                                    if (file.exists()) {

                                        file.delete();
                                    }

                                }

                                // The deleted paths are queued for scanning; the batch callback
                                // then reloads the grid loader and dismisses the dialog.
                                mediaRescanner.enqueue(selectedItemPositions);

                                try {
                                    setSelectionMode(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                dialog.dismiss();
                            }

                            @Override
                            public void onCancelClick(View view, Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                        dialogFragment.setCancelable(false);
                        dialogFragment.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;


                // Closes only the share panel; the paste panel is closed by its own cancel button
                // or by back.
                case R.id.lv_share_iv_selection_close:


                    try {
                        setSelectionMode(false);
                    }catch (Exception e){e.printStackTrace();}


                    shareTab.setVisibility(View.GONE);

                    break;


                case R.id.lv_paste_iv_selection_cancel:

                    try {
                        setSelectionMode(false);
                    }catch (Exception e){e.printStackTrace();}


                    shareTab.setVisibility(View.GONE);
                    pasteTab.setVisibility(View.GONE);

                    try {
                        directoryAdapter.setSelectedPosition(-1);
                        directoryAdapter.notifyDataSetChanged();
                    }catch (Exception e){e.printStackTrace();}


                    break;

                case R.id.lv_paste_iv_selection_done:

                    // Paste proceeds only with an album chosen, and only when that album's
                    // thumbnail lies under /storage/emulated/0/. Otherwise nothing happens and no
                    // message is shown.
                    if(directoryAdapter.getSelectedPosition() != -1) {

                        if (directoryAdapter.getSelectedThumbPath().startsWith("/storage/emulated/0/")) {
                            new PasteTask().execute();
                        }

                    }else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_albums), Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.newAlbumCreate:

                    // The dialog returns a folder name. The folder is created under external
                    // storage, and a PasteTask with createAlbum true moves or copies into it
                    // according to the current pasteMode.
                    DialogFragment dialogFragment =new NewFolderDialog(new NewFolderDialog.FolderListener() {
                        @Override
                        public void onRename(View dialogView, Dialog dialog, String val) {

                            File storage = new File(Environment.getExternalStorageDirectory(), val);
                            if (!storage.exists()) {
                                storage.mkdirs();
                            }

                            new PasteTask(storage.getName(), true).execute();

                        }
                    });
                    dialogFragment.show(getFragmentManager(), "");

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
