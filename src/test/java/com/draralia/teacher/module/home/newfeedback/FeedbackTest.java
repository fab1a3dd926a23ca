/*
 * Robolectric tests of the feedback screens, logged in as ann. They cover sending new feedback,
 * keeping the photo upload queue intact when the add screen opens, the upload bar on the list, and
 * the follow-up path from list to detail to reply to resolution. Each test opens screens by class
 * name, drives them through HomeTestSupport helpers, and checks the outcome on screen and in the
 * store behind StandIn.shared(), whose rows carry over between the steps of one test. In the
 * follow-up test, each next screen is built from the intent its predecessor queued, so extras such
 * as task_id arrive exactly as the app set them.
 */
package com.draralia.teacher.module.home.newfeedback;

import static com.draralia.teacher.module.home.HomeTestSupport.alertMessage;
import static com.draralia.teacher.module.home.HomeTestSupport.latestAlert;
import static com.draralia.teacher.module.home.HomeTestSupport.latestToast;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.uploadBarClosesOnceThePendingPhotoIsUp;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.tapRow;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Album;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.orm.bean.AlbumBean;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Jobs 21 and 22: app feedback from the More tab's "Feedback" row, and following it up: the
 * list, a feedback with its replies, a reply, marking it resolved.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The four screens are named by class-name strings that screen() resolves and that are
     * compared against started intents.
     */
    private static final String ADD = "com.draralia.teacher.module.home.newfeedback.FeedBackAddActivity";
    private static final String LIST = "com.draralia.teacher.module.home.newfeedback.FeedBackListActivity";
    private static final String DETAIL = "com.draralia.teacher.module.home.newfeedback.FeedBackDetailActivity";
    private static final String REPLY = "com.draralia.teacher.module.home.newfeedback.FeedBackDetailAddActivity";

    @Before
    public void setUp() throws Exception {
        logIn("ann");
    }

    @Test
    public void feedbackIsSentAndTheListOpens() {
        Activity add = open(screen(ADD));
        // With both fields empty, the first tap must be rejected with the please_fill toast before
        // any request is sent.
        tap(add, R.id.btn_next);
        assertEquals(add.getString(R.string.please_fill), latestToast());

        type(add, R.id.feedback_content, "The calendar does not show public holidays.");
        type(add, R.id.feedback_tel, "+65 9000 0002");
        tap(add, R.id.btn_next);

        // The add screen finishes only once the submit has completed, so waiting on isFinishing
        // also waits for the request and its toast.
        waitFor("the list to open", add::isFinishing);
        assertEquals(add.getString(R.string.feedback_submitted), latestToast());
        assertEquals(LIST, shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // The sent row is found by its exact content text, and it must carry user 2, the typed
        // contact number unchanged, and status 1.
        JsonObject sent = StandIn.shared().store().first("feedbacks", "content", "The calendar does not show public holidays.");
        assertEquals(2, sent.get("user").getAsInt());
        assertEquals("+65 9000 0002", sent.get("contact_no").getAsString());
        assertEquals(1, sent.get("status").getAsInt());
    }

    @Test
    public void momentPhotosWaitingToUploadKeepTheirChildrenAndAlbum() throws Exception {
        // a moment's photo left waiting to upload, for Tom and the "Sports Day" album
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // The queue is emptied first, so that queryPhotoUpload().get(0) below can only return the
        // single row this test inserts.
        dao.deleteAllUploadPhotos();
        AlbumBean albumBean = new AlbumBean();
        albumBean.setAlbumId(901);
        albumBean.setName("Sports Day");
        // The album is stored before the queued photo that refers to it by id 901.
        dao.addOrUpdateAlbum(albumBean);
        UploadPhoto waiting = new UploadPhoto();
        waiting.setUuid("waiting-1");
        waiting.setPhotoUri("/sdcard/sand.jpg");
        Student tom = new Student();
        tom.setStudentId(101);
        waiting.setStudents(new ArrayList<>(Collections.singletonList(tom)));
        Album album = new Album();
        album.setAlbumId(901);
        waiting.setAlbums(new ArrayList<>(Collections.singletonList(album)));
        // The photo is queued with exactly one student (101) and one album (901), and the checks
        // below expect both lists back with just these ids.
        dao.insertPhotoUpload(Collections.singletonList(waiting));

        // Opening the add screen is the step under test, and it must leave the queued photo's
        // students and albums as they were.
        open(screen(ADD));
        // The row is read before the cleanup below, so its values are held in memory while the
        // table is emptied.
        UploadPhoto queued = dao.queryPhotoUpload().get(0);
        // the database outlives a test: the photo is not left for the next one
        dao.deleteAllUploadPhotos();
        assertEquals(1, queued.getStudents().size());
        assertEquals(1, queued.getAlbums().size());
        assertEquals(101, queued.getStudents().get(0).getStudentId());
        assertEquals(901, queued.getAlbums().get(0).getAlbumId());
    }

    @Test
    public void theUploadBarClosesOnceTheWaitingPhotoIsUp() throws Exception {
        // The shared helper runs the upload-bar scenario against the feedback list screen.
        uploadBarClosesOnceThePendingPhotoIsUp(LIST);
    }

    @Test
    public void feedbackIsFollowedRepliedToAndResolved() {
        Activity list = open(screen(LIST));
        // Rows can be tapped only after the list has loaded its single feedback.
        waitFor("the list", () -> listSize(list, R.id.rv_family_task) == 1);
        assertTrue(shownText(listItem(list, R.id.rv_family_task, 0)).contains("Uploading many photos"));

        tapRow(list, R.id.rv_family_task, 0);
        // getNextStartedActivity removes the intent from the queue, so later reads of this queue
        // see only activities started afterwards.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DETAIL, opened.getComponent().getClassName());
        // The feedback id travels as the task_id extra, and 0 is the default, so an intent without
        // the extra fails this check.
        assertEquals(1, opened.getIntExtra("task_id", 0));
        // Building the detail screen from the captured intent gives it the same extras that the
        // list passed.
        Activity detail = Robolectric.buildActivity(screen(DETAIL), opened).setup().get();
        waitFor("the replies", () -> shownText(detail.getWindow().getDecorView()).contains("we are looking into it"));
        // Once the replies are shown, feedback 1 must be marked read in the store.
        assertTrue(row("feedbacks", 1).get("read").getAsBoolean());

        // a reply
        tap(detail, R.id.btn_release);
        Intent replyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(REPLY, replyIntent.getComponent().getClassName());
        // The reply screen is built from the intent that the detail screen queued.
        Activity reply = Robolectric.buildActivity(screen(REPLY), replyIntent).setup().get();
        type(reply, R.id.at_relationship, "It happens with more than 20 photos.");
        tap(reply, R.id.btn_next);
        waitFor("the reply to be sent", reply::isFinishing);
        // After sending, the replies array of feedback 1 must hold two entries.
        assertEquals(2, row("feedbacks", 1).getAsJsonArray("replies").size());

        // resolved, after a confirmation
        tap(detail, R.id.tv_refuse_detail);
        // Resolving first asks for confirmation, and the alert's message must be the
        // principal_resolved_tip text.
        assertEquals(detail.getString(R.string.principal_resolved_tip), alertMessage());
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming sets the status to 3 and closes only the detail screen, while the list
        // beneath stays open.
        waitFor("the detail to close", detail::isFinishing);
        assertEquals(3, row("feedbacks", 1).get("status").getAsInt());
        assertFalse(list.isFinishing());
    }
}
