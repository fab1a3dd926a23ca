/*
 * Helpers the attendance tests share on top of HomeTestSupport. grantPermissions and
 * thermometerService prepare the device before any screen opens. listRow lays an expandable list
 * out tall enough to hold every row, and listText and childRow read rows through it. follow and
 * classOf carry a started intent to the next screen. pickerWheel, pickerWheels and confirmPicker
 * find a shown picker in the window's views, standAt feeds the device's location, and rows reads
 * the shared store.
 */
package com.draralia.teacher.module.attendance;

import static com.draralia.teacher.module.home.HomeTestSupport.idle;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.draralia.teacher.module.attendance.service.BlueToothService;
import com.draralia.teacher.module.home.HomeTestSupport;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * What the attendance part's tests share beyond HomeTestSupport: the thermometer service the
 * attendance screens bind, the permissions a teacher has granted, the rows of the expandable
 * attendance lists, and the stand-in's rows.
 */
final class AttendanceTestSupport {

    /**
     * Private so the class holds only static helpers.
     */
    private AttendanceTestSupport() {
    }

    /**
     * Today's date in ISO form, matching the date strings the tests store and compare.
     */
    static String today() {
        return LocalDate.now().toString();
    }

    /**
     * The device's answers to the permissions the attendance screens ask for (camera, photos,
     * location, Bluetooth): all granted.
     */
    static void grantPermissions() {
        // Robolectric's shadow application grants each permission, so permission checks pass
        // without a prompt.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    /**
     * Starts the thermometer service and answers bindService with it, as the device does for a
     * service of the app's own process.
     */
    static BlueToothService thermometerService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds and creates the service. Its binder from onBind is registered for its
        // component, so a screen's bindService receives that same instance.
        BlueToothService service = Robolectric.buildService(BlueToothService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlueToothService.class),
                service.onBind(new Intent(app, BlueToothService.class)));
        return service;
    }

    /**
     * The row of an expandable list at this flat position (groups and their shown children), after
     * laying the list out.
     */
    static View listRow(ExpandableListView list, int flatPosition) {
        // Measures with exact sizes of 1080 wide and 20000 high, then lays out. The height lets
        // the list create a view for every row that fits, where an unmeasured list would have no
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        idle();
        // getChildAt counts from the first visible row, so the flat position is shifted by
        // getFirstVisiblePosition. The assertion fails with the position when that row was not
        // laid out.
        View row = list.getChildAt(flatPosition - list.getFirstVisiblePosition());
        assertNotNull("no row " + flatPosition + " in the list", row);
        return row;
    }

    /**
     * What an expandable list shows, laid out tall enough for every row.
     */
    static String listText(ExpandableListView list) {
        // An empty list is not laid out, because listRow would fail asserting a row 0.
        if (list.getCount() > 0) {
            listRow(list, 0);
        }
        return HomeTestSupport.shownText(list);
    }

    /**
     * The row of the child with this name.
     */
    static View childRow(ExpandableListView list, String name) {
        // Tries each flat position in turn, laying the list out again each time. A row matches
        // when the name is a whole line of its text, at the start or between two line breaks.
        for (int i = 0; i < list.getCount(); i++) {
            View row = listRow(list, i);
            if (HomeTestSupport.shownText(row).startsWith(name + "\n") || HomeTestSupport.shownText(row).contains("\n" + name + "\n")) {
                return row;
            }
        }
        throw new AssertionError("no row of " + name + " in the list");
    }

    /**
     * Starts the screen the activity asked for, with that intent.
     */
    static Activity follow(Activity from) {
        // Waits until the screen has started an activity, then opens that class with the very
        // intent, so the extras arrive too.
        HomeTestSupport.waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = HomeTestSupport.nextScreen(from);
        assertNotNull("the screen started nothing", next);
        return open(classOf(next), next);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the activity class named in the intent's component; an unknown name turns into
            // an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The wheel of the picker the screen shows (the picker stand-in sits in the activity's
     * content).
     */
    static com.contrarywind.view.WheelView pickerWheel(Activity activity, int wheelId) {
        // Looks in the whole window, not only the content view, since the picker's wheel sits in
        // the activity's window.
        View wheel = activity.getWindow().getDecorView().findViewById(wheelId);
        assertNotNull("no picker wheel shown", wheel);
        return (com.contrarywind.view.WheelView) wheel;
    }

    /**
     * The shown picker's wheels in order (a picker without the screen's own layout gives its
     * wheels no ids).
     */
    static List<com.contrarywind.view.WheelView> pickerWheels(Activity activity) {
        List<com.contrarywind.view.WheelView> wheels = new ArrayList<>();
        collectWheels(activity.getWindow().getDecorView(), wheels);
        return wheels;
    }

    /**
     * Depth-first walk that skips invisible views with all their children, so only the shown
     * picker's wheels are collected, in layout order. It does not go inside a WheelView.
     */
    private static void collectWheels(View view, List<com.contrarywind.view.WheelView> wheels) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof com.contrarywind.view.WheelView) {
            wheels.add((com.contrarywind.view.WheelView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectWheels(((android.view.ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Taps the shown picker's confirm button (the screen's own or the picker's default one).
     */
    static void confirmPicker(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Prefers the screen's own btnSubmit when it is shown, otherwise the view tagged "submit".
        View submit = decor.findViewById(com.draralia.teacher.R.id.btnSubmit);
        if (submit == null || !submit.isShown()) {
            submit = decor.findViewWithTag("submit");
        }
        assertNotNull("no picker shown", submit);
        HomeTestSupport.tap(submit);
    }

    /**
     * The device's position, as Android's LocationManager reports it (the location stand-in
     * answers from there).
     */
    static void standAt(double latitude, double longitude) {
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Enables the GPS provider, then reports a fix stamped with the current time, so screens
        // asking for the location get this position.
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    static List<JsonObject> rows(String table, String field, Object value) {
        // Copies the store's matches into a new list before returning it.
        return new ArrayList<>(StandIn.shared().store().where(table, field, value));
    }

    static void assertShown(Activity activity, String text) {
        // Gathers all text shown in the window, so a failure message lists the whole screen as
        // well as the missing text.
        String shown = HomeTestSupport.shownText(activity.getWindow().getDecorView());
        assertTrue("the screen does not show \"" + text + "\": " + shown, shown.contains(text));
    }
}
