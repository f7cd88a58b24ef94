// Stand-in for xUtils 2 (not served by any registry): the url-encoded form body of a request.
package com.lidroid.xutils.http.client.entity;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class BodyParamsEntity {
    private final byte[] content;

    public BodyParamsEntity(List<String[]> params, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] pair : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(pair[0], charset)).append('=')
                        .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], charset));
            }
            content = sb.toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public long getContentLength() {
        return content.length;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
        out.flush();
    }
}
