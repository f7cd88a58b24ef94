/*
 * Shows one dubbing record. It loads the record by sid (request 670), fills a header with user,
 * score and upload time, and fetches the same user's other records (request 669) into a two-column
 * grid whose item clicks reload the page with that item's sid. Playback needs the video, its
 * background audio and every sentence clip on local storage: missing files are batch-downloaded,
 * ComposeRunnable then hands clips and background audio to ComposeUtil on a single-thread
 * executor, and ComposeResultHandler plays the result over the video. Sharing uses the server's
 * share URL when present. Otherwise the video is muxed with the composed audio and uploaded
 * (request 672), and the uploaded path goes to request 671, whose reply feeds the chosen share
 * target. One downloadDialog serves the download, compose, mux and upload stages.
 */
package com.lanvifen.flyparents.activity.dynamic;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.adapter.DubbingMoreAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.customview.DownloadDialog;
import com.lanvifen.flyparents.customview.palyer.ActivityPlayerCallback;
import com.lanvifen.flyparents.customview.palyer.CustomVVP;
import com.lanvifen.flyparents.entity.DynamicEntity;
import com.lanvifen.flyparents.entity.FunnyDubbingBean;
import com.lanvifen.flyparents.entity.FunnyDubbingMoreBean;
import com.lanvifen.flyparents.entity.ShareBean;
import com.lanvifen.flyparents.entity.ShareEntity;
import com.lanvifen.flyparents.entity.VideoVoiceSentenceBean;
import com.lanvifen.flyparents.http.HttpException;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.http.NetworkRequest;
import com.lanvifen.flyparents.mediaplayer.decoder.TimeFragment;
import com.lanvifen.flyparents.mediaplayer.decoder.TrackInfo;
import com.lanvifen.flyparents.mediaplayer.muxer.EkwMp4MuxerRunnable;
import com.lanvifen.flyparents.ui.DividerBuilder;
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder;
import com.lanvifen.flyparents.ui.dialog.DialogOptions;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.DeviceInfoUtil;
import com.lanvifen.http.FileUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ShareUtil;
import com.lanvifen.flyparents.utils.StringUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.XmlParseUtil;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.lanvifen.flyparents.utils.player.ComposeUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description 视频播放
 */
public class FunnyDubbingPlayAct extends NetWorkAct implements View.OnClickListener, NetWorkAct.RequestCallback {

    /**
     * Intent extra keys read in initExtras: the user and content beans arrive as Serializable
     * extras, and the score flag falls back to true when the caller omits it.
     */
    public static final String PAGE_USER_DATE = "userdata";
    public static final String PAGE_CNT_DATA = "cnt";
    public static final String PAGE_SHOW_SCORE = "showScore";

    /**
     * When this is null, initViews returns before the adapter and header are created, so the
     * record list stays empty and setVideoAboutData skips the header fields.
     */
    private DynamicEntity.ListBean.UserBean userBean;
    /**
     * Supplies the initial title, stu_id and sid in setupData; without it sid stays null when the
     * first record request is sent.
     */
    private DynamicEntity.ListBean.CntBean cntBean;

    /**
     * Path parsed from the upload reply; once isUploadSuccess is set, later shares send it
     * straight to the share request instead of uploading again.
     */
    private String uploadPath;
    private String videoCompose;
    /**
     * True when the record response carries a non-empty share URL; sharing then skips muxing and
     * uploading entirely.
     */
    private boolean isServiceHasCompVideo = false;
    /**
     * Set by the muxer's completion callback so ComposeVideo can go straight to uploading on a
     * later share instead of muxing again.
     */
    private boolean isComposeVideoSuccess = false;
    /**
     * Set only after the upload reply parses without an exception; uploadVideo reads it to avoid a
     * second upload.
     */
    private boolean isUploadSuccess = false;

    /**
     * These header views live inside mHeader rather than the activity layout, so they stay null
     * until getDubbingMoreHead runs from initViews.
     */
    private ImageView ivAvatar;
    private TextView tvScore, tvStates, tvTime, tvName;
    private ImageView ivVip;
    private View mHeader;

    /**
     * Its height is fixed to a 16:9 ratio of the screen width in initViews.
     */
    private CustomVVP mPlayer;
    private RecyclerView rvMoreVideo;

    /**
     * Replaced by each request 669 reply; the item click listener reads it at click time to find
     * the sid to load.
     */
    private List<FunnyDubbingMoreBean> mList;
    private DubbingMoreAdapter mAdapter;

    private ShareBean mShare;

    //界面title
    private String mTitle;

    //页面获取到的数据bean
    private FunnyDubbingBean mDubbingBean;

    //自定义下载框
    private DownloadDialog downloadDialog;

    //自定义分享框
    private Dialog shareDialog, dialog;

