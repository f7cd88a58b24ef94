package com.lanvifen.ekwplugins.http;

import java.util.Map;

/**
 * netProxy / proxy 事件参数：由端代发的请求
 */
public class EkwProxyRequest {
    public String url;
    /**
     * GET，其他按 POST
     */
    public String type;
    public Map<String, String> data;
    /**
     * 成功、失败时回调的 js 函数
     */
    public String success;
    public String fail;
}
