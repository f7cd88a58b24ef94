package com.lanvifen.ekwplugins.jsbridge;

/**
 * web容器中的 WebView，EkwJsBridge 与 EkwWebBaseAct 通过它加载页面、回调 js
 */
public interface EkwWebViewBase extends LanProcessor {

    /**
     * 加载网址，空地址不加载
     */
    void loadURL(String url);

    /**
     * 加载本地资源页面（相对 setLocalData 给出的本地域名）
     */
    void loadData(String url);

    void reload();

    void stopLoad();

    /**
     * 调用页面中名为 cb 的 js 函数，json 作为字符串参数
     */
    void send(String cb, String json);

    /**
     * 调用页面中名为 cb 的 js 函数，无参数
     */
    void send(String cb);

    void setWebViewListener(EkwWebViewListener listener);

    /**
     * @param localDomain       本地资源对应的域名
     * @param localResourcePath 本地资源所在目录
     */
    void setLocalData(String localDomain, String localResourcePath);

    /**
     * 注册 js 对象 jsObjName，页面通过它向端发送本地事件
     */
    void addJsInterface(String jsObjName, EkwJsBridge.EkwLocalEventHandle handle);

    String getUserAgent();

    /**
     * 清除缓存、历史与表单数据
     */
    void clearData();

    void onResume();

    void onPause();

    void onDestroy();
}
