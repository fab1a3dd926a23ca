/*
 * Robolectric tests of what happens after the page editor in a portfolio begun from a template.
 * Each test signs in a seed teacher, walks openEditor to a template's pages, presses save to reach
 * PortfolioUploadActivity, and checks what a name, a term and the upload or save-to-device buttons
 * leave behind. The results are checked in the Store and in the local draft table. The helpers
 * save, name and drafts wrap the screen step, the name dialog and the DAO query that the tests
 * repeat. One test also edits a returned portfolio and sends it again, checking that the same
 * record is updated.
 */
package com.draralia.teacher.module.portfolio;

import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.nextStarted;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.openEditor;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.rowTexts;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.settle;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.signIn;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.start;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.store;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.tap;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.text;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.orm.bean.DrawsBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job: upload a finished portfolio under a name and a term, or keep it on the device as a draft
 * (the page editor's save button in a portfolio made from a template).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPortfolioTest {

    @After
    public void closeScreens() {
        // Screens opened by a test are destroyed after it, whether it passed or failed.
        PortfolioTestSupport.closeAll();
    }

    @Test
    public void teacherUploadsThePagesUnderANameAndTerm() throws Exception {
        signIn("ann");
        // The array is {drafts screen, editor}, as openEditor returns it.
        Activity[] screens = openEditor("Emma Goh", "K1 Sunflower", "One big photo");
        Activity drafts = screens[0];
        Activity upload = save(screens[1]);
        Spinner terms = upload.findViewById(R.id.spinner_term);
        // The spinner gets an adapter only once the terms have loaded, so waiting on the adapter
        // waits for the terms.
        waitFor("the terms", () -> terms.getAdapter() != null);
        // The screen preselects a term before the user picks one. There are three terms in all.
        assertEquals("2026 Term 2", terms.getSelectedItem().toString());
        assertEquals(3, terms.getAdapter().getCount());

        // the name, in its dialog, and another term
        name(upload, "Emma's first term");
        assertEquals("Emma's first term", text(upload, R.id.tv_name));
        // Choosing index 0 changes the term. The saved draft's term below reflects this choice,
        // not the preselected one.
        terms.setSelection(0);
        settle();

        tap(upload, R.id.tv_upload);
        waitFor("the upload to finish", upload::isFinishing);
        // Exactly one portfolio with this title must exist, so a double upload would fail here.
        List<JsonObject> made = store.where("ngportfolios", "title", "Emma's first term");
        assertEquals(1, made.size());
        JsonObject portfolio = made.get(0);
        assertEquals(102, portfolio.get("student").getAsInt());
        assertEquals(31, portfolio.get("term").getAsInt());
        assertEquals(2, portfolio.get("owner").getAsInt());
        assertEquals("Submitted", portfolio.get("status").getAsString());
        // Each entry in photos is a file key. One page gives one key, and that key must resolve to
        // a stored file.
        JsonArray pages = portfolio.getAsJsonArray("photos");
        assertEquals(1, pages.size());
        assertNotNull(store.file(pages.get(0).getAsString()));
        // The upload also changes the child's portfolio status in the store.
        assertEquals("pending", store.get("students", 102).get("portfolio_status").getAsString());
        assertTrue(screens[1].isFinishing());

        // the draft keeps the server's id, and the child's screen shows it as pending
        DrawsBean draft = drafts(102).get(0);
        assertEquals("Emma's first term", draft.getName());
        // After an upload, the local draft keeps the server's id as a string, which links the two.
        assertEquals(portfolio.get("id").getAsString(), draft.getServerId());
        assertEquals("2026 Term 1", draft.getTerm());
        RecyclerView grid = drafts.findViewById(R.id.rv_portfolio);
        // Two items are expected: the grid's first cell, the one holding the add button, and the
        // new draft.
        waitFor("the draft on the child's screen", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Pending | Emma's first term | 2026 Term 1 |", rowTexts(grid).get(1));
    }

    @Test
    public void teacherKeepsThePortfolioAsADraftOnTheDevice() throws Exception {
        signIn("ann");
        Activity[] screens = openEditor("Emma Goh", "K1 Sunflower", "One big photo");
        Activity upload = save(screens[1]);
        waitFor("the terms", () -> ((Spinner) upload.findViewById(R.id.spinner_term)).getAdapter() != null);

        // no name yet: nothing is kept
        tap(upload, R.id.tv_save_to_local);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(drafts(102).isEmpty());

        name(upload, "Emma at play");
        tap(upload, R.id.tv_save_to_local);
        assertTrue(upload.isFinishing());
        DrawsBean draft = drafts(102).get(0);
        assertEquals("Emma at play", draft.getName());
        // A draft kept only on the device has no server id and does not appear among the stored
        // portfolios.
        assertNull(draft.getServerId());
        assertEquals(1, draft.getCount());
        assertEquals("2026 Term 2", draft.getTerm());
        assertTrue(store.where("ngportfolios", "title", "Emma at play").isEmpty());

        RecyclerView grid = screens[0].findViewById(R.id.rv_portfolio);
        waitFor("the draft on the child's screen", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Draft | Emma at play | 2026 Term 2 |", rowTexts(grid).get(1));
    }

    @Test
    public void anUploadWithoutANameStaysOnTheScreen() throws Exception {
        signIn("ann");
        Activity[] screens = openEditor("Emma Goh", "K1 Sunflower", "One big photo");
        Activity upload = save(screens[1]);
        waitFor("the terms", () -> ((Spinner) upload.findViewById(R.id.spinner_term)).getAdapter() != null);
        // The count is taken before the tap, so any portfolio created by the refused upload would
        // show up.
        int before = store.all("ngportfolios").size();
        tap(upload, R.id.tv_upload);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.all("ngportfolios").size());
        assertTrue(!upload.isFinishing());
    }

    @Test
    public void aReturnedPortfolioIsEditedAndSentAgain() throws Exception {
        signIn("ann");
        Activity[] screens = openEditor("Emma Goh", "K1 Sunflower", "One big photo");
        Activity upload = save(screens[1]);
        waitFor("the terms", () -> ((Spinner) upload.findViewById(R.id.spinner_term)).getAdapter() != null);
        name(upload, "Emma's garden");
        tap(upload, R.id.tv_upload);
        waitFor("the upload to finish", upload::isFinishing);
        JsonObject portfolio = store.where("ngportfolios", "title", "Emma's garden").get(0);
        int id = portfolio.get("id").getAsInt();

        // the principal returns it; the child's screen shows so, and its draft opens in the editor again
        portfolio.addProperty("status", "To Be Revised");
        com.draralia.teacher.model.StudentChoose emma = new com.draralia.teacher.model.StudentChoose();
        emma.setStudentId(102);
        emma.setFullName("Emma Goh");
        // The child's screen is opened directly, with the child passed as the
        // BaseChooseStudentBean extra.
        Activity drafts = PortfolioTestSupport.open(PortfolioTestSupport.intent("PortfolioSingleChildrenActivity")
                .putExtra("BaseChooseStudentBean", emma));
        RecyclerView grid = drafts.findViewById(R.id.rv_portfolio);
        // The row shows the status as "To be revised", in a different case from the status value.
        waitFor("the returned draft", () -> rowTexts(grid).size() == 2 && rowTexts(grid).get(1).startsWith("To be revised |"));
        grid.getChildAt(1).findViewById(R.id.imageView).performLongClick();
        // The long press opens a popup window, which is reached through the application's shadow.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.popup_edit));
        android.content.Intent edit = nextStarted(drafts, "DrawActivity");
        // The edit intent carries the server id as a string, which ties the edited pages to the
        // existing portfolio.
        assertEquals(String.valueOf(id), edit.getStringExtra("portfolio_id"));
        Activity editor = PortfolioTestSupport.open(edit);
        assertEquals("1/1", text(editor, R.id.ctb_title));

        // sent again: the same portfolio waits for approval once more; keeping it locally does nothing now
        Activity again = save(editor);
        waitFor("the terms", () -> ((Spinner) again.findViewById(R.id.spinner_term)).getAdapter() != null);
        // The name comes back from the earlier upload.
        assertEquals("Emma's garden", text(again, R.id.tv_name));
        tap(again, R.id.tv_save_to_local);
        // For a portfolio that is already on the server, saving to the device leaves the screen
        // open.
        assertTrue(!again.isFinishing());
        int before = store.all("ngportfolios").size();
        tap(again, R.id.tv_upload);
        waitFor("the upload to finish", again::isFinishing);
        // The total is unchanged, so the upload updated the existing portfolio rather than adding
        // one. Its status is back to Submitted, and it still has one page.
        assertEquals(before, store.all("ngportfolios").size());
        assertEquals("Submitted", store.get("ngportfolios", id).get("status").getAsString());
        assertEquals(1, store.get("ngportfolios", id).getAsJsonArray("photos").size());
    }

    /**
     * The Store every test in this class checks, the same shared one PortfolioTestSupport uses.
     */
    private final com.draralia.teacher.server.Store store = store();

    /**
     * The editor's save button opens the upload screen, which takes the pages' pictures the
     * editor hands over a moment later.
     */
    static Activity save(Activity editor) {
        editor.findViewById(R.id.ctb_right_btn).performClick();
        // start followed by settle, so the pictures handed over after the start have arrived when
        // the upload screen is returned.
        Activity upload = start(nextStarted(editor, "PortfolioUploadActivity"));
        settle();
        return upload;
    }

    /**
     * Types the name into the name dialog and confirms it.
     */
    static void name(Activity upload, String name) {
        tap(upload, R.id.rl_name);
        // The cast assumes the name dialog is the most recent dialog and is an appcompat
        // AlertDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(name);
        // The positive button is tapped through tap, so the dialog's result has settled before the
        // caller checks it.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static List<DrawsBean> drafts(long studentId) {
        // Reads the local drafts for one student straight from the DAO. signIn clears these for
        // the store's students, so each test starts with none.
        return DAOManager.getInstance(RuntimeEnvironment.getApplication()).queryStudentLocalDraw(studentId);
    }
}
