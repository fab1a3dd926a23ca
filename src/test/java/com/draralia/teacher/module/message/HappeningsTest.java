/*
 * Tests the happenings list, its detail screen, its search screen and the announcement page, each
 * under a user the test signs in itself, with sign-out after. The counts the list must reach are
 * derived from the store's happenings and announcements tables using the rules each test expects,
 * so they follow the data. Rows are bound by measuring and laying out the list on each lookup.
 * Detail, search and page screens are launched by hand from the intents the list records, since
 * Robolectric does not start them.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.HAPPENING;
import static com.draralia.teacher.module.message.CommbookTesting.HAPPENINGS;
import static com.draralia.teacher.module.message.CommbookTesting.HAPPENING_SEARCH;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: reading and managing happenings and announcements, from the More tab's "Happenings".
 */
@RunWith(RobolectricTestRunner.class)
public class HappeningsTest {

    /**
     * There is no setUp: each test signs in its own user, grace or ann, and this ends whichever
     * session is open.
     */
    @After
    public void tearDown() {
        signOut();
    }

    /**
     * Reads a row's text view as a string; the cast fails if the id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Measures at exactly 480 wide and at most 4000 high, then lays out so the holder at the
     * position is bound; for a position past the last item the lookup is null and itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPrincipalApprovesAndSharesASubmittedHappening() throws Exception {
        signIn("grace");
        Activity screen = open(screen(HAPPENINGS));
        assertEquals("Happenings", ((TextView) view(screen, R.id.t_service)).getText().toString());
        RecyclerView list = view(screen, R.id.rv_happening);
        // a principal sees every happening and announcement
        int all = store().all("happenings").size() + store().all("announcements").size();
        // Grace must see every row of both tables, so the expected count is the two table sizes
        // added.
        waitUntil("the happenings", () -> list.getAdapter().getItemCount() == all);
        // The permission check finishes apart from the rows; the tap waits for it because the list
        // hands the flag to the detail screen at launch.
        waitUntil("the permission check", () -> (Boolean) field(screen, "permissionLoaded"));

        View first = row(list, 0);
        assertEquals("Sports day photos", text(first, R.id.text_content));
        assertEquals("Ann Lee", text(first, R.id.tv_title));
        assertEquals("Submitted", text(first, R.id.tv_status));

        tap(first);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HAPPENING, next.getComponent().getClassName());
        Activity detail = open(screen(HAPPENING), next);
        TextView approve = view(detail, R.id.img_approve_action_approve);
        TextView share = view(detail, R.id.img_approve_action_share);
        // Read by reflection right after launch, before the detail has loaded.
        assertTrue("the list hands on the manager's permission", (Boolean) field(detail, "hasPermission"));
        waitUntil("the happening", () -> field(detail, "detail") != null);
        // Share stays hidden for a submitted happening, while approve is shown to someone with the
        // permission.
        assertEquals(View.GONE, share.getVisibility());
        assertEquals("Sports day photos", ((TextView) view(detail, R.id.text_content)).getText().toString());
        assertEquals(View.VISIBLE, approve.getVisibility());

        tap(approve);
        // Approving is asynchronous; share appearing marks it done, after which the stored status
        // is approved.
        waitUntil("the approval", () -> share.getVisibility() == View.VISIBLE);
        assertEquals("approved", store().get("happenings", 1).get("status").getAsString());

        tap(share);
        // Sharing sets the status to shared and shows the cancel-share control.
        waitUntil("the sharing", () -> view(detail, R.id.img_approve_action_cancel_share).getVisibility() == View.VISIBLE);
        assertEquals("shared", store().get("happenings", 1).get("status").getAsString());
    }

    @Test
    public void aTeacherSeesSharedOnesAndSearches() throws Exception {
        signIn("ann");
        Activity screen = open(screen(HAPPENINGS));
        RecyclerView list = view(screen, R.id.rv_happening);
        // her own happenings, the shared ones and the sent announcements
        long visible = store().all("happenings").stream().filter(h -> h.get("created_by").getAsInt() == 2
                || h.get("status").getAsString().equals("shared")).count()
                + store().all("announcements").stream().filter(a -> a.get("status").getAsString().equals("1")).count();
        // Pins the happenings part of the total to three, so a change in the seeded data fails
        // here instead of quietly moving the expected count; visible is a long because count
        // returns one.
        assertEquals(3, store().all("happenings").stream().filter(h -> h.get("created_by").getAsInt() == 2
                || h.get("status").getAsString().equals("shared")).count());
        waitUntil("the happenings", () -> list.getAdapter().getItemCount() == visible);

        tap(view(screen, R.id.iv_search));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HAPPENING_SEARCH, next.getComponent().getClassName());
        Activity search = open(screen(HAPPENING_SEARCH), next);
        EditText words = view(search, R.id.search_et);
        words.setText("library");
        // onEditorAction with the search action runs the search as the keyboard key would, using
        // the text set just before.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = view(search, R.id.rv_happening);
        waitUntil("the search", () -> found.getAdapter().getItemCount() == 1);
        assertEquals("Library visit", text(row(found, 0), R.id.text_content));

        // A term matching nothing shows the empty message with the term quoted and leaves the
        // result list empty.
        words.setText("zebra");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = view(search, R.id.feedback_content);
        waitUntil("the empty search", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No happening matches \"zebra\"", empty.getText().toString());
        assertTrue(found.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anAnnouncementWithAPageOpensThatPageWithItsAttachment() throws Exception {
        signIn("ann");
        Activity screen = open(screen(HAPPENINGS));
        RecyclerView list = view(screen, R.id.rv_happening);
        waitUntil("the happenings", () -> list.getAdapter().getItemCount() > 0);
        // Scans rows in order for the announcement's title; if it is absent the lookup past the
        // end throws instead of looping forever.
        int position = 0;
        while (!text(row(list, position), R.id.text_content).equals("School closed on Monday")) {
            position++;
        }

        tap(row(list, position));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // This announcement opens a web page screen, not the happening detail.
        assertEquals("com.draralia.teacher.module.announcement.AnnoucmentMainWebActivity", next.getComponent().getClassName());
        Activity web = open(screen(next.getComponent().getClassName()), next);
        WebView page = view(web, R.id.webView1);
        // The loaded URL is the server's base URL plus the page path of announcement 51.
        assertEquals(StandIn.shared().baseUrl() + "/announcements/51.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("1 attachments", ((TextView) view(web, R.id.tv_attachments)).getText().toString());
    }
}
