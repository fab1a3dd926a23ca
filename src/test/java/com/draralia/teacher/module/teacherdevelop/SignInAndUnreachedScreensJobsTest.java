/*
 * Exercises the QR sign-in scanner and three screens through Robolectric against the data in the
 * shared Store. scanner() opens ScanQRCodeActivity and calls its surface callback so the scanner
 * opens a camera. showCode() then takes that camera out of the CameraManager singleton by
 * reflection and feeds it a built preview frame that holds a QR code, whose payload code() writes.
 * Tests edit Store rows, such as a slot's date, before logging in. They check results by polling
 * Store rows, the latest toast and view texts through waitFor. The @Before camera registration has
 * to run before any scanner opens.
 */
package com.draralia.teacher.module.teacherdevelop;

import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.course;
import static com.draralia.teacher.module.teacherdevelop.CourseJobsTest.rowOf;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.logIn;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.open;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.root;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.rows;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.settle;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.store;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tap;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.text;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.userId;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;

/**
 * Job 19: signing in to a session of an in-person course by scanning its QR code (the frame is
 * handed to the camera stand-in); job 20: the screens nothing in the app starts (signing up for
 * an in-person course, a type's course list, the training dashboard page), opened through their
 * manifest entries.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndUnreachedScreensJobsTest {

    /**
     * Edits made through this Store are what the screens' later requests read, for example the
     * slot date that the sign-in tests move.
     */
    private final Store store = store();

    /**
     * Registers camera id 0 as back-facing in ShadowCamera before every test, so the scanner has a
     * camera to open; showCode asserts that one is open.
     */
    @Before
    public void aCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * The scanner from the home tab's title bar, its camera started on its preview surface.
     */
    private static Activity scanner() throws Exception {
        // The first test checks that with these two extras the title reads "Scan to sign in".
        Activity scan = open("ScanQRCodeActivity", new Intent().putExtra("isAtt", true).putExtra("isStaff", true));
        // The test calls surfaceCreated itself on the activity, cast to SurfaceHolder.Callback, so
        // the camera starts on this holder; settle then lets the startup work finish.
        SurfaceHolder holder = ((SurfaceView) root(scan).findViewById(R.id.preview_view)).getHolder();
        ((SurfaceHolder.Callback) scan).surfaceCreated(holder);
        settle();
        return scan;
    }

    /**
     * Hands the camera a preview frame showing this text as a QR code.
     */
    private static void showCode(String content) throws Exception {
        // The open camera lives in CameraManager's private field "camera", so it is read by
        // reflection; renaming that field makes getDeclaredField throw NoSuchFieldException.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        assertNotNull("the camera is not open", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is square and 20 pixels shorter than the smaller preview side, leaving a light
        // margin; a 640x480 preview gives side 460, left 90 and top 10.
        int side = Math.min(size.width, size.height) - 20;
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
        // Sized as a YUV420 preview frame: width*height luminance bytes in row-major order, then
        // half as many chroma bytes; 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts light, and dark modules are then written only into the luminance plane
        // at (top+y)*width + left+x.
        Arrays.fill(frame, (byte) 200);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 10;
                }
            }
        }
        // ShadowCamera hands the frame to the preview callback the scanner registered; settle lets
        // decoding and the request that follows it finish.
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
    }

    /**
     * Sign-in payload for centre 1, with course and slot as quoted strings, sign 1, and time as
     * the current epoch milliseconds.
     */
    private static String code(int course, int slot) {
        return "{\"center_id\": 1, \"course_id\": \"" + course + "\", \"slot_id\": \"" + slot
                + "\", \"sign\": 1, \"time\": " + System.currentTimeMillis() + "}";
    }

    @Test
    public void scanningTheSessionsCodeSignsTheTeacherIn() throws Exception {
        // Dates slot 51 today; the next test shows that a slot not dated today is refused.
        store.get("td_course_slots", 51).addProperty("date", LocalDate.now().toString());
        logIn("ann");
        Activity scan = scanner();
        assertEquals("Scan to sign in", text(root(scan), R.id.t_service));
        showCode(code(103, 51));
        // Polls because the answer arrives on another thread, then reads the row once more to
        // check its fields.
        waitFor("the sign-in", () -> rowOf("td_course_attendance", "slot", 51, userId("ann")) != null);
        JsonObject signedIn = rowOf("td_course_attendance", "slot", 51, userId("ann"));
        assertEquals(LocalDate.now().toString(), signedIn.get("date").getAsString());
        assertTrue(signedIn.get("sign_in").getAsBoolean());
        waitFor("the answer", () -> "Signed in".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(scan.isFinishing());
    }

    /**
     * Three refusals run in one test. ShadowToast.reset before each later case stops an earlier
     * "Sign-in failed" toast from satisfying the next wait.
     */
    @Test
    public void aCodeOfAnotherDayOrOfACourseNotStudiedIsRefused() throws Exception {
        logIn("ann");
        // the session is not today
        Activity scan = scanner();
        // Slot 51 still has its seeded date here, not today.
        showCode(code(103, 51));
        waitFor("the refusal", () -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.where("td_course_attendance", "slot", 51).isEmpty());

        // a teacher without the course in her study
        store.get("td_course_slots", 51).addProperty("date", LocalDate.now().toString());
        // logIn overwrites GlobalData and the preferences, so the next scanner works with lucy's
        // session.
        logIn("lucy");
        ShadowToast.reset();
        // The slot is dated today by now, so the refusal can only come from the course missing
        // from her study.
        scanner();
        showCode(code(103, 51));
        waitFor("the refusal", () -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(rowOf("td_course_attendance", "slot", 51, userId("lucy")));

        // something that is not a sign-in code
        ShadowToast.reset();
        Activity other = scanner();
        // A plain URL rather than the sign-in JSON.
        showCode("https://www.example.org/");
        waitFor("the refusal", () -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(other.isFinishing());
    }

    @Test
    public void signingUpForAnInPersonCourseWaitsForTheCentre() throws Exception {
        logIn("lucy");
        // The extras come from CourseJobsTest.course for course 103; the screen loads the rest of
        // the course and shows its address and time.
        Activity signUp = open("LessonDetailActivity", course(103, "First aid for preschools", 3, 1));
        waitFor("the course", () -> "Address: Sunflower Preschool, Room 2".equals(text(root(signUp), R.id.tv_address)));
        assertEquals("Time: 2026-03-14 09:00 - 2026-03-14 12:00", text(root(signUp), R.id.tv_time));
        // The button is enabled before the sign-up. After the tap, a td_signups row with status 1
        // appears and the button text changes.
        assertTrue(root(signUp).findViewById(R.id.tv_button).isEnabled());
        tap(root(signUp), R.id.tv_button);
        waitFor("the sign-up", () -> rowOf("td_signups", "course", 103, userId("lucy")) != null);
        assertEquals(1, rowOf("td_signups", "course", 103, userId("lucy")).get("status").getAsInt());
        waitFor("the button", () -> "Waiting for approval".equals(text(root(signUp), R.id.tv_button)));

        // A fresh screen shows the stored sign-up rather than the first screen's in-memory state:
        // the button is disabled and keeps the waiting text.
        Activity again = open("LessonDetailActivity", course(103, "First aid for preschools", 3, 1));
        waitFor("the sign-up state", () -> !root(again).findViewById(R.id.tv_button).isEnabled());
        assertEquals("Waiting for approval", text(root(again), R.id.tv_button));
    }

    @Test
    public void aTypesCourseListAndTheTrainingDashboardOpenFromTheirEntries() throws Exception {
        logIn("ann");
        // The title is taken from the "name" extra, and the list is loaded for type id 2.
        Activity typeList = open("HomeTopMenuLessonActivity", new Intent().putExtra("id", 2)
                .putExtra("name", "Professional practice"));
        assertEquals("Professional practice", text(root(typeList), R.id.text_title));
        RecyclerView courses = root(typeList).findViewById(R.id.rv_list);
        // The adapter can be attached only once the answer arrives, so null is checked before the
        // count.
        waitFor("the courses", () -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2);
        // rows() lays the tree out first so the RecyclerView creates row views; each row's text is
        // trimmed, so startsWith matches its first line.
        assertTrue(rows(courses).get(0).startsWith("Observation skills"));

        // The screen loads a dashboard URL that carries GlobalData.token as its csrftoken query
        // parameter.
        Activity dashboard = open("DriverStoreWebActivity");
        WebView web = root(dashboard).findViewById(R.id.webView1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/hq_dashboard/teacher_train/?csrftoken=" + GlobalData.token));
        // Fetches the same path from the Store's base URL with the token "none" instead of the
        // session JWT, and expects the page text.
        assertTrue(TeacherDevelopTestSupport.fetch(url.substring(url.indexOf("/hq_dashboard")), "none")
                .contains("Teacher training"));
    }
}
