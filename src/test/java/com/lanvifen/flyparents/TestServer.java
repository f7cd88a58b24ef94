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
    private static final String STOP = "flyparents.server.stop", OWNER = "flyparents.server.owner";
    private static StubServer server;

    /** Starts the server once; each later call drops the data changes of the tests before. */
    public static synchronized StubServer start() throws Exception {
        if (live()) server.reset();
        return server;
    }

    /**
     * Robolectric loads this class anew in each sandbox, while AppConfig may already hold the
     * address: the server of another sandbox is stopped and this one takes its port. Returns
     * whether the server was already running here.
     */
    private static boolean live() throws Exception {
        if (server != null && System.getProperties().get(OWNER) == server) return true;
        String url = System.getProperty("flyparents.server");
        Object stop = System.getProperties().get(STOP);
        if (stop instanceof Runnable) ((Runnable) stop).run();
        server = new StubServer().start(url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        System.setProperty("flyparents.server", server.url());
        StubServer s = server;
        System.getProperties().put(STOP, (Runnable) s::stop);
        System.getProperties().put(OWNER, s);
        return false;
    }

    /** Leaves the app logged in as the seed parent uid, as a login does (user saved, children saved). */
    public static void login(Context context, String uid) throws Exception {
        UserBean user = new UserBean();
        user.setUid(uid);
        live();
        com.google.gson.JsonObject account = server.find("users", "uid", uid);
        if (!account.has("token")) account.addProperty("token", "token" + uid); // logged out before: a new session
        user.setToken(account.get("token").getAsString());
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
