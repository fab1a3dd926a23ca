/*
 * Tests the two enrichment attendance screens against the shared store: a per-child sign-in with a
 * temperature, a whole-class mark-all, and verifying a session. Before each test, setUp grants the
 * permissions and starts the thermometer service, makes centre 1 an interest centre, then logs in,
 * so the screens open under that centre type. Each test waits for the asynchronous list, acts on
 * its rows, and checks both the stored rows and the text the list then shows.
 */
package com.draralia.teacher.module.attendance;

import static com.draralia.teacher.module.attendance.AttendanceTestSupport.*;
import static com.draralia.teacher.module.home.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 5: at an interest centre (centre type 2) a teacher signs children in to an interest class
 * with their temperature and verifies it (IntersetAttendanceActivity). Job 6: a teacher marks a
 * whole enrichment class present and verifies the session (XingQuBanAttendance).
 */
@RunWith(RobolectricTestRunner.class)
public class EnrichmentAttendanceJobTest {

    @Before
    public void setUp() throws Exception {
        grantPermissions();
        thermometerService();
        // The centre type is changed in the store before logIn, so the session starts with centre
        // 1 as type 2.
        StandIn.shared().store().get("centres", 1).addProperty("center_type", 2);
        logIn("ann");
    }

    @Test
    public void job5TeacherSignsAChildInToAnInterestClassAndVerifiesIt() {
        Activity screen = open(screen("com.draralia.teacher.module.attendance.interset.IntersetAttendanceActivity"));
        ExpandableListView rows = screen.findViewById(R.id.lv_attendance);
        waitFor("the interest classes", () -> listText(rows).contains("Tom Lim"));
        assertShown(screen, "Junior Art Club");
        assertShown(screen, "0/3");

        tap(childRow(rows, "Tom Lim").findViewById(R.id.text_sign));
        AlertDialog dialog = latestAlert();
        assertEquals("Sign-in time", ((android.widget.TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // The temperature is read from the dialog as shown, so the stored value can be compared
        // with it whatever the thermometer service reports.
        String temperature = ((android.widget.TextView) dialog.findViewById(R.id.tv_temperature)).getText().toString();
        tap(dialog.findViewById(R.id.text_ok));

        // Sign-ins are stored per interest-class entry; 401 is the one the child's row belongs to.
        waitFor("the sign-in stored", () -> !rows("enrichment_attendances", "sk_id", 401).isEmpty());
        JsonObject signIn = rows("enrichment_attendances", "sk_id", 401).get(0);
        assertEquals("1", signIn.get("sign_in").getAsString());
        assertEquals(Double.parseDouble(temperature), signIn.get("temperature").getAsDouble(), 0.001);
        assertEquals(today(), signIn.get("date").getAsString());
        waitFor("Tom shown signed in", () -> shownText(childRow(rows, "Tom Lim")).contains("Signed in"));
        // The group's count goes from 0/3 to 1/3 once the one child is signed in.
        assertShown(screen, "1/3");

        // Verify works on the whole group row, and it writes a verified flag on the
        // enrichment_days row for class 31.
        tap(listRow(rows, 0).findViewById(R.id.tv_verify));
        waitFor("the session verified", () -> {
            List<JsonObject> days = rows("enrichment_days", "enrichment_class", 31);
            return !days.isEmpty() && days.get(0).get("verified").getAsBoolean();
        });
        waitFor("the toast \"Done.\"", () -> toastShown("Done."));
        waitFor("the class shows verified", () -> shownText(listRow(rows, 0)).contains("Verified"));
    }

    @Test
    public void aClassVerifiedWhileSearchingStaysVerifiedOnceTheSearchIsCleared() {
        Activity screen = open(screen("com.draralia.teacher.module.attendance.interset.IntersetAttendanceActivity"));
        ExpandableListView rows = screen.findViewById(R.id.lv_attendance);
        waitFor("the interest classes", () -> listText(rows).contains("Tom Lim"));
        type(screen, R.id.search_et, "Tom");
        // Verifying while the list is filtered must update the same class that shows again once
        // the filter is cleared.
        tap(listRow(rows, 0).findViewById(R.id.tv_verify));
        waitFor("the class shows verified", () -> shownText(listRow(rows, 0)).contains("Verified"));

        tap(screen, R.id.ic_clear);
        assertTrue(shownText(listRow(rows, 0)).contains("Verified"));
    }

    @Test
    public void job6TeacherMarksAWholeEnrichmentClassPresentAndVerifiesIt() {
        Activity screen = open(screen("com.draralia.teacher.module.attendance.interset.XingQuBanAttendance"));
        ExpandableListView rows = screen.findViewById(R.id.lv_attendance);
        waitFor("the enrichment classes", () -> listText(rows).contains("Emma Goh"));
        assertShown(screen, "Junior Art Club");

        tap(listRow(rows, 0).findViewById(R.id.tv_mark_all));
        // Mark-all signs in the whole class at once, so three attendance rows dated today match
        // the 3/3 count on the group row.
        waitFor("everyone signed in", () -> rows("enrichment_attendances", "date", today()).size() == 3);
        waitFor("the class shows everyone present", () -> shownText(listRow(rows, 0)).contains("3/3"));

        tap(listRow(rows, 0).findViewById(R.id.tv_verify));
        waitFor("the session verified", () -> rows("enrichment_days", "enrichment_class", 31).get(0).get("verified").getAsBoolean());
        waitFor("the class shows verified", () -> shownText(listRow(rows, 0)).contains("Verified"));
    }
}
