/*
 * Checks the centre switch screen, ChangeOrgActivity, for an account that exists at two centres.
 * Each test signs in, fetches the account list from /api/diilight_multiple_teacher, parses it into
 * MultipleTeacher objects and passes it under "course_data", then taps the second row. The success
 * test then checks the new token, the stored preferences, the current user and the IntHolder
 * values this class recorded from the default EventBus. The refusal test deactivates the target
 * user first and expects a toast with the first row still ticked, and the last test checks that
 * the stored upload type follows the switch.
 */
package com.draralia.teacher.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MultipleTeacher;
import com.draralia.teacher.module.calendar.CalendarTestSupport;
import com.draralia.teacher.module.course.model.IntHolder;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job: switch to the teacher's account at another centre. Grace is principal at Sunflower and,
 * with the same e-mail, at Rainbow; the home tab's switch button lists her accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchCentreTest {

    /**
     * Values of every IntHolder posted on the default EventBus while this instance is registered,
     * in arrival order.
     */
    private final List<Integer> switched = new ArrayList<>();

    /**
     * With no thread mode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onCourseChanged(IntHolder holder) {
        switched.add(holder.getValue());
    }

    @After
    public void tearDown() {
        // The bus is shared across tests, so the instance is unregistered after each test.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void graceSwitchesToHerRainbowAccount() throws Exception {
        CalendarTestSupport.signIn("grace");
        // The instance registers after sign-in, so the list holds only what the switch posts from
        // here on.
        EventBus.getDefault().register(this);

        // what the home tab hands the switch screen: the accounts GET /api/diilight_multiple_teacher gives
        ArrayList<MultipleTeacher> accounts = new ArrayList<>(Arrays.asList(JsonUtils.fromJsonString(
                CalendarTestSupport.get("/api/diilight_multiple_teacher"), MultipleTeacher[].class)));
        Intent intent = CalendarTestSupport.intent("com.draralia.teacher.module.course.ChangeOrgActivity");
        intent.putExtra("course_data", accounts);
        Activity screen = CalendarTestSupport.open(intent);

        RecyclerView list = screen.findViewById(R.id.rv_data);
        List<String> rows = CalendarTestSupport.rowTexts(list);
        assertEquals(Arrays.asList("Sunflower Preschool |", "Rainbow Kindergarten |"), rows);
        // The account in use, the first row, starts ticked; the other starts unticked.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        list.getChildAt(1).performClick();
        // The screen finishing marks the end of a successful switch.
        CalendarTestSupport.waitFor("the switch to finish", screen::isFinishing);

        // the session is now Grace's Rainbow account
        JsonObject account = CalendarTestSupport.standIn().store().userForToken(GlobalData.token);
        assertEquals("grace.rainbow", account.get("username").getAsString());
        assertEquals(GlobalData.token, PreferenceFacade.getString("Properties_token"));
        // The stored token and teacher id must match the new account, user 5.
        assertEquals(5, PreferenceFacade.getInt("teacher_id"));
        assertEquals("Grace Tan", GlobalData.currentUser.getFullName());
        assertEquals(1, GlobalData.currentUser.getClasses().size());
        assertEquals("N1 Rainbow", GlobalData.currentUser.getClasses().iterator().next().getName());
        // the home screen and its tabs hear which account was picked
        assertEquals(Arrays.asList(1), switched);
    }

    @Test
    public void aRefusedSwitchLeavesTheCurrentCentreTicked() throws Exception {
        CalendarTestSupport.signIn("grace");
        ArrayList<MultipleTeacher> accounts = new ArrayList<>(Arrays.asList(JsonUtils.fromJsonString(
                CalendarTestSupport.get("/api/diilight_multiple_teacher"), MultipleTeacher[].class)));
        // the Rainbow account is closed before Grace picks it
        CalendarTestSupport.standIn().store().get("users", 5).addProperty("active", false);
        Intent intent = CalendarTestSupport.intent("com.draralia.teacher.module.course.ChangeOrgActivity");
        intent.putExtra("course_data", accounts);
        Activity screen = CalendarTestSupport.open(intent);

        RecyclerView list = screen.findViewById(R.id.rv_data);
        // The result is unused; rows are read as text before their children are touched.
        CalendarTestSupport.rowTexts(list);
        list.getChildAt(1).performClick();
        CalendarTestSupport.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        CalendarTestSupport.rowTexts(list);
        // A refused switch keeps the screen open and leaves the tick on the current centre.
        assertFalse(screen.isFinishing());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void switchingToRainbowStoresItsUploadType() throws Exception {
        CalendarTestSupport.signIn("grace");
        // as the login stores it for Sunflower; Rainbow's upload type is 2
        PreferenceFacade.putInt("uploadType", 1);
        ArrayList<MultipleTeacher> accounts = new ArrayList<>(Arrays.asList(JsonUtils.fromJsonString(
                CalendarTestSupport.get("/api/diilight_multiple_teacher"), MultipleTeacher[].class)));
        Intent intent = CalendarTestSupport.intent("com.draralia.teacher.module.course.ChangeOrgActivity");
        intent.putExtra("course_data", accounts);
        Activity screen = CalendarTestSupport.open(intent);

        RecyclerView list = screen.findViewById(R.id.rv_data);
        CalendarTestSupport.rowTexts(list);
        list.getChildAt(1).performClick();
        CalendarTestSupport.waitFor("the switch to finish", screen::isFinishing);
        CalendarTestSupport.waitFor("Rainbow's upload type", () -> PreferenceFacade.getInt("uploadType") == 2);
    }
}
