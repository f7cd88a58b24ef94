package com.lanvifen.ekwplugins.db.inter;

/**
 * A cached entry as EkCacheManager reads it: the stored text and its size.
 */
public interface ICache {
    String getValue();

    int getSize();
}
