/*
 * The cache modes a caller can pass to Http's post and get overloads.
 */
package com.lanvifen.http.common;

/**
 * 缓存模式
 */
public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE,
    IF_NONE_CACHE_REQUEST,
    FIRST_CACHE_THEN_REQUEST
}
