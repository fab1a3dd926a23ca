/*
 * Drives the home screen into its profile tab under a chosen login and checks which activity each
 * leave and fitness-test row starts. moreTab resets process state, logs in, writes the preference
 * values and runtime permissions the home screen reads, opens it and taps the profile tab. opened
 * finds the row whose shown text begins with a given label, taps it and reports the class of the
 * activity that tap started. Each opened call reads getNextStartedActivity once, so every tap must
 * be followed by its own check, in the order of the calls.
 */
package com.draralia.teacher.module.leave;

import static com.draralia.teacher.module.home.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The way the home screen reaches this part: the More tab's staff-leave row (the apply screen
 * for a teacher, the approvals for a principal) and its two fitness-test rows. Skipped while
 * HomeActivity is out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabLeaveRowsTest {

    private static final String HOME = "com.draralia.teacher.module.home.HomeActivity";

    /**
     * Preferences and permissions are set before open, so the home screen already sees them when
     * it is created and laid out; the profile tab is tapped last so the list of rows exists when
     * opened scans it.
     */
    private static Activity moreTab(String username) throws Exception {
        LeaveTestSupport.freshProcess();
        logIn(username);
        PreferenceFacade.putInt("uploadType", 1);
        PreferenceFacade.putBoolean("havecommbookpermission", true);
        PreferenceFacade.putString("diilightMenu", "[]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
        Activity home = open(screen(HOME));
        tap(home, R.id.ll_profile);
        return home;
    }

    /**
     * Matching label plus "\n" requires the label to be the row's whole first line, so a label
     * that is only the start of another row's first line does not match that row. listSize is
     * reread on every pass, and when no row matches, the method fails with an AssertionError
     * naming the label.
     */
    private static String opened(Activity home, String label) {
        for (int i = 0; i < listSize(home, R.id.recycler_view); i++) {
            if (shownText(listItem(home, R.id.recycler_view, i)).startsWith(label + "\n")) {
                tapRow(home, R.id.recycler_view, i);
                return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
            }
        }
        throw new AssertionError("no More row " + label);
    }

    /**
     * The same school-application label leads to the apply screen for this teacher login but to
     * the approvals screen for the principal login in the next test.
     */
    @Test
    public void aTeachersMoreTabOpensHerLeaveAndTheFitnessTests() throws Exception {
        Activity home = moreTab("ann");
        assertEquals("com.draralia.teacher.module.leave.NewAddLeave2Activity",
                opened(home, home.getString(R.string.menu_school_application)));
        assertEquals("com.draralia.teacher.module.health.HealthTestActivity",
                opened(home, home.getString(R.string.health)));
        assertEquals("com.draralia.teacher.module.health.HealthTestActivity2",
                opened(home, home.getString(R.string.health_new)));
        assertEquals("com.draralia.teacher.module.leave.StudentLeaveActivity",
                opened(home, home.getString(R.string.menu_student_application)));
    }

    @Test
    public void aPrincipalsMoreTabOpensTheStaffLeaveApprovals() throws Exception {
        Activity home = moreTab("grace");
        assertEquals("com.draralia.teacher.module.leave.LeaveApproveActivity",
                opened(home, home.getString(R.string.menu_school_application)));
    }
}
