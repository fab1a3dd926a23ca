/*
 * Helpers shared by the Commbook tests: resolving screen classes by name, reading private fields,
 * signing in and out, opening screens, and driving the main looper until server answers arrive.
 * signIn fetches the profile over HTTP with a token issued from the store, writes it to the local
 * database and fills GlobalData. open records each ActivityController in a static list, and
 * signOut walks that list to finish and destroy every screen before clearing the session. Tests
 * are expected to call signIn in setUp and signOut in tearDown, so neither the list nor GlobalData
 * carries over between tests.
 */
package com.draralia.teacher.module.message;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the Commbook tests share: signing a seed account in as LoginActivity leaves it (the JWT in
 * GlobalData.token, the teacher's profile from GET /api/teacher/ saved and current), and waiting
 * for the stand-in's answers to reach the main thread.
 */
final class CommbookTesting {

    private CommbookTesting() {
    }

    /**
     * Classes are named by string rather than class literal, so these tests compile even while a
     * class is absent; type() resolves them when a test runs.
     */
    static final String CHAT = "com.draralia.teacher.module.message.CommBookChatActivity";
    static final String GROUP_CHAT = "com.draralia.teacher.module.message.CommBookGroupChatActivity";
    static final String MASS = "com.draralia.teacher.module.message.CommBookMassMessageActivity";
    static final String HAPPENINGS = "com.draralia.teacher.module.message.HappeningActivity";
    static final String HAPPENING = "com.draralia.teacher.module.message.HappeningDetailActivity";
    static final String HAPPENING_SEARCH = "com.draralia.teacher.module.message.HappeningSearchActivity";
    static final String WEEKLY = "com.draralia.teacher.module.message.WeeklyUpdateActivity";
    static final String WEEKLY_DETAIL = "com.draralia.teacher.module.message.WeeklyUpdateDetailActivity";
    static final String MANAGE_GROUP = "com.draralia.teacher.module.message.ManageGroupActivity";
    static final String ADD_PERSON = "com.draralia.teacher.module.message.CommbookAddPersonActivity";
    static final String MENTION = "com.draralia.teacher.module.message.MessageAitActivity";
    static final String HOME = "com.draralia.teacher.module.home.HomeActivity";
    static final String COMMBOOK_TAB = "com.draralia.teacher.module.message.fragment.CommBookFragment";
    static final String PUSH_SERVICE = "com.draralia.teacher.module.message.MyFirebaseMessagingService";
    static final String UPLOAD_SERVICE = "com.draralia.teacher.module.message.service.NewMessageImageService";

    /**
     * The class of a screen (or service) by name; the test is skipped while the class is not in
     * the build yet (its group still waits for classes of other parts).
     */
    @SuppressWarnings("unchecked")
    static <T> Class<? extends T> type(String className, Class<T> base) {
        try {
            // asSubclass throws ClassCastException when the class exists but does not extend base;
            // this is not caught and fails the test.
            return (Class<? extends T>) Class.forName(className).asSubclass(base);
        } catch (ClassNotFoundException e) {
            // assumeTrue with false always throws, which marks the test as skipped rather than
            // failed.
            Assume.assumeTrue(className + " is not in the build yet", false);
            // Never reached, since the line above always throws; Java still needs a return here.
            return null;
        }
    }

    static Class<? extends Activity> screen(String className) {
        return type(className, Activity.class);
    }

    /**
     * A field of a screen, for state the screen shows nowhere (its pop-up menu, the recorder's
     * file, whether a check has answered).
     */
    static Object field(Object target, String name) {
        // Walks from the object's own class up through its superclasses, so a field declared in a
        // base screen is found; the first class that declares the name wins.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                // Turned into a test failure.
                throw new AssertionError(e);
            }
        }
        // Thrown when no class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }

    static Store store() {
        // The one store behind StandIn.shared(), seeded data that every test reads and changes.
        return StandIn.shared().store();
    }

    static UserBean signIn(String username) throws Exception {
        // answers still on their way to screens of earlier tests arrive before the session is set
        settle();
        // The username must exist in the store's users table.
        JsonObject user = store().first("users", "username", username);
        String token = store().issueToken(user);
        // Calls the profile endpoint on StandIn's base URL with a jwt-scheme header; the call runs
        // synchronously on the test thread.
        Request request = new Request.Builder().url(StandIn.shared().baseUrl() + "/api/teacher/")
                .header("Authorization", "jwt " + token).build();
        NetworkBean.GetTeacherProfileRsp profile;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is read once inside try-with-resources, which then closes the response;
            // Gson maps it to the app's profile response type.
            profile = new Gson().fromJson(response.body().string(), NetworkBean.GetTeacherProfileRsp.class);
        }
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // Saves the teacher and their students under the username, so queryUserByName below finds
        // the row just written.
        dao.saveUserAndStudent(profile, username);
        GlobalData.token = token;
        GlobalData.account = username;
        // Set after the database write, so currentUser is the saved row and not the raw profile.
        GlobalData.currentUser = dao.queryUserByName(username);
        return GlobalData.currentUser;
    }

    /**
     * Static, so it outlives each test; signOut empties it.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Starts the screen as the app would, and remembers it so that {@link #signOut()} closes it.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when open returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // With a null intent, Robolectric builds a default intent for the class.
        return open(screen, null);
    }

    /**
     * Closes every screen the test opened (which cancels their requests and unregisters their
     * listeners, so nothing of this test reaches the next) and forgets the session.
     */
    static void signOut() {
        for (ActivityController<? extends Activity> controller : opened) {
            // closed as the user leaves it (finishing), not as the system reclaims it
            controller.get().finish();
            try {
                // Pause, stop and destroy run in lifecycle order; a screen already taken down can
                // throw, and that is ignored so the remaining screens still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen the test already took down
            }
        }
        opened.clear();
        // account is left as it was; the next signIn overwrites it.
        GlobalData.token = null;
        GlobalData.currentUser = null;
    }

    /**
     * Runs the main looper until the condition holds (the app's HTTP answers arrive on OkHttp's
     * threads and are posted to it), or fails after thirty seconds.
     */
    static void waitUntil(String what, BooleanSupplier condition) {
        // A wall-clock deadline of 30000 ms.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs every task due on the main looper, including answers that OkHttp threads have
            // posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // and the answers still on their way, which the next steps may read
                com.draralia.teacher.Quiescence.settle(0);
                return;
            }
            try {
                // Gives the network threads 10 ms to post more answers before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // The failure message names what was awaited.
        fail("timed out waiting for " + what);
    }

    /**
     * Lets pending answers arrive (all of them) when there is nothing visible to wait for.
     */
    static void settle() {
        com.draralia.teacher.Quiescence.settle(300);
    }

    /**
     * Taps the view. ButterKnife's click listeners ignore a tap until the main looper has run
     * the re-enable of the previous one, which a test that ended early never runs; that flag is
     * set back first.
     */
    static void tap(View view) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null target; setting it to true clears any debounce
            // left over from an earlier tap.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick calls the listener directly, even when the view is hidden.
        view.performClick();
    }

    /**
     * The newest dialog on screen that holds the view (the loading dialog may show over it).
     */
    static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the most recently shown dialog backwards, so a newer dialog wins over an
        // older one holding the same id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // isShowing skips dialogs that the shown list still holds after they were dismissed.
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        fail("no dialog on screen with that view");
        // Never reached, since fail throws.
        return null;
    }

    /**
     * Presses the positive button of the confirm dialog on screen.
     */
    static void confirmDialog() {
        // button1 is the positive button; the newest showing dialog that has one is used.
        dialogWith(android.R.id.button1).findViewById(android.R.id.button1).performClick();
    }

    static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        // Fails with the id's resource entry name instead of leaving the caller to hit a
        // NullPointerException.
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }
}
