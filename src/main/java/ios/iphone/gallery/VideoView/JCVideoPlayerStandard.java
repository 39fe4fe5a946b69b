/*
 * Stacks a thumbnail over a VideoView; a tap on the thumbnail or a call to startVideo() hides the
 * thumbnail and plays the path given to setUp. Before playing, it asks VideoPlayerManager to
 * release the player that was playing. That player's release() stops its playback and shows its
 * thumbnail again, so among these players only the latest one started keeps playing.
 */
package ios.iphone.gallery.VideoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * A video player: shows the thumbnail until played, plays the video at its path on a tap or on startVideo().
 */
public class JCVideoPlayerStandard extends FrameLayout {

    public final VideoView videoView;
    public final ImageView thumbImageView;
    private String videoPath;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it draws above the video and takes the taps until startVideo hides it.
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
    }

    public void setUp(String path, int screen, String title) {
        videoPath = path;
        videoView.setVideoPath(path);
    }

    public void startVideo() {
        VideoPlayerManager.releaseAllVideos();
        VideoPlayerManager.current = this;
        thumbImageView.setVisibility(View.GONE);
        // Setting the path again lets a player that release() stopped play once more; without
        // setUp the path stays null.
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        }
        videoView.start();
    }

    void release() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(View.VISIBLE);
    }
}
