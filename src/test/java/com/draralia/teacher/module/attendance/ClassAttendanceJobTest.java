package com.draralia.teacher.module.attendance;

import static com.draralia.teacher.module.attendance.AttendanceTestSupport.*;
import static com.draralia.teacher.module.home.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;


import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 1: a teacher takes the day's class attendance (AttendanceActivity, reached from the home
 * tab's attendance card and More's "school attendance" row): signs a child in with the guardian
 * who brought them (AddAttendanceActivity), then verifies the class.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassAttendanceJobTest {

    @Before
    public void setUp() throws Exception {
        grantPermissions();
        thermometerService();
        logIn("ann");
    }

    @Test
    public void teacherSignsAChildInAndVerifiesTheClass() {
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        waitFor("the class list", () -> listText(rows).contains("Tom Lim"));
        assertShown(list, "K1 Sunflower");
        assertEquals("Signed in 0 of 2", text(list, R.id.all_number));

        // Tom's "Sign in" opens the sign-in screen for him
        tap(childRow(rows, "Tom Lim").findViewById(R.id.text_sign));
        Activity signIn = follow(list);
        assertEquals(AddAttendanceActivity.class, signIn.getClass());
        assertShown(signIn, "Jason Lim");
        // no photo this time; Tom's father brought him
        tap(signIn, R.id.cb_take_photo);
        tap(listItem(signIn, R.id.recycler_picker, 0));
        String temperature = text(signIn, R.id.tv_temperature);
        tap(signIn, R.id.tv_sign);

        waitFor("the sign-in stored", () -> !rows("attendances", "student", 101).isEmpty());
        List<JsonObject> records = rows("attendances", "student", 101);
        assertEquals(1, records.size());
        JsonObject record = records.get(0);
        assertEquals(0, record.get("attendance_type").getAsInt());
        assertEquals("Jason Lim", record.get("pick_up_name").getAsString());
        assertEquals(today(), record.get("date").getAsString());
        assertEquals(Double.parseDouble(temperature), record.get("temperature").getAsDouble(), 0.001);
        waitFor("the sign-in screen closes", signIn::isFinishing);

        // the list shows Tom signed in by his father
        waitFor("Tom's row updated", () -> shownText(childRow(rows, "Tom Lim")).contains("Jason Lim"));
        assertEquals("Signed in 1 of 2", text(list, R.id.all_number));

        // verifying the class
        View group = listRow(rows, 0);
        tap(group.findViewById(R.id.tv_verify));
        waitFor("the verification stored", () -> !rows("attendance_verifications", "klass", 11).isEmpty());
        assertEquals(today(), rows("attendance_verifications", "klass", 11).get(0).get("date").getAsString());
        waitFor("the class shows verified", () -> shownText(listRow(rows, 0)).contains("Verified"));
        waitFor("the toast \"Done.\"", () -> toastShown("Done."));
    }
}
