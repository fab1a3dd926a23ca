package com.draralia.teacher.module.leave;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The rules staff and children's leave rest on: the dates a leave may have, who may approve,
 * reject or withdraw it and when, a flow of several levels, and what the screens show when the
 * server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveRulesTest {

    static final String APPLY = StaffLeaveApplyTest.APPLY;
    static final String CONTENT = StaffLeaveApplyTest.CONTENT;

    /**
     * A JSON POST as the signed-in user: {code, body}.
     */
    static JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(standIn().baseUrl() + path)
                .header("Authorization", "jwt " + GlobalData.token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject result = new JsonObject();
            result.addProperty("code", response.code());
            result.add("body", JsonParser.parseString(response.body().string()));
            return result;
        }
    }

    static void fillIn(Activity apply, int dayTypeOption, int[] from, int[] to) {
        waitFor("the leave types", () -> list(apply, R.id.rv_approve).getAdapter().getItemCount() == 1);
        tap(apply, R.id.relative_apply);
        pickOption(apply, 2);
        tap(apply, R.id.relative_application_type);
        pickOption(apply, 1);
        tap(apply, R.id.relative_start_time);
        pickDate(apply, from[0], from[1], from[2]);
        tap(apply, R.id.relative_end_time);
        pickDate(apply, to[0], to[1], to[2]);
        tap(apply, R.id.relative_date_type);
        pickOption(apply, dayTypeOption);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        for (String name : new String[]{"message", "tv_dialog_message"}) {
            TextView text = dialog.findViewById(id(name));
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void anEndDateBeforeTheStartDateIsCaughtBeforeAnythingIsSent() throws Exception {
        signIn("ann");
        Activity apply = open(APPLY);
        fillIn(apply, 1, new int[]{2027, 2, 10}, new int[]{2027, 2, 8});
        tap(apply, R.id.btn_leave_add);
        assertEquals("The end date is before the start date", dialogMessage());
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void theServerRefusesAHalfDayOverTwoDaysAndALeaveOverlappingAnother() throws Exception {
        signIn("ann");
        int before = standIn().store().all("teacher_leaves").size();
        Activity apply = open(APPLY);
        fillIn(apply, 2, new int[]{2027, 2, 8}, new int[]{2027, 2, 9});
        assertEquals("Half Day(AM)", text(apply, R.id.tv_date_choose));
        tap(apply, R.id.btn_leave_add);
        Activity confirm = follow(apply, CONTENT);
        tap(confirm, R.id.btn_leave_submit);
        waitFor("the refusal", () -> "A half-day leave must start and end on the same day".equals(dialogMessage()));
        assertEquals(before, standIn().store().all("teacher_leaves").size());

        // Ann's MC of 3 December is already there
        Activity again = open(APPLY);
        fillIn(again, 1, new int[]{2026, 12, 2}, new int[]{2026, 12, 4});
        tap(again, R.id.btn_leave_add);
        Activity overlapping = follow(again, CONTENT);
        tap(overlapping, R.id.btn_leave_submit);
        waitFor("the refusal", () -> "The leave overlaps one you already applied for".equals(dialogMessage()));
        assertEquals(before, standIn().store().all("teacher_leaves").size());
    }

    @Test
    public void aTeacherWithdrawsHerPendingLeaveFromItsDetail() throws Exception {
        signIn("lucy");
        Activity detail = open(intent(CONTENT).putExtra("leave_id", 11));
        waitFor("Lucy's leave", () -> "Lucy Ng's leave".equals(text(detail, R.id.tv_apply_name)));
        TextView withdraw = (TextView) view(detail, id("text_right_action"));
        assertEquals("Withdraw", withdraw.getText().toString());
        tap(withdraw);
        assertEquals("Withdraw this leave application?", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(id("b_positive")).performClick();
        waitFor("the withdrawn leave", () -> "cancelled".equals(row("teacher_leaves", 11).get("status").getAsString()));

        // it is gone from the principal's waiting list; a withdrawn leave cannot be approved
        signIn("grace");
        assertFalse(get("/api/teacher_leave/pending_leaves/", GlobalData.token).contains("\"id\":11,"));
        JsonObject approve = post("/api/teacher_leave/leave_operation/", "{\"leave_id\":11,\"action_type\":\"approve\"}");
        assertEquals(400, approve.get("code").getAsInt());
    }

    @Test
    public void onlyTheApproversOfTheCurrentLevelDecideAndTheLastLevelApproves() throws Exception {
        // a second level: Ann approves after Grace
        JsonObject flow = standIn().store().first("approval_flows", "kind", 1);
        JsonObject second = new JsonObject();
        second.addProperty("level_no", 2);
        second.addProperty("group_name", "Centre manager");
        JsonArray users = new JsonArray();
        users.add(2);
        second.add("users", users);
        flow.getAsJsonArray("nodes").add(second);

        signIn("ann");
        JsonObject early = post("/api/teacher_leave/leave_operation/", "{\"leave_id\":11,\"action_type\":\"approve\"}");
        assertEquals(403, early.get("code").getAsInt());
        assertFalse(get("/api/teacher_leave/pending_leaves/", GlobalData.token).contains("Lucy Ng"));

        signIn("grace");
        assertEquals(200, post("/api/teacher_leave/leave_operation/", "{\"leave_id\":11,\"action_type\":\"approve\"}")
                .get("code").getAsInt());
        assertEquals("pending", row("teacher_leaves", 11).get("status").getAsString());
        assertEquals(2, row("teacher_leaves", 11).get("level_no").getAsInt());

        signIn("ann");
        assertTrue(get("/api/teacher_leave/pending_leaves/", GlobalData.token).contains("Lucy Ng"));
        assertEquals(200, post("/api/teacher_leave/leave_operation/", "{\"leave_id\":11,\"action_type\":\"approve\"}")
                .get("code").getAsInt());
        assertEquals("approved", row("teacher_leaves", 11).get("status").getAsString());

        // Lucy sees both steps, and a red dot until she opens it
        signIn("lucy");
        assertTrue(get("/api/teacher_leave/is_have_unread_leaves/", GlobalData.token).contains(":1"));
        Activity detail = open(intent(CONTENT).putExtra("leave_id", 11));
        waitFor("the approved leave", () -> list(detail, R.id.rv_approve).getAdapter().getItemCount() == 3);
        String progress = rows(list(detail, R.id.rv_approve)).toString();
        assertTrue(progress, progress.contains("Grace Tan") && progress.contains("Ann Lee"));
        assertTrue(get("/api/teacher_leave/is_have_unread_leaves/", GlobalData.token).contains(":0"));
    }

    @Test
    public void aLeaveBeyondTheDaysLeftNeedsThePrincipal() throws Exception {
        // Ann approves at the only level; Lucy asks for more training leave than she has
        JsonObject node = standIn().store().first("approval_flows", "kind", 1).getAsJsonArray("nodes").get(0).getAsJsonObject();
        node.getAsJsonArray("users").add(2);
        JsonObject leave = row("teacher_leaves", 11);
        leave.addProperty("leave_type", "Training Leave");
        leave.addProperty("custom_leave_type", 3);
        leave.addProperty("to_date", "2027-01-08");

        signIn("ann");
        Activity approvals = open(StaffLeaveApprovalTest.APPROVE);
        RecyclerView waiting = (RecyclerView) fragmentView(approvals, "ApplyWaitFragment").findViewById(R.id.recycler_apply);
        waitFor("Lucy's leave", () -> rows(waiting).toString().contains("Lucy Ng"));
        tap(view(rowWith(waiting, "Lucy Ng"), R.id.btn_confirm));
        assertEquals("You cannot approve this leave", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(403, post("/api/teacher_leave/leave_operation/", "{\"leave_id\":11,\"action_type\":\"approve\"}")
                .get("code").getAsInt());
        assertEquals("pending", row("teacher_leaves", 11).get("status").getAsString());

        signIn("grace");
        assertEquals(200, post("/api/teacher_leave/leave_operation/", "{\"leave_id\":11,\"action_type\":\"approve\"}")
                .get("code").getAsInt());
        assertTrue(get("/api/teacher_leave/view_teacherleave_balancedaysleft/?year=2026", token("lucy"))
                .contains("\"name\":\"Training Leave\",\"leavebalance_days_left\":-7.0"));
    }

    static String token(String username) {
        return standIn().store().issueToken(standIn().store().first("users", "username", username));
    }

    @Test
    public void aChildsLeaveIsHandledOnceAndOnlyByTheClassesTeachers() throws Exception {
        signIn("ann");
        // Noah is in K2, which Ann does not teach
        assertEquals(404, post("/api/student_leave/104/approve/", "{}").get("code").getAsInt());
        assertFalse(get("/api/student_leave/pending_leaves/", GlobalData.token).contains("Noah Tan"));

        assertEquals(200, post("/api/student_leave/101/reject/", "{}").get("code").getAsInt());
        JsonObject again = post("/api/student_leave/101/approve/", "{}");
        assertEquals(400, again.get("code").getAsInt());
        assertEquals(0, again.getAsJsonObject("body").get("status").getAsInt());
        assertEquals("rejected", row("student_leaves", 101).get("status").getAsString());

        // the screen, opened on the already handled leave, shows it without the buttons
        Activity detail = open(intent(ChildLeaveTest.DETAIL).putExtra("leave_id", 101));
        waitFor("the rejected leave", () -> "Rejected".equals(text(detail, R.id.tv_approve_result)));
        assertEquals(android.view.View.GONE, view(detail, R.id.linear_bottom_submit).getVisibility());

        // grace, the principal, sees K2's requests too
        signIn("grace");
        assertTrue(get("/api/student_leave/pending_leaves/", GlobalData.token).contains("Noah Tan"));
    }
}
