/*
 * Drives in-app upgrades: updateVersion compares version codes and, for a newer build, keeps the
 * download URL and expected MD5 in static fields and shows an upgrade prompt. The prompt hides its
 * cancel button when data maps the version_code key to "T", which makes the update forced. Tapping
 * upgrade checks any package already on disk against that MD5 and either offers installation or,
 * after network and metered-network checks, starts DownService. When isForceUpdate is set,
 * starting a download, declining, installing or cancelling installation closes all activities
 * through finishAll. updateVersion must run first, because the click handlers read apkName,
 * serverMD5 and hintdialog, which it sets.
 */
package com.lanvifen.flyparents.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.service.DownService;
import com.lanvifen.http.FileUtils;
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder;
import com.lanvifen.flyparents.ui.dialog.DialogOptions;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoUpdateUtils {


    /**
     * Used for the install prompt, the network dialog, the service start and the install intents;
     * hintdialog is built on the Activity passed to updateVersion instead.
     */
    private Context mContext;
    private Dialog dialog;
    private Dialog hintdialog;//升级提示
    /**
     * Static, so the file name, URL and MD5 from the last updateVersion call that found a newer
     * version are shared by all instances.
     */
    private static String apkName;
    private Dialog hintdialog2;//下载完成提示
    private static String urlServer;
    /**
     * Set per prompt from the server flag; decides whether declining or finishing any later dialog
     * closes the whole app.
     */
    private boolean isForceUpdate;

    private static String serverMD5;


    public AutoUpdateUtils(Context context) {
        mContext = context;

    }

    /**
     * 最新版本检测
     */
    public void updateVersion(Activity activity, int localVersionCode, String version_code, int newVersionCode, String version_name, String content, JSONObject data, String urlServer, String serverMD5, boolean isDebug) {
        // Only a strictly higher server code triggers the prompt: local 5 against new 6 shows it,
        // while 6 against 6 falls to the else branch that removes a leftover package.
        if (localVersionCode < newVersionCode) {//表示最新版本升级了
            AutoUpdateUtils.urlServer = urlServer;
            AutoUpdateUtils.serverMD5 = serverMD5;
            // getApkName ignores the URL, so the local package name is the fixed one that
            // deletedApk looks for.
            apkName = getApkName(urlServer);
            DialogOptions dialogOptions = new DialogOptions();//dialog对象
            dialogOptions.setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            dialogOptions.setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // version_code is a key into data, not a version number; when data is null or lacks
            // that key no dialog is shown, although the URL and MD5 are already stored.
            if (data != null && data.has(version_code)) {
                Logger.d("versionUpdate", "update_param===============>" + data);//版本更新参数
                try {
                    //是否为强制升级
                    if (data.getString(version_code).equals("T")) {//强制升级
                        // Both branches disable back and outside-touch dismissal; the forced case
                        // differs only by hiding the cancel button, leaving upgrade as the sole
                        // way out.
                        dialogOptions.setCancelableBack(false);
                        dialogOptions.setCanTouchOutside(false);
                        isForceUpdate = true;
                        hintdialog = DialogFactoryHolder.Holder
                                .getFactory()
                                .createDialogWithLayout(activity, dialogOptions, R.layout.updateversion_dialog,
                                        (dialogView) -> {
                                            TextView updateversion_content = dialogView.findViewById(R.id.tv_content);
                                            updateversion_content.setText(content);
                                            TextView updateversion_negative = dialogView.findViewById(R.id.tv_cancel);//取消
                                            updateversion_negative.setVisibility(View.GONE);//取消
                                            TextView updateversion_positive = dialogView.findViewById(R.id.tv_confirm);
                                            updateversion_positive.setText("马上升级");
                                            updateversion_positive.setOnClickListener(v -> positiveOnclick());
                                            return Unit.INSTANCE;
                                        });

                    } else {//非强制升级
                        dialogOptions.setCancelableBack(false);
                        dialogOptions.setCanTouchOutside(false);
                        isForceUpdate = false;
                        hintdialog = DialogFactoryHolder.Holder
                                .getFactory()
                                .createDialogWithLayout(activity, dialogOptions, R.layout.updateversion_dialog,
                                        (dialogView) -> {
                                            TextView updateversion_content = dialogView.findViewById(R.id.tv_content);//升级内容
                                            updateversion_content.setText(content);//升级内容
                                            TextView updateversion_negative = dialogView.findViewById(R.id.tv_cancel);//取消
                                            updateversion_negative.setText("稍后提醒");//取消
                                            updateversion_negative.setOnClickListener(v -> cancelOnclick());//取消
                                            TextView updateversion_positive = dialogView.findViewById(R.id.tv_confirm);
                                            updateversion_positive.setText("马上升级");
                                            updateversion_positive.setOnClickListener(v -> positiveOnclick());
                                            return Unit.INSTANCE;
                                        });
                    }
                    // Showing a dialog on a finishing Activity fails with a window-token error, so
                    // the prompt is skipped then.
                    if (!activity.isFinishing()) {
                        hintdialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //如果是最新版本，删除残留的apk文件
            deletedApk();
            // The up-to-date toast appears only when isDebug is true.
            if (isDebug)
                ToastUtil.getInstance().show(activity, "已经是最新版本");
        }
    }

    /**
     * apk存在则删除
     */
    private void deletedApk() {
        // Same fixed name as getApkName, so the package downloaded for an earlier upgrade is
        // removed once the installed version has caught up.
        String apkPath = com.lanvifen.flyparents.config.AppConfig.storagePackageDir + "lanvifen_parent.apk";
        if (FileUtils.isFileExists(apkPath)) {
            FileUtils.deleteFile(apkPath);
        }
    }

    /**
     * Reuses a finished download when its MD5 equals the server's; otherwise starts a fresh
     * download subject to network checks. The upgrade prompt is cancelled at the end of both
     * branches, except after the no-network return, which leaves it open so the user can retry.
     */
    private void positiveOnclick() {
        String md = MD5.getFileMD5(new File(AppConfig.storagePackageDir, apkName));
        if (serverMD5.equals(md)) {//下载完成=====显示安装按钮
            DialogOptions dialogOptions2 = new DialogOptions();
            dialogOptions2.setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            dialogOptions2.setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogOptions2.setCanTouchOutside(false);
            // Back may close the install prompt only for optional updates.
            dialogOptions2.setCancelableBack(!isForceUpdate);
            hintdialog2 = DialogFactoryHolder.Holder.getFactory().createDialogWithLayout(mContext, dialogOptions2, R.layout.updateversion_dialog, (dialogView) -> {
                TextView updateversion_negative = dialogView.findViewById(R.id.tv_cancel);
                TextView tv_content = dialogView.findViewById(R.id.tv_content);//文案内容
                tv_content.setText("已下载最新版本，是否马上安装");
                updateversion_negative.setText("取消");
                updateversion_negative.setOnClickListener(v -> cancelOnclick2());
                TextView updateversion_positive = dialogView.findViewById(R.id.tv_confirm);
                updateversion_positive.setText("安装");
                updateversion_positive.setOnClickListener(v -> positiveOnclick2());
                return Unit.INSTANCE;
            });
            hintdialog2.show();
        } else {
            Logger.e("更新", "onClick: --------------------------->");
            if (!NetUtil.checkNetWork(mContext)) {
                ToastUtil.getInstance().show(mContext, R.string.no_net_hint, true);
                return;
            }
            if (!NetUtil.isWifi(mContext.getApplicationContext())) {//<=====3G网路提醒升级====>
                // When the saved preference turns the metered-network notice off, the download
                // starts at once; otherwise the user must confirm in a dialog first.
                if (!SharePrenceUtil.getNotice4G(mContext.getApplicationContext())) {//无需流量提示
                    confirmToDownloadUpdate();
                } else {//提示
                    DialogOptions dialogOptions = new DialogOptions();
                    dialogOptions.setDialogStyle(1);//提示样式
                    dialogOptions.setContentTextString("当前处于非WIFI网络情况下，\n升级可能产生流量，是否继续?");
                    dialogOptions.setCancelTexString("暂不升级");
                    dialogOptions.setConfirmTextString("直接升级");
                    dialogOptions.setCanTouchOutside(false);
                    dialogOptions.setCancelableBack(false);
                    // dialog is read inside the callbacks, which run only after this assignment,
                    // so it is set by then; declining here during a forced update closes all
                    // activities.
                    dialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(mContext, dialogOptions, () -> {//取消=暂不升级
                        dialog.dismiss();
                        if (isForceUpdate) {
                            LanvifenParentApplication.getInstance().finishAll();
                        }
                        return Unit.INSTANCE;
                    }, () -> {//确定=直接升级
                        confirmToDownloadUpdate();
                        dialog.dismiss();
                        return Unit.INSTANCE;
                    });//显示
                    dialog.show();
                }
            } else {//=====wifi在线自动更新最新版本
                confirmToDownloadUpdate();
            }
        }
        hintdialog.cancel();
    }

    /**
     * Starts DownService with the stored URL only if no DownService is running, so repeated taps
     * do not launch a second download; a forced update then closes all activities whether or not a
     * download was started.
     */
    private void confirmToDownloadUpdate() {
        if (!isServiceRunning()) {//下载服务未运行
            Logger.e("更新", "onClick: ------------1---------------urlServer>" + urlServer);
            Intent intent = new Intent(mContext, DownService.class);
            intent.putExtra("url", urlServer);
            mContext.startService(intent);
            ToastUtil.getInstance().show(mContext, "已经开始下载");
            if (isForceUpdate) {
                LanvifenParentApplication.getInstance().finishAll();
            }
        } else {//下载服务正在运行
            Logger.e("更新", "onClick: -------------------2-------->");
            if (isForceUpdate) {//强制更新update
                Logger.e("更新", "onClick: --------------3------------->");
                LanvifenParentApplication.getInstance().finishAll();
            }
        }
    }

    private void cancelOnclick() {
        hintdialog.cancel();
    }

    private void positiveOnclick2() {
        hintdialog2.cancel();
        //弹出安装程序
        File file = new File(AppConfig.storagePackageDir, apkName);
        if (Build.VERSION.SDK_INT > 23) {
            Intent installintent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            installintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.lanvifen.flyparents.appProvider", file);
            installintent.setData(contentUri);
            mContext.startActivity(installintent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Older releases accept a plain file URI with the package-archive MIME type.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
        if (isForceUpdate) {
            LanvifenParentApplication.getInstance().finishAll();
        }
    }

    /**
     * Cancelling the install prompt during a forced update closes all activities.
     */
    private void cancelOnclick2() {
        hintdialog2.cancel();
        if (isForceUpdate) {
            LanvifenParentApplication.getInstance().finishAll();
        }
    }

    /**
     * 判断后台服务是否还在运行
     */
    private boolean isServiceRunning() {
        // Scans running services for DownService's fully qualified class name; a null
        // ActivityManager counts as not running. The name is a literal, so renaming or moving
        // DownService requires updating this string too.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningServiceInfo> list = am
                    .getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : list) {
                if ("com.lanvifen.flyparents.service.DownService".equals(info.service
                        .getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The url argument is unused; every download is stored under one name, which lets
     * positiveOnclick and deletedApk find it.
     */
    public static String getApkName(String url) {
        return "lanvifen_parent.apk";
    }
}
