/*
 * Gives the observation tests a small driver over Robolectric. Screens and services are named by
 * string and loaded on demand. The login fills the database, globals and preferences from a real
 * HTTP call to the StandIn server, and further helpers tap, type and read views. Every action
 * idles the main looper afterwards so that posted work has run before the next check. waitFor
 * repeats that idling until a condition holds or thirty seconds pass, since the server answers on
 * other threads. The list helpers force a RecyclerView layout first, because rows exist only after
 * one.
 */
package com.draralia.teacher.module.observation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * What the observation part's job tests share: its screens and services by name (a test is
 * skipped while the class it needs is left out of the build), the state a login leaves, waiting
 * for the stand-in's answers and the app's background work, and reading screens back.
 */
public final class ObservationTestSupport {

    /**
     * Names stay strings so each test loads only the classes it uses and is skipped, not broken,
     * when one does not load.
     */
    public static final String HOME = "com.draralia.teacher.module.home.HomeActivity";
    public static final String OBSERVATION = "com.draralia.teacher.module.observation.ObservationActivity";
    public static final String ANALYSIS = "com.draralia.teacher.module.observation.AnalysisActivity";
    public static final String DETAIL = "com.draralia.teacher.module.observation.ObservationDetailActivity";
    public static final String EDIT = "com.draralia.teacher.module.observation.EditObservationActivity";
    public static final String APPROVAL = "com.draralia.teacher.module.observation.ApprovalObservationActivity";
    public static final String TAGGING = "com.draralia.teacher.module.observation.MarkPictureListActivity";
    public static final String RECORD_THEMES = "com.draralia.teacher.module.record.RecordThemeActivity";
    public static final String EDIT_RECORD = "com.draralia.teacher.module.record.EditRecordActivity";
    public static final String OBSERVATION_UPLOADS = "com.draralia.teacher.module.observation.service.AnalysisUploadNewService";
    public static final String RECORD_UPLOADS = "com.draralia.teacher.module.record.service.RecordUploadService";

    /**
     * The upper bound for one waitFor, in milliseconds: 30000, or thirty seconds.
     */
    private static final long WAIT_MS = 30000;

    private ObservationTestSupport() {
    }

    /**
     * The class by name; the test is skipped while it is left out of the build.
     */
    public static Class<?> inBuild(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // assumeTrue with false always throws, so JUnit reports the test as skipped and the
            // return below is never reached.
            Assume.assumeTrue(className + " is not in the build yet", false);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> screen(String className) {
        // This is an unchecked cast, so a name that is not an Activity fails only when it is used.
        return (Class<? extends Activity>) inBuild(className);
    }

    /**
     * Starts the screen (created, started, resumed, shown) with the intent's extras.
     */
    public static Activity open(Class<? extends Activity> screen, Intent intent) {
        // A new intent aimed at the screen takes only the extras; the given intent's action and
        // component are dropped.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (intent != null && intent.getExtras() != null) {
            start.putExtras(intent.getExtras());
        }
        // setup runs create, start, postCreate and resume and makes the window visible, so views
        // pass the isShown check in tap.
        Activity activity = Robolectric.buildActivity(screen, start).setup().get();
        // Idling runs whatever the lifecycle methods posted to the main looper.
        idle();
        return activity;
    }

