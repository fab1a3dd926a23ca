/*
 * Helpers the leave and fitness-test tests share. signIn builds a session from a seed account
 * through the StandIn server's own API. waitFor and settle run the main looper while answers come
 * back on other threads. Screens are named by class name, opened with Robolectric and followed
 * from the intents they start. Pickers are found in the view tree and driven through reflection,
 * and views are read back as joined visible text.
 */
package com.draralia.teacher.module.leave;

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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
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
 * What the leave and fitness-test tests share: a signed-in seed account (the session the login
 * screen leaves behind), waiting for the stand-in's answers, opening and following screens by
 * class name (so these tests compile while a screen is still left out of the build, and are
 * skipped then), the pickers and dialogs the screens show, and reading views back.
 */
public final class LeaveTestSupport {

    /**
     * Upper bound for every waitFor; past it the test fails and names what it was waiting for.
     */
    private static final long WAIT_MS = 30000;

    private LeaveTestSupport() {
    }

    public static StandIn standIn() {
        return StandIn.shared();
    }

    /**
     * Leaves the session LoginActivity leaves for this seed account: its JWT and its profile in
     * the local database as the current user.
     */
    public static void signIn(String username) throws Exception {
        // Cleared first, so static fields left by an earlier test's screens cannot leak into this
        // one.
        freshProcess();
        JsonObject user = standIn().store().first("users", "username", username);
        assertNotNull("seed account " + username, user);
        // A token is issued for the user row, and the profile is fetched with it the same way the
        // app's own requests would be authorised.
        String token = standIn().store().issueToken(user);
        NetworkBean.GetTeacherProfileRsp profile = JsonUtils.fromJsonString(
                get("/api/teacher/", token), NetworkBean.GetTeacherProfileRsp.class);
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // Saved before queryUserByName runs, so currentUser is the row just written from this
        // profile.
        dao.saveUserAndStudent(profile, username);
        GlobalData.token = token;
        GlobalData.account = username;
        GlobalData.currentUser = dao.queryUserByName(username);
        PreferenceFacade.putString("Properties_token", token);
        PreferenceFacade.putString("Properties_Username", username);
    }

