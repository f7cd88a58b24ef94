/*
 * Wraps an ijk-based video view with a cover image, a controller bar, a seek bar and two audio
 * helpers used for dubbing playback. A caller first sets a path with setVideoPath, which reads the
 * duration, builds a thumbnail cover and hands the path to the video view. startPlayback or
 * startPlaying then begins playback and starts a handler tick that repeats every 500 ms. That
 * tick, run by PlayHandler, keeps the time label and seek bar in step, mutes the video inside any
 * given TimeFragment span and treats the last second as completion. Play-button clicks and back
 * actions go out through PlayerCallback, so the host decides whether to pause, play or exit.
 */
package com.lanvifen.flyparents.customview.palyer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.mediaplayer.decoder.TimeFragment;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.DeviceInfoUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.MiscUtils;
import com.lanvifen.flyparents.utils.player.MediaUtils;
import com.lanvifen.flyparents.utils.player.MediaUtilsAnother;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 自定义播放器，封装了ijk视频播放与配音播放
 * 代码入口 setVideoPath()；
 * 添加发音：setAudioSource()
 */

public class CustomVVP extends FrameLayout {

    /**
     * Receives user and playback events; it stays null until setPlayerCallback gets a non-null
     * value, and every use here checks for null first.
     */
    private PlayerCallback callback;

    /**
     * Message code for the repeating progress tick handled by PlayHandler; it is re-sent every 500
     * ms while playback runs.
     */
    private static final int UPDATE_PROGRESS = 1;
    /**
     * Message code posted by showControllerTemporarily to hide the controller bar after a delay.
     */
    private static final int HIDE_CONTROLLER = 2;

    /**
     * Created as a field initializer, so it already exists when the constructor body runs and
     * findViews can pass it to MediaUtils.
     */
    private Handler handler = new PlayHandler(this);
    private Timer timer;

    /**
     * Cast from the constructor's context in initialize; used for inflation, runOnUiThread,
     * orientation requests and window flags.
     */
    private Activity activity;

    public ImageView getIvCover() {
        if (ivCover != null) {
            return ivCover;
        }
        return null;
    }

    private ImageView ivCover; //封面
    private RelativeLayout rlController; //控制栏
    private CustomVVIJK vvPlayer; //视频播放控件
    private ImageView ivBack; //返回
    private ImageView ivBack2; //返回
    private TextView tvTitle;   //标题
    private ImageView ivPlay;   //播放/暂停
    private TextView tvCurrentTime; //播放时间
    private TextView tvTotalTime; //总时间
    private SeekBar sbPlay; //拖动条
    private ImageView ivScreenSwitch; //切换竖全屏
    /**
     * Created in findViews with this view's handler; stopped together with mediaUtilsAnother on
     * stop and reset.
     */
    protected MediaUtils mediaUtils;
    /**
     * Dubbing audio player, fed by setAudioSource and by the output file given to startPlayback.
     */
    protected MediaUtilsAnother mediaUtilsAnother;

    private String videoPath;

    /**
     * Length in ms read from file metadata; 0 when unknown, which also turns off the near-end
     * completion check in the tick.
     */
    private int duration; //总时间
    /**
     * Last known position in ms, refreshed by the tick and getCurrentPlayTime; resumePlayback
     * seeks back to it.
     */
    private int currentPosition = 0; //当前播放的播放点

    private View rootView;

    /**
     * While true, the tick may start a mute span; it is cleared when a span begins and set again
     * when that span's end timer fires.
     */
    boolean silenceArmed = true;  //是否允许进入静音区间

    /**
     * Spans in ms during which the video is muted; set by startPlayback, null means no muting.
     */
    private List<TimeFragment> timeFragments = null;

    /**
     * Created lazily in getVideoDuration and released and nulled at the end of each call.
     */
    private MediaMetadataRetriever retriever;

