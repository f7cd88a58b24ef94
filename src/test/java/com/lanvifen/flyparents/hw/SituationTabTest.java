/*
 * Drives the study-situation tab of the main screen, and the screens it launches, through
 * Robolectric, with a server from TestServer.start and a logged-in parent before each test. Each
 * test builds NewMainActivity through showTab and waits with until for asynchronous data to reach
 * the views. It then clicks rows or buttons and checks the Intent the app started, either reading
 * its url extra through url or building the started activity from that Intent. AllSituationListAct
 * holds several list fragments, and listOf picks the one whose "type" argument matches. Some tests
 * edit server records before or after showing the tab so the screens load the changed data.
 */
package com.lanvifen.flyparents.hw;

import static com.lanvifen.flyparents.TestServer.count;
import static com.lanvifen.flyparents.TestServer.next;
import static com.lanvifen.flyparents.TestServer.page;
import static com.lanvifen.flyparents.TestServer.row;
import static com.lanvifen.flyparents.TestServer.text;
import static com.lanvifen.flyparents.TestServer.toast;
import static com.lanvifen.flyparents.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.hw.AllSituationListAct;
import com.lanvifen.flyparents.activity.hw.SituationFragment;
import com.lanvifen.flyparents.activity.hw.TeacherReportH5Act;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.mob.moblink.Scene;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** The study-situation tab and the screens it opens, against the backend stand-in, as parent 1001 (child Li Ming). */
@RunWith(RobolectricTestRunner.class)
public class SituationTabTest {
    /**
     * Reassigned in login before every test, so the records a test edits through find and list
     * belong to the server its screens read from.
     */
    private static StubServer server;
    private Application app;

