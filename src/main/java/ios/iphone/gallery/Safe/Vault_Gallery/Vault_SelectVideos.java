/*
 * Lets the user pick videos from the media store in a grid and moves the checked ones into the
 * same hidden folder path the photo picker builds. onCreate creates videoPaths, starts loader 150
 * and binds VideoGridAdapter to that list, and onLoadFinished fills it newest first.
 * HideVideosTask resets the shared path lists and blocks touches, renames or copies each file off
 * the UI thread, and requests media scans of both lists. It then restores touches, sets result 111
 * and finishes.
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

public class Vault_SelectVideos extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Null until onCreate creates it, which happens before the loader starts and before the
     * adapter is given the list.
     */
    ArrayList<String> videoPaths;
    GridView videoGrid;
    VideoGridAdapter videoAdapter;
    TextView headerLabel, cancelButton, hideButton;
    ProgressDialog progressDialog = null;
    /**
     * Suffix counter for resolveHiddenFile. It lives on the activity and nothing in this class
     * resets it, so underscore suffixes keep growing across files and across runs.
     */
    int counter = 0;
    /**
     * Ends in "/" so the task can append a file name directly; it is null until onCreate.
     */
    public String hiddenFolder = null;

    /**
     * Filled in step with originalPaths, so the same index refers to one file; onPreExecute clears
     * both.
     */
    final List<String> hiddenPaths = new ArrayList<String>();
    final List<String> originalPaths = new ArrayList<String>();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // A null cursor leaves the list empty, but the adapter is still notified. Each row's DATA
        // column is read in DATE_TAKEN-descending order.
        if (c != null) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                videoPaths.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
            }
        }
        videoAdapter.notifyDataSetChanged();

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
        setContentView(2131558544);

        hiddenFolder = Environment.getExternalStorageDirectory().toString() + "/" + ".ios.iphone.gallery/" + ".Photos/";
        videoPaths = new ArrayList<>();
        // The id 150 must match the case in onCreateLoader, or no loader is created.
        getLoaderManager().initLoader(150, null, this);

        videoAdapter = new VideoGridAdapter(this, 2131558488, videoPaths);
        videoGrid = (GridView) findViewById(R.id.gridView);
        videoGrid.setAdapter(videoAdapter);

        hideButton = (TextView) findViewById(R.id.header_action2);
        cancelButton = (TextView) findViewById(R.id.header_action1);
        headerLabel = (TextView) findViewById(R.id.header_label);
        // The label and visibility are set in code, so the button shows "HIDE" whatever the layout
        // declares.
        hideButton.setText("HIDE");
        hideButton.setVisibility(View.VISIBLE);
        hideButton.setOnClickListener(new VideoHideButtonListener(this));
        cancelButton.setOnClickListener(new VideoCancelButtonListener(this));

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            // Only id 150 produces a loader; it queries external video media with every column,
            // newest DATE_TAKEN first.
            case 150:
            {
                return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            }


            default:
                break;
        }
        return null;

    }


    /**
     * Nothing to release, because the paths are copied out as strings and the cursor is not kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Creates the folder and any missing parents when it is absent. If a plain file sits at that
     * path, mkdirs returns false and nothing changes. Failures are swallowed, so callers can't
     * tell whether the folder exists.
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
    //******************** Helper class, that loads videos of the folder **********************************
    //********************************************************************************************************

    public class VideoViewHolder {
        /**
         * Cached in each cell's tag so recycled cells skip findViewById.
         */
        ImageView thumbnail;
        ImageView playIcon;
        ImageView checkIcon;
    }

    /**
     * Ticks are kept by grid position in checkedStates, so they stay valid only while the order of
     * items is unchanged.
     */
    class VideoGridAdapter extends ArrayAdapter<String> {

        Context context;
        LayoutInflater inflater;
        ArrayList<String> items = new ArrayList<String>();
        SparseBooleanArray checkedStates;

        VideoGridAdapter(Context context, int resourceId, ArrayList<String> items) {
            super(context, resourceId, items);
            this.context = context;
            // Uses the activity's list directly, so later appends in onLoadFinished are visible
            // here.
            this.items = items;
            inflater = LayoutInflater.from(this.context);
            checkedStates = new SparseBooleanArray();
        }

        /**
         * Positions never set read as false, so ticks at 0 and 3 among 8 videos count as 2.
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


        /**
         * Returns the ticked paths in grid position order, whatever order they were ticked in.
         */
        ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<String>();
            for (int i = 0; i < items.size(); i++) {
                if (checkedStates.get(i) == true) {
                    paths.add(items.get(i));
                }
            }
            return paths;
        }

        /**
         * Gives the same tally as getSelectedCount, returned as a primitive int.
         */
        int countSelectedItems() {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //bind layout
            View currentView = convertView;
            final VideoViewHolder videoViewHolder;
            // Inflates only when there is no recycled cell; later binds fetch the holder from the
            // tag.
            if (currentView == null) {
                currentView = inflater.inflate(2131558487, null);
                videoViewHolder = new VideoViewHolder();

                videoViewHolder.thumbnail = (ImageView) currentView.findViewById(R.id.thumbnail);
                videoViewHolder.playIcon = (ImageView) currentView.findViewById(R.id.play_icon);
                videoViewHolder.checkIcon = (ImageView) currentView.findViewById(R.id.check_icon);

                currentView.setTag(videoViewHolder);
            } else {
                videoViewHolder = (VideoViewHolder) currentView.getTag();
            }

            // Set on every bind so the play overlay shows in reused cells too.
            videoViewHolder.playIcon.setVisibility(View.VISIBLE);

            // Both branches set the icon, because a recycled cell would otherwise keep its
            // previous tick state.
            if (checkedStates.get(position)) {
                videoViewHolder.checkIcon.setImageResource(2131230971);
            } else {
                videoViewHolder.checkIcon.setImageResource(2131230972);
            }
            videoViewHolder.checkIcon.setVisibility(View.VISIBLE);


            final String videoPath = items.get(position);

            ga.c_2.b(getContext()).a(videoPath).a(videoViewHolder.thumbnail);

            // A fresh listener with the current position is attached on every bind, so a recycled
            // cell never acts for its old item.
            currentView.setOnClickListener(new VideoItemClickListener(this, position, videoViewHolder));

            //***************************CLICK CONTROLLER FOR SELECTION OF VIDEOS ************************************
            //***********************************************************************************************************


            return currentView;
        }

    }

    //**********************************************************************************************************
    //************************************** PUT VIDEOS IN MEDIA FOLDER ****************************************
    //**********************************************************************************************************

    @SuppressLint("StaticFieldLeak")
    public class HideVideosTask extends AsyncTask<Void, String, Void> {
        Context context;
        ArrayList<String> filesToHide;

        HideVideosTask(Context context, ArrayList<String> filesToHide) {
            this.context = context;
            this.filesToHide = filesToHide;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fixed before the loop, so progress reads as successes out of the original count.
            final int total = filesToHide.size();
            int filesMoved = 0;

            for (int i = 0; i < filesToHide.size(); i++) {
                try {
                    final File src = new File(filesToHide.get(i));
                    File dest = new File(hiddenFolder + src.getName());

                    String originalPath = src.getAbsolutePath();

                    // Recorded before the move is tried, so failed files are still scanned. The
                    // hidden path is the plain name before any renaming.
                    originalPaths.add(src.getAbsolutePath());

                    hiddenPaths.add(dest.getAbsolutePath());

                    // This prefix includes the trailing slash. Files under it are only renamed,
                    // with no copy fallback, so a failed rename leaves the file in place and
                    // uncounted.
                    if (originalPath.startsWith("/storage/emulated/0/")) {
                        //********internal storage*************
                        //moving to media folder
                        dest = resolveHiddenFile(dest);

                        boolean success = src.renameTo(dest);

                        //update progress
                        if (success) {
                            filesMoved++;
                            publishProgress(filesMoved + "/" + total);
                        }
                    } else {
                        //********sdcard storage*************
                        boolean success = src.renameTo(dest);
                        if (!success) {
                            dest = resolveHiddenFile(dest);
                            copyPath(src.getAbsolutePath(), hiddenFolder, dest.getName());
                            // The && order deletes the source only when the copy exists with an
                            // equal byte length; a 10 MB source with a partial copy stays and is
                            // not counted.
                            success = dest.exists() && dest.length() == src.length() && src.delete();
                        }
                        if (success) {
                            filesMoved++;
                            publishProgress(filesMoved + "/" + total);
                        }
                    }
                } catch (Exception e) {
                }

            }

            //scan for video changes
            String[] arrOfFiles = new String[originalPaths.size()];
            // toArray fills the presized array, giving the path array the scanner needs.
            arrOfFiles = originalPaths.toArray(arrOfFiles);

            // Rescanning the old paths and the hidden paths lets the media store drop moved
            // entries and add the new files.
            MediaScannerConnection.scanFile(getApplicationContext(), arrOfFiles, null, new VideoOriginalScanListener(this));

            String[] arrOfFiles2 = new String[hiddenPaths.size()];
            arrOfFiles2 = hiddenPaths.toArray(arrOfFiles2);
            MediaScannerConnection.scanFile(getApplicationContext(), arrOfFiles2, null, new VideoHiddenScanListener(this));
            return null;
        }


        /**
         * Returns hiddenFolder + "G2_" + name when that file doesn't exist; otherwise it adds
         * (counter + 1) underscores to the base name and calls itself again. Because counter is
         * never reset, if it is already 3 and "G2_v.mp4" exists, counter becomes 4 and the name
         * becomes "v_____.mp4" (five underscores); the next call checks "G2_v_____.mp4" with
         * counter 5.
         */
        private File resolveHiddenFile(File dest) {
            counter++;

            File prefixed = new File(hiddenFolder + "G2_" + dest.getName());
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

      @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Lifts the touch block set in onPreExecute; it is guarded in case the window is
                // already gone.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
            }

            try {
                // progressDialog is null if its construction failed in onPreExecute; the exception
                // is swallowed so the activity still finishes.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            // Result code 111 goes to whatever started this activity for a result.
            setResult(111);
            finish();
            Toast.makeText(Vault_SelectVideos.this, "Videos Successfully Hidden", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the "moved/total" string, e.g. "1/3  Hiding Videos... ".
            progressDialog.setMessage(values[0] + "  Hiding Videos... ");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background loop, so the lists hold only this run's
            // files.
            originalPaths.clear();
            hiddenPaths.clear();
            try {
                progressDialog = new ProgressDialog(Vault_SelectVideos.this);
                progressDialog.setMessage("Hiding Videos... ");
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
            }

            try {
                // 16 is the flag onPostExecute clears (FLAG_NOT_TOUCHABLE); it blocks taps on the
                // dialog and the activity while files move.
                progressDialog.getWindow().setFlags(16, 16);
                Vault_SelectVideos.this.getWindow().setFlags(16, 16);
            } catch (Exception e) {
            }
        }

        /**
         * Copies in 1 KB chunks. A missing source throws and is caught at once, so nothing is
         * written and the caller relies on its length check.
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
         * Builds target/name. A directory source only gets an empty directory created; single
         * files go through copyFile.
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
                    int length = src.list().length;
                } else {
                    copyFile(src, dest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