    private CircleProgressBarTutor progressbarDownload; //加载圆圈
    private ImageView ivDownloadResult; //下载失败/成功的图标
    /**
     * When true, portrait layout uses specialWidth instead of the screen width; both keep the 16:9
     * height rule.
     */
    private boolean isSpecialWidth = false;  //是否改变原跟视频宽高比例，自定义视频的宽
    private int specialWidth = DeviceInfoUtil.ScreenW;

    public CustomVVP(Context context) {
        super(context);
        initialize(context);
    }

    public CustomVVP(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CustomVVP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        try {
            // Native libraries load before the layout is inflated; a failure here is only logged,
            // so construction still completes.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {
            Log.e("CustomVVP", "loadLibraries error——>" + e.toString());
        }
        findViews();
        // Must run before bindClickListeners, which hands completionListener and errorListener to
        // the video view; reversed, the view would get null listeners.
        initPlayerListeners();
        bindClickListeners();
    }

    private void findViews() {
        rootView = inflate(activity, R.layout.custom_videoview_ijk, this); //引入当前布局
        vvPlayer = rootView.findViewById(R.id.vv_player);

        ivCover = rootView.findViewById(R.id.iv_cover);
        progressbarDownload = rootView.findViewById(R.id.progressbar_download);
        ivDownloadResult = rootView.findViewById(R.id.iv_download_result);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivBack2 = rootView.findViewById(R.id.iv_back2);
        rlController = rootView.findViewById(R.id.rl_controller);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivPlay = rootView.findViewById(R.id.iv_play);
        tvCurrentTime = rootView.findViewById(R.id.tv_current_time);
        tvTotalTime = rootView.findViewById(R.id.tv_total_time);
        sbPlay = rootView.findViewById(R.id.sb_play);
        ivScreenSwitch = rootView.findViewById(R.id.iv_screen_switch);

        // MediaUtils gets this view's handler and activity.
        mediaUtils = new MediaUtils(handler, activity);
        mediaUtilsAnother = new MediaUtilsAnother();
    }

    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;

