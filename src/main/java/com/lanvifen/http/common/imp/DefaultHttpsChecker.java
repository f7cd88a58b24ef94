/*
 * Decides whether a request uses HTTPS: the caller's choice stands unless skip is set, which
 * forces plain HTTP; getInstance returns a new instance each call.
 */
package com.lanvifen.http.common.imp;

import com.lanvifen.http.common.interfaces.HttpsChecker;

public class DefaultHttpsChecker implements HttpsChecker {

    public static HttpsChecker getInstance() {
        return new DefaultHttpsChecker();
    }

    private DefaultHttpsChecker() {
    }

    @Override
    public boolean isHttps(boolean openHttps, boolean skip, String url) {
        if (!skip) {
            return openHttps;
        }
        return false;
    }

}
