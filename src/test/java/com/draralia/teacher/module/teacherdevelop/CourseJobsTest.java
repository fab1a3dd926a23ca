/*
 * Drives the course screens under Robolectric and checks both what they show and which rows the
 * app's actions leave in the Store from TeacherDevelopTestSupport. The static helpers are shared
 * with HomeworkJobsTest: course builds the launch Intent, tab taps a tab title, tabList returns
 * the list on the page that tab selected, and rowOf finds the logged-in user's row in a table.
 * Each test logs in before opening a screen, because rowOf matches rows by that user's id. Some
 * tests change seeded rows in place before opening a screen, so the order of steps within a test
 * matters.
 */
package com.draralia.teacher.module.teacherdevelop;

import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.dialog;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.fetch;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.follow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.layOut;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.logIn;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.nextStarted;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.module.teacherdevelop.d.PlaceholderModelZero;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs 6-8: studying an online course (adding it to my study, favourites, a picture lesson that
 * finishes the course and earns its points), an in-person course with its own homework, and buying
 * a paid course, which stays locked because the bank payment cannot be had.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * The tests rely on rows fetched from this Store being live: changing one, as the paid-course
     * test does, changes what the next screen loads.
     */
    private final Store store = store();

    /**
     * The screens read a LessonListBean.ResultBean from the "lesson" extra. Different ids open
     * different seeded courses below, e.g. 101 the online course, 103 the in-person one and 104
     * the paid one.
     */
    static Intent course(int id, String name, int kind, int hasLesson) {
        LessonListBean.ResultBean lesson = new LessonListBean.ResultBean();
        lesson.setId(id);
        lesson.setName(name);
        lesson.setKind(kind);
        lesson.setHas_lesson(hasLesson);
        return new Intent().putExtra("lesson", lesson);
    }

    /**
     * Returns the first row in the table whose field equals value and whose user column equals
     * user, or null when none does; tests poll for null or non-null inside waitFor. Every matching
     * row must have a user member, since get("user").getAsInt() is called without a check. Being
     * static, it calls store() itself rather than using an instance field.
     */
    static JsonObject rowOf(String table, String field, int value, int user) {
        for (JsonObject row : store().where(table, field, value)) {
            if (row.get("user").getAsInt() == user) {
                return row;
            }
        }
        return null;
    }

    /**
     * Opens a tab of the course screen by tapping its title.
     */
    static void tab(Activity screen, String title) {
        // The tab titles appear only after the course loads, so layout is redone on each poll
        // until a view with the title exists.
        waitFor("the tab " + title, () -> {
            layOut(root(screen));
            return withText(root(screen), title) != null;
        });
        View tab = withText(root(screen), title);
        assertNotNull("no tab " + title, tab);
        tap(tab);
        // Lays out again after the tap so the newly selected page's list has child views for
        // tabList and rows to read.
        layOut(root(screen));
    }

    /**
     * The list of the course screen's tab that is showing.
     */
    static RecyclerView tabList(Activity screen, int index) {
        // Asserting the pager index first makes a tab tap that did not switch pages fail here,
        // instead of reading the wrong list. The page is then taken from the fragment manager at
        // the same index, which assumes fragments sit there in pager order: Lessons is 1 and
        // Homework is 2 in these tests.
        androidx.viewpager.widget.ViewPager pager = root(screen).findViewById(R.id.viewPager);
        assertEquals(index, pager.getCurrentItem());
        View page = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()
                .get(index).getView();
        return page.findViewById(R.id.rv_list);
    }

    /**
     * Study and favourites are checked in the store, not only on screen; the second tap on the
     * collection view must delete the td_collections row again, so the favourite toggles.
     */
    @Test
    public void aTeacherAddsAnOnlineCourseToHerStudyAndToHerFavourites() throws Exception {
        logIn("lucy");
        Activity screen = open("LessonDetail2Activity", course(101, "Reading aloud with young children", 1, 0));
        View root = root(screen);
        // The speaker line is the signal that the course detail has loaded; title and learner
        // count are then read without waiting.
        waitFor("the course", () -> text(root, R.id.tv_person_count).equals("Speaker: Dr Helen Park"));
        assertEquals("Reading aloud with young children", text(root, R.id.tv_title));
        assertEquals("2 learners", text(root, R.id.tv_study_count));
        waitFor("the review count", () -> "1 reviews".equals(text(root, R.id.tv_review_count)));
        // the first lesson is a video: the player is set up with its address on the stand-in
        assertEquals(View.VISIBLE, root.findViewById(R.id.videoController1).getVisibility());
        cn.jzvd.Jzvd player = root.findViewById(R.id.videoController1);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/media/seed/td/read-aloud.mp4"));

        int lucy = userId("lucy");
        assertEquals(View.VISIBLE, root.findViewById(R.id.add_study_tv).getVisibility());
        tap(root, R.id.add_study_tv);
        waitFor("the course in her study", () -> rowOf("td_study", "course", 101, lucy) != null);
        waitFor("the add button to go", () -> root.findViewById(R.id.add_study_tv).getVisibility() == View.GONE);

        tap(root, R.id.collection);
        waitFor("the favourite", () -> rowOf("td_collections", "course", 101, lucy) != null);
        tap(root, R.id.collection);
        waitFor("the favourite to go", () -> rowOf("td_collections", "course", 101, lucy) == null);

        // the lessons tab lists the course's lessons
        tab(screen, "Lessons");
        // Row 0 and row 2 are checked, so the course must list at least three lessons in this
        // order.
        List<String> lessons = rows(tabList(screen, 1));
        assertTrue(lessons.toString(), lessons.get(0).contains("Why read aloud"));
        assertTrue(lessons.toString(), lessons.get(2).contains("Reading checklist"));
    }

    /**
     * Posting PlaceholderModelZero on the default EventBus is what reloads the lessons here; after
     * the course was added, the reloaded first lesson must report is_mine 1.
     */
    @Test
    public void aCourseJustAddedStaysHersWhenItsLessonsAreRefreshed() throws Exception {
        logIn("lucy");
        Activity screen = open("LessonDetail2Activity", course(101, "Reading aloud with young children", 1, 0));
        View root = root(screen);
        waitFor("the add button", () -> root.findViewById(R.id.add_study_tv).getVisibility() == View.VISIBLE);
        tap(root, R.id.add_study_tv);
        waitFor("the add button to go", () -> root.findViewById(R.id.add_study_tv).getVisibility() == View.GONE);
        // a homework sent from the homework screen refreshes the lessons
        List<ContentDetailModel> lessons = ((LessonDetail2Activity) screen).getContentList();
        ContentDetailModel before = lessons.get(0);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlaceholderModelZero());
        waitFor("the lessons again", () -> lessons.get(0) != before);
        assertEquals(1, lessons.get(0).getIs_mine());
    }

    @Test
    public void readingThePictureLessonThatIsLeftFinishesTheCourseAndItsPointsWaitToBeCollected() throws Exception {
        logIn("ann");
        int ann = userId("ann");
        // ann has watched the video; the checklist is read too, and the picture lesson is short
        store.insert("td_progress", rowJson(ann, 1003));
        // store.get returns the stored lesson row itself, so addProperty changes the length the
        // screen will load.
        store.get("td_lessons", 1002).addProperty("length", 1);

        Activity screen = open("LessonDetail2Activity", course(101, "Reading aloud with young children", 1, 0));
        View root = root(screen);
        waitFor("the course", () -> text(root, R.id.tv_title).equals("Reading aloud with young children"));
        tab(screen, "Lessons");
        tapRow(tabList(screen, 1), "Choosing books");
        // A picture lesson shows the rl_gray view with its name instead of a player; tapping that
        // view is what starts LessonLookActivity.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_gray).getVisibility());
        assertEquals("Choosing books", text(root, R.id.tv_name));
        tap(root, R.id.rl_gray);
        Activity lesson = follow(screen, "LessonLookActivity");
        // the lesson's text (a web view) and its picture
        RecyclerView page = root(lesson).findViewById(R.id.rv_list);
        assertEquals(2, page.getAdapter().getItemCount());

        // the reading clock reports every five seconds; the first report finishes the course
        waitFor("the lesson to count as read", () -> {
            JsonObject progress = rowOf("td_progress", "content", 1002, ann);
            return progress != null && progress.get("finished").getAsBoolean();
        });
        // The latest Robolectric dialog is looked up on each poll, because the reward dialog
        // appears only after the progress report has been handled.
        waitFor("the reward", () -> {
            Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shownText(shown.getWindow().getDecorView())
                    .contains("You have earned 20 points");
        });
        assertTrue(rowOf("td_study", "course", 101, ann).get("finished").getAsBoolean());
        // The user can have several point records, so the loop keeps the one whose description
        // names the finished course; if several match, the last wins.
        JsonObject earned = null;
        for (JsonObject record : store.where("td_point_records", "user", ann)) {
            if (record.get("description").getAsString().equals("Finished Reading aloud with young children")) {
                earned = record;
            }
        }
        assertNotNull(earned);
        assertEquals(20, earned.get("value").getAsInt());
        assertFalse(earned.get("collected").getAsBoolean());

        // The positive button of the reward dialog must start MyPointsActivity from the lesson
        // screen, seen through that screen's next started Intent.
        Dialog reward = dialog();
        tap(reward.findViewById(R.id.positive));
        assertEquals(TeacherDevelopTestSupport.PACKAGE + "MyPointsActivity",
                nextStarted(lesson).getComponent().getClassName());
    }

    /**
     * Builds a finished td_progress row for the user and content with max_length 60; inserted for
     * content 1003, it makes that lesson count as read.
     */
    private static JsonObject rowJson(int user, int content) {
        JsonObject row = new JsonObject();
        row.addProperty("user", user);
        row.addProperty("content", content);
        row.addProperty("max_length", 60);
        row.addProperty("finished", true);
        return row;
    }

    /**
     * The in-person course opens in LessonDetailOfflineActivity and shows the time in
     * tv_study_count. Its Homework tab is also pager index 2. Submitting must store a td_homework
     * row keyed by course rather than lesson, with the typed text and kind 3, the kind the course
     * Intent carried, and then finish the screen.
     */
    @Test
    public void anInPersonCourseShowsItsTimeAndPlaceAndTakesItsOwnHomework() throws Exception {
        logIn("ann");
        Activity screen = open("LessonDetailOfflineActivity", course(103, "First aid for preschools", 3, 1));
        View root = root(screen);
        waitFor("the course", () -> text(root, R.id.tv_title).equals("First aid for preschools"));
        assertEquals("Time: 2026-03-14 09:00 - 2026-03-14 12:00", text(root, R.id.tv_study_count));
        assertEquals("Address: Sunflower Preschool, Room 2", text(root, R.id.tv_address));
        assertEquals("Speaker: Nurse Amy Lim", text(root, R.id.tv_person_count));

        tab(screen, "Homework");
        RecyclerView homework = tabList(screen, 2);
        assertEquals("First aid for preschools:\nNot submitted", rows(homework).get(0));
        tapRow(homework, "First aid for preschools:");
        Activity write = follow(screen, "HomeWorkActivity");
        assertEquals("Write down your centre's first-aid steps.", text(root(write), R.id.tv_require));
        assertEquals("Not submitted yet", text(root(write), R.id.tv_status));
        type(root(write), R.id.et_homework, "Check the scene, call for help, then the kit.");
        tap(root(write), R.id.tv_button);
        waitFor("the homework to be stored", () -> rowOf("td_homework", "course", 103, userId("ann")) != null);
        JsonObject stored = rowOf("td_homework", "course", 103, userId("ann"));
        assertEquals(3, stored.get("kind").getAsInt());
        assertEquals("Check the scene, call for help, then the kit.", stored.get("text").getAsString());
        waitFor("the screen to close", write::isFinishing);
    }

    @Test
    public void buyingAPaidCourseMakesAnUnpaidOrderAndTheCourseStaysLocked() throws Exception {
        logIn("ann");
        int ann = userId("ann");
        Activity screen = open("LessonDetail2Activity", course(104, "Observation skills", 1, 0));
        View root = root(screen);
        // The button text with the price is the signal that the course detail has loaded.
        waitFor("the price", () -> "Buy $ 30.0".equals(text(root, R.id.tv_button)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_gray2).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.videoController1).getVisibility());

        tap(root, R.id.tv_buy);
        waitFor("the order", () -> rowOf("td_orders", "course", 104, ann) != null);
        JsonObject order = rowOf("td_orders", "course", 104, ann);
        assertEquals(0, order.get("order_status").getAsInt());
        assertEquals(30.0, order.get("total_price").getAsDouble(), 0.001);
        assertEquals("Ann Lee", order.get("contact_person").getAsString());
        // the payment itself cannot be had: the buttons wait and the course stays locked
        assertFalse(root.findViewById(R.id.tv_buy).isEnabled());
        // fetch reads the detail endpoint directly, so this checks the server's answer rather than
        // the screen.
        assertTrue(fetch("/api/staffdevelopment/traincourse/course_detail/?id=104").contains("\"buy_ornot\": 0"));
        // Finishing the first screen and opening a new one checks that a reopen neither unlocks
        // the course nor creates another order: exactly one order for 104 must remain.
        screen.finish();
        Activity again = open("LessonDetail2Activity", course(104, "Observation skills", 1, 0));
        waitFor("the price", () -> "Buy $ 30.0".equals(text(root(again), R.id.tv_button)));
        assertEquals(1, store.where("td_orders", "course", 104).size());

        // only a paid order (marked here, as the bank would) opens the course
        order.addProperty("order_status", 1);
        Activity paid = open("LessonDetail2Activity", course(104, "Observation skills", 1, 0));
        waitFor("the video", () -> root(paid).findViewById(R.id.videoController1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root(paid).findViewById(R.id.rl_gray2).getVisibility());
        // Payment opens the course but does not by itself add it to the user's study.
        assertNull(rowOf("td_study", "course", 104, ann));
    }
}
