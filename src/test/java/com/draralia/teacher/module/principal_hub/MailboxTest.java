/*
 * Runs the principal mailbox flow as a user who manages it, logged in before each test. One test
 * moves from the mail list to a mail's detail, writes a reply on the reply screen, then resolves
 * the mail. Each step is checked on the screens and against the mailbox rows in the store.
 * Activities are built from the intents the previous screen started, so the extras the app passes
 * are the ones each screen receives. The other test reuses a shared upload-bar check from
 * HomeTestSupport on the list screen.
 */
package com.draralia.teacher.module.principal_hub;

import static com.draralia.teacher.module.home.HomeTestSupport.alertMessage;
import static com.draralia.teacher.module.home.HomeTestSupport.latestAlert;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.uploadBarClosesOnceThePendingPhotoIsUp;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.tapRow;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.draralia.teacher.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Job 23: the principal's mailbox (quick-action "Principal mailbox" for a user who manages it):
 * the mails, filtered by status; one read, answered and resolved.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    /**
     * The screen classes are named as strings. screen() resolves them at run time, and the detail
     * name is also compared with the component of the started intent.
     */
    private static final String LIST = "com.draralia.teacher.module.principal_hub.PricipalEmailListActivity";
    private static final String DETAIL = "com.draralia.teacher.module.principal_hub.PricipalEmailDetailActivity";
    private static final String REPLY = "com.draralia.teacher.module.principal_hub.PricipalEmailDetailAddActivity";

    @Before
    public void setUp() throws Exception {
        logIn("grace");
    }

    @Test
    public void mailIsReadAnsweredAndResolved() {
        Activity list = open(screen(LIST));
        // The list starts with two mails, so the filter below is seen to drop one.
        waitFor("the mails", () -> listSize(list, R.id.rv_family_task) == 2);

        // the "Pending" filter keeps the unanswered one
        tap(list, R.id.ll_punched);
        waitFor("the filtered list", () -> listSize(list, R.id.rv_family_task) == 1);
        assertTrue(shownText(listItem(list, R.id.rv_family_task, 0)).contains("Jason Lim"));

        tapRow(list, R.id.rv_family_task, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DETAIL, opened.getComponent().getClassName());
        // The detail screen is built from the exact intent the list started, so it loads the mail
        // that the tapped row referred to.
        Activity detail = Robolectric.buildActivity(screen(DETAIL), opened).setup().get();
        waitFor("the mail", () -> "Jason Lim".equals(text(detail, R.id.parent_name)));
        assertEquals("Could the afternoon pickup start ten minutes later on Fridays?", text(detail, R.id.feedback_content_content));

        tap(detail, R.id.btn_release);
        // btn_release starts the reply screen, and it is built from that started intent.
        Activity reply = Robolectric.buildActivity(screen(REPLY), shadowOf(detail).getNextStartedActivity()).setup().get();
        type(reply, R.id.at_relationship, "Yes, from next Friday.");
        tap(reply, R.id.btn_next);
        waitFor("the answer to be sent", reply::isFinishing);
        // The reply is saved as the first entry in mailbox row 1's replies, and the row's status
        // moves to 2.
        assertEquals("Yes, from next Friday.", row("mailbox", 1).getAsJsonArray("replies").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(2, row("mailbox", 1).get("status").getAsInt());

        tap(detail, R.id.tv_refuse_detail);
        // Resolving asks for confirmation first, and only the positive button closes the mail.
        assertEquals(detail.getString(R.string.principal_resolved_tip), alertMessage());
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the mail to close", detail::isFinishing);
        // The confirmed resolve moves row 1 to status 3.
        assertEquals(3, row("mailbox", 1).get("status").getAsInt());
        // the list reloads on the resolve event: nothing pending is left
        waitFor("the list to reload", () -> list.findViewById(R.id.rel_empty).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void theUploadBarClosesOnceTheWaitingPhotoIsUp() throws Exception {
        // The shared check is run against this module's list screen.
        uploadBarClosesOnceThePendingPhotoIsUp(LIST);
    }
}
