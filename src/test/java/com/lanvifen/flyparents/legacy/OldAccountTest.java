/*
 * Runs the account screens in Robolectric: password recovery and registration by SMS code, editing
 * the profile's city and name, and the school list of a borough. Each flow clicks a button, then
 * builds the next screen from the Intent the app started, through next(Class), and at the end
 * checks the user record on the server started for the test. SMS codes are read back from that
 * server with AccountRoutes.lastCode, and stored passwords are compared with MD5.encode of the
 * typed text.
 */
package com.lanvifen.flyparents.legacy;

import static com.lanvifen.flyparents.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.user.BoroughListsActivity;
import com.lanvifen.flyparents.activity.user.CityListsActivity;
import com.lanvifen.flyparents.activity.user.FindPswNumberInputAct;
import com.lanvifen.flyparents.activity.user.FindPswPasswordAct;
import com.lanvifen.flyparents.activity.user.FindPswValidationAct;
import com.lanvifen.flyparents.activity.user.InformationActivity;
import com.lanvifen.flyparents.activity.user.RegisterInputValidationAct;
import com.lanvifen.flyparents.activity.user.RegisterPhoneBindAct;
import com.lanvifen.flyparents.activity.user.RegisterSettingPasswordAct;
import com.lanvifen.flyparents.activity.user.SchoolListsActivity;
import com.lanvifen.flyparents.entity.BoroughBean;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.MD5;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import stubserver.AccountRoutes;
import stubserver.StubServer;

