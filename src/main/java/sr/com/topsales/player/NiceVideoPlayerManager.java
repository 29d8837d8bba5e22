package sr.com.topsales.player;

/**
 * Keeps the one player that may play at a time.
 */
public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * Makes player the current one, releasing the one that played before.
     */
    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (mVideoPlayer != player) {
            releaseNiceVideoPlayer();
            mVideoPlayer = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            NiceVideoPlayer player = mVideoPlayer;
            mVideoPlayer = null;
            player.release();
        }
    }

    /**
     * Called when the page holding the players is left. There is no full-screen mode to exit, so
     * nothing consumes the back press (false); a playing video is released.
     */
    public boolean onBackPressd() {
        releaseNiceVideoPlayer();
        return false;
    }
}
