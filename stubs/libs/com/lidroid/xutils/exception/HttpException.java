// Stand-in for xUtils 2 (not served by any registry): the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
    }

    public HttpException(int exceptionCode, Throwable throwable) {
        super(throwable);
    }
}
