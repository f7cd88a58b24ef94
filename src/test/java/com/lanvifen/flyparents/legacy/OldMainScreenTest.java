/*
 * Runs the older tab-host main screen and the archive screen under Robolectric against the test
 * server, logged in as parent 1001. The first test checks which activity each tab tag's content
 * intent names. It then clicks the study and centre tabs and builds each tab's activity by hand
 * from the intent in the host's current spec, and waits for that activity's server data to arrive.
 * The second test checks the study tab's dot against a situation broadcast. The third opens the
 * archive screen directly with its isFinish extra.
 */
package com.lanvifen.flyparents.legacy;

import static com.lanvifen.flyparents.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import com.lanvifen.ekwplugins.EkwWebBaseAct;
import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.dynamic.StudentDynamicAct;
import com.lanvifen.flyparents.activity.found.FoundMainAct;
import com.lanvifen.flyparents.activity.hw.LearnSituationAct;
import com.lanvifen.flyparents.activity.hw.SituationArchiveAct;
import com.lanvifen.flyparents.activity.user.UserCenter;
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen of the older version: its four tabs, the study tab's tasks, the user centre; and the old archive. */
@RunWith(RobolectricTestRunner.class)
public class OldMainScreenTest {
    /**
     * The shared Robolectric application: the login is stored through it, broadcasts go out on it,
     * and its shadow records every activity the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        // Runs before every test as well as once for the class, so each test begins from whatever
        // state TestServer.start leaves.
        TestServer.start();
    }

    @Test
    public void theFourTabsOpenTheStudySituationAndTheUserCentre() throws Exception {
        TestServer.login(app, "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Before any click, the host opens on the dynamic tab.
        assertEquals("dynamic", MainActivity.getCurrentTab());
        String[][] screens = {{"dynamic", StudentDynamicAct.class.getName()}, {"study", LearnSituationAct.class.getName()},
                {"find", FoundMainAct.class.getName()}, {"center", UserCenter.class.getName()}};
        // Each pair holds a tab tag and its expected class name; the spec's shadow gives the
        // intent the host would launch for that tag.
        for (String[] tab : screens)
            assertEquals(tab[1], shadowOf(shadowOf(tabs).getSpecByTag(tab[0])).getContentAsIntent().getComponent().getClassName());

        // The study tab: the host starts its screen, which shows the child's unfinished tasks.
        main.findViewById(R.id.tab_study).performClick();
        assertEquals("study", MainActivity.getCurrentTab());
        // The intent is read from the current spec after the click, so it is the study tab's
        // intent with whatever extras the host put on it.
        Intent study = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        LearnSituationAct situation = Robolectric.buildActivity(LearnSituationAct.class, study).setup().get();
        View page = situation.getWindow().getDecorView();
        // The tasks come from the server asynchronously, so this polls the page's texts until the
        // first task title shows up.
        TestServer.await(() -> texts(page, 0).contains("Maths: fractions worksheet"));
        // The next card comes into view as the user swipes the cards.
        assertEquals("English: unit 4 dictation", TestServer.text(TestServer.row(page, R.id.rv_learn_situation, 2), R.id.tv_situation_title));
        // The header line built from the child's name must also be on the page.
        assertTrue(texts(page, 0).contains("Li Ming的学情"));

        // The centre tab: the child, and the children screen of the version that is built.
        main.findViewById(R.id.tab_center).performClick();
        assertEquals("center", MainActivity.getCurrentTab());
        Intent centre = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        UserCenter user = Robolectric.buildActivity(UserCenter.class, centre).setup().get();
        TextView unread = user.findViewById(R.id.tv_user_center_school_notice);
        // The notice field gets text only once the user-centre data has loaded, so waiting for it
        // makes the name check below safe from timing.
        TestServer.await(() -> unread.getText().length() > 0);
        assertEquals("Li Ming", ((TextView) user.findViewById(R.id.tv_user_center_name)).getText().toString());
        user.findViewById(R.id.rl_user_center_children).performClick();
        // Robolectric only records the start; popping the next started intent shows which screen
        // the children row leads to without building it.
        assertEquals(MyChildrenAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newStudyDataFlagsTheStudyTabUntilItIsOpened() throws Exception {
        TestServer.login(app, "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.bubbles_nums_study);
        // The main looper has to run before the check, or the main screen's receiver would not yet
        // have handled the broadcast.
        app.sendBroadcast(new Intent("com.lanvifen.parents.activity.situation.message"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Once the study tab is open, the same broadcast leaves the dot gone, so the flag depends
        // on which tab is current.
        main.findViewById(R.id.tab_study).performClick();
        app.sendBroadcast(new Intent("com.lanvifen.parents.activity.situation.message"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void theArchiveListsTheChildsArchivedHomework() throws Exception {
        TestServer.login(app, "1001");
        // isFinish set to true selects the finished list; the title below confirms which list
        // opened.
        SituationArchiveAct archive = Robolectric.buildActivity(SituationArchiveAct.class,
                new Intent(app, SituationArchiveAct.class).putExtra("isFinish", true)).setup().get();
        View page = archive.getWindow().getDecorView();
        TestServer.await(() -> texts(page, 0).contains("Maths: long division"));
        assertEquals("Finished", ((TextView) archive.findViewById(R.id.title_tv_center)).getText().toString());
    }
}
