package com.draralia.teacher.module.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.CentreInfoDemo;
import com.draralia.teacher.model.ClassUnreadModel;
import com.draralia.teacher.model.DailyReportItemModel;
import com.draralia.teacher.model.InfantMenuItem;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.MultipleTeacher;
import com.draralia.teacher.model.PermissionBean;
import com.draralia.teacher.model.PushModel;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.SurveyResponse;
import com.draralia.teacher.model.TeacherSurvey;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.assessment.AssessmentActivity;
import com.draralia.teacher.module.attendance.AttendanceActivity;
import com.draralia.teacher.module.attendance.locationattendance.EmplyeeAttenanceActivity;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.calendar.CalendarDetailActivity;
import com.draralia.teacher.module.calendar.fragment.CalendarFragment;
import com.draralia.teacher.module.course.model.IntHolder;
import com.draralia.teacher.module.course.model.IntWrapper;
import com.draralia.teacher.module.enrollment_follow.EnrollmentListActivity;
import com.draralia.teacher.module.family_task.FamilyTaskListActivity;
import com.draralia.teacher.module.health.adapter.ClassSelectorAdapter;
import com.draralia.teacher.module.health_attendance.ALLHealthAttenanceActivity;
import com.draralia.teacher.module.health_attendance.ChildHealthAttendanceActivity;
import com.draralia.teacher.module.home.adapter.InfantMenuAdapter;
import com.draralia.teacher.module.home.fragment.MoreFragment;
import com.draralia.teacher.module.home.studentinvite.NewStudentManagerActivity;
import com.draralia.teacher.module.homework_tg.HomeWorkHostingActivity;
import com.draralia.teacher.module.infant.ChildSelectActivity;
import com.draralia.teacher.module.infant.NewMedicineChildSelectActivity;
import com.draralia.teacher.module.infant.fragment.NewMonentFragment;
import com.draralia.teacher.module.message.CommBookChatActivity;
import com.draralia.teacher.module.message.CommBookGroupChatActivity;
import com.draralia.teacher.module.message.CommbookAddPersonActivity;
import com.draralia.teacher.module.message.HappeningActivity;
import com.draralia.teacher.module.message.WeeklyUpdateActivity;
import com.draralia.teacher.module.message.fragment.CommBookFragment;
import com.draralia.teacher.module.moment.AlbumsActivity;
import com.draralia.teacher.module.moment.MessageChooseStudentActivity;
import com.draralia.teacher.module.moment.MomentCountActivity;
import com.draralia.teacher.module.moment.receiver.NetworkReceiver;
import com.draralia.teacher.module.moment.service.NetworkChangeListener;
import com.draralia.teacher.module.moment3.MediaToUploadActivity;
import com.draralia.teacher.module.newassessment.NewAssessmentThemeActivity;
import com.draralia.teacher.module.newmoment.ActivitiesFragment;
import com.draralia.teacher.module.observation.AnalysisHolder;
import com.draralia.teacher.module.observation.service.AnalysisUploadNewService;
import com.draralia.teacher.module.observation.service.MomentRefreshEvent;
import com.draralia.teacher.module.observation.service.ObserverProgressEvent;
import com.draralia.teacher.module.portfolio.PortfolioActivity;
import com.draralia.teacher.module.portfolio.PortfolioMainActivity;
import com.draralia.teacher.module.principal_hub.PricipalEmailListActivity;
import com.draralia.teacher.module.record.RecordThemeActivity;
import com.draralia.teacher.module.record.service.RecordUploadService;
import com.draralia.teacher.module.survey.SurveyListActivity;
import com.draralia.teacher.module.survey.newsurvery.NewSurveyTeacherDetailActivity;
import com.draralia.teacher.module.teacherdevelop.ParentCenterActivity;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.HappeningHolder;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.util.StringUtils2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen hosting the home, commbook, moment and more tabs, plus the infant quick menu.
 */
public class HomeActivity extends BaseActivity {

    // ==================== Static Fields ====================

    public static boolean sendPhotoPermission = true;
    /**
     * Static, so the selection outlives this activity instance and is shared by every instance. It
     * is written by the class popup, setupCommbookClasses and refreshUnreadStatus, and read when
     * opening the send screen and when entering the commbook tab.
     */
    public static com.draralia.teacher.model.Class currentClass;

    // ==================== Constants ====================

    private static final String TAB_HOME = "homeFragment";
    /**
     * These strings are both the fragmentCache keys and the value saved as "currentTab".
     * updateTopBar, onClick and the upload handlers compare currentTab with == (by reference), so
     * currentTab must hold one of these constant instances for those checks to match.
     */
    private static final String TAB_COMBOOK = "comBookFragment";
    private static final String TAB_MOMENT = "momentFragment";
    private static final String TAB_MORE = "moreFragment";

    /**
     * Distinct what codes for uiHandler.
     */
    private static final int MSG_SURVEY_DIALOG = 1011;
    private static final int MSG_COMMBOOK_CHANGE_TAB = 1022;
    private static final int MSG_COMMBOOK_REFRESH = 1033;
    private static final int MSG_COMMBOOK_TAB_CHANGE = 1036;

    /**
     * A RESULT_OK for this code triggers a commbook refresh in onActivityResult.
     */
    private static final int ACTIVITY_REQUEST_CODE = 101;

    /**
     * A second back press within 2000 ms exits the app.
     */
    private static final long BACK_PRESS_INTERVAL_MS = 2000L;
    /**
     * Show and normal hide duration in ms for the infant menu.
     */
    private static final int INFANT_MENU_ANIM_DURATION = 300;
    /**
     * Delay in ms between 45-degree steps of the upload icon.
     */
    private static final int UPLOAD_ANIM_INTERVAL_MS = 300;

