// Stand-in for MobTech ShareSDK (not served by any registry): the QZone share platform's name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
