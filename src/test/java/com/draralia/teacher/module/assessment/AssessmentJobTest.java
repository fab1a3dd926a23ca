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
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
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

    static final String ASSESSMENT = "com.draralia.teacher.module.assessment.AssessmentActivity";
    static final String CONTENT = "com.draralia.teacher.module.assessment.AssessmentContentActivity";
    static final String LANGUAGE = "com.draralia.teacher.module.assessment.TeacherLanguageActivity";
    static final String THEMES = "com.draralia.teacher.module.assessment.AssessmentThemeActivity";
    static final String THEME_DETAIL = "com.draralia.teacher.module.assessment.ThemeDetailActivity";

    @Test
    public void job6_teacherAssessesAChildOnTheOpenSubject() throws Exception {
        signIn("ann");
        Activity subject = open(ASSESSMENT);
        waitFor("the open subject", () -> "Language and literacy".equals(text(subject, R.id.tv_theme_name)));
        assertEquals("2026-04-06 - 2026-06-26", text(subject, R.id.tv_assessment_time));
        assertEquals("Not assessed (2/2)", text(subject, R.id.tv_evaluated));
        assertEquals(Arrays.asList("Tom Lim |", "Emma Goh |"), rows(subject, R.id.rv_assessment_uncomplete));

        // Tom: a new assessment
        tapRow(subject, R.id.rv_assessment_uncomplete, 0);
        Activity content = follow(subject, CONTENT);
        waitFor("the items", () -> rows(content, R.id.rv_assessment).size() == 6);
        assertEquals("Tom Lim", ((android.widget.TextView) content.findViewById(R.id.text_title)).getText().toString());
        List<String> items = rows(content, R.id.rv_assessment);
        assertTrue(items.get(0).startsWith("Listening |"));
        assertEquals("1.Follows two-step instructions |", items.get(1));
        assertEquals("2.Listens to a story to the end |", items.get(2));
        assertTrue(items.get(3).startsWith("Speaking |"));
        assertEquals("1.Speaks in full sentences |", items.get(4));
        assertEquals("Teacher's words |", items.get(5));
        tap(inRow(content, R.id.rv_assessment, 1, R.id.rb_good));
        tap(inRow(content, R.id.rv_assessment, 2, R.id.rb_commom));
        ((EditText) content.findViewById(R.id.edt_speak)).setText("Tom listens well and loves stories.");
        tap(content.findViewById(R.id.btn_save_change));
        waitFor("the assessment to be saved", content::isFinishing);

        JsonObject record = record(301, 101);
        assertNotNull(record);
        assertEquals(1, record.get("is_complete").getAsInt());
        assertEquals("Tom listens well and loves stories.", record.get("teacher_words").getAsString());
        assertEquals(2, result(record, 3101));
        assertEquals(1, result(record, 3102));
        assertEquals(3, result(record, 3201));

        // the subject screen, opened again, shows Tom among the assessed children
        Activity again = open(ASSESSMENT);
        waitFor("the grids", () -> "Assessed (1/2)".equals(text(again, R.id.tv_complete)));
        assertEquals(Arrays.asList("Tom Lim |"), rows(again, R.id.rv_assessment_complete));
        assertEquals(Arrays.asList("Emma Goh |"), rows(again, R.id.rv_assessment_uncomplete));
    }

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
        throw new AssertionError("no result for " + structure);
    }
}
