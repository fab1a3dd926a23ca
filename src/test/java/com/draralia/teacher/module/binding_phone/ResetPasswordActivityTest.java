/*
 * Tests the set-new-password screen, opened directly with no session. mailCode inserts a reset
 * code for user 2 into the StandIn "reset_codes" table, and submit fills the three fields and taps
 * submit. The assertions then read the "users" row back to see whether the password changed. The
 * third test instead reaches the screen from ForgetPwdActivity's e-mail path and uses the code
 * that flow left in the store. tearDown closes every screen opened, including that second one.
 */
package com.draralia.teacher.module.binding_phone;

import static com.draralia.teacher.module.home.HomeTestSupport.alertMessage;
import static com.draralia.teacher.module.home.HomeTestSupport.closeScreens;
import static com.draralia.teacher.module.home.HomeTestSupport.latestDialog;
import static com.draralia.teacher.module.home.HomeTestSupport.latestAlert;
import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.loggedOut;
import static com.draralia.teacher.module.home.HomeTestSupport.nextScreen;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: a password set with a code the server mailed. Nothing in the app leads here except the
 * unreachable SMS/e-mail reset screen (job 5), so the screen is opened through its manifest
 * entry, with a code as the e-mail reset request leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private Activity screen;

    @Before
    public void setUp() {
        loggedOut();
        screen = open(screen("com.draralia.teacher.module.binding_phone.ResetPasswordActivity"));
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    /**
     * Returns the literal rather than reading the row back, so the stored code and the returned
     * string must be kept equal. The row is inserted with "used" set to false.
     */
    private static String mailCode() {
        JsonObject code = new JsonObject();
        code.addProperty("user", 2);
        code.addProperty("code", "135790");
        code.addProperty("used", false);
        StandIn.shared().store().insert("reset_codes", code);
        return "135790";
    }

    /**
     * All three fields are typed again on each call, so one screen can take several submissions in
     * a row.
     */
    private void submit(String code, String one, String two) {
        type(screen, R.id.edit_reset_password_verification_code, code);
        type(screen, R.id.edit_reset_password_password1, one);
        type(screen, R.id.edit_reset_password_password2, two);
        tap(screen, R.id.btn_reset_password_submit);
    }

    @Test
    public void mailedCodeSetsTheNewPassword() {
        String code = mailCode();
        submit(code, "garden42", "garden42");

        assertEquals(screen.getString(R.string.dialog_message_reset_password_success), alertMessage());
        assertEquals("garden42", row("users", 2).get("password").getAsString());
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortMismatchedOrUnknownCodesAreRefused() {
        String code = mailCode();
        // "abc" is below the minimum length, which is caught before the two entries are compared.
        // Both failures here show a toast, not an alert.
        submit(code, "abc", "abc");
        assertEquals(screen.getString(R.string.toast_password_min), latestToast());
        submit(code, "garden42", "garden43");
        assertEquals(screen.getString(R.string.toast_two_password_not_equal), latestToast());

        // An unknown code passes the screen's own checks, is refused with an alert, and leaves the
        // seeded password unchanged.
        submit("000000", "garden42", "garden42");
        assertEquals(screen.getString(R.string.dialog_message_reset_password_failed), alertMessage());
        assertEquals("ann12345", row("users", 2).get("password").getAsString());
    }

    @Test
    public void theResetScreensEmailWayMailsTheCodeAndComesHere() {
        Activity forgot = open(screen("com.draralia.teacher.module.binding_phone.ForgetPwdActivity"));
        // tv_select opens a dialog for choosing the reset method, and tv_email picks e-mail.
        tap(forgot, R.id.tv_select);
        tap(latestDialog().findViewById(R.id.tv_email));
        type(forgot, R.id.edit_username, "ann");
        type(forgot, R.id.edit_email, "ann@sunflower.example");
        tap(forgot, R.id.btn_next);
        // The screen finishes once the code is mailed. nextScreen then gives the intent it
        // started.
        waitFor("the mailed code", () -> forgot.isFinishing());
        Intent next = nextScreen(forgot);
        assertEquals("com.draralia.teacher.module.binding_phone.ResetPasswordActivity", next.getComponent().getClassName());

        // The screen is opened with that same intent so any extras from ForgetPwdActivity reach
        // it. The field is replaced so that submit types into the new screen.
        screen = open(screen(next.getComponent().getClassName()), next);
        // The code is read from the store because the flow generated it.
        submit(StandIn.shared().store().first("reset_codes", "user", 2).get("code").getAsString(), "garden42", "garden42");
        assertEquals(screen.getString(R.string.dialog_message_reset_password_success), alertMessage());
        assertEquals("garden42", row("users", 2).get("password").getAsString());
    }
}
