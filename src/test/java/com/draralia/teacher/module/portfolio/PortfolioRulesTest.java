/*
 * Checks three portfolio rules end to end against the test store. The first is deleting a returned
 * draft from a child's screen, the second is the editor's page-count limits, and the third is
 * choosing a child's photos by album and by keyword search. Each test signs in, opens screens by
 * intent, and drives taps, popups and dialogs through the support helpers. Because loading runs
 * asynchronously, each test waits on the store or on the adapters before asserting. closeAll
 * closes the opened screens after each test.
 */
package com.draralia.teacher.module.portfolio;

import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.addPhoto;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.answerDialog;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.intent;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.nextStarted;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.open;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.openEditor;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.row;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.rowTexts;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.settle;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.signIn;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.store;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.tap;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.text;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.orm.bean.DrawsBean;
import com.draralia.teacher.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the portfolio jobs rest on: a returned portfolio deleted from the child's screen; the
 * editor's page count; finding the child's photos by album and by keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioRulesTest {

    @After
    public void closeScreens() {
        PortfolioTestSupport.closeAll();
    }

    /**
     * Taken when the test instance is built; JUnit creates a fresh instance for each test method.
     */
    private final Store store = store();

    @Test
    public void aReturnedPortfolioIsDeletedOnTheServerFromTheChildsScreen() throws Exception {
        signIn("grace");
        // A local draft linked to server record 603 is written to the device database first, so
        // the child's screen lists it next to the other entry.
        DrawsBean draft = new DrawsBean("Noah in Term 1", null);
        draft.setLocalId("returned-603");
        draft.setServerId("603");
        draft.setStudentId(103);
        draft.setStudentName("Noah Tan");
        draft.setTerm("2026 Term 1");
        draft.setCount(1);
        DAOManager.getInstance(RuntimeEnvironment.getApplication()).addLocalDraw(draft);

        StudentChoose noah = new StudentChoose();
        noah.setStudentId(103);
        noah.setFullName("Noah Tan");
        // The child is passed as a StudentChoose extra, and the screen's title shows that child's
        // full name.
        Activity drafts = open(intent("PortfolioSingleChildrenActivity").putExtra("BaseChooseStudentBean", noah));
        assertEquals("Noah Tan", text(drafts, R.id.ctb_title));
        RecyclerView grid = drafts.findViewById(R.id.rv_portfolio);
        // The wait holds until the second cell shows the server's "To be revised" status for
        // record 603, not just the local draft.
        waitFor("the server's status on the draft", () -> rowTexts(grid).size() == 2
                && rowTexts(grid).get(1).startsWith("To be revised |"));

        // a long press offers edit, delete and copy; delete asks first
        grid.getChildAt(1).findViewById(R.id.imageView).performLongClick();
        // The long press shows a PopupWindow rather than a dialog; Robolectric's shadow of the
        // application keeps the latest one so the test can reach its buttons.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.popup_edit).getVisibility());
        tap(popup.getContentView().findViewById(R.id.popup_delete));
        // Delete asks for confirmation first, and answering yes is what lets it go ahead.
        answerDialog(true);
        // Deletion is checked in three places: record 603 gone from ngportfolios, the grid down to
        // one item, and the local draft no longer found through DAOManager.
        waitFor("the deletion", () -> store.find("ngportfolios", 603) == null);
        waitFor("the draft gone", () -> grid.getAdapter().getItemCount() == 1);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(DAOManager.getInstance(RuntimeEnvironment.getApplication()).queryLocalDraw("returned-603"));
    }

    @Test
    public void theEditorKeepsBetweenOneAndNinePages() throws Exception {
        signIn("grace");
        // The title reads current page over page count, so one starting page shows 1/1.
        Activity editor = open(intent("DrawActivity").putExtra("imageCount", 1).putExtra("draw_type", 3));
        assertEquals("1/1", text(editor, R.id.ctb_title));
        // Removing the only page is refused after the confirm dialog: a toast explains why and the
        // title stays 1/1.
        tap(editor, R.id.btn_remove);
        answerDialog(true);
        assertEquals("A portfolio keeps at least one page", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", text(editor, R.id.ctb_title));

        // Each add moves to the new last page, so after reaching page k the title reads k/k; eight
        // adds reach 9/9.
        for (int page = 2; page <= 9; page++) {
            tap(editor, R.id.btn_add);
            assertEquals(page + "/" + page, text(editor, R.id.ctb_title));
        }
        // A tenth page is refused with a toast, and the count stays at 9.
        tap(editor, R.id.btn_add);
        assertEquals("A portfolio has at most 9 pages", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9", text(editor, R.id.ctb_title));
    }

    @Test
    public void theChildsPhotosAreFoundByAlbumAndByKeyword() throws Exception {
        // Three photos are stored for the same child, two of them in the "Outdoor play" album. The
        // album filter must therefore show two and the keyword "drum" one.
        addPhoto(972, "Music time", 102, "Drums");
        addPhoto(973, "Outdoor play", 102, "Slide");
        addPhoto(973, "Outdoor play", 102, "Sandpit");
        signIn("ann");
        // openEditor returns the screens it opened; the second one is the editor.
        Activity[] screens = openEditor("Emma Goh", "K1 Sunflower", "Two photos");
        Activity editor = screens[1];
        tap(editor, R.id.btn_photo);
        Activity chooser = open(nextStarted(editor, "ChoosePhotoActivity"));
        // The chooser works on the globally selected child, which must be the child whose photos
        // were added.
        assertEquals(GlobalData.selectedStudent.getStudentId(), 102);

        // the album list: all photos first, then the child's albums
        tap(chooser, R.id.tv_album_name);
        PopupWindow albums = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView albumList = albums.getContentView().findViewById(R.id.rv_albums);
        String names = rowTexts(albumList).toString();
        // The album popup lists "All photos" first and then the child's albums.
        assertTrue(names, names.startsWith("[All photos |"));
        assertTrue(names, names.contains("Outdoor play"));
        row(albumList, "Outdoor play").performClick();
        settle();
        assertEquals("Outdoor play", text(chooser, R.id.tv_album_name));
        RecyclerView photos = chooser.findViewById(R.id.recycler_view);
        // Choosing an album puts its name in the chooser's header and reloads the grid with only
        // that album's photos.
        waitFor("the album's photos", () -> photos.getAdapter().getItemCount() == 2);

        // the search: a keyword finds the photo by its title
        tap(chooser, R.id.search_et);
        Activity search = open(nextStarted(chooser, "SearchPhotoActivity"));
        EditText keyword = search.findViewById(R.id.search_et);
        keyword.setText("drum");
        // The search runs on the IME search action; the lowercase "drum" must match the title
        // "Drums".
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv_search_photo);
        waitFor("the search", () -> found.getAdapter().getItemCount() == 1);
        // The results list is laid out first so that the found row has a child view to tap.
        PortfolioTestSupport.layOut(found);
        tap(found.getChildAt(0));
        // selectedPhotos is read through the ChoosePhotoActivity class, so the choice made on the
        // search screen is visible here and to the chooser.
        assertEquals(1, ChoosePhotoActivity.selectedPhotos.size());
        assertTrue(ChoosePhotoActivity.selectedPhotos.get(0).getUrl().toString().endsWith("/media/test/photos/Drums.png"));
        tap(search, R.id.tv_complete);
        assertTrue(search.isFinishing());
        // Completing the search finishes that screen, and the chooser's counter then reads 1/2.
        assertEquals("1/2", text(chooser, R.id.tv_choose_photo));

        // nothing found for a word in no title
        keyword.setText("xylophone");
        // The same field is reused after its screen has finished; a word found in no title leaves
        // the results empty.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(0, found.getAdapter().getItemCount());
    }
}
