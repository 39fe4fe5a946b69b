/*
 * Drives the launch path of the program under Robolectric and reports on it. It first fills the
 * test storage with dated photos, a video and status files, then builds the launcher's activity
 * and advances the clock so the splash screen can start the next one. The main screen is then
 * built from that intent. The test prints the tab titles and per-day counts from the main grid,
 * switches to the albums tab and waits until every visible cover holds a bitmap. Last, it renders
 * the window to a PNG file.
 */
package ios.iphone.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ios.iphone.gallery.Activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command (README): runs the program under Robolectric from its launcher activity, on a storage holding a
 * few photos, a video and WhatsApp statuses, follows the splash screen to the main screen, prints what the main screen
 * shows and saves a PNG of it (system property start.png, default target/start.png).
 * Run with: mvn -B -q test -Dtest=StartApp -Dstart.png=target/start.png
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the program's clock shows today
        TestStorage.setUp();
        // Ages run from 5 minutes to 1 hour, 26 hours (1560 minutes) and 3 days (4320 minutes), so
        // the files carry clearly different modification times.
        photo("DCIM/Camera/beach.jpg", Color.rgb(70, 150, 220), 5);
        photo("DCIM/Camera/sunset.jpg", Color.rgb(240, 120, 40), 60);
        photo("DCIM/Camera/forest.jpg", Color.rgb(40, 140, 60), 26 * 60);
        photo("Pictures/Screenshots/screen.jpg", Color.rgb(200, 200, 200), 3 * 24 * 60);
        // The video is 2048 zero bytes, 30 minutes old; only its name and date matter here, not
        // playable content.
        TestStorage.file("DCIM/Camera/party.mp4", 2048, 30);
        photo("WhatsApp/Media/.Statuses/status1.jpg", Color.rgb(120, 60, 160), 10);
        TestStorage.file("WhatsApp/Media/.Statuses/status2.mp4", 2048, 20);
        // Permissions are granted before any activity is built, so the screens see storage access
        // from their first lifecycle call.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The launcher's intent: the manifest's MAIN/LAUNCHER activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Throws NullPointerException if the manifest declares no launcher activity, since the
        // intent is then null.
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        // setup() drives create, start and resume, so the splash screen runs as it would on a real
        // launch.
        Activity splash = Robolectric.buildActivity(splashClass(launch), launch).setup().get();
        // Advancing the main looper by 2000 ms runs every task posted with a delay up to that
        // point, which includes whatever the splash screen schedules to open the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Returns the intent the splash screen recorded through startActivity; a splash that
        // started nothing leaves it null and the next line fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash screen opens: " + next.getComponent().getClassName());
        // The main screen is built from the splash screen's own intent, so any extras it passed
        // reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Launcher.waitUntil(() -> false);

        System.out.println("Tabs: " + text(main, R.id.title_one) + " | " + text(main, R.id.title_two) + " | "
                + text(main, R.id.title_three) + " | " + text(main, R.id.title_four));
        System.out.println("Shown: " + Launcher.shown(main).getClass().getSimpleName() + " (photos and videos by day)");
        GridView days = main.findViewById(R.id.grid);
        String day = null;
        int count = 0;
        // The loop runs one step past the last cell, where cell is null, to print the last day's
        // count. For cells header A, photo, photo, header B, video, it prints A: 2 at the second
        // header and B: 1 on the final step.
        for (int i = 0; i <= days.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh cell each time, so this reads the
            // adapter's content without relying on the grid's layout.
            View cell = i < days.getAdapter().getCount() ? days.getAdapter().getView(i, null, days) : null;
            TextView header = cell == null ? null : cell.findViewById(R.id.header);
            if (cell == null || header != null) {
                if (day != null) {
                    System.out.println("  " + day + ": " + count);
                }
                day = header == null ? null : header.getText().toString();
                count = 0;
            } else if (days.getAdapter().getItem(i) != null) {
                count++;
            }
        }

        // The Albums tab: the photo albums with their counts.
        main.findViewById(R.id.tab1button).performClick();
        View albums = main.findViewById(R.id.fragment_container);
        // Waits until the albums fragment has inflated its grid and laid out more than one tile.
        Launcher.waitUntil(() -> albums.findViewById(R.id.gridView) != null
                && ((GridView) albums.findViewById(R.id.gridView)).getChildCount() > 1);
        System.out.println("Albums tab shows: " + Launcher.shown(main).getClass().getSimpleName());
        GridView grid = albums.findViewById(R.id.gridView);
        // The covers load a moment after the tiles: the PNG waits until each tile shows its photo.
        Launcher.waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // A tile counts as loaded only once its image view holds a BitmapDrawable;
                // anything else, including no drawable, keeps the wait going.
                if (!(((ImageView) grid.getChildAt(i).findViewById(R.id.squareImageView_width)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        // getChildCount covers only the tiles laid out on screen, so albums beyond the visible
        // area are not printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            System.out.println("  " + ((TextView) tile.findViewById(R.id.tv_directory_name)).getText() + ": "
                    + ((TextView) tile.findViewById(R.id.tvcount_images)).getText());
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG covers the whole window at
        // the w360dp-h640dp configuration.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels because the class runs in native graphics mode.
        screen.draw(new Canvas(png));
        File out = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality argument has no effect for PNG, which is lossless.
            png.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath() + " (" + png.getWidth() + "x" + png.getHeight() + ")");
    }

    /**
     * Turns the launch intent's component name into a class that Robolectric can build. An unknown
     * name becomes a RuntimeException, and the unchecked cast assumes the component is an
     * Activity.
     */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> splashClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads a view's text by id. It throws ClassCastException if the view is not a TextView and
     * NullPointerException if the id is absent from the layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A small one-colour JPEG photo, the given minutes old. */
    static void photo(String path, int color, int minutesAgo) throws IOException {
        // The zero-byte file only creates the path and its parent folders; the JPEG written below
        // replaces its content.
        File file = TestStorage.file(path, 0, minutesAgo);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // Writing the JPEG updates the modification time, so the age is set again afterwards. For
        // minutesAgo 60 this is 3,600,000 ms before now, and the L suffix keeps the product in
        // long arithmetic.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
    }
}
