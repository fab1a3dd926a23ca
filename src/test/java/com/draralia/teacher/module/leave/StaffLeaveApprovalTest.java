/*
 * Drives the leave screens end to end under Robolectric. A pending leave with a PDF attachment is
 * written into the store, the approver signs in, rejects one waiting leave and approves the
 * inserted one, then filters the handled tab. Each step acts through the real activities and then
 * checks both the text shown and the stored row. follow() picks up the activity that the previous
 * tap started, so the steps must run in this order. A second test opens the preview screen
 * directly and checks how the attachment address is placed into the viewer URL.
 */
package com.draralia.teacher.module.leave;

import static com.draralia.teacher.module.leave.LeaveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Job: the principal approves or rejects staff leave, filters the handled requests and opens a
 * leave's attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffLeaveApprovalTest {

    /**
     * Fully qualified names of the three screens, handed to open() and follow() as strings.
     */
    static final String APPROVE = "com.draralia.teacher.module.leave.LeaveApproveActivity";
    static final String CONTENT = "com.draralia.teacher.module.leave.NewLeaveContent2Activity";
    static final String PREVIEW = "com.draralia.teacher.module.leave.PreviewLeaveFileActivity";

    /**
     * Ann's pending annual leave with a doctor's letter, as the apply screen leaves it.
     */
    static int annsLeaveWithALetter() {
        // The file is put in the store under the same path that attached_material holds, so the
        // preview can build its /media/ address from that key and find the file.
        standIn().store().putFile("teacher_leave/doctor-letter_1a2b.pdf",
                "%PDF-1.4 letter".getBytes(StandardCharsets.UTF_8), "application/pdf");
        JsonObject leave = new JsonObject();
        leave.addProperty("teacher", 2);
        leave.addProperty("from_date", "2027-01-11");
        leave.addProperty("to_date", "2027-01-12");
        leave.addProperty("leave_type", "Annual Leave");
        leave.addProperty("custom_leave_type", 1);
        leave.addProperty("day_type", "Full Day");
        // Pending at level 1 with an empty approvals array, so the leave shows in the waiting list
        // next to the one already stored there.
        leave.addProperty("status", "pending");
        leave.addProperty("level_no", 1);
        leave.add("approvals", new JsonArray());
        leave.addProperty("date_of_application", "2026-12-15");
        leave.addProperty("additional_information", "Wedding in Penang");
        leave.addProperty("attached_material", "teacher_leave/doctor-letter_1a2b.pdf");
        // insert returns the stored row with its assigned id, which the test keeps to read the
        // status back after approving.
        return standIn().store().insert("teacher_leaves", leave).get("id").getAsInt();
    }

    @Test
    public void thePrincipalRejectsOneLeaveApprovesAnotherAndFiltersTheHandledOnes() throws Exception {
        // The leave must exist before the screen opens, because the waiting list is loaded then
        // and is expected to hold exactly two rows: this one and the leave stored at id 11.
        int annsLeave = annsLeaveWithALetter();
        signIn("grace");
        Activity approve = open(APPROVE);
        RecyclerView waiting = (RecyclerView) fragmentView(approve, "ApplyWaitFragment").findViewById(R.id.recycler_apply);
        waitFor("the waiting leaves", () -> waiting.getAdapter() != null && waiting.getAdapter().getItemCount() == 2);
        View lucys = rowWith(waiting, "Lucy Ng");
        assertTrue(visibleText(lucys), visibleText(lucys).contains("2026-12-28"));

        // reject Lucy's leave with a reason
        tap(view(lucys, R.id.btn_refuse));
        refuseWith("Two K2 teachers are already away that week");
        Activity rejected = follow(approve, CONTENT);
        waitFor("the rejected leave", () -> "Rejected".equals(text(rejected, R.id.tv_approve_result)));
        assertEquals("Lucy Ng's leave", text(rejected, R.id.tv_apply_name));
        assertEquals("Two K2 teachers are already away that week", text(rejected, R.id.tv_approve_reason));
        // Row 11 is the other waiting leave, the one just rejected; the reason typed into the
        // dialog is stored as cancel_reason.
        JsonObject lucy = row("teacher_leaves", 11);
        assertEquals("rejected", lucy.get("status").getAsString());
        assertEquals("Two K2 teachers are already away that week", lucy.get("cancel_reason").getAsString());
        // Only the inserted leave is still waiting once the rejected one leaves the list.
        assertEquals(1, rows(waiting).size());

        // open Ann's leave, its attachment, and approve it
        tap(rowWith(waiting, "Ann Lee"));
        Activity detail = follow(approve, CONTENT);
        waitFor("Ann's leave", () -> "Ann Lee's leave".equals(text(detail, R.id.tv_apply_name)));
        assertEquals("Annual Leave", text(detail, R.id.tv_leave_type_value));
        assertEquals("Wedding in Penang", text(detail, R.id.tv_apply_for_info_value));
        // The shown name drops the part after the underscore from the stored key:
        // doctor-letter_1a2b.pdf is shown as doctor-letter.pdf.
        assertEquals("doctor-letter.pdf", text(detail, R.id.tv_attach_name));
        // The approval progress has two rows, and the second names the approver signed in here.
        waitFor("the approval progress", () -> list(detail, R.id.rv_approve).getAdapter().getItemCount() == 2);
        assertTrue(rows(list(detail, R.id.rv_approve)).toString(),
                rows(list(detail, R.id.rv_approve)).get(1).contains("Grace Tan"));

        tap(detail, R.id.linear_attach);
        Activity preview = follow(detail, PREVIEW);
        // The preview is handed the store's base URL, then /media/, then the stored key.
        String url = standIn().baseUrl() + "/media/teacher_leave/doctor-letter_1a2b.pdf";
        assertEquals(url, preview.getIntent().getStringExtra("leave_file_url"));
        // The WebView loads the viewer page with the full file address URL-encoded as its src
        // parameter, so the ':' and '/' in the address don't break the outer query.
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + URLEncoder.encode(url, "UTF-8"),
                shadowOf((WebView) view(preview, R.id.webview)).getLastLoadedUrl());

        assertEquals("Approved", text(detail, R.id.btn_leave_submit));
        assertEquals("Rejected", text(detail, R.id.btn_leave_change));
        tap(detail, R.id.btn_leave_submit);
        // Both conditions must hold together: the stored row says approved, and a dialog holding
        // tv_submit_status is up.
        waitFor("the approved message", () -> "approved".equals(row("teacher_leaves", annsLeave).get("status").getAsString())
                && latestDialog().findViewById(R.id.tv_submit_status) != null);
        assertEquals("Approved", text(latestDialog().findViewById(R.id.tv_submit_status), R.id.tv_submit_status));
        // closing the message closes the leave and refreshes the lists
        latestDialog().cancel();
        settle();
        assertTrue(detail.isFinishing());

        // the handled page, filtered to the rejected ones
        ViewPager pager = (ViewPager) view(approve, R.id.viewPager);
        // Page 1 of the pager is the handled tab; settle() lets its fragment build its list before
        // the list is looked up.
        pager.setCurrentItem(1);
        settle();
        RecyclerView handled = (RecyclerView) fragmentView(approve, "ApplyFinishedFragment").findViewById(R.id.recycler_apply);
        waitFor("the handled leaves", () -> rows(handled).toString().contains("Lucy Ng"));
        assertTrue(rows(handled).toString().contains("Approved"));
        tap(approve, id("img_right_icon"));
        // The filter opens as a PopupWindow, found through the application shadow's latest popup.
        PopupWindow filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        RecyclerView choices = (RecyclerView) filter.getContentView().findViewById(R.id.rvr_string_estore_type);
        tap(rowWith(choices, "Rejected"));
        // Choosing an option dismisses the popup.
        assertFalse(filter.isShowing());
        waitFor("only the rejected leaves", () -> !rows(handled).toString().contains("Approved")
                && rows(handled).toString().contains("Lucy Ng"));
        // Every remaining row must carry the Rejected label.
        for (String row : rows(handled)) {
            assertTrue(row, row.contains("Rejected"));
        }
    }

    @Test
    public void theViewerGetsAnAttachmentAddressWholeAndNoWordNull() {
        // This address has its own query string. Its '&' would split the outer query unless
        // encoded, so reading src back whole shows the address was encoded.
        String url = "https://files.example.org/letter.pdf?sig=a1&exp=2027";
        Activity preview = open(intent(PREVIEW).putExtra("leave_file_url", url));
        assertEquals(url, Uri.parse(shadowOf((WebView) view(preview, R.id.webview)).getLastLoadedUrl()).getQueryParameter("src"));
        // With no extra, src must come back empty, so a missing address is not turned into the
        // text null.
        Activity noExtra = open(intent(PREVIEW));
        assertEquals("", Uri.parse(shadowOf((WebView) view(noExtra, R.id.webview)).getLastLoadedUrl()).getQueryParameter("src"));
    }
}
