package com.draralia.teacher.module.home;

import static com.draralia.teacher.module.home.HomeTestSupport.alertMessage;
import static com.draralia.teacher.module.home.HomeTestSupport.closeScreens;
import static com.draralia.teacher.module.home.HomeTestSupport.latestAlert;
import static com.draralia.teacher.module.home.HomeTestSupport.listItem;
import static com.draralia.teacher.module.home.HomeTestSupport.listSize;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.pendingRecordPhoto;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.shownText;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.tapRow;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.toastShown;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.draralia.teacher.R;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.course.model.IntHolder;
import com.draralia.teacher.module.observation.service.MomentRefreshEvent;
import com.draralia.teacher.module.observation.service.ObserverProgressEvent;
import com.draralia.teacher.module.record.service.RecordUploadService;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Collections;

/**
 * Jobs 8 to 13 on the home screen: the tabs and the unread badge, the quick-action grid, the
 * mandatory survey, a push's target, the Commbook tab's menu, and pending uploads resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Passed to screen(), which turns it into the activity class or skips the test when the class
     * cannot be loaded.
     */
    private static final String HOME = "com.draralia.teacher.module.home.HomeActivity";

    @Before
    public void setUp() throws Exception {
        logIn("ann");
        // what LoginActivity's permission and upload-version calls leave for a teacher
        PreferenceFacade.putInt("uploadType", 1);
        PreferenceFacade.putBoolean("havecommbookpermission", true);
        PreferenceFacade.putString("diilightMenu", "[]");
        // The grants let the screens' permission requests succeed without a dialog. The refusal
        // test takes the photo permission back after this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        // Destroys the screens, so a screen from an earlier test no longer receives EventBus
        // events that the next test posts.
        closeScreens();
    }

    /**
     * Reports which tab is shown by the simple class name of the fragment in the content frame. It
     * throws if no fragment is there.
     */
    private static String shownFragment(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName();
    }

    @Test
    public void tabsSwitchAndTheCommbookBadgeShowsUnread() {
        // An unread message from a guardian is stored before the screen opens, so the Commbook
        // badge has something to count on its first load.
        StandIn.shared().store().insert("commbook_messages", JsonParser.parseString(
                "{\"student\":101,\"is_read\":0,\"sender_type\":\"guardian\"}").getAsJsonObject());
        Activity home = open(screen(HOME));
        assertEquals("CalendarFragment", shownFragment(home));
        assertEquals(View.GONE, home.findViewById(R.id.title_bar).getVisibility());
        waitFor("the unread badge", () -> home.findViewById(R.id.text_msg).getVisibility() == View.VISIBLE);
        // the push token is registered with the server
        String device = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor("the device registration", () -> !StandIn.shared().store().where("devices", "device_id", device).isEmpty());

        tap(home, R.id.ll_moment);
        assertEquals(home.getString(R.string.tab_activity), text(home, R.id.t_service));
        assertEquals(home.getString(R.string.btn_album), text(home, R.id.tv_right_func));
        // The right-hand button on the moment tab opens the albums screen rather than changing
        // tabs.
        tap(home, R.id.tv_right_func);
        assertEquals("com.draralia.teacher.module.moment.AlbumsActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tap(home, R.id.ll_profile);
        assertEquals("MoreFragment", shownFragment(home));

        // without the Commbook permission the tab does not open
        PreferenceFacade.putBoolean("havecommbookpermission", false);
        tap(home, R.id.ll_com_book);
        assertTrue(toastShown(home.getString(R.string.has_no_permission)));
        // After the refusal toast, the More tab stays shown.
        assertEquals("MoreFragment", shownFragment(home));
    }

    @Test
    public void moreTabRowsOpenTheProfileFeedbackAndStudents() {
        Activity home = open(screen(HOME));
        tap(home, R.id.ll_profile);
        assertEquals("MoreFragment", shownFragment(home));
        // the header row shows the teacher
        assertTrue(shownText(listItem(home, R.id.recycler_view, 0)).contains("Ann Lee"));

        // Row 0 is the header with the teacher's name. Tapping it starts the profile screen.
        tapRow(home, R.id.recycler_view, 0);
        assertEquals("com.draralia.teacher.module.profile.ProfileActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The feedback and student rows are found by their label, not by a fixed position.
        tapRow(home, R.id.recycler_view, rowShowing(home, home.getString(R.string.feedback)));
        assertEquals("com.draralia.teacher.module.home.newfeedback.FeedBackAddActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapRow(home, R.id.recycler_view, rowShowing(home, home.getString(R.string.menu_school_student_info)));
        assertEquals("com.draralia.teacher.module.home.studentinfo.SelectStudentActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the About row shows the version
        int about = rowShowing(home, String.format(home.getString(R.string.string_about), "1.0"));
        assertTrue(shownText(listItem(home, R.id.recycler_view, about)).contains(String.format(home.getString(R.string.string_version), "1.0")));
    }

    /**
     * Finds the first row whose text starts with the label followed by a newline. Because
     * shownText ends each text view with a newline, this matches a row whose first text is exactly
     * the label, and skips a row where the label only begins a longer text. It throws an
     * AssertionError when no row matches.
     */
    private static int rowShowing(Activity home, String label) {
        for (int i = 0; i < listSize(home, R.id.recycler_view); i++) {
            if (shownText(listItem(home, R.id.recycler_view, i)).startsWith(label + "\n")) {
                return i;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void quickActionsOpenTheirScreens() {
        Activity home = open(screen(HOME));
        tap(home, R.id.img_infant);
        // camera, food, sleep, toilet, medicine, study, homework, family task, then the centre's
        // own template once it has loaded
        waitFor("the custom template", () -> shownText(home.findViewById(R.id.rv_infant_menu)).contains("Outdoor play"));
        // The grid's text is read only after the custom template has loaded, so it holds every
        // built-in action.
        String menu = shownText(home.findViewById(R.id.rv_infant_menu));
        assertTrue(menu.contains(home.getString(R.string.txt_infant_menu_food)));
        // A teacher's grid has no principal hub entry.
        assertFalse(menu.contains(home.getString(R.string.principal_hub)));
        // three medicine requests of Ann's students are open (one of the home seed, two of the infant part's)
        waitFor("the medicine badge", () -> shownText(listItem(home, R.id.rv_infant_menu, 4)).contains("3"));

        // Row 1 is food. Its tap opens the child picker and passes the food label as the chosen
        // option.
        tapRow(home, R.id.rv_infant_menu, 1);
        Intent food = shadowOf(home).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.infant.ChildSelectActivity", food.getComponent().getClassName());
        assertEquals(home.getString(R.string.txt_infant_menu_food), food.getStringExtra("option_shelect"));
    }

    @Test
    public void aCourseChangeShowsTheQuickActionsOfTheNewCentre() {
        // the first centre hides food; the one switched to hides nothing
        PreferenceFacade.putString("diilightMenu", "[{\"id\":1,\"name\":\"food\"}]");
        Activity home = open(screen(HOME));
        // The menu preference is cleared only after opening, so the grid can show food again only
        // if the course-change event makes it re-read the preference.
        PreferenceFacade.putString("diilightMenu", "[]");
        // The IntHolder event is what the home screen treats as a course change.
        EventBus.getDefault().post(new IntHolder(0));
        tap(home, R.id.img_infant);
        waitFor("the custom template", () -> shownText(home.findViewById(R.id.rv_infant_menu)).contains("Outdoor play"));
        assertTrue(shownText(home.findViewById(R.id.rv_infant_menu)).contains(home.getString(R.string.txt_infant_menu_food)));
    }

    @Test
    public void aPermissionRefusedForGoodPointsToTheSettings() {
        // the teacher once refused photos and asked not to be asked again; audio, video and the
        // camera are granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity home = open(screen(HOME));
        tap(home, R.id.img_infant);
        waitFor("the quick actions", () -> listSize(home, R.id.rv_infant_menu) > 1);
        // Tapping food asks for the photo permission, which the setup no longer holds for this
        // test.
        tapRow(home, R.id.rv_infant_menu, 1);
        // the system's answer to the request for photos
        android.app.Fragment asking = home.getFragmentManager().findFragmentByTag("RxPermissions");
        assertNotNull(asking);
        asking.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});

        // (photos have no description of their own in the list of what is needed)
        assertEquals(home.getString(R.string.txt_permission_apply, home.getString(R.string.app_name), ""), alertMessage());
        // Accepting the alert opens this app's details page in the system settings, addressed by a
        // package URI.
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getData().toString());
    }

    @Test
    public void mandatorySurveyIsAskedFor() {
        // The survey is mandatory and not yet filled, which is what makes the home screen ask for
        // it on open.
        StandIn.shared().store().insert("surveys", JsonParser.parseString("{\"mandatory\":true,\"student\":101,"
                + "\"title\":\"Term feedback\",\"description\":\"Two questions\",\"kind\":1,\"filled\":false}").getAsJsonObject());
        // The id is assigned by the store, so it is read back by title to compare with the intent
        // extra.
        int surveyId = StandIn.shared().store().first("surveys", "title", "Term feedback").get("id").getAsInt();
        Activity home = open(screen(HOME));

        assertEquals(home.getString(R.string.txt_survery_desc), alertMessage());
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent survey = shadowOf(home).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.survey.newsurvery.NewSurveyTeacherDetailActivity", survey.getComponent().getClassName());
        // The survey's id and the mandatory flag both travel to the detail screen as extras.
        assertEquals(surveyId, survey.getIntExtra("surveyId", 0));
        assertTrue(survey.getBooleanExtra("survey_is_mandatory", false));
    }

    @Test
    public void pushOpensTheScreenItPointsTo() throws Exception {
        // a tray notification's tap starts the launcher with the message's data as extras
        PreferenceFacade.putString("Properties_password", "ann12345");
        Intent tray = new Intent();
        tray.putExtra("fr", "announcement");
        // A push's data arrives as string extras, so even the student id is given here as text.
        tray.putExtra("student_id", "101");
        Activity login = open(screen("com.draralia.teacher.module.home.LoginActivity"), tray);
        // peek leaves the intent in place, so the getNextStartedActivity call below still returns
        // it.
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null
                && HOME.equals(shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
        Intent toHome = shadowOf(login).getNextStartedActivity();
        // The launcher turns the push's extras into a parcelable "pushModel" that it hands on to
        // the home screen.
        assertNotNull(toHome.getExtras().getParcelable("pushModel"));

        // Home is built directly from the launcher's intent, so it receives the pushModel exactly
        // as the launcher sent it.
        Activity home = Robolectric.buildActivity(screen(HOME), toHome).setup().get();
        // The announcement push sends home straight on to its target screen.
        Intent target = shadowOf(home).getNextStartedActivity();
        assertEquals("com.draralia.teacher.module.message.HappeningActivity", target.getComponent().getClassName());

        // a message arriving while the app runs becomes a notification whose tap opens the target
        Class<? extends android.app.Service> service = Class.forName("com.draralia.teacher.module.message.MyFirebaseMessagingService")
                .asSubclass(android.app.Service.class);
        // A messaging event intent with notification title and body keys, the form
        // FirebaseMessagingService expects for an incoming message.
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        message.putExtra("gcm.notification.title", "Attendance");
        message.putExtra("gcm.notification.body", "Tom Lim checked in");
        message.putExtra("fr", "attendance");
        // Creating the service and delivering one start command is enough to handle the message.
        Robolectric.buildService(service, message).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        // Exactly one notification is posted, and its tap intent is what the next lines check.
        assertEquals(1, notifications.size());
        PendingIntent tap = notifications.getAllNotifications().get(0).contentIntent;
        assertEquals("com.draralia.teacher.module.attendance.AttendanceActivity",
                shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void commbookMenuStartsAMessageToTheClass() {
        Activity home = open(screen(HOME));
        tap(home, R.id.ll_com_book);
        assertEquals("CommBookFragment", shownFragment(home));
        // The Commbook tab starts with all classes selected.
        assertEquals(home.getString(R.string.class_all_string), text(home, R.id.t_commbook_class));

        tap(home, R.id.ib_right_func);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.rl_send));
        // The send screen is started for a result, so it is read from the for-result queue, not
        // the plain one.
        Intent send = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.draralia.teacher.module.moment.MessageChooseStudentActivity", send.getComponent().getClassName());
        // While all classes are selected, the class extra carries -100.
        assertEquals(-100, send.getIntExtra("student_class", 0));
    }

    @Test
    public void pendingUploadsAreHandedToTheUploadService() throws Exception {
        pendingRecordPhoto();

        Activity home = open(screen(HOME));
        // Opening home hands the pending photo to the upload service as its first started service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.draralia.teacher.module.record.service.RecordUploadService", service.getComponent().getClassName());
        assertEquals(1, service.getParcelableArrayListExtra("uploadRecordPhotoList").size());
        // Starting the upload does not make the home screen finish.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aPendingRowWithoutAPhotoIsPassedOver() throws Exception {
        // The row has a uuid but no photo path.
        RecordUploadPhoto noPhoto = new RecordUploadPhoto();
        noPhoto.setUuid("pending-2");
        pendingRecordPhoto().insertRecordPhotoUpload(Collections.singletonList(noPhoto));

        Activity home = open(screen(HOME));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only the row with a photo file reaches the service. The row without one is left out, not
        // sent and not failed on.
        assertEquals(1, service.getParcelableArrayListExtra("uploadRecordPhotoList").size());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theMomentsReloadASecondAfterTheLastObservationPhotoIsUp() throws Exception {
        pendingRecordPhoto();
        Activity home = open(screen(HOME));
        // The counter subscribes after home is open, so it only counts refreshes caused by the
        // event below.
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            ObserverProgressEvent up = new ObserverProgressEvent();
            // Sequence 1 with the pending uuid reports the only pending photo as up, which is the
            // last one.
            up.setSequence(1);
            up.setUuid("pending-1");
            EventBus.getDefault().post(up);
            assertEquals(View.GONE, home.findViewById(R.id.linear_photo_list_upload).getVisibility());
            // the screen goes on at once; the moment list is reloaded a second later
            assertEquals(0, refreshes.count);
            // The main looper's clock moves forward by exactly one second, the delay before the
            // reload is posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(1, refreshes.count);
        } finally {
            EventBus.getDefault().unregister(refreshes);
        }
    }

    @Test
    public void aResumedRecordPhotoGoesUpOnce() throws Exception {
        DAOManager dao = pendingRecordPhoto();
        Store store = StandIn.shared().store();
        // The photo count before the upload, used as the index of the new row and the expected
        // total.
        int photos = store.all("photos").size();

        open(screen(HOME));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is run from the intent home started, so it receives the same pending list.
        ServiceController<RecordUploadService> service = Robolectric.buildService(RecordUploadService.class, started).create().startCommand(0, 1);
        // The new row counts only once the store also holds a file under that row's key.
        waitFor("the photo stored", () -> store.all("photos").size() == photos + 1
                && store.file(store.all("photos").get(photos).get("key").getAsString()) != null);
        assertTrue("the pending row is removed", dao.queryRecordPhotoUpload().isEmpty());
        // The service is destroyed before the second resume, so nothing is still running when home
        // reopens.
        service.destroy();

        // the next resume finds nothing left to upload
        open(screen(HOME));
        // With the pending row gone, the second resume starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The photo total is unchanged, so the photo was uploaded only once.
        assertEquals(photos + 1, store.all("photos").size());
    }

    /**
     * Counts the moment list's reload requests.
     */
    public static class Refreshes {
        /**
         * Number of moment refresh events received while registered. It starts at zero for each
         * new instance.
         */
        int count;

        @Subscribe
        public void onRefresh(MomentRefreshEvent event) {
            count++;
        }
    }
}
