/*
 * Builds the older web-page activities under Robolectric and checks what their web views load.
 * Each X5 view is read through the shadow of the system WebView behind it. Several screens are
 * reached the way a web page reaches them: EkwWebBaseAct.openView turns JSON with
 * intentData.className into an intent that the test then builds. The report test follows a chain:
 * the report screen's localEvent starts the share screen, which is built from that recorded
 * intent, and the share screen's title button shows the platform dialog. The static server is
 * refreshed before each test, so server.url() matches the running instance.
 */
package com.lanvifen.flyparents.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.lanvifen.ekwplugins.EkwWebBaseAct;
import com.lanvifen.ekwplugins.jsbridge.x5.EkwX5WebView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.PageReqCommonH5;
import com.lanvifen.flyparents.activity.deprecated.FoundReportWebActivity;
import com.lanvifen.flyparents.activity.found.FoundDetailReportAct;
import com.lanvifen.flyparents.activity.tab.CommonH5Act;
import com.lanvifen.flyparents.activity.user.ProductServices;
import com.lanvifen.flyparents.activity.user.VideoWeb;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** The web-page screens of the older version: a page looked up by type, a report and its share screen, the product page, pages a web page opens by class name. */
@RunWith(RobolectricTestRunner.class)
public class OldWebPagesTest {
    /**
     * Static so the static helpers and every test read the instance that the latest start
     * returned.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        // Reassigned before each test; the class-level start ignores its return value.
        server = TestServer.start();
    }

    /** The address the X5 page loaded last (its view is the system web view). */
    static String loaded(EkwX5WebView page) {
        // Requires getView to return a WebView; the result is null until the first load by
        // address, so callers poll for non-null.
        return shadowOf((WebView) page.getView()).getLastLoadedUrl();
    }

    @Test
    public void aPageLookedUpByItsTypeOpensForTheLoggedInParent() throws Exception {
        TestServer.login(app, "1001");
        PageReqCommonH5 screen = Robolectric.buildActivity(PageReqCommonH5.class,
                new Intent(app, PageReqCommonH5.class).putExtra("type", "lanvifen_notice")).setup().get();
        EkwX5WebView page = screen.findViewById(R.id.common_wv);
        // The address is loaded after an asynchronous step, so the test waits until one appears.
        TestServer.await(() -> loaded(page) != null);
        // The address is the assertion message, so a failure shows what was loaded. The expected
        // form is the server base, then /h5/, then the type extra, then a query string.
        assertTrue(loaded(page), loaded(page).startsWith(server.url() + "/h5/lanvifen_notice?"));
        // uid and token come from the login of parent 1001 at the start of the test.
        assertTrue(loaded(page), loaded(page).contains("uid=1001") && loaded(page).contains("token=seedtoken1001"));
    }

