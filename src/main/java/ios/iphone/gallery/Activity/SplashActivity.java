/*
 * Splash screen that applies the stored night mode and a fullscreen, untitled window before
 * inflating, then shows the version text. After one second it fades in the animation layout over
 * 500 ms. From 1800 ms on it checks InitApplication.splashBlocked every 1800 ms, and once the flag
 * is false it opens MainActivity and finishes.
 */
package ios.iphone.gallery.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.Activitys.MainActivity;
import ios.iphone.gallery.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Animates only alpha up to fully opaque, so it has a visible effect only when the view starts
     * below 1.
     */
    private void fadeIn(View view, int duration) {
        view.animate().alpha(1.0f).setDuration(duration);
    }

    protected void onCreate(Bundle savedInstanceState) {


        if (InitApplication.getInstance().isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(1);
        }

        if (Build.VERSION.SDK_INT >= 21){
            this.getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        try {
            // requestWindowFeature has to run before content is set, so it comes before
            // setContentView; 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(1024, 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LinearLayout lv_animation = findViewById(R.id.lv_animation);

        TextView version = findViewById(R.id.tv_version);
        version.setText(getResources().getString(R.string.version) + " 1.5");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fadeIn(lv_animation, 500);
            }
        }, 1000);

        final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Keep re-checking until the flag clears, then open the main screen
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!InitApplication.splashBlocked) {
                    startActivity(intent);
                    finish();
                    return;
                }
                // Posting this same runnable again repeats the check, at 3600 ms, then 5400 ms and
                // so on, until the flag clears.
                new Handler().postDelayed(this, 1800);
            }
        }, 1800);
    }
}
