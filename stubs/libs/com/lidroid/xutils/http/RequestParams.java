// Stand-in for xUtils 2 (not served by any registry): query-string fields, body fields and files of a request; files
// make the body multipart/form-data, otherwise it is url-encoded.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.BodyParamsEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private static final String CHARSET = "UTF-8";

    private final List<String[]> queryParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private final List<Object[]> fileParams = new ArrayList<>();
    private final String boundary = "----xutils" + System.nanoTime();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String key, File file) {
        addBodyParameter(key, file, null);
    }

    public void addBodyParameter(String key, File file, String mimeType) {
        fileParams.add(new Object[]{key, file, mimeType});
    }

    /** The url-encoded body fields, or null when the body is multipart or empty. */
    public BodyParamsEntity getEntity() {
        if (!fileParams.isEmpty() || bodyParams.isEmpty()) return null;
        return new BodyParamsEntity(bodyParams, CHARSET);
    }

    public String getQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] pair : queryParams) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(pair[0], CHARSET)).append('=')
                        .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public String getContentType() {
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=" + CHARSET
                : "multipart/form-data; boundary=" + boundary;
    }

    public byte[] toBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (fileParams.isEmpty()) {
            new BodyParamsEntity(bodyParams, CHARSET).writeTo(out);
            return out.toByteArray();
        }
        for (String[] pair : bodyParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair[0]
                    + "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
            out.write((pair[1] == null ? "" : pair[1]).getBytes(CHARSET));
            out.write("\r\n".getBytes(CHARSET));
        }
        for (Object[] entry : fileParams) {
            File file = (File) entry[1];
            String mime = (String) entry[2];
            if (mime == null) mime = URLConnection.guessContentTypeFromName(file.getName());
            if (mime == null) mime = "application/octet-stream";
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry[0]
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + mime + "\r\n\r\n").getBytes(CHARSET));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        return out.toByteArray();
    }
}
