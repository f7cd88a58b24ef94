/*
 * Turns every non-2xx response and every transport exception into a ResultException. It also
 * inspects successful readable text bodies for an HTML meta message that marks a server-side error
 * page. intercept proceeds along the chain and sends 2xx responses to handleSuccess. Everything
 * else is closed and sent to handleException. handleException classifies the failure by whether a
 * response arrived and whether its CORS origin matches the host. For SSL failures it also looks at
 * the certificate cause near the bottom of the chain.
 */
package com.lanvifen.http.okgoclient.interceptor;

import com.lanvifen.http.common.utils.Utils;
import com.lanvifen.http.okgoclient.ConfigManager;
import com.lanvifen.http.okgoclient.exception.ResultException;
import com.lanvifen.http.okgoclient.utils.HostUtils;
import com.lanvifen.http.okgoclient.utils.HtmlUtils;
import com.lzy.okgo.utils.IOUtils;

import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

public class ErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        Exception exception = null;
        try {
            response = chain.proceed(request);
            // Non-2xx responses fall through without returning. A ResultException thrown by
            // handleSuccess is caught below, so both cases reach handleException, which returns
            // that exception unchanged.
            if (response.isSuccessful()) {
                return handleSuccess(request, response);
            }
        } catch (Exception e) {
            exception = e;
        }
        // handleException reads only the status and headers, so closing the response first loses
        // nothing it uses.
        if (response != null) {
            response.close();
        }
        throw handleException(request, response, exception);
    }

    /**
     * Returns the response untouched when there is no body or the body is not readable text. A
     * text body is read fully into memory and rebuilt from those bytes, because its stream can be
     * read only once.
     */
    private Response handleSuccess(Request request, Response response) throws IOException {
        boolean bodyConsumed = false;
        try {
            // The rebuilt response shares the same body object, so reading backupResponse's body
            // also consumes the original response's body.
            Response backupResponse = response.newBuilder().build();
            ResponseBody responseBody = backupResponse.body();

            //body == null?
            if (!HttpHeaders.hasBody(backupResponse) || responseBody == null) {
                return response;
            }

            ResultException resultException = new ResultException();
            HttpUrl httpUrl = request.url();
            String host = httpUrl.host();
            resultException.setRequestUrl(httpUrl.toString());
            int code = backupResponse.code();
            String message = backupResponse.message();
            String corsOrigin = backupResponse.header("Access-Control-Allow-Origin");
            resultException.setHttpCode(code);
            resultException.setHttpMessage(message);
            resultException.setServerReceiveRequest(HostUtils.equalsHost(host, corsOrigin));

            MediaType mediaType = responseBody.contentType();
            if (HtmlUtils.isPlaintext(mediaType)) {//判断是否是可以阅读的文本流
                bodyConsumed = true;
                byte[] bytes = IOUtils.toByteArray(responseBody.byteStream());//返回内存字节buffer
                String bodyString = new String(bytes, HtmlUtils.getCharset(mediaType));
                String toast = HtmlUtils.getHtmlMeta(bodyString);
                // A non-empty meta message means the server answered with an error page, so it is
                // reported as code 2101 with serverReceiveRequest true.
                if (!Utils.isEmpty(toast)) {
                    resultException.setServerReceiveRequest(true);
                    resultException.setToastMessage(toast);
                    resultException.setToastCode(2101);
                    throw resultException;
                }
                ResponseBody newResponseBody = ResponseBody.create(mediaType, bytes);
                return response.newBuilder().body(newResponseBody).build();
            } else {
                return response;
            }
        } catch (Exception e) {
            // Once the body has been read, the original response can no longer be returned, so
            // errors are rethrown. Errors before reading are ignored, and the untouched response
            // is returned.
            if (e instanceof ResultException || bodyConsumed) {
                throw e;
            }
            //出现异常不处理
        }
        return response;
    }

    private ResultException handleException(Request request, Response response, Exception error) {
        if (error != null && error instanceof ResultException) {
            return (ResultException) error;
        }
        //ResultException没找到把对应的异常封装一下抛出去
        ResultException resultException = new ResultException(error);
        HttpUrl httpUrl = request.url();
        String host = httpUrl.host();
        resultException.setRequestUrl(httpUrl.toString());
        if (response != null) {
            int code = response.code();
            String message = response.message();
            String corsOrigin = response.header("Access-Control-Allow-Origin");
            String contentType = response.header("Content-Type");
            ResponseBody responseBody = response.body();
            boolean serverReceiveRequest = HostUtils.equalsHost(host, corsOrigin);


            resultException.setHttpCode(code);
            resultException.setHttpMessage(message);
            resultException.setServerReceiveRequest(serverReceiveRequest);
            // With a response, 2100 means the CORS origin matched the request host. 2200 means it
            // did not match or the header was absent.
            if (serverReceiveRequest) {
                resultException.setToastCode(2100);
                resultException.setToastMessage("当前网络忙，请稍后重试或联系客服");
            } else {
                resultException.setToastCode(2200);
                resultException.setToastMessage("网络异常，请检查网络设置后重试");
            }
        } else {
            // Without a response, SSL failures get their own codes and all other failures get
            // 1200.
            if (error instanceof SSLException) {
                resultException = handleSSLException(resultException, error);
            } else {
                resultException.setToastCode(1200);
                resultException.setToastMessage("网络异常，请检查网络设置后重试");
            }
        }

        return resultException;
    }

    private ResultException handleSSLException(ResultException resultException, Throwable ssl) {
        //ssl异常后，后续请求使用http
        ConfigManager.skipHttps();

        // Base code for any SSL failure; handshake failures may refine it below.
        resultException.setToastCode(1100);
        resultException.setToastMessage("遇到了一些小问题，请联系客服处理");

        if (ssl instanceof SSLHandshakeException) {
            //一般异常都在最底层
            final int DEEP = 3;
            int i = 0;
            // Walks at most three causes down and stops early at a throwable with no cause. A
            // handshake exception wrapping an SSLException that wraps CertificateExpiredException
            // ends on the certificate exception after two steps.
            while (i < DEEP) {
                Throwable cause = ssl.getCause();
                if (cause == null) {
                    break;
                }
                ssl = cause;
                i++;
            }

            // A certificate that is not yet valid gives 1101, and one that has expired gives 1102.
            // Any other root cause keeps 1100.
            if (ssl instanceof CertificateNotYetValidException) {
                //date error
                resultException.setToastCode(1101);
                resultException.setToastMessage("遇到了一些小问题，请联系客服处理");
                return resultException;
            }

            if (ssl instanceof CertificateExpiredException) {
                //date error
                resultException.setToastCode(1102);
                resultException.setToastMessage("遇到了一些小问题，请联系客服处理");
            }
        }

        return resultException;
    }
}
