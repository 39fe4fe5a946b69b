/*
 * Lists the device's videos as albums in a grid, grouping MediaStore video rows by their parent
 * folder and putting a synthetic "All Videos" entry first. onResume starts a cursor loader when
 * storage permission is held, and onLoadFinished rebuilds albums and allAlbums, which
 * DirectoryAdapter reads and its filter() narrows by name. The selectionMode flag, shared by the
 * toolbar, the adapter and both tasks, turns on edit mode, where each album offers delete or
 * rename. DeleteDirectoryTask and MoveDirectoryTask do that disk work in the background, then,
 * like new-folder creation, rescan media and restart the loader after fixed delays so the grid
 * follows the disk. Tapping an album opens GalleryGridActivityVideo, sometimes after an
 * interstitial ad.
 */
package ios.iphone.gallery.allphotos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import ios.iphone.gallery.Activity.GalleryGridActivityVideo;
import ios.iphone.gallery.Activity.WhatsappActivity;
import ios.iphone.gallery.Extera.BottomListDialog;
import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.Vault.Vault_Activity;
import ios.iphone.gallery.dialog.DeleteDialogFragment;
import ios.iphone.gallery.dialog.LoaderDialog;
import ios.iphone.gallery.dialog.NewFolderDialog;
import ios.iphone.gallery.dialog.RenameDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The fragment is its own loader callback, and every initLoader and restartLoader call uses the
 * same id, so a restart replaces the running query instead of adding a second one.
 */