    /**
     * videoUrl/videoLocal are the video, videoMP3Url/videoMP3Local the background audio, and
     * videoMP3Compose the composed output; the local paths come from StringUtil.getDubbingPath for
     * each URL.
     */
    private String videoMP3Url, videoUrl, videoLocal, videoMP3Local, videoMP3Compose, shareUrl, shareId;
    /**
     * stu_id selects whose other records are listed; sid selects the record to load and is
     * overwritten from each record response.
     */
    private String stu_id, sid;

    private int mCurrentTime;
    /**
     * URLs whose local files are missing, rebuilt on every playVideo; a non-empty list routes the
     * flow through downloadALL before composing.
     */
    private ArrayList<String> mRecordList;

    /**
     * Share target codes; SHARE_TYPE keeps the tapped target across the asynchronous share request
     * so the request 671 reply can dispatch to it in Share.
     */
    private final int SHARE_QQ = 0;
    private final int SHARE_QQ_ZONE = 1;
    private final int SHARE_WECHAT = 2;
    private final int SHARE_WECHAT_MOMENT = 3;
    private int SHARE_TYPE;

    /**
     * mInput and mTimes hold one entry per sentence at the same index, including sentences without
     * an audio URL, so both stay aligned with the sentence list.
     */
    private ArrayList<TrackInfo> mInput;
    private ArrayList<TimeFragment> mTimes;
    /**
     * exit_when_downloading is set in onDestroy and makes late download, compose and mux callbacks
     * leave the dialog alone; isFront is true only between onResume and onPause and gates autoplay
     * in playNewRecordVideo.
     */
    private boolean exit_when_downloading = false, isFront = false;

    /**
     * A single thread, so compose jobs run one after another; it is shut down in onDestroy, which
     * is why callers check isShutdown before execute.
     */
    private ExecutorService mExecutor;

    /**
     * Static, so it lasts for the whole process: once the user confirms a download on mobile data,
     * later openings of this screen skip that prompt.
     */
    private static boolean isUse4G;

    /**
     * Controls whether VIP users see the score; non-VIP users never see it regardless.
     */
    private boolean showScore = true;

    /**
     * Runs on the single-thread executor, never on the UI thread. It rebuilds the composed mp3
     * path and appends ".mp3" when the URL's file name lacks it. ComposeVideo depends on that
     * suffix when it swaps ".mp3" for ".mp4". The outcome reaches mHandler as message
     * ComposeUtil.FLAG_COMPOSE.
     */
    private Runnable ComposeRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: uid 12, score 95 and a converted file name abc.mp3 give storageSoundDir +
            // "1295abc.mp3".
            videoMP3Compose = AppConfig.storageSoundDir + mDubbingBean.getStu().getUid() + mDubbingBean.getAns().getScore() + StringUtil.convertAudioUrlToFileName(videoMP3Url);
            if (!videoMP3Compose.endsWith(".mp3")) {
                videoMP3Compose += ".mp3";
            }
            // The player's duration is divided by 1000, e.g. 65000 becomes 65; with no player the
            // compose call receives 0.
            long duration = null == mPlayer ? 0 : (mPlayer.getVideoDuration(videoLocal) / 1000);
            // exit_when_downloading is passed by value, so setting it later in onDestroy does not
            // reach a compose already started.
            ComposeUtil.getInstance().ComposeAudio(mContext, mInput, videoMP3Local, videoMP3Compose, duration, exit_when_downloading, mHandler);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: initViews reads userBean and showScore, and setupData reads cntBean.
        initExtras();
        initViews();
        initEvents();
        // Creates the player callback (which needs mPlayer from initViews) and mHandler, and sets
        // sid, which initPermission then sends in the record request.
        setupData();
        initPermission();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    private void initExtras() {
        userBean = (DynamicEntity.ListBean.UserBean) getIntent().getSerializableExtra(PAGE_USER_DATE);
        cntBean = (DynamicEntity.ListBean.CntBean) getIntent().getSerializableExtra(PAGE_CNT_DATA);
        showScore = getIntent().getBooleanExtra(PAGE_SHOW_SCORE, true);
    }

