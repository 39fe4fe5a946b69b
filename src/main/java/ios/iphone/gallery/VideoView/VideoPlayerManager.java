package ios.iphone.gallery.VideoView;

/**
 * Keeps the one player that plays, so that a page change or a closing screen stops it.
 */
public class VideoPlayerManager {

    static JCVideoPlayerStandard current;

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
