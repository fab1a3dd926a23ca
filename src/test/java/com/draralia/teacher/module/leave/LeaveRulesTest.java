/*
 * Checks the date, permission and refusal rules of staff and children's leave through the same
 * screens. fillIn drives the staff apply form picker by picker, and dialogMessage reads whichever
 * alert is showing. Each refusal is checked both as the text shown and as an unchanged row count
 * in the StandIn store. Some tests edit store rows before opening a screen, so the screen loads a
 * leave in the state the rule needs.
 */
package com.draralia.teacher.module.leave;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules staff and children's leave rest on: the dates a leave may have, who may approve,
 * reject or withdraw it and when, and what the screens show when the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveRulesTest {

    /**
     * Shared with StaffLeaveApplyTest so both tests drive the same screens.
     */
    static final String APPLY = StaffLeaveApplyTest.APPLY;
    static final String CONTENT = StaffLeaveApplyTest.CONTENT;

    /**
     * Fills the apply form in the screen's order: apply, application type, start date, end date,
     * then day type. Each tap opens a picker that must be confirmed before the next tap; from and
     * to hold year, month and day.
     */
    static void fillIn(Activity apply, int dayTypeOption, int[] from, int[] to) {
        // The rv_approve list must hold its single entry from the server before the pickers are
        // used.
        waitFor("the leave types", () -> list(apply, R.id.rv_approve).getAdapter().getItemCount() == 1);
        tap(apply, R.id.relative_apply);
        pickOption(apply, 2);
        tap(apply, R.id.relative_application_type);
        pickOption(apply, 1);
        tap(apply, R.id.relative_start_time);
        pickDate(apply, from[0], from[1], from[2]);
        tap(apply, R.id.relative_end_time);
        pickDate(apply, to[0], to[1], to[2]);
        tap(apply, R.id.relative_date_type);
        // Option 2 of the day type reads Half Day(AM), as the half-day test asserts.
        pickOption(apply, dayTypeOption);
    }

    /**
     * Returns null instead of failing when no dialog shows, so waitFor can poll it until the
     * server's refusal arrives.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The message view is looked up under two ids and the first found wins, so dialogs built
        // from either layout can be read.
        for (String name : new String[]{"message", "tv_dialog_message"}) {
            TextView text = dialog.findViewById(id(name));
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void anEndDateBeforeTheStartDateIsCaughtBeforeAnythingIsSent() throws Exception {
        signIn("ann");
        Activity apply = open(APPLY);
        fillIn(apply, 1, new int[]{2027, 2, 10}, new int[]{2027, 2, 8});
        // The end date lies two days before the start date; the check runs on the device, so the
        // dialog is already up after this tap.
        tap(apply, R.id.btn_leave_add);
        assertEquals("The end date is before the start date", dialogMessage());
        // No screen was started, so the form never reached the confirm screen or the server.
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void theServerRefusesAHalfDayOverTwoDaysAndALeaveOverlappingAnother() throws Exception {
        signIn("ann");
        // Count taken before anything is submitted; both refusals must leave it unchanged.
        int before = standIn().store().all("teacher_leaves").size();
        Activity apply = open(APPLY);
        // Day type 2 with dates one day apart gives a half-day leave spanning two days. The form
        // passes it, and only the server refuses it on submit.
        fillIn(apply, 2, new int[]{2027, 2, 8}, new int[]{2027, 2, 9});
        assertEquals("Half Day(AM)", text(apply, R.id.tv_date_choose));
        tap(apply, R.id.btn_leave_add);
        Activity confirm = follow(apply, CONTENT);
        tap(confirm, R.id.btn_leave_submit);
        waitFor("the refusal", () -> "A half-day leave must start and end on the same day".equals(dialogMessage()));
        assertEquals(before, standIn().store().all("teacher_leaves").size());

        // Ann's MC of 3 December is already there
        Activity again = open(APPLY);
        // This range covers a day on which the signed-in teacher already has a stored leave.
        fillIn(again, 1, new int[]{2026, 12, 2}, new int[]{2026, 12, 4});
        tap(again, R.id.btn_leave_add);
        Activity overlapping = follow(again, CONTENT);
        tap(overlapping, R.id.btn_leave_submit);
        waitFor("the refusal", () -> "The leave overlaps one you already applied for".equals(dialogMessage()));
        assertEquals(before, standIn().store().all("teacher_leaves").size());
    }

    @Test
    public void aTeacherWithdrawsHerPendingLeaveFromItsDetail() throws Exception {
        signIn("lucy");
        // Opened straight on leave 11 through the leave_id extra, the same key a list would pass.
        Activity detail = open(intent(CONTENT).putExtra("leave_id", 11));
        waitFor("Lucy's leave", () -> "Lucy Ng's leave".equals(text(detail, R.id.tv_apply_name)));
        TextView withdraw = (TextView) view(detail, id("text_right_action"));
        assertEquals("Withdraw", withdraw.getText().toString());
        tap(withdraw);
        assertEquals("Withdraw this leave application?", dialogMessage());
        // b_positive is the dialog's confirm button; clicking it sends the withdrawal.
        ShadowDialog.getLatestDialog().findViewById(id("b_positive")).performClick();
        // A withdrawn leave is stored with the status cancelled.
        waitFor("the withdrawn leave", () -> "cancelled".equals(row("teacher_leaves", 11).get("status").getAsString()));
    }

    @Test
    public void aLeaveBeyondTheDaysLeftNeedsThePrincipal() throws Exception {
        // Ann approves at the only level; Lucy asks for more training leave than she has
        JsonObject node = standIn().store().first("approval_flows", "kind", 1).getAsJsonArray("nodes").get(0).getAsJsonObject();
        // Adds user id 2, the id ChildLeaveTest sees recorded as update_user for the signed-in
        // teacher, to the approvers of the first node of the kind-1 flow.
        node.getAsJsonArray("users").add(2);
        JsonObject leave = row("teacher_leaves", 11);
        // These store edits happen before signIn and before the approval screen loads, so its
        // waiting list fetches leave 11 with the training type, custom type 3 and the later end
        // date.
        leave.addProperty("leave_type", "Training Leave");
        leave.addProperty("custom_leave_type", 3);
        leave.addProperty("to_date", "2027-01-08");

        signIn("ann");
        Activity approvals = open(StaffLeaveApprovalTest.APPROVE);
        RecyclerView waiting = (RecyclerView) fragmentView(approvals, "ApplyWaitFragment").findViewById(R.id.recycler_apply);
        waitFor("Lucy's leave", () -> rows(waiting).toString().contains("Lucy Ng"));
        tap(view(rowWith(waiting, "Lucy Ng"), R.id.btn_confirm));
        // This refusal is shown as a toast rather than a dialog, and the leave stays pending on
        // the server.
        assertEquals("You cannot approve this leave", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("pending", row("teacher_leaves", 11).get("status").getAsString());
    }

    @Test
    public void aHandledChildsLeaveShowsWithoutTheButtons() throws Exception {
        signIn("ann");
        // The status is changed in the store before the detail opens, so the screen loads a leave
        // that is already handled.
        row("student_leaves", 101).addProperty("status", "rejected");

        // the screen, opened on the already handled leave, shows it without the buttons
        Activity detail = open(intent(ChildLeaveTest.DETAIL).putExtra("leave_id", 101));
        waitFor("the rejected leave", () -> "Rejected".equals(text(detail, R.id.tv_approve_result)));
        assertEquals(android.view.View.GONE, view(detail, R.id.linear_bottom_submit).getVisibility());
    }
}
