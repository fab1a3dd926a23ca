/*
 * Drives the login screen under Robolectric through four paths: typed credentials, saved
 * credentials that log in at start, the one-time-code detour, and refusals. Each path is checked
 * through what it leaves in GlobalData, PreferenceFacade and the StandIn store. setUp calls
 * loggedOut before every test and tearDown closes the opened screens, so each test starts from the
 * same state. The login chain finishes later than the tap that starts it, so the tests poll with
 * waitFor until the next started activity appears and only then read its results.
 */
package com.draralia.teacher.module.home;

import static com.draralia.teacher.module.home.HomeTestSupport.closeScreens;
import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.loggedOut;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.toastShown;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1, 2 and 3: the launcher's login, by hand, with saved credentials, and with a one-time
 * code; and the refusals the login chain shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Compared by name with the component of each intent the login screen starts, so a screen
     * counts as opened once its intent is queued, even before it is built.
     */
    private static final String LOGIN = "com.draralia.teacher.module.home.LoginActivity";
    private static final String HOME = "com.draralia.teacher.module.home.HomeActivity";

    @Before
    public void setUp() {
        loggedOut();
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    /**
     * The screen the login chain opens once it is through, or null while it runs.
     */
    private static Intent started(Activity login) {
        // Peeking leaves the intent queued, so waitForHome can call this twice in one check and
        // later code still sees it. It also means that while another screen's intent sits at the
        // head of the queue, this keeps returning that one.
        return shadowOf(login).peekNextStartedActivity();
    }

    /**
     * Checks the class name as well as non-null, because an intent for any other screen at the
     * head of the queue must keep this waiting rather than count as reaching home.
     */
    private static void waitForHome(Activity login) {
        waitFor("HomeActivity to be started", () -> started(login) != null
                && HOME.equals(started(login).getComponent().getClassName()));
    }

    @Test
    public void loginByHandOpensTheHomeScreen() {
        Activity login = open(screen(LOGIN));
        type(login, R.id.et_username, "ann");
        type(login, R.id.et_password, "ann12345");
        tap(login, R.id.btn_login);

        // The login screen finishes itself once home is started, so isFinishing is reliable only
        // after the wait.
        waitForHome(login);
        assertTrue(login.isFinishing());
        // the chain's results: a token the stand-in issued, the teacher loaded, the menu saved
        assertEquals(2, StandIn.shared().store().userForToken(GlobalData.token).get("id").getAsInt());
        assertEquals("Ann Lee", GlobalData.currentUser.getFullName());
        assertEquals(2, PreferenceFacade.getInt("teacher_id"));
        assertTrue(PreferenceFacade.getBoolean("autoLogin"));
        assertEquals("ann12345", PreferenceFacade.getString("Properties_password"));
        assertNotNull(PreferenceFacade.getString("diilightMenu"));
    }

    @Test
    public void savedCredentialsLogInAgainAtStart() {
        // A real token is issued for the account first, so the later inequality shows a fresh
        // login replaced it rather than the saved token being reused.
        String oldToken = StandIn.shared().store().issueToken(StandIn.shared().store().first("users", "username", "grace"));
        PreferenceFacade.putString("Properties_Username", "grace");
        PreferenceFacade.putString("Properties_password", "grace123");
        PreferenceFacade.putBoolean("autoLogin", true);
        // the token the last login saved; screens read it back from the preferences
        PreferenceFacade.putString("Properties_token", oldToken);
        GlobalData.token = oldToken;

        // Nothing is typed or tapped: with autoLogin and saved credentials, the screen fills the
        // username field and starts the chain by itself.
        Activity login = open(screen(LOGIN));
        assertEquals("grace", text(login, R.id.et_username));

        waitForHome(login);
        // A new token after the start-up login, and it maps to user 1, the account whose type is
        // checked next.
        assertNotEquals(oldToken, GlobalData.token);
        assertEquals(1, StandIn.shared().store().userForToken(GlobalData.token).get("id").getAsInt());
        assertEquals("Principal", GlobalData.currentUser.getType());
    }

    @Test
    public void oneTimeCodeIsAskedForAndSent() {
        Activity login = open(screen(LOGIN));
        type(login, R.id.et_username, "lucy");
        type(login, R.id.et_password, "lucy12345");
        tap(login, R.id.btn_login);

        String codeScreen = "com.draralia.teacher.module.home.LoginFAActivity";
        waitFor("the code screen", () -> started(login) != null && codeScreen.equals(started(login).getComponent().getClassName()));
        // Consumes the code screen's intent rather than peeking at it, so the final waitForHome
        // sees the intent that follows it instead of being stuck on this one.
        Intent codeIntent = shadowOf(login).getNextStartedActivity();
        // The getIntExtra default is 0, so a missing extra fails here instead of passing
        // unnoticed.
        assertEquals(-5, codeIntent.getIntExtra("status", 0));

        // Built from the exact intent the login started, so the code screen receives the same
        // extras it would at run time.
        Activity code = Robolectric.buildActivity(screen(codeScreen), codeIntent).setup().get();
        // an empty code does nothing
        tap(code, R.id.feedback);
        // With the code field empty the tap leaves the code screen open, and only the tap after
        // typing closes it.
        assertFalse(code.isFinishing());
        type(code, R.id.feedback_tel, "246810");
        tap(code, R.id.feedback);
        assertTrue(code.isFinishing());

        // the code goes back to the login, which sends it
        waitForHome(login);
        // The token now maps to user 3, the account that needed the code.
        assertEquals(3, StandIn.shared().store().userForToken(GlobalData.token).get("id").getAsInt());
    }

    @Test
    public void wrongEmptyOrLeftAccountsAreRefused() {
        Activity login = open(screen(LOGIN));
        // Both fields empty: the refusal toast is shown at once, so latestToast is read without
        // waiting.
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.none_username_or_password), latestToast());

        type(login, R.id.et_username, "ann");
        type(login, R.id.et_password, "wrong");
        tap(login, R.id.btn_login);
        // A wrong password is refused only after the login request returns, so the test waits for
        // the toast.
        waitFor("the refusal", () -> toastShown(login.getString(R.string.username_password_error)));

        // mia has left the centre
        type(login, R.id.et_username, "mia");
        type(login, R.id.et_password, "mia12345");
        tap(login, R.id.btn_login);
        waitFor("the refusal", () -> toastShown(login.getString(R.string.leave_cannot_login)));
        assertFalse(login.isFinishing());
        // The token stays an empty string, not null, after every refusal in this sequence.
        assertEquals("", GlobalData.token);

        // a saved token the server no longer knows
        PreferenceFacade.putString("Properties_Username", "ann");
        PreferenceFacade.putString("Properties_password", "ann12345");
        PreferenceFacade.putBoolean("autoLogin", true);
        GlobalData.token = "expired";
        Activity again = open(screen(LOGIN));
        waitFor("the refusal", () -> toastShown(again.getString(R.string.Identity_information_expired)));
        assertFalse(again.isFinishing());
    }
}
