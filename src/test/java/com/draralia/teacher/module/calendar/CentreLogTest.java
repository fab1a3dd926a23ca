/*
 * Drives the centre-log screens under Robolectric from start to finish, and checks both what they
 * show and what lands in the store from CalendarTestSupport. The first test follows one log
 * through its whole life. It writes the log on the add form with a PDF chosen in the document
 * picker, then runs the upload service by hand so the file is stored before the log. It then adds
 * a reply on the detail screen, edits the log from the popup menu, and deletes it after
 * confirming, which also removes the reply. The other two tests open a log from a push extra as an
 * account with no menu, and submit an empty form.
 */
package com.draralia.teacher.module.calendar;

import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.nextStarted;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.intent;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.pickOption;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.rowTexts;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.tap;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.portfolio.CalendarLog;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Job: write, edit, reply to or delete a centre log with an attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class CentreLogTest {

    /**
     * Class name of the service the add form starts to upload the attachment. Robolectric only
     * records started services, so the test builds and runs this one itself.
     */
    private static final String UPLOAD_SERVICE = "com.draralia.teacher.module.calendar.service.CalendarImageService";

    /**
     * Screens are named by string and started through CalendarTestSupport's intent and open
     * helpers.
     */
    private static final String CALENDAR_DETAIL_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarDetailActivity";
    private static final String CALENDAR_EVENT_LOG_ACTIVITY = "com.draralia.teacher.module.calendar.CalendarEventLogActivity";
    private static final String NEW_CALENDAR_ADD_ACTIVITY = "com.draralia.teacher.module.calendar.NewCalendarAddActivity";
    private static final String NEW_CALENDAR_EDIT_ACTIVITY = "com.draralia.teacher.module.calendar.NewCalendarEditActivity";


    /**
     * Store shared with the screens. Assertions query its centre_logs rows and its stored files to
     * see what the screens sent.
     */
    private final Store store = CalendarTestSupport.standIn().store();

    /**
     * The steps depend on each other's order. The log must exist before listedLog can find it by
     * id, the reply and the edit use that id, and the delete runs last so it can check that the
     * log and its reply are both gone.
     */
    @Test
    public void principalWritesALogWithAPdfRepliesToItEditsItAndDeletesIt() throws Exception {
        // Signs in with the principal account, which gets the log menu used later for edit and
        // delete.
        CalendarTestSupport.signIn("grace");
        Activity form = open(NEW_CALENDAR_ADD_ACTIVITY);
        // The start date defaults to today, in the yyyy-MM-dd form that today() produces.
        assertEquals(today(), text(form, R.id.tv_start_time));
        tap(form, R.id.relative_date_type);
        // Option index 2 is Outbreak, which is stored as log_type 2 further down.
        pickOption(form, 2);
        assertEquals("Outbreak", text(form, R.id.tv_date_choose));
        ((EditText) form.findViewById(R.id.edit_leave_reaseon)).setText("Two children with fever");

        // a PDF from the document picker
        tap(form, R.id.ll_pdf);
        // Tapping the PDF row starts the system document picker. nextStarted returns that intent
        // so a result can be delivered to it.
        Intent picker = nextStarted(form);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        // Writes a real file in the app cache, so the form can read a name and bytes from the
        // returned Uri. The same bytes are later compared with the uploaded file.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fever-notes.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 fever notes".getBytes(StandardCharsets.UTF_8));
        // Delivers the picker's result as if the user had chosen the file. settle lets the form
        // handle it before the attachment row is checked.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        settle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.calendar_ll_pdf).getVisibility());
        assertEquals("fever-notes.pdf", text(form, R.id.calendar_log_pdf_name));

        // submitting sends the file first (the upload service), then the log
        tap(form, R.id.btn_leave_add);
        // The upload service is built from the recorded intent and startCommand is called
        // directly. The log is written only after that, and then the form finishes.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UPLOAD_SERVICE, upload.getComponent().getClassName());
        Class<Service> service = CalendarTestSupport.screen(UPLOAD_SERVICE);
        Robolectric.buildService(service, upload).create().startCommand(0, 1);
        waitFor("the log to be written", form::isFinishing);
        settle();
        // Finds the new row by its text. Exactly one match shows the submit ran once.
        List<JsonObject> logs = store.where("centre_logs", "content", "Two children with fever");
        assertEquals(1, logs.size());
        JsonObject log = logs.get(0);
        assertEquals(2, log.get("log_type").getAsInt());
        // createtime starts with the date, so its first ten characters must equal today's
        // yyyy-MM-dd.
        assertEquals(today(), log.get("createtime").getAsString().substring(0, 10));
        assertEquals("fever-notes.pdf", log.get("file_name").getAsString());
        // file_key links the row to the uploaded file. Equal bytes show the upload carried the
        // chosen file unchanged.
        Store.StoredFile stored = store.file(log.get("file_key").getAsString());
        assertNotNull(stored);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), stored.content);

        // the log as the home tab lists it opens with its attachment; a reply is added
        CalendarLog listed = listedLog(log.get("id").getAsInt());
        // Opens the detail screen with the log parsed from the list endpoint, not with a row built
        // by hand.
        Activity detail = openLog(listed);
        // The detail screen shows the content in tv_center_log_date and the author in
        // tv_center_log_title.
        assertEquals("Two children with fever", text(detail, R.id.tv_center_log_date));
        assertEquals("Grace Tan", text(detail, R.id.tv_center_log_title));
        assertEquals("fever-notes.pdf", text(detail, R.id.calendar_log_pdf_name));
        ((EditText) detail.findViewById(R.id.et_center_log)).setText("Parents have been called");
        tap(detail, R.id.tv_send_center_log);
        RecyclerView replies = detail.findViewById(R.id.rv_center_log);
        // waitFor polls until the reply list holds one row.
        waitFor("the reply", () -> replies.getAdapter().getItemCount() == 1);
        // rowTexts gives each row's texts, each followed by " |". The row therefore starts with
        // the author and ends with the reply text.
        assertTrue(rowTexts(replies).get(0).startsWith("Grace Tan |"));
        assertTrue(rowTexts(replies).get(0).endsWith("Parents have been called |"));
        // The input is cleared after a send succeeds.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_center_log)).getText().toString());
        // Replies are rows in the same centre_logs table, linked to the log through parent_log.
        List<JsonObject> stored2 = store.where("centre_logs", "parent_log", log.get("id").getAsInt());
        assertEquals(1, stored2.size());
        assertEquals("Parents have been called", stored2.get(0).get("content").getAsString());

        // edit from the log's menu
        tap(detail, R.id.img_right_icon);
        // The menu's tv_cancel item opens the edit screen. popup() reaches the menu by reading the
        // screen's popupWindow field.
        popup(detail).getContentView().findViewById(R.id.tv_cancel).performClick();
        Activity edit = follow(detail, NEW_CALENDAR_EDIT_ACTIVITY);
        assertEquals("Two children with fever", ((EditText) edit.findViewById(R.id.edit_leave_reaseon)).getText().toString());
        assertEquals("Outbreak", text(edit, R.id.tv_date_choose));
        assertEquals("fever-notes.pdf", text(edit, R.id.calendar_log_pdf_name));
        ((EditText) edit.findViewById(R.id.edit_leave_reaseon)).setText("Two children with fever; both went home");
        tap(edit, R.id.btn_leave_add);
        waitFor("the edit to be saved", edit::isFinishing);
        JsonObject edited = store.find("centre_logs", log.get("id").getAsInt());
        assertEquals("Two children with fever; both went home", edited.get("content").getAsString());
        // Saving without touching the attachment keeps its file_name.
        assertEquals("fever-notes.pdf", edited.get("file_name").getAsString());

        // delete it, after confirming
        Activity again = openLog(listedLog(log.get("id").getAsInt()));
        tap(again, R.id.img_right_icon);
        popup(again).getContentView().findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // b_positive is looked up by name through CalendarTestSupport.id.
        confirm.findViewById(CalendarTestSupport.id("b_positive")).performClick();
        waitFor("the delete", again::isFinishing);
        assertNull(store.find("centre_logs", log.get("id").getAsInt()));
        // Deleting the log also removes its replies.
        assertTrue(store.where("centre_logs", "parent_log", log.get("id").getAsInt()).isEmpty());
    }

    /**
     * Opens the detail screen the way a push does, with only the log id as a string extra, so the
     * screen has to load the log itself. The first waitFor holds until that load fills the text.
     */
    @Test
    public void aLogOpenedFromItsPushShowsItsRepliesAndTeachersCannotEditIt() throws Exception {
        CalendarTestSupport.signIn("ann");
        Intent push = intent(CALENDAR_DETAIL_ACTIVITY);
        push.putExtra("log_id", "1");
        Activity detail = open(push);
        waitFor("the log", () -> text(detail, R.id.tv_center_log_date).equals("Fire drill went well; all classes out in four minutes."));
        assertEquals("Grace Tan", text(detail, R.id.tv_center_log_title));
        RecyclerView replies = detail.findViewById(R.id.rv_center_log);
        // Log 1 already has one reply, as the count of one further down confirms.
        assertTrue(rowTexts(replies).get(0).startsWith("Ann Lee |"));
        // Ann's role has no centre log grant: no menu
        assertEquals(View.GONE, detail.findViewById(R.id.img_right_icon).getVisibility());

        // an empty reply is not sent; a typed one is
        tap(detail, R.id.tv_send_center_log);
        // settle runs pending work so that a send, had one started, would already be stored. The
        // reply count staying at one shows that nothing was sent.
        settle();
        assertEquals(1, store.where("centre_logs", "parent_log", 1).size());
        ((EditText) detail.findViewById(R.id.et_center_log)).setText("Sign ordered");
        tap(detail, R.id.tv_send_center_log);
        // Both the store and the list must reach two rows: the existing reply plus the new one.
        waitFor("the reply", () -> store.where("centre_logs", "parent_log", 1).size() == 2);
        waitFor("the reply on screen", () -> replies.getAdapter().getItemCount() == 2);
    }

    /**
     * Submitting the untouched form writes the log with the text "No details" and the default type
     * Normal, which is stored as log_type 0.
     */
    @Test
    public void aLogWithoutTextIsWrittenWithThePlaceholder() throws Exception {
        CalendarTestSupport.signIn("ann");
        Activity form = open(NEW_CALENDAR_ADD_ACTIVITY);
        assertEquals("Normal", text(form, R.id.tv_date_choose));
        tap(form, R.id.btn_leave_add);
        waitFor("the log to be written", form::isFinishing);
        List<JsonObject> logs = store.where("centre_logs", "content", "No details");
        assertEquals(1, logs.size());
        assertEquals(0, logs.get(0).get("log_type").getAsInt());
        // create_by is the signed-in account's user id, which is 2 here.
        assertEquals(2, logs.get(0).get("create_by").getAsInt());
    }

    // ---------------------------------------------------------------- helpers


    /**
     * The log as the home tab reads it from GET /api/calendarevent/centerlog/.
     */
    private static CalendarLog listedLog(int id) throws Exception {
        // Reads only the first page, with page_siz 10, up to today. A log that is not on that page
        // ends in the AssertionError below rather than a null.
        JsonObject page = JsonParser.parseString(CalendarTestSupport.get(
                "/api/calendarevent/centerlog/?page=1&page_siz=10&end=" + today())).getAsJsonObject();
        // Parses the data array into CalendarLog with JsonUtils, then returns the entry whose id
        // matches.
        for (CalendarLog log : JsonUtils.fromJsonElement(page.get("data"), CalendarLog[].class)) {
            if (log.getId() == id) {
                return log;
            }
        }
        throw new AssertionError("log " + id + " not listed");
    }

    /**
     * The detail screen takes the whole log object under calendar_center_log, not just its id.
     */
    private static Activity openLog(CalendarLog log) {
        Intent intent = intent(CALENDAR_EVENT_LOG_ACTIVITY);
        intent.putExtra("calendar_center_log", log);
        return open(intent);
    }

    private static PopupWindow popup(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so popupWindow must be declared
        // there. Otherwise NoSuchFieldException fails the test.
        java.lang.reflect.Field field = screen.getClass().getDeclaredField("popupWindow");
        field.setAccessible(true);
        return (PopupWindow) field.get(screen);
    }

    /**
     * Local date in yyyy-MM-dd, with Locale.US so the digits stay ASCII. It is used for the form's
     * default date, the createtime check and the list's end parameter.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }
}
