package com.lanvifen.flyparents.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.hw.AllSituationListAct;
import com.lanvifen.flyparents.activity.hw.SituationFragment;
import com.lanvifen.flyparents.activity.hw.TeacherReportH5Act;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.AccountRoutes;
import stubserver.StubServer;

/** The study-situation tab and the screens it opens, against the backend stand-in, as parent 1001 (child Li Ming). */
@RunWith(RobolectricTestRunner.class)
public class SituationTabTest {
    private static StubServer server;
    private Application app;

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "1001");
    }

    @Test
    public void todaysSituationShowsTheCountsTheTasksAndTheContestBadge() {
        View tab = showTab().requireView();
        await(() -> "3次".equals(text(tab, R.id.practice_number_tv)) && count(tab, R.id.rv_learn_situation) == 4);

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
        await(() -> count(tab, R.id.rv_learn_situation) == 4);

        row(tab, R.id.rv_learn_situation, 1).performClick();
        assertEquals(page("hw?id=u2"), url(next()));
        row(tab, R.id.rv_list_all_situation, 0).performClick();
        assertEquals(page("hw?id=f1"), url(next()));

        tab.findViewById(R.id.tv_learn_situation_more).performClick();
        AllSituationListAct list = Robolectric.buildActivity(AllSituationListAct.class, next()).setup().visible().get();
        View hw = listOf(list, "hw").requireView();
        await(() -> count(hw, R.id.situation_list_rv) == 2);
        row(hw, R.id.situation_list_rv, 0).performClick();
        assertEquals(page("hw?id=u1"), url(next()));
    }

    @Test
    public void theFinishedListsPageOnAndTheArchiveShowsEarlierTerms() {
        View tab = showTab().requireView();
        await(() -> count(tab, R.id.rv_list_all_situation) == 11);
        tab.findViewById(R.id.tv_finish_more).performClick();
        Intent intent = next();
        assertEquals(AllSituationListAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("Reading", intent.getStringExtra("type"));

        AllSituationListAct list = Robolectric.buildActivity(AllSituationListAct.class, intent).setup().visible().get();
        View hw = listOf(list, "hw").requireView();
        SmartRefreshLayout pull = hw.findViewById(R.id.situation_list_srl);
        await(() -> count(hw, R.id.situation_list_rv) == 10 && pull.getState() == RefreshState.None);
        pull.autoLoadMore();
        await(() -> count(hw, R.id.situation_list_rv) == 12 && pull.getState() == RefreshState.None);
        assertEquals("Maths: angles", text(row(hw, R.id.situation_list_rv, 11), R.id.situation_item_title));
        pull.autoLoadMore();
        await(() -> "已经到底了".equals(toast()));
        assertEquals(12, count(hw, R.id.situation_list_rv));

        list.findViewById(R.id.title_tv_rigth).performClick();
        AllSituationListAct archive = Robolectric.buildActivity(AllSituationListAct.class, next()).setup().visible().get();
        View hwArchive = listOf(archive, "hw").requireView();
        await(() -> count(hwArchive, R.id.archive_rv_main) == 2);
        View first = row(hwArchive, R.id.archive_rv_main, 0);
        assertEquals("2023 autumn term", text(first, R.id.archive_tv_title));
        assertEquals("Maths: long division", text(first, R.id.archive_tv_content_title));
        assertEquals("90分", text(first, R.id.archive_tv_status));
    }

    @Test
    public void theContestAndWrongQuestionEntriesOpenTheirPages() {
        View tab = showTab().requireView();
        await(() -> tab.findViewById(R.id.race_new_iv).getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.race_iv).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(page("racelist"), url(next()));
        assertEquals(View.GONE, tab.findViewById(R.id.race_new_iv).getVisibility());

        tab.findViewById(R.id.wong_book_iv).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(page("dt"), url(next()));
    }

    @Test
    public void anEmptyHalfAndAnEmptyDayShowTheirNoDataViews() {
        SharePrenceUtil.setCurrentChildren(app, "2002");
        View tab = showTab().requireView();
        SmartRefreshLayout pull = tab.findViewById(R.id.srl_situation);
        await(() -> count(tab, R.id.rv_learn_situation) == 1 && pull.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_finish_no_data).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rv_list_all_situation).getVisibility());

        // The child's last task is taken away: a refresh finds nothing at all.
        server.list("situationTasks").forEach(t -> t.getAsJsonObject().addProperty("stu_id", "2001"));
        pull.autoRefresh();
        await(() -> tab.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.cl_unfinished).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.cl_finished).getVisibility());
    }

    @Test
    public void theTeachersReportOpensTheChildsTranscript() {
        Intent intent = new Intent(app, TeacherReportH5Act.class).putExtra("url", page("teacherreport?id=9"));
        TeacherReportH5Act report = Robolectric.buildActivity(TeacherReportH5Act.class, intent).setup().get();

        // The report page asks for a child's transcript through the JS bridge.
        report.customizedLocalEvent("gototranscript", "{\"uid\":\"2001\",\"stu_id\":\"2001\",\"type\":\"exam\",\"id\":\"e7\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(page("transcript?id=e7&type=exam&stu_id=2001"), url(next()));
    }

    /** The main screen, with the user on this tab. */
    private SituationFragment showTab() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().visible().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_menu)).setSelectedItemId(R.id.situationFragment);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("SituationFragment") != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return (SituationFragment) main.getSupportFragmentManager().findFragmentByTag("SituationFragment");
    }

    private static Fragment listOf(FragmentActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) return f;
        throw new AssertionError("no list of type " + type);
    }

    private static String page(String path) {
        return AppConfig.server + "/h5/" + path;
    }

    private Intent next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("a screen was started", next != null);
        return next;
    }

    private static String url(Intent intent) {
        assertEquals(EkCommonWebAct.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int count(View parent, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(View parent, int id, int position) {
        RecyclerView list = parent.findViewById(id);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Lets the replies arrive and the screen's delayed work (refresh animations, posts) run. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
