package com.lanvifen.flyparents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.AccountRoutes;
import stubserver.StubServer;

/**
 * Starts the backend stand-in in-process, once, and points the app at it before AppConfig loads;
 * and the helpers the tests share: waiting for replies and screens, and reading what the screen shows.
 */
public final class TestServer {
    private static final String STOP = "flyparents.server.stop", OWNER = "flyparents.server.owner";
    private static StubServer server;

    /**
     * Starts the server once, which a test class does in @BeforeClass, before the app reads the
     * server's address; each later call, in @Before, drops the data changes of the tests before.
     */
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

    /** Runs the main looper, its clock standing still, until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Lets the screen run (replies, animations, delayed work: the clock moves on) until the condition holds. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    /** Lets the replies still on their way (the log-out the app sends on leaving) land before the next test. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen the app starts next. */
    public static Intent next() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the screen the app starts next, which must be of this class. */
    public static Intent next(Class<?> screen) {
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Waits for the app to start another screen: first without moving the clock, so that the
     * replies (on OkHttp's threads) arrive as they would on a device, then letting it run; null if none.
     */
    public static Intent started(Duration max) {
        for (long i = 0; i < 75 + max.toMillis() / 100; i++) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) return started;
            if (i < 75) shadowOf(Looper.getMainLooper()).idle();
            else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
        return null;
    }

    /** The address of a page of the server's web pages, as the app names it. */
    public static String page(String path) {
        return AppConfig.server + "/h5/" + path;
    }

    /** The text of the last toast: ToastUtil shows its text in a view of its own. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        StringBuilder b = new StringBuilder();
        for (String text : texts(t.getView(), 0)) b.append(text);
        return b.toString();
    }

    /** The texts of the visible text views under v with this id (0 for any), in layout order. */
    public static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && (id == 0 || v.getId() == id)) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        return out;
    }

    /** The visible text view under v that shows this text, or null. */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The number of items of the list. */
    public static int count(View parent, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row of the list at this position, scrolled to. */
    public static View row(View parent, int id, int position) {
        return row((RecyclerView) parent.findViewById(id), position);
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the view out on a 720x1280 screen, so that a list makes its rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    private TestServer() {}
}