    /**
     * Runs once before any test; the server it returns is discarded, and login starts one again
     * for each test.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        // Each test keeps the server returned here; the one started in server() is not stored.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The login happens before any screen is built, so every showTab call loads this parent's
        // data.
        TestServer.login(app, "1001");
    }

    @Test
    public void todaysSituationShowsTheCountsTheTasksAndTheContestBadge() {
        View tab = showTab().requireView();
        // The tab fills in asynchronously, so the wait covers both the practice count and the four
        // unfinished rows; checking only one could pass before the other view is bound.
        until(() -> "3次".equals(text(tab, R.id.practice_number_tv)) && count(tab, R.id.rv_learn_situation) == 4);

        assertEquals("Li Ming的学情", text(tab, R.id.title_tv_title));
        assertEquals("42题", text(tab, R.id.question_number_tv));
        assertEquals("Li Ming finished 3 practices today, keep it up!", text(tab, R.id.practice_notice_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.race_new_iv).getVisibility());
        assertEquals("Maths: fractions worksheet", text(row(tab, R.id.rv_learn_situation, 0), R.id.tv_situation_title));
        // Ten finished tasks of fifteen, and the footer that loads the rest.
        assertEquals(11, count(tab, R.id.rv_list_all_situation));
        assertEquals("Maths: decimals 1", text(row(tab, R.id.rv_list_all_situation, 0), R.id.tv_base_situation_title));
    }

    @Test
    public void aTaskOpensItsPageFromTheTabAndFromTheFullList() {
        View tab = showTab().requireView();
        until(() -> count(tab, R.id.rv_learn_situation) == 4);

        // Row 1 of the unfinished list and row 0 of the finished list each start EkCommonWebAct,
        // and url fails the test if next() returns any other screen.
        row(tab, R.id.rv_learn_situation, 1).performClick();
        assertEquals(page("hw?id=u2"), url(next()));
        row(tab, R.id.rv_list_all_situation, 0).performClick();
        assertEquals(page("hw?id=f1"), url(next()));

        // The more link starts AllSituationListAct; building it from that same Intent hands it the
        // extras the tab set, and its hw fragment then loads two tasks.
        tab.findViewById(R.id.tv_learn_situation_more).performClick();
        AllSituationListAct list = Robolectric.buildActivity(AllSituationListAct.class, next()).setup().visible().get();
        View hw = listOf(list, "hw").requireView();
        until(() -> count(hw, R.id.situation_list_rv) == 2);
        row(hw, R.id.situation_list_rv, 0).performClick();
        assertEquals(page("hw?id=u1"), url(next()));
    }

    @Test
    public void theFinishedListsPageOnAndTheArchiveShowsEarlierTerms() {
        View tab = showTab().requireView();
        // Waiting for the 11 rows, ten tasks plus the footer, makes sure the tab has its data
        // before the more link builds the Intent.
        until(() -> count(tab, R.id.rv_list_all_situation) == 11);
        tab.findViewById(R.id.tv_finish_more).performClick();
        Intent intent = next();
        assertEquals(AllSituationListAct.class.getName(), intent.getComponent().getClassName());
        // The tab passes "Reading" as the type extra, while the fragment checked below is still
        // the one with type "hw".
        assertEquals("Reading", intent.getStringExtra("type"));

        AllSituationListAct list = Robolectric.buildActivity(AllSituationListAct.class, intent).setup().visible().get();
        View hw = listOf(list, "hw").requireView();
        SmartRefreshLayout pull = hw.findViewById(R.id.situation_list_srl);
        // The first page holds 10 rows; waiting for RefreshState.None lets that load finish before
        // the next load is started.
        until(() -> count(hw, R.id.situation_list_rv) == 10 && pull.getState() == RefreshState.None);
        pull.autoLoadMore();
        // The second page adds 2 rows, 10 + 2 = 12, so position 11 is the last task.
        until(() -> count(hw, R.id.situation_list_rv) == 12 && pull.getState() == RefreshState.None);
        assertEquals("Maths: angles", text(row(hw, R.id.situation_list_rv, 11), R.id.situation_item_title));
        // A third load finds nothing more: the toast appears and the row count stays at 12.
        pull.autoLoadMore();
        until(() -> "已经到底了".equals(toast()));
        assertEquals(12, count(hw, R.id.situation_list_rv));

        // The right text of the title bar sits outside the fragment, so it is read from the
        // activity's decor view.
        assertEquals("归档", text(list.getWindow().getDecorView(), R.id.title_tv_rigth));
        list.findViewById(R.id.title_tv_rigth).performClick();
        AllSituationListAct archive = Robolectric.buildActivity(AllSituationListAct.class, next()).setup().visible().get();
        View hwArchive = listOf(archive, "hw").requireView();
        // The archive's hw list shows two entries from earlier terms; each row carries the term, a
        // task title and a score.
        until(() -> count(hwArchive, R.id.archive_rv_main) == 2);
        View first = row(hwArchive, R.id.archive_rv_main, 0);
        assertEquals("2023 autumn term", text(first, R.id.archive_tv_title));
        assertEquals("Maths: long division", text(first, R.id.archive_tv_content_title));
        assertEquals("90分", text(first, R.id.archive_tv_status));
    }

    @Test
    public void theArchiveOfAListWithoutAnExtraTypeHasOnlyItsThreeTabs() {
        // The list is built directly with only the isFinish extra, so no type extra reaches it or
        // the archive it opens.
        Intent intent = new Intent(app, AllSituationListAct.class).putExtra("isFinish", true);
        AllSituationListAct list = Robolectric.buildActivity(AllSituationListAct.class, intent).setup().visible().get();
        list.findViewById(R.id.title_tv_rigth).performClick();
        AllSituationListAct archive = Robolectric.buildActivity(AllSituationListAct.class, next()).setup().visible().get();

        MagicIndicator tabs = archive.findViewById(R.id.magic_indicator_all_list);
        // The navigator's title container holds one child per tab, so 3 is the number of list
        // types the archive offers without a type extra.
        assertEquals(3, ((CommonNavigator) tabs.getNavigator()).getTitleContainer().getChildCount());
    }

    @Test
    public void aFinishedTaskWithoutAFinishTimeStillShowsInTheFullList() {
        // Blanking finishTimes on task f2 before the tab loads checks that a missing finish time
        // does not drop the task: it still appears at row 1 of the full list.
        server.find("situationTasks", "id", "f2").addProperty("finishTimes", "");
        View tab = showTab().requireView();
        until(() -> count(tab, R.id.rv_list_all_situation) == 11);
        tab.findViewById(R.id.tv_finish_more).performClick();

        AllSituationListAct list = Robolectric.buildActivity(AllSituationListAct.class, next()).setup().visible().get();
        View hw = listOf(list, "hw").requireView();
        until(() -> count(hw, R.id.situation_list_rv) == 10);
        assertEquals("Maths: decimals 2", text(row(hw, R.id.situation_list_rv, 1), R.id.situation_item_title));
    }

    @Test
    public void theContestAndWrongQuestionEntriesOpenTheirPages() {
        View tab = showTab().requireView();
        // The new badge must be visible first, so the later check that it is GONE shows that the
        // contest click hid it.
        until(() -> tab.findViewById(R.id.race_new_iv).getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.race_iv).performClick();
        // The page opens after asynchronous work, so the test waits until a started activity is
        // queued before taking it with next().
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(page("racelist"), url(next()));
        assertEquals(View.GONE, tab.findViewById(R.id.race_new_iv).getVisibility());

        tab.findViewById(R.id.wong_book_iv).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(page("dt"), url(next()));
    }

    @Test
    public void anEmptyHalfAndAnEmptyDayShowTheirNoDataViews() {
        // Switching the current child to 2002 before showing the tab gives one unfinished row and
        // no finished ones, so the finished no-data image replaces the finished list.
        SharePrenceUtil.setCurrentChildren(app, "2002");
        View tab = showTab().requireView();
        SmartRefreshLayout pull = tab.findViewById(R.id.srl_situation);
        until(() -> count(tab, R.id.rv_learn_situation) == 1 && pull.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_finish_no_data).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rv_list_all_situation).getVisibility());

        // The child's last task is taken away: a refresh finds nothing at all.
        server.list("situationTasks").forEach(t -> t.getAsJsonObject().addProperty("stu_id", "2001"));
        // Setting every task's stu_id to 2001 leaves child 2002 with none, and autoRefresh reloads
        // the tab from the changed records.
        pull.autoRefresh();
        until(() -> tab.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        // With no tasks at all, the tab hides both the unfinished and the finished sections and
        // shows the overall no-data image.
        assertEquals(View.GONE, tab.findViewById(R.id.cl_unfinished).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.cl_finished).getVisibility());
    }

    @Test
    public void theTeachersReportOpensTheChildsTranscript() {
        Intent intent = new Intent(app, TeacherReportH5Act.class).putExtra("url", page("teacherreport?id=9"));
        // Only setup runs here; the report is driven through its JS-bridge entry point, not
        // through its web view.
        TeacherReportH5Act report = Robolectric.buildActivity(TeacherReportH5Act.class, intent).setup().get();

        // The report page asks for a child's transcript through the JS bridge.
        report.customizedLocalEvent("gototranscript", "{\"uid\":\"2001\",\"stu_id\":\"2001\",\"type\":\"exam\",\"id\":\"e7\"}");
        // The transcript screen starts asynchronously, so the test waits for a queued activity
        // before reading it.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);

        // The transcript address carries the event's id, type and stu_id, in that order; uid does
        // not appear in it.
        assertEquals(page("transcript?id=e7&type=exam&stu_id=2001"), url(next()));
    }

    @Test
    public void aSharedReportLinkOpensOnlyTheAppsOwnPages() {
        // Built with no extras; the shared link arrives as a Scene handed straight to
        // onReturnSceneData, the MobLink callback.
        TeacherReportH5Act report = Robolectric.buildActivity(TeacherReportH5Act.class).setup().get();
        Scene scene = new Scene();
        scene.path = "/teacherreport";
        scene.params.put("url", page("teacherreport?id=9"));
        // A teacherreport scene whose url is one of page's addresses keeps the activity open.
        report.onReturnSceneData(scene);
        assertFalse(report.isFinishing());

        // The same path with a url on another host makes the activity start NewMainActivity and
        // finish itself.
        scene.params.put("url", "https://elsewhere.example/h5/teacherreport?id=9");
        report.onReturnSceneData(scene);
        assertEquals(NewMainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    /** The main screen, with the user on this tab. */
    private SituationFragment showTab() {
        // Builds and shows the main screen, then selects the tab through the bottom navigation as
        // a user tap would.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().visible().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_menu)).setSelectedItemId(R.id.situationFragment);
        // The fragment is added asynchronously, so the test waits for its tag; the loop after this
        // drains every activity started so far, so next() in the tests returns only what the tab
        // itself starts.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("SituationFragment") != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return (SituationFragment) main.getSupportFragmentManager().findFragmentByTag("SituationFragment");
    }

    /**
     * Returns the fragment whose "type" argument equals type; fragments without arguments are
     * skipped, and no match fails the test with an AssertionError instead of returning null.
     */
    private static Fragment listOf(FragmentActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) return f;
        throw new AssertionError("no list of type " + type);
    }

    /**
     * Checks that the Intent targets EkCommonWebAct before returning its url extra, so each
     * comparison checks both the screen and the page.
     */
    private static String url(Intent intent) {
        assertEquals(EkCommonWebAct.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
