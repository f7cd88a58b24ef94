/*
 * Drives the add-child screens through Robolectric against a stub server, logged in as parent 1001
 * before each test. Each flow is followed screen by screen. A click starts an activity, next()
 * hands back its intent, the test checks the intent's target, and then it builds that activity
 * from the same intent. The flows covered are the account form to BindSearch and back to
 * MyChildrenAct, the school picker to the repeat-child list to BindSearch, and a QR picture to
 * BindSearch. The helpers fragment and student pull the form fragment out of an activity and the
 * student uid out of a BindSearch intent. The last test walks through each refusal, and the race
 * test uses a latch to hold stub replies so they arrive only after the user has moved on.
 */
package com.lanvifen.flyparents.children;

import static com.lanvifen.flyparents.TestServer.next;
import static com.lanvifen.flyparents.TestServer.toast;
import static com.lanvifen.flyparents.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.AddChildAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.AddRepeatChildAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.BindSearch;
import com.lanvifen.flyparents.activity.usercenter.mychildren.InputStudentAccountFragment;
import com.lanvifen.flyparents.activity.usercenter.mychildren.InputStudentsAccount;
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.RealNameAddFragment;
import com.lanvifen.flyparents.activity.usercenter.mychildren.scanQRcode.ScanQRCodeAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool.SearchSchoolAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool.SelectSchoolAct;
import com.lanvifen.flyparents.customview.ComposeEditTextView;
import com.lanvifen.flyparents.entity.AreaBean;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ChildRoutes;
import stubserver.StubServer;

