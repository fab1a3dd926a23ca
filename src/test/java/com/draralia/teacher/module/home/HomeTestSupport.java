package com.draralia.teacher.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.family_task.service.PhotoUploadProgressEvent2;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the home part's job tests share: starting a screen (a screen whose class is not in the
 * build yet skips the test), the logged-in state the login chain leaves, waiting for the
 * stand-in's answers, and reading the screen back.
 */
public final class HomeTestSupport {

    private static final long WAIT_MS = 30000;

    /** The screens open() started, until closeScreens() destroys them. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private HomeTestSupport() {
    }

    /**
     * The activity class by name; the test is skipped while that class is left out of the build.
     */
    public static Class<? extends Activity> screen(String className) {
        try {
            return Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue(className + " is not in the build yet", false);
            return null;
        }
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /**
     * Starts the screen (created, started, resumed and shown) with the intent's extras.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (intent != null && intent.getExtras() != null) {
            start.putExtras(intent.getExtras());
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, start).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Destroys the screens open() started. Robolectric never destroys a finished screen, and
     * EventBus's default bus outlives the test: a screen left from an earlier test would still
     * receive the events (and take ButterKnife's one click per frame from the screen under test).
     */
    public static void closeScreens() {
        for (ActivityController<?> controller : OPENED) {
            controller.close();
        }
        OPENED.clear();
        idle();
    }

    /**
     * The state a successful login leaves (LoginActivity's login chain): the account's JWT from
     * the stand-in, its profile (GET /api/teacher/) saved in the local database and loaded as
     * the current user, and the preferences the chain writes.
     */
    public static UserBean logIn(String username) throws Exception {
        StandIn standIn = StandIn.shared();
        JsonObject row = standIn.store().first("users", "username", username);
        String token = standIn.store().issueToken(row);
        NetworkBean.GetTeacherProfileRsp profile = new Gson().fromJson(
                get(standIn.baseUrl() + "/api/teacher/", token), NetworkBean.GetTeacherProfileRsp.class);
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        dao.saveUserAndStudent(profile, username);
        String password = row.get("password").getAsString();
        GlobalData.token = token;
        GlobalData.account = username;
        GlobalData.nickname = password;
        GlobalData.currentUser = dao.queryUserByName(username);
        GlobalData.currentUser.setCenterType(profile.user.centerType);
        PreferenceFacade.putString("Properties_Username", username);
        PreferenceFacade.putString("Properties_password", password);
        PreferenceFacade.putString("Properties_token", token);
        PreferenceFacade.putInt("teacher_id", profile.user.id);
        PreferenceFacade.putInt("commbook_type", profile.user.commbook_type);
        PreferenceFacade.putInt("center_type", profile.user.centerType);
        PreferenceFacade.putString("nick_name", profile.user.nickname);
        PreferenceFacade.putBoolean("autoLogin", true);
        PreferenceFacade.putBoolean("virify_eamil", profile.user.email_is_confirmed);
        PreferenceFacade.putString("phone_number", profile.user.mobile_number);
        PreferenceFacade.putBoolean("can_manage_mailbox", profile.can_manage_mailbox);
        return GlobalData.currentUser;
    }

    /**
     * Nobody logged in, as after a fresh install.
     */
    public static void loggedOut() {
        GlobalData.token = "";
        GlobalData.account = "";
        GlobalData.nickname = "";
        GlobalData.currentUser = null;
    }

    /**
     * Runs the main looper until the condition holds; the stand-in answers on other threads and
     * the app's callbacks come back through the main looper.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                // and the answers still on their way, which the next steps may read
                com.draralia.teacher.Quiescence.settle(0);
                return;
            }
            if (System.currentTimeMillis() > end) {
                assertTrue("timed out waiting for " + what, condition.getAsBoolean());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        assertTrue("tapped view is not shown", view.isShown());
        view.performClick();
        idle();
    }

    /**
     * The row view of a list at this position, after laying the list out.
     */
    public static View listItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position + " in the list", holder != null);
        return holder.itemView;
    }

    /**
     * A finger tap on the list's row at this position (a press and a release on its middle), as
     * both the lists' touch listeners and the rows' own click listeners see it.
     */
    public static void tapRow(Activity activity, int listId, int position) {
        View row = listItem(activity, listId, position);
        RecyclerView list = activity.findViewById(listId);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + Math.max(row.getHeight(), 2) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    public static int listSize(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Every text shown in the view and its children, for checks like "the screen shows X".
     */
    public static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String latestToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Whether a toast with this text has been shown.
     */
    public static boolean toastShown(String text) {
        idle();
        return ShadowToast.showedToast(text);
    }

    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The alert the screen shows last (not the loading dialog), or null.
     */
    public static AlertDialog latestAlert() {
        Dialog dialog = latestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Waits for an alert and answers its message text.
     */
    public static String alertMessage() {
        waitFor("an alert", () -> latestAlert() != null);
        TextView message = latestAlert().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * The next screen the activity started, or null.
     */
    public static Intent nextScreen(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String get(String url, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) {
            connection.setRequestProperty("Authorization", "jwt " + token);
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The stand-in's table row with this id.
     */
    public static JsonObject row(String table, int id) {
        return StandIn.shared().store().find(table, id);
    }

    /**
     * One record photo left pending, as an interrupted upload leaves it.
     */
    public static DAOManager pendingRecordPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pending.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        RecordUploadPhoto pending = new RecordUploadPhoto();
        pending.setUuid("pending-1");
        pending.setPhotoUri(photo.getPath());
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // the database outlives a test: uploads other tests left are removed first
        for (RecordUploadPhoto left : dao.queryRecordPhotoUpload()) {
            dao.deleteRecordUploadByUUID(left.getUuid());
        }
        dao.insertRecordPhotoUpload(Collections.singletonList(pending));
        return dao;
    }

    /**
     * On a list screen with an upload bar: once the one pending record photo is reported up, the
     * bar closes and the stored row goes.
     */
    public static void uploadBarClosesOnceThePendingPhotoIsUp(String listScreen) throws Exception {
        DAOManager dao = pendingRecordPhoto();

        Activity list = open(screen(listScreen));
        PhotoUploadProgressEvent2 up = new PhotoUploadProgressEvent2();
        up.setPosition(1);
        up.setUuid("pending-1");
        EventBus.getDefault().post(up);
        assertEquals(View.GONE, list.findViewById(R.id.linear_photo_list_upload).getVisibility());
        assertTrue(dao.queryRecordPhotoUpload().isEmpty());
    }
}
