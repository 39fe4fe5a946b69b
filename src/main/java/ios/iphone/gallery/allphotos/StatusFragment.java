/*
 * Shows the media files of a status folder, or of a saved-statuses folder when savedMode is set,
 * as a two-column staggered grid, and opens a viewer when a cell is tapped. loadStatuses empties
 * the grid, lists the folder and hands the files to an AsyncTask, which reads each picture's or
 * video's size off the main thread. Its onPostExecute then appends the results, toggles the empty
 * view, notifies the adapter and stops the refresh spinner. The inner StatusAdapter reads the
 * fragment's statusLis field directly, so whichever list that field points to is what the grid
 * shows. In the default mode a second folder is scanned the same way, and its items are appended
 * to the same list.
 */
package ios.iphone.gallery.allphotos;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import ios.iphone.gallery.Activity.WhatsappStatusViewrActivity;
import ios.iphone.gallery.Extera.DynamicHeightImageView;
import ios.iphone.gallery.Extera.ImageFileSize;
import ios.iphone.gallery.Extera.NativeAdHelper;
import ios.iphone.gallery.Extera.Sized;
import ios.iphone.gallery.Extera.SpacingItemDecoration;
import ios.iphone.gallery.Extera.VideoFileSize;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.model.StatusItem;

import java.io.File;
import java.util.ArrayList;

public class StatusFragment extends Fragment {

    RecyclerView recyclerView;
    RelativeLayout emptyView;
    StatusAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Backing list for the grid. loadStatuses replaces it with a fresh list rather than clearing
     * it, and the adapter reads the field on every call, so a new list takes effect at the next
     * notify.
     */
    ArrayList<StatusItem> statusLis = new ArrayList<>();
    /**
     * False scans the live status folders and true scans the saved-statuses folder. It is also
     * passed to the viewer as the "saved" extra.
     */
    boolean savedMode = false;

    /**
     * Used when the framework recreates the fragment; savedMode then starts as false until
     * onCreateView reads it back from the saved state.
     */
    public StatusFragment() {
    }

    public StatusFragment(boolean savedMode) {
        this.savedMode = savedMode;
    }

