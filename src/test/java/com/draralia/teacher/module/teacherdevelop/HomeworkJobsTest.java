/*
 * Drives the homework screens under Robolectric and checks both the screen text and the
 * td_homework rows and files in the shared Store. Course screens are reached with CourseJobsTest's
 * course, tab and tabList helpers. In the photo path the test answers the picker request itself
 * through the activity shadow, then runs WorkUploadService from the Intent the app queued and
 * polls until the file is stored. The upload-failure tests start that service directly and collect
 * PhotoUploadProgressEvent posts through a Failures subscriber, which is unregistered in finally
 * so it does not outlive the test.
 */
package com.draralia.teacher.module.teacherdevelop;

import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.course;
import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.rowOf;
import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.tab;
import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.tabList;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.follow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.layOut;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.logIn;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.open;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.root;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.rows;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.shownText;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.store;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tap;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tapRow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.text;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.type;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.userId;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.waitFor;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.PictureSelectorActivity;
import com.luck.picturenew.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jobs 9 and 10: doing a lesson's homework with a photo (the upload service puts it on the
 * stand-in), viewing homework with its praise and comment, and the My homework list with its
 * status filter.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {

    /**
     * Used to look up uploaded files by key; rowOf reads the same data through its own store()
     * call.
     */
    private final Store store = store();

    /**
     * Submits the homework for lesson 1003 with a photo and text, follows the photo through the
     * upload service and then opens the result in HomeWorkLookActivity. The picker is never shown:
     * its for-result Intent is answered with PictureSelector.putIntentResult.
     */
    @Test
    public void aTeacherDoesALessonsHomeworkWithAPhotoAndSeesItSubmitted() throws Exception {
        logIn("ann");
        int ann = userId("ann");
        Activity screen = open("LessonDetail2Activity", course(101, "Reading aloud with young children", 1, 0));
        waitFor("the course", () -> text(root(screen), R.id.tv_title).equals("Reading aloud with young children"));
        tab(screen, "Homework");
        RecyclerView homework = tabList(screen, 2);
        // Each row pairs a lesson label with its homework state; lesson 1 already has feedback in
        // the seed, while lesson 3 is still open.
        assertEquals("Lesson 1:\nLiked and commented", rows(homework).get(0));
        assertEquals("Lesson 3:\nNot submitted", rows(homework).get(1));

        tapRow(homework, "Lesson 3:");
        Activity write = follow(screen, "HomeWorkActivity");
        View page = root(write);
        assertEquals("Reading aloud with young children(Reading checklist)", text(page, R.id.tv_lesson_name));
        assertEquals("Fill in the checklist for one read-aloud session.", text(page, R.id.tv_require));

        // a photo from the picker and a few words
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "checklist.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5});
        }
        LocalMedia picked = new LocalMedia(photo.getPath(), 0, 1, "image/png");
        // Layout must run before grid.getChildAt(0) exists; the fiv view of the first tile starts
        // the picker.
        layOut(page);
        RecyclerView grid = page.findViewById(R.id.rv_add_picture);
        tap(grid.getChildAt(0).findViewById(R.id.fiv));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(write).getNextStartedActivityForResult();
        // receiveResult below replays a result for this pending request, so the screen handles it
        // as if the picker had returned with the one photo.
        assertEquals(188, picker.requestCode);
        shadowOf(write).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picked)));
        type(page, R.id.et_homework, "All five boxes ticked after story time.");
        // With both a photo and text present, the submit button must be enabled.
        assertTrue(page.findViewById(R.id.tv_button).isEnabled());
        tap(page, R.id.tv_button);
        // The lookup uses lesson 1003, because lesson homework is stored per lesson rather than
        // per course.
        waitFor("the homework to be stored", () -> rowOf("td_homework", "lesson", 1003, ann) != null);
        JsonObject stored = rowOf("td_homework", "lesson", 1003, ann);
        assertEquals("All five boxes ticked after story time.", stored.get("text").getAsString());

        // the photo goes up through WorkUploadService
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TeacherDevelopTestSupport.PACKAGE + "service.WorkUploadService", upload.getComponent().getClassName());
        Class<Service> service = TeacherDevelopTestSupport.screen("service.WorkUploadService");
        Robolectric.buildService(service, upload).create().startCommand(0, 1);
        // The row's files array holds storage keys; the wait ends once any key resolves to a file
        // in the store.
        waitFor("the photo on the stand-in", () -> {
            for (JsonElement file : stored.getAsJsonArray("files")) {
                if (store.file(file.getAsJsonObject().get("key").getAsString()) != null) {
                    return true;
                }
            }
            return false;
        });
        String key = stored.getAsJsonArray("files").get(0).getAsJsonObject().get("key").getAsString();
        // Nine stored bytes means the whole file went up.
        assertEquals(9, store.file(key).content.length);

        // the submitted homework as the homework screen shows it
        Intent look = new Intent().putExtra("lesson_id", 1003).putExtra("kind", "1").putExtra("status", 4)
                .putExtra("name", "Reading checklist").putExtra("course_name", "Reading aloud with young children");
        Activity submitted = open("HomeWorkLookActivity", look);
        waitFor("the homework", () -> "All five boxes ticked after story time.".equals(
                text(root(submitted), R.id.et_homework)));
        RecyclerView photos = root(submitted).findViewById(R.id.rv_add_picture);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    /**
     * Lesson 1's seeded homework has praise and a comment; the look screen must show the praise
     * icon, the comment block and a status beginning with the submitted time.
     */
    @Test
    public void homeworkWithFeedbackShowsThePraiseAndTheComment() throws Exception {
        logIn("ann");
        Activity screen = open("LessonDetail2Activity", course(101, "Reading aloud with young children", 1, 0));
        waitFor("the course", () -> text(root(screen), R.id.tv_title).equals("Reading aloud with young children"));
        tab(screen, "Homework");
        tapRow(tabList(screen, 2), "Lesson 1:");
        Activity look = follow(screen, "HomeWorkLookActivity");
        View page = root(look);
        waitFor("the comment", () -> "Lovely reflections!".equals(text(page, R.id.tv_comment)));
        assertEquals("My class loved the dragon story.", text(page, R.id.et_homework));
        assertEquals(View.VISIBLE, page.findViewById(R.id.praise_iv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.comment_ll).getVisibility());
        assertTrue(text(page, R.id.tv_status).startsWith("Submitted : 2026-02-03 11:00"));
    }

    /**
     * Unfiltered, the list has four adapter items, each showing a lesson name above its feedback
     * state or a Do homework action. Choosing Not submitted in the ll_popularity popup must remove
     * the commented lesson but keep the open one, and clicking that row must open HomeWorkActivity
     * already showing not submitted.
     */
    @Test
    public void myHomeworkListsEveryCoursesHomeworkAndFiltersWhatIsNotSubmitted() throws Exception {
        logIn("ann");
        Activity list = open("MyNewHomeWorkActivity");
        RecyclerView courses = root(list).findViewById(R.id.rv_list);
        waitFor("my homework", () -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 4);
        layOut(root(list));
        String shown = shownText(courses);
        assertTrue(shown, shown.contains("Reading aloud with young children"));
        assertTrue(shown, shown.contains("Why read aloud\nLiked and commented"));
        assertTrue(shown, shown.contains("Reading checklist\nDo homework"));
        assertTrue(shown, shown.contains("First aid for preschools"));

        // the status filter: not submitted
        tap(root(list), R.id.ll_popularity);
        // The popup is found through the application shadow's latest PopupWindow and laid out so
        // tapRow can find the option row.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layOut(popup.getContentView());
        tapRow(popup.getContentView().findViewById(R.id.rv_class_list), "Not submitted");
        waitFor("the filtered list", () -> !shownText(courses).contains("Liked and commented"));
        layOut(root(list));
        assertTrue(shownText(courses).contains("Reading checklist\nDo homework"));

        // "do homework" opens the homework screen, which knows it is not submitted yet
        View doIt = withText(courses, "Reading checklist");
        assertNotNull(doIt);
        ((View) doIt.getParent().getParent()).performClick();
        Activity write = follow(list, "HomeWorkActivity");
        assertEquals("Not submitted yet", text(root(write), R.id.tv_status));
        assertEquals("Fill in the checklist for one read-aloud session.", text(root(write), R.id.tv_require));
    }

    @Test
    public void theNotSubmittedTabListsTheHomeworkStillToDo() throws Exception {
        logIn("ann");
        Activity list = open("MyNewHomeWorkActivity");
        RecyclerView courses = root(list).findViewById(R.id.rv_list);
        waitFor("my homework", () -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 4);
        tap(root(list), R.id.not_submit);
        waitFor("the homework to do", () -> !shownText(courses).contains("Liked and commented"));
        layOut(root(list));
        String shown = shownText(courses);
        assertTrue(shown, shown.contains("Reading checklist\nDo homework"));
        assertTrue(shown, shown.contains("First aid for preschools\nDo homework"));
    }

    @Test
    public void goingBackToTheSubmittedTabListsTheSubmittedHomeworkAgain() throws Exception {
        logIn("ann");
        Activity list = open("MyNewHomeWorkActivity");
        RecyclerView courses = root(list).findViewById(R.id.rv_list);
        waitFor("my homework", () -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 4);
        tap(root(list), R.id.not_submit);
        waitFor("the homework to do", () -> !shownText(courses).contains("Liked and commented"));
        tap(root(list), R.id.has_submit);
        waitFor("the submitted homework", () -> {
            layOut(root(list));
            return shownText(courses).contains("Why read aloud\nLiked and commented");
        });
    }

    /**
     * The viewer opens on the third of three paths, which are never written, so only the title and
     * pager are checked. Deleting the shown photo must leave two pages, select index 1 (the photo
     * before it) and show 2/2.
     */
    @Test
    public void deletingTheLastOfThreePhotosShowsTheOneBeforeIt() throws Exception {
        logIn("ann");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(new File(dir, "one.png").getPath(),
                new File(dir, "two.png").getPath(), new File(dir, "three.png").getPath()));
        Activity viewer = open("RecordPhotoActivity", new Intent().putStringArrayListExtra("photos", photos)
                .putExtra("index", 2));
        View page = root(viewer);
        layOut(page);
        assertEquals("3/3", text(page, R.id.tv_photoTitle));
        tap(page, R.id.text_delete);
        layOut(page);
        assertEquals("2/2", text(page, R.id.tv_photoTitle));
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());
    }

    /**
     * A small file in the public Movies folder must appear in the real PictureSelectorActivity.
     * The test ticks it there and returns the picker's own result Intent to the homework screen,
     * which must then show one video tile with a duration, and tapping that tile must start
     * CameraPreviewActivity with the file path as url.
     */
    @Test
    public void aTeacherAttachesAVideoToTheHomework() throws Exception {
        logIn("ann");
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "story_time.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Intent lesson = new Intent().putExtra("lesson_id", 1003).putExtra("kind", "1").putExtra("status", 0)
                .putExtra("name", "Reading checklist").putExtra("course_name", "Reading aloud with young children");
        Activity write = open("HomeWorkActivity", lesson);
        View page = root(write);
        layOut(page);
        RecyclerView grid = page.findViewById(R.id.rv_add_picture);
        tap(grid.getChildAt(0).findViewById(R.id.fiv));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(write).getNextStartedActivityForResult();

        // the picker lists the video; the teacher ticks it and is done
        Activity chooser = Robolectric.buildActivity(PictureSelectorActivity.class, picker.intent).setup().get();
        View chooserRoot = root(chooser);
        layOut(chooserRoot);
        GridView files = findGrid(chooserRoot);
        // at stays -1 when the video is not in the grid, which the assertion below reports; if the
        // path appeared twice, the last index would win.
        int at = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (video.getPath().equals(((LocalMedia) files.getAdapter().getItem(i)).getPath())) {
                at = i;
            }
        }
        assertTrue("the video is offered", at >= 0);
        // performItemClick with a null view selects the item by position; the OK label must then
        // show one item chosen before it is tapped.
        files.performItemClick(null, at, at);
        assertNotNull(withText(chooserRoot, "OK (1/9)"));
        tap(withText(chooserRoot, "OK (1/9)"));
        // Passing on the chooser's real result Intent, rather than a hand-built one, checks that
        // the homework screen reads the picker's actual output.
        shadowOf(write).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        // the homework shows the one video, with no add tile, and it opens in the player
        layOut(page);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tv_duration).getVisibility());
        assertTrue(page.findViewById(R.id.tv_button).isEnabled());
        // Tapping the tile itself, not its fiv view, opens the preview.
        tap(grid.getChildAt(0));
        Intent preview = shadowOf(write).getNextStartedActivity();
        assertEquals(TeacherDevelopTestSupport.PACKAGE + "CameraPreviewActivity", preview.getComponent().getClassName());
        assertEquals(video.getPath(), preview.getStringExtra("url"));
    }

    /**
     * A photo for homework the server no longer has is reported failed, and the upload service,
     * left with nothing to send, stops.
     */
    @Test
    public void aPhotoForHomeworkTheServerNoLongerHasIsGivenUp() throws Exception {
        logIn("ann");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5});
        }
        LocalMedia picked = new LocalMedia(photo.getPath(), 0, 1, "image/png");
        // The cut path is the uuid that progress events report, so it is the value Failures waits
        // for.
        picked.setCutPath("late-photo");
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            // The batch_id is the homework the upload belongs to; this test depends on the server
            // having no homework 9999.
            Intent upload = new Intent().putParcelableArrayListExtra("uploadRecordPhotoList",
                    new ArrayList<>(Collections.singletonList(picked))).putExtra("batch_id", 9999L);
            Class<Service> service = TeacherDevelopTestSupport.screen("service.WorkUploadService");
            // get() returns the service instance so its shadow can report whether the service
            // stopped itself.
            Service running = Robolectric.buildService(service, upload).create().startCommand(0, 1).get();
            waitFor("the photo given up", () -> failures.uuids.contains("late-photo"));
            assertTrue("the service stops once its queue is empty", shadowOf(running).isStoppedBySelf());
        } finally {
            EventBus.getDefault().unregister(failures);
        }
    }

    /**
     * A photo that storage refuses for good (it was deleted from the phone before it went up) is
     * reported failed, and the upload service, left with nothing to send, stops.
     */
    @Test
    public void aPhotoStorageRefusesIsGivenUp() throws Exception {
        logIn("ann");
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png");
        // Deleting first ensures the upload has no file to read, whatever an earlier run left in
        // the cache.
        gone.delete();
        LocalMedia picked = new LocalMedia(gone.getPath(), 0, 1, "image/png");
        picked.setCutPath("deleted-photo");
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            // homework 1 is ann's, so the server says where to put the photo
            Intent upload = new Intent().putParcelableArrayListExtra("uploadRecordPhotoList",
                    new ArrayList<>(Collections.singletonList(picked))).putExtra("batch_id", 1L);
            Class<Service> service = TeacherDevelopTestSupport.screen("service.WorkUploadService");
            Service running = Robolectric.buildService(service, upload).create().startCommand(0, 1).get();
            waitFor("the photo given up", () -> failures.uuids.contains("deleted-photo"));
            assertTrue("the service stops once its queue is empty", shadowOf(running).isStoppedBySelf());
        } finally {
            EventBus.getDefault().unregister(failures);
        }
    }

    /** The cut paths the homework uploader reports given up (index 3). */
    public static class Failures {
        /**
         * A copy-on-write list lets waitFor read the list while events are added, even when they
         * are delivered from another thread.
         */
        final List<String> uuids = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onProgress(PhotoUploadProgressEvent event) {
            if (event.getIndex() == 3) {
                uuids.add(event.getUuid());
            }
        }
    }

    /**
     * Depth-first search, children in order, for the first GridView at or below view; returns null
     * if there is none, which would make the video test fail at getAdapter.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
