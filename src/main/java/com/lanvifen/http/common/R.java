package com.lanvifen.http.common;

/**
 * <p>文件描述：R资源 (局部)<p>
 */
public final class R {
    private R() {
    }

    ;

    public static final class string {
        public static final int app_name = 2131820616;

        private string() {
        }
    }
}
