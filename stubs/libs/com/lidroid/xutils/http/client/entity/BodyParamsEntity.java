// Stand-in for xUtils 2 (not served by any registry): the url-encoded form body of a request.
package com.lidroid.xutils.http.client.entity;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.FormBody;
import okio.Buffer;

public class BodyParamsEntity {
    private final FormBody body;

    public BodyParamsEntity(FormBody body) {
        this.body = body;
    }

    public void writeTo(OutputStream out) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        buffer.writeTo(out);
    }
}
