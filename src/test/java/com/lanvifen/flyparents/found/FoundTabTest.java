/*
 * Opens NewMainActivity on its Found tab and the screens that tab leads to, as parent 1001 whose
 * current child is Li Ming (uid 2001). openTab selects the tab, waits for the fragment tagged
 * "FoundFragment" and drains the intents already started, so next() sees only intents from later
 * clicks. showTab first marks the guide as seen, so no overlay covers the tab. openDesk and lock
 * drive SecurityDeskActivity the way the tab would. Server replies arrive asynchronously, so every
 * check that depends on them first waits with until().
 */
package com.lanvifen.flyparents.found;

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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.found.ParentReadDetailAct;
import com.lanvifen.flyparents.activity.found.SecurityDeskActivity;
import com.lanvifen.flyparents.activity.found.UnlockUserHelpActivity;
import com.lanvifen.flyparents.activity.found.usagetime.StudentUsageTimeAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.customview.calendar.SlidingCalendarView;
import com.lanvifen.flyparents.entity.ShareBean;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Found tab and the screens it opens, against the backend stand-in, as parent 1001 (child Li Ming). */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {
    /**
     * Set in login(), before each test.
     */
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        // The server instance is not kept, because these tests read only what the screens show.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "1001");
    }

    @Test
    public void usageTimeShowsTodayOnTheTabThenTheWeekAndEachDay() {
        View tab = showTab();
        // Today Li Ming used the device 07:10-07:40 and 18:00-18:35: 01:05:00.
        until(() -> "5".equals(text(tab, R.id.tv_time_4)));
        assertEquals("010500", text(tab, R.id.tv_time_1) + text(tab, R.id.tv_time_2) + text(tab, R.id.tv_time_3)
                + text(tab, R.id.tv_time_4) + text(tab, R.id.tv_time_5) + text(tab, R.id.tv_time_6));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_found_usage_notice).getVisibility());
        // With a child bound, the bind button is not shown.
        assertFalse(tab.findViewById(R.id.btn_go_bind).isShown());

        tab.findViewById(R.id.crl_found_usage_time).performClick();
        Intent intent = next(StudentUsageTimeAct.class);
        StudentUsageTimeAct usage = Robolectric.buildActivity(StudentUsageTimeAct.class, intent).setup().visible().get();
        View screen = usage.getWindow().getDecorView();
        // The header holds 7 days, and today's list holds 2 rows, one per session.
        until(() -> count(screen, R.id.rv_usage_head) == 7 && count(screen, R.id.rv_usage_content) == 2);
        assertEquals("Li Ming的使用记录", text(screen, R.id.title_tv_center));
        assertEquals("1小时5分", text(screen, R.id.tv_usage_total_time));

        // Yesterday: 19:00-20:30.
        row(screen, R.id.rv_usage_head, 5).findViewById(R.id.tv_item_day).performClick();
        until(() -> "1小时30分".equals(text(screen, R.id.tv_usage_total_time)));
        assertEquals(1, count(screen, R.id.rv_usage_content));
        assertEquals("使用时长：1小时30分", text(row(screen, R.id.rv_usage_content, 0), R.id.tv_usage_item_time));

        // The month calendar: a day picked there shows that day (five days ago: 15:00-15:30).
        screen.findViewById(R.id.iv_show_calendar).performClick();
        SlidingCalendarView calendar = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.calendar_view);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -5);
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(day.getTime());
        // The loop searches for the first item with that date and type 2, with no bound. If no
        // item matched, get() would throw IndexOutOfBoundsException and fail the test.
        until(() -> calendar.getMAdapter().getItems().stream().anyMatch(d -> d.getDate().equals(date) && d.isCanClick()));
        int position = 0;
        while (!(calendar.getMAdapter().getItems().get(position).getDate().equals(date) && calendar.getMAdapter().getItems().get(position).getType() == 2)) position++;
        // The calendar view holds its week header, then the days.
        row((RecyclerView) calendar.getChildAt(calendar.getChildCount() - 1), position).performClick();
        // 15:00-15:30 is 30 minutes, so the total shows minutes only, 30分.
        until(() -> "30分".equals(text(screen, R.id.tv_usage_total_time)));
    }

    @Test
    public void theFirstVisitShowsOneGuideUntilTheParentLeavesIt() {
        // Setting the guide flag to true makes the tab show its guide on this visit.
        SharePrenceUtil.setFoundGuideShow(app, true);
        ViewGroup decor = (ViewGroup) openTab().getRootView();
        until(() -> !guides(decor).isEmpty());
        TestServer.settle();
        // Each of the three guide pages must be the only overlay present, and a click on it moves
        // on to the next. After the third, no overlay is left and the stored flag reads false.
        for (int page = 0; page < 3; page++) {
            assertEquals(1, guides(decor).size());
            guides(decor).get(0).performClick();
        }
        assertTrue(guides(decor).isEmpty());
        assertFalse(SharePrenceUtil.getFoundGuideShow(app));
    }

    @Test
    public void theStudyRecordReportAndInternetControlPagesOpenFromTheTab() {
        View tab = showTab();
        tab.findViewById(R.id.study_report_cl).performClick();
        // The study-record URL is opened at once, and it is built from apiBaseUrl plus
        // "Hw/studyrecord".
        assertEquals(AppConfig.apiBaseUrl + "Hw/studyrecord", next(EkCommonWebAct.class).getStringExtra("url"));

        tab.findViewById(R.id.comprehensive_report_cl).performClick();
        // The next two pages start only after some delay, so the test waits until an intent is
        // queued before reading it.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(page("generalreport"), next(EkCommonWebAct.class).getStringExtra("url"));

        tab.findViewById(R.id.found_main_content_network).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The monitor page gets the current child's actor appended as a query parameter.
        assertEquals(page("monitor") + "?actor=" + Utils.getCurrentChildNew(app).getActor(), next(EkCommonWebAct.class).getStringExtra("url"));
    }

    @Test
    public void theSecurityDeskLocksUnlocksAndChangesThePassword() {
        SecurityDeskActivity desk = openDesk();
        // Before a lock, the first layout shows and the remote-unlock control is hidden.
        assertEquals(View.VISIBLE, desk.findViewById(R.id.first_rl_ref).getVisibility());
        assertFalse(desk.findViewById(R.id.remote_unlock_iv).isShown());

        lock(desk, "abc123");
        until(() -> "加锁成功！".equals(toast()));
        assertEquals(View.VISIBLE, desk.findViewById(R.id.sec_ll_ref).getVisibility());
        // The 15-minute lock picked in lock() shows as 00:15:00 remaining, and both password
        // fields are hidden.
        assertEquals("00:15:00", ((TextView) desk.findViewById(R.id.lock_time_total_tv)).getText().toString());
        assertFalse(desk.findViewById(R.id.lock_psw_tv).isShown());
        assertFalse(desk.findViewById(R.id.unlock_psw_tv).isShown());

        desk.findViewById(R.id.change_psw_iv).performClick();
        // In change-password mode only the confirm icon shows. The same unlock_psw_tv field takes
        // the new password here and the unlock password later.
        assertTrue(desk.findViewById(R.id.change_psw_confirm_iv).isShown() && !desk.findViewById(R.id.unlock_iv).isShown());
        ((EditText) desk.findViewById(R.id.unlock_psw_tv)).setText("xyz789");
        desk.findViewById(R.id.change_psw_confirm_iv).performClick();
        until(() -> "修改密码成功！".equals(toast()));

        desk.findViewById(R.id.remote_unlock_iv).performClick();
        assertTrue(desk.findViewById(R.id.unlock_iv).isShown() && !desk.findViewById(R.id.change_psw_confirm_iv).isShown());
        ((EditText) desk.findViewById(R.id.unlock_psw_tv)).setText("xyz789");
        // Unlocking with the new password xyz789 succeeds and returns the desk to its first
        // layout.
        desk.findViewById(R.id.unlock_iv).performClick();
        until(() -> "密码锁已解开！".equals(toast()));
        assertEquals(View.VISIBLE, desk.findViewById(R.id.first_rl_ref).getVisibility());

        desk.findViewById(R.id.title_iv_rigth).performClick();
        assertEquals(UnlockUserHelpActivity.class.getName(), shadowOf(desk).getNextStartedActivity().getComponent().getClassName());
        // The help screen is only built, which checks that its setup does not throw.
        Robolectric.buildActivity(UnlockUserHelpActivity.class).setup();
    }

    @Test
    public void theDeskRefusesAMissingTimeAShortPasswordAndAWrongOne() {
        SecurityDeskActivity desk = openDesk();
        ((EditText) desk.findViewById(R.id.lock_psw_tv)).setText("abc123");
        // The password is set, but no duration has been picked yet, so the tap is refused.
        desk.findViewById(R.id.loak_iv).performClick();
        assertEquals("请选择加锁时长~", toast());

        // "abc" is shorter than 6 characters and is refused on the phone, so the desk stays
        // unlocked.
        lock(desk, "abc");
        assertEquals("请输入6-16位密码锁", toast());
        assertEquals(View.VISIBLE, desk.findViewById(R.id.first_rl_ref).getVisibility());

        ((EditText) desk.findViewById(R.id.lock_psw_tv)).setText("abc123");
        // No new duration is picked; the 15 minutes chosen by lock() above are still set, so this
        // lock succeeds.
        desk.findViewById(R.id.loak_iv).performClick();
        until(() -> "加锁成功！".equals(toast()));
        desk.findViewById(R.id.remote_unlock_iv).performClick();
        ((EditText) desk.findViewById(R.id.unlock_psw_tv)).setText("abc124");
        desk.findViewById(R.id.unlock_iv).performClick();
        until(() -> "wrong lock password".equals(toast()));
        assertEquals(View.VISIBLE, desk.findViewById(R.id.sec_ll_ref).getVisibility());
    }

    @Test
    public void parentReadingListsArticlesAndOpensOneOrMore() {
        View tab = showTab();
        // Three articles are listed; row 1's title and read count are checked.
        until(() -> count(tab, R.id.found_parent_read_rv) == 3);
        View second = row(tab, R.id.found_parent_read_rv, 1);
        assertEquals("Screen time: setting limits together", text(second, R.id.item_title_parent_read_tv));
        assertEquals("100000+人阅读", text(second, R.id.item_times_parent_read_tv));

        row(tab, R.id.found_parent_read_rv, 0).performClick();
        Intent intent = next(ParentReadDetailAct.class);
        // Row 0 opens ParentReadDetailAct with its readnews page and a share bean carrying its
        // title.
        assertEquals(page("readnews/r1"), intent.getStringExtra("url"));
        assertEquals("Helping your child plan homework time", ((ShareBean) intent.getSerializableExtra("share")).getTitle());
        ParentReadDetailAct article = Robolectric.buildActivity(ParentReadDetailAct.class, intent).setup().visible().get();
        // The title bar's right-hand icon opens the share dialog, which includes a WeChat entry.
        article.findViewById(R.id.title_iv_rigth).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertTrue(share.findViewById(R.id.iv_share_wechat) != null);

        tab.findViewById(R.id.found_parent_read_more_tv).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(page("readnews"), next(EkCommonWebAct.class).getStringExtra("url"));
    }

    /** The main screen, with the user on this tab, its guide seen before. */
    private View showTab() {
        // A guide flag of false means no guide overlay covers the tab, so clicks reach its views.
        SharePrenceUtil.setFoundGuideShow(app, false);
        return openTab();
    }

    private View openTab() {
        // visible() attaches the window, which isShown checks and performed clicks need.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().visible().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_menu)).setSelectedItemId(R.id.foundFragment);
        until(() -> main.getSupportFragmentManager().findFragmentByTag("FoundFragment") != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return main.getSupportFragmentManager().findFragmentByTag("FoundFragment").requireView();
    }

    /** The guide overlays on the screen. */
    private static List<View> guides(ViewGroup decor) {
        List<View> guides = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i).getClass().getSimpleName().equals("GuideLayout")) guides.add(decor.getChildAt(i));
        return guides;
    }

    /** Opens the desk as the tab does, with the current child, and waits for its lock state. */
    private SecurityDeskActivity openDesk() {
        // The extras title liming01 and muid 2001 are those of the current child. The wait on the
        // child's name shows that the desk has loaded its lock state.
        Intent intent = new Intent(app, SecurityDeskActivity.class).putExtra("title", "liming01").putExtra("muid", "2001");
        SecurityDeskActivity desk = Robolectric.buildActivity(SecurityDeskActivity.class, intent).setup().visible().get();
        until(() -> "Li Ming".equals(((TextView) desk.findViewById(R.id.loak_name_tv)).getText().toString()));
        return desk;
    }

    /** Picks 15 minutes in the time panel, types the password and taps lock. */
    private static void lock(SecurityDeskActivity desk, String password) {
        desk.findViewById(R.id.lock_time_length_ll).performClick();
        // The quarter button sets 15 minutes, and the wait on the label confirms the pick before
        // the password is typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.lock_quarter_btn).performClick();
        until(() -> "15分钟".equals(((TextView) desk.findViewById(R.id.lock_time_length_tv)).getText().toString()));
        ((EditText) desk.findViewById(R.id.lock_psw_tv)).setText(password);
        desk.findViewById(R.id.loak_iv).performClick();
    }
}
