/*
 * Robolectric tests of recording photos against an assessment theme and of the record upload
 * service. The first test walks the UI from the themes list through the media dialog into the
 * editor. It feeds back a picker result and saves, then checks that the StandIn store gains one
 * batch and the local DAO queue gains one row per photo. Only then does it run the started upload
 * service and read the stored photo fields. The other tests start RecordUploadService directly
 * with the "uploadRecordPhotoList" extra, mostly through startUploads. The store is shared between
 * tests, so counts are taken before acting and compared as deltas.
 */
package com.draralia.teacher.module.record;

import static com.draralia.teacher.module.observation.ObservationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;

import com.draralia.teacher.R;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.record.service.RecordUploadService;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Job: record children's work against an assessment theme. Ann picks the theme "My family", picks
 * two photos, tags the record as a wonderful moment and saves; the photos go up against the theme.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordThemeActivityTest {

    @Test
    public void recordTwoPhotosAgainstATheme() throws Exception {
        Class<? extends Activity> home = screen(HOME);
        Class<? extends Activity> themes = screen(RECORD_THEMES);
        screen(EDIT_RECORD);
        Store store = StandIn.shared().store();
        logIn("ann");
        open(home, null);

        Activity screen = open(themes, null);
        // Both waits must finish before the tap, so the editor gets a theme and a loaded class to
        // show.
        waitFor("the themes", () -> listSize(screen, R.id.rv_record_theme) == 2);
        waitFor("the class the themes are recorded for", () -> field(screen, "classBean") != null);
        tap(listItemShowing(screen, R.id.rv_record_theme, "My family"));
        // Tapping a theme opens a dialog rather than a screen; the latest dialog is taken as that
        // one, and its picture button starts the editor.
        Dialog media = ShadowDialog.getLatestDialog();
        tap(media.findViewById(R.id.iv_select_pic));
        Activity editor = openStarted(screen);

        // the editor opens the picker at once; two photos come back
        ShadowActivity.IntentForResult picker = startedForResult(editor);
        List<LocalMedia> picked = new ArrayList<>();
        // Path and compress path point at the same real file and the compressed flag is set, so
        // whichever of the two the editor reads names an existing file.
        for (File file : new File[]{photo("family1.jpg"), photo("family2.jpg")}) {
            LocalMedia local = new LocalMedia();
            local.setPath(file.getAbsolutePath());
            local.setCompressPath(file.getAbsolutePath());
            local.setCompressed(true);
            picked.add(local);
        }
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        idle();
        // The grid has one extra cell for adding more, so two picked photos give three items.
        assertEquals("two photos and the add button", 3, listSize(editor, R.id.recycler));
        assertEquals("My family", text(editor, R.id.tv_album_theme));
        assertEquals("K1 Sunflower", text(editor, R.id.tv_album_class));

        type(editor, R.id.edt_speak, "Family drawings.");
        tap(editor, R.id.rb_wonderfull);
        // Baselines taken before saving, because earlier tests may already have added batches or
        // queued uploads.
        int batches = store.all("photo_batches").size();
        int queued = DAOManager.getInstance(RuntimeEnvironment.getApplication()).queryRecordPhotoUpload().size();
        tap(editor, R.id.text_right_action);
        waitFor("the batch", () -> store.all("photo_batches").size() == batches + 1);
        waitFor("the editor to close", editor::isFinishing);
        // Saving queues one local upload row per photo, two here, on top of whatever was queued
        // before.
        assertEquals(queued + 2, DAOManager.getInstance(RuntimeEnvironment.getApplication()).queryRecordPhotoUpload().size());

        // Nothing is uploaded until the service started by the editor is run.
        runStartedService(RECORD_UPLOADS);
        // The new batch is read at index batches, the count taken before saving, which relies on
        // store.all returning rows in insert order.
        int batch = store.all("photo_batches").get(batches).get("id").getAsInt();
        waitFor("both photos stored", () -> stored(store, batch) == 2);
        // Every photo in the batch is expected to carry the typed text as comments and the theme
        // name as title; the first one is checked.
        JsonObject photo = store.where("photos", "batch", batch).get(0);
        assertEquals(41, photo.get("assessment_subject_id").getAsInt());
        assertEquals(1, photo.get("center_tag_id").getAsInt());
        assertEquals("Family drawings.", photo.get("comments").getAsString());
        assertEquals("My family", photo.get("title").getAsString());
    }

    @Test
    public void photosSentTogetherAskForTheirOwnStorageKeys() throws Exception {
        Store store = StandIn.shared().store();
        logIn("ann");
        // Photos already in the shared store are counted so only the ten new ones are inspected.
        int photos = store.all("photos").size();
        ArrayList<RecordUploadPhoto> pending = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            RecordUploadPhoto row = new RecordUploadPhoto();
            row.setUuid("together-" + i);
            row.setPhotoUri(photo("together" + i + ".jpg").getPath());
            pending.add(row);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RecordUploadService.class)
                .putParcelableArrayListExtra("uploadRecordPhotoList", pending);
        // Starting the service by hand sends all ten rows in a single command, so their keys are
        // requested together.
        Robolectric.buildService(RecordUploadService.class, start).create().startCommand(0, 1);
        waitFor("ten photos registered", () -> store.all("photos").size() == photos + 10);
        Set<String> names = new HashSet<>();
        for (JsonObject photo : store.all("photos").subList(photos, photos + 10)) {
            String key = photo.get("key").getAsString();
            // Only the part from the last '/' onwards is kept, so ten distinct names mean each
            // photo got its own key rather than a shared one.
            names.add(key.substring(key.lastIndexOf('/')));
        }
        assertEquals(10, names.size());
    }

    @Test
    public void aVideoTheStorageRefusesIsKeptForLater() throws Exception {
        logIn("ann");
        // over 4 MB the storage SDK sends blocks, which the stand-in's storage refuses
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4");
        // 5 << 20 is 5,242,880 bytes, above the 4 MB limit named in the comment above.
        Files.write(video.toPath(), new byte[5 << 20]);
        RecordUploadPhoto row = new RecordUploadPhoto();
        row.setUuid("long-video");
        row.setPhotoUri(video.getPath());
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // The row is put in the local queue first, so there is something for the service to keep
        // when it gives up.
        dao.insertRecordPhotoUpload(Collections.singletonList(row));
        Service running = startUploads(row);
        waitFor("the video given up", () -> shadowOf(running).isStoppedBySelf());
        // The row is still queued after the service stops itself, so it can be sent again later.
        assertTrue(dao.queryRecordPhotoUpload().stream().anyMatch(left -> "long-video".equals(left.getUuid())));
        // The row is removed so later tests that count the queue start from their own baseline.
        dao.deleteRecordUploadByUUID("long-video");
    }

    @Test
    public void anS3UploadTheStorageRefusesIsReportedFailed() throws Exception {
        Store store = StandIn.shared().store();
        logIn("ann");
        // Switching storage to aws3 and pointing the S3 action at a refused path makes the upload
        // fail on the storage side.
        store.setValue("upload_storage", new JsonPrimitive("aws3"));
        store.setValue("upload_s3_action", new JsonPrimitive(StandIn.shared().baseUrl() + "/s3/refused/"));
        RecordUploadPhoto row = new RecordUploadPhoto();
        row.setUuid("refused-1");
        row.setPhotoUri(photo("refused.jpg").getPath());
        Events events = new Events();
        // Registered before the service starts so no early event is missed, and unregistered in
        // finally so the default bus keeps no subscriber after the test.
        EventBus.getDefault().register(events);
        try {
            startUploads(row);
            waitFor("the photo given up", () -> events.indexes.contains(3));
            assertFalse("reported up", events.indexes.contains(1));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** Starts the record upload service with this one photo. */
    private static Service startUploads(RecordUploadPhoto row) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RecordUploadService.class)
                .putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(Collections.singletonList(row)));
        return Robolectric.buildService(RecordUploadService.class, start).create().startCommand(0, 1).get();
    }

    /** The indexes of the upload service's events (1 up, 3 given up). */
    public static class Events {
        /**
         * Synchronized because onProgress runs on whichever thread posts the event, while the test
         * thread reads the list in waitFor.
         */
        final List<Integer> indexes = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onProgress(PhotoUploadProgressEvent event) {
            indexes.add(event.getIndex());
        }
    }

    /**
     * Counts the batch's photo rows whose key already has a stored file; a null from store.file
     * means that photo's bytes have not arrived yet.
     */
    private static int stored(Store store, int batch) {
        int count = 0;
        for (JsonObject photo : store.where("photos", "batch", batch)) {
            if (store.file(photo.get("key").getAsString()) != null) {
                count++;
            }
        }
        return count;
    }
}
