/*
 * Exercises the home screen's calendar tab by hosting CalendarFragment in a bare
 * FragmentHostActivity, after seeding the store with events, leaves, a birthday, a centre log,
 * attendance and a notification and signing in. Each test creates the fragment by class name,
 * commits it synchronously and lets pending work settle, then reads views and RecyclerView rows as
 * text through CalendarTestSupport. Taps on rows and buttons are checked by the intents they
 * start, which are compared with activity class names kept as strings. tapDay maps a day of the
 * month onto the month view's grid and sends a down and an up touch event; day, object and homeTab
 * build the dates, JSON rows and fragment the tests seed and host.
 */
package com.draralia.teacher.module.calendar;

import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.nextStarted;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.rowTexts;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MultipleTeacher;
import com.draralia.teacher.model.portfolio.CalendarLog;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.calendar.month.MonthCalendarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Job: browse the home calendar (the home screen's first tab): the month's events, leaves and
 * birthdays, the centre logs, the attendance summary, the notice icon and the enquiry counts,
 * and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CalendarHomeTabTest {

    /**
     * Activity class names are kept as strings and compared with the component class names of
     * started intents, so the test needs no compile-time reference to those classes.
     */
    private static final String CALENDAR_ADD_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarAddActivity";
    private static final String CALENDAR_CONTENT_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarContentActivity";
    private static final String CALENDAR_EVENT_LOG_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarEventLogActivity";
    private static final String CHANGE_ORG_ACTIVITY = "com.draralia.teacher.module.course.ChangeOrgActivity";
    private static final String ENQUIRY_ADD_ACTIVITY = "com.draralia.teacher.module.enrollment_follow.EnquiryAddActivity";
    private static final String ENROLLMENT_LIST_ACTIVITY = "com.draralia.teacher.module.enrollment_follow.EnrollmentListActivity";


    /**
     * The store holds the rows the server answers from; rows inserted here before sign-in show up
     * in the tab.
     */
    private final Store store = CalendarTestSupport.standIn().store();

    @Test
    public void principalBrowsesTodayAndOpensWhatTheTabHolds() throws Exception {
        String today = day(0);
        // the summary below counts no child on leave: seeded leaves that cover today are taken out
        for (JsonObject leave : new ArrayList<>(store.all("student_leaves"))) {
            // Dates are zero-padded yyyy-MM-dd strings, which compare in calendar order, so this
            // keeps exactly the leaves whose range covers today, both ends included.
            if (leave.get("from_date").getAsString().compareTo(today) <= 0 && leave.get("to_date").getAsString().compareTo(today) >= 0) {
                store.delete("student_leaves", leave.get("id").getAsInt());
            }
        }
        // A one-day event from 09:00 to 11:00 today; its row text is checked below, including the
        // "0 day" length.
        store.insert("calendar_events", object("centre", 1, "created_by", 1, "title", "Sports day",
                "describe", "On the field", "date_start", today + "T09:00:00", "date_end", today + "T11:00:00",
                "type", 1, "remind_before", 0, "remind_klass", new JsonArray(), "remind_teachers", new JsonArray()));
        store.insert("teacher_leaves", object("teacher", 3, "from_date", today, "to_date", today,
                "from_date_hour", "09:00", "to_date_hour", "18:00", "leave_type", "Annual Leave",
                "day_type", "Full Day", "status", "approved"));
        // today.substring(4) keeps "-MM-dd", so the child's birth date becomes today's month and
        // day in 2020 and the birthday falls today whatever the current year.
        store.find("students", 103).addProperty("date_of_birth", "2020" + today.substring(4));
        store.insert("centre_logs", object("centre", 1, "create_by", 2, "parent_log", 0, "content", "Lunch came late",
                "createtime", today + " 00:00:01", "log_type", 1));
        // One attendance row for student 101 today gives the summary's "Present 1" against four
        // expected children, leaving three absent.
        store.insert("attendances", object("student", 101, "recorded_on", today + " 08:05:00", "attendance_type", 0));
        store.insert("notifications", object("user", 1, "type", "happening", "content", "New happening", "is_read", false));
        CalendarTestSupport.signIn("grace");

        FragmentHostActivity home = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        Fragment tab = homeTab();
        // commitNow attaches the fragment synchronously, so its views exist before settle runs its
        // loading.
        home.getSupportFragmentManager().beginTransaction().add(FragmentHostActivity.CONTAINER_ID, tab).commitNow();
        settle();

        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime());
        // The header shows the current month as "MMMM yyyy" in the US locale.
        assertEquals(month, text(home, R.id.tv_select_date));
        // attendance of all Grace's classes: four children, Tom signed in
        waitFor("the attendance summary", () -> text(home, R.id.actrue_out).equals("Present 1"));
        assertEquals("Expected 4", text(home, R.id.should_out));
        assertEquals("Absent 3", text(home, R.id.not_attendance));
        assertEquals("All classes", text(home, R.id.tv_class));
        // Sunflower hides enquiries; there is an unread notice
        assertEquals(View.GONE, home.findViewById(R.id.ll_top_ask).getVisibility());
        // The notice icon's background must come from the notice drawable, since an unread
        // notification was seeded.
        waitFor("the notice icon", () -> shadowOf(home.findViewById(R.id.iv_icon_anno).getBackground())
                .getCreatedFromResId() == R.drawable.home_calendar_notice);

        // today's activities: the header, then Lucy's leave, Noah's birthday and the sports day
        RecyclerView activities = home.findViewById(R.id.rvScheduleList_act);
        // Rows load asynchronously; at least four are needed: the day header, the leave, the
        // birthday and the event.
        waitFor("today's activities", () -> rowTexts(activities).size() >= 4);
        List<String> rows = rowTexts(activities);
        // The day header is formatted with the default locale, so the expected text is built with
        // the same locale.
        assertEquals(new SimpleDateFormat("MM/dd EEE", Locale.getDefault()).format(now.getTime()) + " |", rows.get(0));
        assertTrue(rows.toString(), rows.get(1).startsWith("Leave Application | Lucy Ng | Annual Leave") || rows.get(1).startsWith("Leave Application | Lucy Ng"));
        // her leave runs from 09:00 to 18:00
        assertTrue(rows.toString(), rows.get(1).contains("(" + today + " 09:00——" + today + " 18:00)"));
        assertTrue(rows.toString(), rows.get(2).startsWith("Student Birthday | Noah Tan"));
        assertTrue(rows.toString(), rows.get(3).startsWith("School Event | Sports day | 0 day (" + today + " 09:00——" + today + " 11:00)"));
        // the seed's Christmas concert on the 18th comes later in the month, under its own day
        if (now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.YEAR) == 2026 && now.get(Calendar.DAY_OF_MONTH) < 18) {
            assertTrue(rows.toString(), rows.toString().contains("Christmas concert"));
        }

        // the sports day opens read-only; its edit button (principals) opens the form
        activities.getChildAt(3).performClick();
        Activity content = follow(home, CALENDAR_CONTENT_ACTIVITY);
        assertEquals("Sports day", text(content, R.id.tv_calendar_title));
        // The edit button sits inside the same row and is visible because the signed-in account is
        // a principal.
        View edit = activities.getChildAt(3).findViewById(R.id.activity_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Activity form = follow(home, CALENDAR_ADD_ACTIVITY);
        assertEquals("Sports day", text(form, R.id.tv_calendar_add_title));
        // a birthday row opens nothing
        activities.getChildAt(2).performClick();
        settle();
        // getNextStartedActivity returns null when the birthday tap started nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // "add event" shows the centre's types; a type opens the form for it
        home.findViewById(R.id.bt_calendar_add_act).performClick();
        settle();
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView grid = types.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("School Event |", "Centre Closure |", "Staff Training |", "Public Holiday |", "Undefined |"),
                rowTexts(grid));
        // The fourth tile, Public Holiday, must start the add form with type 4 and its title, so
        // the type passed is one more than the tile's position.
        grid.getChildAt(3).performClick();
        Intent add = nextStarted(home);
        assertEquals(CALENDAR_ADD_ACTIVITY, add.getComponent().getClassName());
        assertEquals(4, add.getIntExtra("calendar_activity_type", 0));
        assertEquals("Public Holiday", add.getStringExtra("calendar_activity_title"));

        // tomorrow on the month view: today's rows drop out of the list
        if (now.get(Calendar.DAY_OF_MONTH) < now.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            tapDay(home.findViewById(R.id.mcvCalendar), now.get(Calendar.DAY_OF_MONTH) + 1);
            // Moving to tomorrow must empty today's sports day out of the activity list.
            waitFor("tomorrow's list", () -> !rowTexts(activities).toString().contains("Sports day"));
        }

        // the centre log tab: today's log of Ann; tapping it opens the log
        home.findViewById(R.id.rb_log).performClick();
        RecyclerView logs = home.findViewById(R.id.rvScheduleList_log);
        waitFor("the centre logs", () -> rowTexts(logs).toString().contains("Lunch came late"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_log).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_act).getVisibility());
        List<String> logRows = rowTexts(logs);
        int row = 0;
        // The log list may hold seeded logs before this one, so the loop looks for the row that
        // mentions it.
        while (!logRows.get(row).contains("Lunch came late")) {
            row++;
        }
        // The row is expected to read author, then type label (Accident for log_type 1), then
        // content.
        assertTrue(logRows.get(row), logRows.get(row).startsWith("Ann Lee | Accident | Lunch came late"));
        logs.getChildAt(row).performClick();
        Activity log = follow(home, CALENDAR_EVENT_LOG_ACTIVITY);
        assertEquals("Lunch came late", text(log, R.id.tv_center_log_date));

        // the log type filter: "Normal" logs only
        home.findViewById(R.id.fl_activity_type_select).performClick();
        // Option 1 of the filter is Normal, which must hide the Accident log inserted above.
        CalendarTestSupport.pickOption(home, 1);
        assertEquals("Normal", text(home, R.id.text_status));
        waitFor("the filtered logs", () -> !rowTexts(logs).toString().contains("Lunch came late"));

        // Grace also runs Rainbow: HomeActivity hands her accounts to the tab, whose button opens the switch screen
        ArrayList<MultipleTeacher> accounts = new ArrayList<>(Arrays.asList(JsonUtils.fromJsonString(
                CalendarTestSupport.get("/api/diilight_multiple_teacher"), MultipleTeacher[].class)));
        // The tab is typed as a plain Fragment, so addTeachers is called by reflection with the
        // parsed account list.
        tab.getClass().getMethod("addTeachers", ArrayList.class).invoke(tab, accounts);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_changeOrg).getVisibility());
        home.findViewById(R.id.iv_changeOrg).performClick();
        Intent change = nextStarted(home);
        assertEquals(CHANGE_ORG_ACTIVITY, change.getComponent().getClassName());
        // Both accounts returned by the endpoint must reach the switch screen under "course_data".
        assertEquals(2, change.<MultipleTeacher>getParcelableArrayListExtra("course_data").size());
    }

    @Test
    public void enquiryCountsShowWhereTheCentreOffersEnquiries() throws Exception {
        CalendarTestSupport.signIn("grace.rainbow");
        FragmentHostActivity home = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(FragmentHostActivity.CONTAINER_ID, homeTab()).commitNow();
        settle();

        // For the account at the centre that offers enquiries, the enquiry bar must be visible,
        // unlike in the first test.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_top_ask).getVisibility());
        waitFor("the enquiry counts", () -> text(home, R.id.tv_add_enquiry).equals("1"));
        assertEquals("1", text(home, R.id.tv_hold_enquiry));
        assertEquals("N1 Rainbow", text(home, R.id.tv_class));
        assertEquals("Expected 2", text(home, R.id.should_out));

        // Each enquiry tile starts its own screen: adding an enquiry, and the enquiry list.
        home.findViewById(R.id.rl_add_enquiry).performClick();
        assertEquals(ENQUIRY_ADD_ACTIVITY, nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.rl_look_enquiry).performClick();
        assertEquals(ENROLLMENT_LIST_ACTIVITY, nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aTeacherGetsNoEditButtonOnEvents() throws Exception {
        String today = day(0);
        store.insert("calendar_events", object("centre", 1, "created_by", 1, "title", "Sports day",
                "describe", "", "date_start", today + "T09:00:00", "date_end", today + "T10:00:00", "type", 1,
                "remind_before", 0, "remind_klass", new JsonArray(), "remind_teachers", new JsonArray()));
        CalendarTestSupport.signIn("ann");
        FragmentHostActivity home = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(FragmentHostActivity.CONTAINER_ID, homeTab()).commitNow();
        RecyclerView activities = home.findViewById(R.id.rvScheduleList_act);
        waitFor("today's activities", () -> rowTexts(activities).toString().contains("Sports day"));
        // Child 1 is the event row, child 0 being the day header; a non-principal gets no edit
        // button there.
        assertEquals(View.GONE, activities.getChildAt(1).findViewById(R.id.activity_edit).getVisibility());
        // Ann's one class is listed alone
        assertEquals("K1 Sunflower", text(home, R.id.tv_class));
        // The summary for that account's single class counts two expected children.
        waitFor("the attendance summary", () -> text(home, R.id.should_out).equals("Expected 2"));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The home screen's first tab, CalendarFragment, as HomeActivity creates it.
     */
    private static Fragment homeTab() throws Exception {
        // The fragment class is loaded by name and built through its no-argument constructor, the
        // same way whatever its package holds.
        Class<Fragment> type = CalendarTestSupport.screen("com.draralia.teacher.module.calendar.fragment.CalendarFragment");
        return type.getDeclaredConstructor().newInstance();
    }

    /**
     * Taps the day's cell of the month view, as a finger would.
     */
    private static void tapDay(MonthCalendarView month, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells are counted from the Sunday column, so the first day's weekday offset is added to
        // the day: a month starting on a Wednesday (DAY_OF_WEEK 4) puts day 10 at index 3 + 9 =
        // 12.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // The view is split into seven columns and the tap lands in the middle of one; index 12
        // gives column 5.
        float x = month.getWidth() / 7f * (index % 7 + 0.5f);
        // Height is split into seven bands and weeks start at the second, so index 12 (row 1) taps
        // the middle of the third band.
        float y = month.getHeight() / 7f * (index / 7 + 1.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap the month view can recognise.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // The yyyy-MM-dd form in the US locale is the form the seeded rows and the row texts use.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException at the
     * last key, and a key that is not a String throws ClassCastException.
     */
    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (value instanceof Number) {
                object.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(key, (Boolean) value);
            } else if (value instanceof JsonArray) {
                object.add(key, (JsonArray) value);
            } else {
                // Any other value is stored as its string form, so a null value becomes the string
                // "null".
                object.addProperty(key, String.valueOf(value));
            }
        }
        return object;
    }
}
