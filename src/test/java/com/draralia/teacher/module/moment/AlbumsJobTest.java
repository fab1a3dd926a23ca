/*
 * Tests the album screens under Robolectric. The album list leads to a create-or-edit form, which
 * after creating goes on to the upload screen. Ticking an album's checkbox shows a footer for
 * editing or deleting it, and tapping the row itself opens its photos. Each step is checked both
 * on screen and in the shared store. Albums are found by the name shown on their row, not by a
 * fixed position, since the list's order changes as albums come and go.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.latestDialog;
import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.nextScreen;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.toastShown;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.answerDialog;
import static com.draralia.teacher.module.moment.MomentsTestSupport.layOut;
import static com.draralia.teacher.module.moment.MomentsTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: a teacher lists her class albums, creates one (a name is needed), renames it and
 * deletes it; she opens an album and deletes a photo from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsJobTest {

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    /**
     * The screens are given as class names and resolved through screen() when needed.
     */
    private static final String ALBUMS = "com.draralia.teacher.module.moment.AlbumsActivity";
    private static final String EDIT = "com.draralia.teacher.module.moment.CreateOrEditAlbumActivity";
    private static final String PHOTOS = "com.draralia.teacher.module.moment.PhotoOfAlbumActivity";
    private static final String UPLOAD = "com.draralia.teacher.module.moment.NewAlbumUploadActivity";

    @Test
    public void anAlbumIsCreatedRenamedAndDeleted() throws Exception {
        Class<? extends Activity> albums = screen(ALBUMS);
        logIn("ann");
        Activity list = open(albums);
        // At least four rows must load; the name checks below then look at all of them together.
        waitFor("the albums", () -> listSize(list, R.id.rv_albums) >= 4);
        // layOut measures and lays out the activity so that rows exist and their text can be read.
        String shown = shownText(layOut(list));
        assertTrue(shown, shown.contains("Sports Day"));
        assertTrue(shown, shown.contains("Art Corner"));
        assertTrue(shown, shown.contains("Unsorted"));
        // Lucy's own album is not shared with Ann
        assertTrue(shown, !shown.contains("Zoo Trip"));

        // create: the title bar's action opens the form
        tapText(layOut(list), "Create");
        Intent create = nextScreen(list);
        assertEquals(EDIT, create.getComponent().getClassName());
        Activity form = open(screen(EDIT), create);
        // Saving with an empty name only shows the toast and creates nothing, so the first album
        // named "Garden" found later is the one made next.
        tap(form, R.id.tv_right_func);
        assertEquals("Please type something first", latestToast());
        type(form, R.id.et_album_name, "Garden");
        type(form, R.id.et_album_description, "What we planted");
        tap(form, R.id.tv_right_func);
        waitFor("the new album", () -> toastShown("Album created"));
        // The new album is looked up by name because its id is assigned when it is created.
        JsonObject garden = StandIn.shared().store().first("albums", "name", "Garden");
        assertEquals("What we planted", garden.get("description").getAsString());
        assertEquals(2, garden.get("owned_by").getAsInt());
        // then straight on to adding its photos
        Intent upload = nextScreen(form);
        assertEquals(UPLOAD, upload.getComponent().getClassName());
        assertEquals(garden.get("id").getAsLong(), upload.getLongExtra("albumId", 0));

        // rename: tick the album, then edit
        Activity again = open(albums);
        waitFor("the albums", () -> shownText(layOut(again)).contains("Garden"));
        int position = positionOf(again, "Garden");
        tap(listItem(again, R.id.rv_albums, position).findViewById(R.id.cb_select_album));
        // Ticking an album reveals the footer, and the edit and delete buttons in it act on the
        // ticked album.
        assertEquals(View.VISIBLE, again.findViewById(R.id.album_footer).getVisibility());
        tap(again, R.id.ib_edit);
        Intent edit = nextScreen(again);
        Activity editForm = open(screen(EDIT), edit);
        // The edit form starts filled with the album's current name.
        assertEquals("Garden", text(editForm, R.id.et_album_name));
        type(editForm, R.id.et_album_name, "Garden club");
        tap(editForm, R.id.tv_right_func);
        waitFor("the rename", () -> toastShown("Album updated"));
        // The rename changes the stored row with the same id rather than making a new album.
        assertEquals("Garden club", row("albums", garden.get("id").getAsInt()).get("name").getAsString());

        // delete
        Activity last = open(albums);
        waitFor("the albums", () -> shownText(layOut(last)).contains("Garden club"));
        tap(listItem(last, R.id.rv_albums, positionOf(last, "Garden club")).findViewById(R.id.cb_select_album));
        tap(last, R.id.img_delete);
        answerDialog("Yes");
        waitFor("the deletion", () -> toastShown("Album deleted"));
        // row returns null for an id that is no longer stored.
        assertNull(row("albums", garden.get("id").getAsInt()));
    }

    @Test
    public void anAlbumOpensOnItsPhotosAndAPhotoIsDeleted() throws Exception {
        Class<? extends Activity> albums = screen(ALBUMS);
        logIn("ann");
        Activity list = open(albums);
        waitFor("the albums", () -> shownText(layOut(list)).contains("Sports Day"));
        // Tapping the row, not its checkbox, opens the album; "Sports Day" is album 901.
        tap(listItem(list, R.id.rv_albums, positionOf(list, "Sports Day")));
        Intent intent = nextScreen(list);
        assertEquals(PHOTOS, intent.getComponent().getClassName());
        assertEquals(901L, intent.getLongExtra("albumId", 0));

        Activity photos = open(screen(PHOTOS), intent);
        assertEquals("Sports Day", text(photos, R.id.t_service));
        waitFor("its photos", () -> listSize(photos, R.id.rv_photos) == 2);
        // The title-bar action followed by delete removes both photos, as the checks on 811 and
        // 812 below show.
        tap(photos, R.id.tv_right_func);
        tap(photos, R.id.img_delete);
        answerDialog("Yes");
        waitFor("the deletion", () -> toastShown("Deleted"));
        assertNull(row("photos", 811));
        assertNull(row("photos", 812));
        // The photo list reloads after the deletion and ends up empty.
        waitFor("the emptied album", () -> listSize(photos, R.id.rv_photos) == 0);
    }

    @Test
    public void afterADeletionTheListIsFreeToUse() throws Exception {
        Class<? extends Activity> albums = screen(ALBUMS);
        logIn("ann");
        Activity list = open(albums);
        waitFor("the albums", () -> shownText(layOut(list)).contains("Sports Day"));
        tap(listItem(list, R.id.rv_albums, positionOf(list, "Sports Day")).findViewById(R.id.cb_select_album));
        tap(list, R.id.img_delete);
        answerDialog("Yes");
        waitFor("the deletion", () -> toastShown("Album deleted"));
        // Waits until the list reloads without the deleted album.
        waitFor("the list without it", () -> !shownText(layOut(list)).contains("Sports Day"));
        // the loading shown for the deletion is gone
        assertFalse(latestDialog().isShowing());
    }

    /**
     * Returns the first row whose shown text contains the name. Because the match is by substring,
     * "Garden" would also match "Garden club". It throws AssertionError, so a missing album fails
     * the test and names the album.
     */
    private static int positionOf(Activity activity, String name) {
        int size = listSize(activity, R.id.rv_albums);
        for (int i = 0; i < size; i++) {
            if (shownText(listItem(activity, R.id.rv_albums, i)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError("no album " + name);
    }
}
