// Stand-in for OkGo 3.0.4 (not served by any registry): cache modes (this stand-in keeps no cache; all modes ask the network).
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE,
    IF_NONE_CACHE_REQUEST,
    FIRST_CACHE_THEN_REQUEST
}
