// Stand-in for OkGo 3.0.4 (not served by any registry): request headers kept in insertion order.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public static final String HEAD_KEY_RANGE = "Range";

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null && headers.headersMap != null) headersMap.putAll(headers.headersMap);
    }
}
