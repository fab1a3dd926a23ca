/*
 * Robolectric tests that check the refusals and limits of the family task screens using helpers
 * from FamilyTaskJobTest and FamilyTestSupport. Each test calls logIn first, then opens the add
 * screen through addScreen or the detail screen through start. It then taps, types and confirms
 * pickers, and checks toasts, view state and rows in the StandIn store. Where an action should be
 * refused, the test calls settle() and then counts store rows, so a request that went out anyway
 * would still show up as an extra row.
 */
package com.draralia.teacher.module.family_task;

import static com.draralia.teacher.module.family_task.FamilyTaskJobTest.ADD;
import static com.draralia.teacher.module.family_task.FamilyTaskJobTest.CHOOSE;
import static com.draralia.teacher.module.family_task.FamilyTaskJobTest.DETAIL;
import static com.draralia.teacher.module.family_task.FamilyTaskJobTest.LIST;
import static com.draralia.teacher.module.family_task.FamilyTaskJobTest.popup;
import static com.draralia.teacher.module.family_task.FamilyTaskJobTest.shownFragmentDialog;
import static com.draralia.teacher.module.family_task.FamilyTaskJobTest.submitPicker;
import static com.draralia.teacher.module.family_task.FamilyTaskJobTest.wheels;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.follow;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.latestToast;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.layOut;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.listItem;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.listSize;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.logIn;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.returnResult;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.rows;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.settle;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.standIn;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.start;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.tap;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.tapRow;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.text;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.type;
import static com.draralia.teacher.module.family_task.FamilyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;

