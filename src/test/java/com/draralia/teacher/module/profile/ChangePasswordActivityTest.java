/*
 * Checks the change-password screen for a logged-in teacher. fill types the three fields and taps
 * save, and each attempt is judged by its toast, by row 2 of the users table and by the saved
 * password preference. One test covers a successful change. The other walks through each refusal
 * in turn: the local checks first, then the server's check of the old password, after which the
 * stored password must be unchanged.
 */
package com.draralia.teacher.module.profile;

import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: the teacher changes the password from the profile's "Change password" row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * The screen is opened fresh in setUp for each test, so the refusal test reuses this one
     * screen across all four attempts.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        logIn("ann");
        screen = open(screen("com.draralia.teacher.module.profile.ChangePasswordActivity"));
    }

    /**
     * All three fields are typed before every save, so each attempt overwrites whatever the
     * previous one left in them.
     */
    private void fill(String old, String fresh, String confirm) {
        type(screen, R.id.tv_old_password, old);
        type(screen, R.id.tv_new_password, fresh);
        type(screen, R.id.tv_confirm_password, confirm);
        tap(screen, R.id.save_commit);
    }

    @Test
    public void newPasswordIsSetAndKeptForTheNextLogin() {
        fill("ann12345", "Sunny#2026", "Sunny#2026");

        // The screen closes only after the server accepts the change, so the toast and store
        // checks below come after it.
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("Your password has been changed.", latestToast());
        assertEquals("Sunny#2026", row("users", 2).get("password").getAsString());
        // auto-login replays the stored password
        assertEquals("Sunny#2026", PreferenceFacade.getString("Properties_password"));
    }

    @Test
    public void weakMismatchedOrWrongPasswordsAreRefused() {
        // An empty old password is caught first, with the please_fill toast, before any check on
        // the new one.
        fill("", "Sunny#2026", "Sunny#2026");
        assertEquals(screen.getString(R.string.please_fill), latestToast());

        // Lower-case letters and digits alone fail the strength check and give the
        // strong_passworld toast.
        fill("ann12345", "sunny2026", "sunny2026");
        assertEquals(screen.getString(R.string.strong_passworld), latestToast());

        // Two strong new passwords that differ by one character give the toast_password_no_equals
        // toast.
        fill("ann12345", "Sunny#2026", "Sunny#2027");
        assertEquals(screen.getString(R.string.toast_password_no_equals), latestToast());

        // the server checks the old password
        fill("wrong#123", "Sunny#2026", "Sunny#2026");
        // The local refusals toast at once, but this one comes back from the server, so it is
        // polled; the screen stays open and row 2 keeps the old password.
        waitFor("the server's answer", () -> "The old password is not correct.".equals(latestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("ann12345", row("users", 2).get("password").getAsString());
    }
}
