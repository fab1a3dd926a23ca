/*
 * Links a second account to a principal through NewAccountLogActivity and checks the
 * linked_accounts table in the StandIn store afterwards. setUp logs in and opens the screen. link
 * fills both fields and taps the button, so a test is a series of link calls on that one screen.
 */
package com.draralia.teacher.module.home;

import static com.draralia.teacher.module.home.HomeTestSupport.toastShown;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 20: the principal links another account (the switch screen's "Link another account").
 */
@RunWith(RobolectricTestRunner.class)
public class NewAccountLogActivityTest {

    /**
     * Opened fresh in setUp for each test, and every link call acts on it.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        logIn("grace");
        screen = open(screen("com.draralia.teacher.module.home.NewAccountLogActivity"));
    }

    /**
     * Overwrites both fields on each call, so a later call never keeps text from an earlier one.
     */
    private void link(String username, String password) {
        type(screen, R.id.edit_find_password_username, username);
        type(screen, R.id.edit_find_confirm_password_username, password);
        tap(screen, R.id.btn_reset_password);
    }

    @Test
    public void accountIsLinked() {
        link("ann", "ann12345");

        waitFor("the screen to close", screen::isFinishing);
        // A new row appears whose other field is 2, the user id the login tests resolve for this
        // username.
        assertNotNull(StandIn.shared().store().first("linked_accounts", "other", 2));
    }

    @Test
    public void wrongOrAlreadyLinkedAccountsAreRefused() {
        // an empty password sends nothing
        link("ann", "");
        // The table holds one row from the seed, and still only one after an empty password, so
        // nothing reached the store.
        assertEquals(1, StandIn.shared().store().all("linked_accounts").size());

        link("ann", "wrong");
        waitFor("the refusal", () -> toastShown(screen.getString(R.string.username_password_error)));

        // lucy is linked in the seed
        link("lucy", "lucy12345");
        waitFor("the refusal", () -> toastShown(screen.getString(R.string.have_this_account)));
        assertFalse(screen.isFinishing());
        // Neither refusal added a row, and the screen stays open for another try.
        assertEquals(1, StandIn.shared().store().all("linked_accounts").size());
    }
}
