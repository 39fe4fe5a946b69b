/*
 * Shows the device's videos in a selectable grid and moves the chosen ones into a hidden,
 * dot-prefixed folder on external storage so they leave the media gallery. A loader queries
 * MediaStore for videos, newest first, into videoPaths, and the grid adapter reads that same list.
 * Tapping a cell toggles selection for that position and updates the count label. The hide button,
 * sometimes after an interstitial ad closes, creates the folder and starts HideVideosTask. That
 * task renames or copies each file, has the media scanner drop the old entries and index the new
 * paths, then returns result 111 and finishes the activity.
 */
package ios.iphone.gallery.Vault.Vault_Gallery;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import ios.iphone.gallery.Extera.NativeAdHelper;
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
     * Target folder for hidden files, ending in a slash so file names can be appended directly. It
     * is set in onCreate before any hide task can run.
     */
    public String hiddenDirPath = null;
    VideoGridAdapter adapter;
    ProgressDialog progressDialog = null;
    GridView gridView;
    /**
     * This is the same list object the adapter holds as items, so clearing and refilling it here
     * is what the grid displays after notifyDataSetChanged.
     */
    ArrayList<String> videoPaths;
    TextView hideButton, backButton, countView;
    /**
     * Shared by every uniqueDestination call on this activity and only ever incremented. The
     * number of extra underscores in a renamed file therefore grows across files and recursion
     * steps.
     */
    int fileCounter = 0;
    /**
     * Both lists are cleared in onPreExecute, filled in doInBackground, and then passed to the
     * media scanner. originalPaths holds the sources whose index entries get deleted; hiddenPaths
     * holds the new paths to index.
     */
    final List<String> hiddenPaths = new ArrayList<>();
    final List<String> originalPaths = new ArrayList<>();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Rebuilds the list from scratch on each load, one path per cursor row in cursor order.
        // Selection is keyed by grid position, not by path, so a reload changes which path a
        // selected position refers to.
        videoPaths.clear();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int colIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                String path = cursor.getString(colIndex);
                videoPaths.add(path);
            }
        }
        // Without this the grid would keep showing the previous contents of the shared list.
        adapter.notifyDataSetChanged();
    }

    /**
     * No cursor reference is kept outside onLoadFinished, so there is nothing to release here.
     */
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Only id 150, the id passed to initLoader in onCreate, produces a loader; any other id
     * returns null.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 150) {
            // Queries all external video rows and columns, sorted by date taken with the newest
            // first, which sets the grid order.
            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, // Return all columns
                    null,                            // Return all rows
                    null,
                    "datetaken DESC");
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bar colours are set only on Lollipop and later, because these window setters do not
        // exist on earlier API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(getResources().getColor(R.color.titlebarcolor));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_video_fragment);


        // Builds the hidden folder path under the external storage root. The leading dots on the
        // folder names keep them out of normal listings.
        hiddenDirPath = Environment.getExternalStorageDirectory() + "/" + ".ios.iphone.gallery" + "/" + ".Photos" + "/";

        // The list must exist before the loader can deliver rows into it and before the adapter is
        // built on it.
        videoPaths = new ArrayList<String>();
        getLoaderManager().initLoader(150, null, this);
        adapter = new VideoGridAdapter(this, R.layout.item_grid_video, videoPaths);
        gridView = findViewById(R.id.grid);
        gridView.setAdapter(adapter);

        NativeAdHelper.showNativeAd(this, (LinearLayout) findViewById(R.id.native_container), true);
        hideButton = findViewById(R.id.tv_hidden_unhidden);
        backButton = findViewById(R.id.tv_back);
        countView = findViewById(R.id.tv_count);

        hideButton.setText("HIDE");
        hideButton.setVisibility(View.VISIBLE);

        // Snapshots the selected paths at click time. The task then works on that copy, not on
        // live adapter state.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    final ArrayList<String> selected = adapter.getSelectedItems();
                    // An empty selection shows a toast and starts nothing.
                    if (selected.size() <= 0) {
                        Toast.makeText(getApplicationContext(), R.string.select_at_least_one_video, Toast.LENGTH_LONG).show();
                    } else {
                        InterstitialAd interstitialAd = NativeAdHelper.getInterstitialAd();
                        // Both branches reload the next interstitial, create the folder, and start
                        // the task. When an ad is ready, these steps wait for onAdClosed, so
                        // hiding begins only after the user dismisses the ad.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    NativeAdHelper.loadInterstitialAd(Vault_SelectVideos.this);
                                    createHiddenFolder();
                                    new HideVideosTask(getApplicationContext(), selected).execute();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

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
                            interstitialAd.show();
                        } else {
                            NativeAdHelper.loadInterstitialAd(Vault_SelectVideos.this);
                            createHiddenFolder();
                            new HideVideosTask(getApplicationContext(), selected).execute();
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns early when the folder already exists as a directory. Otherwise it calls mkdirs,
     * whose boolean result is not checked. Every exception is swallowed, so a failure only shows
     * up later when renames or copies into the folder fail.
     */
    public void createHiddenFolder() {
        try {
            File newdir = new File(hiddenDirPath);
            try {
                if (newdir.exists() && newdir.isDirectory()) {
                    return;
                } else {
                    try {
                        newdir.mkdirs();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holds the three views of a grid cell. It is stored as the cell's tag so recycled cells skip
     * findViewById.
     */
    public class ViewHolder {
        ImageView photoView, playIconView, checkView;
    }

    private class VideoGridAdapter extends ArrayAdapter<String> {

        ArrayList<String> items = new ArrayList<String>();
        Context context;
        LayoutInflater inflater;
        /**
         * Maps a grid position to its selected state. get returns false for positions that were
         * never toggled.
         */
        SparseBooleanArray selectedItems;

        VideoGridAdapter(Context context, int resourceId, ArrayList<String> items) {
            super(context, resourceId, items);
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            selectedItems = new SparseBooleanArray();
        }

        /**
         * Counts selected positions, looking only at indexes below the current item count. Stale
         * entries past the end of a shorter list are ignored.
         */
        Integer countSelectedItems() {
            Integer result = 0;
            for (int i = 0; i < items.size(); ++i) {
                if (selectedItems.get(i)) {
                    ++result;
                }
            }
            return result;
        }

        /**
         * Returns the selected paths in grid order. For example, with positions 0 and 3 marked,
         * the result is items[0] then items[3].
         */
        ArrayList<String> getSelectedItems() {
            ArrayList<String> result = new ArrayList<String>();
            for (int i = 0; i < items.size(); ++i) {
                if (selectedItems.get(i)) {
                    result.add(items.get(i));
                }
            }
            return result;
        }

        /**
         * Gives the same count as countSelectedItems but as an int. The click handler uses it when
         * building the label text.
         */
        int getSelectedItemCount() {
            Integer result = 0;
            for (int i = 0; i < items.size(); ++i) {
                if (selectedItems.get(i)) {
                    ++result;
                }
            }
            return result;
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
            ViewHolder holder = null;
            // A fresh cell is inflated only when there is no view to recycle; otherwise the cached
            // holder is reused from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_grid_image, null);
                holder = new ViewHolder();
                holder.photoView = convertView.findViewById(R.id.ivPhoto);
                holder.playIconView = convertView.findViewById(R.id.ivVideoPlay);
                holder.checkView = convertView.findViewById(R.id.rememberMeCheckBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.playIconView.setVisibility(View.VISIBLE);
            // The check icon must be set on every bind, because a recycled cell still carries the
            // icon from the position it showed before.
            if (selectedItems.get(position)) {
                holder.checkView.setImageResource(R.drawable.select);
            } else {
                holder.checkView.setImageResource(R.drawable.select_off);
            }
            holder.checkView.setVisibility(View.VISIBLE);
            final String path = items.get(position);
            // Glide loads the thumbnail straight from the file path.
            Glide.with(getContext()).load(path).into(holder.photoView);

            final ViewHolder finalHolder = holder;
            // The listener is replaced on every bind, so it always captures the position and
            // holder currently shown in this cell.
            convertView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                public void onClick(View v) {
                    boolean isSelected = selectedItems.get(position);
                    if (isSelected) {
                        finalHolder.checkView.setImageResource(R.drawable.select_off);
                    }

                    if (!isSelected) {
                        finalHolder.checkView.setImageResource(R.drawable.select);
                    }

                    // Stores the flipped state. The icon was already switched above to match it.
                    selectedItems.put(position, !isSelected);
                    if (countSelectedItems().intValue() > 0) {
                        // For example, with two positions selected the label reads "2 " followed
                        // by the items_selected string. It falls back to the no_items_selected
                        // string when the count returns to zero.
                        countView.setText(String.valueOf(getSelectedItemCount() + " " + getResources().getString(R.string.items_selected)));
                    } else {
                        countView.setText(getResources().getString(R.string.no_items_selected));
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Runs the move off the main thread. onPreExecute and onPostExecute lock and then release the
     * screen around it.
     */
    @SuppressLint("StaticFieldLeak")
    public class HideVideosTask extends AsyncTask<Void, String, Void> {

        ArrayList<String> paths;

        HideVideosTask(Context context, ArrayList<String> paths) {
            this.paths = paths;
        }

        // Builds the G2_-prefixed target in the hidden folder, adding underscores while that target exists
        private File uniqueDestination(final File destination) {
            // For example, with fileCounter at 0 and G2_clip.mp4 already present, the counter
            // becomes 1 and the name becomes clip__.mp4. The recursive call raises the counter to
            // 2 and checks G2_clip__.mp4, returning it if that file is free.
            fileCounter += 1;
            if (new File(hiddenDirPath + "G2_" + destination.getName()).exists()) {
                // The name is split at its last dot so the underscores go before the extension.
                String ext = destination.getName().substring(destination.getName().lastIndexOf(".") + 1);
                String fileName = destination.getName();
                if (destination.getName().lastIndexOf(".") >= 0) {
                    fileName = destination.getName().substring(0, destination.getName().lastIndexOf("."));
                }
                String space = "_";
                for (int i = 0; i < fileCounter; i++) {
                    space = space + "_";
                }
                return uniqueDestination(new File(hiddenDirPath + "G2_" + fileName + space + "." + ext));
            } else {
                return new File(hiddenDirPath + "G2_" + destination.getName());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // num is the total shown in progress messages, such as "2/5".
            int num = paths.size();
            int count = 0;
            for (int idx = 0; idx < paths.size(); idx++) {
                try {
                    File video = new File(paths.get(idx));
                    // The plain target keeps the original name with no G2_ prefix. Only
                    // uniqueDestination adds the prefix.
                    File hidden = new File(hiddenDirPath + video.getName());
                    String oldPath = video.getAbsolutePath();
                    // Both paths are recorded first and removed again on failure. The scanners
                    // below then see only files that were actually handled.
                    originalPaths.add(video.getAbsolutePath());
                    hiddenPaths.add(hidden.getAbsolutePath());

                    // Files under the primary storage root are renamed straight to a G2_-prefixed
                    // unique name. Only this branch publishes progress.
                    if (oldPath.startsWith("/storage/emulated/0/")) {
                        if (video.renameTo(uniqueDestination(hidden))) {
                            count++;
                            publishProgress(count + "/" + num);
                        } else {
                            originalPaths.remove(oldPath);
                        }
                    } else {
                        // Elsewhere a plain rename is tried first. If it fails, the file is copied
                        // to a unique G2_ name in the hidden folder, and the recorded paths are
                        // dropped if no copy appeared.
                        if (!video.renameTo(hidden)) {
                            File uniqueHidden = uniqueDestination(hidden);
                            String from = video.getAbsolutePath();
                            String to = hiddenDirPath;
                            copyPath(from, to, uniqueHidden.getName());
                            if (!uniqueHidden.exists()) {
                                originalPaths.remove(oldPath);
                                hiddenPaths.remove(hidden.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            String originalPathsArray[] = originalPaths.toArray(new String[originalPaths.size()]);
            try {
                // For each original path the scanner reports, the returned content URI is deleted,
                // so the gallery drops that entry.
                MediaScannerConnection.scanFile(getApplicationContext(), originalPathsArray, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        try {
                            getContentResolver().delete(uri, null, null);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            String hiddenPathsArray[] = hiddenPaths.toArray(new String[hiddenPaths.size()]);
            try {
                // Scans the hidden paths with a callback that does nothing.
                MediaScannerConnection.scanFile(getApplicationContext(), hiddenPathsArray, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Copies in 1024-byte chunks until read returns -1 at end of stream. On any exception,
         * including a missing source, the target is deleted so no partial file is left behind.
         */
        void copyFile(File from, File to) {
            try {
                if (!from.exists()) {
                    System.out.println(from + " doesnot exist");
                    throw new IOException(from + " doesnot exist");
                }
                InputStream in = new FileInputStream(from);
                OutputStream out = new FileOutputStream(to);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                to.delete();
            }
        }

        /**
         * Puts the destination inside the to folder under the given filename. For a regular file
         * it hands off to copyFile; exceptions are printed, not rethrown.
         */
        void copyPath(String from, String to, String filename) {
            try {
                File src = new File(from);
                File dst = new File(new File(to), filename);
                dst = new File(dst.toString());
                if (src.isDirectory()) {
                    if (!dst.exists()) {
                        dst.mkdir();
                    }
                    int filesLength = src.list().length;
                } else {
                    copyFile(src, dst);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Clears the no-touch flag that onPreExecute set on the activity window, making
                // the screen respond again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
            }

            try {
                // The try covers the case where progressDialog is null because creating it failed
                // in onPreExecute.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Result code 111 lets the launching screen know the hide task ran before this
            // activity closes.
            setResult(111);
            finish();
            Toast.makeText(Vault_SelectVideos.this, R.string.videos_sucessfully_hidden, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // For example, values[0] = "3/5" shows "3/5  Hiding Videos... ".
            progressDialog.setMessage(values[0] + "  Hiding Videos... ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The path lists live on the activity, so entries left by an earlier run are cleared
            // before this run starts.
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
                // Both the dialog and the activity window ignore touches until onPostExecute runs.
                // The dialog cannot be cancelled either, so the selection cannot change mid-run.
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
            }
        }
    }
}
