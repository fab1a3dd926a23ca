/*
 * Checks the observation rules against the shared Store. Each test logs in, opens or starts a
 * component through the support helpers, acts on it with taps, then compares Store row counts or
 * fields with what they were before. The screens fill in after they open, so every check that
 * depends on loaded data goes through a waitFor poll. The two upload tests start the upload
 * service directly with startObservationUploads and listen on the default EventBus with an Events
 * collector until it reports the photo given up. The collector is registered before the service
 * starts and unregistered in finally, so a failed assertion never leaves it on the bus for later
 * tests.
 */
package com.draralia.teacher.module.observation;

import static com.draralia.teacher.module.observation.ObservationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.module.observation.service.ObserverProgressEvent;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonPrimitive;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The rules writing, analysing and approving an observation rest on: no record without a tagged
 * child, at least one analysis frame, a new place needs a name the centre does not have, only a
 * principal approves, and an upload that keeps failing is given up.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservationRulesTest {

    @Test
    public void submittingWithoutATaggedChildOnlyShowsANotice() throws Exception {
        Class<? extends Activity> observation = screen(OBSERVATION);
        Store store = StandIn.shared().store();
        logIn("ann");
        Activity screen = open(observation, ObservationActivityTest.fromCapture(11, "K1 Sunflower", photo("a.jpg")));
        // Waiting for the default place to appear ensures the screen has finished loading before
        // anything is tapped.
        waitFor("the centre's places", () -> "Classroom".equals(text(screen, R.id.look_location)));
        // The counts are taken before the tap, so the equal counts afterwards show that the send
        // added no batch and no record.
        int batches = store.all("photo_batches").size();
        int records = store.all("observation_records").size();

        tap(screen, R.id.observation_send);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.observation_mark_student), shadowOf(notice).getMessage().toString());
        // Queued work runs here before the counts are read, so a write made after the notice would
        // still be seen.
        idle();
        assertEquals(batches, store.all("photo_batches").size());
        assertEquals(records, store.all("observation_records").size());
        // The screen stays open, letting the teacher tag a child and send again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theLastSelectedFrameCannotBeUnticked() throws Exception {
        Class<? extends Activity> analysis = screen(ANALYSIS);
        logIn("ann");
        Intent intent = new Intent();
        com.draralia.teacher.model.Class klass = new com.draralia.teacher.model.Class();
        klass.setId(11);
        intent.putExtra("class", klass);
        Activity screen = open(analysis, intent);
        // The frame list is loaded only when it shows both frames.
        waitFor("the frames", () -> listSize(screen, R.id.rv_level01) == 2);

        // Tapping the only ticked frame is refused with a toast rather than leaving no frame
        // selected.
        tap(listItemShowing(screen, R.id.rv_level01, "Early Years Learning Framework"));
        assertEquals(screen.getString(R.string.observation_least_one), ShadowToast.getTextOfLatestToast());
        // ticking the second frame adds its abilities after the first frame's
        tap(listItemShowing(screen, R.id.rv_level01, "Numeracy Milestones"));
        assertEquals(3, listSize(screen, R.id.rv_ability));
    }

    @Test
    public void aNewPlaceNeedsANameTheCentreDoesNotHave() throws Exception {
        Class<? extends Activity> observation = screen(OBSERVATION);
        Store store = StandIn.shared().store();
        logIn("ann");
        Activity screen = open(observation, ObservationActivityTest.fromCapture(11, "K1 Sunflower", photo("b.jpg")));
        waitFor("the centre's places", () -> "Classroom".equals(text(screen, R.id.look_location)));

        tap(screen, R.id.look_location);
        // Picking entry 3 of the place picker opens the sheet used to type a new place name.
        ObservationActivityTest.pick(screen, 3);
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText name = sheet.findViewById(R.id.comment_input);
        name.setText("   ");
        // A name of spaces only is not accepted, so the sheet stays open.
        tap(sheet.findViewById(R.id.tv_commit_comment));
        assertTrue("a blank name is not sent", sheet.isShowing());
        // This name already belongs to the centre, so the refusal toast appears and the place
        // count stays at 3.
        name.setText("Playground");
        tap(sheet.findViewById(R.id.tv_commit_comment));
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(3, store.all("observation_addresses").size());

        // A name the centre lacks is added as a fourth place, chosen on the screen, and the sheet
        // closes.
        name.setText("Music room");
        tap(sheet.findViewById(R.id.tv_commit_comment));
        waitFor("the new place chosen", () -> "Music room".equals(text(screen, R.id.look_location)));
        assertFalse(sheet.isShowing());
        assertEquals(4, store.all("observation_addresses").size());
    }

    @Test
    public void onlyAPrincipalApproves() throws Exception {
        Class<? extends Activity> detail = screen(DETAIL);
        Store store = StandIn.shared().store();
        logIn("ann");
        MonentItem item = momentsOf("ann").get(0);
        Intent intent = detailIntent(item);
        // The from_approcal extra opens the detail screen in its approving mode, where add_review
        // is the approve action.
        intent.putExtra("from_approcal", true);
        Activity screen = open(detail, intent);
        waitFor("the record", () -> text(screen, R.id.tv_theme_name).startsWith("Tom built"));

        tap(screen, R.id.add_review);
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Only a principal"));
        // Record 601 keeps status 2, so the refused approval changed nothing in the store.
        assertEquals(2, store.get("observation_records", 601).get("status").getAsInt());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anS3UploadThatKeepsFailingIsGivenUp() throws Exception {
        inBuild(OBSERVATION_UPLOADS);
        Store store = StandIn.shared().store();
        logIn("ann");
        // S3 form posts go to a port nothing listens on
        store.setValue("upload_storage", new JsonPrimitive("aws3"));
        store.setValue("upload_s3_action", new JsonPrimitive("http://127.0.0.1:9/"));
        // The batch is made directly in the store, so the service uploads into an existing batch
        // instead of asking for one.
        int batch = store.insert("photo_batches", new com.google.gson.JsonObject()).get("id").getAsInt();
        store.get("photo_batches", batch).addProperty("created_by", 2);

        File file = photo("c.jpg");
        RecordUploadPhoto upload = new RecordUploadPhoto();
        upload.setUuid(UUID.randomUUID().toString());
        upload.setBatchId(batch);
        upload.setPhotoUri(file.getAbsolutePath());
        upload.setDesc("A photo that never arrives.");
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Service running = startObservationUploads(upload);
            waitFor("the photo given up", () -> events.failed(upload.getUuid()));
            // The service stops itself after its only photo is given up.
            assertTrue("the service stops once its queue is empty", shadowOf(running).isStoppedBySelf());
            assertEquals(1, store.where("photos", "batch", batch).size());
            // The photo row exists in the batch, but no file was ever stored under its key.
            assertEquals(null, store.file(store.where("photos", "batch", batch).get(0).get("key").getAsString()));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aPhotoWhoseRegistrationIsRefusedIsGivenUp() throws Exception {
        inBuild(OBSERVATION_UPLOADS);
        Store store = StandIn.shared().store();
        logIn("ann");
        File file = photo("d.jpg");
        RecordUploadPhoto upload = new RecordUploadPhoto();
        upload.setUuid(UUID.randomUUID().toString());
        // no batch yet: the service asks for one, then registers the photo in it
        upload.setBatchId(-1);
        upload.setPhotoUri(file.getAbsolutePath());
        int batches = store.all("photo_batches").size();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Service running = startObservationUploads(upload);
            // the session ends once the batch is made, before the app hears back, so the
            // registration that follows is refused
            long end = System.currentTimeMillis() + 30000;
            while (store.all("photo_batches").size() == batches && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            store.revokeToken(GlobalData.token);
            waitFor("the photo given up", () -> events.failed(upload.getUuid()));
            assertTrue("the service stops once its queue is empty", shadowOf(running).isStoppedBySelf());
            // The batch at position batches is the first one added after the count was taken. It
            // must hold no photos, because the registration was refused.
            assertTrue(store.where("photos", "batch", store.all("photo_batches").get(batches).get("id").getAsInt()).isEmpty());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * Collects the upload service's progress events.
     */
    public static class Events {
        /**
         * The list is filled by the EventBus thread and read by the test thread, so both of its
         * methods are synchronized on the collector.
         */
        final List<ObserverProgressEvent> received = new ArrayList<>();

        @Subscribe
        public synchronized void onProgress(ObserverProgressEvent event) {
            received.add(event);
        }

        synchronized boolean failed(String uuid) {
            // The scan runs over a copy of the list. It returns true once any event for this uuid
            // carries sequence 3.
            for (ObserverProgressEvent event : new ArrayList<>(received)) {
                if (uuid.equals(event.getUuid()) && event.getSequence() == 3) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Starts the observation upload service with this one photo, as the record screens do. */
    private static Service startObservationUploads(RecordUploadPhoto upload) throws Exception {
        ArrayList<RecordUploadPhoto> uploads = new ArrayList<>();
        uploads.add(upload);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploads);
        @SuppressWarnings("unchecked")
        Class<? extends Service> service = (Class<? extends Service>) inBuild(OBSERVATION_UPLOADS);
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }
}
