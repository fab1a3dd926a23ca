/*
 * Checks the rules the attendance screens keep. Each test puts rows into the shared Store, opens
 * one screen, acts as a teacher would, then asserts on both the screen and the store. setUp grants
 * permissions, binds the thermometer service, logs in and keeps the Store; tearDown closes every
 * screen so none carries into the next test. Refusals are shown by a toast or a disabled control
 * plus the absence of new rows, because the screens stop before writing anything.
 */
package com.draralia.teacher.module.attendance;

import static com.draralia.teacher.module.attendance.AttendanceTestSupport.*;
import static com.draralia.teacher.module.home.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.contrarywind.view.WheelView;
import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the attendance screens rest on: bulk sign-in of the ticked children, deleting the
 * newest record first, a verified class that takes no changes, a temperature picked by hand, and
 * the harmless mistakes the screens catch before sending anything (a leave with no end date,
 * remarks too long, a corrections month used up, an unanswered health question), and what the
 * stand-in refuses (a punch outside the centre's area, a reminder to nobody).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceScreenRulesTest {

    /**
     * The Store behind StandIn.shared(). Tests insert into it before opening a screen and read it
     * after acting.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Permissions and the thermometer binding must be in place before any screen opens, since
        // the screens ask for both as they start.
        grantPermissions();
        thermometerService();
        logIn("ann");
        store = StandIn.shared().store();
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    /**
     * Opens the class list and waits until a child's name shows, because the list loads
     * asynchronously.
     */
    private Activity attendance() {
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        waitFor("the class list", () -> listText(list.findViewById(R.id.lv_attendance)).contains("Emma Goh"));
        return list;
    }

    /**
     * Inserts a record for today in klass 11. The tests use type 0 as a sign-in and 1 as a
     * sign-out, and recorded_on joins the date and the time so records of one day can be ordered.
     */
    private void storeRecord(int student, int type, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("student", student);
        row.addProperty("klass", 11);
        row.addProperty("date", today());
        row.addProperty("recorded_on", today() + " " + time);
        row.addProperty("attendance_type", type);
        row.addProperty("temperature", "36.5");
        row.addProperty("pick_up_name", "");
        store.insert("attendances", row);
    }

    @Test
    public void bulkSignInTakesOnlyTheTickedChildren() {
        Activity list = attendance();
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        // tv_mark_all on the group row (flat position 0) starts selection mode, which shows
        // rl_action.
        tap(listRow(rows, 0).findViewById(R.id.tv_mark_all));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_action).getVisibility());
        // everyone starts ticked; Emma is unticked
        tap(childRow(rows, "Emma Goh").findViewById(R.id.iv_select));
        tap(list, R.id.tv_all_sign_in);
        AlertDialog confirm = latestAlert();
        assertEquals("Sign in the 1 ticked children?", ((TextView) confirm.findViewById(R.id.mark_all_student)).getText().toString());
        tap(confirm.findViewById(R.id.text_ok));

        // Only the ticked child gets a record, of type 0, and the unticked child gets none.
        // Selection mode then ends and the count reads 1 of 2.
        waitFor("Tom signed in", () -> !rows("attendances", "student", 101).isEmpty());
        assertEquals(0, rows("attendances", "student", 101).get(0).get("attendance_type").getAsInt());
        waitFor("selection over", () -> list.findViewById(R.id.rl_action).getVisibility() == View.GONE);
        waitFor("the list reloaded", () -> "Signed in 1 of 2".equals(text(list, R.id.all_number)));
        assertTrue(rows("attendances", "student", 102).isEmpty());
    }

    @Test
    public void deletingTakesTheNewestRecordFirst() {
        // Two records for the same child: type 0 at 08:00 and type 1 at 17:00. The first delete
        // must remove the 17:00 one and leave type 0, and the second removes the rest.
        storeRecord(101, 0, "08:00:00");
        storeRecord(101, 1, "17:00:00");
        Activity list = attendance();
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        waitFor("Tom in and out", () -> childRow(rows, "Tom Lim").findViewById(R.id.iv_sign_out_delete).getVisibility() == View.VISIBLE);

        tap(childRow(rows, "Tom Lim").findViewById(R.id.iv_sign_out_delete));
        waitFor("the sign-out deleted", () -> rows("attendances", "student", 101).size() == 1);
        assertEquals(0, rows("attendances", "student", 101).get(0).get("attendance_type").getAsInt());
        waitFor("the row shows only the sign-in", () -> childRow(rows, "Tom Lim").findViewById(R.id.relative_sign_out).getVisibility() == View.GONE);

        tap(childRow(rows, "Tom Lim").findViewById(R.id.iv_sign_in_delete));
        waitFor("the sign-in deleted", () -> rows("attendances", "student", 101).isEmpty());
        waitFor("the count follows", () -> "Signed in 0 of 2".equals(text(list, R.id.all_number)));
    }

    @Test
    public void aVerifiedClassTakesNoChanges() {
        // A verification row for klass 11 today marks the class as verified before the list opens.
        JsonObject verified = new JsonObject();
        verified.addProperty("klass", 11);
        verified.addProperty("date", today());
        store.insert("attendance_verifications", verified);
        Activity list = attendance();
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        assertTrue(shownText(listRow(rows, 0)).contains("Verified"));
        // The dialog shown before the tap is kept, so the later check can tell that no new dialog
        // opened.
        Dialog before = latestDialog();

        tap(childRow(rows, "Emma Goh").findViewById(R.id.relative_temp));
        waitFor("the refusal", () -> toastShown("This class is verified; records can no longer be changed."));
        // Passes when the newest dialog is still the earlier one, or when any new one is not
        // showing.
        assertTrue(latestDialog() == before || !latestDialog().isShowing());
        assertTrue(rows("attendances", "student", 102).isEmpty());
    }

    @Test
    public void aTemperaturePickedByHandIsRecorded() {
        Activity list = attendance();
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        tap(childRow(rows, "Tom Lim").findViewById(R.id.relative_temp));
        AlertDialog dialog = latestAlert();
        tap(dialog.findViewById(R.id.tv_temperature));
        Dialog picker = latestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_view_temp)).setCurrentItem(2);        // 37
        ((WheelView) picker.findViewById(R.id.wheel_view_temp_float)).setCurrentItem(4);  // .4
        // tv_finish joins the two wheels into "37.4" in the dialog's field; text_ok then stores
        // that string as the temperature.
        tap(picker.findViewById(R.id.tv_finish));
        assertEquals("37.4", ((TextView) dialog.findViewById(R.id.tv_temperature)).getText().toString());
        tap(dialog.findViewById(R.id.text_ok));

        waitFor("the temperature stored", () -> !rows("attendances", "student", 101).isEmpty());
        assertEquals("37.4", rows("attendances", "student", 101).get(0).get("temperature").getAsString());
        waitFor("Tom's row shows it", () -> shownText(childRow(rows, "Tom Lim")).contains("37.4℃"));
    }

    @Test
    public void aLeaveWithoutAnEndDateIsNotSent() {
        // The leave screen reads student_id as a long. The row count is taken first so the test
        // can show that none was added.
        Intent intent = new Intent();
        intent.putExtra("student_id", 101L);
        int leaves = store.all("student_leaves").size();
        Activity leave = open(screen("com.draralia.teacher.module.attendance.MarkLeaveActivity"), intent);
        tap(leave, R.id.tv_type_choose);
        // Picks the third leave type and confirms, but sets no end date, so the add must neither
        // write nor finish.
        pickerWheel(leave, R.id.options1).setCurrentItem(2);
        confirmPicker(leave);
        assertEquals("Personal Leave", text(leave, R.id.tv_type_choose));
        tap(leave, R.id.btn_leave_add);
        // idle runs pending work, so a send, had one happened, would already show in the count.
        idle();
        assertEquals(leaves, store.all("student_leaves").size());
        assertFalse(leave.isFinishing());
    }

    @Test
    public void remarksLongerThan512CharactersAreNotSent() {
        Activity list = attendance();
        tap(childRow(list.findViewById(R.id.lv_attendance), "Tom Lim").findViewById(R.id.relative_health));
        Activity health = follow(list);
        // The wait ends when group 1 of the illness list has children, i.e. the lists have loaded,
        // before typing.
        waitFor("the illness lists", () -> ((ExpandableListView) health.findViewById(R.id.elvDisease)).getExpandableListAdapter().getChildrenCount(1) > 0);
        // 513 characters is one over the 512 limit named in the refusal toast.
        type(health, R.id.etRemarks, "x".repeat(513));
        tap(health, R.id.tvTitleSave);
        waitFor("the refusal", () -> toastShown("Remarks may be at most 512 characters."));
        assertTrue(store.all("student_remarks").isEmpty());
        assertFalse(health.isFinishing());
    }

    @Test
    public void noCorrectionIsAskedForOnceTheMonthsAreUsedUp() {
        // Three approved correction applications for user 2 today, alternating type 0 and 1. The
        // screen counts 3 used and 0 left, and disables commit.
        for (int i = 0; i < 3; i++) {
            JsonObject card = new JsonObject();
            card.addProperty("user", 2);
            card.addProperty("error_date", today());
            card.addProperty("attendance_type", i % 2);
            card.addProperty("status", 1);
            store.insert("supply_applications", card);
        }
        Intent intent = new Intent();
        // The extras the correction screen opens with: the shown status, the punch time, and the
        // card and attendance type.
        intent.putExtra("status", "Late (08:41) ");
        intent.putExtra("time", today() + " 08:30");
        intent.putExtra("timeCard", 1);
        intent.putExtra("attendanceType", 0);
        Activity apply = open(screen("com.draralia.teacher.module.attendance.locationattendance.TimeCardAddActivity"), intent);
        waitFor("none left", () -> "Corrections this month: 3, left: 0".equals(text(apply, R.id.tv_hint)));
        assertFalse(apply.findViewById(R.id.btn_commit).isEnabled());
    }

    @Test
    public void outsideTheCentresAreaThePunchButtonIsOff() {
        // Sets the canpunch preference and places the device at coordinates the test expects to
        // fall outside the centre's area.
        com.draralia.teacher.util.PreferenceFacade.putBoolean("canpunch", true);
        standAt(1.4000, 103.9000);
        Activity screen = open(screen("com.draralia.teacher.module.attendance.locationattendance.SignInActivity"));
        waitFor("outside the area", () -> "Outside the attendance area".equals(text(screen, R.id.sign_info)));
        assertFalse(screen.findViewById(R.id.sign_btn).isEnabled());
        // Clicks the disabled button anyway; after idle, no punch row for today shows the click
        // did nothing.
        screen.findViewById(R.id.sign_btn).performClick();
        idle();
        assertTrue(rows("punches", "date", today()).isEmpty());
    }

    @Test
    public void aHouseholdProfileWithAnUnansweredQuestionIsNotSent() {
        Intent intent = new Intent();
        intent.putExtra("isAdd", true);
        Activity profile = open(screen("com.draralia.teacher.module.epidemic_clock.DailyEpidemicActivity"), intent);
        // With isAdd the list holds a single entry, the user's own.
        waitFor("her own entry", () -> listSize(profile, R.id.rv_child_list) == 1);
        View me = DailyHealthJobTest.rowOf(profile, R.id.rv_child_list, 0);
        tap(me.findViewById(R.id.ll_pass_no));
        tap(DailyHealthJobTest.rowOf(profile, R.id.rv_child_list, 0).findViewById(R.id.ll_touch_no));
        // vaccination and lately left unanswered
        tap(profile, R.id.iv_touch_yes);
        tap(profile, R.id.tv_commit);
        waitFor("the refusal", () -> toastShown("Fill in every question of your own entry."));
        assertTrue(rows("household_profiles", "user", 2).isEmpty());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void remindingParentsWhenEveryoneHasReportedDoesNothing() {
        Activity klass = open(screen("com.draralia.teacher.module.health_attendance.ChildHealthAttendanceActivity"));
        // With 0 children not checked in there is nobody to remind. The toast and the empty
        // health_reminders table show nothing was sent.
        waitFor("the class's check-ins", () -> "Not checked in (0)".equals(text(klass, R.id.tv_processed)));
        tap(klass, R.id.tv_processed);
        tap(klass, R.id.tv_refuse_detail);
        waitFor("the refusal", () -> toastShown("That did not work, please try again."));
        assertTrue(store.all("health_reminders").isEmpty());
    }
    @Test
    public void theNextDayButtonStepsOnFromTheDayPickedInTheCalendar() {
        Activity list = attendance();
        tap(list, R.id.tv_date);
        // Setting the picker needs a zero-based month, hence getMonthValue() - 1; the list then
        // shows the ISO date.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.time.LocalDate twoDaysAgo = java.time.LocalDate.now().minusDays(2);
        picker.updateDate(twoDaysAgo.getYear(), twoDaysAgo.getMonthValue() - 1, twoDaysAgo.getDayOfMonth());
        tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(twoDaysAgo.toString(), text(list, R.id.tv_date));

        // The next-day control steps from the picked day, so the expected date is the picked one
        // plus one, not today plus one.
        tap(list, R.id.ib_next_day);
        assertEquals(twoDaysAgo.plusDays(1).toString(), text(list, R.id.tv_date));
    }
}
