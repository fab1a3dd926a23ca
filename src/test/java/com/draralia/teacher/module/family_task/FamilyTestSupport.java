/*
 * Helpers that drive Robolectric screens for the family task and homework tests. Screens are named
 * by class string and started through ActivityController with their whole lifecycle, and follow
 * picks up what an activity started and starts it in turn. Every tap, text entry and layout pass
 * ends by idling the main looper, so posted callbacks have run before the next step. waitFor and
 * settle cover answers that come back through other threads, and the store of StandIn.shared() is
 * read directly to check what requests wrote.
 */
package com.draralia.teacher.module.family_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.home.HomeTestSupport;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the family task and homework tests share: screens by name (a test skips while a screen it
 * needs is left out of the build), reaching them from the home screen's quick actions, following
 * the screens the app starts with their whole lifecycle, waiting for the stand-in's answers, and
 * tapping and reading the screens.
 */
public final class FamilyTestSupport {

    /**
     * Class name of the home screen. fromHome looks it up by name before deciding how to reach a
     * quick action.
     */
    public static final String HOME = "com.draralia.teacher.module.home.HomeActivity";
    /**
     * Upper bound on how long waitFor polls before the test fails.
     */
    private static final long WAIT_MS = 30000;

    private FamilyTestSupport() {
    }

    /**
     * The logged-in state the login screen leaves for this seed account.
     */
    public static void logIn(String username) throws Exception {
        HomeTestSupport.logIn(username);
    }

    public static StandIn standIn() {
        return StandIn.shared();
    }

    public static JsonObject row(String table, int id) {
        // Reads go to the store held by StandIn.shared(), the same instance that every helper here
        // uses.
        return standIn().store().find(table, id);
    }

    public static List<JsonObject> rows(String table, String field, Object value) {
        return standIn().store().where(table, field, value);
    }

    /**
     * The activity class by name; the test is skipped while it is not in the build.
     */
    public static Class<? extends Activity> screen(String className) {
        try {
            // The asSubclass cast fails with ClassCastException when the name resolves to a class
            // that is not an Activity.
            return Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // assumeTrue(false) throws an assumption failure, which JUnit reports as a skipped
            // test. The return below is only there to satisfy the compiler.
            Assume.assumeTrue(className + " is not in the build yet", false);
            return null;
        }
    }

    /**
     * Starts the screen (created, started, resumed and shown) with the intent's extras.
     */
    public static ActivityController<? extends Activity> start(String className, Intent intent) {
        Class<? extends Activity> type = screen(className);
        // Only the extras of the given intent are copied onto a fresh explicit intent; its action,
        // data and flags are dropped. A null intent, or one without extras, starts the screen
        // plain.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), type);
        if (intent != null && intent.getExtras() != null) {
            start.putExtras(intent.getExtras());
        }
        // setup runs create, start, postCreate, resume and makes the window visible. idle then
        // runs what those steps posted.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, start).setup();
        idle();
        return controller;
    }

    /**
     * The screen a quick action of the home screen opens: the home screen's "+" button, then the
     * action with this label. While the home screen is not in the build yet, the screen is
     * started the way that action starts it (a plain intent).
     */
    public static ActivityController<? extends Activity> fromHome(int label, String className) {
        try {
            // If HOME does not resolve, the screen is started directly, the way that quick action
            // starts it.
            Class.forName(HOME);
        } catch (ClassNotFoundException e) {
            return start(className, null);
        }
        Activity home = start(HOME, null).get();
        // what the home screen starts by itself (permission requests and the like)
        while (shadowOf(home).getNextStartedActivity() != null) {
            idle();
        }
        // the quick actions ask for the media permissions first; this user has given them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        // img_infant is the "+" button. The grants above are in place before it is tapped, because
        // the quick actions check them first.
        tap(home, R.id.img_infant);
        String text = home.getString(label);
        // A one-element array lets the lambda hand the found position out; -1 means the label is
        // not shown yet.
        int[] position = {-1};
        waitFor("the quick action " + text, () -> {
            position[0] = rowShowing(home, R.id.rv_infant_menu, text);
            return position[0] >= 0;
        });
        // tapRow sends a real touch rather than performClick, so a menu that reacts to touches
        // sees the tap.
        tapRow(home, R.id.rv_infant_menu, position[0]);
        return follow(home, className);
    }

