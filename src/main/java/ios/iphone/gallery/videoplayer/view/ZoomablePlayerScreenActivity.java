package ios.iphone.gallery.videoplayer.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ios.iphone.gallery.VideoView.JCVideoPlayerStandard;

/** Minimal player: plays the video at the "path" extra. */
public class ZoomablePlayerScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(this, null);
        setContentView(player);
        player.setUp(getIntent().getStringExtra("path"), 0, "");
        player.startVideo();
    }
}
