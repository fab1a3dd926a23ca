package com.draralia.teacher.module.health;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a teacher runs her class's physical-fitness test: picks the period, a test item, and
 * enters each child's points.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessTestTest {

    /**
     * Screen class names as strings, shared with the rules test: the period list, the items of one
     * period, and the points sheet of one item.
     */
    static final String TESTS = "com.draralia.teacher.module.health.HealthTestActivity";
    static final String ITEMS = "com.draralia.teacher.module.health.StartHealthTestActivity";
    static final String POINTS = "com.draralia.teacher.module.health.HealthProjectTestActivity";

    /**
     * Finds one student's result for one item in one period by scanning that student's
     * health_results rows. It returns the first row whose project and period both match, or null
     * when none does. For example, result(102, 3, 4) is null until the second child's throw is
     * saved.
     */
    static JsonObject result(int student, int project, int period) {
        for (JsonObject row : standIn().store().where("health_results", "student", student)) {
            if (row.get("project").getAsInt() == project && row.get("period").getAsInt() == period) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aTeacherEntersTheTennisBallThrowOfHerClassForMidYear() throws Exception {
        signIn("ann");
        Activity tests = open(TESTS);
        assertTrue(screenText(tests), screenText(tests).contains("K1 Sunflower"));
        RecyclerView periods = (RecyclerView) fragmentView(tests, "PhysicalTestFragment").findViewById(R.id.rv_healthdata);
        // The period list is filled by a request, so the test waits for its three rows before
        // comparing their texts.
        waitFor("the test periods", () -> rows(periods).size() == 3);
        // Each row reads as the period's name, a bar, and then either its not-started label or its
        // start time.
        assertEquals("学期初体能测试 | 未开始", rows(periods).get(0));
        assertEquals("学期中体能测试 | 2026-06-10 10:35:00", rows(periods).get(1));

        tap(rowWith(periods, "学期中体能测试"));
        Activity items = follow(tests, ITEMS);
        RecyclerView projects = list(items, R.id.rv_health_project);
        waitFor("the test items", () -> rows(projects).size() == 3);
        // The jump is finished while the throw is still in progress, because one of the two
        // children has no throw result yet.
        assertTrue(visibleText(rowWith(projects, "Standing long jump")).contains("Finished"));
        assertTrue(visibleText(rowWith(projects, "Tennis ball throw")).contains("In progress"));

        tap(rowWith(projects, "Tennis ball throw"));
        Activity points = follow(items, POINTS);
        RecyclerView children = list(points, R.id.rv_health_student);
        waitFor("the children", () -> rows(children).size() == 2);
        assertEquals("Tennis ball throw", text(points, R.id.tv_project_name));
        // The points header carries the item's unit.
        assertEquals("Points (m)", text(points, R.id.tv_health_test_point));
        // Student 101 already has 4.5 stored, and the sheet fills that into the child's field.
        assertEquals("4.5", text(rowWith(children, "Tom Lim"), R.id.edt_student_point));
        ((EditText) view(rowWith(children, "Emma Goh"), R.id.edt_student_point)).setText("3.8");
        tap(points, R.id.btn_save_grade);
        // The appearance of student 102's row shows that the save reached the store.
        waitFor("Emma's points kept", () -> result(102, 3, 4) != null);
        JsonObject emma = result(102, 3, 4);
        assertEquals("3.8", emma.get("points").getAsString());
        // updated_by holds the id of the signed-in teacher account, which is 2 here.
        assertEquals(2, emma.get("updated_by").getAsInt());
        // The child whose field was not edited keeps its stored 4.5.
        assertEquals("4.5", result(101, 3, 4).get("points").getAsString());

        // back on the items, every child has the throw now
        Activity itemsAgain = open(items.getIntent());
        RecyclerView projectsAgain = list(itemsAgain, R.id.rv_health_project);
        waitFor("the items again", () -> rows(projectsAgain).size() == 3);
        assertTrue(visibleText(rowWith(projectsAgain, "Tennis ball throw")).contains("Finished"));
    }
    @Test
    public void savingOneChildsPointsLeavesTheOtherChildsResultAsItWas() throws Exception {
        signIn("ann");
        // Uses the same extras the items screen passes, so the points sheet opens without going
        // through the two list screens.
        Intent intent = intent(POINTS);
        intent.putExtra("project_id", 3);
        intent.putExtra("period_id", 4);
        intent.putExtra("klass_id", 11);
        intent.putExtra("project_name", "Tennis ball throw");
        Activity points = open(intent);
        RecyclerView children = list(points, R.id.rv_health_student);
        waitFor("the children", () -> rows(children).size() == 2);
        ((EditText) view(rowWith(children, "Emma Goh"), R.id.edt_student_point)).setText("3.8");
        tap(points, R.id.btn_save_grade);
        waitFor("Emma's points kept", () -> result(102, 3, 4) != null);
        // Tom's throw was not touched, so it is not saved again
        assertEquals("2026-06-10 10:35:00", result(101, 3, 4).get("updated").getAsString());
    }
}
