/*
 * Walks the assessment screens for one class's subject with the seeded teacher account. It opens a
 * screen by class name, and uses follow() to turn the intent a screen started into the next open
 * screen. The tests tap rows and radio buttons and then read the resulting "student_subjects" rows
 * straight from the store. Some tests edit store rows before opening a screen to set up a draft, a
 * finished assessment or a closed subject. The helpers record() and result() locate the row for
 * one child and the level saved for one item.
 */
package com.draralia.teacher.module.assessment;

import static com.draralia.teacher.module.assessment.AssessmentTestSupport.alertMessage;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.inRow;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.latestAlert;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.press;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.rows;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.signIn;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.store;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.tap;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.tapRow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.draralia.teacher.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Job 6: assess a child on a subject (the open subject of the teacher's class), change an
 * assessment, write one teacher's text for several children, and read the guardian's words on a
 * past subject.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentJobTest {

    /**
     * These names are package-visible because HomeEntriesTest compares started intents against
     * ASSESSMENT.
     */
    static final String ASSESSMENT = "com.draralia.teacher.module.assessment.AssessmentActivity";
    static final String CONTENT = "com.draralia.teacher.module.assessment.AssessmentContentActivity";
    static final String LANGUAGE = "com.draralia.teacher.module.assessment.TeacherLanguageActivity";
    static final String THEMES = "com.draralia.teacher.module.assessment.AssessmentThemeActivity";
    static final String THEME_DETAIL = "com.draralia.teacher.module.assessment.ThemeDetailActivity";

    @Test
    public void job6_teacherAssessesAChildOnTheOpenSubject() throws Exception {
        signIn("ann");
        Activity subject = open(ASSESSMENT);
        // The subject loads asynchronously, so the test waits on its name and then reads the date
        // range and counts straight away.
        waitFor("the open subject", () -> "Language and literacy".equals(text(subject, R.id.tv_theme_name)));
        assertEquals("2026-04-06 - 2026-06-26", text(subject, R.id.tv_assessment_time));
        // "(2/2)" means both of the class's children are still unassessed before the test starts.
        assertEquals("Not assessed (2/2)", text(subject, R.id.tv_evaluated));
        assertEquals(Arrays.asList("Tom Lim |", "Emma Goh |"), rows(subject, R.id.rv_assessment_uncomplete));

        // Tom: a new assessment
        tapRow(subject, R.id.rv_assessment_uncomplete, 0);
        Activity content = follow(subject, CONTENT);
        // Six rows: two headings, each followed by its numbered items (two under the first
        // heading, one under the second), and a final teacher's-words row.
        waitFor("the items", () -> rows(content, R.id.rv_assessment).size() == 6);
        assertEquals("Tom Lim", ((android.widget.TextView) content.findViewById(R.id.text_title)).getText().toString());
        List<String> items = rows(content, R.id.rv_assessment);
        assertTrue(items.get(0).startsWith("Listening |"));
        assertEquals("1.Follows two-step instructions |", items.get(1));
        assertEquals("2.Listens to a story to the end |", items.get(2));
        assertTrue(items.get(3).startsWith("Speaking |"));
        assertEquals("1.Speaks in full sentences |", items.get(4));
        assertEquals("Teacher's words |", items.get(5));
        // Levels map to stored results as traced by the asserts below: rb_commom saves 1, rb_good
        // saves 2 and rb_perfect saves 3.
        tap(inRow(content, R.id.rv_assessment, 1, R.id.rb_good));
        tap(inRow(content, R.id.rv_assessment, 2, R.id.rb_commom));
        ((EditText) content.findViewById(R.id.edt_speak)).setText("Tom listens well and loves stories.");
        tap(content.findViewById(R.id.btn_save_change));
        // The content screen finishes only after the save succeeds, so isFinishing is used as the
        // signal that the save is done.
        waitFor("the assessment to be saved", content::isFinishing);

        // Subject 301 and student 101 are the first listed child. The asserts show that structure
        // 3201, which the test never tapped, is still saved as 3.
        JsonObject record = record(301, 101);
        assertNotNull(record);
        assertEquals(1, record.get("is_complete").getAsInt());
        assertEquals("Tom listens well and loves stories.", record.get("teacher_words").getAsString());
        assertEquals(2, result(record, 3101));
        assertEquals(1, result(record, 3102));
        assertEquals(3, result(record, 3201));

        // the subject screen, opened again, shows Tom among the assessed children
        Activity again = open(ASSESSMENT);
        // The reopened screen loads afresh, so the completed child moves to the assessed grid
        // ("1/2") and the other child stays unassessed.
        waitFor("the grids", () -> "Assessed (1/2)".equals(text(again, R.id.tv_complete)));
        assertEquals(Arrays.asList("Tom Lim |"), rows(again, R.id.rv_assessment_complete));
        assertEquals(Arrays.asList("Emma Goh |"), rows(again, R.id.rv_assessment_uncomplete));
    }

    @Test
    public void doneWithoutTheTeachersWordsIsRefused() throws Exception {
        signIn("ann");
        Activity subject = open(ASSESSMENT);
        waitFor("the children", () -> rows(subject, R.id.rv_assessment_uncomplete).size() == 2);
        tapRow(subject, R.id.rv_assessment_uncomplete, 0);
        Activity content = follow(subject, CONTENT);
        waitFor("the items", () -> rows(content, R.id.rv_assessment).size() == 6);
        // Saving with the teacher's words empty raises an alert instead. The screen stays open and
        // no student_subjects row is created.
        tap(content.findViewById(R.id.btn_save_change));
        AlertDialog alert = latestAlert();
        assertNotNull(alert);
        assertEquals("Please write the teacher's words first.", alertMessage(alert));
        assertFalse(content.isFinishing());
        assertNull(record(301, 101));
    }

    @Test
    public void aDraftIsFinishedWithTheTeachersWords() throws Exception {
        signIn("ann");
        Activity subject = open(ASSESSMENT);
        waitFor("the children", () -> rows(subject, R.id.rv_assessment_uncomplete).size() == 2);
        // Emma has a draft: it opens to be finished, with the levels given so far
        tapRow(subject, R.id.rv_assessment_uncomplete, 1);
        Activity content = follow(subject, CONTENT);
        assertEquals(2, content.getIntent().getIntExtra("show_type", -1));
        waitFor("the items", () -> rows(content, R.id.rv_assessment).size() == 6);
        assertEquals("Done", text(content, R.id.btn_save_change));
        assertTrue(((android.widget.RadioButton) inRow(content, R.id.rv_assessment, 1, R.id.rb_good)).isChecked());
        tap(inRow(content, R.id.rv_assessment, 2, R.id.rb_perfect));
        ((EditText) content.findViewById(R.id.edt_speak)).setText("Emma is a keen listener.");
        tap(content.findViewById(R.id.btn_save_change));
        waitFor("the assessment to be finished", content::isFinishing);
        JsonObject record = record(301, 102);
        assertEquals(1, record.get("is_complete").getAsInt());
        assertEquals("Emma is a keen listener.", record.get("teacher_words").getAsString());
        // Structure 3101 keeps the 2 given in the draft, while 3102 becomes 3 from the rb_perfect
        // tap.
        assertEquals(2, result(record, 3101));
        assertEquals(3, result(record, 3102));
    }

    @Test
    public void oneTeachersTextForSeveralChildren() throws Exception {
        signIn("ann");
        Activity subject = open(ASSESSMENT);
        waitFor("the children", () -> rows(subject, R.id.rv_assessment_uncomplete).size() == 2);
        tap(subject.findViewById(R.id.btn_language));
        Activity language = follow(subject, LANGUAGE);
        assertEquals(Arrays.asList("Tom Lim |", "Emma Goh |"), rows(language, R.id.rv_select_child));
        // "Select all" ticks both children, so a single save writes the same words to both rows.
        tap(language.findViewById(R.id.check_select_all));
        ((EditText) language.findViewById(R.id.edt_speak)).setText("A great start to the term.");
        tap(language.findViewById(R.id.text_right_action));
        waitFor("the words to be saved", language::isFinishing);
        assertEquals("A great start to the term.", record(301, 101).get("teacher_words").getAsString());
        // Saving words alone leaves is_complete at 0, which is why both children are still counted
        // as unassessed when the screen is reopened.
        assertEquals(0, record(301, 101).get("is_complete").getAsInt());
        assertEquals("A great start to the term.", record(301, 102).get("teacher_words").getAsString());

        // Tom's assessment now opens as a draft with the words written
        Activity again = open(ASSESSMENT);
        waitFor("the children", () -> rows(again, R.id.rv_assessment_uncomplete).size() == 2);
        tapRow(again, R.id.rv_assessment_uncomplete, 0);
        Activity content = follow(again, CONTENT);
        waitFor("the items", () -> rows(content, R.id.rv_assessment).size() == 6);
        assertEquals("A great start to the term.", text(content, R.id.edt_speak));
    }

    @Test
    public void changingAFinishedAssessmentAsksBeforeLeaving() throws Exception {
        signIn("ann");
        // The row returned by record() is edited in place before the screen opens. The test relies
        // on this object being the row the server reads.
        JsonObject emma = record(301, 102);
        emma.addProperty("is_complete", 1);
        emma.addProperty("teacher_words", "Emma listens well.");
        for (JsonElement r : emma.getAsJsonArray("results")) {
            r.getAsJsonObject().addProperty("result", 2);
        }
        Activity subject = open(ASSESSMENT);
        waitFor("the assessed child", () -> rows(subject, R.id.rv_assessment_complete).size() == 1);
        tapRow(subject, R.id.rv_assessment_complete, 0);
        Activity content = follow(subject, CONTENT);
        // A finished assessment opens with show_type 1, and its button reads "Save changes".
        assertEquals(1, content.getIntent().getIntExtra("show_type", -1));
        waitFor("the items", () -> rows(content, R.id.rv_assessment).size() == 6);
        assertEquals("Save changes", text(content, R.id.btn_save_change));
        assertEquals("Emma listens well.", text(content, R.id.edt_speak));
        // Row 4 is the second heading's item, structure 3201; rb_perfect stores 3 there.
        tap(inRow(content, R.id.rv_assessment, 4, R.id.rb_perfect));
        // Leaving with an unsaved change raises an alert; its positive button saves and then
        // finishes the screen.
        content.onBackPressed();
        AlertDialog alert = latestAlert();
        assertNotNull(alert);
        assertEquals("Save your changes before leaving?", alertMessage(alert));
        press(alert, DialogInterface.BUTTON_POSITIVE);
        waitFor("the change to be saved", content::isFinishing);
        assertEquals(3, result(record(301, 102), 3201));
        assertEquals(1, record(301, 102).get("is_complete").getAsInt());
    }

    @Test
    public void aPastSubjectShowsTheGuardiansWordsAndMarksThemRead() throws Exception {
        signIn("ann");
        Activity subject = open(ASSESSMENT);
        waitFor("the open subject", () -> "Language and literacy".equals(text(subject, R.id.tv_theme_name)));
        // On the subject screen the right-hand action opens the list of subjects.
        tap(subject.findViewById(R.id.text_right_action));
        Activity themes = follow(subject, THEMES);
        waitFor("the subjects", () -> rows(themes, R.id.rv_assessment_theme).size() == 2);
        // Only the past subject's row has an extra "1" part; the open subject's row ends after its
        // dates.
        assertEquals(Arrays.asList("Language and literacy | 2026-04-06-2026-06-26 |", "Numeracy | 2026-01-05-2026-03-27 | 1 |"),
                rows(themes, R.id.rv_assessment_theme));
        tapRow(themes, R.id.rv_assessment_theme, 1);
        Activity children = follow(themes, THEME_DETAIL);
        waitFor("the assessed children", () -> rows(children, R.id.rv_assessment_theme).size() == 2);
        assertEquals(Arrays.asList("Tom Lim |", "Emma Goh |"), rows(children, R.id.rv_assessment_theme));
        tapRow(children, R.id.rv_assessment_theme, 0);
        Activity detail = follow(children, CONTENT);
        // Opening from the subject detail passes show_type 3, and the screen then shows seven
        // rows, including both sets of words.
        assertEquals(3, detail.getIntent().getIntExtra("show_type", -1));
        waitFor("the assessment", () -> rows(detail, R.id.rv_assessment).size() == 7);
        List<String> lines = rows(detail, R.id.rv_assessment);
        assertEquals("Teacher's words |", lines.get(3));
        assertEquals("Tom counts with confidence. |", lines.get(4));
        assertEquals("Parent's words |", lines.get(5));
        assertEquals("Thank you, we practise at home. |", lines.get(6));
        // Showing the guardian's words marks them read on student_subjects row 3501.
        assertTrue(store().get("student_subjects", 3501).get("guardian_words_read").getAsBoolean());
    }

    @Test
    public void withNoOpenSubjectThePastSubjectsAreOffered() throws Exception {
        signIn("ann");
        // Closing subject 301 in the store leaves the class with no open subject, so the screen
        // offers the past subjects instead.
        store().get("assessment_themes", 301).addProperty("open", false);
        Activity subject = open(ASSESSMENT);
        AlertDialog alert = latestAlert();
        assertNotNull(alert);
        assertEquals("No assessment is open for this class. See the past subjects?", alertMessage(alert));
        press(alert, DialogInterface.BUTTON_POSITIVE);
        follow(subject, THEMES);
        // The screen hands off to the subject list and finishes itself.
        assertTrue(subject.isFinishing());
    }

    /**
     * This is a linear scan over the rows for one subject. It returns the first row for the
     * student, or null when none exists, and several tests rely on that null.
     */
    static JsonObject record(int subject, int student) {
        for (JsonObject row : store().where("student_subjects", "subject", subject)) {
            if (row.get("student").getAsInt() == student) {
                return row;
            }
        }
        return null;
    }

    static int result(JsonObject record, int structure) {
        for (JsonElement r : record.getAsJsonArray("results")) {
            if (r.getAsJsonObject().get("structure").getAsInt() == structure) {
                return r.getAsJsonObject().get("result").getAsInt();
            }
        }
        // A missing structure fails the test with its number, rather than returning a value that
        // could pass by chance.
        throw new AssertionError("no result for " + structure);
    }
}