public class VideoGalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The new-folder handler restarts the loader with the literal 102 rather than this constant,
     * so changing this value means changing that call as well.
     */
    private static final int IMAGES_GALLERY_LOADER_ID = 102;
    GridView gridView;
    /**
     * The list the adapter shows. filter() clears and refills this same object from allAlbums, so
     * it holds the filtered view while allAlbums keeps the full set. After a load, index 0 is the
     * "All Videos" entry.
     */
    ArrayList<VideoDirectory> albums = new ArrayList<>();
    /**
     * The full, unfiltered album set, rebuilt on each load. filter() reads it as its source, and
     * it always ends with the same entries as albums right after onLoadFinished.
     */
    ArrayList<VideoDirectory> allAlbums = new ArrayList<>();
    RelativeLayout toolbar;
    ImageView newFolderButton, lockerButton;
    TextView editButton, doneButton;
    TextView titleView;
    TextView countView;
    LinearLayout titleLayout;
    RelativeLayout searchLayout;
    EditText searchEdit;
    ImageView searchButton, searchCloseButton;
    DirectoryAdapter adapter;
    /**
     * True while in edit mode. getView shows per-album edit icons only then, and an album tap
     * opens the album only while it is false.
     */
    boolean selectionMode = false;
    TextView noMediaText;
    RequestOptions requestOptions;
    RelativeLayout anim_whatsapp;
    /**
     * A theme-dependent placeholder drawable request, attached as the thumbnail of every album
     * image load so something shows until the video frame arrives.
     */
    RequestBuilder<Drawable> thumbnailRequest;
    /**
     * Paths that MediaStore still lists but that no longer exist on disk. onLoadFinished fills
     * this list and hands it to the media scanner at the end of the load.
     */
    public ArrayList<String> missingFiles = new ArrayList<>();


    /**
     * Copies one bundled asset, matched by name without regard to case, into a folder under the
     * external storage root, creating the folder first. The new-folder dialog uses it to place a
     * placeholder video in the folder.
     */
    private void copyAssetToStorage(Activity context, String fileName, String directoryName) {
        AssetManager assetManager = context.getAssets();
        String[] fileList = null;
        try {
            // list("") lists only the asset root, so only top-level assets can match.
            fileList = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        for (String filename : fileList) {
            // The match ignores case, but the output file keeps the asset's own spelling of the
            // name.
            if (fileName.equalsIgnoreCase(filename)) {
                try {

                    InputStream in = assetManager.open(filename);
                    String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(extStorageDirectory + "/" + directoryName + "/");
                    if (!file.exists()) {

                        // mkdirs also creates any missing parent folders, so a nested name such as
                        // "a/b" works.
                        file.mkdirs();
                        file.mkdir();

                    }
                    // Built from the same storage root, folder and filename as the new-folder
                    // handler's scan path, so that scan points at this copied file.
                    File outFile = new File(extStorageDirectory + "/" + directoryName + "/", filename);
                    OutputStream myOutput = new FileOutputStream(outFile);

                    // Streams are closed only after a complete copy. An exception during the copy
                    // skips the close calls and is only logged.
                    copyStream(in, myOutput);
                    in.close();
                    myOutput.flush();
                    myOutput.close();
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                }

            }
        }
    }

    /**
     * Copies in chunks of 1024 bytes until read() returns -1, writing only the bytes actually
     * read. For example, a 2500-byte asset is written as 1024, 1024 and 452. Neither stream is
     * closed here, so the caller owns both.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the shared album-screen layout. This fragment then fills in the video-specific
        // title and hides the new-folder button.
        View rootview = inflater.inflate(R.layout.sub_fragment_images, container, false);
        // A failed view lookup or Glide setup is only logged. The listener registrations after
        // this block still assume every view was found.
        try {
            titleView = (TextView) rootview.findViewById(R.id.tv_title);
            countView = (TextView) rootview.findViewById(R.id.tv_count);
            toolbar = (RelativeLayout) rootview.findViewById(R.id.toolbar);
            newFolderButton = (ImageView) rootview.findViewById(R.id.iv_newfolder);
            gridView = (GridView) rootview.findViewById(R.id.gridView);
            // The column count comes from the app-wide setting, so the video and photo grids use
            // the same width.
            gridView.setNumColumns(ios.iphone.gallery.InitApplication.getGridColumns(getActivity()));
            anim_whatsapp = (RelativeLayout) rootview.findViewById(R.id.anim_whatsapp);
            titleLayout = (LinearLayout) rootview.findViewById(R.id.lv_title);
            searchLayout = (RelativeLayout) rootview.findViewById(R.id.lv_search);
            searchEdit = (EditText) rootview.findViewById(R.id.ed_search);
            searchButton = (ImageView) rootview.findViewById(R.id.iv_search);
            searchCloseButton = (ImageView) rootview.findViewById(R.id.iv_search_close);
            noMediaText = (TextView) rootview.findViewById(R.id.tv_noMedia);
            // Caches both source and resized data on disk, asks for the original size and
            // center-crops it into the square cell.
            requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();
            // The dark or light placeholder follows the app theme flag as it is when the view is
            // created.
            thumbnailRequest = InitApplication.darkTheme ? Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_dark_thumb)).apply(requestOptions) : Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_light_thumb)).apply(requestOptions);
            adapter = new DirectoryAdapter();
            gridView.setAdapter(adapter);
            titleView.setText(R.string.video_albums);
            editButton = (TextView) rootview.findViewById(R.id.tv_edit);
            doneButton = (TextView) rootview.findViewById(R.id.tv_done);
            lockerButton = (ImageView) rootview.findViewById(R.id.iv_locker);
            // The new-folder button is shown only in edit mode, so it starts hidden.
            newFolderButton.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Entering edit mode swaps the locker, search and WhatsappActivity buttons for new-folder
        // and done. notifyDataSetChanged makes getView redraw every cell so the edit icons appear.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectionMode = true;
                editButton.setVisibility(View.GONE);
                lockerButton.setVisibility(View.GONE);
                anim_whatsapp.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                newFolderButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
        // Done reverses the edit-mode swap exactly and redraws the cells so their edit icons hide
        // again.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionMode = false;

                newFolderButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                lockerButton.setVisibility(View.VISIBLE);
                anim_whatsapp.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();

            }
        });
        // Creates a folder under the storage root from the dialog's name and copies a
        // theme-matched placeholder video into it. It then scans that video and restarts the
        // loader, so the folder appears as an album.
        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InitApplication.getInstance().onUserAction();
                try {
                    NewFolderDialog dialog = new NewFolderDialog(new NewFolderDialog.FolderListener() {
                        @Override
                        public void onRename(View v, Dialog dialog, String name) {

                            // The folder is placed directly under the external storage root,
                            // whatever album is shown.
                            File filedir = new File(Environment.getExternalStorageDirectory(), name);

                            if (!filedir.exists()) {
                                filedir.mkdirs();
                            }


                            // fileName picks the asset to copy, and file is the path the copy will
                            // have, which is what the scanner is given below.
                            String fileName;
                            File file;

                            if (InitApplication.darkTheme) {
                                fileName = "video_folder_dark.mp4";

                                file = new File(filedir, "video_folder_dark.mp4");


                            } else {
                                fileName = "video_folder_light.mp4";

                                file = new File(filedir, "video_folder_light.mp4");

                            }


                            // The placeholder video makes the new folder show up as an album
                            copyAssetToStorage(getActivity(), fileName, name);

                            // Scanning runs asynchronously and its callback is empty, so the
                            // loader restart is timed: 200 ms before the scan, then 200 ms more
                            // before requerying.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String s, Uri uri) {

                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Restarting, rather than calling initLoader, forces a
                                            // fresh query so the new folder's video is included.
                                            getLoaderManager().restartLoader(102, null, VideoGalleryFragment.this);

                                        }
                                    }, 200);


                                }
                            }, 200);

                            // After creation the fragment leaves both edit mode and search mode,
                            // restoring the normal toolbar.
                            selectionMode = false;

                            newFolderButton.setVisibility(View.GONE);
                            doneButton.setVisibility(View.GONE);
                            editButton.setVisibility(View.VISIBLE);
                            lockerButton.setVisibility(View.VISIBLE);
                            searchButton.setVisibility(View.VISIBLE);
                            anim_whatsapp.setVisibility(View.VISIBLE);
                            setSearchMode(false);
                        }
                    });
                    dialog.show(getFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Opens Vault_Activity. If a cached interstitial is loaded, it is shown and the vault
        // opens when it closes. Otherwise the vault opens at once. In both paths a fresh ad is
        // requested before the vault starts.
        lockerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A null ad and an ad that has not loaded both fall through to the direct path
                // below.
                com.google.android.gms.ads.InterstitialAd ad = NativeAdHelper.getInterstitialAd();
                if (ad != null) {
                    if (ad.isLoaded()) {
                        ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            // The vault opens only once the ad is dismissed, and a new ad is
                            // requested first so the next tap may have one ready.
                            @Override
                            public void onAdClosed() {
                                NativeAdHelper.loadInterstitialAd(getActivity());
                                try {
                                    startActivity(new Intent(getActivity(), ios.iphone.gallery.Vault.Vault_Activity.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                        ad.show();
                        // Returning here keeps the direct start below from also running while the
                        // ad is showing.
                        return;
                    }
                }
                NativeAdHelper.loadInterstitialAd(getActivity());

                try {
                    startActivity(new Intent(getActivity(), Vault_Activity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens WhatsappActivity. When ads are enabled, the static showWhatsappAd flag alternates
        // between taps. If it is true at the first tap, tap 1 tries an ad, tap 2 opens directly,
        // tap 3 tries an ad again, and so on.
        anim_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (InitApplication.adsEnabled) {

                    // Every other tap shows an interstitial ad first
                    if (InitApplication.showWhatsappAd) {

                        // The flag is cleared before the ad is checked, so a tap where no ad is
                        // loaded still uses up the ad turn.
                        InitApplication.showWhatsappAd = false;
                        com.google.android.gms.ads.InterstitialAd ad = NativeAdHelper.getInterstitialAd();
                        if (ad != null) {

                            if (ad.isLoaded()) {
                                ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        NativeAdHelper.loadInterstitialAd(getActivity());

                                        try {
                                            startActivity(new Intent(getActivity(), WhatsappActivity.class));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                                ad.show();
                                return;
                            }
                        }
                        // No loaded ad is available: a new one is requested and the screen opens
                        // directly.
                        NativeAdHelper.loadInterstitialAd(getActivity());

                        try {
                            startActivity(new Intent(getActivity(), WhatsappActivity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        InitApplication.showWhatsappAd = true;
                        try {
                            startActivity(new Intent(getActivity(), WhatsappActivity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    try {
                        startActivity(new Intent(getActivity(), WhatsappActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Search mode replaces the title row with the text field.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchMode(true);
            }
        });
        // Closing search clears the query, which restores the full album list through the text
        // watcher.
        searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchMode(false);
            }
        });
        // Each keystroke refilters from allAlbums, so the results always match the whole current
        // text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Touching the grid hides the keyboard while the search field is visible. Returning false
        // leaves the touch to the grid, so it still scrolls and receives clicks.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (searchEdit.getVisibility() == View.VISIBLE) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            try {
                                inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });


        return rootview;
    }

    /**
     * true shows the search field, hides the title, search and WhatsappActivity buttons, and
     * forces the keyboard up. false reverses this and clears the query.
     */
    void setSearchMode(boolean b) {
        if (b) {
            searchButton.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            anim_whatsapp.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
            // Focus is requested before the keyboard is toggled, so typing goes into the search
            // field.
            searchEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }


        } else {
            searchLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            anim_whatsapp.setVisibility(View.VISIBLE);
            // Clearing the text fires onTextChanged, which calls filter(""), which copies
            // allAlbums back into albums.
            searchEdit.setText("");
            try {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    try {
                        inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The field is hidden only after the keyboard is dismissed, since that dismissal uses
            // the field's window token.
            searchEdit.setVisibility(View.GONE);
        }
    }


    /**
     * On API 22 and below, permissions are granted at install, so this returns true. On newer
     * versions it checks WRITE_EXTERNAL_STORAGE at runtime.
     */
    public boolean hasStoragePermission() {

        boolean hasPermission = (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
                || (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        return hasPermission;
    }

    /**
     * initLoader reuses the loader if one with this id already exists, so returning to the
     * fragment shows the earlier results unless a task or the new-folder handler has restarted it.
     * Without permission, no query runs and the grid keeps whatever it had.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasStoragePermission()) {

            // onResume runs on the main thread, where runOnUiThread runs the runnable immediately
            // rather than queuing it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getLoaderManager().initLoader(IMAGES_GALLERY_LOADER_ID, null, VideoGalleryFragment.this);

                }
            });

        }
    }

    /**
     * Returns true when it consumed the press. Search is checked first, so one press closes search
     * and a second press leaves edit mode. false lets the caller handle the back press.
     */
    public boolean handleBackPress() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);

            // setSearchMode(false) shows the search and WhatsappActivity buttons again, so in edit
            // mode they are hidden once more and the edit toolbar is restored.
            if (selectionMode) {
                lockerButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                anim_whatsapp.setVisibility(View.GONE);
                newFolderButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (selectionMode) {
            selectionMode = false;

            newFolderButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            lockerButton.setVisibility(View.VISIBLE);
            anim_whatsapp.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
            return true;
        } else
            return false;
    }

    /**
     * Queries every column of the external video table, newest first by DATE_TAKEN. Any other id
     * yields no loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == IMAGES_GALLERY_LOADER_ID) {

            // albums gets a new list here, and the adapter reads the field on each call, so the
            // grid shows no entries until the load finishes.
            albums = new ArrayList<>();
            return new CursorLoader(
                    getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        }
        return null;
    }


    /**
     * Walks every row and counts each video under its parent folder, matching folders without
     * regard to case. The first row seen for a folder becomes its thumbnail, and because the query
     * sorts newest first, that is the folder's newest video. A synthetic "All Videos" entry with a
     * random thumbnail and the total row count is then put first.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        albums = new ArrayList<>();
        allAlbums = new ArrayList<>();
        missingFiles = new ArrayList<>();
        int index;
        String path = null;
        boolean isPresent = false;
        index = 0;
        try {
            // The DATA column holds each video's absolute file path, and the folder is derived
            // from it.
            int dirColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

            cursor.moveToFirst();
            do {
                try {
                    path = cursor.getString(dirColumnIndex);

                    String filename = cursor.getString(dirColumnIndex);
                    File dir = new File(filename).getParentFile();

                    // This is a linear search over the albums found so far, so the work grows with
                    // rows times folders.
                    for (int i = 0, l = albums.size(); i < l; i++) {

                        try {
                            // Because case is ignored, "/x/Movies" and "/x/movies" count as one
                            // album.
                            if (albums.get(i).getPath().equalsIgnoreCase(dir.getAbsolutePath())) {
                                isPresent = true;
                                index = i;
                                break;
                            } else {
                                isPresent = false;
                            }
                        } catch (Exception e) {

                        }
                    }
                    try {
                        if (isPresent) {
                            // The file-exists check is made only while a folder has no album yet.
                            // Once an existing file creates the album, later rows from that folder
                            // are counted without touching the disk.
                            albums.get(index).setCount(albums.get(index).count + 1);
                        } else {
                            File file = new File(path);
                            if (!file.exists()) {
                                missingFiles.add(file.getAbsolutePath());
                                // In a do-while loop, continue jumps to the condition, so
                                // moveToNext still advances past the missing file.
                                continue;
                            }
                            try {

                                // For example, the row /storage/emulated/0/DCIM/Camera/a.mp4 gives
                                // name "Camera", path /storage/emulated/0/DCIM/Camera, thumbnail
                                // a.mp4 and count 1.
                                VideoDirectory album = new VideoDirectory(dir.getName(), dir.getAbsolutePath(), path, 1);
                                albums.add(album);
                                allAlbums.add(album);

                            } catch (Exception e) {

                            }
                        }

                    } catch (Exception e) {


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());

            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A random row supplies the "All Videos" thumbnail, so it can change on each load. If
            // this throws, path keeps the value from the last row read in the loop, or null.
            cursor.moveToPosition(new Random().nextInt(cursor.getCount()));
            try {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The empty name marks the synthetic entry: getView hides its edit icon, and filter()
            // drops it for any non-empty query. Its path "All Videos" is what the cell shows, and
            // the click handler compares against that label. With a non-null cursor this entry is
            // added even for zero rows, with count 0.
            VideoDirectory allMediaDirectory = new VideoDirectory("", "All Videos", path, cursor.getCount());
            // It is inserted at index 0 of both lists, so it stays first after filtering as well.
            albums.add(0, allMediaDirectory);
            allAlbums.add(0, allMediaDirectory);
        } catch (Exception e) {
        }
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        // This decides visibility after the load. filter() makes the same decision again for each
        // query.
        if (albums.size() == 0) {
            noMediaText.setVisibility(View.VISIBLE);
        } else {
            noMediaText.setVisibility(View.GONE);
        }
        // Rescan files that no longer exist so their media store entries get removed
        final String[] arr = missingFiles.toArray(new String[missingFiles.size()]);
        try {
            // For each scanned path that returns a content Uri, that Uri's row is deleted, so
            // later loads no longer list the file.
            MediaScannerConnection.scanFile(getActivity(),  arr,  null,new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            if (uri != null)
                                getActivity().getContentResolver().delete(uri, null, null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            // albums.size() - 1 leaves out the "All Videos" entry. For example, 12 rows in 3
            // folders give "12 videos | 3 albums". The row count includes any missing files that
            // were skipped.
            countView.setText(cursor.getCount() + " " + getResources().getString(R.string.videos) + " | " + (albums.size() - 1) + " " + getResources().getString(R.string.albums));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Nothing needs releasing here, because onLoadFinished copies everything out of the cursor
     * into VideoDirectory objects.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * One grid entry. name is the folder name, or "" for "All Videos", and is used for filtering
     * and the edit icon. path is the folder, used for the label, intents, delete and rename.
     * thumbPath is a video file that Glide loads. count is a field that onLoadFinished increments
     * directly.
     */
    public class VideoDirectory {
        private String name;
        private String path;
        private String thumbPath;
        int count;

        public VideoDirectory(String name, String path, String thumbPath, int count) {
            this.name = name;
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
     * Shows the outer albums list, so reassigning that field in the loader callbacks or clearing
     * it in filter() both change what the grid shows on the next refresh.
     */
    class DirectoryAdapter extends BaseAdapter {
        SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

        /**
         * Lowercases the query and each name with the default locale and keeps the names that
         * contain it. For example, "cam" keeps "Camera" and "WebCam". An empty query restores
         * every album, including "All Videos".
         */
        void filter(String text) {
            text = text.toLowerCase(Locale.getDefault());
            // Clearing in place keeps the same list object that getCount and getItem read.
            albums.clear();
            if (text.length() == 0) {
                albums.addAll(allAlbums);
            } else {
                for (int i = 0; i < allAlbums.size(); i++) {
                    if (allAlbums.get(i).name.toLowerCase(Locale.getDefault()).contains(text)) {
                        albums.add(allAlbums.get(i));
                    }
                }
            }
            if (albums.size() == 0) {
                noMediaText.setVisibility(View.VISIBLE);
            } else {
                try {
                    // Jumps back to the top so the matches are visible rather than an old scroll
                    // position.
                    gridView.smoothScrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                noMediaText.setVisibility(View.GONE);
            }

            // The refresh runs for empty results too, so the grid clears when nothing matches.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids change whenever filtering reorders or removes
            // entries.
            return position;
        }

        /**
         * Reuses recycled cells through ViewHolder, binds the thumbnail, label, count and edit
         * icon, and sets new click listeners on every bind. Each bind replaces the listeners a
         * recycled cell had, so they refer to this position's directory.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {


            final ViewHolder itemHolder;
            if (view == null) {
                itemHolder = new ViewHolder();
                // Inflated without a parent, so the layout's root layout params are not applied
                // from the grid.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_directory, null);
                try {
                    itemHolder.thumbView = (ImageView) view.findViewById(R.id.squareImageView_width);
                    itemHolder.selectView = (ImageView) view.findViewById(R.id.iv_select);
                    itemHolder.editView = (ImageView) view.findViewById(R.id.ic_edit);
                    itemHolder.nameView = (TextView) view.findViewById(R.id.tv_directory_name);
                    itemHolder.countView = (TextView) view.findViewById(R.id.tvcount_images);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) view.getTag();
            }

            final VideoDirectory directory = albums.get(position);


            // The play overlay is looked up on every bind rather than kept in the holder.
            view.findViewById(R.id.ivVideoPlay).setVisibility(View.VISIBLE);
            try {
                itemHolder.nameView.setTextSize(16);
                itemHolder.countView.setVisibility(View.VISIBLE);

                // Glide loads a frame of the video file, showing the theme placeholder until it
                // arrives. Loading into a recycled view replaces that view's earlier request.
                RequestBuilder<Drawable> thumbRequest = Glide.with(getActivity()).load(directory.getThumbPath());
                thumbRequest.thumbnail(thumbnailRequest);
                thumbRequest.into(itemHolder.thumbView);
                // The label is the last segment of the folder path. For "All Videos" the path is
                // that label itself.
                itemHolder.nameView.setText(new File(directory.getPath()).getName());
                itemHolder.countView.setText((directory.getCount()) + " " + getResources().getString(R.string.videos));
                // The edit icon shows only in edit mode, and never on the "All Videos" entry,
                // whose name is empty.
                if (selectionMode && !directory.name.equalsIgnoreCase("")) {
                    itemHolder.editView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.editView.setVisibility(View.GONE);

                }

            } catch (Exception e) {

            }


            // Offers delete at item 0 and rename at item 1, in the order of the array passed to
            // the dialog.
            itemHolder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        final BottomListDialog bottomListDialog = BottomListDialog.newInstance(getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.delete), getResources().getString(R.string.rename)});
                        try {
                            bottomListDialog.show(getFragmentManager(), "dialog");
                        } catch (Exception e) {
                        }
                        bottomListDialog.setItemListener(new BottomListDialog.ItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                // This position is the chosen dialog item and hides the grid
                                // position of the enclosing method.
                                if (position == 0) {
                                    try {
                                        DeleteDialogFragment deleteDialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                            @Override
                                            public void onDeleteClick(View v, Dialog dialog) {
                                                try {
                                                    // The task deletes the folder's videos on a
                                                    // background thread and shows its own blocking
                                                    // dialog while it works.
                                                    new DeleteDirectoryTask(directory.getPath()).execute();
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onCancelClick(View v, Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                        deleteDialogFragment.show(getFragmentManager(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 1) {
                                    final RenameDialog renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                                        @Override
                                        public void onRename(View v, Dialog dialog, String name) {


                                            // For normal albums the thumbnail's parent is the
                                            // album folder, so renaming the storage root itself is
                                            // refused with a toast.
                                            File f = new File(directory.thumbPath);
                                            final File file = f.getParentFile();


                                            if (file.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0/") || file.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0")) {
                                                Toast.makeText(getActivity(), R.string.cant_change_this_folder, Toast.LENGTH_SHORT).show();
                                            } else {

                                                // Source path and File both name the album folder,
                                                // and name is the new folder name typed in the
                                                // dialog.
                                                new MoveDirectoryTask(getActivity(), directory.getPath(), new File(directory.getPath()), name).execute();
                                            }

                                            dialog.dismiss();
                                        }
                                    });
                                    Bundle bundle = new Bundle();
                                    // The current folder name is passed to the dialog under the
                                    // key "filename".
                                    bundle.putString("filename", new File(directory.getPath()).getName());
                                    renameDialog.setArguments(bundle);
                                    renameDialog.show(getFragmentManager(), "");
                                }
                            }
                        });
                    }
                }
            });
            // A tap opens the album only outside edit mode. It hides the keyboard first, then
            // applies the ad rules, then opens GalleryGridActivityVideo.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!selectionMode) {
                        try {
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            if (inputManager != null) {
                                try {
                                    inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (InitApplication.adsEnabled) {
                            // Show an interstitial once the click counter reaches the interval
                            if (InitApplication.adClickCount == InitApplication.adClickInterval || InitApplication.adClickCount > InitApplication.adClickInterval) {
                                InitApplication.adClickCount = 0;
                                com.google.android.gms.ads.InterstitialAd ad = NativeAdHelper.getInterstitialAd();


                                if (ad != null) {
                                    if (ad.isLoaded()) {
                                        ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                                            @Override
                                            public void onAdFailedToLoad(int i) {
                                            }

                                            @Override
                                            public void onAdOpened() {
                                            }

                                            @Override
                                            public void onAdLoaded() {
                                            }

                                            @Override
                                            public void onAdClicked() {
                                            }

                                            @Override
                                            public void onAdLeftApplication() {
                                            }

                                            @Override
                                            public void onAdClosed() {
                                                NativeAdHelper.loadInterstitialAd(getActivity());


                                                // "All Videos" is recognized by its label and opens
                                                // with directory name "All" and a fixed storage-root
                                                // path. Every other album passes its folder name and
                                                // path. All cases pass mediatype 1.
                                                boolean isAllMedia = itemHolder.nameView.getText().toString().equalsIgnoreCase("All Videos");
                                                try {
                                                    if (isAllMedia) {
                                                        Intent i = new Intent(getActivity(), GalleryGridActivityVideo.class);
                                                        i.putExtra("mediatype", 1);
                                                        i.putExtra("directoryname", "All");
                                                        i.putExtra("listdata", "/storage/emulated/0/");
                                                        getActivity().startActivity(i);
                                                    } else {
                                                        Intent i = new Intent(getActivity(), GalleryGridActivityVideo.class);
                                                        i.putExtra("mediatype", 1);
                                                        // position is read when the ad closes, so the album
                                                        // opened is whichever entry sits at that index in
                                                        // albums at that moment.
                                                        i.putExtra("directoryname", new File(albums.get(position).getPath()).getName());

                                                        i.putExtra("listdata", albums.get(position).getPath());
                                                        getActivity().startActivity(i);
                                                    }


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                            }

                                        });
                                        ad.show();
                                        return;
                                    }
                                }
                                // No loaded ad: a new one is requested and the album opens at
                                // once, with the counter already reset.
                                NativeAdHelper.loadInterstitialAd(getActivity());

                                boolean isAllMedia = itemHolder.nameView.getText().toString().equalsIgnoreCase("All Videos");
                                try {
                                    if (isAllMedia) {
                                        Intent i = new Intent(getActivity(), GalleryGridActivityVideo.class);
                                        i.putExtra("mediatype", 1);
                                        i.putExtra("directoryname", "All");
                                        i.putExtra("listdata", "/storage/emulated/0/");
                                        getActivity().startActivity(i);
                                    } else {
                                        Intent i = new Intent(getActivity(), GalleryGridActivityVideo.class);
                                        i.putExtra("mediatype", 1);
                                        i.putExtra("directoryname", new File(albums.get(position).getPath()).getName());

                                        i.putExtra("listdata", albums.get(position).getPath());
                                        getActivity().startActivity(i);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                // The counter is shared through InitApplication, so taps on other
                                // screens that use it count toward the same interval.
                                InitApplication.adClickCount++;
                                boolean isAllMedia = itemHolder.nameView.getText().toString().equalsIgnoreCase("All Videos");
                                try {
                                    if (isAllMedia) {
                                        Intent i = new Intent(getActivity(), GalleryGridActivityVideo.class);
                                        i.putExtra("mediatype", 1);
                                        i.putExtra("directoryname", "All");
                                        i.putExtra("listdata", "/storage/emulated/0/");
                                        getActivity().startActivity(i);
                                    } else {
                                        Intent i = new Intent(getActivity(), GalleryGridActivityVideo.class);
                                        i.putExtra("mediatype", 1);
                                        i.putExtra("directoryname", new File(albums.get(position).getPath()).getName());
                                        i.putExtra("listdata", albums.get(position).getPath());
                                        getActivity().startActivity(i);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            // With ads disabled, the album opens directly and the counter is left
                            // unchanged.
                            boolean isAllMedia = itemHolder.nameView.getText().toString().equalsIgnoreCase("All Videos");
                            try {
                                if (isAllMedia) {
                                    Intent i = new Intent(getActivity(), GalleryGridActivityVideo.class);
                                    i.putExtra("mediatype", 1);
                                    i.putExtra("directoryname", "All");
                                    i.putExtra("listdata", "/storage/emulated/0/");
                                    getActivity().startActivity(i);
                                } else {
                                    Intent i = new Intent(getActivity(), GalleryGridActivityVideo.class);
                                    i.putExtra("mediatype", 1);
                                    i.putExtra("directoryname", new File(albums.get(position).getPath()).getName());
                                    i.putExtra("listdata", albums.get(position).getPath());
                                    getActivity().startActivity(i);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // A long press enters edit mode. The toolbar buttons are swapped only while search is
            // closed, so during search only the WhatsappActivity button hides. Returning true
            // keeps the click listener from also firing.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    anim_whatsapp.setVisibility(View.GONE);
                    if (searchLayout.getVisibility() == View.GONE) {
                        lockerButton.setVisibility(View.GONE);
                        searchButton.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        newFolderButton.setVisibility(View.VISIBLE);
                        doneButton.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    return true;
                }
            });


            return view;
        }


        /**
         * Caches the cell's child views so recycled cells skip findViewById.
         */
        private class ViewHolder {
            ImageView thumbView, selectView, editView;
            TextView nameView, countView;
        }


    }


    /**
     * Deletes the video files that sit directly in one folder, not in its subfolders, behind a
     * non-cancelable progress dialog. It then resets the toolbar, has the media scanner drop the
     * deleted files' rows, and restarts the loader.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteDirectoryTask extends AsyncTask<String, String, String> {
        ArrayList<String> deletedPaths = new ArrayList<>();
        LoaderDialog progressDialog;
        String folderPath;

        /**
         * folderPath is the album folder. execute() is called with no arguments, so the varargs of
         * doInBackground stay empty.
         */
        DeleteDirectoryTask(String folderPath) {

            this.folderPath = folderPath;

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList<String> path = new ArrayList<>();
                // If the folder cannot be listed, listFiles returns null, the loop throws, the
                // outer catch logs it and no file is deleted.
                for (File f : new File(folderPath).listFiles()) {
                    path.add(f.getAbsolutePath());
                }
                for (int i = 0; i < path.size(); i++) {
                    File file = new File(path.get(i));
                    // The extension is the text after the last dot. For example, "clip.mp4" gives
                    // "mp4", which maps to a video type. A name with no dot passes the whole name,
                    // which usually maps to no type and so is skipped.
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
                    // Files whose parent is the storage root are never deleted.
                    if (file.getParentFile().getAbsolutePath().equalsIgnoreCase("/storage/emulated/0/") || file.getParentFile().getAbsolutePath().equalsIgnoreCase("/storage/emulated/0")) {
                        Toast.makeText(getActivity(), R.string.cant_change_this_folder, Toast.LENGTH_SHORT).show();
                    } else if (path.get(i).startsWith("/storage/emulated/0/") && type != null && type.startsWith("video/")) { // the album shows only the folder's videos
                        // Only successful deletions are recorded, so only those paths are
                        // rescanned later.
                        if (file.delete()) {
                            deletedPaths.add(file.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This runs on the main thread after the background work, so the view changes here are
            // allowed.
            setSearchMode(false);
            selectionMode = false;
            newFolderButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            lockerButton.setVisibility(View.VISIBLE);
            anim_whatsapp.setVisibility(View.VISIBLE);

            // Waits 1 s, scans the deleted paths so their media rows can be removed, waits 1 s
            // more, then requeries and dismisses the dialog. The dialog therefore stays up about 2
            // s after the deletion.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] array = deletedPaths.toArray(new String[deletedPaths.size()]);

                        MediaScannerConnection.scanFile(getActivity(), array, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {
                                try {

                                    // A scan of a deleted file may give a null Uri, in which case
                                    // delete throws and the empty catch absorbs it.
                                    getActivity().getContentResolver().delete(uri, null, null);

                                } catch (Exception e) {

                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getLoaderManager().restartLoader(IMAGES_GALLERY_LOADER_ID, null, VideoGalleryFragment.this);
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and not cancelable. Only the delayed
            // runnable in onPostExecute dismisses it.
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }

    }

    /**
     * Renames an album folder by copying the whole tree to a sibling folder with the new name
     * using commons-io, then deleting the source. Afterwards it scans the new folder and its files
     * and restarts the loader behind a progress dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveDirectoryTask extends AsyncTask<String, Integer, String> {
        String sourcePath;
        List<String> scannedPaths = new ArrayList<>();
        File sourceFile;
        LoaderDialog progressDialog;
        String targetName;

        /**
         * collectPaths adds each directory twice, once inside its if block and once after it, and
         * each plain file once.
         */
        List<String> allPaths = new ArrayList<>();

        /**
         * The call site passes the same folder as sourcePath and as file.
         */
        MoveDirectoryTask(Context mContext, String sourcePath, File file, String name) {
            this.sourcePath = sourcePath;
            sourceFile = file;
            targetName = name;

        }


        @Override
        protected String doInBackground(String... urls) {


            File sourceFile = new File(sourcePath);
            // path is everything before the last '/'. For example, "/storage/emulated/0/DCIM/Trip"
            // gives "/storage/emulated/0/DCIM".
            String path = sourceFile.getAbsolutePath().substring(0, sourceFile.getAbsolutePath().lastIndexOf("/"));


            // new File(name).getAbsolutePath() resolves a plain name against the working
            // directory. With that at the filesystem root, "Holiday" becomes "/Holiday", so the
            // target becomes "/storage/emulated/0/DCIM/Holiday".
            File targetFile = new File(targetName);
            allPaths.add(this.sourceFile.getAbsolutePath());
            try {
                if (this.sourceFile.isDirectory()) {
                    collectPaths(this.sourceFile);
                }
            } catch (Exception e) {
            }
            // Folders whose path does not contain the primary storage path are left unchanged, and
            // no error is reported.
            if (this.sourceFile.getAbsolutePath().contains("/storage/emulated/0/")) {
                try {
                    org.apache.commons.io.FileUtils.copyDirectory(this.sourceFile, new File(path + targetFile.getAbsolutePath()));

                } catch (IOException e) {
                    e.printStackTrace();
                    // If the copy fails, the method returns before the delete, so the source
                    // folder is kept.
                    return null;
                }
                try {
                    // The source is deleted only after a complete copy.
                    org.apache.commons.io.FileUtils.deleteDirectory(this.sourceFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        /**
         * Walks the tree depth-first and records children before their directory.
         */
        public void collectPaths(File directory) {
            if (directory.isDirectory()) {
                for (File child : directory.listFiles()) {
                    collectPaths(child);
                }
                allPaths.add(directory.getAbsolutePath());
            }
            allPaths.add(directory.getAbsolutePath());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            selectionMode = false;
            newFolderButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            lockerButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            anim_whatsapp.setVisibility(View.VISIBLE);
            // Waits 1 s, lists the new folder, scans the folder path and each direct child, waits
            // 1 s more, then requeries and dismisses the dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    File sourceFile = new File(sourcePath);
                    String path = sourceFile.getAbsolutePath().substring(0, sourceFile.getAbsolutePath().lastIndexOf("/"));
                    File targetFile = new File(targetName);


                    // The target path is rebuilt the same way doInBackground built it, so it
                    // points at the copied folder.
                    File f = new File(path + targetFile.getAbsolutePath());
                    File[] filearr = f.listFiles();
                    Log.d("d StickerData -->>>", "" + f.getAbsolutePath());
                    // filearr is null when the target folder does not exist, for example after a
                    // failed copy, and the loop checks for that before indexing.
                    for (int i = 0; filearr != null && i < filearr.length; i++) {
                        scannedPaths.add(filearr[i].getAbsolutePath());
                    }
                    try {
                        MediaScannerConnection.scanFile(getActivity(), new String[]{f.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {

                                        Log.d("StickerData -->>>", "" + path);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only direct children are scanned, so files in nested subfolders are not
                    // passed to the scanner here.
                    String[] array = scannedPaths.toArray(new String[scannedPaths.size()]);
                    try {
                        MediaScannerConnection.scanFile(getActivity(), array, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                                Log.d("StickerData -->>>", "" + path);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectionMode = false;
                    newFolderButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    anim_whatsapp.setVisibility(View.VISIBLE);
                    lockerButton.setVisibility(View.VISIBLE);
                    // The requery waits another second so the scans started above have time to
                    // update MediaStore first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getLoaderManager().restartLoader(IMAGES_GALLERY_LOADER_ID, null, VideoGalleryFragment.this);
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // allPaths is emptied before each run, so paths from an earlier execution are not
            // mixed in, before the blocking dialog is shown.
            allPaths.clear();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }
    }
}
