/*
 * Lets the user pick photos from the device media store in a grid and moves the checked ones into
 * a hidden folder under external storage. onCreate starts loader 151, and onLoadFinished copies
 * the cursor's file paths, newest first, into imagePaths. ImageGridAdapter shows those paths and
 * tracks the ticks by position in checkedStates. HideImagesTask resets the shared originalPaths
 * and hiddenPaths lists and blocks touches, moves or copies each file off the UI thread, and asks
 * the media scanner to rescan both lists. It then unblocks the window, sets the static
 * imagesHidden flag and result 111, and finishes.
 */
package ios.iphone.gallery.Safe.Vault_Gallery;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ios.iphone.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Vault_SelectImages extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Static, so it outlives this activity; only onPostExecute below sets it, to true, and nothing
     * in this class sets it back.
     */
    public static boolean imagesHidden = false;
    /**
     * Null until onCreate builds it, so ensureHiddenFolder and HideImagesTask need onCreate to
     * have run. The value ends in "/" so a file name can be appended directly.
     */
    public String hiddenFolder = null;

    /**
     * The same list instance is handed to ImageGridAdapter as its items, so rows appended in
     * onLoadFinished show up after notifyDataSetChanged.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    GridView imageGrid;
    ImageGridAdapter imageAdapter;
    ProgressDialog progressDialog = null;
    TextView headerLabel, cancelButton, hideButton;
    /**
     * Filled in step with originalPaths by the task, so index i in each list refers to the same
     * file; onPreExecute clears both before every run.
     */
    final List<String> hiddenPaths = new ArrayList<String>();
    final List<String> originalPaths = new ArrayList<String>();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // A null cursor leaves the grid empty, but the adapter is still notified. Rows are read by
        // index in the loader's DATE_TAKEN-descending order, and each row's DATA column gives a
        // file path.
        if (c != null) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                imagePaths.add(c.getString(c.getColumnIndexOrThrow(Media.DATA)));
            }
        }
        // Depends on imageAdapter having been assigned in onCreate.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window colours are set before super.onCreate and before the content view is
        // attached.
        if (Build.VERSION.SDK_INT >= 21) { // API level 21 is Lollipop
            Window window = getWindow();
            window.setNavigationBarColor(Color.BLACK);
            window.setStatusBarColor(this.getResources().getColor(2131099878));
        }
        super.onCreate(savedInstanceState);

        setContentView(2131558543);

        hiddenFolder = Environment.getExternalStorageDirectory().toString() + "/" + ".ios.iphone.gallery/" + ".Photos/";

        // The id 151 must match the case in onCreateLoader, or that method returns null and
        // nothing loads.
        getLoaderManager().initLoader(151, null, this);

        // The adapter shares the imagePaths list rather than holding a copy.
        imageAdapter = new ImageGridAdapter(this, 2131558487, imagePaths);

        imageGrid = (GridView) findViewById(R.id.gridView);
        imageGrid.setAdapter(imageAdapter);

        //***********   HEADER Button controls     ****************
        headerLabel = (TextView) findViewById(R.id.header_label);
        cancelButton = (TextView) findViewById(R.id.header_action1);
        hideButton = (TextView) findViewById(R.id.header_action2);

        hideButton.setOnClickListener(new HideButtonListener(this));
        cancelButton.setOnClickListener(new CancelButtonListener(this));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 151 produces a loader. The null projection returns every column, and the
        // DATE_TAKEN DESC order sets the grid's position order.
        switch (id) {
            case 151:
            {
                return new CursorLoader(getApplicationContext(), Media.EXTERNAL_CONTENT_URI,
                        null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            }


            default:
                break;
        }
        return null;

    }

    /**
     * Nothing to release, because onLoadFinished copies the paths out as strings and keeps no
     * reference to the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * Creates the folder and any missing parents when it is absent. If a plain file sits at that
     * path, mkdirs returns false and nothing changes. The result is ignored and exceptions are
     * swallowed, so callers can't tell whether the folder now exists.
     */
    public void ensureHiddenFolder() {

        try {
            File photosHiddenFolder = new File(hiddenFolder);
            if (!photosHiddenFolder.exists() || !photosHiddenFolder.isDirectory()) {
                try {
                    photosHiddenFolder.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }



    //********************************************************************************************************
    //******************** Helper class, that loads images of the folder **********************************
    //********************************************************************************************************

    public class ImageViewHolder {
        /**
         * Cached in each cell's tag so recycled cells skip findViewById.
         */
        ImageView thumbnail;
        ImageView checkIcon;
    }

    /**
     * Selection is keyed by grid position, not by path, so checkedStates matches items only while
     * the list's order stays the same.
     */
    class ImageGridAdapter extends ArrayAdapter<String> {

        Context context;
        LayoutInflater inflater;
        ArrayList<String> items = new ArrayList<String>();
        SparseBooleanArray checkedStates;

        ImageGridAdapter(Context context, int resourceId, ArrayList<String> items) {
            super(context, resourceId, items);
            this.context = context;
            // Replaces the list built by the field initializer with the activity's own list, so
            // both share one instance.
            this.items = items;
            inflater = LayoutInflater.from(this.context);
            checkedStates = new SparseBooleanArray();
        }

        /**
         * SparseBooleanArray.get returns false for positions never set, so only explicitly ticked
         * positions within 0..size-1 count; for example, ticks at positions 2 and 5 of 10 items
         * give 2.
         */
        Integer getSelectedCount() {
            Integer selectedCount = 0;
            for (int i = 0; i < items.size(); i++) {
                if (checkedStates.get(i) == true) {
                    selectedCount++;
                }
            }
            return selectedCount;
        }

        //returns selected file paths
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<String>();
            for (int i = 0; i < items.size(); i++) {
                if (checkedStates.get(i) == true) {
                    paths.add(items.get(i));
                }
            }
            return paths;
        }

        //returns the no of selected images
        int countSelectedItems() {
            // Gives the same tally as getSelectedCount, returned as a primitive int.
            Integer selectedCount = 0;
            for (int i = 0; i < items.size(); i++) {
                if (checkedStates.get(i) == true) {
                    selectedCount++;
                }
            }
            return selectedCount;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the paths carry no stable id of their own.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //bind layout
            View currentView = convertView;
            final ImageViewHolder imageViewHolder;
            // Inflates only when there is no recycled cell to reuse; the holder is stored in the
            // cell's tag so later binds can reuse its views.
            if (currentView == null) {
                currentView = inflater.inflate(2131558487, null);
                imageViewHolder = new ImageViewHolder();


                imageViewHolder.thumbnail = (ImageView) currentView.findViewById(R.id.thumbnail);
                imageViewHolder.checkIcon = (ImageView) currentView.findViewById(R.id.check_icon);


                currentView.setTag(imageViewHolder);
            } else {
                imageViewHolder = (ImageViewHolder) currentView.getTag();
            }


            final String photoPath = items.get(position);


            ga.c_2.b(getContext()).a(photoPath).a(imageViewHolder.thumbnail);

            // A recycled cell still shows its previous icon, so both branches set the image
            // explicitly.
            if (checkedStates.get(position)) {
                imageViewHolder.checkIcon.setImageResource(2131230971);
            } else {
                imageViewHolder.checkIcon.setImageResource(2131230972);
            }

            imageViewHolder.checkIcon.setVisibility(View.VISIBLE);

            // A fresh listener holding the current position is attached on every bind, so a
            // recycled cell never acts on its old position.
            currentView.setOnClickListener(new ImageItemClickListener(this, position, imageViewHolder));


            //**********************************************************************************************
            //*********************** Each item click listener
            //*********************** Changes select ui on item click

            return currentView;
        }

    }

    //******************************************************************
    //********* Async task that hide images by moving it to hidden directory
    //******************************************************************

    @SuppressLint("StaticFieldLeak")
    public class HideImagesTask extends AsyncTask<Void, String, Void> {
        Context context;
        ArrayList<String> filesToHide;
        int counter = 0;

        HideImagesTask(Context context, ArrayList<String> filesToHide) {
            this.filesToHide = filesToHide;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fixed before the loop so progress reads as successes out of the original count, e.g.
            // "3/5".
            final int total = filesToHide.size();
            int filesMoved = 0;
            //hide each image by moving or copying it to the private folder
            for (int i = 0; i < filesToHide.size(); i++) {
                try {
                    // Resets the suffix counter so each file's name search in resolveHiddenFile
                    // starts from one extra underscore.
                    counter = 0;
                    final File src = new File(filesToHide.get(i));
                    File dest = new File(hiddenFolder + src.getName());

                    String originalPath = src.getAbsolutePath();
                    // Both paths are recorded before any move is attempted, so a file whose move
                    // fails is still listed and scanned. The hidden path recorded is the plain
                    // name before resolveHiddenFile renames it.
                    originalPaths.add(src.getAbsolutePath());

                    hiddenPaths.add(dest.getAbsolutePath());

                    // Paths under the primary emulated storage take the rename branch; any other
                    // location, such as a removable card, takes the copy-only branch.
                    if (originalPath.startsWith("/storage/emulated/0")) {
                        //******** internal directory
                        //moving to media folder
                        dest = resolveHiddenFile(dest);

                        // renameTo returns false instead of throwing when it can't move the file,
                        // for example across filesystems, which sends the file to the copy
                        // fallback.
                        boolean moved = src.renameTo(dest);
                        //update progress
                        if (!moved) {
                            //rename not possible, copy the file and remove the original
                            copyPath(src.getAbsolutePath(), hiddenFolder, dest.getName());
                            // The && order means the source is deleted only after the copy exists
                            // with an equal byte length; a 2048-byte source with a 1024-byte copy
                            // is neither deleted nor counted.
                            moved = dest.exists() && dest.length() == src.length() && src.delete();
                        }
                        if (moved) {
                            filesMoved++;
                            // Only successful moves advance the counter, so two failures out of
                            // five can finish on "3/5".
                            publishProgress(filesMoved + "/" + total);
                        }
                    } else {
                        //******** sdcard directory
                        dest = resolveHiddenFile(dest);
                        // This branch only copies: the source stays in place and no progress is
                        // published for it.
                        copyPath(src.getAbsolutePath(), hiddenFolder, dest.getName());
                    }
                } catch (Exception e) {
                }

            }

            //scan for images for changes
            String[] arrOfFiles = new String[originalPaths.size()];
            arrOfFiles = originalPaths.toArray(arrOfFiles);

            // Scanning the old paths and the new paths lets the media store drop entries for moved
            // files and pick up the hidden copies; the results go to the listener objects.
            MediaScannerConnection.scanFile(getApplicationContext(), arrOfFiles, null,
                    new ImageOriginalScanListener(this));

            String[] arrOfFiles2 = new String[hiddenPaths.size()];
            arrOfFiles2 = hiddenPaths.toArray(arrOfFiles2);
            MediaScannerConnection.scanFile(getApplicationContext(), arrOfFiles2, null,
                    new ImageHiddenScanListener(this));

            //Finished execution
            return null;
        }

        /**
         * Returns hiddenFolder + "G1_" + name when no such file exists. Otherwise it lengthens the
         * base name with one more underscore than counter and calls itself again, and counter
         * grows on each call. Example from counter 0 with "a.jpg": counter becomes 1; if
         * "G1_a.jpg" exists, the name becomes "a__.jpg"; counter becomes 2 and "G1_a__.jpg" is
         * checked and returned if free. A name with no dot keeps the whole name as its extension,
         * so "img" becomes "img__.img".
         */
        private File resolveHiddenFile(File dest) {
            counter++;

            File prefixed = new File(hiddenFolder + "G1_" + dest.getName());
            if (prefixed.exists()) {
                String destExt = dest.getName().substring(dest.getName().lastIndexOf(".") + 1);
                String destName = dest.getName();
                if (dest.getName().lastIndexOf(".") >= 0) {
                    destName = dest.getName().substring(0, dest.getName().lastIndexOf("."));
                }
                String suffix = "_";
                for (int i = 0; i < counter; i++) {
                    suffix += "_";
                }

                destName = destName + suffix;

                dest = new File(hiddenFolder + destName + "." + destExt);
                dest = resolveHiddenFile(dest);

            } else {
                return prefixed;
            }
            return dest;
        }

        //*****************************************
        //********* update ui after execution

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Runs on the UI thread and lifts the touch block set in onPreExecute; it is
                // guarded in case the window is already gone.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
            }

            try {
                // progressDialog is null if its construction in onPreExecute failed; the resulting
                // exception is swallowed so cleanup carries on.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            imagesHidden = true;

            // Result code 111 goes to whatever started this activity for a result; the toast uses
            // the activity context after finish has been requested.
            setResult(111);
            finish();
            Toast.makeText(Vault_SelectImages.this, "Photos Successfully Hidden", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the "moved/total" string from publishProgress, giving messages such as
            // "2/4Photos Hiding... ".
            progressDialog.setMessage(values[0] + "Photos" + " Hiding... ");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the shared lists hold only this
            // run's files.
            originalPaths.clear();
            hiddenPaths.clear();
            try {
                progressDialog = new ProgressDialog(Vault_SelectImages.this);
                progressDialog.setMessage("Photos Hiding... ");
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
            }
            try {
                // 16 is the same flag onPostExecute clears (FLAG_NOT_TOUCHABLE). It is set on both
                // the dialog and the activity windows so taps are ignored while files move.
                progressDialog.getWindow().setFlags(16, 16);
                Vault_SelectImages.this.getWindow().setFlags(16, 16);
            } catch (Exception e) {

            }
        }

        /**
         * Copies in 1 KB chunks. A missing source throws and the exception is caught at once, so
         * no target is written and the caller learns of failure only through its own length check.
         */
        void copyFile(File sourceLocation, File targetLocation) {
            try {
                if (!sourceLocation.exists()) {
                    System.out.println(sourceLocation + " doesnot exist");
                    throw new IOException(sourceLocation + " doesnot exist");
                }

                InputStream in = new FileInputStream(sourceLocation);
                OutputStream out = new FileOutputStream(targetLocation);

                // Copy the bits from inputstream to outputstream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } catch (Exception e) {
            }
        }

        /**
         * Builds the target as target/name. A directory source only gets an empty directory
         * created; its contents are not copied.
         */
        void copyPath(String source, String target, String name) {

            File src = new File(source);

            target = new File(target, name).toString();
            File dest = new File(target);

            try {
                if (src.isDirectory()) {
                    if (!dest.exists()) {
                        dest.mkdir();
                    }
                } else {
                    copyFile(src, dest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


}