    /**
     * Opens the screen the activity started last (with startActivity or for a result).
     */
    @SuppressWarnings("unchecked")
    public static Activity openStarted(Activity from) {
        // getNextStartedActivity also removes the intent from the queue, so each call returns the
        // next start in order, and a second call for the same start gets null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", next);
        try {
            // The started intent's own component picks the class, and open carries its extras
            // over.
            return open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent the activity started last, for a result, without opening it.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started no screen for a result", next);
        return next;
    }

    /**
     * Runs the service the app started last, as Android would (onCreate, onStartCommand).
     */
    @SuppressWarnings("unchecked")
    public static Service runStartedService(String className) {
        // Takes the next started service intent from the application and removes it from the
        // queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service was started", started);
        // Fails with the actual class name when a different service was started last.
        assertTrue("started " + started.getComponent().getClassName(),
                className.equals(started.getComponent().getClassName()));
        Class<? extends Service> service = (Class<? extends Service>) inBuild(className);
        // The service gets flags 0 and start id 1; the idle that follows runs work it posted to
        // the main looper.
        Service running = Robolectric.buildService(service, started).create().startCommand(0, 1).get();
        idle();
        return running;
    }

    /**
     * The state a successful login leaves (LoginActivity's login chain): the account's JWT from
     * the stand-in, its profile (GET /api/teacher/) in the local database as the current user,
     * and the preferences the chain writes.
     */
    public static UserBean logIn(String username) throws Exception {
        StandIn standIn = StandIn.shared();
        // The user's row in the server store supplies the token's subject and the password written
        // below.
        JsonObject row = standIn.store().first("users", "username", username);
        String token = standIn.store().issueToken(row);
        // The profile comes from a real HTTP call to the StandIn server and is parsed into the
        // same response type the app uses.
        NetworkBean.GetTeacherProfileRsp profile = new Gson().fromJson(
                httpGet(standIn.baseUrl() + "/api/teacher/", token), NetworkBean.GetTeacherProfileRsp.class);
        DAOManager dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
        // saveUserAndStudent writes the profile to the database; queryUserByName then reads back
        // the row used as the current user.
        dao.saveUserAndStudent(profile, username);
        GlobalData.token = token;
        GlobalData.account = username;
        GlobalData.nickname = row.get("password").getAsString();
        GlobalData.currentUser = dao.queryUserByName(username);
        // teacher_id is taken from the profile's user id, not from the store row.
        PreferenceFacade.putString("Properties_Username", username);
        PreferenceFacade.putString("Properties_password", row.get("password").getAsString());
        PreferenceFacade.putString("Properties_token", token);
        PreferenceFacade.putInt("teacher_id", profile.user.id);
        return GlobalData.currentUser;
    }

    /**
     * A photo on the device, as the picker or the camera leaves one.
     */
    public static File photo(String name) throws Exception {
        // Files go under cache/camera; mkdirs runs on every call and does nothing when the
        // directory exists.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // A plain 40 by 30 bitmap is written as JPEG at quality 90, so a second call with the same
        // name overwrites the file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Runs the main looper until the condition holds; the stand-in answers on other threads and
     * the app's callbacks come back through the main looper.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is fixed once, from the moment of the call, not per pass.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            // Idling before each check delivers callbacks that reached the main looper since the
            // last pass.
            idle();
            if (condition.getAsBoolean()) {
                // and the answers still on their way, which the next steps may read
                com.draralia.teacher.Quiescence.settle(0);
                return;
            }
            // Past the deadline the condition is asserted once more and fails with the waited-for
            // name; if it has just become true, the next pass returns.
            if (System.currentTimeMillis() > end) {
                assertTrue("timed out waiting for " + what, condition.getAsBoolean());
            }
            try {
                // Short sleeps give the server threads time to answer between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, with the flag restored, without the condition
                // being met.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // setText fires text watchers at once, and the idle runs whatever they posted.
        field.setText(text);
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        assertNotNull("no such view", view);
        // isShown needs the view and every ancestor to be visible and attached, so taps on hidden
        // or detached views fail here.
        assertTrue("tapped view is not shown", view.isShown());
        // performClick runs the click listener at once, and the idle after it runs the listener's
        // posted work.
        view.performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the id is not on this screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row of a list at this position, after laying the list out.
     */
    public static View listItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A RecyclerView creates view holders only during layout, so the list is laid out first.
        layOut(list);
        // Rows beyond the laid-out height of at most 6000 pixels have no holder and fail the
        // assertion.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " in the list", holder);
        return holder.itemView;
    }

    /**
     * The first row of the list showing this text.
     */
    public static View listItemShowing(Activity activity, int listId, String shown) {
        RecyclerView list = activity.findViewById(listId);
        layOut(list);
        // Walks every adapter position, but only rows that have holders can match; the error lists
        // all the text the list shows.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shownText(holder.itemView).contains(shown)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row shows " + shown + " in: " + shownText(list));
    }

    public static int listSize(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Counts adapter items, including rows off screen, and gives 0 before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void layOut(View view) {
        // Lays the view out exactly 1080 wide and at most 6000 tall, the frame every list helper
        // uses.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        // The height is kept at least 1 even when the view measures to 0.
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        idle();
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
        // A view that is not VISIBLE hides its whole subtree, so its children are never read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by a newline, in depth-first order, and EditText and Button
            // count as TextViews.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof RecyclerView) {
            // Nested lists are laid out first so their rows exist as children to read.
            layOut(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The view with this tag somewhere under the root (the picker stand-in tags its buttons).
     */
    public static View withTag(View root, Object tag) {
        // Calling equals on tag lets roots without a tag pass through, but the tag argument itself
        // must not be null.
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withTag(group.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The user's observations as the moment tab lists them (GET the record list), each turned
     * into the MonentItem the moment tab opens the detail with.
     */
    public static java.util.List<com.draralia.teacher.model.MonentItem> momentsOf(String username) throws Exception {
        StandIn standIn = StandIn.shared();
        String token = standIn.store().issueToken(standIn.store().first("users", "username", username));
        // Only the first page of ten is read, so a user with more records gets just those ten.
        JsonObject page = new Gson().fromJson(httpGet(standIn.baseUrl()
                + "/api/observe_evaluate/observation_record/?page=1&page_size=10", token), JsonObject.class);
        java.util.List<com.draralia.teacher.model.MonentItem> items = new java.util.ArrayList<>();
        for (com.draralia.teacher.model.observation.ObservationRsp.ResultsBean observation : new Gson().fromJson(
                page.get("results"), com.draralia.teacher.model.observation.ObservationRsp.ResultsBean[].class)) {
            items.add(momentItemOf(observation));
        }
        return items;
    }

    /**
     * The MonentItem of an observation, built as the moment tab (NewMonentFragment) and the
     * approval list build it.
     */
    public static com.draralia.teacher.model.MonentItem momentItemOf(
            com.draralia.teacher.model.observation.ObservationRsp.ResultsBean observation) {
        com.draralia.teacher.model.MonentItem item = new com.draralia.teacher.model.MonentItem();
        // Type and observationType get the same fixed values for every observation.
        item.setType(6);
        item.setObservationType(62);
        item.setStatus(observation.getStatus());
        item.setVerified_medication_record_id(observation.getId());
        item.setOwner_name(observation.getViewer());
        item.setOwner_id(observation.getCreator_info().getCreator_id());
        item.setSubject_id(observation.getKlass_id());
        item.setCaption(observation.getAddress());
        item.setAmountTypeDisplay(observation.getType_display());
        item.setComments(observation.getComment());
        item.setPhotobatch(observation.getPhoto_batch());
        item.setRecord_time(observation.getRecord_date());
        item.setDate(observation.getRecord_time() + ":00");
        java.util.List<com.draralia.teacher.model.MonentItem.MonentPhoto> photos = new java.util.ArrayList<>();
        for (com.draralia.teacher.model.observation.ObservationRsp.ResultsBean.PhotosBean photo : observation.getPhotos()) {
            com.draralia.teacher.model.MonentItem.MonentPhoto moment = new com.draralia.teacher.model.MonentItem.MonentPhoto();
            // The same URL serves as both the photo and the thumbnail.
            moment.setPhoto(photo.getUrl());
            moment.setThumb(photo.getUrl());
            photos.add(moment);
        }
        item.setMonentPhotos(photos);
        item.setObservationStudents(observation.getStudents());
        return item;
    }

    /**
     * The intent the moment tab opens an observation's detail with.
     */
    public static Intent detailIntent(com.draralia.teacher.model.MonentItem item) {
        Intent intent = new Intent();
        android.os.Bundle bundle = new android.os.Bundle();
        // The item goes in as a Serializable under INFANT_PHOTO, and the class carries only the
        // subject id.
        bundle.putSerializable("INFANT_PHOTO", item);
        intent.putExtras(bundle);
        intent.putExtra("edit_position", 0);
        com.draralia.teacher.model.Class klass = new com.draralia.teacher.model.Class();
        klass.setId(item.getSubject_id());
        intent.putExtra("class", klass);
        return intent;
    }

    /**
     * A field of the screen, for state the screen keeps but does not show.
     */
    public static Object field(Object target, String name) {
        try {
            // getDeclaredField sees only fields declared on the runtime class itself, not
            // inherited ones; a wrong name becomes an AssertionError.
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String httpGet(String url, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The token is sent with the jwt scheme in the Authorization header.
        connection.setRequestProperty("Authorization", "jwt " + token);
        // getInputStream throws for an error status, so a refused request ends the test with an
        // IOException.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // The whole body is read into memory and decoded as UTF-8.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
