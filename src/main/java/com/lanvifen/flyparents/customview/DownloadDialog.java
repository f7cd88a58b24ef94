/*
 * A non-cancelable modal that reports the progress and outcome of downloads, audio or video
 * composition, and uploads. Callers pass a percentage through updateProgress and a phase through
 * updateStatus. updateStatus maps each DownLoadStatus to a message, a progress bar visibility, an
 * optional progress reset and an optional result icon, then hands them to showState. showState
 * applies these through the owning Activity's UI thread.
 */
package com.lanvifen.flyparents.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.ekdialog.view.CircleProgressBar;
import com.lanvifen.flyparents.R;

public class DownloadDialog extends Dialog {

    private TextView msgText;
    private CircleProgressBar progressBar;
    private ImageView stateImage;
    private Activity activity;

    public enum DownLoadStatus {
        STATUS_DOWNLOAD_COMPLETE,
        STATUS_DOWNLOADING,
        STATUS_DOWNLOAD_FAILURE,
        STATUS_COMPOSE_COMPLETE,
        STATUS_COMPOSE_LOADING,
        STATUS_COMPOSE_FAILURE,
        STATUS_COMPOSE_VIDEO_COMPLETE,
        STATUS_COMPOSE_VIDEO_LOADING,
        STATUS_COMPOSE_VIDEO_FAILURE,
        STATUS_UPLOAD_LOADING,
        STATUS_UPLOAD_SUCCESS,
        STATUS_UPLOAD_FAILURE
    }


    public DownloadDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The cast throws ClassCastException for a non-Activity Context; the Activity is needed
        // for runOnUiThread in showState.
        activity = (Activity) context;
        setContentView(R.layout.download_dialog);
        // Neither the back key nor an outside tap dismisses the dialog, so the caller must dismiss
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        progressBar = findViewById(R.id.cpb_download_progress);
        msgText = findViewById(R.id.tv_download_msg);
        stateImage = findViewById(R.id.iv_download_state);
    }

    public void updateProgress(final float progress) {
        // The float is truncated toward zero, e.g. 99.9 becomes 99.
        progressBar.setProgress((int) progress);
    }

    public void updateStatus(final DownLoadStatus status) {
        // Download and upload phases reset the bar to 0. Compose phases hide the bar without
        // resetting it. Loading phases pass -1, which hides the icon without changing its image.
        switch (status) {
            case STATUS_DOWNLOADING:
                showState("加载中", View.VISIBLE, true, View.GONE, -1);
                break;
            case STATUS_DOWNLOAD_COMPLETE:
                showState("加载成功", View.GONE, true, View.VISIBLE, R.mipmap.ic_download_dialog_success);
                break;
            case STATUS_DOWNLOAD_FAILURE:
                showState("加载失败", View.GONE, true, View.VISIBLE, R.mipmap.ic_download_dialog_failed);
                break;
            case STATUS_COMPOSE_LOADING:
                showState("正在合成音频... ", View.GONE, false, View.GONE, -1);
                break;
            case STATUS_COMPOSE_COMPLETE:
                showState("合成音频成功 ", View.GONE, false, View.VISIBLE, R.mipmap.ic_download_dialog_success);
                break;
            case STATUS_COMPOSE_FAILURE:
                showState("合成音频失败 ", View.GONE, false, View.VISIBLE, R.mipmap.ic_download_dialog_failed);
                break;
            case STATUS_COMPOSE_VIDEO_LOADING:
                showState("正在合成视频... ", View.GONE, false, View.GONE, -1);
                break;
            case STATUS_COMPOSE_VIDEO_COMPLETE:
                showState("合成视频成功 ", View.GONE, false, View.VISIBLE, R.mipmap.ic_download_dialog_success);
                break;
            case STATUS_COMPOSE_VIDEO_FAILURE:
                showState("合成视频失败 ", View.GONE, false, View.VISIBLE, R.mipmap.ic_download_dialog_failed);
                break;
            case STATUS_UPLOAD_LOADING:
                showState("上传中 ", View.VISIBLE, true, View.GONE, -1);
                break;
            case STATUS_UPLOAD_FAILURE:
                showState("上传失败", View.GONE, true, View.VISIBLE, R.mipmap.ic_download_dialog_failed);
                break;
            case STATUS_UPLOAD_SUCCESS:
                showState("上传成功", View.GONE, true, View.VISIBLE, R.mipmap.ic_download_dialog_success);
                break;
        }
    }

    /**
     * Does nothing when activity is null. A stateRes of -1 keeps the current image; any other
     * value replaces it.
     */
    private void showState(final String message, final int progressVisibility, final boolean resetProgress, final int stateVisibility, final int stateRes) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    msgText.setText(message);
                    progressBar.setVisibility(progressVisibility);
                    if (resetProgress) progressBar.setProgress(0);
                    stateImage.setVisibility(stateVisibility);
                    if (stateRes != -1) {
                        stateImage.setImageResource(stateRes);
                    }
                }
            });
        }
    }
}
