/*
 * Robolectric tests open web screens against the stub server and play the page's part by calling
 * the "jscomm" JavaScript interface that the screen registers. The tests then check what the app
 * evaluates back into the page, the activities it starts, its dialogs and toasts, and its stored
 * preferences. page() finds the WebView under a view id, searching inside the X5 wrapper, and
 * returns its shadow. send() calls localEvent on the registered interface and then idles the main
 * looper, so work the app posts runs before the next assert. Each test begins with user 1001
 * logged in and child 2001 as the current child.
 */
package com.lanvifen.flyparents.web;

import static com.lanvifen.flyparents.TestServer.until;
import static com.lanvifen.flyparents.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.lanvifen.ekwplugins.jsbridge.x5.EkwX5WebView;
import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.PageReqCommonH5;
import com.lanvifen.flyparents.activity.webpage.SurveyWebActivity;
import com.lanvifen.flyparents.activity.webpage.VipReportWebAct;
import com.lanvifen.flyparents.manager.VipPowerManager;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.wxapi.WXEntryActivity;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import com.tencent.smtt.sdk.QbSdk;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServer;

/** Web pages with the app's JS bridge: the page's events, consent withdrawal, share, flag reward, WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // The returned server is dropped here; login() keeps its own call's result.
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        TestServer.login(app, "1001");
        SharePrenceUtil.setCurrentChildren(app, "2001");
    }

    /** The browser view the page runs in (the X5 view wraps the system one). */
    static ShadowWebView page(Activity a, int id) {
        // If no WebView is found, browser returns null and shadowOf fails on it.
        return shadowOf(browser(a.findViewById(id)));
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null when the subtree
     * has none.
     */
    static WebView browser(View v) {
        if (v instanceof WebView) return (WebView) v;
        // The instanceof check runs before every cast, so a view that is not a group ends the loop
        // at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = browser(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The page sends a local event through window.jscomm.localEvent(type, json). */
    static void send(ShadowWebView page, String type, String json) throws InterruptedException {
        ((EkwX5WebView.JsEventReceiver) page.getJavascriptInterface("jscomm")).localEvent(type, json);
        // Idling the looper lets callbacks and activity starts that the event posted happen before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EkCommonWebAct open(String path) {
        // Paths are made absolute against the stub server's address.
        Intent i = new Intent(app, EkCommonWebAct.class).putExtra("url", server.url() + path);
        return Robolectric.buildActivity(EkCommonWebAct.class, i).setup().get();
    }

    @Test
    public void pageEventsReachTheApp() throws Exception {
        EkCommonWebAct act = open("/h5/taskdetail?id=7");
        ShadowWebView page = page(act, R.id.common_wv);
        // The screen appends its own parameters with "&" after the given query, and they include
        // the token of user 1001.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(server.url() + "/h5/taskdetail?id=7&"));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("token=seedtoken1001"));

        send(page, "setLocalCache", "{\"type\":\"firm\",\"key\":\"draft\",\"value\":\"hello\",\"cover\":true,\"persistent\":true,\"callBack\":\"setCB\"}");
        // Waits for the callback named in the event to be evaluated, in the form setCB(...).
        until(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("setCB("));
        send(page, "getLocalCache", "{\"type\":\"firm\",\"key\":\"draft\",\"callBack\":\"getCB\"}");
        until(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("getCB("));
        // Reading the key back through getCB returns "hello", which shows that the stored value
        // survives a set followed by a get.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("hello"));

        send(page, "checkNetwork", "{}");
        // The reply is the callback name with a JSON string argument, escaped as a string literal:
        // networkState is true here.
        assertEquals("checkNetworkCB(\"{\\\"networkState\\\":true}\")", page.getLastEvaluatedJavascript());

        send(page, "callphone", "{\"phonenum\":\"4001234567\"}");
        Intent call = shadowOf(app).getNextStartedActivity();
        // callphone starts an intent whose data is a tel: URI of the given number.
        assertEquals("tel:4001234567", String.valueOf(call.getData()));

        send(page, "openView", "{\"url\":\"" + server.url() + "/h5/vipreport\",\"intentData\":{\"className\":\""
                + VipReportWebAct.class.getName() + "\",\"stu_id\":\"2001\"}}");
        Intent next = shadowOf(app).getNextStartedActivity();
        // openView starts the class named in intentData and passes its other fields, such as
        // stu_id, as string extras.
        assertEquals(VipReportWebAct.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("stu_id"));

        send(page, "goback", "");
        // goback finishes the screen.
        assertTrue(act.isFinishing());
    }

    /** The report and survey pages open as a page's openView starts them, with their child's parameters. */
    @Test
    public void reportAndSurveyPages() {
        Intent report = new Intent(app, VipReportWebAct.class).putExtra("url", server.url() + "/h5/vipreport")
                .putExtra("stu_id", "2002");
        String url = page(Robolectric.buildActivity(VipReportWebAct.class, report).setup().get(), R.id.common_wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/h5/vipreport?"));
        // The report page appends the child's stu_id and the token to its url.
        assertTrue(url, url.contains("stu_id=2002") && url.contains("token=seedtoken1001"));

        Intent survey = new Intent(app, SurveyWebActivity.class).putExtra("url", server.url() + "/h5/survey");
        url = page(Robolectric.buildActivity(SurveyWebActivity.class, survey).setup().get(), R.id.common_wv).getLastLoadedUrl();
        // The survey page loads its url unchanged, with no token added.
        assertEquals(server.url() + "/h5/survey", url);
    }

    @Test
    public void withdrawingConsentLogsOut() throws Exception {
        // Consent is set to true first, so the test shows that the withdrawal clears it.
        SharePrenceUtil.setAgreePrivacy(app, true);
        EkCommonWebAct act = open("/h5/privacy");
        send(page(act, R.id.common_wv), "withdrawProvacy", "{}");
        // Withdrawing consent logs the user out, clears consent and finishes the page.
        assertFalse(SharePrenceUtil.isLogin(app));
        assertFalse(SharePrenceUtil.getAgreePrivacy(app));
        assertTrue(act.isFinishing());
    }

    @Test
    public void shareThePageToWeChat() throws Exception {
        EkCommonWebAct act = open("/h5/report");
        send(page(act, R.id.common_wv), "js_share", "{\"webUrl\":\"" + server.url() + "/h5/report\",\"imageUrl\":\"\",\"title\":\"Weekly report\",\"text\":\"Li Ming\"}");
        Dialog platforms = ShadowDialog.getLatestDialog();
        assertTrue(platforms.isShowing());
        // Picking WeChat opens an information-collection notice before sharing.
        platforms.findViewById(R.id.iv_share_wechat).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(withText(notice.getWindow().getDecorView(), "信息收集提醒"));
        withText(notice.getWindow().getDecorView(), "继续").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(platforms.isShowing());
        // After the notice's continue button, both the platform dialog and the notice are
        // dismissed.
        assertFalse(notice.isShowing());
        // No toast at all is shown on this path.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    /** Rules: a page that gave nothing to share fails with a message; the flag reward follows the child's VIP. */
    @Test
    public void shareWithoutDataAndFlagRewards() throws Exception {
        VipPowerManager.getInstance().updateFromJson("{\"vip_status\":false}");
        EkCommonWebAct act = open("/h5/report");
        ShadowWebView page = page(act, R.id.common_wv);
        // An empty JSON object gives the share nothing to send.
        send(page, "js_share", "{}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast's own view is searched for the failure text.
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), "分享失败"));

        // With vip_status false, rewardFlag shows the no-VIP dialog.
        send(page, "rewardFlag", "{\"callback\":\"knowVip\",\"num\":\"1\"}");
        View reward = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(reward, app.getString(R.string.colorflag_novip1)));
        withText(reward, app.getString(R.string.colorflag_novip3)).performClick();
        // The dialog's button calls back the page's function with an empty string.
        assertEquals("knowVip(\"\")", page.getLastEvaluatedJavascript());
    }

    /** The Dynamic tab's flag page gives a flag with the current child's power, though the Me tab never loaded it. */
    @Test
    public void flagRewardFromTheDynamicTab() throws Exception {
        VipPowerManager.getInstance().updateFromJson("");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().get();
        // Waits for the animation view that opens the flag page.
        until(() -> main.findViewById(R.id.la_animation).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.la_animation).performClick();
        // TestServer.next(EkCommonWebAct.class) takes the intent that the click started for that
        // screen.
        EkCommonWebAct act = Robolectric.buildActivity(EkCommonWebAct.class, TestServer.next(EkCommonWebAct.class)).setup().get();
        // The child's power must have loaded before the reward event is sent, or the dialog could
        // not depend on it.
        until(() -> VipPowerManager.getInstance().getChildPower() != null);
        send(page(act, R.id.common_wv), "rewardFlag", "{\"callback\":\"knowVip\",\"num\":\"1\"}");
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.colorflag_novip1)));
        TestServer.settle();
    }

    @Test
    public void pageLookedUpByType() throws Exception {
        Intent i = new Intent(app, PageReqCommonH5.class).putExtra("type", "helphome");
        PageReqCommonH5 act = Robolectric.buildActivity(PageReqCommonH5.class, i).setup().get();
        // The url is loaded only after the type has been looked up, so the test waits for a first
        // load.
        until(() -> page(act, R.id.common_wv).getLastLoadedUrl() != null);
        // The type "helphome" leads to a page whose url contains /h5/helphome.
        assertTrue(page(act, R.id.common_wv).getLastLoadedUrl(), page(act, R.id.common_wv).getLastLoadedUrl().contains("/h5/helphome"));
    }

    /** Once the user consents at start, the app sets up the X5 web engine with its speed-up settings. */
    @Test
    public void webEngineSetUpOnConsent() {
        // Consent is posted through the application's LiveData, and idling the looper runs its
        // observer.
        LanvifenParentApplication.privacyStatusLiveData.setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(QbSdk.getIsInitX5Environment());
        // The X5 settings map holds use_speedy_classloader as true.
        assertEquals(true, QbSdk.getSettings().get("use_speedy_classloader"));
    }

    @Test
    public void weChatOpensTheApp() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "from a friend";
        msg.mediaObject = ext;
        entry.onShowMessageFromWXReq(msg);
        // A show-message request from WeChat toasts the message's extInfo text.
        assertEquals("from a friend", ShadowToast.getTextOfLatestToast());
        entry.onGetMessageFromWXReq(msg);
        Intent launch = shadowOf(app).getNextStartedActivity();
        // A get-message request starts the launcher intent of the app's own package.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launch.getComponent());
    }
}
