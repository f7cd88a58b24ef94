/*
 * These are emptiness checks that tolerate null: null and "" count as empty text, and null or size
 * 0 counts as an empty collection.
 */
package com.lanvifen.flyparents.utils;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 判空
 */
public class MiscUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
