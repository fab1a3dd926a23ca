/*
 * Static helpers the survey tests share for reading Robolectric screens and the store behind the
 * server. The view lookups walk a hierarchy depth first, parent before children, so the indexes
 * tests use follow layout order. layOut measures and lays out the whole window and then settles,
 * and questions and page call it so the views they read are in place. answerRemark drives the most
 * recent dialog, while answer and question read back the records the store kept for a survey, a
 * user and a question id.
 */
package com.draralia.teacher.module.survey;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;
import com.draralia.teacher.module.assessment.AssessmentTestSupport;
import com.draralia.teacher.module.calendar.CalendarTestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the survey tests share: the questions on a survey screen, the options and fields inside
 * them, the remark dialog, and the answers the stand-in stored.
 */
final class SurveyTestSupport {

    /**
     * No instances; every member is static.
     */
    private SurveyTestSupport() {
    }

    /**
     * The question views the screen added, in order.
     */
    static List<View> questions(Activity survey) {
        // The detail screen fills this container with one child per question, in the order the
        // questions are shown.
        ViewGroup list = survey.findViewById(R.id.ll_survey_detail);
        // layOut ends with CalendarTestSupport.settle, so the children are counted only after the
        // work pending at that point has run.
        layOut(survey);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        return views;
    }

    /**
     * Measures the window at exactly 1080 wide and up to 20000 tall, so a long list gets room for
     * all its rows in one pass; the root is then laid out at whatever height it measured.
     */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        CalendarTestSupport.settle();
    }

    /**
     * The view inside this one that shows the text (an option's button, a person's name).
     */
    static View withText(View view, String text) {
        // Matches the whole text exactly, and the view itself counts, so a TextView passed in with
        // that text is returned as is.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; callers that cast or call the result straight away then fail
        // with a NullPointerException rather than an assert message.
        return null;
    }

    /**
     * Fails with a message naming the text when nothing shows it; settling after the click lets
     * whatever the click starts, such as a dialog, come up before the caller goes on.
     */
    static void tapText(View parent, String text) {
        View view = withText(parent, text);
        assertNotNull("no \"" + text + "\" shown", view);
        view.performClick();
        CalendarTestSupport.settle();
    }

    /**
     * The first view of this type inside the view, depth first.
     */
    static <T extends View> T find(View view, Class<T> type) {
        // Checked before the children, so the outermost match in layout order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Adds every match to out in the same parent-first order and returns out. In a grid of two
     * rows by three options this gives six buttons, with 0 to 2 for the first row and 3 to 5 for
     * the second.
     */
    static <T extends View> List<T> findAll(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * The remark dialog on screen (PurchaseApplyDialog): types the remark and confirms, or
     * cancels when remark is null.
     */
    static void answerRemark(String remark) {
        // Settles first so the dialog the last click asked for is already showing.
        CalendarTestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // A null remark presses the negative button. Any other text is typed as given, blanks
        // included, so "   " reaches the screen's own check before the positive button is pressed.
        if (remark == null) {
            dialog.findViewById(R.id.negtive).performClick();
        } else {
            ((EditText) dialog.findViewById(R.id.edit_reason)).setText(remark);
            dialog.findViewById(R.id.positive).performClick();
        }
        CalendarTestSupport.settle();
    }

    /**
     * The page of a tabbed screen (its ViewPager's fragment at this position), laid out.
     */
    static Fragment page(Activity activity, int position) {
        // Selects the page and lays out so its fragment gets a view.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        layOut(activity);
        // The fragment manager holds every page the pager has made. A fragment qualifies when it
        // has a view, is visible, is still in the adapter (-2 is PagerAdapter.POSITION_NONE) and
        // carries the user-visible hint, and the first one that passes is returned.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.isVisible() && pager.getAdapter().getItemPosition(fragment) != -2
                    && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        // Fails the test when no fragment passes every check.
        throw new AssertionError("no page " + position);
    }

    /**
     * The answers the stand-in stored for the survey from this user.
     */
    static JsonObject answer(int survey, int user) {
        // Returns the first stored survey_answers row for the survey with a matching user, or
        // null, which is what tests assert when a submission was refused.
        for (JsonObject row : AssessmentTestSupport.store().where("survey_answers", "survey", survey)) {
            // Rows without a user field are skipped instead of throwing.
            if (row.has("user") && row.get("user").getAsInt() == user) {
                return row;
            }
        }
        return null;
    }

    /**
     * The answer to one question within the stored answers.
     */
    static JsonObject question(JsonObject answer, int id) {
        // Linear scan by id; every element is expected to be an object with an id, and null means
        // the question was not answered.
        for (JsonElement q : answer.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("id").getAsInt() == id) {
                return q.getAsJsonObject();
            }
        }
        return null;
    }
}
