// Stand-in for MobTech ShareSDK (not served by any registry): a share target; no share service is reachable, so share() sends nothing.
package cn.sharesdk.framework;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 12;

    public Platform(String name) {
    }

    public void share(ShareParams params) {
    }

    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setWxPath(String wxPath) {
        }
    }
}
