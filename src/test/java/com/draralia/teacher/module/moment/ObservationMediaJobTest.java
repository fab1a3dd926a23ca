/*
 * Drives the capture screen under Robolectric as teacher ann, and checks the Intent it hands on at
 * each step rather than opening the next screen. One test ticks a gallery picture and looks at the
 * launch of the observation screen. The other starts and stops a recording and looks at the launch
 * of the video review screen. Each test logs in and fills FakeGallery before open() so the grid
 * has something to list. Screens from each test are shut after it by
 * MomentsTestSupport.closeScreens.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.nextScreen;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static com.draralia.teacher.module.moment.MomentsTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.draralia.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 15: for an observation, a teacher picks a picture of her class from the phone's gallery
 * and goes on to write it up; or she records a video, which opens for review.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservationMediaJobTest {

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    /**
     * Screens are named as strings and turned into Activity classes by screen(), and the same
     * strings are compared against the component of each launched Intent.
     */
    private static final String CAPTURE = "com.draralia.teacher.module.moment3.MediaToUploadActivity";
    private static final String OBSERVATION = "com.draralia.teacher.module.observation.ObservationActivity";
    private static final String VIDEO = "com.draralia.teacher.module.infant.ObservVideoPlayActivity";

    @Test
    public void aGalleryPictureGoesOnToTheObservation() throws Exception {
        Class<? extends Activity> capture = screen(CAPTURE);
        logIn("ann");
        List<File> pictures = FakeGallery.holding("blocks.jpg", "puzzle.jpg");
        Activity screen = open(capture);
        GridView grid = screen.findViewById(R.id.gv_photo);
        // The adapter is set after the screen opens, so the wait needs both a non-null adapter and
        // one item per picture in FakeGallery.
        waitFor("the gallery", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_foot_preview).getVisibility());
        // Grid children exist only after a layout pass, so getChildAt(0) below would return null
        // without it.
        layOut(screen);
        tap(grid.getChildAt(0).findViewById(R.id.img_check));
        // Ticking a picture is what shows the preview footer, which was GONE while nothing was
        // ticked, and its number counts the ticked pictures.
        waitFor("the count", () -> screen.findViewById(R.id.rl_foot_preview).getVisibility() == View.VISIBLE);
        assertEquals("1", text(screen, R.id.tv_number));

        tap(screen, R.id.ll_finish);
        Intent next = nextScreen(screen);
        assertEquals(OBSERVATION, next.getComponent().getClassName());
        ArrayList<?> chosen = next.getParcelableArrayListExtra("pictures");
        assertEquals(1, chosen.size());
        assertNotNull(next.getParcelableExtra("class"));
        // Going on to the observation also closes the picker.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecordedVideoOpensForReview() throws Exception {
        Class<? extends Activity> capture = screen(CAPTURE);
        logIn("ann");
        FakeGallery.holding();
        Activity screen = open(capture);
        tap(screen, R.id.ll_tab_record);
        // The record button is looked up after switching tabs and only once it has appeared.
        waitFor("the recorder", () -> screen.findViewById(R.id.iv_takePhoto) != null);
        View button = screen.findViewById(R.id.iv_takePhoto);
        press(button);
        // A clock reading 00:00:00 shows that the first press started a recording, so the second
        // press stops it.
        waitFor("the clock", () -> "00:00:00".equals(text(screen, R.id.tv_recording_time)));
        press(button);
        Intent review = nextScreen(screen);
        assertEquals(VIDEO, review.getComponent().getClassName());
        assertTrue(review.getStringExtra("videoPath").endsWith("rec.mp4"));
        assertTrue(review.getBooleanExtra("hide", false));
    }

    /**
     * Sends a down and an up event 20 ms apart at the same point, then idles so work posted by the
     * touch runs before the caller goes on.
     */
    private static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        com.draralia.teacher.module.home.HomeTestSupport.idle();
    }
}
