/*
 * Network interface that a concrete client implements. The post and get overloads build on one
 * another by adding headers, a cache mode, a multipart flag, or a raw content string with its
 * media type in place of form parameters. upload takes Object-valued parameters, and download
 * takes a target folder and file name; both report through a ProgressCallBack. Every request takes
 * a tag, the same kind of value that cancelTag receives. cancelAll, release and clearCache act on
 * the whole client.
 */
package com.lanvifen.http.common.interfaces;

import com.lanvifen.http.common.CacheMode;

import java.util.Map;

/**
 * <p>文件描述：网络访问接口，由具体的网络框架实现<p>
 */
public interface Http {

    void post(String url, Object tag, Map<String, String> params, boolean https, CallBack callBack);

    void post(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, CallBack callBack);

    void post(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, CacheMode cacheMode, CallBack callBack);

    void post(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, boolean isMultiPart, CacheMode cacheMode, CallBack callBack);

    void post(String url, Object tag, Map<String, String> headers, String content, String mediaType, boolean https, CallBack callBack);

    void post(String url, Object tag, Map<String, String> headers, String content, String mediaType, boolean https, CacheMode cacheMode, CallBack callBack);

    void get(String url, Object tag, Map<String, String> params, boolean https, CallBack callBack);

    void get(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, CallBack callBack);

    void get(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, CacheMode cacheMode, CallBack callBack);

    void upload(String url, Object tag, Map<String, String> headers, Map<String, Object> params, boolean https, ProgressCallBack callBack);

    void download(String url, Object tag, Map<String, String> headers, String folder, String fileName, boolean https, ProgressCallBack callBack);

    void cancelTag(Object tag);

    void cancelAll();

    void release();

    void clearCache();
}
