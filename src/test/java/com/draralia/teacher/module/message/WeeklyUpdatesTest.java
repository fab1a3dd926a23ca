/*
 * Tests the weekly-update list and its detail screen under Robolectric. The list is loaded and a
 * row is tapped, and the detail screen started for a result is opened with that same intent. On
 * the detail screen, approval is either tried or shown to be unavailable. Each test signs in its
 * own user, because that user's role decides whether approval is offered. A principal's approval
 * changes the stored record and is handed back to the list through the activity result.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.WEEKLY;
import static com.draralia.teacher.module.message.CommbookTesting.WEEKLY_DETAIL;
import static com.draralia.teacher.module.message.CommbookTesting.field;
import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.screen;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.store;
import static com.draralia.teacher.module.message.CommbookTesting.tap;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: reading and approving weekly updates, from the More tab's "Weekly updates".
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyUpdatesTest {

    @After
    public void tearDown() {
        signOut();
    }

    /**
     * Measures the list at exactly 480 pixels wide and up to 4000 tall, then lays it out. Doing
     * this on every call rebinds rows after the data changes, so the returned row shows current
     * content.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPrincipalApprovesAWeeklyUpdateAndTheListShowsIt() throws Exception {
        signIn("grace");
        Activity screen = open(screen(WEEKLY));
        assertEquals("Weekly updates", ((TextView) view(screen, R.id.t_service)).getText().toString());
        RecyclerView list = view(screen, R.id.rv_weekly_update);
        waitUntil("the updates", () -> list.getAdapter().getItemCount() == 2);
        // permissionLoaded is a private flag read through field(). A row tapped before it turns
        // true could open the detail screen without the manager's permission.
        waitUntil("the permission check", () -> (Boolean) field(screen, "permissionLoaded"));
        View first = row(list, 0);
        assertEquals("K1 week 9: colours", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Pending", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());

        tap(first);
        // The list starts the detail screen for a result, so the change made there only comes back
        // through receiveResult below.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WEEKLY_DETAIL, next.getComponent().getClassName());
        Activity detail = open(screen(WEEKLY_DETAIL), next);
        View approve = view(detail, R.id.img_approve_action_approve);
        // The detail screen takes hasPermission from the list rather than checking it again.
        assertTrue("the list hands on the manager's permission", (Boolean) field(detail, "hasPermission"));
        waitUntil("the update", () -> ((TextView) view(detail, R.id.tv_class)).length() > 0);
        assertEquals("K1 Sunflower", ((TextView) view(detail, R.id.tv_class)).getText().toString());
        assertEquals(View.VISIBLE, approve.getVisibility());
        // Sharing stays hidden until the update is approved, and it appearing is what the next
        // wait looks for.
        assertEquals(View.GONE, view(detail, R.id.img_approve_action_share).getVisibility());

        tap(approve);
        waitUntil("the approval", () -> view(detail, R.id.img_approve_action_share).getVisibility() == View.VISIBLE);
        // Approval rewrites the stored status of update 1 from "submitted" to "approved"; the list
        // shows it as "Approved".
        assertEquals("approved", store().get("weekly_updates", 1).get("status").getAsString());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        // back on the list, the row shows the new status
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("Approved", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aTeacherCannotApprove() throws Exception {
        signIn("ann");
        Activity screen = open(screen(WEEKLY));
        RecyclerView list = view(screen, R.id.rv_weekly_update);
        waitUntil("the updates", () -> list.getAdapter().getItemCount() == 2);
        waitUntil("the permission check", () -> (Boolean) field(screen, "permissionLoaded"));
        tap(row(list, 0));
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity detail = open(screen(WEEKLY_DETAIL), next);
        waitUntil("the update", () -> ((TextView) view(detail, R.id.tv_class)).length() > 0);
        // Without approval permission the whole action bar is gone, and the stored status stays
        // "submitted".
        assertEquals(View.GONE, view(detail, R.id.amv_action).getVisibility());
        assertEquals("submitted", store().get("weekly_updates", 1).get("status").getAsString());
    }
}
