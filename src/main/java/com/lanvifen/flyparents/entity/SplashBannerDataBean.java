/*
 * Holds two lists of SplashBannerBean, one for the banner slot and one for the flush slot. Each
 * getter creates an empty list when the field is null and stores it, so items added to the
 * returned list stay in the bean.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SplashBannerDataBean implements Serializable {

    private List<SplashBannerBean> PARENT_ANDROID_BANNER;
    private List<SplashBannerBean> PARENT_ANDROID_FLUSH;

    public List<SplashBannerBean> getPARENT_ANDROID_BANNER() {
        if (PARENT_ANDROID_BANNER == null) {
            // Stored in the field, unlike SituationMainBean's getters, so repeated calls return
            // the same list.
            PARENT_ANDROID_BANNER = new ArrayList<>();
        }
        return PARENT_ANDROID_BANNER;
    }

    public void setPARENT_ANDROID_BANNER(List<SplashBannerBean> PARENT_ANDROID_BANNER) {
        this.PARENT_ANDROID_BANNER = PARENT_ANDROID_BANNER;
    }

    public List<SplashBannerBean> getPARENT_ANDROID_FLUSH() {
        if (PARENT_ANDROID_FLUSH == null) {
            PARENT_ANDROID_FLUSH = new ArrayList<>();
        }
        return PARENT_ANDROID_FLUSH;
    }

    /**
     * Accepts null; the next getPARENT_ANDROID_FLUSH call then replaces it with a new empty list.
     */
    public void setPARENT_ANDROID_FLUSH(List<SplashBannerBean> PARENT_ANDROID_FLUSH) {
        this.PARENT_ANDROID_FLUSH = PARENT_ANDROID_FLUSH;
    }
}
