/*
 * Covers the app's start against the stub server: the privacy consent in Welcome, the launcher's
 * route to the next screen, the feature guide and the splash banner. route builds a Welcome with
 * frames paused, lets the server replies arrive, resumes frames and returns the intent that
 * Welcome starts, then destroys it. The routing tests set stored state through SharePrenceUtil and
 * edit server.data to choose the outcome: the banners and privacyVersion in server.data, and the
 * login flag. Declining a consent finishes Welcome, and declining the updated policy also clears
 * the stored agreement.
 */
package com.lanvifen.flyparents.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.NavigationActivity;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.SplashActivity;
import com.lanvifen.flyparents.activity.Welcome;
import com.lanvifen.flyparents.activity.userlogin.LoginPage;
import com.lanvifen.flyparents.activity.webpage.BaseAndroidWebViewAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.SplashBannerBean;
import com.lanvifen.flyparents.ui.dialog.PrivacyDialog;
import com.lanvifen.flyparents.ui.dialog.PrivacyUpdateDialog;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** The start: consent, the route from the launcher, the feature guide and the splash banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set before every test to the instance that TestServer.start returns; the routing tests edit
     * its data to change what the launcher sees.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the server once for the class; reset calls start again before every test and keeps
     * that later instance.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        server = TestServer.start();
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void firstRunReadsAndAcceptsThePolicyThenShowsTheGuide() throws Exception {
        // With nothing stored yet, Welcome's setup shows the first-run PrivacyDialog.
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());

        // The link in the text opens the policy page.
        TextView text = dialog.findViewById(R.id.tv_content);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseAndroidWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConfig.privacyUrl, page.getStringExtra("url"));

        dialog.findViewById(R.id.tv_confirm).performClick();

        // started waits up to 10 s for the next activity start; after consent on a first run that
        // is the feature guide.
        assertEquals(NavigationActivity.class.getName(), TestServer.started(Duration.ofSeconds(10)).getComponent().getClassName());
        assertTrue(SharePrenceUtil.getAgreePrivacy(app));
        // The policy version is stored after the agreement flag, so the test polls for it.
        TestServer.await(() -> SharePrenceUtil.getPrivacyVersion(app) == 1);
        welcome.pause().stop().destroy();
    }

    @Test
    public void routesByPolicyVersionGuideBannerAndLogin() throws Exception {
        // Consented to version 1, and StartViewState is false, the value the guide stores once the
        // user has been through it; the session is for user "1001".
        SharePrenceUtil.setAgreePrivacy(app, true);
        SharePrenceUtil.setPrivacyVersion(app, 1);
        SharePrenceUtil.setStartViewState(app, false);
        TestServer.login(app, "1001");

        // A splash banner on the server: the splash screen, with the banner.
        Intent splash = route();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The banner travels to SplashActivity as the serializable extra "splash".
        SplashBannerBean banner = (SplashBannerBean) splash.getSerializableExtra("splash");
        assertEquals(server.url() + "/img/splash.png", banner.getPicurl());

        // Deleting the "PARENT_ANDROID_FLUSH" entry from the server's banners leaves no splash
        // banner for the following routes.
        server.data.getAsJsonObject("banners").remove("PARENT_ANDROID_FLUSH");
        // No banner: the main screen when logged in, else the login screen.
        assertEquals(NewMainActivity.class.getName(), route().getComponent().getClassName());
        SharePrenceUtil.setLogin(app, false);
        assertEquals(LoginPage.class.getName(), route().getComponent().getClassName());

        // A newer policy asks again; declining it quits and asks for the full consent next time.
        server.data.addProperty("privacyVersion", "2");
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyUpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.get().isFinishing());
        // Declining the update clears the agreement, so the next launch shows the first consent
        // dialog again.
        assertFalse(SharePrenceUtil.getAgreePrivacy(app));
        welcome.pause().stop().destroy();

        // Declining the first consent quits as well.
        welcome = Robolectric.buildActivity(Welcome.class).setup();
        // With the agreement cleared, the latest dialog here is the first consent, and its cancel
        // button finishes Welcome too.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void aPolicyCheckWithoutAVersionGoesOn() throws Exception {
        SharePrenceUtil.setAgreePrivacy(app, true);
        SharePrenceUtil.setPrivacyVersion(app, 1);
        SharePrenceUtil.setStartViewState(app, false);
        TestServer.login(app, "1001");
        server.data.getAsJsonObject("banners").remove("PARENT_ANDROID_FLUSH");
        // The server's policy reply now has no version, and the route must still reach the main
        // screen.
        server.data.remove("privacyVersion");

        Intent next = route();
        assertTrue(next != null && NewMainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void guideLeadsToTheLoginScreenOnce() throws Exception {
        // Logged out, so the guide's button leads to the login screen.
        SharePrenceUtil.setLogin(app, false);
        NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        guide.findViewById(R.id.nav_image_btn).performClick();

        assertEquals(LoginPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The guide stores false, the value that the routing tests set to mean the guide has been
        // seen.
        assertFalse(SharePrenceUtil.getStartViewState(app));
    }

    @Test
    public void splashShowsTheBannerAndOpensItsPage() throws Exception {
        TestServer.login(app, "1001");
        // A banner with id "1", a picture URL and a page URL, all on the stub server.
        SplashBannerBean banner = new SplashBannerBean("1", server.url() + "/img/splash.png", server.url() + "/page/spring-reading");
        Intent intent = new Intent(app, SplashActivity.class).putExtra("splash", banner);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        // The skip button shows once the picture has arrived.
        TestServer.await(() -> splash.findViewById(R.id.go_main_iv).getVisibility() == View.VISIBLE);
        // A tap on the picture opens the banner's page in EkCommonWebAct and finishes the splash
        // screen.
        splash.findViewById(R.id.splash_iv).performClick();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(EkCommonWebAct.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/page/spring-reading", page.getStringExtra("url"));
        assertTrue(splash.isFinishing());
    }

    /**
     * Starts the launcher as the user does, and returns the screen it goes on to. Frames, and with
     * them the launcher's 3 s timer, are held until the replies are back, as on a quick network.
     */
    private Intent route() throws Exception {
        // While the Choreographer is paused no frames run, so the launcher's timer cannot fire
        // before the server replies arrive.
        ShadowChoreographer.setPaused(true);
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
        // Lets the replies that Welcome requested during setup come back while frames are still
        // paused.
        TestServer.settle();
        ShadowChoreographer.setPaused(false);
        // Resumed frames let Welcome go on, and started waits up to 10 s for the screen it opens.
        Intent next = TestServer.started(Duration.ofSeconds(10));
        // Each call builds and tears down its own Welcome, so a test can take several routes one
        // after another.
        welcome.pause().stop().destroy();
        return next;
    }
}
