package com.draralia.teacher.module.teacherdevelop;

import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.course;
import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.rowOf;
import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.tab;
import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.tabList;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.dialog;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.follow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.layOut;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.logIn;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.open;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.root;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.rows;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.settle;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.shownText;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.store;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tap;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.text;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.userId;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.waitFor;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Jobs 11 and 12: taking a lesson's test (its result and history), and rating and reviewing a
 * finished course.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamAndReviewJobsTest {

    /**
     * The answer widgets of the test screen, as it keeps them for submitting.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> items(Activity exam, String getter) throws Exception {
        Method method = exam.getClass().getMethod(getter);
        return (List<T>) method.invoke(exam);
    }

    @Test
    public void aTeacherTakesALessonTestAndSeesHerScoreAndHistory() throws Exception {
        logIn("ann");
        int ann = userId("ann");
        Activity screen = open("LessonDetail2Activity", course(101, "Reading aloud with young children", 1, 0));
        waitFor("the course", () -> text(root(screen), R.id.tv_title).equals("Reading aloud with young children"));
        tab(screen, "Tests");
        RecyclerView exams = tabList(screen, 3);
        waitFor("the tests", () -> exams.getAdapter() != null && exams.getAdapter().getItemCount() == 1);
        layOut(root(screen));
        assertTrue(rows(exams).get(0).startsWith("Read-aloud check"));
        tap(withText(exams, "立即考试"));
        Activity exam = follow(screen, "test_exam.TestExamActivity");
        View page = root(exam);
        waitFor("the questions", () -> "1/4".equals(text(page, R.id.tv_current)));
        assertEquals("Read-aloud check", text(page, R.id.tv_title));
        layOut(page);

        // a single choice, two of three options, a word and a sentence
        tap(withText(page, "Now and then"));
        tap(page, R.id.tv_next);
        tap(withText(page, "Pointing at the pictures"));
        tap(withText(page, "Changing voices"));
        tap(page, R.id.tv_next);
        List<Object> fills = items(exam, "getFillingItems");
        ((EditText) fills.get(0).getClass().getMethod("getEditText").invoke(fills.get(0))).setText(" Author ");
        tap(page, R.id.tv_next);
        List<Object> answers = items(exam, "getQuestionItems");
        ((EditText) answers.get(0).getClass().getMethod("getEditText").invoke(answers.get(0))).setText("Room on the Broom");
        tap(page, R.id.tv_next);
        AlertDialog submit = (AlertDialog) dialog();
        tap(submit.getButton(DialogInterface.BUTTON_POSITIVE));

        waitFor("the marked paper", () -> rowOf("td_filled_exams", "exam", 201, ann) != null);
        JsonObject paper = rowOf("td_filled_exams", "exam", 201, ann);
        assertEquals(40, paper.get("score").getAsInt());
        Activity result = follow(exam, "test_exam.TestExamResultActivity");
        waitFor("the score", () -> "40分".equals(text(root(result), R.id.tv_get_point)));
        assertEquals("总分40", text(root(result), R.id.tv_all_point));
        RecyclerView marks = root(result).findViewById(R.id.rv_month);
        assertEquals(4, marks.getAdapter().getItemCount());

        tap(root(result), R.id.test_exam_history);
        Activity history = follow(result, "test_exam.TestExamHistoryActivity");
        RecyclerView attempts = root(history).findViewById(R.id.rv_list);
        waitFor("the attempt", () -> attempts.getAdapter() != null && attempts.getAdapter().getItemCount() == 1);
        assertTrue(rows(attempts).get(0).startsWith("40"));

        // the marked paper shows the right answers
        tap(root(result), R.id.tv_look);
        Activity marked = follow(result, "test_exam.TestExamActivity");
        waitFor("the marked questions", () -> "1/4".equals(text(root(marked), R.id.tv_current)));
        layOut(root(marked));
        assertTrue(shownText(root(marked)).contains("Pausing now and then keeps children with the story."));
    }

    @Test
    public void aTestMarksWrongAnswersAndPartialChoicesAsWrong() throws Exception {
        logIn("ann");
        Activity exam = open("test_exam.TestExamActivity", new Intent().putExtra("examId", 201));
        View page = root(exam);
        waitFor("the questions", () -> "1/4".equals(text(page, R.id.tv_current)));
        layOut(page);
        tap(withText(page, "Never"));
        tap(page, R.id.tv_next);
        tap(withText(page, "Pointing at the pictures"));
        tap(page, R.id.tv_next);
        tap(page, R.id.tv_next);
        tap(page, R.id.tv_next);
        tap(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the marked paper", () -> rowOf("td_filled_exams", "exam", 201, userId("ann")) != null);
        JsonObject paper = rowOf("td_filled_exams", "exam", 201, userId("ann"));
        assertEquals(0, paper.get("score").getAsInt());
        assertEquals("[false,false,false,false]", paper.get("question_result").toString());
    }

    @Test
    public void aTeacherWhoFinishedACourseRatesAndReviewsItOnce() throws Exception {
        logIn("ann");
        Activity reviews = open("LessonReviewsActivity", new Intent().putExtra("Course_id", 102)
                .putExtra("is_finished", true));
        View page = root(reviews);
        waitFor("the reviews", () -> "0 reviews".equals(text(page, R.id.string_lesson_review_num)));
        tap(page, R.id.add_study_tv);
        Dialog form = dialog();
        View formView = form.getWindow().getDecorView();
        ((SimpleRatingBar) formView.findViewById(R.id.average_star1)).setRating(5);
        ((SimpleRatingBar) formView.findViewById(R.id.average_star2)).setRating(4);
        ((SimpleRatingBar) formView.findViewById(R.id.average_star3)).setRating(4);
        ((SimpleRatingBar) formView.findViewById(R.id.average_star_four)).setRating(3);
        ((EditText) formView.findViewById(R.id.comment_input)).setText("Fun songs we now sing daily.");
        assertEquals("28", text(formView, R.id.id_editor_detail_font_count));
        tap(formView.findViewById(R.id.tv_commit_comment));
        waitFor("the review", () -> rowOf("td_reviews", "course", 102, userId("ann")) != null);
        JsonObject review = rowOf("td_reviews", "course", 102, userId("ann"));
        assertEquals("Fun songs we now sing daily.", review.get("comment").getAsString());
        assertEquals("[5,4,4,3]", review.get("stars").toString());
        waitFor("the list to show it", () -> "1 reviews".equals(text(page, R.id.string_lesson_review_num)));
        RecyclerView list = page.findViewById(R.id.rv_list);
        assertTrue(rows(list).get(0).startsWith("Ann Lee"));
        assertEquals("5.0", text(page, R.id.average_gold));

        // once is enough
        tap(page, R.id.add_study_tv);
        assertEquals("You have already reviewed this course", ShadowToast.getTextOfLatestToast() == null
                ? latestSuperToast(reviews) : ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourseNotFinishedCannotBeReviewedAndAnEmptyCommentIsNotSent() throws Exception {
        logIn("lucy");
        Activity reviews = open("LessonReviewsActivity", new Intent().putExtra("Course_id", 105)
                .putExtra("is_finished", false));
        View page = root(reviews);
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(page, R.id.add_study_tv);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // the server refuses it too
        String refused = TeacherDevelopTestSupport.post("/api/staffdevelopment/course/comment/",
                "{\"course_id\": 105, \"comment\": \"Nice\", \"comments\": [{\"kind\": 0, \"star\": 5}]}");
        assertTrue(refused, refused.startsWith("400 ") && refused.contains("Finish the course before reviewing it."));

        // an empty comment is not sent
        logIn("ann");
        Activity finished = open("LessonReviewsActivity", new Intent().putExtra("Course_id", 102)
                .putExtra("is_finished", true));
        tap(root(finished), R.id.add_study_tv);
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.comment_input)).setText("   ");
        tap(form.findViewById(R.id.tv_commit_comment));
        settle();
        assertTrue(form.isShowing());
        assertNull(rowOf("td_reviews", "course", 102, userId("ann")));
    }

    private static String latestSuperToast(Activity activity) {
        View toast = withText(activity.getWindow().getDecorView(), "You have already reviewed this course");
        return toast == null ? null : "You have already reviewed this course";
    }
}
