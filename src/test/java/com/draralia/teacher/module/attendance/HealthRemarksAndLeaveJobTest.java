/*
 * Tests two actions reached from a child's row in the attendance list. "Health" opens
 * HealthCheckActivity, where an illness, a chickenpox answer and a remark are saved. "Leave" opens
 * MarkLeaveActivity, where a leave is set with pickers and stored. setUp grants permissions, calls
 * thermometerService() and logs in as "ann" before each test. Each test checks the stored rows,
 * then waits for the child screen to close and the list row to change.
 */
package com.draralia.teacher.module.attendance;

import static com.draralia.teacher.module.attendance.AttendanceTestSupport.*;
import static com.draralia.teacher.module.home.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: a teacher records a child's daily health remarks from the attendance list's "Health"
 * (HealthCheckActivity). Job 4: a teacher marks a child who has not come as on sick leave from the
 * list's "Leave" (MarkLeaveActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRemarksAndLeaveJobTest {

    @Before
    public void setUp() throws Exception {
        grantPermissions();
        thermometerService();
        logIn("ann");
    }

    @Test
    public void job3TeacherRecordsAChildsHealthRemarks() {
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        waitFor("the class list", () -> listText(rows).contains("Emma Goh"));
        // Emma starts with no remark, so her health tick is hidden; it turns visible at the end
        // once the remark is saved.
        assertEquals(View.GONE, childRow(rows, "Emma Goh").findViewById(R.id.iv_health_ok).getVisibility());

        tap(childRow(rows, "Emma Goh").findViewById(R.id.relative_health));
        Activity health = follow(list);
        assertEquals(HealthCheckActivity.class, health.getClass());
        assertEquals("Emma Goh", text(health, R.id.tvChildName));
        ExpandableListView diseases = health.findViewById(R.id.elvDisease);
        // Waiting on group 1's children means the illness lists have loaded before group 0 is
        // expanded and read.
        waitFor("the illness lists", () -> diseases.getExpandableListAdapter().getChildrenCount(1) > 0);

        // Illness: Cough; chickenpox suspected; a remark
        diseases.expandGroup(0);
        // idle() runs after the expansion so the list shows group 0's children before their rows
        // are counted and clicked.
        idle();
        // The index of "Cough" is found by name rather than fixed; it stays -1 when no child
        // matches, which the assert catches.
        int cough = -1;
        for (int i = 0; i < diseases.getExpandableListAdapter().getChildrenCount(0); i++) {
            if ("Cough".equals(((com.draralia.teacher.model.DiseaseDetail) diseases.getExpandableListAdapter().getChild(0, i)).getName())) {
                cough = i;
            }
        }
        assertTrue(cough >= 0);
        // A child's index within its group differs from its row in the flattened list, so the
        // packed position is converted before the row is clicked.
        int flat = diseases.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, cough));
        diseases.performItemClick(listRow(diseases, flat), flat, flat);
        Spinner pox = health.findViewById(R.id.spChickenPox);
        // Spinner index 1 is stored as d_chicken_pox 1.
        pox.setSelection(1);
        idle();
        type(health, R.id.etRemarks, "Coughing since the morning");
        tap(health, R.id.tvTitleSave);

        waitFor("the remark stored", () -> !rows("student_remarks", "remarks", "Coughing since the morning").isEmpty());
        JsonObject remark = rows("student_remarks", "remarks", "Coughing since the morning").get(0);
        assertEquals("Cough", remark.get("diseases").getAsString());
        assertEquals(1, remark.get("d_chicken_pox").getAsInt());
        // The remark is linked both ways: its daily_overview points at an overview for student 102
        // (Emma) dated today, whose daily_remarks holds the remark's id.
        JsonObject overview = row("daily_overviews", remark.get("daily_overview").getAsInt());
        assertEquals(102, overview.get("student").getAsInt());
        assertEquals(today(), overview.get("overview_date").getAsString());
        assertEquals(remark.get("id").getAsInt(), overview.get("daily_remarks").getAsInt());
        waitFor("the toast \"Saved.\"", () -> toastShown("Saved."));
        waitFor("the remarks screen closes", health::isFinishing);
        waitFor("Emma's row shows the remark", () -> childRow(rows, "Emma Goh").findViewById(R.id.iv_health_ok).getVisibility() == View.VISIBLE);
    }

    @Test
    public void job4TeacherMarksAChildOnSickLeave() {
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        waitFor("the class list", () -> listText(rows).contains("Tom Lim"));

        tap(childRow(rows, "Tom Lim").findViewById(R.id.text_mark_leave));
        Activity leave = follow(list);
        assertEquals(MarkLeaveActivity.class, leave.getClass());
        assertEquals(today(), text(leave, R.id.tv_start_time));

        tap(leave, R.id.tv_end_time);
        // Confirming the end-date picker without moving it keeps today, so the leave covers one
        // day.
        confirmPicker(leave);
        assertEquals(today(), text(leave, R.id.tv_end_time));
        tap(leave, R.id.tv_type_choose);
        // Type index 1 is "Sick Leave", stored with that exact text, while the list row later
        // shows "Sick leave".
        pickerWheel(leave, R.id.options1).setCurrentItem(1);
        confirmPicker(leave);
        assertEquals("Sick Leave", text(leave, R.id.tv_type_choose));
        type(leave, R.id.edit_leave_reaseon, "Fever at night");
        tap(leave, R.id.btn_leave_add);

        waitFor("the leave stored", () -> !rows("student_leaves", "reason", "Fever at night").isEmpty());
        JsonObject stored = rows("student_leaves", "reason", "Fever at night").get(0);
        assertEquals(101, stored.get("student").getAsInt());
        // A leave entered here by the teacher is stored with status "approved" for Tom, student
        // 101.
        assertEquals("approved", stored.get("status").getAsString());
        assertEquals(today(), stored.get("from_date").getAsString());
        assertEquals(today(), stored.get("to_date").getAsString());
        assertEquals("Sick Leave", stored.get("leave_type").getAsString());
        assertEquals("Fever at night", stored.get("reason").getAsString());
        waitFor("the leave screen closes", leave::isFinishing);
        // the list reloads and shows Tom on sick leave
        waitFor("Tom's row shows the leave", () -> shownText(childRow(rows, "Tom Lim")).contains("Sick leave"));
    }
}
