package com.draralia.teacher.module.portfolio;

import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.addPhoto;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.follow;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.intent;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.nextStarted;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.open;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.row;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.rowTexts;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.settle;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.signIn;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.tap;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.text;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.portfolio.template.ImagesEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: make a child's portfolio pages: pick the child, see the drafts, pick a template and fill
 * its pages with photos and text (the More tab's "new portfolio" row, copy_student false).
 */
@RunWith(RobolectricTestRunner.class)
public class MakePortfolioTest {

    @Test
    public void teacherFillsATemplatesPagesWithTheChildsPhotosAndText() throws Exception {
        addPhoto(971, "Garden", 102, "Watering plants");
        addPhoto(971, "Garden", 102, "Digging");
        signIn("ann");

        Intent main = intent("PortfolioMainActivity").putExtra("copy_student", false);
        Activity home = open(main);
        assertEquals(View.GONE, home.findViewById(R.id.tabs).getVisibility());
        RecyclerView children = home.findViewById(R.id.recycler_view);
        waitFor("the classes", () -> children.getAdapter().getItemCount() > 0);
        String all = rowTexts(children).toString();
        assertTrue(all, all.contains("K1 Sunflower"));
        PortfolioTestSupport.touch(children, row(children, "K1 Sunflower"));
        row(children, "Emma Goh").performClick();
        Activity drafts = follow(home, "PortfolioSingleChildrenActivity");
        RecyclerView grid = drafts.findViewById(R.id.rv_portfolio);
        assertEquals("[Create |]", rowTexts(grid).toString());

        // "create" opens the templates; the first tap downloads one, the next opens it
        tap(grid.getChildAt(0).findViewById(R.id.iv_add));
        Activity templates = follow(drafts, "ChooseTemplateActivity");
        RecyclerView list = templates.findViewById(R.id.rv_template);
        waitFor("the templates", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("[Two photos |, One big photo |]", rowTexts(list).toString());
        row(list, "Two photos").performClick();
        waitFor("the download", () -> new java.io.File(com.draralia.teacher.AppPaths.downloadDir, "Two photos.json").exists());
        settle();
        row(list, "Two photos").performClick();
        Activity editor = follow(templates, "DrawActivity");
        waitFor("the pages", () -> "1/2".equals(text(editor, R.id.ctb_title)));
        waitFor("page 1's photo slots", () -> photoSlots(editor).size() == 2);
        assertEquals(View.GONE, editor.findViewById(R.id.btn_text).getVisibility());

        // the photo button offers the child's photos, two of them for the two slots
        tap(editor, R.id.btn_photo);
        Intent choose = nextStarted(editor, "ChoosePhotoActivity");
        assertEquals(3, choose.getIntExtra("from_page", 0));
        assertEquals(2, choose.getIntExtra("imageCount", 0));
        Activity chooser = open(choose);
        RecyclerView photos = chooser.findViewById(R.id.recycler_view);
        waitFor("the child's photos", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        PortfolioTestSupport.layOut(photos);
        tap(photos.getChildAt(0));
        tap(photos.getChildAt(1));
        assertEquals("2/2", text(chooser, R.id.tv_choose_photo));
        tap(chooser, R.id.tv_complete);
        assertTrue(chooser.isFinishing());
        DrawActivity draw = (DrawActivity) editor;
        String photoUrl = com.draralia.teacher.AppPaths.baseUrl + "/media/test/photos/";
        for (android.widget.ImageView slot : photoSlots(editor)) {
            ImagesEntity image = (ImagesEntity) slot.getTag(R.id.tag_int2);
            assertTrue(image.getOriginImage(), image.getOriginImage().startsWith(photoUrl));
        }

        // the page's text: tap it, then "edit text", type, OK
        android.widget.TextView words = pageTexts(editor).get(0);
        assertEquals("My friends", words.getText().toString());
        tap(words);
        tap(editor, R.id.tv_edit);
        Intent edit = nextStarted(editor, "EditTextActivity");
        assertEquals("My friends", edit.getStringExtra("textContent"));
        Activity editText = open(edit);
        ((android.widget.EditText) editText.findViewById(R.id.et_text)).setText("Emma and her friends");
        assertEquals("Emma and her friends", text(editText, R.id.tv_preview));
        tap(editText, R.id.tv_ok);
        assertEquals("Emma and her friends", words.getText().toString());

        // on to page 2
        tap(editor, R.id.btn_next);
        assertEquals("2/2", text(editor, R.id.ctb_title));
        assertEquals("Emma and her friends", draw.getPages().get(0).getTexts().get(0).getText());
        assertTrue(draw.getPages().get(0).getImages().get(1).getOriginImage().startsWith(photoUrl));
        assertTrue(new java.io.File(com.draralia.teacher.AppPaths.screenshotDir, draw.getImageCache() + "_0.jpg").exists());
    }

    private static java.util.List<android.widget.ImageView> photoSlots(Activity editor) {
        java.util.List<android.widget.ImageView> slots = new java.util.ArrayList<>();
        collect(currentPage(editor), com.github.chrisbanes.photoview.PhotoView.class, slots);
        return slots;
    }

    private static java.util.List<android.widget.TextView> pageTexts(Activity editor) {
        java.util.List<android.widget.TextView> texts = new java.util.ArrayList<>();
        collect(currentPage(editor), com.draralia.teacher.view.textview.AutoResizeTextView.class, texts);
        return texts;
    }

    /**
     * The page on screen in the editor.
     */
    static View currentPage(Activity editor) {
        return ((DrawActivity) editor).pagerAdapter.getCurrentPuzzleFragment().getView();
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(View view, Class<?> type, java.util.List<T> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add((T) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
