/*
 * Checks the permission rules the moments screens apply to Ann as an ordinary teacher, each on a
 * screen opened from its class name. The album test inspects every row of the album list, then
 * taps edit with nothing picked. The comments test taps a family's comment on moment 801 and looks
 * at the delete button and the reply hint. The pending test waits for the approve button to
 * disappear, then counts the rows Ann can see.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.layOut;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.draralia.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the moments screens keep with the stand-in: another teacher's album can be opened
 * but not picked for editing, and editing needs a picked album; a family's comment can be
 * answered but not deleted by a teacher; the photos waiting for approval are the principal's to
 * see, a teacher sees only her own.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsRulesTest {

    private static final String ALBUMS = "com.draralia.teacher.module.moment.AlbumsActivity";
    private static final String COMMENTS = "com.draralia.teacher.module.moment.MomentCommentsActivity";
    private static final String PENDING = "com.draralia.teacher.module.moment.PhotosOfPendingActivity";

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    @Test
    public void anotherTeachersAlbumIsLockedAndEditingNeedsAPickedAlbum() throws Exception {
        Class<? extends Activity> albums = screen(ALBUMS);
        logIn("ann");
        Activity list = open(albums);
        // The album list fills asynchronously, so the screen is laid out and its text polled until
        // Art Corner shows.
        waitFor("the albums", () -> shownText(layOut(list)).contains("Art Corner"));
        // Rows are checked by name, not position; a row matching neither name is not checked.
        for (int i = 0; i < listSize(list, R.id.rv_albums); i++) {
            View row = listItem(list, R.id.rv_albums, i);
            String name = shownText(row);
            if (name.contains("Art Corner")) {
                // Grace's album, shared with Ann: locked
                assertEquals(View.VISIBLE, row.findViewById(R.id.iv_lock).getVisibility());
                // A locked album shows the lock and hides the pick box, so it can never be picked
                // for editing.
                assertEquals(View.GONE, row.findViewById(R.id.cb_select_album).getVisibility());
            } else if (name.contains("Sports Day")) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.cb_select_album).getVisibility());
            }
        }
        // the edit button with no album picked
        list.findViewById(R.id.album_footer).setVisibility(View.VISIBLE);
        tap(list, R.id.ib_edit);
        // The message is read through toastText, which also reads toasts with their own view.
        assertEquals("Select an album first", MomentsTestSupport.toastText());
    }

    @Test
    public void aFamilysCommentIsAnsweredButNotDeletedByATeacher() throws Exception {
        Class<? extends Activity> comments = screen(COMMENTS);
        logIn("ann");
        Intent intent = new Intent();
        intent.putExtra("batchId", "801");
        Activity moment = open(comments, intent);
        waitFor("the comments", () -> listSize(moment, R.id.rv_comments) == 3);
        View family = listItem(moment, R.id.rv_comments, 0);
        assertTrue(shownText(family).contains("Tom looks so happy!"));
        tap(family);
        // A teacher tapping a family's comment gets the reply hint but no delete button.
        assertEquals(View.GONE, family.findViewById(R.id.iv_delete_comment).getVisibility());
        assertEquals("Reply to Jason Lim:", ((EditText) moment.findViewById(R.id.et_comment)).getHint().toString());
    }

    @Test
    public void aTeacherSeesOnlyHerOwnWaitingPhotos() throws Exception {
        Class<? extends Activity> pending = screen(PENDING);
        logIn("ann");
        Activity screen = open(pending);
        // The approve button going away is awaited first; the empty list is only checked after
        // that.
        waitFor("the approve button to go", () -> screen.findViewById(R.id.ib_approve).getVisibility() == View.GONE);
        // Lucy's photo waits, but it is not Ann's
        assertEquals(0, listSize(screen, R.id.rv_photos));
    }
}
