/*
 * Tests the e-mail verification request screen for an account whose address is not yet confirmed.
 * setUp opens it with the address under the "emial" extra. The tests tap the send button, then
 * check which screen comes next and the sent_mails table of the shared store. The button's enabled
 * state follows the field's text, and an address the server refuses leaves the screen open with an
 * error label showing.
 */
package com.draralia.teacher.module.profile;

import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.nextScreen;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 17: a teacher whose e-mail is not confirmed asks for a verification mail from the
 * profile's e-mail row, which passes the address as "emial".
 */
@RunWith(RobolectricTestRunner.class)
public class EmailVerifyActivityTest {

    private Activity screen;

    @Before
    public void setUp() throws Exception {
        logIn("lucy");
        Intent intent = new Intent();
        // The screen reads the address under the key "emial", spelled as here, and fills its field
        // with it.
        intent.putExtra("emial", "lucy@sunflower.example");
        screen = open(screen("com.draralia.teacher.module.profile.EmailVerifyActivity"), intent);
    }

    @Test
    public void verificationMailIsSentAndTheDoneScreenShown() {
        assertEquals("lucy@sunflower.example", text(screen, R.id.edit_find_password_username));
        // Because the field starts filled, the send button starts enabled.
        assertTrue(screen.findViewById(R.id.btn_reset_password).isEnabled());

        tap(screen, R.id.btn_reset_password);
        // The screen finishes once the request succeeds and it has started the done screen, whose
        // intent nextScreen reads.
        waitFor("the screen to move on", screen::isFinishing);
        assertEquals("com.draralia.teacher.module.profile.EmailVerifyOkActivity",
                nextScreen(screen).getComponent().getClassName());
        // The mail is found as the first sent_mails row whose "to" matches the address, and its
        // kind must be email_verification.
        assertEquals("email_verification", StandIn.shared().store()
                .first("sent_mails", "to", "lucy@sunflower.example").get("kind").getAsString());
    }

    @Test
    public void anAddressTheServerRefusesIsMarked() {
        // an empty field leaves the button off
        type(screen, R.id.edit_find_password_username, "");
        assertFalse(screen.findViewById(R.id.btn_reset_password).isEnabled());

        // This address passes the screen's own check, so the button works, but the server refuses
        // it and the screen shows text_find_password_username_email instead of moving on.
        type(screen, R.id.edit_find_password_username, "lucy@sunflower");
        tap(screen, R.id.btn_reset_password);
        waitFor("the refusal", () -> screen.findViewById(R.id.text_find_password_username_email).getVisibility() == View.VISIBLE);
        assertFalse(screen.isFinishing());
        // An empty sent_mails table shows that the refused request recorded no mail.
        assertTrue(StandIn.shared().store().all("sent_mails").isEmpty());
    }
}
