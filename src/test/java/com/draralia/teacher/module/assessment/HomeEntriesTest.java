/*
 * Checks that the home screen's entry points start the right screens. A teacher account is signed
 * in, and the preferences and runtime permissions the home screen checks are set before it opens.
 * Each test opens the home screen, taps a tab or menu, finds the row by its shown text, and reads
 * the started intent from the Robolectric shadow. The More tab's rows react only to a touch
 * listener on the list, so that test scrolls to each position, lays the list out and sends a
 * down/up pair to the row it found.
 */
package com.draralia.teacher.module.assessment;

import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.tapRow;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the home screen reaches this part's jobs: the quick menu's assessment (job 6, with upload
 * type 2), progress report (job 7, with the "view" grant) and the centre's daily report (job 13,
 * its title from the template), and the More tab's survey row (jobs 17 and 18). Skipped while
 * HomeActivity is left out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    private static final String HOME = "com.draralia.teacher.module.home.HomeActivity";

    @Before
    public void setUp() throws Exception {
        logIn("ann");
        // These values are set before any screen opens; an empty JSON array is stored for
        // "diilightMenu".
        PreferenceFacade.putBoolean("havecommbookpermission", true);
        PreferenceFacade.putString("diilightMenu", "[]");
        // Granting these runtime permissions up front lets permission checks pass under
        // Robolectric without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void theQuickMenuOpensAssessmentsReportsAndTheDailyReport() {
        // uploadType 2, together with the "view" flag, is the setup under which the quick menu
        // lists both assessment rows that are tapped below.
        PreferenceFacade.putInt("uploadType", 2);
        PreferenceFacade.putBoolean("view_assesment", true);
        Activity home = open(screen(HOME));
        tap(home, R.id.img_infant);
        // The custom template row "Outdoor play" loads asynchronously, so the quick menu is read
        // only after it appears.
        waitFor("the custom template", () -> shownText(home.findViewById(R.id.rv_infant_menu)).contains("Outdoor play"));

        tapRow(home, R.id.rv_infant_menu, row(home, home.getString(R.string.text_assessment), 0));
        assertEquals(AssessmentJobTest.ASSESSMENT, next(home).getComponent().getClassName());

        // nth 1 picks the second row whose text contains the new-assessment label.
        tapRow(home, R.id.rv_infant_menu, row(home, home.getString(R.string.text_new_assessment), 1));
        assertEquals(ProgressReportJobTest.THEMES, next(home).getComponent().getClassName());

        tapRow(home, R.id.rv_infant_menu, row(home, "Outdoor play", 0));
        Intent report = next(home);
        assertEquals("com.draralia.teacher.module.infant.ChildSelectActivity", report.getComponent().getClassName());
        // option_shelect_id holds the string resource id R.string.string_daily_report itself, not
        // the text.
        assertEquals(R.string.string_daily_report, report.getIntExtra("option_shelect_id", 0));
    }

    @Test
    public void theMoreTabOpensTheSurveys() {
        PreferenceFacade.putInt("uploadType", 1);
        Activity home = open(screen(HOME));
        tap(home, R.id.ll_profile);
        // the More tab's list, scrolled to each row in turn until the survey row shows
        androidx.fragment.app.Fragment more = ((androidx.fragment.app.FragmentActivity) home)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame);
        androidx.recyclerview.widget.RecyclerView list = more.getView().findViewById(R.id.recycler_view);
        String label = home.getString(R.string.title_survey);
        android.view.View row = null;
        // Only bound rows have a view holder, so each position is scrolled to and laid out at a
        // fixed 1080x1920 before it is looked up; the loop stops at the first match.
        for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
            list.scrollToPosition(i);
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Requiring the label followed by a newline at the start matches a row whose first
            // line is exactly the label, not any row that merely contains it.
            if (holder != null && shownText(holder.itemView).startsWith(label + "\n")) {
                row = holder.itemView;
            }
        }
        assertEquals("the survey row", true, row != null);
        // a finger tap on it (the list's touch listener handles the rows)
        float x = row.getLeft() + row.getWidth() / 2f;
        // Math.max keeps the height at least 2, so y lies at least 1 pixel below the row's top
        // even if the row has no height.
        float y = row.getTop() + Math.max(row.getHeight(), 2) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down, at the same point, so the list's touch listener
        // receives a tap at the row's centre.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // Idling runs the work the touch posted, so the started intent is recorded before next()
        // reads it.
        com.draralia.teacher.module.home.HomeTestSupport.idle();
        assertEquals("com.draralia.teacher.module.survey.SurveyListActivity", next(home).getComponent().getClassName());
    }

    /**
     * The quick-menu row showing this label (the nth such row: the old and the new assessment
     * share their label).
     */
    private static int row(Activity home, String label, int nth) {
        // seen counts matching rows only, because the && short-circuits. With nth 1, the first
        // match compares 0 == 1 and moves seen to 1, and the second match compares 1 == 1 and
        // returns its index.
        int seen = 0;
        for (int i = 0; i < listSize(home, R.id.rv_infant_menu); i++) {
            if (shownText(listItem(home, R.id.rv_infant_menu, i)).contains(label) && seen++ == nth) {
                return i;
            }
        }
        throw new AssertionError("no quick-menu row " + label);
    }

    private static Intent next(Activity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails if the tap started no activity, instead of returning null to the caller.
        assertEquals(true, intent != null);
        return intent;
    }
}
