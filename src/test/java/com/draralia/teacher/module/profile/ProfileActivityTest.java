/*
 * Covers the profile screen for a logged-in teacher: it shows the account fields and the
 * attendance QR code, opens the editors from its rows, replaces the avatar with a picked photo,
 * and logs out. setUp logs in and opens the profile before each test, and tearDown closes every
 * opened screen so that no activity carries over into the next test. Results are checked in three
 * places: the views, the app's own state (GlobalData and PreferenceFacade), and the rows and files
 * of the shared store.
 */
package com.draralia.teacher.module.profile;

import static com.draralia.teacher.module.home.HomeTestSupport.closeScreens;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.latestDialog;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Jobs 14, 15 and 18: the profile (More tab, header row): the account's fields and attendance QR
 * code, a new avatar, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static final String PROFILE = "com.draralia.teacher.module.profile.ProfileActivity";

    private Activity screen;

    @Before
    public void setUp() throws Exception {
        logIn("ann");
        screen = open(screen(PROFILE));
    }

    @After
    public void tearDown() {
        // Closing every screen after each test keeps activities from one test out of the next
        // test's lookups.
        closeScreens();
    }

    @Test
    public void showsTheAccountAndItsAttendanceCode() {
        assertEquals("Ann", text(screen, R.id.text_first_name));
        assertEquals("Lee", text(screen, R.id.text_last_name));
        assertEquals("ann@sunflower.example", text(screen, R.id.text_email));
        assertEquals("+65 9000 0002", text(screen, R.id.tv_mobile_phone));
        // The QR image is produced asynchronously, so the test waits for a drawable; the text it
        // encodes is kept in the attendance_qrcode preference checked next.
        waitFor("the QR code", () -> ((ImageView) screen.findViewById(R.id.iv_oc_code)).getDrawable() != null);
        assertEquals("attendance:1:2", PreferenceFacade.getString("attendance_qrcode"));

        // a name row opens the editor with that field
        tap(screen, R.id.rl_last_name);
        // Only the intent is inspected: the last-name row must start the editor with type 256 and
        // the current last name, which is what ChangeUserInfoActivityTest feeds in by hand.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.profile.ChangeUserInfoActivity", edit.getComponent().getClassName());
        assertEquals(256, edit.getIntExtra("changeUserInfoType", 0));
        assertEquals("Lee", edit.getStringExtra("changeInfo"));
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        tap(screen, R.id.rl_avatar);
        // The avatar row starts the picker for a result with request code 188, and the result
        // delivered below is matched back to that request.
        assertEquals(188, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        // A file of exactly eight bytes is written to the cache, so after the upload the stored
        // file's length must also be 8.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4});
        }
        LocalMedia picked = new LocalMedia(photo.getPath(), 0, 1, "image/jpeg");
        // The compress path is set to the same file, so whichever of the two paths the screen
        // uploads, it sends these bytes.
        picked.setCompressPath(photo.getPath());
        // receiveResult delivers an OK result as if it came from PictureSelectorActivity, with the
        // picked media packed by PictureSelector.putIntentResult.
        shadowOf(screen).receiveResult(new Intent(screen, com.luck.picturenew.lib.PictureSelectorActivity.class),
                Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(picked)));

        // The upload is asynchronous; it is done once the user's avatar field points under
        // /media/avatars/user-2/.
        waitFor("the new avatar", () -> row("users", 2).get("avatar").getAsString().startsWith("/media/avatars/user-2/"));
        // Dropping the "/media/" prefix gives the store's file key; for example
        // "/media/avatars/user-2/a.jpg" becomes "avatars/user-2/a.jpg".
        String key = row("users", 2).get("avatar").getAsString().substring("/media/".length());
        assertEquals(8, StandIn.shared().store().file(key).content.length);
        // The app's own user copy is updated after the upload, so it is polled until its avatar
        // ends with the same key.
        waitFor("the local copy", () -> GlobalData.currentUser.getAvatar().endsWith(key));
    }

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() {
        // The token is saved before logging out, so the check at the end can show that the server
        // no longer maps it to a user.
        String token = GlobalData.token;
        String device = FirebaseMessaging.getInstance().getToken().getResult();
        JsonObject registration = new JsonObject();
        registration.addProperty("device_id", device);
        registration.addProperty("user", 2);
        // A device registration for user 2 is added under the messaging token, so logging out must
        // delete it.
        StandIn.shared().store().insert("devices", registration);

        tap(screen, R.id.btn_logout);
        // The logout button only shows a confirmation dialog; only its b_positive button ends the
        // session.
        Dialog confirm = latestDialog();
        assertTrue(confirm.isShowing());
        tap(confirm.findViewById(R.id.b_positive));

        waitFor("the login screen", () -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.draralia.teacher.module.home.LoginActivity", next.getComponent().getClassName());
        // After logout, auto-login is off and the global token is empty, so the next start cannot
        // reuse the session.
        assertFalse(PreferenceFacade.getBoolean("autoLogin"));
        assertEquals("", GlobalData.token);
        assertEquals(null, StandIn.shared().store().userForToken(token));
        assertTrue(StandIn.shared().store().where("devices", "device_id", device).isEmpty());
    }

    @Test
    public void thePhoneRowOpensThePhoneBindingWithTheNumber() {
        // The phone row starts the binding screen with the stored number, and the test opens that
        // screen from the same intent.
        tap(screen, R.id.rl_binding_phone);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.binding_phone.AccountSecurityActivity", next.getComponent().getClassName());
        Activity binding = open(screen(next.getComponent().getClassName()), next);
        assertEquals("+65 9000 0002", text(binding, R.id.edit_phone));
        // When opened this way, the screen hides linear_way.
        assertEquals(View.GONE, binding.findViewById(R.id.linear_way).getVisibility());
    }
}
