/*
 * Exercises the comments screen of moment 801 under Robolectric, with rows read from and written
 * to the shared StandIn store. The first test checks what the screen shows, then answers a parent
 * and deletes Ann's own comment, following each write in both the store and the comment count. The
 * second test inserts a comment on another moment plus a reply to it on moment 801 before opening,
 * to check that the reply still shows its text. Every test passes the moment through the batchId
 * extra, and closeScreens ends the opened screens afterwards.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.toastShown;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.answerDialog;
import static com.draralia.teacher.module.moment.MomentsTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 12: a teacher opens a moment, reads the families' comments and the children's notes,
 * answers a parent (an empty answer is not sent) and deletes her own comment.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentCommentsJobTest {

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    /**
     * Turned into the screen class by screen() in each test, before the user logs in.
     */
    private static final String COMMENTS = "com.draralia.teacher.module.moment.MomentCommentsActivity";

    @Test
    public void aParentIsAnsweredAndAnOwnCommentDeleted() throws Exception {
        Class<? extends Activity> comments = screen(COMMENTS);
        logIn("ann");
        Intent intent = new Intent();
        // The screen reads the moment from batchId as a string, not a number.
        intent.putExtra("batchId", "801");
        Activity moment = open(comments, intent);
        // Comments and children's notes load separately, so each list is awaited on its own.
        waitFor("the comments", () -> listSize(moment, R.id.rv_comments) == 3);
        waitFor("the children's notes", () -> listSize(moment, R.id.stu_des) == 2);
        assertEquals("Ann Lee", text(moment, R.id.tv_moment_title));
        // Three comments and three photos for the seeded moment; the comment count is checked
        // again after each write, going to 4 on the reply and back to 3 on the deletion.
        assertEquals("3", text(moment, R.id.tv_moment_comment_count));
        assertEquals("3", text(moment, R.id.tv_moment_photo_count));
        assertEquals(View.VISIBLE, moment.findViewById(R.id.tv_children_tagged).getVisibility());
        // layOut measures the whole window so the lists create their rows, and shownText then
        // gathers the text from all of them.
        String shown = shownText(layOut(moment));
        assertTrue(shown, shown.contains("Tom won the sack race."));
        assertTrue(shown, shown.contains("Thank you for the photos."));
        assertTrue(shown, shown.contains("Relay and sack races on the field."));

        // answer Karen Goh
        tap(listItem(moment, R.id.rv_comments, 1));
        // Tapping a comment opens the input row and puts the name of the comment's author into the
        // hint.
        assertEquals(View.VISIBLE, moment.findViewById(R.id.rl_comment_input).getVisibility());
        assertEquals("Reply to Karen Goh:", ((EditText) moment.findViewById(R.id.et_comment)).getHint().toString());
        // Sending with the field empty only shows the toast; nothing is written.
        tap(moment, R.id.tv_send_comment);
        assertEquals("Please type something first", latestToast());
        type(moment, R.id.et_comment, "You are welcome!");
        tap(moment, R.id.tv_send_comment);
        waitFor("the reply", () -> toastShown("Reply sent"));
        // The reply is found in the store by its text; it points at comment 952, the one answered,
        // and is stored under user 2.
        JsonObject reply = StandIn.shared().store().first("photo_comments", "comment_text", "You are welcome!");
        assertEquals(952, reply.get("be_comment_from").getAsInt());
        assertEquals(2, reply.get("comment_by").getAsInt());
        assertEquals("4", text(moment, R.id.tv_moment_comment_count));

        // Ann's own comment shows its delete button when tapped
        View own = listItem(moment, R.id.rv_comments, 2);
        assertTrue(shownText(own).contains("He really enjoyed it."));
        tap(own);
        tap(own.findViewById(R.id.iv_delete_comment));
        // The deletion asks for confirmation in a dialog, and nothing is removed until OK is
        // tapped.
        answerDialog("OK");
        waitFor("the deletion", () -> toastShown("Comment deleted"));
        // Row 953 is the own comment tapped above; it is gone from the store once the screen
        // reports the deletion.
        assertNull(row("photo_comments", 953));
        assertEquals("3", text(moment, R.id.tv_moment_comment_count));
    }

    @Test
    public void aReplyToACommentNotInTheListStillShowsItsText() throws Exception {
        Class<? extends Activity> comments = screen(COMMENTS);
        logIn("ann");
        // Karen answers a comment that belongs to another moment
        JsonObject elsewhere = new JsonObject();
        // This comment belongs to moment 802, so the screen for 801 never lists it; only the reply
        // below refers to it.
        elsewhere.addProperty("batch", 802);
        elsewhere.addProperty("comment_by", 2);
        elsewhere.addProperty("comment_by_type", 0);
        elsewhere.addProperty("comment_text", "Photos of the picnic.");
        elsewhere.addProperty("comment_date", "2026-03-01 09:00");
        elsewhere.addProperty("related_student", 102);
        StandIn.shared().store().insert("photo_comments", elsewhere);
        JsonObject reply = new JsonObject();
        reply.addProperty("batch", 801);
        reply.addProperty("comment_by", 203);
        reply.addProperty("comment_by_type", 1);
        reply.addProperty("comment_text", "See you at the next one.");
        reply.addProperty("comment_date", "2026-03-02 21:00");
        // The id is read after the insert, from the id property the store put on the object, so
        // the reply points at the row just made.
        reply.addProperty("be_comment_from", elsewhere.get("id").getAsInt());
        reply.addProperty("related_student", 102);
        StandIn.shared().store().insert("photo_comments", reply);

        Intent intent = new Intent();
        intent.putExtra("batchId", "801");
        Activity moment = open(comments, intent);
        // Four rows: the three seeded comments plus the reply, while the comment it answers stays
        // out of this moment's list.
        waitFor("the comments", () -> listSize(moment, R.id.rv_comments) == 4);
        String shown = shownText(layOut(moment));
        // The reply's text must show even though the comment it answers is not among the loaded
        // rows.
        assertTrue(shown, shown.contains("See you at the next one."));
    }
}