    private void initViews() {
        mPlayer = findViewById(R.id.v_player);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPlayer.getLayoutParams();
        // Integer arithmetic: a 1080-pixel screen width gives 1080 * 9 / 16 = 607 pixels.
        layoutParams.height = DeviceInfoUtil.ScreenW * 9 / 16;
        mPlayer.setLayoutParams(layoutParams);
        rvMoreVideo = findViewById(R.id.rv_more_video_data);
        mPlayer.setImgBackVisible(false);
        mPlayer.setImgBack2Hide(true);
        mPlayer.applyControls(true, true, true, true, false);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvMoreVideo.setLayoutManager(manager);
        // Without user data the grid gets a layout manager but no adapter, header or user fields.
        if (userBean == null) {
            return;
        }
        // The divider builder is told there is one header and no footer so the header row is
        // counted separately from the grid items.
        rvMoreVideo.addItemDecoration(DividerBuilder.newBuilder().withHeaderCount(1).withFooterCount(0).build(35));
        mAdapter = new DubbingMoreAdapter(mList);
        // The header must be inflated here, before the block below, because getDubbingMoreHead is
        // what assigns tvScore, tvStates, ivVip, tvName and ivAvatar.
        mAdapter.addHeader(getDubbingMoreHead(rvMoreVideo));
        rvMoreVideo.setAdapter(mAdapter);

        //初始化数据信息
        if (userBean.isVip_status()) {
            tvScore.setVisibility(showScore ? View.VISIBLE : View.GONE);
            tvStates.setVisibility(View.GONE);
            // "is_vip" and "is_try" show different badges, "is_cloud" hides the badge, and null or
            // any other value leaves ivVip as the layout set it.
            String v_type = userBean.getV_type();
            if (v_type != null && v_type.equals("is_vip")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(R.drawable.vip_common);
            } else if (v_type != null && v_type.equals("is_cloud")) {
                ivVip.setVisibility(View.GONE);
            } else if (v_type != null && v_type.equals("is_try")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(R.drawable.vip_experience);
            }
            //无会员可查看
        } else {
            // Non-VIP users see the state text instead of the score and no badge.
            ivVip.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
            tvStates.setVisibility(View.VISIBLE);
        }
        tvName.setText(userBean.getSendName());
        // The avatar is cropped to a circle, with the default avatar shown while loading and on
        // error.
        GlideUtils.with(mContext).load(userBean.getLogo()).
                placeholder(R.drawable.default_avatar_icon).
                error(R.drawable.default_avatar_icon).
                circleCrop().
                into(ivAvatar);

    }

