// Stand-in for xUtils 2 (not served by any registry): sends requests and downloads files over HttpURLConnection on a
// small thread pool, retrying failed attempts, and calls the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ThreadPoolExecutor EXECUTOR =
            new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private int retryCount = 3;
    private int timeout = 15 * 1000;
    private SSLSocketFactory sslSocketFactory;

    public HttpUtils() {
    }

    public HttpUtils configRequestRetryCount(int count) {
        retryCount = Math.max(count, 0);
        return this;
    }

    /** Requests over https use this factory, so only servers it trusts are accepted. */
    public HttpUtils configSSLSocketFactory(final org.apache.http.conn.ssl.SSLSocketFactory factory) {
        final SSLSocketFactory base = HttpsURLConnection.getDefaultSSLSocketFactory();
        sslSocketFactory = new SSLSocketFactory() {
            @Override
            public String[] getDefaultCipherSuites() {
                return base.getDefaultCipherSuites();
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return base.getSupportedCipherSuites();
            }

            @Override
            public Socket createSocket() throws IOException {
                return factory.createSocket();
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                return factory.createSocket(s, host, port, autoClose);
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                return factory.createSocket(new Socket(host, port), host, port, true);
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                return factory.createSocket(new Socket(host, port, localHost, localPort), host, port, true);
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return factory.createSocket(new Socket(host, port), host.getHostName(), port, true);
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                return factory.createSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port, true);
            }
        };
        return this;
    }

    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > 0 && threadPoolSize != EXECUTOR.getCorePoolSize()) {
            if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
                EXECUTOR.setMaximumPoolSize(threadPoolSize);
                EXECUTOR.setCorePoolSize(threadPoolSize);
            } else {
                EXECUTOR.setCorePoolSize(threadPoolSize);
                EXECUTOR.setMaximumPoolSize(threadPoolSize);
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<>();
        start(handler, url, callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Throwable last = null;
                for (int attempt = 0; attempt <= retryCount && !handler.isCancelled(); attempt++) {
                    try {
                        HttpURLConnection conn = open(method, url, params, handler);
                        // Only POST writes the body fields and files here; in xUtils 2 the request
                        // carries the params' entity whatever the method.
                        if (method == HttpRequest.HttpMethod.POST) writeBody(conn, params, handler, callBack);
                        int code = conn.getResponseCode();
                        if (code >= 300) {
                            String reason = conn.getResponseMessage();
                            fail(handler, callBack, new HttpException(code, reason), reason);
                            return;
                        }
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(in, out, conn.getContentLength(), 0, handler, callBack);
                        String charset = charsetOf(conn.getContentType());
                        succeed(handler, callBack, new ResponseInfo<>((T) out.toString(charset)));
                        return;
                    } catch (IOException e) {
                        last = e;
                    }
                }
                if (last != null) fail(handler, callBack, new HttpException(0, last), last.getMessage());
            }
        });
        return handler;
    }

    /** Downloads url into target; with autoResume an existing partial file is continued. */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        start(handler, url, callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Throwable last = null;
                for (int attempt = 0; attempt <= retryCount && !handler.isCancelled(); attempt++) {
                    try {
                        File file = new File(target);
                        File dir = file.getParentFile();
                        if (dir != null && !dir.exists()) dir.mkdirs();
                        long start = autoResume && file.exists() ? file.length() : 0;
                        HttpURLConnection conn = open(HttpRequest.HttpMethod.GET, url, null, handler);
                        if (start > 0) conn.setRequestProperty("Range", "bytes=" + start + "-");
                        int code = conn.getResponseCode();
                        if (code == 416) {
                            succeed(handler, callBack, new ResponseInfo<>(file));
                            return;
                        }
                        if (code >= 300) {
                            String reason = conn.getResponseMessage();
                            fail(handler, callBack, new HttpException(code, reason), reason);
                            return;
                        }
                        boolean append = start > 0 && code == 206;
                        long length = conn.getContentLength();
                        try (InputStream in = conn.getInputStream();
                             OutputStream out = new FileOutputStream(file, append)) {
                            long base = append ? start : 0;
                            copy(in, out, length < 0 ? -1 : base + length, base, handler, callBack);
                        }
                        if (handler.isCancelled()) return;
                        succeed(handler, callBack, new ResponseInfo<>(file));
                        return;
                    } catch (IOException e) {
                        last = e;
                    }
                }
                if (last != null) fail(handler, callBack, new HttpException(0, last), last.getMessage());
            }
        });
        return handler;
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   HttpHandler<?> handler) throws IOException {
        String query = params == null ? "" : params.getQueryString();
        if (!query.isEmpty()) url = url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
        }
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.toString());
        handler.setConnection(conn);
        return conn;
    }

    private <T> void writeBody(HttpURLConnection conn, RequestParams params, HttpHandler<T> handler,
                               RequestCallBack<T> callBack) throws IOException {
        if (params == null) return;
        byte[] body = params.toBody();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", params.getContentType());
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            int done = 0;
            while (done < body.length && !handler.isCancelled()) {
                int n = Math.min(8192, body.length - done);
                out.write(body, done, n);
                done += n;
                loading(handler, callBack, body.length, done, true);
            }
        }
    }

    private <T> void copy(InputStream in, OutputStream out, long total, long current, HttpHandler<T> handler,
                          RequestCallBack<T> callBack) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        long lastReport = 0;
        while (!handler.isCancelled() && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (now - lastReport >= 300 || current == total) {
                lastReport = now;
                loading(handler, callBack, total, current, false);
            }
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) return part.substring(8).replace("\"", "");
            }
        }
        return "UTF-8";
    }

    private static <T> void start(final HttpHandler<T> handler, String url, final RequestCallBack<T> callBack) {
        if (callBack == null) return;
        callBack.setRequestUrl(url);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) callBack.onStart();
            }
        });
    }

    private static <T> void loading(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                    final long total, final long current, final boolean isUploading) {
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private static <T> void succeed(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                    final ResponseInfo<T> info) {
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) callBack.onSuccess(info);
            }
        });
    }

    private static <T> void fail(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                 final HttpException error, final String msg) {
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) callBack.onFailure(error, msg);
            }
        });
    }
}
