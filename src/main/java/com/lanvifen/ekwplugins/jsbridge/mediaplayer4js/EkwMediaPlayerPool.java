/*
 * Keeps one MediaPlayer per audio address for the page's scripts and reports each play, pause, end
 * or error as a JSON string to the named JS callback. mPlayers maps each address to its player,
 * mPrepared marks the addresses whose player has finished preparing, and mBackgroundPaused
 * remembers the players paused by pause() so that resume() restarts only those. play either reuses
 * a prepared player or builds a new one that starts itself once prepareAsync completes.
 * releasePlayer drops an address from all three collections together.
 */
package com.lanvifen.ekwplugins.jsbridge.mediaplayer4js;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.ekwplugins.jsbridge.EkwWebViewBase;
import com.lanvifen.ekwplugins.utils.LogUtils;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.http.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 为 js 播放音频，每个音频地址一个播放器
 */
public class EkwMediaPlayerPool {
    private static final String TAG = "EkwMediaPlayerPool";

    private EkwWebViewBase mWeb;
    private Handler mHandler;
    private final Map<String, MediaPlayer> mPlayers = new HashMap<>();
    // 已准备好的音频地址
    private final Set<String> mPrepared = new HashSet<>();
    // 切到后台时暂停的播放器，回到前台继续
    private final List<MediaPlayer> mBackgroundPaused = new ArrayList<>();

    /**
     * ctx is not kept. Only the web view and the handler are stored, and sendStatus does nothing
     * while either is null.
     */
    public EkwMediaPlayerPool(Context ctx, EkwWebViewBase webView, Handler handler) {
        this.mWeb = webView;
        this.mHandler = handler;
    }

