/*
 * Shows a full-screen pager over a list of StatusItem passed in the intent as "whatsdata", opened
 * at the "position" extra. Each page shows an image through Glide, or a video player with a Glide
 * thumbnail. The "saved" extra switches every page between a save button and a delete button. Save
 * copies the file into a fixed saved-statuses directory, and delete removes the file and its list
 * entry. Pages also offer repost to one hard-coded package and share to any app, using a
 * FileProvider content URI on API 24 and above. Copied and deleted paths are queued on a
 * MediaScanQueue, and videos are released on every page change and on destroy.
 */
package ios.iphone.gallery.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import ios.iphone.gallery.Extera.MediaScanListener;
import ios.iphone.gallery.Extera.MediaScanQueue;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import ios.iphone.gallery.VideoView.JCVideoPlayerStandard;
import ios.iphone.gallery.VideoView.VideoPlayerManager;
import ios.iphone.gallery.model.StatusItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class WhatsappStatusViewrActivity extends AppCompatActivity {
    MediaScanQueue mediaScanner;
    StatusPagerAdapter pagerAdapter;
    /**
     * onCreate replaces this list with the one from the intent. The adapter reads it directly, so
     * a removal has to be followed by a fresh adapter, as removeStatusAt does.
     */
    ArrayList<StatusItem> statuses = new ArrayList();
    ViewPager viewPager;
    /**
     * True when the list holds already-saved files. Pages then offer delete instead of save.
     */
    boolean savedMode = false;

    public class StatusPagerAdapter extends PagerAdapter {
        private Context context;

        public StatusPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Inflates one page for statuses.get(position) and wires its buttons. The listeners
         * capture this item and position, which stay correct because removeStatusAt rebuilds every
         * page after a removal.
         */
        public Object instantiateItem(ViewGroup container, final int position) {
            final StatusItem item = (StatusItem) statuses.get(position);
            ViewGroup layout = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.item_whatsapp_viewpager, container, false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_slider_image);
            JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) layout.findViewById(R.id.exo_player_view);
            ImageView ibBackButton = (ImageView) layout.findViewById(R.id.ib_back_button);
            final ImageView ibSaveItem = (ImageView) layout.findViewById(R.id.ib_save_item);
            ImageView ibDeleteItem = (ImageView) layout.findViewById(R.id.ib_delete_item);
            ImageView ibRepostItem = (ImageView) layout.findViewById(R.id.ib_repost_item);
            ImageView ibShareItem = (ImageView) layout.findViewById(R.id.ib_share_item);
            // The saved copy keeps the source's file name, so a status counts as saved when a file
            // of the same name exists in the directory. For example, any path ending in abc.jpg
            // maps to that directory plus abc.jpg.
            final File savedFile = new File("/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/", new File(item.getPath()).getName());
            ibSaveItem.setImageResource(savedFile.exists() ? R.drawable.ic_right_icon : R.drawable.ic_save);
            if (item.isImage()) {
                jcVideoPlayerStandard.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Static call of the image loader's entry point
                Glide.with(getApplicationContext()).load(item.getPath()).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
                jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                jcVideoPlayerStandard.setUp(item.getPath(), Integer.valueOf(0), "");
                Glide.with(this.context).load(item.getPath()).into(jcVideoPlayerStandard.thumbImageView);
            }
            // Saved-mode pages show only delete; other pages show only save.
            if (savedMode) {
                ibSaveItem.setVisibility(View.GONE);
                ibDeleteItem.setVisibility(View.VISIBLE);
            } else {
                ibDeleteItem.setVisibility(View.GONE);
                ibSaveItem.setVisibility(View.VISIBLE);
            }
            ibBackButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            ibSaveItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The icon is checked again against savedFile after the copy, so it switches
                    // to the tick only if the copy produced the file. Copy errors are printed
                    // inside copyFileOrDirectory.
                    copyFileOrDirectory(item.getPath(), "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/");
                    ibSaveItem.setImageResource(savedFile.exists() ? R.drawable.ic_right_icon : R.drawable.ic_save);
                }
            });
            ibDeleteItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Passes this page's index so removeStatusAt can drop the matching list entry.
                    deleteStatus(item.getPath(), position);
                }
            });
            ibRepostItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (item.isImage()) {
                        // The MIME type is chosen only from isImage, so every non-image item is
                        // sent as video/mp4.
                        shareToApp("image/jpg", item.getPath(), "com.whatsapp");
                    } else {
                        shareToApp("video/mp4", item.getPath(), "com.whatsapp");
                    }
                }
            });
            ibShareItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (item.isImage()) {
                        shareToAnyApp("image/jpg", item.getPath());
                    } else {
                        shareToAnyApp("video/mp4", item.getPath());
                    }
                }
            });
            container.addView(layout);
            return layout;
        }

        /**
         * Pages are the inflated views themselves, so isViewFromObject compares by identity and
         * destroyItem only detaches the view.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            return statuses.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Creates missing parent directories and an empty destination file, then copies the source
     * with a single FileChannel.transferFrom from offset 0, overwriting any earlier copy. On
     * success it shows a toast, closes both channels and queues the destination for scanning. On
     * failure it closes whichever channels were opened and rethrows, so no scan is queued.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
            Toast.makeText(getApplicationContext(), R.string.saved_sucessfully, Toast.LENGTH_SHORT).show();
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
            this.mediaScanner.enqueue(destFile.getAbsolutePath());
            System.out.println("Saved Status ====>>" + destFile.getAbsolutePath());
        } catch (Throwable th) {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
            throw th;
        }
    }

    /**
     * The list entry is dropped and the removed path is queued for scanning only when the file
     * exists and File.delete returns true. A failed delete only shows a toast, and a missing file
     * does nothing at all.
     */
    public void deleteStatus(String sourcePath, int position) {
        File source = new File(sourcePath);
        if (source.exists()) {
            if (source.delete()) {
                removeStatusAt(position);
                this.mediaScanner.enqueue(sourcePath);
                Toast.makeText(getApplicationContext(), R.string.delete_sucess, Toast.LENGTH_SHORT).show();
                System.out.println("file Deleted :" + sourcePath);
                return;
            }
            Toast.makeText(getApplicationContext(), R.string.delete_fail, Toast.LENGTH_SHORT).show();
            System.out.println("file not Deleted :" + sourcePath);
        }
    }

    /**
     * dst is dstDir plus the source's own name, so a file /a/x.jpg copied into /c becomes
     * /c/x.jpg. A directory /a/b is mirrored, so /a/b/x goes to /c/b/x through recursion. An
     * exception is printed and stops the rest of that call.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                for (String file : src.list()) {
                    copyFileOrDirectory(new File(src, file).getPath(), dst.getPath());
                }
                return;
            }
            copyFile(src, dst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ACTION_SEND with the file as the stream extra, limited to apppackageName. API 24 and
     * above uses a content URI from the app's FileProvider authority, because plain file URIs
     * cannot be passed to other apps there; older versions use Uri.fromFile. lockOnResume is
     * cleared only if startActivity returns normally, and a missing target app ends in a printed
     * ActivityNotFoundException.
     */
    public void shareToApp(String mimeType, String filePath, String apppackageName) {
        if (filePath != null) {
            try {
                Intent i;
                File file = new File(filePath);
                if (Build.VERSION.SDK_INT >= 24) {
                    i = new Intent("android.intent.action.SEND");
                    Uri contentUri = FileProvider.getUriForFile(this, "ios.iphone.gallery.provider", file);
                    i.setType(mimeType);
                    i.putExtra("android.intent.extra.STREAM", contentUri);
                    i.addFlags(1);
                    i.setPackage(apppackageName);
                    startActivity(i);
                    InitApplication.lockOnResume = false;
                    return;
                }
                i = new Intent();
                i.setAction("android.intent.action.SEND");
                i.setType(mimeType);
                i.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                i.setPackage(apppackageName);
                startActivity(i);
                InitApplication.lockOnResume = false;
            } catch (ActivityNotFoundException e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Same as shareToApp but with no package set, so the system offers every app that handles the
     * MIME type.
     */
    public void shareToAnyApp(String mimeType, String filePath) {
        if (filePath != null) {
            try {
                Intent i;
                File file = new File(filePath);
                if (Build.VERSION.SDK_INT >= 24) {
                    i = new Intent("android.intent.action.SEND");
                    Uri contentUri = FileProvider.getUriForFile(this, "ios.iphone.gallery.provider", file);
                    i.setType(mimeType);
                    i.putExtra("android.intent.extra.STREAM", contentUri);
                    i.addFlags(1);
                    startActivity(i);
                    InitApplication.lockOnResume = false;
                    return;
                }
                i = new Intent();
                i.setAction("android.intent.action.SEND");
                i.setType(mimeType);
                i.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                startActivity(i);
                InitApplication.lockOnResume = false;
            } catch (ActivityNotFoundException e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Removes the entry and installs a new adapter, so all pages are rebuilt with positions that
     * match the shorter list. It then returns to the same index, which now shows the next item;
     * removing the last item lets ViewPager clamp the index to the new last page.
     */
    public void removeStatusAt(int position) {
        this.statuses.remove(position);
        this.pagerAdapter = new StatusPagerAdapter(getApplicationContext());
        this.viewPager.setAdapter(this.pagerAdapter);
        try {
            this.viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status_viewr);
        // Defaults to false, which gives save buttons when the extra is absent.
        this.savedMode = getIntent().getBooleanExtra("saved", false);
        this.mediaScanner = new MediaScanQueue(this, new MediaScanListener() {
            public void onFileScanned(String path, Uri uri) {
            }

            public void onBatchScanned(String[] paths) {
                System.out.println("MediaScan Complate ^^^^^^^^^^^^^^^");
            }
        });
        // The intent has to carry a serialized ArrayList of StatusItem, and the "position" extra
        // indexes into it.
        this.statuses = (ArrayList) getIntent().getSerializableExtra("whatsdata");
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.pagerAdapter = new StatusPagerAdapter(getApplicationContext());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Set after the adapter is installed, so the requested index is checked against the loaded
        // list.
        this.viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int position) {
                // Stop any playing video when the page changes
                try {
                    VideoPlayerManager.releaseAllVideos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Releasing here stops any video that is still playing from outliving the screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            VideoPlayerManager.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
