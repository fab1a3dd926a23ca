package com.draralia.teacher.module.health;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules the fitness tests rest on: points must be numbers, and the principal switches between all classes.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessRulesTest {

    /**
     * Opens the points entry screen for a project, always with period 4 and class 11, so the saved
     * results are later looked up under the same project and period.
     */
    static Activity points(int project, String name) {
        return open(intent(FitnessTestTest.POINTS).putExtra("project_id", project).putExtra("period_id", 4)
                .putExtra("klass_id", 11).putExtra("project_name", name));
    }

    @Test
    public void pointsThatAreNotANumberAreNotKeptAndTheOthersAre() throws Exception {
        signIn("ann");
        Activity points = points(3, "Tennis ball throw");
        RecyclerView children = list(points, R.id.rv_health_student);
        // Both children's rows must be bound before their point fields can be found and typed
        // into.
        waitFor("the children", () -> rows(children).size() == 2);
        ((EditText) view(rowWith(children, "Emma Goh"), R.id.edt_student_point)).setText("far");
        ((EditText) view(rowWith(children, "Tom Lim"), R.id.edt_student_point)).setText("5.1");
        tap(points, R.id.btn_save_grade);
        // The lookup uses the project 3 and period 4 this screen was opened with. Waiting on the
        // valid entry also shows that the save went through.
        waitFor("Tom's new points", () -> "5.1".equals(FitnessTestTest.result(101, 3, 4).get("points").getAsString()));
        // The child whose field held text, not a number, has no stored result at all, so the bad
        // entry was dropped rather than saved as zero or empty.
        assertNull(FitnessTestTest.result(102, 3, 4));
    }

    @Test
    public void thePrincipalSwitchesBetweenAllClasses() throws Exception {
        signIn("grace");
        Activity tests = open(FitnessTestTest.TESTS);
        // The periods list lives inside the fragment shown under this name, not directly in the
        // activity's layout.
        RecyclerView periods = (RecyclerView) fragmentView(tests, "PhysicalTestFragment").findViewById(R.id.rv_healthdata);
        // The first class's periods must be loaded first, so that a later change in the list can
        // only come from the switch.
        waitFor("K1's periods", () -> rows(periods).toString().contains("2026-06-10"));
        // Tapping the middle of the header shows the class popup, which is read back as the latest
        // popup window.
        tap(tests, id("linear_middle"));
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) classes.getContentView().findViewById(id("rv_class_select"));
        // The principal sees both classes in the popup.
        assertEquals(2, list.getAdapter().getCount());
        // Clicking row 1 picks the second class.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        settle();
        assertTrue(screenText(tests), screenText(tests).contains("K2 Rainbow"));
        // The second class lists its own three periods, and none of them carries the first class's
        // started period.
        waitFor("K2's periods, none started", () -> rows(periods).size() == 3 && !rows(periods).toString().contains("2026-06-10"));
    }

    @Test
    public void switchingToAClassWithoutPeriodsListsNoneOfThePreviousClass() throws Exception {
        classWithoutPeriodsClearsTheList(FitnessTestTest.TESTS, "PhysicalTestFragment");
    }

    @Test
    public void onTheConstitutionPageAClassWithoutPeriodsListsNoneOfThePreviousClass() throws Exception {
        classWithoutPeriodsClearsTheList(FitnessReportTest.TESTS2, "ConstitutionHealtyTestFragment");
    }

    /**
     * Shared by both page tests: each screen must empty its periods list when the chosen class has
     * no periods, instead of keeping the rows of the class shown before.
     */
    private static void classWithoutPeriodsClearsTheList(String screen, String fragment) throws Exception {
        signIn("grace");
        Activity tests = open(screen);
        RecyclerView periods = (RecyclerView) fragmentView(tests, fragment).findViewById(R.id.rv_healthdata);
        // The first class's three periods are shown before the store is emptied, so the emptying
        // cannot show up before this point.
        waitFor("K1's periods", () -> rows(periods).size() == 3);
        // the centre's periods are taken away, so K2 has none this year
        for (JsonObject period : new ArrayList<>(standIn().store().all("health_periods"))) {
            standIn().store().delete("health_periods", period.get("id").getAsInt());
        }
        tap(tests, id("linear_middle"));
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) classes.getContentView().findViewById(id("rv_class_select"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        settle();
        // Passes only once the list has no rows at all.
        waitFor("K1's periods to go", () -> rows(periods).isEmpty());
    }
}