    /**
     * Stores savedMode because a recreated fragment comes back through the no-argument
     * constructor, which would otherwise lose the mode given to the boolean one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("saved", savedMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the mode written by onSaveInstanceState before anything below decides which
        // folder to scan.
        if (savedInstanceState != null) {
            savedMode = savedInstanceState.getBoolean("saved");
        }
        View view = inflater.inflate(R.layout.fragment_whatsapp,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_empty_status);
        // Two columns, and orientation 1 is vertical scrolling. The grid is staggered so each cell
        // can take its own height from its item's aspect ratio.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,1);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(10);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must be set before loadStatuses runs, since loadStatuses notifies it
        // straight away.
        adapter = new StatusAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        loadStatuses();

        // Pull-to-refresh reruns the full scan; the spinner is turned off by whichever branch or
        // task of loadStatuses finishes.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStatuses();
            }
        });
        return view;
    }

    /**
     * Rescans the folder or folders and refills the grid. It returns at once, and the items arrive
     * later on the main thread from onPostExecute. The grid is emptied first, so during a rescan
     * it shows nothing until a task finishes.
     */
    public void loadStatuses(){
        statusLis = new ArrayList<>();
        adapter.notifyDataSetChanged();
        String statusesPath;
        // The saved mode reads only this folder; the default mode reads this one and then, further
        // down, a second one.
        if(!savedMode) statusesPath = "/storage/emulated/0/WhatsApp/Media/.Statuses/";
        else statusesPath = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";
        File statusesDir = new File(statusesPath);
        if(statusesDir.listFiles() != null){ // there and readable
            try {
                File[] files = statusesDir.listFiles();
                Log.d("Files", "Size: "+ files.length);
                String[] finalFileName = {""};
                // Another fresh list. The task below captures this one, and the default mode's
                // second scan appends to the same list.
                statusLis = new ArrayList<>();
                String finalStatusesPath = statusesPath;
                new AsyncTask<Void, Void, Void>() {
                    final ArrayList<StatusItem> list = statusLis, found = new ArrayList<>(); // this load's list, and what the task finds for it
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try{
                            for (int i = 0; i < files.length; i++)
                            {
                                Log.d("Files", "FileName:" + files[i].getName());
                                String fileNamee = files[i].getName();
                                String fileName = fileNamee.substring(0,fileNamee.length() - 4);
                                Log.d("Files", "FileName:" + fileName);
                                try {
                                    // Names ending in .jpg or in gif count as pictures and names
                                    // ending in .mp4 as videos. Any other file, such as a.png, is
                                    // skipped and adds no item.
                                    if(files[i].getName().endsWith(".jpg") || files[i].getName().endsWith("gif")){
                                        finalFileName[0] = finalStatusesPath+files[i].getName();
                                        // Only the height and width are read from the size object;
                                        // onBindViewHolder later turns them into the cell's aspect
                                        // ratio.
                                        Sized bitmap = new ImageFileSize(files[i].getAbsolutePath());
                                        // The last argument true marks a picture, which hides the
                                        // play badge when the cell is bound.
                                        StatusItem statusItem = new StatusItem(files[i].getAbsolutePath(), bitmap.getHeight(), bitmap.getWidth(),true);
                                        found.add(statusItem);
                                    } else if (files[i].getName().endsWith(".mp4")){
                                        finalFileName[0] = finalStatusesPath+files[i].getName();
                                        Sized bitmap = new VideoFileSize(files[i].getAbsolutePath());
                                        StatusItem statusItem = new StatusItem(files[i].getAbsolutePath(), bitmap.getHeight(), bitmap.getWidth(),false);
                                        found.add(statusItem);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        list.addAll(found);
                        try{
                            // Each UI step has its own try, so a failure in one still lets the
                            // later ones run and the spinner is still stopped.
                            if(statusLis.toArray().length<=0){
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            swipeRefresh.setRefreshing(false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }.execute();
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
        }
        // The default mode also looks under Android/Media on external storage, and its items join
        // the same list as the first folder's.
        if(!savedMode) {
            statusesPath = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.whatsapp/WhatsApp/Media/.Statuses/").getAbsolutePath();
            statusesDir = new File(statusesPath);
            if(statusesDir.listFiles() != null){
                try {
                    File[] files = statusesDir.listFiles();
                    Log.d("Files", "Size: "+ files.length);
                    String[] finalFileName = {""};
                    String finalStatusesPath1 = statusesPath;
                    // Queued on AsyncTask's default serial executor behind the first task, so its
                    // onPostExecute runs second and its items follow the first folder's items in
                    // the list.
                    new AsyncTask<Void, Void, Void>() {
                        final ArrayList<StatusItem> list = statusLis, found = new ArrayList<>(); // this load's list, and what the task finds for it
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // Lists the folder again here and checks exists and isDirectory first.
                            // savedMode is tested again, though this task is only started when it
                            // was false.
                            if(!savedMode){
                                File statusesDir = new File(Environment.getExternalStorageDirectory(),"Android/Media/com.whatsapp/WhatsApp/Media/.Statuses/");
                                if(statusesDir.exists() && statusesDir.isDirectory()) {
                                    File[] files = statusesDir.listFiles();
                                    try {
                                        for (int i = 0; i < files.length; i++) {
                                            Log.d("Files", "FileName:" + files[i].getName());
                                            String fileNamee = files[i].getName();
                                            String fileName = fileNamee.substring(0, fileNamee.length() - 4);
                                            Log.d("Files", "FileName:" + fileName);
                                            try {
                                                if (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith("gif")) {
                                                    finalFileName[0] = finalStatusesPath1 + files[i].getName();
                                                    Sized bitmap = new ImageFileSize(files[i].getAbsolutePath());
                                                    StatusItem statusItem = new StatusItem(files[i].getAbsolutePath(), bitmap.getHeight(), bitmap.getWidth(),true);
                                                    found.add(statusItem);
                                                } else if (files[i].getName().endsWith(".mp4")){
                                                    finalFileName[0] = finalStatusesPath1 + files[i].getName();
                                                    Sized bitmap = new VideoFileSize(files[i].getAbsolutePath());
                                                    StatusItem statusItem = new StatusItem(files[i].getAbsolutePath(), bitmap.getHeight(), bitmap.getWidth(),false);
                                                    found.add(statusItem);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return null;
                        }
                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            list.addAll(found);
                            try{
                                // Reads the field, so when the first task has already added items,
                                // the empty view stays hidden even if this folder gave none.
                                if(statusLis.toArray().length<=0){
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try{
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try{
                                swipeRefresh.setRefreshing(false);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Adapter over the fragment's statusLis. As an inner class it keeps no list of its own, so
     * replacing the field in loadStatuses is enough to change what it shows.
     */
    public class StatusAdapter extends RecyclerView.Adapter {

        private Context context;

        StatusAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return statusLis.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.resizable_grid_item,null);
            StatusViewHolder viewHolder = new StatusViewHolder(view);
            return viewHolder;
        }

        /**
         * Holds the image, card and play badge views of one grid cell, looked up once when the
         * cell is created.
         */
        public class StatusViewHolder extends RecyclerView.ViewHolder{

            DynamicHeightImageView image;
            CardView cardView;
            ImageView playIcon;

            StatusViewHolder(View itemView) {
                super(itemView);
                image = (DynamicHeightImageView)itemView.findViewById(R.id.dynamic_height_image_view);
                cardView = (CardView)itemView.findViewById(R.id.cardview);
                playIcon = (ImageView)itemView.findViewById(R.id.iv_play);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try{
                StatusViewHolder statusViewHolder = (StatusViewHolder)holder;
                StatusItem item = statusLis.get(position);
                // Only videos show the play badge. The visibility is set in both branches because
                // a recycled holder keeps the state of the item it showed before.
                if(item.isImage()){
                    statusViewHolder.playIcon.setVisibility(View.GONE);
                } else {
                    statusViewHolder.playIcon.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusViewHolder.image.getLayoutParams();
                // Height over width. For example, a picture 1080 wide and 1920 high gives about
                // 1.78, so a cell whose params are 500 px wide gets (int)(500 * 1.78) = 888 px of
                // height.
                float ratio = ((float)item.getHeight())/ item.getWidth();
                layoutParams.height = (int) ((float)layoutParams.width * ratio);
                statusViewHolder.image.setLayoutParams(layoutParams);
                System.out.println(" Ratio ====>>>>> "+ratio);
                statusViewHolder.image.setRatio(ratio);
                Glide.with(StatusFragment.this.getActivity()).load(item.getPath()).into(statusViewHolder.image);
                try{
                    statusViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared click counter gates the ad. With an interval of 3, taps
                            // one to three open the viewer and raise the count from 0 to 3, and
                            // the fourth tap takes the ad path.
                            if(InitApplication.adClickCount < InitApplication.adClickInterval) {
                                InitApplication.adClickCount++;
                                Intent intent = new Intent(StatusFragment.this.getActivity(), WhatsappStatusViewrActivity.class);
                                // The viewer gets the whole list, the tapped item's index and the
                                // folder mode.
                                intent.putExtra("whatsdata",statusLis);
                                intent.putExtra("position", position);
                                intent.putExtra("saved",savedMode);
                                startActivity(intent);
                            }else {
                                InterstitialAd interstitialAd = NativeAdHelper.getInterstitialAd();
                                if (interstitialAd != null) {
                                    if (interstitialAd.isLoaded()) {
                                        // Here the viewer opens only once the ad closes. The count
                                        // is reset to 0 at that point and another ad is requested
                                        // for the next round.
                                        interstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdFailedToLoad(int i) {
                                            }
                                            @Override
                                            public void onAdClosed() {
                                                InitApplication.adClickCount = 0;
                                                NativeAdHelper.loadInterstitialAd(StatusFragment.this.getActivity());
                                                try {
                                                    Intent intent1 = new Intent(StatusFragment.this.getActivity(), WhatsappStatusViewrActivity.class);
                                                    intent1.putExtra("whatsdata", statusLis);
                                                    intent1.putExtra("position", position);
                                                    intent1.putExtra("saved", savedMode);
                                                    startActivity(intent1);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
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
                                        interstitialAd.show();
                                    } else {
                                        NativeAdHelper.loadInterstitialAd(StatusFragment.this.getActivity());
                                        try {
                                            Intent intent = new Intent(StatusFragment.this.getActivity(), WhatsappStatusViewrActivity.class);
                                            intent.putExtra("whatsdata", statusLis);
                                            intent.putExtra("position", position);
                                            intent.putExtra("saved",savedMode);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    NativeAdHelper.loadInterstitialAd(StatusFragment.this.getActivity());
                                    try {
                                        Intent intent = new Intent(StatusFragment.this.getActivity(), WhatsappStatusViewrActivity.class);
                                        intent.putExtra("whatsdata", statusLis);
                                        intent.putExtra("position", position);
                                        intent.putExtra("saved",savedMode);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                } catch(Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
