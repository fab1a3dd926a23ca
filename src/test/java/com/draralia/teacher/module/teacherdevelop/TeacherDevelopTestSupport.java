/*
 * Helpers shared by the teacher development Robolectric tests. logIn builds the signed-in state
 * directly: a token from the Store, the profile fetched over HTTP and saved through DAOManager,
 * then GlobalData and PreferenceFacade. Screens opened afterwards by name through screen()/open()
 * therefore see a session. Waiting is split in two: waitFor pumps the main looper until a
 * condition holds or 30 seconds pass, and settle hands over to Quiescence for answers nothing
 * checks. The view helpers find, type into, tap and read views by id or by shown text, laying
 * lists out first so RecyclerView has children. Call logIn before opening screens that need a
 * session.
 */
package com.draralia.teacher.module.teacherdevelop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the teacher development tests share: the session a login leaves, screens by name (a test
 * skips while its screen is left out of the build), waiting for the stand-in's answers, and
 * tapping and reading the screens.
 */
final class TeacherDevelopTestSupport {

    /**
     * Short screen names are joined to this prefix; follow compares started class names against
     * the same full form.
     */
    static final String PACKAGE = "com.draralia.teacher.module.teacherdevelop.";
    /**
     * Deadline for waitFor, in milliseconds: 30 seconds.
     */
    private static final long WAIT_MS = 30000;

    private TeacherDevelopTestSupport() {
    }

    static Store store() {
        return StandIn.shared().store();
    }

    /**
     * The state LoginActivity's chain leaves for this seed account: its JWT, its profile saved
     * locally and loaded as the current user, and the preferences the chain writes.
     */
    static void logIn(String username) throws Exception {
        // A seed account that cannot be found fails here with its name, before any token is
        // issued.
        JsonObject row = store().first("users", "username", username);
        assertNotNull("seed account " + username, row);
        // The token comes straight from the Store; LoginActivity is never run.
        String token = store().issueToken(row);
        // The new token is passed explicitly because GlobalData.token is only set below; the
        // one-argument fetch would send the previous session's token.
        NetworkBean.GetTeacherProfileRsp profile = new Gson().fromJson(
                fetch("/api/teacher/", token), NetworkBean.GetTeacherProfileRsp.class);
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // Saved first so that queryUserByName can read the user back as the current user.
        dao.saveUserAndStudent(profile, username);
        GlobalData.token = token;
        GlobalData.account = username;
        GlobalData.nickname = row.get("password").getAsString();
        GlobalData.currentUser = dao.queryUserByName(username);
        PreferenceFacade.putString("Properties_Username", username);
        PreferenceFacade.putString("Properties_token", token);
        // teacher_id comes from the fetched profile's user id.
        PreferenceFacade.putInt("teacher_id", profile.user.id);
    }

    static int userId(String username) {
        return store().first("users", "username", username).get("id").getAsInt();
    }

    /**
     * GET of a stand-in path as the signed-in teacher.
     */
    static String fetch(String path) throws Exception {
        return fetch(path, GlobalData.token);
    }