/**
 * The rules the family task jobs rest on: a task needs its title, content and children; a daily
 * check-in needs an end after its start; a voice note needs the microphone and stands alone (no
 * photos or video with it) and can be played back before publishing; blank comments are not
 * sent; only one's own comments can be taken back.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTaskRulesTest {

    @Test
    public void aTaskNeedsItsTitleContentAndChildren() throws Exception {
        logIn("ann");
        // addScreen has already asserted that the list showed two tasks and that the add screen
        // got a Class extra, so every step below starts from the same screen.
        Activity add = addScreen();
        type(add, R.id.edit_content, "Count the stairs at home.");
        // Only the content is filled in here. The toast is family_task_full, and the next release
        // with only children missing gives the same text, so one message covers every missing
        // field.
        tap(add, R.id.btn_release);
        assertEquals(add.getString(R.string.family_task_full), latestToast());
        type(add, R.id.edit_name, "Stairs");
        tap(add, R.id.btn_release);
        // no children chosen yet
        assertEquals(add.getString(R.string.family_task_full), latestToast());
        // settle lets any request the two releases might have sent come back, so the row count
        // below would catch a task created despite the toast.
        settle();
        // Three family_tasks rows is the count before any release in these tests; a fourth row
        // would mean a refused release still reached the store.
        assertEquals(3, standIn().store().all("family_tasks").size());
        assertFalse(add.isFinishing());
        // The button being enabled and the screen not finishing mean the user can finish the form
        // and release again.
        assertTrue(add.findViewById(R.id.btn_release).isEnabled());
    }

    @Test
    public void aCheckInMustEndAfterItStarts() throws Exception {
        logIn("ann");
        Activity add = addScreen();
        // Ticking cb_02 shows ll_more_view, which holds the start, end and day-count fields;
        // unticking it again below hides them.
        tap(add, R.id.cb_02);
        tap(add, R.id.ll_select_start_time);
        // submitPicker confirms the picker with the wheels left as they opened. The later test
        // shows that this gives today, so the end below equals the start.
        submitPicker(add);
        // the same day as the end is refused: the end is cleared and no day count shows
        tap(add, R.id.ll_select_end_time);
        submitPicker(add);
        // Both the end field and the day count read empty, so the refused end leaves no partial
        // value behind.
        assertEquals("", text(add, R.id.tv_select_end_time));
        assertEquals("", text(add, R.id.tv_select_day));
        // unticking hides the dates again
        tap(add, R.id.cb_02);
        assertEquals(View.GONE, add.findViewById(R.id.ll_more_view).getVisibility());
    }

    @Test
    public void aRefusedCheckInDateCanBePickedAgainAndTheTaskSent() throws Exception {
        logIn("ann");
        Activity add = addScreen();
        type(add, R.id.edit_name, "Tidy up");
        type(add, R.id.edit_content, "Put the toys away before bed.");
        tap(add, R.id.ll_select_obj);
        // follow asserts that the screen started from the add screen is CHOOSE, and starts it with
        // that intent's extras.
        Activity choose = follow(add, CHOOSE).get();
        ExpandableListView classes = choose.findViewById(R.id.lv_student);
        // The ExpandableListView gets no child views until it is measured and laid out, so
        // getChildAt(0) would be null without this.
        layOut(classes);
        tap(classes.getChildAt(0).findViewById(R.id.class_checkbox));
        // ib_right_func closes the picker. returnResult asserts that it finished and hands its
        // result back to the add screen.
        tap(choose, R.id.ib_right_func);
        returnResult(add, choose);

        // the end on the start day is refused; without it nothing is sent and the button stays usable
        tap(add, R.id.cb_02);
        tap(add, R.id.ll_select_start_time);
        submitPicker(add);
        tap(add, R.id.ll_select_end_time);
        submitPicker(add);
        // Title, content and children are all set now; only the refused end keeps this release
        // from going out, as the unchanged count of three shows.
        tap(add, R.id.btn_release);
        settle();
        assertEquals(3, standIn().store().all("family_tasks").size());
        assertTrue(add.findViewById(R.id.btn_release).isEnabled());

        // the start picked again stays, an end a year on is taken, and the task goes out
        LocalDate today = LocalDate.now();
        tap(add, R.id.ll_select_start_time);
        submitPicker(add);
        // LocalDate.toString gives the ISO form yyyy-MM-dd, so this asserts that the start field
        // shows today in that form.
        assertEquals(today.toString(), text(add, R.id.tv_select_start_time));
        tap(add, R.id.ll_select_end_time);
        // The first wheel is taken as the year. Moving it one item on from the current year gives
        // next year, so the end reads today.plusYears(1) and is later than the start.
        WheelView year = wheels(add).get(0);
        year.setCurrentItem(year.getCurrentItem() + 1);
        submitPicker(add);
        assertEquals(today.plusYears(1).toString(), text(add, R.id.tv_select_end_time));
        tap(add, R.id.btn_release);
        // The add screen finishes only once the create request has answered, so waitFor polls for
        // isFinishing before the store is read.
        waitFor("the task to be created", add::isFinishing);
        // Exactly one row with this title, so a release after a refusal creates the task once, not
        // twice.
        assertEquals(1, rows("family_tasks", "title", "Tidy up").size());
    }

    @Test
    public void aVoiceNeedsTheMicrophoneAndStandsAlone() throws Exception {
        logIn("ann");
        Activity add = addScreen();

        // without the microphone, recording asks for it and records nothing
        tap(add, R.id.img_select_voice);
        // shownFragmentDialog returns the recorder dialog the voice button opened.
        Dialog recorder = shownFragmentDialog(add);
        tap(recorder.findViewById(R.id.btn_record));
        // The activity's shadow records the permission request; its first entry must be
        // RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        // The record button still shows family_task_record, so recording never started without the
        // permission.
        assertEquals(add.getString(R.string.family_task_record), ((TextView) recorder.findViewById(R.id.btn_record)).getText().toString());
        tap(recorder.findViewById(R.id.tv_record_cancel));
        assertFalse(recorder.isShowing());
        assertEquals(0, listSize(add, R.id.rv_picture_list));

        // granted: two seconds recorded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(add, R.id.img_select_voice);
        recorder = shownFragmentDialog(add);
        tap(recorder.findViewById(R.id.btn_record));
        // idleFor moves the main looper's clock on two seconds and runs what falls due, so the
        // second tap stops a two-second recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(recorder.findViewById(R.id.btn_record));
        assertEquals(1, listSize(add, R.id.rv_picture_list));

        // no photos or video beside it
        tap(add, R.id.img_select_pic);
        // Photos and video give different toasts, not_all_1 and not_all_2, and neither opens a
        // picker.
        assertEquals(add.getString(R.string.not_all_1), latestToast());
        tap(add, R.id.img_select_video);
        assertEquals(add.getString(R.string.not_all_2), latestToast());
        // (the one screen started so far is the permission request)
        for (Intent started; (started = shadowOf(add).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }

        // it plays back before publishing
        String path = add.getSharedPreferences("sp_name_audio", 0).getString("audio_path", "");
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. A duration of 2000 ms is what the player shows as 00:02.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View note = listItem(add, R.id.rv_picture_list, 0);
        // The grid cell's fiv view is looked up by name through FamilyTestSupport.id.
        tap(note.findViewById(FamilyTestSupport.id("fiv")));
        Dialog player = shownFragmentDialog(add);
        assertEquals("00:02", ((TextView) player.findViewById(R.id.tv_file_length)).getText().toString());
        tap(player.findViewById(R.id.btn_play));
        // Once playback starts, the play button's label becomes family_task_pause.
        assertEquals(add.getString(R.string.family_task_pause), ((TextView) player.findViewById(R.id.btn_play)).getText().toString());
        player.dismiss();

        // and can be taken off again
        note = listItem(add, R.id.rv_picture_list, 0);
        tap(note.findViewById(FamilyTestSupport.id("ll_del")));
        assertEquals(0, listSize(add, R.id.rv_picture_list));
    }

    @Test
    public void blankCommentsAreNotSentAndOnlyOwnCommentsTakenBack() throws Exception {
        logIn("ann");
        // DETAIL is started with task_id 1, kind 0 and allow_delete 1 as extras; waitFor then
        // holds until the one submission is listed.
        Activity detail = start(DETAIL, new Intent().putExtra("task_id", 1).putExtra("kind", 0)
                .putExtra("allow_delete", 1)).get();
        waitFor("Tom's submission", () -> listSize(detail, R.id.rv_moment) == 1);

        tap(listItem(detail, R.id.rv_moment, 0).findViewById(R.id.iv_comment));
        PopupWindow box = popup();
        // The comment is three spaces only. After confirm, the box stays open and the submission
        // still has its single existing comment.
        type(box.getContentView(), R.id.et_discuss, "   ");
        tap(box.getContentView().findViewById(R.id.tv_confirm));
        assertTrue(box.isShowing());
        settle();
        assertEquals(1, rows("family_comments", "submission", 1).size());
        box.dismiss();

        // the father's comment is his: tapping it offers nothing
        RecyclerView comments = listItem(detail, R.id.rv_moment, 0).findViewById(R.id.rv_comments);
        layOut(comments);
        // The first comment in rv_comments belongs to another account. getLatestPopupWindow then
        // returns the comment box dismissed above, so it not showing means that tap opened no new
        // popup.
        tap(comments.getChildAt(0));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(1, rows("family_comments", "submission", 1).size());
    }

    /**
     * The new task screen for K1 Sunflower, as the task list opens it.
     */
    private static Activity addScreen() {
        // The list opens with no extras; the two tasks it must show come from the store as seeded.
        Activity list = start(LIST, null).get();
        waitFor("K1 Sunflower's tasks", () -> listSize(list, R.id.rv_family_task) == 2);
        // text_right_action is the list's add action, and follow asserts that it starts ADD.
        tap(list, R.id.text_right_action);
        Activity add = follow(list, ADD).get();
        // Class here is com.draralia.teacher.model.Class, imported in place of java.lang.Class.
        assertTrue(add.getIntent().getParcelableExtra("classBean") instanceof Class);
        return add;
    }
}
