/*
 * Base activity for screens that host an EkwX5WebView. setupData acts only on the views that a
 * subclass has already assigned: it gives the loading icon a rotate animation and makes the reload
 * view call againLoadView. setJsInterface creates an EkwJsBridge whose listener sends native
 * events to localEvent. The web view also pauses, resumes and is destroyed along with the
 * activity. Most of the hooks are empty here.
 */
package com.lanvifen.flyparents.activity.deprecated;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.ekwplugins.jsbridge.EkwJsBridgeListener;
import com.lanvifen.ekwplugins.jsbridge.x5.EkwX5WebView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.utils.Logger;

public class BaseWebViewAct extends NetWorkActivity {

    protected View            mAgain_loading_view;         // 再一次加载的时候显示的界面
    protected EkwX5WebView mWebView;              // WebView
    protected ImageView mLoadIv;                // 加载过程中的转圈圈图片
    protected boolean mGlobalLocalEvent = true;

    /**
     * 旋转图片动画
     */
    private Animation mAnim;


    @Override
    protected void setupData() {
        // Screens without a loading icon skip the animation.
        if (mLoadIv != null) {
            //加载旋转动画
            mAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.icon_rorate);
            //开始动画
            mLoadIv.setAnimation(mAnim);
        }
        if (mAgain_loading_view != null) {
            mAgain_loading_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty in this class; a subclass fills in the reload.
                    againLoadView();
                }
            });
        }
    }

    /**
     * 重新进行在线加载
     */
    public void againLoadView() {
    }

    @Override
    protected void onSuccess(String reponse, int requestCode) {
    }

    /**
     * js桥
     */
    EkwJsBridge          jsBridge;

    public void setJsInterface(String host) {
        if (mWebView != null) {
            // mHandler is reused if it already exists; otherwise a new Handler is made for the
            // calling thread's Looper.
            if (mHandler == null) {
                mHandler = new Handler();
            }
            // Does nothing unless mWebView is already set, and each call replaces any previous
            // bridge.
            jsBridge = new EkwJsBridge(this, mHandler, mWebView, host);
            jsBridge.setListener(new EkwJsBridgeListener() {
                /**
                 * 本地事件监听器
                 * @param method 事件名
                 * @param param 参数
                 * @return true 拦截不往下走,false 不拦截
                 */
                @Override
                public boolean customizedLocalEvent(String method, String param) {
                    Logger.e("customizedLocalEvent","customizedLocalEvent===========>"+method);
                    // Returning true stops the bridge from handling the event itself, as the
                    // listener's doc comment states.
                    return localEvent(method,param);
                }

                /**请求代理前回调*/
                @Override
                public void onProxyRequest(String url) {

                }

                /**请求代理结束回调*/
                @Override
                public void onProxySuccess(String method, String param, String json) {

                }

                /**js代理请求超时回调*/
                @Override
                public void onProxyExpired(String method, String param) {

                }

                @Override
                public void onProxyFailed(String method, String param, String reason) {

                }
            });
        }
    }

    /**
     * 对native事件进行接管
     *
     * @param eventMethod 事件名
     * @param eventLabel  事件参数
     * @return T拦截不往下走,F不拦截
     */
    public boolean localEvent(String eventMethod, String eventLabel) {
        // By default no event is intercepted.
        return false;
    }

    public void onProgressBar(int newProgress) {
    }

    public void onPageLoadStopped(String url) {
    }

    @Override
    protected void onFailure(String reponse, int requestCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check lets screens without a web view reuse this lifecycle code.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The web view is destroyed after the activity's own teardown.
            mWebView.onDestroy();
        }
    }
}
