/*
 * Downloads an update package from the URL passed in the start intent, shows progress in a single
 * notification, and opens the system installer once the file is verified. onCreate builds the
 * channel and one shared notification builder. onStartCommand either starts the download or posts
 * a failure and stops. Progress callbacks from NetworkRequestWrapper.downApk go through a Handler
 * that rewrites the builder and reposts it under id 100. Before installing, the file's package
 * name and signing certificates are compared with the installed app's, and each terminal path
 * clears the download flag in SharePrenceUtil and stops the service.
 */
package com.lanvifen.flyparents.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.http.HttpException;
import com.lanvifen.flyparents.http.NetworkRequest;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetworkRequestWrapper;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 应用更新下载服务...
 */
public class DownService extends Service {
    private final String logTag = getClass().getName();
    private String url;//下载地址
    NotificationManager notificationManager;
    /**
     * One builder is changed by every status update, so text set by an earlier step, such as the
     * ticker, stays until it is overwritten.
     */
    NotificationCompat.Builder notificationBuilder;
    PendingIntent contentIntent;


    @Override
    public void onCreate() {
        // On API 26 and above a notification is not shown unless its channel exists, so the
        // channel is created before any notify call; its id must match the one given to the
        // builder below.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通知通道设置.
            NotificationChannel notificationChannel = new NotificationChannel("lanvifen_parents_update", "版本更新", NotificationManager.IMPORTANCE_HIGH);
            // A null sound keeps the frequent progress reposts silent.
            notificationChannel.setSound(null, null);
            notificationChannel.setDescription("应用内下载新的安装包时显示下载进度");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        //点击通知后跳转到主页面
        Intent intent = new Intent();
        // The PendingIntent built from this intent opens NewMainActivity when the notification is
        // tapped.
        intent.setClass(this, NewMainActivity.class);
        contentIntent = PendingIntent.getActivity(this, 1, intent, 0);
        notificationBuilder = new NotificationCompat.Builder(this, "lanvifen_parents_update");

        // Starts as an ongoing notification that does not auto-cancel, with a determinate bar at 0
        // of 100, so the user cannot swipe it away while the download runs.
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)).setContentText("正在下载").setOngoing(true)
                .setContentIntent(contentIntent).setWhen(System.currentTimeMillis()).setProgress(100, 0, false).setPriority(0).setAutoCancel(false)
                //Android8.0时适配代码.
                .setSmallIcon(R.drawable.ic_launcher).setChannelId("lanvifen_parents_update");//上边创建的通知渠道,ID必须一致.
        super.onCreate();
    }


    //接受数据的地方..
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system passes a null intent when it restarts this START_STICKY service after killing
        // its process, so that case has no URL and is reported as a failure.
        if (intent != null) {
            // Kept in a field because startDownload reads it instead of taking a parameter.
            url = intent.getStringExtra("url");
            if (url != null) {
                notificationBuilder.setContentTitle((CharSequence) "翼课家长版本升级").setTicker("翼课家长版本升级");
                updateNotification();
                startDownload();//开始下载任务
            } else {
                notificationBuilder.setContentTitle((CharSequence) "下载地址错误，下载失败").setTicker("翼课家长版本升级").setContentText("下载失败");
                updateNotification();
                this.stopSelf();//下载失败
            }
        } else {
            notificationBuilder.setContentTitle((CharSequence) "下载地址错误，下载失效").setTicker("下载地址错误，下载失败").setContentText("下载失败");
            updateNotification();
            this.stopSelf();
        }
        return START_STICKY;
    }

    /**
     * Holds the service through a WeakReference so queued messages do not keep it reachable; once
     * the service is collected, messages are ignored.
     */
    private static class DownloadProgressHandler extends Handler {

        private final WeakReference<DownService> serviceRef;

        DownloadProgressHandler(DownService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // what carries the integer percentage from onLoading, and -1 is reserved for a network
            // error.
            int progress_taotal = msg.what;
            if (progress_taotal == -1) {//网络参数错误
                service.notificationBuilder.setContentText("网络错误，下载失败");

            } else {
                // Any value of 100 or more shows a full bar; for example, what = 42 gives the text
                // "进度(42%) : " and a bar at 42 of 100.
                if (progress_taotal >= 100) {
                    //下载完成
                    Logger.d("shoulei", "----------------100% progress---------------");
                    service.notificationBuilder.setContentText("下载完成").setProgress(100, 100, false);
                } else {
                    Logger.e("进度p", "进度p——>" + progress_taotal);
                    service.notificationBuilder.setContentText("进度(" + progress_taotal + "%) : ").setProgress(100, progress_taotal, false);
                }
            }
            service.updateNotification();
            if (progress_taotal >= 100) {
                Logger.d("shoulei", "----------------100% progress show---------------");
            }

        }
    }

    private void startDownload() {

        // Created on the thread that runs startDownload (the main thread, through onStartCommand),
        // so handleMessage updates the notification there.
        final Handler handler = new DownloadProgressHandler(this);
        // The file name is fixed, so each download writes to the same path as the one before.
        final String apkFile = AppConfig.storagePackageDir + "lanvifen_parent.apk";

        new NetworkRequestWrapper(DownService.this).downApk(url, apkFile, new NetworkRequest.NetworkFileCallBack() {
            @Override
            public void onStart() {
                // Marks a download as running; onSuccess, onFailure and the mismatch path all set
                // it back to false.
                SharePrenceUtil.setIsDownloadPackage(LanvifenParentApplication.getInstance().getApplicationContext(), true);
                Logger.e(logTag, "start download apk update");
            }

            @Override
            public void onLoading(float progress) {
                // The cast truncates the fraction, so 37.9f becomes 37, and the handler treats
                // that value as a percentage.
                handler.sendEmptyMessage((int) (long) progress);
            }

            @Override
            public void onSuccess(String filename, long filesize) {
                Logger.e(logTag, "download apk update success");
                // The installer is opened only when the downloaded file belongs to this app and
                // carries the same signing certificates.
                if (!matchesInstalledPackage(apkFile)) {
                    Logger.e(logTag, "downloaded apk does not match installed package or signature");
                    // Progress still queued would otherwise overwrite the failure text.
                    handler.removeCallbacksAndMessages(null);
                    notificationBuilder.setContentTitle((CharSequence) "下载失败").setTicker("下载失败").setContentText("下载失败");
                    updateNotification();
                    SharePrenceUtil.setIsDownloadPackage(LanvifenParentApplication.getInstance().getApplicationContext(), false);
                    DownService.this.stopSelf();
                    return;
                }
                handler.sendEmptyMessage(100);
                installApk(apkFile);
                // Uses the same id 100 as updateNotification, so this removes the progress
                // notification. Messages still queued are dropped first so none can repost it.
                handler.removeCallbacksAndMessages(null);
                notificationManager.cancel(100);
                SharePrenceUtil.setIsDownloadPackage(LanvifenParentApplication.getInstance().getApplicationContext(), false);
                DownService.this.stopSelf();
            }

            @Override
            public void onFailure(HttpException err, String errMsg, long filesize) {
                // Queued progress is dropped first so that a late message cannot replace the
                // failure text.
                Logger.e(logTag, "download apk update failed, err=" + err + " msg=" + errMsg);
                handler.removeCallbacksAndMessages(null);
                notificationBuilder.setContentTitle((CharSequence) "下载失败").setTicker("下载失败").setContentText("下载失败");
                updateNotification();
                SharePrenceUtil.setIsDownloadPackage(LanvifenParentApplication.getInstance().getApplicationContext(), false);
                DownService.this.stopSelf();//下载失败
            }
        });
    }

    /**
     * Returns true only when the archive parses, lists signatures, has this app's package name,
     * and has a signature set equal to the installed app's. Comparing HashSets ignores order and
     * duplicates, so [A, B] matches [B, A].
     */
    private boolean matchesInstalledPackage(String apkPath) {
        PackageManager pm = getPackageManager();
        // Returns null for a file that cannot be parsed as a package, and that counts as a
        // mismatch.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be found, the archive is treated as not
            // matching.
            return false;
        }
    }

    /**
     * Every branch launches the installer; on API 26 and above without the install-unknown-apps
     * permission, the user also gets a toast saying that it is needed.
     */
    private void installApk(String apkPath) {
        File apkfile = new File(apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isGranted = getPackageManager().canRequestPackageInstalls();
            if (!isGranted) {
                ToastUtil.getInstance().show(DownService.this, "需要[允许安装未知来源的应用]才能完成升级");
                launchInstaller(apkfile);
            } else {
                launchInstaller(apkfile);
            }
        } else {
            launchInstaller(apkfile);
        }
    }

    /**
     * Android-N 以上通过 FileProvider 提供 content:// uri 拉起安装页面，
     * 低版本直接使用 file:// uri
     */
    private void launchInstaller(File apkfile) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            // The read grant lets the installer open the content URI, and NEW_TASK is required
            // because the activity is started from a Service context.
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(this, "com.lanvifen.flyparents.appProvider", apkfile);
            install.setData(contentUri);
            startActivity(install);
        } else {
            // Below API 24, a plain file URI with the package archive MIME type is accepted.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * 更新通知操作
     */
    private void updateNotification() {
        // The id is fixed at 100, so every call replaces the same notification, and
        // notificationManager.cancel(100) in onSuccess removes it.
        notificationManager.notify(100, notificationBuilder.build());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
