package com.lanvifen.ekwplugins.data;

/**
 * setLocalCache / clearLocalCache 事件参数
 */
public class EkwH5CacheReqData {
    /**
     * answerCache / tempCache，其他为 firm
     */
    public String type;
    public String key;
    public String value;
    /**
     * key 已存在时覆盖
     */
    public boolean cover;
    /**
     * 存入数据库，否则只存内存
     */
    public boolean persistent;
    public String callBack;

    /**
     * getLocalCache 事件参数
     */
    public static class GetDataReq {
        public String type;
        public String key;
        public String callBack;
    }
}
