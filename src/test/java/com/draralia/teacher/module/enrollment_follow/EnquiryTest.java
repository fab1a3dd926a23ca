/*
 * Covers the enquiry screens for an account at a centre that offers enquiries: registering an
 * enquiry, the list and its filters, the detail screen and adding or deleting follow-ups. Each
 * test signs in, opens a screen by class name or by intent with extras, drives pickers, date
 * wheels and text fields through CalendarTestSupport, and checks either the rows written to the
 * store or the screen's text. The tests also read the notifications the store holds for user 5,
 * through notice, to see the home tab's enquiry counts change. popupOf reaches the detail screen's
 * follow-up menu by reflection, and today and yearsAgo build the yyyy-MM-dd dates the screens
 * show.
 */
package com.draralia.teacher.module.enrollment_follow;

import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.intent;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.pickOption;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.rowTexts;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.submitPicker;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.tap;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.turnFirstWheel;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.module.calendar.CalendarTestSupport;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Jobs: register an enquiry from a prospective family; follow up enquiries (list, filter,
 * detail, add and delete follow-ups). Grace runs the Rainbow centre, which shows enquiries.
 */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    /**
     * Activity class names as strings, used to open screens and to check which one a tap started.
     */
    private static final String ENQUIRY_ADD_ACTIVITY = "com.draralia.teacher.module.enrollment_follow.EnquiryAddActivity";
    private static final String ENROLLMENT_DETAIL_ACTIVITY = "com.draralia.teacher.module.enrollment_follow.EnrollmentDetailActivity";
    private static final String ENROLLMENT_FOLLOW_ADD_ACTIVITY = "com.draralia.teacher.module.enrollment_follow.EnrollmentFollowAddActivity";
    private static final String ENROLLMENT_LIST_ACTIVITY = "com.draralia.teacher.module.enrollment_follow.EnrollmentListActivity";
    private static final String ENROLLMENT_LIST_ANNOUNCE_ACTIVITY = "com.draralia.teacher.module.enrollment_follow.EnrollmentListAnnounceActivity";


    /**
     * The store behind the server; the tests read enquiries, follow-ups and notifications from it
     * after each save.
     */
    private final Store store = CalendarTestSupport.standIn().store();

    @Test
    public void principalRegistersAnEnquiry() throws Exception {
        CalendarTestSupport.signIn("grace.rainbow");
        Activity form = open(ENQUIRY_ADD_ACTIVITY);
        // the centre's first channel and source are chosen already
        assertEquals("Website", text(form, R.id.tv_start_time));
        assertEquals("Walk-in", text(form, R.id.tv_follow_channel));

        ((EditText) form.findViewById(R.id.tv_follow_person)).setText("Sam Yeo");
        tap(form, R.id.ll_follow_status);
        // Option 1 of the gender picker is Female, stored later as gender 1.
        pickOption(form, 1);
        assertEquals("Female", text(form, R.id.tv_follow_status));
        tap(form, R.id.ll_follow_arrow);
        // The first wheel is the year: turning it back 3 makes the birth date today's date three
        // years ago, which yearsAgo(3) rebuilds.
        turnFirstWheel(form, -3);
        submitPicker(form);
        String birth = yearsAgo(3);
        assertEquals(birth, text(form, R.id.tv_follow_arrow));
        ((EditText) form.findViewById(R.id.tv_parent_name)).setText("Tim Yeo");
        ((EditText) form.findViewById(R.id.et_follow_contact)).setText("+65 9300 0000");
        ((EditText) form.findViewById(R.id.tv_follow_relation)).setText("Father");
        tap(form, R.id.ll_follow_channel);
        pickOption(form, 1);
        assertEquals("Referral", text(form, R.id.tv_follow_channel));

        // interests: Curriculum, and Others, which asks for a remark
        RecyclerView focus = form.findViewById(R.id.rv_focus);
        List<String> tags = rowTexts(focus);
        // The interest tags are listed with Curriculum at position 0 and Others at position 7.
        assertEquals("Curriculum |", tags.get(0));
        assertEquals("Others |", tags.get(7));
        focus.getChildAt(0).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.rl_other_remarks).getVisibility());
        rowTexts(focus);
        focus.getChildAt(7).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_other_remarks).getVisibility());
        ((EditText) form.findViewById(R.id.et_other_remarks)).setText("Needs a nap room");
        // "Needs a nap room" is 16 characters, so the counter reads 16 against its limit of 100.
        assertEquals("16/100", text(form, R.id.id_editor_remark_count));

        tap(form, R.id.tv_commit);
        // The form finishing marks a successful send.
        waitFor("the enquiry to be sent", form::isFinishing);
        List<JsonObject> rows = store.where("enquiries", "remarks", "Needs a nap room");
        assertEquals(1, rows.size());
        JsonObject enquiry = rows.get(0);
        // The child is stored as a nested object holding the name, gender 1 and the picked birth
        // date, in this key order.
        assertEquals("{\"first_name\":\"Sam Yeo\",\"gender\":1,\"date_of_birth\":\"" + birth + "\"}", enquiry.get("child").toString());
        assertEquals("{\"first_name\":\"Tim Yeo\",\"telephone\":\"+65 9300 0000\",\"relationship\":\"Father\"}",
                enquiry.get("guardian").toString());
        assertEquals(3, enquiry.get("channel").getAsInt());
        assertEquals(4, enquiry.get("source").getAsInt());
        // The stored interests are the positions of the two tapped tags, 0 and 7.
        assertEquals("[0,7]", enquiry.get("preference_type").toString());
        // the home tab's "new enquiries" count follows
        assertEquals("2 new enquiries", notice("studentmanagement_enquiry_list"));

        // it heads the enquiry list
        Activity list = open(ENROLLMENT_LIST_ACTIVITY);
        RecyclerView enquiries = list.findViewById(R.id.rv_list);
        // Three seeded enquiries plus the new one make four rows, the new one first.
        waitFor("the enquiries", () -> enquiries.getAdapter().getItemCount() == 4);
        assertTrue(rowTexts(enquiries).get(0).startsWith("Sam Yeo | New | " + birth + " | Tim Yeo | +65 9300 0000 | " + today()));
    }

    @Test
    public void anEnquiryWithoutTheChildsNameIsNotSent() throws Exception {
        CalendarTestSupport.signIn("grace.rainbow");
        // The count taken first shows the refused commit added no row.
        int before = store.all("enquiries").size();
        Activity form = open(ENQUIRY_ADD_ACTIVITY);
        ((EditText) form.findViewById(R.id.tv_parent_name)).setText("Tim Yeo");
        ((EditText) form.findViewById(R.id.et_follow_contact)).setText("+65 9300 0000");
        tap(form, R.id.tv_commit);
        // Without the child's name the commit is refused with a toast and the form stays open.
        assertEquals("Please fill in all required fields", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(before, store.all("enquiries").size());
    }

    @Test
    public void confirmingTheIntentionPickerKeepsTheFormOpen() throws Exception {
        CalendarTestSupport.signIn("grace.rainbow");
        Activity form = open(ENQUIRY_ADD_ACTIVITY);
        String intention = text(form, R.id.tv_intent_arrow);
        // the centre offers no intentions, so confirming picks none
        tap(form, R.id.ll_intent_arrow);
        submitPicker(form);
        assertFalse(form.isFinishing());
        assertEquals(intention, text(form, R.id.tv_intent_arrow));
    }

    @Test
    public void confirmingTheStatusPickerOfACentreWithoutStatusesKeepsTheFollowUpOpen() throws Exception {
        CalendarTestSupport.signIn("grace.rainbow");
        // All statuses of centre 2 are removed, so the status picker opens with nothing to choose.
        for (JsonObject status : store.where("enquiry_statuses", "centre", 2)) {
            store.delete("enquiry_statuses", status.get("id").getAsInt());
        }
        Intent intent = intent(ENROLLMENT_FOLLOW_ADD_ACTIVITY);
        // enrollment_form_id names the enquiry the follow-up belongs to, here enquiry 2.
        intent.putExtra("enrollment_form_id", 2);
        Activity add = open(intent);
        settle();
        String status = text(add, R.id.tv_follow_status);
        tap(add, R.id.ll_follow_status);
        submitPicker(add);
        assertFalse(add.isFinishing());
        assertEquals(status, text(add, R.id.tv_follow_status));
    }

    @Test
    public void theListOpenedFromTheNewEnquiriesNoticeShowsOnlyNewOnes() throws Exception {
        CalendarTestSupport.signIn("grace.rainbow");
        Intent intent = intent(ENROLLMENT_LIST_ACTIVITY);
        // isFromAnnounce opens the list with its status filter preset to New.
        intent.putExtra("isFromAnnounce", true);
        Activity list = open(intent);
        RecyclerView enquiries = list.findViewById(R.id.rv_list);
        waitFor("the new status", () -> "New".equals(text(list, R.id.tv_status)));
        // Zoe Ang has no follow-up yet; Ivy Sim and Max Lau have
        waitFor("only the new enquiries", () -> enquiries.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(enquiries).get(0).startsWith("Zoe Ang | New |"));
    }

    @Test
    public void principalFollowsUpANewEnquiry() throws Exception {
        CalendarTestSupport.signIn("grace.rainbow");
        Activity list = open(ENROLLMENT_LIST_ACTIVITY);
        RecyclerView enquiries = list.findViewById(R.id.rv_list);
        // The three seeded enquiries load in the order new, visited, contacted.
        waitFor("the enquiries", () -> enquiries.getAdapter().getItemCount() == 3);
        List<String> rows = rowTexts(enquiries);
        assertTrue(rows.get(0), rows.get(0).startsWith("Zoe Ang | New |"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Max Lau | Visited |"));
        assertTrue(rows.get(2), rows.get(2).startsWith("Ivy Sim | Contacted |"));

        // only the new ones
        tap(list, R.id.rl_status);
        // Option 1 of the status filter is New, which leaves one row.
        pickOption(list, 1);
        assertEquals("New", text(list, R.id.tv_status));
        waitFor("the filtered list", () -> enquiries.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(enquiries).get(0).startsWith("Zoe Ang | New |"));

        enquiries.getChildAt(0).findViewById(R.id.tv_detail).performClick();
        Activity detail = follow(list, ENROLLMENT_DETAIL_ACTIVITY);
        waitFor("the enquiry", () -> text(detail, R.id.tv_child_name).equals("Zoe Ang"));
        assertEquals("Female", text(detail, R.id.tv_child_gender));
        assertEquals("Linda Ang (Mother)", text(detail, R.id.tv_parent_name));
        assertEquals("+65 9200 0003", text(detail, R.id.tv_parent_contact));
        assertEquals("Website", text(detail, R.id.tv_enrollment_from));

        tap(detail, R.id.tv_commit);
        Activity add = follow(detail, ENROLLMENT_FOLLOW_ADD_ACTIVITY);
        assertEquals(today(), text(add, R.id.tv_start_time));
        assertEquals("Grace Tan", text(add, R.id.tv_follow_person));
        tap(add, R.id.ll_follow_status);
        // Option 0 of the follow-up status picker is Contacted, stored as status_choice 4.
        pickOption(add, 0);
        assertEquals("Contacted", text(add, R.id.tv_follow_status));
        tap(add, R.id.ll_follow_time_second);
        // Turning the year wheel forward one makes the next follow-up date a year from today,
        // which yearsAgo(-1) rebuilds.
        turnFirstWheel(add, 1);
        submitPicker(add);
        String next = yearsAgo(-1);
        assertEquals(next, text(add, R.id.tv_start_time_second));
        ((EditText) add.findViewById(R.id.et_wait_input)).setText("Book a visit");
        ((EditText) add.findViewById(R.id.et_wait_hint)).setText("Prefers mornings");
        tap(add, R.id.tv_commit);
        waitFor("the follow-up to be saved", add::isFinishing);

        List<JsonObject> followups = store.where("enquiry_followups", "enquiry", 3);
        assertEquals(1, followups.size());
        JsonObject followup = followups.get(0);
        assertEquals(today(), followup.get("date").getAsString());
        assertEquals(next, followup.get("next_followup_date").getAsString());
        assertEquals(4, followup.get("status_choice").getAsInt());
        assertEquals("Book a visit", followup.get("todo").getAsString());
        // The follow-up is saved with today's date and user 5, the signed-in account.
        assertEquals(5, followup.get("user").getAsInt());

        // the detail screen hears of it and lists the follow-up
        RecyclerView history = detail.findViewById(R.id.rv_data);
        waitFor("the follow-up in the detail", () -> history.getAdapter().getItemCount() == 1
                && rowTexts(history).get(0).startsWith("Follow-up 1"));
        assertEquals("Follow-up 1 | " + today() + " | Grace Tan | Contacted | Book a visit | Prefers mornings |",
                rowTexts(history).get(0));
        // no enquiry is new now
        assertEquals(null, notice("studentmanagement_enquiry_list"));

        // delete it again from its menu
        history.getChildAt(0).findViewById(R.id.iv_more).performClick();
        settle();
        View menu = popupOf(detail);
        // The follow-up menu offers delete but hides rename.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_rename).getVisibility());
        menu.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this follow-up?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion goes through the server, so the test waits for the store and then for the
        // detail list to empty.
        waitFor("the follow-up to go", () -> store.where("enquiry_followups", "enquiry", 3).isEmpty());
        waitFor("the detail to reload", () -> ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData().isEmpty());
    }

    @Test
    public void aNextFollowUpBeforeThisOneIsRefusedAndDueEnquiriesAreListedFromTheirNotice() throws Exception {
        CalendarTestSupport.signIn("grace.rainbow");
        Intent intent = intent(ENROLLMENT_FOLLOW_ADD_ACTIVITY);
        intent.putExtra("enrollment_form_id", 2);
        Activity add = open(intent);
        tap(add, R.id.ll_follow_time_second);
        // Turning the year back one puts the next follow-up before this one's date, which the
        // commit must refuse.
        turnFirstWheel(add, -1);
        submitPicker(add);
        tap(add, R.id.tv_commit);
        assertEquals("Please choose the follow-up date", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Enquiry 2 keeps only its seeded follow-up after the refusal.
        assertEquals(1, store.where("enquiry_followups", "enquiry", 2).size());

        // the "follow-ups due" notice opens the enquiries whose next follow-up has come
        Activity due = open(ENROLLMENT_LIST_ANNOUNCE_ACTIVITY);
        RecyclerView list = due.findViewById(R.id.rv_list);
        // Only one seeded enquiry has a next follow-up date that has already come.
        waitFor("the due enquiries", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(list).get(0).startsWith("Ivy Sim | Contacted |"));
    }

    // ---------------------------------------------------------------- helpers


    /**
     * The content of the menu popup the detail screen shows for a follow-up.
     */
    private static View popupOf(Activity detail) throws Exception {
        // getDeclaredField looks only in the activity's own class, so the field must be declared
        // there under this name or NoSuchFieldException is thrown.
        java.lang.reflect.Field field = detail.getClass().getDeclaredField("recordPopup");
        field.setAccessible(true);
        return ((com.draralia.teacher.module.enrollment_follow.event.BasePopup) field.get(detail)).getContentView();
    }

    /**
     * Returns the content of the first notification of user 5 with the given type, or null when
     * there is none.
     */
    private String notice(String type) {
        for (JsonObject row : store.where("notifications", "user", 5)) {
            if (type.equals(row.get("type").getAsString())) {
                return row.get("content").getAsString();
            }
        }
        return null;
    }

    private static String today() {
        return yearsAgo(0);
    }

    /**
     * A negative count moves forward: yearsAgo(-1) is this day next year. Calendar.add moves 29
     * February to 28 February in a year without it.
     */
    private static String yearsAgo(int years) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -years);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }
}
