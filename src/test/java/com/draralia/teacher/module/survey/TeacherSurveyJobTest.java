/*
 * Robolectric tests of a teacher filling in surveys and of what the store holds after each submit.
 * The main test goes from the list screen into the detail screen, answers a single choice with a
 * remark, several choices and text, then returns to the list. The other tests open the detail
 * screen directly through detail(). They cover a staff evaluation that first asks which colleagues
 * to rate, refusal of an empty required answer, a remark that is cancelled or left blank, a
 * mandatory survey answered only once, and a photo that goes through the upload service before the
 * answers are sent. Question views are read by position, so each index depends on the order in
 * which the screen adds them.
 */
package com.draralia.teacher.module.survey;

import static com.draralia.teacher.module.assessment.AssessmentTestSupport.rows;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.signIn;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.store;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.tap;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.tapRow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.returnResult;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static com.draralia.teacher.module.survey.SurveyTestSupport.answer;
import static com.draralia.teacher.module.survey.SurveyTestSupport.answerRemark;
import static com.draralia.teacher.module.survey.SurveyTestSupport.find;
import static com.draralia.teacher.module.survey.SurveyTestSupport.findAll;
import static com.draralia.teacher.module.survey.SurveyTestSupport.question;
import static com.draralia.teacher.module.survey.SurveyTestSupport.questions;
import static com.draralia.teacher.module.survey.SurveyTestSupport.tapText;
import static com.draralia.teacher.module.survey.SurveyTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 17: a teacher fills in a survey (a choice with a required remark, several choices, text),
 * a staff evaluation about colleagues she picks, and the mandatory survey the home screen raises.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherSurveyJobTest {

    /**
     * Screen class names, also used by the parents' survey test.
     */
    static final String LIST = "com.draralia.teacher.module.survey.SurveyListActivity";
    static final String DETAIL = "com.draralia.teacher.module.survey.newsurvery.NewSurveyTeacherDetailActivity";

    @Test
    public void job17_teacherFillsInASurvey() throws Exception {
        signIn("ann");
        Activity list = open(LIST);
        SurveyTestSupport.layOut(list);
        // Three surveys listed for this teacher; they are checked by position below.
        waitFor("the surveys", () -> rows(list, R.id.rv_survey_teacher).size() == 3);
        List<String> surveys = rows(list, R.id.rv_survey_teacher);
        assertTrue(surveys.get(0).contains("Colleague feedback"));
        assertTrue(surveys.get(1).contains("Staff wellbeing check"));
        // Row 1 is not filled in yet, while row 2 already is, so only row 1 can show the change
        // after submitting.
        assertTrue(surveys.get(1).contains("Not filled in"));
        assertTrue(surveys.get(1).contains("Grace Tan"));
        assertTrue(surveys.get(2).contains("Open day photo consent"));
        assertTrue(surveys.get(2).contains("Consent form"));
        assertTrue(surveys.get(2).contains("Filled in"));

        // Row 1 is the survey whose answers are stored below under id 501.
        tapRow(list, R.id.rv_survey_teacher, 1);
        Activity survey = follow(list, DETAIL);
        // Four questions: a single choice, several choices, text and photos, in that order.
        waitFor("the questions", () -> questions(survey).size() == 4);
        assertEquals("Staff wellbeing check", ((android.widget.TextView) survey.findViewById(R.id.text_survey_title)).getText().toString());
        List<View> items = questions(survey);
        // a single choice whose "Difficult" asks for a remark
        tapText(items.get(0), "Difficult");
        answerRemark("Too much paperwork.");
        // several choices
        ((CheckBox) withText(items.get(1), "Training")).setChecked(true);
        ((CheckBox) withText(items.get(1), "Help in class")).setChecked(true);
        // text
        find(items.get(2), EditText.class).setText("Thank you for asking.");
        ((CheckBox) survey.findViewById(R.id.check_anonymity)).setChecked(true);
        tap(survey.findViewById(R.id.text_survey_submit));
        // The screen finishes once the answers are sent, so waiting on isFinishing makes sure the
        // store reads below come after the submit.
        waitFor("the answers to be sent", survey::isFinishing);

        // User 2 is the id recorded for the signed-in teacher, the same id answered_by is checked
        // for below.
        JsonObject answer = answer(501, 2);
        assertNotNull(answer);
        assertTrue(answer.get("is_anonymous").getAsBoolean());
        // A single choice is stored as an integer option id, with its remark in a separate field
        // of the same question.
        assertEquals(50113, question(answer, 5011).get("answer").getAsInt());
        assertEquals("Too much paperwork.", question(answer, 5011).get("option_answer_remark").getAsString());
        assertEquals("50122,50123", question(answer, 5012).get("answer").getAsString());
        assertEquals("Thank you for asking.", question(answer, 5013).get("answer").getAsString());
        // Only a substring check on the array's text; it confirms the survey now lists the teacher
        // as having answered.
        assertTrue(store().get("surveys", 501).getAsJsonArray("answered_by").toString().contains("2"));

        // the list marks the survey filled in
        returnResult(list, survey);
        assertTrue(rows(list, R.id.rv_survey_teacher).get(1).contains("Filled in"));
    }

    @Test
    public void aStaffEvaluationIsAboutTheColleaguesPicked() throws Exception {
        signIn("ann");
        Activity survey = open(detail(502, "Colleague feedback"));
        // the colleagues to evaluate are asked for first
        waitFor("the colleagues", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lucy Ng") != null);
        android.app.Dialog pick = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // a tap on a colleague's row ticks it
        ((View) withText(pick.getWindow().getDecorView(), "Grace Tan").getParent()).performClick();
        settle();
        ((View) withText(pick.getWindow().getDecorView(), "Lucy Ng").getParent()).performClick();
        settle();
        // Confirming stores the picked colleagues as evaluation objects: ids 1 and 3, in that
        // order.
        pick.findViewById(R.id.btn_confirm).performClick();
        settle();
        // Three questions once colleagues are picked: a grid, several choices per colleague, and
        // text per colleague.
        waitFor("the questions", () -> questions(survey).size() == 3);
        JsonObject evaluation = store().first("survey_evaluations", "survey", 502);
        assertEquals("[1,3]", evaluation.get("objects").toString());

        List<View> items = questions(survey);
        // one row per colleague, the options as columns
        assertNotNull(withText(items.get(0), "Grace Tan"));
        assertNotNull(withText(items.get(0), "Needs work"));
        // Two colleagues times three options gives six buttons: 0 is the first colleague's first
        // option, and 5 is the second colleague's last option, which asks for a remark.
        List<RadioButton> buttons = findAll(items.get(0), RadioButton.class, new ArrayList<>());
        assertEquals(6, buttons.size());
        buttons.get(0).performClick();          // Grace: Great
        settle();
        buttons.get(5).performClick();          // Lucy: Needs work, with a remark
        answerRemark("Could share plans earlier.");
        // Box 0 is the first colleague's first choice. Unlike the grid's integer option ids, it is
        // stored as the string "50221".
        List<CheckBox> boxes = findAll(items.get(1), CheckBox.class, new ArrayList<>());
        boxes.get(0).setChecked(true);           // Grace: Patient
        // Only the first colleague's text field is filled, so question 5023 stores a single entry.
        List<EditText> thanks = findAll(items.get(2), EditText.class, new ArrayList<>());
        thanks.get(0).setText("Thanks for the help with the concert.");
        tap(survey.findViewById(R.id.text_survey_submit));
        waitFor("the answers to be sent", survey::isFinishing);

        JsonObject answer = answer(502, 2);
        // posts repeats the picked colleague ids.
        assertEquals("[1,3]", answer.get("posts").toString());
        String teamwork = question(answer, 5021).get("post_answers").toString();
        // Each grid entry carries the option id, post 0 and the colleague as evaluation_object,
        // and a remark only where one was given.
        assertTrue(teamwork, teamwork.contains("\"option_id\":50211,\"post\":0,\"evaluation_object\":1"));
        assertTrue(teamwork, teamwork.contains("\"option_id\":50213,\"post\":0,\"evaluation_object\":3,\"option_answer_remark\":\"Could share plans earlier.\""));
        assertEquals("[{\"option_id\":\"50221\",\"post\":0,\"evaluation_object\":1}]", question(answer, 5022).get("post_answers").toString());
        assertEquals("[{\"content\":\"Thanks for the help with the concert.\",\"post\":0,\"evaluation_object\":1}]",
                question(answer, 5023).get("post_answers").toString());

        // opened again, the evaluation shows what was answered and takes no new answers
        Activity filled = open(detail(502, "Colleague feedback").putExtra("surveyFill", true));
        waitFor("the questions", () -> questions(filled).size() == 3);
        assertEquals(View.GONE, filled.findViewById(R.id.rl_survey_submit).getVisibility());
        List<RadioButton> shown = findAll(questions(filled).get(0), RadioButton.class, new ArrayList<>());
        // Buttons 0 and 5 come back checked, and the others are disabled so they take no new
        // choice.
        assertTrue(shown.get(0).isChecked());
        assertTrue(shown.get(5).isChecked());
        assertFalse(shown.get(1).isEnabled());
        assertEquals("Thanks for the help with the concert.",
                findAll(questions(filled).get(2), EditText.class, new ArrayList<>()).get(0).getText().toString());
    }

    @Test
    public void aRequiredQuestionLeftEmptyIsNotSent() throws Exception {
        signIn("ann");
        Activity survey = open(detail(501, "Staff wellbeing check"));
        waitFor("the questions", () -> questions(survey).size() == 4);
        find(questions(survey).get(2), EditText.class).setText("Only this.");
        tap(survey.findViewById(R.id.text_survey_submit));
        settle();
        assertFalse(survey.isFinishing());
        assertNull(answer(501, 2));
    }

    @Test
    public void cancellingARequiredRemarkUndoesTheChoice() throws Exception {
        signIn("ann");
        Activity survey = open(detail(501, "Staff wellbeing check"));
        waitFor("the questions", () -> questions(survey).size() == 4);
        View single = questions(survey).get(0);
        tapText(single, "Difficult");
        answerRemark(null);
        for (RadioButton button : findAll(single, RadioButton.class, new ArrayList<>())) {
            assertFalse(button.getText() + " is still picked", button.isChecked());
        }
        // a remark left blank keeps the dialog open with a hint
        tapText(single, "Difficult");
        // A remark of spaces counts as blank: a toast asks for one and the dialog stays up, so the
        // next answerRemark still finds it showing and this time it confirms.
        answerRemark("   ");
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Please write a remark."));
        answerRemark("Short of staff.");
        assertTrue(((RadioButton) withText(single, "Difficult")).isChecked());
    }

    @Test
    public void theMandatorySurveyOfTheHomeScreenIsAnsweredOnce() throws Exception {
        signIn("ann");
        // Marking the survey mandatory in the store is what makes the mandatory endpoint list it.
        store().get("surveys", 501).addProperty("mandatory", true);
        assertTrue(com.draralia.teacher.module.calendar.CalendarTestSupport.get("/api/survey/mandatory/").contains("Staff wellbeing check"));
        // what HomeActivity's prompt starts
        Intent prompt = detail(501, "Staff wellbeing check");
        // Student id 0 and the mandatory flag are the extras the home screen's prompt adds to the
        // plain detail intent.
        prompt.putExtra("survey_student_id", 0);
        prompt.putExtra("survey_is_mandatory", true);
        Activity survey = open(prompt);
        waitFor("the questions", () -> questions(survey).size() == 4);
        tapText(questions(survey).get(0), "Good");
        tap(survey.findViewById(R.id.text_survey_submit));
        waitFor("the answers to be sent", survey::isFinishing);
        // "Good" is option 50112 of question 5011.
        assertEquals(50112, question(answer(501, 2), 5011).get("answer").getAsInt());
        // Once answered, the survey drops off the mandatory list.
        assertFalse(com.draralia.teacher.module.calendar.CalendarTestSupport.get("/api/survey/mandatory/").contains("Staff wellbeing check"));

        // a second go is refused: the screen says it was already filled in and stays open
        Activity again = open(detail(501, "Staff wellbeing check"));
        waitFor("the questions", () -> questions(again).size() == 4);
        tapText(questions(again).get(0), "Very good");
        tap(again.findViewById(R.id.text_survey_submit));
        settle();
        assertFalse(again.isFinishing());
        assertEquals(1, store().where("survey_answers", "survey", 501).size());
    }

    @Test
    public void aPhotoAnswerIsUploadedBeforeTheSurveyIsSent() throws Exception {
        signIn("ann");
        Activity survey = open(detail(501, "Staff wellbeing check"));
        waitFor("the questions", () -> questions(survey).size() == 4);
        // Question 3 is the photo question, with its title and a hint about how many photos it
        // takes.
        View photos = questions(survey).get(3);
        assertNotNull(withText(photos, "A photo of your classroom"));
        assertNotNull(withText(photos, "Up to nine photos"));
        // Tapping the picker starts another activity. The test never runs it and answers with a
        // result instead.
        photos.findViewById(R.id.img_select_pic).performClick();
        settle();
        Intent picker = org.robolectric.Shadows.shadowOf(survey).getNextStartedActivity();
        assertNotNull(picker);
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "classroom.jpg");
        // Seven bytes written to a cache file; only their count is checked once stored.
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Path and compress path both point at the file, and it is marked as already compressed.
        com.luck.picturenew.lib.entity.LocalMedia media = new com.luck.picturenew.lib.entity.LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setCompressPath(file.getAbsolutePath());
        media.setCompressed(true);
        media.setMimeType("image/jpeg");
        java.util.List<com.luck.picturenew.lib.entity.LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Delivers the picked list to the survey screen as the picker's OK result.
        org.robolectric.Shadows.shadowOf(survey).receiveResult(picker, Activity.RESULT_OK,
                com.luck.picturenew.lib.PictureSelector.putIntentResult(picked));
        settle();
        // One picture now shows in the question's list.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) photos.findViewById(R.id.rv_picture_list)).getAdapter().getItemCount());

        tapText(questions(survey).get(0), "Good");
        tap(survey.findViewById(R.id.text_survey_submit));
        // the photo goes up first, through the upload service
        Intent upload = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        waitFor("the upload service", () -> upload != null);
        // The service class is resolved from the intent's component name, then created and given
        // one start command (flags 0, start id 1), which runs the upload.
        Class<? extends android.app.Service> service = com.draralia.teacher.module.calendar.CalendarTestSupport.screen(upload.getComponent().getClassName());
        org.robolectric.Robolectric.buildService(service, upload).create().startCommand(0, 1);
        waitFor("the answers to be sent", survey::isFinishing);

        // The photo question's answer lists the file by name and by the URL where the store holds
        // it, and that stored file has the 7 bytes written above.
        JsonObject files = question(answer(501, 2), 5014);
        assertNotNull(files);
        JsonObject sent = files.getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("classroom.jpg", sent.get("file_name").getAsString());
        com.draralia.teacher.server.Store.StoredFile stored = store().file(sent.get("file_url").getAsString());
        assertNotNull(stored);
        assertEquals(7, stored.content.length);
    }

    /**
     * Builds the detail screen's intent with the survey id and title, an empty description,
     * surveyFill false and survey_type 0. Callers override any of these with putExtra, which
     * replaces a value under the same key.
     */
    static Intent detail(int id, String title) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), DETAIL);
        intent.putExtra("surveyId", id);
        intent.putExtra("surveyTitle", title);
        intent.putExtra("surveyDescription", "");
        intent.putExtra("surveyFill", false);
        intent.putExtra("survey_type", 0);
        return intent;
    }
}
