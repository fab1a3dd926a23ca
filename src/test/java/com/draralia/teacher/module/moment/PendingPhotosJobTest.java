/*
 * Opens the pending-photos screen as principal grace or teacher lucy, each of whom sees exactly
 * one waiting photo on the server. The principal switches into selection, approves and confirms
 * the dialog. The test then checks the toast, the server row and the list becoming empty. The
 * teacher's approve button is hidden, but she can still delete. The server row for that photo then
 * disappears. Both sides read the row through row("photos", 814), so the approval and deletion
 * tests each change the same record.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.toastShown;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.answerDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.draralia.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: the principal approves a photo a teacher posted; a teacher, who may not approve, can
 * still take back her own waiting photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingPhotosJobTest {

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    private static final String PENDING = "com.draralia.teacher.module.moment.PhotosOfPendingActivity";

    @Test
    public void thePrincipalApprovesTheWaitingPhoto() throws Exception {
        Class<? extends Activity> pending = screen(PENDING);
        logIn("grace");
        Activity screen = open(pending);
        // The list fills from the server after the screen opens, so its size is awaited rather
        // than read at once.
        waitFor("the waiting photo", () -> listSize(screen, R.id.rv_photos) == 1);
        assertEquals("Pending approval", text(screen, R.id.t_service));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ib_approve).getVisibility());

        // The right-hand title action puts the screen into selection, which makes photo_footer
        // visible.
        tap(screen, R.id.tv_right_func);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.photo_footer).getVisibility());
        tap(screen, R.id.ib_approve);
        // Approval waits on a confirmation dialog, and nothing is sent until it is answered.
        answerDialog("OK");
        waitFor("the approval", () -> toastShown("Approved"));
        // The server row, not just the screen, must show approval set to 1.
        assertEquals(1, row("photos", 814).get("approval").getAsInt());
        waitFor("the emptied list", () -> listSize(screen, R.id.rv_photos) == 0);
    }

    @Test
    public void aTeacherCannotApproveButTakesBackHerOwnWaitingPhoto() throws Exception {
        logIn("lucy");
        Activity screen = open(screen(PENDING));
        // For lucy the button disappears only after the screen has loaded, so its visibility is
        // awaited instead of asserted once.
        waitFor("her waiting photo", () -> listSize(screen, R.id.rv_photos) == 1);
        // the stand-in gives teachers no photoapprove grant, so the button goes
        waitFor("the approve button to go", () -> screen.findViewById(R.id.ib_approve).getVisibility() == View.GONE);

        tap(screen, R.id.tv_right_func);
        tap(screen, R.id.img_delete);
        answerDialog("OK");
        waitFor("the deletion", () -> toastShown("Deleted"));
        // A deleted photo leaves no row at all, so row() returns null.
        assertNull(row("photos", 814));
    }

    @Test
    public void selectAllShowsHowManyPhotosAreSelected() throws Exception {
        logIn("grace");
        Activity screen = open(screen(PENDING));
        waitFor("the waiting photo", () -> listSize(screen, R.id.rv_photos) == 1);

        tap(screen, R.id.tv_right_func);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.photo_footer).getVisibility());
        // Entering selection leaves the footer count at "1 selected" because the list holds
        // exactly one photo.
        assertEquals("1 selected", text(screen, R.id.ib_select_num));
    }
}
