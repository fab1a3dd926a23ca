/*
 * Drives the portfolio screens end to end with PortfolioTestSupport: open starts a screen from an
 * intent, follow and nextStarted pick up the activity a screen launched, and waitFor polls until
 * adapters have loaded. Each test moves from child, to drafts, to templates, to the editor, then
 * into side screens for photos, text, pages, backgrounds, saving and copying, asserting on views
 * and saved state as it goes. The private helpers walk the view tree of the editor's current page
 * to find its shown photo slots and text boxes. After each test, closeAll shuts the screens the
 * support class opened.
 */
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.portfolio.template.ImagesEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: make a child's portfolio pages: pick the child, see the drafts, pick a template and fill
 * its pages with photos and text (the More tab's "new portfolio" row, copy_student false).
 */
@RunWith(RobolectricTestRunner.class)
public class MakePortfolioTest {

    /**
     * The screens opened by one test are closed so they cannot receive events or results meant for
     * the next test.
     */
    @After
    public void closeScreens() {
        PortfolioTestSupport.closeAll();
    }

    @Test
    public void teacherFillsATemplatesPagesWithTheChildsPhotosAndText() throws Exception {
        // Child 102 gets two photos, enough to fill the two slots on the template's first page.
        addPhoto(971, "Garden", 102, "Watering plants");
        addPhoto(971, "Garden", 102, "Digging");
        signIn("ann");

        Intent main = intent("PortfolioMainActivity").putExtra("copy_student", false);
        Activity home = open(main);
        // With copy_student false, the tab strip is hidden and only the class and child list
        // shows.
        assertEquals(View.GONE, home.findViewById(R.id.tabs).getVisibility());
        RecyclerView children = home.findViewById(R.id.recycler_view);
        waitFor("the classes", () -> children.getAdapter().getItemCount() > 0);
        String all = rowTexts(children).toString();
        assertTrue(all, all.contains("K1 Sunflower"));
        // Touching the class row expands it, which puts its children's rows in the list before one
        // is clicked.
        PortfolioTestSupport.touch(children, row(children, "K1 Sunflower"));
        row(children, "Emma Goh").performClick();
        Activity drafts = follow(home, "PortfolioSingleChildrenActivity");
        RecyclerView grid = drafts.findViewById(R.id.rv_portfolio);
        waitFor("the drafts", () -> grid.getAdapter().getItemCount() > 0);
        // The child has no drafts yet, so the grid holds only the create cell.
        assertEquals("[Create |]", rowTexts(grid).toString());

        // "create" opens the templates; the first tap downloads one, the next opens it
        tap(grid.getChildAt(0).findViewById(R.id.iv_add));
        Activity templates = follow(drafts, "ChooseTemplateActivity");
        RecyclerView list = templates.findViewById(R.id.rv_template);
        waitFor("the templates", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("[Two photos |, One big photo |]", rowTexts(list).toString());
        row(list, "Two photos").performClick();
        // The downloaded template is saved in downloadDir under the template name plus .json.
        // settle then lets the screen finish handling the download before the second click.
        waitFor("the download", () -> new java.io.File(com.draralia.teacher.AppPaths.downloadDir, "Two photos.json").exists());
        settle();
        row(list, "Two photos").performClick();
        Activity editor = follow(templates, "DrawActivity");
        // The title reads current page over page count, so 1/2 means the template has two pages.
        waitFor("the pages", () -> "1/2".equals(text(editor, R.id.ctb_title)));
        waitFor("page 1's photo slots", () -> photoSlots(editor).size() == 2);
        // The text button stays hidden until a text box on the page is tapped.
        assertEquals(View.GONE, editor.findViewById(R.id.btn_text).getVisibility());

        // the photo button offers the child's photos, two of them for the two slots
        tap(editor, R.id.btn_photo);
        Intent choose = nextStarted(editor, "ChoosePhotoActivity");
        assertEquals(3, choose.getIntExtra("from_page", 0));
        // imageCount matches the page's two empty photo slots, capping how many photos the chooser
        // lets through.
        assertEquals(2, choose.getIntExtra("imageCount", 0));
        Activity chooser = open(choose);
        RecyclerView photos = chooser.findViewById(R.id.recycler_view);
        waitFor("the child's photos", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() >= 2);
        PortfolioTestSupport.layOut(photos);
        tap(photos.getChildAt(0));
        tap(photos.getChildAt(1));
        // The counter shows picked over allowed photos: two taps give 2/2.
        assertEquals("2/2", text(chooser, R.id.tv_choose_photo));
        tap(chooser, R.id.tv_complete);
        assertTrue(chooser.isFinishing());
        DrawActivity draw = (DrawActivity) editor;
        String photoUrl = com.draralia.teacher.AppPaths.baseUrl + "/media/test/photos/";
        // Each slot now carries, under tag_int2, the ImagesEntity it shows. The image's origin
        // must point at the test photo media path.
        for (android.widget.ImageView slot : photoSlots(editor)) {
            ImagesEntity image = (ImagesEntity) slot.getTag(R.id.tag_int2);
            assertTrue(image.getOriginImage(), image.getOriginImage().startsWith(photoUrl));
        }

        // the page's text: tap it, then "edit text", type, OK
        android.widget.TextView words = pageTexts(editor).get(0);
        assertEquals("My friends", words.getText().toString());
        // Tapping the text box selects it. tv_edit then starts EditTextActivity with the box's
        // current text in textContent.
        tap(words);
        tap(editor, R.id.tv_edit);
        Intent edit = nextStarted(editor, "EditTextActivity");
        assertEquals("My friends", edit.getStringExtra("textContent"));
        Activity editText = open(edit);
        ((android.widget.EditText) editText.findViewById(R.id.et_text)).setText("Emma and her friends");
        // The preview follows the typed text before OK is pressed.
        assertEquals("Emma and her friends", text(editText, R.id.tv_preview));
        tap(editText, R.id.tv_ok);
        // OK writes the new text back into the same text box on the page.
        assertEquals("Emma and her friends", words.getText().toString());

        // on to page 2
        tap(editor, R.id.btn_next);
        assertEquals("2/2", text(editor, R.id.ctb_title));
        // Moving on stores page 1's text and images in getPages(), so the edits outlive the page's
        // views.
        assertEquals("Emma and her friends", draw.getPages().get(0).getTexts().get(0).getText());
        assertTrue(draw.getPages().get(0).getImages().get(1).getOriginImage().startsWith(photoUrl));
        // Leaving page 1 also writes its screenshot as the image cache name plus _0.jpg, where 0
        // is the page's index.
        assertTrue(new java.io.File(com.draralia.teacher.AppPaths.screenshotDir, draw.getImageCache() + "_0.jpg").exists());

        // another page: the template's pages to pick from; the first one is added after this one
        tap(editor, R.id.btn_add);
        Activity addPage = open(nextStarted(editor, "AddPageActivity"));
        RecyclerView templatePages = addPage.findViewById(R.id.rv_template);
        waitFor("the template's pages", () -> templatePages.getAdapter() != null && templatePages.getAdapter().getItemCount() == 2);
        PortfolioTestSupport.layOut(templatePages);
        tap(templatePages.getChildAt(0).findViewById(R.id.imageView));
        assertTrue(addPage.isFinishing());
        // The added page raises both the count and the current page to 3, so the editor moves onto
        // the new page.
        waitFor("the new page", () -> "3/3".equals(text(editor, R.id.ctb_title)));
        waitFor("its photo slots", () -> photoSlots(editor).size() == 2);
    }

    @Test
    public void theCameraGetsItsPhotoFileThroughTheAppsFileProvider() throws Exception {
        signIn("ann");
        // openEditor returns the drafts screen at index 0 and the editor at index 1.
        Activity editor = PortfolioTestSupport.openEditor("Emma Goh", "K1 Sunflower", "Two photos")[1];
        tap(editor, R.id.btn_photo);
        Activity chooser = open(nextStarted(editor, "ChoosePhotoActivity"));
        // A camera activity with an IMAGE_CAPTURE filter is registered, so the package manager can
        // resolve the capture intent the chooser sends.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(chooser.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chooser.getPackageManager()).addIntentFilterForActivity(camera, capturing);

        tap(chooser, R.id.title_right_btn);
        Intent capture = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI from the app's own provider authority rather than a file
        // path.
        assertEquals("content", output.getScheme());
        assertEquals("com.draralia.teacher.avatar.provider", output.getAuthority());
    }

    @Test
    public void aClassRowSpansTheWholeRowAndItsChildrenOneCellEach() throws Exception {
        signIn("ann");
        Activity home = open(intent("PortfolioMainActivity").putExtra("copy_student", false));
        RecyclerView children = home.findViewById(R.id.recycler_view);
        waitFor("the classes", () -> children.getAdapter().getItemCount() > 0);
        PortfolioTestSupport.touch(children, row(children, "K1 Sunflower"));
        assertTrue(rowTexts(children).get(0), rowTexts(children).get(0).startsWith("K1 Sunflower"));
        assertTrue(rowTexts(children).toString(), rowTexts(children).toString().contains("Emma Goh"));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) children.getLayoutManager()).getSpanSizeLookup();
        // The class header at position 0 spans two cells and the child at position 1 spans one, so
        // children sit side by side under their class.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
    }

    @Test
    public void theChildsSharedPortfoliosAreListedAsCompletedAndSentOn() throws Exception {
        signIn("ann");
        StudentChoose tom = new StudentChoose();
        tom.setStudentId(101);
        tom.setFullName("Tom Lim");
        Activity drafts = open(intent("PortfolioSingleChildrenActivity").putExtra("BaseChooseStudentBean", tom));
        // For a child with shared portfolios, the title-bar button opens the completed list.
        assertEquals("Completed", text(drafts, R.id.ctb_right_btn));
        tap(drafts, R.id.ctb_right_btn);
        Activity completed = follow(drafts, "PortfolioCompletedActivity");
        assertEquals("Tom Lim", text(completed, R.id.ctb_title));
        RecyclerView list = completed.findViewById(R.id.recycler_view);
        waitFor("the shared portfolio", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("[Tom in Term 1 | Ann Lee | 2026-Term 1 |]", rowTexts(list).toString());

        // its pages; the title bar's button downloads the first and offers it to other apps
        list.getChildAt(0).performClick();
        Activity pages = follow(completed, "PortfolioGalleryActivity");
        assertEquals("Tom in Term 1", text(pages, R.id.gallery_title));
        // A completed portfolio is only viewed, so the editing bar is hidden and the share button
        // in the title bar is shown.
        assertEquals(View.GONE, pages.findViewById(R.id.rl_action).getVisibility());
        assertEquals(View.VISIBLE, pages.findViewById(R.id.ctb_right_btn).getVisibility());
        // Media read permissions are granted before the tap, so the download and share path runs
        // without a permission request.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_MEDIA_VIDEO);
        tap(pages, R.id.ctb_right_btn);
        waitFor("the share chooser", () -> org.robolectric.Shadows.shadowOf(pages).peekNextStartedActivity() != null);
        Intent chooser = org.robolectric.Shadows.shadowOf(pages).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose stream is a content URI from the app's provider.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.draralia.teacher.avatar.provider", file.getAuthority());
    }

    @Test
    public void aSharedPortfolioWithoutPhotosIsListedAsCompleted() throws Exception {
        // Portfolio 602 is given an empty photos array. It must still be listed with the same row
        // text as in the test above.
        PortfolioTestSupport.store().get("ngportfolios", 602).add("photos", new com.google.gson.JsonArray());
        signIn("ann");
        StudentChoose tom = new StudentChoose();
        tom.setStudentId(101);
        tom.setFullName("Tom Lim");
        Activity drafts = open(intent("PortfolioSingleChildrenActivity").putExtra("BaseChooseStudentBean", tom));
        tap(drafts, R.id.ctb_right_btn);
        Activity completed = follow(drafts, "PortfolioCompletedActivity");
        RecyclerView list = completed.findViewById(R.id.recycler_view);
        waitFor("the shared portfolio", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("[Tom in Term 1 | Ann Lee | 2026-Term 1 |]", rowTexts(list).toString());
    }

    @Test
    public void aPageTakesAColourOrOneOfTheCentresBackgrounds() throws Exception {
        signIn("ann");
        Activity[] screens = PortfolioTestSupport.openEditor("Emma Goh", "K1 Sunflower", "One big photo");
        Activity editor = screens[1];
        tap(editor, R.id.btn_background);
        Activity backgrounds = open(nextStarted(editor, "ChooseBackgroundActivity"));
        RecyclerView colours = backgrounds.findViewById(R.id.rv_background_color);
        RecyclerView images = backgrounds.findViewById(R.id.rv_background_image);
        // The six colour swatches are listed at once, while the centre's background images are
        // loaded and waited for.
        assertEquals(6, colours.getAdapter().getItemCount());
        waitFor("the centre's backgrounds", () -> images.getAdapter().getItemCount() == 2);
        PortfolioTestSupport.layOut(images);
        tap(images.getChildAt(1).findViewById(R.id.background_image));
        assertTrue(backgrounds.isFinishing());
        DrawActivity draw = (DrawActivity) editor;
        waitFor("the background on the page", () -> !(currentPage(editor).getBackground() instanceof android.graphics.drawable.ColorDrawable));
        // Picking the second image stores its URL in the bg_img preference.
        assertTrue(com.draralia.teacher.util.PreferenceFacade.getString("bg_img").endsWith("/media/seed/portfolio/background-52.png"));

        // a plain colour instead
        tap(editor, R.id.btn_background);
        Activity again = open(nextStarted(editor, "ChooseBackgroundActivity"));
        RecyclerView colourList = again.findViewById(R.id.rv_background_color);
        PortfolioTestSupport.layOut(colourList);
        tap(colourList.getChildAt(2).findViewById(R.id.background_color));
        // A colour is stored in bg_img as the decimal text of its drawable resource id, not as a
        // URL.
        assertEquals(String.valueOf(R.drawable.bc_blue), com.draralia.teacher.util.PreferenceFacade.getString("bg_img"));
        assertTrue(draw.getImageCache() != null);
    }

    @Test
    public void aDraftIsCopiedForAnotherChild() throws Exception {
        signIn("ann");
        Activity[] screens = PortfolioTestSupport.openEditor("Emma Goh", "K1 Sunflower", "One big photo");
        Activity upload = UploadPortfolioTest.save(screens[1]);
        // The upload screen can be named and saved only after its term spinner has an adapter.
        waitFor("the terms", () -> ((android.widget.Spinner) upload.findViewById(R.id.spinner_term)).getAdapter() != null);
        UploadPortfolioTest.name(upload, "Emma at play");
        tap(upload, R.id.tv_save_to_local);
        Activity drafts = screens[0];
        RecyclerView grid = drafts.findViewById(R.id.rv_portfolio);
        // The saved draft joins the create cell, so the grid holds two cells and the draft is at
        // index 1.
        waitFor("the draft", () -> grid.getAdapter().getItemCount() == 2);

        // copy: the portfolio screen asks for the child, and the editor opens with the draft's pages
        grid.getChildAt(1).findViewById(R.id.imageView).performLongClick();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.popup_copy));
        // Copying closes the drafts screen and starts the child chooser with copy_student true.
        assertTrue(drafts.isFinishing());
        Intent copy = nextStarted(drafts, "PortfolioMainActivity");
        assertTrue(copy.getBooleanExtra("copy_student", false));
        Activity choose = open(copy);
        assertEquals("Choose children", text(choose, R.id.ctb_title));
        RecyclerView children = choose.findViewById(R.id.recycler_view);
        waitFor("the classes", () -> children.getAdapter().getItemCount() > 0);
        PortfolioTestSupport.touch(children, row(children, "K1 Sunflower"));
        row(children, "Tom Lim").performClick();
        // Choosing the other child closes the chooser and starts the editor with copy set. The
        // editor opens on the draft's single page, shown as 1/1.
        assertTrue(choose.isFinishing());
        Intent draw = nextStarted(choose, "DrawActivity");
        assertTrue(draw.getBooleanExtra("copy", false));
        Activity editor = open(draw);
        assertEquals("1/1", text(editor, R.id.ctb_title));

        Activity copied = UploadPortfolioTest.save(editor);
        waitFor("the terms", () -> ((android.widget.Spinner) copied.findViewById(R.id.spinner_term)).getAdapter() != null);
        UploadPortfolioTest.name(copied, "Tom at play");
        tap(copied, R.id.tv_save_to_local);
        // Drafts are kept per child: child 101 holds the copy, and child 102 keeps the original
        // name.
        assertEquals("Tom at play", UploadPortfolioTest.drafts(101).get(0).getName());
        assertEquals("Emma at play", UploadPortfolioTest.drafts(102).get(0).getName());
    }

    /**
     * Collects the shown PhotoView slots of the page on screen, in view-tree order.
     */
    private static java.util.List<android.widget.ImageView> photoSlots(Activity editor) {
        java.util.List<android.widget.ImageView> slots = new java.util.ArrayList<>();
        collect(currentPage(editor), com.github.chrisbanes.photoview.PhotoView.class, slots);
        return slots;
    }

    /**
     * Collects the shown AutoResizeTextView boxes of the page on screen, in view-tree order.
     * pageTexts(editor).get(0) is therefore the first box in the tree.
     */
    private static java.util.List<android.widget.TextView> pageTexts(Activity editor) {
        java.util.List<android.widget.TextView> texts = new java.util.ArrayList<>();
        collect(currentPage(editor), com.draralia.teacher.view.textview.AutoResizeTextView.class, texts);
        return texts;
    }

    /**
     * The page on screen in the editor.
     */
    static View currentPage(Activity editor) {
        // Reads the view of the pager adapter's current fragment, so the views of pages not on
        // screen are never searched.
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
