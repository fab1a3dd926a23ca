/*
 * Tests creating a group from the add-person screen and running one from the manage screen,
 * checking the store and the screen started next. The class registers itself on the default
 * EventBus for each test so onDismissed can count the events posted when a group is dismissed, and
 * it unregisters before signing out. Creation ticks people in two tabs, read from the activity's
 * private fragments list by reflection, then taps the right-hand action and waits for the stored
 * row and the chat intent. The manage tests cover the owner muting a child and dismissing the
 * group, and another member finding dismissal hidden.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.ADD_PERSON;
import static com.draralia.teacher.module.message.CommbookTesting.GROUP_CHAT;
import static com.draralia.teacher.module.message.CommbookTesting.MANAGE_GROUP;
import static com.draralia.teacher.module.message.CommbookTesting.dialogWith;
import static com.draralia.teacher.module.message.CommbookTesting.field;
import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.screen;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.store;
import static com.draralia.teacher.module.message.CommbookTesting.tap;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.message.feedback.PhotoUploadEmptyEvent;
import com.draralia.teacher.module.message.fragment.GroupSelectFragment;
import com.google.gson.JsonObject;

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
 * Job 4: creating a group chat from the Commbook "+" menu, and managing one (members, muting,
 * dismissing) from its settings icon.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {

    /**
     * Collects every PhotoUploadEmptyEvent posted while a test runs; JUnit makes a new instance
     * per test, so counts never carry over.
     */
    private final List<PhotoUploadEmptyEvent> dismissed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        signIn("ann");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared across tests, so without this the finished instance would stay
        // a subscriber.
        EventBus.getDefault().unregister(this);
        signOut();
    }

    @Subscribe
    public void onDismissed(PhotoUploadEmptyEvent event) {
        dismissed.add(event);
    }

    /**
     * Reads the activity's private fragments field; index 0 is the teachers tab and index 1 the
     * students tab, as the creation test uses them.
     */
    @SuppressWarnings("unchecked")
    private static List<GroupSelectFragment> tabs(Activity screen) {
        return (List<GroupSelectFragment>) field(screen, "fragments");
    }

    /**
     * Ticks a person of the list the way a tap on their row does.
     */
    private static void tick(ExpandableListView list, int group, int child) {
        // A collapsed group's children have no flat position, so the group is expanded first; with
        // only group 1 expanded, group 1 child 1 flattens to 3 (group 0 header, group 1 header,
        // child 0, child 1).
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // performItemClick goes through the list's own click handling, which routes a child
        // position to the child-click listener just as a tap on the row would.
        list.performItemClick(null, flat, list.getExpandableListAdapter().getChildId(group, child));
    }

    @Test
    public void aTeacherCreatesAGroupWithAColleagueAndAFamily() {
        Activity screen = open(screen(ADD_PERSON));
        assertEquals("Create group", ((TextView) view(screen, R.id.text_title)).getText().toString());
        List<GroupSelectFragment> tabs = tabs(screen);
        ExpandableListView teachers = tabs.get(0).getView().findViewById(R.id.lv_person);
        ExpandableListView students = tabs.get(1).getView().findViewById(R.id.lv_person);
        // The adapter is set only once the teacher data arrives, so the wait checks for null
        // before counting the two classes.
        waitUntil("the teachers", () -> teachers.getExpandableListAdapter() != null
                && teachers.getExpandableListAdapter().getGroupCount() == 2);
        // K2 Rainbow's second teacher is Lucy
        tick(teachers, 1, 1);
        // Ann's class K1 Sunflower: Emma is its second child
        tick(students, 0, 1);

        // The right-hand action creates the group; the screen then finishes and starts the chat.
        tap(view(screen, R.id.text_right_action));

        // The store starts with one group, so a second row means creation finished; row 1 is the
        // new one.
        waitUntil("the new group", () -> store().all("group_chats").size() == 2);
        JsonObject group = store().all("group_chats").get(1);
        // Lists are compared as JSON text, so order matters: the ticked colleague 3 comes before
        // the creator 2.
        assertEquals("[3,2]", group.get("teachers").toString());
        assertEquals("[102]", group.get("students").toString());
        // No name was typed, so the expected name is the ticked child's.
        assertEquals("Emma Goh", group.get("group_name").getAsString());
        assertEquals(2, group.get("create_by").getAsInt());
        waitUntil("the chat to open", screen::isFinishing);
        // Read only after the screen is finishing, so the chat intent has been recorded; its
        // groupId must match the new row's id.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(GROUP_CHAT, chat.getComponent().getClassName());
        assertEquals(group.get("id").getAsLong(), chat.getLongExtra("groupId", 0));
    }

    /**
     * Launches the manage screen with a group id, which the settings icon's intent also carries,
     * and a fixed title.
     */
    private Activity manage(long groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen(MANAGE_GROUP))
                .putExtra("groupId", groupId).putExtra("groupName", "K1 Sunflower parents");
        return open(screen(MANAGE_GROUP), intent);
    }

    /**
     * Measures at exactly 480 pixels wide and at most 4000 high, then lays out, so holders are
     * bound; doing it on every call also binds rows added or changed since the last lookup.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theManagerMutesAFamilyAndDismissesTheGroup() {
        Activity screen = manage(1);
        RecyclerView members = view(screen, R.id.rv_group_number);
        // Ann (manager), Grace, and the children Tom and Emma
        waitUntil("the members", () -> members.getAdapter().getItemCount() == 4);
        // The count label must agree with the four rows of the adapter: the manager, Grace, Tom
        // and Emma.
        assertEquals("4 members", ((TextView) view(screen, R.id.tv_number)).getText().toString());
        assertEquals("Group owner", ((TextView) row(members, 0).findViewById(R.id.tv_hint)).getText().toString());
        assertEquals("Tom Lim", ((TextView) row(members, 2).findViewById(R.id.student_name)).getText().toString());

        View forbid = view(screen, R.id.ll_forbid);
        // The mute control stays disabled until a member row is selected; tapping Tom's row
        // enables it.
        assertTrue(!forbid.isEnabled());
        tap(row(members, 2));
        assertTrue(forbid.isEnabled());
        tap(forbid);
        // Muting from here writes the child's id to privates, the same result as the chat's avatar
        // dialog.
        waitUntil("the mute", () -> store().get("group_chats", 1).get("privates").toString().equals("[101]"));

        TextView dismiss = view(screen, R.id.text_right_action);
        assertEquals("Dismiss", dismiss.getText().toString());
        tap(dismiss);
        android.app.Dialog confirm = dialogWith(R.id.tv_dialog_message);
        assertEquals("Dismiss this group? Its messages will be deleted.",
                ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Confirming dismisses the group: the screen finishes, the group row and all its messages
        // leave the store, and exactly one dismissal event is posted.
        tap(confirm.findViewById(R.id.b_positive));

        waitUntil("the dismissal", screen::isFinishing);
        assertNull(store().find("group_chats", 1));
        assertTrue(store().where("group_messages", "group", 1).isEmpty());
        assertEquals(1, dismissed.size());
    }

    @Test
    public void aMemberWhoIsNotTheManagerCannotDismiss() throws Exception {
        // grace replaces ann from setUp; as a member who is not the owner she sees the same four
        // members but no dismiss action, and the group stays stored.
        signIn("grace");
        Activity screen = manage(1);
        RecyclerView members = view(screen, R.id.rv_group_number);
        waitUntil("the members", () -> members.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, view(screen, R.id.text_right_action).getVisibility());
        assertTrue(store().find("group_chats", 1) != null);
    }
}
