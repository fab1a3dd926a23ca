/*
 * Walks the calendar event screens: the add form, the edit sub-screen used for title and
 * description, the reminder picker and the content view. Sub-screens are reached with follow, and
 * their answers are handed back with returnResult before the form shows them. Stored events are
 * read from the StandIn store. The event as the home tab sees it comes from GET
 * /api/calendarevent/event/ through monthEvent. Intents are built the way the home tab builds
 * them, through newEventIntent or the "calendar_activity" extra.
 */
package com.draralia.teacher.module.calendar;

import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.intent;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.returnResult;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.tap;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.CalendarEve;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Job: create, edit or delete a calendar event with reminders to classes and teachers.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventTest {

    /**
     * Full class names, because intent and follow take the screen as a string.
     */
    private static final String CALENDAR_ADD_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarAddActivity";
    private static final String CALENDAR_CONTENT_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarContentActivity";
    private static final String CALENDAR_EDIT_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarEditActivity";
    private static final String CALENDAR_REMIND_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarRemindActivity";


    @Test
    public void principalAddsAnEventWithRemindersThenEditsAndDeletesIt() throws Exception {
        // The principal holds the delete grant that the end of this test relies on.
        CalendarTestSupport.signIn("grace");

        // the home tab's "add event" grid opens the form for the tapped type (School Event, id 1)
        Activity form = open(newEventIntent(1));
        assertEquals("School Event", text(form, R.id.tv_calendar_type));
        assertEquals("New event", text(form, R.id.text_title));
        // The save button stays unclickable until a title is set.
        assertFalse(form.findViewById(R.id.btn_calendar_add).isClickable());

        // title
        tap(form, R.id.calendar_add_title);
        Activity title = follow(form, CALENDAR_EDIT_ACTIVITY);
        assertEquals("Title", text(title, R.id.text_title));
        tap(title, R.id.linear_hint);
        ((EditText) title.findViewById(R.id.edit_calendar_desc)).setText("Sports day");
        // text_right_action saves and finishes the sub-screen. returnResult then hands its result
        // to the form, which fills in the title and enables saving.
        tap(title, R.id.text_right_action);
        assertTrue(title.isFinishing());
        returnResult(form, title);
        assertEquals("Sports day", text(form, R.id.tv_calendar_add_title));
        assertTrue(form.findViewById(R.id.btn_calendar_add).isClickable());

        // description
        tap(form, R.id.calendar_add_desc);
        Activity desc = follow(form, CALENDAR_EDIT_ACTIVITY);
        tap(desc, R.id.linear_hint);
        ((EditText) desc.findViewById(R.id.edit_calendar_desc)).setText("On the field, bring water");
        tap(desc, R.id.text_right_action);
        returnResult(form, desc);
        assertEquals("On the field, bring water", text(form, R.id.tv_calendar_add_desc));

        // it ends a year later: the end wheel's year moves on by one
        tap(form, R.id.linear_right_selecttime);
        // turnFirstWheel(form, 1) moves the end picker's year wheel one step forward. The expected
        // end is therefore today's date one year on, compared in yy-MM-dd form.
        CalendarTestSupport.turnFirstWheel(form, 1);
        CalendarTestSupport.submitPicker(form);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        assertTrue(text(form, R.id.tv_right_date).startsWith(new SimpleDateFormat("yy-MM-dd", Locale.US).format(end.getTime())));

        // reminders: Grace's class K1 Sunflower and the teacher Ann
        tap(form, R.id.calendar_add_remind);
        Activity remind = follow(form, CALENDAR_REMIND_ACTIVITY);
        RecyclerView classes = remind.findViewById(R.id.rv_remind_parent);
        RecyclerView teachers = remind.findViewById(R.id.rv_remind_teacher);
        // The test waits for the teacher list to reach two rows before reading either list. Every
        // row text ends with " |".
        waitFor("the centre's teachers", () -> teachers.getAdapter().getItemCount() == 2);
        assertEquals(List.of("K1 Sunflower |", "K2 Rainbow |"), CalendarTestSupport.rowTexts(classes));
        assertEquals(List.of("Ann Lee |", "Lucy Ng |"), CalendarTestSupport.rowTexts(teachers));
        classes.getChildAt(0).performClick();
        teachers.getChildAt(0).performClick();
        // settle lets both row clicks take effect before the selection is confirmed.
        settle();
        tap(remind, R.id.text_right_action);
        returnResult(form, remind);

        tap(form, R.id.btn_calendar_add);
        waitFor("the form to close", form::isFinishing);
        // only also asserts that exactly one stored row has this title.
        JsonObject stored = only("calendar_events", "Sports day");
        assertEquals("On the field, bring water", stored.get("describe").getAsString());
        assertEquals(1, stored.get("type").getAsInt());
        // substring(0, 10) keeps the yyyy-MM-dd part of the stored date and time.
        assertEquals(today(), stored.get("date_start").getAsString().substring(0, 10));
        assertEquals(end.get(Calendar.YEAR), Integer.parseInt(stored.get("date_end").getAsString().substring(0, 4)));
        // The picked class and teacher are stored by id, as one-element JSON arrays.
        assertEquals("[11]", stored.get("remind_klass").toString());
        assertEquals("[2]", stored.get("remind_teachers").toString());

        // the home tab shows it under today; tapping the row opens it, its edit button the form
        CalendarEve event = monthEvent("Sports day");
        Intent view = intent(CALENDAR_CONTENT_ACTIVITY);
        view.putExtra("calendar_activity", event);
        Activity content = open(view);
        assertEquals("School Event", text(content, R.id.text_title));
        assertEquals("Sports day", text(content, R.id.tv_calendar_title));
        assertEquals("On the field, bring water", text(content, R.id.tv_calendar_content));
        assertEquals(today(), text(content, R.id.tv_start_time).substring(0, 10));

        // The same extra on CalendarAddActivity opens the form for editing, which the "Edit event"
        // title confirms.
        Intent edit = intent(CALENDAR_ADD_ACTIVITY);
        edit.putExtra("calendar_activity", event);
        Activity editor = open(edit);
        assertEquals("Edit event", text(editor, R.id.text_title));
        assertEquals("Sports day", text(editor, R.id.tv_calendar_add_title));
        tap(editor, R.id.calendar_add_title);
        Activity retitle = follow(editor, CALENDAR_EDIT_ACTIVITY);
        assertEquals("Sports day", ((EditText) retitle.findViewById(R.id.edit_calendar_desc)).getText().toString());
        // The clear button empties the field before the new title is set.
        tap(retitle, R.id.calendar_desc_clear);
        ((EditText) retitle.findViewById(R.id.edit_calendar_desc)).setText("Sports day (moved)");
        tap(retitle, R.id.text_right_action);
        returnResult(editor, retitle);
        tap(editor, R.id.btn_calendar_add);
        waitFor("the edit to be saved", editor::isFinishing);
        // find reads the row fresh by id. stored is the object read before the edit.
        assertEquals("Sports day (moved)", CalendarTestSupport.standIn().store()
                .find("calendar_events", stored.get("id").getAsInt()).get("title").getAsString());
        assertEquals("[11]", stored.get("remind_klass").toString());

        // the principal may delete it from the same form
        Activity again = open(edit);
        View delete = again.findViewById(R.id.img_right_icon);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor("the delete", again::isFinishing);
        // find returns null once the row has been removed.
        assertNull(CalendarTestSupport.standIn().store().find("calendar_events", stored.get("id").getAsInt()));
    }

    @Test
    public void aFormWithoutTitleOrWithAnEndBeforeItsStartCannotBeSaved() throws Exception {
        CalendarTestSupport.signIn("ann");
        // The count is taken first so the test can prove at the end that nothing was saved.
        int before = CalendarTestSupport.standIn().store().all("calendar_events").size();
        Activity form = open(newEventIntent(3));
        assertEquals("Staff Training", text(form, R.id.tv_calendar_type));

        // no title yet: the save button does nothing
        tap(form, R.id.btn_calendar_add);
        // settle lets any work from the tap finish, so isFinishing reflects its outcome.
        settle();
        assertFalse(form.isFinishing());

        // a title, then an end a year before the start: the end is cleared and saving stays off
        tap(form, R.id.calendar_add_title);
        Activity title = follow(form, CALENDAR_EDIT_ACTIVITY);
        ((EditText) title.findViewById(R.id.edit_calendar_desc)).setText("Workshop");
        tap(title, R.id.text_right_action);
        returnResult(form, title);
        assertTrue(form.findViewById(R.id.btn_calendar_add).isClickable());
        tap(form, R.id.linear_right_selecttime);
        // A step of -1 moves the end year back, before the start. The form then clears the end and
        // turns saving off.
        CalendarTestSupport.turnFirstWheel(form, -1);
        CalendarTestSupport.submitPicker(form);
        assertEquals("", text(form, R.id.tv_right_date));
        assertFalse(form.findViewById(R.id.btn_calendar_add).isClickable());
        assertEquals(before, CalendarTestSupport.standIn().store().all("calendar_events").size());

        // a teacher without the delete grant gets no delete button on an event
        Intent edit = intent(CALENDAR_ADD_ACTIVITY);
        edit.putExtra("calendar_activity", monthEvent("Christmas concert"));
        Activity editor = open(edit);
        // Signed in as a teacher here, so the delete control is GONE.
        assertEquals(View.GONE, editor.findViewById(R.id.img_right_icon).getVisibility());
    }

    @Test
    public void aStartPickedAfterTheEndClearsTheEndAndSavingStaysOff() throws Exception {
        CalendarTestSupport.signIn("ann");
        int before = CalendarTestSupport.standIn().store().all("calendar_events").size();
        Activity form = open(newEventIntent(3));
        tap(form, R.id.calendar_add_title);
        Activity title = follow(form, CALENDAR_EDIT_ACTIVITY);
        ((EditText) title.findViewById(R.id.edit_calendar_desc)).setText("Workshop");
        tap(title, R.id.text_right_action);
        returnResult(form, title);
        assertTrue(form.findViewById(R.id.btn_calendar_add).isClickable());

        // a start a year after the end
        tap(form, R.id.linear_left_selecttime);
        // Moving the start forward a year puts it after the end, which clears the end.
        CalendarTestSupport.turnFirstWheel(form, 1);
        CalendarTestSupport.submitPicker(form);
        assertEquals("", text(form, R.id.tv_right_date));
        assertFalse(form.findViewById(R.id.btn_calendar_add).isClickable());
        tap(form, R.id.btn_calendar_add);
        settle();
        assertFalse(form.isFinishing());
        assertEquals(before, CalendarTestSupport.standIn().store().all("calendar_events").size());
    }

    @Test
    public void anEventWhoseDatesCarryNoTimeShowsItsDays() throws Exception {
        CalendarTestSupport.signIn("ann");
        CalendarEve event = monthEvent("Christmas concert");
        // Keeping only the first ten characters, in yyyy-MM-dd form, makes the dates carry no
        // time. The content view must show them exactly as given.
        String start = event.getDate_start().substring(0, 10);
        String end = event.getDate_end().substring(0, 10);
        event.setDate_start(start);
        event.setDate_end(end);
        Intent view = intent(CALENDAR_CONTENT_ACTIVITY);
        view.putExtra("calendar_activity", event);
        Activity content = open(view);
        assertEquals(start, text(content, R.id.tv_start_time));
        assertEquals(end, text(content, R.id.tv_end_time));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * What the home tab's type grid puts in the intent for the event type with this id.
     */
    private static Intent newEventIntent(int typeId) throws Exception {
        // Reads the event types from the server and copies the color and title of the matching id
        // into the intent. If no type has that id, the test fails.
        JsonArray types = JsonParser.parseString(CalendarTestSupport.get("/api/calendarevent/eventtype/"))
                .getAsJsonObject().getAsJsonArray("data");
        for (int i = 0; i < types.size(); i++) {
            JsonObject type = types.get(i).getAsJsonObject();
            if (type.get("id").getAsInt() == typeId) {
                Intent intent = intent(CALENDAR_ADD_ACTIVITY);
                intent.putExtra("calendar_activity_event", true);
                intent.putExtra("calendar_activity_color", type.get("color").getAsString());
                intent.putExtra("calendar_activity_title", type.get("title").getAsString());
                intent.putExtra("calendar_activity_type", typeId);
                return intent;
            }
        }
        throw new AssertionError("no event type " + typeId);
    }

    /**
     * The event with this title as the home tab reads it from this month's (or next month's)
     * GET /api/calendarevent/event/.
     */
    private static CalendarEve monthEvent(String title) throws Exception {
        Calendar month = Calendar.getInstance();
        // Checks up to 13 months starting with the current one, so an event up to a year ahead is
        // found. birth_month is sent as MM-yyyy.
        for (int i = 0; i < 13; i++) {
            String birthMonth = new SimpleDateFormat("MM-yyyy", Locale.US).format(month.getTime());
            JsonObject data = JsonParser.parseString(CalendarTestSupport.get(
                    "/api/calendarevent/event/?birth_month=" + birthMonth + "&showall=1")).getAsJsonObject().getAsJsonObject("data");
            for (String key : data.keySet()) {
                // "date_list" is skipped. Every other key is a date key whose value is an array of
                // events, and that key is set on the event that is returned.
                if (key.equals("date_list")) {
                    continue;
                }
                for (CalendarEve eve : JsonUtils.fromJsonElement(data.get(key), CalendarEve[].class)) {
                    if (title.equals(eve.getTitle())) {
                        eve.setDateKey(key);
                        return eve;
                    }
                }
            }
            month.add(Calendar.MONTH, 1);
        }
        throw new AssertionError("no event " + title);
    }

    private static JsonObject only(String table, String title) {
        List<JsonObject> rows = CalendarTestSupport.standIn().store().where(table, "title", title);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static String today() {
        // Locale.US keeps the digits plain, giving today as yyyy-MM-dd to match the stored dates.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }
}
