// Stand-in for xUtils 2 (not served by any registry): query-string fields, body fields and files of a request; files
// make the body multipart/form-data, otherwise it is url-encoded (OkHttp's MultipartBody and FormBody).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.BodyParamsEntity;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.ByteString;

public class RequestParams {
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
        // xUtils 2 returns a multipart entity here when files were added; this stub returns null
        // then, and the multipart body exists only through toBody() and getContentType().
        if (!fileParams.isEmpty() || bodyParams.isEmpty()) return null;
        return new BodyParamsEntity(form(bodyParams));
    }

    public String getQueryString() throws IOException {
        return bytes(form(queryParams)).utf8();
    }

    public String getContentType() {
        return body().contentType().toString();
    }

    public byte[] toBody() throws IOException {
        return bytes(body()).toByteArray();
    }

    private RequestBody body() {
        if (fileParams.isEmpty()) return form(bodyParams);
        MultipartBody.Builder multipart = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
        for (String[] pair : bodyParams) multipart.addFormDataPart(pair[0], pair[1] == null ? "" : pair[1]);
        for (Object[] entry : fileParams) {
            File file = (File) entry[1];
            String mime = entry[2] != null ? (String) entry[2] : URLConnection.guessContentTypeFromName(file.getName());
            multipart.addFormDataPart((String) entry[0], file.getName(),
                    RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file));
        }
        return multipart.build();
    }

    private static FormBody form(List<String[]> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] pair : params) form.add(pair[0], pair[1] == null ? "" : pair[1]);
        return form.build();
    }

    private static ByteString bytes(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readByteString();
    }
}
