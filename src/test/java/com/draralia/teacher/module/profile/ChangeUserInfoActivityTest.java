/*
 * Exercises the single-field profile editor, which is opened with an intent carrying a field type
 * number and the field's current text, built by edit. Saving with the top-right button sends the
 * change. On success the screen closes and the new value shows up in row 2 of the users table and
 * in the app's own copy of the user: GlobalData.currentUser for the first name, the nick_name
 * preference for the nickname. Bad e-mail input is stopped by the screen before sending, so the
 * stored row keeps its old value.
 */
package com.draralia.teacher.module.profile;

import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14 (the editing half): the profile's name rows open this screen with the field's type and
 * current text (ProfileActivity.onClick); the change goes to POST /api/account/{id}/.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserInfoActivityTest {

    private static final String SCREEN = "com.draralia.teacher.module.profile.ChangeUserInfoActivity";

    @Before
    public void setUp() throws Exception {
        logIn("ann");
    }

    /**
     * The extra keys must be the ones the screen reads, and the type is put as an int, so the
     * screen has to read it as an int.
     */
    private Activity edit(int type, String current) {
        Intent intent = new Intent();
        intent.putExtra("changeUserInfoType", type);
        intent.putExtra("changeInfo", current);
        return open(screen(SCREEN), intent);
    }

    @Test
    public void firstNameAndNicknameAreChanged() {
        // Type 258 is shown with the label_full_name label, and the field starts with the text
        // passed in the intent.
        Activity screen = edit(258, "Ann");
        assertEquals(screen.getString(R.string.label_full_name), text(screen, R.id.t_service));
        assertEquals("Ann", text(screen, R.id.et_profile_info));

        type(screen, R.id.et_profile_info, "Annie");
        tap(screen, R.id.ib_right_func);
        // The lambda needs an effectively final variable, and screen is reassigned below, so each
        // wait captures its own copy.
        Activity first = screen;
        waitFor("the screen to close", first::isFinishing);
        assertEquals(screen.getString(R.string.toast_edit_info_success), latestToast());
        assertEquals("Annie", row("users", 2).get("first_name").getAsString());
        assertEquals("Annie", GlobalData.currentUser.getFirstName());
        // The full name is built from the new first name and the unchanged last name, so it
        // reflects the edit without another fetch.
        assertEquals("Annie Lee", GlobalData.currentUser.getFullName());

        // Type 257 edits the nickname, which must reach both the store and the nick_name
        // preference.
        screen = edit(257, "Ms Ann");
        type(screen, R.id.et_profile_info, "Teacher Annie");
        tap(screen, R.id.ib_right_func);
        Activity second = screen;
        waitFor("the screen to close", second::isFinishing);
        assertEquals("Teacher Annie", row("users", 2).get("nickname").getAsString());
        assertEquals("Teacher Annie", PreferenceFacade.getString("nick_name"));
    }

    @Test
    public void badEmailIsRefusedBeforeSending() {
        Activity screen = edit(255, "ann@sunflower.example");

        // Empty text is refused with toast_enter_info before any format check runs.
        type(screen, R.id.et_profile_info, "");
        tap(screen, R.id.ib_right_func);
        assertEquals(screen.getString(R.string.toast_enter_info), latestToast());

        // Text without an @ fails the e-mail check; the screen stays open and the stored e-mail is
        // unchanged, so nothing reached the server.
        type(screen, R.id.et_profile_info, "ann.sunflower");
        tap(screen, R.id.ib_right_func);
        assertEquals(screen.getString(R.string.toast_check_email), latestToast());
        assertFalse(screen.isFinishing());
        assertEquals("ann@sunflower.example", row("users", 2).get("email").getAsString());
    }
}