    /**
     * 播放音频
     *
     * @param seekTime 开始位置，单位秒
     */
    public void play(final String src, final int seekTime, boolean newPlayer, final String callBack, boolean pauseOthers,
                     final boolean needDetails, boolean loop, boolean playLocalFile) {
        // An empty address does nothing and sends no callback.
        if (TextUtils.isEmpty(src)) return;
        // Only players under other addresses that are playing get paused; the requested address is
        // left as it is.
        if (pauseOthers) {
            for (Map.Entry<String, MediaPlayer> e : mPlayers.entrySet()) {
                if (!e.getKey().equals(src) && e.getValue().isPlaying()) e.getValue().pause();
            }
        }
        MediaPlayer player = mPlayers.get(src);
        // Reuse needs three things: a player exists, the caller did not ask for a new one, and
        // that player has finished preparing. A player that is still preparing is released and
        // replaced below.
        if (player != null && !newPlayer && mPrepared.contains(src)) {
            // seekTime is in seconds and MediaPlayer takes milliseconds, so 3 becomes 3000. A
            // value of 0 or less keeps the current position.
            if (seekTime > 0) player.seekTo(seekTime * 1000);
            player.setLooping(loop);
            player.start();
            sendStatus(callBack, src, EkwPlaybackData.STATUS_PLAY, player, needDetails);
            return;
        }
        // Releasing first drops any old player and its prepared mark, so the new player cannot
        // count as prepared before its own onPrepared runs.
        releasePlayer(src);
        player = new MediaPlayer();
        mPlayers.put(src, player);
        player.setLooping(loop);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The address is marked prepared only here, and that mark is what lets later play
                // and getDurationAsync calls reuse this player.
                mPrepared.add(src);
                if (seekTime > 0) mp.seekTo(seekTime * 1000);
                mp.start();
                sendStatus(callBack, src, EkwPlaybackData.STATUS_PLAY, mp, needDetails);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion leaves the player in mPlayers and still marked prepared, so a later
                // play on this address reuses it.
                sendStatus(callBack, src, EkwPlaybackData.STATUS_END, mp, needDetails);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e(TAG, "play error: " + what + " src=" + src);
                // An error callback carries no details, because the player is released right
                // after.
                sendStatus(callBack, src, EkwPlaybackData.STATUS_ERROR, null, false);
                releasePlayer(src);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            player.setDataSource(getSource(src, playLocalFile));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad data source or a state error ends the same way as onError: an error status is
            // sent and the player is removed.
            LogUtils.e(TAG, "play failed: " + e.getMessage());
            sendStatus(callBack, src, EkwPlaybackData.STATUS_ERROR, null, false);
            releasePlayer(src);
        }
    }

    public void pause(String src, String callBack) {
        MediaPlayer player = mPlayers.get(src);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        // The pause status is sent even when nothing was playing or no player exists for src.
        sendStatus(callBack, src, EkwPlaybackData.STATUS_PAUSE, player, false);
    }

    /**
     * 切到后台：暂停所有正在播放的音频
     */
    public void pause() {
        // Only players that were playing are remembered, so resume() leaves alone the ones the
        // page itself paused.
        for (MediaPlayer player : mPlayers.values()) {
            if (player.isPlaying()) {
                player.pause();
                mBackgroundPaused.add(player);
            }
        }
    }

    /**
     * 回到前台：继续切到后台时暂停的音频
     */
    public void resume() {
        // A player released since pause() is skipped, because it is no longer a value in mPlayers.
        for (MediaPlayer player : mBackgroundPaused) {
            if (mPlayers.containsValue(player)) player.start();
        }
        mBackgroundPaused.clear();
    }

    public boolean isPlaying(String src) {
        MediaPlayer player = mPlayers.get(src);
        return player != null && player.isPlaying();
    }

    /**
     * 取音频时长（秒）：已准备好的直接返回，否则临时准备一次
     */
    public void getDurationAsync(final EkwPlayStatusData.EkwPlayStatusReq req, final OnPrepareCallback callback) {
        // The duration is in whole seconds, so 125400 ms gives 125. A prepared player answers at
        // once, without creating a new player.
        MediaPlayer player = mPlayers.get(req.src);
        if (player != null && mPrepared.contains(req.src)) {
            callback.onPrepareSucc(req, player.getDuration() / 1000);
            return;
        }
        // temp is never stored in mPlayers and is released on every path. Every failure reports a
        // duration of 0 through the same onPrepareSucc.
        final MediaPlayer temp = new MediaPlayer();
        temp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mp.getDuration() / 1000;
                mp.release();
                callback.onPrepareSucc(req, duration);
            }
        });
        temp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e(TAG, "getDuration error: " + what + " src=" + req.src);
                mp.release();
                callback.onPrepareSucc(req, 0);
                return true;
            }
        });
        try {
            // The temporary player reads req.src directly, without the local-file lookup that
            // getSource does.
            temp.setDataSource(req.src);
            temp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "getDuration failed: " + e.getMessage());
            temp.release();
            callback.onPrepareSucc(req, 0);
        }
    }

    /**
     * Releases every player and empties all three collections. play can still create new players
     * afterwards.
     */
    public void release() {
        for (MediaPlayer player : mPlayers.values()) {
            player.release();
        }
        mPlayers.clear();
        mPrepared.clear();
        mBackgroundPaused.clear();
    }

    private void releasePlayer(String src) {
        MediaPlayer player = mPlayers.remove(src);
        mPrepared.remove(src);
        if (player != null) {
            mBackgroundPaused.remove(player);
            player.release();
        }
    }

    /**
     * playLocalFile 且已下载时播放本地文件（下载目录 + 地址中的文件名）
     */
    private static String getSource(String src, boolean playLocalFile) {
        // The local file is the audio folder plus the file name taken from the address. If that
        // file is missing or is not a regular file, the remote address is used.
        if (playLocalFile && EkwJsBridge.getAudioPath() != null) {
            File local = new File(EkwJsBridge.getAudioPath(), FileUtils.getFileNameFromUrl(src));
            if (local.isFile()) return local.getAbsolutePath();
        }
        return src;
    }

    private void sendStatus(final String callBack, String src, String status, MediaPlayer player, boolean needDetails) {
        // With no callback name, no web view or no handler, nothing is sent.
        if (TextUtils.isEmpty(callBack) || mWeb == null || mHandler == null) return;
        EkwPlaybackData data = new EkwPlaybackData(src, status);
        // Otherwise duration and currentTime stay null.
        if (needDetails && player != null) {
            data.duration = player.getDuration() / 1000;
            data.currentTime = player.getCurrentPosition() / 1000;
        }
        final String json = JsonBuilder.toJsonString(data);
        // The JSON is built on the calling thread, but the send runs on the handler's thread,
        // where mWeb is checked again.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWeb != null) mWeb.send(callBack, json);
            }
        });
    }

    /**
     * Despite its name, this callback also runs when preparing fails, with a duration of 0.
     */
    public interface OnPrepareCallback {
        void onPrepareSucc(EkwPlayStatusData.EkwPlayStatusReq request, int duration);
    }
}
