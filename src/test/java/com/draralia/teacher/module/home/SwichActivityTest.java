/*
 * Robolectric tests of the account switcher screen, which is opened by class name through
 * screen(SWITCH) after setUp logs in as grace. The main test waits for a list of two rows. It
 * checks that tapping row 0 starts nothing. It then taps row 1 and advances the main looper past
 * the success delay. Finally it checks that HomeActivity starts and that the token, the current
 * user and the saved teacher_id all point at account 3. The other test checks only that the
 * add-account control starts NewAccountLogActivity.
 */
package com.draralia.teacher.module.home;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job 19: the profile's "Switch account" lists the linked accounts; picking one logs into it and
 * opens its home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SwichActivityTest {

    /**
     * The switcher is named by a class-name string that screen() resolves, so the test never
     * refers to the activity class directly.
     */
    private static final String SWITCH = "com.draralia.teacher.module.home.SwichActivity";

    @Before
    public void setUp() throws Exception {
        logIn("grace");
    }

    @Test
    public void pickedAccountIsEntered() {
        Activity switcher = open(screen(SWITCH));
        // The list fills asynchronously, so reading row 1 before both rows are bound would see an
        // empty or partial adapter.
        waitFor("the accounts", () -> listSize(switcher, R.id.rv_list) == 2);
        assertTrue(shownText(listItem(switcher, R.id.rv_list, 1)).contains("lucy"));

        // the account in use does nothing
        tapRow(switcher, R.id.rv_list, 0);
        // peekNextStartedActivity leaves the queue as it is, so an activity started later is still
        // seen by the checks below.
        assertNull(shadowOf(switcher).peekNextStartedActivity());

        tapRow(switcher, R.id.rv_list, 1);
        // the success view shows for 1.5 s, then the new account's home screen opens
        waitFor("the success view", () -> switcher.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        // Nothing is started and the switcher stays open while the success view shows, which pins
        // the navigation to the delayed task rather than to the tap.
        assertNull(shadowOf(switcher).peekNextStartedActivity());
        assertFalse(switcher.isFinishing());
        // idleFor advances the paused main looper by exactly 1500 ms and runs the delayed task
        // that finishes the switcher and starts the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(switcher.isFinishing());
        assertEquals("com.draralia.teacher.module.home.HomeActivity",
                shadowOf(switcher).getNextStartedActivity().getComponent().getClassName());
        // The switch is checked in three places: the session token resolves in the store to user
        // id 3, the in-memory current user is Lucy Ng, and the saved teacher_id preference is 3.
        assertEquals(3, StandIn.shared().store().userForToken(GlobalData.token).get("id").getAsInt());
        assertEquals("Lucy Ng", GlobalData.currentUser.getFullName());
        assertEquals(3, PreferenceFacade.getInt("teacher_id"));
    }

    @Test
    public void linkAnotherAccountIsOffered() {
        Activity switcher = open(screen(SWITCH));
        tap(switcher, R.id.add_accpunt);
        assertEquals("com.draralia.teacher.module.home.NewAccountLogActivity",
                shadowOf(switcher).getNextStartedActivity().getComponent().getClassName());
    }
}
