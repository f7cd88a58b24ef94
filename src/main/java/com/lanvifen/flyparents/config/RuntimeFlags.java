/*
 * Process-wide mutable flags shared as static fields; only enabled starts true.
 */
package com.lanvifen.flyparents.config;

public class RuntimeFlags {
    public static boolean enabled = true;
    public static boolean flagged;
    public static String cachedKey = "";
    public static boolean mPageSelectFlag;
}
