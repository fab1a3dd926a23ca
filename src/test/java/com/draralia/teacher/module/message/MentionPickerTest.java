/*
 * Tests the group-chat mention picker under Robolectric. Each test signs in, opens the picker for
 * group 1 and waits for its member list to load. It then lays the list out so rows exist, clicks
 * one row and checks the StudentGroupSelection the picker posts on the default EventBus. The test
 * object stays subscribed to that bus from setUp to tearDown and gathers every posted selection in
 * picked.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.message.feedback.StudentGroupSelection;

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

/**
 * Choosing whom to mention in a group chat (MessageAitActivity, opened by typing "@").
 */
@RunWith(RobolectricTestRunner.class)
public class MentionPickerTest {

    /**
     * Holds selections in the order they are posted. JUnit makes a new instance per test method,
     * so each test starts with an empty list.
     */
    private final List<StudentGroupSelection> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        signIn("ann");
        // Registering before any picker opens means no selection posted during the test is missed.
        // EventBus accepts the object because onPicked carries @Subscribe.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives this test object, so it is unregistered before sign-out to stop
        // later tests' posts from landing here.
        EventBus.getDefault().unregister(this);
        signOut();
    }

    /**
     * EventBus's default thread mode delivers on the posting thread, so a selection posted from a
     * click is already in picked when performClick returns.
     */
    @Subscribe
    public void onPicked(StudentGroupSelection selection) {
        picked.add(selection);
    }

    private MessageAitActivity openPicker() {
        // The picker takes the group from the "mGroupId" extra; 1L selects group 1, whose six rows
        // the tests expect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageAitActivity.class).putExtra("mGroupId", 1L);
        return open(MessageAitActivity.class, intent);
    }

    private static String rowName(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // must measure and lay out the list first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.student_name)).getText().toString();
    }

    @Test
    public void theGroupsMembersAreListedAndOneIsPicked() {
        MessageAitActivity screen = openPicker();
        RecyclerView list = view(screen, R.id.rv_member);
        // "Everyone", the two teachers and the parents of Tom and Emma
        waitUntil("the members", () -> list.getAdapter().getItemCount() == 6);
        // With unspecified measure specs and a 2000-pixel-tall layout, all six rows fit, so view
        // holders exist for positions 0 to 5.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Everyone", rowName(list, 0));
        assertEquals("Grace Tan", rowName(list, 1));
        assertEquals("Jason Lim (Tom Lim)", rowName(list, 3));

        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(1, picked.size());
        // A single-member pick comes back disabled and carries only that member's group (id 1201).
        assertFalse(picked.get(0).isEnabled());
        assertEquals(1201, picked.get(0).getGroups().get(0).getId());
    }

    @Test
    public void everyoneMentionsAllMembers() {
        MessageAitActivity screen = openPicker();
        RecyclerView list = view(screen, R.id.rv_member);
        waitUntil("the members", () -> list.getAdapter().getItemCount() == 6);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(picked.get(0).isEnabled());
        // Five groups, which is the six rows minus the "Everyone" row itself.
        assertEquals(5, picked.get(0).getGroups().size());
    }
}
