/*
 * Drives one MediaPlayer through reset, data source, asynchronous prepare and start for several
 * playback modes, and reports progress through Handler messages. Most play methods pick their
 * source the same way: a string containing "http" plays the cached copy from StoragePaths.soundDir
 * if FileUtil finds it by file name and otherwise streams the URL, while any other string is
 * opened either inside soundDir or as a full path. The bounded mode play(path, start, duration)
 * hands off to playThread, which starts a background poll that stops playback at start + duration;
 * that poll shares mDalay, mThread, mStart and mDuration with the calling thread. Several control
 * methods replace the player through asynCode when a MediaPlayer call throws. Once destory has
 * run, the player is released and left null.
 */
package com.lanvifen.flyparents.utils.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.StoragePaths;
import com.lanvifen.flyparents.entity.SoundListBean;
import com.lanvifen.flyparents.utils.FileUtil;
import com.lanvifen.http.FileUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.StringUtil;
import com.lanvifen.flyparents.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Wraps one MediaPlayer and reports playback events to the Handler given at construction: FINISH,
 * WORDS_PLAY_FINISH, WORDS_PLAY_FINISH2, 118, 104, WORDS_CONFIRM_LISTEN and WORDS_START.
 */
public class MediaUtils {
    private static final String TAG = "MediaUtils";
    /**
     * Receives every message except those from play(Handler, String), which sends to its own
     * parameter instead.
     */
    private Handler handler;
    private boolean isRecord;
    private ProgressBar pb;
    private TextView longTv;
    private TextView currentTv;
    private int end;
    /**
     * Identity token for the current poll thread; the loop keeps running only while this still
     * points at itself.
     */
    private volatile Thread mThread;
    /**
     * Volatile run flag for the poll loop. It is set true once a bounded clip starts and cleared
     * by the loop itself, playTextStop and destory.
     */
    private volatile boolean mDalay;
    /**
     * Length of the bounded clip in ms; the poll loop stops once the position reaches mStart +
     * mDuration.
     */
    private int mDuration;
    private int mStart;
    private String tid;
    private boolean isPlayYzsRecord = false;
    public MediaPlayer mediaPlayer;

    private boolean isPlayEnd = false;
    private boolean isPlayRecording = false;
    private boolean isOnlinePlay = false;
    private boolean mIshint = true;
    private Context mcontext;
    public static final int WORDS_CONFIRM_LISTEN = 55;
    public static final int WORDS_START = 56;
    public static final int FINISH = 0x237;
    public static final int WORDS_PLAY_FINISH = 0x299;
    public static final int WORDS_PLAY_FINISH2 = 666;

    public void setRecordDuration(int record_duration) {
        this.record_duration = record_duration;
    }

    private int record_duration;
    private ArrayList<SoundListBean> list;
    private ArrayList<String> writeLists;
    private int index;

