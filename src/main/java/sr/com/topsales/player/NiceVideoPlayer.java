/*
 * A video view built in code: the constructor stacks a centre-cropped poster and a centred play
 * label. The first tap registers this view with NiceVideoPlayerManager, creates a MediaPlayer and
 * inserts a TextureView beneath the poster. Playback is wired only once that texture's surface is
 * available, and the poster is hidden only when preparation ends. While mediaPlayer is set, taps
 * toggle pause and resume. Completion, an error, a thrown exception or setUp() all go through
 * release(), which returns the view to its first state.
 */
package sr.com.topsales.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;

/**
 * Video view: a poster with a play mark; a tap plays the url set with setUp on a TextureView
 * through MediaPlayer, and a tap while playing pauses or resumes it.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final ImageView poster;
    private final TextView playMark;
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    private String url;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        poster = new ImageView(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(poster, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playMark = new TextView(context);
        playMark.setText("▶ 播放");
        playMark.setTextColor(Color.WHITE);
        playMark.setTextSize(16);
        playMark.setPadding(24, 12, 24, 12);
        playMark.setBackgroundColor(0x99000000);
        addView(playMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediaPlayer is null before the first tap and after every release(), so a tap
                // then starts from the beginning.
                if (mediaPlayer == null) {
                    start();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playMark.setVisibility(VISIBLE);
                } else {
                    mediaPlayer.start();
                    playMark.setVisibility(GONE);
                }
            }
        });
    }

    public void setUp(String url) {
        // Released before the url changes, so a player reused for another url never keeps playing
        // the old one.
        release();
        this.url = url;
    }

    /**
     * The poster shown until playback starts (the caller loads the image into it).
     */
    public ImageView imageView() {
        return poster;
    }

    private void start() {
        // Checked before anything is created, so a missing url leaves the view as it was apart
        // from the toast.
        if (url == null || url.isEmpty()) {
            ToastUtils.show("视频地址无效");
            return;
        }
        // Called first, so the manager releases the previously current player before this one
        // allocates its own MediaPlayer.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mediaPlayer = new MediaPlayer();
        playMark.setVisibility(GONE);
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // Index 0 puts the texture under the poster and the label, so the poster stays on top
        // until onPrepared hides it.
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Guards against a surface that arrives after release() has cleared the player.
        if (mediaPlayer == null) {
            return;
        }
        // The surface and data source must be set before prepareAsync; onPrepared then hides the
        // poster and starts playback.
        try {
            mediaPlayer.setSurface(new Surface(surface));
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    poster.setVisibility(GONE);
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtils.show("播放失败");
                    release();
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ToastUtils.show("播放失败");
            release();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Stops playback, frees the MediaPlayer and shows the poster again.
     */
    public void release() {
        // Each step checks for null, so calling release() again, or before any playback, only
        // shows the poster and the label.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            removeView(textureView);
            textureView = null;
        }
        poster.setVisibility(VISIBLE);
        playMark.setVisibility(VISIBLE);
    }
}
