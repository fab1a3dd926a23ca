/*
 * Tests AnnouncementDetailActivity when it is opened with a Happening built in code, and the read
 * list it opens. The test instance registers on the default EventBus in setUp and records each
 * AnnouncementPlaceholder the screen posts; tearDown unregisters it and signs out, so no
 * subscriber or session carries into the next test. closedOnMonday uses id 51, the announcement
 * row the assertions read back from the store, and its manager flag decides whether the audit
 * controls appear. Results are checked both on screen and in the store, through the
 * CommbookTesting helpers.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.confirmDialog;
import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.store;
import static com.draralia.teacher.module.message.CommbookTesting.tap;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.module.announcement.placeholder.AnnouncementPlaceholder;
import com.google.gson.JsonElement;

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
 * An announcement's own screen (AnnouncementDetailActivity) and its read list: a teacher marks it
 * read, a manager takes it back and sends it again, and the read list shows who has read it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    /**
     * With no threadMode, onRead runs on the posting thread, so the list is filled in step with
     * the screen and can be counted right after a wait.
     */
    private final List<AnnouncementPlaceholder> readEvents = new ArrayList<>();

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared by all tests, so an instance left registered would keep
        // collecting events that belong to later tests.
        EventBus.getDefault().unregister(this);
        signOut();
    }

    @Subscribe
    public void onRead(AnnouncementPlaceholder event) {
        readEvents.add(event);
    }

    /**
     * The seed announcement as HappeningActivity hands it over from the list.
     */
    private static Happening closedOnMonday(boolean manager) {
        // setHasPermission(manager) decides whether the audit row and its recall button show;
        // status 1 makes recall visible first, and read 2 of all 4 gives the "Read 2/4" label.
        Happening happening = new Happening();
        happening.setType(2);
        happening.setId(51);
        happening.setTitle("School closed on Monday");
        happening.setContent("The school is closed for the public holiday.");
        happening.setStatusInt(1);
        happening.setHasPermission(manager);
        happening.setRead_num(2);
        happening.setAll_num(4);
        return happening;
    }

    private AnnouncementDetailActivity openAnnouncement(Happening happening) {
        // The Happening travels as the "announcement" extra, just as the list screen passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementDetailActivity.class)
                .putExtra("announcement", happening);
        return open(AnnouncementDetailActivity.class, intent);
    }

    /**
     * Scans a JSON array for an integer equal to id; it returns false for an empty array and
     * throws if the element is not an array.
     */
    private static boolean has(JsonElement list, int id) {
        for (JsonElement item : list.getAsJsonArray()) {
            if (item.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTeacherMarksTheAnnouncementRead() throws Exception {
        signIn("ann");
        AnnouncementDetailActivity screen = openAnnouncement(closedOnMonday(false));
        TextView read = view(screen, R.id.text_read);
        assertEquals("The school is closed for the public holiday.", ((TextView) view(screen, R.id.text_content_title)).getText().toString());
        assertEquals("Read", read.getText().toString());
        assertEquals(View.GONE, view(screen, R.id.ll_audit).getVisibility());

        tap(read);

        // The read label clears once the mark succeeds; teacher 2 is then in teacher_reads, and
        // exactly one event has been posted.
        waitUntil("the read mark", () -> read.getText().length() == 0);
        assertTrue(has(store().get("announcements", 51).get("teacher_reads"), 2));
        assertEquals(1, readEvents.size());
    }

    @Test
    public void aManagerRecallsItAndSendsItAgain() throws Exception {
        signIn("grace");
        AnnouncementDetailActivity screen = openAnnouncement(closedOnMonday(true));
        View recall = view(screen, R.id.img_reject);
        View send = view(screen, R.id.img_send);
        assertEquals(View.VISIBLE, view(screen, R.id.ll_audit).getVisibility());
        assertEquals(View.VISIBLE, recall.getVisibility());
        assertEquals(View.GONE, send.getVisibility());

        // Each action asks for confirmation first. Recall stores status "0" and swaps the recall
        // button for send; sending stores "1" and swaps them back.
        tap(recall);
        confirmDialog();
        waitUntil("the recall", () -> send.getVisibility() == View.VISIBLE);
        assertEquals("0", store().get("announcements", 51).get("status").getAsString());
        assertEquals("Announcement rejected", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, recall.getVisibility());

        tap(send);
        confirmDialog();
        waitUntil("the sending", () -> recall.getVisibility() == View.VISIBLE);
        assertEquals("1", store().get("announcements", 51).get("status").getAsString());
        assertEquals("Announcement sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReadListShowsWhoReadItPerClass() throws Exception {
        signIn("grace");
        AnnouncementDetailActivity screen = openAnnouncement(closedOnMonday(true));
        TextView count = view(screen, R.id.tv_status_count);
        assertEquals("Read 2/4", count.getText().toString());

        tap(count);
        // Robolectric does not launch started activities, so the test opens the read list itself
        // from the captured intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnnounceReadListActivity.class.getName(), next.getComponent().getClassName());
        AnnounceReadListActivity list = open(AnnounceReadListActivity.class, next);
        ExpandableListView classes = view(list, R.id.ex_lv_child);
        // Two class groups are expected: group 0 is K1 with 1 of 2 read, its first child read and
        // its second unread.
        waitUntil("the read list", () -> classes.getExpandableListAdapter().getGroupCount() == 2);

        ExpandableListAdapter adapter = classes.getExpandableListAdapter();
        // convertView is null, so the adapter inflates a new view rather than reusing one.
        View k1 = adapter.getGroupView(0, true, null, classes);
        assertEquals("K1 Sunflower", ((TextView) k1.findViewById(R.id.img_child_select_group_class_name)).getText().toString());
        assertEquals("1/2", ((TextView) k1.findViewById(R.id.tv_count)).getText().toString());
        View tom = adapter.getChildView(0, 0, false, null, classes);
        assertEquals("Tom Lim", ((TextView) tom.findViewById(R.id.text_child_select_item_name)).getText().toString());
        assertEquals("Read", ((TextView) tom.findViewById(R.id.img_child_select_item_select)).getText().toString());
        View emma = adapter.getChildView(0, 1, true, null, classes);
        assertEquals("Unread", ((TextView) emma.findViewById(R.id.img_child_select_item_select)).getText().toString());
    }
}
