/*
 * Launch screen: applies the stored night mode, opens a full-screen window without a title, shows
 * the version text, then after 500 ms runs SplashLaunchTask with an intent aimed at MainActivity.
 */
package ios.iphone.gallery.Activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import ios.iphone.gallery.MYApplication;
import ios.iphone.gallery.R;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle icicle) {

        // The night mode must be set before super.onCreate so the splash layout inflates in that
        // mode.
        if (MYApplication.getInstance().isNightMode()){
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            getWindow().setStatusBarColor(getResources().getColor(2131099703));
        }

        try {
            // requestWindowFeature has to run before any content is set, which is why it comes
            // before super.onCreate and setContentView; a failure is only logged.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);

        TextView version = (TextView) findViewById(R.id.versionText);
        version.setText("Version 1.0");

        Intent intent = new Intent(this, MainActivity.class);

        // The Handler is created on the UI thread, so the task runs there after the 500 ms delay
        // with this activity and the prepared intent.
        new Handler().postDelayed(new SplashLaunchTask(this,intent), 500);
    }
}
