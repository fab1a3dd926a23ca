/*
 * Tests push handling end to end under Robolectric. push builds the intent that
 * FirebaseMessagingService handles and runs it through the app's own messaging service. It then
 * reads back the notification that service posts. target unwraps the PendingIntent behind that
 * notification, so tests can check which screen a tap would open, and with which extras, without
 * tapping. The "fr" data key chooses the kind of message, and so the screen that opens.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.CHAT;
import static com.draralia.teacher.module.message.CommbookTesting.GROUP_CHAT;
import static com.draralia.teacher.module.message.CommbookTesting.HAPPENINGS;
import static com.draralia.teacher.module.message.CommbookTesting.HOME;
import static com.draralia.teacher.module.message.CommbookTesting.PUSH_SERVICE;
import static com.draralia.teacher.module.message.CommbookTesting.WEEKLY;
import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.screen;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.type;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: a push arrives, shows as a notification, and tapping it opens the screen it is about.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Kept so that push can reach the notification manager and tests can inspect broadcasts
     * through the application's shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn("ann");
    }

    @After
    public void tearDown() {
        signOut();
    }

    /**
     * Hands the message to the app's messaging service the way the push stand-in delivers it.
     */
    private Notification push(String title, String body, String... data) {
        // Title and body go under the gcm.n.* keys that FirebaseMessagingService reads as the
        // notification part. The remaining arguments become the data extras.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("gcm.n.title", title).putExtra("gcm.n.body", body);
        // Arguments are read as key-value pairs, and an odd trailing key is dropped. For example,
        // ("fr", "happenings") adds one extra, while ("fr", "groupchat", "group_info") adds only
        // "fr".
        for (int i = 0; i + 1 < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // type resolves the app's service class by name. create() runs onCreate, and handleIntent
        // then routes the intent to the service's message callback.
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(type(PUSH_SERVICE, Service.class)).create().get();
        service.handleIntent(intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the notification posted with id 1, so every test relies on the app using that
        // id. The result is null if nothing was posted.
        return shadowOf(manager).getNotification(1);
    }

    private static Intent target(Notification notification) {
        // getSavedIntent recovers the intent that the PendingIntent wraps, which gives the screen
        // class and the extras a tap would deliver.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aParentsMessageOpensTheirChatAndRefreshesAnOpenOne() {
        Notification notification = push("Jason Lim", "Can Tom wear boots tomorrow?",
                "fr", "commbookv2", "student", "101");
        assertEquals("Jason Lim", shadowOf(notification).getContentTitle().toString());
        assertEquals("Can Tom wear boots tomorrow?", shadowOf(notification).getContentText().toString());
        // an open chat is told to fetch what is new
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ACTION_GET_NEW_MESSAGE".equals(i.getAction())));

        Intent opened = target(notification);
        assertEquals(CHAT, opened.getComponent().getClassName());
        // The string "101" reaches the chat screen as a long "childId" extra.
        assertEquals(101L, opened.getLongExtra("childId", 0));
        // Opening the chat with exactly the notification's intent proves that this intent alone is
        // enough to show the child's name and load the conversation.
        Activity chat = open(screen(CHAT), opened);
        assertEquals("Tom Lim", ((TextView) view(chat, R.id.t_service)).getText().toString());
        waitUntil("the conversation", () -> ((androidx.recyclerview.widget.RecyclerView) view(chat, R.id.lv_comm_book)).getAdapter().getItemCount() >= 3);
    }

    @Test
    public void aGroupMessageOpensTheGroupChat() {
        Notification notification = push("K1 Sunflower parents", "Mei Lim: see you at sports day",
                "fr", "groupchat", "group_info", "1", "group_title", "K1 Sunflower parents");
        Intent opened = target(notification);
        assertEquals(GROUP_CHAT, opened.getComponent().getClassName());
        assertEquals(1L, opened.getLongExtra("groupId", 0));
        assertEquals("K1 Sunflower parents", opened.getStringExtra("groupName"));
    }

    @Test
    public void happeningsAndWeeklyUpdatesOpenTheirLists() {
        assertEquals(HAPPENINGS,
                target(push("New happening", "Sports day photos", "fr", "happenings")).getComponent().getClassName());
        assertEquals(WEEKLY,
                target(push("Weekly update", "K1 week 9", "fr", "weeklyupdate")).getComponent().getClassName());
    }

    @Test
    public void aChatPushForAChildNotInMyClassesOpensHome() {
        // Child 999 is not in the signed-in teacher's classes, so instead of a chat the tap falls
        // back to the home screen.
        Notification notification = push("Someone", "hello", "fr", "commbookv2", "student", "999");
        assertEquals(HOME, target(notification).getComponent().getClassName());
    }
}
