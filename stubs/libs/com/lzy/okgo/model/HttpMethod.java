// Stand-in for OkGo 3.0.4 (not served by any registry): the HTTP methods the app names.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET,
    POST
}