    /**
     * Requested on API 23–32 before most infant menu items open.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Requested on API 33+ in place of STORAGE_PERMISSIONS.
     */
    private static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA
    };

    /**
     * Requested at startup on API 33+ only.
     */
    private static final String[] NOTIFICATION_PERMISSIONS = {
            Manifest.permission.POST_NOTIFICATIONS
    };

    // ==================== Color Resources ====================

    @BindColor(R.color.color_fe7853)
    int colorSelect;
    @BindColor(R.color.color_5a5a5a)
    int colorNormal;
    @BindColor(R.color.footer_bg)
    int colorFooter;
    @BindColor(android.R.color.black)
    int colorBlack;
    /**
     * Height the top strip slides by; also the y at which the menu panel rests when shown.
     */
    @BindDimen(R.dimen.dp50)
    int infantHeight;

    /**
     * Full display height in pixels from system resources, used as the off-screen y position of
     * the menu panel.
     */
    private final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    // ==================== Bottom Navigation Views ====================

    @BindView(R.id.img_home)
    ImageView imageHome;
    @BindView(R.id.img_com_book)
    ImageView imgComNook;
    @BindView(R.id.img_moment)
    ImageView imgMoment;
    @BindView(R.id.img_profile)
    ImageView imgProfile;

    @BindView(R.id.text_home)
    TextView textHome;
    @BindView(R.id.text_com_book)
    TextView textComBook;
    @BindView(R.id.text_moment)
    TextView textMoment;
    @BindView(R.id.text_profile)
    TextView textProfile;

    @BindView(R.id.text_msg)
    TextView textUnReadMsg;

    // ==================== Title Bar Views ====================

    @BindView(R.id.tv_left_func)
    TextView mLeftFuncTV;
    @BindView(R.id.tv_right_func)
    TextView mRightFuncTV;
    @BindView(R.id.ib_left_func)
    ImageView mLeftFuncBtn;
    @BindView(R.id.ib_right_func)
    ImageView mRightFuncBtn;
    @BindView(R.id.t_service)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;

    // ==================== Upload Views ====================

    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    // ==================== Commbook Views ====================

    @BindView(R.id.t_commbook_name)
    TextView t_commbook_name;
    @BindView(R.id.t_commbook_class)
    TextView t_commbook_class;
    /**
     * Not bound by ButterKnife; found and wired in setupCommbookClasses.
     */
    RelativeLayout commbookLayout;

    // ==================== Infant Menu Views ====================

    @BindView(R.id.rl_infant)
    RelativeLayout rlInfant;
    @BindView(R.id.rl_infant_menu)
    RelativeLayout rlInfantMenu;
    @BindView(R.id.rv_infant_menu)
    RecyclerView rvInfantMenu;

    // ==================== Services ====================

    private NetworkReceiver networkReceiver;
    private final IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    // ==================== State ====================

    private String currentTab = TAB_HOME;
    /**
     * One instance per tab, created on first use and reused afterwards.
     */
    private final HashMap<String, BaseFragment> fragmentCache = new HashMap<>();
    /**
     * Stays false until a response with a status arrives, so onResume retries on every resume.
     */
    private boolean permissionLoaded = false;
    private boolean infantMenuShown = false;
    /**
     * Starting at 0 makes the first back press always show the toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * -1 until initViews reads it. Value 2 selects ActivitiesFragment, the record and assessment
     * menu entries, and PhotoUploadProgressEvent handling.
     */
    private int uploadType = -1;

    private CalendarFragment calendarFragment;

    // ==================== Popups ====================

    private PopupWindow classSelectPopup;
    private PopupWindow commbookMenuPopup;

    // ==================== Adapters ====================

    private ClassSelectorAdapter classAdapter;
    private InfantMenuAdapter infantMenuAdapter;

    // ==================== Data Collections ====================

    private final ArrayList<MenuResp.MenuBean> menuBeans = new ArrayList<>();
    private final List<com.draralia.teacher.model.Class> classes = new ArrayList<>();
    /**
     * Index into classes for the current selection; reset to 0 whenever the per-class list loads.
     */
    private int selectedClassIndex = 0;
    private ArrayList<StudentBean> students;
    private final List<InfantMenuItem> menuItems = new ArrayList<>();

    // ==================== Survey State ====================

    private AlertDialog surveyDialog;
    private TeacherSurvey survey;
    private final List<SurveyResponse.SurveysBean> surveys = new ArrayList<>();
    private int surveyStudentId;

    // ==================== Handlers ====================

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMMBOOK_CHANGE_TAB:
                    // Ignored when the user has already left the commbook tab.
                    if (currentTab.equals(TAB_COMBOOK)) {
                        updateTopBar(
                                R.string.txt_commombook_sign_read,
                                R.string.menu_school_commbook,
                                R.drawable.ic_group_add,
                                -1
                        );
                        refreshUnreadStatus();
                        // Class-level unread dots exist only in the per-class commbook mode.
                        if (PreferenceFacade.getInt("commbook_type") == 1 &&
                                PreferenceFacade.getInt("center_type") == 2 &&
                                classes != null && classes.size() > 0) {
                            // Clears the dot on the selected class locally, without waiting for
                            // the server.
                            classes.get(selectedClassIndex).setHasUnread(false);
                            if (classAdapter != null) {
                                classAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;

                case MSG_COMMBOOK_TAB_CHANGE:
                    CommBookFragment commBookFragment = (CommBookFragment) fragmentCache.get(TAB_COMBOOK);
                    if (commBookFragment != null) {
                        commBookFragment.reloadCommBooks();
                    }
                    break;

                case MSG_COMMBOOK_REFRESH:
                    BaseFragment fragment = fragmentCache.get(TAB_COMBOOK);
                    if (fragment != null && fragment instanceof CommBookFragment) {
                        ((CommBookFragment) fragment).reloadCommBooks();
                    }
                    break;

                case MSG_SURVEY_DIALOG:
                    // The dialog cannot be cancelled and has only the positive button, so it
                    // closes only by opening the survey. It reads the survey and surveyStudentId
                    // stored by loadMandatorySurveys.
                    surveyDialog = new AlertDialog.Builder(hostActivity)
                            .setMessage(R.string.txt_survery_desc)
                            .setCancelable(false)
                            .setPositiveButton(R.string.txt_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(hostActivity, NewSurveyTeacherDetailActivity.class);
                                    intent.putExtra("survey_student_id", surveyStudentId);
                                    intent.putExtra("survey_is_mandatory", true);
                                    intent.putExtra("surveyId", survey.getId());
                                    intent.putExtra("surveyTitle", survey.getTitle());
                                    intent.putExtra("surveyDescription", survey.getDescription());
                                    intent.putExtra("surveyFill", survey.isFilled());
                                    startActivity(intent);
                                }
                            }).create();
                    surveyDialog.show();
                    break;

                default:
                    break;
            }
        }
    };

    private final BroadcastReceiver commbookTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Work is forwarded to uiHandler, which updates the top bar and unread dots.
            if (intent.getAction().equals("com.taidii.change_commbook_tab")) {
                uiHandler.sendEmptyMessage(MSG_COMMBOOK_CHANGE_TAB);
            }
        }
    };

    // Keeps rotating the upload indicator in 45 degree steps
    @SuppressLint("HandlerLeak")
    private final Handler uploadAnimHandler = new Handler() {
        // Starts at 45, so the first message turns the icon to 90 degrees.
        private int angle = 45;

        @Override
        public void handleMessage(Message msg) {
            angle += 45;
            // Both pivots use the width, which centres the pivot only when the icon is square.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator anim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            // A 1 ms animation makes each step a jump. Example: 45 degrees every 300 ms gives a
            // full turn in 8 steps, or 2.4 s.
            anim.setDuration(1);
            anim.start();
            // Each message schedules the next one, so once started the rotation keeps running.
            sendEmptyMessageDelayed(1, UPLOAD_ANIM_INTERVAL_MS);
        }
    };

    private final NetworkChangeListener networkChangeListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(boolean isConnected, int networkType) {
            // Only a connected Wi-Fi or mobile network restarts pending record uploads.
            if (isConnected && (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE)) {
                uploadPendingRecordPhotos();
            }
        }
    };

    // ==================== Upload State ====================

    private boolean fromNotify;
    private String pushModule;
    private PushModel pushModel;
    private final ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * -1 until a pending scan has run.
     */
    private int uploadTotal = -1;
    private int uploadDone = 0;
    private boolean uploadingMoments;

    // ==================== Lifecycle Methods ====================

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A push payload on an intent delivered to this existing instance is routed the same way
        // as at launch.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            pushModel = bundle.getParcelable("pushModel");
            if (pushModel != null && !"null".equals(pushModel)) {
                handlePush(pushModel);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The tab applied later by openFromModule.
        if (savedInstanceState.containsKey("currentTab")) {
            currentTab = savedInstanceState.getString("currentTab");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Retries until a permission response with a status is received.
        if (!permissionLoaded) {
            loadSendPhotoPermission();
        }

        refreshUnreadStatus();

        // The commbook refresh takes precedence. If both flags are set, isMomentRefresh stays true
        // and the moment tab is switched on the next resume.
        if (HappeningHolder.isCommbookRefresh) {
            HappeningHolder.isCommbookRefresh = false;
            uiHandler.sendEmptyMessage(MSG_COMMBOOK_TAB_CHANGE);
        } else if (HappeningHolder.isMomentRefresh) {
            HappeningHolder.isMomentRefresh = false;
            switchTab(TAB_MOMENT);
        }

        // Pending record uploads are rescanned on every resume.
        uploadPendingRecordPhotos();
        loadMedicationCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentTab", currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered during initViews.
        unregisterReceiver(commbookTabReceiver);
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onBackPressed() {
        // An open infant menu is closed first and takes the back press.
        if (infantMenuShown) {
            toggleInfantMenu(false);
        } else if (System.currentTimeMillis() - lastBackPressTime > BACK_PRESS_INTERVAL_MS) {
            showToast(R.string.click_twice_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }

    // ==================== Initialization Methods ====================

    @Override
    protected void initViews() {
        // Read before the menu and tabs are built, since both depend on it.
        uploadType = PreferenceFacade.getInt("uploadType");

        // Load menu beans
        loadMenuBeans();

        // Build the infant menu
        loadActivityTemplate();
        // buildInfantMenu clears menuItems and creates infantMenuAdapter. The template request
        // above appends its custom item to that list and notifies that adapter when its response
        // arrives.
        buildInfantMenu();

        // Handle intent
        handleIntentExtras();

        // Setup components
        setupClassSelector();
        // classAdapter wraps the same classes list that this fills, so the popup sees the new
        // entries.
        setupCommbookClasses();
        updateTopBar(-1, R.string.menu_home, -1, -1);
        // Uses fromNotify and pushModule set by handleIntentExtras, so it must run after it.
        openFromModule();

        // Register receivers
        registerBroadcastReceivers();

        // Initialize services
        initializeServices();

        // Setup popups
        setupCommbookMenu();

        // Load additional data
        loadMultipleTeachers();
        loadTranslationSetting();
    }

    private void loadMenuBeans() {
        String savedMenu = PreferenceFacade.getString("diilightMenu");
        if (savedMenu != null) {
            MenuResp.MenuBean[] menusObj = JsonUtils.fromJsonString(savedMenu, MenuResp.MenuBean[].class);
            if (menusObj != null && Arrays.<MenuResp.MenuBean>asList(menusObj) != null) {
                menuBeans.addAll(Arrays.<MenuResp.MenuBean>asList(menusObj));
            }
        }
    }

    private void handleIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromNotify = bundle.getBoolean("isNotify");
            pushModule = bundle.getString("module");
            pushModel = bundle.getParcelable("pushModel");
            if (pushModel != null && !"null".equals(pushModel)) {
                handlePush(pushModel);
            }
        }
    }

    private void registerBroadcastReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taidii.change_commbook_tab");
        // API 33 added the flags overload; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commbookTabReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(commbookTabReceiver, filter);
        }
    }

    private void initializeServices() {
        FileUtils.createDir(AppPaths.videoRecDir);
        // The share staff list is loaded only for the Principal user type.
        if (GlobalData.currentUser.getType() != null &&
                GlobalData.currentUser.getType().equals("Principal")) {
            loadShareStaffList();
        }
        PreferenceFacade.putString("device_launage",
                getResources().getConfiguration().locale.getLanguage());
        syncCalendarPermission();
        loadMandatorySurveys();

        // POST_NOTIFICATIONS is a runtime permission only from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !PermissionUtils.hasPermissions(NOTIFICATION_PERMISSIONS, this)) {
            PermissionUtils.requestPermissions(NOTIFICATION_PERMISSIONS, this);
        }

        // Network receiver
        networkReceiver = new NetworkReceiver(networkChangeListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, networkFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, networkFilter);
        }

        registerFcmToken();
    }

    // ==================== Fragment Management ====================

    public void showFragment(String tab) {
        BaseFragment fragment = getFragment(tab);
        if (fragment == null) return;

        // Kept so loadMultipleTeachers can hand teachers to the calendar.
        if (fragment instanceof CalendarFragment) {
            calendarFragment = (CalendarFragment) fragment;
        }

        // replace keeps exactly one tab fragment attached. commitAllowingStateLoss lets a switch
        // happen after onSaveInstanceState without throwing, at the cost of that change not being
        // saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
    }

    private void switchTab(String tab) {
        // Set first, because updateTopBar reads currentTab to decide the title bar's visibility.
        currentTab = tab;

        switch (tab) {
            case TAB_HOME:
                showFragment(TAB_HOME);
                updateTabIcons(TAB_HOME);
                updateTopBar(-1, R.string.menu_home, -1, -1);
                break;
            case TAB_COMBOOK:
                showFragment(TAB_COMBOOK);
                updateTabIcons(TAB_COMBOOK);
                updateTopBar(R.string.txt_commombook_sign_read, R.string.menu_school_commbook,
                        R.drawable.ic_group_add, -1);
                break;
            case TAB_MOMENT:
                showFragment(TAB_MOMENT);
                updateTabIcons(TAB_MOMENT);
                // With uploadType 2, the count and album actions are not offered.
                if (uploadType == 2) {
                    updateTopBar(-1, R.string.tab_activity, -1, -1);
                } else {
                    updateTopBar(R.string.btn_count, R.string.tab_activity,
                            -1, R.string.btn_album);
                }
                break;
            case TAB_MORE:
                showFragment(TAB_MORE);
                updateTabIcons(TAB_MORE);
                updateTopBar(-1, R.string.more, -1, -1);
                break;
            default:
                break;
        }
    }

    private void updateTabIcons(String tab) {
        imageHome.setImageResource(
                tab.equals(TAB_HOME) ? R.drawable.home_home_pressed : R.drawable.home_home
        );
        textHome.setTextColor(tab.equals(TAB_HOME) ? colorSelect : colorNormal);

        imgComNook.setImageResource(
                tab.equals(TAB_COMBOOK) ? R.drawable.home_contacts_pressed : R.drawable.home_contacts
        );
        textComBook.setTextColor(tab.equals(TAB_COMBOOK) ? colorSelect : colorNormal);

        imgMoment.setImageResource(
                tab.equals(TAB_MOMENT) ? R.drawable.home_photos_pressed : R.drawable.home_photos
        );
        textMoment.setTextColor(tab.equals(TAB_MOMENT) ? colorSelect : colorNormal);

        imgProfile.setImageResource(
                tab.equals(TAB_MORE) ? R.drawable.home_user_pressed : R.drawable.home_user
        );
        textProfile.setTextColor(tab.equals(TAB_MORE) ? colorSelect : colorNormal);
    }

    private BaseFragment getFragment(String tab) {
        BaseFragment fragment = fragmentCache.get(tab);
        if (fragment == null) {
            switch (tab) {
                case TAB_HOME:
                    fragment = new CalendarFragment();
                    break;
                case TAB_COMBOOK:
                    fragment = new CommBookFragment();
                    break;
                case TAB_MOMENT:
                    // The moment fragment type is fixed when first created; a later change of
                    // uploadType does not replace a cached instance.
                    if (uploadType == 2) {
                        fragment = new ActivitiesFragment();
                    } else {
                        fragment = new NewMonentFragment();
                    }
                    break;
                case TAB_MORE:
                    fragment = new MoreFragment();
                    break;
                default:
                    break;
            }
            fragmentCache.put(tab, fragment);
        }
        return fragment;
    }

    // ==================== Top Bar Configuration ====================

    private void updateTopBar(int leftResId, int titleResId, int rightIconResId, int rightTxtResId) {
        // The title bar is hidden on the home and more tabs.
        if (currentTab == TAB_HOME) {
            mTitleBar.setVisibility(View.GONE);
        } else if (currentTab == TAB_MORE) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
        }

        mTitle.setText(getString(titleResId));

        // -1 for any resource id hides that slot.
        if (leftResId != -1) {
            mLeftFuncTV.setText(leftResId);
            mLeftFuncTV.setVisibility(View.VISIBLE);
        } else {
            mLeftFuncTV.setVisibility(View.GONE);
        }

        if (rightIconResId != -1) {
            mRightFuncBtn.setImageResource(rightIconResId);
            mRightFuncBtn.setVisibility(View.VISIBLE);
        } else {
            mRightFuncBtn.setVisibility(View.GONE);
        }

        if (rightTxtResId != -1) {
            mRightFuncTV.setText(rightTxtResId);
            mRightFuncTV.setVisibility(View.VISIBLE);
        } else {
            mRightFuncTV.setVisibility(View.GONE);
        }

        // Commbook-specific layout
        if (mTitle != null && commbookLayout != null) {
            mTitle.setVisibility(View.GONE);
            commbookLayout.setVisibility(View.GONE);
            if (titleResId == R.string.menu_school_commbook) {
                commbookLayout.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setCommbookTitle(int titleResId, String className) {
        t_commbook_name.setText(getString(titleResId));
        t_commbook_class.setText(className);
    }

    public void refreshCommbookTab() {
        updateTopBar(R.string.txt_commombook_sign_read, R.string.menu_school_commbook,
                R.drawable.ic_group_add, -1);
        refreshUnreadStatus();
    }

    // ==================== Infant Menu ====================

    private void buildInfantMenu() {
        // A 1 ms hide puts both panels off-screen before the menu is first opened.
        animateInfantMenu(false, true);
        menuItems.clear();

        // The camera entry is always index 0; uploadType 2 replaces that slot below.
        menuItems.add(new InfantMenuItem(0, R.drawable.ic_infant_camera, R.string.txt_infant_menu_camera, 0));
        // Shown when either of the two preferences is set.
        if (PreferenceFacade.getBoolean("watchandrecord") || PreferenceFacade.getBoolean("viewlearningjourney")) {
            menuItems.add(new InfantMenuItem(0, R.drawable.ic_new_record, R.string.text_record_new, 0));
        }
        // A code present in menuBeans hides its item. Items are added only when their code is
        // absent.
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.MENU_FOOD)) {
            menuItems.add(new InfantMenuItem(0, R.drawable.ic_infant_food, R.string.txt_infant_menu_food, 0));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.MENU_NAP)) {
            menuItems.add(new InfantMenuItem(0, R.drawable.ic_infant_sleep, R.string.txt_infant_menu_sleep, 0));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.MENU_POTTY)) {
            menuItems.add(new InfantMenuItem(0, R.drawable.ic_infant_toilet, R.string.txt_infant_menu_toilet, 0));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.MENU_MEDICATION)) {
            menuItems.add(new InfantMenuItem(0, R.drawable.ic_infant_medicine, R.string.txt_infant_menu_medicine, 0));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.menuStudy)) {
            menuItems.add(new InfantMenuItem(0, R.drawable.ic_infant_study, R.string.txt_infant_menu_study, 0));
        }
        // With uploadType 2, slot 0 opens the record flow instead of the camera, and an assessment
        // entry is appended.
        if (uploadType == 2) {
            menuItems.set(0, new InfantMenuItem(0, R.drawable.ic_infant_camera, R.string.text_record, 0));
            menuItems.add(new InfantMenuItem(0, R.drawable.ic_assessment, R.string.text_assessment, 0));
        }

        // Parent center item is added once the permission list is loaded
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.menuParentCenter)) {
            // Parent centre is appended later by the permission callback, so it ends up after the
            // items added synchronously below.
            loadPermissionList();
        }

        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.menuHomework)) {
            menuItems.add(new InfantMenuItem(0, R.drawable.homework_hosting_logo, R.string.homework_hosting, 0));
        }
        if (PreferenceFacade.getBoolean("healthupdate")) {
            menuItems.add(new InfantMenuItem(0, R.drawable.health_attendance, R.string.string_yiqing_title, 0));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.menuFamilyTask)) {
            menuItems.add(new InfantMenuItem(0, R.drawable.family_task, R.string.family_task));
        }
        if (PreferenceFacade.getBoolean("can_manage_mailbox")) {
            menuItems.add(new InfantMenuItem(0, R.drawable.pricipal_email, R.string.principal_hub));
        }
        if (PreferenceFacade.getBoolean("view_assesment")) {
            menuItems.add(new InfantMenuItem(0, R.drawable.ic_assessment, R.string.text_new_assessment));
        }

        // Setup RecyclerView
        setupInfantMenuRecyclerView();
    }

    private void setupInfantMenuRecyclerView() {
        // Consumes every touch on the menu panel so taps on its empty area do not reach the views
        // underneath.
        rlInfantMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Four items per row.
        rvInfantMenu.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        infantMenuAdapter = new InfantMenuAdapter(menuItems);
        rvInfantMenu.setAdapter(infantMenuAdapter);

        rvInfantMenu.addOnItemTouchListener(new RecyclerItemClickListener(rvInfantMenu,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // On API 33+ the media permissions gate every item except parent centre,
                        // health attendance and my attendance. If they are missing, only the
                        // request is made and the item does not open; the user taps again after
                        // granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                !PermissionUtils.hasPermissions(MEDIA_PERMISSIONS, HomeActivity.this.hostActivity) &&
                                menuItems.get(position).getNameId() != R.string.parent_center &&
                                menuItems.get(position).getNameId() != R.string.string_yiqing_title &&
                                menuItems.get(position).getNameId() != R.string.my_attendance_sign) {
                            if (!PermissionUtils.hasPermissions(MEDIA_PERMISSIONS, HomeActivity.this.hostActivity)) {
                                PermissionUtils.requestPermissionsWithRationale(MEDIA_PERMISSIONS, HomeActivity.this.hostActivity);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                                !PermissionUtils.hasPermissions(STORAGE_PERMISSIONS, HomeActivity.this.hostActivity) &&
                                menuItems.get(position).getNameId() != R.string.parent_center &&
                                menuItems.get(position).getNameId() != R.string.string_yiqing_title &&
                                menuItems.get(position).getNameId() != R.string.my_attendance_sign) {
                            PermissionUtils.requestPermissionsWithRationale(STORAGE_PERMISSIONS, HomeActivity.this.hostActivity);
                        } else {
                            handleInfantMenuClick(menuItems.get(position));
                        }
                    }
                }));
    }

    private void handleInfantMenuClick(InfantMenuItem v) {
        Intent intent = new Intent();

        switch (v.getNameId()) {
            case 0:
                // Custom daily report item carries its title instead of a string resource
                if (v.getName().equals(GlobalData.searchKeyword)) {
                    intent.putExtra("option_shelect", getResources().getString(R.string.string_daily_report));
                    intent.putExtra("option_shelect_id", R.string.string_daily_report);
                    intent.setClass(hostActivity, ChildSelectActivity.class);
                    startActivity(intent);
                }
                break;

            case R.string.txt_infant_menu_camera:
                intent.setClass(hostActivity, com.draralia.teacher.module.moment.MediaToUploadActivity.class);
                startActivity(intent);
                break;

            case R.string.text_record_new:
                intent.setClass(hostActivity, MediaToUploadActivity.class);
                startActivity(intent);
                break;

            case R.string.text_record:
                intent.setClass(hostActivity, RecordThemeActivity.class);
                startActivity(intent);
                break;

            case R.string.text_assessment:
                intent.setClass(hostActivity, AssessmentActivity.class);
                startActivity(intent);
                break;

            case R.string.text_new_assessment:
                intent.setClass(hostActivity, NewAssessmentThemeActivity.class);
                startActivity(intent);
                break;

            case R.string.txt_infant_menu_food:
                intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_food));
                intent.putExtra("option_shelect_id", R.string.txt_infant_menu_food);
                intent.setClass(hostActivity, ChildSelectActivity.class);
                startActivity(intent);
                break;

            case R.string.txt_infant_menu_sleep:
                intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_sleep));
                intent.putExtra("option_shelect_id", R.string.txt_infant_menu_sleep);
                intent.setClass(hostActivity, ChildSelectActivity.class);
                startActivity(intent);
                break;

            case R.string.txt_infant_menu_toilet:
                intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_toilet));
                intent.putExtra("option_shelect_id", R.string.txt_infant_menu_toilet);
                intent.setClass(hostActivity, ChildSelectActivity.class);
                startActivity(intent);
                break;

            case R.string.txt_infant_menu_medicine:
                intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_medicine));
                intent.putExtra("option_shelect_id", R.string.txt_infant_menu_medicine);
                // medication_type 1 picks the newer medicine selector, as handlePush also does.
                if (PreferenceFacade.getInt("medication_type", 0) == 1) {
                    intent.setClass(hostActivity, NewMedicineChildSelectActivity.class);
                } else {
                    intent.setClass(hostActivity, ChildSelectActivity.class);
                }
                startActivity(intent);
                break;

            case R.string.txt_infant_menu_study:
                intent.putExtra("study", true);
                intent.setClass(hostActivity, com.draralia.teacher.module.moment.MediaToUploadActivity.class);
                startActivity(intent);
                break;

            case R.string.parent_center:
                intent.setClass(hostActivity, ParentCenterActivity.class);
                startActivity(intent);
                break;

            case R.string.homework_hosting:
                intent.setClass(hostActivity, HomeWorkHostingActivity.class);
                startActivity(intent);
                break;

            case R.string.string_yiqing_title:
                // canmanagerpunch opens the all-children view; otherwise the per-child view opens.
                if (PreferenceFacade.getBoolean("canmanagerpunch")) {
                    intent.setClass(hostActivity, ALLHealthAttenanceActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(hostActivity, ChildHealthAttendanceActivity.class);
                    startActivity(intent);
                }
                break;

            case R.string.family_task:
                intent.setClass(hostActivity, FamilyTaskListActivity.class);
                startActivity(intent);
                break;

            case R.string.principal_hub:
                intent.setClass(hostActivity, PricipalEmailListActivity.class);
                startActivity(intent);
                break;

            case R.string.string_title_enrollment:
                intent.setClass(hostActivity, EnrollmentListActivity.class);
                startActivity(intent);
                break;

            case R.string.my_attendance_sign:
                intent.setClass(hostActivity, EmplyeeAttenanceActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void toggleInfantMenu(boolean show) {
        animateInfantMenu(show, false);
    }

    private void animateInfantMenu(boolean show, boolean fast) {
        if (show) {
            // Every opening reloads the custom template so its title stays current.
            loadActivityTemplate();

            ObjectAnimator animChild = ObjectAnimator.ofFloat(rlInfant, "y", -infantHeight, 0);
            animChild.setDuration(INFANT_MENU_ANIM_DURATION);
            animChild.start();

            // Shown positions: rlInfant at y 0 and rlInfantMenu at y infantHeight. Hidden
            // positions: rlInfant at -infantHeight and rlInfantMenu at screenHeight.
            ObjectAnimator animParent = ObjectAnimator.ofFloat(rlInfantMenu, "y", screenHeight, infantHeight);
            animParent.setDuration(INFANT_MENU_ANIM_DURATION);
            animParent.start();

            infantMenuShown = true;
        } else {
            // A fast hide takes 1 ms and acts as a jump; a normal one takes 300 ms.
            int duration = fast ? 1 : INFANT_MENU_ANIM_DURATION;

            ObjectAnimator animChild = ObjectAnimator.ofFloat(rlInfant, "y", 0, -infantHeight);
            animChild.setDuration(duration);
            animChild.start();

            ObjectAnimator animParent = ObjectAnimator.ofFloat(rlInfantMenu, "y", infantHeight, screenHeight);
            animParent.setDuration(duration);
            animParent.start();

            infantMenuShown = false;
        }
    }

    // ==================== Commbook ====================

    private void setupClassSelector() {
        View classSelectView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_class_selector, null);
        classSelectPopup = new PopupWindow(classSelectView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        classSelectPopup.setOutsideTouchable(true);
        classSelectPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        classSelectPopup.setFocusable(true);
        classSelectPopup.setTouchable(true);
        classSelectPopup.setAnimationStyle(R.style.ChildSelectPopAnim);

        ListView rvClassSelect = classSelectView.findViewById(R.id.rv_class_select);
        rvClassSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position > classes.size() - 1) return;

                // Updates the shared selection that refreshUnreadStatus and the send screen read.
                currentClass = classes.get(position);
                selectedClassIndex = position;
                CommBookFragment fragment = (CommBookFragment) fragmentCache.get(TAB_COMBOOK);
                if (fragment != null && currentClass != null) {
                    // Only a commbook fragment that has already been created is switched; a later
                    // one is switched when its tab is opened.
                    fragment.setClassFilter(currentClass.getId());
                }
                setCommbookTitle(R.string.menu_school_commbook, currentClass.getName());

                classSelectPopup.dismiss();
            }
        });
        classAdapter = new ClassSelectorAdapter(classes);
        rvClassSelect.setAdapter(classAdapter);
    }

    private void setupCommbookMenu() {
        // The popup is 180 dp wide, e.g. 360 px at density 2.0.
        int screenWidth = dpToPx(hostActivity, 180f);
        View commbookMenu = LayoutInflater.from(hostActivity).inflate(R.layout.menu_commonbook, null);
        commbookMenuPopup = new PopupWindow(commbookMenu, screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        commbookMenuPopup.setOutsideTouchable(true);
        commbookMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        commbookMenuPopup.setFocusable(true);
        commbookMenuPopup.setTouchable(true);
        commbookMenuPopup.setAnimationStyle(R.style.ChildSelectPopAnim);

        RelativeLayout rlSend = commbookMenu.findViewById(R.id.rl_send);
        RelativeLayout rlCreateGroup = commbookMenu.findViewById(R.id.rl_create_group);
        View divider = commbookMenu.findViewById(R.id.divider);

        // Create-group and its divider are hidden when menuCreateGroup is present in menuBeans.
        if (!NetworkUtils.isMenuHidden(menuBeans, NetworkUtils.menuCreateGroup)) {
            rlCreateGroup.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            rlCreateGroup.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        rlSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.title_send_to));
                bundle.putInt("chooseToContinue", 1);
                if (currentClass != null) {
                    bundle.putInt("student_class", currentClass.getId());
                }
                bundle.putBoolean("extraHasPermissionSendPhoto", sendPhotoPermission);
                // The request code makes a successful return refresh the commbook list.
                launchActivity(MessageChooseStudentActivity.class, bundle, true, ACTIVITY_REQUEST_CODE, false);
                commbookMenuPopup.dismiss();
            }
        });

        rlCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Bundle();
                launchActivity(CommbookAddPersonActivity.class);
                commbookMenuPopup.dismiss();
            }
        });
    }

    private void showCommbookMenu() {
        if (commbookMenuPopup.isShowing()) {
            commbookMenuPopup.dismiss();
        } else {
            View parent = View.inflate(hostActivity, R.layout.activity_home, null);
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int rightMargin = dpToPx(hostActivity, 10f);
            int topOffset = dpToPx(hostActivity, 50f);
            // Anchored top-right, 10 dp from the right edge and 50 dp below the top of the visible
            // frame. Example: frame.top 72 px at density 3.0 gives y = 72 + 150 = 222 px.
            commbookMenuPopup.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, rightMargin, frame.top + topOffset);
        }
    }

    private void setupCommbookClasses() {
        classes.clear();
        // With commbook_type 1 and center_type 2, classes carry server-side unread flags and there
        // is no "all" entry. Otherwise an "all" entry with id -100 comes first.
        if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {
            commbookLayout = findViewById(R.id.rl_commbook);
            commbookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classSelectPopup != null && !classSelectPopup.isShowing()) {
                        if (classAdapter != null) {
                            classAdapter.notifyDataSetChanged();
                        }
                        classSelectPopup.showAsDropDown(v);
                    }
                }
            });

            Collection<ClassBean> classBeans = GlobalData.currentUser.getClasses();
            if (classBeans != null && classBeans.size() > 0) {
                for (ClassBean cb : classBeans) {
                    com.draralia.teacher.model.Class cls = new com.draralia.teacher.model.Class();
                    cls.setId(cb.getClassId());
                    cls.setName(cb.getName());
                    classes.add(cls);
                }
            }

            HttpClient.get("/api/teacher/" + GlobalData.currentUser.getUserId() + "/commbook_klass_schedule_list/", this, new HttpClient.ResponseCallback<ClassUnreadModel>() {
                @Override
                public ClassUnreadModel parseResponse(String content) {
                    return JsonUtils.fromJsonString(content, ClassUnreadModel.class);
                }

                @Override
                public void onSuccess(ClassUnreadModel resp) {
                    List<ClassUnreadModel.ClassBean> classBeanList = new ArrayList<>();
                    if (resp != null && resp.getClass_list() != null) {
                        classBeanList.addAll(resp.getClass_list());
                    }
                    // Unread flags are copied onto classes by matching class ids; classes absent
                    // from the response keep their previous flag.
                    if (classes != null && classes.size() > 0 && classBeanList.size() > 0) {
                        for (com.draralia.teacher.model.Class cls : classes) {
                            for (ClassUnreadModel.ClassBean cb : classBeanList) {
                                if (cls.getId() == cb.getId()) {
                                    cls.setHasUnread(cb.isHas_unread());
                                }
                            }
                        }
                    }
                    // Every load resets the selection to the first class.
                    if (classes != null && classes.size() > 0) {
                        currentClass = classes.get(0);
                        selectedClassIndex = 0;
                        setCommbookTitle(R.string.menu_school_commbook, currentClass.getName());
                        // Posts the selected class id on the event bus for subscribers to follow.
                        postEvent(new IntWrapper(currentClass.getId()));
                    }
                }

                @Override
                public void onError(int code, String stateText, String msg) {
                    super.onError(code, stateText, msg);
                }
            });
        } else {
            commbookLayout = findViewById(R.id.rl_commbook);
            commbookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classSelectPopup != null && !classSelectPopup.isShowing()) {
                        if (classAdapter != null) {
                            classAdapter.notifyDataSetChanged();
                        }
                        classSelectPopup.showAsDropDown(v);
                    }
                }
            });

            Collection<ClassBean> classBeans = GlobalData.currentUser.getClasses();

            com.draralia.teacher.model.Class cls = new com.draralia.teacher.model.Class();
            // -100 is the id used for the "all classes" entry.
            cls.setId(-100);
            cls.setName(getResources().getString(R.string.class_all_string));
            classes.add(cls);

            if (classBeans != null && classBeans.size() > 0) {
                for (ClassBean cb : classBeans) {
                    cls = new com.draralia.teacher.model.Class();
                    cls.setId(cb.getClassId());
                    cls.setName(cb.getName());
                    classes.add(cls);
                }

                // Only when the user has classes; otherwise currentClass keeps its previous static
                // value and selectedClassIndex is untouched.
                if (classes != null && classes.size() > 0) {
                    currentClass = classes.get(0);
                    setCommbookTitle(R.string.menu_school_commbook, currentClass.getName());
                    postEvent(new IntWrapper(currentClass.getId()));
                }
            }
        }
    }

    private void refreshUnreadStatus() {
        if (!PreferenceFacade.getBoolean("havecommbookpermission")) return;

        // One-element arrays let the anonymous callbacks below write to these flags, because
        // captured locals must be effectively final. Each callback recomputes the badge from both
        // flags, so the answers can arrive in any order. Until a response arrives, its flag stays
        // false.
        final boolean[] hasCommbookUnread = {false};
        final boolean[] hasGroupUnread = {false};

        if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {
            HttpClient.get("/api/teacher/" + GlobalData.currentUser.getUserId() + "/commbook_klass_schedule_list/", this,
                    new HttpClient.ResponseCallback<ClassUnreadModel>() {
                        @Override
                        public void onError(int code, String stateText, String msg) {
                            super.onError(code, stateText, msg);
                            Log.e("rvt", "there2");
                            Log.e("rvt", stateText);
                        }

                        @Override
                        public ClassUnreadModel parseResponse(String content) {
                            return JsonUtils.fromJsonString(content, ClassUnreadModel.class);
                        }

                        @Override
                        public void onSuccess(ClassUnreadModel resp) {
                            List<ClassUnreadModel.ClassBean> classBeanList = new ArrayList<>();
                            if (resp != null && resp.getClass_list() != null) {
                                classBeanList.addAll(resp.getClass_list());
                            }
                            boolean classUnread = false;
                            if (classBeanList.size() > 0) {
                                for (ClassUnreadModel.ClassBean cb : classBeanList) {
                                    if (cb.isHas_unread()) {
                                        classUnread = true;
                                        break;
                                    }
                                }
                            }

                            if (classes.size() > 0 && classBeanList.size() > 0) {
                                for (com.draralia.teacher.model.Class cls : classes) {
                                    for (ClassUnreadModel.ClassBean cb : classBeanList) {
                                        if (cls.getId() == cb.getId()) {
                                            cls.setHasUnread(cb.isHas_unread());
                                        }
                                    }
                                }
                                if (classes != null && classes.size() > 0) {
                                    // Re-reads the selection by index after the refresh, so
                                    // selectedClassIndex must stay within classes.
                                    currentClass = classes.get(selectedClassIndex);
                                    setCommbookTitle(R.string.menu_school_commbook, currentClass.getName());
                                }
                                if (classAdapter != null) {
                                    classAdapter.notifyDataSetChanged();
                                }
                            }
                            if (classUnread) {
                                hasCommbookUnread[0] = true;
                            } else {
                                hasCommbookUnread[0] = false;
                            }
                            // Badge shows when either commbook or group chat has unread items. A
                            // failed request leaves its flag false and leaves the badge as the
                            // other callback set it.
                            if (hasCommbookUnread[0] || hasGroupUnread[0]) {
                                textUnReadMsg.setVisibility(View.VISIBLE);
                            } else {
                                textUnReadMsg.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            // Outside the per-class mode, any non-empty unread list counts as unread.
            String url = AppPaths.baseUrl + "/api/commbookv2/unread_count/";
            HttpClient.get(url, this, new HttpClient.ResponseCallback<ArrayList<NetworkBean.CommbookUnread>>() {
                @Override
                public ArrayList<NetworkBean.CommbookUnread> parseResponse(String content) {
                    return (ArrayList<NetworkBean.CommbookUnread>) JsonUtils.fromJsonStringType(content, new TypeToken<ArrayList<NetworkBean.CommbookUnread>>() {
                    }.getType());
                }

                @Override
                public void onSuccess(ArrayList<NetworkBean.CommbookUnread> unreadList) {
                    if (unreadList != null && unreadList.size() > 0) {
                        hasCommbookUnread[0] = true;
                    } else {
                        hasCommbookUnread[0] = false;
                    }
                    if (hasCommbookUnread[0] || hasGroupUnread[0]) {
                        textUnReadMsg.setVisibility(View.VISIBLE);
                    } else {
                        textUnReadMsg.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int code, String stateText, String msg) {
                }
            });
        }

        String groupChatUnreadUrl = AppPaths.baseUrl + "/api/groupchat/total_unread/";
        HttpClient.get(groupChatUnreadUrl, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String content) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(content).getAsJsonObject();
                // A response without unread_count counts as zero.
                if (result.has("unread_count")) {
                    return result.get("unread_count").getAsInt();
                } else {
                    return 0;
                }
            }

            @Override
            public void onSuccess(Integer unreadCount) {
                if (unreadCount > 0) {
                    hasGroupUnread[0] = true;
                } else {
                    hasGroupUnread[0] = false;
                }
                if (hasCommbookUnread[0] || hasGroupUnread[0]) {
                    textUnReadMsg.setVisibility(View.VISIBLE);
                } else {
                    textUnReadMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String stateText, String msg) {
            }
        });
    }

    // ==================== Push Notification Handling ====================

    private void handlePush(PushModel pushModel) {
        collectStudents(GlobalData.currentUser);

        // If the user has no students, the push is not routed at all and pushModel is left as it
        // is.
        if (students != null && students.size() > 0) {
            StudentBean student = null;
            // When both fields match different students, student_id wins because it is checked
            // second. A non-numeric value makes Long.parseLong throw.
            for (StudentBean bean : students) {
                if (pushModel.getStudent() != null && !"null".equals(pushModel.getStudent())
                        && bean.getStudentId() == Long.parseLong(pushModel.getStudent())) {
                    student = bean;
                }
                if (pushModel.getStudent_id() != null && !"null".equals(pushModel.getStudent_id())
                        && bean.getStudentId() == Long.parseLong(pushModel.getStudent_id())) {
                    student = bean;
                }
            }

            // fr must be non-null; a switch on a null String throws.
            switch (pushModel.getFr()) {
                case "commbookv2": {
                    Log.e("rvt", "commbookv2");
                    // Without a matching student, the chat cannot be opened, so HomeActivity is
                    // started instead.
                    if (student == null) {
                        startActivity(new Intent(this, HomeActivity.class));
                    } else {
                        Intent intent = new Intent(this, CommBookChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("extraHasPermissionSendPhoto", sendPhotoPermission);
                        bundle.putLong("childId", student.getStudentId());
                        bundle.putString("childName", student.getFullName());
                        // klass_schedule must be numeric when present.
                        if (!StringUtils2.isEmpty(pushModel.getKlass_schedule())) {
                            bundle.putInt("student_class", Integer.parseInt(pushModel.getKlass_schedule()));
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    // Cleared after routing so the same payload is not handled twice.
                    this.pushModel = null;
                    break;
                }
                case "medication": {
                    Log.e("rvt", "medication");
                    Intent intent;
                    if (PreferenceFacade.getInt("medication_type", 0) == 1) {
                        intent = new Intent(this, NewMedicineChildSelectActivity.class);
                    } else {
                        intent = new Intent(this, ChildSelectActivity.class);
                    }
                    intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_medicine));
                    intent.putExtra("option_shelect_id", R.string.txt_infant_menu_medicine);
                    startActivity(intent);
                    this.pushModel = null;
                    break;
                }
                case "finance": {
                    Log.e("rvt", "finance");
                    startActivity(new Intent(this, HomeActivity.class));
                    this.pushModel = null;
                    break;
                }
                case "portfolio": {
                    Intent intent;
                    if (GlobalData.currentUser.isNgportfolio()) {
                        intent = new Intent(this, PortfolioMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("copy_student", false);
                        intent.putExtras(bundle);
                    } else {
                        intent = new Intent(this, PortfolioActivity.class);
                    }
                    startActivity(intent);
                    this.pushModel = null;
                    break;
                }
                case "survey": {
                    Log.e("rvt", "survey");
                    startActivity(new Intent(this, SurveyListActivity.class));
                    this.pushModel = null;
                    break;
                }
                case "weeklyupdate": {
                    Log.e("rvt", "weeklyupdate");
                    startActivity(new Intent(this, WeeklyUpdateActivity.class));
                    this.pushModel = null;
                    break;
                }
                case "happenings":
                case "announcement": {
                    Log.e("rvt", "happenings");
                    startActivity(new Intent(this, HappeningActivity.class));
                    this.pushModel = null;
                    break;
                }
                case "attendance": {
                    Log.e("rvt", "attendance");
                    startActivity(new Intent(this, AttendanceActivity.class));
                    this.pushModel = null;
                    break;
                }
                case "center_log": {
                    Intent intent = new Intent(this, CalendarDetailActivity.class);
                    intent.putExtra("log_id", pushModel.getLog_id());
                    startActivity(intent);
                    this.pushModel = null;
                    break;
                }
                case "groupchat": {
                    Log.e("rvt", "groupchat");
                    Intent intent = new Intent(this, CommBookGroupChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extraHasPermissionSendPhoto", sendPhotoPermission);
                    // group_info must be a numeric group id.
                    bundle.putLong("groupId", Long.parseLong(pushModel.getGroup_info()));
                    bundle.putString("groupName", pushModel.getGroup_title());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    this.pushModel = null;
                    break;
                }
                case "pickupguardian": {
                    Intent intent = new Intent(this, NewStudentManagerActivity.class);
                    intent.putExtra("isFromAnnounce", true);
                    startActivity(intent);
                    this.pushModel = null;
                    break;
                }
                default:
                    startActivity(new Intent(this, HomeActivity.class));
                    this.pushModel = null;
                    break;
            }
        }
    }

    // ==================== Open From Module ====================

    private void openFromModule() {
        // Restores the saved or default tab first; a notification module then overrides it.
        switchTab(currentTab);
        if (fromNotify) {
            // When isNotify is true, the intent must carry a non-null module extra, because a
            // switch on null throws. Unknown codes keep the restored tab.
            switch (pushModule) {
                case "HP":
                case "WU":
                case "PF":
                    switchTab(TAB_HOME);
                    break;
                case "CM":
                    switchTab(TAB_MOMENT);
                    break;
                case "CBv2":
                    switchTab(TAB_COMBOOK);
                    break;
                default:
                    break;
            }
        }
    }

    // ==================== Upload Handling ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void analysisPhoto(AnalysisHolder holder) {
        uploadPendingPhotos();
    }

    /**
     * Re-reads preferences and rebuilds the menu, class list, top bar and commbook popup after a
     * course change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseChanged(IntHolder holder) {
        uploadType = PreferenceFacade.getInt("uploadType");
        menuBeans.clear();
        String diilightMenu = PreferenceFacade.getString("diilightMenu");
        if (diilightMenu != null) {
            MenuResp.MenuBean[] menusObj = JsonUtils.fromJsonString(diilightMenu, MenuResp.MenuBean[].class);
            if (menusObj != null && Arrays.<MenuResp.MenuBean>asList(menusObj) != null) {
                menuBeans.addAll(Arrays.<MenuResp.MenuBean>asList(menusObj));
            }
        }
        buildInfantMenu();
        // Creates a new popup and adapter over the same classes list.
        setupClassSelector();
        setupCommbookClasses();
        updateTopBar(-1, R.string.menu_home, -1, -1);
        if (GlobalData.currentUser.getType() != null &&
                GlobalData.currentUser.getType().equals("Principal")) {
            loadShareStaffList();
        }
        syncCalendarPermission();
        loadMandatorySurveys();
        setupCommbookMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObserverProgressChanged(ObserverProgressEvent event) {
        String uuid = event.getUuid();
        // The progress banner is only made visible while the moment tab is current. Other tabs
        // keep it hidden.
        if (currentTab == TAB_MOMENT) {
            uploadingMoments = true;
            linear_photo_list_upload.setVisibility(View.VISIBLE);
        }
        // Sequence 1 means finished, 2 means progress, 3 means failed.
        int sequence = event.getSequence();
        switch (sequence) {
            case 1:
                // Counted for every finish event, even one whose uuid is not in uploadPhotos, so
                // the shown count can differ from the queue length.
                uploadDone += 1;
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                // Walks backwards so remove(i) does not shift an element that is still to be
                // visited.
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto upload = uploadPhotos.get(i);
                    if (upload.getUuid().equals(uuid)) {
                        upload.setFailed(false);
                        uploadPhotos.remove(i);
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Once the last tracked upload finishes, the whole pending table is
                        // cleared, not only this row.
                        if (uploadPhotos.size() <= 0) {
                            daoManager.deleteAllRecordUploadPhotos();
                        }
                        break;
                    }
                }
                if (uploadPhotos.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadingMoments = false;
                    // Posted only after the queue empties, so the moment list reloads once per
                    // batch rather than per photo; it goes 1 s later without holding up the UI
                    // thread.
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postEvent(new MomentRefreshEvent(true));
                        }
                    }, 1000);
                }
                break;
            case 2:
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto upload = uploadPhotos.get(i);
                    if (upload.getUuid().equals(uuid)) {
                        upload.setFailed(false);
                        upload.setProgress(event.getPercent());
                        break;
                    }
                }
                break;
            case 3:
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto upload = uploadPhotos.get(i);
                    if (upload.getUuid().equals(uuid)) {
                        upload.setFailed(true);
                        // mark the record as failed in the db
                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        // Events from this service are only reflected while uploadType is 2.
        if (uploadType != 2) return;

        String uuid = event.getUuid();

        if (currentTab == TAB_MOMENT) {
            uploadingMoments = true;
            linear_photo_list_upload.setVisibility(View.VISIBLE);
        }
        // Same meaning as in onObserverProgressChanged: 1 finished, 2 progress, 3 failed.
        switch (event.getIndex()) {
            case 1:
                uploadDone += 1;
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto upload = uploadPhotos.get(i);
                    if (upload.getUuid().equals(uuid)) {
                        upload.setFailed(false);
                        uploadPhotos.remove(i);
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (uploadPhotos.size() <= 0) {
                            daoManager.deleteAllRecordUploadPhotos();
                        }
                        break;
                    }
                }
                if (uploadPhotos.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadingMoments = false;
                }
                break;
            case 2:
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto upload = uploadPhotos.get(i);
                    if (upload.getUuid().equals(uuid)) {
                        upload.setFailed(false);
                        upload.setProgress(event.getPercent());
                        break;
                    }
                }
                break;
            case 3:
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto upload = uploadPhotos.get(i);
                    if (upload.getUuid().equals(uuid)) {
                        upload.setFailed(true);
                        // mark the record as failed in the db
                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * synchronized on the activity, so this and uploadPendingRecordPhotos never rebuild
     * uploadPhotos at the same time. This one starts from an empty list and a zero done count.
     */
    private synchronized void uploadPendingPhotos() {
        // reset data
        uploadPhotos.clear();
        uploadDone = 0;
        uploadAnimHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> uploads = null;
        try {
            uploads = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (uploads != null && uploads.size() != 0) {
            // skip missing files, drop records without a path
            for (RecordUploadPhoto upload : uploads) {
                if (upload.getPhotoUri() != null) {
                    File photo = new File(upload.getPhotoUri());
                    if (photo.exists()) {
                        // add filtered upload
                        boolean isExistUploadPhoto = false;
                        for (RecordUploadPhoto uploadPhoto : uploadPhotos) {
                            if (uploadPhoto.getUuid().equals(upload.getUuid())) {
                                isExistUploadPhoto = true;
                                break;
                            }
                        }
                        if (!isExistUploadPhoto) {
                            uploadPhotos.add(upload);
                        }
                    }
                } else {
                    try {
                        daoManager.deleteRecordUploadByUUID(upload.getUuid());
                    } catch (SQLException throwables) {
                        throwables.printStackTrace();
                    }
                }
            }
            // start uploading the pending records
            if (uploadPhotos.size() > 0) {
                Intent intent = new Intent(hostActivity, AnalysisUploadNewService.class);
                intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
                hostActivity.startService(intent);
            }
            // Total counts only de-duplicated rows whose file exists. Example: 5 rows, one without
            // a path (deleted), one missing file, two sharing a uuid: 2 queued, total 2.
            uploadTotal = uploadPhotos.size();
        } else {
            linear_photo_list_upload.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike uploadPendingPhotos, this keeps uploadPhotos and uploadDone as they are. Earlier
     * entries stay in the list, the uuid check below stops repeats, and the whole accumulated list
     * goes to RecordUploadService.
     */
    private synchronized void uploadPendingRecordPhotos() {
        uploadAnimHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> uploads = null;
        try {
            uploads = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (uploads != null && uploads.size() != 0) {
            // skip rows without a path and missing files
            for (RecordUploadPhoto upload : uploads) {
                if (upload.getPhotoUri() == null) {
                    continue;
                }
                File photo = new File(upload.getPhotoUri());
                if (!photo.exists()) {
                    continue;
                }
                // add filtered upload
                boolean isExistUploadPhoto = false;
                for (RecordUploadPhoto uploadPhoto : uploadPhotos) {
                    if (uploadPhoto.getUuid().equals(upload.getUuid())) {
                        isExistUploadPhoto = true;
                        break;
                    }
                }
                if (!isExistUploadPhoto) {
                    uploadPhotos.add(upload);
                }
            }
            // start uploading the pending records
            if (uploadPhotos.size() > 0) {
                Intent intent = new Intent(hostActivity, RecordUploadService.class);
                intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
                hostActivity.startService(intent);
            }
            uploadTotal = uploadPhotos.size();
        } else {
            linear_photo_list_upload.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == ACTIVITY_REQUEST_CODE) {
            uiHandler.sendEmptyMessage(MSG_COMMBOOK_REFRESH);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ==================== Event Handlers ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHwPushToken(String token) {
        Log.i("wwwwwww", "refreshHwPushToken: ---" + token);
        if (!TextUtils.isEmpty(token)) {
            JsonObject params = new JsonObject();
            params.addProperty("app_name", "diilight");
            params.addProperty("app_type", 2);
            params.addProperty("device_id", token);
            params.addProperty("language", 1);
            params.addProperty(" version_name", 1);
            params.addProperty(" version_code", 4.7);
            // Same payload as registerFcmToken, plus push_service to mark the token's source.
            params.addProperty("push_service", "HWPS");
            LogKt.logMessage("jqm " + "  params" + params.toString());
            HttpClient.postJson("/api/android/register/", params, this, new HttpClient.ResponseCallback<Object>() {

                @Override
                public Object parseResponse(String content) {
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    Log.i("hwPush", "onSuccess: ---上传refreshHwPushToken成功---");
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPageEventHandler(MessageEvent message) {
        // The menu is closed before the tab change.
        if (infantMenuShown) {
            infantMenuShown = false;
            toggleInfantMenu(false);
        }
        switchTab(TAB_MOMENT);
    }

    // ==================== Click Handlers ====================

    @OnClick({R.id.img_home, R.id.ll_home, R.id.ll_moment, R.id.ll_com_book, R.id.img_moment,
            R.id.ll_profile, R.id.img_com_book, R.id.img_profile, R.id.ib_left_func,
            R.id.ib_right_func, R.id.tv_left_func, R.id.tv_right_func, R.id.img_infant, R.id.text_infant_cancel})
    void onClick(View v) {
        // The infant icon and cancel text toggle the menu; every other click closes it first.
        if (v.getId() == R.id.img_infant || v.getId() == R.id.text_infant_cancel) {
            toggleInfantMenu(!infantMenuShown);
        } else {
            if (infantMenuShown) {
                infantMenuShown = false;
                toggleInfantMenu(false);
            }
            switch (v.getId()) {
                case R.id.ib_right_func:
                    if (currentTab != TAB_HOME && currentTab == TAB_COMBOOK) {
                        showCommbookMenu();
                    }
                    break;
                case R.id.ll_com_book:
                    // Without commbook permission, the tab does not change.
                    if (!PreferenceFacade.getBoolean("havecommbookpermission")) {
                        showToast(R.string.has_no_permission);
                        return;
                    }
                    switchTab(TAB_COMBOOK);
                    linear_photo_list_upload.setVisibility(View.GONE);

                    CommBookFragment fragment = (CommBookFragment) fragmentCache.get(TAB_COMBOOK);
                    if (fragment != null && currentClass != null) {
                        fragment.setClassFilter(currentClass.getId());
                    }
                    break;
                case R.id.ll_home:
                    switchTab(TAB_HOME);
                    linear_photo_list_upload.setVisibility(View.GONE);
                    break;
                case R.id.ll_moment:
                    switchTab(TAB_MOMENT);
                    // On the moment tab, the banner returns only while an uploadType 2 upload is
                    // running.
                    if (uploadingMoments && uploadType == 2) {
                        linear_photo_list_upload.setVisibility(View.VISIBLE);
                    } else {
                        linear_photo_list_upload.setVisibility(View.GONE);
                    }
                    break;
                case R.id.ll_profile:
                    switchTab(TAB_MORE);
                    linear_photo_list_upload.setVisibility(View.GONE);
                    break;
                case R.id.tv_left_func:
                    if (currentTab == TAB_MOMENT) {
                        launchActivity(MomentCountActivity.class);
                    }
                    if (currentTab == TAB_COMBOOK) {
                        // The left button's text tells the mode: "sign read" enters selection,
                        // otherwise the tap cancels it. Each branch swaps the top bar to match.
                        if (mLeftFuncTV.getText().toString().equals(getResources().getString(R.string.txt_commombook_sign_read))) {
                            CommBookFragment commBookFragment = (CommBookFragment) fragmentCache.get(TAB_COMBOOK);
                            if (commBookFragment != null) {
                                commBookFragment.enterEditMode();
                                updateTopBar(R.string.txt_cancle,
                                        R.string.menu_school_commbook,
                                        -1, R.string.txt_ok);
                            }
                        } else {
                            CommBookFragment commBookFragment = (CommBookFragment) fragmentCache.get(TAB_COMBOOK);
                            if (commBookFragment != null) {
                                commBookFragment.exitEditMode();
                                updateTopBar(R.string.txt_commombook_sign_read,
                                        R.string.menu_school_commbook,
                                        R.drawable.ic_group_add, -1);
                            }
                        }
                    }
                    break;
                case R.id.tv_right_func:
                    // Outside the commbook tab, the right text is only shown on the moment tab,
                    // where it opens albums.
                    if (currentTab == TAB_COMBOOK) {
                        CommBookFragment commBookFragment = (CommBookFragment) fragmentCache.get(TAB_COMBOOK);
                        if (commBookFragment != null) {
                            commBookFragment.markSelectedRead();
                        }
                    } else {
                        launchActivity(AlbumsActivity.class);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ==================== Data Loading ====================

    private void loadActivityTemplate() {
        HttpClient.get("/api/infanttracking/custom/activity/template/view/", hostActivity, new HttpClient.ResponseCallback<DailyReportItemModel>() {
            @Override
            public DailyReportItemModel parseResponse(String content) {
                DailyReportItemModel model = JsonUtils.fromJsonString(content, DailyReportItemModel.class);
                return model;
            }

            @Override
            public void onSuccess(DailyReportItemModel data) {
                // A null body or a status other than 1 keeps the list unchanged but still
                // refreshes the adapter.
                if (data == null || data.getStatus() != 1) {
                    infantMenuAdapter.notifyDataSetChanged();
                    return;
                }

                // Read by handleInfantMenuClick to recognise the custom item.
                GlobalData.searchKeyword = data.getResult().getTitle();

                boolean needADD = true;
                int menuPos = -1;
                // Finds an earlier custom item by its icon, so repeated loads (one per menu open)
                // replace it instead of adding duplicates.
                for (int i = 0; i < menuItems.size(); i++) {
                    if (menuItems.get(i).getIconId() == R.drawable.define_hosting_logo) {
                        menuPos = i;
                        needADD = false;
                        break;
                    }
                }
                // needADD and menuPos == -1 are always true together; either one means no custom
                // item exists yet.
                if (needADD || menuPos == -1) {
                    menuItems.add(new InfantMenuItem(0, R.drawable.define_hosting_logo,
                            data.getResult().getTitle(), 0));
                } else {
                    menuItems.set(menuPos, new InfantMenuItem(0, R.drawable.define_hosting_logo,
                            data.getResult().getTitle(), 0));
                }

                infantMenuAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadPermissionList() {
        HttpClient.get(AppPaths.baseUrl + "/api/app/permissions/list/", this,
                new HttpClient.ResponseCallback<PermissionBean>() {
                    @Override
                    public PermissionBean parseResponse(String content) {
                        return new Gson().fromJson(content, PermissionBean.class);
                    }

                    @Override
                    public void onSuccess(PermissionBean result) {
                        if (result != null && result.get_$StaffDevelopment150() != null &&
                                result.get_$StaffDevelopment150().size() > 0) {
                            for (String permission : result.get_$StaffDevelopment150()) {
                                if ("view_staff_train".equals(permission)) {
                                    menuItems.add(new InfantMenuItem(0, R.drawable.ic_teacher_dev,
                                            R.string.parent_center, 0));
                                    infantMenuAdapter.notifyDataSetChanged();
                                    // Stops at the first match so the parent centre item is added
                                    // at most once per response.
                                    return;
                                }
                            }
                        }
                    }
                });
    }

    private void loadMedicationCount() {
        HttpClient.get("/api/medication/teacher_uncomplete_number/", this,
                new HttpClient.ResponseCallback<Integer>() {
                    @Override
                    public Integer parseResponse(String content) {
                        int uncomplete_number = 0;
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(content).getAsJsonObject();
                        // The count is read only when status is 1; otherwise 0 is returned and no
                        // badge is set.
                        if (object.has("status") && object.get("status").getAsInt() == 1) {
                            uncomplete_number = object.get("uncomplete_number").getAsInt();
                        }
                        return uncomplete_number;
                    }

                    @Override
                    public void onSuccess(Integer unreadNum) {
                        if (unreadNum > 0) {
                            // The medicine item's place depends on which items the menu shows.
                            for (InfantMenuItem item : menuItems) {
                                if (item.getNameId() == R.string.txt_infant_menu_medicine) {
                                    item.setUnReadNum(unreadNum);
                                }
                            }
                            infantMenuAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void loadSendPhotoPermission() {
        // Example result: baseUrl + "/api/app/permissions/commbookv2/commbook_v2_send_image/".
        String url = String.format(AppPaths.baseUrl + "/api/app/permissions/%s/%s/",
                "commbookv2", "commbook_v2_send_image");
        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String content) {
                JsonParser parser = new JsonParser();
                return parser.parse(content).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject content) {
                if (content != null && content.has("status")) {
                    // Status 1 grants photo sending; the static flag is passed to chat and send
                    // screens.
                    sendPhotoPermission = content.get("status").getAsInt() == 1;
                    permissionLoaded = true;
                }
            }

            @Override
            public void onError(int code, String stateText, String msg) {
            }
        });
    }

    private void syncCalendarPermission() {
        String url = AppPaths.baseUrl + "/api/app/permissions/calendar_event/update/?token=" + GlobalData.token;
        HttpClient.get(url, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String content) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(content).getAsJsonObject();
                if (result.has("status")) {
                    return result.get("status").getAsString();
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(Object status) {
                // Status arrives as a string; values other than "1" or "0" leave the stored
                // preference unchanged. It is the calendar_update flag the event rows' edit
                // button reads, so a switch of account refreshes it.
                if (status != null && status.equals("1")) {
                    PreferenceFacade.putBoolean("calendar_update", true);
                } else if (status != null && status.equals("0")) {
                    PreferenceFacade.putBoolean("calendar_update", false);
                }
            }
        });
    }

    private void loadMandatorySurveys() {
        HttpClient.get("/api/survey/mandatory/", this, new HttpClient.ResponseCallback<ArrayList<SurveyResponse.SurveysBean>>() {
            @Override
            public ArrayList<SurveyResponse.SurveysBean> parseResponse(String content) {
                JsonParser parser = new JsonParser();
                JsonObject resp = parser.parse(content).getAsJsonObject();
                if (resp.has("surveys")) {
                    List<SurveyResponse.SurveysBean> surveysBeans = Arrays.asList(JsonUtils.fromJsonElement(
                            resp.get("surveys").getAsJsonArray(), SurveyResponse.SurveysBean[].class));
                    return new ArrayList<>(surveysBeans);
                } else return null;
            }

            @Override
            public void onSuccess(ArrayList<SurveyResponse.SurveysBean> surveysBeans1) {
                // Only the first bean's first survey is shown; the loop always breaks after one
                // pass.
                if (surveysBeans1 != null && surveysBeans1.size() > 0 && surveysBeans1.get(0).getSurvey_data().size() > 0) {
                    surveys.addAll(surveysBeans1);
                    for (SurveyResponse.SurveysBean bean : surveysBeans1) {
                        surveyStudentId = bean.getStudent_id();
                        survey = bean.getSurvey_data().get(0);
                        uiHandler.sendEmptyMessage(MSG_SURVEY_DIALOG);
                        break;
                    }
                }
            }
        });
    }

    private void loadShareStaffList() {
        // Offline, only a toast is shown and the list is not loaded.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        showLoading();

        // %1$d needs an integer user id, e.g. id 42 gives ".../album/42/share_staff_list/".
        String url = String.format(AppPaths.baseUrl + "/api/gallery/album/%1$d/share_staff_list/", GlobalData.currentUser.getUserId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.GetTeacherListRsp>() {
            @Override
            public NetworkBean.GetTeacherListRsp parseResponse(String content) {
                return JsonUtils.fromJsonString(content, NetworkBean.GetTeacherListRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetTeacherListRsp data) {
                GlobalData.teacherListRsp = data;
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int code, String stateText, String msg) {
                super.onError(code, stateText, msg);
                hideLoading();
            }
        });
    }

    private void loadMultipleTeachers() {
        HttpClient.get("/api/diilight_multiple_teacher", hostActivity,
                new HttpClient.ResponseCallback<List<MultipleTeacher>>() {
                    @Override
                    public List<MultipleTeacher> parseResponse(String content) {
                        MultipleTeacher[] teachers = JsonUtils.fromJsonString(content, MultipleTeacher[].class);
                        List<MultipleTeacher> teacherList = null;
                        if (teachers != null) {
                            teacherList = Arrays.asList(teachers);
                        }
                        return teacherList;
                    }

                    @Override
                    public void onSuccess(List<MultipleTeacher> multipleTeachers) {
                        if (multipleTeachers.size() >= 1) {
                            ArrayList<MultipleTeacher> listData = new ArrayList<>();
                            listData.addAll(multipleTeachers);
                            // Teachers reach the calendar only if its fragment has already been
                            // created.
                            if (calendarFragment != null) {
                                calendarFragment.addTeachers(listData);
                            }
                        }
                    }
                });
    }

    private void loadTranslationSetting() {
        HttpClient.get("/api/centers/info/", hostActivity, new HttpClient.ResponseCallback<CentreInfoDemo>() {
            @Override
            public CentreInfoDemo parseResponse(String content) {
                return JsonUtils.fromJsonString(content, CentreInfoDemo.class);
            }

            @Override
            public void onSuccess(CentreInfoDemo data) {
                if (data != null) {
                    // Stored for other screens to read; a null response leaves the previous value.
                    if (data.isEnable_translation_for_app()) {
                        PreferenceFacade.putBoolean("gw_diilight_translation", true);
                    } else {
                        PreferenceFacade.putBoolean("gw_diilight_translation", false);
                    }
                }
            }
        });
    }

    // ==================== FCM Token Registration ====================

    private void registerFcmToken() {
        // The token arrives asynchronously; a failed fetch is logged and nothing is registered.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();

                LogKt.logMessage("jqm " + "token .. :" + token);

                JsonObject params = new JsonObject();
                params.addProperty("app_name", "diilight");
                params.addProperty("app_type", 2);
                params.addProperty("device_id", token);
                params.addProperty("language", 1);
                params.addProperty(" version_name", 1);
                params.addProperty(" version_code", 4.7);

                LogKt.logMessage("jqm " + "  params" + params.toString());
                HttpClient.postJson("/api/android/register/", params, this, new HttpClient.ResponseCallback<Object>() {

                    @Override
                    public Object parseResponse(String content) {
                        return null;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.i("firePush", "onSuccess: ---上传firePushToken成功---");
                    }
                });
            }
        });
    }

    // ==================== Utility Methods ====================

    private void collectStudents(UserBean userBean) {
        // A null user leaves students as it was.
        if (userBean == null) return;
        students = new ArrayList<>();
        for (ClassBean cls : userBean.getClasses()) {
            for (StudentBean student : cls.getStudents()) {
                students.add(student);
            }
        }
    }

    /**
     * Rounds to the nearest pixel. Example: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, so
     * 26 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
