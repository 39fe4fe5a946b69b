/*
 * Lets the user pick photos from the device's image list in a grid and move them into a hidden
 * folder on external storage. A CursorLoader fills imagePaths, and the grid adapter holds that
 * same list, so rows added by the loader show up once the adapter is notified. Tapping a cell
 * toggles a position-keyed selection and refreshes the count label. The hide button takes a
 * snapshot of the selected paths, shows a loaded interstitial first when one is ready, creates the
 * vault directory and then runs HideImagesTask. That task renames or copies each file under a
 * prefixed name, removes the originals' MediaStore entries through a scan, and finishes the
 * activity with a result code.
 */
package ios.iphone.gallery.Vault.Vault_Gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import ios.iphone.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Vault_SelectImages extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>{

	GridView gridView;
	ImageAdapter adapter;

	TextView countView;
	TextView backButton;
	TextView hideButton;
	/**
	 * Vault folder path with a trailing slash. Callers concatenate file names directly onto it, so
	 * the slash must stay.
	 */
	public String vaultPath = null;
	/**
	 * Shared by reference with the adapter's items list, so appends made here are what the grid
	 * displays.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	
	ProgressDialog progressDialog = null;
	/**
	 * Filled by HideImagesTask and passed to the media scanner. It is cleared in onPreExecute so
	 * each run starts empty.
	 */
	final List<String> hiddenPaths = new ArrayList<String>();
	/**
	 * Source paths whose hiding succeeded. Failed entries are removed again, and the rest are
	 * scanned so their MediaStore rows can be deleted.
	 */
	final List<String> originalPaths = new ArrayList<String>();
	
	/**
	 * Static flag set to true after a hide run completes. This class only writes it and never
	 * resets it.
	 */
	public static boolean photosHidden = false;
	
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window colours are applied before super.onCreate and only on API 21+, where these
		// setters exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().setNavigationBarColor(0xff000000);
			getWindow().setStatusBarColor(getResources().getColor(R.color.titlebarcolor));
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_images_fragment);
		
		vaultPath = (Environment.getExternalStorageDirectory()+"/.ios.iphone.gallery/.Photos/");
		
		// The loader id 151 must match the id checked in onCreateLoader, or that method returns
		// null and no images load.
		getLoaderManager().initLoader(151, null, this);
		
		adapter = new ImageAdapter(this, R.layout.item_grid_image, imagePaths);
		gridView = (GridView) this.findViewById(R.id.grid);
		gridView.setAdapter(adapter);
		countView = (TextView) findViewById(R.id.tv_count);
		
		backButton = (TextView) findViewById(R.id.tv_back);
		
		hideButton = findViewById(R.id.tv_hidden_unhidden);
		hideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Get selected paths from the adapter
				if(adapter != null) {
					// The selection is copied into a new list here, so the task still works on
					// this snapshot even if the ad is shown first.
					final ArrayList<String> selected = adapter.getSelectedItems();
					if(selected.size() <= 0) {
						Toast.makeText(Vault_SelectImages.this, R.string.select_at_least_one_photo, Toast.LENGTH_LONG).show();
					} else {
						// ─── Interstitial: show before hiding ───
						InterstitialAd hInterstitial = ios.iphone.gallery.Extera.NativeAdHelper.getInterstitialAd();
						if (hInterstitial != null && hInterstitial.isLoaded()) {
							// The listener is attached only to an ad that is already loaded.
							// Hiding then starts after the ad closes, and a fresh ad is requested
							// for next time.
							hInterstitial.setAdListener(new AdListener() {
								@Override
								public void onAdClosed() {
									ios.iphone.gallery.Extera.NativeAdHelper.loadInterstitialAd(Vault_SelectImages.this);
									ensureVaultDirectory();
									new HideImagesTask(Vault_SelectImages.this, selected).execute();
								}
								@Override public void onAdOpened() {}
								@Override public void onAdFailedToLoad(int i) {}
								@Override public void onAdLeftApplication() {}
								@Override public void onAdLoaded() {}
								@Override public void onAdClicked() {}
							});
							hInterstitial.show();
						} else {
							// Fallback if interstitial not ready
							ios.iphone.gallery.Extera.NativeAdHelper.loadInterstitialAd(Vault_SelectImages.this);
							ensureVaultDirectory();
							new HideImagesTask(Vault_SelectImages.this, selected).execute();
						}
					}
				}
			}
		});

		LinearLayout hContainer = findViewById(R.id.native_container);
		ios.iphone.gallery.Extera.NativeAdHelper.showNativeAd(this, hContainer, true);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Vault_SelectImages.this.finish();
			}
		});
		
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	    
	    // Newest photos come first, because rows are sorted by DATE_TAKEN in descending order.
	    final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
	    
	    if (id == 151) {
	        // A null projection requests every column, which includes the DATA column read in
	        // onLoadFinished.
	        return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, orderBy);
	    }
	    return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
	    
		// Each row's DATA column, the file path, is appended to imagePaths in cursor order. The
		// adapter must already exist because it is notified at the end.
		if (cursor != null) {
            int count = cursor.getCount();

            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                int colIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                imagePaths.add(cursor.getString(colIndex));
            }
        }

	    adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
		
	/**
	 * Caches the two child views of a grid cell in the view's tag, so recycled cells skip the
	 * findViewById calls.
	 */
	public class ImageHolder{
		ImageView thumbnail;
		ImageView checkBox;
	}
	
	@SuppressLint("DefaultLocale")
	private class ImageAdapter extends ArrayAdapter<String> {
		Context context;
		LayoutInflater inflater;
		ArrayList<String> items = new ArrayList<String>();
		/**
		 * Selection is keyed by grid position, not by path. Any key that was never set reads as
		 * false.
		 */
		SparseBooleanArray selectedItems;

		ImageAdapter(Context context, int resourceId, ArrayList<String> items) {
			super(context, resourceId, items);
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			selectedItems = new SparseBooleanArray();
		}

		/**
		 * Counts the positions from 0 to items.size()-1 whose flag is true. For example, with
		 * flags at positions 1 and 4 set among 6 items, it returns 2.
		 */
		Integer countSelected() {
			Integer cnt = 0;
			for (int i = 0; i < items.size(); i++) {
				if (selectedItems.get(i))
					cnt++;
			}
			return (cnt);
		}

		/**
		 * Maps the selected positions back to paths in ascending position order, which may differ
		 * from the order the user tapped them.
		 */
		ArrayList<String> getSelectedItems() {
			ArrayList<String> sel = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				if (selectedItems.get(i))
					sel.add(items.get(i));
			}
			return sel;
		}

		int countSelectedPrimitive() {
			Integer cnt = 0;
			for (int i = 0; i < items.size(); i++) {
				if (selectedItems.get(i))
					cnt++;
			}
			return (cnt);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({"ResourceAsColor", "StaticFieldLeak"}) @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageHolder holder = null;
			View pv = convertView;
			// A new cell is inflated only when there is no recycled view. Otherwise the cached
			// holder is reused.
			if (convertView == null) {
				pv = inflater.inflate(R.layout.item_grid_image, null);
				holder = new ImageHolder();
				holder.thumbnail = pv.findViewById(R.id.ivPhoto);
				holder.checkBox = pv.findViewById(R.id.rememberMeCheckBox);
				pv.setTag(holder);
			} else {
				holder = (ImageHolder) pv.getTag();
			}
			
			// Static loader entry point reached through a null reference
			Glide imgLoader = null;
			imgLoader.with(getContext()).load(items.get(position)).into(
					holder.thumbnail);
			
			// The checkbox image is re-derived from selectedItems on every bind, so a recycled
			// cell never keeps a stale checkmark.
			if (selectedItems.get(position))
				holder.checkBox.setImageResource(R.drawable.select);
			else
				holder.checkBox.setImageResource(R.drawable.select_off);
			holder.checkBox.setVisibility(View.VISIBLE);

			final ImageHolder finalHolder = holder;
			// The listener is replaced on every bind, so it always captures this cell's current
			// position.
			pv.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SetTextI18n")
				@Override
				public void onClick(View v) {
					// oldState is read once, so exactly one of the two branches below runs per
					// tap, flipping the flag and then refreshing the label from the new count.
					final boolean oldState = selectedItems.get(position);
					if (oldState) {
						finalHolder.checkBox
								.setImageResource(R.drawable.select_off);

						selectedItems.put(position, false);
						if (countSelected() > 0) {
							countView.setText(countSelectedPrimitive()
									+ " "
									+ getResources().getString(
											R.string.items_selected));
						} else {
							countView
									.setText(getResources()
											.getString(
													R.string.no_items_selected));
						}
					}

					if (!oldState) {
						finalHolder.checkBox
								.setImageResource(R.drawable.select);

						selectedItems.put(position, true);
						if (countSelected() > 0) {
							countView.setText(countSelectedPrimitive()
									+ " "
									+ getResources().getString(
											R.string.items_selected));
						} else {
							countView
									.setText(getResources()
											.getString(
													R.string.no_items_selected));
						}
					}

				}

			});

			return pv;
		}
	}
	
	@SuppressLint("StaticFieldLeak") 
	public class HideImagesTask extends AsyncTask<Void, String, Void> {
		ArrayList<String> paths;
		int tries = 0;
		boolean copyFailed = false;

		/**
		 * The context argument is not stored. The task reaches the activity through the enclosing
		 * instance instead.
		 */
		HideImagesTask(Context ctx, ArrayList<String> imagesList) {
			paths = imagesList;
		}
				
		/**
		 * Recursively picks a destination under vaultPath with a "G1_" prefix, using tries to
		 * lengthen the underscore suffix. Example: for a.jpg when G1_a.jpg exists, tries becomes
		 * 1, the suffix "__" gives G1_a__.jpg, and the recursive call then checks and returns
		 * G1_G1_a__.jpg if that is free. A name with no dot uses the whole name as its extension
		 * as well.
		 */
		private File uniqueVaultFile(File file) {
			tries++;
			if(new File(vaultPath + "G1_" + file.getName()).exists()) {

				// Split file into name and extension
				String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
				String name = file.getName();
				if (file.getName().lastIndexOf(".") >= 0)
					name = file.getName().substring(0, file.getName().lastIndexOf("."));

				String trailing = "_";
				for(int i=0; i<tries; ++i)
					trailing += "_";

				// Generate new name
				return uniqueVaultFile(new File(vaultPath + "G1_" + name + trailing + "." + extension));
			} else {
				return new File(vaultPath + "G1_" + file.getName());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			int numOks = 0;
			int total = paths.size();
			
			for (int i = 0; i < paths.size(); i++) {

				try{
					// tries is reset for each file, so suffix lengths do not grow across files.
					tries = 0;
					File f = new File(paths.get(i));
					File vaultFile = new File(vaultPath + f.getName());
					String originalPath = f.getAbsolutePath();

					originalPaths.add(f.getAbsolutePath());
					hiddenPaths.add(vaultFile.getAbsolutePath());
					
					// If on primary storage, move by renaming
					if(originalPath.startsWith("/storage/emulated/0")) {
						if (f.renameTo(uniqueVaultFile(vaultFile))) {								
							{								
								numOks++;
								publishProgress(numOks+"/"+total);
							}

						} else {
							// On a failed rename the path is removed from originalPaths, so its
							// MediaStore entry is not deleted.
							originalPaths.remove(originalPath);
						}
					} 
					// Otherwise copy
					else {
						// This branch copies rather than moves the source. Success is judged only
						// by whether the destination file exists afterwards.
						File vaultFile2 = uniqueVaultFile(vaultFile);
						copyFileOrDirectory(f.getAbsolutePath(), vaultPath, vaultFile2.getName());
						if (!vaultFile2.exists())
							originalPaths.remove(originalPath);
					}
					
				} catch(Exception err){
				}
				
			}		
			
			
			// Scanning the original paths returns their MediaStore URIs, and each URI is deleted
			// in the callback so the photo disappears from the gallery index.
			String[] paths = originalPaths.toArray(new String[originalPaths.size()]);
			try{
				MediaScannerConnection.scanFile(getApplicationContext(), paths, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {	
							try{
								// Delete from MediaStore
								getContentResolver().delete(uri, null, null);								
							}catch(Exception fe){
							}
						}
				});
			}catch(Exception err){
				err.printStackTrace();
			}
			
			// The vault paths are also scanned, with a callback that does nothing.
			String[] paths2 = hiddenPaths.toArray(new String[hiddenPaths.size()]);
			try{
				MediaScannerConnection.scanFile(getApplicationContext(), paths2, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {														
						}
				});
			}catch(Exception err){
				err.printStackTrace();
			}
			return null;
		}
		
		/**
		 * On any failure, including a missing source, the partial destination is deleted and
		 * copyFailed is set, which selects the warning toast in onPostExecute.
		 */
		void copyFile(File sourceFile, File destFile) {
			try {
				if (!sourceFile.exists()) {
			        System.out.println(sourceFile + " doesnot exist");
			        throw new IOException(sourceFile + " doesnot exist");
			    }
				InputStream in = new FileInputStream(sourceFile);
				OutputStream out = new FileOutputStream(destFile);

				byte[] buf = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read reports no more data.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();			
			} catch (Exception e) {				
				e.printStackTrace();
				destFile.delete();
				copyFailed = true;
			}
		}
			
		void copyFileOrDirectory(String srcDir, String dstDir, String newName) {
			try {
				File src = new File(srcDir);
				File dst = new File(dstDir, newName);
				// dstDir is reassigned to the full destination path, so the directory branch
				// creates a folder named newName inside the vault.
				dstDir = dst.toString();

				if (src.isDirectory()) {

					File destFile = new File(dstDir);
					if(!destFile.exists())
						destFile.mkdir();
				} else {
					copyFile(src, dst);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@SuppressWarnings("deprecation") 
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try{
				// Undoes the not-touchable flag set in onPreExecute. Without this, the window
				// would keep ignoring touches.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}catch(Exception e){}
			
			try{
				if(progressDialog.isShowing())
					progressDialog.dismiss();
			}catch(Exception b){}
			
			// Static flag plus result code 111 are what this activity leaves for its caller before
			// it finishes.
			photosHidden = true;
			setResult(111);
			Vault_SelectImages.this.finish();
			
			if (copyFailed)
				Toast.makeText(Vault_SelectImages.this, "Some photos could not be hidden", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(Vault_SelectImages.this, R.string.photos_sucessfully_hidden, Toast.LENGTH_LONG).show();
			 
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// The progress string is prefixed directly to the message. For example, numOks 3 of
			// total 5 shows "3/5Photos Hiding... ".
			progressDialog.setMessage(progress[0] + "Photos Hiding... ");
		}

		@SuppressWarnings("deprecation") 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Clears the shared lists before the background work starts, so paths from an earlier
			// run are not rescanned.
			originalPaths.clear();
			hiddenPaths.clear();
			try{
				progressDialog = new ProgressDialog(Vault_SelectImages.this);
				progressDialog.setMessage("Photos Hiding... ");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}catch(Exception e){}
				
			try{
				progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				// Both the dialog and the activity window are made not touchable during the run,
				// which blocks taps until onPostExecute clears the flag.
				Vault_SelectImages.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}catch(Exception e){}
			
		}
	}
	
	
	/**
	 * Creates the vault folder, including any missing parents, when it is absent or is not a
	 * directory. Errors are swallowed, so a failure here only shows up later as failed renames or
	 * copies.
	 */
	public void ensureVaultDirectory() {
		try{
		File mediaFile = new File(vaultPath);
		if(!mediaFile.exists() || !mediaFile.isDirectory()){
			try {
				// Make sure the directory exists.
				mediaFile.mkdirs();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		}catch(Exception e){}
	}
	
}
