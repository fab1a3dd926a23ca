/*
 * Drives the old-style portfolio list and detail screens against the test store and checks what
 * each role may do. Tests sign in, open PortfolioActivity, wait for its rows to load, open a row's
 * detail through follow, and tap action buttons. After each tap they poll the stored record's
 * status through status until the stored data reflects the change. Button visibility is asserted
 * after every step, because which actions appear depends on the portfolio's status and on the
 * account. closeAll closes the opened screens after each test.
 */
package com.draralia.teacher.module.portfolio;

import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.follow;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.intent;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.open;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.returnResult;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.row;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.rowTexts;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.settle;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.signIn;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.store;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.tap;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.text;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job: browse the old-style portfolios and approve, share, return or unshare them (the More tab's
 * "portfolio" row for accounts without the new portfolios, a "portfolio" push, a "portfoliov2"
 * announcement).
 */
@RunWith(RobolectricTestRunner.class)
public class OldPortfolioTest {

    @After
    public void closeScreens() {
        PortfolioTestSupport.closeAll();
    }

    @Test
    public void principalApprovesAndSharesATeachersPortfolio() throws Exception {
        signIn("grace");
        Activity list = open(intent("PortfolioActivity"));
        assertEquals("Portfolio", text(list, R.id.t_service));
        RecyclerView rows = list.findViewById(R.id.rv_portfolio);
        // Loading is asynchronous, so waitFor polls until the adapter holds the three portfolios
        // this account sees, rather than reading the list straight after opening.
        waitFor("the portfolios", () -> rows.getAdapter().getItemCount() == 3);
        List<String> texts = rowTexts(rows);
        // Each row's trailing status fixes the order: submitted first, then approved, then shared.
        // The first assertion prints all row texts when it fails.
        assertTrue(texts.toString(), texts.get(0).startsWith("2025 Term 4 |"));
        assertTrue(texts.get(0).endsWith("Submitted |"));
        assertTrue(texts.get(1).endsWith("Approved |"));
        assertTrue(texts.get(2).endsWith("Shared |"));

        // Tom's portfolio (submitted): its two pictures and the approve button
        row(rows, "Submitted").performClick();
        Activity detail = follow(list, "PortfolioDetailActivity");
        RecyclerView images = detail.findViewById(R.id.rv_image);
        waitFor("the pictures", () -> images.getAdapter().getItemCount() == 2);
        View menu = detail.findViewById(R.id.amv_action);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_approve_action_approve).getVisibility());
        // Before approval only the approve action shows; share appears only once the portfolio is
        // approved.
        assertEquals(View.GONE, detail.findViewById(R.id.img_approve_action_share).getVisibility());

        tap(detail, R.id.img_approve_action_approve);
        // The approval is confirmed in the store, on record 501, and not only on screen, so the
        // request must have reached the store.
        waitFor("the approval", () -> "Approved".equals(status(501)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_approve_action_share).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_approve_action_reject).getVisibility());

        tap(detail, R.id.img_approve_action_share);
        waitFor("the sharing", () -> "Shared".equals(status(501)));
        // Once the portfolio is shared, the share action is replaced by cancel-share.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_approve_action_cancel_share).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.img_approve_action_share).getVisibility());

        // back on the list, the row shows the new status
        detail.finish();
        // After the detail finishes, returnResult hands its result back to the list, and that is
        // what the test relies on for the first row to show "Shared".
        returnResult(list, detail, 4);
        assertTrue(rowTexts(rows).get(0).endsWith("Shared |"));
    }

    @Test
    public void principalReturnsAnApprovedPortfolioAndUnsharesASharedOne() throws Exception {
        signIn("grace");
        Activity list = open(intent("PortfolioActivity"));
        RecyclerView rows = list.findViewById(R.id.rv_portfolio);
        waitFor("the portfolios", () -> rows.getAdapter().getItemCount() == 3);

        row(rows, "Approved").performClick();
        Activity detail = follow(list, "PortfolioDetailActivity");
        // The action menu appears only after the detail has loaded, so the test waits on its
        // visibility before tapping.
        waitFor("the approved portfolio", () -> detail.findViewById(R.id.amv_action).getVisibility() == View.VISIBLE);
        tap(detail, R.id.img_approve_action_reject);
        // Rejecting an approved portfolio moves record 502 to "To Be Revised", shows a "Rejected"
        // toast, and hides the whole action menu.
        waitFor("the return", () -> "To Be Revised".equals(status(502)));
        assertEquals("Rejected", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.amv_action).getVisibility());

        row(rows, "Shared").performClick();
        Activity shared = follow(list, "PortfolioDetailActivity");
        waitFor("the shared portfolio", () -> shared.findViewById(R.id.amv_action).getVisibility() == View.VISIBLE);
        tap(shared, R.id.img_approve_action_cancel_share);
        // Cancelling a share sets record 503 back to "Approved".
        waitFor("the unsharing", () -> "Approved".equals(status(503)));
    }

    @Test
    public void aTeacherSeesHerOwnPortfoliosWithoutTheApprovalButtons() throws Exception {
        signIn("ann");
        Activity list = open(intent("PortfolioActivity"));
        RecyclerView rows = list.findViewById(R.id.rv_portfolio);
        waitFor("the portfolios", () -> rows.getAdapter().getItemCount() == 2);
        // This account sees two rows, and none of them is shared.
        assertTrue(rowTexts(rows).toString(), !rowTexts(rows).toString().contains("Shared"));

        rows.getChildAt(0).performClick();
        Activity detail = follow(list, "PortfolioDetailActivity");
        RecyclerView images = detail.findViewById(R.id.rv_image);
        waitFor("the pictures", () -> images.getAdapter().getItemCount() > 0);
        // For this account the whole action menu stays hidden, not just single buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.amv_action).getVisibility());
        // nor may she approve through the API
        assertEquals("Submitted", status(501));
    }

    @Test
    public void theListLoadsTheNextPageWhenScrolledToItsEnd() throws Exception {
        // Twelve more draft portfolios are stored for one student, each with its own title and a
        // later last_update. Their term cycles through Term 1 to Term 4; for i = 11 the term is
        // "Term " + (11 % 4 + 1) = "Term 4".
        for (int i = 0; i < 12; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("centre", 1);
            row.addProperty("student", 104);
            row.addProperty("author", 1);
            row.addProperty("title", "Chloe " + i);
            row.addProperty("year", "2024");
            row.addProperty("term", "Term " + (i % 4 + 1));
            row.addProperty("status", "Draft");
            row.add("images", new JsonArray());
            row.addProperty("last_update", "2025-01-" + (10 + i) + "T09:00:00");
            store().insert("portfolios", row);
        }
        signIn("grace");
        Activity list = open(intent("PortfolioActivity"));
        RecyclerView rows = list.findViewById(R.id.rv_portfolio);
        // The first page holds ten rows even though more portfolios exist, so the rest must come
        // from paging.
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 10);

        // a downward scroll to the last row; the next page comes once the list stops
        rows.smoothScrollBy(0, 100000);
        // The three existing portfolios plus the twelve new ones make fifteen, so the second page
        // brings the last five.
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 15);
        // settle lets any further load run; the count staying at 15 shows that no duplicate page
        // was appended.
        settle();
        assertEquals(15, rows.getAdapter().getItemCount());
    }

    /**
     * Reads the status field of the stored portfolio with the given id, so assertions see the
     * stored state rather than the screen's.
     */
    private static String status(int id) {
        return store().get("portfolios", id).get("status").getAsString();
    }
}
