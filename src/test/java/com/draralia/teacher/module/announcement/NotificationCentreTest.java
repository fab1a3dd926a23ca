/*
 * Exercises the notification centre list and the comment list it leads to, with one account signed
 * in before each test and every opened screen closed after it. Each test waits for the centre's
 * four rows, then taps a row. It reads the next started intent from the Robolectric shadow instead
 * of launching it, and polls the store's "notifications" rows to confirm the tap marked them read.
 * The comment test opens the recorded intent as a real screen to follow it one step further.
 */
package com.draralia.teacher.module.announcement;

import static com.draralia.teacher.module.home.HomeTestSupport.closeScreens;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.tapRow;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draralia.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 27 and 28: the notification centre (the Home tab's bell): one row per kind of unread
 * notification, each opening its screen and marking its notifications read; and the comment
 * notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCentreTest {

    private static final String CENTRE = "com.draralia.teacher.module.announcement.AnnouncementActivity";
    private static final String COMMENTS = "com.draralia.teacher.module.announcement.AnnounceCommonActivity";

    @Before
    public void setUp() throws Exception {
        logIn("grace");
    }

    @After
    public void tearDown() {
        // Closing every screen after each test keeps one test's activities and pending work out of
        // the next.
        closeScreens();
    }

    @Test
    public void eachKindOpensItsScreenAndIsMarkedRead() {
        Activity centre = open(screen(CENTRE));
        // The list loads asynchronously; four rows, in the server's order, is the seeded state for
        // this account.
        waitFor("the notifications", () -> listSize(centre, R.id.rv_announcement) == 4);
        // happening, comment, mailbox, pickup, in the server's order
        assertTrue(shownText(listItem(centre, R.id.rv_announcement, 0)).contains(centre.getString(R.string.txt_annnouncement_happing)));
        // Row 2 is the mailbox row, and its label is the principal_hub string.
        assertTrue(shownText(listItem(centre, R.id.rv_announcement, 2)).contains(centre.getString(R.string.principal_hub)));

        tapRow(centre, R.id.rv_announcement, 0);
        // Each started intent is taken off the shadow's queue right after its tap, so later reads
        // never pick up an earlier tap's intent.
        Intent happenings = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.message.HappeningActivity", happenings.getComponent().getClassName());
        // Notification 1 belongs to the happening row; its is_read flag changes asynchronously
        // after the tap.
        waitFor("the happening notification to be read", () -> row("notifications", 1).get("is_read").getAsBoolean());

        tapRow(centre, R.id.rv_announcement, 2);
        assertEquals("com.draralia.teacher.module.principal_hub.PricipalEmailListActivity",
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // Row 3 is the pickup row. It opens the student manager with isFromAnnounce set to true.
        tapRow(centre, R.id.rv_announcement, 3);
        Intent pickups = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.home.studentinvite.NewStudentManagerActivity", pickups.getComponent().getClassName());
        assertTrue(pickups.getBooleanExtra("isFromAnnounce", false));
        // notifications of another user are untouched
        assertFalse(row("notifications", 5).get("is_read").getAsBoolean());
    }

    @Test
    public void commentsAreListedAndOpenTheMoment() {
        Activity centre = open(screen(CENTRE));
        waitFor("the notifications", () -> listSize(centre, R.id.rv_announcement) == 4);
        // Row 1 is the comment row, which opens the comment list and not a target screen.
        tapRow(centre, R.id.rv_announcement, 1);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(COMMENTS, opened.getComponent().getClassName());

        // Opening the comment list with the recorded intent gives it exactly the extras the centre
        // passed.
        Activity comments = open(screen(COMMENTS), opened);
        waitFor("the comments", () -> listSize(comments, R.id.rv_announcement_commom) == 1);
        assertTrue(shownText(listItem(comments, R.id.rv_announcement_commom, 0)).contains("Tom loved the water play"));

        tapRow(comments, R.id.rv_announcement_commom, 0);
        Intent moment = shadowOf(comments).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.moment.MomentCommentsActivity", moment.getComponent().getClassName());
        // batchId is passed as the String "1" and not as a number, so getStringExtra is needed to
        // read it.
        assertEquals("1", moment.getStringExtra("batchId"));
        // Here the comment notification is marked read only after the comment itself has been
        // tapped through to the moment.
        waitFor("the comment notification to be read", () -> row("notifications", 2).get("is_read").getAsBoolean());
    }

    @Test
    public void eachRowShowsItsTextAsALineUnderItsLabel() {
        Activity centre = open(screen(CENTRE));
        waitFor("the notifications", () -> listSize(centre, R.id.rv_announcement) == 4);
        // Row 0 is measured and laid out by listItem, so getTop and getBottom below hold real
        // positions.
        View row = listItem(centre, R.id.rv_announcement, 0);
        TextView label = row.findViewById(R.id.tv_announcement_type);
        TextView line = row.findViewById(R.id.tv_announcement_num);
        assertTrue(line.getText().length() > 0);
        assertNull(line.getBackground());
        // The text line must sit fully below its label, not beside it or overlapping it.
        assertTrue(line.getTop() >= label.getBottom());
    }
}
