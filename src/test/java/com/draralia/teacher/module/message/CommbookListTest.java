/*
 * Robolectric tests of the home screen's Commbook tab: conversation rows with unread badges, the
 * sign-read mode that marks ticked rows read, search, and opening a chat or group chat from a row.
 * setUp signs in, sets the commbook permission preference, opens home and switches to the tab. It
 * then waits until the fragment in content_frame is the Commbook class with a view and its list
 * holds three rows. Each test reads rows through row(), which lays the list out first, and checks
 * read flags in the store's tables.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.CHAT;
import static com.draralia.teacher.module.message.CommbookTesting.COMMBOOK_TAB;
import static com.draralia.teacher.module.message.CommbookTesting.GROUP_CHAT;
import static com.draralia.teacher.module.message.CommbookTesting.HOME;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the home screen's Commbook tab lists the parents' conversations of the teacher's classes
 * and the group chats, with unread counts; "sign read" marks the ticked ones read.
 */
@RunWith(RobolectricTestRunner.class)
public class CommbookListTest {

    /**
     * Opened once per test in setUp and finished by signOut.
     */
    private Activity home;
    private RecyclerView rows;
    /**
     * The fragment shown in content_frame after the tab tap; its view holds the list, the header,
     * the search box and its clear icon.
     */
    private Fragment commBook;

    @Before
    public void setUp() throws Exception {
        signIn("ann");
        // what the login screen stores for a teacher allowed the commbook
        PreferenceFacade.putBoolean("havecommbookpermission", true);
        home = open(screen(HOME));
        // The tap swaps the fragment in content_frame; the wait checks its class by name and that
        // its view exists, since the rows are looked up inside that view.
        tap(view(home, R.id.ll_com_book));
        waitUntil("the commbook tab", () -> {
            Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return shown != null && shown.getClass().getName().equals(COMMBOOK_TAB) && shown.getView() != null;
        });
        // Read again after the wait, because the lambda's result is not kept.
        commBook = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        rows = commBook.getView().findViewById(R.id.rv_commbooks);
        // the group chat and Ann's two children of K1 Sunflower
        waitUntil("the conversations", () -> rows.getAdapter().getItemCount() == 3);
    }

    @After
    public void tearDown() {
        signOut();
    }

    private View row(int position) {
        // A 480 px wide layout up to 4000 px tall gives every row a holder; it is redone on each
        // call so changes since the last call are drawn.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A finger tap on a row (the list hears taps through a touch listener, not click listeners).
     */
    private void tapRow(int position) {
        // Touches 10 px inside the row's top-left corner, using the positions from the layout just
        // done, which are in the list's own coordinates.
        View row = row(position);
        float x = row.getLeft() + 10;
        float y = row.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        // Down and up 50 ms apart make a short tap, not a long press.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theListShowsUnreadCountsAndSignReadClearsThem() {
        View header = commBook.getView().findViewById(R.id.rl_item_commbook_grouper);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The header counts the group chats: one here, shown as (1).
        assertEquals("Group chats (1)", text(header, R.id.tv_sender_name));
        assertEquals("K1 Sunflower parents", text(row(0), R.id.tv_sender_name));
        assertEquals("Tom Lim", text(row(1), R.id.tv_sender_name));
        assertEquals("He has a cough, please watch him.", text(row(1), R.id.tv_latest_message));
        // Child 101's two unread parent messages give the badge 2.
        assertEquals("2", text(row(1), R.id.tv_unread_count));
        assertEquals("Emma Goh", text(row(2), R.id.tv_sender_name));
        assertEquals("1", text(row(2), R.id.tv_unread_count));

        // "sign read" ticks every row; OK marks them read
        tap(view(home, R.id.tv_left_func));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.img_select_has_read).getVisibility());
        // OK sends read marks for every ticked row.
        tap(view(home, R.id.tv_right_func));

        // Message 4 is child 102's unread message; messages 2 and 3 are child 101's and are
        // checked once 4 is read.
        waitUntil("the parents' messages read", () -> store().get("commbook_messages", 4).get("is_read").getAsInt() == 1);
        assertEquals(1, store().get("commbook_messages", 2).get("is_read").getAsInt());
        assertEquals(1, store().get("commbook_messages", 3).get("is_read").getAsInt());
        // The group chat counts as read when the teacher's id, 2, is added to read_by of group
        // message 3; the check is a substring test on the JSON text.
        waitUntil("the group read", () -> store().get("group_messages", 3).get("read_by").toString().contains("2"));
        // The badge turns INVISIBLE once the counts reload.
        waitUntil("the badges gone", () -> row(1).findViewById(R.id.tv_unread_count).getVisibility() == View.INVISIBLE);
        // Leaving sign-read mode hides the tick mark.
        assertEquals(View.GONE, row(1).findViewById(R.id.img_select_has_read).getVisibility());
    }

    @Test
    public void signReadLeavesAnUntickedChildUnread() {
        // "sign read" ticks every row; Emma is unticked before OK
        tap(view(home, R.id.tv_left_func));
        // Row 2 is child 102; a tap in sign-read mode unticks it.
        tapRow(2);
        tap(view(home, R.id.tv_right_func));

        waitUntil("Tom's messages read", () -> store().get("commbook_messages", 3).get("is_read").getAsInt() == 1);
        waitUntil("Tom's badge gone", () -> row(1).findViewById(R.id.tv_unread_count).getVisibility() == View.INVISIBLE);
        // The unticked child's message 4 stays unread and its badge still shows 1.
        assertEquals(0, store().get("commbook_messages", 4).get("is_read").getAsInt());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.tv_unread_count).getVisibility());
        assertEquals("1", text(row(2), R.id.tv_unread_count));
    }

    @Test
    public void aSearchNarrowsTheListAndARowOpensItsChat() {
        EditText search = commBook.getView().findViewById(R.id.search_et);
        // A lowercase query matches a capitalised name, so the filter ignores case.
        search.setText("emm");
        waitUntil("the search", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Emma Goh", text(row(0), R.id.tv_sender_name));
        // The clear icon empties the search and the list returns to all three rows.
        tap(commBook.getView().findViewById(R.id.ic_clear));
        waitUntil("the whole list", () -> rows.getAdapter().getItemCount() == 3);

        // Row 1 is child 101; the tap starts the chat for a result, with the child's id, name and
        // class as extras.
        tapRow(1);
        Intent chat = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CHAT, chat.getComponent().getClassName());
        // childId is read as a long; the Bundle would give the default 0 for an int extra.
        assertEquals(101L, chat.getLongExtra("childId", 0));
        assertEquals("Tom Lim", chat.getStringExtra("childName"));
        assertEquals(11, chat.getIntExtra("student_class", 0));

        // Row 0 is the group chat, opened with group id 1.
        tapRow(0);
        Intent group = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(GROUP_CHAT, group.getComponent().getClassName());
        assertEquals(1L, group.getLongExtra("groupId", 0));
        // Only the presence of the extra is checked, not its value.
        assertTrue(group.hasExtra("extraHasPermissionSendPhoto"));
    }
}
