/*
 * Shows a full-screen popup whose wording depends on a boolean intent extra: when true, an update
 * prompt with the subtitle hidden; otherwise an important-notice variant asking to download a new
 * app. The message body comes from the shared InitApplication.updateInfo, and the action button
 * hands the same boolean to UpdateClickListener.
 */
package ios.iphone.gallery.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import notifications.NotificationInfo;
import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;

public class Notification1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Window flags are set before super.onCreate and setContentView; a failure is only
            // logged and the popup still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
        // A missing extra reads as false, which selects the notification variant.
        boolean checkUpdate = getIntent().getBooleanExtra("getNotificationType", false);
        TextView message = findViewById(R.id.textview1);
        TextView title = findViewById(R.id.textview2);
        TextView subtitle = findViewById(R.id.textview3);
        TextView btnLink = findViewById(R.id.textview5);
        if (checkUpdate) {
            title.setText("New Update Available");
            subtitle.setVisibility(View.GONE);
            btnLink.setText("Update Now");
        } else {
            title.setText("Important Notification");
            subtitle.setVisibility(View.VISIBLE);
            btnLink.setText("Download New App");
        }
        NotificationInfo notification = InitApplication.updateInfo;
        // With no shared info, the message view keeps its layout text.
        if (notification != null) {
            message.setText(notification.getMessage());
        }
        // The listener gets checkUpdate so its click action matches the variant on screen.
        btnLink.setOnClickListener(new UpdateClickListener(this, checkUpdate));
    }
}
