/*
 * Robolectric tests drive the user centre tab and the screens it starts, against the stub HTTP
 * server that TestServer starts before each test, with user 1001 logged in. Most tests build a
 * screen, click a view, and then take the next started Intent with next() to check its target
 * class and extras. When a view is filled only after a server reply, the test waits with
 * TestServer.await. userCenter() hosts the tab fragment in a bare FragmentActivity and returns
 * only once the tab has loaded, so tests that need the tab call it first. Some tests read records
 * back through server.find to check what the app sent to the server.
 */
package com.lanvifen.flyparents.usercenter;

import static com.lanvifen.flyparents.TestServer.next;
import static com.lanvifen.flyparents.TestServer.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.usercenter.NavigationAboultActivity;
import com.lanvifen.flyparents.activity.usercenter.PayH5Act;
import com.lanvifen.flyparents.activity.usercenter.UserCenterFragment;
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct;
import com.lanvifen.flyparents.activity.usercenter.schoolnotice.NoticeFilesFlipActivity;
import com.lanvifen.flyparents.activity.usercenter.schoolnotice.SchoolNoticeActivity;
import com.lanvifen.flyparents.activity.usercenter.schoolnotice.SchoolNoticeInfoActivity;
import com.lanvifen.flyparents.activity.usercenter.setting.SettingAct;
import com.lanvifen.flyparents.activity.usercenter.setting.UserAboutLanvifenActivity;
import com.lanvifen.flyparents.activity.usercenter.setting.UserInfoActivity;
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct;
import com.lanvifen.flyparents.entity.NoticeFilesBean;
import com.lanvifen.flyparents.activity.usercenter.SystemNotice;
import com.lanvifen.flyparents.activity.usercenter.UserClippingImageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvifen.flyparents.utils.PermissionUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.wxapi.WXPayEntryActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** The user centre tab and the screens it opens: notices, settings, account info, about. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private static StubServer server;
    /**
     * The Robolectric application, used for preferences, strings, system services and intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // The value this call returns is dropped; login() calls start again and keeps that result
        // in server.
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        // Uid 1001 is the one the server records checked below are keyed on: the notice's read_by
        // list and the users row whose avatar is compared.
        TestServer.login(context, "1001");
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view fails with a
     * ClassCastException, and an id that is missing fails with a NullPointerException.
     */
    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The fourth tab, as the main screen hosts it. */
    static FragmentActivity userCenter() {
        // setup() runs the lifecycle through resume, so android.R.id.content exists before the
        // fragment is added to it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // line returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, UserCenterFragment.newInstance()).commitNow();
        // A non-empty unread count is taken as the sign that the tab has loaded; tests that read
        // other fields of the tab right after this call rely on that.
        TestServer.await(() -> !text(host, R.id.tv_user_center_school_notice).isEmpty());
        return host;
    }

    @Test
    public void showsTheCurrentChildAndTheUnreadNotices() throws Exception {
        FragmentActivity host = userCenter();

        assertEquals("Li Ming", text(host, R.id.tv_user_center_name));
        assertEquals("Riverside Primary School", text(host, R.id.tv_user_center_school));
        assertEquals("2", text(host, R.id.tv_user_center_school_notice));
        // A child without VIP shows the no-privileges string in the slot where a VIP child shows
        // its end date.
        assertEquals(context.getString(R.string.user_vip_withoutprivileges), text(host, R.id.tv_user_center_vip_left_time));
    }

    @Test
    public void aVipChildShowsAsMember() throws Exception {
        // The current child is switched before the tab is built, so the tab loads child 2002
        // instead of the default.
        SharePrenceUtil.setCurrentChildren(context, "2002");
        FragmentActivity host = userCenter();
        // Waited for, not asserted, because the date can be filled after the notice count that
        // userCenter() waits on.
        TestServer.await(() -> text(host, R.id.tv_user_center_vip_left_time).equals("服务截止日期:2030-06-30"));
    }

    @Test
    public void opensItsRows() throws Exception {
        FragmentActivity host = userCenter();
        // Each pair holds an assertion message and the class expected for the row at the same
        // index in ids. The help and guide rows both open EkCommonWebAct and differ only by their
        // url extra.
        String[][] rows = {
            {"children", MyChildrenAct.class.getName()},
            {"notices", SchoolNoticeActivity.class.getName()},
            {"settings", SettingAct.class.getName()},
            {"member", PayH5Act.class.getName()},
            {"help", EkCommonWebAct.class.getName()},
            {"guide", EkCommonWebAct.class.getName()},
        };
        int[] ids = {R.id.rl_user_center_children, R.id.rl_user_center_school_notice, R.id.rl_user_center_setting,
            R.id.rl_user_center_member, R.id.rl_user_center_customer_service, R.id.rl_user_center_new_user_guide};
        Intent[] opened = new Intent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            host.findViewById(ids[i]).performClick();
            // One intent is taken per click, which keeps opened[i] paired with ids[i] for the
            // extra checks after the loop.
            opened[i] = next();
            assertEquals(rows[i][0], rows[i][1], opened[i].getComponent().getClassName());
        }
        // opened[3] comes from the member row; the payment test below starts PayH5Act with the
        // same "from" value.
        assertEquals("1", opened[3].getStringExtra("from"));
        assertTrue(opened[4].getStringExtra("url").endsWith("/h5/helphome"));
        assertTrue(opened[5].getStringExtra("url").endsWith("/h5/newbieguide?hasPower=1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readsANoticeAndItsPictures() throws Exception {
        SchoolNoticeActivity list = Robolectric.buildActivity(SchoolNoticeActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.school_notice_rv);
        // The list fills after a server reply, so the test waits for both rows before reading the
        // first one.
        TestServer.await(() -> rows.getChildCount() == 2);
        assertEquals("Class photos", ((TextView) rows.getChildAt(0).findViewById(R.id.notice_title_item)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent open = next();
        assertEquals(SchoolNoticeInfoActivity.class.getName(), open.getComponent().getClassName());
        // The notice opened is read now.
        assertEquals("[\"1001\"]", server.find("notices", "id", "502").get("read_by").toString());

        // The info screen is built from the intent that the list started, so it receives the same
        // extras the row click put in it.
        SchoolNoticeInfoActivity notice = Robolectric.buildActivity(SchoolNoticeInfoActivity.class, open).setup().get();
        assertEquals("Class photos", text(notice, R.id.notice_info_title));
        assertEquals("The class photos from the spring trip.", text(notice, R.id.notice_info_content));
        AdapterView<?> grid = notice.findViewById(R.id.notice_info_file_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicks position 1, the second file; the row view is null because the test does not need
        // one.
        grid.performItemClick(null, 1, 1);
        Intent flip = next();
        assertEquals(NoticeFilesFlipActivity.class.getName(), flip.getComponent().getClassName());
        // The picture pager is told to start at the position that was clicked.
        assertEquals(1, flip.getIntExtra("position", -1));

        // A picture that fails to load leaves the pager whole.
        ((ArrayList<NoticeFilesBean>) flip.getSerializableExtra("imgs")).get(1).setFile_path("/files/missing.jpg");
        // visible() attaches the activity to a window, so the pager is laid out and its pages
        // load; the second file now points at /files/missing.jpg.
        NoticeFilesFlipActivity pictures = Robolectric.buildActivity(NoticeFilesFlipActivity.class, flip).setup().visible().get();
        ViewGroup pager = pictures.findViewById(R.id.classt_trends_pager);
        // Either a pager background or a page showing the failure picture ends the wait; the
        // asserts after it then require the pager to have no background and to keep its full
        // width.
        TestServer.await(() -> pager.getBackground() != null || failedPages(pager) > 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pager.getLayoutParams().width);
        assertNull(pager.getBackground());
    }

    /** The pages showing the failure picture behind them. */
    private static int failedPages(ViewGroup pager) {
        // A page counts as failed when its image view has a background set.
        int failed = 0;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).findViewById(R.id.classt_page_img).getBackground() != null) failed++;
        return failed;
    }

    @Test
    public void retryingTheNoticesHidesTheRetryView() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored; setting it to null makes the screen
        // start offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SchoolNoticeActivity list = Robolectric.buildActivity(SchoolNoticeActivity.class).setup().get();
        // Started offline, the notice list shows its retry view instead of loading.
        assertEquals(View.VISIBLE, list.findViewById(R.id.again_load_view).getVisibility());

        // The network is restored before the retry click, so the reload can reach the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        list.findViewById(R.id.again_load).performClick();
        RecyclerView rows = list.findViewById(R.id.school_notice_rv);
        TestServer.await(() -> rows.getChildCount() == 2);
        // After the rows have loaded, the retry view is gone.
        assertEquals(View.GONE, list.findViewById(R.id.again_load_view).getVisibility());
    }

    @Test
    public void settingsClearTheCacheAndOpenThePrivacyPages() throws Exception {
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        settings.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = next();
        assertEquals(EkCommonWebAct.class.getName(), privacy.getComponent().getClassName());
        // The privacy row opens EkCommonWebAct; the two rows below open pages under server.url() +
        // "/parent/user/".
        assertTrue(privacy.getStringExtra("url").endsWith("/h5/privacy"));

        settings.findViewById(R.id.rl_share_info).performClick();
        Intent sdks = next();
        assertEquals(BaseLanvifenWebViewAct.class.getName(), sdks.getComponent().getClassName());
        assertTrue(sdks.getStringExtra("url").startsWith(server.url() + "/parent/user/sdkmessage"));
        settings.findViewById(R.id.rl_collect_info).performClick();
        // Only the url is checked for the collect-info row.
        assertTrue(next().getStringExtra("url").startsWith(server.url() + "/parent/user/personalmessage"));

        ((TextView) settings.findViewById(R.id.tv_cache_size)).setText("2.0KB");
        // The size label was set to 2.0KB just before this, so the row has something to clear; the
        // click opens a dialog, and the clearing happens on its confirm button.
        settings.findViewById(R.id.setting_clear_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_confirm).performClick();
        // The label changes synchronously on confirm, but the toast is waited for.
        assertEquals("无缓存", text(settings, R.id.tv_cache_size));
        TestServer.await(() -> context.getString(R.string.clean_mem_success).equals(toast()));
    }

    @Test
    public void showsTheAccountInfoAndTheAboutPages() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("liming01", text(info, R.id.tv_current_username));
        assertEquals("Class 3", text(info, R.id.tv_current_class));
        // The year is awaited, and the month is read only once the year has arrived.
        TestServer.await(() -> text(info, R.id.tv_current_yearflag).equals("12"));
        assertEquals("3", text(info, R.id.tv_current_monthflag));

        UserAboutLanvifenActivity about = Robolectric.buildActivity(UserAboutLanvifenActivity.class).setup().get();
        // The welcome row of the about screen starts NavigationAboultActivity.
        about.findViewById(R.id.about_welcome_rl).performClick();
        Intent intro = next();
        assertEquals(NavigationAboultActivity.class.getName(), intro.getComponent().getClassName());
        // No assertion follows, so this only checks that the intro screen gets through setup
        // without throwing.
        Robolectric.buildActivity(NavigationAboultActivity.class, intro).setup();
    }

    @Test
    public void bugReportingNeedsItsPasscode() throws Exception {
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        // Ten clicks on the title show the hidden passcode panel.
        for (int i = 0; i < 10; i++) settings.findViewById(R.id.title_tv_title).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_custom_service).getVisibility());
        ((TextView) settings.findViewById(R.id.ed_custom_service)).setText("letmein");
        // With the passcode "letmein", the test expects an error toast and the panel hidden again.
        settings.findViewById(R.id.btn_custom_service).performClick();

        assertEquals("口令错误，关闭BugTags", toast());
        assertEquals(View.GONE, settings.findViewById(R.id.rl_custom_service).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesTheAvatar() throws Exception {
        // NATIVE graphics mode makes compress write real PNG bytes: a 300 by 300 image filled with
        // one colour, saved in the cache directory.
        File photo = new File(context.getCacheDir(), "photo.png");
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3fa2ff);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The tab is built before the clipping screen so that it can take the clipping result
        // later.
        FragmentActivity host = userCenter();
        Intent clipping = new Intent(context, UserClippingImageActivity.class).putExtra("path", photo.getPath());
        UserClippingImageActivity clip = Robolectric.buildActivity(UserClippingImageActivity.class, clipping).setup().get();
        clip.findViewById(R.id.clip_confirm_tv).performClick();
        // Confirming finishes the clipping screen with RESULT_OK and a result_path extra.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Intent clipped = shadowOf(clip).getResultIntent();
        // A non-zero length shows that the clipped image was written to that path.
        assertTrue(new File(clipped.getStringExtra("result_path")).length() > 0);
        // The main screen hands the clipping screen's result (request 214) on to the tab.
        host.getSupportFragmentManager().getFragments().get(0).onActivityResult(214, Activity.RESULT_OK, clipped);
        // The stored user's avatar gets a "/files/avatar/1001_" address once the upload succeeds.
        TestServer.await(() -> SharePrenceUtil.getUserBean(context).getAvatar().contains("/files/avatar/1001_"));
        assertEquals("图片上传成功！", toast());
        String avatar = SharePrenceUtil.getUserBean(context).getAvatar();
        // The server's users record for uid 1001 holds the same avatar address that the app
        // stored.
        assertEquals(avatar, server.find("users", "uid", "1001").get("avatar").getAsString());
        // The new picture is served at its address.
        byte[] served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(avatar).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(new File(clipped.getStringExtra("result_path")).toPath()), served);
    }

    @Test
    public void returningWithTheCameraAllowedShowsThePhotoChooser() throws Exception {
        FragmentActivity host = userCenter();
        // The camera permission is granted before the return is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Back from the permission settings that the main screen opened.
        host.getSupportFragmentManager().getFragments().get(0).onActivityResult(PermissionUtils.PERMISSION_REQUEST, Activity.RESULT_CANCELED, null);
        // Returning with the camera allowed shows the photo chooser dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payingShowsTheResultPage() throws Exception {
        // Starts the member page as the tab's member row does, with from "1", and with newJsType
        // set.
        Intent member = new Intent(context, PayH5Act.class).putExtra("newJsType", true).putExtra("from", "1");
        PayH5Act page = Robolectric.buildActivity(PayH5Act.class, member).setup().get();
        // The member page's pay event with the order it made.
        page.customizedLocalEvent("pay", "{\"order_id\":\"7001\",\"pay_way\":\"201\",\"type\":\"lanvifen\",\"month\":\"12\","
                + "\"prepay_data\":{\"app_id\":\"2021\",\"biz_content\":\"vip 12 months\"}}");
        // The pay event starts WXPayEntryActivity.
        Intent result = next();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());

        WXPayEntryActivity payResult = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
        // Setting up the pay result screen starts PayH5Act again, this time with a result url.
        Intent resultPage = next();
        assertEquals(PayH5Act.class.getName(), resultPage.getComponent().getClassName());
        String url = resultPage.getStringExtra("url");
        assertTrue(url, url.startsWith(server.url() + "/parent/menu/viewcomm/vip/pay/result"));
        // The result url carries memo=pay_network_error, along with type=lanvifen and month=12,
        // which come from the pay event's JSON.
        assertTrue(url, url.contains("memo=pay_network_error") && url.contains("type=lanvifen") && url.contains("month=12"));
    }

    @Test
    public void theOlderSystemNoticesScreenListsTheNotices() throws Exception {
        SystemNotice notices = Robolectric.buildActivity(SystemNotice.class).setup().get();
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper.
        android.widget.ListView list = ((PullToRefreshListView) notices.findViewById(R.id.lv_system_notice)).getRefreshableView();
        // The adapter is set after the server replies, so the test waits until it exists and holds
        // 2 notices.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first row is built straight from the adapter, with no layout pass.
        View first = list.getAdapter().getView(0, null, list);

        assertEquals("Homework reports now show the time spent.", ((TextView) first.findViewById(R.id.tv_system_content)).getText().toString());
    }
}
