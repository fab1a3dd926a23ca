/*
 * Drives the daily-report flow under Robolectric and checks what reaches the infant_activities
 * table. The child chooser leads to the report screen, which builds one row per field of the
 * template set up in setUp. The tests cover a new report with a chosen option and typed text, and
 * a post refused because the child's class changed. They also cover a camera result that arrives
 * after the screen is recreated, a chooser confirmed with nobody ticked, and editing and then
 * deleting a saved report opened the way the moment tab opens it. The helpers build the chooser
 * and edit intents, tap chips and the dialog's confirm button, and find a child's row by its label
 * after forcing a layout.
 */
package com.draralia.teacher.module.dailyReport;

import static com.draralia.teacher.module.assessment.AssessmentTestSupport.inRow;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.rows;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.signIn;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.store;
import static com.draralia.teacher.module.assessment.AssessmentTestSupport.tap;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.follow;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.nextStarted;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.open;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.settle;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.text;
import static com.draralia.teacher.module.calendar.CalendarTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.DailyReportModel;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 13: fill in the centre's daily report (its own fields: options to pick and text to type),
 * for children picked on the chooser, and change or delete one from the moment tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportJobTest {

    /**
     * Both screens are named by string and started through the shared helpers.
     */
    private static final String CHOOSER = "com.draralia.teacher.module.infant.ChildSelectActivity";
    private static final String REPORT = "com.draralia.teacher.module.dailyReport.activity.DailyReportActivity";

    @Before
    public void setUp() throws Exception {
        // Runs before each test. The template gains the two fields that every test expects, so the
        // report screen always shows two rows.
        signIn("ann");
        // the centre's template: an option field and a text field
        store().get("activity_templates", 1).add("fields", JsonParser.parseString(
                "[{\"name\":\"Mood\",\"type\":1,\"values_list\":[\"Happy\",\"Tired\",\"Upset\"]},"
                        + "{\"name\":\"Outdoor time\",\"type\":0}]"));
        // HomeActivity keeps the template's title, which is the report's title
        GlobalData.searchKeyword = "Outdoor play";
    }

    @Test
    public void job13_teacherFillsInTheDailyReportForAChild() {
        // Counts the existing rows so the new report is detected by growth, not by id.
        int before = store().all("infant_activities").size();
        Activity chooser = open(chooserIntent());
        tickChild(chooser, "Tom Lim");
        // The title bar's right icon confirms the chooser and starts the report screen.
        tap(chooser.findViewById(R.id.title_bar).findViewById(R.id.img_right_icon));
        Activity report = follow(chooser, REPORT);
        // The title comes from GlobalData.searchKeyword, set in setUp.
        assertEquals("Outdoor play", ((TextView) report.findViewById(R.id.text_title)).getText().toString());
        waitFor("the centre's fields", () -> rows(report, R.id.rv_all_set).size() == 2);
        List<String> fields = rows(report, R.id.rv_all_set);
        // Each row's texts end with " |". The option field lists its name and then its three
        // chips, while the text field lists only its name.
        assertEquals("Mood | Happy | Tired | Upset |", fields.get(0));
        assertEquals("Outdoor time |", fields.get(1));

        // Mood: Tired; Outdoor time: typed; a note
        pickOption(report, 0, 1);
        ((EditText) inRow(report, R.id.rv_all_set, 1, R.id.et_daily_report)).setText("45 minutes in the garden");
        ((EditText) report.findViewById(R.id.text_infant_sleep_record)).setText("Slept well after lunch");
        // Saving shows a dialog, and confirm() presses its positive button.
        tap(report.findViewById(R.id.btn_study_add_activity));
        confirm();
        waitFor("the report on the server", () -> store().all("infant_activities").size() > before);
        waitFor("the screen to close", report::isFinishing);

        List<JsonObject> rows = store().all("infant_activities");
        // The newest row is the last one in the table.
        JsonObject row = rows.get(rows.size() - 1);
        assertEquals(4, row.get("activity_type").getAsInt());
        // students holds the ticked child's id.
        assertEquals(101, row.getAsJsonArray("students").get(0).getAsInt());
        assertEquals("Slept well after lunch", row.get("notes").getAsString());
        // json_datas keeps the template's order. Each entry pairs a field name with the chosen or
        // typed value under values.
        JsonArray data = row.getAsJsonArray("json_datas");
        assertEquals("Mood", data.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Tired", data.get(0).getAsJsonObject().get("values").getAsString());
        assertEquals("Outdoor time", data.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("45 minutes in the garden", data.get(1).getAsJsonObject().get("values").getAsString());
        // photobatch is a positive batch id even though no photo was taken.
        assertTrue(row.get("photobatch").getAsInt() > 0);
    }

    @Test
    public void aReportTheServerRefusesStaysOnScreen() {
        int before = store().all("infant_activities").size();
        Activity chooser = open(chooserIntent());
        tickChild(chooser, "Tom Lim");
        tap(chooser.findViewById(R.id.title_bar).findViewById(R.id.img_right_icon));
        Activity report = follow(chooser, REPORT);
        waitFor("the centre's fields", () -> rows(report, R.id.rv_all_set).size() == 2);
        ((EditText) report.findViewById(R.id.text_infant_sleep_record)).setText("Slept well after lunch");
        // Tom has meanwhile moved to K2 Rainbow, another teacher's class: the post is refused
        store().get("students", 101).addProperty("class", 12);
        // The child's class was changed in the store after the screen loaded, so the post is
        // refused. No row is added, the screen stays open and the typed note survives.
        tap(report.findViewById(R.id.btn_study_add_activity));
        confirm();

        assertEquals(before, store().all("infant_activities").size());
        assertFalse(report.isFinishing());
        assertEquals("Slept well after lunch", text(report, R.id.text_infant_sleep_record));
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsAdded() throws Exception {
        Activity chooser = open(chooserIntent());
        tickChild(chooser, "Tom Lim");
        tap(chooser.findViewById(R.id.title_bar).findViewById(R.id.img_right_icon));
        Intent next = nextStarted(chooser);
        // Builds the screen with a controller instead of open(), so it can be recreated later with
        // the same intent.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(REPORT).asSubclass(Activity.class), next).setup();
        settle();
        Activity report = controller.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(report.findViewById(R.id.iv_photo));
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_take_photo).performClick();
        // Skips started activities until one with request code 3, which is the camera request. A
        // null result means no such activity was started.
        ShadowActivity.IntentForResult camera;
        do {
            camera = shadowOf(report).getNextStartedActivityForResult();
        } while (camera != null && camera.requestCode != 3);
        assertNotNull("the camera is opened", camera);

        // the system ends the screen while the camera is in front, and brings it back for the result
        controller.recreate();
        settle();
        // No data intent is passed, so the new instance must add the photo from state it kept
        // across recreation.
        shadowOf(controller.get()).callOnActivityResult(3, Activity.RESULT_OK, null);
        settle();
        assertFalse(controller.get().isFinishing());
        GridView grid = controller.get().findViewById(R.id.gv_photos);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // One photo in the grid shows the pending photo survived the recreation.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aReportWithoutChildrenIsNotStarted() {
        // the harmless mistake: confirming the chooser with nobody ticked leaves it open
        Activity chooser = open(chooserIntent());
        tap(chooser.findViewById(R.id.title_bar).findViewById(R.id.img_right_icon));
        assertFalse(chooser.isFinishing());
        // Nothing was started from the chooser.
        assertEquals(null, shadowOf(chooser).peekNextStartedActivity());
    }

    @Test
    public void aReportIsChangedAndDeletedFromTheMomentTab() {
        // Inserts a saved report for child 102 with a Mood value and a typed outdoor time. The
        // insert assigns the id that is read next.
        JsonObject saved = store().insert("infant_activities", JsonParser.parseString(
                "{\"activity_type\":4,\"students\":[102],\"active_time\":\"2026-05-12T10:30:00\",\"notes\":\"Quiet morning\","
                        + "\"created_by\":2,\"create_type\":0,\"photobatch\":0,\"add_time\":\"2026-05-12T10:31:00\",\"update_time\":\"2026-05-12T10:31:00\","
                        + "\"json_datas\":[{\"name\":\"Mood\",\"type\":1,\"values\":\"Happy\",\"values_list\":[\"Happy\",\"Tired\",\"Upset\"]},"
                        + "{\"name\":\"Outdoor time\",\"type\":0,\"values\":\"20 minutes\"}]}").getAsJsonObject());
        int id = saved.get("id").getAsInt();
        Activity report = open(editIntent(saved));
        waitFor("the saved fields", () -> rows(report, R.id.rv_all_set).size() == 2);
        // The screen shows active_time as month-day hour:minute.
        assertEquals("05-12 10:30", text(report, R.id.start_sleeptime));
        assertEquals("Quiet morning", text(report, R.id.text_infant_sleep_record));
        assertEquals("20 minutes", ((EditText) inRow(report, R.id.rv_all_set, 1, R.id.et_daily_report)).getText().toString());

        // Chip 2 of the Mood row is Upset.
        pickOption(report, 0, 2);
        ((EditText) report.findViewById(R.id.text_infant_sleep_record)).setText("Upset after drop-off");
        tap(report.findViewById(R.id.btn_study_add_activity));
        confirm();
        waitFor("the change to be saved", report::isFinishing);
        assertEquals("Upset after drop-off", store().get("infant_activities", id).get("notes").getAsString());
        assertEquals("Upset", store().get("infant_activities", id).getAsJsonArray("json_datas").get(0).getAsJsonObject().get("values").getAsString());
        // The result intent asks the caller to refresh.
        assertTrue(shadowOf(report).getResultIntent().getBooleanExtra("is_need_to_refresh", false));

        // the delete icon of the title bar removes it
        Activity again = open(editIntent(store().get("infant_activities", id)));
        waitFor("the saved fields", () -> rows(again, R.id.rv_all_set).size() == 2);
        // On the report screen opened for an edit, the title bar's right icon deletes the report,
        // also after a confirm dialog.
        tap(again.findViewById(R.id.title_bar).findViewById(R.id.img_right_icon));
        confirm();
        waitFor("the report to be deleted", () -> store().find("infant_activities", id) == null);
        waitFor("the screen to close", again::isFinishing);
    }

    /**
     * The chooser receives the daily-report label and its string resource id under the
     * option_shelect keys.
     */
    private static Intent chooserIntent() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CHOOSER);
        intent.putExtra("option_shelect", RuntimeEnvironment.getApplication().getString(R.string.string_daily_report));
        intent.putExtra("option_shelect_id", R.string.string_daily_report);
        return intent;
    }

    /**
     * The moment tab's edit of a daily report: the record as MonentItem, with UPDATE_FROM_ALL.
     */
    private static Intent editIntent(JsonObject row) {
        // Builds the item from the stored row: its id, photo batch, notes and time, the first
        // child only, no photos, and json_datas parsed into DailyReportModel.
        MonentItem item = new MonentItem();
        item.setActivityid(row.get("id").getAsInt());
        item.setBanchid(row.get("photobatch").getAsInt());
        item.setCan_update(1);
        item.setNots(row.get("notes").getAsString());
        item.setDate(row.get("active_time").getAsString());
        List<MonentItem.StudentInfo> children = new ArrayList<>();
        MonentItem.StudentInfo child = new MonentItem.StudentInfo();
        child.setId(row.getAsJsonArray("students").get(0).getAsInt());
        children.add(child);
        item.setStudentInfo(children);
        item.setMonentPhotos(new ArrayList<>());
        List<DailyReportModel> data = JsonUtils.fromJsonStringType(row.get("json_datas").toString(),
                new TypeToken<List<DailyReportModel>>() {
                }.getType());
        item.setJsonDatas(data);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), REPORT);
        // infant_update marks an edit of an existing report, and UPDATE_MOUNT carries the item.
        intent.putExtra("infant_update", true);
        intent.putExtra("UPDATE_FROM_ALL", true);
        intent.putExtra("UPDATE_MOUNT", item);
        return intent;
    }

    /**
     * Taps the option chip of the field's row.
     */
    private static void pickOption(Activity report, int field, int option) {
        // Finds the chip list inside the field's row. rowTexts gets its rows bound first, because
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        androidx.recyclerview.widget.RecyclerView chips = inRow(report, R.id.rv_all_set, field, R.id.rv_daily_report);
        com.draralia.teacher.module.calendar.CalendarTestSupport.rowTexts(chips);
        View chip = chips.findViewHolderForAdapterPosition(option).itemView;
        chip.performClick();
        settle();
    }

    /**
     * The confirm button of the dialog on screen (CustomDialog).
     */
    private static void confirm() {
        // Settles first so the dialog from the tap exists. getLatestDialog returns the dialog
        // created last, which must therefore be the showing confirm dialog.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        settle();
    }

    /**
     * Ticks the child on the chooser, found by name.
     */
    private static void tickChild(Activity chooser, String name) {
        // Searches from the decor view after a forced layout, because the chooser's list has no
        // rows until it is measured.
        View root = chooser.getWindow().getDecorView();
        layOut(root);
        View label = withText(root, name);
        assertNotNull(name + " is not listed", label);
        ((ViewGroup) label.getParent()).findViewById(R.id.img_child_select_item_select).performClick();
        settle();
    }

    private static void layOut(View root) {
        // Measures at exactly 1080 px wide and at most 4000 px tall, so every child row gets laid
        // out and can be found by its text.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        settle();
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first TextView whose text matches exactly. It
        // returns null when nothing matches, which tickChild turns into a failed assertion.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
