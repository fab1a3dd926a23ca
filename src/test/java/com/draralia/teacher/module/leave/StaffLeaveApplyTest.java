/*
 * Walks the current staff-leave apply screen end to end for the teacher login: approvers and leave
 * types load, the remaining days update with the chosen type, a date range reveals other teachers
 * away, and the date type unlocks the add button. An attached photo travels through the confirm
 * screen and is stored under a teacher_leave key, and the balance endpoint reports the days used.
 * The history screen then lists the new pending leave. Two shorter tests check that a deleted
 * photo is not carried to the confirm screen and that a document name without an underscore is
 * shown whole.
 */
package com.draralia.teacher.module.leave;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Job: a teacher requests her own leave (type, dates, whole or half day, reason, a photo),
 * confirms and submits it, and finds it in her leave history.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffLeaveApplyTest {

    /**
     * open and follow take these class-name strings; the confirm screen and the later leave view
     * share the CONTENT activity.
     */
    static final String APPLY = "com.draralia.teacher.module.leave.NewAddLeave2Activity";
    static final String CONTENT = "com.draralia.teacher.module.leave.NewLeaveContent2Activity";
    static final String HISTORY = "com.draralia.teacher.module.leave.NewTeacherLeaveActivity";

    @Test
    public void aTeacherAppliesForLeaveWithAPhotoAndFindsItInHerHistory() throws Exception {
        signIn("ann");
        Activity apply = open(APPLY);
        // the approvers of a new leave and the leave types come from the stand-in
        waitFor("the approvers", () -> list(apply, R.id.rv_approve).getAdapter().getItemCount() == 1);
        assertTrue(rows(list(apply, R.id.rv_approve)).get(0).contains("Grace Tan"));

        tap(apply, R.id.relative_apply);
        // Index 0 of each picker is its placeholder, so pickOption(apply, 2) selects "Leave" here
        // and "Childcare Leave" in the type list below.
        assertEquals(List.of("Select", "MC", "Leave"), options(apply));
        pickOption(apply, 2);
        assertEquals("Leave", text(apply, R.id.tv_type_choose));

        tap(apply, R.id.relative_application_type);
        assertEquals(List.of("Please choose", "Annual Leave", "Childcare Leave", "Training Leave"), options(apply));
        pickOption(apply, 2);
        assertEquals("Childcare Leave", text(apply, R.id.tv_apply_choose));
        // The remaining balance follows the chosen type: 6 days of childcare leave before this
        // request, 4.0 after the two days taken below.
        assertEquals("Days left: 6", text(apply, R.id.tv_leaves_day));

        tap(apply, R.id.relative_start_time);
        pickDate(apply, 2026, 12, 28);
        tap(apply, R.id.relative_end_time);
        pickDate(apply, 2026, 12, 29);
        assertEquals("2026-12-28", text(apply, R.id.tv_start_time));
        assertEquals("2026-12-29", text(apply, R.id.tv_end_time));
        // Lucy is away on those days
        waitFor("the teachers on leave", () -> view(apply, R.id.layout_teachers).getVisibility() == View.VISIBLE);
        assertEquals(1, list(apply, R.id.rv_leave_teachers).getAdapter().getItemCount());

        // The add button stays unclickable until a day type is chosen; option 1 ("Whole day")
        // enables it, making the day type the last required field in this sequence.
        assertFalse(view(apply, R.id.btn_leave_add).isClickable());
        tap(apply, R.id.relative_date_type);
        pickOption(apply, 1);
        assertEquals("Whole day", text(apply, R.id.tv_date_choose));
        assertTrue(view(apply, R.id.btn_leave_add).isClickable());
        ((EditText) view(apply, R.id.edit_leave_reaseon)).setText("My son's school sports day");

        // the photo comes back from the picture screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        tap(apply, R.id.relative_add_pic);
        Intent picker = nextStarted(apply);
        // The temporary file holds eight bytes and is returned by absolute path under imagePath;
        // after settle, the visible delete button shows that the photo was attached.
        File photo = File.createTempFile("letter", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getAbsolutePath()));
        settle();
        assertEquals(View.VISIBLE, view(apply, R.id.bt_del).getVisibility());

        tap(apply, R.id.btn_leave_add);
        Activity confirm = follow(apply, CONTENT);
        assertEquals("Ann Lee's leave", text(confirm, R.id.tv_apply_name));
        assertEquals("Leave", text(confirm, R.id.tv_apply_for_value));
        assertEquals("Childcare Leave", text(confirm, R.id.tv_leave_type_value));
        assertEquals("2026-12-28", text(confirm, R.id.tv_start_time_value));
        assertEquals("2026-12-29", text(confirm, R.id.tv_end_time_value));
        assertEquals("Whole day", text(confirm, R.id.tv_date_type_value));
        assertEquals("My son's school sports day", text(confirm, R.id.tv_apply_for_info_value));

        tap(confirm, R.id.btn_leave_submit);
        waitFor("the submitted message", () -> {
            Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Requiring isShowing as well as the message text makes the wait pass only once the
            // submitted message is actually displayed.
            return dialog != null && dialog.isShowing() && dialog.findViewById(id("message")) != null
                    && "Your leave application has been submitted".equals(
                    ((TextView) dialog.findViewById(id("message"))).getText().toString());
        });
        // where can return several leaves for teacher 2, so the loop keeps the one whose from_date
        // is 2026-12-28, taking the last match if there are several.
        JsonObject stored = null;
        for (JsonObject leave : standIn().store().where("teacher_leaves", "teacher", 2)) {
            if ("2026-12-28".equals(leave.get("from_date").getAsString())) {
                stored = leave;
            }
        }
        assertNotNull(stored);
        assertEquals("2026-12-29", stored.get("to_date").getAsString());
        assertEquals("Childcare Leave", stored.get("leave_type").getAsString());
        // The screen's "Whole day" is stored as "Full Day", and a new request starts as "pending".
        assertEquals("Full Day", stored.get("day_type").getAsString());
        assertEquals("pending", stored.get("status").getAsString());
        assertEquals("My son's school sports day", stored.get("additional_information").getAsString());
        // attached_material is the storage key; it keeps the temp file's "letter" prefix under
        // teacher_leave/, and the stored file must hold the eight bytes written above.
        String key = stored.get("attached_material").getAsString();
        assertTrue(key, key.startsWith("teacher_leave/letter"));
        assertEquals(8, standIn().store().file(key).content.length);
        // two working days of the six are used
        assertTrue(get("/api/teacher_leave/view_teacherleave_balancedaysleft/?year=2026", com.draralia.teacher.GlobalData.token)
                .contains("\"name\":\"Childcare Leave\",\"leavebalance_days_left\":4.0"));

        // Confirming the submitted message hides the confirm screen's submit bar, so the same
        // draft cannot be sent twice.
        latestDialog().findViewById(id("positiveButton")).performClick();
        settle();
        assertEquals(View.GONE, view(confirm, R.id.linear_bottom_submit).getVisibility());

        // the history, for December 2026
        tap(apply, R.id.relative_history);
        Activity history = follow(apply, HISTORY);
        tap(history, R.id.tv_select_month);
        // The month field shows only year and month, so the check reads "2026-12"; the December
        // list also holds an existing rejected leave.
        pickDate(history, 2026, 12, 0);
        assertEquals("2026-12", text(history, R.id.tv_select_month));
        waitFor("the new leave in the history", () -> rows(list(history, R.id.recycler_apply)).toString().contains("2026-12-28"));
        String row = visibleText(rowWith(list(history, R.id.recycler_apply), "2026-12-28"));
        assertTrue(row, row.contains("Pending"));
        assertTrue(row, row.contains("Leave"));
        assertTrue(rows(list(history, R.id.recycler_apply)).toString().contains("Rejected"));
    }

    @Test
    public void aPhotoDeletedBeforeSubmittingIsNotSent() throws Exception {
        signIn("ann");
        Activity apply = open(APPLY);
        waitFor("the approvers", () -> list(apply, R.id.rv_approve).getAdapter().getItemCount() == 1);
        tap(apply, R.id.relative_apply);
        pickOption(apply, 2);
        tap(apply, R.id.relative_start_time);
        pickDate(apply, 2026, 12, 28);
        tap(apply, R.id.relative_end_time);
        pickDate(apply, 2026, 12, 29);
        tap(apply, R.id.relative_date_type);
        pickOption(apply, 1);

        // a photo is picked, then deleted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        tap(apply, R.id.relative_add_pic);
        Intent picker = nextStarted(apply);
        File photo = File.createTempFile("letter", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getAbsolutePath()));
        settle();
        tap(apply, R.id.bt_del);
        assertEquals(View.GONE, view(apply, R.id.bt_del).getVisibility());

        tap(apply, R.id.btn_leave_add);
        Activity confirm = follow(apply, CONTENT);
        assertEquals(View.GONE, view(confirm, R.id.linear_pic).getVisibility());
    }

    @Test
    public void aLeaveWithADocumentNamedWithoutAnUnderscoreShowsItsName() throws Exception {
        // A name with an underscore loses its suffix before the extension (doctor-letter_1a2b.pdf
        // shows as doctor-letter.pdf); sick-note.pdf has no underscore and must be shown whole.
        signIn("ann");
        row("teacher_leaves", 12).addProperty("attached_material", "teacher_leave/sick-note.pdf");
        Activity leave = open(intent(CONTENT).putExtra("leave_id", 12));
        waitFor("the leave's document", () -> "sick-note.pdf".equals(text(leave, R.id.tv_attach_name)));
    }
}
