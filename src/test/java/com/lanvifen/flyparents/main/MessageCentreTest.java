/*
 * Drives the message centre and the parent helper screen under Robolectric against the stub server
 * that TestServer starts. Each test begins logged in as user "1001", and TestServer.settle runs
 * after it. A helper push is delivered straight to the push receiver, and the test then follows it
 * to the main screen's dot, the centre's two rows and the screens those rows open. The other tests
 * page through the helper's messages with the refresh layout, click a link span inside a message,
 * and load the last page of school notices.
 */
package com.lanvifen.flyparents.main;

import static com.lanvifen.flyparents.TestServer.layout;
import static com.lanvifen.flyparents.TestServer.next;
import static com.lanvifen.flyparents.TestServer.toast;
import static com.lanvifen.flyparents.TestServer.until;
import static com.lanvifen.flyparents.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.notification.MessageCenterMain;
import com.lanvifen.flyparents.activity.notification.ParentsHelperActivity;
import com.lanvifen.flyparents.activity.usercenter.schoolnotice.SchoolNoticeActivity;
import com.lanvifen.flyparents.push.MobPushMessageReceiver;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.time.Duration;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

/** The message centre with its unread dots, and the parent helper's messages and links. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * Reassigned before every test with the instance TestServer.start returns; the tests read its
     * url and its data from it.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once for the class; login calls start again before every test and
        // keeps that later instance.
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        // Every test here starts from a session for user "1001".
        TestServer.login(app, "1001");
    }

    @After
    public void settle() {
        // As an @After method this runs after each test, including one that fails.
        TestServer.settle();
    }

    @Test
    public void theMessageCentreShowsUnreadDotsAndOpensTheConversations() throws Exception {
        // A notification of type "jzxzs" handed to the receiver as the push SDK would; the rest of
        // the test expects it to light the dots and fill the helper row's preview.
        MobPushNotifyMessage message = new MobPushNotifyMessage();
        message.setContent("Homework tips for the new term.");
        HashMap<String, String> extras = new HashMap<>();
        extras.put("type", "jzxzs");
        message.setExtrasMap(extras);
        new MobPushMessageReceiver().onNotifyMessageReceive(app, message);

        NewMainActivity a = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().get();
        // Runs the work posted to the main looper during setup before the dot's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.head_message_notice_iv).getVisibility());
        a.findViewById(R.id.head_message_iv).performClick();
        // next returns the intent that the click started, and the centre is then built from that
        // intent.
        Intent centre = next(MessageCenterMain.class);

        MessageCenterMain m = Robolectric.buildActivity(MessageCenterMain.class, centre).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = m.findViewById(R.id.list_lv);
        // The RecyclerView creates no child views until it is laid out, so without this
        // getChildCount would be 0.
        layout(list);
        assertEquals(2, list.getChildCount());
        View helper = list.getChildAt(0), notice = list.getChildAt(1);
        assertEquals("家长小助手", ((TextView) helper.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Homework tips for the new term.", ((TextView) helper.findViewById(R.id.content_tv)).getText().toString());
        // Only the helper row, the one that got the push, shows an unread dot; the notice row
        // stays GONE.
        assertEquals(View.VISIBLE, helper.findViewById(R.id.rc_unread_message).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.rc_unread_message).getVisibility());

        helper.performClick();
        next(ParentsHelperActivity.class);
        notice.performClick();
        // A one-element array because the lambda cannot assign a local; until polls until the
        // notice click has started an activity.
        Intent[] page = new Intent[1];
        until(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(EkCommonWebAct.class.getName(), page[0].getComponent().getClassName());
        assertEquals(server.url() + "/h5/lanvifen_notice", page[0].getStringExtra("url"));

        // A volume key leaves the centre open; the back key closes it.
        m.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }

    @Test
    public void readsTheHelperMessagesPagesBackAndOpensALink() throws Exception {
        // Seeds an unread count of 1, so the final assertion proves that leaving the screen resets
        // it to 0.
        SharePrenceUtil.setPushNumber(app, "jzxzs", 1);
        ActivityController<ParentsHelperActivity> c = Robolectric.buildActivity(ParentsHelperActivity.class).setup();
        View root = c.get().getWindow().getDecorView();
        RecyclerView list = c.get().findViewById(R.id.parent_help_rv);
        // The first page holds 10 messages.
        until(() -> list.getAdapter().getItemCount() == 10 && withText(root, "Summer reading list is out.") != null);

        SmartRefreshLayout refresh = c.get().findViewById(R.id.parent_help_srl);
        // The initial load must settle back to None before autoRefresh starts a second pull.
        until(() -> refresh.getState() == RefreshState.None);
        // Pulling down loads older messages: the count goes from 10 to 12, so the next page held
        // 2.
        refresh.autoRefresh();
        until(() -> list.getAdapter().getItemCount() == 12 && refresh.getState() == RefreshState.None);
        // Advances the main looper clock by 2 s before the third pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        // The third pull finds nothing older and reports it with this toast.
        until(() -> "已经展示所有消息".equals(toast()));

        // Index 11 is the last of the 12 rows; scrolling binds it so its text can be found.
        list.scrollToPosition(11);
        until(() -> withText(root, "Your weekly report is ready, 点击 to read it.") != null);
        TextView link = (TextView) withText(root, "Your weekly report is ready, 点击 to read it.");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertEquals(server.url() + "/h5/lanvifen-weekly-report", next(EkCommonWebAct.class).getStringExtra("url"));

        c.pause().stop();
        assertEquals(0, SharePrenceUtil.getPushNumber(app, "jzxzs"));
    }

    @Test
    public void aHelperMessageWithALinkButNoLinkWordShowsItsText() {
        // Adds a link path to message 912, whose text has no "点击" word; the test expects that text
        // still to show.
        server.find("helperMessages", "id", "912").addProperty("data_html", "/h5/summer-reading");
        ActivityController<ParentsHelperActivity> c = Robolectric.buildActivity(ParentsHelperActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.parent_help_rv);
        until(() -> list.getAdapter().getItemCount() == 10 && withText(list, "Summer reading list is out.") != null);
    }

    @Test
    public void theLastPageOfTheSchoolNoticesShowsTheEnd() {
        SchoolNoticeActivity list = Robolectric.buildActivity(SchoolNoticeActivity.class).setup().get();
        SmartRefreshLayout refresh = list.findViewById(R.id.school_notice_srl);
        // Waits for the first page, on which count reports 2 for the notice list, and for the
        // refresh to end.
        until(() -> TestServer.count(list.getWindow().getDecorView(), R.id.school_notice_rv) == 2 && refresh.getState() == RefreshState.None);
        // Asks for the next page, which the server does not have, so the toast and the footer's
        // end text must both appear.
        refresh.autoLoadMore();
        until(() -> "已经到底啦".equals(toast()) && withText(refresh, "No More Data") != null);
    }
}
