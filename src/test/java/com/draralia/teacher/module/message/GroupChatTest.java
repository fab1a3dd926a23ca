/*
 * Exercises the group chat screen under Robolectric, opened through openGroup with the extras the
 * list screen passes. setUp signs one account in before every test and tearDown signs out after
 * it; tests that need another account sign in again on top. Each test waits for the group's three
 * stored messages, acts on the screen, then checks the rows shown and the rows in store(). Screens
 * the chat starts, the mention picker and the manage screen, are read off the shadow's next
 * started intent and, where needed, opened by hand with that intent.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.GROUP_CHAT;
import static com.draralia.teacher.module.message.CommbookTesting.MANAGE_GROUP;
import static com.draralia.teacher.module.message.CommbookTesting.MENTION;
import static com.draralia.teacher.module.message.CommbookTesting.dialogWith;
import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.screen;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.store;
import static com.draralia.teacher.module.message.CommbookTesting.tap;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 3: a group chat with @mentions (CommBookGroupChatActivity, opened from the Commbook list
 * with the extras CommBookFragment puts).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void setUp() throws Exception {
        signIn("ann");
    }

    @After
    public void tearDown() {
        signOut();
    }

    /**
     * Builds the intent with the photo-send permission set to true, the group id as a long and the
     * name shown as the title; open() then starts the chat screen with it.
     */
    static Activity openGroup(long groupId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen(GROUP_CHAT))
                .putExtra("extraHasPermissionSendPhoto", true)
                .putExtra("groupId", groupId)
                .putExtra("groupName", name);
        return open(screen(GROUP_CHAT), intent);
    }

    /**
     * Returns the last row in store order, taken as the newest message; with an empty table,
     * get(-1) throws IndexOutOfBoundsException.
     */
    static JsonObject lastGroupMessage() {
        List<JsonObject> rows = store().all("group_messages");
        return rows.get(rows.size() - 1);
    }

    @Test
    public void aTeacherMentionsAParentInTheGroup() {
        Activity chat = openGroup(1, "K1 Sunflower parents");
        assertEquals("K1 Sunflower parents", ((TextView) view(chat, R.id.text_title)).getText().toString());
        RecyclerView list = view(chat, R.id.lv_comm_book);
        // Group 1 holds three messages; row index 1 is the second one, sent by the principal.
        waitUntil("the group's messages", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Sports day is on Friday.", ChatTest.text(ChatTest.row(list, 1), R.id.tv_msg));
        assertEquals("Grace Tan", ChatTest.text(ChatTest.row(list, 1), R.id.tv_user_name));
        // reading the group marks its messages read
        assertTrue(store().get("group_messages", 2).get("read_by").toString().contains("2"));

        // typing "@" asks whom to mention
        EditText input = view(chat, R.id.edit_msg);
        input.getText().append("@");
        // Typing '@' makes the screen start the mention picker at once, so the next started intent
        // is read straight after the append.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(MENTION, picker.getComponent().getClassName());
        // The group id travels as the long extra mGroupId; the default 0 would show up if the
        // extra were missing.
        assertEquals(1L, picker.getLongExtra("mGroupId", 0));
        Activity members = open(screen(MENTION), picker);
        RecyclerView memberList = view(members, R.id.rv_member);
        waitUntil("the members", () -> memberList.getAdapter().getItemCount() == 6);
        // The list is measured and laid out by hand at 480×2000 so a view holder exists for
        // position 3; without layout, findViewHolderForAdapterPosition returns null.
        memberList.measure(0, 0);
        memberList.layout(0, 0, 480, 2000);
        tap(memberList.findViewHolderForAdapterPosition(3).itemView);
        // Picking member 3 turns the typed "@" into the member's name, then the child's name in
        // brackets, then a trailing space.
        assertEquals("@Jason Lim (Tom Lim) ", input.getText().toString());

        input.getText().append("please bring boots");
        tap(view(chat, R.id.text_send));

        waitUntil("the message", () -> lastGroupMessage().get("content").getAsString().endsWith("please bring boots"));
        JsonObject sent = lastGroupMessage();
        assertEquals("@Jason Lim (Tom Lim) please bring boots", sent.get("content").getAsString());
        assertEquals(2, sent.get("created_by").getAsInt());
        // The stored message's at field must come to list 1201; it is polled on its own, apart
        // from the content.
        waitUntil("the mention mark", () -> lastGroupMessage().get("at").toString().contains("1201"));
        waitUntil("the new row", () -> list.getAdapter().getItemCount() == 4);
        // Sending clears the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aLongPressOnAMessagesTextOpensItsMenu() {
        Activity chat = openGroup(1, "K1 Sunflower parents");
        RecyclerView list = view(chat, R.id.lv_comm_book);
        waitUntil("the group's messages", () -> list.getAdapter().getItemCount() == 3);

        // performLongClick returns true only if a listener handled it. The menu view is then read
        // from the activity's msgMenuView field through CommbookTesting.field.
        assertTrue(ChatTest.row(list, 1).findViewById(R.id.tv_msg).performLongClick());
        View menu = (View) CommbookTesting.field(chat, "msgMenuView");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.text_msg_menu_copy).getVisibility());
    }

    @Test
    public void aParentIsMutedFromTheirAvatar() {
        Activity chat = openGroup(1, "K1 Sunflower parents");
        RecyclerView list = view(chat, R.id.lv_comm_book);
        waitUntil("the group's messages", () -> list.getAdapter().getItemCount() == 3);
        // Row 2 holds the parent's message, row 1 the principal's.
        View parentRow = ChatTest.row(list, 2);
        assertEquals("Jason Lim", ChatTest.text(parentRow, R.id.tv_user_name));

        tap(parentRow.findViewById(R.id.img_avatar));
        android.app.Dialog dialog = dialogWith(R.id.cb_group_hint);
        assertEquals("Tom Lim Father", ((TextView) dialog.findViewById(R.id.tv_group_hint_relation)).getText().toString());
        android.widget.CheckBox mute = dialog.findViewById(R.id.cb_group_hint);
        CommbookTesting.settle();
        mute.setChecked(true);
        tap(dialog.findViewById(R.id.b_positive));

        // Group 1's privates must become exactly [101], compared as JSON text.
        waitUntil("the mute", () -> store().get("group_chats", 1).get("privates").toString().equals("[101]"));
        // The mute stores a notice message whose content is only the muted person's name; the row
        // shown expands it into the full sentence.
        JsonObject notice = lastGroupMessage();
        assertEquals("notice", notice.get("content_type").getAsString());
        assertEquals("Tom Lim", notice.get("content").getAsString());
        waitUntil("the notice row", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Tom Lim was muted and cannot send messages", ChatTest.text(ChatTest.row(list, 3), R.id.tv_notice));
    }

    @Test
    public void aMessageRecalledByItsSenderIsNotShownAsTheReadersOwn() throws Exception {
        // the principal takes back her message to the group
        signIn("grace");
        Activity principal = openGroup(1, "K1 Sunflower parents");
        RecyclerView hers = view(principal, R.id.lv_comm_book);
        waitUntil("the group's messages", () -> hers.getAdapter().getItemCount() == 3);
        // Long-pressing her own message opens the menu that holds the withdraw item.
        assertTrue(ChatTest.row(hers, 1).findViewById(R.id.tv_msg).performLongClick());
        View menu = (View) CommbookTesting.field(principal, "msgMenuView");
        tap(menu.findViewById(R.id.text_msg_menu_withdraw));
        // The recall flag on message 2 is polled in the store first, then the hint on the redrawn
        // row.
        waitUntil("the recall", () -> store().get("group_messages", 2).get("recall").getAsBoolean());
        waitUntil("her recall hint", () -> ChatTest.row(hers, 1).findViewById(R.id.text_recall_hint).getVisibility() == View.VISIBLE);
        assertEquals("You recalled a message", ChatTest.text(ChatTest.row(hers, 1), R.id.text_recall_hint));
        // She signs out so that the next account opens the same group as a fresh screen.
        signOut();

        // Ann is told whose message it was, and is not offered to edit it as her own
        signIn("ann");
        Activity chat = openGroup(1, "K1 Sunflower parents");
        RecyclerView list = view(chat, R.id.lv_comm_book);
        waitUntil("the group's messages", () -> list.getAdapter().getItemCount() == 3);
        View row = ChatTest.row(list, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_recall_hint).getVisibility());
        assertEquals("A message from Grace Tan was recalled", ChatTest.text(row, R.id.text_recall_hint));
        // The recall's edit option stays hidden because the message is not the reader's own.
        assertEquals(View.GONE, row.findViewById(R.id.text_recall_edit).getVisibility());
    }

    @Test
    public void theSettingsIconOpensTheManageScreen() {
        Activity chat = openGroup(1, "K1 Sunflower parents");
        tap(view(chat, R.id.img_right_icon));
        // The manage screen receives the group id as a long extra, just as the chat did.
        Intent manage = shadowOf(chat).getNextStartedActivity();
        assertEquals(MANAGE_GROUP, manage.getComponent().getClassName());
        assertEquals(1L, manage.getLongExtra("groupId", 0));
    }

    @Test
    public void someoneOutsideTheGroupSeesNothing() throws Exception {
        // An account outside group 1 opens the chat but receives no messages, and the input box is
        // still shown.
        signIn("lucy");
        Activity chat = openGroup(1, "K1 Sunflower parents");
        RecyclerView list = view(chat, R.id.lv_comm_book);
        // settle() is used instead of waitUntil because nothing is expected to arrive; the count
        // is then checked as zero.
        CommbookTesting.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(chat, R.id.edit_msg).getVisibility());
    }
}
