/*
 * Tests the moment tab's two browsers, by child and by theme, and the sharing of one moment. Each
 * browser is a fragment hosted in a test activity. The tests wait for its list to load and then
 * read the text a row shows. Tapping a child row starts the photo list with that child's id.
 * Sharing starts from a moment passed in the intent and is checked against the stored photo batch.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.nextScreen;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.answerDialog;
import static com.draralia.teacher.module.moment.MomentsTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.CameryPhoto;
import com.draralia.teacher.model.Photo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Job 19: the moment tab's browser lists a teacher's children with their photo counts and each
 * child's photos, the themes with theirs, and a moment is shared with the families.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJobTest {

    /**
     * Closes every screen opened during the test so that no activity or fragment carries over to
     * the next one.
     */
    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    /**
     * The screens are given as class names and resolved through screen() or host() when a test
     * needs them.
     */
    private static final String BY_CHILD = "com.draralia.teacher.module.newmoment.fragment.StudentMomentFragment";
    private static final String BY_THEME = "com.draralia.teacher.module.newmoment.fragment.ThemeMomentFragment";
    private static final String PHOTOS = "com.draralia.teacher.module.newmoment.PhotoListActivity";
    private static final String DETAIL = "com.draralia.teacher.module.record.MomentDetailActivity";

    @Test
    public void childrenAndThemesListTheirPhotos() throws Exception {
        logIn("ann");
        // host attaches the fragment to an activity, and its view becomes available once it is
        // created.
        Fragment children = host(BY_CHILD);
        View list = children.getView();
        waitFor("the children", () -> ((RecyclerView) list.findViewById(R.id.rv_moment)).getAdapter().getItemCount() == 2);
        Activity host = children.getActivity();
        View tom = listItem(host, R.id.rv_moment, 0);
        // shownText gathers all the text the row displays, so the name and the photo count can be
        // checked together.
        String shown = shownText(tom);
        assertTrue(shown, shown.contains("Tom Lim"));
        // 811 and 812 of Sports Day, Grace's drawing, and the photo of Ann's observation 601
        assertTrue(shown, shown.contains("4 photos"));
        tap(tom);
        Intent toPhotos = nextScreen(host);
        assertEquals(PHOTOS, toPhotos.getComponent().getClassName());
        // The child id travels as an int extra; 101 is the child whose row was tapped.
        assertEquals(101, toPhotos.getIntExtra("student_id", 0));
        Activity photos = open(screen(PHOTOS), toPhotos);
        // the list wraps the four photos between its refresh header and load-more footer
        waitFor("Tom's photos", () -> listSize(photos, R.id.rv_list) >= 4);

        // Grace's drawing is recorded against the theme "My family"
        com.draralia.teacher.server.StandIn.shared().store().find("photos", 815).addProperty("assessment_subject_id", 41);
        Fragment themes = host(BY_THEME);
        View themeList = themes.getView();
        waitFor("the themes", () -> ((RecyclerView) themeList.findViewById(R.id.rv_moment)).getAdapter().getItemCount() == 2);
        String family = shownText(listItem(themes.getActivity(), R.id.rv_moment, 0));
        assertTrue(family, family.contains("My family"));
        // The count label reads "1 photos", without singular/plural handling, so the assertion
        // matches that exact text.
        assertTrue(family, family.contains("1 photos"));
    }

    @Test
    public void aMomentIsSharedWithTheFamilies() throws Exception {
        Class<? extends Activity> detail = screen(DETAIL);
        logIn("ann");
        // The moment comes from the intent's "INFANT_PHOTO" extra rather than from a fetch. It is
        // marked as not shared and has no photos, which keeps the share action available.
        CameryPhoto.PhotosBean moment = new CameryPhoto.PhotosBean();
        moment.setBatch_id(801);
        moment.setBatch_number("B20260302-801");
        moment.setOwner_name("Ann Lee");
        moment.setPublish_at("2026-03-02T10:15:00Z");
        moment.setShared(false);
        moment.setUploaded_photos(new ArrayList<Photo>());
        Intent intent = new Intent();
        intent.putExtra("INFANT_PHOTO", moment);
        intent.putExtra("desc", "Relay and sack races on the field.");
        Activity screen = open(detail, intent);
        // Only the date part of publish_at is shown; the time is dropped.
        assertEquals("2026-03-02", ((android.widget.TextView) screen.findViewById(R.id.tv_moment_date)).getText().toString());
        // The share action is visible because the moment is not yet shared.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_right_func).getVisibility());

        tap(screen, R.id.tv_right_func);
        // Sharing asks for confirmation first, and the screen closes once the share succeeds.
        answerDialog("OK");
        waitFor("the share", screen::isFinishing);
        // Batch 801's stored record now has shared set to true.
        assertTrue(row("photo_batches", 801).get("shared").getAsBoolean());
    }
}
