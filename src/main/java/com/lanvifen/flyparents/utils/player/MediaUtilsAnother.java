/*
 * Wraps one Android MediaPlayer for playing audio from a path or URL: callers first call
 * setDataSource, then playDataSource to prepare it asynchronously and start at an offset, and may
 * then pause, stop or read the position. releaseAudio ends the player for good, and the mIsDestroy
 * flag keeps a late prepared callback from starting playback afterwards. If the player throws
 * during pause or stop, a fresh player replaces it, so setDataSource must be called again before
 * playing.
 */
package com.lanvifen.flyparents.utils.player;

import android.media.MediaPlayer;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.ZhuGeUtil;

public class MediaUtilsAnother {
    private MediaPlayer mediaPlayer;
    private boolean mIshint = true;

    private static final String TAG = "MediaUtilsAnother";

    /**
     * Set true only by releaseAudio; the prepared callback checks it so a prepare that finishes
     * after release does not seek or start.
     */
    private boolean mIsDestroy;

    /**
     * Counts failed prepare attempts in playDataSource; it is reset to 0 once prepareAsync returns
     * normally.
     */
    int num = 0;

    public MediaUtilsAnother() {
        try {
            mIsDestroy = false;
            try {
                mediaPlayer = new MediaPlayer();
            } catch (Exception e) {
                mediaPlayer = new MediaPlayer();
            }
            //监听错误
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        if (mIshint)
                            Logger.e(TAG, "mIshint——>" + mIshint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDataSource(String path) {
        if (mediaPlayer == null) return;
        try {
            // reset returns a used player to the Idle state, which setDataSource requires, so the
            // same player can load a new path.
            mediaPlayer.reset();
            Logger.e(TAG, "setDataSource——>path=" + path);
            mediaPlayer.setDataSource(path);
            Logger.e(TAG, "setDataSource——>path over");
        } catch (Exception e) {
            Logger.e(TAG, "setDataSource——>e=" + e.toString());
        }
    }

    public void playDataSource(final String path, final int start) {
        try {
            mediaPlayer.prepareAsync();
            num = 0;
            Logger.e(TAG, "playDataSource——>prepareAsync over");
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // mediaPlayer is already null after releaseAudio, so seeking here would fail.
                    if (mIsDestroy) {
                        return;
                    }
                    Logger.e(TAG, "playDataSource——>setOnPreparedListener start=" + start);
                    mediaPlayer.seekTo(start);
                    mediaPlayer.start();
                    // The play-time event is tracked only when playback starts from the beginning.
                    if (start == 0) {
                        ZhuGeUtil.getInstance().trackEvent(LanvifenParentApplication.getInstance().getApplicationContext(), "parent_dynamic_dubbingPlayTime");
                    }
                }
            });

            //设置播放结束监听

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger.e(TAG, "playDataSource——>setOnCompletionListener");
                }
            });
        } catch (Exception e) {
            // Each failure reloads the path and retries recursively while num < 5, so at most five
            // prepare attempts are made in a row.
            num++;
            Logger.e(TAG, "playDataSource——>e=" + e.toString() + "——>num=" + num);
            if (num < 5) {
                setDataSource(path);
                playDataSource(path, start);
            }
        }
    }

    /**
     * 获取播放进度
     */
    public int getAudioCurrentPosition() {
        int progress = mediaPlayer.getCurrentPosition();
        return progress;
    }

    /**
     * 停止播放语音
     */
    public void stop() {
        if (mediaPlayer == null) return;
        try {
            // Only a playing player is stopped; if MediaPlayer throws here, the player is rebuilt
            // and must be given a data source again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                Logger.e(TAG, "stop——>over");
            }
        } catch (Exception e) {
            asynCode();
            Logger.e(TAG, "stop——>asynCode");
        }
    }

    //释放音频
    public void releaseAudio() {
        if (mediaPlayer != null) {
            try {
                // pause and stop may throw in states such as Idle, so they are guarded apart from
                // release, which always runs.
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (Exception e) {
                Logger.e(TAG, "releaseAudio——>e=" + e.toString());
            }
            mediaPlayer.release();
            mediaPlayer = null;
            mIsDestroy = true;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mediaPlayer == null) return;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                Logger.e(TAG, "pause——>over");
            }
        } catch (Exception e) {
            asynCode();
            Logger.e(TAG, "pause——>asynCode");
        }
    }

    //出错后重建播放器
    private void asynCode() {
        // The new player is left in the Idle state, without the error listener the constructor
        // installs.
        mediaPlayer.release();
        mediaPlayer = null;
        mediaPlayer = new MediaPlayer();
    }
}
