/*
 * Robolectric tests that take the one-to-one chat through sending a voice note and an album photo,
 * then check both the new row in the store's commbook_messages table and the row the conversation
 * list draws. Each test signs the seed account in before it runs and signs out after, opens the
 * chat through ChatTest.openChat, and waits on the list adapter's count before asserting, so
 * server answers have reached the main thread. The voice tests write bytes to the file at the
 * screen's recordPath field and give that path a duration with ShadowMediaPlayer. The photo test
 * walks the picker screen, hands its result back to the chat and starts the upload service by
 * hand.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.UPLOAD_SERVICE;
import static com.draralia.teacher.module.message.CommbookTesting.dialogWith;
import static com.draralia.teacher.module.message.CommbookTesting.field;
import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.store;
import static com.draralia.teacher.module.message.CommbookTesting.tap;
import static com.draralia.teacher.module.message.CommbookTesting.type;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 2, continued: a voice note and a photo in the one-to-one chat, up to the stand-in's storage
 * and back into the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    /**
     * The Robolectric application, used to grant runtime permissions and to read the services the
     * chat starts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn("ann");
    }

    @After
    public void tearDown() {
        // Finishes every screen opened through CommbookTesting.open and clears the token and
        // current user, so nothing from this test reaches the next.
        signOut();
    }

    /**
     * A single-pointer touch at the view's centre; down is when the gesture began and at is the
     * event's time, so the down and up events of one press must share the same down.
     */
    private static MotionEvent touch(int action, long down, long at, View on) {
        return MotionEvent.obtain(down, at, action, on.getWidth() / 2f, on.getHeight() / 2f, 0);
    }

    @Test
    public void aVoiceNoteIsRecordedSentAndShown() throws Exception {
        // Granted before the chat screen starts, so the hold-to-talk press can reach the recorder.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Child 102 in class 11 has one seeded message, which the wait below checks for.
        Activity chat = ChatTest.openChat(102, "Emma Goh", 11);
        RecyclerView list = view(chat, R.id.lv_comm_book);
        waitUntil("the conversation", () -> list.getAdapter().getItemCount() == 1);

        // Switches the input bar from the text box to the hold-to-talk button.
        tap(view(chat, R.id.img_switch));
        TextView holdToTalk = view(chat, R.id.text_press_speak);
        assertEquals(View.VISIBLE, holdToTalk.getVisibility());
        assertEquals("Hold to talk", holdToTalk.getText().toString());

        // One press: both events carry this down time, and the up is sent only after the looper
        // has been moved on three seconds.
        long down = SystemClock.uptimeMillis();
        holdToTalk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, down, down, holdToTalk));
        // The label changes while the finger is down, which shows that recording has begun.
        assertEquals("Release to send", holdToTalk.getText().toString());
        // the microphone: Robolectric's recorder keeps no sound, so three seconds of it are put
        // where the recorder writes, and the player is told how long they are
        String recordPath = (String) field(chat, "recordPath");
        // The bytes only make the file exist and hold data; its length in time comes from the next
        // line.
        Files.write(new File(recordPath).toPath(), new byte[2048]);
        // The player will report 3000 ms for this path; the test expects this to come out as
        // audio_length "3" and the label 3'' below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recordPath), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Moves the main looper's clock three seconds, so anything the screen times during
        // recording sees a press that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The up event reuses the down time and takes the current uptime, which ends the gesture
        // and sends the note.
        holdToTalk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis(), holdToTalk));

        waitUntil("the voice note", () -> list.getAdapter().getItemCount() == 2);
        // Takes the last row of the table, which is the message just sent.
        JsonObject note = store().all("commbook_messages").get(store().all("commbook_messages").size() - 1);
        assertEquals("audio", note.get("content_type").getAsString());
        assertEquals("3", note.get("audio_length").getAsString());
        // The key has to name a file the store holds, which shows the audio was uploaded and not
        // only recorded.
        assertNotNull(store().file(note.get("key").getAsString()));
        View row = ChatTest.row(list, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_content_voice).getVisibility());
        assertEquals("3''", ((TextView) row.findViewById(R.id.text_voice_duration)).getText().toString());
    }

    @Test
    public void aVoiceNoteUnderASecondIsNotSent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = ChatTest.openChat(102, "Emma Goh", 11);
        RecyclerView list = view(chat, R.id.lv_comm_book);
        waitUntil("the conversation", () -> list.getAdapter().getItemCount() == 1);
        // Counted before the press and compared after settling: a short press must add no row.
        int before = store().all("commbook_messages").size();
        tap(view(chat, R.id.img_switch));
        TextView holdToTalk = view(chat, R.id.text_press_speak);

        long down = SystemClock.uptimeMillis();
        holdToTalk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, down, down, holdToTalk));
        // Released 300 ms after the down, under one second.
        holdToTalk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, down, down + 300, holdToTalk));

        // The too-short warning shows straight away, with no server round trip to wait for.
        assertEquals(View.VISIBLE, view(chat, R.id.rl_message_too_short).getVisibility());
        // Nothing visible changes when no message is sent, so settle gives any stray request time
        // to arrive before the count is compared.
        CommbookTesting.settle();
        assertEquals(before, store().all("commbook_messages").size());
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedAndShown() throws Exception {
        // Camera and media-read permissions are granted before the picker opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs because the public pictures folder may not exist yet in a fresh Robolectric
        // environment.
        pictures.mkdirs();
        File photo = new File(pictures, "rainbow.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 bitmap compressed to JPEG at quality 90 gives a decodable image file named
            // rainbow.jpg.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity chat = ChatTest.openChat(102, "Emma Goh", 11);
        RecyclerView list = view(chat, R.id.lv_comm_book);
        waitUntil("the conversation", () -> list.getAdapter().getItemCount() == 1);

        tap(view(chat, R.id.img_pick_photo));
        // "Photo" or "Video"
        androidx.appcompat.app.AlertDialog kind = (androidx.appcompat.app.AlertDialog) dialogWith(androidx.appcompat.R.id.select_dialog_listview);
        assertEquals("Photo", kind.getListView().getAdapter().getItem(0).toString());
        // Item 0 is Photo. The picker it starts for a result is only recorded by the activity
        // shadow, not run.
        kind.getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker is built from the exact intent the chat sent, so it gets the same options.
        PictureSelectorActivity picker = open(PictureSelectorActivity.class, pick);
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Stays -1 when no cell matches, which the assertion below turns into a failure; when
        // several cells match, the last one wins.
        int index = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A cell matches on its item's text or on the path of the LocalMedia it holds.
            if (grid.getAdapter().getItem(i).toString().contains("rainbow.jpg")
                    || ((com.luck.picturenew.lib.entity.LocalMedia) grid.getAdapter().getItem(i)).getPath().endsWith("rainbow.jpg")) {
                index = i;
            }
        }
        assertTrue(index >= 0);
        grid.performItemClick(null, index, index);
        // Clicking the done text finishes the picker with the selection as its result.
        View done = findText(picker.getWindow().getDecorView());
        done.performClick();
        assertTrue(picker.isFinishing());
        // Gives the picker's result intent to the chat as the answer to its request, as the system
        // would once the picker closes.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // the chat hands the photo to its upload service
        assertEquals(View.VISIBLE, view(chat, R.id.linear_photo_list_upload).getVisibility());
        // Robolectric only records the service start, so the test takes the intent and runs the
        // service itself.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UPLOAD_SERVICE, upload.getComponent().getClassName());
        // Builds the upload service from its class name and delivers the chat's intent with start
        // id 1. This is the step that performs the upload.
        Robolectric.buildService(type(UPLOAD_SERVICE, Service.class), upload).create().startCommand(0, 1);

        waitUntil("the photo message", () -> list.getAdapter().getItemCount() == 2);
        JsonObject sent = store().all("commbook_messages").get(store().all("commbook_messages").size() - 1);
        assertEquals("image", sent.get("content_type").getAsString());
        assertEquals(102, sent.get("student").getAsInt());
        assertNotNull(store().file(sent.get("key").getAsString()));
        // The upload banner hides once the message is in.
        waitUntil("the upload banner gone", () -> view(chat, R.id.linear_photo_list_upload).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ChatTest.row(list, 1).findViewById(R.id.iv_attachment).getVisibility());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * GridView found; null when the tree holds none.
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

    /**
     * The picker's "done" text, the last text of its top bar.
     */
    private static View findText(View root) {
        // Relies on the picker's layout: the grid's parent is a column whose first child is the
        // top bar.
        GridView grid = findGrid(root);
        android.view.ViewGroup column = (android.view.ViewGroup) grid.getParent();
        android.view.ViewGroup bar = (android.view.ViewGroup) column.getChildAt(0);
        return bar.getChildAt(bar.getChildCount() - 1);
    }
}
