/*
 * Runs the write-an-observation job and three of its edge cases on the observation screen. Each
 * test opens that screen as the capture screen would, with Ann logged in and the centre's places
 * loaded. The main test tags Tom on a photo through the tagging screen and fills in the note, an
 * analysis item and a place. It then submits, checks the stored record field by field, runs the
 * upload service the home screen started, and waits for both photo files to reach the store. The
 * helpers build the capture intent, reach expandable-list rows, drive the wheel picker and count
 * uploaded files.
 */
package com.draralia.teacher.module.observation;

import static com.draralia.teacher.module.observation.ObservationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.contrarywind.view.WheelView;
import com.draralia.teacher.R;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.observation.AnalysisBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: write an observation. The capture screen hands two photos of K1 to the observation screen;
 * the teacher tags a child on a photo, writes what she saw, picks an analysis item and a place,
 * and submits; the record is stored and its photos go up from the home screen's upload service.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservationActivityTest {

    @Test
    public void writeAnObservationWithATaggedChildAnalysisAndPlace() throws Exception {
        Class<? extends Activity> home = screen(HOME);
        Class<? extends Activity> observation = screen(OBSERVATION);
        Store store = StandIn.shared().store();
        logIn("ann");
        open(home, null);

        // The recycler shows one row per handed-over photo plus a trailing add row, hence 3 for
        // two photos.
        Activity screen = open(observation, fromCapture(11, "K1 Sunflower", photo("tower.jpg"), photo("count.jpg")));
        // Classroom appearing in the place field is the sign that the places request has answered.
        waitFor("the centre's places", () -> "Classroom".equals(text(screen, R.id.look_location)));
        assertEquals("two photos and the add button", 3, listSize(screen, R.id.recycler));

        // tag Tom on the first photo
        tap(listItem(screen, R.id.recycler, 0));
        Activity tagging = openStarted(screen);
        tap(listItemShowing(tagging, R.id.rv_student, "Tom Lim"));
        tap(tagging, R.id.text_left_action);
        // The chooser row under the photos lists Tom as soon as he is tagged on a photo.
        assertTrue(shownText(screen.findViewById(R.id.rv_student)).contains("Tom Lim"));

        type(screen, R.id.edt_speak, "Tom counted ten blocks.");
        // The counter shows the note's length over the limit: "Tom counted ten blocks." is 23
        // characters, so it reads 23/500.
        assertEquals("23/500", text(screen, R.id.tv_clear));

        // an analysis item without steps is ticked straight away
        tap(screen, R.id.rl_record_type);
        Activity analysis = openStarted(screen);
        waitFor("the frames", () -> listSize(analysis, R.id.rv_level01) == 2);
        tap(childRow(analysis, "Listens to stories"));
        tap(analysis, R.id.tv_commit_comment);
        assertTrue(analysis.isFinishing());
        // Ticking an item that has no steps closes the analysis screen at once, and the item's
        // name appears in etv.
        assertTrue(text(screen, R.id.etv).contains("Listens to stories"));

        tap(screen, R.id.look_location);
        // Index 1 in the place wheel is Playground, and the stored record then carries address_id
        // 2.
        pick(screen, 1);
        assertEquals("Playground", text(screen, R.id.look_location));

        tap(screen, R.id.observation_send);
        // The store already holds record 601, so the new record is the second row and get(1) reads
        // it.
        waitFor("the record", () -> store.all("observation_records").size() == 2);
        JsonObject record = store.all("observation_records").get(1);
        // Status 2 is the same value the approval test later waits to see change to 1.
        assertEquals(2, record.get("status").getAsInt());
        assertEquals(2, record.get("address_id").getAsInt());
        assertEquals(101, record.getAsJsonArray("record_students").get(0).getAsInt());
        assertEquals("Tom counted ten blocks.", record.getAsJsonArray("student_infos").get(0)
                .getAsJsonObject().get("comment").getAsString());
        assertEquals(102, record.getAsJsonArray("answers").get(0).getAsJsonObject().getAsJsonArray("student_infos")
                .get(0).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject().get("option").getAsInt());
        waitFor("the screen to close", screen::isFinishing);
        // Submitting queues both photos in the local database for upload and sets the uploadType
        // preference to 2 before the screen closes.
        assertEquals(2, DAOManager.getInstance(RuntimeEnvironment.getApplication()).queryRecordPhotoUpload().size());
        assertEquals(2, PreferenceFacade.getInt("uploadType"));

        // the home screen hands the queued photos to the upload service
        runStartedService(OBSERVATION_UPLOADS);
        // The record's photo_batch ties the uploaded photo rows to it; uploaded counts those rows
        // whose file the store holds.
        int batch = record.get("photo_batch").getAsInt();
        waitFor("both photos stored", () -> uploaded(store, batch) == 2);
        JsonObject first = store.where("photos", "batch", batch).get(0);
        assertEquals("observationrecord", first.get("upload_type").getAsString());
        assertEquals("Tom counted ten blocks.", first.get("comments").getAsString());
    }

    @Test
    public void deletingATaggedPhotoTakesItsChildOutOfTheChooser() throws Exception {
        Activity screen = openWithTwoPhotos();
        tagTomOnFirstPhoto(screen);
        assertTrue(shownText(screen.findViewById(R.id.rv_student)).contains("Tom Lim"));

        // Tom is tagged only on the first photo, which is deleted
        tap(listItem(screen, R.id.recycler, 0).findViewById(R.id.ll_del));
        // The delete control sits inside the first photo's row and asks for confirmation in a
        // dialog whose confirm button is btn_confirm.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Deleting the only photo Tom was tagged on also drops him from the chooser row.
        assertEquals("one photo and the add button", 2, listSize(screen, R.id.recycler));
        assertFalse(shownText(screen.findViewById(R.id.rv_student)).contains("Tom Lim"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deletingTheLastPhotoWhileTaggingLeavesTheOtherPhotoUntagged() throws Exception {
        Activity screen = openWithTwoPhotos();
        // Tom is tagged on the second, last photo, which is then deleted on the tagging screen
        tap(listItem(screen, R.id.recycler, 1));
        // Parcelling the intent gives the tagging screen its own copies of the lists, so a
        // deletion there cannot reach mediaList through a shared list object.
        Activity tagging = openStartedParcelled(screen);
        tap(listItemShowing(tagging, R.id.rv_student, "Tom Lim"));
        // The right action followed by the dialog's negative button deletes the photo being
        // tagged, here the last one, before the left action returns.
        tap(tagging, R.id.text_right_action);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        tap(tagging, R.id.text_left_action);

        // mediaList is read by reflection because the screen keeps each photo's children without
        // showing them per photo; one photo must remain, with no child on it.
        List<RecordMedia> media = (List<RecordMedia>) field(screen, "mediaList");
        assertEquals(1, media.size());
        assertTrue(media.get(0).getStudentList().isEmpty());
        assertFalse(shownText(screen.findViewById(R.id.rv_student)).contains("Tom Lim"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void turningOnAnotherFrameSelectsOnlyTheFirstAbility() throws Exception {
        Activity screen = openWithTwoPhotos();
        tagTomOnFirstPhoto(screen);

        tap(screen, R.id.rl_record_type);
        Activity analysis = openStarted(screen);
        waitFor("the frames", () -> listSize(analysis, R.id.rv_level01) == 2);
        // Row 1 of the ability list is Social and emotional, and choosing it puts its full name in
        // ability_full_name.
        tap(listItem(analysis, R.id.rv_ability, 1));
        assertEquals("Social and emotional", text(analysis, R.id.ability_full_name));

        // the second frame joins the first: its abilities follow, and the first ability is chosen
        tap(listItem(analysis, R.id.rv_level01, 1));
        assertEquals(3, listSize(analysis, R.id.rv_ability));
        assertEquals("Language and literacy", text(analysis, R.id.ability_full_name));
        // Counts the selected flags on the screen's abilities list directly, because the view
        // shows only one full name; exactly one must be set.
        int selected = 0;
        for (AnalysisBean.DataBean.EvaluateInfoBean ability
                : (List<AnalysisBean.DataBean.EvaluateInfoBean>) field(analysis, "abilities")) {
            if (ability.isSelected()) {
                selected++;
            }
        }
        assertEquals(1, selected);
    }

    /** Ann's observation screen with two captured photos, once the centre's places are loaded. */
    private static Activity openWithTwoPhotos() throws Exception {
        logIn("ann");
        open(screen(HOME), null);
        Activity screen = open(screen(OBSERVATION), fromCapture(11, "K1 Sunflower", photo("tower.jpg"), photo("count.jpg")));
        waitFor("the centre's places", () -> "Classroom".equals(text(screen, R.id.look_location)));
        return screen;
    }

    /**
     * Taps the first photo, ticks Tom on the tagging screen and goes back with the left action,
     * using the started intent without parcelling it.
     */
    private static void tagTomOnFirstPhoto(Activity screen) {
        tap(listItem(screen, R.id.recycler, 0));
        Activity tagging = openStarted(screen);
        tap(listItemShowing(tagging, R.id.rv_student, "Tom Lim"));
        tap(tagging, R.id.text_left_action);
    }

    /**
     * Opens the screen the activity started last with its extras parcelled, as Android hands them
     * over, so that the two screens do not share the lists in them.
     */
    static Activity openStartedParcelled(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        // After writing, the parcel's position sits at its end, so it is reset to 0 before the
        // copy is read back.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy holds its own data, so the parcel can be recycled before the screen opens.
        parcel.recycle();
        // Without a class loader that knows RecordMedia, reading the parcelled extras back cannot
        // find that class.
        copy.setExtrasClassLoader(RecordMedia.class.getClassLoader());
        // The copied intent opens the same class the activity asked for, and the test is skipped
        // if that class does not load.
        return open(screen(copy.getComponent().getClassName()), copy);
    }

    /**
     * What the capture screen (moment3 MediaToUploadActivity) hands over: the class, the picked
     * files and one RecordMedia per file.
     */
    static Intent fromCapture(int classId, String className, File... files) {
        com.draralia.teacher.model.Class klass = new com.draralia.teacher.model.Class();
        klass.setId(classId);
        klass.setName(className);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        ArrayList<RecordMedia> media = new ArrayList<>();
        // Both lists get the same absolute path for each file, and each RecordMedia is tagged with
        // its index, so the first file is tag 0.
        for (int i = 0; i < files.length; i++) {
            LocalMedia local = new LocalMedia();
            local.setPath(files[i].getAbsolutePath());
            picked.add(local);
            RecordMedia recordMedia = new RecordMedia();
            recordMedia.setPath(files[i].getAbsolutePath());
            recordMedia.setTag(i);
            media.add(recordMedia);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectPics", picked);
        intent.putParcelableArrayListExtra("pictures", media);
        intent.putExtra("class", klass);
        intent.putExtra("isFromOther", false);
        intent.putExtra("isFromAlbum", false);
        return intent;
    }

    /**
     * The row of an analysis item in the expandable list, as the list builds it.
     */
    static View childRow(Activity analysis, String item) {
        ExpandableListView list = analysis.findViewById(R.id.ex_lv_ability);
        BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                // getChildView with a null convertView builds a new row, not the one the
                // expandable list shows, so every item can be reached whether or not it was laid
                // out.
                View row = adapter.getChildView(group, child, false, null, list);
                if (shownText(row).contains(item)) {
                    // The fresh row is attached under the content view through a holder, because
                    // tap refuses views that are not shown.
                    ViewGroup holder = new android.widget.FrameLayout(analysis);
                    holder.addView(row);
                    ((ViewGroup) analysis.findViewById(android.R.id.content)).addView(holder);
                    // Only the row's linear_item is returned, since that is the view the test taps
                    // to tick the item.
                    return row.findViewById(R.id.linear_item);
                }
            }
        }
        // Reaching this point means no child of any group showed the text.
        throw new AssertionError("no analysis item " + item);
    }

    /**
     * Picks the option at this index in the picker shown over the screen, and confirms it.
     */
    static void pick(Activity screen, int index) {
        View content = screen.findViewById(android.R.id.content);
        // Takes the first visible WheelView in a depth-first walk of the content view; if none is
        // found, setCurrentItem throws on null.
        WheelView wheel = firstWheel(content);
        wheel.setCurrentItem(index);
        // The confirm button is found by its submit tag, and tap fails on null if no view carries
        // that tag.
        tap(withTag(content, "submit"));
    }

    private static WheelView firstWheel(View view) {
        // A wheel counts only when its own visibility is VISIBLE, while containers are searched
        // whatever their visibility.
        if (view instanceof WheelView && view.getVisibility() == View.VISIBLE) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int uploaded(Store store, int batch) {
        int count = 0;
        // A photo row counts only once store.file finds content under its key, so a batch whose
        // rows have no files gives 0.
        List<JsonObject> photos = store.where("photos", "batch", batch);
        for (JsonObject photo : photos) {
            if (store.file(photo.get("key").getAsString()) != null) {
                count++;
            }
        }
        return count;
    }
}
