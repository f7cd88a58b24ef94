package com.lanvifen.flyparents.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** My children: the cards, the child settings sheet, unbind, reset password, transfer. */
@RunWith(RobolectricTestRunner.class)
public class MyChildrenTest {
    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private JsonObject extraBind;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void login() throws Exception {
        // Zhao Lei (2003) is bound to the seed parent for this test only, so the seed stays as it was.
        extraBind = new JsonObject();
        extraBind.addProperty("parent_uid", "1001");
        extraBind.addProperty("stu_id", "2003");
        extraBind.addProperty("ptype", "1");
        extraBind.addProperty("actor", "1");
        server.list("binds").add(extraBind);
        TestServer.login(context, "1001");
    }

    @After
    public void restore() {
        server.list("binds").remove(extraBind);
    }

    public static MyChildrenAct open() throws InterruptedException {
        MyChildrenAct act = Robolectric.buildActivity(MyChildrenAct.class, new Intent()).setup().get();
        RecyclerView cards = act.findViewById(R.id.rv_all_children);
        TestServer.await(() -> cards.getAdapter() != null && cards.getChildCount() == cards.getAdapter().getItemCount());
        return act;
    }

    static String names(RecyclerView cards) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++)
            b.append(((TextView) cards.getChildAt(i).findViewById(R.id.tv_child_card_name)).getText()).append(';');
        return b.toString();
    }

    /** The text of the last toast: ToastUtil shows its text in a view of its own. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        StringBuilder b = new StringBuilder();
        collect(t.getView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    public static Dialog openSheet(MyChildrenAct act, int card) {
        RecyclerView cards = act.findViewById(R.id.rv_all_children);
        cards.getChildAt(card).findViewById(R.id.my_child_setting_tv).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsChildrenAndUnbindsOne() throws Exception {
        MyChildrenAct act = open();
        RecyclerView cards = act.findViewById(R.id.rv_all_children);
        assertEquals("Li Ming;Li Hua;Zhao Lei;", names(cards));

        Dialog sheet = openSheet(act, 2);
        sheet.findViewById(R.id.child_setting_unbing_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ek_dialog_tv_confirm).performClick();
        TestServer.await(() -> !server.list("binds").contains(extraBind) && cards.getAdapter().getItemCount() == 2);

        assertEquals(context.getString(R.string.unlock_bind), toast());
    }

    @Test
    public void resetPasswordOpensTheChildsPage() throws Exception {
        MyChildrenAct act = open();
        Dialog sheet = openSheet(act, 0);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.child_setting_reset_tv).getVisibility());
        sheet.findViewById(R.id.child_setting_reset_tv).performClick();
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);

        assertEquals(ResetChildPwdAct.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("url").endsWith("/h5/resetchildpwd"));
        assertEquals("2001", next[0].getStringExtra("stu_id"));
        ResetChildPwdAct page = Robolectric.buildActivity(ResetChildPwdAct.class, next[0]).setup().get();
        assertTrue(!page.isFinishing());
    }

    @Test
    public void transferOffersTheOtherParents() throws Exception {
        MyChildrenAct act = open();
        openSheet(act, 0).findViewById(R.id.child_setting_transfer_tv).performClick();
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);

        assertEquals(TransferParentAct.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Li Ming", next[0].getStringExtra("studentName"));
        assertEquals(1, next[0].getParcelableArrayListExtra("parents").size());
    }

    @Test
    public void transferHandsTheMainRoleOver() throws Exception {
        MyChildrenAct from = open();
        openSheet(from, 0).findViewById(R.id.child_setting_transfer_tv).performClick();
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        TransferParentAct act = Robolectric.buildActivity(TransferParentAct.class, next[0]).setup().get();
        RecyclerView parents = act.findViewById(R.id.rv_parent_list);
        TestServer.await(() -> parents.getChildCount() == 1);
        try {
            parents.getChildAt(0).findViewById(R.id.tv_transfer_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_confirm).performClick();
            TestServer.await(act::isFinishing);

            assertEquals("0", ChildRoutesData.actor(server, "1001", "2001"));
            assertEquals("1", ChildRoutesData.actor(server, "1002", "2001"));
            assertEquals("转让成功", toast());
            assertEquals(2019, shadowOf(act).getResultCode());
        } finally {
            ChildRoutesData.setActor(server, "1001", "2001", "1");
            ChildRoutesData.setActor(server, "1002", "2001", "0");
        }
    }

    /** Reads and puts back the seed's bindings. */
    static class ChildRoutesData {
        static JsonObject bind(StubServer s, String parent, String stu) {
            for (com.google.gson.JsonElement e : s.list("binds")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("parent_uid").getAsString().equals(parent) && b.get("stu_id").getAsString().equals(stu)) return b;
            }
            return null;
        }

        static String actor(StubServer s, String parent, String stu) {
            return bind(s, parent, stu).get("actor").getAsString();
        }

        static void setActor(StubServer s, String parent, String stu, String actor) {
            bind(s, parent, stu).addProperty("actor", actor);
        }
    }
}
