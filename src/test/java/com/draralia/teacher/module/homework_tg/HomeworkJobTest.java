/*
 * Walks one assignment through the four homework screens in order and checks both what each screen
 * shows and the rows in the store after each step. Each screen is reached with follow() from the
 * one before it. Each block relies on the rows the previous block wrote and on the earlier screens
 * still being open, so the blocks can't be reordered or split into separate tests. The store is
 * read directly through rows() and standIn() to confirm what the screens report.
 */
package com.draralia.teacher.module.homework_tg;

import static com.draralia.teacher.module.family_task.FamilyTestSupport.alertMessage;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.answerAlert;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.back;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.confirmAlert;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.follow;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.fromHome;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.listItem;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.listSize;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.logIn;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.rows;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.shownDialog;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.shownText;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.standIn;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.tap;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.tapRow;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.text;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.type;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Job 22: a teacher hosts a homework assignment. From the quick actions she creates it, chooses
 * the children, writes the topic and the requirement and sends it to their parents, marks it done
 * for a child who did it, and reads back what that child was given.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobTest {

    /**
     * The screens are named by class-name strings. HomeworkRulesTest imports these constants and
     * tomIn too, so renaming them touches both tests.
     */
    static final String HOSTING = "com.draralia.teacher.module.homework_tg.HomeWorkHostingActivity";
    static final String CHOICE = "com.draralia.teacher.module.homework_tg.ChoiceStudentsActivity";
    static final String CONTENT = "com.draralia.teacher.module.homework_tg.HomeWorkContentActivity";
    static final String LOOK = "com.draralia.teacher.module.homework_tg.HomeWorkContentLookActivity";

    /**
     * One long scenario: create, choose, send, mark done, then read back. Every assertion after
     * the first block depends on the rows the blocks before it left.
     */
    @Test
    public void createSendAndMarkDone() throws Exception {
        logIn("ann");
        // Exactly one assignment is expected in the list before anything is created; the wait
        // below only ends once the list shows one row.
        Activity hosting = fromHome(R.string.homework_hosting, HOSTING).get();
        // K1 Sunflower's assignment from the seed
        waitFor("the class's homework", () -> listSize(hosting, R.id.rv_portfolio) == 1);
        // The expected string is the row's texts, each ended by a newline: the name first, then
        // the date.
        assertEquals("Counting to ten\n2026-03-03\n", shownText(listItem(hosting, R.id.rv_portfolio, 0)));

        // a new assignment, named in the dialog
        tap(hosting, R.id.text_right_action);
        // The name field belongs to the dialog's window, not the activity, so it is typed through
        // the dialog's decor view.
        type(shownDialog().getWindow().getDecorView(), R.id.tv_name, "Draw your family");
        confirmAlert();
        ActivityController<? extends Activity> choiceScreen = follow(hosting, CHOICE);
        Activity choice = choiceScreen.get();
        // The assignment row already exists when the chooser opens. get(0) relies on the name
        // being unique in the store.
        JsonObject created = rows("homework_assignments", "name", "Draw your family").get(0);
        assertEquals(11, created.get("klass").getAsInt());
        assertEquals(2, created.get("created_by").getAsInt());

        // neither child has it yet; choose both and go on
        waitFor("the children", () -> listSize(choice, R.id.rv_child) == 2);
        // Both format arguments are 2 because neither of the two children has been sent the
        // assignment yet.
        assertEquals(choice.getString(R.string.not_send, 2, 2), text(choice, R.id.tv_child));
        // tv_child_add is tapped before the rows, as in every test that chooses children; rows 0
        // and 1 then pick both.
        tap(choice, R.id.tv_child_add);
        tapRow(choice, R.id.rv_child, 0);
        tapRow(choice, R.id.rv_child, 1);
        tap(choice, R.id.tv_confirm);
        ActivityController<? extends Activity> contentScreen = follow(choice, CONTENT);
        Activity content = contentScreen.get();
        assertEquals(2, listSize(content, R.id.rv_child));
        assertEquals(choice.getString(R.string.homework_send_parent), text(content, R.id.tv_button));
        // The requirement field starts with today's date in yyyy-MM-dd. The expected value is
        // formatted at check time with the default locale and time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(content, R.id.tv_require));

        type(content, R.id.et_homework, "My family");
        type(content, R.id.et_content, "Draw everyone who lives at home and name them.");
        tap(content, R.id.tv_button);
        confirmAlert();
        // Sending finishes asynchronously; the content screen finishing is taken as the sign that
        // the send is complete.
        waitFor("the homework to be sent", content::isFinishing);
        int assignment = created.get("id").getAsInt();
        // One record per chosen child, so two. Each carries status 1 and the typed topic.
        List<JsonObject> sent = rows("homework_students", "assignment", assignment);
        assertEquals(2, sent.size());
        for (JsonObject record : sent) {
            assertEquals(1, record.get("status").getAsInt());
            assertEquals("My family", record.get("topic").getAsString());
        }

        // back on the children: both sent; Tom did it
        back(choiceScreen);
        // Sent children appear in rv_parent. Waiting for two rows there shows the chooser reloaded
        // after coming back.
        waitFor("the sent children", () -> listSize(choice, R.id.rv_parent) == 2);
        assertEquals(choice.getString(R.string.has_send, 2, 2), text(choice, R.id.send_tv));
        tap(choice, R.id.tv_parent_invite);
        // Tom's position is found by his shown name, because the test does not fix the order of
        // the rows.
        int tom = tomIn(choice, R.id.rv_parent);
        tapRow(choice, R.id.rv_parent, tom);
        tap(choice, R.id.tv_finish);
        // Marking done first asks with confirm_finish; BUTTON_POSITIVE accepts it.
        assertEquals(choice.getString(R.string.confirm_finish), alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        // The done child moves to rv_finish. has_finish is then filled as one done out of two.
        waitFor("Tom's homework done", () -> listSize(choice, R.id.rv_finish) == 1);
        assertEquals(choice.getString(R.string.has_finish, 1, 2), text(choice, R.id.finish_tv));
        JsonObject tomRecord = null;
        for (JsonObject record : rows("homework_students", "assignment", assignment)) {
            // 101 is the student id the test treats as Tom's. The records are searched because
            // their order is not assumed.
            if (record.get("student").getAsInt() == 101) {
                tomRecord = record;
            }
        }
        // Tom's status went from 1 after sending to 2 after marking done. If no record has student
        // 101, tomRecord stays null and this line throws.
        assertEquals(2, tomRecord.get("status").getAsInt());

        // what Tom was given
        tapRow(choice, R.id.rv_finish, 0);
        // The read-only screen fills its fields after loading, so the wait ends once the topic
        // field has text.
        Activity look = follow(choice, LOOK).get();
        waitFor("the homework", () -> text(look, R.id.et_homework).length() > 0);
        assertEquals("My family", text(look, R.id.et_homework));
        assertEquals("Draw everyone who lives at home and name them.", text(look, R.id.et_content));
        // Two assignments in all, the seed's and the one made here, so no step created a second
        // copy.
        assertTrue(standIn().store().all("homework_assignments").size() == 2);
    }

    /**
     * Lays out each row in turn and returns the index of the first one whose text contains Tom's
     * full name. If none does, it throws an AssertionError, which fails the test. It serves the
     * chooser's rv_parent list here and the edit screen's list in HomeworkRulesTest.
     */
    static int tomIn(Activity choice, int listId) {
        for (int i = 0; i < listSize(choice, listId); i++) {
            if (shownText(listItem(choice, listId, i)).contains("Tom Lim")) {
                return i;
            }
        }
        throw new AssertionError("Tom is not in the list");
    }
}
