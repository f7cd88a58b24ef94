/*
 * Pairs a cache operation's status code with a message; the constructor sets both, and no setter
 * changes them.
 */
package com.lanvifen.ekwplugins.data;

/**
 * 缓存存取结果：status 1 成功，0 失败
 */
public class CacheCallbackEntity {
    private int status;
    private String msg;

    public CacheCallbackEntity(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
