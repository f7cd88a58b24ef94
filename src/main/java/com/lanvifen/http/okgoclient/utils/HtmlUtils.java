/*
 * Helpers for reading text reply bodies. isPlaintext decides whether a content type can be read as
 * text. getCharset picks its charset, falling back to UTF-8. getHtmlMeta pulls the content of a
 * toast meta tag out of a page.
 */
package com.lanvifen.http.okgoclient.utils;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;

/**
 * 响应内容为网页时，读取其中 name="toast" 的 meta 提示
 */
public class HtmlUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Matches only when name comes before content in the same tag, with either kind of quote; for
     * example, <meta name='toast' content='hi'> gives hi.
     */
    private static final Pattern TOAST_META = Pattern.compile(
            "<meta[^>]*name\\s*=\\s*[\"']toast[\"'][^>]*content\\s*=\\s*[\"']([^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE);

    /**
     * 是否是可以阅读的文本
     */
    public static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        // Any other type counts as text when its subtype names a text format, for example
        // application/json or application/xhtml+xml.
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("plain") || subtype.contains("x-www-form-urlencoded");
    }

    public static Charset getCharset(MediaType mediaType) {
        return mediaType == null ? UTF8 : mediaType.charset(UTF8);
    }

    /**
     * 返回 toast 提示，没有时返回空串
     */
    public static String getHtmlMeta(String body) {
        if (body == null) {
            return "";
        }
        Matcher matcher = TOAST_META.matcher(body);
        return matcher.find() ? matcher.group(1) : "";
    }
}
