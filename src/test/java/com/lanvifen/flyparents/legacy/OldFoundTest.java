/*
 * Runs the found screens in Robolectric against the server TestServer starts: class photos and the
 * photo flip viewer, the week timetable, the found list with its study-record report, and the
 * colour-flag ranking. Tests log in, build an activity, and wait with TestServer.await until
 * asynchronous loads fill the adapter-backed views. They then click items and check the started
 * Intent or the later state of the views. rows reads a list by drawing each adapter position, so
 * it does not depend on which rows are laid out as children.
 */
package com.lanvifen.flyparents.legacy;

import static com.lanvifen.flyparents.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.deprecated.FoundReportWebActivity;
import com.lanvifen.flyparents.activity.found.ClassTrendsClassPhotoActivity;
import com.lanvifen.flyparents.activity.found.ClassTrendsPhotoFlipActivity;
import com.lanvifen.flyparents.activity.found.ClassTrendsWeekTimeTableActivity;
import com.lanvifen.flyparents.activity.found.ColorFlagActivity;
import com.lanvifen.flyparents.activity.found.FoundActivityMain;
import com.lanvifen.flyparents.ui.RewardDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The found screens of the older version: the found list and its reports, class photos, the week timetable, the colour flags. */
@RunWith(RobolectricTestRunner.class)
public class OldFoundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test; the returned server is not kept.
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        // Restarted before every test; the tests reach it only through TestServer calls.
        TestServer.start();
    }

    /** The list's rows as its adapter draws them (header and footer rows included). */
    static List<String> rows(ListView list, int id) {
        // Draws every position with getView(i, null, list) rather than reading laid-out children;
        // a missing adapter gives an empty list, and null rows are skipped.
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) out.addAll(texts(row, id));
        }
        return out;
    }

    @Test
    public void classPhotosOpenFullScreenInTheFlipViewer() throws Exception {
        TestServer.login(app, "1001");
        ClassTrendsClassPhotoActivity photos = Robolectric.buildActivity(ClassTrendsClassPhotoActivity.class,
                new Intent(app, ClassTrendsClassPhotoActivity.class).putExtra("uid", "2001")).setup().get();
        ListView weeks = photos.findViewById(R.id.class_photo_pull);
        // The weeks load asynchronously; the wait ends when two week sections are drawn, newest
        // first.
        TestServer.await(() -> texts(weeks, R.id.class_photo_time).size() == 2);
        assertEquals("[20, 13]", texts(weeks, R.id.class_photo_time).toString());

        // The user taps the second photo of the newest week.
        GridView week = photos.findViewById(R.id.class_photo_content);
        // The newest week's grid holds three photos, and clicking position 1 passes its child
        // view, position and id.
        assertEquals(3, week.getAdapter().getCount());
        week.performItemClick(week.getChildAt(1), 1, 1);

        Intent flip = shadowOf(photos).getNextStartedActivity();
        assertEquals(ClassTrendsPhotoFlipActivity.class.getName(), flip.getComponent().getClassName());
        ClassTrendsPhotoFlipActivity viewer = Robolectric.buildActivity(ClassTrendsPhotoFlipActivity.class, flip).setup().get();
        // Position 1 is shown as 2/3, one-based, out of the three photos in the week.
        assertTrue(texts(viewer.getWindow().getDecorView(), R.id.num_tv).contains("2/3"));
    }

    @Test
    public void weekTimetableShowsEachPeriodFromMondayToFriday() throws Exception {
        TestServer.login(app, "1001");
        ClassTrendsWeekTimeTableActivity table = Robolectric.buildActivity(ClassTrendsWeekTimeTableActivity.class,
                new Intent(app, ClassTrendsWeekTimeTableActivity.class).putExtra("uid", "2001")).setup().get();
        GridView grid = table.findViewById(R.id.weekTable_gv);
        // The adapter is set only after loading, so the wait checks both that it exists and that
        // it holds ten cells; each cell's course is then read by drawing it.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        List<String> courses = new ArrayList<>();
        for (int i = 0; i < 10; i++)
            courses.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.course)).getText().toString());
        assertEquals("[Maths, Chinese, Science, Music, Sports, English, Maths, Art, English, Chinese]", courses.toString());
    }

    @Test
    public void foundListOpensTheStudyRecordAsAReportPage() throws Exception {
        TestServer.login(app, "1001");
        FoundActivityMain found = Robolectric.buildActivity(FoundActivityMain.class).setup().get();
        ListView list = found.findViewById(R.id.found_lv);
        TestServer.await(() -> rows(list, R.id.item_found_tv).contains("Study record"));

        // Row 0 is the list's header, so the first entry is at position 1.
        list.performItemClick(null, 1, 1);
        // The report starts after an asynchronous request, so the test waits for a queued
        // activity.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(FoundReportWebActivity.class.getName(), report.getComponent().getClassName());
        // The report arrives as HTML in the html extra, not as an address.
        assertTrue(report.getStringExtra("html").contains("Li Ming: every homework, training and exam of this term"));

        FoundReportWebActivity page = Robolectric.buildActivity(FoundReportWebActivity.class, report).setup().get();
        // The report screen's title comes from the clicked entry.
        assertEquals("Study record", ((TextView) page.findViewById(R.id.title_tv_center)).getText().toString());
    }

    @Test
    public void aRedFlagCanBeGivenOnceADay() throws Exception {
        // Parent 1002 follows Li Ming (2001) without being the main parent, so the flag chance applies.
        TestServer.login(app, "1002");
        FoundActivityMain found = Robolectric.buildActivity(FoundActivityMain.class).setup().get();
        ListView list = found.findViewById(R.id.found_lv);
        TestServer.await(() -> rows(list, R.id.item_found_tv).contains("Colour flags"));
        // Exactly one row shows a chance text before the flag is given.
        assertEquals(1, rows(list, R.id.item_found_chance_tv).size());

        ColorFlagActivity ranking = Robolectric.buildActivity(ColorFlagActivity.class).setup().get();
        TextView give = ranking.findViewById(R.id.btn_rewardflag);
        assertEquals("Give a red flag", give.getText().toString());
        give.performClick();
        // Giving the flag shows a RewardDialog, then the count on the ranking pages rises to 4 and
        // the button text changes.
        TestServer.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RewardDialog && d.isShowing()));
        TestServer.await(() -> texts(ranking.findViewById(R.id.viewpager), R.id.tv_count).contains("4"));
        assertEquals("No chances left", give.getText().toString());

        // The next visit offers no chance, and the ranking screen keeps the button off.
        found = Robolectric.buildActivity(FoundActivityMain.class).setup().get();
        ListView again = found.findViewById(R.id.found_lv);
        TestServer.await(() -> rows(again, R.id.item_found_tv).contains("Colour flags"));
        assertEquals(0, rows(again, R.id.item_found_chance_tv).size());
        ColorFlagActivity later = Robolectric.buildActivity(ColorFlagActivity.class).setup().get();
        TextView off = later.findViewById(R.id.btn_rewardflag);
        assertEquals("No chances left", off.getText().toString());
        // The button is made non-clickable as well as relabelled once no chance is left.
        assertFalse(off.isClickable());
    }
}
