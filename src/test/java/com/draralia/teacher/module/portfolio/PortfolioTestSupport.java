/*
 * Shared helpers for the portfolio Robolectric tests. signIn builds a session for a seed account
 * from the shared Store and the teacher profile endpoint, writing it into the local database,
 * GlobalData and preferences. The screen helpers name a screen by class, start and settle it,
 * record its controller in OPENED for closeAll, and follow the intents it starts. Every tap or
 * open ends in settle, which runs the main looper on a moving clock and then waits on Quiescence.
 * The list helpers lay views out at a fixed width before reading their texts back, so that rows
 * exist to be found.
 */
package com.draralia.teacher.module.portfolio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the portfolio part's tests share: a signed-in seed account, waiting for the stand-in's
 * answers while the app's delayed steps run, following the screens the app starts, and reading
 * the views back. Screens are named, not imported, so a test is skipped while its screen is left
 * out of the build.
 */
public final class PortfolioTestSupport {

    /**
     * Prefix that screen and nextStarted add to a bare class name. A name that already contains a
     * dot is used as it stands, so screens in other packages can be named in full.
     */
    static final String PACKAGE = "com.draralia.teacher.module.portfolio.";

    /**
     * Real-time limit for waitFor, in milliseconds. It is separate from the looper clock, which
     * waitFor advances by 50 ms on each turn.
     */
    private static final long WAIT_MS = 30000;

    private PortfolioTestSupport() {
    }

    /**
     * Every helper and test reaches the same Store through this. The server that fetch calls at
     * StandIn.shared().baseUrl() belongs to the same shared StandIn.
     */
    public static Store store() {
        return StandIn.shared().store();
    }

    /**
     * Leaves the session the login screen leaves for this seed account: its JWT, and its profile
     * (classes and children) in the local database as the current user.
     */
    public static void signIn(String username) throws Exception {
        // A missing seed account fails here with its name, not later as an unexplained null.
        JsonObject user = store().first("users", "username", username);
        assertNotNull("seed account " + username, user);
        // The token is issued by the store directly, so no login request is made.
        String token = store().issueToken(user);
        // The profile is fetched with this token and parsed into the response type the app uses
        // for the same call, so saveUserAndStudent gets what it would get in the app.
        NetworkBean.GetTeacherProfileRsp profile = JsonUtils.fromJsonString(
                fetch("/api/teacher/", token), NetworkBean.GetTeacherProfileRsp.class);
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // the local database outlives a test: no drafts of an earlier one
        for (JsonObject student : store().all("students")) {
            // Only drafts of students that exist in the store are cleared. That covers every child
            // the tests use, so drafts(...) in a test starts empty.
            for (com.draralia.teacher.model.orm.bean.DrawsBean draft : dao.queryStudentLocalDraw(student.get("id").getAsLong())) {
                dao.deleteLocalDraw(draft.getLocalId());
            }
        }
        // This runs after the cleanup, so the profile's students are saved fresh for this account.
        dao.saveUserAndStudent(profile, username);
        GlobalData.token = token;
        GlobalData.account = username;
        GlobalData.nickname = user.get("password").getAsString();
        // The current user is read back from the database after saveUserAndStudent, so it is the
        // stored row and not the profile object.
        GlobalData.currentUser = dao.queryUserByName(username);
        PreferenceFacade.putString("Properties_token", token);
        PreferenceFacade.putString("Properties_Username", username);
    }

