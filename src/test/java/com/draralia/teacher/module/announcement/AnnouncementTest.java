/*
 * Drives the announcement web screen under Robolectric with the extras the happenings list would
 * pass, building the model objects reflectively from class names given as strings. Each test signs
 * an account in, seeds or edits rows in the shared StandIn store, and opens the screen through
 * screen() and open(). It then taps views and polls with waitFor until the store or the screen
 * shows the result, because the screen's requests finish asynchronously. The tests cover a read
 * confirmation with an attachment download, sending and recalling a draft behind confirmation
 * alerts, and following the read count to the per-class reader list.
 */
package com.draralia.teacher.module.announcement;

import static com.draralia.teacher.module.home.HomeTestSupport.alertMessage;
import static com.draralia.teacher.module.home.HomeTestSupport.latestAlert;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.row;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.tapRow;
import static com.draralia.teacher.module.home.HomeTestSupport.toastShown;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Jobs 29, 30 and 31: an announcement opened from the happenings list: confirming it read and
 * downloading its attachment (a teacher), sending and recalling it (the principal), and who in
 * each class has read it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    /**
     * The screen is named by string and resolved through screen(), so no direct reference to the
     * activity class is compiled into the test.
     */
    private static final String WEB = "com.draralia.teacher.module.announcement.AnnoucmentMainWebActivity";

    /**
     * The extras HappeningActivity passes: the announcement ("data") and its attachments ("list").
     */
    private static Intent opening(Object happening, Object... attachments) {
        // Every attachment must be Parcelable, or the cast below throws ClassCastException. With
        // no attachments an empty list is still put under "list", rather than the extra being left
        // out.
        ArrayList<Parcelable> list = new ArrayList<>();
        for (Object attachment : attachments) {
            list.add((Parcelable) attachment);
        }
        Intent intent = new Intent();
        // The page URL is built from the StandIn base URL, so the screen's requests reach the same
        // store the assertions read; id 51 in the path matches the bean's "id" and the
        // "announcements" row the tests inspect.
        intent.putExtra("url", StandIn.shared().baseUrl() + "/announcements/51.html");
        intent.putExtra("title", "School closed on Monday");
        intent.putExtra("data", (Parcelable) happening);
        intent.putParcelableArrayListExtra("list", list);
        return intent;
    }

    /**
     * A model object built through its setters (the class may not be in the build yet).
     */
    private static Object bean(String className, Object... namesAndValues) throws Exception {
        // The class needs a no-argument constructor; an unknown name or a missing constructor
        // throws, and the test errors out.
        Class<?> type = Class.forName(className);
        Object bean = type.getDeclaredConstructor().newInstance();
        // Arguments are read as name/value pairs, so an odd count makes namesAndValues[i + 1]
        // throw. Only the first letter is upper-cased: "read_num" becomes "setRead_num" and
        // "is_teacher_have_read" becomes "setIs_teacher_have_read".
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            // The first public one-argument method with that name wins. If none matches, the pair
            // is silently ignored and the field keeps its default. invoke unboxes the value, so
            // 51L suits a long parameter and 3 suits an int parameter.
            for (java.lang.reflect.Method method : type.getMethods()) {
                if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                    method.invoke(bean, namesAndValues[i + 1]);
                    break;
                }
            }
        }
        return bean;
    }

    /**
     * Nested model classes are reached by appending "$" and the inner name, as with HAPPENING +
     * "$Attachment".
     */
    private static final String HAPPENING = "com.draralia.teacher.model.Happening";

    @Test
    public void teacherConfirmsReadingAndDownloadsTheAttachment() throws Exception {
        logIn("ann");
        // The file is stored under the path that the attachment URL "/media/docs/sports-day.pdf"
        // points at, so the download returns exactly these bytes for the final comparison.
        StandIn.shared().store().putFile("docs/sports-day.pdf", "%PDF-1.4 stand-in".getBytes(StandardCharsets.UTF_8), "application/pdf");
        Activity web = open(screen(WEB), opening(
                bean(HAPPENING, "id", 51L, "kind", 3, "statusInt", 1, "read_num", 2, "all_num", 4, "is_teacher_have_read", false),
                bean(HAPPENING + "$Attachment", "name", "sports-day.pdf", "url", StandIn.shared().baseUrl() + "/media/docs/sports-day.pdf")));

        tap(web, R.id.text_read);
        // The screen records the read asynchronously, so the test polls until teacher_reads holds
        // exactly one entry and only then checks that entry's value.
        waitFor("the read confirmation", () -> row("announcements", 51).getAsJsonArray("teacher_reads").size() == 1);
        assertEquals(2, row("announcements", 51).getAsJsonArray("teacher_reads").get(0).getAsInt());

        // Tapping the first attachment row starts the download, which is saved in
        // AppPaths.downloadDir under the attachment's name.
        tapRow(web, R.id.rv_announcement_attachment, 0);
        File saved = new File(AppPaths.downloadDir, "sports-day.pdf");
        // The toast is awaited before the file is read, because until then the file may not be
        // fully written.
        waitFor("the download", () -> toastShown(web.getString(R.string.text_downloaded)));
        assertEquals("%PDF-1.4 stand-in", new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void principalSendsAndRecallsADraft() throws Exception {
        logIn("grace");
        // a draft (status "0") as MessagePart keeps announcements
        row("announcements", 51).addProperty("status", "0");
        Activity web = open(screen(WEB), opening(
                bean(HAPPENING, "id", 51L, "kind", 3, "statusInt", 0, "hasPermission", true, "is_teacher_have_read", true)));
        // The read-confirmation view stays hidden here.
        assertEquals(View.GONE, web.findViewById(R.id.text_read).getVisibility());

        // Tapping share only raises an alert; nothing is sent until its positive button is
        // pressed.
        tap(web, R.id.img_approve_action_share);
        assertEquals(web.getString(R.string.hint_send_announcement), alertMessage());
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the announcement to be sent", () -> "1".equals(row("announcements", 51).get("status").getAsString()));
        // The recall button shows only once the send has completed, so it gets its own wait after
        // the store changes.
        waitFor("the recall button", () -> web.findViewById(R.id.img_approve_action_cancel_share).getVisibility() == View.VISIBLE);
        assertTrue(toastShown(web.getString(R.string.toast_send_announcement_success)));

        // Recalling follows the same pattern as sending: an alert, then the positive button, then
        // the status goes back to "0", followed by a toast.
        tap(web, R.id.img_approve_action_cancel_share);
        assertEquals(web.getString(R.string.hint_reject_announcement), alertMessage());
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the announcement to be recalled", () -> "0".equals(row("announcements", 51).get("status").getAsString()));
        waitFor("the recall to be reported", () -> toastShown(web.getString(R.string.toast_reject_announcement_success)));
    }

    @Test
    public void readCountOpensWhoHasRead() throws Exception {
        logIn("grace");
        Activity web = open(screen(WEB), opening(
                bean(HAPPENING, "id", 51L, "kind", 3, "statusInt", 1, "read_num", 2, "all_num", 4, "hasPermission", true)));
        // The count shows read_num over all_num, so the extras' 2 and 4 appear as "2/4".
        assertTrue(shownText(web.findViewById(R.id.tv_status_count)).contains("2/4"));

        tap(web, R.id.tv_status_count);
        // getNextStartedActivity removes the recorded intent, so this is the only place it can be
        // read.
        Intent list = shadowOf(web).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.message.AnnounceReadListActivity", list.getComponent().getClassName());
        // getLongExtra falls back to 0, and assertEquals compares the two values as longs.
        assertEquals(51, list.getLongExtra("announce_id", 0));
        // The reader list is opened with the recorded intent itself, so it receives the same
        // announce_id.
        Activity readers = open(screen("com.draralia.teacher.module.message.AnnounceReadListActivity"), list);
        waitFor("the classes", () -> shownText(readers.getWindow().getDecorView()).contains("K1 Sunflower"));
        assertTrue(shownText(readers.getWindow().getDecorView()).contains("Tom Lim"));
    }
}