/** Adding a child: by account, by real name and school, by the child's QR code; the help page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddChildTest {
    /**
     * Static so that the handler lambda and the ChildRoutes lookups reach the instance started for
     * the current test; login() reassigns it before every test.
     */
    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // The instance returned here is not kept; login() stores the one returned by its own start
        // call.
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        // Parent uid 1001 is the uid that the later checks pass to findBind, and its seeded
        // children are Li Ming and Li Hua.
        TestServer.login(context, "1001");
    }

    /**
     * Looks only at the activity's own fragment manager, not child managers, and returns the first
     * fragment of the type. It throws AssertionError instead of returning null, so a missing
     * fragment fails the test at the lookup rather than later with a NullPointerException.
     */
    static <T extends Fragment> T fragment(FragmentActivity act, Class<T> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Casts the serializable "studentcode" extra to StudentNew and returns its uid. If the extra
     * is absent, the cast yields null and getUid throws, failing the test.
     */
    static String student(Intent bindSearch) {
        return ((StudentNew) bindSearch.getSerializableExtra("studentcode")).getUid();
    }

    @Test
    public void bindsAChildByAccountAndPasswordFromMyChildren() throws Exception {
        // MyChildrenTest.open waits until every card is laid out, so the add button is on a
        // settled screen.
        MyChildrenAct mine = MyChildrenTest.open();
        mine.findViewById(R.id.btn_add_child).performClick();
        // AddChildAct is built from the intent the add button started, so it runs with whatever
        // MyChildrenAct put into it.
        AddChildAct add = Robolectric.buildActivity(AddChildAct.class, next()).setup().get();
        View form = fragment(add, InputStudentAccountFragment.class).requireView();
        ((ComposeEditTextView) form.findViewById(R.id.cetv_bind_stu_account)).setText("zhaolei03");
        ((ComposeEditTextView) form.findViewById(R.id.cetv_bind_stu_password)).setText("123456");
        form.findViewById(R.id.btn_next_to_bind).performClick();
        Intent confirm = next();
        assertEquals(BindSearch.class.getName(), confirm.getComponent().getClassName());
        // On the stub server, account zhaolei03 with password 123456 resolves to student uid 2003.
        assertEquals("2003", student(confirm));

        BindSearch bind = Robolectric.buildActivity(BindSearch.class, confirm).setup().get();
        assertEquals("Zhao Lei", ((TextView) bind.findViewById(R.id.tv_bind_child_name)).getText().toString());
        // The relation is picked before binding; refusesWhatTheRulesForbid shows that binding
        // without it only raises a toast.
        bind.findViewById(R.id.ll_bind_father).performClick();
        bind.findViewById(R.id.btn_bind).performClick();
        // A successful bind starts MyChildrenAct again; that intent is reopened below to read the
        // refreshed list.
        Intent again = TestServer.next(MyChildrenAct.class);

        // All three screens finish, so the user lands on the new MyChildrenAct and not on a stale
        // one.
        assertTrue(mine.isFinishing() && add.isFinishing() && bind.isFinishing());
        // The regex cuts the toast down to the fixed role phrase, so the check does not depend on
        // the rest of the message.
        assertEquals("主家长", toast().replaceAll(".*(主家长).*", "$1"));
        // Zhao Lei is appended after the two children parent 1001 already had.
        assertEquals("Li Ming;Li Hua;Zhao Lei;", MyChildrenTest.names(MyChildrenTest.open(again).findViewById(R.id.rv_all_children)));
    }

    @Test
    public void findsAChildByRealNameAndSchoolAmongSeveral() throws Exception {
        // Storing the picked area first lets SelectSchoolAct list the schools of district 110101
        // straight away.
        SharePrenceUtil.setPickArea(context, new AreaBean("110101", "East District", "1101", "11", "North Province", "River City"));
        AddChildAct add = Robolectric.buildActivity(AddChildAct.class).setup().get();
        RealNameAddFragment realName = fragment(add, RealNameAddFragment.class);
        realName.requireView().findViewById(R.id.select_school_tv).performClick();
        Intent pick = next();
        assertEquals(SelectSchoolAct.class.getName(), pick.getComponent().getClassName());

        // The saved district's schools are listed; the user taps one.
        SelectSchoolAct select = Robolectric.buildActivity(SelectSchoolAct.class, pick).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda keep the list it found, because a lambda can only
        // capture effectively final locals. The wait ends once a visible list holds three rows,
        // and row index 2 is the third school.
        TestServer.await(() -> (list[0] = shownSchools(select)) != null && list[0].getChildCount() == 3);
        list[0].getChildAt(2).performClick();
        // The picker reports RESULT_OK and puts the school in its result intent. The test delivers
        // that result to AddChildAct itself with receiveResult, reusing the same pick intent as
        // the request.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent chosen = shadowOf(select).getResultIntent();
        assertEquals("Riverside Primary School", chosen.getStringExtra("schoolName"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, chosen);

        // The fragment's view is read again after the result arrives; its label must now show the
        // chosen school.
        View form = realName.requireView();
        assertEquals("Riverside Primary School", ((TextView) form.findViewById(R.id.select_school_tv)).getText().toString());
        ((ComposeEditTextView) form.findViewById(R.id.cetv_bind_stu_name)).setText("Chenjing");
        ((ComposeEditTextView) form.findViewById(R.id.cetv_bind_stu_password)).setText("123456");
        form.findViewById(R.id.add_child_next_btn).performClick();
        // Name Chenjing at that school matches more than one student, so the next screen is
        // AddRepeatChildAct and not BindSearch.
        Intent repeat = next();
        assertEquals(AddRepeatChildAct.class.getName(), repeat.getComponent().getClassName());

        AddRepeatChildAct several = Robolectric.buildActivity(AddRepeatChildAct.class, repeat).setup().get();
        RecyclerView rows = several.findViewById(R.id.repeat_child_rv);
        // Two candidates are shown; row 1 is chenjing05, whose uid 2005 reaches BindSearch.
        TestServer.await(() -> rows.getChildCount() == 2);
        assertEquals("Chenjing（翼课号：chenjing05）",
                ((TextView) rows.getChildAt(1).findViewById(R.id.repeat_child_name_tv)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.repeat_child_select_btn).performClick();
        Intent confirm = next();
        assertEquals(BindSearch.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2005", student(confirm));
    }

    @Test
    public void aLateReplyStaysOutOfTheTabOrSearchNowShown() throws Exception {
        // The server holds its answers about the primary school until the user has moved on.
        CountDownLatch movedOn = new CountDownLatch(1);
        // One handler serves both routes. A request for section 1, or a search for "river", blocks
        // on the latch until the test counts it down; every other request is answered at once.
        StubServer.Handler held = r -> {
            if ("1".equals(r.get("section")) || "river".equals(r.get("schoolName"))) try {
                movedOn.await();
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of leaving the request unanswered.
                throw new AssertionError(e);
            }
            // A request without schoolName is a list request and goes to ChildRoutes.schools; a
            // request with schoolName goes to searchSchools.
            return r.get("schoolName") == null ? ChildRoutes.schools(server, r) : ChildRoutes.searchSchools(server, r);
        };
        // Because both routes share one handler, a single countDown releases the held list and the
        // held search together.
        server.loggedIn("index/getschoollist", held);
        server.loggedIn("index/searchschool", held);
        SharePrenceUtil.setPickArea(context, new AreaBean("110101", "East District", "1101", "11", "North Province", "River City"));
        SelectSchoolAct select = Robolectric.buildActivity(SelectSchoolAct.class).setup().get();
        ViewPager pages = select.findViewById(R.id.school_page_vp);
        SearchSchoolAct search = Robolectric.buildActivity(SearchSchoolAct.class).setup().get();
        TextView words = search.findViewById(R.id.search_school_et);

        // Position 1 and the word "river" are shown first, so their requests are made and then
        // held.
        pages.setCurrentItem(1);
        words.setText("river");
        TestServer.settle();
        // The user moves on to position 3 and the word "bay"; those replies are not held, so they
        // arrive before the older ones.
        pages.setCurrentItem(3);
        words.setText("bay");
        // The tag follows the FragmentPagerAdapter pattern "android:switcher:<pager
        // id>:<position>", which finds the page fragment at position 3.
        View highTab = select.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.school_page_vp + ":3").requireView();
        TestServer.await(() -> withText(highTab, "Bay High School") != null && withText(search.getWindow().getDecorView(), "Bay High School") != null);
        // The latch is released only after both newer answers are on screen. The asserts below
        // then prove that the late Riverside reply landed neither in the position-3 tab nor in the
        // search results.
        movedOn.countDown();
        TestServer.settle();

        assertNull(withText(highTab, "Riverside Primary School"));
        assertNull(withText(search.getWindow().getDecorView(), "Riverside Primary School"));
    }

    /**
     * Fragments are scanned in fragment-manager order, and the first one whose school_list_rv is
     * visible and has rows is returned. A fragment without a view, or with an empty or hidden
     * list, is skipped, and null is returned when none qualifies.
     */
    static RecyclerView shownSchools(SelectSchoolAct act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            RecyclerView rv = f.getView() == null ? null : f.getView().findViewById(R.id.school_list_rv);
            if (rv != null && rv.getVisibility() == View.VISIBLE && rv.getChildCount() > 0) return rv;
        }
        return null;
    }

    @Test
    public void searchesASchoolByName() throws Exception {
        SearchSchoolAct search = Robolectric.buildActivity(SearchSchoolAct.class).setup().get();
        ((TextView) search.findViewById(R.id.search_school_et)).setText("bay");
        RecyclerView rows = search.findViewById(R.id.search_rv);
        // The word "bay" matches exactly one school.
        TestServer.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();

        assertEquals("Bay High School", shadowOf(search).getResultIntent().getStringExtra("schoolName"));
        // Picking a school also saves its id, 303, in shared preferences besides returning its
        // name.
        assertEquals("303", SharePrenceUtil.getPickSchoolId(context));
    }

    @Test
    public void scansTheChildsCodeFromAPicture() throws Exception {
        File png = new File(context.getCacheDir(), "child-code.png");
        // The JSON with stid 2003 is encoded into a 200×200 matrix. The loops copy each cell to an
        // opaque black or white pixel using the same (x, y) order on both sides. The PNG is
        // written to the cache dir so that a file Uri can point at it.
        BitMatrix m = new QRCodeWriter().encode("{\"stid\":\"2003\"}", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++) bmp.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ScanQRCodeAct scan = Robolectric.buildActivity(ScanQRCodeAct.class).setup().get();
        scan.findViewById(R.id.btn_scan_from_gallery).performClick();
        // The app's own dialog comes first; confirming it moves on to the permission step.
        ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_confirm).performClick();
        // The test calls the permission callback itself, with request code 18001 and the storage
        // permission granted, as the system would after the dialog.
        scan.onRequestPermissionsResult(18001, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent gallery = next();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        while (shadowOf(scan).getNextStartedActivity() != null) ; // the permission request before it
        // The gallery answer is given against the gallery intent and carries a file Uri to the
        // PNG; decoding it yields student 2003, the same uid as the account flow.
        shadowOf(scan).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent confirm = next();

        assertEquals(BindSearch.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2003", student(confirm));
    }

    @Test
    public void opensTheHowToBindPage() throws Exception {
        AddChildAct add = Robolectric.buildActivity(AddChildAct.class).setup().get();
        // The title bar's right-hand item opens the help page.
        add.findViewById(R.id.title_tv_rigth).performClick();
        Intent page = next();

        assertEquals(EkCommonWebAct.class.getName(), page.getComponent().getClassName());
        // Only the path suffix is checked, so the base URL in use does not matter.
        assertTrue(page.getStringExtra("url").endsWith("/h5/bindhelp"));
    }

    @Test
    public void theOlderBindScreenOpensTheScanner() throws Exception {
        // Camera is granted first, because the assertion below expects the very next started
        // activity to be ScanQRCodeAct.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InputStudentsAccount old = Robolectric.buildActivity(InputStudentsAccount.class).setup().get();
        old.findViewById(R.id.tv_scan_bind).performClick();

        assertEquals(ScanQRCodeAct.class.getName(), next().getComponent().getClassName());

        // Opened from registration, the screen hides its back icon.
        Intent register = new Intent(RuntimeEnvironment.getApplication(), InputStudentsAccount.class).putExtra("isregister", "1");
        // The "isregister" extra set to "1" marks an opening from registration.
        old = Robolectric.buildActivity(InputStudentsAccount.class, register).setup().get();
        assertEquals(View.GONE, old.findViewById(R.id.title_iv_left).getVisibility());
    }

    @Test
    public void refusesWhatTheRulesForbid() throws Exception {
        AddChildAct add = Robolectric.buildActivity(AddChildAct.class).setup().get();
        View form = fragment(add, InputStudentAccountFragment.class).requireView();
        ComposeEditTextView account = form.findViewById(R.id.cetv_bind_stu_account);
        ComposeEditTextView password = form.findViewById(R.id.cetv_bind_stu_password);
        // Too short a password is refused on the phone.
        account.setText("zhaolei03");
        // A three-character password is refused on the phone with a resource string, so the toast
        // is checked at once without waiting.
        password.setText("123");
        form.findViewById(R.id.btn_next_to_bind).performClick();
        assertEquals(context.getString(R.string.name_or_psw_errlor), toast());
        // A wrong password: the server's refusal is shown.
        password.setText("654321");
        form.findViewById(R.id.btn_next_to_bind).performClick();
        TestServer.await(() -> "no student with this account and password".equals(toast()));
        // A child already bound is not bound twice.
        account.setText("liming01");
        password.setText("123456");
        form.findViewById(R.id.btn_next_to_bind).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Li Ming,不用重复添加",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_content)).getText().toString());
        assertEquals(null, shadowOf(add).getNextStartedActivity());

        // Binding needs the relation to the child.
        StudentNew zhao = new StudentNew();
        zhao.setUid("2003");
        zhao.setNicename("Zhao Lei");
        Intent confirm = new Intent(context, BindSearch.class).putExtra("studentcode", zhao);
        BindSearch bind = Robolectric.buildActivity(BindSearch.class, confirm).setup().get();
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals("请选择您和Zhao Lei的关系", toast());
        assertEquals(null, ChildRoutes.findBind(server, "1001", "2003"));

        // A child with no other parent cannot be handed over.
        MyChildrenAct mine = MyChildrenTest.open();
        // Card 1 is Li Hua, who has no other parent, so the transfer entry shows the refusal
        // dialog instead of opening TransferParentAct.
        MyChildrenTest.tap(MyChildrenTest.openSheet(mine, 1).findViewById(R.id.child_setting_transfer_tv));
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_content) != null);
        assertEquals(context.getString(R.string.can_not_transfer_parent_dialog_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ek_dialog_tv_content)).getText().toString());
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
    }
}