    private void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
    }

    private void setupData() {
        initPlayerCallback();
        // Replaces the handler field so compose results posted by ComposeUtil reach handleMessage;
        // the same handler runs the 1000 ms delayed dialog updates.
        mHandler = new ComposeResultHandler(this);

        if (cntBean != null) {
            mTitle = cntBean.getUnit();
            stu_id = String.valueOf(cntBean.getUid());
            sid = String.valueOf(cntBean.getId());
        }
        // mTitle may still be null here; setVideoAboutData sets the record name once the response
        // arrives.
        setTitle();
    }

    private void initPermission() {
        // Sends only the record request; its reply drives the whole download, compose and play
        // flow.
        getPageData(sid);
    }

    /**
     * 实现listview头布局
     */
    private View getDubbingMoreHead(RecyclerView click) {
        // Inflated with attachToRoot false because the adapter adds it as a header item itself.
        mHeader = getLayoutInflater().inflate(R.layout.dubbing_rv_head, click, false);
        ivAvatar = mHeader.findViewById(R.id.iv_avatar);
        tvScore = mHeader.findViewById(R.id.tv_dubbing_score);
        tvStates = mHeader.findViewById(R.id.tv_dubbing_states);
        tvTime = mHeader.findViewById(R.id.tv_time);
        ivVip = mHeader.findViewById(R.id.iv_vip_type);
        tvName = mHeader.findViewById(R.id.tv_name);
        return mHeader;
    }

    /**
     * 获取视频数据
     */
    private void getPageData(String s) {
        // Request code 670: the reply is handled in onReqSuccess by playVideo.
        reqPostParams(AppConfig.recordUrl, new String[]{"sid"}, new String[]{s}, 670,
                this, true, true);
    }

    /**
     * 获取详情页adapter的数据
     */
    private void getDubbingMore() {
        // Request code 669: the reply fills the more-records grid; it is resent on every onResume.
        reqPostParams(AppConfig.otherNewUrl, new String[]{"other_stu_id"}, new String[]{stu_id}, 669,
                this, true, false);
    }


    private void setTitle() {
        setText(true, mTitle);
        setTextColor(R.color.color_47555f);
        setRigthIC(true, R.drawable.selector_share_button);
        settitleBG(getResources().getColor(R.color.color_ffffff));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        // setTitle is called again after leaving fullscreen, so it reapplies the status bar setup
        // each time.
        mImmersionBar.titleBar(R.id.rl_title_bg).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false).init();

    }


    private void initPlayerCallback() {
        ActivityPlayerCallback playerCallback = new ActivityPlayerCallback(this, mPlayer) {
            @Override
            public void onPlay() {
                // Playback only uses the local video file, resuming from the current position with
                // the composed audio and the sentence time ranges.
                if (FileUtils.isFileExists(videoLocal)) {
                    mPlayer.startPlayback(videoLocal,
                            mPlayer.getCurrentPlayTime(),
                            mPlayer.getVideoDuration(videoLocal),
                            videoMP3Compose,
                            mTimes);
                } else {
                    ToastUtil.getInstance().show(mContext, "媒体资源不存在，请返回重新下载");
                }
            }

            @Override
            public void onPause() {
                if (mPlayer != null) {
                    mPlayer.stopPlayback();
                }
            }

            @Override
            public void onEnterFullscreen() {
                findViewById(R.id.iv_share).setVisibility(View.GONE);
                mPlayer.setImgBack2Hide(false);
            }

            @Override
            public void onExitFullscreen() {
                // The share icon and title are restored 500 ms later through the player's message
                // queue, while the second back button is hidden at once.
                mPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
                        setTitle();
                    }
                }, 500);
                mPlayer.setImgBack2Hide(true);
            }
        };
        mPlayer.setPlayerCallback(playerCallback);
    }

    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The share dialog's icons and labels also route here, because the dialog's setup lambda
        // registers the activity as their listener.
        switch (v.getId()) {
            case R.id.iv_share_qq:
            case R.id.tv_share_qq:
                // SHARE_TYPE is set before startShareVideo because the share reply arrives later
                // and Share reads it then.
                this.SHARE_TYPE = SHARE_QQ;
                startShareVideo();
                dismissShareDialog();
                break;
            case R.id.iv_share_qzone:
            case R.id.tv_share_qzone:
                this.SHARE_TYPE = SHARE_QQ_ZONE;
                startShareVideo();
                dismissShareDialog();
                break;
            case R.id.iv_share_wechat:
            case R.id.tv_share_wechat:
                this.SHARE_TYPE = SHARE_WECHAT;
                startShareVideo();
                dismissShareDialog();
                break;
            case R.id.iv_share_wechat_moment:
            case R.id.tv_share_wechat_moment:
                this.SHARE_TYPE = SHARE_WECHAT_MOMENT;
                startShareVideo();
                dismissShareDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                DialogOptions dialogOptions = new DialogOptions();
                dialogOptions.setDialogAnimationResId(R.style.main_menu_animstyle);
                dialogOptions.setDialogGravity(Gravity.BOTTOM);
                // A new dialog is built on each tap and replaces shareDialog; inside this lambda,
                // this is the activity, not the dialog view.
                shareDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithLayout(this, dialogOptions, R.layout.dialog_share_platform_layout, (view) -> {
                    view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.iv_share_qq).setOnClickListener(this);
                    view.findViewById(R.id.iv_share_qzone).setOnClickListener(this);
                    view.findViewById(R.id.iv_share_wechat).setOnClickListener(this);
                    view.findViewById(R.id.iv_share_wechat_moment).setOnClickListener(this);
                    view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
                    view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
                    view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
                    view.findViewById(R.id.tv_share_wechat_moment).setOnClickListener(this);
                    // The factory takes a Kotlin function, so the lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });


                shareDialog.show();
                break;
        }
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        switch (reqCode) {
            case 669:
                mList = JsonBuilder.toObjectArray(result, FunnyDubbingMoreBean.class);
                // An empty or unparseable reply, or a missing adapter when no user data was
                // passed, leaves the grid as it was.
                if (mList == null || mList.isEmpty() || mAdapter == null) {
                    return;
                }
                mAdapter.setItems(mList);
                mAdapter.setOnItemClickListener((data, v, position) -> {
                    // Reloads this page with the tapped record's sid, which repeats the whole
                    // download, compose and play flow for it.
                    getPageData(mList.get(position).getSid());
                    return Unit.INSTANCE;
                });
                break;
            case 670:
                playVideo(result);
                break;
            case 671:
                // Request 671 reply: share data for the target stored in SHARE_TYPE.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Random random = new Random();
                try {

                    ShareEntity shareEntity = JsonBuilder.toObject(result, ShareEntity.class);
                    mShare = new ShareBean();

                    // The version is appended with "&", so pageurl is expected to carry a query
                    // string already; the same holds for the "&source=3" path below.
                    mShare.setWebUrl(shareEntity.getPageurl() + "&v=" + AppConfig.apiVersion);
                    mShare.setImageUrl(shareEntity.getPic());
                    mShare.setText(shareEntity.getDescript());
                    // One title is picked at random, e.g. with 3 titles nextInt(3) returns 0, 1 or
                    // 2; an empty title list makes nextInt throw, which the catch turns into the
                    // share-failed toast.
                    mShare.setTitle(shareEntity.getTitle().get(random.nextInt(shareEntity.getTitle().size())));

                    mShare.setHdMinipropic(shareEntity.getHdminipropic());
                    mShare.setMinipropic(shareEntity.getMinipropic());
                    mShare.setMiniproPath(shareEntity.getPageurl() + "&source=3");
                    Share(SHARE_TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().show(getApplicationContext(), R.string.ssdk_recomm_share_failed);
                }
                break;
        }
    }

    @Override
    public void onReqFailure(int index, String result, int reqCode) {
        // All request codes share one failure path.
        HttpUtils.showFailureResult(getApplicationContext(), result, true);
    }

    private void playVideo(String result) {
        try {
            // Any exception from here on, such as a null nested bean or sentence list, is only
            // printed, leaving the page without playback.
            mDubbingBean = JsonBuilder.toObject(result, FunnyDubbingBean.class);
            if (mDubbingBean == null) {
                return;
            }
            setVideoAboutData();
            // The player is paused before the new cover and sources are set, so a record loaded
            // from the grid does not keep playing the previous one.
            mPlayer.pausePlayer();
            // isLive comes from the base activity; the cover is only loaded while the activity is
            // alive.
            if (!isFinishing() && isLive) {
                mPlayer.setVideoCoverShowByUrl(mDubbingBean.getInfo().getText().getVideo_img());
            }
            // sid and shareId follow the loaded record, so a grid click updates what is shared.
            sid = mDubbingBean.getAns().getId();
            shareUrl = mDubbingBean.getAns().getShareUrl();
            shareId = mDubbingBean.getAns().getId();

            // A null or empty share URL sends sharing through mux and upload instead.
            isServiceHasCompVideo = shareUrl != null && !shareUrl.equals("");

            mRecordList = new ArrayList<>();
            videoUrl = mDubbingBean.getInfo().getText().getAudio();
            videoLocal = StringUtil.getDubbingPath(videoUrl);
            Logger.e(TAG, "playVideo = " + videoUrl + " playVideoLocal = " + videoLocal);
            if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
                // Only files missing locally are queued, so a second visit downloads nothing.
                if (!FileUtils.isFileExists(videoLocal)) {
                    mRecordList.add(videoUrl);
                }
            }
            videoMP3Url = mDubbingBean.getInfo().getText().getVideo_audio();
            videoMP3Local = StringUtil.getDubbingPath(videoMP3Url);
            Logger.e(TAG, "playVideoMP3 = " + videoMP3Url + " playVideoMP3Local = " + videoMP3Local);

            if (videoMP3Url != null && !TextUtils.isEmpty(videoMP3Url)) {
                if (!FileUtils.isFileExists(videoMP3Local)) {
                    mRecordList.add(videoMP3Url);
                }
            }
            List<VideoVoiceSentenceBean> sentences = mDubbingBean.getAns().getList();
            mInput = new ArrayList<>();
            mTimes = new ArrayList<>();
            String url = null, local = null;
            int start, duration;
            for (VideoVoiceSentenceBean s : sentences) {
                url = s.getAudio();
                local = StringUtil.getDubbingPath(url);

                // Each value is converted with 0 as the fallback argument.
                start = DataUtils.convertToInt(s.getStart(), 0);
                duration = DataUtils.convertToInt(s.getDuration(), 0);

                // TrackInfo takes the length (channelCount) before the start (sampleRate).
                TrackInfo input = new TrackInfo(local, duration, start);
                // Example: start 1200 and duration 800 give the fragment 1200 to 2000.
                TimeFragment fragment = new TimeFragment(start, start + duration);

                mInput.add(input);
                mTimes.add(fragment);

                // A sentence without an audio URL still keeps its TrackInfo and fragment above,
                // but nothing is queued for download.
                if (url == null || TextUtils.isEmpty(url)) {
                    continue;
                }

                if (!FileUtils.isFileExists(local)) {
                    mRecordList.add(url);
                }
            }

            // Used to check whether a composed file from an earlier visit can be played directly;
            // ComposeRunnable rebuilds this path before composing.
            videoMP3Compose = AppConfig.storageSoundDir + mDubbingBean.getStu().getUid() + mDubbingBean.getAns().getScore() + StringUtil.convertAudioUrlToFileName(videoMP3Url);
            // Missing files mean download first, then compose; with everything local, an existing
            // composed file is played directly and otherwise composing starts now.
            if (mRecordList != null && mRecordList.size() > 0) {
                downloadALL(mRecordList);
            } else {
                if (FileUtils.isFileExists(videoMP3Compose)) {
                    Logger.e(TAG, "tt—playNewVideo—>videoMP3Compose=" + videoMP3Compose + "——>videoUrlLocal=" + videoLocal);
                    playNewRecordVideo(videoLocal);
                } else {
                    if (downloadDialog == null) {
                        downloadDialog = new DownloadDialog(this);
                    }

                    downloadDialog.show();
                    downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_COMPOSE_LOADING);
                    // execute on a shut-down executor would throw a RejectedExecutionException, so
                    // the job is skipped after onDestroy.
                    if (!isFinishing() && !mExecutor.isShutdown()) {
                        mExecutor.execute(ComposeRunnable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadALL(ArrayList<String> list) {
        // With no network the user only gets a toast and nothing is downloaded; on Wi-Fi the
        // download starts at once.
        if (mNetWorkReq != null) {

            if (!NetUtil.checkNetWork(getApplicationContext())) {
                ToastUtil.getInstance().show(getApplicationContext(), R.string.no_net_hint);
                return;
            }

            if (NetUtil.isWifi(getApplicationContext())) {
                startDownload(list);
            } else {
                //点击返回停止4G网络的选项
                if (SharePrenceUtil.getNotice4G(getApplicationContext()) && !isUse4G) {

                    DialogOptions dialogOptions = new DialogOptions();
                    dialogOptions.setDialogStyle(1);
                    dialogOptions.setContentTextString("当前处于非WIFI网络情况下，\n" + "升级可能产生流量，是否继续?");
                    dialogOptions.setCancelTexString("暂不加载");
                    dialogOptions.setConfirmTextString("直接开始");

                    // The first callback dismisses and closes the screen; the second starts the
                    // download and sets isUse4G so the prompt is not shown again.
                    dialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(mContext, dialogOptions, () -> {
                        dialog.dismiss();
                        finish();
                        return Unit.INSTANCE;
                    }, () -> {
                        startDownload(list);
                        isUse4G = true;
                        dialog.dismiss();
                        return Unit.INSTANCE;
                    });

                    dialog.show();
                } else {
                    startDownload(list);
                }
            }
        }
    }

    private void startDownload(final ArrayList<String> list) {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        if (mNetWorkReq != null) {
            // The dialog is created above before any callback can touch it.
            mNetWorkReq.downBatch(list, 21, new NetworkRequest.NetworkBatchFileCallBack() {
                @Override
                public void onStart() {
                    Logger.e(TAG, "下载音频视频开始");
                }

                @Override
                public void onLoading(final float progress) {
                    // Progress is marshalled to the UI thread, and the dialog is shown with the
                    // downloading state on the first progress report.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                if (!downloadDialog.isShowing()) {
                                    downloadDialog.show();
                                    downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_DOWNLOADING);
                                }
                                downloadDialog.updateProgress(progress);
                            }
                        }
                    });
                }

                @Override
                public void onFileSuccess(String result, String msg, long tag) {
                    Log.e(TAG, "下载音视频成功");
                }

                @Override
                public void onFileFailed(HttpException e, String result, String msg, long tag) {
                }


                @Override
                public void onFinished(int finished, int total, long tag) {
                    // After onDestroy has set the flag, the result is ignored and nothing is
                    // composed.
                    if (exit_when_downloading) {
                        return;
                    }

                    if (downloadDialog == null) {
                        return;
                    }

                    // Success needs every URL finished, e.g. 3 of 3 files goes on to compose while
                    // 2 of 3 shows the failure state and closes the dialog after 1000 ms.
                    if (finished >= (list == null ? 0 : list.size())) {
                        downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_DOWNLOAD_COMPLETE);
                        // The complete state stays visible for 1000 ms before the dialog switches
                        // to composing and the job is queued.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_COMPOSE_LOADING);
                                if (!isFinishing() && !mExecutor.isShutdown()) {
                                    mExecutor.execute(ComposeRunnable);
                                }
                            }
                        }, 1000);
                    } else {
                        downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_DOWNLOAD_FAILURE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!exit_when_downloading) {
                                    if (downloadDialog != null) {
                                        downloadDialog.dismiss();
                                    }
                                }
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    /**
     * 设置与视频相关的数据
     */
    private void setVideoAboutData() {
        if (mDubbingBean != null) {
            // Updates the title from the loaded record; the header fields only exist when user
            // data was passed.
            mTitle = mDubbingBean.getAns().getName();
            setText(true, mTitle);
            if (mHeader != null) {
                tvTime.setText(mDubbingBean.getAns().getUploadtime());
                tvStates.setText("完成");
                tvScore.setText(mDubbingBean.getAns().getScore());
            }
        }

    }

    private void playPause() {
        if (mPlayer != null) {
            // Called from onStop so playback halts whenever the screen is no longer visible.
            mPlayer.stopPlayback();
        }
    }

    /**
     * The parameter shadows the field of the same name; the duration below is read from the field
     * this.videoLocal.
     */
    private void playNewRecordVideo(String videoLocal) {
        if (FileUtils.isFileExists(videoLocal)) {
            mPlayer.stopPlayback();
            // The composed audio is attached before the video path, and both are set even when the
            // screen is in the background.
            mPlayer.setAudioSource(videoMP3Compose);
            mPlayer.setVideoPath(videoLocal);
            Logger.e(TAG, "playNewRecordVideo—>videoMP3Compose=> " + videoMP3Compose + " videoLocal = " + videoLocal + " localPath=" + videoLocal + " currentPlayTIme=" + mPlayer.getCurrentPlayTime());
            // Starts only while the activity is in front; otherwise onResume resumes the player
            // later with the path set here.
            if (isFront) {
                mPlayer.startPlayback(videoLocal,
                        mPlayer.getCurrentPlayTime(),
                        mPlayer.getVideoDuration(this.videoLocal),
                        videoMP3Compose,
                        mTimes);
            }
        } else {
            ToastUtil.getInstance().show(mContext, "媒体资源不存在，请返回重新下载");
        }
    }

    private void startShareVideo() {
        // The analytics event is tracked on every tap, before the network check.
        ZhuGeUtil.getInstance().trackEvent(getApplicationContext(), "【趣味配音】分享--趣味配音详情页");
        if (!NetUtil.checkNetWork(mContext)) {
            ToastUtil.getInstance().show(mContext, R.string.no_net_hint, true);
            return;
        }
        // A server-side share URL goes straight to the share request; otherwise the local files
        // are muxed and uploaded first.
        if (isServiceHasCompVideo) {
            reqShare(shareUrl);
        } else {
            ComposeVideo();
        }
    }

    private void reqShare(String url) {
        // Request code 671, tagged with type "dub"; its reply builds mShare and calls Share.
        reqPostParams(AppConfig.shareUrl, new String[]{"audio_url", "id", "type"},
                new String[]{url, shareId, "dub"}, 671, this, true, true);
    }

    private void ComposeVideo() {
        // A video muxed on an earlier share is reused, and uploadVideo in turn skips the upload if
        // that also succeeded.
        if (isComposeVideoSuccess && !TextUtils.isEmpty(videoCompose)) {
            uploadVideo(videoCompose);
            return;
        }

        // Without a local video or composed audio path there is nothing to mux, so the
        // share-failed toast is shown.
        if (videoLocal == null || videoMP3Compose == null) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.ssdk_recomm_share_failed);
            return;
        }

        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        downloadDialog.show();
        downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_COMPOSE_VIDEO_LOADING);

        long start = System.currentTimeMillis();
        // Every ".mp3" in the path becomes ".mp4", e.g. "/dir/1295abc.mp3" becomes
        // "/dir/1295abc.mp4".
        videoCompose = videoMP3Compose.replace(".mp3", ".mp4");

        Logger.e(TAG, "ComposeVideo——>Start=" + start + "——>videoCompose=" + videoCompose);
        EkwMp4MuxerRunnable.start2(videoLocal, videoMP3Compose, videoCompose, new EkwMp4MuxerRunnable.Callback() {

            @Override
            public void onError(int code) {
                Logger.e(TAG, "ComposeVideo——>Error=" + code);
                // The failure state shows for 1000 ms and the dialog then closes; nothing is done
                // once the screen is destroyed.
                if (!exit_when_downloading && downloadDialog != null) {
                    downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_COMPOSE_VIDEO_FAILURE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onComplete(String path) {
                Logger.e(TAG, "ComposeVideo——>Finish——>Path=" + path);
                isComposeVideoSuccess = true;
                // The path reported by the muxer replaces the guessed name and is reused by later
                // shares.
                videoCompose = path;

                if (!exit_when_downloading && downloadDialog != null) {
                    downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_COMPOSE_VIDEO_COMPLETE);
                    // After the complete state has shown for 1000 ms the dialog closes and the
                    // upload starts.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            uploadVideo(videoCompose);
                        }
                    }, 1000);
                }
            }
        });
    }

    private void uploadVideo(String path) {
        // After one successful upload, later shares send the stored path to the share request
        // without uploading again.
        if (isUploadSuccess) {
            if (!TextUtils.isEmpty(uploadPath) && !TextUtils.isEmpty(shareId)) {
                reqShare(uploadPath);
            }
        } else {
            // Request code 672, which uploadListener filters on for progress and success.
            mNetWorkReq.ossUpload(AppConfig.serverUrl("https://common.service.example/getPass?"), path, 3, 672, uploadListener);
        }
    }

    /**
     * Progress and success are handled only for request code 672; the failure callback reacts to
     * any code.
     */
    private NetworkRequest.OSSUploadCallback uploadListener = new NetworkRequest.OSSUploadCallback() {

        @Override
        public void onStart(int reqCode) {
        }

        @Override
        public void onOssOrder(String orderId, int reqCode) {
        }

        @Override
        public void onLoading(final float progress, final int reqCode) {
            if (reqCode == 672) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is reshown on each progress report so it is visible even
                        // after the mux stage closed it.
                        if (!isFinishing()) {
                            downloadDialog.show();
                            downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_UPLOAD_LOADING);
                            downloadDialog.updateProgress(progress);
                        }
                    }
                });
            }
        }

        @Override
        public void onSuccess(final String result, final String msg, final int reqCode, long tag) {
            if (reqCode == 672) {
                Logger.e(TAG, "上传成功 --> " + msg);
                // Only the dialog update runs on the UI thread; the reply parsing and share
                // request below run on the callback's own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadDialog.isShowing()) {
                            if (!isFinishing()) {
                                downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_UPLOAD_SUCCESS);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadDialog.dismiss();
                                    }
                                }, 1000);
                            }
                        }
                    }
                });
                try {
                    // The uploaded file's path is read from the XML reply; an empty path or
                    // shareId leaves the flow here without sharing.
                    uploadPath = XmlParseUtil.parseAvatar(msg);
                    Logger.e(TAG, "video upload success -->uploadPath =" + uploadPath);
                    isUploadSuccess = true;
                    if (!TextUtils.isEmpty(uploadPath) && !TextUtils.isEmpty(shareId)) {
                        reqShare(uploadPath);
                    }
                } catch (XmlPullParserException e) {
                    Logger.e(TAG, "upload video xml parse error");
                    e.printStackTrace();
                    runOnUiThread(() -> ToastUtil.getInstance().show(getApplicationContext(), R.string.ssdk_recomm_share_failed));
                } catch (IOException e) {
                    Logger.e(TAG, "upload video io error");
                    e.printStackTrace();
                    runOnUiThread(() -> ToastUtil.getInstance().show(getApplicationContext(), R.string.ssdk_recomm_share_failed));
                }
            }
        }

        @Override
        public void onFailure(HttpException e, String result, String msg, final int reqCode, long tag) {
            // The failure state is shown only if the dialog is still open, then the dialog closes
            // 1000 ms later.
            if (downloadDialog.isShowing()) {
                if (!isFinishing()) {
                    downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_UPLOAD_FAILURE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                        }
                    }, 1000);
                }
            }
        }
    };

    private void Share(int type) {
        // mShare is built from the request 671 reply just before this call; a type matching no
        // case does nothing.
        switch (type) {
            case SHARE_QQ:
                ShareUtil.getInstance().ShareQQ(getApplicationContext(), mShare);
                break;
            case SHARE_QQ_ZONE:
                ShareUtil.getInstance().ShareQQZone(getApplicationContext(), mShare);
                break;
            case SHARE_WECHAT:
                // Only this target gets an extra type tag.
                ShareUtil.getInstance().ShareWechat(getApplicationContext(), mShare, "type_dudding");
                break;
            case SHARE_WECHAT_MOMENT:
                ShareUtil.getInstance().ShareWechatMoment(getApplicationContext(), mShare);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            // Reloads and resumes the local video when it exists, so playback continues after
            // returning from the background.
            if (FileUtils.isFileExists(videoLocal)) {
                mPlayer.setVideoPath(videoLocal);
                mPlayer.resumePlayback();
                mPlayer.showController();
            }
        }
        // The more-records grid is refreshed each time the screen comes to the front.
        getDubbingMore();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a compose result arriving in the background sets the player sources without
        // starting playback.
        isFront = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        playPause();
    }

    @Override
    protected void onDestroy() {
        // Set first so download, compose and mux callbacks arriving during teardown skip their
        // dialog work.
        exit_when_downloading = true;
        if (downloadDialog != null) {
            // The batch download is stopped only when a dialog was created.
            mNetWorkReq.stopBatchDownload();
            downloadDialog.dismiss();
        }
        dismissShareDialog();
        super.onDestroy();
        // shutdown lets an already queued compose job finish but refuses new ones, which the
        // isShutdown checks before execute avoid.
        mExecutor.shutdown();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_dubbing_play;
    }

    /**
     * Keeps only a weak reference to the activity, so delayed runnables and queued messages do not
     * keep a finished activity alive. Message code ComposeUtil.FLAG_COMPOSE carries the audio
     * compose result as a Boolean in obj. On either outcome the dialog state changes at once and
     * closes 1000 ms later.
     * On success the composed audio is then played over the local video.
     */
    private static class ComposeResultHandler extends Handler {
        /**
         * Reads the activity through this reference on each message and drops the message once the
         * activity has been collected.
         */
        private WeakReference<FunnyDubbingPlayAct> activityRef;
        private String logTag = "PlayerHandler";

        ComposeResultHandler(FunnyDubbingPlayAct activity) {
            activityRef = new WeakReference<FunnyDubbingPlayAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final FunnyDubbingPlayAct activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == ComposeUtil.FLAG_COMPOSE) {
                // msg.obj must hold a Boolean; it is unboxed here, so a null obj would throw.
                boolean result = (boolean) msg.obj;
                if (!result) {
                    Logger.e(logTag, "音频合成失败——>" + activity.videoMP3Compose);

                    if (activity.downloadDialog != null) {
                        activity.downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_COMPOSE_FAILURE);
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The failure state shows for 1000 ms before the dialog closes,
                                // unless the screen has been destroyed meanwhile.
                                if (!activity.exit_when_downloading) {
                                    if (activity.downloadDialog != null) {
                                        activity.downloadDialog.dismiss();
                                    }
                                }
                            }
                        }, 1000);
                    }
                } else {
                    Logger.e(logTag, "音频合成成功——>" + activity.videoMP3Compose);

                    if (activity.downloadDialog != null) {
                        activity.downloadDialog.updateStatus(DownloadDialog.DownLoadStatus.STATUS_COMPOSE_COMPLETE);
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.exit_when_downloading) {
                                    if (activity.downloadDialog != null) {
                                        activity.downloadDialog.dismiss();
                                        // After the complete state has shown for 1000 ms, the
                                        // composed audio is attached to the local video, and
                                        // playback starts if the screen is in front.
                                        activity.playNewRecordVideo(activity.videoLocal);
                                    }
                                }
                            }
                        }, 1000);
                    }
                }
            }
        }
    }
}
