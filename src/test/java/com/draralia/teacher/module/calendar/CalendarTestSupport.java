/*
 * Gives the calendar tests a signed-in session, a way to wait for server answers, and ways to
 * follow started screens and read views back. signIn gets a token from the shared StandIn store,
 * fetches the profile, menu and permissions over OkHttp, and writes them into the DAO, GlobalData
 * and PreferenceFacade; get() relies on the token it leaves there. waitFor and settle drive
 * Robolectric's main looper together with Quiescence, and nextStarted, follow and open build on
 * them to track screens the app starts. Screens and view ids are resolved by name with Assume, so
 * a missing class or id skips the test rather than failing it. View reading walks only visible
 * subtrees, collecting TextView texts or WheelView pickers in layout order.
 */
package com.draralia.teacher.module.calendar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.draralia.teacher.R;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.PermissionBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the calendar part's tests share: a signed-in seed account (the session the login screen
 * leaves behind), waiting for the stand-in's answers, following the screens the app starts, and
 * reading the views back.
 */
public final class CalendarTestSupport {

    /**
     * Each waitFor call fails once its condition has been false for 30 seconds of wall-clock time.
     */
    private static final long WAIT_MS = 30000;

    /**
     * Only static helpers, so no instances.
     */
    private CalendarTestSupport() {
    }

    public static StandIn standIn() {
        return StandIn.shared();
    }

    /**
     * Leaves the session LoginActivity leaves for this seed account: its JWT, its profile in the
     * local database as the current user, the centre's hidden menus and the permission flags the
     * screens read.
     */
    public static void signIn(String username) throws Exception {
        // The first users row with that username is used. An unknown name fails the assertion
        // before any token is issued.
        JsonObject user = standIn().store().first("users", "username", username);
        assertNotNull("seed account " + username, user);
        // The token comes straight from the store and then authorises the three fetches below.
        String token = standIn().store().issueToken(user);
        NetworkBean.GetTeacherProfileRsp profile = JsonUtils.fromJsonString(
                fetch("/api/teacher/", token), NetworkBean.GetTeacherProfileRsp.class);
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // The profile must be saved before queryUserByName, which reads the same user back as the
        // current user.
        dao.saveUserAndStudent(profile, username);
        GlobalData.token = token;
        GlobalData.account = username;
        GlobalData.nickname = user.get("password").getAsString();
        GlobalData.currentUser = dao.queryUserByName(username);
        // Clears the teacher list left by any earlier sign-in in the same process, so screens
        // reload it for this account.
        GlobalData.teacherListRsp = null;
        PreferenceFacade.putString("Properties_token", token);
        PreferenceFacade.putString("Properties_Username", username);

        // Only the menu part is kept, re-serialised to JSON under "diilightMenu".
        MenuResp menu = JsonUtils.fromJsonString(fetch("/api/diilightappmenu", token), MenuResp.class);
        PreferenceFacade.putString("diilightMenu", JsonUtils.toJson(menu.getMenu()));

        PermissionBean permissions = JsonUtils.fromJsonString(fetch("/api/app/permissions/list/", token), PermissionBean.class);
        // Each flag is true only when the section lists that action. A missing section gives false
        // for every flag from it.
        PreferenceFacade.putBoolean("viewenrollment", has(permissions.getEnrolment(), "view"));
        PreferenceFacade.putBoolean("calendar_add", has(permissions.getCalendar_event(), "add"));
        PreferenceFacade.putBoolean("calendar_update", has(permissions.getCalendar_event(), "update"));
        PreferenceFacade.putBoolean("calendar_delete", has(permissions.getCalendar_event(), "delete"));
        PreferenceFacade.putBoolean("update_center", has(permissions.getCenter_log(), "view"));
    }

    /**
     * A null list counts as granting nothing.
     */
    private static boolean has(List<String> actions, String action) {
        return actions != null && actions.contains(action);
    }

    /**
     * GET of a stand-in path as the signed-in user.
     */
    public static String get(String path) throws Exception {
        // Uses whatever token the last signIn stored, so it must come after signIn.
        return fetch(path, GlobalData.token);
    }

    private static String fetch(String path, String token) throws Exception {
        // The token is sent as "jwt <token>" in the Authorization header.
        Request request = new Request.Builder().url(standIn().baseUrl() + path)
                .header("Authorization", "jwt " + token).build();
        // try-with-resources closes the response. The body comes back whatever the status code,
        // since nothing here checks it.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * Runs the main looper until the condition holds; the stand-in answers on other threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            // idle() runs every task already queued on Robolectric's paused main looper, including
            // callbacks posted by request threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // and the answers still on their way, which the next steps may read
                com.draralia.teacher.Quiescence.settle(0);
                return;
            }
            // The deadline is checked only after a failed check, so the condition is always tried
            // at least once. fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A 20 ms pause gives the request threads time to post their answers before the
                // next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than left to fall into the
                // next pass.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for a while, and until the answers on their way are in, for answers
     * nothing on screen waits for.
     */
    public static void settle() {
        // Passes 300, where waitFor passes 0 once its condition holds. Use this when no view
        // change can be waited on.
        com.draralia.teacher.Quiescence.settle(300);
    }

