/*
 * Null and emptiness checks for the network library. checkNotNull throws a NullPointerException
 * carrying the given message and otherwise returns its argument, so it can be used inline. Both
 * isEmpty overloads count null as empty.
 */
package com.lanvifen.http.common.utils;

/**
 * 网络库内部使用的工具方法
 */
public class Utils {

    public static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(java.util.Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