    @Test
    public void aReportPageIsSharedFromItsReportScreen() throws Exception {
        TestServer.login(app, "1001");
        FoundReportWebActivity report = Robolectric.buildActivity(FoundReportWebActivity.class, new Intent(app, FoundReportWebActivity.class)
                .putExtra("html", "<html><body>Term report of Li Ming</body></html>").putExtra("title", "Term report")
                .putExtra("type", "record")).setup().get();
        EkwX5WebView page = report.findViewById(R.id.common_wv);
        // The html extra is loaded as data with a base URL and not by address, so the check reads
        // the last loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) page.getView()).getLastLoadDataWithBaseURL().data.contains("Term report of Li Ming"));

        // The page asks to share its report.
        String reportUrl = server.url() + "/h5/report?stu_id=2001";
        // The event name matches the type extra "record", and the payload is JSON with the url,
        // title and text the share screen needs.
        report.localEvent("record", "{\"url\":\"" + reportUrl + "\",\"title\":\"Term report\",\"text\":\"Li Ming's term report\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FoundDetailReportAct.class.getName(), next.getComponent().getClassName());

        FoundDetailReportAct share = Robolectric.buildActivity(FoundDetailReportAct.class, next).setup().get();
        EkwX5WebView sharePage = share.findViewById(R.id.common_wv);
        TestServer.await(() -> loaded(sharePage) != null);
        // startsWith lets the share screen add parameters after the report address.
        assertTrue(loaded(sharePage), loaded(sharePage).startsWith(reportUrl));
        share.findViewById(R.id.title_iv_rigth).performClick();
        Dialog platforms = ShadowDialog.getLatestDialog();
        assertTrue(platforms.isShowing());
        // The WeChat icon id shows that the latest dialog is the share-platform picker and not
        // some other dialog.
        assertTrue(platforms.findViewById(R.id.iv_share_wechat) != null);
    }

    @Test
    public void theProductPageOpensFromTheServer() throws Exception {
        // No login is done here; the page address depends only on the constant.
        ProductServices screen = Robolectric.buildActivity(ProductServices.class).setup().get();
        WebView page = screen.findViewById(R.id.product_service_wv);
        assertEquals(ApiUrls.PRODUCT_SERVICES_URL, shadowOf(page).getLastLoadedUrl());
        // The constant must be built on the test server's base address for the load to reach it.
        assertTrue(ApiUrls.PRODUCT_SERVICES_URL.startsWith(server.url()));
    }

    @Test
    public void theHowToVideoPageOpenedByAWebPagePlaysItsVideo() throws Exception {
        String video = server.url() + "/h5/video?id=7";
        // The JSON nests the target class name and the videourl under intentData, the same as a
        // web page's request.
        Intent open = EkwWebBaseAct.openView("{\"intentData\":{\"className\":\"" + VideoWeb.class.getName() + "\",\"videourl\":\"" + video + "\"}}", app, false);
        VideoWeb screen = Robolectric.buildActivity(VideoWeb.class, open).setup().get();
        assertEquals(video, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("家长端操作视频", ((TextView) screen.findViewById(R.id.title_tv_center)).getText().toString());
        screen.findViewById(R.id.title_iv_left).performClick();
        // The left title icon finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCommonPageOpenedWithoutAPageTypeSaysItCannotLoad() throws Exception {
        TestServer.login(app, "1001");
        // intentData names only the class, with no pageType.
        Intent open = EkwWebBaseAct.openView("{\"intentData\":{\"className\":\"" + CommonH5Act.class.getName() + "\"}}", app, false);
        CommonH5Act screen = Robolectric.buildActivity(CommonH5Act.class, open).setup().get();
        // The page gives up asynchronously; the test waits for hw_view to show, then checks the
        // no-content panel and its hw_no_net hint.
        TestServer.await(() -> screen.findViewById(R.id.hw_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hw_rl_nohw).getVisibility());
        assertEquals(app.getString(R.string.hw_no_net), ((TextView) screen.findViewById(R.id.no_content_hint)).getText().toString());
    }

    @Test
    public void theNoticePageOpenedBeforeTheMessageCentreMarksTheNoticesRead() throws Exception {
        TestServer.login(app, "1001");
        // Two unread pushes are stored for lanvifen_notice before the page opens.
        SharePrenceUtil.setPushNumber(app, "lanvifen_notice", 2);
        Intent open = EkwWebBaseAct.openView("{\"intentData\":{\"className\":\"" + CommonH5Act.class.getName() + "\",\"pageType\":\"lanvifen_notice\"}}", app, false);
        // Only setup is run: the counters must already be cleared by the screen's start-up.
        Robolectric.buildActivity(CommonH5Act.class, open).setup();
        assertEquals(0, SharePrenceUtil.getPushNumber(app, "lanvifen_notice"));
        // The stored notice JSON, parsed again, must also report zero unread messages.
        assertEquals(0, JsonUtil.getParentObject(SharePrenceUtil.getYikeNoticeStr(app)).getUnreadMessageCount());
    }
}
