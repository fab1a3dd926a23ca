/*
 * Drives the teacher app's family-task screens end to end under Robolectric. Each test logs in,
 * taps through the screens, and checks both what is shown and the rows the server keeps. Screens
 * are reached with follow and returnResult from FamilyTestSupport, and asynchronous work is
 * awaited through waitFor with a condition. The upload tests start the uploader service with a
 * hand-built intent and collect failure events from the default EventBus, registering a listener
 * before the run and unregistering it in a finally block. Helpers at the end find the shown
 * dialog, popup and picker wheels, and turn ids into lists that compare by value.
 */
package com.draralia.teacher.module.family_task;

import static com.draralia.teacher.module.family_task.FamilyTestSupport.back;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.follow;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.fromHome;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.idle;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.listItem;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.listSize;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.loadingShown;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.logIn;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.returnResult;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.row;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.rows;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.shownText;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.standIn;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.tap;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.tapRow;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.text;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.type;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.contrarywind.view.WheelView;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.module.family_task.service.PhotoUploadProgressEvent2;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 20 and 21: a teacher sets her class's families a daily check-in with a voice note, and
 * follows a task: who checked in on which day, the families' submissions with their voice notes,
 * likes and comments, and deleting her task.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTaskJobTest {

    /**
     * Screen and service classes are kept as strings and matched against started intents by
     * follow, or resolved with Class.forName.
     */
    static final String LIST = "com.draralia.teacher.module.family_task.FamilyTaskListActivity";
    static final String ADD = "com.draralia.teacher.module.family_task.AddFamilyTaskActivity";
    static final String CHOOSE = "com.draralia.teacher.module.family_task.FamilyChooseStudentActivity";
    static final String DETAIL = "com.draralia.teacher.module.family_task.FamilyTaskDetailRefreshActivity";
    static final String CHECKINS = "com.draralia.teacher.module.family_task.CheckFamilyTaskStudentActivity";
    /**
     * Class.forName(UPLOADER).asSubclass(Service.class) throws ClassCastException if this class is
     * not a Service.
     */
    static final String UPLOADER = "com.draralia.teacher.module.family_task.service.FamilyTaskUploadService";

    /**
     * Job 20: a daily check-in for the whole class, from today to the same day next year, with a
     * three-second voice note that goes up to the cloud store after the task is created.
     */
    @Test
    public void setADailyCheckInWithAVoiceNote() throws Exception {
        logIn("ann");
        ActivityController<? extends Activity> listScreen = fromHome(R.string.family_task, LIST);
        Activity list = listScreen.get();
        // The list must finish loading the two seeded tasks before the add action is tapped; the
        // created task later brings the count to three.
        waitFor("K1 Sunflower's tasks", () -> listSize(list, R.id.rv_family_task) == 2);

        tap(list, R.id.text_right_action);
        ActivityController<? extends Activity> addScreen = follow(list, ADD);
        Activity add = addScreen.get();
        type(add, R.id.edit_name, "Brush and floss");
        type(add, R.id.edit_content, "Send a voice note after brushing and flossing.");

        // the whole class
        tap(add, R.id.ll_select_obj);
        Activity choose = follow(add, CHOOSE).get();
        ExpandableListView classes = choose.findViewById(R.id.lv_student);
        // The ExpandableListView has no child views until it is laid out, and getChildAt(0)
        // returns null before that.
        FamilyTestSupport.layOut(classes);
        // Checking the first group's class checkbox selects every student in it; the summary then
        // reads two, matching the ids 101 and 102 stored with the task.
        tap(classes.getChildAt(0).findViewById(R.id.class_checkbox));
        tap(choose, R.id.ib_right_func);
        // The add screen sees the selection only once the chooser's result has been delivered back
        // to it.
        returnResult(add, choose);
        assertEquals("2人", text(add, R.id.tv_select_obj));

        // a daily check-in from today to the same day next year
        tap(add, R.id.cb_02);
        // Choosing cb_02 reveals ll_more_view, which holds the start date, end date and day count.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_more_view).getVisibility());
        tap(add, R.id.ll_select_start_time);
        // The start date is submitted unchanged, so the picker's default must be today.
        submitPicker(add);
        tap(add, R.id.ll_select_end_time);
        // wheels returns visible wheels in layout order, so index 0 is the year; moving it forward
        // by one item gives the same day next year.
        WheelView year = wheels(add).get(0);
        year.setCurrentItem(year.getCurrentItem() + 1);
        submitPicker(add);
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), text(add, R.id.tv_select_start_time));
        assertEquals(today.plusYears(1).toString(), text(add, R.id.tv_select_end_time));
        // The count includes both ends: from a date to the same date a year later with no 29
        // February in between is 365 days apart, so 366 days are expected.
        long days = ChronoUnit.DAYS.between(today, today.plusYears(1)) + 1;
        assertEquals(days + " days", text(add, R.id.tv_select_day));

        // a three-second voice note
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // RECORD_AUDIO is granted before the tap so the recorder can start without a permission
        // prompt.
        tap(add, R.id.img_select_voice);
        Dialog recorder = shownFragmentDialog(add);
        tap(recorder.findViewById(R.id.btn_record));
        // The main looper's clock moves three seconds between the start and stop taps, and that is
        // why the duration reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(recorder.findViewById(R.id.btn_record));
        // The recorder leaves the path under "audio_path" in the "sp_name_audio" preferences; the
        // empty default fails the .aac check, and the path is the assertion message.
        String voice = add.getSharedPreferences("sp_name_audio", 0).getString("audio_path", "");
        assertTrue(voice, voice.endsWith(".aac"));
        // what the microphone wrote (the recorder stand-in writes no file)
        byte[] sound = "AAC voice note".getBytes(StandardCharsets.UTF_8);
        // Known bytes are written to that path so the uploaded file can be compared byte for byte
        // with what the store keeps.
        Files.write(new File(voice).toPath(), sound);
        // The first item in the picture list is the voice note's row, carrying its duration.
        View note = listItem(add, R.id.rv_picture_list, 0);
        assertEquals("00:03", ((android.widget.TextView) note.findViewById(FamilyTestSupport.id("tv_duration_audio"))).getText().toString());

        tap(add, R.id.btn_release);
        // The add screen finishes once the server has accepted the task, so isFinishing marks
        // creation.
        waitFor("the task to be created", add::isFinishing);
        // rows returns the rows whose title matches; get(0) throws if the task was not stored.
        JsonObject task = rows("family_tasks", "title", "Brush and floss").get(0);
        assertEquals(1, task.get("kind").getAsInt());
        assertEquals(today.toString(), task.get("date_from").getAsString());
        assertEquals(today.plusYears(1).toString(), task.get("date_to").getAsString());
        assertEquals(days, task.get("days_count").getAsLong());
        assertEquals(ids(101, 102), ids(task.getAsJsonArray("students")));
        assertEquals(2, task.get("created_by").getAsInt());

        // the voice note goes up once the task exists
        back(listScreen);
        // The uploader was started by the add screen; getNextStartedService takes it off the
        // shadow's queue of started services.
        Intent upload = shadowOf(add).getNextStartedService();
        assertEquals(UPLOADER, upload.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the service is built with the
        // same intent and sent one start command (flags 0, start id 1).
        Robolectric.buildService(Class.forName(UPLOADER).asSubclass(Service.class), upload).create().startCommand(0, 1);
        int taskId = task.get("id").getAsInt();
        // Both must hold: a single media row for the task, and that row marked uploaded.
        waitFor("the voice note to arrive", () -> {
            List<JsonObject> media = rows("family_task_medias", "task", taskId);
            return media.size() == 1 && media.get(0).get("uploaded").getAsBoolean();
        });
        JsonObject media = rows("family_task_medias", "task", taskId).get(0);
        // The stored file is looked up by the media row's key and must hold exactly the bytes
        // written earlier.
        Store.StoredFile file = standIn().store().file(media.get("key").getAsString());
        assertArrayEquals(sound, file.content);
        assertTrue(media.get("key").getAsString().endsWith(".aac"));

        // the list shows the new task first, as a check-in
        waitFor("the new task in the list", () -> listSize(list, R.id.rv_family_task) == 3);
        // The new task must be first in the list, and its type must be shown with the
        // family_task_type_2 label.
        String first = shownText(listItem(list, R.id.rv_family_task, 0));
        assertTrue(first, first.contains("Brush and floss"));
        assertTrue(first, first.contains(list.getString(R.string.family_task_type_2)));
    }

    /**
     * Job 21: the principal's check-in by day (who checked in, Emma's voice note), then the
     * teacher's own task: a like, a comment taken back, and deleting the task.
     */
    @Test
    public void followCheckInsSubmissionsAndDeleteTheTask() throws Exception {
        logIn("ann");
        ActivityController<? extends Activity> listScreen = fromHome(R.string.family_task, LIST);
        Activity list = listScreen.get();
        waitFor("K1 Sunflower's tasks", () -> listSize(list, R.id.rv_family_task) == 2);
        // Row 0 is the teacher's own task and row 1 is the principal's check-in.
        String own = shownText(listItem(list, R.id.rv_family_task, 0));
        assertTrue(own, own.contains("Read a bedtime story") && own.contains("Ann Lee") && own.contains("1/2"));
        String checkIn = shownText(listItem(list, R.id.rv_family_task, 1));
        assertTrue(checkIn, checkIn.contains("Brush teeth every night") && checkIn.contains("Grace Tan"));
        // The list's loading indicator must be gone once the tasks have loaded.
        assertFalse(loadingShown(list));

        // the check-in opens on its last day: Emma checked in with a voice note
        tapRow(list, R.id.rv_family_task, 1);
        ActivityController<? extends Activity> detailScreen = follow(list, DETAIL);
        Activity detail = detailScreen.get();
        // rv_task_all holds one row per day of the check-in (five here), and rv_moment the
        // submissions for the selected day, which starts as the last.
        waitFor("Emma's submission", () -> listSize(detail, R.id.rv_moment) == 1);
        assertEquals(5, listSize(detail, R.id.rv_task_all));
        assertEquals(detail.getString(R.string.family_task_publish, "Grace Tan"), text(detail, R.id.iv_teacher));
        assertEquals("1/2", text(detail, R.id.iv_more));
        // rc_object lists who checked in on the selected day, one family here.
        waitFor("who checked in", () -> listSize(detail, R.id.rc_object) == 1);
        View emma = listItem(detail, R.id.rv_moment, 0);
        assertTrue(shownText(emma).contains("Emma Goh"));
        assertTrue(shownText(emma).contains("All clean"));
        // no delete for someone else's task
        assertEquals(View.GONE, detail.findViewById(R.id.img_right_icon).getVisibility());

        // Emma's voice note plays
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO);
        String url = standIn().baseUrl() + "/media/familytask/seed/emma-brushing.aac";
        // ShadowMediaPlayer plays only data sources registered beforehand; MediaInfo(4000, 0)
        // gives a 4000 ms length with no preparation delay, so the dialog shows 00:04.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        tap(emma.findViewById(R.id.rl_content_voice));
        Dialog player = shownFragmentDialog(detail);
        assertEquals("00:04", ((android.widget.TextView) player.findViewById(R.id.tv_file_length)).getText().toString());
        tap(player.findViewById(R.id.btn_play));
        // Playback is detected by the play button's text turning into the family_task_pause
        // string.
        waitFor("the voice note to play", () -> detail.getString(R.string.family_task_pause)
                .contentEquals(((android.widget.TextView) player.findViewById(R.id.btn_play)).getText()));
        // The player dialog is dismissed and the looper run so that no dialog is left showing for
        // the next taps.
        player.dismiss();
        idle();

        // the day before: Tom checked in, Emma did not
        tapRow(detail, R.id.rv_task_all, 3);
        // Day rows run from 0 to 4 with the last day at 4, so the row at index 3 is the day
        // before, which shows Tom's submission.
        waitFor("Tom's submission", () -> shownText(listItem(detail, R.id.rv_moment, 0)).contains("Brushed with the new toothbrush"));
        tap(detail, R.id.ll_select_obj);
        Activity checkins = follow(detail, CHECKINS).get();
        waitFor("the check-ins", () -> listSize(checkins, R.id.rc_student) == 1);
        // One family did not check in and one did; the list first shows the not-checked-in side
        // with Emma, and ll_punched switches it to Tom.
        assertEquals(checkins.getString(R.string.family_task_no_punch_count, 1), text(checkins, R.id.tv_no_punch_count));
        assertEquals(checkins.getString(R.string.family_task_punched_count, 1), text(checkins, R.id.tv_punched_count));
        assertTrue(shownText(listItem(checkins, R.id.rc_student, 0)).contains("Emma Goh"));
        assertFalse(loadingShown(checkins));
        tap(checkins, R.id.ll_punched);
        assertTrue(shownText(listItem(checkins, R.id.rc_student, 0)).contains("Tom Lim"));
        // The first detail screen is run through pause, stop and destroy before going back, and
        // its controller variable is then reused for the teacher's own task.
        detailScreen.pause().stop().destroy();

        // her own task: Tom's submission with his father's comment and his mother's like
        back(listScreen);
        tapRow(list, R.id.rv_family_task, 0);
        detailScreen = follow(list, DETAIL);
        Activity mine = detailScreen.get();
        waitFor("Tom's submission", () -> listSize(mine, R.id.rv_moment) == 1);
        View tom = listItem(mine, R.id.rv_moment, 0);
        assertTrue(shownText(tom).contains("Jason Lim: He asked for it twice!"));
        assertTrue(shownText(tom).contains("Mei Lim"));

        // Mei Lim's like is already there, so tapping iv_prise raises the like rows for submission
        // 1 from one to two, with Ann appended to the shown names.
        tap(tom.findViewById(R.id.iv_prise));
        waitFor("the like", () -> rows("family_likes", "submission", 1).size() == 2);
        waitFor("the like shown", () -> shownText(listItem(mine, R.id.rv_moment, 0)).contains("Mei Lim、Ann"));

        // The comment button opens a popup window whose content view holds the input box and
        // confirm action.
        tap(listItem(mine, R.id.rv_moment, 0).findViewById(R.id.iv_comment));
        View box = popup().getContentView();
        type(box, R.id.et_discuss, "Lovely!");
        tap(box.findViewById(R.id.tv_confirm));
        // Jason Lim's comment is already stored, so the new one makes two rows for submission 1.
        waitFor("the comment", () -> rows("family_comments", "submission", 1).size() == 2);
        waitFor("the comment shown", () -> shownText(listItem(mine, R.id.rv_moment, 0)).contains("Ann Lee: Lovely!"));

        // she takes her comment back
        View comments = listItem(mine, R.id.rv_moment, 0).findViewById(R.id.rv_comments);
        // Laying out the comments list creates its child views; child 0 is Jason's comment and
        // child 1 the teacher's new one.
        FamilyTestSupport.layOut(comments);
        tap(((androidx.recyclerview.widget.RecyclerView) comments).getChildAt(1));
        // Tapping her own comment opens a popup with a delete action, which takes the count back
        // to one.
        tap(popup().getContentView().findViewById(R.id.tv_delete));
        waitFor("the comment removed", () -> rows("family_comments", "submission", 1).size() == 1);
        waitFor("the comment gone", () -> !shownText(listItem(mine, R.id.rv_moment, 0)).contains("Lovely!"));

        // and deletes the task
        tap(mine, R.id.img_right_icon);
        tap(popup().getContentView().findViewById(R.id.tv_delete));
        waitFor("the task deleted", mine::isFinishing);
        // After the delete, task 1 has no row and no submission rows left, and the list keeps only
        // the principal's task.
        assertNull(row("family_tasks", 1));
        assertEquals(0, rows("family_submissions", "task", 1).size());
        waitFor("the list without it", () -> listSize(list, R.id.rv_family_task) == 1);
        assertTrue(shownText(listItem(list, R.id.rv_family_task, 0)).contains("Brush teeth every night"));
    }

    /**
     * A file whose registration the server refuses is reported failed and leaves the queue.
     */
    @Test
    public void aFileWhoseRegistrationIsRefusedIsGivenUp() throws Exception {
        logIn("ann");
        // no batch yet: the service asks for one, then registers the file in it
        RecordUploadPhoto upload = voiceNote("refused-note", -1);
        Store store = standIn().store();
        // The batch count before the start lets the loop below notice when the service has created
        // its batch.
        int batches = store.all("photo_batches").size();
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            // The service reads its queue from the "uploadRecordPhotoList" parcelable array list
            // extra.
            Intent intent = new Intent().putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(List.of(upload)));
            Service running = Robolectric.buildService(Class.forName(UPLOADER).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1).get();
            // the session ends once the batch is made, so the registration that follows is refused
            long end = System.currentTimeMillis() + 30000;
            // This polls every 5 ms for up to 30 seconds until a new batch row appears; if none
            // appears the loop ends at the deadline and the test goes on.
            while (store.all("photo_batches").size() == batches && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            // Revoking the logged-in token right after the batch appears makes the registration
            // request that follows fail.
            store.revokeToken(GlobalData.token);
            waitFor("the file given up", () -> failures.uuids.contains("refused-note"));
            // A file given up must leave the queue empty, and the service then stops itself.
            assertTrue("the service stops once its queue is empty", shadowOf(running).isStoppedBySelf());
        } finally {
            EventBus.getDefault().unregister(failures);
        }
    }

    /**
     * A file for a task the server no longer has is given up, and the uploader, left with nothing
     * to send, stops.
     */
    @Test
    public void aFileForAMissingTaskIsGivenUp() throws Exception {
        logIn("ann");
        // Batch 9999 is not on the server, so the file can never be registered and must be
        // reported failed.
        RecordUploadPhoto upload = voiceNote("orphan-note", 9999);
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            Intent intent = new Intent().putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(List.of(upload)));
            Service running = Robolectric.buildService(Class.forName(UPLOADER).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1).get();
            waitFor("the file given up", () -> failures.uuids.contains("orphan-note"));
            assertTrue("the service stops once its queue is empty", shadowOf(running).isStoppedBySelf());
        } finally {
            EventBus.getDefault().unregister(failures);
        }
    }

    /**
     * A voice note written to the cache, queued under the uuid for the batch.
     */
    private static RecordUploadPhoto voiceNote(String uuid, long batchId) throws IOException {
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), uuid + ".aac");
        Files.write(note.toPath(), "AAC voice note".getBytes(StandardCharsets.UTF_8));
        RecordUploadPhoto upload = new RecordUploadPhoto();
        upload.setUuid(uuid);
        upload.setBatchId(batchId);
        upload.setPhotoUri(note.getPath());
        return upload;
    }

    /** The uuids the family task uploader reports failed. */
    public static class Failures {
        /**
         * Subscribe with the default POSTING mode runs the handler on the thread that posts, so a
         * CopyOnWriteArrayList lets it add while waitFor reads from the test thread.
         */
        final List<String> uuids = new java.util.concurrent.CopyOnWriteArrayList<>();

        /**
         * EventBus finds this public method by its annotation once the object is registered; it is
         * called for every PhotoUploadProgressEvent2 posted meanwhile.
         */
        @Subscribe
        public void onProgress(PhotoUploadProgressEvent2 event) {
            // Only events whose position is 3 are recorded, and the tests treat those as failure
            // reports.
            if (event.getPosition() == 3) {
                uuids.add(event.getUuid());
            }
        }
    }

    /**
     * The dialog of the dialog fragment the activity shows last.
     */
    static Dialog shownFragmentDialog(Activity activity) {
        // A one-element array holds the match because the lambda cannot assign a local variable.
        DialogFragment[] shown = new DialogFragment[1];
        waitFor("a dialog", () -> {
            // Every fragment is scanned, and the last DialogFragment in the manager's order whose
            // dialog is showing wins; waiting continues while none is showing.
            for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    shown[0] = (DialogFragment) fragment;
                }
            }
            return shown[0] != null;
        });
        return shown[0].getDialog();
    }

    static PopupWindow popup() {
        PopupWindow[] shown = new PopupWindow[1];
        waitFor("a popup", () -> {
            // getLatestPopupWindow returns the most recently shown popup, and it counts only while
            // it is still showing.
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown[0] != null && shown[0].isShowing();
        });
        return shown[0];
    }

    /**
     * The picker's wheels on screen, in order (year, month, day).
     */
    static List<WheelView> wheels(Activity activity) {
        List<WheelView> wheels = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), wheels);
        return wheels;
    }

    private static void collect(View view, List<WheelView> out) {
        // GONE and INVISIBLE views are skipped with their whole subtree, so wheels of a hidden
        // picker are not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A depth-first walk that adds a view before its children yields the wheels in layout
        // order: year, month, day.
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void submitPicker(Activity activity) {
        // The picker's confirm view is found by its "submit" tag anywhere under the window's decor
        // view.
        tap(activity.getWindow().getDecorView().findViewWithTag("submit"));
    }

    /**
     * Boxing into a List lets assertEquals compare the ids by value and in order.
     */
    static List<Integer> ids(int... values) {
        List<Integer> ids = new ArrayList<>();
        for (int value : values) {
            ids.add(value);
        }
        return ids;
    }

    static List<Integer> ids(com.google.gson.JsonArray array) {
        List<Integer> ids = new ArrayList<>();
        // Each element is read with getAsInt, which throws if an element is not a number.
        for (JsonElement item : array) {
            ids.add(item.getAsInt());
        }
        return ids;
    }
}