    /**
     * POST of a JSON body to a stand-in path as the signed-in teacher: "STATUS BODY".
     */
    static String post(String path, String json) throws Exception {
        // Sends an "Authorization: jwt <token>" header and a JSON body. The answer is returned as
        // status and body joined by a space, for example "200 {...}".
        Request request = new Request.Builder().url(StandIn.shared().baseUrl() + path)
                .header("Authorization", "jwt " + GlobalData.token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response. Each call builds a new OkHttpClient and runs
        // synchronously on the test thread.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    static String fetch(String path, String token) throws Exception {
        Request request = new Request.Builder().url(StandIn.shared().baseUrl() + path)
                .header("Authorization", "jwt " + token).build();
        // The status code is dropped here, so an error answer's body comes back like any other
        // string.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * The class of a screen (or fragment) of the part by its name under module/teacherdevelop; the
     * test is skipped while it is left out of the build.
     */
    @SuppressWarnings("unchecked")
    static <T> Class<T> screen(String name) {
        try {
            return (Class<T>) Class.forName(PACKAGE + name);
        } catch (ClassNotFoundException e) {
            // assumeTrue(false) throws an assumption failure, which JUnit reports as a skipped
            // test; the return after it never runs but the compiler needs it.
            Assume.assumeTrue(name + " is not in the build yet", false);
            return null;
        }
    }

    static Activity open(String name) {
        return open(name, new Intent());
    }

    /**
     * Starts the named screen with the intent's extras (created, started, resumed, shown) and lets
     * its first requests come back.
     */
    static Activity open(String name, Intent extras) {
        // The unchecked cast in screen() means a name that is not an Activity fails only when
        // Robolectric builds it.
        Class<? extends Activity> type = screen(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Only the extras are copied; the action, data and component of the given intent are
        // dropped. getExtras is null for the empty Intent that open(name) passes.
        if (extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        // setup() takes the activity through create, start, postCreate and resume, then makes it
        // visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Opens the screen the activity started last, which must be the named one.
     */
    static Activity follow(Activity from, String name) {
        Intent next = nextStarted(from);
        String started = next.getComponent().getClassName();
        // Only an exact class under PACKAGE passes, so a subclass or a screen from another package
        // fails.
        if (!started.equals(PACKAGE + name)) {
            fail("expected " + name + " but " + started + " was started");
        }
        return open(name, next);
    }

    static Intent nextStarted(Activity from) {
        // A one-element array lets the lambda hand the intent out, because captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitFor("a screen to open from " + from.getClass().getSimpleName(), () -> {
            // getNextStartedActivity removes the intent it returns, so each call uses up one
            // start; a second nextStarted waits for a new one.
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Runs the main looper until the condition holds; the stand-in answers on other threads.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            // Runs the tasks queued on the main looper before each check, so callbacks posted from
            // network threads have taken effect.
            idle();
            if (condition.getAsBoolean()) {
                // and the answers still on their way, which the next steps may read
                com.draralia.teacher.Quiescence.settle(0);
                return;
            }
            // The deadline is checked after the condition, so the condition is always tested at
            // least once; fail throws AssertionError.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Polls every 20 ms, at most about 1500 rounds within the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than silently ending the wait.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets answers nothing on screen waits for arrive (all of them, however long they take).
     */
    static void settle() {
        com.draralia.teacher.Quiescence.settle(400);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        assertNotNull("no field " + name(root, id), field);
        field.setText(text);
        // Lets work posted by text watchers run before the next step.
        idle();
    }

    static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + name(root, id), view);
        tap(view);
    }

    static void tap(View view) {
        view.performClick();
        // settle rather than idle, so requests started by the click are answered before the caller
        // reads the screen.
        settle();
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + name(root, id), view);
        // A view that is not a TextView throws ClassCastException here.
        return ((TextView) view).getText().toString();
    }

    static String name(View root, int id) {
        try {
            // Gives a readable id name for failure messages and falls back to the number when the
            // resource lookup throws.
            return root.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /**
     * Lays the view tree out at a phone's width and this height, so lists create their rows.
     */
    static void layOut(View view) {
        // Exactly 1080 px wide and at most 8000 px tall; layout uses the measured height, but at
        // least 1, so an empty tree still gets a non-zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        idle();
    }

    /**
     * The texts each row of the list shows, after laying it out.
     */
    static List<String> rows(RecyclerView list) {
        // The whole root is laid out, so parents give the list its size. Only rows laid out within
        // that height are child views and appear here.
        layOut(list.getRootView());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row's texts are joined with newlines and trimmed, so "Title\nDate\n" becomes
            // "Title\nDate".
            rows.add(shownText(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Taps the list row that shows this text, as a finger does.
     */
    static void tapRow(RecyclerView list, String text) {
        layOut(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View match = withText(row, text);
            if (match != null) {
                // Clicks the row itself rather than the matching text view. When no row matches,
                // the message lists every row's text.
                row.performClick();
                settle();
                return;
            }
        }
        fail("no row shows \"" + text + "\" in " + rows(list));
    }

    /**
     * The first shown view under root whose text is exactly this.
     */
    static View withText(View root, String text) {
        // Hidden or gone views and their subtrees never match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the shown CharSequence exactly, with no trimming or case folding.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every text shown in the view and its children, one a line.
     */
    static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the output has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The dialog shown last, which must be showing.
     */
    static Dialog dialog() {
        // The latest dialog may already be dismissed, so isShowing is checked as well.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        assertTrue("the last dialog is closed", dialog.isShowing());
        return dialog;
    }

    /**
     * The fragment of the activity that is a (subclass of the) named class of the part.
     */
    static Fragment fragment(Activity activity, String name) {
        Class<?> type = screen(name);
        // The cast fails for an activity that is not a FragmentActivity. Only fragments in its own
        // manager are searched, and the first instance in list order is returned.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // fail throws, so the return below never runs but the compiler needs it.
        fail("no " + name + " on " + activity.getClass().getSimpleName());
        return null;
    }
}
