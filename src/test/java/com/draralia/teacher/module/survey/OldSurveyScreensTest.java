/*
 * Drives the survey screens by opening each activity from an intent built here. The first test
 * follows one survey through its statuses in the store: a teacher sends it for approval (0 to 1)
 * and a principal publishes it (1 to 3). It then reads a second survey's results and the full
 * answer list behind "More…". The second test shows that without the permission flag a waiting
 * survey offers no actions, and that a principal's return sets status 2. The third test fills in
 * the older answer screen, checks the hint on an empty submit, then reopens it in filled mode to
 * see the stored answers.
 */
package com.draralia.teacher.module.survey;

import static com.draralia.teacher.module.assessment.AssessmentTestSupport.alertMessage;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.latestAlert;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.press;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.signIn;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.store;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.tap;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.visibleText;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static com.draralia.teacher.module.survey.SurveyTestSupport.answer;
import static com.draralia.teacher.module.survey.SurveyTestSupport.find;
import static com.draralia.teacher.module.survey.SurveyTestSupport.question;
import static com.draralia.teacher.module.survey.SurveyTestSupport.questions;
import static com.draralia.teacher.module.survey.SurveyTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Survey;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 19: the older survey screens, which nothing in the app starts (each is opened here as its
 * manifest entry allows): a survey's results and all answers to a question, a survey sent for
 * approval then published or returned, and the older fill-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSurveyScreensTest {

    static final String RESULTS = "com.draralia.teacher.module.survey.SurveyDetailActivity";
    static final String ANSWERS = "com.draralia.teacher.module.survey.AnswerDetailActivity";
    static final String PENDING = "com.draralia.teacher.module.survey.SurveyPendingActivity";
    static final String FILL_IN = "com.draralia.teacher.module.survey.SurveyTeacherDetailActivity";

    @Test
    public void job19_aSurveyIsSentPublishedAndItsResultsRead() throws Exception {
        // the author sends the draft for approval
        signIn("ann");
        // Survey 520 is set back to status 0, so the test starts from a draft whatever status it
        // was seeded with.
        store().get("surveys", 520).addProperty("status", 0);
        // The status in the passed item and the hasPermission extra decide which action buttons
        // the screen shows.
        Activity draft = open(pending(520, "Lunch menu survey", 0, false));
        waitFor("the questions", () -> ((ViewGroup) draft.findViewById(R.id.ll_survey_detail)).getChildCount() == 3);
        assertTrue(visibleText(draft.findViewById(R.id.ll_survey_detail)).contains("Does your child like the lunches?"));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.img_send).getVisibility());
        tap(draft.findViewById(R.id.img_send));
        assertEquals("Send this survey for approval?", alertMessage(latestAlert()));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor("the survey to be sent", draft::isFinishing);
        assertEquals(1, store().get("surveys", 520).get("status").getAsInt());
        // The screen returns the new status in its result intent under surveyStatus; the default
        // -1 makes a missing extra fail the check.
        assertEquals(1, shadowOf(draft).getResultIntent().getIntExtra("surveyStatus", -1));

        // the principal publishes it
        signIn("grace");
        Activity waiting = open(pending(520, "Lunch menu survey", 1, true));
        waitFor("the questions", () -> ((ViewGroup) waiting.findViewById(R.id.ll_survey_detail)).getChildCount() == 3);
        // At status 1 the send button is hidden, and img_share is the publish action.
        assertEquals(View.GONE, waiting.findViewById(R.id.img_send).getVisibility());
        tap(waiting.findViewById(R.id.img_share));
        assertEquals("Publish this survey to the parents?", alertMessage(latestAlert()));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor("the survey to be published", waiting::isFinishing);
        assertEquals(3, store().get("surveys", 520).get("status").getAsInt());
        assertEquals(3, shadowOf(waiting).getResultIntent().getIntExtra("surveyStatus", -1));

        // results of the parents' survey: option counts, and every written answer behind "More"
        for (String text : new String[]{"Less sugar", "More fruit", "Longer breaks"}) {
            // Three written answers to question 5112 of survey 511 are added to the seeded ones,
            // so the results list shows only the first few and hides the rest behind "More…".
            store().insert("survey_answers", JsonParser.parseString("{\"survey\":511,\"student\":104,\"guardian\":205,"
                    + "\"questions\":[{\"id\":5112,\"type\":2,\"answer\":\"" + text + "\"}]}").getAsJsonObject());
        }
        Activity results = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), RESULTS)
                .putExtra("survey", item(511, "Parent satisfaction survey", 3)));
        waitFor("the results", () -> ((ViewGroup) results.findViewById(R.id.ll_question)).getChildCount() == 3);
        String shown = visibleText(results.findViewById(R.id.ll_question));
        // Two respondents chose one option each, so Very happy and Happy show 50% and 1 each,
        // Unhappy shows 0% and 0, and "Answered by" is 2; visibleText joins the texts with " | ".
        assertTrue(shown, shown.contains("1.How happy are you with the centre? | Very happy | 50% | 1 | Happy | 50% | 1 | Unhappy | 0% | 0 | Answered by | 2 |"));
        // Only two written answers are shown before "More…": the seeded one first, then the first
        // one added above.
        assertTrue(shown, shown.contains("2.Suggestions | More outdoor time, please. | Less sugar | More… |"));
        tap(withText(results.findViewById(R.id.ll_question), "More…"));
        Activity all = follow(results, ANSWERS);
        String answers = visibleText(all.findViewById(R.id.ll_answer_detail));
        // The full list must show all four written answers in the order they were stored.
        assertTrue(answers, answers.contains("More outdoor time, please. | Less sugar | More fruit | Longer breaks |"));
    }

    @Test
    public void aPrincipalReturnsASurveyAndATeacherCannotPublish() throws Exception {
        signIn("ann");
        Activity notMine = open(pending(520, "Lunch menu survey", 1, false));
        // without the permission a waiting survey offers no actions
        assertEquals(View.GONE, notMine.findViewById(R.id.ll_audit).getVisibility());

        signIn("grace");
        Activity waiting = open(pending(520, "Lunch menu survey", 1, true));
        // The principal's reject action returns the survey after confirmation, and its status
        // becomes 2.
        tap(waiting.findViewById(R.id.img_reject));
        assertEquals("Return this survey for changes?", alertMessage(latestAlert()));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor("the survey to be returned", waiting::isFinishing);
        assertEquals(2, store().get("surveys", 520).get("status").getAsInt());
    }

    @Test
    public void theOlderFillInScreenSendsTheAnswers() throws Exception {
        signIn("ann");
        Activity survey = open(fillIn());
        waitFor("the questions", () -> questions(survey).size() == 3);
        // nothing answered: a hint, nothing sent
        tap(survey.findViewById(R.id.text_survey_submit));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("You have not answered any question."));
        assertFalse(survey.isFinishing());

        ((RadioButton) withText(questions(survey).get(0), "Very good")).performClick();
        find(questions(survey).get(2), EditText.class).setText("All fine.");
        settle();
        tap(survey.findViewById(R.id.text_survey_submit));
        waitFor("the answers to be sent", survey::isFinishing);
        // The choice is stored as the number 50111 under question 5011 and the text as a string
        // under 5013.
        assertEquals(50111, question(answer(501, 2), 5011).get("answer").getAsInt());
        assertEquals("All fine.", question(answer(501, 2), 5013).get("answer").getAsString());

        // opened again, it shows the answers
        Activity filled = open(fillIn().putExtra("surveyFill", true));
        waitFor("the questions", () -> questions(filled).size() == 3);
        assertTrue(((RadioButton) withText(questions(filled).get(0), "Very good")).isChecked());
        assertEquals("All fine.", find(questions(filled).get(2), EditText.class).getText().toString());
    }

    /**
     * Builds the fill-in intent with surveyFill false; callers that add surveyFill again replace
     * that value.
     */
    private static Intent fillIn() {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), FILL_IN)
                .putExtra("surveyId", 501).putExtra("surveyTitle", "Staff wellbeing check")
                .putExtra("surveyDescription", "").putExtra("surveyFill", false);
    }

    private static Intent pending(int id, String title, int status, boolean permission) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), PENDING)
                .putExtra("survey", item(id, title, status)).putExtra("hasPermission", permission);
    }

    private static Survey.SurveyItem item(int id, String title, int status) {
        // The id and title are pasted into the JSON text, and the status is set afterwards on the
        // parsed item.
        Survey.SurveyItem item = JsonUtils.fromJsonString("{\"id\":" + id + ",\"title\":\"" + title + "\",\"description\":\"\"}",
                Survey.SurveyItem.class);
        item.setStatus(status);
        assertNotNull(item);
        return item;
    }
}
