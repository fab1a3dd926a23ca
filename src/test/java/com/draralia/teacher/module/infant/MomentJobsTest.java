/*
 * Tests the moment tab as HomeActivity hosts it, on a plain AppCompatActivity that momentTab sets
 * up. setUp logs in as ann, puts two moment files into the shared Store and grants the media and
 * camera permissions. The feed is read through waitForFeed, feedText and rowShowing. These scroll
 * the RecyclerView one position at a time, because only laid-out rows exist as views. Screens the
 * tab starts are opened by hand from the recorded intents. Their results are passed back with
 * receiveResult, and the Store is then checked for what they saved.
 */
package com.draralia.teacher.module.infant;

import static com.draralia.teacher.module.infant.InfantTestSupport.confirm;
import static com.draralia.teacher.module.infant.InfantTestSupport.idle;
import static com.draralia.teacher.module.infant.InfantTestSupport.layOut;
import static com.draralia.teacher.module.infant.InfantTestSupport.listSize;
import static com.draralia.teacher.module.infant.InfantTestSupport.logIn;
import static com.draralia.teacher.module.infant.InfantTestSupport.momentTab;
import static com.draralia.teacher.module.infant.InfantTestSupport.open;
import static com.draralia.teacher.module.infant.InfantTestSupport.openStarted;
import static com.draralia.teacher.module.infant.InfantTestSupport.root;
import static com.draralia.teacher.module.infant.InfantTestSupport.screen;
import static com.draralia.teacher.module.infant.InfantTestSupport.shownText;
import static com.draralia.teacher.module.infant.InfantTestSupport.tap;
import static com.draralia.teacher.module.infant.InfantTestSupport.waitFor;
import static com.draralia.teacher.module.infant.InfantTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs 14 to 16 and the moment tab's way into the record screens: the day's feed with its
 * filters, editing a record from it, the parents' pending interactions from its tips bar, and a
 * video clip from it watched, saved and shared. The tab is hosted as HomeActivity hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentJobsTest {

    /**
     * Content of the clip file; job16 waits for a saved file of this length and then compares it
     * byte for byte.
     */
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    private Store store;
    /**
     * Host for the moment tab; every helper below reads the feed through it.
     */
    private AppCompatActivity home;

    @Before
    public void setUp() throws Exception {
        store = StandIn.shared().store();
        logIn("ann");
        // the moment photos uploaded earlier
        store.putFile("moments/sandpit.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        // The feed's records refer to these file keys; the clip's key later shows up in the
        // player's videoPath.
        store.putFile("moments/garden-walk.mp4", CLIP, "video/mp4");
        // Granted before the tab opens, so taking, picking or saving media meets no permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the host through resume, so momentTab can attach the tab to a running
        // activity.
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void job14_theFeedShowsTheDayAndFiltersByTypeAndChild() {
        momentTab(home);
        // The three texts come from different kinds of entry: a record, a camera photo and a dose.
        waitForFeed();
        // records, camera photos and doses of Ann's children, newest day first
        String shown = feedText();
        assertTrue(shown, shown.contains("Ate well"));
        assertTrue(shown, shown.contains("Garden walk"));
        assertTrue(shown, shown.contains("Took it well"));

        // type filter: food only
        AppCompatSpinner types = home.findViewById(R.id.sp_activity_type);
        // Position 2 of the type spinner is the food filter, after which one row is expected.
        types.setSelection(2);
        // Idling lets the spinner's selection listener run and ask for the filtered list.
        idle();
        waitFor("the food records", () -> listSize(root(home), R.id.rv_moment) == 1);

        // children filter: Emma has no food record
        tap(root(home), R.id.btn_choose_child);
        // The chooser intent is consumed here, and the same object is passed back to receiveResult
        // so the tab matches the result to its request.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertTrue(chooser.getBooleanExtra("select_child_fun", false));
        Activity select = open(screen("ChildSelectActivity"), chooser);
        layOut(root(select));
        // The tick box sits beside the name, in the same parent as the name text.
        tap(((ViewGroup) withText(root(select), "Emma Goh").getParent()).findViewById(R.id.img_child_select_item_select));
        tap(select.findViewById(R.id.title_bar).findViewById(R.id.img_right_icon));
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The food filter and the Emma filter together leave nothing, so the empty layout must
        // show and the list must hold no rows.
        waitFor("the empty list", () -> home.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, listSize(root(home), R.id.rv_moment));
    }

    @Test
    public void job14_aRecordEditedFromTheFeedIsShownChanged() {
        momentTab(home);
        waitForFeed();
        tap(rowShowing("Ate well"));
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        // Tapping a food row starts FoodActivity for a result; the same intent opens it, so it
        // carries the record being edited.
        assertTrue(edit.getComponent().getClassName().endsWith("FoodActivity"));
        Activity food = open(screen("FoodActivity"), edit);
        // The add button reading txt_infant_food_keep shows the screen opened in edit mode.
        assertEquals(food.getString(R.string.txt_infant_food_keep),
                ((TextView) food.findViewById(R.id.text_infant_add)).getText().toString());

        ((TextView) food.findViewById(R.id.text_infant_food_record)).setText("Ate every bite");
        // The notes are set directly, then saved through the button and the confirmation dialog.
        tap(root(food), R.id.text_infant_add);
        confirm();
        // Record 1 in infant_activities is the Ate well row.
        waitFor("the change on the server", () -> "Ate every bite".equals(store.find("infant_activities", 1).get("notes").getAsString()));
        waitFor("the edit screen to close", food::isFinishing);
        // the screen hands back is_need_to_refresh, and the feed reloads
        shadowOf(home).receiveResult(edit, shadowOf(food).getResultCode(), shadowOf(food).getResultIntent());
        waitFor("the feed to show the change", () -> feedText().contains("Ate every bite"));
    }

    @Test
    public void job14_anEditKeepsTheRecordsOwnInterval() {
        // the interval last chosen on another feeding is remembered for new records only
        PreferenceFacade.putString("intervalValue", "1.5");
        momentTab(home);
        waitForFeed();
        tap(rowShowing("Ate well"));
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity food = open(screen("FoodActivity"), edit);
        tap(root(food), R.id.text_infant_add);
        confirm();
        waitFor("the edit screen to close", food::isFinishing);
        assertEquals("3.0", store.find("infant_activities", 1).get("interval").getAsString());
        assertEquals("11:30", store.find("infant_activities", 1).get("next_time").getAsString());
    }

    @Test
    public void job14_aMedicineRecordEditedUnderTheMedicationFilterIsShownChanged() {
        JsonObject given = new JsonObject();
        given.addProperty("activity_type", 3);
        JsonArray tom = new JsonArray();
        tom.add(101);
        given.add("students", tom);
        given.addProperty("active_time", "2026-03-02T09:00:00");
        given.addProperty("notes", "Nappy cream");
        given.addProperty("created_by", store.first("users", "username", "ann").get("id").getAsInt());
        given.addProperty("create_type", 0);
        given.addProperty("add_time", "2026-03-02T09:01:00");
        given.addProperty("update_time", "2026-03-02T09:01:00");
        // The record is a medicine entry (activity_type 3) for student 101 by ann, stored before
        // the tab opens so the first load includes it.
        int id = store.insert("infant_activities", given).get("id").getAsInt();
        momentTab(home);
        waitForFeed();
        AppCompatSpinner types = home.findViewById(R.id.sp_activity_type);
        // Position 5 is the medication filter, under which the new record and the existing dose
        // both appear.
        types.setSelection(5);
        idle();
        // feedText scrolls the whole list on every poll, so both texts are searched in all rows,
        // not just the visible ones.
        waitFor("the medication feed", () -> feedText().contains("Nappy cream") && feedText().contains("Took it well"));

        tap(rowShowing("Nappy cream"));
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity medicine = open(screen("MedicineActivity"), edit);
        ((TextView) medicine.findViewById(R.id.text_infant_medicine_record)).setText("Nappy cream after lunch");
        // The notes are set directly, then saved through the add button and the confirmation
        // dialog.
        tap(root(medicine), R.id.btn_medicine_add_activity);
        confirm();
        waitFor("the edit screen to close", medicine::isFinishing);
        assertEquals("Nappy cream after lunch", store.find("infant_activities", id).get("notes").getAsString());
        // The result is handed back by hand, as in the food edit, so the feed reloads.
        shadowOf(home).receiveResult(edit, shadowOf(medicine).getResultCode(), shadowOf(medicine).getResultIntent());
        waitFor("the feed to show the change", () -> feedText().contains("Nappy cream after lunch"));
    }

    @Test
    public void job14_aDoseInTheFeedOpensItsRequest() {
        momentTab(home);
        waitForFeed();
        tap(rowShowing("Took it well"));
        // A dose row opens its request screen rather than an edit screen; 1/1 and the cough syrup
        // name identify Emma's request.
        Activity request = openStarted(home, "MedicationActivity");
        waitFor("the request", () -> "Emma Goh".contentEquals(((TextView) request.findViewById(R.id.tv_name)).getText()));
        assertEquals("1/1", ((TextView) request.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(shownText(root(request)).contains("Cough syrup"));
    }

    @Test
    public void job15_theParentsInteractionsAreReadFromTheTipsBar() {
        momentTab(home);
        // The tips bar stays hidden until the pending count has loaded.
        waitFor("the tips bar", () -> home.findViewById(R.id.ll_tips).getVisibility() == View.VISIBLE);
        // The count text is the number, a space and the moment_new_interations_count string; two
        // here.
        assertEquals("2 " + home.getString(R.string.moment_new_interations_count),
                ((TextView) home.findViewById(R.id.tv_tips_count)).getText().toString());

        tap(root(home), R.id.ll_tips);
        Activity interactions = openStarted(home, "PendindAndInterationsActivity");
        // rv_data holds the two pending interactions and rv_history three earlier ones, and both
        // are awaited before layout.
        waitFor("the interactions", () -> listSize(root(interactions), R.id.rv_data) == 2
                && listSize(root(interactions), R.id.rv_history) == 3);
        layOut(root(interactions));
        String shown = shownText(root(interactions));
        assertTrue(shown, shown.contains("Karen Goh"));
        // After this screen has loaded, no gallery_interactions row is left with is_read false.
        assertTrue(shown, shown.contains("He loves the sandpit!"));
        // seen once, they are no longer new
        assertEquals(0, store.where("gallery_interactions", "is_read", false).size());
    }

    @Test
    public void job16_aVideoClipIsWatchedSavedAndShared() throws Exception {
        momentTab(home);
        waitForFeed();
        View clipRow = rowShowing("Garden walk");
        // photoIn searches the row for the view tagged with both tag_position and tag_index.
        View photo = photoIn(clipRow);
        assertNotNull("the clip's photo", photo);
        tap(photo);
        // The player is started with a plain start, not for a result, so getNextStartedActivity is
        // used.
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertNotNull(watch);
        assertTrue(watch.getComponent().getClassName().endsWith("VideoPlayActivity"));
        // The path ends with /media/ followed by the file key stored in setUp.
        assertTrue(watch.getStringExtra("videoPath").endsWith("/media/moments/garden-walk.mp4"));

        Activity player = open(screen("VideoPlayActivity"), watch);
        File saved = new File(AppPaths.downloadDir, "garden-walk.mp4");
        // Any earlier copy is removed, so the wait below sees only the file this tap writes.
        saved.delete();
        tap(root(player), R.id.iv_save);
        // The wait checks the length too, so a file still being written does not end it.
        waitFor("the clip saved", () -> saved.exists() && saved.length() == CLIP.length);
        assertTrue(java.util.Arrays.equals(CLIP, Files.readAllBytes(saved.toPath())));

        tap(root(player), R.id.iv_share);
        waitFor("the share chooser", () -> shadowOf(player).peekNextStartedActivity() != null);
        // Sharing goes through a chooser; the wrapped intent carries the clip as a content URI
        // under the app's provider authority.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.draralia.teacher.avatar.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("garden-walk.mp4"));

        tap(root(player), R.id.iv_close);
        // Closing finishes the player at once, with no wait.
        assertTrue(player.isFinishing());
    }

    private void waitForFeed() {
        // Both checks are needed: rows present and the empty layout hidden, so a list that is
        // still empty is not taken as loaded.
        waitFor("the feed", () -> listSize(root(home), R.id.rv_moment) > 0
                && home.findViewById(R.id.layout_empty).getVisibility() != View.VISIBLE);
        // A final layout binds the visible rows, so text lookups right after waitForFeed find
        // them.
        layOut(root(home));
    }

    /**
     * Every text of the feed, read by scrolling it from top to bottom.
     */
    private String feedText() {
        RecyclerView feed = home.findViewById(R.id.rv_moment);
        StringBuilder text = new StringBuilder();
        // The size is read again on each pass. Rows seen at more than one scroll position are
        // added more than once, which only containment checks tolerate.
        for (int i = 0; i < listSize(root(home), R.id.rv_moment); i++) {
            feed.scrollToPosition(i);
            layOut(root(home));
            text.append(shownText(feed));
        }
        return text.toString();
    }

    /**
     * The feed row showing the text, scrolled into view.
     */
    private View rowShowing(String text) {
        RecyclerView feed = home.findViewById(R.id.rv_moment);
        for (int i = 0; i < listSize(root(home), R.id.rv_moment); i++) {
            feed.scrollToPosition(i);
            layOut(root(home));
            // The search runs on the whole list after each scroll, so the first row found by
            // position order is returned.
            View shown = withText(feed, text);
            if (shown != null) {
                return rowOf(shown);
            }
        }
        // Every position is tried before this is thrown.
        throw new AssertionError(text + " is not in the feed");
    }

    /**
     * The feed row (a child of the list) holding the view.
     */
    private static View rowOf(View view) {
        assertNotNull("not shown", view);
        View row = view;
        // Climbs to the direct child of the first RecyclerView ancestor.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * The first photo of a feed row: the view the row tags with its position and photo index.
     */
    private static View photoIn(View view) {
        // Depth-first search in child order; the first view with both tags wins, and null means
        // the row has no photo.
        if (view.getTag(R.id.tag_position) != null && view.getTag(R.id.tag_index) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = photoIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
