/*
 * Robolectric tests of the fitness-test screens that go through LeaveTestSupport's helpers. Each
 * signs in, opens a screen by class name and follows the screens it starts. It then reads charts,
 * list rows and text once the store's answers have arrived. One test inserts a result row first,
 * to show that the reports follow the period picked rather than a fixed one.
 */
package com.draralia.teacher.module.health;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a teacher reads her class's fitness-test charts, the class report of who has finished,
 * and one child's report.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessReportTest {

    /**
     * Screen class names, resolved at run time by the shared open and follow helpers.
     */
    static final String TESTS = "com.draralia.teacher.module.health.HealthTestActivity";
    static final String CHARTS = "com.draralia.teacher.module.health.PhysicalTestReportActivity";
    static final String TESTS2 = "com.draralia.teacher.module.health.HealthTestActivity2";
    static final String CLASS_REPORT = "com.draralia.teacher.module.health.HealthReportActivity";
    static final String CHILD_REPORT = "com.draralia.teacher.module.health.PersonalHealthReportActivity";

    @Test
    public void aTeacherReadsTheChartsTheClassReportAndAChildsReport() throws Exception {
        signIn("ann");
        Activity tests = open(TESTS);
        // The report fragment is found by name, and tapping its relative_unfinish row opens the
        // chart screen.
        View reports = fragmentView(tests, "ReportFragment");
        tap(view(reports, R.id.relative_unfinish));
        Activity charts = follow(tests, CHARTS);
        ViewPager pager = (ViewPager) view(charts, R.id.viewPager);
        // The pager has one page per test item, so three pages means three items, titled in the
        // order the asserts expect.
        waitFor("one chart per test item", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Standing long jump", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Tennis ball throw", pager.getAdapter().getPageTitle(2).toString());
        // the long jump chart has a bar for each of Tom (92) and Emma (74)
        BarChart jump = (BarChart) pager.getChildAt(0).findViewById(R.id.chart1);
        BarData bars = jump.getData();
        assertEquals(1, bars.getDataSetCount());
        // One data set with one entry per child, in list order: 92 first, then 74.
        assertEquals(2, bars.getDataSetByIndex(0).getEntryCount());
        assertEquals(92f, bars.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(74f, bars.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);

        Activity tests2 = open(TESTS2);
        RecyclerView periods = (RecyclerView) fragmentView(tests2, "CustomerHealtyTestFragment").findViewById(R.id.rv_healthdata);
        // Three period rows; tapping the one labelled as written opens the class report for that
        // period.
        waitFor("the test periods", () -> rows(periods).size() == 3);
        tap(rowWith(periods, "学期中体能测试"));
        Activity classReport = follow(tests2, CLASS_REPORT);
        // 50% fits the two lists below: one child finished, one not.
        waitFor("the class report", () -> "50%".equals(text(classReport, R.id.tv_standard)));
        assertEquals("2026-06-10 10:35:00", text(classReport, R.id.tv_standard_time));
        RecyclerView finished = list(classReport, R.id.rv_report_stand);
        RecyclerView unfinished = list(classReport, R.id.rv_report_not_stand);
        assertEquals(1, finished.getAdapter().getItemCount());
        assertEquals(1, unfinished.getAdapter().getItemCount());

        rows(finished);
        tap(finished.getChildAt(0));
        Activity tom = follow(classReport, CHILD_REPORT);
        // The child report is opened with student_id 101, the same student the next test gives a
        // new result to.
        assertEquals(101, tom.getIntent().getIntExtra("student_id", 0));
        waitFor("Tom's report", () -> "Tom Lim".equals(text(tom, R.id.tv_student_name)));
        RecyclerView results = list(tom, R.id.rv_health_data);
        waitFor("Tom's results", () -> rows(results).size() == 3);
        // Each result row reads as item, points and unit joined with " | ".
        assertEquals("Standing long jump | 92 | cm", rows(results).get(0));
        assertEquals("10 m shuttle run | 8.6 | s", rows(results).get(1));
    }

    @Test
    public void theReportsShowThePeriodPicked() throws Exception {
        signIn("ann");
        // A long jump result of "99" for student 101 in period 5, stored with points as a string.
        JsonObject jump = new JsonObject();
        jump.addProperty("period", 5);
        jump.addProperty("project", 1);
        jump.addProperty("student", 101);
        jump.addProperty("points", "99");
        jump.addProperty("updated", "2026-12-01 09:00:00");
        standIn().store().insert("health_results", jump);

        Activity tests2 = open(TESTS2);
        RecyclerView periods = (RecyclerView) fragmentView(tests2, "CustomerHealtyTestFragment").findViewById(R.id.rv_healthdata);
        waitFor("the test periods", () -> rows(periods).size() == 3);
        tap(rowWith(periods, "学期末体能测试"));
        Activity classReport = follow(tests2, CLASS_REPORT);
        // no child has every year-end item yet
        waitFor("the year-end class report", () -> "0%".equals(text(classReport, R.id.tv_standard)));
        RecyclerView unfinished = list(classReport, R.id.rv_report_not_stand);
        // Both children are listed as unfinished for this period.
        assertEquals(2, unfinished.getAdapter().getItemCount());
        rows(unfinished);
        tap(unfinished.getChildAt(0));
        Activity tom = follow(classReport, CHILD_REPORT);
        RecyclerView results = list(tom, R.id.rv_health_data);
        waitFor("Tom's year-end results", () -> rows(results).size() == 3);
        // The long jump shows the inserted 99, so the report reads the picked period's results.
        assertEquals("Standing long jump | 99 | cm", rows(results).get(0));

        // the other page's start button opens the report of the period in its spinner
        View constitution = fragmentView(tests2, "ConstitutionHealtyTestFragment");
        ((Spinner) view(constitution, R.id.spinner)).setSelection(2);
        tap(view(constitution, R.id.btn_start_test));
        assertEquals(5, nextStarted(tests2).getIntExtra("period_id", 0));
    }
    @Test
    public void theOtherPageListsTheTestPeriodsToo() throws Exception {
        signIn("ann");
        Activity tests2 = open(TESTS2);
        RecyclerView periods = (RecyclerView) fragmentView(tests2, "ConstitutionHealtyTestFragment").findViewById(R.id.rv_healthdata);
        waitFor("the test periods", () -> rows(periods).size() == 3);
        // Each period row shows the period name and its time joined with " | "; row 1 is checked
        // here.
        assertEquals("学期中体能测试 | 2026-06-10 10:35:00", rows(periods).get(1));
    }
}