    public static String get(String path, String token) throws Exception {
        // The path is appended to the server's baseUrl, so it must start with a slash; the token
        // is sent after the jwt scheme word.
        Request request = new Request.Builder().url(standIn().baseUrl() + path)
                .header("Authorization", "jwt " + token).build();
        // try-with-resources closes the response after its body has been read into a string.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * Reads a row by table and numeric id straight from the server's store, bypassing the app.
     */
    public static JsonObject row(String table, int id) {
        return standIn().store().find(table, id);
    }

    /**
     * Runs the main looper until the condition holds; the stand-in answers on other threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is fixed once, so time spent in idle() and in the condition counts against
        // the 30 s.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            // Runs the main looper's queued work first, so callbacks from answers that have
            // arrived update the views before the condition reads them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // and the answers still on their way, which the next steps may read
                com.draralia.teacher.Quiescence.settle(0);
                return;
            }
            // Checked only after a failing condition, so a condition that holds is accepted even
            // right at the deadline.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The 20 ms pause gives the server threads time between polls instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an assertion failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for a while, and until the answers on their way are in, for answers
     * nothing on screen waits for.
     */
    public static void settle() {
        com.draralia.teacher.Quiescence.settle(400);
    }

    /**
     * Forgets what the app keeps in static fields between screens (the fitness-test pages are
     * kept as singletons with their views, and the period list's click listener is static), as a
     * fresh start of the app would.
     */
    public static void freshProcess() {
        // Pairs of class name and static field name; each field is set to null, as if the process
        // had just started.
        String[][] fields = {
                {"com.draralia.teacher.module.health.fragment.PhysicalTestFragment", "instance"},
                {"com.draralia.teacher.module.health.fragment.ReportFragment", "instance"},
                {"com.draralia.teacher.module.health.fragment.CustomerHealtyTestFragment", "instance"},
                {"com.draralia.teacher.module.health.fragment.ConstitutionHealtyTestFragment", "instance"},
                {"com.draralia.teacher.module.health.HealthTestActivity", "currentClass"},
                {"com.draralia.teacher.module.health.HealthTestActivity2", "currentClass"},
                {"com.draralia.teacher.module.leave.fragment.ApplyWaitFragment", "currentInstance"},
                {"com.draralia.teacher.module.leave.fragment.ApplyFinishedFragment", "currentInstance"}};
        for (String[] field : fields) {
            try {
                java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                // A null target works only because these fields are static.
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                // not in the build yet
            }
        }
    }

    // ---------------------------------------------------------------- screens

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> screen(String className) {
        // When the class cannot be loaded, Assume.assumeTrue(false) ends the test as skipped
        // instead of failed; the null return only satisfies the compiler.
        try {
            return (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue(className + " is not in the build yet", false);
            return null;
        }
    }

    public static Intent intent(String className) {
        // Called only for its skip, so a test stops before building an intent for a class that
        // cannot be loaded.
        screen(className);
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
    }

    /**
     * Starts the screen named by the intent (created, started, resumed and shown).
     */
    public static Activity open(Intent intent) {
        // setup() creates, starts, resumes and makes the activity visible; settle then lets the
        // first requests of its start come back.
        Activity activity = Robolectric.buildActivity(screen(intent.getComponent().getClassName()), intent)
                .setup().get();
        settle();
        return activity;
    }

    public static Activity open(String className) {
        return open(intent(className));
    }

    public static Intent nextStarted(Activity from) {
        // One-slot array, because the lambda cannot assign a local variable; it carries the intent
        // out of waitFor.
        Intent[] next = new Intent[1];
        waitFor("a screen to open from " + from.getClass().getSimpleName(), () -> {
            // Robolectric's getNextStartedActivity removes the intent it returns, so each started
            // screen is handed out only once.
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * The screen the activity started last, which must be the named one, opened with its intent.
     */
    public static Activity follow(Activity from, String className) {
        Intent next = nextStarted(from);
        if (!className.equals(next.getComponent().getClassName())) {
            fail("expected " + className + " but " + next.getComponent().getClassName() + " was started");
        }
        // Opened with the started intent itself, so the new screen receives the extras the first
        // one put in.
        return open(next);
    }

    // ---------------------------------------------------------------- views

    public static View view(View root, int id) {
        View view = root.findViewById(id);
        // The failure message uses the resource name from name(), not the bare number.
        assertNotNull("no view " + name(id), view);
        return view;
    }

    public static View view(Activity activity, int id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    public static void tap(Activity activity, int id) {
        view(activity, id).performClick();
        // Every tap is followed by settle, so requests the click sends have answered before the
        // next step.
        settle();
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static String name(int id) {
        try {
            // getResourceEntryName throws for an unknown id, and the number is then shown instead.
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /**
     * A view id by name, for views of layouts that other parts add.
     */
    public static int id(String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no id has that name; the test is then skipped rather than
        // failing on a lookup.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Assume.assumeTrue("no view id " + name + " yet", id != 0);
        return id;
    }

    /**
     * Lays the list out and gives the text of each row (its visible texts joined by " | ").
     */
    public static List<String> rows(RecyclerView list) {
        // A RecyclerView has no child rows until it is measured and laid out. Width is fixed at
        // 1080 and height may grow to 20000, so every row that fits in 20000 px is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows beyond the laid-out height are absent from the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(visibleText(list.getChildAt(i)));
        }
        return texts;
    }

    public static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) view(activity, id);
    }

    /**
     * The row of the list whose text contains the words, laid out.
     */
    public static View rowWith(RecyclerView list, String words) {
        // Called for its layout side effect, so the children searched next are the current rows.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose text contains the words wins, so the words must be unique to one
            // row.
            if (visibleText(list.getChildAt(i)).contains(words)) {
                return list.getChildAt(i);
            }
        }
        fail("no row with \"" + words + "\" in " + rows(list));
        return null;
    }

    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // trim drops leading or trailing whitespace of the texts themselves.
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE both end the walk here, so texts inside hidden containers are left
        // out too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels join the row text; a row with a name and an
        // Approve button reads "name | Approve".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            if (out.length() > 0) {
                out.append(" | ");
            }
            out.append(((TextView) view).getText());
        }
        // Depth-first, in child order, so the joined text follows the layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screenText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    /**
     * The visible fragment pages' text of a pager screen.
     */
    public static String fragmentsText(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                // Every page is followed by " || ", including the last.
                out.append(visibleText(fragment.getView())).append(" || ");
            }
        }
        return out.toString();
    }

    /**
     * The view of the screen's fragment of that class (simple name).
     */
    public static View fragmentView(Activity activity, String simpleName) {
        for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The first attached fragment of that simple name that has a view wins; fragments
            // without a view are passed over.
            if (fragment.getClass().getSimpleName().equals(simpleName) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        fail(activity.getClass().getSimpleName() + " shows no " + simpleName);
        return null;
    }

    // ---------------------------------------------------------------- pickers and dialogs

    /**
     * Picks the option at index in the options picker the screen shows, and confirms.
     */
    public static void pickOption(Activity activity, int index) {
        View picker = shownPicker(activity);
        // The options picker has one wheel; the index is set through its setCurrentItem, not by
        // scrolling.
        setWheel(wheels(picker).get(0), index);
        submitPicker(picker);
    }

    /**
     * The texts of the options picker the screen shows.
     */
    public static List<String> options(Activity activity) {
        View wheel = wheels(shownPicker(activity)).get(0);
        List<String> items = new ArrayList<>();
        // Wheel methods are called by reflection, so the wheel's class is matched by name only and
        // never referenced.
        int count = (Integer) call(wheel, "getItemsCount");
        for (int i = 0; i < count; i++) {
            items.add((String) call(wheel, "getContentText", i));
        }
        return items;
    }

    /**
     * Sets the date wheels (year, month, then day unless 0) of the time picker the screen shows
     * and confirms.
     */
    public static void pickDate(Activity activity, int year, int month, int day) {
        View picker = shownPicker(activity);
        List<View> wheels = wheels(picker);
        // Wheels are matched by the value they show, not by position, so a year wheel starting at
        // any year works.
        setWheelValue(wheels.get(0), year);
        setWheelValue(wheels.get(1), month);
        // Day 0 leaves the day wheel as it is, for pickers that only set a month.
        if (day > 0) {
            setWheelValue(wheels.get(2), day);
        }
        submitPicker(picker);
    }

    /**
     * The picker's root, added over the screen's content (the last view holding wheels).
     */
    private static View shownPicker(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Searched from the last child, because a shown picker is added on top; the loop stops
        // before index 0, so the screen's own layout is never taken as the picker.
        for (int i = content.getChildCount() - 1; i > 0; i--) {
            if (!wheels(content.getChildAt(i)).isEmpty()) {
                return content.getChildAt(i);
            }
        }
        fail("no picker is shown");
        return null;
    }

    /**
     * The wheels inside the view, in layout order (the time picker's: year, month, day, ...).
     */
    private static List<View> wheels(View view) {
        List<View> wheels = new ArrayList<>();
        // Matched by simple class name, so a WheelView from any package counts; a match is not
        // searched further inside.
        if (view.getClass().getSimpleName().equals("WheelView")) {
            wheels.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wheels.addAll(wheels(group.getChildAt(i)));
            }
        }
        return wheels;
    }

    private static void submitPicker(View picker) {
        // getIdentifier returns 0 when the app has no btnSubmit id, and the lookup is then skipped
        // in favour of the submit tag.
        int submitId = RuntimeEnvironment.getApplication().getResources().getIdentifier("btnSubmit", "id",
                RuntimeEnvironment.getApplication().getPackageName());
        View submit = submitId == 0 ? null : picker.findViewById(submitId);
        if (submit == null) {
            submit = picker.findViewWithTag("submit");
        }
        assertNotNull("picker has no submit button", submit);
        submit.performClick();
        // Settled like a tap, since confirming a picker can send a request.
        settle();
    }

    private static void setWheel(View wheel, int index) {
        call(wheel, "setCurrentItem", index);
    }

    private static void setWheelValue(View wheel, int value) {
        Object adapter = call(wheel, "getAdapter");
        int count = (Integer) call(wheel, "getItemsCount");
        for (int i = 0; i < count; i++) {
            // Items are compared as Integer, so a wheel whose adapter returns strings never
            // matches and the test fails.
            if (Integer.valueOf(value).equals(call(adapter, "getItem", i))) {
                setWheel(wheel, i);
                return;
            }
        }
        fail("the wheel has no " + value);
    }

    private static Object call(Object target, String method, Object... args) {
        // getMethods lists public methods, inherited ones included. The first method with that
        // name and argument count is invoked, and argument types are not compared.
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    // Boxed int arguments are unboxed by invoke for int parameters.
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    // A failed invocation, including an exception thrown inside the method,
                    // surfaces as an assertion failure with the cause attached.
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError(target.getClass() + " has no " + method);
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only checks that some dialog was ever shown; it may already be dismissed.
        assertNotNull("no dialog is shown", dialog);
        return dialog;
    }

    /**
     * Types the reason into the refuse dialog that is shown and confirms it.
     */
    public static void refuseWith(String reason) {
        Dialog dialog = latestDialog();
        ((TextView) dialog.findViewById(id("edt_create"))).setText(reason);
        dialog.findViewById(id("btn_confirm")).performClick();
        settle();
    }
}
