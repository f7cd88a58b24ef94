// Stand-in for OkGo 3.0.4 (not served by any registry): the response cache; this stand-in keeps none, so clearing has nothing to do.
package com.lzy.okgo.db;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public boolean clear() {
        return true;
    }
}
