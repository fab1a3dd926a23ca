/*
 * Exercises the daily health check-in screens under Robolectric. Each test logs in as a named
 * user, opens a screen by class name and follows the activities it starts. Checks pair what the
 * screens show with rows read back from the store: centre and class reports, reminders, staff
 * health records and household profiles. The helpers at the end work together: fillTemperature and
 * answerNoNoYesHome act on row 0 of a form list through rowOf, and rowOf forces a measure and
 * layout so that rows of long forms exist before a test touches them. Grace is stored as user 1
 * and Ann as user 2.
 */
package com.draralia.teacher.module.attendance;

import static com.draralia.teacher.module.attendance.AttendanceTestSupport.*;
import static com.draralia.teacher.module.home.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The daily health check-ins (the quick menu's health item). Job 17: the principal, who manages
 * them, sees the centre's day, submits the centre's report and reminds the staff who have not
 * checked in. Job 18: a class teacher sees her class's children, submits the class report, and
 * the principal reminds the parents of a class's unreported child. Job 19: the principal submits
 * her own and her husband's temperature ("My check-in"). Job 20: a teacher with no household
 * profile yet registers it with a family member.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyHealthJobTest {

    @Test
    public void job17ManagerSeesTheCentresDaySubmitsItAndRemindsStaff() throws Exception {
        logIn("grace");
        Activity centre = open(screen("com.draralia.teacher.module.health_attendance.ALLHealthAttenanceActivity"));
        // The centre's figures load after the screen opens, so the test waits on the first figure
        // before reading the others; the class list loads separately and gets its own wait.
        waitFor("the centre's figures", () -> "3".equals(text(centre, R.id.num_01)));
        assertEquals("1", text(centre, R.id.num_02));   // staff checked in: Lucy
        assertEquals("1", text(centre, R.id.num_03));   // unwell: Emma
        assertEquals(today(), text(centre, R.id.tv_date));
        waitFor("the classes", () -> listSize(centre, R.id.rv_data) == 2);
        String k1 = shownText(rowOf(centre, R.id.rv_data, 0));
        // Passing the row text as the failure message makes a failed check print what the row did
        // show.
        assertTrue(k1, k1.contains("K1 Sunflower (2 children)") && k1.contains("Not reported"));

        // On this screen tv_refuse_detail submits the centre's report; the same id is the remind
        // action on the staff and class screens further down.
        tap(centre, R.id.tv_refuse_detail);
        waitFor("the centre's report stored", () -> !rows("health_centre_reports", "centre", 1).isEmpty());
        assertEquals(today(), rows("health_centre_reports", "centre", 1).get(0).get("date").getAsString());
        waitFor("the toast \"Submitted.\"", () -> toastShown("Submitted."));

        tap(centre, R.id.teacher_detail);
        Activity staff = follow(centre);
        assertShown(staff, "All staff");
        waitFor("the staff checked in", () -> "Checked in (1)".equals(text(staff, R.id.tv_pending)));
        assertEquals("Not checked in (2)", text(staff, R.id.tv_processed));
        // Tapping the "Not checked in" tab switches rv_approval to the two staff without a
        // check-in, and only then does tv_refuse_detail read "Remind the staff".
        tap(staff, R.id.tv_processed);
        waitFor("those not checked in", () -> listSize(staff, R.id.rv_approval) == 2);
        assertEquals("Remind the staff", text(staff, R.id.tv_refuse_detail));
        tap(staff, R.id.tv_refuse_detail);
        // One reminder of kind "teacher" is stored per listed staff member, and the test expects
        // them with targets 1 and then 2.
        waitFor("the reminders stored", () -> rows("health_reminders", "kind", "teacher").size() == 2);
        List<JsonObject> reminders = rows("health_reminders", "kind", "teacher");
        assertEquals(1, reminders.get(0).get("target").getAsInt());
        assertEquals(2, reminders.get(1).get("target").getAsInt());
    }

    @Test
    public void job18ClassTeacherSubmitsHerClassesReportAndParentsAreReminded() throws Exception {
        logIn("ann");
        Activity klass = open(screen("com.draralia.teacher.module.health_attendance.ChildHealthAttendanceActivity"));
        waitFor("the class's check-ins", () -> "Checked in (2)".equals(text(klass, R.id.tv_pending)));
        assertEquals("1", text(klass, R.id.normal_num));
        assertEquals("1", text(klass, R.id.abnormal_num));
        // Row 1 is Emma's; her symptoms appear joined by a comma with no space, as "Fever,Cough".
        String emma = shownText(rowOf(klass, R.id.rv_approval, 1));
        assertTrue(emma, emma.contains("Emma Goh") && emma.contains("Unwell") && emma.contains("Fever,Cough"));

        tap(klass, R.id.tv_refuse_detail);
        waitFor("the class report stored", () -> !rows("health_class_reports", "klass", 11).isEmpty());
        // The stored class report carries the submitting teacher, user 2, in its user field.
        assertEquals(2, rows("health_class_reports", "klass", 11).get(0).get("user").getAsInt());
        waitFor("the toast \"Submitted.\"", () -> toastShown("Submitted."));

        // the principal opens K2 from her overview: Chloe's parents have not reported
        logIn("grace");
        // Logging in again mid-test switches to the principal, whose overview lists both classes;
        // row 1 is K2 Rainbow.
        Activity centre = open(screen("com.draralia.teacher.module.health_attendance.ALLHealthAttenanceActivity"));
        waitFor("the classes", () -> listSize(centre, R.id.rv_data) == 2);
        tap(rowOf(centre, R.id.rv_data, 1));
        Activity k2 = follow(centre);
        assertShown(k2, "K2 Rainbow");
        waitFor("K2's check-ins", () -> "Not checked in (1)".equals(text(k2, R.id.tv_processed)));
        tap(k2, R.id.tv_processed);
        waitFor("Chloe listed", () -> listSize(k2, R.id.rv_approval) == 1);
        tap(k2, R.id.tv_refuse_detail);
        // A reminder is stored per parent of student 104, so Chloe's single entry yields two rows.
        waitFor("her parents reminded", () -> rows("health_reminders", "student", 104).size() == 2);
    }

    @Test
    public void job19PrincipalSubmitsHerFamilysTemperature() throws Exception {
        logIn("grace");
        Activity centre = open(screen("com.draralia.teacher.module.health_attendance.ALLHealthAttenanceActivity"));
        // The title bar's text_right_action opens the daily submission screen, which the test
        // identifies by its simple class name.
        tap(centre.findViewById(R.id.text_right_action));
        Activity daily = follow(centre);
        assertEquals("CommitDailyInfoActivity", daily.getClass().getSimpleName());
        // Her own entry lives in rv_home_list and her family in rv_home_list_group, so one row in
        // each means both have loaded.
        waitFor("her and her husband", () -> listSize(daily, R.id.rv_home_list) == 1 && listSize(daily, R.id.rv_home_list_group) == 1);
        assertTrue(shownText(rowOf(daily, R.id.rv_home_list, 0)).contains("Grace Tan"));
        assertTrue(shownText(rowOf(daily, R.id.rv_home_list_group, 0)).contains("Peter Tan (Husband)"));

        fillTemperature(daily, R.id.rv_home_list, 1, 6, "Orchid Lane");       // 36.6
        fillTemperature(daily, R.id.rv_home_list_group, 1, 8, "Orchid Lane"); // 36.8
        tap(daily, R.id.tv_commit);

        // the loading dialog shows until the answer comes; then the confirmation does
        waitFor("the confirmation", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.tv_card_confirm) != null);
        // The wait asks for tv_card_confirm because the loading dialog is also the latest dialog
        // while the answer is pending. Once the confirmation shows, the records are already
        // stored, so they are read without another wait.
        List<JsonObject> stored = rows("staff_health_records", "user", 1);
        assertEquals(2, stored.size());
        JsonObject mine = stored.get(0);
        // person_id 0 is the user herself and 1 the first family member, following the two lists.
        // has_symptom is false because fillTemperature taps the "no" option.
        assertEquals(0, mine.get("person_id").getAsInt());
        assertEquals(36.6, mine.get("temperature").getAsDouble(), 0.001);
        assertEquals("Orchid Lane", mine.get("location").getAsString());
        assertFalse(mine.get("has_symptom").getAsBoolean());
        assertEquals(1, stored.get(1).get("person_id").getAsInt());
        // Confirming the dialog finishes the activity at once, so no wait is needed before the
        // check.
        tap(latestDialog().findViewById(R.id.tv_card_confirm));
        assertTrue(daily.isFinishing());
    }

    @Test
    public void job20TeacherRegistersHerHouseholdProfile() throws Exception {
        logIn("ann");
        Activity klass = open(screen("com.draralia.teacher.module.health_attendance.ChildHealthAttendanceActivity"));
        tap(klass.findViewById(R.id.text_right_action));
        Activity profile = follow(klass);
        assertEquals("DailyEpidemicActivity", profile.getClass().getSimpleName());
        waitFor("her own entry", () -> listSize(profile, R.id.rv_child_list) == 1);
        View me = rowOf(profile, R.id.rv_child_list, 0);
        assertTrue(shownText(me).contains("Ann Lee"));
        // The phone field comes filled from her account, while the address is left for the test to
        // type.
        assertEquals("+65 9000 0002", ((EditText) me.findViewById(R.id.tv_child_class)).getText().toString());
        ((EditText) me.findViewById(R.id.tv_child_address)).setText("3 Palm Road");
        answerNoNoYesHome(profile, R.id.rv_child_list);

        // tv_add appends a blank member form, which the test then fills as row 0 of rv_home_list.
        tap(profile, R.id.tv_add);
        View member = rowOf(profile, R.id.rv_home_list, 0);
        ((EditText) member.findViewById(R.id.tv_home_name)).setText("Sam Lee");
        ((EditText) member.findViewById(R.id.tv_home_relation)).setText("Son");
        ((EditText) member.findViewById(R.id.tv_home_phone)).setText("+65 9000 2002");
        answerNoNoYesHome(profile, R.id.rv_home_list);

        tap(profile, R.id.tv_commit);   // nothing happens until the promise is ticked
        // Checking straight after the first commit shows nothing was sent while the promise
        // iv_touch_yes was unticked.
        assertTrue(rows("household_profiles", "user", 2).isEmpty());
        tap(profile, R.id.iv_touch_yes);
        tap(profile, R.id.tv_commit);

        // the stand-in fills the profile and adds the members after the profile row: wait for its
        // answer (registered, the app moves on to the daily temperature)
        waitFor("the profile stored", () -> shadowOf(profile).peekNextStartedActivity() != null);
        // The stored answers follow the row buttons: "no" to high-risk travel gives
        // has_been_highrisk false, "yes" to inoculation gives vaccinated true, and the "recent
        // home" option gives has_been_hospital 1.
        JsonObject own = rows("household_profiles", "user", 2).get(0);
        assertEquals("3 Palm Road", own.get("address").getAsString());
        assertFalse(own.get("has_been_highrisk").getAsBoolean());
        assertTrue(own.get("vaccinated").getAsBoolean());
        assertEquals(1, own.get("has_been_hospital").getAsInt());
        List<JsonObject> family = rows("household_members", "user", 2);
        assertEquals(1, family.size());
        assertEquals("Sam Lee", family.get(0).get("name").getAsString());
        assertEquals("Son", family.get(0).get("relationship").getAsString());
        // Following the recorded start leads to the daily submission screen, where the newly
        // registered son now shows in the family list.
        Activity daily = follow(profile);
        assertEquals("CommitDailyInfoActivity", daily.getClass().getSimpleName());
        waitFor("her son listed", () -> listSize(daily, R.id.rv_home_list_group) == 1);
    }

    /** Temperature from the picker (whole degrees 35.., tenths), a location, no symptoms. */
    private static void fillTemperature(Activity daily, int listId, int degreesIndex, int tenths, String location) {
        // Tapping the field opens the temperature picker. Index 0 on options1 is 35 degrees, so
        // degreesIndex 1 gives 36 and tenths 8 give 36.8.
        tap(rowOf(daily, listId, 0).findViewById(R.id.tv_temperature));
        pickerWheel(daily, R.id.options1).setCurrentItem(degreesIndex);
        pickerWheel(daily, R.id.options2).setCurrentItem(tenths);
        confirmPicker(daily);
        ((EditText) rowOf(daily, listId, 0).findViewById(R.id.tv_daily_address)).setText(location);
        // Each step looks the row up again through rowOf instead of holding one view, so it acts
        // on whatever view position 0 has after the picker closes.
        tap(rowOf(daily, listId, 0).findViewById(R.id.ll_pass_no));
    }

    /** No high-risk travel, no contact, vaccinated, at home lately. */
    private static void answerNoNoYesHome(Activity profile, int listId) {
        // All four answers go to row 0, so callers must have the entry they are filling at
        // position 0.
        tap(rowOf(profile, listId, 0).findViewById(R.id.ll_pass_no));
        tap(rowOf(profile, listId, 0).findViewById(R.id.ll_touch_no));
        tap(rowOf(profile, listId, 0).findViewById(R.id.ll_inoculation_yes));
        tap(rowOf(profile, listId, 0).findViewById(R.id.ll_recent_home));
    }

    /**
     * The row of a list that may be taller than a screen (the forms are long). The list is laid
     * out and asked for the row with nothing run in between: a notifyDataSetChanged coming after
     * the layout hides every row until the next one.
     */
    static View rowOf(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A one-element array carries the row out of the lambda, which can only capture
        // effectively final locals.
        View[] row = new View[1];
        waitFor("row " + position + " laid out", () -> {
            // Measure and layout run on every attempt. Width exactly 1080 and height up to 20000
            // let even a long form lay out the requested row. Repeating them picks up data that
            // changed since the last try.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            // Math.max keeps the height at least 1, since a list laid out with zero height binds
            // no rows.
            list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // which makes this attempt report false.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }
}
