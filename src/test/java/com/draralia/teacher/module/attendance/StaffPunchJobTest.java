/*
 * Tests the staff attendance screens against the shared store: punching in by location or by a
 * scanned attendance code, the month's statistics, a correction request and its withdrawal, the
 * standalone location sign-in screen and its clock thread, and the permission check. setUp logs
 * in, turns punching on, stores the hidden-menu list and empties the punches table, so each test's
 * first punch row is its own. Tests that only make sense on a working day are skipped with Assume
 * instead of failing. tearDown closes every screen, which also stops the sign-in screen's clock
 * thread between tests.
 */
package com.draralia.teacher.module.attendance;

import static com.draralia.teacher.module.attendance.AttendanceTestSupport.*;
import static com.draralia.teacher.module.home.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;


import com.draralia.teacher.R;
import com.draralia.teacher.module.attendance.locationattendance.SignInActivity;
import com.draralia.teacher.module.teacherdevelop.ScanQRCodeActivity;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * Staff attendance. Job 7: a teacher at the centre punches in from "Staff attendance" (More's
 * row; EmplyeeAttenanceActivity with MyAttendanceFragment). Job 8: she looks at her month's
 * statistics (the title bar's "Statistics"). Job 9: she asks for a late sign-in to be corrected
 * (the fragment's "Correct"), finds the request in her list and withdraws it. Job 10: the separate
 * location sign-in screen (SignInActivity, started only through its manifest entry).
 */
@RunWith(RobolectricTestRunner.class)
public class StaffPunchJobTest {

    /**
     * The centre's coordinates; tests stand a small offset from them, about 56 m north (0.0005°)
     * or about 33 m east (0.0003°), and the location sign-in test expects that to count as inside
     * the attendance area.
     */
    static final double CENTRE_LATITUDE = 1.3521;
    static final double CENTRE_LONGITUDE = 103.8198;

    @Before
    public void setUp() throws Exception {
        grantPermissions();
        logIn("ann");
        PreferenceFacade.putBoolean("canpunch", true);
        // the centre's hidden menus, as the login stores them (GET /api/diilightappmenu)
        PreferenceFacade.putString("diilightMenu", "[{\"id\":1,\"name\":\"enrollment\"}]");
        // Tests look up punches for user 2 and take row 0, which is only this test's punch because
        // the table starts empty.
        StandIn.shared().store().all("punches").clear();
    }

    @After
    public void tearDown() {
        // Closing the screens ends the sign-in screen's clock thread, so one test's threads do not
        // show up in another test's count.
        closeScreens();
    }

    @Test
    public void job7TeacherPunchesInAtTheCentre() {
        Activity screen = open(screen("com.draralia.teacher.module.attendance.locationattendance.EmplyeeAttenanceActivity"));
        standAt(CENTRE_LATITUDE + 0.0005, CENTRE_LONGITUDE);
        waitFor("today's working hours", () -> shownText(screen.getWindow().getDecorView()).contains("Working hours 08:30"));
        // The screen is loaded first and only then is the day checked, so on Saturday or Sunday
        // the test is skipped, not failed.
        boolean workday = LocalDate.now().getDayOfWeek().getValue() <= 5;
        Assume.assumeTrue("punching in is for working days", workday);

        tap(screen, R.id.tv_agree);
        waitFor("the punch stored", () -> !rows("punches", "user", 2).isEmpty());
        JsonObject punch = rows("punches", "user", 2).get(0);
        assertEquals(0, punch.get("attendance_type").getAsInt());
        assertEquals(today(), punch.get("date").getAsString());
        // The stored latitude is the one given to standAt, so the punch carries the position the
        // screen got, not the centre's own.
        assertEquals(CENTRE_LATITUDE + 0.0005, punch.get("latitude").getAsDouble(), 1e-9);
        waitFor("the toast \"Punched in.\"", () -> toastShown("Punched in."));
        // The shown punch line starts with the time the store recorded.
        waitFor("the punch shown", () -> text(screen, R.id.sign_in_info).startsWith(punch.get("recorded_on").getAsString()));
    }

    @Test
    public void job7TeacherPunchesInByTheAttendanceCode() {
        Activity screen = open(screen("com.draralia.teacher.module.attendance.locationattendance.EmplyeeAttenanceActivity"));
        tap(screen, R.id.iv_qrcode);
        Activity scanner = follow(screen);
        // The code carries centre 1, sign 0 and the current time in milliseconds, so it is always
        // fresh when decoded.
        String code = "{\"center_id\": 1, \"sign\": 0, \"time\": " + System.currentTimeMillis() + "}";
        ((ScanQRCodeActivity) scanner).handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);

        waitFor("the punch stored", () -> !rows("punches", "user", 2).isEmpty());
        JsonObject punch = rows("punches", "user", 2).get(0);
        assertEquals(0, punch.get("attendance_type").getAsInt());
        assertEquals(today(), punch.get("date").getAsString());
        assertEquals("QR code", punch.get("upload_type").getAsString());
        waitFor("the toast \"Signed in\"", () -> toastShown("Signed in"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void job8TeacherSeesHerMonthsStatistics() {
        // Needs a weekday of this month strictly before today to hold the late punch; when there
        // is none, the test is skipped.
        LocalDate late = firstWorkdayBeforeToday();
        Assume.assumeTrue("no working day of this month before today", late != null);
        JsonObject signIn = new JsonObject();
        signIn.addProperty("user", 2);
        signIn.addProperty("date", late.toString());
        signIn.addProperty("recorded_on", "08:50:00");
        signIn.addProperty("attendance_type", 0);
        signIn.addProperty("upload_type", "Location");
        StandIn.shared().store().insert("punches", signIn);
        JsonObject signOut = signIn.deepCopy();
        // Any id the first insert left on signIn is removed from the copy, so the sign-out is
        // stored as its own row.
        signOut.remove("id");
        signOut.addProperty("recorded_on", "17:40:00");
        signOut.addProperty("attendance_type", 1);
        StandIn.shared().store().insert("punches", signOut);
        // Counts Monday to Friday from the first of the month up to and including today; for
        // example, a month starting on a Monday with today the 3rd gives 3, and "1/3" is expected.
        int due = 0;
        for (LocalDate day = LocalDate.now().withDayOfMonth(1); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            due += day.getDayOfWeek().getValue() <= 5 ? 1 : 0;
        }

        Activity statistics = open(screen("com.draralia.teacher.module.attendance.locationattendance.MyAttendanceRuleActivity"));
        final int expected = due;
        // One day attended out of the working days due so far.
        waitFor("the month's figures", () -> ("1/" + expected).equals(text(statistics, R.id.num_and_num)));
        assertEquals("1", text(statistics, R.id.num_01));
        assertEquals("0", text(statistics, R.id.num_02));
        assertTrue(listSize(statistics, R.id.rv_data) >= 1);
        String lateGroup = shownText(listItem(statistics, R.id.rv_data, 0));
        // The 08:50 sign-in is after the 08:30 start, so the first group is the late one and lists
        // that day and time.
        assertTrue(lateGroup, lateGroup.contains("Late") && lateGroup.contains(late + " 08:50"));
    }

    @Test
    public void job9TeacherAsksForACorrectionAndWithdrawsIt() {
        LocalDate day = LocalDate.now();
        // what MyAttendanceFragment hands over for a late sign-in at 08:41 on a day due at 08:30
        Intent intent = new Intent();
        // These extras stand for a late sign-in at 08:41 on today's 08:30 slot: timeCard 1 and
        // attendanceType 0, the sign-in type.
        intent.putExtra("status", "Late (08:41) ");
        intent.putExtra("time", day + " 08:30");
        intent.putExtra("timeCard", 1);
        intent.putExtra("attendanceType", 0);
        Activity apply = open(screen("com.draralia.teacher.module.attendance.locationattendance.TimeCardAddActivity"), intent);
        // No corrections used yet this month, so all three are left.
        waitFor("the corrections left", () -> "Corrections this month: 0, left: 3".equals(text(apply, R.id.tv_hint)));
        waitFor("the teacher's name", () -> shownText(apply.getWindow().getDecorView()).contains("Grace Tan"));
        assertShown(apply, "Grace Tan");

        tap(apply, R.id.tv_end_time);
        // the picker shows hour and minute
        assertEquals(2, pickerWheels(apply).size());
        // Wheel positions equal hour and minute, so items 8 and 25 give 08:25, as the next assert
        // shows.
        pickerWheels(apply).get(0).setCurrentItem(8);
        pickerWheels(apply).get(1).setCurrentItem(25);
        confirmPicker(apply);
        assertEquals(day + " 08:25", text(apply, R.id.tv_end_time));
        type(apply, R.id.et_input_reason, "The door card reader was down");
        tap(apply, R.id.btn_commit);

        waitFor("the request stored", () -> !rows("supply_applications", "user", 2).isEmpty());
        JsonObject card = rows("supply_applications", "user", 2).get(0);
        // The request is stored with error_state 1 and status 0, which the detail screen shows as
        // waiting for approval.
        assertEquals(1, card.get("error_state").getAsInt());
        assertEquals(day.toString(), card.get("error_date").getAsString());
        assertEquals("08:25", card.get("supplement_time").getAsString());
        assertEquals("The door card reader was down", card.get("reason").getAsString());
        assertEquals(0, card.get("status").getAsInt());

        // Committing opens the request history, which is followed instead of reopened.
        Activity history = follow(apply);
        waitFor("the request listed", () -> listSize(history, R.id.rv_record) == 1
                && shownText(listItem(history, R.id.rv_record, 0)).contains("The door card reader was down"));
        tap(listItem(history, R.id.rv_record, 0));
        Activity detail = follow(history);
        waitFor("the request shown", () -> "Waiting for approval".equals(text(detail, R.id.tv_status)));
        assertShown(detail, "The door card reader was down");
        // its way through approval: Ann applied, Grace (the principal) approves
        waitFor("the approval steps", () -> listSize(detail, R.id.rv_approve) == 2);
        assertTrue(shownText(listItem(detail, R.id.rv_approve, 1)).contains("Grace Tan"));

        tap(detail, R.id.tv_agree);
        Button confirm = latestDialog().findViewById(R.id.custom_dialog_positive);
        tap(confirm);
        // Withdrawing sets the stored request's status to 3, and the detail screen then closes.
        waitFor("the request withdrawn", () -> row("supply_applications", card.get("id").getAsInt()).get("status").getAsInt() == 3);
        waitFor("the detail closes", detail::isFinishing);
    }

    @Test
    public void job10TheLocationSignInScreenPunches() {
        // Checked before opening the screen, since punching in only applies on weekdays.
        Assume.assumeTrue("punching in is for working days", LocalDate.now().getDayOfWeek().getValue() <= 5);
        standAt(CENTRE_LATITUDE, CENTRE_LONGITUDE + 0.0003);
        Activity screen = open(screen("com.draralia.teacher.module.attendance.locationattendance.SignInActivity"));
        waitFor("inside the area", () -> "Inside the attendance area".equals(text(screen, R.id.sign_info)));
        assertEquals("08:30 start of work", text(screen, R.id.date_sign_in));

        tap(screen, R.id.sign_btn);
        waitFor("the punch stored", () -> !rows("punches", "user", 2).isEmpty());
        assertEquals(0, rows("punches", "user", 2).get(0).get("attendance_type").getAsInt());
        waitFor("the toast \"Punched in.\"", () -> toastShown("Punched in."));
        // The time shown after punching is exactly the stored recorded_on.
        waitFor("the punch shown", () -> text(screen, R.id.sign_in).equals(rows("punches", "user", 2).get(0).get("recorded_on").getAsString()));
    }

    @Test
    public void theSignInScreensClockRunsOnceAcrossRefreshesAndStopsWhenTheScreenCloses() {
        standAt(CENTRE_LATITUDE, CENTRE_LONGITUDE + 0.0003);
        Activity screen = open(screen("com.draralia.teacher.module.attendance.locationattendance.SignInActivity"));
        waitFor("inside the area", () -> "Inside the attendance area".equals(text(screen, R.id.sign_info)));

        tap(screen, R.id.sign_refresh);
        // A condition that is already true only lets the refresh's pending work run before the
        // thread count is taken.
        waitFor("the overview reloaded", () -> true);
        // A refresh must not start a second clock thread next to the first.
        assertEquals(1, clockThreads());
        closeScreens();
        waitFor("the clock stopped", () -> clockThreads() == 0);
    }

    /** The live threads ticking the sign-in screen's clock. */
    static long clockThreads() {
        // The tick thread is found by class-name suffix because it is a nested class of
        // SignInActivity; only live ones are counted, so a stopped clock brings the count to 0.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().endsWith("SignInActivity$TickThread")).count();
    }

    @Test
    public void withEveryPermissionAlreadyGrantedThePermissionCheckOpensTheSignInScreen() {
        // Both permissions are granted up front, so the check screen has nothing to ask for and
        // goes straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity check = open(screen("com.draralia.teacher.module.attendance.locationattendance.CheckPermissionsActivity"));
        waitFor("the next screen", () -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class, classOf(nextScreen(check)));
    }

    /** The first Monday-to-Friday of this month before today, or null. */
    static LocalDate firstWorkdayBeforeToday() {
        // The loop stops before today; for example, with the 1st a Saturday and today the 3rd,
        // only Saturday and Sunday are tried and null is returned.
        for (LocalDate day = LocalDate.now().withDayOfMonth(1); day.isBefore(LocalDate.now()); day = day.plusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                return day;
            }
        }
        return null;
    }
}
