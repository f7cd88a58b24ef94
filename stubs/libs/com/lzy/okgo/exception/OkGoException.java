// Stand-in for OkGo 3.0.4 (not served by any registry): the error a download task reports when its partial file can't be resumed.
package com.lzy.okgo.exception;

public class OkGoException extends Exception {
    public OkGoException(String detailMessage) {
        super(detailMessage);
    }

    public static OkGoException BREAKPOINT_NOT_EXIST() {
        return new OkGoException("breakpoint file does not exist!");
    }

    public static OkGoException BREAKPOINT_EXPIRED() {
        return new OkGoException("breakpoint file has expired!");
    }
}
