/*
 * Wraps an IjkMediaPlayer in a frame holding one full-size SurfaceView, so that a video file plays
 * as it would in VideoView. setVideoPath releases any old player and prepares a new one
 * asynchronously. Until onPrepared fires, start and seekTo only record the request in startWanted
 * and seekWanted, and the prepared listener applies them. openVideo and the surface callback share
 * surfaceHolder, so whichever of the two comes second attaches the display. Detaching from the
 * window releases the player.
 */
package com.syvinix.ekplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video file on a surface, like VideoView, through an IjkMediaPlayer. start and seekTo
 * given before the player is prepared are kept and applied once it is.
 */
public class IjkVideoView extends FrameLayout {
    private String path;
    /**
     * Null before any path is set and after release; the playback calls only use it while prepared
     * is true.
     */
    private IMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    /**
     * Whether the caller last asked to play. onPrepared starts playback only when this is set;
     * pause, completion, errors and a new path clear it.
     */
    private boolean startWanted;
    /**
     * A seek requested before preparing, in msec. 0 means none, because onPrepared only seeks for
     * values above 0. For example, seekTo(5000) before preparing is kept here, applied on prepare
     * and then reset to 0.
     */
    private int seekWanted;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    /**
     * Opens the file and starts preparing it; playback waits for start.
     */
    public void setVideoPath(String path) {
        this.path = path;
        // A new file starts from its beginning and stays paused until start is called again,
        // whatever was requested for the old one.
        seekWanted = 0;
        startWanted = false;
        openVideo();
    }

    private void openVideo() {
        // Frees the previous player and clears prepared before a new player is made.
        release();
        if (path == null) {
            return;
        }
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Set first, so that start and seekTo calls from now on go straight to the player.
                prepared = true;
                if (seekWanted > 0) {
                    mp.seekTo(seekWanted);
                    seekWanted = 0;
                }
                if (startWanted) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startWanted = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                startWanted = false;
                // The error counts as handled only when the caller's listener says so.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        // Stored before the setup calls, so that release can still free it if they throw and
        // surfaceCreated can attach a surface made while it prepares.
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            // If there is no surface yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures reach the same error listener as MEDIA_ERROR_UNKNOWN with extra 0.
            // prepared stays false, so the controls go on only recording requests.
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void start() {
        startWanted = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWanted = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * msec from the start of the video.
     */
    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWanted = msec;
        }
    }

    public int getCurrentPosition() {
        // Before preparing, this reports the pending seek, so a seekTo is reflected at once.
        return prepared ? (int) mediaPlayer.getCurrentPosition() : seekWanted;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    /**
     * Null until a video path is set.
     */
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reattaching does not reopen the file; setVideoPath must be called again.
        release();
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player is detached from a destroyed surface so that it does not draw on it.
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };
}
