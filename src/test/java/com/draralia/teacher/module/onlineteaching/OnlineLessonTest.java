/*
 * Drives the online-lesson screens under Robolectric and checks both what they show and the lesson
 * rows they leave in the store behind the app's server calls. Each test signs in, opens a screen
 * directly by its class name, acts on its views and uses follow to reach whatever screen a tap
 * started. waitFor holds each assertion until the asynchronous loading it depends on has finished.
 * Tests seed rows into the store and read back what the screens wrote. Dates are compared against
 * today(), which is computed at the moment of the call.
 */
package com.draralia.teacher.module.onlineteaching;

import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.rowTexts;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.visibleText;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.submitPicker;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.tap;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.calendar.CalendarTestSupport;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Job: schedule and run an online lesson and view past lessons. Nothing in the app starts the
 * lesson list, so the journey begins on its screens directly.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineLessonTest {

    /**
     * Screens are named by fully qualified class-name strings, which open and follow take in place
     * of class literals.
     */
    private static final String CREATE_ONLINE_LESSON_ACTIVITY = "com.draralia.teacher.module.onlineteaching.CreateOnlineLessonActivity";
    private static final String DETAIL_ONLINE_LESSON_ACTIVITY = "com.draralia.teacher.module.onlineteaching.DetailOnlineLessonActivity";
    private static final String HISTORY_DETAIL_ONLINE_LESSON_ACTIVITY = "com.draralia.teacher.module.onlineteaching.HistoryDetailOnlineLessonActivity";
    private static final String LESSON_HISTORY_ACTIVITY = "com.draralia.teacher.module.onlineteaching.LessonHistoryActivity";
    private static final String LESSON_SELECT_STUDENT_ACTIVITY = "com.draralia.teacher.module.onlineteaching.LessonSelectStudentActivity";
    private static final String ONLINE_TEACHING_LIST_ACTIVITY = "com.draralia.teacher.module.onlineteaching.OnlineTeachingListActivity";


    /**
     * The store holds the server's data, so a test can seed lessons before opening a screen and
     * inspect rows after a submit.
     */
    private final Store store = CalendarTestSupport.standIn().store();

    @Test
    public void principalSchedulesALessonForAClass() throws Exception {
        // Signing in comes before opening any screen; the created_by of 1 asserted at the end
        // belongs to this user.
        CalendarTestSupport.signIn("grace");
        Activity form = open(CREATE_ONLINE_LESSON_ACTIVITY);
        assertEquals("New online lesson", text(form, R.id.text_title));

        ((EditText) form.findViewById(R.id.et_lesson_name)).setText("Song time");
        ((EditText) form.findViewById(R.id.et_lesson_speaker)).setText("Grace Tan");
        ((EditText) form.findViewById(R.id.et_lesson_description)).setText("Bring a shaker");
        // The date picker is submitted without moving its wheels, so the value it fills in is its
        // default, which must be today's date.
        tap(form, R.id.tv_lesson_date);
        submitPicker(form);
        assertEquals(today(), text(form, R.id.tv_lesson_date));
        // Submitting the start picker untouched must give 10:00.
        tap(form, R.id.tv_lesson_start_time);
        submitPicker(form);
        assertEquals("10:00", text(form, R.id.tv_lesson_start_time));
        tap(form, R.id.tv_lesson_end_time);
        // The end picker's first two wheels are hours and minutes; the assertion below shows that
        // items 11 and 6 give 11:30.
        wheels(form).get(0).setCurrentItem(11);
        wheels(form).get(1).setCurrentItem(6);
        submitPicker(form);
        assertEquals("11:30", text(form, R.id.tv_lesson_end_time));

        // attendees: the whole of K1 Sunflower
        tap(form, R.id.ll_attendee_select);
        // follow reaches the chooser screen that tapping the attendee row started from the form.
        Activity chooser = follow(form, LESSON_SELECT_STUDENT_ACTIVITY);
        ExpandableListView groups = chooser.findViewById(R.id.lv_student);
        // The adapter is attached only once the classes arrive, so the check tests it for null
        // before counting the three groups.
        waitFor("the classes", () -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("Internal meeting", name(groups, 0));
        assertEquals("K1 Sunflower", name(groups, 1));
        assertEquals("K2 Rainbow", name(groups, 2));
        // The group view is built by the adapter itself, not taken from laid-out children; ticking
        // its checkbox selects the whole class.
        groupView(groups, 1).findViewById(R.id.class_checkbox).performClick();
        settle();
        // Confirming the choice closes the chooser and hands the selection back, so the form shows
        // the class by its name.
        tap(chooser, R.id.text_right_action);
        assertEquals("K1 Sunflower", text(form, R.id.tv_lesson_attendee));

        // The form finishes only after the lesson is stored, so isFinishing marks a successful
        // create.
        tap(form, R.id.text_right_action);
        waitFor("the lesson to be created", form::isFinishing);
        List<JsonObject> lessons = store.where("lessons", "name", "Song time");
        assertEquals(1, lessons.size());
        JsonObject lesson = lessons.get(0);
        assertEquals(today(), lesson.get("scheduled_date").getAsString());
        assertEquals("10:00", lesson.get("start_time").getAsString());
        assertEquals("11:30", lesson.get("end_time").getAsString());
        assertEquals("Grace Tan", lesson.get("speaker").getAsString());
        // Choosing the class stored both of its students, 101 and 102, under klass_id 11, with no
        // internal attendees.
        assertEquals("{\"internal\":[],\"classes\":[{\"klass_id\":11,\"students\":[101,102]}]}", lesson.get("attendee").toString());
        assertEquals(1, lesson.get("created_by").getAsInt());
    }

    @Test
    public void aLessonWithoutANameOrEndingBeforeItStartsIsNotCreated() throws Exception {
        CalendarTestSupport.signIn("grace");
        // The count taken before lets the last assertion prove that neither refused submit added a
        // row.
        int before = store.all("lessons").size();
        Activity form = open(CREATE_ONLINE_LESSON_ACTIVITY);
        // With no name entered, the form refuses with a toast before it sends anything.
        tap(form, R.id.text_right_action);
        assertEquals("Please enter the lesson name", ShadowToast.getTextOfLatestToast());

        // start and end both at 10:00: the stand-in refuses it (error 412) and the form stays
        ((EditText) form.findViewById(R.id.et_lesson_name)).setText("Song time");
        ((EditText) form.findViewById(R.id.et_lesson_speaker)).setText("Grace Tan");
        tap(form, R.id.tv_lesson_date);
        submitPicker(form);
        tap(form, R.id.tv_lesson_start_time);
        submitPicker(form);
        tap(form, R.id.tv_lesson_end_time);
        submitPicker(form);
        // Equal start and end times pass the form's own checks but are refused by the server,
        // whose message is shown as a toast.
        tap(form, R.id.text_right_action);
        waitFor("the refusal", () -> "The end time must be after the start time".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form stays open and keeps what was entered.
        assertFalse(form.isFinishing());
        assertEquals(before, store.all("lessons").size());
    }

    @Test
    public void principalStartsAndEndsTodaysLessonThenFindsItInTheHistory() throws Exception {
        // The seeded attendee has internal user 2 and class 11; the detail screen later shows
        // these as "Ann Lee,K1 Sunflower".
        JsonObject attendee = JsonParser.parseString("{\"internal\":[2],\"classes\":[{\"klass_id\":11,\"students\":[101,102]}]}")
                .getAsJsonObject();
        JsonObject lesson = new JsonObject();
        lesson.addProperty("centre", 1);
        lesson.addProperty("created_by", 1);
        lesson.addProperty("status", 0);
        lesson.addProperty("name", "Song time");
        lesson.addProperty("speaker", "Grace Tan");
        lesson.addProperty("description", "Bring a shaker");
        lesson.addProperty("scheduled_date", today());
        lesson.addProperty("start_time", "10:00");
        lesson.addProperty("end_time", "10:45");
        lesson.addProperty("cover", "");
        lesson.add("attendee", attendee);
        // insert returns the stored row with its new id, which is kept to look the lesson up again
        // later.
        int id = store.insert("lessons", lesson).get("id").getAsInt();
        CalendarTestSupport.signIn("grace");
        // opening a lesson asks for the nearby-devices permissions the meeting needs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);

        // The list is opened directly because no other screen leads to it.
        Activity lessons = open(ONLINE_TEACHING_LIST_ACTIVITY);
        RecyclerView list = lessons.findViewById(R.id.rv_class_list);
        waitFor("the lessons", () -> list.getAdapter().getItemCount() == 1);
        // rowTexts joins each row's texts with " | ", giving name, then date with the time range.
        assertEquals("Song time | " + today() + " 10:00-10:45 |", rowTexts(list).get(0));
        // The create button is visible to this signed-in user.
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.tv_create).getVisibility());
        list.getChildAt(0).performClick();
        Activity detail = follow(lessons, DETAIL_ONLINE_LESSON_ACTIVITY);
        waitFor("the lesson", () -> text(detail, R.id.et_lesson_name).equals("Song time"));
        assertEquals("Ann Lee,K1 Sunflower", text(detail, R.id.tv_lesson_attendee));
        assertEquals("Start lesson", text(detail, R.id.tv_button));
        assertTrue(detail.findViewById(R.id.tv_button).isEnabled());

        // start: the stand-in opens the meeting and the lesson is ongoing
        tap(detail, R.id.tv_button);
        // Starting adds a meeting object to the lesson and sets its status to 2.
        waitFor("the meeting", () -> store.find("lessons", id).has("meeting"));
        assertEquals(2, store.find("lessons", id).get("status").getAsInt());
        // and the host's tokens come from the vendor's API, which the stand-in answers
        waitFor("the meeting's tokens", () -> store.find("lessons", id).getAsJsonObject("meeting").has("zak_token")
                && store.find("lessons", id).getAsJsonObject("meeting").has("token_token"));

        // back on the lesson (the meeting itself runs in the vendor's app, which is not here): its
        // meeting details, and the button to end it
        Activity running = open(detail.getIntent());
        waitFor("the running lesson", () -> running.findViewById(R.id.tv_button_finish).getVisibility() == View.VISIBLE);
        tap(running, R.id.rl_help);
        String meetingId = store.find("lessons", id).getAsJsonObject("meeting").get("meeting_id").getAsString();
        // The help popup is not part of the activity's view tree, so popupOf fetches it and its
        // text must carry the stored meeting id.
        assertTrue(visibleText(popupOf(running).getContentView()).contains("Meeting ID: " + meetingId));
        tap(running, R.id.tv_button_finish);
        // The end-of-lesson confirmation is accepted through its positive button, which is looked
        // up by resource name.
        ShadowDialog.getLatestDialog().findViewById(CalendarTestSupport.id("b_positive")).performClick();
        waitFor("the lesson to end", running::isFinishing);
        // Ending moves the status from 2 to 3.
        assertEquals(3, store.find("lessons", id).get("status").getAsInt());

        // it is now among the past lessons, next to the seed's story time
        Activity history = open(LESSON_HISTORY_ACTIVITY);
        RecyclerView past = history.findViewById(R.id.rv_class_list);
        // Two past lessons are expected: this one and the seeded "Story time online".
        waitFor("the past lessons", () -> past.getAdapter().getItemCount() == 2);
        List<String> rows = rowTexts(past);
        // The lesson that has just ended is expected to be listed first, above the seeded one.
        assertEquals("Song time | " + today() + " 10:00-10:45 |", rows.get(0));
        assertEquals("Story time online | 2026-11-12 10:00-10:45 |", rows.get(1));
        past.getChildAt(0).performClick();
        // Tapping a past lesson opens the history detail screen, not the live detail screen.
        Activity pastDetail = follow(history, HISTORY_DETAIL_ONLINE_LESSON_ACTIVITY);
        waitFor("the past lesson", () -> text(pastDetail, R.id.et_lesson_speaker).equals("Grace Tan"));
        assertEquals("Bring a shaker", text(pastDetail, R.id.et_lesson_description));
    }

    /**
     * Reads the class_name label from the adapter-built view of one group.
     */
    private static String name(ExpandableListView list, int group) {
        return ((android.widget.TextView) groupView(list, group).findViewById(R.id.class_name)).getText().toString();
    }

    /**
     * Passing null as the convert view makes the adapter build a new view, so this works even when
     * the list has not laid out its rows.
     */
    private static View groupView(ExpandableListView list, int group) {
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    /**
     * The popup is held in the activity's private helpPopup field, read by reflection; renaming
     * that field makes this throw NoSuchFieldException.
     */
    private static PopupWindow popupOf(Activity screen) throws Exception {
        java.lang.reflect.Field field = screen.getClass().getDeclaredField("helpPopup");
        field.setAccessible(true);
        return (PopupWindow) field.get(screen);
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, so the result matches the
     * yyyy-MM-dd text the screens and store use.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }
}
