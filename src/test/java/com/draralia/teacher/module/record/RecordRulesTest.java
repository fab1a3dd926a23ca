/*
 * Checks three rules that recording against a theme depends on, one per test. The login stores the
 * centre's uploadType preference exactly as the server sends it. The record editor finishes
 * without creating a photo batch when the photo picker is cancelled. The children the editor hands
 * to the student chooser keep their own names. The editor tests build the intent by parsing small
 * JSON fragments into the theme and class beans, and they rely on the editor starting the picker
 * for a result as soon as it opens.
 */
package com.draralia.teacher.module.record;

import static com.draralia.teacher.module.observation.ObservationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.RecordTheme;
import com.draralia.teacher.model.ThemeMoment;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The rules recording against a theme rests on: the record entry follows the centre's upload type,
 * which the login keeps as the server gives it, the record editor closes when no photo is picked,
 * and it keeps each child of the class by the child's own name.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {

    @Test
    public void theLoginKeepsTheCentresUploadType() {
        Class<? extends Activity> login = screen("com.draralia.teacher.module.home.LoginActivity");
        // The session in GlobalData is cleared so the login screen starts logged out and goes
        // through a full login.
        GlobalData.token = "";
        GlobalData.currentUser = null;
        // The preference is seeded with 1, so the wait below passes only if the login overwrites
        // it with the server's value 2.
        PreferenceFacade.putInt("uploadType", 1);

        Activity screen = open(login, null);
        // Ben's centre records against themes (upload type 2)
        type(screen, id(screen, "et_username"), "ben");
        type(screen, id(screen, "et_password"), "ben12345");
        tap(screen, id(screen, "btn_login"));
        waitFor("the centre's upload type kept", () -> PreferenceFacade.getInt("uploadType") == 2);
    }

    @Test
    public void theRecordEditorClosesWhenNoPhotoIsPicked() throws Exception {
        Class<? extends Activity> editor = screen(EDIT_RECORD);
        Store store = StandIn.shared().store();
        logIn("ann");
        // Counting batches before opening lets the last check show that the cancelled run added
        // none.
        int batches = store.all("photo_batches").size();
        Intent intent = new Intent();
        // The theme bean has id 41 and no photos; the class bean has a single student with a
        // fullname, which the third test checks for.
        intent.putExtra("data", new Gson().fromJson("{\"id\":41,\"name\":\"My family\",\"no_of_photo\":0,\"cover\":{\"photo\":\"\"}}",
                ThemeMoment.AssessmentSubjectsBean.class));
        intent.putExtra("class", new Gson().fromJson("{\"id\":11,\"name\":\"K1 Sunflower\",\"students\":[{\"id\":101,\"fullname\":\"Tom Lim\"}]}",
                RecordTheme.ClassesBean.class));
        Activity screen = open(editor, intent);

        // startedForResult returns the picker the editor opened on start; a cancelled result with
        // no data is delivered to it.
        ShadowActivity.IntentForResult picker = startedForResult(screen);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // idle runs the queued main-thread work, so the editor's finish is visible before the
        // assertion.
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(batches, store.all("photo_batches").size());
    }

    @Test
    public void theRecordEditorKeepsEachChildsName() throws Exception {
        Class<? extends Activity> editor = screen(EDIT_RECORD);
        logIn("ann");
        Intent intent = new Intent();
        intent.putExtra("data", new Gson().fromJson("{\"id\":41,\"name\":\"My family\",\"no_of_photo\":0,\"cover\":{\"photo\":\"\"}}",
                ThemeMoment.AssessmentSubjectsBean.class));
        intent.putExtra("class", new Gson().fromJson("{\"id\":11,\"name\":\"K1 Sunflower\",\"students\":[{\"id\":101,\"fullname\":\"Tom Lim\"}]}",
                RecordTheme.ClassesBean.class));
        Activity screen = open(editor, intent);
        // The picker started on open is taken off first, so the next startedForResult returns the
        // chooser started by the class row.
        startedForResult(screen);

        // the children handed to the chooser carry their own names, not the theme's
        tap(screen, R.id.rl_class);
        // The chooser receives the children as a serializable list under "BaseChooseStudentBean";
        // the cast is unchecked.
        List<BaseChooseClassOrStudent> children =
                (List<BaseChooseClassOrStudent>) startedForResult(screen).intent.getSerializableExtra("BaseChooseStudentBean");
        assertEquals(1, children.size());
        // The child's name must be the student's fullname from the class JSON, not the theme's
        // name "My family".
        assertEquals("Tom Lim", children.get(0).getName());
    }

    /**
     * Resolves a view id by name; getIdentifier returns 0 for an unknown name, and the view
     * lookups that use the id would then fail.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
