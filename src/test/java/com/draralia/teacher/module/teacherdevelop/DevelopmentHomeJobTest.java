/*
 * Checks the development home screen and its prompt dialog. The first test logs in, opens
 * ParentCenterActivity and works down the page: it closes the prompt with its no-show control and
 * checks the store, then waits for each course list to reach its seeded size before reading row
 * text, and finally taps a course and inspects the Intent that was started. The second test builds
 * PointsShowDialog directly on a bare Activity, to check that a positive text shows the positive
 * button and that its tap reaches onPositive.
 */
package com.draralia.teacher.module.teacherdevelop;

import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.dialog;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.logIn;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.nextStarted;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.open;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.root;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.rows;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.store;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tap;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tapRow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.userId;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.module.teacherdevelop.dialog.PointsShowDialog;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 1: the development home page (HomeActivity's quick menu opens ParentCenterActivity on its
 * home tab): the prompt popup, course types, training columns, the latest, hot and recommended
 * courses and the gift entry, from the stand-in's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class DevelopmentHomeJobTest {

    @Test
    public void theHomeTabShowsTheCataloguesSectionsAndThePromptClosesForGood() throws Exception {
        logIn("ann");
        Activity centre = open("ParentCenterActivity");
        View root = root(centre);

        // the prompt popup comes first; closing it tells the stand-in not to show it again
        Dialog prompt = dialog();
        assertTrue(TeacherDevelopTestSupport.shownText(prompt.getWindow().getDecorView())
                .contains("Finish two courses this month to earn a gift."));
        // no_show must both close the dialog and record the user in row 1 of td_prompt_popups;
        // closed_by must then hold exactly one entry, the user's id.
        tap(prompt.findViewById(R.id.no_show));
        assertFalse(prompt.isShowing());
        List<JsonElement> closedBy = store().get("td_prompt_popups", 1).getAsJsonArray("closed_by").asList();
        assertEquals(1, closedBy.size());
        assertEquals(userId("ann"), closedBy.get(0).getAsInt());

        // the sections, newest, most followed and recommended courses as the stand-in ranks them
        RecyclerView latest = root.findViewById(R.id.rv_commbooks);
        // The lists fill after the screen opens, so each wait needs both a set adapter and the
        // expected count before rows reads them; reading earlier would see no adapter or an empty
        // one.
        waitFor("the latest courses", () -> latest.getAdapter() != null && latest.getAdapter().getItemCount() == 3);
        List<String> latestRows = rows(latest);
        assertTrue(latestRows.get(0), latestRows.get(0).startsWith("Observation skills"));
        assertTrue(latestRows.get(1), latestRows.get(1).startsWith("Reading aloud with young children"));
        assertTrue(latestRows.get(2), latestRows.get(2).startsWith("First aid for preschools"));
        // One row's text carries the name, the type and the learner count together, so these parts
        // are checked with startsWith and contains rather than equality.
        assertTrue(latestRows.get(1), latestRows.get(1).contains("Type: Language"));
        assertTrue(latestRows.get(1), latestRows.get(1).contains("2 learners"));
        RecyclerView hot = root.findViewById(R.id.rv_hot);
        waitFor("the hot courses", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3);
        assertTrue(rows(hot).get(0).startsWith("Reading aloud with young children"));
        RecyclerView recommended = root.findViewById(R.id.rv_recomment);
        waitFor("the recommended courses", () -> recommended.getAdapter() != null
                && recommended.getAdapter().getItemCount() == 2);
        assertTrue(rows(recommended).get(1).startsWith("Phonics basics"));
        RecyclerView types = root.findViewById(R.id.rv_infant_menu);
        waitFor("the course types", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_infant_menu).getVisibility());
        assertEquals("Early childhood", rows(types).get(0));
        RecyclerView columns = root.findViewById(R.id.rv_month);
        waitFor("the training columns", () -> columns.getAdapter() != null && columns.getAdapter().getItemCount() == 2);
        assertEquals("Language and literacy", rows(columns).get(0));
        assertEquals(View.VISIBLE, root.findViewById(R.id.hold_use).getVisibility());
        // no course is less than a week old, so no "new" badge
        assertEquals(View.GONE, root.findViewById(R.id.tv_new_message).getVisibility());

        // a course opens its screen (an online course: LessonDetail2Activity)
        tapRow(latest, "Reading aloud with young children");
        // nextStarted gives the Intent the home screen launched; its "lesson" parcelable must
        // carry id 101 and kind 1, the same values CourseJobsTest.course builds for this course.
        Intent course = nextStarted(centre);
        assertEquals(TeacherDevelopTestSupport.PACKAGE + "LessonDetail2Activity", course.getComponent().getClassName());
        LessonListBean.ResultBean lesson = course.getParcelableExtra("lesson");
        assertEquals(101, lesson.getId());
        assertEquals(1, lesson.getKind());
    }

    @Test
    public void aPromptWithAButtonTextReportsTheButtonAsPositive() {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag the test can read after the
        // tap, since a captured local must be effectively final.
        boolean[] positive = {false};
        PointsShowDialog prompt = new PointsShowDialog(host).setPositiveText("Got it")
                .setListener(new PointsShowDialog.ActionListener() {
                    @Override
                    public void onPositive() {
                        positive[0] = true;
                    }

                    @Override
                    public void onNegative() {
                    }
                });
        prompt.show();
        // With setPositiveText given, the positive button must be visible before the tap that
        // should reach onPositive.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.positive).getVisibility());
        tap(prompt.findViewById(R.id.positive));
        assertTrue(positive[0]);
    }
}
