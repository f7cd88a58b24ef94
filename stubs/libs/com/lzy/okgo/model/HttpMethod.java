// Stand-in for OkGo 3.0.4 (not served by any registry): the HTTP methods the app names.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET("GET"),
    POST("POST");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
