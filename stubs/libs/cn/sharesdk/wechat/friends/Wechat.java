// Stand-in for MobTech ShareSDK (not served by any registry): the Wechat share platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