    /**
     * If mcontext is null the constructor returns at once, leaving both handler and mediaPlayer
     * null.
     */
    public MediaUtils(Handler handler, Context mcontext) {
        Logger.e(TAG, "init=====================================");
        if (mcontext == null) return;
        try {
            this.handler = handler;
            this.mcontext = mcontext;
            try {
                mediaPlayer = new MediaPlayer();
            } catch (Exception e) {
                mediaPlayer = new MediaPlayer();
            }
            // Because this listener returns false, MediaPlayer then calls the current
            // OnCompletionListener, so completion messages also go out after a playback error.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.e(TAG, "playyzsRecord：setOnErrorListener---------------->");
                    Logger.e(TAG, "playyzsRecord：setOnErrorListener---------------->what:" + what +
                            " extra:" + extra);
                    try {
                        // Shows the no_voice toast only while mIshint is true, which is the
                        // default.
                        if (mIshint) {
                            Logger.e(TAG, "mIshint——>" + mIshint);
                            ToastUtil.getInstance().show(mcontext, R.string.no_voice);
                            return false;
                        }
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

    public void setEnd(int end) {
        this.end = end;
    }

    public void setView(ProgressBar pb, TextView longTv, TextView currentTv) {
        this.pb = pb;
        this.longTv = longTv;
        this.currentTv = currentTv;
    }

    /**
     * Passing true keeps the error toast enabled; passing false turns it off.
     */
    public void setHideErrorHint(boolean isHide) {
        this.mIshint = isHide;
    }

    private void play(SoundListBean bean) {
        Logger.e(TAG, "接引------------------------->" + bean.getUrl());
        try {
            // Moves the player back to the idle state so a new data source can be set whatever the
            // previous playback state was.
            mediaPlayer.reset();
            // A cached copy of a remote file is used when FileUtil reports it under the name taken
            // from the URL; otherwise the URL is streamed.
            if (bean.getUrl().contains("http")) {
                String name = FileUtils.getFileNameFromUrl(bean.getUrl());
                if (FileUtil.isSoundFileExists(name)) {
                    mediaPlayer.setDataSource(StoragePaths.soundDir + name);
                } else {
                    mediaPlayer.setDataSource(bean.getUrl());
                }
            } else {
                mediaPlayer.setDataSource(StoragePaths.soundDir + bean.getUrl());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 start 处播放 duration 毫秒后停止
     *
     * @param path
     */
    public void play(final String path, final int start, final int duration) {
        Logger.e(TAG, "play=====================================");
        Logger.e(TAG, "play------------------------>path:" + path + "  ----start:" + start + "  =====keep:" + duration);
        try {
            // Cancels a check still pending from an earlier bounded clip, and nulling mThread
            // makes any running poll loop exit, so only this clip is watched.
            handler.removeCallbacks(playThread);
            mThread = null;
            mediaPlayer.reset();
            if (path.contains("http")) {
                String name = FileUtils.getFileNameFromUrl(path);
                Logger.e(TAG, "voiceName============================>" + name);
                if (FileUtil.isSoundFileExists(name)) {
                    Logger.e(TAG, "本地--true-->" + FileUtil.isSoundFileExists(name));
                    mediaPlayer.setDataSource(StoragePaths.soundDir + name);
                } else {
                    Logger.e(TAG, "本地--false-->" + FileUtil.isSoundFileExists(path));
                    mediaPlayer.setDataSource(path);
                }
            } else {
                Logger.e(TAG, "play3333333333-------------------------->" + path);
                mediaPlayer.setDataSource(StoragePaths.soundDir + path);
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A negative start skips the seek and leaves mStart and mDuration unchanged.
                    if (start >= 0) {
                        mediaPlayer.seekTo(start);
                        mDuration = duration;
                        mStart = start;
                        Logger.d(TAG, "start=============>" + start + " current=" + mediaPlayer.getCurrentPosition());
                    }
                    // 提前 600 毫秒启动停止检测线程
                    if (duration > 0) {
                        Logger.d(TAG, "start postdelay=============>" + duration);
                        // The check is posted 600 ms before the clip end. For example, start 2000
                        // and duration 3000 posts it after 2400 ms, and the poll then stops at
                        // position 5000. A duration under 600 gives a negative delay, which
                        // Handler treats as zero, so the check runs as soon as possible.
                        handler.postDelayed(playThread, duration - 600);
                    }
                    // The flag is raised before start so that the poll loop posted above finds it
                    // true.
                    mDalay = true;
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable playThread = new Runnable() {

        @Override
        public void run() {
            try {
                // If playback is paused or not yet running when the delayed check fires, no poll
                // thread starts and the clip is not cut off.
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) return;

                mThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Logger.e(TAG, "playThread---------0-------------->");
                        try {
                            // Polls every 50 ms. The loop ends when mDalay is cleared or when a
                            // newer call has replaced or nulled mThread.
                            while (mDalay && mThread == this) {
                                // Copies the field once so that a concurrent release and null in
                                // destory cannot switch players halfway through this pass.
                                MediaPlayer player = mediaPlayer;
                                if (player == null) break;
                                int currentPosi = player.getCurrentPosition();
                                Logger.e(TAG, "playThread---------1-----------currentPosi-->" + currentPosi);
                                if (currentPosi < mStart + mDuration) {
                                    try {
                                        Thread.sleep(50);
                                        continue;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Stops only the player this pass read, then clears mDalay and
                                    // posts FINISH so the owner learns that the bounded clip
                                    // ended.
                                    player.stop();
                                    mDalay = false;
                                    handler.sendEmptyMessage(FINISH);
                                    Logger.e(TAG, "playThread---------stop---------------->");
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e.toString());
                        }
                    }
                };
                mThread.start();

            } catch (Exception e) {
                Logger.e(TAG, "=====================================26==>" + e.toString());
                Logger.e(TAG, e.toString());
            }
        }
    };

    /**
     * 播放录音，准备好后把时长发给 handler
     */
    public void playyzsRecord(final String path) {
        try {
            isPlayYzsRecord = true;
            mediaPlayer.reset();
            Logger.e(TAG, "path---->" + path);
            if (path.contains("http")) {
                // Unlike the other play methods, the cached name comes from
                // StringUtil.convertAudioUrlToFileName rather than FileUtils.getFileNameFromUrl.
                String voiceName = StringUtil.convertAudioUrlToFileName(path);
                if (FileUtil.isSoundFileExists(voiceName)) {
                    Logger.e(TAG, "本地--true-->" + FileUtil.isSoundFileExists(voiceName));
                    mediaPlayer.setDataSource(StoragePaths.soundDir + voiceName);
                } else {
                    Logger.e(TAG, "网络--true-->" + FileUtil.isSoundFileExists(path));
                    mediaPlayer.setDataSource(path);
                }
            } else {
                Logger.e(TAG, "playyzsRecord：path-->" + path);
                // A non-http path is opened exactly as given and is not prefixed with soundDir.
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    Message message = Message.obtain();
                    message.what = 118;
                    // arg1 is the length in milliseconds as reported by getDuration once the
                    // player is prepared.
                    message.arg1 = mediaPlayer.getDuration();//录音时长
                    handler.sendMessage(message);

                    Logger.e(TAG, "playyzsRecord：setOnPreparedListener---------------->");
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.sendEmptyMessage(WORDS_PLAY_FINISH);
                    Logger.e(TAG, "playyzsRecord：setOnCompletionListener---------------->");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            // If setting the source fails, the receiver still gets a 118 message, with arg1 fixed
            // at 10 instead of a duration.
            if (e.getMessage() != null && e.getMessage().contains("setDataSource failed")) {
                Message message = Message.obtain();
                message.what = 118;
                message.arg1 = 10;
                handler.sendMessage(message);
            }


            Logger.e(TAG, "playyzsRecord：Exception-->" + e.toString());

        }
    }

    //录音回听的接口
    public void playyzsRecord(final String path, final int start) {
        try {
            mediaPlayer.reset();
            if (path.contains("http")) {
                String name = FileUtils.getFileNameFromUrl(path);
                if (FileUtil.isSoundFileExists(name)) {
                    Logger.e(TAG, "playyzsRecord: 本地--true-->" + FileUtil.isSoundFileExists(name));
                    mediaPlayer.setDataSource(StoragePaths.soundDir + name);
                } else {
                    Logger.e(TAG, "playyzsRecord: 网络--false-->" + FileUtil.isSoundFileExists(path));
                    mediaPlayer.setDataSource(path);
                }
            } else {
                mediaPlayer.setDataSource(path);
            }

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Seeks to the given offset in ms before starting, so playback resumes partway
                    // through the recording; no 118 message is sent if this method throws.
                    mediaPlayer.seekTo(start);
                    mediaPlayer.start();

                    Message message = Message.obtain();
                    message.what = 118;
                    message.arg1 = mediaPlayer.getDuration();//录音时长
                    handler.sendMessage(message);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.sendEmptyMessage(WORDS_PLAY_FINISH);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "playyzsRecord: Exception-->" + e.toString());
            e.printStackTrace();
        }
    }


    public void play(final String path) {
        Logger.e(TAG, "play================>" + path);
        try {
            mediaPlayer.reset();
            if (path.contains("http")) {
                String name = FileUtils.getFileNameFromUrl(path);
                if (FileUtil.isSoundFileExists(name)) {
                    Logger.e(TAG, "本地--true-->" + FileUtil.isSoundFileExists(name));
                    mediaPlayer.setDataSource(StoragePaths.soundDir + name);
                } else {
                    Logger.e(TAG, "网络--false-->" + FileUtil.isSoundFileExists(path));
                    mediaPlayer.setDataSource(path);
                }
            } else {
                mediaPlayer.setDataSource(StoragePaths.soundDir + path);
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            // MediaPlayer keeps only one completion listener, so this replaces whatever an earlier
            // play call set.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.sendEmptyMessage(WORDS_PLAY_FINISH2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets no completion listener of its own, so the one left by an earlier call still fires when
     * this playback ends.
     */
    public void playNetOrNative(final String path) {
        try {
            mediaPlayer.reset();
            if (path.contains("http")) {
                String name = FileUtils.getFileNameFromUrl(path);
                if (FileUtil.isSoundFileExists(name)) {
                    Logger.e(TAG, "本地--true-->" + FileUtil.isSoundFileExists(name));
                    mediaPlayer.setDataSource(StoragePaths.soundDir + name);
                } else {
                    Logger.e(TAG, "网络--false-->" + FileUtil.isSoundFileExists(name));

                    Logger.e(TAG, "网络--false-=====path===->" + path);
                    mediaPlayer.setDataSource(path);
                }
            } else {
                mediaPlayer.setDataSource(StoragePaths.soundDir + path);
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.e(TAG, "onPrepared-------------------->" + index);
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play(final Handler handler, String url) {
        Logger.e(TAG, "播放网络音频===========>" + mediaPlayer);
        try {
            mediaPlayer.reset();
            // Only URLs containing "http" receive a data source here; there is no local-file
            // lookup.
            if (url.contains("http")) {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mediaPlayer.start();
                        // WORDS_START goes to the handler passed in, and only once start has
                        // returned without throwing.
                        handler.sendEmptyMessage(WORDS_START);
                    } catch (Exception e) {
                    }

                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.sendEmptyMessage(WORDS_CONFIRM_LISTEN);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly on a null player. If isPlaying or pause throws, the player is replaced,
     * which drops any current playback.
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

    public void pauseOrPlay() {
        Logger.e(TAG, "pauseOrPlay------------------------------>");
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                // Also runs when mediaPlayer is null; the call then throws and the catch installs
                // a fresh player.
                mediaPlayer.start();
            }
        } catch (Exception e) {
            asynCode();
        }
    }

    /**
     * Behaves exactly like pauseOrPlay(); url is not read.
     */
    public void pauseOrPlay(String url) {
        Logger.e(TAG, "pauseOrPlay------------------------------>");
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            asynCode();
        }
    }

    public boolean isPlaying() {
        boolean playing = false;
        try {
            // Any exception from isPlaying, such as one thrown in an invalid player state, is
            // swallowed and reported as not playing.
            playing = mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return playing;
    }

    /**
     * 停止播放并停止区间检测线程
     */
    public void playTextStop() {
        // Clearing the flag first lets the poll loop exit even if it is partway through a pass.
        mDalay = false;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                asynCode();
            }
            handler.removeCallbacks(playThread);
            // 104 is sent only when a player exists, whether or not anything was playing.
            handler.sendEmptyMessage(104);
        }
        if (mThread != null) {
            // Dropping the reference also makes a running poll loop exit on its next pass.
            mThread = null;
        }
    }

    /**
     * Unlike playTextStop, this leaves mDalay, any pending check and the poll thread untouched.
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                asynCode();
            }
            handler.sendEmptyMessage(104);
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                // Calls stop without first checking isPlaying; if the call throws, the player is
                // replaced.
                mediaPlayer.stop();
            } catch (Exception e) {
                asynCode();
            }
            handler.sendEmptyMessage(104);
        }
    }


    /**
     * Releases the current player and installs a new idle one. The replacement carries none of the
     * listeners set earlier, including the error listener from the constructor, until a play
     * method adds its own again.
     */
    private void asynCode() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        mediaPlayer = new MediaPlayer();
    }


    public void destory() {
        Logger.e(TAG, "destory=====================================");
        try {
            mDalay = false;
            if(handler != null) {
                // Removes every pending message and callback on the shared handler, including
                // those other code posted there.
                handler.removeCallbacksAndMessages(null);
                handler.removeCallbacks(playThread);
            }
            if (mediaPlayer != null) {
                try {
                    // stop may throw in some states; the exception is caught here so that release
                    // still runs.
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                // After this the field stays null. pause and isPlaying handle that, while the play
                // methods' calls throw and are caught and logged.
                mediaPlayer = null;
            }
            if (mThread != null) {
                mThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