    private void initPlayerListeners() {
        completionListener = new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The reset runs before the callback, so onPlayCompleted sees the player already
                // paused at position 0 with the cover restored.
                resetPlayback();
                if (callback != null)
                    callback.onPlayCompleted();
            }
        };

        errorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                resetPlayback();
                if (callback != null)
                    callback.onPlayError();
                // Returning true marks the error as handled by this listener.
                return true;
            }
        };
    }


    private void bindClickListeners() {
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        ivBack2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        ivScreenSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScreen();
            }
        });

        sbPlay.setOnSeekBarChangeListener(new SeekListener());

        vvPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts, and returning true consumes the whole gesture, so one tap
                // toggles the controller once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ivDownloadResult.getVisibility() == VISIBLE) {
                        ivDownloadResult.setVisibility(GONE);  //点击时不显示下载失败/成功的图标
                    }
                    toggleController();
                }
                return true;
            }
        });
        vvPlayer.setOnCompletionListener(completionListener);
        vvPlayer.setOnErrorListener(errorListener);
    }

    /**
     * Links seek bar drags to the video: it seeks on each user change and pauses the progress tick
     * while the thumb is held.
     */
    private class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores changes from the tick's own setProgress calls, which would otherwise seek
            // the video back to where it already is.
            if (fromUser) {
                if (ivCover.getVisibility() == VISIBLE) {
                    ivCover.setVisibility(GONE);
                }
                vvPlayer.seekTo(progress);
                setTimeText(tvCurrentTime, progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the tick during the drag so its setProgress calls do not pull the thumb away
            // from the finger.
            if (handler != null && handler.hasMessages(UPDATE_PROGRESS))
                handler.removeMessages(UPDATE_PROGRESS);
            // A paused video starts playing when a drag begins, and the button shows the pause
            // icon to match.
            if (!vvPlayer.isPlaying()) {
                ivPlay.setImageResource(R.mipmap.ic_mp_pause);
                vvPlayer.start();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Restarts the tick after the drag, which resumes the 500 ms update loop.
            handler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    /**
     * With true, the cover takes taps and toggles the controller like the video view does; with
     * false, its listener returns false, so touches are not consumed by the cover.
     */
    public void setIvCoverTouch(boolean isTouch) {
        if (isTouch) {
            ivCover.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (ivDownloadResult.getVisibility() == VISIBLE) {
                            ivDownloadResult.setVisibility(GONE);  //点击时不显示下载失败/成功的图标
                        }
                        toggleController();
                    }
                    return true; //true:表示消费掉该事件,false:不消费掉该事件
                }
            });
        } else {
            ivCover.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false; //true:表示消费掉该事件,false:不消费掉该事件
                }
            });
        }
    }


    /**
     * A null or empty path returns at once and leaves the previous path, duration and labels as
     * they were; any exception is only logged.
     */
    public void setVideoPath(String path) {
        try {
            if (path == null || path.equals(""))
                return;
            videoPath = path;
            // The thumbnail cover is only built when the cover is currently hidden.
            setVideoCoverByThumbnailUtils(path); //设置视频缩略图作为封面
            duration = getVideoDuration(path);
            // The seek bar range is in ms, so progress values equal play positions; a duration of
            // 0 gives a range of 0.
            sbPlay.setMax(duration);
            setTimeText(tvCurrentTime, 0);
            setTimeText(tvTotalTime, duration);
            vvPlayer.setVideoPath(path); //视频路径
        } catch (Exception e) {
            Logger.e("CustomVVP", "setVideoPath——>e=" + e.toString());
        }
    }

    public CustomVVIJK getPlayerView() {
        return vvPlayer;
    }

    /**
     * 设置配音音频源
     *
     * @param audioPath
     */
    public void setAudioSource(String audioPath) {
        // Empty paths are skipped, so the current dubbing source stays in place.
        if (!MiscUtils.isEmpty(audioPath)) {
            mediaUtilsAnother.setDataSource(audioPath);
        }
    }

    /**
     * Does nothing unless the view exists and videoPath names an existing file. markId is both
     * passed with outPutFile to the dubbing player and used as the video seek position in ms; a
     * negative markId skips the seek.
     */
    public void startPlayback( String videoPath, int markId, int startTime, String outPutFile, List<TimeFragment> timeFragments) {
        if (vvPlayer != null && fileExists(videoPath)) {
            if (outPutFile != null) {
                mediaUtilsAnother.playDataSource(outPutFile, markId); //合成音
            }
            ivCover.setVisibility(GONE);
            if (vvPlayer.isPlaying()) {
                pausePlayer();
            }
            if (markId >= 0) {
                vvPlayer.seekTo(markId);
            }
            this.timeFragments = timeFragments;
            // Re-arms muting so the new fragment list is checked from the next tick on.
            silenceArmed = true;
            startPlaying();
        }
    }

    /**
     * 利用glide框架显示封面图
     *
     * @param path
     */
    public void setVideoCoverByUrl(String path) {
        // Loads the cover from a path or URL with Glide, but only while the cover is hidden.
        if (ivCover != null & ivCover.getVisibility() == GONE) { //仅在封面隐藏时显示
            ivCover.setVisibility(VISIBLE);
            GlideUtils.with(getContext())
                    .load(path)
                    .into(ivCover);
        }
    }

    /**
     * 利用ThumbnailUtils框架显示封面图,统一使用ThumbnailUtils
     *
     * @param path
     */
    public void setVideoCoverByThumbnailUtils(String path) {
        // A hidden cover gets a fresh thumbnail; a visible one is left alone. If no thumbnail can
        // be made, the cover is still shown with a null bitmap.
        if (ivCover != null && ivCover.getVisibility() == GONE) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            Bitmap bitmap_scale = null;
            if (bitmap != null) {
                //按比例缩放到高度300
                bitmap_scale = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 300 / bitmap.getHeight(), 300, true);
            }
            ivCover.setVisibility(VISIBLE);
            ivCover.setImageBitmap(bitmap_scale);
        }
    }


    /**
     * 设置控制栏各元素的可用与显示状态
     *
     * @param isCenter         拖动条是否可用
     * @param isDubbingVisible 是否显示播放/暂停按钮
     * @param isFixOrFree      是否显示拖动条滑块
     * @param isFullScreen     是否显示全屏图标
     * @param isTitleVisible   是否显示标题
     */
    public void applyControls(boolean isCenter, boolean isDubbingVisible, boolean isFixOrFree, boolean isFullScreen, boolean isTitleVisible) {
        sbPlay.setEnabled(isCenter);
        ivPlay.setVisibility(isDubbingVisible ? VISIBLE : GONE);
        ivScreenSwitch.setVisibility(isFullScreen ? VISIBLE : GONE);
        // A null thumb leaves the seek bar with no drag handle.
        sbPlay.setThumb(isFixOrFree ? getResources().getDrawable(R.mipmap.ic_biz_video_progress_thumb) : null);
        tvTitle.setVisibility(isTitleVisible ? VISIBLE : GONE);
    }

    /**
     * Returns false for null or empty paths without touching the file system.
     */
    public boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public void setImgBackVisible(boolean isFixOrFree) {
        if (isFixOrFree) {
            ivBack.setVisibility(VISIBLE);
        } else {
            ivBack.setVisibility(GONE);
        }
    }

    /**
     * Set by setImgBack2Hide; while true, hideController and startPlaying do not bring ivBack back
     * when the controller hides.
     */
    boolean isIvBack2Hide = false; //默认ivBack2为显示模式
    public void setImgBack2Hide(boolean isFixOrFree) {
        isIvBack2Hide = isFixOrFree;
        if (isFixOrFree) {
            ivBack2.setVisibility(GONE);
        } else {
            ivBack2.setVisibility(VISIBLE);
        }
    }

    /**
     * Compares the current orientation value with 2. On a match it reports fullscreen exit and
     * requests orientation 1; otherwise it reports onExit, which ActivityPlayerCallback answers by
     * finishing the activity.
     */
    public void handleBack() {
        if (activity.getResources().getConfiguration().orientation == 2) {
            if (callback != null) callback.onExitFullscreen();
            activity.setRequestedOrientation(1);
        } else {
            if (callback != null) callback.onExit();
        }
    }

    public void setCover(boolean isIvCover) {
        if (ivCover != null)
            ivCover.setVisibility(isIvCover ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    /**
     * 控制静音
     *
     * @param silence
     */
    public void setSilence(boolean silence) {
        // Mute errors from the video view are logged and swallowed, so callers such as the tick
        // and resetPlayback keep going.
        if (vvPlayer == null) {
            return;
        }
        try {
            if (silence) {
                vvPlayer.mute();
            } else {
                vvPlayer.unmute();
            }
        } catch (Exception exc) {
            Logger.e("CustomVVP", exc.toString());
        }
    }


    /**
     * Visible means hide now; any other state shows the bar and schedules its auto-hide.
     */
    public void toggleController() {
        if (rlController.getVisibility() == VISIBLE) {
            hideController();
        } else {
            showControllerTemporarily();
        }
    }

    /**
     * Removes any pending auto-hide first, so a later HIDE_CONTROLLER does not fire on a bar shown
     * again in the meantime.
     */
    public void hideController() {
        if (handler != null) {
            if (handler.hasMessages(HIDE_CONTROLLER)) {
                handler.removeMessages(HIDE_CONTROLLER);
            }
        }

        // INVISIBLE keeps the bar's space in the layout, and ivBack takes its place unless
        // isIvBack2Hide is set.
        rlController.setVisibility(INVISIBLE);
        if (!isIvBack2Hide)
            ivBack.setVisibility(VISIBLE);
    }

    public void showController() {
        rlController.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);
    }

    /**
     * The bar hides itself 3000 ms later through HIDE_CONTROLLER in PlayHandler.
     */
    private void showControllerTemporarily() {
        rlController.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);
        handler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 3000);
    }


    /**
     * Does not play or pause by itself: it only reports the wanted action, so with no callback set
     * the button does nothing. ActivityPlayerCallback turns these into pausePlayer and
     * startPlaying.
     */
    private void togglePlayPause() {
        if (vvPlayer.isPlaying()) {
            if (callback != null) callback.onPause();
        } else {
            if (callback != null) callback.onPlay();
        }
    }


    /**
     * Reads the live position into currentPosition and returns it; without a video view it returns
     * the cached value.
     */
    public int getCurrentPlayTime() {
        if (vvPlayer != null) {
            currentPosition = vvPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    /**
     * Returns the cached position as it was last stored, without asking the player.
     */
    public int getPauseCurrentPlayTime() {
        return currentPosition;
    }

    /**
     * Returns milliseconds from the file metadata. DataUtils.convertToInt is given 0 as its
     * default, and 0 is returned if the retriever throws. The retriever is released after each
     * read and created again for later paths.
     */
    public int getVideoDuration(String videoPath) {
        int videoDurationInt = 0;
        try {
            if (retriever == null)
                retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDurationInt = DataUtils.convertToInt(duration, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            videoDurationInt = 0;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                retriever = null;
            }
        }
        return videoDurationInt;
    }

    /**
     * Hides the cover and the controller bar, starts the video and sends UPDATE_PROGRESS at once,
     * which starts the 500 ms tick loop.
     */
    public void startPlaying() {
        if (ivCover.getVisibility() == VISIBLE) {
            ivCover.setVisibility(GONE);
        }
        if (rlController.getVisibility() == VISIBLE) {
            rlController.setVisibility(INVISIBLE);
            if (!isIvBack2Hide)
                ivBack.setVisibility(VISIBLE);
        }
        vvPlayer.start(); //控制视频播放/暂停
        ivPlay.setImageResource(R.mipmap.ic_mp_pause);
        handler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    /**
     * Only acts when the video view can pause. The pause and icon change go to the UI thread, so
     * this can be called from other threads, while the position record and tick removal run on the
     * calling thread.
     */
    public void pausePlayer() {
        if (vvPlayer != null && vvPlayer.canPause()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vvPlayer.pause();  //当前按钮变成播放
                    ivPlay.setImageResource(R.mipmap.ic_video_big_play_normal);
                }
            });

            try {
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //记录文件播放暂停点
            getCurrentPlayTime();
            if (handler != null && handler.hasMessages(1))
                handler.removeMessages(UPDATE_PROGRESS); //清除消息
        }
    }

    /**
     * 暂停视频并停止配音播放
     */
    public void stopPlayback() {
        pausePlayer();
        if (mediaUtils != null) {
            mediaUtils.stop();
        }
        if (mediaUtilsAnother != null) {
            mediaUtilsAnother.stop();
        }
    }

    /**
     * 恢复到记录的播放点
     */
    public void resumePlayback() {
        // Seeks back to the position stored by the last pause or tick, but only when the view can
        // seek forward.
        if (vvPlayer.canSeekForward()) {
            vvPlayer.seekTo(currentPosition);
        }
        if (activity.getResources().getConfiguration().orientation == 2) {
            getCurrentPlayTime();
            hideSystemUi();
            getCurrentPlayTime();
        }
        getCurrentPlayTime();
    }

    /**
     * Shared end state for completion, errors and the tick's near-end check: paused at 0 with the
     * cover, an unmuted view, no tick and both audio helpers stopped.
     */
    private void resetPlayback() {
        ivPlay.setImageResource(R.mipmap.ic_video_big_play_normal);
        // Only rebuilds the thumbnail if the cover is hidden at this point.
        setVideoCoverByThumbnailUtils(videoPath);
        if (vvPlayer != null) {
            vvPlayer.seekTo(0);
        }
        if (sbPlay != null) {
            sbPlay.setProgress(0);
        }
        setSilence(false); //去掉静音
        setTimeText(tvCurrentTime, 0);
        vvPlayer.pause();
        if (handler != null && handler.hasMessages(UPDATE_PROGRESS)) {
            handler.removeMessages(UPDATE_PROGRESS);
        }
        if (mediaUtils != null) {
            mediaUtils.stop();
        }
        if (mediaUtilsAnother != null) {
            mediaUtilsAnother.stop();
        }
    }

    /**
     * Only reports the change and requests the new orientation; resizing and system UI changes
     * happen in onConfigurationChanged.
     */
    private void switchScreen() {
        Logger.e("CustomVVP", "switchScreen——screen——>orientation=" + getResources().getConfiguration().orientation);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (callback != null) callback.onExitFullscreen();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ivScreenSwitch.setImageResource(R.drawable.selector_btn_miniscreen);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (callback != null) callback.onEnterFullscreen();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ivScreenSwitch.setImageResource(R.drawable.selector_btn_miniscreen);
        }
    }

    /**
     * Before KITKAT this does nothing, so the system bars stay visible.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    /**
     * Above LOLLIPOP_MR1 the layout flags stay set while the bars are shown again; older versions
     * clear all flags.
     */
    private void restoreSystemUi() {
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_VISIBLE
            );
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }


    /**
     * 设置布局参数
     *
     * @param width  视频宽
     * @param height 视频高
     */
    private void setVideoSize(int width, int height) {
        // Sets the same size on this view and on the video view. It relies on both already having
        // layout params from their parents.
        Logger.e("CustomVVP", "setVideoViewScale——screen——>width=" + width + "——>height=" + height);
        ViewGroup.LayoutParams ll_params = this.getLayoutParams();
        ll_params.width = width;
        ll_params.height = height;
        this.setLayoutParams(ll_params);
        ViewGroup.LayoutParams vv_params = vvPlayer.getLayoutParams();
        vv_params.width = width;
        vv_params.height = height;
        vvPlayer.setLayoutParams(vv_params);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen sizes come from DeviceInfoUtil, not from newConfig.
        int width = DeviceInfoUtil.ScreenW;
        int height = DeviceInfoUtil.ScreenActualH;
        Logger.e("CustomVVP", "onConfigurationChanged——screen——>width=" + width + "——>height=" + height);
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUi();
            // The stored height and width are passed in swapped order as the new width and height.
            setVideoSize(height, width);
            ivScreenSwitch.setImageResource(R.drawable.selector_full_screen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //是否设置特殊的宽
            if (isSpecialWidth) {
                // Height follows 16:9: a specialWidth of 1080 gives 1080*9/16 = 607 after integer
                // division.
                setVideoSize(specialWidth, (specialWidth * 9) / 16);
                Logger.e("CustomVVP", "onConfigurationChanged——screen——>isSpecialWidth=" + isSpecialWidth + "——>SpecialWidth=" + specialWidth + "——>SpecialHeight=" + (specialWidth * 9) / 16);
            } else {
                setVideoSize(width, (width * 9) / 16);
                Logger.e("CustomVVP", "onConfigurationChanged——screen——>isSpecialWidth=" + isSpecialWidth + "——>width=" + width + "——>height=" + (width * 9) / 16);
            }
            ivScreenSwitch.setImageResource(R.drawable.selector_btn_miniscreen);
            restoreSystemUi();
        }
    }

    /**
     * Formats ms as mm:ss, or hh:mm:ss from one hour up: 65000 gives 01:05, and 3725000 gives 3725
     * s, so hh=1, mm=2, ss=5, shown as 01:02:05.
     */
    private void setTimeText(TextView textView, int millis) {
        int second = millis / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = hh != 0 ?
                String.format("%02d:%02d:%02d", hh, mm, ss) : String.format("%02d:%02d", mm, ss);
        textView.setText(strTemp);
    }

    /**
     * Updates only the time label; the seek bar catches up on the next tick.
     */
    public void setSeekTo(int time) {
        vvPlayer.seekTo(time);
        setTimeText(tvCurrentTime, time);
    }

    /**
     * Unlike setVideoCoverByUrl, this shows the cover and loads the image even when the cover is
     * already visible.
     */
    public void setVideoCoverShowByUrl(String path) {
        if (ivCover != null) {
            ivCover.setVisibility(VISIBLE);
            Glide.with(activity).load(path).into(ivCover);
        }
    }



    public void setProgressbarDownloadVisible(boolean isPbVisible) {
        if (progressbarDownload != null)
            progressbarDownload.setVisibility(isPbVisible ? VISIBLE : GONE);
    }

    /**
     * Posts to the UI thread, so download code may call it from another thread; the fraction is
     * cut off, so 42.9 shows as 42.
     */
    public void setDownloadProgress(final float progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressbarDownload != null)
                    progressbarDownload.setProgress((int) progress);
            }
        });
    }

    public void setIvDownloadResultVisible(boolean isShow) {
        if (ivDownloadResult != null)
            ivDownloadResult.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setIvDownloadResultRes(boolean isShowSuccess) {
        ivDownloadResult.setImageResource(isShowSuccess ? R.mipmap.ic_dubbing_down_success : R.mipmap.ic_dubbing_down_falure);
    }



    /**
     * A null argument is ignored, so an existing callback cannot be cleared this way.
     */
    public void setPlayerCallback(PlayerCallback playerCallback) {
        if (playerCallback != null) {
            callback = playerCallback;
        }
    }

    /**
     * Events sent out by the player; onPause and onPlay are requests from the play button, not
     * reports of something already done.
     */
    public interface PlayerCallback {
        void onPlayCompleted();
        void onPlayError();
        void onEnterFullscreen();
        void onExitFullscreen();
        void onExit();
        void onPause();
        void onPlay();
    }



    /**
     * Holds the view weakly so queued and delayed messages do not keep it alive; once it is
     * collected, messages are dropped.
     */
    private static class PlayHandler extends Handler {

        private final WeakReference<CustomVVP> playerRef;

        PlayHandler(CustomVVP player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CustomVVP player = playerRef.get();
            if (player != null) {
                switch (msg.what) {
                    case UPDATE_PROGRESS:
                        // setProgress here is not fromUser, so SeekListener does not seek again.
                        player.currentPosition = player.vvPlayer.getCurrentPosition();
                        Log.e("onresume-rr-", player.currentPosition + "---mm--");
                        player.setTimeText(player.tvCurrentTime, player.currentPosition);
                        player.sbPlay.setProgress(player.currentPosition);

                        //进入静音区间时静音，到区间结束时恢复
                        if (player.silenceArmed && player.timeFragments != null && player.timeFragments.size() > 0) {
                            for (int i = 0; i < player.timeFragments.size(); i++) {
                                int startTime = player.timeFragments.get(i).getStart();
                                int endTime = player.timeFragments.get(i).getEnd();
                                if (player.silenceArmed) {
                                    if ((player.currentPosition > startTime) && (player.currentPosition < endTime)) {
                                        player.silenceArmed = false;
                                        player.setSilence(true);
                                        // Schedules unmuting at the span's end: at 5200 ms inside
                                        // a 5000–8000 fragment, it runs 2800 ms later.
                                        player.handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The unmute and re-arm run even while the tick
                                                // is stopped, so the next tick checks the
                                                // fragments again.
                                                if (player.handler != null) {
                                                    player.silenceArmed = true;
                                                    player.setSilence(false);
                                                }
                                            }
                                        }, (endTime - player.currentPosition));
                                    }
                                }
                            }
                        }

                        //接近结尾时按播放完成处理
                        if (player.duration > 0 && Math.abs(player.duration - player.currentPosition) < 1000) {
                            player.resetPlayback();
                            if (player.callback != null)
                                player.callback.onPlayCompleted();
                            break;
                        }
                        // Re-sending on every tick keeps the 500 ms loop going; pausePlayer,
                        // resetPlayback and drags remove the pending message to stop it.
                        player.handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
                        break;
                    case HIDE_CONTROLLER:
                        player.hideController();
                        break;
                }
            }
        }
    }
}
