/*
 * Drives the progress-report screens end to end under Robolectric: the report list (THEMES) opens
 * a class's children (CHILDREN), and a child's row opens the objectives screen (DETAIL), where
 * scores, remarks and the teacher's words are entered and saved. Every check on saved data reads
 * the shared store, so each test proves both what the screens show and what they wrote. The
 * teacher account fills in and submits; the principal account approves or returns. The helpers
 * openReport, tomsDraft and remark chain these screens in the order they have to be opened, and
 * result and item pick single records out of the store.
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
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.visibleText;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.draralia.teacher.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Job 7: fill in a child's progress report (stars, remarks on objectives and domains, the
 * teacher's words), submit the class's reports, and approve or return them as a principal.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressReportJobTest {

    /**
     * Screen class names are passed as strings to open and follow; follow is given the screen
     * expected to start next from the one it is handed.
     */
    static final String THEMES = "com.draralia.teacher.module.newassessment.NewAssessmentThemeActivity";
    static final String CHILDREN = "com.draralia.teacher.module.newassessment.NewAssessmentActivity";
    static final String DETAIL = "com.draralia.teacher.module.newassessment.NewAssessmentDetailActivity";

    @Test
    public void job7_teacherFillsInAReportAndSubmitsThePrincipalApproves() throws Exception {
        signIn("ann");
        Activity themes = open(THEMES);
        // The list loads asynchronously, so the test waits for both rows before comparing; row 0
        // is the report waiting for approval and row 1 is the one still in progress, which the
        // later tests reach as subjects 400 and 401.
        waitFor("the reports", () -> rows(themes, R.id.rv_assessment_theme).size() == 2);
        assertEquals(Arrays.asList("Term 1 progress report | 05/01/2026 - 27/03/2026 | Waiting for approval |",
                "Term 2 progress report | 06/04/2026 - 26/06/2026 | In progress |"), rows(themes, R.id.rv_assessment_theme));
        tapRow(themes, R.id.rv_assessment_theme, 1);
        Activity children = follow(themes, CHILDREN);
        // "(1/2)" means one of the class's two children still has no finished report; the second
        // child's report is already complete, which is why that child sits in the complete list.
        waitFor("the children", () -> "Not assessed (1/2)".equals(text(children, R.id.tv_evaluated)));
        assertEquals("Term 2 progress report", text(children, R.id.tv_theme_name));
        assertEquals(Arrays.asList("Tom Lim |"), rows(children, R.id.rv_assessment_uncomplete));
        assertEquals(Arrays.asList("Emma Goh |"), rows(children, R.id.rv_assessment_complete));
        // The teacher's submit action shows while the report is in progress; the principal's tests
        // below expect it to be hidden.
        assertEquals(View.VISIBLE, children.findViewById(R.id.text_right_action).getVisibility());

        // Tom's report
        tapRow(children, R.id.rv_assessment_uncomplete, 0);
        Activity report = follow(children, DETAIL);
        // Six rows are waited for, though the asserts check only the first five: a domain header,
        // its two objectives, then a domain and sub-domain header and its objective.
        waitFor("the objectives", () -> rows(report, R.id.rv_assessment).size() == 6);
        List<String> lines = rows(report, R.id.rv_assessment);
        assertEquals("Personal and social |", lines.get(0));
        assertEquals("1、Shares toys with friends |", lines.get(1));
        assertEquals("2、Tidies up after play |", lines.get(2));
        assertEquals("Physical | Fine motor |", lines.get(3));
        assertEquals("1、Holds a pencil correctly |", lines.get(4));
        assertEquals(View.VISIBLE, report.findViewById(R.id.star_03).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.star_04).getVisibility());
        // Row 1, row 2 and row 4 get the three different scores so that each score value can be
        // told apart in the saved items below.
        tap(inRow(report, R.id.rv_assessment, 1, R.id.linear_perfect));
        tap(inRow(report, R.id.rv_assessment, 2, R.id.linear_good));
        tap(inRow(report, R.id.rv_assessment, 4, R.id.linear_commom));
        assertEquals(View.VISIBLE, inRow(report, R.id.rv_assessment, 1, R.id.iv_perfect).getVisibility());
        // Row 1 is an objective, so its remark lands on that item; row 0 is a domain header, so
        // its remark is stored under the domain's key in domain_remarks.
        remark(report, 1, "Shares his blocks.");
        remark(report, 0, "Settling in well.");
        ((EditText) report.findViewById(R.id.edt_speak)).setText("Tom has had a happy term.");
        // Saving closes the screen, so isFinishing is the signal that the save went through.
        tap(report.findViewById(R.id.btn_save_change));
        waitFor("the report to be saved", report::isFinishing);

        // Subject 401 is the in-progress report and student 101 is the child just filled in.
        JsonObject result = result(401, 101);
        assertNotNull(result);
        assertEquals(1, result.get("is_complete").getAsInt());
        assertEquals("Tom has had a happy term.", result.get("teacher_words").getAsString());
        // The taps map to stored results: linear_perfect on row 1 gives 3 for objective 4101,
        // linear_good on row 2 gives 2 for 4102, and linear_commom on row 4 gives 1 for 4201.
        assertEquals(3, item(result, 4101).get("result").getAsInt());
        assertEquals("Shares his blocks.", item(result, 4101).get("remarks").getAsString());
        assertEquals(2, item(result, 4102).get("result").getAsInt());
        assertEquals(1, item(result, 4201).get("result").getAsInt());
        // Domain remarks are keyed by the domain id as a string; the row-0 remark is stored under
        // "41".
        assertEquals("Settling in well.", result.getAsJsonObject("domain_remarks").get("41").getAsString());

        // the children's screen hears of it and shows every report done; the class's reports go
        // for approval
        waitFor("the grids to reload", () -> "Assessed (2/2)".equals(text(children, R.id.tv_complete)));
        // The submit needs the confirmation dialog's positive button; without it nothing is sent.
        tap(children.findViewById(R.id.text_right_action));
        AlertDialog confirm = latestAlert();
        assertEquals("Submit this progress report for approval?", alertMessage(confirm));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        waitFor("the submission", children::isFinishing);
        // Submitting moves the report subject from status 0 to 1; approval below moves it to 2.
        assertEquals(1, store().get("report_subjects", 401).get("status").getAsInt());

        // the principal approves
        signIn("grace");
        Activity principal = open(THEMES);
        waitFor("the reports", () -> rows(principal, R.id.rv_assessment_theme).size() == 2);
        assertTrue(rows(principal, R.id.rv_assessment_theme).get(1).endsWith("Waiting for approval |"));
        tapRow(principal, R.id.rv_assessment_theme, 1);
        Activity approve = follow(principal, CHILDREN);
        waitFor("the children", () -> "Assessed (2/2)".equals(text(approve, R.id.tv_complete)));
        assertEquals(View.GONE, approve.findViewById(R.id.text_right_action).getVisibility());
        tap(approve.findViewById(R.id.text_right_approval));
        AlertDialog sure = latestAlert();
        assertEquals("Approve this progress report?", alertMessage(sure));
        press(sure, DialogInterface.BUTTON_POSITIVE);
        waitFor("the approval", approve::isFinishing);
        assertEquals(2, store().get("report_subjects", 401).get("status").getAsInt());
    }

    @Test
    public void aDraftKeepsTheScoresNotRatedAgain() throws Exception {
        signIn("ann");
        // A draft for the same child is put in the store before the screens open: is_complete 0
        // and only objective 4101 scored, with the value 1.
        store().insert("report_results", com.google.gson.JsonParser.parseString("{\"subject\": 401, \"student\": 101, "
                + "\"is_complete\": 0, \"teacher_words\": \"\", \"domain_remarks\": {}, "
                + "\"items\": [{\"structure\": 4101, \"result\": 1, \"remarks\": \"\"}]}").getAsJsonObject());
        Activity report = tomsDraft();
        // The stored score 1 is shown on the iv_commom mark, so a draft's earlier score appears
        // when the screen loads.
        assertEquals(View.VISIBLE, inRow(report, R.id.rv_assessment, 1, R.id.iv_commom).getVisibility());
        // only the objectives not scored yet are rated
        tap(inRow(report, R.id.rv_assessment, 2, R.id.linear_good));
        tap(inRow(report, R.id.rv_assessment, 4, R.id.linear_good));
        ((EditText) report.findViewById(R.id.edt_speak)).setText("Tom has had a happy term.");
        tap(report.findViewById(R.id.btn_save_change));
        waitFor("the report to be saved", report::isFinishing);

        JsonObject result = result(401, 101);
        assertEquals(1, result.get("is_complete").getAsInt());
        // Objective 4101 is never tapped here, so its 1 from the draft has to survive the save
        // unchanged.
        assertEquals(1, item(result, 4101).get("result").getAsInt());
        assertEquals(2, item(result, 4102).get("result").getAsInt());
        assertEquals(2, item(result, 4201).get("result").getAsInt());
    }

    @Test
    public void aDomainRemarkEditedUnderOneOfItsSubDomainsIsSaved() throws Exception {
        signIn("ann");
        // Physical gets a second sub-domain, and Tom's draft already has a remark on Physical
        store().get("report_subjects", 401).getAsJsonArray("domains").get(1).getAsJsonObject().getAsJsonArray("sub_domains")
                .add(com.google.gson.JsonParser.parseString("{\"name\": \"Gross motor\", \"structures\": [{\"id\": 4202, \"title\": \"Climbs the frame\"}]}"));
        // The draft already holds "Good grip." under domain "42", so the test proves the edit
        // replaces that stored remark.
        store().insert("report_results", com.google.gson.JsonParser.parseString("{\"subject\": 401, \"student\": 101, "
                + "\"is_complete\": 0, \"teacher_words\": \"\", \"domain_remarks\": {\"42\": \"Good grip.\"}, \"items\": []}").getAsJsonObject());
        Activity children = openReport(1);
        waitFor("the children", () -> rows(children, R.id.rv_assessment_uncomplete).size() == 1);
        tapRow(children, R.id.rv_assessment_uncomplete, 0);
        Activity report = follow(children, DETAIL);
        waitFor("the objectives", () -> rows(report, R.id.rv_assessment).size() == 8);
        assertEquals("Physical | Gross motor |", rows(report, R.id.rv_assessment).get(5));
        // Row 3 is the header for the domain and its first sub-domain; a remark there edits domain
        // 42's remark, not an objective's.
        remark(report, 3, "Holds the pencil well now.");
        tap(report.findViewById(R.id.btn_save_change));
        waitFor("the report to be saved", report::isFinishing);

        assertEquals("Holds the pencil well now.", result(401, 101).getAsJsonObject("domain_remarks").get("42").getAsString());
    }

    @Test
    public void aChosenScoreStaysShownAfterARemark() throws Exception {
        signIn("ann");
        Activity report = tomsDraft();
        tap(inRow(report, R.id.rv_assessment, 1, R.id.linear_perfect));
        remark(report, 1, "Shares his blocks.");
        // isShown, unlike a visibility check, also requires every parent to be visible, so it
        // catches the row being hidden or rebound after the remark sheet closes.
        assertTrue(inRow(report, R.id.rv_assessment, 1, R.id.iv_perfect).isShown());
    }

    @Test
    public void submittingWithAChildsReportMissingKeepsTheReportOpen() throws Exception {
        signIn("ann");
        Activity children = openReport(1);
        waitFor("the children", () -> "Not assessed (1/2)".equals(text(children, R.id.tv_evaluated)));
        tap(children.findViewById(R.id.text_right_action));
        // Only one of the two children has a report, so the submission should be refused.
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // No state change is expected, so there is nothing to wait for; settle lets pending work
        // run before the negative checks.
        settle();
        assertFalse(children.isFinishing());
        // The status stays 0, the in-progress value, so nothing was sent for approval.
        assertEquals(0, store().get("report_subjects", 401).get("status").getAsInt());
    }

    @Test
    public void aPrincipalReturnsAReportToTheTeachers() throws Exception {
        signIn("grace");
        // Row 0 is subject 400, the report already waiting for approval.
        Activity children = openReport(0);
        waitFor("the children", () -> "Assessed (2/2)".equals(text(children, R.id.tv_complete)));
        assertEquals(View.VISIBLE, children.findViewById(R.id.text_right_modify).getVisibility());
        tap(children.findViewById(R.id.text_right_modify));
        AlertDialog sure = latestAlert();
        assertEquals("Return this progress report to the teachers for changes?", alertMessage(sure));
        press(sure, DialogInterface.BUTTON_POSITIVE);
        waitFor("the report to go back", children::isFinishing);
        // Returning the report puts subject 400 back to status 0, the in-progress value.
        assertEquals(0, store().get("report_subjects", 400).get("status").getAsInt());
    }

    @Test
    public void aReportWaitingForApprovalIsOnlyShown() throws Exception {
        signIn("ann");
        Activity children = openReport(0);
        waitFor("the children", () -> "Assessed (2/2)".equals(text(children, R.id.tv_complete)));
        // Neither the teacher's submit nor the approval action shows while the report awaits
        // approval.
        assertEquals(View.GONE, children.findViewById(R.id.text_right_action).getVisibility());
        assertEquals(View.GONE, children.findViewById(R.id.text_right_approval).getVisibility());
        // Row 1 of the complete list is the child whose report is already stored, with three
        // objective rows.
        tapRow(children, R.id.rv_assessment_complete, 1);
        Activity report = follow(children, DETAIL);
        waitFor("the objectives", () -> rows(report, R.id.rv_assessment).size() == 3);
        assertEquals(View.GONE, report.findViewById(R.id.btn_save_change).getVisibility());
        assertFalse(report.findViewById(R.id.edt_speak).isEnabled());
        assertEquals("Emma is making friends.", text(report, R.id.edt_speak));
        // a tap on another score changes nothing
        assertEquals(View.VISIBLE, inRow(report, R.id.rv_assessment, 1, R.id.iv_good).getVisibility());
        // Scores are locked, so tapping another score must leave the earlier mark on iv_good and
        // not show iv_perfect.
        tap(inRow(report, R.id.rv_assessment, 1, R.id.linear_perfect));
        assertEquals(View.GONE, inRow(report, R.id.rv_assessment, 1, R.id.iv_perfect).getVisibility());
    }

    @Test
    public void theScoreLegendNamesTheScores() throws Exception {
        signIn("ann");
        Activity report = tomsDraft();
        tap(report.findViewById(R.id.assessment_page_ask));
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing());
        // The legend's rows load asynchronously, so the test waits until the visible text names
        // all three scores.
        waitFor("the scores", () -> visibleText(legend.findViewById(R.id.rv_approval)).equals("Emerging | Developing | Secure |"));
        legend.findViewById(R.id.positive).performClick();
        settle();
        assertFalse(legend.isShowing());
    }

    /**
     * The progress-report list of the first class, and the report in this row opened.
     */
    private static Activity openReport(int row) {
        // Each call opens a fresh report list, so a test can switch accounts and open it again.
        Activity themes = open(THEMES);
        waitFor("the reports", () -> rows(themes, R.id.rv_assessment_theme).size() == 2);
        tapRow(themes, R.id.rv_assessment_theme, row);
        return follow(themes, CHILDREN);
    }

    /**
     * Tom's report in the first class's draft progress report, its objectives listed.
     */
    private static Activity tomsDraft() {
        Activity children = openReport(1);
        // Only the draft report's one unassessed child is listed, and that child is tapped.
        waitFor("the children", () -> rows(children, R.id.rv_assessment_uncomplete).size() == 1);
        tapRow(children, R.id.rv_assessment_uncomplete, 0);
        Activity report = follow(children, DETAIL);
        waitFor("the objectives", () -> rows(report, R.id.rv_assessment).size() == 6);
        return report;
    }

    /**
     * Opens the remark sheet of the row, types the remark and commits it.
     */
    private static void remark(Activity report, int row, String text) {
        tap(inRow(report, R.id.rv_assessment, row, R.id.main_remarks));
        // The remark sheet is a dialog, so the latest dialog shown is taken as the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.comment_input)).setText(text);
        // Commit then settle: the sheet must be closed before the next tap, or the next call to
        // getLatestDialog would see a stale dialog.
        sheet.findViewById(R.id.tv_commit_comment).performClick();
        settle();
        assertFalse(sheet.isShowing());
    }

    /**
     * Scans the subject's stored results for the student and returns null when there is none, so
     * callers can assert it is present.
     */
    static JsonObject result(int subject, int student) {
        for (JsonObject row : store().where("report_results", "subject", subject)) {
            if (row.get("student").getAsInt() == student) {
                return row;
            }
        }
        return null;
    }

    /**
     * Finds an objective's item by structure id; a missing one throws an AssertionError naming the
     * id, instead of a later NullPointerException.
     */
    static JsonObject item(JsonObject result, int structure) {
        for (JsonElement e : result.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("structure").getAsInt() == structure) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no objective " + structure);
    }
}
