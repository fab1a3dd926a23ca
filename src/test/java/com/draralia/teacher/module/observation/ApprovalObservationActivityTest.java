/*
 * Drives the approval job through real screens against the StandIn server's shared store. Grace
 * sees one waiting row that names both Ann and Tom. She opens it and approves it from the detail
 * screen. A freshly opened approval list then shows no rows, because no record in the store still
 * has status 2.
 */
package com.draralia.teacher.module.observation;

import static com.draralia.teacher.module.observation.ObservationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: approve observations others wrote. Grace, the principal, opens the observations waiting for
 * approval from the notification bell, opens Ann's and approves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalObservationActivityTest {

    @Test
    public void aPrincipalApprovesATeachersObservation() throws Exception {
        Class<? extends Activity> home = screen(HOME);
        Class<? extends Activity> approval = screen(APPROVAL);
        // The detail class is only loaded here, so the test is skipped rather than broken when it
        // does not load; the list starts that screen by itself.
        screen(DETAIL);
        Store store = StandIn.shared().store();
        logIn("grace");
        open(home, null);

        Activity list = open(approval, null);
        waitFor("the waiting observation", () -> listSize(list, R.id.rv_record) == 1);
        String row = shownText(listItem(list, R.id.rv_record, 0));
        assertTrue(row, row.contains("Ann Lee"));
        assertTrue(row, row.contains("Tom Lim"));

        tap(listItem(list, R.id.rv_record, 0));
        Activity detail = openStarted(list);
        waitFor("the record", () -> text(detail, R.id.tv_theme_name).startsWith("Tom built a tall tower"));
        // The author's menu button stays gone for Grace, who did not write this record.
        assertEquals(View.GONE, detail.findViewById(R.id.ib_right_func).getVisibility());
        tap(detail, R.id.add_review);
        waitFor("the approval", () -> store.get("observation_records", 601).get("status").getAsInt() == 1);
        waitFor("the detail to close", detail::isFinishing);

        Activity after = open(approval, null);
        // The second list loads on its own, so the test waits on the store and then idles to let
        // its rows settle before counting them.
        waitFor("the list to load", () -> !store.where("observation_records", "status", 2).iterator().hasNext());
        idle();
        assertEquals(0, listSize(after, R.id.rv_record));
    }
}
