package com.lanvifen.ekwplugins.data;

import java.util.Map;

/**
 * openView 事件参数：打开网页或原生页面
 */
public class EkwH5OpenViewData {
    public String url;
    /**
     * 拼接到 url 上的参数
     */
    public Map<String, String> data;
    /**
     * 原生页面类名（className_android / className）及传给它的 extras
     */
    public Map<String, String> intentData;
    public String title;
    /**
     * 端渲染标题栏
     */
    public boolean localTitleBar;
    public EkwColorData naviBarColor;
    public boolean fullScreen;
    /**
     * 打开新页面后保留当前页面
     */
    public boolean retain;
    /**
     * 返回时刷新当前页面
     */
    public boolean needRefresh;
    public String refreshCallBack;
    /**
     * 打开后回调的 js 函数
     */
    public String callBack;
}
