/*
 * Groups every image the media store reports into one album per parent folder, adds a leading "All
 * Photos" entry, and shows the result in a grid that supports search, folder delete and rename,
 * and new-folder creation. onResume starts loader 101 once storage permission is granted, and
 * onLoadFinished rebuilds the shared albums and allAlbums lists that AlbumAdapter draws. Edit mode
 * (selectionMode) and search mode each swap which toolbar controls are visible, and
 * handleBackPress unwinds search first and then edit mode. DeleteFolderTask and RenameFolderTask
 * change files in the background, rescan the changed paths after a delay, and then restart loader
 * 101 so the grid matches the disk.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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

import ios.iphone.gallery.Activity.GalleryGridActivityPhotos;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The fragment implements the loader callbacks itself, so every restartLoader(101, null, this)
 * call made by the tasks and by the new-folder handler routes a fresh cursor back into
 * onLoadFinished on the UI thread.
 */
public class ImagesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * countView shows the totals written at the end of onLoadFinished, and titleView gets a fixed
     * title in onCreateView.
     */
    TextView titleView,countView;

    RelativeLayout toolbar;
    ImageView newFolderButton, lockerButton;

    AlbumAdapter adapter;
    GridView gridView;

    TextView noMediaView;



    /**
     * albums is the list the adapter draws, and it may be a filtered subset. allAlbums is the full
     * result of the last load. Both lists hold the same Album objects, so a count change made
     * through one list is visible through the other.
     */
    ArrayList<Album> albums = new ArrayList<>();
    ArrayList<Album> allAlbums = new ArrayList<>();

    /**
     * When true, every folder album except All Photos shows its edit icon, and the toolbar shows
     * the new-folder and done buttons in place of edit, search, locker and whatsappLayout.
     */
    boolean selectionMode = false;

    TextView editButton, doneButton;

    /**
     * Built once in onCreateView: disk caching of all variants, the original source size and a
     * centre crop. These options are applied only to the placeholder request.
     */
    com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Holds the themed placeholder request that getView attaches as the thumbnail of each cover
     * load, so it must be set before the adapter binds any cell.
     */
    com.bumptech.glide.RequestBuilder<Drawable> thumbRequest;

    /**
     * titleBar and searchLayout take turns on screen; setSearchMode shows exactly one of them.
     */
    LinearLayout titleBar;

    RelativeLayout searchLayout;
    EditText searchEdit;

    ImageView searchButton, searchCloseButton;
    RelativeLayout whatsappLayout;

    public ImagesFragment() {
    }

    /**
     * Below API 23, storage access is granted at install time, so only newer devices need the
     * runtime check. onResume skips loading while this returns false.
     */
    public boolean hasStoragePermission() {
        // requires Android Marshmallow
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when it has consumed the back press, so the caller should run its own back
     * handling only when it gets false. Each call undoes one layer: an open search box first, then
     * edit mode.
     */
    public boolean handleBackPress() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
            // setSearchMode(false) has just re-shown searchButton and whatsappLayout. If edit mode
            // is still active, this block hides them again and restores the edit-mode toolbar, so
            // only the search layer is removed.
            if(selectionMode == true){
                lockerButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                whatsappLayout.setVisibility(View.GONE);
                newFolderButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            }
            return true;
        }

        // A second back press leaves edit mode. It restores the normal toolbar and redraws the
        // grid so the edit icons disappear.
        if(selectionMode == true) {
            selectionMode = !selectionMode;
            newFolderButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            lockerButton.setVisibility(View.VISIBLE);
            whatsappLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 101 is served. onResume and every restartLoader call use that id.
        switch (id) {
            case 101: {
                albums = new ArrayList<>();
                // Queries every column of the external image table with the highest DATE_TAKEN
                // first. Because of this order, the first row met for a folder, which becomes that
                // folder's cover, is its most recently taken image.
                return new CursorLoader(
                        getActivity(), // Parent activity context
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,        // Table to query
                        null,     // Projection to return
                        null,            // No selection clause
                        null,            // No selection arguments
                        MediaStore.Images.Media.DATE_TAKEN + " DESC"             // Default sort order
                );
            }
            // Any other id gets no loader, so callers must pass 101.
            default:
                // An invalid id was passed in
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Album album;
        // Both lists and missingFiles are replaced rather than cleared on every load. The adapter
        // reads the albums field directly, so it picks up the new list on the notify further down.
        albums = new ArrayList<>();
        allAlbums = new ArrayList<>();
        missingFiles = new ArrayList<>();
        String imageLocation = null;

        try {
            int i;

            // DATA holds each image's file path, and it is the only column the grouping reads.
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            // group the images by their parent folder
            i = 0;
            boolean have = false;
            cursor.moveToFirst();

            do {
                try {
                    imageLocation = cursor.getString(idIndex);
                    File file = new File(cursor.getString(idIndex));
                    File parentFile = file.getParentFile();
                    have = false;
                    // A linear search matches folder paths case-insensitively. On a hit, the index
                    // p is kept in i and that album's count goes up by one. Example: rows
                    // DCIM/a.jpg, DCIM/b.jpg and Pictures/c.png under the storage root give a DCIM
                    // album with count 2 and cover a.jpg, and a Pictures album with count 1.
                    for(int p=0;p<albums.size();p++){
                        try{
                            if(albums.get(p).getPath().equalsIgnoreCase(parentFile.getAbsolutePath())){
                                have = true;
                                i = p;
                                break;
                            }
                        }catch (Exception ex){
                            continue;
                        }
                    }
                    if(have){
                        // The count grows one row at a time, starting from the 1 given when the
                        // album was created.
                        albums.get(i).setCount(albums.get(i).getCount2()+1);
                    }
                    else {
                        // A folder's album is created only when the file first seen for it exists
                        // on disk. A missing file is added to missingFiles instead, and the next
                        // existing file in that folder creates the album. Later files of a folder
                        // that is already known are counted without any existence check.
                        try{
                            File file_exist = new File(imageLocation);
                            if(file_exist.exists()){
                                // The name is the folder's own name, which filter() searches. The
                                // path is the folder's absolute path, and the cover is the file
                                // just read.
                                album = new Album(parentFile.getName(), parentFile.getAbsolutePath(), imageLocation, 1);
                                albums.add(album);
                                allAlbums.add(album);
                            }else {
                                missingFiles.add(file_exist.getAbsolutePath());
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }



                }
                catch(Exception e){
                    // A bad row, for example a null path that makes new File throw, is skipped
                    // without ending the loop. On an empty cursor the first getString throws and
                    // is caught here, and moveToNext then ends the loop.
                    e.printStackTrace();
                    continue;
                }
            } while (cursor.moveToNext());
            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            // a random image becomes the cover of "All Photos"
            cursor.moveToPosition(new Random().nextInt(cursor.getCount()));
            try {
                imageLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // This entry has an empty name and uses "All Photos" as its path. getView shows the
            // last segment of the path, so the cell reads "All Photos". The empty name hides its
            // edit icon and keeps it out of non-empty search results. Its count is the raw row
            // count, which includes missing files.
            album = new Album("",
                    "All Photos", imageLocation, cursor.getCount());

            // It is inserted at index 0 of both lists, so it stays the first cell and the first
            // item restored by filter("").
            albums.add(0, album);
            allAlbums.add(0, album);
        }catch(Exception ex){
        }

        // A null cursor makes each earlier block throw before anything is added, which leaves
        // albums empty and shows noMediaView. With any non-null cursor, the All Photos entry keeps
        // albums non-empty.
        if(albums.size() == 0){
            noMediaView.setVisibility(View.VISIBLE);
        }
        else {
            noMediaView.setVisibility(View.GONE);
        }
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }


        try{
            // Hands the media scanner every path whose row pointed at a file that is gone, with no
            // MIME types. The completion callback ignores the results.
            String[] files = missingFiles.toArray(new String[missingFiles.size()]);
            MediaScannerConnection.scanFile(getActivity(),
                    files, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            // The photo total is the raw row count, and the album total subtracts 1 for All
            // Photos. With the three-row example above, this reads "3 <photos> | 2 <album>", where
            // the words come from string resources.
            countView.setText(cursor.getCount()+" "+getResources().getString(R.string.photos)+" | "+(albums.size()-1)+" "+getResources().getString(R.string.album));
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Paths from the last load whose files were missing on disk. The list is replaced at the start
     * of each onLoadFinished and read only in the rescan just after grouping.
     */
    public ArrayList<String> missingFiles = new ArrayList<>();

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Draws the albums list, not allAlbums. Apart from a reload, filter() is the only place that
     * rebuilds albums, and it always rebuilds from allAlbums.
     */
    class AlbumAdapter extends BaseAdapter {

        AlbumAdapter() {
            new SparseBooleanArray();
        }

        /**
         * Does a case-insensitive substring match on Album.name, lower-casing both sides with the
         * default locale. Empty text restores every album, including All Photos. Any other text
         * can never match All Photos, because its name is empty. Example: "dc" keeps a folder
         * named DCIM and drops Pictures. The grid scrolls to the top whenever results exist.
         */
        void filter(String text){
            text = text.toLowerCase(Locale.getDefault());
            albums.clear();
            if(text.length()==0){
                albums.addAll(allAlbums);
            }
            else {
                for(int i=0; i< allAlbums.size(); i++){
                    if(allAlbums.get(i).name.toLowerCase(Locale.getDefault()).contains(text)){
                        albums.add(allAlbums.get(i));
                    }
                }
            }

            if(albums.size() ==0){
                noMediaView.setVisibility(View.VISIBLE);
            }
            else {
                try{
                    // Scrolling is wrapped because a failure here should not stop the visibility
                    // update and redraw that follow.
                    gridView.smoothScrollToPosition(0);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                noMediaView.setVisibility(View.GONE);
            }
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
            return position;
        }

        /**
         * A new cell inflates grid_item_directory once and stores its child views in a ViewHolder
         * tag, and recycled cells read them back. Since cells are reused, every property the bind
         * touches, such as text size, count visibility, edit icon and listeners, is set again on
         * each call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                try {
                    convertView = inflater.inflate(R.layout.grid_item_directory, null);
                    holder.thumbnail = (ImageView) convertView.findViewById(R.id.squareImageView_width);

                    holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
                    holder.editIcon = (ImageView) convertView.findViewById(R.id.ic_edit);

                    holder.nameText = (TextView) convertView.findViewById(R.id.tv_directory_name);
                    holder.countText = (TextView) convertView.findViewById(R.id.tvcount_images);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Album item = albums.get(position);
            try {
                holder.nameText.setTextSize(16);
                holder.countText.setVisibility(View.VISIBLE);
                com.bumptech.glide.RequestBuilder<Drawable> thumbRequest;
                // Each cell loads its album's cover path through Glide, and the themed placeholder
                // request from onCreateView is shown as the thumbnail until the cover arrives. An
                // exception anywhere in this block is swallowed, and the cell's image and text are
                // then not updated.
                thumbRequest = com.bumptech.glide.Glide.with(getActivity()).load(item.getFirstImagePath());
                thumbRequest.thumbnail(ImagesFragment.this.thumbRequest);
                thumbRequest.into(holder.thumbnail);

                // The displayed name is the last segment of the path, not Album.name. For All
                // Photos this is the whole path string, "All Photos".
                holder.nameText.setText(new File(item.getPath()).getName());
                // Shows the per-album count followed by the photos string resource, for example "2
                // <photos>" for the DCIM album above.
                holder.countText.setText(item.getCount2() + " "+getResources().getString(R.string.photos));
            } catch(Exception ex) {
            }

            // The icon appears only in edit mode and only for folder albums. All Photos, whose
            // name is empty, never gets one.
            if (selectionMode && !item.name.equalsIgnoreCase("")) {
                holder.editIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.editIcon.setVisibility(View.GONE);
            }



            // The listener is set again on each bind so that it captures this cell's current item.
            // It acts only in edit mode, which is also the only mode in which the icon is visible.
            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectionMode == true){
                        // The menu items are indexed in array order: 0 is delete and 1 is rename,
                        // which the branches below rely on.
                        BottomListDialog dialog=BottomListDialog.newInstance(getResources().getString(R.string.cancel),new String[]{getResources().getString(R.string.delete),getResources().getString(R.string.rename)});
                        try{
                            dialog.show(getFragmentManager(),"dialog");
                        }catch (Exception ex){
                        }

                        dialog.setItemListener(new BottomListDialog.ItemSelectedListener() {
                            @Override
                            public void onItemSelected(int item1) {
                                if(item1 == 0){
                                    try{
                                        // Delete asks for confirmation first. Only the confirm
                                        // button starts DeleteFolderTask on the album's folder,
                                        // and it then closes the dialog.
                                        new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                                            @Override
                                            public void onCancelClick(View view, Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onDeleteClick(View view, Dialog dialog) {
                                                try {
                                                    new DeleteFolderTask(item.getPath()).execute();
                                                    dialog.dismiss();
                                                }catch(Exception ex){
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }).show(getFragmentManager(),"");
                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                                else if(item1 == 1){
                                    // Rename runs the typed name through RenameFolderTask after
                                    // the root check below, and it closes the dialog in either
                                    // case.
                                    DialogFragment renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                                        @Override
                                        public void onRename(View view, Dialog dialog, String name) {


                                            File file = new File(item.firstImagePath);
                                            File CheckFolder = file.getParentFile();
                                            // The root check uses the parent of the cover image,
                                            // which for a folder album is the album's own path.
                                            // The storage root, written with or without a trailing
                                            // slash, is refused with a toast.
                                            if(!CheckFolder.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0/") && !CheckFolder.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0"))
                                                new RenameFolderTask(getActivity(),item.getPath(),new File(item.getPath()),name).execute();
                                            else
                                                Toast.makeText(getActivity(),R.string.cant_change_this_folder,Toast.LENGTH_SHORT).show();
                                            try{
                                                dialog.dismiss();
                                            }catch(Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                    Bundle bundle = new Bundle();
                                    // Passes the current folder name to the rename dialog under
                                    // the key "filename".
                                    bundle.putString("filename", new File(item.getPath()).getName());

                                    renameDialog.setArguments(bundle);

                                    renameDialog.show(getFragmentManager(),"");
                                }
                            }
                        });
                    }
                }
            });

            // A final copy lets the anonymous listeners, including the ad callback that runs
            // later, read this cell's displayed name.
            final ViewHolder finalholder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps open an album only outside edit mode. In edit mode a tap on the cell
                    // does nothing, and only the edit icon acts.
                    if(selectionMode == false) {

                        try{
                            // Hides the search keyboard before another activity is started.
                            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                try {
                                    inputMethodManager.hideSoftInputFromWindow(
                                            searchEdit.getWindowToken(), 0);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        if(InitApplication.adsEnabled){
                            // With ads on, adClickCount counts album opens between interstitials.
                            // Example with an interval of 3: taps at counts 0, 1 and 2 increment
                            // the counter and open the album at once. The next tap sees 3, resets
                            // the counter to 0 and shows the ad, and the album opens from
                            // onAdClosed.
                            if(InitApplication.adClickCount == InitApplication.adClickInterval ||InitApplication.adClickCount >=InitApplication.adClickInterval){
                                InitApplication.adClickCount=0;
                                com.google.android.gms.ads.InterstitialAd ad;
                                ad = NativeAdHelper.getInterstitialAd();
                                // The listener is set just before show(), so the album opens only
                                // after the ad is dismissed.
                                if(ad != null && ad.isLoaded()){
                                    ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // Another interstitial is requested as soon as this
                                            // one closes, and then the album opens.
                                            NativeAdHelper.loadInterstitialAd(getActivity());
                                            // All Photos is recognised by its displayed text, not
                                            // by its position. It opens GalleryGridActivityPhotos
                                            // with mediatype 1, directoryname "All" and the
                                            // storage root as listdata. A folder album opens with
                                            // its own name and path instead. Search mode is closed
                                            // after either branch.
                                            boolean hidequick = finalholder.nameText.getText().toString().equalsIgnoreCase("All Photos");
                                            try{
                                                if (hidequick) {
                                                    Intent intent = new Intent(getActivity(), GalleryGridActivityPhotos.class);
                                                    intent.putExtra("mediatype", 1);
                                                    intent.putExtra("directoryname", "All");
                                                    intent.putExtra("listdata", "/storage/emulated/0/");
                                                    getActivity().startActivity(intent);
                                                    setSearchMode(false);
                                                }
                                                else{
                                                    Intent intent = new Intent(getActivity(), GalleryGridActivityPhotos.class);
                                                    intent.putExtra("mediatype", 1);
                                                    intent.putExtra("directoryname", new File(albums.get(position).getPath()).getName());
                                                    intent.putExtra("listdata", albums.get(position).getPath());
                                                    getActivity().startActivity(intent);
                                                    setSearchMode(false);
                                                }
                                            }catch(Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onAdLeftApplication() {
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdClicked() {
                                        }

                                        @Override
                                        public void onAdOpened() {
                                        }
                                    });
                                    ad.show();
                                }
                                else{
                                    // If the ad is not ready, a new one is requested and the album
                                    // opens immediately, so the tap is not lost. The counter has
                                    // already been reset.
                                    NativeAdHelper.loadInterstitialAd(getActivity());
                                    boolean hidequick = finalholder.nameText.getText().toString().equalsIgnoreCase("All Photos");
                                    try{
                                        if (hidequick) {
                                            Intent intent = new Intent(getActivity(), GalleryGridActivityPhotos.class);
                                            intent.putExtra("mediatype", 1);
                                            intent.putExtra("directoryname", "All");
                                            intent.putExtra("listdata", "/storage/emulated/0/");
                                            getActivity().startActivity(intent);
                                            setSearchMode(false);
                                        }
                                        else{
                                            Intent intent = new Intent(getActivity(), GalleryGridActivityPhotos.class);
                                            intent.putExtra("mediatype", 1);
                                            intent.putExtra("directoryname", new File(albums.get(position).getPath()).getName());
                                            intent.putExtra("listdata", albums.get(position).getPath());
                                            getActivity().startActivity(intent);
                                            setSearchMode(false);
                                        }
                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                    }

                                }
                            }
                            else {
                                // Below the interval, the counter just increments and the album
                                // opens without an ad.
                                InitApplication.adClickCount++;
                                boolean hidequick = finalholder.nameText.getText().toString().equalsIgnoreCase("All Photos");
                                try{
                                    if (hidequick) {
                                        Intent intent = new Intent(getActivity(), GalleryGridActivityPhotos.class);
                                        intent.putExtra("mediatype", 1);
                                        intent.putExtra("directoryname", "All");
                                        intent.putExtra("listdata", "/storage/emulated/0/");
                                        getActivity().startActivity(intent);
                                        setSearchMode(false);
                                    }
                                    else{
                                        Intent intent = new Intent(getActivity(), GalleryGridActivityPhotos.class);
                                        intent.putExtra("mediatype", 1);
                                        intent.putExtra("directoryname", new File(albums.get(position).getPath()).getName());
                                        intent.putExtra("listdata", albums.get(position).getPath());
                                        getActivity().startActivity(intent);
                                        setSearchMode(false);
                                    }
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                        else{
                            // With ads off, the album opens directly with the same extras as
                            // above.
                            boolean hidequick = finalholder.nameText.getText().toString().equalsIgnoreCase("All Photos");
                            try{
                                if (hidequick) {
                                    Intent intent = new Intent(getActivity(), GalleryGridActivityPhotos.class);
                                    intent.putExtra("mediatype", 1);
                                    intent.putExtra("directoryname", "All");
                                    intent.putExtra("listdata", "/storage/emulated/0/");
                                    getActivity().startActivity(intent);
                                    setSearchMode(false);
                                }
                                else{
                                    Intent intent = new Intent(getActivity(), GalleryGridActivityPhotos.class);
                                    intent.putExtra("mediatype", 1);
                                    intent.putExtra("directoryname", new File(albums.get(position).getPath()).getName());
                                    intent.putExtra("listdata", albums.get(position).getPath());
                                    getActivity().startActivity(intent);
                                    setSearchMode(false);
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });

            // A long press on any cell enters edit mode and returns true, which consumes the event
            // so that no click follows. The toolbar is swapped only while search is hidden. With
            // search open, handleBackPress makes the swap when search closes. whatsappLayout is
            // hidden in both cases.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    selectionMode = true;
                    whatsappLayout.setVisibility(View.GONE);

                    if(searchLayout.getVisibility() == View.GONE){
                        lockerButton.setVisibility(View.GONE);
                        searchButton.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        newFolderButton.setVisibility(View.VISIBLE);
                        doneButton.setVisibility(View.VISIBLE);
                    }
                    // Redraws every cell so that edit icons appear on all folder albums.
                    adapter.notifyDataSetChanged();
                    return true;
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView thumbnail;
            ImageView selectIcon;
            TextView nameText,countText;
            ImageView editIcon;
        }

    }

    /**
     * Turning search on hides the title bar, the search button and whatsappLayout, shows and
     * focuses the box, and forces the keyboard open. Turning it off restores those views and hides
     * the keyboard. The edit-mode buttons are not touched, so callers in edit mode re-hide
     * searchButton and whatsappLayout themselves.
     */
    void setSearchMode(boolean searchMode) {
        if (searchMode) {
            searchButton.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            whatsappLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();

            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        else {
            searchLayout.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            whatsappLayout.setVisibility(View.VISIBLE);
            // Clearing the text fires the TextWatcher, which calls filter(""), so leaving search
            // always restores the full album list.
            searchEdit.setText("");
            try{
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    try {
                        inputMethodManager.hideSoftInputFromWindow(
                                searchEdit.getWindowToken(), 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes the image files directly inside one album folder on a background thread and then
     * reloads the grid. Non-image files and subfolders are left in place, and the folder itself is
     * not removed.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteFolderTask extends AsyncTask<String,String,String>{

        String folderPath = "";
        LoaderDialog progressDialog;

        DeleteFolderTask(String path){
            folderPath = path;
        }

        /**
         * Absolute paths that file.delete() actually removed. Only these paths are rescanned
         * afterwards.
         */
        ArrayList<String> deletedPaths = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList<String> paths = new ArrayList<>();
                File[] files = new File(folderPath).listFiles();
                for (File file : files){
                    paths.add(file.getAbsolutePath());
                }

                for (int i=0;i<paths.size();i++){
                    File file = new File(paths.get(i));
                    File checkFolder = file.getParentFile();
                    // The MIME type comes from the text after the last dot. Examples: "a.jpg"
                    // gives "jpg", which maps to image/jpeg, so the file is deleted. "notes.txt"
                    // gives text/plain, so it is kept. A name without a dot passes the whole name,
                    // which normally maps to no type, so the file is kept.
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
                    // Files whose parent is the storage root are never deleted here; a toast is
                    // shown instead.
                    if(checkFolder.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0/") || checkFolder.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0")){
                        Toast.makeText(getActivity(),R.string.cant_change_this_folder,Toast.LENGTH_SHORT).show();
                    }else {
                        // Besides an image MIME type, the path must start with the primary storage
                        // root.
                        if(paths.get(i).startsWith("/storage/emulated/0/") && type != null && type.startsWith("image/")){ // the album shows only the folder's photos
                            if(file.delete()){
                                deletedPaths.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Returns the screen to the normal, non-search, non-edit state before the delayed
            // rescans run.
            setSearchMode(false);
            selectionMode = false;
            newFolderButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            lockerButton.setVisibility(View.VISIBLE);
            whatsappLayout.setVisibility(View.VISIBLE);
            // Two one-second steps follow. First the deleted paths are scanned as images, and each
            // content uri that comes back is deleted through the content resolver, which removes
            // its media store row; failures there are ignored. A second later, loader 101 restarts
            // and the progress dialog closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        String[] files = deletedPaths.toArray(new String[deletedPaths.size()]);
                        MediaScannerConnection.scanFile(getActivity(),
                                files, new String[]{"image/*"},
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        try {
                                            getActivity().getContentResolver().delete(uri, null, null);
                                        }catch (Exception ex){

                                        }
                                    }
                                });
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Restarting, rather than initialising, forces a fresh query, so the
                            // deleted images drop out of the counts and covers.
                            getLoaderManager().restartLoader(101, null, ImagesFragment.this);
                            try{
                                if(progressDialog != null){
                                    try{
                                        progressDialog.dismiss();
                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    },1000);
                }
            },1000);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Looks up every view, builds the themed placeholder, attaches the adapter and wires all
     * toolbar listeners. Any exception makes it return null, and the fragment then has no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            View view = inflater.inflate(R.layout.sub_fragment_images,container, false);

            titleView = (TextView)view.findViewById(R.id.tv_title);
            countView = (TextView)view.findViewById(R.id.tv_count);

            toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
            newFolderButton = (ImageView) view.findViewById(R.id.iv_newfolder);

            gridView = (GridView) view.findViewById(R.id.gridView);
            whatsappLayout=(RelativeLayout)view.findViewById(R.id.anim_whatsapp);

            // The column count comes from InitApplication.getGridColumns for this activity.
            gridView.setNumColumns (InitApplication.getGridColumns(getActivity()));

            titleView.setText(R.string.photo_albums);

            titleBar = (LinearLayout) view.findViewById(R.id.lv_title);
            searchLayout = (RelativeLayout) view.findViewById(R.id.lv_search);
            searchEdit = (EditText) view.findViewById(R.id.ed_search);
            searchCloseButton = (ImageView) view.findViewById(R.id.iv_search_close);
            searchButton = (ImageView) view.findViewById(R.id.iv_search);



            noMediaView = (TextView) view.findViewById(R.id.tv_noMedia);

            requestOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).centerCrop();

            com.bumptech.glide.RequestBuilder<Drawable> thumbRequest;
            // The placeholder drawable follows the dark or light theme flag. The field keeps the
            // request returned by apply with requestOptions.
            if (InitApplication.darkTheme) {
                thumbRequest = com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.ic_dark_thumb);
                this.thumbRequest = thumbRequest.apply(requestOptions);
            }
            else {
                thumbRequest = com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.ic_light_thumb);
                this.thumbRequest = thumbRequest.apply(requestOptions);
            }

            editButton = (TextView) view.findViewById(R.id.tv_edit);
            doneButton = (TextView) view.findViewById(R.id.tv_done);
            lockerButton = (ImageView) view.findViewById(R.id.iv_locker);

            // The adapter is attached before any load finishes, so the grid starts empty and fills
            // on the notify in onLoadFinished.
            adapter = new AlbumAdapter();
            gridView.setAdapter(adapter);

            // The edit button enters edit mode with the same toolbar swap as a long press and then
            // redraws the grid to show the edit icons.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectionMode = true;
                    editButton.setVisibility(View.GONE);
                    lockerButton.setVisibility(View.GONE);
                    whatsappLayout.setVisibility(View.GONE);
                    searchButton.setVisibility(View.GONE);
                    newFolderButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });

            // The done button leaves edit mode and restores the normal toolbar, matching the
            // second step of handleBackPress.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectionMode = false;
                    newFolderButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    lockerButton.setVisibility(View.VISIBLE);
                    whatsappLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });

            newFolderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        NewFolderDialog dialog=new NewFolderDialog(new NewFolderDialog.FolderListener() {
                            @Override
                            public void onRename(final View view, Dialog dialog, String name) {
                                // The new folder is created directly under the external storage
                                // root with the typed name. mkdirs is skipped when the folder
                                // already exists.
                                final File f = new File(Environment.getExternalStorageDirectory(), name);


                                if (!f.exists())
                                    f.mkdirs();

                                Bitmap bm;
                                if (InitApplication.darkTheme) {
                                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dark_album_create);
                                }
                                else {
                                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_light_album_create);
                                }

                                // placeholder image so the new folder shows up as an album
                                final File fileP = new File(f, "zzzzzz" + ".png");

                                // Writes the themed image into the folder as a PNG. An IOException
                                // is only logged, and the folder is then left without the image.
                                OutputStream fOutputStream = null;
                                try {
                                    fOutputStream = new FileOutputStream(fileP);
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                                    fOutputStream.flush();
                                    fOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // After 200 ms the PNG is scanned as an image, and 200 ms later
                                // loader 101 restarts. Because these steps are posted, the UI
                                // reset below runs first.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            MediaScannerConnection.scanFile(getActivity(),
                                                    new String[]{fileP.getAbsolutePath()}, new String[]{"image/*"},
                                                    new MediaScannerConnection.OnScanCompletedListener() {
                                                        public void onScanCompleted(String path, Uri uri) {
                                                        }
                                                    });
                                        }catch(Exception ex){
                                            ex.printStackTrace();
                                        }

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getLoaderManager().restartLoader(101, null, ImagesFragment.this);
                                            }
                                        }, 200);
                                    }
                                }, 200);
                                // Leaves edit mode and search mode at once, before the delayed
                                // rescan and reload.
                                selectionMode = false;
                                newFolderButton.setVisibility(View.GONE);
                                doneButton.setVisibility(View.GONE);
                                editButton.setVisibility(View.VISIBLE);
                                searchButton.setVisibility(View.VISIBLE);
                                lockerButton.setVisibility(View.VISIBLE);
                                whatsappLayout.setVisibility(View.VISIBLE);
                                setSearchMode(false);
                            }
                        });
                        dialog.show(getFragmentManager(),"");

                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            lockerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The locker button opens Vault_Activity.
                    startActivity(new Intent(getActivity(),Vault_Activity.class));
                }
            });

            // With ads on, showWhatsappAd alternates, so an interstitial is tried at most on every
            // other tap. When the flag is true it flips to false, and WhatsappActivity opens after
            // the ad closes, or at once if no ad is loaded. When it is false it flips back and the
            // activity opens directly. With ads off, the activity always opens directly.
            whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(InitApplication.adsEnabled){
                        if(InitApplication.showWhatsappAd){
                            InitApplication.showWhatsappAd=false;
                            com.google.android.gms.ads.InterstitialAd ad;
                            ad = NativeAdHelper.getInterstitialAd();
                            if(ad != null && ad.isLoaded()){
                                ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        NativeAdHelper.loadInterstitialAd(getActivity());
                                        try{
                                            startActivity(new Intent(getActivity(),
                                                    WhatsappActivity.class));
                                        }
                                        catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }
                                });
                                ad.show();
                            }
                            else{
                                NativeAdHelper.loadInterstitialAd(getActivity());
                                try{
                                    startActivity(new Intent(getActivity(),
                                            WhatsappActivity.class));
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                        else {
                            InitApplication.showWhatsappAd=true;
                            try{
                                startActivity(new Intent(getActivity(),
                                        WhatsappActivity.class));
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                    else{
                        try{
                            startActivity(new Intent(getActivity(),
                                    WhatsappActivity.class));
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            });

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The search button only switches modes; filtering starts with the first typed
                    // character.
                    setSearchMode(true);
                }
            });
            searchCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSearchMode(false);
                }
            });

            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every text change refilters the adapter. setSearchMode(false) also reaches
                    // this point when it clears the box.
                    adapter.filter(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Touching the grid while the search box is visible hides the keyboard. Returning
            // false lets the grid still scroll and handle taps.
            gridView.setOnTouchListener( new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if(searchEdit.getVisibility() == View.VISIBLE){
                        try{
                            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                try {
                                    inputMethodManager.hideSoftInputFromWindow(
                                            searchEdit.getWindowToken(), 0);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });


            return view;
        }catch(Exception ex){
            return null;
        }

    }



    /**
     * The loader starts only while permission is granted. initLoader reuses an existing loader
     * 101, so after edits the data is refreshed by the restartLoader calls rather than by this
     * call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(hasStoragePermission()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getLoaderManager().initLoader(101, null, ImagesFragment.this);
                }
            });
        }
    }

    /**
     * One grid entry. name is the folder name that search matches (empty for All Photos), path is
     * the folder path (or "All Photos"), firstImagePath is the cover, and count is the number of
     * rows counted during the load.
     */
    public class Album {

        private String path, firstImagePath, name;
        int count;

        public Album(String name, String path, String firstImagePath, int count) {
            this.name = name;
            this.path = path;
            this.firstImagePath = firstImagePath;
            this.count = count;
        }

        /**
         * Read by getView for the count label and by onLoadFinished when it increments a folder's
         * total.
         */
        public int getCount2() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPath() {
            return path;
        }

        public String getFirstImagePath() {
            return firstImagePath;
        }
    }

    /**
     * Renames an album folder in the background by copying it under the new name in the same
     * parent and then deleting the original. Only sources whose path contains the storage root
     * followed by a slash are changed.
     */
    @SuppressLint("StaticFieldLeak")
    public class RenameFolderTask extends AsyncTask<String,Integer,String> {
        String sourcePath;
        File sourceFile;
        String targetName;
        LoaderDialog progressDialog;

        RenameFolderTask(Context context, String sourcePath, File file, String targetName) {
            this.sourcePath = sourcePath;
            this.sourceFile = file;
            this.targetName = targetName;

        }

        /**
         * scannedPaths holds the direct entries of the renamed folder, gathered in onPostExecute
         * for rescanning. allPaths is filled by collectPaths and cleared in onPreExecute.
         */
        List<String> scannedPaths = new ArrayList<>();
        List<String> allPaths= new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            File f = new File(sourcePath);
            // p is the parent directory, meaning the text before the last slash. Example: with
            // sourcePath /storage/emulated/0/DCIM/Old, p is /storage/emulated/0/DCIM. The target
            // is p followed by the absolute form of targetName; if new
            // File("Trip").getAbsolutePath() gives /Trip, the target is
            // /storage/emulated/0/DCIM/Trip.
            String p = f.getAbsolutePath().substring(0, f.getAbsolutePath().lastIndexOf("/"));
            File selectedFile = new File(targetName);
            allPaths.add(sourceFile.getAbsolutePath());
            try{
                //Collect All Paths(Folder Paths And File Paths)
                if (sourceFile.isDirectory()) {
                    // Recurses into the folder only when the source is a directory. Any exception
                    // during collection is ignored, and the copy still runs.
                    collectPaths(sourceFile);
                }
            }catch(Exception ex){

            }
            // The copy runs first. If copying throws, the task stops and the original folder is
            // kept, so the source is deleted only after a successful copy.
            if(sourceFile.getAbsolutePath().contains("/storage/emulated/0/")) {
                try {
                    //Change Folder Name
                    org.apache.commons.io.FileUtils.copyDirectory(sourceFile, new File(p + selectedFile.getAbsolutePath()));
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return null;
                }
                try {
                    org.apache.commons.io.FileUtils.deleteDirectory(sourceFile);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // Returns null in every case, so onPostExecute runs the same steps whether or not the
            // rename happened. The loader restart then shows the actual folder state.
            return null;
        }

        //Collect All Paths (Folder Paths And File Paths)
        public void collectPaths(File source){
            //list all files in path
            if(source.isDirectory()) {
                // Depth-first: a folder's children are collected before the folder's own path.
                for (File child : source.listFiles())
                    collectPaths(child);
                allPaths.add(source.getAbsolutePath());
            }
            allPaths.add(source.getAbsolutePath());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // After one second, the new folder and its direct files are rescanned, with the folder
            // scanned with no MIME type and the files as images. Edit mode is then left, and a
            // second later loader 101 restarts and the dialog closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    File f = new File(sourcePath);
                    String p = f.getAbsolutePath().substring(0, f.getAbsolutePath().lastIndexOf("/"));
                    File selectedFile = new File(targetName);
                    // The target path is rebuilt exactly as in doInBackground, so the two
                    // computations must stay identical or the rescan will look in the wrong place.
                    File folder = new File(p + selectedFile.getAbsolutePath());
                    File[] lstFiles = folder.listFiles();
                    Log.d("d StickerData -->>>", "" + folder.getAbsolutePath());
                    // listFiles returns null when the target folder does not exist, and the null
                    // check then leaves scannedPaths empty.
                    for (int i = 0; lstFiles != null && i < lstFiles.length; i++) {
                        scannedPaths.add(lstFiles[i].getAbsolutePath());
                    }
                    try{
                        MediaScannerConnection.scanFile(getActivity(),
                                new String[]{folder.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.d("StickerData -->>>", "" + path);

                                    }
                                });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    try{
                        String[] files = scannedPaths.toArray(new String[scannedPaths.size()]);
                        MediaScannerConnection.scanFile(getActivity(),
                                files, new String[]{"image/*"},
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.d("StickerData -->>>", "" + path);
                                    }
                                });
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }

                    selectionMode = false;
                    newFolderButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    lockerButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    whatsappLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Restarting loader 101 regroups the images, so the album appears
                            // under its new folder name with its counts rebuilt.
                            getLoaderManager().restartLoader(101, null, ImagesFragment.this);
                            try{
                                if(progressDialog != null){
                                    try{
                                        progressDialog.dismiss();
                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    },1000);
                }
            },1000);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the same blocking dialog as DeleteFolderTask. It stays up until the delayed
            // loader restart dismisses it.
            allPaths.clear();
            progressDialog = new LoaderDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
        }
    }
}
