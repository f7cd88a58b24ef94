package com.lanvifen.ekwplugins.db.inter;

import java.util.List;

/**
 * What the cache tables' DAOs share, so EkCacheManager can pick a table by type and use it the
 * same way. queryByKey returns null when the key is not stored.
 */
public interface IDao<T extends ICache> {
    void insert(T cache);

    void delete(T cache);

    T queryByKey(String key);

    List<T> queryByKeys(String[] keys);

    List<T> queryAll();

    void deleteByKey(String key);

    void deleteAll();

    long getSize();
}
