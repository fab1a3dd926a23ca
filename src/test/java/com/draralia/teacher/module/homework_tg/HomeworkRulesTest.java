/*
 * Checks the guards along the same screens HomeworkJobTest walks, reusing its screen names and
 * tomIn. Each test logs in fresh, then starts from either the hosting list or, through choiceOf,
 * the chooser opened straight on assignment 1. Assignment 1 has two children, and Tom has already
 * been sent it. Wherever a step must not write anything, settle() runs before the store's rows are
 * counted.
 */
package com.draralia.teacher.module.homework_tg;

import static com.draralia.teacher.module.family_task.FamilyTestSupport.alertMessage;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.answerAlert;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.back;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.confirmAlert;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.follow;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.latestToast;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.listItem;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.listSize;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.logIn;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.returnResult;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.rows;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.settle;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.shownDialog;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.shownText;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.standIn;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.start;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.tap;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.tapRow;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.type;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.waitFor;
import static com.draralia.teacher.module.homework_tg.HomeworkJobTest.CHOICE;
import static com.draralia.teacher.module.homework_tg.HomeworkJobTest.CONTENT;
import static com.draralia.teacher.module.homework_tg.HomeworkJobTest.HOSTING;
import static com.draralia.teacher.module.homework_tg.HomeworkJobTest.tomIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The rules homework hosting rests on: a name, chosen children, a topic and a requirement are all
 * needed; leaving a typed homework asks first; the children can be changed before sending; and
 * only chosen children are marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkRulesTest {

    /**
     * A blank name, an empty choice and a missing requirement each end in a toast. In each case
     * the store's counts stay as they were and no further screen starts.
     */
    @Test
    public void nothingIsCreatedOrSentWithABlankNameTopicOrChoice() throws Exception {
        logIn("ann");
        Activity hosting = start(HOSTING, null).get();
        waitFor("the class's homework", () -> listSize(hosting, R.id.rv_portfolio) == 1);
        tap(hosting, R.id.text_right_action);
        // Three spaces rather than an empty string, so the name is only rejected if whitespace
        // counts as blank.
        type(shownDialog().getWindow().getDecorView(), R.id.tv_name, "   ");
        confirmAlert();
        assertEquals(hosting.getString(R.string.please_fill), latestToast());
        settle();
        // Still only the seed assignment. settle() comes first so that a create request finishing
        // in the background would already be counted.
        assertEquals(1, standIn().store().all("homework_assignments").size());
        assertNull(shadowOf(hosting).getNextStartedActivity());

        // the seed assignment: nobody chosen, Next only asks for children
        Activity choice = choiceOf(1);
        // Choosing is switched on but no row is tapped, so Next shows please_choose_student and
        // starts no screen.
        tap(choice, R.id.tv_child_add);
        tap(choice, R.id.tv_confirm);
        assertEquals(choice.getString(R.string.please_choose_student), latestToast());
        assertNull(shadowOf(choice).getNextStartedActivity());

        // Emma chosen, the requirement left out
        tapRow(choice, R.id.rv_child, 0);
        // Only row 0 is ticked, which the comment above names Emma; that is enough to reach the
        // content screen.
        tap(choice, R.id.tv_confirm);
        Activity content = follow(choice, CONTENT).get();
        type(content, R.id.et_homework, "Count the cups");
        tap(content, R.id.tv_button);
        assertEquals(content.getString(R.string.please_fill), latestToast());
        settle();
        // Assignment 1 still has just its one earlier record, so the chosen child was sent
        // nothing.
        assertEquals(1, rows("homework_students", "assignment", 1).size());
        // With the requirement empty, the content screen stays open.
        assertFalse(content.isFinishing());
    }

    /**
     * Backing out with a typed topic shows homework_tip. Declining keeps the screen; confirming
     * closes it without sending.
     */
    @Test
    public void leavingATypedHomeworkAsksFirst() throws Exception {
        logIn("ann");
        Activity choice = choiceOf(1);
        tap(choice, R.id.tv_child_add);
        tapRow(choice, R.id.rv_child, 0);
        tap(choice, R.id.tv_confirm);
        Activity content = follow(choice, CONTENT).get();
        type(content, R.id.et_homework, "Count the cups");
        tap(content, R.id.img_left_icon);
        assertEquals(content.getString(R.string.homework_tip), alertMessage());
        // BUTTON_NEGATIVE declines leaving, so the screen must not be finishing.
        answerAlert(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(content.isFinishing());
        tap(content, R.id.img_left_icon);
        // The second try is confirmed, so the screen finishes this time.
        confirmAlert();
        assertTrue(content.isFinishing());
        settle();
        // Leaving sent nothing: assignment 1 still has its single record.
        assertEquals(1, rows("homework_students", "assignment", 1).size());
    }

    /**
     * Both children are chosen for a new assignment, then Tom is removed on the edit screen, and
     * the send must reach only the child left.
     */
    @Test
    public void theChildrenCanBeChangedBeforeSending() throws Exception {
        logIn("ann");
        Activity hosting = start(HOSTING, null).get();
        waitFor("the class's homework", () -> listSize(hosting, R.id.rv_portfolio) == 1);
        tap(hosting, R.id.text_right_action);
        type(shownDialog().getWindow().getDecorView(), R.id.tv_name, "Sing a song");
        confirmAlert();
        Activity choice = follow(hosting, CHOICE).get();
        waitFor("the children", () -> listSize(choice, R.id.rv_child) == 2);
        tap(choice, R.id.tv_child_add);
        tapRow(choice, R.id.rv_child, 0);
        tapRow(choice, R.id.rv_child, 1);
        tap(choice, R.id.tv_confirm);
        Activity content = follow(choice, CONTENT).get();
        assertEquals(2, listSize(content, R.id.rv_child));

        // both ticked on the list of children; Tom is taken off
        tap(content, R.id.edit_image);
        // The edit screen is named by a string here because it is not among the shared screen
        // constants.
        Activity edit = follow(content, "com.draralia.teacher.module.homework_tg.EditStudentsActivity").get();
        waitFor("the children not sent yet", () -> listSize(edit, R.id.rv_child) == 2);
        // Tapping Tom's row unticks him; his position is found by name, as in HomeworkJobTest.
        tapRow(edit, R.id.rv_child, tomIn(edit, R.id.rv_child));
        tap(edit, R.id.b_back);
        returnResult(content, edit);
        // Once the edit screen's result is back, the content list drops from 2 children to 1.
        assertEquals(1, listSize(content, R.id.rv_child));

        type(content, R.id.et_homework, "A song");
        type(content, R.id.et_content, "Sing a song you learnt this week.");
        tap(content, R.id.tv_button);
        confirmAlert();
        waitFor("the homework to be sent", content::isFinishing);
        JsonObject assignment = rows("homework_assignments", "name", "Sing a song").get(0);
        List<JsonObject> sent = rows("homework_students", "assignment", assignment.get("id").getAsInt());
        // A single record for the new assignment, and its student is 102, the child left after Tom
        // was taken off.
        assertEquals(1, sent.size());
        assertEquals(102, sent.get(0).get("student").getAsInt());
    }

    /**
     * The same removal as the test above, but with a pause and resume of the edit screen before
     * its own back button. The untick must survive that round trip.
     */
    @Test
    public void aChildTakenOffStaysOffWhenTheScreenComesBack() throws Exception {
        logIn("ann");
        Activity hosting = start(HOSTING, null).get();
        waitFor("the class's homework", () -> listSize(hosting, R.id.rv_portfolio) == 1);
        tap(hosting, R.id.text_right_action);
        type(shownDialog().getWindow().getDecorView(), R.id.tv_name, "Sing a song");
        confirmAlert();
        Activity choice = follow(hosting, CHOICE).get();
        waitFor("the children", () -> listSize(choice, R.id.rv_child) == 2);
        tap(choice, R.id.tv_child_add);
        tapRow(choice, R.id.rv_child, 0);
        tapRow(choice, R.id.rv_child, 1);
        tap(choice, R.id.tv_confirm);
        Activity content = follow(choice, CONTENT).get();

        // Tom is taken off, then the screen goes to the background and comes back
        tap(content, R.id.edit_image);
        ActivityController<? extends Activity> editScreen = follow(content, "com.draralia.teacher.module.homework_tg.EditStudentsActivity");
        Activity edit = editScreen.get();
        waitFor("the children not sent yet", () -> listSize(edit, R.id.rv_child) == 2);
        tapRow(edit, R.id.rv_child, tomIn(edit, R.id.rv_child));
        // The untick must outlive this step: after the result returns, the content list must still
        // count one child, not two.
        back(editScreen);
        settle();
        tap(edit, R.id.b_back);
        returnResult(content, edit);
        assertEquals(1, listSize(content, R.id.rv_child));
    }

    /**
     * With one sent child and none ticked, Finish ends in please_choose_student and the record
     * keeps status 1. Cancelling then restores the sent list.
     */
    @Test
    public void onlyChosenChildrenAreMarkedDone() throws Exception {
        logIn("ann");
        Activity choice = choiceOf(1);
        // In the seed, only Tom has already been sent assignment 1, so rv_parent shows one row.
        waitFor("Tom, who has it", () -> listSize(choice, R.id.rv_parent) == 1);
        tap(choice, R.id.tv_parent_invite);
        tap(choice, R.id.tv_finish);
        // Even after the alert is confirmed, nothing may be marked done, because no child was
        // ticked.
        confirmAlert();
        assertEquals(choice.getString(R.string.please_choose_student), latestToast());
        settle();
        // Status 1 is the value a sent record has before it is marked done, as HomeworkJobTest
        // shows.
        assertEquals(1, rows("homework_students", "assignment", 1).get(0).get("status").getAsInt());

        // cancelling leaves the sent children as they were
        tap(choice, R.id.tv_cancle_tv);
        // After cancelling, the invite button shows again and Tom is still in the sent list.
        assertEquals(android.view.View.VISIBLE, choice.findViewById(R.id.tv_parent_invite).getVisibility());
        assertTrue(shownText(listItem(choice, R.id.rv_parent, 0)).contains("Tom Lim"));
    }

    /**
     * The children of an assignment, as the homework list opens them.
     */
    private static Activity choiceOf(int assignment) {
        // The id extra carries the assignment number the chooser opens, here always 1 from the
        // tests.
        Activity choice = start(CHOICE, new Intent().putExtra("id", assignment)).get();
        // The wait adds up all three lists because the two children may be split between unsent,
        // sent and done. It ends once both are shown somewhere.
        waitFor("the children", () -> listSize(choice, R.id.rv_child) + listSize(choice, R.id.rv_parent)
                + listSize(choice, R.id.rv_finish) == 2);
        return choice;
    }
}
