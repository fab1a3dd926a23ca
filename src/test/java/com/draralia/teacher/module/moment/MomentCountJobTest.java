/*
 * Exercises the moment count screen and the per-child day screen under Robolectric. Seed photos
 * are moved to today, or to the month's first day, through the StandIn store before a screen
 * opens, so the current month and week hold them. The count_select_type preference is written
 * before each open because the screen picks month or week view from it when it starts. The week
 * view's row tap is caught as an intent, checked, and then opened as the child's screen, whose
 * seven day rows are checked by text.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.idle;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.nextScreen;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.layOut;
import static com.draralia.teacher.module.moment.MomentsTestSupport.photosTakenToday;
import static com.draralia.teacher.module.moment.MomentsTestSupport.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Job 13: a teacher sees how many moments each child of her classes has this month, switches to
 * the week, and opens one child's photos day by day.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentCountJobTest {

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    private static final String COUNTS = "com.draralia.teacher.module.moment.MomentCountActivity";
    /**
     * The child screen is not opened by the tap; its class name is compared with the started
     * intent, and then screen() loads it.
     */
    private static final String CHILD = "com.draralia.teacher.module.moment.CountStudentActivity";

    @Test
    public void theMonthShowsEachChildsPhotosAndTheWeekOpensAChildDayByDay() throws Exception {
        Class<? extends Activity> counts = screen(COUNTS);
        logIn("ann");
        // Photos 811, 812 and 815 get today's back_date, so they fall in both the current month
        // and the current week.
        photosTakenToday(811, 812, 815);

        // this month: Tom is on the two Sports Day photos and Grace's drawing, with two families' comments
        PreferenceFacade.putInt("count_select_type", 0);
        Activity month = open(counts);
        waitFor("the counts", () -> screenText(month).contains("Tom Lim"));
        String shown = screenText(month);
        assertTrue(shown, shown.contains("K1 Sunflower"));
        // Tom shows 3 photos; the singular form 1 photo belongs to another child such as Emma.
        assertTrue(shown, shown.contains("3 photos"));
        assertTrue(shown, shown.contains("Emma Goh"));
        assertTrue(shown, shown.contains("1 photo"));
        assertTrue(shown, shown.contains("By month"));
        // Ann does not teach Noah's class
        assertTrue(shown, !shown.contains("Noah Tan"));
        // a month back there is nothing
        tap(month, R.id.img_select_left);
        waitFor("last month", () -> screenText(month).contains("0 photo"));

        // the week view, as saved from the mode menu, opens a child's days
        PreferenceFacade.putInt("count_select_type", 1);
        Activity week = open(counts);
        waitFor("the week's counts", () -> screenText(week).contains("Tom Lim"));
        assertTrue(screenText(week).contains("By week"));
        ExpandableListView list = week.findViewById(R.id.elv_moment_count);
        // The expandable list only has child views after layout, and getChildAt below needs them.
        layOut(week);
        // Clicks flat position 1, the row after the first; the started intent must carry student
        // 101.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = nextScreen(week);
        assertEquals(CHILD, next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra("studentId", 0));

        Activity child = open(screen(CHILD), next);
        // Seven rows, one per day of the chosen week.
        waitFor("the child's days", () -> ((RecyclerView) child.findViewById(R.id.rv_count)).getAdapter().getItemCount() == 7);
        String days = screenText(child);
        String[] names = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        // Calendar counts Sunday as 1 and Monday as 2; adding 5 and taking mod 7 maps Monday to 0
        // and Sunday to 6, matching the names array (Monday: 7 % 7 = 0; Sunday: 6 % 7 = 6).
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertTrue(days, days.contains("Tom Lim"));
        assertTrue(days, days.contains(names[today]));
        assertTrue(days, days.contains("3 photos"));
        // Runs pending main-thread work before the screens are closed after the test.
        idle();
    }

    @Test
    public void theMonthCountsPhotosTakenOnItsFirstDay() throws Exception {
        Class<? extends Activity> counts = screen(COUNTS);
        logIn("ann");
        // Tom's photos were taken on the first day of this month
        String first = new SimpleDateFormat("yyyy-MM-01").format(new Date());
        for (int id : new int[]{811, 812, 815}) {
            // addProperty replaces the photo's back_date; the month count must still include a
            // photo dated on its first day.
            StandIn.shared().store().find("photos", id).addProperty("back_date", first);
        }

        PreferenceFacade.putInt("count_select_type", 0);
        Activity month = open(counts);
        waitFor("the counts", () -> screenText(month).contains("Tom Lim"));
        String shown = screenText(month);
        assertTrue(shown, shown.contains("3 photos"));
        idle();
    }
}
