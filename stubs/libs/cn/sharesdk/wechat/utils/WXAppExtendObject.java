// Stand-in for ShareSDK Wechat (not served by any registry): the app data a WeChat message carries.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
