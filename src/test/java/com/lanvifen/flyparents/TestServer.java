package com.lanvifen.flyparents;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import java.util.function.BooleanSupplier;
import stubserver.AccountRoutes;
import stubserver.StubServer;

/** Starts the backend stand-in in-process, once, and points the app at it before AppConfig loads. */
public final class TestServer {
    private static StubServer server;

    /** Starts the server once; each later call drops the data changes of the tests before. */
    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer().start(0);
            System.setProperty("flyparents.server", server.url());
        } else {
            server.reset();
        }
        return server;
    }

    /** Leaves the app logged in as the seed parent uid, as a login does (user saved, children saved). */
    public static void login(Context context, String uid) throws Exception {
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setToken((server == null ? start() : server).find("users", "uid", uid).get("token").getAsString());
        SharePrenceUtil.saveUserBean(context, user);
        SharePrenceUtil.setLogin(context, true);
        Utils.saveChildrenData(context, AccountRoutes.bindInfo(server, uid).toString());
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private TestServer() {}
}