    /**
     * Starts the screen the activity started last, which must be the named one. The activity
     * goes to the background meanwhile, as on a device.
     */
    public static ActivityController<? extends Activity> follow(Activity from, String className) {
        // Skipped intents are consumed, so a later follow from the same activity will not see them
        // again.
        Intent[] next = new Intent[1];
        waitFor("a screen opened from " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            // a permission request is no screen of the app
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(from).getNextStartedActivity();
            }
            return next[0] != null;
        });
        // The new screen is a separate controller built from the started intent's extras. Its
        // result reaches the opener only through returnResult.
        assertEquals(className, next[0].getComponent().getClassName());
        return start(className, next[0]);
    }

    /**
     * Brings a screen back to the front after the screen over it closed.
     */
    public static void back(ActivityController<? extends Activity> controller) {
        // The path a device takes when the screen on top closes: pause and stop, then restart,
        // start and resume.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    /**
     * Hands a finished screen's result back to the screen that started it for a result.
     */
    public static void returnResult(Activity from, Activity to) {
        // The result is only handed back once the screen has finished; the request intent passed
        // is the one that screen was started with.
        assertTrue(to.getClass().getSimpleName() + " did not close", to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle();
    }

    /**
     * Runs the main looper until the condition holds; the stand-in answers on other threads and
     * the app's callbacks come back through the main looper.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idle();
            // The condition is checked after every idle, so it holds as soon as the looper has run
            // what is due, with no sleep first.
            if (condition.getAsBoolean()) {
                // and the answers still on their way, which the next steps may read
                com.draralia.teacher.Quiescence.settle(0);
                return;
            }
            // The deadline is checked only after a failed check, so a condition that already holds
            // never times out.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // A 20 ms sleep between polls gives the threads answering requests time to post
                // back to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the app's requests come back (all of them, however long they take), for answers that
     * leave nothing to wait for.
     */
    public static void settle() {
        // Called with 500, against 0 in waitFor.
        com.draralia.teacher.Quiescence.settle(500);
    }

    public static void idle() {
        // idle runs only tasks that are due now. Delayed posts need the clock moved on, as idleFor
        // does in the voice test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // getResourceEntryName puts the id's name in the failure message, not the raw number.
        assertNotNull("no field " + root.getResources().getResourceEntryName(id), field);
        field.setText(text);
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        // Searching from the decor view reaches fields anywhere in the activity's window.
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    public static void tap(View view) {
        // isShown holds only when the view and all its ancestors are visible and attached, so a
        // tap on a hidden view fails the test.
        assertTrue("the view to tap is not shown", view.isShown());
        // performClick calls the click listener directly, with no touch events. Lists that react
        // to touches need tapRow instead.
        view.performClick();
        idle();
    }

    /**
     * A view id by name, for views of layouts another part adds (the grid cell of picked media
     * is the assessment part's item_family_task_grid_image), so the tests compile before them.
     */
    public static int id(String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when the package has no id by that name, and the Assume below
        // then skips the test.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Assume.assumeTrue("no view id " + name + " yet", id != 0);
        return id;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list's row at this position, after laying the list out at a phone's width.
     */
    public static View listItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Holders exist only for rows that have been laid out, so without layOut
        // findViewHolderForAdapterPosition could return null.
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " in " + activity.getResources().getResourceEntryName(listId), holder);
        return holder.itemView;
    }

    public static int listSize(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // A list with no adapter yet counts as empty, not as an error.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The position of the first row showing this text, or -1.
     */
    public static int rowShowing(Activity activity, int listId, String text) {
        // listSize is read again on every pass, and each listItem call lays the list out afresh.
        for (int i = 0; i < listSize(activity, listId); i++) {
            if (shownText(listItem(activity, listId, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A finger tap on the middle of the list's row (lists that react to touches rather than
     * clicks see it too).
     */
    public static void tapRow(Activity activity, int listId, int position) {
        View row = listItem(activity, listId, position);
        RecyclerView list = activity.findViewById(listId);
        // The tap lands in the middle of the row. Math.max keeps a zero-height row tappable: with
        // height 0, y becomes top + 1.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + Math.max(row.getHeight(), 2) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a short tap rather than a long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // MotionEvent.obtain takes events from a pool, and recycle gives them back.
        down.recycle();
        up.recycle();
        idle();
    }

    public static void layOut(View view) {
        // Width is exactly 1080 px and height at most 6000 px, so rows lay out as on a phone-width
        // screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        // The height is at least 1, so a list measured at zero height still gets laid out.
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        idle();
    }

    /**
     * Every text shown in the view and its children, one a line.
     */
    public static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped with all its children, so only text the user
        // could see is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so the result has no blank lines.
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
     * Whether the screen's loading dialog (BaseActivity.showLoading) is still up.
     */
    public static boolean loadingShown(Activity activity) {
        idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context context = dialog.getContext();
            // Dialog contexts are usually wrapped, for example in a theme wrapper. Unwrapping
            // stops at the first Activity, or at a context that is not a wrapper.
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            // A dialog counts only when it belongs to this activity, is showing and holds a pb
            // view.
            if (context == activity && dialog.isShowing() && dialog.findViewById(R.id.pb) != null) {
                return true;
            }
        }
        return false;
    }

    public static String latestToast() {
        idle();
        // getTextOfLatestToast returns null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The dialog on screen last (an alert of either kind), waiting for it to show.
     */
    public static Dialog shownDialog() {
        // The latest dialog must be showing as well as existing, so a dismissed one from an
        // earlier step does not count.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the alert on screen.
     */
    public static String alertMessage() {
        TextView message = shownDialog().findViewById(android.R.id.message);
        // An alert with no message view reads as "".
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Taps a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the alert on screen.
     */
    public static void answerAlert(int which) {
        Dialog dialog = shownDialog();
        View button;
        // The AppCompat and platform AlertDialog are unrelated classes, so each needs its own cast
        // to reach getButton.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        } else {
            button = ((android.app.AlertDialog) dialog).getButton(which);
        }
        assertNotNull("the alert has no button " + which, button);
        button.performClick();
        idle();
    }

    public static void confirmAlert() {
        answerAlert(DialogInterface.BUTTON_POSITIVE);
    }
}
