// Stand-in for OkGo 3.0.4 (not served by any registry): switches OkGo's own error log on or off.
package com.lzy.okgo.utils;

public class OkLogger {
    private static boolean isLogEnable = true;

    public static void debug(boolean isEnable) {
        isLogEnable = isEnable;
    }

    public static void printStackTrace(Throwable t) {
        if (isLogEnable && t != null) t.printStackTrace();
    }
}