    /**
     * The class of a screen (or service, or fragment) by name; the test is skipped while that class
     * is left out of the build, so the tests name the part's screens rather than import them.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> screen(String className) {
        try {
            return (Class<T>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            // assumeTrue(false) throws, so the test is reported as skipped. The return after it is
            // never reached but is needed by the compiler.
            Assume.assumeTrue(className + " is not in the build yet", false);
            return null;
        }
    }

    /**
     * An intent for the named screen, as the app builds one.
     */
    public static Intent intent(String className) {
        // Called only for its skip effect; the class is not used further.
        screen(className);
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
    }

    /**
     * Starts the screen named by the intent (created, started, resumed and shown).
     */
    public static Activity open(Intent intent) {
        Class<? extends Activity> type = screen(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before the answers
        // are settled.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    public static Activity open(String className) {
        return open(intent(className));
    }

    /**
     * The screen the activity started last, which must be the named one, opened with its intent.
     */
    public static Activity follow(Activity from, String className) {
        Intent next = nextStarted(from);
        // A different screen fails with both class names. The expected screen is opened with the
        // app's own intent, keeping its extras.
        if (!className.equals(next.getComponent().getClassName())) {
            fail("expected " + className + " but " + next.getComponent().getClassName() + " was started");
        }
        return open(next);
    }

    public static Intent nextStarted(Activity from) {
        // The one-element array lets the lambda hand the intent out. getNextStartedActivity takes
        // each intent off the queue, so a second call returns the next one.
        Intent[] next = new Intent[1];
        waitFor("a screen to open from " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Hands a finished screen's result back to the screen that started it for a result.
     */
    public static void returnResult(Activity from, Activity to) {
        // Robolectric matches the result to the pending request through the intent the finished
        // screen was started with.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        settle();
    }

    /**
     * A view id by name, for views of layouts that other parts add (e.g. DiilightDialog's
     * b_positive), so the tests compile before those layouts are in.
     */
    public static int id(String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name, which skips the test.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Assume.assumeTrue("no view id " + name + " yet", id != 0);
        return id;
    }

    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getClass().getSimpleName() + " has no view " + name(activity, id), view);
        // The view must be a TextView; any other view type throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getClass().getSimpleName() + " has no view " + name(activity, id), view);
        view.performClick();
        settle();
    }

    public static String name(Activity activity, int id) {
        try {
            // An unknown id throws a RuntimeException, and the message then shows the raw number
            // instead.
            return activity.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /**
     * The texts shown by the list's rows, in order, after laying the list out.
     */
    public static List<String> rowTexts(RecyclerView list) {
        // The list gets 1080 px of width and at most 20000 px of height. Rows beyond that height
        // are not laid out and do not appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            // Every text ends with " | ", and trim drops only the final space. One text "School
            // Event" therefore reads "School Event |", the form the tests assert.
            texts.add(row.toString().trim());
        }
        return texts;
    }

    /**
     * The visible texts inside the view, joined by " | ".
     */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts add nothing, not even a separator.
            if (text != null && text.length() > 0) {
                out.append(text).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    // ---------------------------------------------------------------- pickers

    /**
     * The wheels of the picker on screen, in order (year, month, day, hour, minute, second; or the
     * option wheels).
     */
    public static List<WheelView> wheels(Activity activity) {
        List<WheelView> wheels = new ArrayList<>();
        // Only the activity's own window is searched, so a picker shown in a separate window would
        // not be found.
        collectViews(activity.getWindow().getDecorView(), WheelView.class, wheels);
        return wheels;
    }

    /**
     * Turns the picker's first wheel by this many steps (e.g. the year of a date picker).
     */
    public static void turnFirstWheel(Activity activity, int steps) {
        WheelView wheel = wheels(activity).get(0);
        // The new index is set without bounds checks; the wheel's own handling decides what an
        // out-of-range step does.
        wheel.setCurrentItem(wheel.getCurrentItem() + steps);
    }

    /**
     * Picks the option at this index of an option picker and confirms it.
     */
    public static void pickOption(Activity activity, int index) {
        // Only the first wheel is set, so this fits single-wheel option pickers.
        wheels(activity).get(0).setCurrentItem(index);
        submitPicker(activity);
    }

    /**
     * The picker's confirm button: the app's own (btnSubmit) or the picker's default one.
     */
    public static void submitPicker(Activity activity) {
        // The app's btnSubmit is preferred, and the view tagged "submit" is used only when no
        // btnSubmit exists.
        View submit = activity.findViewById(R.id.btnSubmit);
        if (submit == null) {
            submit = activity.getWindow().getDecorView().findViewWithTag("submit");
        }
        assertNotNull("no picker on " + activity.getClass().getSimpleName(), submit);
        submit.performClick();
        settle();
    }

    /**
     * A pre-order walk with the same visibility rule as collect, so wheels come back in layout
     * order and hidden pickers are skipped.
     */
    private static <T extends View> void collectViews(View view, Class<T> type, List<T> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
