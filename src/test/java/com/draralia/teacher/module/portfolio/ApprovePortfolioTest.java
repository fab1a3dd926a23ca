/*
 * Covers the principal's approval of submitted portfolios. approvalTab opens the main portfolio
 * screen, pages to its approval tab and returns that tab's class list. Tests expand a class with
 * touch to show its submitted portfolios. Opening one leads to the gallery screen, whose share and
 * return buttons, once confirmed in a dialog, update the ngportfolios and students rows in the
 * store. The tab is then expected to refresh by itself. Every screen is closed after each test.
 */
package com.draralia.teacher.module.portfolio;

import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.answerDialog;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.follow;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.intent;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.open;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.row;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.rowTexts;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.settle;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.signIn;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.store;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.tap;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.text;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.touch;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;
import com.draralia.teacher.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a principal approves and shares the portfolios teachers submitted (the approval tab of the
 * portfolio screen, and the portfolio's pages).
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovePortfolioTest {

    /**
     * Runs after every test, so the screens one test opened are shut before the next one starts.
     */
    @After
    public void closeScreens() {
        PortfolioTestSupport.closeAll();
    }

    /**
     * Tests seed and inspect portfolio and student rows through this store.
     */
    private final Store store = store();

    @Test
    public void principalOpensASubmittedPortfolioAndSharesIt() throws Exception {
        signIn("grace");
        RecyclerView classes = approvalTab();
        waitFor("the classes", () -> classes.getAdapter().getItemCount() == 2);
        // The "(1)" suffix shows one portfolio awaiting approval; a class with none has no suffix.
        assertEquals("[K1 Sunflower(1) |, K2 Rainbow |]", rowTexts(classes).toString());

        // Expanding K1 Sunflower inserts its portfolio rows right after it, so row 1 is Emma's
        // portfolio.
        touch(classes, row(classes, "K1 Sunflower"));
        assertEquals("Emma in Term 1 | Emma Goh | Ann Lee | 2026-Term 1 |", rowTexts(classes).get(1));
        // The list's context is the hosting activity, which follow needs in order to find the
        // screen the click starts.
        Activity main = (Activity) classes.getContext();
        row(classes, "Emma in Term 1").performClick();
        Activity pages = follow(main, "PortfolioGalleryActivity");
        assertEquals("Emma in Term 1", text(pages, R.id.gallery_title));
        assertEquals("Emma Goh", text(pages, R.id.gallery_child_name));
        assertEquals("Ann Lee", text(pages, R.id.gallery_teacher_name));
        assertEquals("2026-Term 1", text(pages, R.id.gallery_term));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) pages.findViewById(R.id.gallery)).getAdapter().getCount());
        // When opened from approval, the gallery shows the share and return actions and hides the
        // title-bar button.
        assertEquals(View.VISIBLE, pages.findViewById(R.id.rl_action).getVisibility());
        assertEquals(View.GONE, pages.findViewById(R.id.ctb_right_btn).getVisibility());

        tap(pages, R.id.img_share);
        // Sharing waits for a confirmation dialog; answerDialog(true) accepts it.
        answerDialog(true);
        waitFor("the sharing", pages::isFinishing);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        // Sharing writes "Share" on the portfolio and lowercase "share" on the child's
        // portfolio_status.
        assertEquals("Share", store.get("ngportfolios", 601).get("status").getAsString());
        assertEquals("share", store.get("students", 102).get("portfolio_status").getAsString());

        // the approval tab hears of it and lists nothing left to approve
        waitFor("the list without it", () -> rowTexts(classes).toString().equals("[K1 Sunflower |, K2 Rainbow |]"));
    }

    @Test
    public void principalReturnsOnePortfolioAndSharesTheRestAtOnce() throws Exception {
        // Marking portfolio 603 as Submitted gives K2 Rainbow one pending portfolio as well.
        store.get("ngportfolios", 603).addProperty("status", "Submitted");
        signIn("grace");
        RecyclerView classes = approvalTab();
        waitFor("the classes", () -> rowTexts(classes).toString().equals("[K1 Sunflower(1) |, K2 Rainbow(1) |]"));

        touch(classes, row(classes, "K2 Rainbow"));
        Activity main = (Activity) classes.getContext();
        row(classes, "Noah in Term 1").performClick();
        Activity pages = follow(main, "PortfolioGalleryActivity");
        tap(pages, R.id.img_reject);
        answerDialog(true);
        waitFor("the return", pages::isFinishing);
        assertEquals("Rejected", ShadowToast.getTextOfLatestToast());
        // Returning a portfolio sets its status to "To Be Revised" and takes it off the pending
        // list.
        assertEquals("To Be Revised", store.get("ngportfolios", 603).get("status").getAsString());
        waitFor("the list without it", () -> rowTexts(classes).toString().contains("K2 Rainbow |"));

        // "share all" shares what is left
        View shareAll = ((View) classes.getParent().getParent()).findViewById(R.id.approve_all);
        assertEquals(View.VISIBLE, shareAll.getVisibility());
        tap(shareAll);
        // Share all acts on what is still pending, which after the return is only portfolio 601.
        waitFor("everything shared", () -> "Share".equals(store.get("ngportfolios", 601).get("status").getAsString()));
        waitFor("an empty list", () -> rowTexts(classes).toString().equals("[K1 Sunflower |, K2 Rainbow |]"));
    }

    @Test
    public void aClassRowSpansTheWholeRowAndItsPortfoliosOneCellEach() throws Exception {
        signIn("grace");
        RecyclerView classes = approvalTab();
        waitFor("the classes", () -> classes.getAdapter().getItemCount() == 2);
        touch(classes, row(classes, "K1 Sunflower"));
        // After expanding K1 the list holds its class row, its one portfolio and the K2 class row,
        // three items.
        assertEquals(3, classes.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) classes.getLayoutManager()).getSpanSizeLookup();
        // Class rows take 2 spans and portfolios 1, so class headers fill a whole row while
        // portfolios sit one per cell.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(2, spans.getSpanSize(2));
    }

    @Test
    public void aTeacherHasNoApprovalTab() throws Exception {
        // A teacher gets the same screen with its tabs hidden and a single page.
        signIn("ann");
        FragmentActivity main = (FragmentActivity) open(intent("PortfolioMainActivity").putExtra("copy_student", false));
        assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Portfolio", text(main, R.id.ctb_title));
    }

    /**
     * The portfolio screen's approval tab, its list of classes.
     */
    private static RecyclerView approvalTab() {
        // copy_student false opens the portfolio screen normally rather than for choosing a child
        // to copy a draft to.
        FragmentActivity main = (FragmentActivity) open(intent("PortfolioMainActivity").putExtra("copy_student", false));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Page 2 is the approval tab; settle lets its fragment attach before the title is read.
        pager.setCurrentItem(2);
        settle();
        assertEquals("Approval", text(main, R.id.ctb_title));
        // TemplateTest.tab finds the tab's fragment by its class name, and the list is taken from
        // that fragment's view.
        return TemplateTest.tab(main, "PortfolioApproveFragment").findViewById(R.id.recycler_view);
    }
}
