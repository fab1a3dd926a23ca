/*
 * Covers student screens: the class list opening a student, the student's details with guardian
 * calls and a new photo, guardian applications and pickup requests, and the students tagged on a
 * photo. There is no @Before: each test logs in the account it needs, and tearDown closes the
 * screens afterwards. Screens that take extras are opened with hand-made intents or with the
 * intent the previous screen started. Results are read back from StandIn store rows, polled with
 * waitFor because the screens load and send asynchronously.
 */
package com.draralia.teacher.module.home.studentinfo;

import static com.draralia.teacher.module.home.HomeTestSupport.closeScreens;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.nextScreen;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Jobs 24, 25 and 26: looking a student up (More tab, "Student info"), calling a guardian and
 * changing the student's photo; deciding guardian applications and pickup requests (the
 * student list's "Applications"); the students tagged on a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    private static final String SELECT = "com.draralia.teacher.module.home.studentinfo.SelectStudentActivity";
    private static final String INFO = "com.draralia.teacher.module.home.studentinfo.StudentInforNewActivity";
    private static final String MANAGE = "com.draralia.teacher.module.home.studentinvite.NewStudentManagerActivity";
    private static final String TAGS = "com.draralia.teacher.module.home.studentinfo.PhotoStudentListActivity";

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void studentListOpensTheStudent() throws Exception {
        logIn("ann");
        Activity select = open(screen(SELECT));
        // An expandable list of classes with students as children, so positions count group
        // headers as well as children.
        ExpandableListView classes = select.findViewById(R.id.ex_lv_child);
        assertTrue(shownText(classes).contains("Tom Lim"));

        // Tom is the first child of the first class
        classes.performItemClick(classes.getChildAt(1), 1, classes.getItemIdAtPosition(1));
        Intent opened = shadowOf(select).getNextStartedActivity();
        assertEquals(INFO, opened.getComponent().getClassName());
        // The id travels as a long extra, so it is read with getLongExtra.
        assertEquals(101, opened.getLongExtra("student_select_id", 0));

        assertEquals("Tom Lim", opened.getStringExtra("student_select_name"));
    }

    @Test
    public void studentDetailsCallAndNewPhoto() throws Exception {
        logIn("ann");
        // the extras the student list passes for Tom
        Intent opened = new Intent();
        opened.putExtra("student_select_id", 101L);
        opened.putExtra("student_select_name", "Tom Lim");
        Activity info = open(screen(INFO), opened);
        assertEquals("Tom Lim", text(info, R.id.tv_student_name));
        // The name comes straight from the extra, but the allergy and emergency fields appear only
        // after the details load.
        waitFor("the details", () -> "Peanuts".equals(text(info, R.id.tv_student_alle)));
        assertEquals("Mei Lim", text(info, R.id.tv_student_emer));
        waitFor("the guardians", () -> listSize(info, R.id.rv_contact_person) == 2);

        // a guardian's number opens the dialer
        tap(listItem(info, R.id.rv_contact_person, 0).findViewById(R.id.tv_phone));
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+65 9100 0201", dial.getData().toString());

        // a new photo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        tap(info, R.id.rl_change_avatar);
        // The picker is started for a result, and 188 is the request code the screen uses for it.
        assertEquals(188, shadowOf(info).getNextStartedActivityForResult().requestCode);
        // A file of five bytes, so the length check at the end shows the whole file reached the
        // store.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tom.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 9, 9});
        }
        // Both the path and the compress path point to the file just written, so whichever one the
        // screen uploads is those five bytes.
        LocalMedia picked = new LocalMedia(photo.getPath(), 0, 1, "image/jpeg");
        picked.setCompressPath(photo.getPath());
        // Hands the screen the picker result as though PictureSelectorActivity had returned it.
        shadowOf(info).receiveResult(new Intent(info, com.luck.picturenew.lib.PictureSelectorActivity.class),
                Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(picked)));
        // Waits until the student's avatar points under this student's folder, which happens only
        // after the upload.
        waitFor("the new photo", () -> row("students", 101).get("avatar").getAsString().startsWith("/media/avatars/student-101/"));
        // Strips the /media/ prefix to get the key under which the store keeps the file.
        String key = row("students", 101).get("avatar").getAsString().substring("/media/".length());
        assertEquals(5, StandIn.shared().store().file(key).content.length);
    }

    @Test
    public void applicationIsReadAndApprovedOnItsOwnScreen() throws Exception {
        logIn("grace");
        Intent intent = new Intent();
        // An int extra naming the application with store id 2, which is read back below.
        intent.putExtra("applicationId", 2);
        Activity detail = open(screen("com.draralia.teacher.module.home.studentinvite.StudentManagerDetailActivity"), intent);
        waitFor("the application", () -> "Susan Goh".equals(text(detail, R.id.tv_parent_name)));
        assertEquals("Emma Goh", text(detail, R.id.tv_student_name));
        assertEquals("Grandmother", text(detail, R.id.tv_parent_relation));

        tap(detail, R.id.tv_approve);
        waitFor("the approval", () -> "approved".equals(row("guardian_applications", 2).get("status").getAsString()));
        // After approval the button bar is hidden, so the decision cannot be sent twice.
        waitFor("the buttons to go", () -> detail.findViewById(R.id.ll_btn).getVisibility() == View.GONE);
        // Emma now has the grandmother as a guardian
        assertEquals(2, row("students", 102).getAsJsonArray("guardians").size());
    }

    @Test
    public void pickupShowsTheChildAsTheAppCodesGender() throws Exception {
        logIn("grace");
        Activity manage = open(screen(MANAGE));
        tap(manage, R.id.ll_receive);
        waitFor("the pickup requests", () -> listSize(manage, R.id.rv_list) == 1);
        tap(listItem(manage, R.id.rv_list, 0));
        // The pickup row starts whatever detail screen it chooses, and that screen is opened from
        // its own intent and class name.
        Intent next = nextScreen(manage);
        Activity detail = open(screen(next.getComponent().getClassName()), next);
        waitFor("the pickup", () -> "Tom Lim".equals(text(detail, R.id.tv_student_name)));
        assertEquals("Male", text(detail, R.id.tv_student_gender));
    }

    @Test
    public void pickupAttachmentOpensTheTappedVideo() throws Exception {
        logIn("grace");
        // the uncle sent a photo of his IC and a short video
        row("pickups", 1).add("attachments", JsonParser.parseString("[{\"file_name\":\"ic.jpg\",\"file_url\":\"/media/pickups/ic.jpg\"},"
                + "{\"file_name\":\"hello.mp4\",\"file_url\":\"/media/pickups/hello.mp4\"}]"));
        Activity manage = open(screen(MANAGE));
        tap(manage, R.id.ll_receive);
        waitFor("the pickup requests", () -> listSize(manage, R.id.rv_list) == 1);
        tap(listItem(manage, R.id.rv_list, 0));
        Intent next = nextScreen(manage);
        Activity detail = open(screen(next.getComponent().getClassName()), next);
        // Both attachments appear as items, in the order they were stored.
        waitFor("the attachments", () -> listSize(detail, R.id.rv_pic) == 2);

        tap(listItem(detail, R.id.rv_pic, 1));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.infant.VideoPlayActivity", opened.getComponent().getClassName());
        // Checked with endsWith, so any prefix the screen adds to the stored URL is allowed.
        assertTrue(opened.getStringExtra("videoPath").endsWith("/media/pickups/hello.mp4"));
    }

    @Test
    public void applicationsArePickedUpApprovedAndPickupsDenied() throws Exception {
        logIn("grace");
        Activity select = open(screen(SELECT));
        // the principal may decide applications, so the title bar offers them
        waitFor("the applications action", () -> shownText(select.findViewById(R.id.title_bar))
                .contains(select.getString(R.string.string_teacher_waiting)));

        // The manager opens on guardian applications, and ll_receive later switches it to pickup
        // requests.
        Activity manage = open(screen(MANAGE));
        waitFor("the student applications", () -> listSize(manage, R.id.rv_list) == 1);
        View lily = listItem(manage, R.id.rv_list, 0);
        assertTrue(shownText(lily).contains("Rachel Chen"));
        tap(lily.findViewById(R.id.tv_agree));
        waitFor("the approval", () -> "approved".equals(row("guardian_applications", 1).get("status").getAsString()));
        // Approving the application also creates the child as a student in the store.
        assertTrue(StandIn.shared().store().first("students", "fullname", "Lily Chen") != null);

        // pickups: a refusal asks for the reason
        tap(manage, R.id.ll_receive);
        // Waits for the expected name as well as the size, because a one-row list from the
        // applications tab would also match size 1.
        waitFor("the pickup requests", () -> listSize(manage, R.id.rv_list) == 1
                && shownText(listItem(manage, R.id.rv_list, 0)).contains("Alan Lim"));
        tap(listItem(manage, R.id.rv_list, 0).findViewById(R.id.tv_refuse));
        // Refusing opens a dialog for the reason, and the newest dialog is taken to be it.
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        // The dialog's first text field is where the reason goes.
        EditText field = findEditText(reason.getWindow().getDecorView());
        field.setText("Not on the authorised list");
        // The confirm button is found by its label, because the dialog's button ids are not used
        // here.
        tap(findText(reason.getWindow().getDecorView(), manage.getString(R.string.purchase_confirm)));
        waitFor("the refusal", () -> "denied".equals(row("pickups", 1).get("status").getAsString()));
        assertEquals("Not on the authorised list", row("pickups", 1).get("deny_reason").getAsString());
        // The refusal is stored with its reason, and the manager screen stays open.
        assertFalse(manage.isFinishing());
    }

    @Test
    public void photoShowsItsTaggedStudents() throws Exception {
        logIn("ann");
        // The Photo model is loaded by name and built by Gson from JSON, then cast to Parcelable
        // to pass as an extra.
        Class<?> photoClass = Class.forName("com.draralia.teacher.model.Photo");
        ArrayList<Parcelable> photos = new ArrayList<>();
        // Only student 102 is tagged, so the list must show that student and not 101.
        photos.add((Parcelable) new Gson().fromJson("{\"id\":5,\"student_ids\":[102]}", photoClass));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("photos", photos);
        intent.putExtra("position", 0);

        Activity tags = open(screen(TAGS), intent);
        String shown = shownText(tags.findViewById(R.id.ex_lv_child));
        assertTrue(shown.contains("Emma Goh"));
        assertFalse(shown.contains("Tom Lim"));
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if the tree
     * has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given label exactly, so a
     * hidden view with the same text is skipped. It returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
