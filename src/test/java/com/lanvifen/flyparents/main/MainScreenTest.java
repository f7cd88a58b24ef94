/*
 * Exercises NewMainActivity and the screens around it under Robolectric, logged in as parent 1001
 * against the stub server. It covers tabs and badges, Back to exit, child switch, the update and
 * its download, the notification reminder, binding the student app's child, scene and deep links,
 * pay links, pushes and a deleted child. The helpers read state from the framework: shownTab finds
 * the one visible tab fragment, dialogWith picks a showing dialog by a view id, and nextOf drains
 * started intents until one of a class appears. Robolectric only records starts, so tests that
 * cross screens build each next activity from the recorded intent. Preferences set through
 * SharePrenceUtil before the build decide badges, counters and login state.
 */
package com.lanvifen.flyparents.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanvifen.flyparents.TestServer.layout;
import static com.lanvifen.flyparents.TestServer.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.SceneRestoreListener;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.PayForStudentJumpActivity;
import com.lanvifen.flyparents.activity.ShowDeletedChildAct;
import com.lanvifen.flyparents.activity.Welcome;
import com.lanvifen.flyparents.activity.notification.MessageCenterMain;
import com.lanvifen.flyparents.activity.usercenter.PayH5Act;
import com.lanvifen.flyparents.activity.usercenter.mychildren.BindSearch;
import com.lanvifen.flyparents.activity.userlogin.LoginPage;
import com.lanvifen.flyparents.base.BaseImmersionFragment;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.dao.AppDatabase;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.push.MobPushMessageReceiver;
import com.lanvifen.flyparents.push.PushHandlerActivity;
import com.lanvifen.flyparents.service.DownService;
import com.lanvifen.flyparents.ui.SwitchChildDialog;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.mob.moblink.Scene;
import com.mob.pushsdk.MobPushNotifyMessage;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** The main screen: tabs and badges, child switch, update, reminders, student-app bind, links, pay, push, deleted child. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Refreshed before each test; tests change the server's answers through its data and find
     * before building a screen.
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

    @After
    public void settle() {
        TestServer.settle();
    }

    private NewMainActivity main(Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
    }

    private NewMainActivity main() {
        return main(new Intent(app, NewMainActivity.class));
    }

    /** The tab the user sees: the one fragment of the four that is added and not hidden. */
    private static String shownTab(NewMainActivity a) {
        // Runs the looper first so pending fragment transactions are committed before the
        // fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseImmersionFragment && f.isAdded() && !f.isHidden()) {
                // A second unhidden tab fragment fails the test; the method returns null when none
                // is shown.
                assertNull("two tabs shown", shown);
                shown = f.getClass().getSimpleName();
            }
        }
        return shown;
    }

    /** The showing dialog that holds the view: the Dynamic tab's pop-ups may show at the same time. */
    private static Dialog dialogWith(int id) {
        // The last match in shown order wins; null when no showing dialog holds the id.
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) last = d;
        }
        return last;
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Each poll drains the whole queue of started activities and keeps the last intent of the
     * wanted class; await repeats until one is found. For a queue of [MessageCenterMain, X],
     * MessageCenterMain is kept and X is dropped, so a later next() no longer sees X.
     */
    private Intent nextOf(Class<?> cls) {
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            for (Intent i; (i = next()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void tabsBadgesJumpAndDoubleBack() {
        // Study counts are stored before the screen is built; with them, opening on the found tab
        // must show both badges.
        SharePrenceUtil.setPushNumber(app, "study_record", 1);
        SharePrenceUtil.setStudyPushNumber(app, "moyi_study", 2);
        NewMainActivity a = main(new Intent(app, NewMainActivity.class).putExtra("jump", "found"));
        assertEquals("FoundFragment", shownTab(a));
        assertTrue(visible(a, R.id.badge_found));
        assertTrue(visible(a, R.id.badge_situation));

        a.findViewById(R.id.situationFragment).performClick();
        assertEquals("SituationFragment", shownTab(a));
        // Opening the situation tab clears its badge.
        assertFalse(visible(a, R.id.badge_situation));
        a.findViewById(R.id.userCenterFragment).performClick();
        assertEquals("UserCenterFragment", shownTab(a));
        a.findViewById(R.id.dynamicFragment).performClick();
        assertEquals("DynamicFragment", shownTab(a));

        // The first Back only shows the exit toast. A second Back soon after finishes the screen;
        // rules shows that a 2100 ms gap is too long.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.exit_app), toast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theDynamicTabOpensAfterAJumpToAnotherTab() {
        NewMainActivity a = main(new Intent(app, NewMainActivity.class).putExtra("jump", "found"));
        assertEquals("FoundFragment", shownTab(a));
        // The screen started on another tab; the Dynamic fragment must still show once its tab is
        // clicked.
        a.findViewById(R.id.dynamicFragment).performClick();
        assertEquals("DynamicFragment", shownTab(a));
    }

    @Test
    public void switchesTheChildFromTheTabHeader() {
        NewMainActivity a = main();
        // Called only for its looper run, so the header has filled in before the name is read.
        shownTab(a);
        TextView name = a.findViewById(R.id.child_name_tv_title);
        assertEquals("Li Ming", name.getText().toString());

        a.findViewById(R.id.child_switch_iv_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SwitchChildDialog && dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rl_switch_child);
        // The list has no child views until it is laid out; two rows appear, one for each child.
        layout(list);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Li Hua", ((TextView) second.findViewById(R.id.tv_switch_child_name)).getText().toString());
        second.performClick();

        assertFalse(dialog.isShowing());
        assertEquals("切换成功", toast());
        // The switch stores 2002 as the current child at once; the header name updates only after
        // the looper runs.
        assertEquals("2002", Utils.getCurrentChildNew(app).getUid());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Li Hua", name.getText().toString());
    }

    @Test
    public void offersTheNewVersionAndDownloadsIt() throws Exception {
        // The server's version code is raised to 99 before the screen starts, which leads to the
        // update dialog below.
        JsonObject version = server.data.getAsJsonObject("appVersion");
        version.addProperty("versionCode", 99);
        NewMainActivity a = main();
        // The connectivity broadcast sets off the check; the dialog comes after the server
        // replies, hence the wait.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.await(() -> dialogWith(R.id.tv_content) != null);
        Dialog update = dialogWith(R.id.tv_content);
        // The dialog text is the content field of the server's version object.
        assertEquals(version.get("content").getAsString(), ((TextView) update.findViewById(R.id.tv_content)).getText().toString());

        update.findViewById(R.id.tv_confirm).performClick();
        // On mobile data the app asks first; the user goes on.
        Dialog data = dialogWith(R.id.ek_dialog_tv_confirm);
        // Confirming opens a second dialog, distinct from the update dialog.
        assertTrue(data != update && data.isShowing());
        data.findViewById(R.id.ek_dialog_tv_confirm).performClick();

        // The confirmation starts DownService with the apk address on the test server.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.url() + "/download/parent.apk", service.getStringExtra("url"));
        // The service is built and given one start command with flags 0 and start id 1.
        Robolectric.buildService(DownService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The placeholder package is not this app: the download ends refused and nothing is installed.
        TestServer.await(() -> !SharePrenceUtil.getIsDownloadPackage(app)
                && "下载失败".equals(String.valueOf(shadowOf(nm).getNotification(100).extras.getCharSequence("android.text"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败", String.valueOf(shadowOf(nm).getNotification(100).extras.getCharSequence("android.text")));
        // No install screen is started, and the main screen stays open.
        assertNull(next());
        assertFalse(a.isFinishing());
    }

    @Test
    public void remindsToAllowNotificationsEveryTenthLaunch() {
        // With notifications off, the launch counter is seeded at 8.
        shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SharePrenceUtil.setWithoutNoticeFrequency(app, 8);
        main();
        // This launch raises it from 8 to 9 without a reminder; the next launch reaches the tenth,
        // shows the reminder and resets the counter to 0.
        assertEquals(9, SharePrenceUtil.getWithoutNotificationInt(app));
        assertNull(reminder());

        main();
        Dialog reminder = reminder();
        assertTrue(reminder.isShowing());
        assertEquals(0, SharePrenceUtil.getWithoutNotificationInt(app));
        reminder.findViewById(R.id.ek_dialog_tv_confirm).performClick();
        // Confirming opens the system's notification settings for the app and closes the dialog.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next().getAction());
        assertFalse(reminder.isShowing());
    }

    private Dialog reminder() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A reminder is recognised by its title text equal to the notice_reminder string; null
            // when none is showing.
            View title = d.findViewById(R.id.ek_dialog_tv_title);
            if (d.isShowing() && title instanceof TextView && app.getString(R.string.notice_reminder).equals(((TextView) title).getText().toString())) return d;
        }
        return null;
    }

    /** The student app of this device, as its content provider answers. */
    public static class StudentAppProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The stu_id 2003 and nicename of this row are what the test later expects in the bind
            // intent and on screen.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "username", "stu_id", "school", "nicename", "classes", "avatar", "parentphone"});
            c.addRow(new Object[] {1, "zhaolei03", "2003", "Hill Middle School", "Zhao Lei", "Class 2", "", "13900000000"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void bindsTheChildOfTheStudentAppWithOneTap() {
        // An empty student list stands for no bound child, which lets the one-tap bind panel show.
        Utils.saveChildrenData(app, "{\"student\":[]}");
        UserBean user = SharePrenceUtil.getUserBean(app);
        user.setUserName("13800000001");
        SharePrenceUtil.saveUserBean(app, user);
        // Registered under this authority, resolver queries to it reach StudentAppProvider.
        Robolectric.setupContentProvider(StudentAppProvider.class, "com.lanvifen.students.db.UserInfoContentProvider");

        NewMainActivity a = main();
        shownTab(a);
        assertTrue(visible(a, R.id.nobind_identify_student));
        assertEquals("Zhao Lei", ((TextView) a.findViewById(R.id.identify_tv_name)).getText().toString());
        a.findViewById(R.id.identify_btn_add_now).performClick();
        Intent bind = next();
        assertEquals(BindSearch.class.getName(), bind.getComponent().getClassName());
        // The bind intent carries the provider's stu_id and a fromStudentApp flag set to true.
        assertEquals("2003", bind.getStringExtra("student_stid"));
        assertTrue(bind.getBooleanExtra("fromStudentApp", false));

        // The message centre offers the same child.
        a.findViewById(R.id.head_message_iv).performClick();
        // With no child bound, the message centre hides its chat area and makes the same offer.
        MessageCenterMain m = Robolectric.buildActivity(MessageCenterMain.class, nextOf(MessageCenterMain.class)).setup().get();
        assertFalse(visible(m, R.id.chat_frg));
        assertEquals("Zhao Lei", ((TextView) m.findViewById(R.id.identify_tv_name)).getText().toString());
        m.findViewById(R.id.identify_btn_add_now).performClick();
        assertEquals("2003", nextOf(BindSearch.class).getStringExtra("student_stid"));
    }

    @Test
    public void aSceneLinkOpensItsTab() throws Exception {
        Scene scene = new Scene();
        scene.path = "/situation";
        scene.params.put("short_code", "spring24");
        // The listener maps the /situation scene to the main screen; onReturnSceneData then
        // switches it to the situation tab.
        Class<? extends Activity> target = new SceneRestoreListener().willRestoreScene(scene);
        assertEquals(NewMainActivity.class, target);

        NewMainActivity a = main(new Intent(app, target));
        a.onReturnSceneData(scene);
        assertEquals("SituationFragment", shownTab(a));
    }

    /** The screen the system gives a link to, as the manifest declares it. */
    private Intent linked(String uri, Class<?> screen) {
        // Resolved against the manifest's filters, so the test proves the declared link handler.
        // setClassName then makes the intent explicit for building.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(screen.getName(), target.name);
        return link.setClassName(target.packageName, target.name);
    }

    @Test
    public void aHomeworkLinkOpensTheApp() throws Exception {
        // Privacy is agreed at version 1 before the build; AppConfig.uploading turning true is the
        // sign that the link was handled.
        SharePrenceUtil.setAgreePrivacy(app, true);
        SharePrenceUtil.setPrivacyVersion(app, 1);
        Robolectric.buildActivity(Welcome.class, linked("ekwingparent://splash?startType=homework", Welcome.class)).setup();
        TestServer.await(() -> AppConfig.uploading);
    }

    @Test
    public void aPayLinkBindsTheChildThenOpensThePayPage() throws Exception {
        // The pay link's screen starts the main screen; that intent, built below, leads to the
        // bind dialog for student 2003.
        Robolectric.buildActivity(PayForStudentJumpActivity.class, linked("ekwingparent://pay?stu_id=2003", PayForStudentJumpActivity.class)).setup();
        Intent pay = next();
        assertEquals(NewMainActivity.class.getName(), pay.getComponent().getClassName());
        main(pay);
        TestServer.await(() -> dialogWith(R.id.student_name) != null);
        Dialog dialog = dialogWith(R.id.student_name);
        assertEquals("Zhao Lei", ((TextView) dialog.findViewById(R.id.student_name)).getText().toString());
        dialog.findViewById(R.id.identify_goto_bind).performClick();

        // After the bind tap, 2003 becomes the current child and the server holds a binds record
        // for it.
        TestServer.await(() -> "2003".equals(SharePrenceUtil.getCurrentChildren(app)));
        assertNotNull(server.find("binds", "stu_id", "2003"));
        // The main looper runs 300 ms ahead before the pay page is looked for.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        nextOf(PayH5Act.class);
    }

    @Test
    public void aPushSetsTheBadgesAndItsTapOpensThePage() throws Exception {
        NewMainActivity a = main();
        shownTab(a);
        assertFalse(visible(a, R.id.badge_situation));
        assertFalse(visible(a, R.id.head_message_notice_iv));
        // The two pushes together light the situation badge and the message dot.
        for (String type : new String[] {"moyi_study", "jzxzs"}) {
            MobPushNotifyMessage message = new MobPushNotifyMessage();
            message.setContent("New from school");
            HashMap<String, String> extras = new HashMap<>();
            extras.put("type", type);
            message.setExtrasMap(extras);
            new MobPushMessageReceiver().onNotifyMessageReceive(app, message);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(a, R.id.badge_situation));
        assertTrue(visible(a, R.id.head_message_notice_iv));

        // The tap opens the launcher with the message, which hands it on to the main screen.
        String open = "{\"intentData\":{\"className_android\":\"" + NewMainActivity.class.getName() + "\",\"jump\":\"situation\"}}";
        // The open request is URL-encoded under pushData, and the JSON is passed as the schemeData
        // extra of the launcher.
        JSONObject scheme = new JSONObject().put("pushData", URLEncoder.encode(open, "utf-8"));
        SharePrenceUtil.setAgreePrivacy(app, true);
        SharePrenceUtil.setPrivacyVersion(app, 1);
        Robolectric.buildActivity(Welcome.class, new Intent(app, Welcome.class).putExtra("schemeData", scheme.toString())).setup();
        Intent handler = nextOf(PushHandlerActivity.class);
        Robolectric.buildActivity(PushHandlerActivity.class, handler).setup();
        main();
        // The jump intent is drained after a main screen exists; a screen built with it shows the
        // situation tab.
        Intent jump = nextOf(NewMainActivity.class);
        assertEquals("situation", jump.getStringExtra("jump"));
        assertEquals("SituationFragment", shownTab(main(jump)));
    }

    @Test
    public void aDeletedChildIsToldAndAnotherChildShown() throws Exception {
        // The server marks student 2002 as deleted while 2002 is the stored current child.
        server.find("students", "uid", "2002").addProperty("deleted", true);
        SharePrenceUtil.setCurrentChildren(app, "2002");
        main();
        Intent told = nextOf(ShowDeletedChildAct.class);
        ShowDeletedChildAct d = Robolectric.buildActivity(ShowDeletedChildAct.class, told).setup().get();
        assertEquals("Li Hua's account has been deleted", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("You can look at your other children", ((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString());

        d.findViewById(R.id.btn_confirm).performClick();
        // Confirming switches to child 2001, removes 2002 from the local database and returns to
        // the main screen on the dynamic tab.
        assertEquals("2001", SharePrenceUtil.getCurrentChildren(app));
        assertNull(AppDatabase.Companion.getInstance(app).getStudentDao().getStudentByUid("2002"));
        Intent back = nextOf(NewMainActivity.class);
        assertEquals("dynamic", back.getStringExtra("jump"));
    }

    /** Rules: a slow second Back stays; a link while logged out goes to the login page. */
    @Test
    public void rules() throws Exception {
        NewMainActivity a = main();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Thread.sleep passes real time, not looper time, so the second Back comes 2100 ms after
        // the first.
        Thread.sleep(2100);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());

        SharePrenceUtil.setLogin(app, false);
        Scene scene = new Scene();
        scene.path = "/found";
        // Logged out, the listener gives no screen to restore.
        assertNull(new SceneRestoreListener().willRestoreScene(scene));
        a.onReturnSceneData(scene);
        // Handling the scene while logged out starts the login page and finishes the main screen.
        nextOf(LoginPage.class);
        assertTrue(a.isFinishing());
    }
}
