/*
 * Robolectric tests of the portfolio screen's templates tab, signed in as a seed account, with
 * screens driven through PortfolioTestSupport and results checked both on screen and in the Store.
 * The first test deletes a template with a long press and a confirmation. It then builds one from
 * "Create" through DrawActivity, EditTextActivity and PortfolioUploadTemplateActivity, and checks
 * the uploaded JSON and its cover. The second test checks which page the editor shows after a page
 * is added while an earlier page is shown.
 */
package com.draralia.teacher.module.portfolio;

import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.answerDialog;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.intent;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.nextStarted;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.open;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.row;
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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Job: a principal manages the portfolio templates (the templates tab of the portfolio screen):
 * deletes one, and makes a new one in the page editor and uploads it.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @After
    public void closeScreens() {
        // Screens opened by a test are destroyed after it, whether it passed or failed.
        PortfolioTestSupport.closeAll();
    }

    /**
     * JUnit builds a new instance for each test, so this is read again each time, always from the
     * same shared Store.
     */
    private final Store store = store();

    @Test
    public void principalDeletesATemplateAndUploadsANewOne() throws Exception {
        signIn("grace");
        // The portfolio screen is opened with copy_student false, the same extra openEditor uses.
        FragmentActivity main = (FragmentActivity) open(intent("PortfolioMainActivity").putExtra("copy_student", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabs).getVisibility());
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The screen has three tabs, and the templates tab is at index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Templates", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        settle();
        // The toolbar title follows the selected tab only after settle has run the page change.
        assertEquals("Templates", text(main, R.id.ctb_title));

        RecyclerView templates = tab(main, "PortfolioTemplateManageFragment").findViewById(R.id.recycler_view);
        // Three rows are expected: the "Create" entry and two templates.
        waitFor("the templates", () -> templates.getAdapter().getItemCount() == 3);
        // Each row reads as its visible texts joined by " | ", with the last separator's space
        // trimmed.
        assertEquals("[Create |, Two photos |, One big photo |]", rowTexts(templates).toString());

        // a long press offers to delete the template
        row(templates, "One big photo").performLongClick();
        answerDialog(true);
        // The list shrinking to two rows is what shows the deletion has finished before the toast
        // and the store are checked.
        waitFor("the list without it", () -> templates.getAdapter().getItemCount() == 2);
        assertEquals("Template deleted", ShadowToast.getTextOfLatestToast());
        // The template must also be gone from the store, not only from the list.
        assertNull(store.find("ngportfolio_templates", 42));

        // "create" opens an empty page in the editor; its text button writes on it
        row(templates, "Create").performClick();
        Intent create = nextStarted(main, "DrawActivity");
        // The mode the editor gets is checked on the intent before the screen is built from it.
        assertEquals(3, create.getIntExtra("draw_type", 0));
        Activity editor = open(create);
        assertEquals("1/1", text(editor, R.id.ctb_title));
        tap(editor, R.id.btn_text);
        Activity words = open(nextStarted(editor, "EditTextActivity"));
        ((EditText) words.findViewById(R.id.et_text)).setText("Our class garden");
        tap(words, R.id.tv_ok);
        // Pressing OK finishes the text screen. The page below should then hold exactly one text
        // view.
        assertTrue(words.isFinishing());
        DrawActivity draw = (DrawActivity) editor;
        // The editor's pager adapter is read directly to reach the page fragment that is showing.
        View page = draw.pagerAdapter.getCurrentFragment().getView();
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.text_container)).getChildCount());

        // save: the template's name, then upload
        editor.findViewById(R.id.ctb_right_btn).performClick();
        // start followed by settle, the same steps open takes.
        Activity upload = start(nextStarted(editor, "PortfolioUploadTemplateActivity"));
        settle();
        File json = new File(AppPaths.templateDir, "upload_template.json");
        // The editor writes this file in AppPaths.templateDir. Uploading before it exists would
        // send nothing.
        waitFor("the template file", json::exists);
        tap(upload, R.id.tv_upload);
        // With no name typed, the upload is refused and only a toast is shown.
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.et_name)).setText("Garden page");
        tap(upload, R.id.tv_upload);
        waitFor("the upload", upload::isFinishing);
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());
        // A finished upload closes both the upload screen and the editor.
        assertTrue(editor.isFinishing());

        List<JsonObject> made = store.where("ngportfolio_templates", "name", "Garden page");
        assertEquals(1, made.size());
        Store.StoredFile file = store.file(made.get(0).get("key").getAsString());
        JsonObject stored = JsonParser.parseString(new String(file.content, StandardCharsets.UTF_8)).getAsJsonObject();
        // The stored page text ends with a space after the typed words, and the assertion expects
        // exactly that.
        assertEquals("Our class garden ", stored.getAsJsonArray("pages").get(0).getAsJsonObject()
                .getAsJsonArray("texts").get(0).getAsJsonObject().get("text").getAsString());
        // The template's cover key also has to point at a file in the store.
        assertNotNull(store.file(made.get(0).get("cover").getAsString()));

        // the templates tab lists it
        waitFor("the new template in the list", () -> rowTexts(templates).toString().contains("Garden page"));
    }

    @Test
    public void aPageAddedFromAnEarlierPageIsTheOneShown() throws Exception {
        signIn("grace");
        FragmentActivity main = (FragmentActivity) open(intent("PortfolioMainActivity").putExtra("copy_student", false));
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        settle();
        RecyclerView templates = tab(main, "PortfolioTemplateManageFragment").findViewById(R.id.recycler_view);
        waitFor("the templates", () -> templates.getAdapter().getItemCount() == 3);
        row(templates, "Create").performClick();
        DrawActivity editor = (DrawActivity) open(nextStarted(main, "DrawActivity"));
        assertEquals("1/1", text(editor, R.id.ctb_title));

        // two pages, back to the first, then one more page: the new third page is shown
        tap(editor, R.id.btn_add);
        assertEquals("2/2", text(editor, R.id.ctb_title));
        tap(editor, R.id.btn_previous);
        assertEquals("1/2", text(editor, R.id.ctb_title));
        tap(editor, R.id.btn_add);
        // A title of 3/3 with pager index 2 (zero-based) means the page went to the end and is the
        // one shown, even though page 1 was showing when it was added.
        assertEquals("3/3", text(editor, R.id.ctb_title));
        ViewPager pages = editor.findViewById(R.id.viewpager);
        assertEquals(2, pages.getCurrentItem());
    }

    /**
     * Returns the view of the first fragment whose simple class name matches exactly, and fails
     * when there is none. The view is null if that fragment has not built one yet.
     */
    static View tab(FragmentActivity main, String fragment) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(fragment)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment);
    }
}
