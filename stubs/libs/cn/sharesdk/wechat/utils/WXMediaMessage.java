// Stand-in for ShareSDK Wechat (not served by any registry): a message from WeChat and its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
