/*
 * Walks the moment-posting screens under Robolectric. The media picker lists the pictures
 * FakeGallery holds and sends the chosen ones to the edit form. The form asks for an album and for
 * child tags through its dialogs and chooser screens, and posting creates a photo batch in the
 * store and queues the pictures in the local DAO. The upload service is then started by hand with
 * that queue, and the test checks the stored photos, the file bytes and the batch's API reply.
 * Results from chooser screens are fed back with receiveResult, because Robolectric does not
 * return them itself. Other tests cover recording, study mode, tagging one picture, the child
 * chooser under search and events, and an album that stays ticked across a restart.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.get;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.nextScreen;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.alertText;
import static com.draralia.teacher.module.moment.MomentsTestSupport.answerDialog;
import static com.draralia.teacher.module.moment.MomentsTestSupport.layOut;
import static com.draralia.teacher.module.moment.MomentsTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.Quiescence;
import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.event.TitleProvider;
import com.draralia.teacher.model.AlbumCheck;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 9: a teacher picks two pictures from the phone's gallery, writes what happened, puts the
 * moment in an album (she is reminded when she forgets) and posts it; the upload service sends
 * the pictures, and the moment then lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMomentJobTest {

    @After
    public void closeScreens() {
        // Hands cleanup to MomentsTestSupport after each test, so screens from one test don't
        // carry into the next.
        MomentsTestSupport.closeScreens();
    }

    /**
     * Class names kept as strings, turned into classes through screen() or Class.forName.
     */
    private static final String MEDIA = "com.draralia.teacher.module.moment.MediaToUploadActivity";
    private static final String EDIT = "com.draralia.teacher.module.moment.EditPhotoBeforeUploadActivity";
    private static final String ALBUMS = "com.draralia.teacher.module.moment.ChooseAlbumActivity";
    private static final String UPLOADER = "com.draralia.teacher.module.moment.service.MomentUploadService";

    @Test
    public void twoGalleryPicturesArePostedIntoAnAlbum() throws Exception {
        Class<? extends Activity> media = screen(MEDIA);
        logIn("ann");
        // holding returns the picture files it placed; they are used later to compare the uploaded
        // bytes.
        List<File> pictures = FakeGallery.holding("sandpit.jpg", "castle.jpg");

        // the gallery tab lists the phone's pictures; tick both and go on
        Activity picker = open(media);
        GridView grid = picker.findViewById(R.id.gv_photo);
        // Both the adapter and its count are polled, since the grid gets its adapter only once the
        // gallery is read.
        waitFor("the gallery", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // layOut gives the grid its child views; on a grid that isn't laid out, getChildAt returns
        // null.
        layOut(picker);
        tap(grid.getChildAt(0).findViewById(R.id.img_check));
        tap(grid.getChildAt(1).findViewById(R.id.img_check));
        tap(picker, R.id.img_send);
        // nextScreen returns the intent the picker started; the form is opened from it by hand so
        // its extras carry the chosen pictures.
        Intent toForm = nextScreen(picker);
        assertEquals(EDIT, toForm.getComponent().getClassName());

        Activity form = open(screen(EDIT), toForm);
        type(form, R.id.et_title, "Sand play");
        type(form, R.id.et_description, "We built castles in the sandpit.");
        // no album yet: the teacher is told to choose one
        tap(form, R.id.ib_right_func);
        assertEquals("Please choose an album", alertText());
        answerDialog("OK");

        tap(form, R.id.tv_album);
        Intent toAlbums = nextScreen(form);
        assertEquals(ALBUMS, toAlbums.getComponent().getClassName());
        Activity chooser = open(screen(ALBUMS), toAlbums);
        waitFor("her albums", () -> listSize(chooser, R.id.rv_album) == 2);
        // The Sports Day row is looked up rather than assumed: index 0 if the first row shows it,
        // otherwise 1.
        int sports = shownText(listItem(chooser, R.id.rv_album, 0)).contains("Sports Day") ? 0 : 1;
        layOut(chooser);
        // Touching the item ticks it, and img_right_icon confirms the choice and sets the
        // chooser's result intent.
        touch(chooser.findViewById(R.id.rv_album), listItem(chooser, R.id.rv_album, sports));
        tap(chooser.findViewById(R.id.img_right_icon));
        // The chooser's result is handed to the form together with the intent that started it, as
        // a real return would do.
        shadowOf(form).receiveResult(toAlbums, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("Sports Day", text(form, R.id.tv_album_name));

        // no child tagged: asked, and goes on
        tap(form, R.id.ib_right_func);
        // With an album set, posting without tagged children asks once more; answering Upload goes
        // on.
        assertEquals("No child is tagged. Upload anyway?", alertText());
        answerDialog("Upload");
        Store store = StandIn.shared().store();
        // newBatch is polled until the batch this post created shows up in the store.
        waitFor("the new moment", () -> newBatch(store) != null);
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // Both pictures are queued in the local DAO before any upload runs.
        waitFor("the pictures queued", () -> queued(dao).size() == 2);

        // the moment tab hands the queue to the upload service, which sends both pictures
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Class.forName(UPLOADER));
        // The queue read back from the DAO goes in as uploadPhotoList; the ArrayList<Parcelable>
        // copy compiles only because UploadPhoto is Parcelable.
        start.putParcelableArrayListExtra("uploadPhotoList", new ArrayList<Parcelable>(queued(dao)));
        // The service is built from its class name, created, and given the intent through
        // onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(Class.forName(UPLOADER).asSubclass(Service.class), start).create().startCommand(0, 1);
        int batch = newBatch(store).get("id").getAsInt();
        // uploaded counts the batch's photos that have a file under their key, so a result of 2
        // means both pictures were sent.
        waitFor("the uploads", () -> uploaded(store, batch) == 2);

        for (JsonObject photo : store.where("photos", "batch", batch)) {
            assertEquals("Sand play", photo.get("title").getAsString());
            assertEquals("We built castles in the sandpit.", photo.get("comments").getAsString());
            // Each photo lists album 901 alone, compared as JSON text.
            assertEquals("[901]", photo.get("albums").toString());
            // a teacher's gallery photos wait for the principal
            assertEquals(0, photo.get("approval").getAsInt());
        }
        // The first photo's stored bytes must equal one of the gallery files, which shows the
        // upload carried the picture itself; the loop ORs a match over both files.
        byte[] sent = store.file(store.where("photos", "batch", batch).get(0).get("key").getAsString()).content;
        boolean fromGallery = false;
        for (File picture : pictures) {
            fromGallery |= java.util.Arrays.equals(sent, Files.readAllBytes(picture.toPath()));
        }
        assertTrue(fromGallery);
        // Once both pictures are sent, the local queue must be empty.
        waitFor("the queue emptied", () -> queued(dao).isEmpty());

        // the moment now lists both pictures
        JsonObject moment = JsonParser.parseString(get(StandIn.shared().baseUrl() + "/api/photobatch/" + batch + "/",
                GlobalData.token)).getAsJsonObject();
        // The batch is read back from /api/photobatch/<id>/ with the signed-in token:
        // uploaded_photos has two entries, and the first uses the title as its caption.
        JsonArray photos = moment.getAsJsonArray("uploaded_photos");
        assertEquals(2, photos.size());
        assertEquals("Sand play", photos.get(0).getAsJsonObject().get("caption").getAsString());
    }

    @Test
    public void aRecordedVideoIsPlayedBackAndTakenOnToThePost() throws Exception {
        Class<? extends Activity> media = screen(MEDIA);
        logIn("ann");
        // holding() with no names leaves the gallery empty.
        FakeGallery.holding();
        Activity screen = open(media);
        tap(screen, R.id.ib_tab_record);
        android.view.View record = screen.findViewById(R.id.img_record);
        // Two presses on the record button; after the second, the playback surface is expected.
        press(record);
        press(record);
        // the recording is played back, ready to send
        waitFor("the playback", () -> screen.findViewById(R.id.surface_play_video) != null);
        tap(screen, R.id.img_send);
        Intent toForm = nextScreen(screen);
        assertEquals(EDIT, toForm.getComponent().getClassName());
        // The form is told the media type typeRecord and receives a one-item uploadPhotos list
        // holding the clip.
        assertEquals("typeRecord", toForm.getStringExtra("mediaType"));
        ArrayList<?> clip = (ArrayList<?>) toForm.getSerializableExtra("uploadPhotos");
        assertEquals(1, clip.size());
    }

    @Test
    public void resetOnAPlaybackWithoutARecordingGoesBackToTheRecorder() throws Exception {
        Class<? extends Activity> media = screen(MEDIA);
        logIn("ann");
        FakeGallery.holding();
        // Removing the recording file first means the playback page opens with nothing to play.
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "/diilight/rec/rec.mp4").delete();
        Activity screen = open(media);
        // The videoPlayPage event switches the screen to playback without any recording having
        // been made.
        EventBus.getDefault().post(new MessageEvent("videoPlayPage"));
        waitFor("the playback", () -> screen.findViewById(R.id.img_reset) != null);
        // Reset on that page must bring the recorder view back.
        tap(screen, R.id.img_reset);
        waitFor("the recorder", () -> screen.findViewById(R.id.img_record) != null);
    }

    @Test
    public void aStudyRecordListsTheCentresLearningDomains() throws Exception {
        logIn("ann");
        // the centre menu's Study item opens the picker in study mode
        Activity form = formWithOnePicture("blocks.jpg", new Intent().putExtra("study", true));
        tap(form, R.id.tv_learn);
        Intent toDomains = nextScreen(form);
        Activity domains = open(screen(toDomains.getComponent().getClassName()), toDomains);
        ExpandableListView list = domains.findViewById(R.id.lv_student);
        // The domain list holds one group with three children.
        waitFor("the learning domains", () -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aPictureIsTaggedWithTheChildrenOfAClass() throws Exception {
        logIn("ann");
        Activity form = formWithOnePicture("swings.jpg", new Intent());

        // the tag on the picture picks the children of that picture alone
        GridView pictures = form.findViewById(R.id.gv_photos);
        layOut(form);
        // The tag button sits on each grid cell; tapping the one in cell 0 tags that picture only.
        tap(pictures.getChildAt(0).findViewById(R.id.ib_choose_student));
        Intent toChildren = nextScreen(form);
        Activity chooser = open(screen(toChildren.getComponent().getClassName()), toChildren);
        ExpandableListView classes = chooser.findViewById(R.id.lv_student);
        layOut(chooser);
        // Ticks the first class's box; that class's child count must later equal the number of
        // note rows on the form.
        tap(classes.getChildAt(0).findViewById(R.id.class_checkbox));
        tap(chooser, R.id.ib_right_func);
        shadowOf(form).receiveResult(toChildren, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        // the picture shows it is tagged, and each child gets a note row
        layOut(form);
        ImageView tag = pictures.getChildAt(0).findViewById(R.id.ib_choose_student);
        // getCreatedFromResId tells which drawable the tag icon was set from; editalbum_tag_s
        // shows the picture is tagged.
        assertEquals(R.drawable.editalbum_tag_s, shadowOf(tag.getDrawable()).getCreatedFromResId());
        int children = classes.getExpandableListAdapter().getChildrenCount(0);
        assertTrue(children > 0);
        // The form has one note row per child of the ticked class.
        assertEquals(children, ((ViewGroup) form.findViewById(R.id.ll_survey_detail)).getChildCount());
    }

    @Test
    public void aQuickSearchForAChildListsEachScheduleClassOnce() throws Exception {
        logIn("ann");
        Activity form = formWithOnePicture("slide.jpg", new Intent());

        // the children row of the form opens the chooser of classes and schedule classes
        tap(form, R.id.relative_student);
        Intent toChildren = nextScreen(form);
        Activity chooser = open(screen(toChildren.getComponent().getClassName()), toChildren);
        ExpandableListView classes = chooser.findViewById(R.id.lv_student);
        // Waits until exactly one group named Art Club is shown; shown then records the full group
        // count for later comparison.
        waitFor("the Art Club", () -> groupsNamed(classes, "Art Club") == 1);
        int shown = classes.getExpandableListAdapter().getGroupCount();

        // two letters typed quickly: both searches are under way at once
        android.widget.EditText search = chooser.findViewById(R.id.search_et);
        search.append("o");
        search.append("m");
        // settle(0) runs all pending work. Once both searches have finished, Art Club must still
        // appear once and the group count must be unchanged.
        Quiescence.settle(0);
        assertEquals(1, groupsNamed(classes, "Art Club"));
        assertEquals(shown, classes.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aScheduleClassTickedStaysTickedThroughASearch() throws Exception {
        logIn("ann");
        Activity chooser = open(screen("com.draralia.teacher.module.moment.ChooseStudent2Activity"), new Intent());
        ExpandableListView classes = chooser.findViewById(R.id.lv_student);
        waitFor("the Art Club", () -> groupsNamed(classes, "Art Club") == 1);
        // Art Club is taken as the last group. Its flat position comes from the packed group
        // position, so the tap lands on that group's row view.
        int art = classes.getExpandableListAdapter().getGroupCount() - 1;
        layOut(chooser);
        tap(classes.getChildAt(classes.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(art))).findViewById(R.id.class_checkbox));

        type(chooser, R.id.search_et, "Tom");
        Quiescence.settle(0);
        assertEquals(1, groupsNamed(classes, "Art Club"));
        // After the search, the group at the same index must still be checked.
        assertTrue(((com.draralia.teacher.model.ClassChoose) classes.getExpandableListAdapter().getGroup(art)).isChecked());
    }

    @Test
    public void aChildNamedInAnEventIsTickedWhileASearchHidesOthers() throws Exception {
        logIn("ann");
        Activity chooser = open(screen("com.draralia.teacher.module.moment.ChooseStudent2Activity"), new Intent());
        ExpandableListView classes = chooser.findViewById(R.id.lv_student);
        // Child 1 of group 0 is read before the search; the search leaves only this child, and the
        // event names it.
        StudentChoose second = (StudentChoose) classes.getExpandableListAdapter().getChild(0, 1);

        // only the second child of the first class is left shown; then the event names that child
        type(chooser, R.id.search_et, second.getFullName());
        // The event's title is the child's id as text, and the chooser ticks the child with that
        // id.
        EventBus.getDefault().post(new TitleProvider() {
            @Override
            public String getTitle() {
                return String.valueOf(second.getStudentId());
            }
        });
        // With the search applied, only that child remains, at position 0, and it must be ticked.
        StudentChoose shown = (StudentChoose) classes.getExpandableListAdapter().getChild(0, 0);
        assertEquals(second.getStudentId(), shown.getStudentId());
        assertTrue(shown.isChecked());
    }

    /** Picks the one picture the gallery holds, in a picker started with start, and opens the form it sends to. */
    private static Activity formWithOnePicture(String picture, Intent start) throws Exception {
        FakeGallery.holding(picture);
        Activity picker = open(screen(MEDIA), start);
        GridView grid = picker.findViewById(R.id.gv_photo);
        // The gallery holds a single picture, so the grid must show exactly one cell.
        waitFor("the gallery", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        layOut(picker);
        tap(grid.getChildAt(0).findViewById(R.id.img_check));
        tap(picker, R.id.img_send);
        return open(screen(EDIT), nextScreen(picker));
    }

    private static int groupsNamed(ExpandableListView list, String name) {
        int count = 0;
        // Counts the groups whose name equals name exactly; each group is cast to ClassChoose, so
        // any other type would throw ClassCastException.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            Object group = list.getExpandableListAdapter().getGroup(i);
            count += name.equals(((com.draralia.teacher.model.ClassChoose) group).getName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void anAlbumTickedStaysTickedWhenTheChooserComesBack() throws Exception {
        Class<? extends Activity> albums = screen(ALBUMS);
        logIn("ann");
        // setup() runs the screen through create, start and resume; the controller is kept so the
        // lifecycle can be replayed and then torn down.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(albums).setup();
        try {
            Activity chooser = controller.get();
            waitFor("her albums", () -> listSize(chooser, R.id.rv_album) == 2);
            int sports = shownText(listItem(chooser, R.id.rv_album, 0)).contains("Sports Day") ? 0 : 1;
            layOut(chooser);
            touch(chooser.findViewById(R.id.rv_album), listItem(chooser, R.id.rv_album, sports));
            // the phone's screen goes off and on again
            controller.pause().stop().restart().start().resume();
            Quiescence.settle(0);
            // Both albums are still listed after the restart.
            assertEquals(2, listSize(chooser, R.id.rv_album));
            tap(chooser.findViewById(R.id.img_right_icon));
            // The result lists every album, ticked or not, in list order, so the Sports Day entry
            // sits at the same index it had on screen.
            List<?> chosen = (List<?>) shadowOf(chooser).getResultIntent().getSerializableExtra("AlbumCheck");
            assertEquals(2, chosen.size());
            AlbumCheck ticked = (AlbumCheck) chosen.get(sports);
            assertEquals("Sports Day", ticked.name);
            assertTrue(ticked.isChecked());
        } finally {
            // The finally block tears the screen down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    private static void press(android.view.View view) {
        // A down and an up at (10,10), 20 ms apart and sharing one down time, form a single tap;
        // idle() then runs the work it posted.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        com.draralia.teacher.module.home.HomeTestSupport.idle();
    }

    private static List<com.draralia.teacher.model.UploadPhoto> queued(DAOManager dao) {
        // Wraps the DAO's checked exception in an AssertionError so the lambdas passed to waitFor
        // can call this method.
        try {
            return dao.queryPhotoUpload();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The moment the teacher made in this test (the seed ones are older).
     */
    private static JsonObject newBatch(Store store) {
        // Returns the first batch by user 2 whose id is above 803, in store order, or null while
        // none exists, which waitFor polls on; a batch with id 804 is returned, one with 803 is
        // not.
        for (JsonObject batch : store.where("photo_batches", "created_by", 2)) {
            if (batch.get("id").getAsInt() > 803) {
                return batch;
            }
        }
        return null;
    }

    private static int uploaded(Store store, int batch) {
        int count = 0;
        for (JsonObject photo : store.where("photos", "batch", batch)) {
            // A photo counts once the store holds a file under its key; file() returns null before
            // that.
            count += store.file(photo.get("key").getAsString()) != null ? 1 : 0;
        }
        return count;
    }
}
