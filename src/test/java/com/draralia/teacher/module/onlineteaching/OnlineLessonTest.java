package com.draralia.teacher.module.onlineteaching;

import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.submitPicker;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.tap;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.calendar.CalendarTestSupport;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private final Store store = CalendarTestSupport.standIn().store();

    @Test
    public void principalSchedulesALessonForAClass() throws Exception {
        CalendarTestSupport.signIn("grace");
        CreateOnlineLessonActivity form = open(CreateOnlineLessonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateOnlineLessonActivity.class));
        assertEquals("New online lesson", text(form, R.id.text_title));

        ((EditText) form.findViewById(R.id.et_lesson_name)).setText("Song time");
        ((EditText) form.findViewById(R.id.et_lesson_speaker)).setText("Grace Tan");
        ((EditText) form.findViewById(R.id.et_lesson_description)).setText("Bring a shaker");
        tap(form, R.id.tv_lesson_date);
        submitPicker(form);
        assertEquals(today(), text(form, R.id.tv_lesson_date));
        tap(form, R.id.tv_lesson_start_time);
        submitPicker(form);
        assertEquals("10:00", text(form, R.id.tv_lesson_start_time));
        tap(form, R.id.tv_lesson_end_time);
        wheels(form).get(0).setCurrentItem(11);
        wheels(form).get(1).setCurrentItem(6);
        submitPicker(form);
        assertEquals("11:30", text(form, R.id.tv_lesson_end_time));

        // attendees: the whole of K1 Sunflower
        tap(form, R.id.ll_attendee_select);
        LessonSelectStudentActivity chooser = follow(form, LessonSelectStudentActivity.class);
        ExpandableListView groups = chooser.findViewById(R.id.lv_student);
        waitFor("the classes", () -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("Internal meeting", name(groups, 0));
        assertEquals("K1 Sunflower", name(groups, 1));
        assertEquals("K2 Rainbow", name(groups, 2));
        groupView(groups, 1).findViewById(R.id.class_checkbox).performClick();
        settle();
        tap(chooser, R.id.text_right_action);
        assertEquals("K1 Sunflower", text(form, R.id.tv_lesson_attendee));

        tap(form, R.id.text_right_action);
        waitFor("the lesson to be created", form::isFinishing);
        List<JsonObject> lessons = store.where("lessons", "name", "Song time");
        assertEquals(1, lessons.size());
        JsonObject lesson = lessons.get(0);
        assertEquals(today(), lesson.get("scheduled_date").getAsString());
        assertEquals("10:00", lesson.get("start_time").getAsString());
        assertEquals("11:30", lesson.get("end_time").getAsString());
        assertEquals("Grace Tan", lesson.get("speaker").getAsString());
        assertEquals("{\"internal\":[],\"classes\":[{\"klass_id\":11,\"students\":[101,102]}]}", lesson.get("attendee").toString());
        assertEquals(1, lesson.get("created_by").getAsInt());
    }

    @Test
    public void aLessonWithoutANameOrEndingBeforeItStartsIsNotCreated() throws Exception {
        CalendarTestSupport.signIn("grace");
        int before = store.all("lessons").size();
        CreateOnlineLessonActivity form = open(CreateOnlineLessonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateOnlineLessonActivity.class));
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
        tap(form, R.id.text_right_action);
        waitFor("the refusal", () -> "The end time must be after the start time".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(before, store.all("lessons").size());
    }

    private static String name(ExpandableListView list, int group) {
        return ((android.widget.TextView) groupView(list, group).findViewById(R.id.class_name)).getText().toString();
    }

    private static View groupView(ExpandableListView list, int group) {
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }
}
