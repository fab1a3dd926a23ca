/*
 * Records a feeding, a nap, a toilet visit and a medicine given, starting from ChildSelectActivity
 * as the home menu opens it. Each test ticks children by name in chooseChildrenFor, fills the
 * record screen that chooser starts, and confirms. newRecord then waits until infant_activities
 * has grown past the count taken in setUp and returns its last row. The other tests cover a nap
 * the server refuses, a gallery photo added without changing its file, and an empty selection that
 * goes nowhere.
 */
package com.draralia.teacher.module.infant;

import static com.draralia.teacher.module.infant.InfantTestSupport.confirm;
import static com.draralia.teacher.module.infant.InfantTestSupport.layOut;
import static com.draralia.teacher.module.infant.InfantTestSupport.logIn;
import static com.draralia.teacher.module.infant.InfantTestSupport.open;
import static com.draralia.teacher.module.infant.InfantTestSupport.openStarted;
import static com.draralia.teacher.module.infant.InfantTestSupport.root;
import static com.draralia.teacher.module.infant.InfantTestSupport.screen;
import static com.draralia.teacher.module.infant.InfantTestSupport.shownText;
import static com.draralia.teacher.module.infant.InfantTestSupport.tap;
import static com.draralia.teacher.module.infant.InfantTestSupport.type;
import static com.draralia.teacher.module.infant.InfantTestSupport.waitFor;
import static com.draralia.teacher.module.infant.InfantTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.draralia.teacher.Quiescence;
import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Jobs 8 to 11: a teacher records a feeding, a nap, a toilet visit and a medicine given, starting
 * from the home screen's infant menu (children first, then the record), as HomeActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    private Store store;
    /**
     * Row count of infant_activities taken before each test. Growth past it signals a save, and
     * the refused-nap test requires no growth.
     */
    private int before;

    @Before
    public void setUp() throws Exception {
        store = StandIn.shared().store();
        logIn("ann");
        // Read after logIn, so it counts the rows present before the test's own saves.
        before = store.all("infant_activities").size();
    }

    @Test
    public void job8_feedingWithFoodsMealAndAmount() {
        // Tom Lim is student 101, as the students check below expects.
        Activity food = chooseChildrenFor(R.string.txt_infant_menu_food, "FoodActivity", "Tom Lim");

        tap(root(food), R.id.img_infant_food_choice_modify);
        Activity foods = openStarted(food, "AddFoodOptionActivity");
        // Four food groups are expected before the list is laid out for the tap.
        waitFor("the food groups", () -> InfantTestSupport.listSize(root(foods), R.id.group_name_rv) == 4);
        layOut(root(foods));
        // the first group is open; tick one of its foods and confirm
        tap(withText(root(foods), "Rice porridge"));
        // Rice porridge is in the first group, which starts open, so it can be ticked without
        // opening a group.
        tap(root(foods), R.id.btn_infant_food_add_food_ok);
        Intent picked = shadowOf(foods).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(foods).getResultCode());
        // The food screen's own started intent is passed back with the picked result, and idle
        // lets it show the choice.
        shadowOf(food).receiveResult(shadowOf(food).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        InfantTestSupport.idle();
        assertTrue(shownText(root(food)).contains("Rice porridge"));

        ((AppCompatSpinner) food.findViewById(R.id.spinner_infant_food_type)).setSelection(3);
        // Spinner position 3 is saved as meal_type 2, and rb_food_most as food_amount 1.
        tap(root(food), R.id.rb_food_most);
        type(root(food), R.id.text_infant_food_record, "Finished the porridge");
        tap(root(food), R.id.text_infant_add);
        confirm();

        JsonObject row = newRecord();
        assertEquals(0, row.get("activity_type").getAsInt());
        assertEquals(101, row.getAsJsonArray("students").get(0).getAsInt());
        // meal_items holds the id of the ticked food, here 1 for Rice porridge.
        assertEquals(1, row.getAsJsonArray("meal_items").get(0).getAsInt());
        assertEquals(2, row.get("meal_type").getAsInt());
        assertEquals(1, row.get("food_amount").getAsInt());
        assertEquals("Finished the porridge", row.get("notes").getAsString());
        waitFor("the screen to close", food::isFinishing);
    }

    @Test
    public void job9_napWithDefaultWindowAndQuality() {
        PreferenceFacade.putString("sleep_start_time", "12:30");
        // These preferences give the default window. The screen shows the start time, and the
        // record stores it with today's date.
        PreferenceFacade.putString("sleep_end_time", "14:15");
        Activity nap = chooseChildrenFor(R.string.txt_infant_menu_sleep, "SleepActivity", "Emma Goh");
        assertTrue(InfantTestSupport.shownText(root(nap)).contains("12:30"));

        // tv_sleep_enough is saved as tag 0.
        tap(root(nap), R.id.tv_sleep_enough);
        type(root(nap), R.id.text_infant_sleep_record, "Slept soundly");
        tap(root(nap), R.id.btn_study_add_activity);
        confirm();

        JsonObject row = newRecord();
        // Today's date in yyyy-MM-dd, the date part the record's start and end must carry.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(1, row.get("activity_type").getAsInt());
        assertEquals(102, row.getAsJsonArray("students").get(0).getAsInt());
        assertEquals(today + "T12:30:00", row.get("start_time").getAsString());
        assertEquals(today + "T14:15:00", row.get("end_time").getAsString());
        assertEquals(0, row.get("tag").getAsInt());
        assertEquals("Slept soundly", row.get("notes").getAsString());
    }

    @Test
    public void job10_toiletVisitWithPottyDetails() {
        Activity toilet = chooseChildrenFor(R.string.txt_infant_menu_toilet, "ToiletActivity", "Tom Lim");
        tap(root(toilet), R.id.rb_potty);
        // Choosing potty reveals the rg_toilet_potty group, whose two ticks follow.
        assertEquals(View.VISIBLE, toilet.findViewById(R.id.rg_toilet_potty).getVisibility());
        tap(root(toilet), R.id.rb_toilet_potty_pee);
        tap(root(toilet), R.id.rb_toilet_potty_bm);
        tap(root(toilet), R.id.btn_study_add_activity);
        confirm();

        JsonObject row = newRecord();
        assertEquals(2, row.get("activity_type").getAsInt());
        assertEquals(1, row.get("potty_type").getAsInt());
        // Comparing the JSON text checks both values and their order: [3,1] after ticking pee,
        // then bm.
        assertEquals("[3,1]", row.get("potty_type_sub").toString());
    }

    @Test
    public void job11_medicineGivenWithNote() {
        // With medication_type 0, the medicine menu leads to MedicineActivity; MedicationJobTest
        // sets 1 for the request screens.
        PreferenceFacade.putInt("medication_type", 0);
        Activity medicine = chooseChildrenFor(R.string.txt_infant_menu_medicine, "MedicineActivity", "Emma Goh");
        type(root(medicine), R.id.text_infant_medicine_record, "Nappy cream after lunch");
        tap(root(medicine), R.id.btn_medicine_add_activity);
        confirm();

        JsonObject row = newRecord();
        assertEquals(3, row.get("activity_type").getAsInt());
        assertEquals(102, row.getAsJsonArray("students").get(0).getAsInt());
        assertEquals("Nappy cream after lunch", row.get("notes").getAsString());
    }

    @Test
    public void aNapTheServerRefusesStaysOnScreen() {
        // a window ending before it starts is refused by the server
        PreferenceFacade.putString("sleep_start_time", "14:15");
        // Start 14:15 after end 12:30, so the server refuses the save.
        PreferenceFacade.putString("sleep_end_time", "12:30");
        Activity nap = chooseChildrenFor(R.string.txt_infant_menu_sleep, "SleepActivity", "Emma Goh");
        type(root(nap), R.id.text_infant_sleep_record, "Woke early");
        tap(root(nap), R.id.btn_study_add_activity);
        confirm();
        Quiescence.settle(0);
        assertEquals(before, store.all("infant_activities").size());
        // The row count must still equal before, and the nap screen must stay open for another
        // try.
        assertFalse(nap.isFinishing());
    }

    @Test
    public void aGalleryPhotoIsAddedWithoutChangingTheOriginal() throws Exception {
        File original = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.jpg");
        Bitmap picture = Bitmap.createBitmap(900, 1600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(original)) {
            // A 900 by 1600 JPEG is written to the cache, and its bytes are kept to compare once
            // the photo is added.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        byte[] bytes = Files.readAllBytes(original.toPath());

        Activity food = chooseChildrenFor(R.string.txt_infant_menu_food, "FoodActivity", "Tom Lim");
        tap(root(food), R.id.img_infant_food_take_photo);
        // The photo dialog's select-photo entry starts the gallery for a result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo));
        Intent gallery = shadowOf(food).getNextStartedActivityForResult().intent;
        // The picked file comes back under the imagePath extra.
        shadowOf(food).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("imagePath", original.getPath()));
        InfantTestSupport.idle();

        assertTrue(Arrays.equals(bytes, Files.readAllBytes(original.toPath())));
        // The original file is unchanged byte for byte, and the grid shows one photo.
        assertEquals(1, ((GridView) food.findViewById(R.id.gv_photos)).getAdapter().getCount());
    }

    @Test
    public void aRecordWithoutChildrenIsNotSaved() {
        // the harmless mistake: ticking nobody leaves the chooser open
        Intent menu = new Intent();
        // The same menu extras as chooseChildrenFor, but the confirm tap comes before any child is
        // ticked.
        menu.putExtra("option_shelect", RuntimeEnvironment.getApplication().getString(R.string.txt_infant_menu_food));
        menu.putExtra("option_shelect_id", R.string.txt_infant_menu_food);
        Activity select = open(screen("ChildSelectActivity"), menu);
        tap(select.findViewById(R.id.title_bar).findViewById(R.id.img_right_icon));
        assertFalse(select.isFinishing());
        // The chooser stays open and starts no record screen.
        assertEquals(null, shadowOf(select).peekNextStartedActivity());
    }

    /**
     * The home screen's infant menu: the chooser with the record's menu entry; the children are
     * ticked by name and the record screen the chooser starts is opened.
     */
    private Activity chooseChildrenFor(int menu, String recordScreen, String... children) {
        Intent intent = new Intent();
        intent.putExtra("option_shelect", RuntimeEnvironment.getApplication().getString(menu));
        intent.putExtra("option_shelect_id", menu);
        Activity select = open(screen("ChildSelectActivity"), intent);
        layOut(root(select));
        // Each name's row holds its tick box; laying out after every tap keeps the rows current
        // for the next name search.
        for (String child : children) {
            View name = withText(root(select), child);
            assertNotNull(child + " is not listed", name);
            tap(((ViewGroup) name.getParent()).findViewById(R.id.img_child_select_item_select));
            layOut(root(select));
        }
        tap(select.findViewById(R.id.title_bar).findViewById(R.id.img_right_icon));
        // The title bar's confirm starts the record screen; openStarted runs it from that intent,
        // and the extra layout lets taps find its views.
        Activity record = openStarted(select, recordScreen);
        layOut(root(record));
        return record;
    }

    private JsonObject newRecord() {
        // This relies on a new row being added at the end of all(); the last row is taken as the
        // one just saved.
        waitFor("the record on the server", () -> store.all("infant_activities").size() > before);
        List<JsonObject> rows = store.all("infant_activities");
        return rows.get(rows.size() - 1);
    }
}
