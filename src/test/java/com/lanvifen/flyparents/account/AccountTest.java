/*
 * Walks the account screens against the stub server and checks both what the app keeps on the
 * device and the records the server holds. Each test drives real activities. start builds the
 * activity an intent names, and TestServer.next waits for the activity the app starts after a
 * click and checks its class. server.find then reads the matching user record. The server starts
 * once per class and is reset before each test, so every test begins from the seed users. settle
 * runs after each test so that late replies land.
 */
package com.lanvifen.flyparents.account;

import static com.lanvifen.flyparents.TestServer.next;
import static com.lanvifen.flyparents.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonObject;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.usercenter.setting.SettingAct;
import com.lanvifen.flyparents.activity.usercenter.setting.UserChangePassword;
import com.lanvifen.flyparents.activity.userlogin.LoginAllAct;
import com.lanvifen.flyparents.activity.userlogin.LoginPage;
import com.lanvifen.flyparents.activity.userlogin.loginfragment.PasswordLoginFragment;
import com.lanvifen.flyparents.customview.CommonDialog;
import com.lanvifen.flyparents.customview.ComposeEditTextView;
import com.lanvifen.flyparents.customview.VerificationCodeInputView;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.AccountRoutes;
import stubserver.StubServer;

/** The account: register and reset a password with an SMS code, change it, and the login screen's rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Reassigned in reset, which returns the running server after clearing the previous test's
     * changes.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server before any app code reads its address.
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        // Calling start on a running server resets its data and returns it.
        server = TestServer.start();
    }

    @After
    public void settle() {
        // Requests still under way, such as the log-out sent on leaving, land now rather than
        // during the next test.
        TestServer.settle();
    }

    @Test
    public void registerWithAnSmsCodeThenEnterTheApp() throws Exception {
        String phone = "13800000009";
        // Registration is entered at its phone step through the extra LoginAllAct.TYPE. The same
        // activity class shows each later step, each one started by the app and built here from
        // that intent.
        LoginAllAct step = start(new Intent(app, LoginAllAct.class).putExtra(LoginAllAct.TYPE, LoginAllAct.LoginType.INPUT_PHONE_REGISTER));
        ((ComposeEditTextView) step.findViewById(R.id.ctv_login_all)).setText(phone);
        step.findViewById(R.id.btn_login_all).performClick();

        // The code screen: the user types the SMS code.
        step = start(next(LoginAllAct.class));
        ((VerificationCodeInputView) step.findViewById(R.id.vci_Input)).setCode(AccountRoutes.lastCode(server, phone));

        // The password screen.
        step = start(next(LoginAllAct.class));
        ((ComposeEditTextView) step.findViewById(R.id.ctv_login_all)).setText("abc123");
        // Setting the password is the last step; the app then opens the main screen as a logged-in
        // user.
        step.findViewById(R.id.btn_login_all).performClick();

        // next fails the test unless the started activity is NewMainActivity.
        next(NewMainActivity.class);
        assertTrue(SharePrenceUtil.isLogin(app));
        JsonObject user = server.find("users", "tel", phone);
        assertEquals(user.get("uid").getAsString(), SharePrenceUtil.getUserBean(app).getUid());
        // The local copy of the user holds an empty password, while the server holds only the MD5
        // of the typed one.
        assertEquals("", SharePrenceUtil.getUserBean(app).getPassWord());
        assertEquals(MD5.encode("abc123"), user.get("password").getAsString());
    }

    @Test
    public void resetAForgottenPasswordWithAnSmsCode() throws Exception {
        LoginAllAct step = start(new Intent(app, LoginAllAct.class).putExtra(LoginAllAct.TYPE, LoginAllAct.LoginType.FORGET_PASSWORD_INPUT_PHONE));
        ((ComposeEditTextView) step.findViewById(R.id.ctv_login_all)).setText("13800000002");
        step.findViewById(R.id.btn_login_all).performClick();
        // The code screen is given the code that AccountRoutes.lastCode returns for this phone.
        step = start(next(LoginAllAct.class));
        ((VerificationCodeInputView) step.findViewById(R.id.vci_Input)).setCode(AccountRoutes.lastCode(server, "13800000002"));
        step = start(next(LoginAllAct.class));
        ((ComposeEditTextView) step.findViewById(R.id.ctv_login_all)).setText("new123");
        step.findViewById(R.id.btn_login_all).performClick();

        // A reset ends on the login screen rather than in the app, and the server then holds the
        // MD5 of the new password.
        next(LoginPage.class);
        assertEquals(MD5.encode("new123"), server.find("users", "tel", "13800000002").get("password").getAsString());

        // An unknown phone is offered registration instead.
        step = start(new Intent(app, LoginAllAct.class).putExtra(LoginAllAct.TYPE, LoginAllAct.LoginType.FORGET_PASSWORD_INPUT_PHONE));
        ((ComposeEditTextView) step.findViewById(R.id.ctv_login_all)).setText("13900000000");
        step.findViewById(R.id.btn_login_all).performClick();
        // An unknown phone leads to a CommonDialog. await runs the looper, with the clock standing
        // still, until the dialog shows, or fails after 30 s.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changeThePasswordThenLogInAgain() throws Exception {
        // login saves user 1002 and a session token as a real login would. The old password typed
        // below must be this seed user's.
        TestServer.login(app, "1002");
        UserChangePassword screen = Robolectric.buildActivity(UserChangePassword.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_psw_et)).setText("123456");
        ((EditText) screen.findViewById(R.id.new_psw_et)).setText("abc123");
        ((EditText) screen.findViewById(R.id.confirm_psw_et)).setText("abc123");
        screen.findViewById(R.id.confirm_change_psw_btn).performClick();

        // A successful change logs the user out: the login screen opens, the success toast shows
        // and the login flag is cleared.
        next(LoginPage.class);
        assertEquals(app.getString(R.string.change_psw_suc), toast());
        assertFalse(SharePrenceUtil.isLogin(app));
        assertEquals(MD5.encode("abc123"), server.find("users", "uid", "1002").get("password").getAsString());
    }

    @Test
    public void logOutFromTheSettingsEndsTheSession() throws Exception {
        TestServer.login(app, "1001");
        // The record is read before logging out, and the test then waits on this same object until
        // its token property is gone.
        JsonObject user = server.find("users", "uid", "1001");
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        settings.findViewById(R.id.btn_exit).performClick();
        // The exit button only opens a confirm dialog; that dialog's confirm button does the
        // log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_confirm).performClick();

        next(LoginPage.class);
        assertFalse(SharePrenceUtil.isLogin(app));
        // The log-out request can reach the server after the login screen has opened, hence the
        // wait.
        TestServer.await(() -> !user.has("token"));
    }

    @Test
    public void loginScreenAsksForConsentAndAPhoneNumber() throws Exception {
        SharePrenceUtil.setLogin(app, false);
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        View pwd = null;
        // The password form is a fragment, so its view is looked up among the page's fragments.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof PasswordLoginFragment) pwd = f.getView();
        ComposeEditTextView account = pwd.findViewById(R.id.ctv_input_account);
        ComposeEditTextView password = pwd.findViewById(R.id.ctv_input_password);
        // Five digits is not a valid phone number, which the second click reports.
        account.setText("12345");
        password.setText("abc123");

        pwd.findViewById(R.id.btn_pwd_login).performClick();
        // Consent is checked before the number: with the privacy box unticked, the toast asks the
        // user to agree to the privacy policy first.
        assertEquals("请先同意隐私政策", toast());

        ((CheckBox) page.findViewById(R.id.btn_privacy)).setChecked(true);
        pwd.findViewById(R.id.btn_pwd_login).performClick();
        // With consent given, the short number gets the toast asking for a correct phone number.
        assertEquals("请输入正确的手机号", toast());
    }

    /**
     * Builds and fully sets up whatever activity the intent names, typed as the caller expects. A
     * class that fails to load fails the test.
     */
    private <T extends android.app.Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> cls;
        try {
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
