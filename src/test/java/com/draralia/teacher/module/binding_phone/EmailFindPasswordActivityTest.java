/*
 * Exercises the forgotten-password screen with no one logged in; setUp opens the screen fresh for
 * each test. The first test checks the alert, the single mail recorded in the StandIn store's
 * "sent_mails" table, and that OK closes the screen. The second steps through the screen's own
 * field checks in order, then a refusal that comes back from the server.
 */
package com.draralia.teacher.module.binding_phone;

import static com.draralia.teacher.module.home.HomeTestSupport.alertMessage;
import static com.draralia.teacher.module.home.HomeTestSupport.latestAlert;
import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.loggedOut;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 4: a teacher who forgot the password asks for a reset link by username and e-mail, before
 * logging in (login screen, "Forgot password?").
 */
@RunWith(RobolectricTestRunner.class)
public class EmailFindPasswordActivityTest {

    private Activity screen;

    @Before
    public void setUp() {
        loggedOut();
        // The screen is opened only after loggedOut, so it starts with no session.
        screen = open(screen("com.draralia.teacher.module.binding_phone.EmailFindPasswordActivity"));
    }

    @Test
    public void resetLinkIsMailedToTheAccountsAddress() {
        type(screen, R.id.edit_find_password_username, "ann");
        type(screen, R.id.edit_find_password_email, "ann@sunflower.example");
        tap(screen, R.id.btn_reset_password);

        // The alert repeats the address the mail was sent to.
        assertTrue(alertMessage().contains("ann@sunflower.example"));
        List<JsonObject> mails = StandIn.shared().store().where("sent_mails", "to", "ann@sunflower.example");
        assertEquals(1, mails.size());
        assertEquals("password_reset", mails.get(0).get("kind").getAsString());

        // OK closes the screen, back to the login
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() {
        // nothing typed: the screen says so and sends nothing
        tap(screen, R.id.btn_reset_password);
        // The checks run in order: username, e-mail present, e-mail format. Each tap reports only
        // the first failing check, which is why the test fills one field at a time.
        assertEquals(screen.getString(R.string.toast_username_empty), latestToast());

        type(screen, R.id.edit_find_password_username, "ann");
        tap(screen, R.id.btn_reset_password);
        assertEquals(screen.getString(R.string.toast_email_empty), latestToast());

        type(screen, R.id.edit_find_password_email, "ann@");
        tap(screen, R.id.btn_reset_password);
        // "ann@" has no domain, so it fails the format check before any request is made. A null
        // alert confirms that no server answer was shown.
        assertEquals(screen.getString(R.string.toast_email_invalid), latestToast());
        assertNull(latestAlert());

        // a well-formed address that is not the account's: the server's answer, no mail
        type(screen, R.id.edit_find_password_email, "someone@else.example");
        tap(screen, R.id.btn_reset_password);
        assertEquals("The username and e-mail address do not match.", alertMessage());
        assertTrue(StandIn.shared().store().all("sent_mails").isEmpty());
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        // After a refusal, OK leaves the screen open so the teacher can try again.
        assertFalse(screen.isFinishing());
    }
}
