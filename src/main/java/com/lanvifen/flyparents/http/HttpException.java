/*
 * Checked exception for the HTTP layer that can carry an integer code beside the usual message and
 * cause; getExceptionCode returns that code, which stays 0 when a constructor without a code is
 * used.
 */
package com.lanvifen.flyparents.http;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;
    private int exceptionCode;

    public HttpException() {
        super();
    }

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /**
     * No message is passed up, so getMessage() returns null for this form.
     */
    public HttpException(int code) {
        exceptionCode = code;
    }

    public HttpException(int code, String msg) {
        super(msg);
        exceptionCode = code;
    }

    public HttpException(int code, String msg, Throwable cause) {
        super(msg, cause);
        exceptionCode = code;
    }

    public HttpException(int code, Throwable cause) {
        super(cause);
        exceptionCode = code;
    }


    public int getExceptionCode() {
        return exceptionCode;
    }
}
