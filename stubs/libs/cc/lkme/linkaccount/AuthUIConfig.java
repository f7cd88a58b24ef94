// Stand-in for LinkedME one-tap login (not served by any registry): the look of the sign-in page; the stand-in has no page, so only
// the custom views and the privacy click listener are kept.
package cc.lkme.linkaccount;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

import cc.lkme.linkaccount.callback.PrivacyClickListener;

public class AuthUIConfig {
    private final ArrayList<View> customViewList;
    private PrivacyClickListener appPrivacyClickerList;

    private AuthUIConfig(Builder builder) {
        customViewList = builder.customViewList;
        appPrivacyClickerList = builder.appPrivacyClickerList;
    }

    public ArrayList<View> getCustomViewList() {
        return customViewList;
    }

    public PrivacyClickListener getAppPrivacyClickerList() {
        return appPrivacyClickerList;
    }

    public void setAppPrivacyClickerList(PrivacyClickListener listener) {
        appPrivacyClickerList = listener;
    }

    public static class Builder {
        private final ArrayList<View> customViewList = new ArrayList<>();
        private PrivacyClickListener appPrivacyClickerList;

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setLogoImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setNumberTextSize(int size) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            return this;
        }

        public Builder setLogBtnOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setSloganTextSize(int size) {
            return this;
        }

        public Builder setSloganOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setPrivacyOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setSwitchHidden(boolean hidden) {
            return this;
        }

        /**
         * Only the view is stored, and a null view is skipped; the click listener is dropped, so a
         * tap on a custom view reaches no listener here.
         */
        public Builder addCustomView(View view, View.OnClickListener listener) {
            if (view != null) customViewList.add(view);
            return this;
        }

        public Builder setAppPrivacyList(String privacyList) {
            return this;
        }

        public Builder setCommonDecorator(String decorator) {
            return this;
        }

        public Builder setAppPrivacyClickerList(PrivacyClickListener listener) {
            appPrivacyClickerList = listener;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