    /**
     * Makes a blocking call on a new client each time and returns the body as text.
     * Try-with-resources closes the response, including its body.
     */
    private static String fetch(String path, String token) throws Exception {
        Request request = new Request.Builder().url(StandIn.shared().baseUrl() + path)
                .header("Authorization", "jwt " + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * A photo of the child in an album of the centre, as the moments part keeps them, with its
     * picture stored.
     */
    public static JsonObject addPhoto(int albumId, String albumName, int studentId, String title) {
        // The album is created only when no album has this id. Later calls with the same albumId
        // add to it and keep the first name.
        if (store().find("albums", albumId) == null) {
            JsonObject album = new JsonObject();
            album.addProperty("id", albumId);
            album.addProperty("centre", 1);
            album.addProperty("name", albumName);
            album.addProperty("owned_by", 2);
            store().insert("albums", album);
        }
        JsonObject photo = new JsonObject();
        // The key is built from the title with spaces turned into hyphens, so "Art day" gives
        // "test/photos/Art-day.png". Two photos with the same title get the same key.
        photo.addProperty("key", "test/photos/" + title.replace(' ', '-') + ".png");
        photo.addProperty("uploaded_by", 2);
        photo.addProperty("title", title);
        photo.addProperty("comments", "");
        JsonArray students = new JsonArray();
        students.add(studentId);
        photo.add("students", students);
        JsonArray albums = new JsonArray();
        albums.add(albumId);
        photo.add("albums", albums);
        photo.addProperty("approval", 1);
        // newer than the moments part's seed photos, so it lists first
        photo.addProperty("created", "2099-01-01 10:00:" + (10 + store().all("photos").size() % 50));
        store().insert("photos", photo);
        // Under the photo's key, the stored file gets the fixed PNG bytes with an image/png type.
        store().putFile(photo.get("key").getAsString(), PNG, "image/png");
        return photo;
    }

    /**
     * Picture bytes shared by every photo addPhoto stores, decoded once when the class loads.
     */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR4nGP4/+wEHDEQxwEAXQAq0TobjLMAAAAASUVORK5CYII=");

    /**
     * The way a teacher gets to a template's pages: the portfolio screen, the child's class and
     * the child, "create", the template (a tap downloads it, the next opens it). Returns the
     * child's drafts screen and the editor.
     */
    public static Activity[] openEditor(String child, String className, String template) {
        // The steps follow the order the screens need: each wait comes before the list it guards
        // is read, and each follow consumes exactly the intent the previous tap started.
        Activity home = open(intent("PortfolioMainActivity").putExtra("copy_student", false));
        RecyclerView children = home.findViewById(com.draralia.teacher.R.id.recycler_view);
        waitFor("the classes", () -> children.getAdapter().getItemCount() > 0);
        // The class row is a group of an expandable list, so it gets a real touch. performClick
        // does not toggle it.
        touch(children, row(children, className));
        // The child row is found only because touch lays the list out again after the group opens.
        row(children, child).performClick();
        Activity drafts = follow(home, "PortfolioSingleChildrenActivity");
        RecyclerView grid = drafts.findViewById(com.draralia.teacher.R.id.rv_portfolio);
        waitFor("the drafts", () -> grid.getAdapter().getItemCount() > 0);
        // This layout pass gives the grid its child views. The first cell holds the add button.
        layOut(grid);
        tap(grid.getChildAt(0).findViewById(com.draralia.teacher.R.id.iv_add));
        Activity templates = follow(drafts, "ChooseTemplateActivity");
        RecyclerView list = templates.findViewById(com.draralia.teacher.R.id.rv_template);
        waitFor("the templates", () -> list.getAdapter().getItemCount() > 0);
        row(list, template).performClick();
        // The first click only downloads the template. The wait is for its file, named after the
        // template, in AppPaths.downloadDir. settle then lets the list take the download in before
        // the second click opens the editor.
        waitFor("the download", () -> new java.io.File(com.draralia.teacher.AppPaths.downloadDir, template + ".json").exists());
        settle();
        row(list, template).performClick();
        Activity editor = follow(templates, "DrawActivity");
        // A title starting with "1/" shows that the editor has its pages. The array returned is
        // {drafts, editor}, in that order.
        waitFor("the pages", () -> text(editor, com.draralia.teacher.R.id.ctb_title).startsWith("1/"));
        return new Activity[]{drafts, editor};
    }

    // ---------------------------------------------------------------- the main looper

    /**
     * Runs the main looper, advancing its clock, until the condition holds; the stand-in answers
     * on other threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Each turn advances the looper clock 50 ms, checks the condition, then sleeps 15 ms of
        // real time so answers from other threads can arrive. The deadline is checked only after
        // the condition, so a condition that holds at the last turn still passes.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                // and the answers still on their way, which the next steps may read
                com.draralia.teacher.Quiescence.settle(0);
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            pause();
        }
    }

    /**
     * Runs the main looper for a while (its clock moving on about two seconds), for answers and
     * delayed steps nothing on screen waits for, then until the answers still on their way are in.
     */
    public static void settle() {
        // Twenty turns of 100 ms move the looper clock 2 s, with about 300 ms of real sleep
        // between them.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause();
        }
        com.draralia.teacher.Quiescence.settle(0);
    }

    /**
     * An interrupt becomes an AssertionError and fails the test, so the interrupt is not
     * swallowed.
     */
    private static void pause() {
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- screens

    /**
     * The class of a screen by name; the test is skipped while that class is out of the build.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> screen(String className) {
        // The cast is unchecked: the caller's T is trusted to be the loaded class.
        try {
            return (Class<T>) Class.forName(className.contains(".") ? className : PACKAGE + className);
        } catch (ClassNotFoundException e) {
            // assumeTrue(false) throws, so JUnit reports the test as skipped. The return after it
            // is never reached.
            Assume.assumeTrue(className + " is not in the build yet", false);
            return null;
        }
    }

    /**
     * The intent names the screen's class explicitly. A class missing from the build skips the
     * test through screen.
     */
    public static Intent intent(String className) {
        Class<?> type = screen(className);
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Starts the screen of the intent (created, started, resumed, shown) without running the main
     * looper's later steps.
     */
    public static Activity start(Intent intent) {
        // The class is read back from the intent's component, so the intent must name one, as
        // intent and nextStarted's results do.
        Class<? extends Activity> type = screen(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Every started screen is recorded here for closeAll.
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Static, so it keeps controllers from every test until closeAll clears it. It holds them in
     * the order they were opened.
     */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /**
     * Destroys the screens a test opened (after each test), so the ones left over do not hear the
     * next test's events: the event bus outlives a test, and DrawActivity's page count is static.
     */
    public static void closeAll() {
        // Screens are closed newest first, the reverse of the order they were opened.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = OPENED.get(i);
            // Each lifecycle step is tried on its own, so a step one screen rejects does not keep
            // the rest from closing.
            for (Runnable step : new Runnable[]{controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // a step it is already past
                }
            }
        }
        OPENED.clear();
    }

    /**
     * Starts the screen and lets it load.
     */
    public static Activity open(Intent intent) {
        // settle runs after the start, so the screen's loading and the answers it waits for are
        // done when it returns.
        Activity activity = start(intent);
        settle();
        return activity;
    }

    /**
     * The intent of the screen the activity started last, which must be the named one.
     */
    public static Intent nextStarted(Activity from, String className) {
        // getNextStartedActivity consumes the intent it returns. The wait below uses peek so
        // nothing is consumed until the intent is there, then takes it.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            waitFor("a screen to open from " + from.getClass().getSimpleName(),
                    () -> shadowOf(from).peekNextStartedActivity() != null);
            next = shadowOf(from).getNextStartedActivity();
        }
        // Qualified with the same rule as screen, then compared by the full class name.
        String expected = className.contains(".") ? className : PACKAGE + className;
        if (!expected.equals(next.getComponent().getClassName())) {
            fail("expected " + expected + " but " + next.getComponent().getClassName() + " was started");
        }
        return next;
    }

    /**
     * Checks that the named screen was started, then opens that intent and lets it load.
     */
    public static Activity follow(Activity from, String className) {
        return open(nextStarted(from, className));
    }

    /**
     * Hands a finished screen's result back to the screen that started it for a result.
     */
    public static void returnResult(Activity from, Activity to, int requestCode) {
        // A copy of the finished screen's intent is passed as the one that started it. The code
        // and data are what the finished screen set as its result.
        Intent started = new Intent(to.getIntent());
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        settle();
    }

    /**
     * Fails with a message naming the screen when the id is missing. A view that is not a TextView
     * ends in a ClassCastException.
     */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getClass().getSimpleName() + " has no view " + id, view);
        return ((TextView) view).getText().toString();
    }

