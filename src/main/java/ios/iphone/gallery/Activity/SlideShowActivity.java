/*
 * Plays a looping slide show of the image paths passed in the intent, full screen on black.
 * onCreate reads the list and the start index. The next runnable draws one image and reschedules
 * itself every DELAY ms on the main-thread handler. onResume and onPause start and stop that loop,
 * so the current position survives a pause.
 */
package ios.iphone.gallery.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Slide show: shows the pictures of extra "RandomPaths" one after another, from extra "currentPosition".
 */
public class SlideShowActivity extends AppCompatActivity {

    static final long DELAY = 3000;

    ImageView imageView;
    ArrayList<String> paths;
    int currentPosition;
    final Handler handler = new Handler(Looper.getMainLooper());

    final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (paths == null || paths.isEmpty()) {
                finish();
                return;
            }
            Glide.with(getApplicationContext()).load(paths.get(currentPosition)).into(imageView);
            // Advances after drawing and wraps around: with 3 paths, position 2 goes to 0, so the
            // show loops without end.
            currentPosition = (currentPosition + 1) % paths.size();
            handler.postDelayed(this, DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xFF000000);
        setContentView(imageView);
        paths = getIntent().getStringArrayListExtra("RandomPaths");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // An index past the end, e.g. 5 with 3 paths, restarts the show at the first picture.
        if (paths != null && currentPosition >= paths.size()) {
            currentPosition = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(next);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(next);
    }
}
