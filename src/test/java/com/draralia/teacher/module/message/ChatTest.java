/*
 * Robolectric tests of the one-to-one chat: reading seeded replies, sending and recalling text,
 * translation, stickers, coming back from an announcement card, and the cases that must send
 * nothing. Each test opens the chat through openChat and waits for the list adapter to reach the
 * seeded row count. It then acts through taps, long-press menus and the text box, and checks both
 * the drawn rows and the rows of the store's commbook_messages table. openChat, row, text,
 * lastMessage and menu are package-level so that other chat tests can reuse them.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.CHAT;
import static com.draralia.teacher.module.message.CommbookTesting.dialogWith;
import static com.draralia.teacher.module.message.CommbookTesting.field;
import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.screen;
import static com.draralia.teacher.module.message.CommbookTesting.settle;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.store;
import static com.draralia.teacher.module.message.CommbookTesting.tap;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2: chatting one-to-one with a child's parents (CommBookChatActivity, opened from the
 * Commbook list with the extras CommBookFragment puts).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        signIn("ann");
    }

    @After
    public void tearDown() {
        // Finishes the screens this test opened and clears the session, so list answers from this
        // test cannot reach the next one.
        signOut();
    }

    /**
     * childId is a long parameter, so a caller passing an int literal such as 101 still stores a
     * long extra, which is how the list screen's intent carries it.
     */
    static Activity openChat(long childId, String childName, int classId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen(CHAT))
                .putExtra("extraHasPermissionSendPhoto", true)
                .putExtra("childId", childId)
                .putExtra("childName", childName)
                .putExtra("student_class", classId)
                .putExtra("isInterest", false);
        // Started through CommbookTesting.open so that signOut later finishes the screen.
        return open(screen(CHAT), intent);
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out 480 px wide and up to 20000 px tall so every row of these short
        // conversations gets a view holder; without a layout, findViewHolderForAdapterPosition
        // returns null for rows not yet created.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 20000);
        // Measured and laid out again on every call, so a row added or changed since the last call
        // has a current holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws if the id is absent from the row or is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Read fresh from the store on every call, so a wait can poll it; fails with an index error on
     * an empty table.
     */
    static JsonObject lastMessage() {
        List<JsonObject> rows = store().all("commbook_messages");
        return rows.get(rows.size() - 1);
    }

    /**
     * Long-presses a message and taps an entry of the menu that pops up.
     */
    static void menu(Activity screen, View bubble, int item) {
        // The long press must be handled, and handling it is what builds the message's pop-up
        // menu.
        assertTrue(bubble.performLongClick());
        // The menu is reached through the screen's menuView field rather than by an id lookup on
        // the activity.
        View menu = (View) field(screen, "menuView");
        View entry = menu.findViewById(item);
        // A hidden entry means the menu does not offer that action for this message, so the test
        // fails here instead of on a tap that does nothing.
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
    }

    @Test
    public void aTeacherReadsRepliesAndRecallsHerMessage() throws Exception {
        Activity chat = openChat(101, "Tom Lim", 11);
        assertEquals("Tom Lim", ((TextView) view(chat, R.id.t_service)).getText().toString());
        RecyclerView list = view(chat, R.id.lv_comm_book);
        // Three rows for child 101: the teacher's first message and the parent's two replies.
        waitUntil("the conversation", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Jason Lim", text(row(list, 1), R.id.tv_user_name));
        assertEquals("Thank you! Can he wear boots tomorrow?", text(row(list, 1), R.id.tv_msg));
        // opening the chat reads the parents' messages
        assertEquals(1, store().get("commbook_messages", 2).get("is_read").getAsInt());

        EditText input = view(chat, R.id.edit_msg);
        View send = view(chat, R.id.text_send);
        // The send button stays hidden while the box is empty and appears once it holds text.
        assertEquals(View.GONE, send.getVisibility());
        input.setText("Yes, boots are fine.");
        assertEquals(View.VISIBLE, send.getVisibility());
        tap(send);

        // A fourth row means the server accepted the message and the list reloaded.
        waitUntil("the sent message", () -> list.getAdapter().getItemCount() == 4);
        JsonObject sent = lastMessage();
        assertEquals("Yes, boots are fine.", sent.get("content").getAsString());
        assertEquals(101, sent.get("student").getAsInt());
        // The sender is the signed-in teacher's user id, 2 for this seed account.
        assertEquals(2, sent.get("sender").getAsInt());
        // The box is cleared after a successful send.
        assertEquals("", input.getText().toString());
        assertEquals("Yes, boots are fine.", text(row(list, 3), R.id.tv_msg));

        // Row 3 is the message just sent, still within the recall window, so the withdraw entry
        // has to be visible.
        menu(chat, row(list, 3).findViewById(R.id.rl_content), R.id.text_msg_menu_withdraw);
        // sent is the object returned by the store, so this poll sees the recall only if the store
        // updates that same object.
        waitUntil("the recall", () -> sent.get("recalled").getAsBoolean());
        // row() lays the list out again on each poll, so the wait sees the rebound holder with its
        // hint.
        waitUntil("the recall hint", () -> row(list, 3).findViewById(R.id.text_recall_hint).getVisibility() == View.VISIBLE);
        assertEquals("You recalled a message", text(row(list, 3), R.id.text_recall_hint));
    }

    @Test
    public void aParentsMessageIsTranslated() throws Exception {
        // Set before the chat opens, so the translation entry asserted visible in menu() is
        // offered.
        PreferenceFacade.putBoolean("gw_diilight_translation", true);
        Activity chat = openChat(101, "Tom Lim", 11);
        RecyclerView list = view(chat, R.id.lv_comm_book);
        waitUntil("the conversation", () -> list.getAdapter().getItemCount() == 3);

        // Position 2 is the parent's second message.
        menu(chat, row(list, 2).findViewById(R.id.rl_content), R.id.text_msg_menu_translation);

        waitUntil("the translation", () -> text(row(list, 2), R.id.tv_msg).contains("Translation:"));
        // The original text stays, and the translation follows after a blank line with a language
        // tag.
        assertEquals("He has a cough, please watch him.\n\nTranslation: [EN] He has a cough, please watch him.",
                text(row(list, 2), R.id.tv_msg));
    }

    @Test
    public void comingBackFromASharedAnnouncementSendsNothing() {
        // The announcement is inserted first, because the card's obj_id is the id the store gave
        // it on insert.
        JsonObject notice = new JsonObject();
        notice.addProperty("centre", 1);
        notice.addProperty("title", "Bring a hat");
        notice.addProperty("text", "Sun hats for the outing, please.");
        notice.addProperty("h5_url", "");
        notice.addProperty("created_by", 1);
        notice.addProperty("last_update", "2026-03-01T06:00:00Z");
        notice.addProperty("status", "1");
        store().insert("announcements", notice);
        JsonObject card = new JsonObject();
        card.addProperty("student", 102);
        card.addProperty("sender_type", "teacher");
        card.addProperty("sender", 2);
        card.addProperty("content", "Bring a hat");
        card.addProperty("content_type", "announcement");
        card.addProperty("obj_id", notice.get("id").getAsInt());
        card.addProperty("is_read", 1);
        card.addProperty("create_time", "2026-03-02T08:00:00Z");
        // A teacher card for child 102, already read, so it adds no unread count.
        store().insert("commbook_messages", card);
        Activity chat = openChat(102, "Emma Goh", 11);
        RecyclerView list = view(chat, R.id.lv_comm_book);
        // One seeded message plus the card makes two rows.
        waitUntil("the conversation", () -> list.getAdapter().getItemCount() == 2);
        int before = store().all("commbook_messages").size();

        // Tapping the card's file area starts the announcement detail for a result.
        tap(row(list, 1).findViewById(R.id.rl_file));
        waitUntil("the announcement", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("com.draralia.teacher.module.message.AnnouncementDetailActivity", detail.getComponent().getClassName());
        // Answers OK with no data, as when the detail screen closes.
        shadowOf(chat).receiveResult(detail, Activity.RESULT_OK, null);

        // Nothing visible to wait for, so settle lets any request the result started finish.
        settle();
        assertFalse(chat.isFinishing());
        // The chat stays open and the table is unchanged: coming back does not share the
        // announcement again.
        assertEquals(before, store().all("commbook_messages").size());
    }

    @Test
    public void aStickerIsSent() {
        Activity chat = openChat(102, "Emma Goh", 11);
        View stickers = view(chat, R.id.img_pick_emoticons);
        // The sticker button only shows once the sticker packages have loaded.
        waitUntil("the sticker packages", () -> stickers.getVisibility() == View.VISIBLE);
        tap(stickers);
        // The newest dialog that holds a recycler, even if a loading dialog is shown above it.
        android.app.Dialog picker = dialogWith(R.id.recycler);
        RecyclerView grid = picker.findViewById(R.id.recycler);
        // measure(0, 0) leaves both sizes unspecified; the 480x800 layout then binds both cells.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Dog claps", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.event_type)).getText().toString());
        // Position 1 is the second of the two seeded stickers.
        tap(grid.findViewHolderForAdapterPosition(1).itemView);

        // Polls the newest row until it is a gif message, since the send answer arrives
        // asynchronously.
        waitUntil("the sticker message", () -> "gif".equals(lastMessage().get("content_type").getAsString()));
        // obj_id is the sticker's seeded id and content its URL, ending in the stored file's path.
        assertEquals(12, lastMessage().get("obj_id").getAsInt());
        assertEquals(102, lastMessage().get("student").getAsInt());
        assertTrue(lastMessage().get("content").getAsString().endsWith("/media/emoji/dog.gif"));
    }

    @Test
    public void anOldMessageCannotBeRecalledAndNothingIsSentWhileTheBoxIsEmpty() throws Exception {
        Activity chat = openChat(101, "Tom Lim", 11);
        RecyclerView list = view(chat, R.id.lv_comm_book);
        waitUntil("the conversation", () -> list.getAdapter().getItemCount() == 3);
        // Counted before, compared after: neither the long press nor the empty send may add a row.
        int before = store().all("commbook_messages").size();

        // the teacher's own message of March 2 is past the five minutes: no recall entry
        assertTrue(row(list, 0).findViewById(R.id.rl_content).performLongClick());
        // The long press still opens the menu; only the withdraw entry is hidden.
        assertEquals(View.GONE, ((View) field(chat, "menuView")).findViewById(R.id.text_msg_menu_withdraw).getVisibility());

        // the send button stays hidden for an empty box, and a tap on it sends nothing
        EditText input = view(chat, R.id.edit_msg);
        input.setText("");
        // performClick runs the listener even on a hidden button, so this checks that the screen
        // itself refuses empty text.
        tap(view(chat, R.id.text_send));
        settle();
        assertEquals(before, store().all("commbook_messages").size());
        // Message 1 is the old message; the long press alone has not recalled it.
        assertFalse(store().get("commbook_messages", 1).get("recalled").getAsBoolean());
    }
}
