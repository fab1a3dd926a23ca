/*
 * Helpers shared by the assessment tests, layered on the calendar and home support classes. signIn
 * signs in and then sets the three progress-report flags from the server's permission list. The
 * tap helpers and latestAlert call CalendarTestSupport.settle after acting, so work the screens
 * posted has run before any assertion reads the UI. Row and view lookups assert when something is
 * missing, so failures name the list or id that was looked for.
 */
package com.draralia.teacher.module.assessment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.module.calendar.CalendarTestSupport;
import com.draralia.teacher.module.home.HomeTestSupport;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
/**
 * What the assessment part's tests share, on top of the calendar and home parts' helpers: the
 * session the login screen leaves (with the progress-report permission flags), the list rows as a
 * finger taps them, the dialogs the screens raise, and the stand-in's rows.
 */
public final class AssessmentTestSupport {

    /**
     * Static helpers only; no instances are created.
     */
    private AssessmentTestSupport() {
    }

    public static Store store() {
        return StandIn.shared().store();
    }

    /**
     * Signs the seed account in as LoginActivity leaves it, with the progress-report flags it
     * derives from the permissions ("view", "approve-assessment", "update-assessment").
     */
    public static void signIn(String username) throws Exception {
        CalendarTestSupport.signIn(username);
        // The permission list is fetched from the server after the base sign-in, using that
        // session.
        JsonObject permissions = JsonParser.parseString(CalendarTestSupport.get("/api/app/permissions/list/")).getAsJsonObject();
        // If "progress-report" is missing or is not an array, an empty array is used and all three
        // flags become false.
        JsonArray report = permissions.has("progress-report") && permissions.get("progress-report").isJsonArray()
                ? permissions.getAsJsonArray("progress-report") : new JsonArray();
        PreferenceFacade.putBoolean("view_assesment", contains(report, "view"));
        PreferenceFacade.putBoolean("approval_assesment", contains(report, "approve-assessment"));
        PreferenceFacade.putBoolean("update_assesment", contains(report, "update-assessment"));
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            // getAsString throws if an element is an object or an array instead of a string.
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rows' texts of the list, in order.
     */
    public static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // A missing list fails with a readable resource name instead of a NullPointerException.
        assertNotNull("no list " + CalendarTestSupport.name(activity, listId), list);
        return CalendarTestSupport.rowTexts(list);
    }

    /**
     * A finger tap on the row (the row's own click listener or the list's touch listener).
     */
    public static void tapRow(Activity activity, int listId, int position) {
        HomeTestSupport.tapRow(activity, listId, position);
        // Settling after the tap lets the row's listener and any posted work finish before the
        // caller asserts.
        CalendarTestSupport.settle();
    }

    public static View row(Activity activity, int listId, int position) {
        return HomeTestSupport.listItem(activity, listId, position);
    }

    /**
     * The view with this id inside the list's row.
     */
    public static <T extends View> T inRow(Activity activity, int listId, int position, int id) {
        // T is inferred from the caller's target type, so asking for the wrong view type throws
        // ClassCastException at the call site.
        T view = row(activity, listId, position).findViewById(id);
        assertNotNull("row " + position + " has no " + CalendarTestSupport.name(activity, id), view);
        return view;
    }

    public static void tap(View view) {
        // Hidden views are refused, because performClick would otherwise fire their listeners even
        // though they cannot be tapped on screen.
        assertTrue("tapped view is not shown", view.isShown());
        view.performClick();
        CalendarTestSupport.settle();
    }

    /**
     * The alert shown last (an androidx AlertDialog), or null.
     */
    public static AlertDialog latestAlert() {
        // Settling first lets an alert raised by posted work be shown before it is looked up.
        CalendarTestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null if the last dialog is not an androidx AlertDialog or has been dismissed, so
        // an earlier, closed alert is never returned.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static String alertMessage(AlertDialog alert) {
        TextView message = alert.findViewById(android.R.id.message);
        // An alert with no message view yields "", which keeps callers' equality asserts from
        // throwing.
        return message == null ? "" : message.getText().toString();
    }

    public static void press(AlertDialog alert, int which) {
        Button button = alert.getButton(which);
        // A button index the alert lacks fails here with that index, instead of a
        // NullPointerException on the click.
        assertNotNull("the alert has no button " + which, button);
        button.performClick();
        CalendarTestSupport.settle();
    }
}
