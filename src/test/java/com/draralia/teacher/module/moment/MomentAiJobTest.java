/*
 * Drives the caption help of two screens under Robolectric: the photo form, opened with one
 * gallery photo in its extras, and the MomentAIDetailActvity screen, opened bare. Each test logs
 * Ann in, opens the screen through MomentsTestSupport.open, types and taps through
 * HomeTestSupport, and polls with waitFor until the asynchronous answers show. The form's AI menu
 * is read from the latest PopupWindow the application shadow recorded, which popup() returns.
 * closeScreens runs after every test so no screen opened here is still alive when the next test
 * starts.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.moment.MomentsTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.draralia.teacher.R;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Job 9, the caption help: the post form corrects the spelling of the description and shortens
 * it; the AI screen writes a caption from the description and the chosen rules, which goes back
 * to the form. A blank description is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentAiJobTest {

    /**
     * The screens are named by class name and turned into classes by screen() inside each test, so
     * both tests use these strings.
     */
    private static final String EDIT = "com.draralia.teacher.module.moment.EditPhotoBeforeUploadActivity";
    private static final String AI = "com.draralia.teacher.module.moment.MomentAIDetailActvity";

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    @Test
    public void theDescriptionIsCorrectedAndShortened() throws Exception {
        Class<? extends Activity> edit = screen(EDIT);
        logIn("ann");
        // The useai flag is stored before the form opens; with it on, the form is expected to show
        // the spelling button at once.
        PreferenceFacade.putBoolean("useai", true);
        // Only the first file FakeGallery returns is posted, so the form works on a single photo.
        File picture = FakeGallery.holding("park.jpg").get(0);
        UploadPhoto photo = new UploadPhoto();
        photo.setPhotoUri(picture.getAbsolutePath());
        photo.setPhotoName(picture.getName());
        photo.setUuid(UUID.randomUUID().toString());
        // An ArrayList is Serializable, so putExtra stores the list with its UploadPhoto objects,
        // and open copies these extras into the screen's own intent.
        ArrayList<UploadPhoto> photos = new ArrayList<>();
        photos.add(photo);
        Intent intent = new Intent();
        intent.putExtra("mediaType", "typeImage");
        intent.putExtra("uploadPhotos", photos);
        Activity form = open(edit, intent);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_spelling).getVisibility());

        // The double space, the space before the full stop, the lower-case i and the missing final
        // stop are what the check must fix to give the sentence awaited below.
        type(form, R.id.et_description, "we  went to the park . i saw ducks");
        tap(form, R.id.rl_spelling);
        waitFor("the corrected text", () -> "We went to the park. I saw ducks.".equals(text(form, R.id.et_description)));
        // The corrected text only stays once the accept row is tapped; after that the spelling
        // button is shown again.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_spelling_accept).getVisibility());
        tap(form, R.id.rl_spelling_accept);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_spelling).getVisibility());

        tap(form, R.id.rl_ai_show);
        // The AI menu is a PopupWindow, so its rows are searched under popup() rather than under
        // the form's views.
        tapText(popup(), "Shorten");
        // popup() is tested for null first because shows walks the view it is given, and the popup
        // may be gone or not yet shown while polling.
        waitFor("the shortened text", () -> popup() != null && MomentsTestSupport.shows(popup(), "We went to the park."));
        tapText(popup(), "Use this");
        // Use this copies the shortened text from the popup into the description field.
        assertEquals("We went to the park.", text(form, R.id.et_description));
    }

    @Test
    public void theAiScreenWritesACaptionFromTheRules() throws Exception {
        Class<? extends Activity> ai = screen(AI);
        logIn("ann");
        Activity screen = open(ai, new Intent());
        // The two rules must be in the list before generating, since the expected caption depends
        // on their starting choices.
        waitFor("the rules", () -> listSize(screen, R.id.rv_data) == 2);
        // a blank description is not sent
        // the rule choices reuse the button's id, so the button is looked up beside the list
        View generate = besideList(screen, R.id.tv_refuse_detail);
        tap(generate);
        assertEquals("Type a description first", latestToast());

        type(screen, R.id.et_description, "we painted");
        tap(generate);
        // The use button turning visible is the sign that a caption came back.
        waitFor("the caption", () -> screen.findViewById(R.id.tv_use_ai).getVisibility() == View.VISIBLE);
        // the tone rule starts on its first choice, Warm; thanking the families starts off
        assertEquals("We painted. What a lovely day together!", text(screen, R.id.et_ai_description));
        // Once a caption is shown, the same generate button is relabelled Try again.
        assertEquals("Try again", ((android.widget.TextView) generate).getText().toString());
        tap(screen, R.id.tv_use_ai);
        // Using the caption finishes the screen and hands the caption back in the aicontent extra
        // of its result intent.
        assertTrue(screen.isFinishing());
        assertEquals("We painted. What a lovely day together!", shadowOf(screen).getResultIntent().getStringExtra("aicontent"));
    }

    /**
     * Looks only at the direct children of the list's parent, never inside the list, so a rule
     * choice sharing the id cannot be returned; fails the test when no sibling has the id.
     */
    private static View besideList(Activity screen, int id) {
        android.view.ViewGroup column = (android.view.ViewGroup) screen.findViewById(R.id.rv_data).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getId() == id) {
                return column.getChildAt(i);
            }
        }
        throw new AssertionError("no view beside the list");
    }

    /**
     * The content of the latest popup the application created, or null when there is none or it is
     * no longer showing, so callers can poll it safely.
     */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }
}
