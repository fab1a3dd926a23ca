/*
 * Robolectric tests of a teacher reviewing parents' survey answers. The main test opens the survey
 * list on its second pager page and checks each row's title and submitted count. It then follows
 * into the results activity, named here by class string, where it checks the web view URL carries
 * the signed-in token and fetches that URL over OkHttp to read the rendered totals. On the results
 * activity's second page it filters the answer sheets by class and status, then opens one sheet in
 * the detail activity, which must be read-only. The other tests open a family's filled-in answers
 * directly from intent extras, and check that paging recovers after a load-more tried offline.
 * Helpers come from the assessment, calendar and survey test support classes.
 */
package com.draralia.teacher.module.survey;

import static com.draralia.teacher.module.assessment.AssessmentTestSupport.rows;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.signIn;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.store;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.tapRow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.pickOption;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.tap;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static com.draralia.teacher.module.survey.SurveyTestSupport.find;
import static com.draralia.teacher.module.survey.SurveyTestSupport.questions;
import static com.draralia.teacher.module.survey.SurveyTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Job 18: review the parents' answers to a survey: the surveys with their counts, the results
 * page, the answer sheets by class and status, and one family's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentSurveyJobTest {

    /**
     * Given to follow as a class name string, which matches the activity started from the list.
     */
    static final String RESULT = "com.draralia.teacher.module.survey.newsurvery.NewSurveyResultActivity";

    @Test
    public void job18_teacherReviewsTheParentsAnswers() throws Exception {
        signIn("ann");
        Activity list = open(TeacherSurveyJobTest.LIST);
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        SurveyTestSupport.layOut(list);
        waitFor("the parents' surveys", () -> rows(list, R.id.rv_survey).size() == 2);
        List<String> surveys = rows(list, R.id.rv_survey);
        // Each row must hold both its title and its submitted-out-of-asked count, for example "2/4
        // submitted".
        assertTrue(surveys.get(0), surveys.get(0).contains("Lunch menu survey") && surveys.get(0).contains("0/2 submitted"));
        assertTrue(surveys.get(1), surveys.get(1).contains("Parent satisfaction survey") && surveys.get(1).contains("2/4 submitted"));

        tapRow(list, R.id.rv_survey, 1);
        Activity result = follow(list, RESULT);
        SurveyTestSupport.layOut(result);
        // the results page, signed with the teacher's token
        WebView page = result.findViewById(R.id.webView1);
        // The page URL is set asynchronously, so the test waits until the web view's shadow has
        // recorded a load.
        waitFor("the results page", () -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // klass_id=0 and questionnaire_id=511 are expected as shown; 511 is the same survey id the
        // next test passes to detail.
        assertEquals(StandIn.shared().baseUrl() + "/happenings/h5_questionnaire_result/?token=" + GlobalData.token
                + "&klass_id=0&questionnaire_id=511", url);
        // The web view does not render, so the HTML is fetched separately to check the answer
        // totals and the free text.
        String html = fetch(url);
        assertTrue(html, html.contains("Very happy: 1") && html.contains("Happy: 1") && html.contains("More outdoor time, please."));

        // the answer sheets: every child asked, then one class, then only those submitted
        ((ViewPager) result.findViewById(R.id.viewPager)).setCurrentItem(1);
        SurveyTestSupport.layOut(result);
        // Before any filter every asked child is listed, four rows across two classes.
        waitFor("the answer sheets", () -> rows(result, R.id.rv_data).size() == 4);
        assertEquals(Arrays.asList(
                "Tom Lim | K1 Sunflower | 5 | 2026-05-10 | submitted  |",
                "Emma Goh | K1 Sunflower | 0 | Not filled in |",
                "Noah Tan | K2 Rainbow | 3 | 2026-05-11 | submitted  |",
                "Chloe Ong | K2 Rainbow | 0 | Not filled in |"), rows(result, R.id.rv_data));
        tap(result, R.id.tv_class);
        // Option 2 of the class picker is the second class, as the assertion on the label
        // confirms.
        pickOption(result, 2);
        assertEquals("K2 Rainbow", text(result, R.id.tv_class));
        waitFor("one class", () -> rows(result, R.id.rv_data).size() == 2);
        tap(result, R.id.tv_all_status);
        // Option 1 of the status picker keeps only submitted sheets, leaving one of the two rows
        // in that class.
        pickOption(result, 1);
        waitFor("the submitted sheet", () -> rows(result, R.id.rv_data).size() == 1);
        assertEquals("Noah Tan | K2 Rainbow | 3 | 2026-05-11 | submitted  |", rows(result, R.id.rv_data).get(0));

        // Noah's family's answers, shown as filled in
        SurveyTestSupport.layOut(result);
        View sheet = com.draralia.teacher.module.assessment.AssessmentTestSupport.row(result, R.id.rv_data, 0);
        sheet.performClick();
        settle();
        Activity answers = follow(result, TeacherSurveyJobTest.DETAIL);
        waitFor("the answers", () -> questions(answers).size() == 2);
        // The submit bar is hidden and the checked answer is disabled, so the detail screen is
        // read-only when opened from the results.
        assertEquals(View.GONE, answers.findViewById(R.id.rl_survey_submit).getVisibility());
        RadioButton happy = (RadioButton) withText(questions(answers).get(0), "Happy");
        assertTrue(happy.isChecked());
        assertFalse(happy.isEnabled());
        assertFalse(((RadioButton) withText(questions(answers).get(0), "Very happy")).isChecked());
    }

    @Test
    public void aFamilysFreeTextAnswerIsShownInTheFilledInSurvey() throws Exception {
        signIn("ann");
        // These extras open the detail for one family's filled-in sheet, survey 511 and student
        // 101, without going through the results screen.
        Activity answers = open(TeacherSurveyJobTest.detail(511, "Parent satisfaction survey")
                .putExtra("isFromParent", true).putExtra("student_id", "101").putExtra("surveyFill", true));
        waitFor("the answers", () -> questions(answers).size() == 2);
        assertEquals("More outdoor time, please.", find(questions(answers).get(1), EditText.class).getText().toString());
    }

    @Test
    public void aLoadMoreTriedOfflineAsksForTheSamePageOnceOnline() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of survey 520 lose their id so the store assigns new ones, and get
            // distinct creation times; the tab then has twelve surveys, ten on the first page and
            // two on the second.
            com.google.gson.JsonObject survey = store().get("surveys", 520).deepCopy();
            survey.remove("id");
            survey.addProperty("created", "2026-04-1" + i + "T09:00:00Z");
            store().insert("surveys", survey);
        }
        signIn("ann");
        Activity list = open(TeacherSurveyJobTest.LIST);
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        SurveyTestSupport.layOut(list);
        RecyclerView surveys = list.findViewById(R.id.rv_survey);
        waitFor("the first page", () -> surveys.getAdapter().getItemCount() == 10);
        ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see itself offline during the first scroll; the
        // saved network is restored before the second scroll.
        shadowOf(network).setActiveNetworkInfo(null);
        scrollToEnd(surveys);
        shadowOf(network).setActiveNetworkInfo(online);
        scrollToEnd(surveys);
        // Twelve rows mean the page skipped while offline was requested once back online.
        waitFor("the second page", () -> surveys.getAdapter().getItemCount() == 12);
    }

    private static void scrollToEnd(RecyclerView list) {
        // The list is measured and laid out at a fixed 1080x600 by hand so that scrolling has a
        // size to work with.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // Scrolling far up and then far down moves the list to its end even when it already sits
        // at the bottom; settle then runs the work the scroll posted.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        settle();
    }

    private static String fetch(String url) throws Exception {
        // try-with-resources closes the response once the body has been read as a string.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
