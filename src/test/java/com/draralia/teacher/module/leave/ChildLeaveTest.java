/*
 * Drives the teacher's side of children's leave through the real screens against the StandIn
 * server. signIn seeds a session and the pending list is read from its fragment page. Each tap
 * starts the detail screen, and every step is checked both on screen and in the server's
 * student_leaves rows. Assertions that depend on a server answer sit behind waitFor, because
 * answers arrive on other threads and lists only change once the main looper runs.
 */
package com.draralia.teacher.module.leave;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Job: a teacher approves or rejects the leave parents asked for their children, and browses
 * her class's leave records.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildLeaveTest {

    /**
     * Kept as strings rather than class literals, so screen() resolves them when a test runs;
     * LeaveRulesTest reuses DETAIL.
     */
    static final String LEAVES = "com.draralia.teacher.module.leave.StudentLeaveActivity";
    static final String DETAIL = "com.draralia.teacher.module.leave.StudentLeaveContentActivity";

    @Test
    public void aTeacherApprovesOneChildsLeaveRejectsAnotherAndReadsTheRecords() throws Exception {
        signIn("ann");
        Activity leaves = open(LEAVES);
        // The records page further down has a list with the same recycler_apply id, so the pending
        // list is taken from the StudentApplyFragment page's own view rather than from the whole
        // screen.
        RecyclerView pending = (RecyclerView) fragmentView(leaves, "StudentApplyFragment").findViewById(R.id.recycler_apply);
        // Both seeded requests must be loaded before rows are searched, otherwise rowWith would
        // fail on a list that is still empty.
        waitFor("the parents' requests", () -> rows(pending).size() == 2);
        // the tab shows how many wait
        assertEquals("Applications(2)", ((ViewPager) view(leaves, R.id.viewPager)).getAdapter().getPageTitle(0).toString());
        View toms = rowWith(pending, "Tom Lim");
        assertTrue(visibleText(toms), visibleText(toms).contains("Sick leave (MC)"));
        assertTrue(visibleText(toms), visibleText(toms).contains("2026-12-16"));

        // approve Tom's from the list: his leave opens, approved
        tap(view(toms, R.id.btn_confirm));
        // The row's confirm button itself starts the detail screen; follow opens exactly the
        // intent it started, with whatever extras the list put in it.
        Activity tom = follow(leaves, DETAIL);
        waitFor("Tom's approved leave", () -> "Approved".equals(text(tom, R.id.tv_approve_result)));
        assertEquals("Tom Lim", text(tom, R.id.tv_apply_name));
        assertEquals("Ann Lee", text(tom, R.id.tv_approve_teacher));
        assertEquals("Tom has a cold", text(tom, R.id.tv_apply_for_info_value));
        // Once a leave is handled, the bottom bar with the approve and reject buttons is hidden;
        // the still-pending leave below asserts the opposite.
        assertEquals(View.GONE, view(tom, R.id.linear_bottom_submit).getVisibility());
        // The status change is checked in the server's row too, not only in the screen's labels.
        assertEquals("approved", row("student_leaves", 101).get("status").getAsString());
        // The pending list refetches after the approval, so the count drops from 2 to 1 only after
        // that answer has been processed.
        waitFor("the pending list without Tom's", () -> rows(pending).size() == 1);
        assertEquals(1, rows(pending).size());

        // open Emma's and reject it with a reason
        tap(rowWith(pending, "Emma Goh"));
        Activity emma = follow(leaves, DETAIL);
        waitFor("Emma's leave", () -> "Emma Goh".equals(text(emma, R.id.tv_apply_name)));
        assertEquals("Leave", text(emma, R.id.tv_leave_type));
        assertEquals(View.VISIBLE, view(emma, R.id.linear_bottom_submit).getVisibility());
        // The revoke button opens the refuse dialog; refuseWith types the reason into it and
        // confirms.
        tap(emma, R.id.btn_leave_revoke);
        refuseWith("Please bring a letter from the doctor");
        waitFor("Emma's rejected leave", () -> "Rejected".equals(text(emma, R.id.tv_approve_result)));
        assertEquals("Please bring a letter from the doctor", text(emma, R.id.tv_approve_reason));
        JsonObject stored = row("student_leaves", 102);
        assertEquals("rejected", stored.get("status").getAsString());
        assertEquals("Please bring a letter from the doctor", stored.get("reject_reason").getAsString());
        // update_user records the id of the account that handled the leave, here 2.
        assertEquals(2, stored.get("update_user").getAsInt());

        // the records of K1 for December 2026, then Tom's only
        View records = fragmentView(leaves, "LeaveRecordFragment");
        // Taken from the records fragment's view, since the pending page holds another view with
        // this id.
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_apply);
        assertEquals("K1 Sunflower", text(records, R.id.tv_class_name));
        tap(view(records, R.id.tv_select_date));
        // Day 0 leaves the day wheel untouched, so only year and month are set for the month
        // filter.
        pickDate(leaves, 2026, 12, 0);
        // Date and result must appear on the same row, which only holds once the month's records
        // have loaded with the rejection in them.
        waitFor("the December records", () -> rows(list).stream().anyMatch(row -> row.contains("2026-12-21") && row.contains("Rejected")));
        assertTrue(visibleText(rowWith(list, "2026-12-21")).contains("Rejected"));
        assertTrue(visibleText(rowWith(list, "2026-12-16")).contains("Approved"));
        tap(view(records, R.id.tv_child_name));
        // Option 1 of the child picker is the child whose name the next assertion expects.
        pickOption(leaves, 1);
        assertEquals("Tom Lim", text(records, R.id.tv_child_name));
        // Both halves are needed: the other child's rows vanishing shows the filter applied, and
        // an earlier row still present shows the list was not just emptied.
        waitFor("Tom's records", () -> !rows(list).toString().contains("Emma Goh") && rows(list).toString().contains("2026-12-02"));
        assertTrue(rows(list).toString().contains("2026-12-02"));
    }

    /**
     * Checks that after the list refreshes, the remaining row's button acts on that row's own
     * leave and not on the leave the recycled row showed before.
     */
    @Test
    public void afterApprovingOneLeaveTheNextRowApprovesItsOwnLeave() throws Exception {
        signIn("ann");
        Activity leaves = open(LEAVES);
        RecyclerView pending = (RecyclerView) fragmentView(leaves, "StudentApplyFragment").findViewById(R.id.recycler_apply);
        waitFor("the parents' requests", () -> rows(pending).size() == 2);
        tap(view(rowWith(pending, "Tom Lim"), R.id.btn_confirm));
        // Called only to consume the started intent, so it cannot be mistaken for a later screen.
        follow(leaves, DETAIL);
        waitFor("the pending list without Tom's", () -> rows(pending).size() == 1);

        // the row left, Emma's, approves Emma's leave
        tap(view(rowWith(pending, "Emma Goh"), R.id.btn_confirm));
        waitFor("Emma's approved leave", () -> "approved".equals(row("student_leaves", 102).get("status").getAsString()));
        // Leave 101 is still approved, so the second tap changed only leave 102 and did not act on
        // the first leave again.
        assertEquals("approved", row("student_leaves", 101).get("status").getAsString());
    }
}
