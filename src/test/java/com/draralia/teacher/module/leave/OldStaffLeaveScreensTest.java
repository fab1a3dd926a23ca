/*
 * Exercises the older staff-leave activities by starting them directly from their class names
 * through LeaveTestSupport helpers. A single test runs the whole cycle: the teacher login lists
 * her leaves, opens one, adds a new leave through the add and confirm screens, and the submitted
 * row is read back from the store. Then the principal login opens the approvals screen and
 * approves that row. The steps depend on one another, because the principal finds the leave only
 * by the start date the teacher entered, and the stored JsonObject fetched earlier is polled for
 * its status change.
 */
package com.draralia.teacher.module.leave;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: the older staff-leave screens (nothing in the app opens them; they are started through
 * their manifest entries): a teacher's list of her leaves, applying from it, opening one; the
 * principal's list of leaves to approve.
 */
@RunWith(RobolectricTestRunner.class)
public class OldStaffLeaveScreensTest {

    /**
     * open and follow take the screens as class-name strings, so these constants must match the
     * activities' fully qualified names.
     */
    static final String LIST = "com.draralia.teacher.module.leave.ApplyLeaveActivity";
    static final String ADD = "com.draralia.teacher.module.leave.AddLeaveActivity";
    static final String CONTENT = "com.draralia.teacher.module.leave.LeaveContentActivity";
    static final String APPROVALS = "com.draralia.teacher.module.leave.TeacherLeaveActivity";

    @Test
    public void aTeacherAppliesFromHerLeaveListAndThePrincipalApprovesIt() throws Exception {
        signIn("ann");
        Activity list = open(LIST);
        RecyclerView leaves = list(list, R.id.rv_appliaction);
        // The list fills after the screen opens, so the test waits for the 2026-12-07 row before
        // any rowWith lookup, which would otherwise find nothing.
        waitFor("Ann's leaves", () -> rows(leaves).toString().contains("2026-12-07"));
        assertTrue(visibleText(rowWith(leaves, "2026-12-07")).contains("Rejected"));
        assertTrue(visibleText(rowWith(leaves, "2026-12-03")).contains("Approved"));

        // a row opens that leave
        tap(rowWith(leaves, "2026-12-07"));
        Activity rejected = follow(list, CONTENT);
        waitFor("the rejected leave", () -> "Rejected".equals(text(rejected, R.id.tv_approve_result)));
        assertEquals("Two teachers of K1 are away that afternoon", text(rejected, R.id.tv_approve_reason));

        // The header's right action has no R.id constant in this module, so id() resolves it by
        // name.
        tap(list, id("text_right_action"));
        Activity add = follow(list, ADD);
        tap(add, R.id.relative_apply);
        // Option indices count from the list's first entry; choosing 1 in the type list gives
        // "Annual Leave", as the next assertion confirms.
        pickOption(add, 2);
        tap(add, R.id.relative_application_type);
        pickOption(add, 1);
        assertEquals("Annual Leave", text(add, R.id.tv_apply_choose));
        tap(add, R.id.relative_start_time);
        pickDate(add, 2027, 1, 18);
        tap(add, R.id.relative_end_time);
        pickDate(add, 2027, 1, 19);
        tap(add, R.id.relative_date_type);
        pickOption(add, 1);
        ((EditText) view(add, R.id.edit_leave_reaseon)).setText("Moving house");
        tap(add, R.id.btn_leave_add);
        // Submitting the add form leads to the same content screen used for viewing a leave, here
        // showing the draft with the applicant's name and start date for confirmation.
        Activity confirm = follow(add, CONTENT);
        assertEquals("Ann Lee", text(confirm, R.id.tv_apply_name));
        assertEquals("2027-01-18", text(confirm, R.id.tv_start_time_value));
        tap(confirm, R.id.btn_leave_submit);
        // findViewById returns null until a dialog with a message view exists, so the check tests
        // for null before casting and reading the text.
        waitFor("the submitted message", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(id("message")) != null
                    && "Your leave application has been submitted".equals(((TextView) dialog.findViewById(id("message"))).getText().toString());
        });
        // first returns the first teacher_leaves row whose from_date is 2027-01-18; teacher 2 is
        // the id the teacher login submits under.
        JsonObject stored = standIn().store().first("teacher_leaves", "from_date", "2027-01-18");
        assertNotNull(stored);
        assertEquals(2, stored.get("teacher").getAsInt());
        assertEquals("Annual Leave", stored.get("leave_type").getAsString());
        assertEquals("Moving house", stored.get("additional_information").getAsString());

        // the principal's list of leaves to approve
        signIn("grace");
        Activity approvals = open(APPROVALS);
        RecyclerView waiting = (RecyclerView) fragmentView(approvals, "TeacherApplyFragment").findViewById(R.id.recycler_apply);
        waitFor("the leaves to approve", () -> rows(waiting).toString().contains("2027-01-18"));
        View anns = rowWith(waiting, "2027-01-18");
        assertTrue(visibleText(anns), visibleText(anns).contains("Ann Lee"));
        tap(view(anns, R.id.btn_confirm));
        Activity approved = follow(approvals, CONTENT);
        // stored was fetched before the approval, so this wait succeeds only if the store changes
        // that same object in place when the status is updated.
        waitFor("the approved leave", () -> "approved".equals(stored.get("status").getAsString()));
        waitFor("the approved leave on screen", () -> "Approved".equals(text(approved, R.id.tv_approve_result)));
        // Once the leave is approved, the bottom submit bar is hidden, so the leave cannot be
        // approved or rejected a second time.
        assertEquals(View.GONE, view(approved, R.id.linear_bottom_submit).getVisibility());
    }
}
