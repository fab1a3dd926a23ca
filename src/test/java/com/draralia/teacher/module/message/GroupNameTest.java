/*
 * Tests the rename screen, opened for group 1 with its current name as the changeInfo extra. A
 * save stores the new name, posts one PhotoUploadId event whose uuid carries that name, shows a
 * toast and closes the screen. An empty name only shows a prompt and changes nothing. The class
 * listens on the default EventBus between setUp and tearDown to record those events.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.settle;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.store;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.draralia.teacher.R;
import com.draralia.teacher.module.message.feedback.PhotoUploadId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Renaming a group chat from its manage screen (ChangeGroupInfoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNameTest {

    /**
     * Names taken from the events in arrival order; it stays empty unless a save got through.
     */
    private final List<String> renamed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        signIn("ann");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        signOut();
    }

    @Subscribe
    public void onRenamed(PhotoUploadId event) {
        // The uuid field carries the new name, which the success test compares.
        renamed.add(event.getUuid());
    }

    /**
     * The text field is prefilled from changeInfo, which the first test checks before editing.
     */
    private ChangeGroupInfoActivity openRename() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeGroupInfoActivity.class)
                .putExtra("changeInfo", "K1 Sunflower parents")
                .putExtra("groupId", 1L);
        return open(ChangeGroupInfoActivity.class, intent);
    }

    @Test
    public void theNewNameIsStoredAndTheChatHearsOfIt() {
        ChangeGroupInfoActivity screen = openRename();
        EditText name = view(screen, R.id.et_profile_info);
        assertEquals("K1 Sunflower parents", name.getText().toString());

        name.setText("K1 Sunflower families");
        view(screen, R.id.text_right_action).performClick();

        // Saving is asynchronous, so the checks wait until the screen is finishing.
        waitUntil("the screen to close", screen::isFinishing);
        assertEquals("K1 Sunflower families", store().get("group_chats", 1).get("group_name").getAsString());
        // Exactly one event with the new name, so the chat hears of the rename once.
        assertEquals(List.of("K1 Sunflower families"), renamed);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyNameIsNotSent() {
        ChangeGroupInfoActivity screen = openRename();
        EditText name = view(screen, R.id.et_profile_info);
        name.setText("");
        view(screen, R.id.text_right_action).performClick();
        // A refusal leaves nothing to wait on, so settle runs pending work before the toast, the
        // still-open screen and the unchanged store are checked.
        settle();

        assertEquals("Please enter the information", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("K1 Sunflower parents", store().get("group_chats", 1).get("group_name").getAsString());
        assertTrue(renamed.isEmpty());
    }
}
