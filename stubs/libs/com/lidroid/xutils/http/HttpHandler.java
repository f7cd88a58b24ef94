// Stand-in for xUtils 2 (not served by any registry): the handle of a running request; cancel() stops it and its callbacks.
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class HttpHandler<T> {
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
        if (cancelled) connection.disconnect();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) conn.disconnect();
    }
}
