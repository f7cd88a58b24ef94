/*
 * Checks NetWorkAct's request layer on a UserChangePassword screen. The first two tests call
 * reqPostParams directly and record what reaches the callback. The third fills in the screen's
 * form with a token the server does not accept. Each test first logs in a seed user through
 * TestServer.login, and the server is reset before each test, so the seed data the assertions read
 * is always fresh.
 */
package com.lanvifen.flyparents.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.usercenter.setting.UserChangePassword;
import com.lanvifen.flyparents.activity.userlogin.LoginPage;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The request layer of every screen: NetWorkAct's requests, their replies and failures, and the ended token. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkActTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server before any app code reads its address.
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        // Clears the previous test's changes on the running server.
        TestServer.start();
    }

    @After
    public void settle() {
        // Lets replies still in flight land before the next test.
        TestServer.settle();
    }

    /** Records what the callback gets. */
    static class Reply implements NetWorkAct.RequestCallback {
        String data, msg;
        int code = -1, where = -1;
        boolean done;

        @Override
        public void onReqSuccess(String result, int where) {
            data = result;
            // The tag given to reqPostParams comes back here, which lets a test tie the reply to
            // its own request.
            this.where = where;
            done = true;
        }

        @Override
        public void onReqFailure(int errorCode, String msg, int where) {
            code = errorCode;
            this.msg = msg;
            this.where = where;
            done = true;
        }
    }

    @Test
    public void replyReachesTheCallbackAsItsData() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "1001");
        UserChangePassword screen = Robolectric.buildActivity(UserChangePassword.class).setup().get();
        Reply reply = new Reply();

        // Empty key and value arrays, so the request carries no parameters of its own; 667 is the
        // tag that must come back.
        screen.reqPostParams(AppConfig.bindInfoUrl, new String[]{}, new String[]{}, 667, reply, true, false);
        TestServer.await(() -> reply.done);

        assertEquals(667, reply.where);
        JSONObject data = new JSONObject(reply.data);
        // Seed user 1001 has two students, the first with uid 2001.
        assertEquals("2001", data.getJSONArray("student").getJSONObject(0).getString("uid"));
        assertEquals(2, data.getJSONArray("student").length());
    }

    @Test
    public void failureEnvelopeReachesOnReqFailureWithTheServersMessage() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "1001");
        UserChangePassword screen = Robolectric.buildActivity(UserChangePassword.class).setup().get();
        Reply reply = new Reply();

        // 0000 is not this user's old password, so the server answers with its failure envelope,
        // and code 1 and the message reach onReqFailure unchanged.
        screen.reqPostParams(AppConfig.changePasswordUrl, new String[]{"uid", "oldPwd", "newPwd"},
                new String[]{"1001", "0000", "1111"}, 203, reply, true, false);
        TestServer.await(() -> reply.done);

        assertEquals(203, reply.where);
        assertEquals(1, reply.code);
        assertEquals("wrong old password", reply.msg);
    }

    @Test
    public void endedTokenLogsOutToTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "1001");
        UserBean user = SharePrenceUtil.getUserBean(app);
        // The saved token is replaced by one the server never issued. resetToken is called on the
        // application before the screen is built, so the password change goes out with that token.
        user.setToken("ended-token");
        SharePrenceUtil.saveUserBean(app, user);
        LanvifenParentApplication.getInstance().resetToken();
        UserChangePassword screen = Robolectric.buildActivity(UserChangePassword.class).setup().get();

        // The user changes the password: the server no longer knows the token.
        ((EditText) screen.findViewById(R.id.old_psw_et)).setText("123456");
        ((EditText) screen.findViewById(R.id.new_psw_et)).setText("abc123");
        ((EditText) screen.findViewById(R.id.confirm_psw_et)).setText("abc123");
        screen.findViewById(R.id.confirm_change_psw_btn).performClick();
        // Losing the login flag is the first sign that the refusal was handled; the wait runs the
        // looper until then.
        TestServer.await(() -> !SharePrenceUtil.isLogin(app));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), next.getComponent().getClassName());
        // The screen that met the ended token finishes itself as the login screen opens.
        assertTrue(screen.isFinishing());
        assertFalse(SharePrenceUtil.isLogin(app));
        // The toast's text sits in its custom view, which is read as a TextView.
        assertEquals("login expired, please log in again", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
