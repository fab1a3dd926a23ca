/*
 * Starts from the home screen and checks where its moment entries lead. setUp logs Ann in, stores
 * the preferences that shape the home menus and grants the media, camera and notification
 * permissions, so no request interrupts the taps. Every tap that starts a screen is checked
 * through next(), which takes the next started intent from the activity shadow. The second test
 * turns on the uploadType 2 layout, finds moments in the time list with rowShowing, and opens the
 * detail screen from the intent the tap produced.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.tapRow;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The moments jobs as the home screen reaches them: the moment tab's count button, the centre
 * menu's camera, study and new-record items, and (with records on) the moment tab's browser by
 * time, whose moments open in detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsFromHomeTest {

    /**
     * The home screen is named by class name and loaded through screen() in each test.
     */
    private static final String HOME = "com.draralia.teacher.module.home.HomeActivity";

    @Before
    public void setUp() throws Exception {
        logIn("ann");
        // uploadType 1 is the layout of the first test; the second test stores 2 before opening
        // the home screen to get the browser by time.
        PreferenceFacade.putInt("uploadType", 1);
        PreferenceFacade.putBoolean("havecommbookpermission", true);
        // An empty JSON array is stored for diilightMenu.
        PreferenceFacade.putString("diilightMenu", "[]");
        PreferenceFacade.putBoolean("watchandrecord", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    @Test
    public void theMomentTabAndTheCentreMenuOpenTheMomentScreens() throws Exception {
        Activity home = open(screen(HOME));
        tap(home, R.id.ll_moment);
        tap(home, R.id.tv_left_func);
        // next() takes the started intent off the shadow's queue, so each later check sees the
        // screen started by the tap just before it.
        assertEquals("com.draralia.teacher.module.moment.MomentCountActivity", next(home).getComponent().getClassName());

        tap(home, R.id.img_infant);
        // The menu fills asynchronously; more than three rows are awaited because the tests look
        // up three items by label.
        waitFor("the menu", () -> listSize(home, R.id.rv_infant_menu) > 3);
        // The row is found by the label from the app's own strings, not by position, so a
        // reordered menu still passes.
        tapRow(home, R.id.rv_infant_menu, row(home, home.getString(R.string.txt_infant_menu_camera)));
        Intent camera = next(home);
        assertEquals("com.draralia.teacher.module.moment.MediaToUploadActivity", camera.getComponent().getClassName());
        // Camera and study open the same screen; only the study extra, false or true, sets them
        // apart.
        assertFalse(camera.getBooleanExtra("study", false));

        tapRow(home, R.id.rv_infant_menu, row(home, home.getString(R.string.txt_infant_menu_study)));
        Intent study = next(home);
        assertEquals("com.draralia.teacher.module.moment.MediaToUploadActivity", study.getComponent().getClassName());
        assertTrue(study.getBooleanExtra("study", false));

        tapRow(home, R.id.rv_infant_menu, row(home, home.getString(R.string.text_record_new)));
        // The new-record item opens the MediaToUploadActivity of the moment3 package, not the
        // moment one.
        assertEquals("com.draralia.teacher.module.moment3.MediaToUploadActivity", next(home).getComponent().getClassName());
    }

    @Test
    public void withRecordsOnTheMomentTabBrowsesByTimeAndOpensAMoment() throws Exception {
        PreferenceFacade.putInt("uploadType", 2);
        Activity home = open(screen(HOME));
        tap(home, R.id.ll_moment);
        // The moment tab's fragment is checked by simple class name in content_frame.
        assertEquals("ActivitiesFragment", ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getSimpleName());
        // Ann's Sports Day moment and Grace's drawing, among Ann's children's records
        waitFor("the moments", () -> rowShowing(home, "Relay and sack races on the field.") != null);
        assertTrue(rowShowing(home, "Drawings of our families.") != null);
        tap(rowShowing(home, "Relay and sack races on the field."));
        Intent detail = next(home);
        assertEquals("com.draralia.teacher.module.record.MomentDetailActivity", detail.getComponent().getClassName());
        Activity moment = open(screen("com.draralia.teacher.module.record.MomentDetailActivity"), detail);
        // The detail screen is opened from the captured intent, so it gets the extras the tap put
        // there; three thumbnails are awaited.
        waitFor("its photos", () -> listSize(moment, R.id.rv_thumbs) == 3);
    }

    /**
     * Fails the test when the last tap started no screen, instead of returning null.
     */
    private static Intent next(Activity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was opened");
        }
        return intent;
    }

    /**
     * The first row of the time list showing this text, after laying the whole list out.
     */
    private static android.view.View rowShowing(Activity home, String text) {
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.rv_moment);
        // The list may not exist yet while the tab loads; null lets waitFor keep polling.
        if (list == null) {
            return null;
        }
        // Width is fixed at 1080 and height may grow up to 20000, so the RecyclerView lays out far
        // more rows than a phone screen would hold; height is kept at least 1 for layout.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        // Runs queued main-thread work so rows bound during layout show their text before the
        // search.
        com.draralia.teacher.module.home.HomeTestSupport.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Index of the first menu row whose text contains the label; the test fails when no row does.
     */
    private static int row(Activity home, String label) {
        for (int i = 0; i < listSize(home, R.id.rv_infant_menu); i++) {
            if (shownText(listItem(home, R.id.rv_infant_menu, i)).contains(label)) {
                return i;
            }
        }
        throw new AssertionError("no menu item " + label);
    }
}