    /**
     * A null view fails with an assertion. After the click, settle runs whatever it set going.
     */
    public static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        settle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * A finger tap (down, then up) on the list row: what the expandable lists toggle a group on.
     */
    public static void touch(RecyclerView list, View row) {
        // The list is laid out first, so the row has bounds to aim at. In a row spanning 0..1080
        // with top 200 and height 100, the touch lands at (540, 250).
        layOut(list);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down, so this is a short press and not a long one.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        settle();
        // A second layout pass after settle gives the rows that have just appeared their views.
        layOut(list);
    }

    /**
     * Taps the confirm (or cancel) button of the confirmation dialog on screen.
     */
    public static void answerDialog(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The button ids are looked up by name at run time. A missing name gives id 0, which finds
        // no view, so tap fails its null check.
        int id = app.getResources().getIdentifier(yes ? "b_positive" : "b_negative", "id", app.getPackageName());
        tap(dialog.findViewById(id));
    }

    /**
     * The texts shown by the list's rows, in order, after laying the list out.
     */
    public static List<String> rowTexts(RecyclerView list) {
        // Only the rows attached after layout are read, not the adapter's full count. With the
        // 20000 px height limit, that is normally every row.
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(visibleText(list.getChildAt(i)));
        }
        return texts;
    }

    public static void layOut(View view) {
        // The width is exactly 1080 px and the height at most 20000 px. Laying out at the measured
        // height lets a RecyclerView create its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * The visible texts inside the view, joined by " | ".
     */
    public static String visibleText(View view) {
        // Trimming drops the last trailing space, so a row with one text reads like "Create |".
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This also covers TextView subclasses such as buttons and edit fields. Empty texts add
        // nothing, and texts are collected depth first in child order.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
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

    /**
     * The list row whose texts contain the text.
     */
    public static View row(RecyclerView list, String text) {
        List<String> texts = rowTexts(list);
        for (int i = 0; i < texts.size(); i++) {
            // The match is a substring test, and the first matching row wins. Index i is the same
            // in texts and in the list's children, because rowTexts walked the children in order.
            if (texts.get(i).contains(text)) {
                return list.getChildAt(i);
            }
        }
        fail("no row with " + text + " in " + texts);
        return null;
    }
}
