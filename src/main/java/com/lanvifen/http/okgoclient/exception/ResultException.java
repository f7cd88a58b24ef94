/*
 * Carries what a caller needs to report a failed HTTP call: a toast code and text for the user,
 * the HTTP status and message, the request URL, and whether the reply seems to come from the
 * requested server. The static factories build one from an OkGo response or from a request,
 * response and throwable. They return an existing ResultException unchanged, so the fields set
 * where it was first created are kept. getCode, getJsCode and getToast derive summary values from
 * these fields.
 */
package com.lanvifen.http.okgoclient.exception;

import android.text.TextUtils;

import com.lanvifen.http.okgoclient.network.NetworkReceiver;
import com.lanvifen.http.okgoclient.utils.HostUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class ResultException extends IOException {


    private int toastCode = 0;
    private String toastMessage = "网络异常，请检查网络设置后重试";
    /**
     * Starts at -3 and is only overwritten inside getJsCode.
     */
    private int jsCode = -3 ;
    private int httpCode = 0;


    private String httpMessage = "FAILED";
    boolean serverReceiveRequest = false;
    private String requestUrl ;

    /**
     * Prefers the exception already attached to the OkGo response. The request is taken from the
     * raw response, or from the raw call when there is no raw response.
     */
    public static ResultException createResultException(com.lzy.okgo.model.Response response){
        Throwable throwable = response.getException();
        if(throwable instanceof ResultException){
            return (ResultException)throwable;
        }

        ResultException exception = null;
        Response raw = response.getRawResponse();
        Request request = null;
        if(raw != null){
            request = raw.request();
        }

        if(request == null){
            Call call = response.getRawCall();
            if(call != null){
                request = call.request();
            }
        }

        if (throwable instanceof StreamResetException) {
            StreamResetException streamResetException = (StreamResetException) throwable;
            ErrorCode errorCode = streamResetException.errorCode;

         // A stream reset maps to 4000 plus the reset code's HTTP code while the network is
         // reported available, and to -1 when it is not.
         if (NetworkReceiver.getInstance().isAvailable()) {
          exception = createResultException(4000 + errorCode.httpCode, "网络异常，请检查网络设置后重试",request,raw,throwable);
         } else {
          exception =  createResultException(-1, "网络异常，请检查网络设置后重试",request,raw,throwable);
         }

        }

        // Any other throwable, including none at all, gets toast code 0.
        if(exception == null) {
            exception = createResultException(0, "网络异常，请检查网络设置后重试",request,raw,throwable);
        }
        return exception;
    }

    /**
     * When throwable is already a ResultException, it is returned as is, and the toastCode,
     * message, request and response passed in are ignored.
     */
    public static ResultException createResultException(int toastCode,String toastMessage,Request request,Response response,Throwable throwable){
        if(throwable instanceof ResultException){
            return (ResultException)throwable;
        }

        ResultException exception = null;
        if(throwable == null){
            exception = new ResultException();
        }else{
            exception = new ResultException(throwable.getMessage(),throwable);
        }

        exception.setToastCode(toastCode);
        exception.setToastMessage(toastMessage);

        String host = null;
        if(request != null){
            HttpUrl httpUrl = request.url();
            host = httpUrl.host();
            exception.setRequestUrl(httpUrl.toString());
        }

        // serverReceiveRequest is true when the Access-Control-Allow-Origin header matches the
        // request host. The host stays null when no request was given.
        if(response != null){
            int code = response.code();
            String message = response.message();
            String corsOrigin = response.header("Access-Control-Allow-Origin");
            exception.setHttpCode(code);
            exception.setHttpMessage(message);
            exception.setServerReceiveRequest(HostUtils.equalsHost(host,corsOrigin));
        }

        return exception;
    }

    public ResultException() {
    }

    public ResultException(String message) {
        super(message);
    }

    public ResultException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResultException(Throwable cause) {
        super(cause);
    }

    public int getToastCode() {
        return toastCode;
    }

    public void setToastCode(int toastCode) {
        this.toastCode = toastCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }

    public void setHttpMessage(String httpMessage) {
        this.httpMessage = httpMessage;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public boolean isServerReceiveRequest() {
        return serverReceiveRequest;
    }

    public void setServerReceiveRequest(boolean serverReceiveRequest) {
        this.serverReceiveRequest = serverReceiveRequest;
    }


    /**
     * A non-zero HTTP status wins. For example, httpCode 0 with toastCode 1200 gives 1200, while
     * httpCode 502 gives 502.
     */
    public int getCode(){
        if(httpCode != 0){
            return httpCode;
        }
        return toastCode;
    }

    /**
     * The rules are checked in order, so a later match overrides an earlier one. toastCode 2200
     * with httpCode 503 first sets -2, then ends at -3.
     */
    public int getJsCode(){
        if(toastCode == -1){
            jsCode = -1;
        }
        if(toastCode == 2200){
            jsCode = -2;
        }
        if(httpCode >= 400 && httpCode <= 600){
            jsCode = -3;
        }
        return jsCode;
    }

    @Override
    public String toString() {
        // Calls getJsCode, so printing the exception also stores the derived jsCode.
        return super.toString() + "\n" +
                "requestUrl->" + requestUrl +
                "  httpCode:" + httpCode +
                "  httpMessage:" + httpMessage +
                "\ntoastCode:" + toastCode +
                "  toastMessage:" + toastMessage +
                "  serverReceiveRequest:" + serverReceiveRequest +
                "  jsCode:" + getJsCode();
    }

    @Override
    public String getMessage() {
        // Falls back to getToast when the exception was built without a message.
        String message = super.getMessage();
        if(TextUtils.isEmpty(message)){
            message = getToast();
        }
        return message;
    }

    /**
     * For example, the default toast text with toastCode 2200, httpCode 502 and no server receipt
     * gives the text followed by "(2200-502-0)".
     */
    public String getToast(){
        StringBuilder sb = new StringBuilder();
        sb.append(toastMessage).append("(");
        sb.append(toastCode).append("-");
        sb.append(httpCode).append("-");
        sb.append((serverReceiveRequest?1:0)).append(")");
        return sb.toString();
    }
}
