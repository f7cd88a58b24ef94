/*
 * Shares a web page to QQ, QZone, WeChat and WeChat Moments through ShareSDK. Each public method
 * builds web-page parameters from the ShareBean with webPageParams and passes them to share
 * together with the platform name. share logs the target and hands the parameters to ShareSDK's
 * platform. The WeChat method can first turn the same parameters into a mini-program card.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanvifen.flyparents.entity.ShareBean;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 通过 ShareSDK 分享网页到 QQ、QQ空间、微信、朋友圈
 */
public class ShareUtil {
    private static final String TAG = "ShareUtil";
    private static ShareUtil mInstance;

    /**
     * Creates the instance on first use; synchronized so that two threads calling together cannot
     * each create one.
     */
    public static synchronized ShareUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ShareUtil();
        }
        return mInstance;
    }

    public void ShareQQ(Context context, ShareBean bean) {
        share(QQ.NAME, webPageParams(bean));
    }

    public void ShareQQZone(Context context, ShareBean bean) {
        share(QZone.NAME, webPageParams(bean));
    }

    /**
     * @param type type_dudding（配音）带小程序路径时以小程序分享，其他分享网页
     */
    public void ShareWechat(Context context, ShareBean bean, String type) {
        Platform.ShareParams sp = webPageParams(bean);
        // Only the dubbing type with a non-empty mini-program path becomes a mini-program card;
        // the title, text and web address set before stay in sp.
        if ("type_dudding".equals(type) && !TextUtils.isEmpty(bean.getMiniproPath())) {
            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
            sp.setWxPath(bean.getMiniproPath());
            // The card image replaces the page image that webPageParams set.
            sp.setImageUrl(bean.getHdMinipropic());
        }
        share(Wechat.NAME, sp);
    }

    public void ShareWechatMoment(Context context, ShareBean bean) {
        share(WechatMoments.NAME, webPageParams(bean));
    }

    private static Platform.ShareParams webPageParams(ShareBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(bean.getTitle());
        sp.setText(bean.getText());
        sp.setImageUrl(bean.getImageUrl());
        // The web address goes into both titleUrl and url, so a platform that reads either field
        // opens the same page.
        sp.setTitleUrl(bean.getWebUrl());
        sp.setUrl(bean.getWebUrl());
        return sp;
    }

    private static void share(String platformName, Platform.ShareParams sp) {
        Logger.e(TAG, "share to " + platformName);
        ShareSDK.getPlatform(platformName).share(sp);
    }
}
