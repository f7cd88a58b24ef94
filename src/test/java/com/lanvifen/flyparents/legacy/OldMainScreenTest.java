package com.lanvifen.flyparents.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.dynamic.StudentDynamicAct;
import com.lanvifen.flyparents.activity.found.FoundMainAct;
import com.lanvifen.flyparents.activity.hw.LearnSituationAct;
import com.lanvifen.flyparents.activity.hw.SituationArchiveAct;
import com.lanvifen.flyparents.activity.user.UserCenter;
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** The main screen of the older version: its four tabs, the study tab's tasks, the user centre; and the old archive. */
@RunWith(RobolectricTestRunner.class)
public class OldMainScreenTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    /** The texts of the visible text views under v, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The titles of the child's tasks, as the server keeps them. */
    static List<String> tasks(String stu, boolean finished, boolean archived) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.list("situationTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("stu_id").getAsString().equals(stu) && t.get("finished").getAsBoolean() == finished && t.has("archiveId") == archived)
                out.add(t.get("title").getAsString());
        }
        return out;
    }

    @Test
    public void theFourTabsOpenTheStudySituationAndTheUserCentre() throws Exception {
        TestServer.login(app, "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals("dynamic", MainActivity.getCurrentTab());
        String[][] screens = {{"dynamic", StudentDynamicAct.class.getName()}, {"study", LearnSituationAct.class.getName()},
                {"find", FoundMainAct.class.getName()}, {"center", UserCenter.class.getName()}};
        for (String[] tab : screens)
            assertEquals(tab[1], shadowOf(shadowOf(tabs).getSpecByTag(tab[0])).getContentAsIntent().getComponent().getClassName());

        // The study tab: the host starts its screen, which shows the child's unfinished tasks.
        main.findViewById(R.id.tab_study).performClick();
        assertEquals("study", MainActivity.getCurrentTab());
        Intent study = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        LearnSituationAct situation = Robolectric.buildActivity(LearnSituationAct.class, study).setup().get();
        View page = situation.getWindow().getDecorView();
        TestServer.await(() -> texts(page).containsAll(tasks("2001", false, false).subList(0, 2)));
        assertTrue(texts(page).contains("Li Ming的学情"));

        // The centre tab: the child, and the children screen of the version that is built.
        main.findViewById(R.id.tab_center).performClick();
        assertEquals("center", MainActivity.getCurrentTab());
        Intent centre = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        UserCenter user = Robolectric.buildActivity(UserCenter.class, centre).setup().get();
        TextView unread = user.findViewById(R.id.tv_user_center_school_notice);
        TestServer.await(() -> unread.getText().length() > 0);
        assertEquals("Li Ming", ((TextView) user.findViewById(R.id.tv_user_center_name)).getText().toString());
        user.findViewById(R.id.rl_user_center_children).performClick();
        assertEquals(MyChildrenAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theArchiveListsTheChildsArchivedHomework() throws Exception {
        TestServer.login(app, "1001");
        SituationArchiveAct archive = Robolectric.buildActivity(SituationArchiveAct.class,
                new Intent(app, SituationArchiveAct.class).putExtra("isFinish", true)).setup().get();
        View page = archive.getWindow().getDecorView();
        List<String> archived = tasks("2001", true, true);
        TestServer.await(() -> texts(page).contains(archived.get(0)));
        assertEquals("Finished", ((TextView) archive.findViewById(R.id.title_tv_center)).getText().toString());
    }
}
