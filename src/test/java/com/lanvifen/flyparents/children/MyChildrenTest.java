/*
 * Exercises MyChildrenAct and the screens its per-child settings sheet opens, against the stub
 * server, as parent 1001. Before each test a bind of student 2003 (Zhao Lei) to 1001 with actor
 * "1" is added to the server's "binds" list, so three cards show. The helpers open, names, tap and
 * openSheet are package-level, and AddChildTest reuses them. open waits for every card, and
 * openSheet scrolls to a card and taps its settings entry with a real touch. The tests cover
 * unbinding every child, the reset-password page, and handing over the main-parent role, including
 * after the device's stored row for the child is gone.
 */
package com.lanvifen.flyparents.children;

import static com.lanvifen.flyparents.TestServer.next;
import static com.lanvifen.flyparents.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonObject;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.ResetChildPwdAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent.TransferParentAct;
import com.lanvifen.flyparents.dao.AppDatabase;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ChildRoutes;
import stubserver.StubServer;

/** My children: the cards, the child settings sheet, unbind, reset password, transfer. */
@RunWith(RobolectricTestRunner.class)
public class MyChildrenTest {
    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so the unbind test can check that this exact object has left the server's
     * list.
     */
    private JsonObject extraBind;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        // Zhao Lei (2003) is bound to the seed parent too.
        extraBind = new JsonObject();
        extraBind.addProperty("parent_uid", "1001");
        extraBind.addProperty("stu_id", "2003");
        extraBind.addProperty("ptype", "1");
        extraBind.addProperty("actor", "1");
        // The bind is added to the fresh server returned by start() and before login.
        server.list("binds").add(extraBind);
        TestServer.login(context, "1001");
    }

    public static MyChildrenAct open() {
        // An empty intent opens the screen as the plain entry point.
        return open(new Intent());
    }

    static MyChildrenAct open(Intent intent) {
        MyChildrenAct act = Robolectric.buildActivity(MyChildrenAct.class, intent).setup().get();
        RecyclerView cards = act.findViewById(R.id.rv_all_children);
        // The wait needs an adapter and one laid-out card per item, so names() sees every card.
        TestServer.await(() -> cards.getAdapter() != null && cards.getChildCount() == cards.getAdapter().getItemCount());
        return act;
    }

    /**
     * Joins the shown card names, each followed by ';'. With the seed data the result is "Li
     * Ming;Li Hua;Zhao Lei;", and with no cards it is "".
     */
    static String names(RecyclerView cards) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++)
            b.append(((TextView) cards.getChildAt(i).findViewById(R.id.tv_child_card_name)).getText()).append(';');
        return b.toString();
    }

    /** Taps the view where it shows, as a finger does: a view of no size or covered by another misses the tap. */
    static void tap(View v) {
        // Taps the view's centre in window coordinates. For example, a view at (100, 400) sized
        // 200×80 is tapped at (200, 440). Both events go to the root view, so normal hit-testing
        // decides which view receives the tap.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click handler, and any dialog it shows, before tap
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the card's settings sheet by tapping its entry. */
    public static Dialog openSheet(MyChildrenAct act, int card) {
        RecyclerView cards = act.findViewById(R.id.rv_all_children);
        // Scrolling first ensures that a view holder for the card gets bound; the await waits
        // until it exists.
        cards.scrollToPosition(card);
        TestServer.await(() -> cards.findViewHolderForAdapterPosition(card) != null);
        tap(cards.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.my_child_setting_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        return sheet;
    }

    @Test
    public void showsChildrenAndUnbindsThemAll() throws Exception {
        MyChildrenAct act = open();
        RecyclerView cards = act.findViewById(R.id.rv_all_children);
        assertEquals("Li Ming;Li Hua;Zhao Lei;", names(cards));

        // Card 0 is used every time because each unbind removes the first card. The variable left
        // counts the children expected afterwards (2, 1, 0), and n copies it because the lambda
        // needs an effectively final value.
        for (int left = 2; left >= 0; left--) {
            tap(openSheet(act, 0).findViewById(R.id.child_setting_unbing_tv));
            ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_confirm).performClick();
            int n = left;
            TestServer.await(() -> Utils.getAllChildren(context).size() == n);
        }
        assertEquals(context.getString(R.string.unlock_bind), toast());
        // Both the seeded bind of child 2002 and the extra bind of 2003 are gone from the server.
        assertTrue(ChildRoutes.findBind(server, "1001", "2002") == null && !server.list("binds").contains(extraBind));
        // No unbound child stays current: the pages the app opens name no child.
        assertEquals("", SharePrenceUtil.getCurrentChildren(context));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_child_no_data).getVisibility());
    }

    @Test
    public void resetPasswordOpensTheChildsPage() throws Exception {
        MyChildrenAct act = open();
        Dialog sheet = openSheet(act, 0);
        // Card 0 is Li Ming (uid 2001), whose sheet shows the reset entry.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.child_setting_reset_tv).getVisibility());
        tap(sheet.findViewById(R.id.child_setting_reset_tv));
        Intent reset = next(ResetChildPwdAct.class);

        assertTrue(reset.getStringExtra("url").endsWith("/h5/resetchildpwd"));
        assertEquals("2001", reset.getStringExtra("stu_id"));
        ResetChildPwdAct page = Robolectric.buildActivity(ResetChildPwdAct.class, reset).setup().get();
        assertTrue(!page.isFinishing());
    }

    @Test
    public void transferHandsTheMainRoleOver() throws Exception {
        MyChildrenAct from = open();
        tap(openSheet(from, 0).findViewById(R.id.child_setting_transfer_tv));
        Intent transfer = next(TransferParentAct.class);
        assertEquals("Li Ming", transfer.getStringExtra("studentName"));
        // The transfer screen receives Li Ming's name and a list of one other parent.
        assertEquals(1, transfer.getParcelableArrayListExtra("parents").size());
        TransferParentAct act = Robolectric.buildActivity(TransferParentAct.class, transfer).setup().get();
        RecyclerView parents = act.findViewById(R.id.rv_parent_list);
        TestServer.await(() -> parents.getChildCount() == 1);
        parents.getChildAt(0).findViewById(R.id.tv_transfer_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_confirm).performClick();
        TestServer.await(act::isFinishing);

        // The roles swap on the server: parent 1001's actor becomes "0" and parent 1002's becomes
        // "1". The screen ends with result code 2019 and the success toast.
        assertEquals("0", ChildRoutes.findBind(server, "1001", "2001").get("actor").getAsString());
        assertEquals("1", ChildRoutes.findBind(server, "1002", "2001").get("actor").getAsString());
        assertEquals("转让成功", toast());
        assertEquals(2019, shadowOf(act).getResultCode());
    }

    @Test
    public void transferOfAChildTheDeviceHasNotStoredStillEnds() throws Exception {
        MyChildrenAct from = open();
        tap(openSheet(from, 0).findViewById(R.id.child_setting_transfer_tv));
        TransferParentAct act = Robolectric.buildActivity(TransferParentAct.class, next(TransferParentAct.class)).setup().get();
        // The local row for 2001 is deleted after the transfer screen has opened, so the confirm
        // runs without a stored student. The screen must still finish, and the server's bind must
        // still change.
        AppDatabase.Companion.getInstance(context).getStudentDao().deleteByUid("2001");
        RecyclerView parents = act.findViewById(R.id.rv_parent_list);
        TestServer.await(() -> parents.getChildCount() == 1);
        parents.getChildAt(0).findViewById(R.id.tv_transfer_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_confirm).performClick();

        TestServer.await(act::isFinishing);
        assertEquals("1", ChildRoutes.findBind(server, "1002", "2001").get("actor").getAsString());
    }
}
