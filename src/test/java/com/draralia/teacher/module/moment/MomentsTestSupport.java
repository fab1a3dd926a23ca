/*
 * Helpers the moments tests add to HomeTestSupport. open starts a screen with Robolectric, copying
 * only the extras of the given intent, and records its controller in a static list that
 * closeScreens empties after each test; host records its plain host the same way. layOut measures
 * the window at phone size so lists create rows, and the text helpers search the visible view tree
 * for exact labels to tap or read. The remaining helpers read the latest toast or alert, send
 * touches to a list, and rewrite seed photo dates in the StandIn store.
 */
package com.draralia.teacher.module.moment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralia.teacher.module.home.HomeTestSupport;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the moments part's job tests add to HomeTestSupport: laying a screen out so its lists
 * make their rows, and moving the seed photos to today.
 */
public final class MomentsTestSupport {

    /**
     * Shared by every test class in the JVM; open and host add to it and only closeScreens empties
     * it, so it must run after each test.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    private MomentsTestSupport() {
    }

    /**
     * HomeTestSupport.open, remembering the screen so {@link #closeScreens()} can end it.
     */
    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /**
     * A fresh explicit intent for the screen class is built, and only the extras of the given one
     * are copied; its action and data are dropped, and null or extra-less intents start the screen
     * bare.
     */
    public static <T extends Activity> T open(Class<T> screen, android.content.Intent intent) {
        android.content.Intent start = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        if (intent != null && intent.getExtras() != null) {
            start.putExtras(intent.getExtras());
        }
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(screen, start).setup();
        OPENED.add(controller);
        HomeTestSupport.idle();
        return controller.get();
    }

    /**
     * Ends the screens a test opened, so none of them still listens on the event bus (which
     * outlives a test) when the next test posts.
     */
    public static void closeScreens() {
        // Screens are ended newest first, so a screen opened from another is destroyed before its
        // opener.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                // A screen that has already finished can throw here; that is ignored so the
                // remaining screens are still ended.
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Emptied so the next test ends only the screens it opens itself.
        OPENED.clear();
    }

    /**
     * Measures and lays out the screen at phone size, so list views create their rows.
     */
    public static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Both sides are exact, 1080 by 2200, so every screen is laid out at the same size and its
        // lists create the rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
        // Runs the work queued by layout, such as adapters binding their rows.
        HomeTestSupport.idle();
        return root;
    }

    /**
     * Everything the laid-out screen shows.
     */
    public static String screenText(Activity activity) {
        return HomeTestSupport.shownText(layOut(activity));
    }

    /**
     * Taps the shown view whose text is this (a dialog's button, a popup's row).
     */
    public static void tapText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            // The failure message lists the text that is shown, to tell what the screen held
            // instead.
            throw new AssertionError("nothing shows \"" + text + "\" in " + HomeTestSupport.shownText(root));
        }
        // a label inside a tappable row: the finger lands on the row
        View target = view;
        // Climbs from the label to the first ancestor with a click listener, but never above root,
        // so a popup's row is tapped rather than its bare label.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View && target != root) {
            target = (View) target.getParent();
        }
        // When no ancestor up to root listens, the label itself is tapped.
        HomeTestSupport.tap(target.hasOnClickListeners() ? target : view);
    }

    /**
     * Taps the button with this text in the dialog shown last.
     */
    public static void answerDialog(String text) {
        Dialog dialog = HomeTestSupport.latestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is shown");
        }
        // The search starts at the dialog's decor view, so only that dialog's buttons can match.
        tapText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * The text of the latest toast, plain or with its own view (ToastUtils' toasts).
     */
    public static String toastText() {
        // Runs pending work first, so a toast queued by the last tap is already recorded.
        HomeTestSupport.idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // Plain text is preferred; otherwise the text of the toast's own view is gathered and
        // trimmed, and null is returned when neither exists.
        return plain != null ? plain : toast.getView() == null ? null : HomeTestSupport.shownText(toast.getView()).trim();
    }

    /**
     * Whether something in the view shows this text.
     */
    public static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    private static View withText(View view, String text) {
        // Anything not VISIBLE, INVISIBLE as well as GONE, is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and whole; a TextView holding the text within longer text does not
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first in child order, so the first match found is returned.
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
     * The message of the alert shown last (androidx or framework), or null.
     */
    public static String alertText() {
        Dialog dialog = HomeTestSupport.latestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The framework's message id is looked up; a dialog without that view gives null, as does
        // no showing dialog.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Taps a list row as a finger does (press and release on it), for lists that listen to
     * touches rather than clicks.
     */
    public static void touch(View list, View row) {
        int[] at = new int[2];
        int[] origin = new int[2];
        row.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The point is the row's centre relative to the list, because the list receives the
        // events; a row at window y 400 with height 120 in a list at y 100 gives y = 300 + 60 =
        // 360.
        float x = at[0] - origin[0] + row.getWidth() / 2f;
        float y = at[1] - origin[1] + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // The release comes 50 ms after the press at the same point, so it reads as a tap rather
        // than a drag.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        HomeTestSupport.idle();
    }

    /**
     * The fragment of this class shown alone in a plain host screen (the test is skipped while
     * the class is left out of the build).
     */
    public static androidx.fragment.app.Fragment host(String className) throws Exception {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // With false, assumeTrue throws, so JUnit marks the test skipped and the return below
            // is never reached.
            org.junit.Assume.assumeTrue(className + " is not in the build yet", false);
            return null;
        }
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> controller =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        OPENED.add(controller);
        androidx.fragment.app.FragmentActivity host = controller.get();
        // The fragment is built through its no-argument constructor, so the class must have one.
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) type.getDeclaredConstructor().newInstance();
        // commitNow attaches the fragment before returning, and idle then runs its startup work.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        HomeTestSupport.idle();
        return fragment;
    }

    /**
     * The seed photos dated today (the count screens open on the current month and week).
     */
    public static String photosTakenToday(int... ids) {
        // Dates are written as yyyy-MM-dd of the current day, and that string is returned.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int id : ids) {
            JsonObject photo = StandIn.shared().store().find("photos", id);
            // Each photo's back_date is replaced on the object the store's find returns.
            photo.addProperty("back_date", today);
        }
        return today;
    }
}
