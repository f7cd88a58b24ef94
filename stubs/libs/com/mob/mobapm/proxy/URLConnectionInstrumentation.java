// Stand-in for MobTech MobAPM (not served by any registry): hands the connection back unmeasured.
package com.mob.mobapm.proxy;

import java.net.URLConnection;

public class URLConnectionInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