/** The account screens of the older version: find a password, register, edit the profile's city, a borough's schools. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {
    /**
     * Set in reset before each test, so lastCode and find read the server this test's screens post
     * to.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test; the returned server is discarded.
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        // Each test takes the server from its own start call.
        server = TestServer.start();
    }

    /** The screen the app started last, started as the app starts it. */
    static <T extends Activity> T next(Class<T> type) {
        // Builds the activity from the Intent TestServer.next returns for type, so the extras the
        // previous screen set reach the new one.
        return Robolectric.buildActivity(type, TestServer.next(type)).setup().get();
    }

    @Test
    public void findAForgottenPasswordWithAnSmsCode() throws Exception {
        String phone = "13800000002";
        FindPswNumberInputAct number = Robolectric.buildActivity(FindPswNumberInputAct.class).setup().get();
        ((EditText) number.findViewById(R.id.et_bind)).setText(phone);
        number.findViewById(R.id.btn_next).performClick();

        // The user types the code of the SMS.
        FindPswValidationAct code = next(FindPswValidationAct.class);
        ((EditText) code.findViewById(R.id.et_validation_code)).setText(AccountRoutes.lastCode(server, phone));
        // The typed code is the last one the server recorded for this phone, so the test never
        // depends on the code's value.
        code.findViewById(R.id.btn_finish).performClick();

        FindPswPasswordAct password = next(FindPswPasswordAct.class);
        ((EditText) password.findViewById(R.id.password1)).setText("abc123");
        ((EditText) password.findViewById(R.id.password2)).setText("abc123");
        password.findViewById(R.id.setting_psw_finish).performClick();
        // The screen finishes once the new password is accepted; waiting on isFinishing covers
        // that asynchronous request before the record is read.
        TestServer.await(password::isFinishing);
        // The record holds the MD5 of the typed text, so the expected value is encoded the same
        // way.
        assertEquals(MD5.encode("abc123"), server.find("users", "tel", phone).get("password").getAsString());
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        // This phone differs from the one in the password-recovery test, so each flow works on its
        // own user record.
        String phone = "13800000019";
        RegisterPhoneBindAct number = Robolectric.buildActivity(RegisterPhoneBindAct.class).setup().get();
        ((EditText) number.findViewById(R.id.et_bind)).setText(phone);
        number.findViewById(R.id.btn_next).performClick();

        RegisterInputValidationAct code = next(RegisterInputValidationAct.class);
        ((EditText) code.findViewById(R.id.et_validation_code)).setText(AccountRoutes.lastCode(server, phone));
        code.findViewById(R.id.btn_finish).performClick();

        RegisterSettingPasswordAct password = next(RegisterSettingPasswordAct.class);
        ((EditText) password.findViewById(R.id.password1)).setText("abc123");
        ((EditText) password.findViewById(R.id.password2)).setText("abc456");
        // The two fields differ, abc123 against abc456, so the screen shows the psw_not_same
        // toast; the test then corrects the second field and tries again.
        password.findViewById(R.id.setting_psw_finish).performClick();
        assertEquals(app.getString(R.string.psw_not_same), toast());

        ((EditText) password.findViewById(R.id.password2)).setText("abc123");
        password.findViewById(R.id.setting_psw_finish).performClick();
        // The second click, with matching fields, finishes the screen once the server has stored
        // the password.
        TestServer.await(password::isFinishing);
        assertEquals(MD5.encode("abc123"), server.find("users", "tel", phone).get("password").getAsString());
    }

    @Test
    public void pickTheCityOfTheProfileAndSaveIt() throws Exception {
        TestServer.login(app, "1001");
        JsonObject user = server.find("users", "uid", "1001");
        ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class).setup();
        InformationActivity profile = controller.get();
        // The city row starts CityListsActivity for a result; the test waits for it, then takes it
        // together with its request so the result can be routed back.
        profile.findViewById(R.id.rl_city_name).performClick();

        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CityListsActivity.class.getName(), pick.intent.getComponent().getClassName());
        CityListsActivity cities = Robolectric.buildActivity(CityListsActivity.class, pick.intent).setup().get();
        ListView list = cities.findViewById(R.id.city_list_lv);
        // Row 0 is drawn through the adapter's getView to read its label.
        assertEquals("North Province", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_select_name)).getText().toString());
        // Clicking row 0 picks that city and finishes the list screen.
        list.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        // The two activities are built separately, so receiveResult hands the list's result code
        // and Intent to the profile screen by hand.
        shadowOf(profile).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("North Province", ((TextView) profile.findViewById(R.id.tv_city_name)).getText().toString());

        ((EditText) profile.findViewById(R.id.et_modify_name)).setText("Ming's dad");
        // The right title button saves; the wait on the record's city field covers the
        // asynchronous save, and the name typed in the same edit is checked with it.
        profile.findViewById(R.id.title_iv_rigth).performClick();
        TestServer.await(() -> user.has("city"));
        assertEquals("North Province", user.get("city").getAsString());
        assertEquals("Ming's dad", user.get("userName").getAsString());
    }

    @Test
    public void aBoroughOpensTheListOfItsSchools() throws Exception {
        TestServer.login(app, "1001");
        // The boroughs are parsed from JSON into the BoroughBean list passed as the data extra,
        // together with the city name and city id.
        ArrayList<BoroughBean> boroughs = new ArrayList<>(JsonBuilder.toObjectArray("[{\"id\":\"110101\",\"name\":\"East District\"}]", BoroughBean.class));
        BoroughListsActivity list = Robolectric.buildActivity(BoroughListsActivity.class, new Intent(app, BoroughListsActivity.class)
                .putExtra("data", boroughs).putExtra("name", "River City").putExtra("cityId", "1101")).setup().get();
        ListView rows = list.findViewById(R.id.borough_list_lv);
        rows.performItemClick(null, 0, 0);

        SchoolListsActivity schools = next(SchoolListsActivity.class);
        // The school screen's title joins the city name from the Intent and the clicked borough's
        // name with a hyphen.
        assertEquals("River City-East District", ((TextView) schools.findViewById(R.id.title_tv_center)).getText().toString());
        ListView names = schools.findViewById(R.id.city_list_lv);
        List<String> shown = new ArrayList<>();
        // Each adapter item is turned into text with String.valueOf, so the comparison depends on
        // the items' string form.
        for (int i = 0; i < names.getAdapter().getCount(); i++) shown.add(String.valueOf(names.getAdapter().getItem(i)));
        assertEquals(Arrays.asList("Riverside Primary School", "Hill Middle School", "Bay High School"), shown);
    }
}
