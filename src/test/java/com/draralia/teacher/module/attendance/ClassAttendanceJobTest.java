/*
 * Drives the class attendance screen end to end under Robolectric. Each test opens
 * AttendanceActivity and finds a child's row in lv_attendance. It then taps through to the sign-in
 * screen, the CCA dialog or the detail screen. Finally it checks both what the screen shows and
 * the rows read back from the store through rows(...). The shared setUp grants permissions, calls
 * thermometerService() and logs in as "ann" before each test. Tom Lim's records are keyed by
 * student 101, as the second test shows by inserting a student-101 sign-in and seeing it on Tom's
 * row.
 */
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
        // The list fills after the activity opens, so the test waits for Tom's name before reading
        // the class header or the "Signed in 0 of 2" count.
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        waitFor("the class list", () -> listText(rows).contains("Tom Lim"));
        assertShown(list, "K1 Sunflower");
        assertEquals("Signed in 0 of 2", text(list, R.id.all_number));

        // Tom's "Sign in" opens the sign-in screen for him
        tap(childRow(rows, "Tom Lim").findViewById(R.id.text_sign));
        // The sign-in screen is started by the list activity, so it is reached by following the
        // activity the list launched rather than by opening it directly.
        Activity signIn = follow(list);
        assertEquals(AddAttendanceActivity.class, signIn.getClass());
        assertShown(signIn, "Jason Lim");
        // no photo this time; Tom's father brought him
        tap(signIn, R.id.cb_take_photo);
        // Picker item 0 is the guardian stored as pick_up_name, which the assertions below expect
        // to be "Jason Lim".
        tap(listItem(signIn, R.id.recycler_picker, 0));
        // The shown temperature is read before signing so the stored value can be checked against
        // it; parsing it to a double and allowing 0.001 compares the number rather than its text
        // form.
        String temperature = text(signIn, R.id.tv_temperature);
        tap(signIn, R.id.tv_sign);

        // The records are read only after the wait has seen one, so get(0) cannot hit an empty
        // list; the size of 1 also shows that one tap stores exactly one record.
        waitFor("the sign-in stored", () -> !rows("attendances", "student", 101).isEmpty());
        List<JsonObject> records = rows("attendances", "student", 101);
        assertEquals(1, records.size());
        JsonObject record = records.get(0);
        // Type 0 marks a sign-in, the same type the second test inserts for the record the detail
        // screen titles "Sign-in record".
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
        // Group row 0 is the class header; its tv_verify stores an attendance_verifications row
        // for klass 11 dated today, and only after that does the header show "Verified".
        tap(group.findViewById(R.id.tv_verify));
        waitFor("the verification stored", () -> !rows("attendance_verifications", "klass", 11).isEmpty());
        assertEquals(today(), rows("attendance_verifications", "klass", 11).get(0).get("date").getAsString());
        waitFor("the class shows verified", () -> shownText(listRow(rows, 0)).contains("Verified"));
        waitFor("the toast \"Done.\"", () -> toastShown("Done."));
    }

    @Test
    public void teacherLogsCcaAndViewsASignInWithItsPhoto() {
        // Tom was signed in this morning with a photo (taken and uploaded by the sign-in screen)
        com.draralia.teacher.server.Store store = com.draralia.teacher.server.StandIn.shared().store();
        // The sign-in and its photo are written into the store before the screen opens, so the
        // list loads them as existing records. The photo row reaches the file only through the
        // same key as putFile, and reaches Tom through student 101 and today's date.
        JsonObject signIn = new JsonObject();
        signIn.addProperty("student", 101);
        signIn.addProperty("klass", 11);
        signIn.addProperty("date", today());
        signIn.addProperty("recorded_on", today() + " 08:15:00");
        signIn.addProperty("attendance_type", 0);
        signIn.addProperty("temperature", "36.4");
        signIn.addProperty("pick_up_name", "Mei Lim");
        store.insert("attendances", signIn);
        store.putFile("attendance/2/media_1.png", new byte[]{1, 2, 3}, "image/png");
        JsonObject photo = new JsonObject();
        photo.addProperty("student", 101);
        photo.addProperty("date", today());
        photo.addProperty("time", "08:15:00");
        photo.addProperty("key", "attendance/2/media_1.png");
        store.insert("attendance_photos", photo);

        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        // "Mei Lim" exists only in the inserted record, so seeing it shows the list has loaded
        // Tom's earlier sign-in.
        waitFor("Tom signed in", () -> listText(rows).contains("Mei Lim"));

        // off to CCA at the time on the wheels
        tap(childRow(rows, "Tom Lim").findViewById(R.id.tv_cca));
        androidx.appcompat.app.AlertDialog cca = latestAlert();
        assertEquals("Off to CCA", ((android.widget.TextView) cca.findViewById(R.id.text_title)).getText().toString());
        ((com.contrarywind.view.WheelView) cca.findViewById(R.id.wheel_hour)).setCurrentItem(10);
        ((com.contrarywind.view.WheelView) cca.findViewById(R.id.wheel_minute)).setCurrentItem(30);
        // The wheel positions are the hour and minute themselves: item 10 and item 30 become
        // recorded_on "10:30:00" on today's date, and the row's tv_cca then shows "10:30". The
        // record is stored with attendance_type 3.
        tap(cca.findViewById(R.id.text_ok));
        waitFor("the CCA record stored", () -> rows("attendances", "attendance_type", 3).size() == 1);
        assertEquals(today() + " 10:30:00", rows("attendances", "attendance_type", 3).get(0).get("recorded_on").getAsString());
        waitFor("the row shows the CCA time", () -> "10:30".equals(((android.widget.TextView) childRow(rows, "Tom Lim").findViewById(R.id.tv_cca)).getText().toString()));

        // the sign-in record, with its photo
        tap(childRow(rows, "Tom Lim").findViewById(R.id.relative_sign_in));
        // The detail screen sets its wheels from recorded_on, so "08:15:00" gives hour item 8 and
        // minute item 15. The photo view turns visible only once the photo has loaded, hence the
        // wait.
        Activity detail = follow(list);
        assertEquals(AttendanceDetailActivity.class, detail.getClass());
        assertEquals("Sign-in record", text(detail, R.id.tv_sign));
        assertEquals("36.4", text(detail, R.id.tv_temperature));
        assertEquals(8, ((com.contrarywind.view.WheelView) detail.findViewById(R.id.wheel_hour)).getCurrentItem());
        assertEquals(15, ((com.contrarywind.view.WheelView) detail.findViewById(R.id.wheel_min)).getCurrentItem());
        waitFor("the photo shown", () -> detail.findViewById(R.id.relative_take_photo).getVisibility() == View.VISIBLE);
    }
    @Test
    public void teacherTakesBackTheGuardianSheTappedAndSignsTheChildIn() {
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        waitFor("the class list", () -> listText(rows).contains("Tom Lim"));
        tap(childRow(rows, "Tom Lim").findViewById(R.id.text_sign));
        Activity signIn = follow(list);
        tap(signIn, R.id.cb_take_photo);
        // the father tapped, then tapped again: nobody is picked
        tap(listItem(signIn, R.id.recycler_picker, 0));
        tap(listItem(signIn, R.id.recycler_picker, 0));
        tap(signIn, R.id.tv_sign);

        waitFor("the sign-in stored", () -> !rows("attendances", "student", 101).isEmpty());
        // Tapping the same guardian twice deselects him, and the sign-in is still stored, with an
        // empty pick_up_name instead of the father's name.
        assertEquals("", rows("attendances", "student", 101).get(0).get("pick_up_name").getAsString());
    }

    @Test
    public void teacherSignsAChildInWithThePhotoOptionOnAndNoCamera() {
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        waitFor("the class list", () -> listText(rows).contains("Tom Lim"));
        tap(childRow(rows, "Tom Lim").findViewById(R.id.text_sign));
        Activity signIn = follow(list);
        // With the photo option left on and no photo taken, tapping sign still stores a type-0
        // record and closes the screen.
        assertTrue(((android.widget.CheckBox) signIn.findViewById(R.id.cb_take_photo)).isChecked());
        tap(signIn, R.id.tv_sign);

        waitFor("the sign-in stored", () -> !rows("attendances", "student", 101).isEmpty());
        assertEquals(0, rows("attendances", "student", 101).get(0).get("attendance_type").getAsInt());
        waitFor("the sign-in screen closes", signIn::isFinishing);
    }
}
