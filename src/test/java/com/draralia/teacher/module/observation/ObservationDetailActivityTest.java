/*
 * Follows record 601 through its detail, edit and delete flows with its author, Ann. The detail is
 * opened with the intent the moment tab builds from Ann's first listed observation. Its shown text
 * must include the analysis item, the follow-up note and the place. The edit is made in the editor
 * started from the author menu and checked in the store. The detail is then reopened from a fresh
 * listing, and the record is deleted after confirmation, which removes its photo 701 and finishes
 * the screen with result code 1.
 */
package com.draralia.teacher.module.observation;

import static com.draralia.teacher.module.observation.ObservationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: review, edit or delete an observation and its analysis. Ann opens her observation from the
 * moment tab, reads the child's notes and analysis, changes the note in the editor, and then
 * deletes the observation.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservationDetailActivityTest {

    @Test
    public void reviewEditAndDeleteAnObservation() throws Exception {
        Class<? extends Activity> home = screen(HOME);
        Class<? extends Activity> detail = screen(DETAIL);
        // The editor class is only loaded here, so the test is skipped when it does not load; the
        // detail screen starts it.
        screen(EDIT);
        Store store = StandIn.shared().store();
        logIn("ann");
        open(home, null);

        // The first moment in Ann's listing must be record 601, the one every step below changes.
        MonentItem item = momentsOf("ann").get(0);
        assertEquals(601, item.getVerified_medication_record_id());
        Activity screen = open(detail, detailIntent(item));
        waitFor("the record", () -> text(screen, R.id.tv_theme_name).startsWith("Tom built a tall tower"));
        String shown = shownText(screen.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Counts objects to 10"));
        assertTrue(shown, shown.contains("Offered more blocks."));
        assertTrue(shown, shown.contains("Place: Playground"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.observation_approval).getVisibility());

        // the author's menu: edit
        tap(screen, R.id.ib_right_func);
        // The author menu is a dialog whose edit and delete entries are found by id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit));
        Activity editor = openStarted(screen);
        waitFor("the record in the editor", () -> shownText(editor.findViewById(R.id.rv_student)).contains("Tom Lim"));
        // Tapping Tom brings his note into the editor's note field.
        tap(listItemShowing(editor, R.id.rv_student, "Tom Lim"));
        assertEquals("Tom built a tall tower with the blocks and counted them.", text(editor, R.id.edt_speak));
        type(editor, R.id.edt_speak, "Tom built a tower of twelve blocks.");
        tap(editor, R.id.observation_send);
        waitFor("the change stored", () -> store.get("observation_records", 601).getAsJsonArray("student_infos")
                .get(0).getAsJsonObject().get("comment").getAsString().equals("Tom built a tower of twelve blocks."));
        waitFor("the editor to close", editor::isFinishing);

        // back on the record: delete, after confirming
        Activity again = open(detail, detailIntent(momentsOf("ann").get(0)));
        waitFor("the changed record", () -> text(again, R.id.tv_theme_name).equals("Tom built a tower of twelve blocks."));
        tap(again, R.id.ib_right_func);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // store.find returning null is the sign that the record has been removed.
        waitFor("the record deleted", () -> store.find("observation_records", 601) == null);
        waitFor("the screen to close", again::isFinishing);
        assertEquals(1, shadowOf(again).getResultCode());
        // The record's photo row 701 is removed along with it.
        assertNull(store.find("photos", 701));
    }
}
