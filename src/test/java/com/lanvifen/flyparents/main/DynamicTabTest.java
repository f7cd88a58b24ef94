/*
 * Exercises the Dynamic tab of NewMainActivity, logged in as parent 1001 against the stub server.
 * It covers feed paging and item clicks, the class feed's news dot, the banner, the pop-up
 * dialogs, and the guide and flag-ranking pages. The helpers find a feed by the type argument of
 * its DynamicListFragment among the Dynamic fragment's child fragments, and count the rows of its
 * rv_dynamic list. Waits go through until, and each test ends with settle.
 */
package com.lanvifen.flyparents.main;

import static com.lanvifen.flyparents.TestServer.next;
import static com.lanvifen.flyparents.TestServer.toast;
import static com.lanvifen.flyparents.TestServer.until;
import static com.lanvifen.flyparents.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.dynamic.DynamicFragment;
import com.lanvifen.flyparents.activity.dynamic.DynamicListFragment;
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct;
import com.lanvifen.flyparents.push.PushJumpHelper;
import com.lanvifen.flyparents.ui.dialog.VipExReportToastDialog;
import com.lanvifen.flyparents.ui.dialog.VipReportDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** The Dynamic tab: the child's feeds, the banner, the pop-ups and the guide and flag-ranking pages. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabTest {
    /**
     * Set before each test; page addresses in the assertions are built from its url().
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        TestServer.login(app, "1001");
    }

    /** Lets replies still on their way arrive before the test ends, so none reaches the next test. */
    @After
    public void settle() {
        TestServer.settle();
    }

    /**
     * Walks up the parents to the first view with a click listener, since a text view inside a row
     * often has none of its own. Such an ancestor must exist, or the walk fails once it reaches a
     * parent that is not a View.
     */
    static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private NewMainActivity main() {
        // The intent carries no extras, so the screen opens on its default tab, the Dynamic tab.
        return Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().get();
    }

    private static View list(NewMainActivity a, String type) {
        // The Dynamic tab is found by its fragment tag; each feed is a child fragment, told apart
        // by its "type" argument.
        DynamicFragment tab = (DynamicFragment) a.getSupportFragmentManager().findFragmentByTag("DynamicFragment");
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // requireView requires that the fragment has already created its view.
            if (f instanceof DynamicListFragment && type.equals(f.requireArguments().getString("type"))) return f.requireView();
        }
        // Fails with the type as its message when no feed of that type exists.
        throw new AssertionError(type);
    }

    private static int count(View list) {
        return TestServer.count(list, R.id.rv_dynamic);
    }

    @Test
    public void browsesPagesOfTheFeedsAndOpensAnItem() throws Exception {
        NewMainActivity a = main();
        View practice = list(a, "pratice");
        // The first page fills the practice feed with 10 rows, including item 12.
        until(() -> count(practice) == 10 && withText(practice, "Maths practice 12 finished") != null);

        SmartRefreshLayout refresh = practice.findViewById(R.id.srl_dynamic);
        // Load-more starts only once the layout has gone back to idle after the first page.
        until(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // The second page adds two rows: 10 + 2 = 12, then the layout goes idle again.
        until(() -> count(practice) == 12 && refresh.getState() == RefreshState.None);
        // The looper clock moves two seconds on before the next load-more is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        // The third request finds nothing left, so the end-of-list toast appears.
        until(() -> "已经到底啦".equals(toast()));

        clickable(withText(practice, "Maths practice 12 finished")).performClick();
        Intent page = next();
        assertEquals(EkCommonWebAct.class.getName(), page.getComponent().getClassName());
        // The item's page address is the server base plus /h5/practice/12.
        assertEquals(server.url() + "/h5/practice/12", page.getStringExtra("url"));

        // The class feed has news since the last visit: its title shows the dot until opened.
        View classTitle = withText(a.findViewById(R.id.magic_indicator_dynamic_list), "全班动态");
        // The dot sits beside the title, inside the title's parent.
        View dot = ((View) classTitle.getParent()).findViewById(R.id.dynamic_navigator_title_notice);
        until(() -> dot.getVisibility() == View.VISIBLE);
        clickable(classTitle).performClick();
        View classes = list(a, "class");
        until(() -> withText(classes, "Class 3 handed in the science project") != null);
        // After the class feed is opened, the dot is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void theBannerOpensItsPage() throws Exception {
        NewMainActivity a = main();
        View banner = a.findViewById(R.id.dynamic_banner);
        // The banner's first child holds the page views; the test waits until it holds at least
        // one, then clicks the first.
        until(() -> banner.getVisibility() == View.VISIBLE && ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0).performClick();
        Intent page = next();
        // This banner item leads back to the main screen with the jump extra set to situation.
        assertEquals(NewMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("situation", page.getStringExtra("jump"));
    }

    /** A banner or push page that names no screen opens in the app's own web screen. */
    @Test
    public void aPageNamingNoScreenOpensInTheAppsWebScreen() {
        Robolectric.buildActivity(EkCommonWebAct.class, new Intent(app, EkCommonWebAct.class).putExtra("url", server.url() + "/h5/report")).setup();
        // The push payload holds only a url and names no screen.
        PushJumpHelper.handleMessage(app, "{\"url\":\"" + server.url() + "/h5/spring\"}");
        assertEquals(BaseLanvifenWebViewAct.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void popUpsShowAndTheirButtonsOpenThePages() throws Exception {
        NewMainActivity a = main();
        // Another dialog may be the latest, so the wait also requires the CRM title view on it.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.crm_dialog_title_tv) != null);
        Dialog crm = ShadowDialog.getLatestDialog();
        assertTrue(crm.isShowing());
        assertEquals("Parents' evening on Friday", ((TextView) crm.findViewById(R.id.crm_dialog_title_tv)).getText().toString());
        TextView button = crm.findViewById(R.id.crm_dialog_confirm_btn);
        assertEquals("See the timetable", button.getText().toString());
        button.performClick();
        Intent page = next();
        assertEquals(EkCommonWebAct.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/h5/parents-evening", page.getStringExtra("url"));
        assertEquals("Parents' evening", page.getStringExtra("title"));
        // The button opens the page and also dismisses the dialog.
        assertTrue(!crm.isShowing());

        // The next pop-up waits for the next visit of the tab: the trial report, then the VIP hint.
        a.findViewById(R.id.foundFragment).performClick();
        a.findViewById(R.id.dynamicFragment).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof VipReportDialog);
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("Your trial report is ready", ((TextView) report.findViewById(R.id.dialog_vip_report_title)).getText().toString());
        report.findViewById(R.id.dialog_vip_report_close_iv).performClick();
        // Closing the report dialog leads to the VIP hint dialog once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipExReportToastDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensTheGuideAndFlagRankingPages() throws Exception {
        NewMainActivity a = main();
        // The animation view shows only after its data loads; the guide button is clicked after
        // that.
        until(() -> a.findViewById(R.id.la_animation).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.dynamic_guide_ll).performClick();
        // A one-slot array lets the lambda keep the intent it pops; each poll takes one intent
        // from the queue of started activities.
        Intent[] page = new Intent[1];
        until(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(EkCommonWebAct.class.getName(), page[0].getComponent().getClassName());
        // The guide page address carries actor=1.
        assertEquals(server.url() + "/h5/msgguide?actor=1", page[0].getStringExtra("url"));

        // The animation view itself opens the flag-ranking page with the same actor.
        a.findViewById(R.id.la_animation).performClick();
        until(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(server.url() + "/h5/flag?actor=1", page[0].getStringExtra("url"));
    }
}
