/*
 * Drives the teacher sign-in screen, from form entry or a silent token refresh through to opening
 * HomeActivity. initViews prepares the form and, when autoLogin is saved together with a username
 * and password, calls refreshToken straight away; otherwise the user submits through onClick,
 * which calls login. Either token call, when it succeeds, sets the shared GlobalData fields and
 * then calls loadPermissions and loadTeacherProfile at the same time. Only a successful profile
 * load calls loadAppMenu, which opens HomeActivity and then finishes this screen. Most results are
 * kept as PreferenceFacade keys and GlobalData statics for other screens to read.
 */
package com.draralia.teacher.module.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.PermissionBean;
import com.draralia.teacher.model.PushModel;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.binding_phone.EmailFindPasswordActivity;
import com.draralia.teacher.module.message.feedback.PhotoUploadUrl;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.DesCipher;
import com.draralia.teacher.util.EncryptedSharedPreferences;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    /**
     * Full display height in pixels, read from the system resources when the instance is built,
     * not from this activity's window, so it includes areas the app may not draw into.
     */
    private final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.et_username)
    EditText etUsername;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;

    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;

    @BindDimen(R.dimen.dp140)
    int logoHeight;

    @BindDimen(R.dimen.dp100)
    int logoLoginMarginTop;

    @BindDimen(R.dimen.dp240)
    int accountAreaMarginTop;

    /**
     * Bound from resources, but initViews and onClick declare locals with the same names, so
     * neither method reads these two fields.
     */
    @BindString(R.string.label_user_name)
    String username;

    @BindString(R.string.login_hint_password)
    String password;

    @BindView(R.id.tb1)
    ToggleButton tb1;
    @BindView(R.id.rl_account_area)
    RelativeLayout rlAccountArea;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    /**
     * Filled while the teacher profile reply is parsed, by reading the saved row back from
     * daoManager, and later handed to GlobalData.currentUser.
     */
    private UserBean user = null;
    /**
     * Starts as GlobalData.token for a silent refresh, is replaced by the server's token when a
     * token call succeeds, and is written to "Properties_token" only after the profile loads.
     */
    private String token;
    /**
     * Time of the last back press that showed the exit toast; zero until then, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Stays null unless the launch intent carries an "fr" extra; it is passed to HomeActivity
     * under "pushModel".
     */
    private PushModel pushModel;
    /**
     * Empty until a PhotoUploadUrl event arrives, after which login sends it as "otp"; nothing in
     * this class clears it, so later attempts from this screen resend it.
     */
    private String otp = "";

    public LoginActivity() {
        OvershootInterpolator interpolator = new OvershootInterpolator();
    }

    /**
     * Runs during activity setup, so the bound views are already available to it; the order of
     * steps below decides what is restored before any auto-login starts.
     */
    @Override
    protected void initViews() {
        tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it again.
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the trimmed text; for "abc  " that is position 3, before the two trailing
                // spaces.
                etPassword.setSelection(etPassword.getText().toString().trim().length());

            }
        });
        // Wipes every entry in the encrypted "Diilight_Properties" store each time the login
        // screen is set up; this is separate from the PreferenceFacade values read further down,
        // which are kept.
        EncryptedSharedPreferences sp = EncryptedSharedPreferences.open(App.getInstance(), "Diilight_Properties", Context.MODE_PRIVATE);
        if (sp != null) {
            EncryptedSharedPreferences.EncryptedEditor edit = sp.edit();
            edit.clear();
            edit.commit();
        }


        // A push notification that opens the app delivers its data as intent extras, and the "fr"
        // key marks such a launch.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("fr")) {
            pushModel = new PushModel();
            Set<String> strings = getIntent().getExtras().keySet();
            // Every recognised value is cast to String, so each of these extras has to be a String
            // or the cast throws; keys that are not recognised are only logged.
            for (String key : strings) {
                Object o = getIntent().getExtras().get(key);
                Log.e("mcl", "Key: " + key + " Value: " + o);

                if (key.equals("student")) {
                    pushModel.setStudent((String) o);
                }
                if (key.equals("student_id")) {
                    pushModel.setStudent_id((String) o);
                }
                if (key.equals("fr")) {
                    pushModel.setFr((String) o);
                }
                if (key.equals("group_info")) {
                    pushModel.setGroup_info((String) o);
                }
                if (key.equals("group_title")) {
                    pushModel.setGroup_title((String) o);
                }
                if (key.equals("klass_schedule")) {
                    pushModel.setKlass_schedule((String) o);
                }
                if (key.equals("log_id")) {
                    pushModel.setLog_id((String) o);
                }
            }
        } else {
            pushModel = null;
        }
        EventTracker.trackPageLogin();
        int topOffset = (screenHeight - logoHeight) / 2;
        // Restores the credentials saved after the last successful profile load, so the form is
        // filled before any auto-login starts.
        String accountName = PreferenceFacade.getString("Properties_Username");
        String password = PreferenceFacade.getString("Properties_password");
        etUsername.setText(accountName);
        etPassword.setText(password);

        // Places the cursor at the end of the restored username; the full length is used here,
        // unlike the trimmed length in the password toggle.
        etUsername.setSelection(etUsername.getText().toString().length());
        boolean autoLogin = PreferenceFacade.getBoolean("autoLogin", false);

        // Auto-login needs the saved flag and both fields non-empty; with only a username saved,
        // the user has to type the password and press login.
        if (autoLogin && !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
            // The token left in GlobalData from an earlier session becomes the one sent for
            // refresh and is written to "Properties_token" before the reply arrives.
            this.token = GlobalData.token;
            PreferenceFacade.putString("Properties_token", token);
            if (autoLogin) {
                refreshToken(accountName, password);
            }
            showProgress(false);
            // Notification channels exist only from Android O onward; creating one with an id that
            // is already registered does not add a second channel.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = getSystemService(NotificationManager.class);

                String channelId = "fcm_default_channel";
                String channelName = "News";
                int importance = NotificationManager.IMPORTANCE_LOW;

                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

                notificationManager.createNotificationChannel(notificationChannel);
            }

        } else {
            showProgress(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * EventBus delivers this on the main thread, so clicking the button from here runs the normal
     * onClick path with the current field values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(PhotoUploadUrl photoUploadUrl) {
        if (photoUploadUrl != null) {
            otp = photoUploadUrl.getUrl();
            // A synthetic click sends the whole login request again, this time with the received
            // value as the otp.
            btn_login.performClick();
        }
    }

    /**
     * Two presses within 2000 ms exit the app; for example, a press at 10000 ms shows the toast,
     * and a second at 11500 ms is 1500 ms later and exits, while one at 12500 ms only shows the
     * toast again.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(R.string.click_twice_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // exit app
            ActivityStack.getInstance().exitApp();
        }
    }

    /**
     * Submitting reads the fields at click time, so a synthetic click from the event handler uses
     * whatever the user has typed.
     */
    @OnClick({R.id.btn_login, R.id.forget_password})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both values are trimmed, so leading or trailing spaces in the password are
                // dropped before encryption.
                String username = etUsername.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // The username is saved before the request is sent, so it is kept even when login
                // fails; the password is saved only after the profile loads.
                PreferenceFacade.putString("Properties_Username", username);
                login(username, password);
                break;
            case R.id.forget_password:
                Intent intent = new Intent(this, EmailFindPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Every long click falls to the default branch and returns false, so the long click is not
     * consumed.
     */
    @OnLongClick
    boolean longClick(View view) {
        switch (view.getId()) {
            default:
                return false;
        }
    }

    private void showProgress(boolean show) {
    }

    /**
     * Final step of a sign-in; it runs only after the teacher profile has been stored.
     */
    private void loadAppMenu() {
        String url = "/api/diilightappmenu";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<MenuResp>() {
            @Override
            public void onFinish() {
                // Finishing here, and not in onSuccess, keeps this screen open if the menu request
                // fails; it closes only when isSuccess() reports true after HomeActivity has been
                // started.
                hideLoading();
                if (isSuccess())
                    finish();
            }

            @Override
            public MenuResp parseResponse(String response) {
                if (response != null) {
                    return JsonUtils.fromJsonString(response, MenuResp.class);
                }
                return null;
            }


            // The menu is saved as JSON under "diilightMenu" only when the reply includes it;
            // HomeActivity is opened even when the menu is missing.
            @Override
            public void onSuccess(MenuResp menuResp) {
                if (menuResp != null) {
                    if (menuResp.getMenu() != null) {
                        PreferenceFacade.putString("diilightMenu", JsonUtils.toJson(menuResp.getMenu()));
                    }
                }
                // pushModel may be null, in which case a null value is placed under "pushModel"
                // for HomeActivity to read.
                Bundle bundle = new Bundle();
                bundle.putParcelable("pushModel", pushModel);
                startActivityWithOptions(HomeActivity.class, bundle, true);

            }
        });
    }

    /**
     * studentNames is keyed by student id and holds the avatar, and classNames uses the same keys
     * and holds the fullname, gathered across all of the teacher's classes.
     */
    private void cacheClassStudents(NetworkBean.GetTeacherProfileRsp teacherProfileRsp) {
        // Both maps are replaced before the null check, so a null reply leaves them empty and
        // removes data from an earlier session.
        GlobalData.studentNames = new HashMap<>();
        GlobalData.classNames = new HashMap<>();

        if (teacherProfileRsp == null) return;
        NetworkBean.Klass[] class_list = teacherProfileRsp.class_list;
        for (NetworkBean.Klass klass : class_list) {
            for (NetworkBean.Student student : klass.students) {
                // A student listed in two classes keeps only the values from the last class
                // visited, because the same id overwrites the earlier entry.
                GlobalData.studentNames.put(student.id, student.avatar);
                GlobalData.classNames.put(student.id, student.fullname);
            }
        }
    }

    /**
     * Called after every token reply, whether it was accepted or not, so these values are
     * refreshed even when sign-in fails.
     */
    private void fetchUploadVersion() {
        HttpClient.get("/api/photo/get_upload_version/", this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String response) {
                // The reply must be a JSON object; "medication_type" is saved while parsing,
                // before onSuccess runs.
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(response).getAsJsonObject();
                if (json.has("medication_type")) {
                    PreferenceFacade.putInt("medication_type", json.get("medication_type").getAsInt());
                }
                // A reply without "type" yields -1, so later readers of "uploadType" get -1 in
                // place of a missing value.
                if (json.has("type")) {
                    return json.get("type").getAsInt();
                } else {
                    return -1;
                }
            }

            @Override
            public void onSuccess(Integer integer) {
                // The centre's upload type as the server gives it (-1 when the reply has none).
                PreferenceFacade.putInt("uploadType", integer);
            }
        });
    }

    /**
     * Runs at the same time as loadTeacherProfile, and nothing waits for it before the menu loads
     * and HomeActivity opens.
     */
    private void loadPermissions() {
        String url = AppPaths.baseUrl + "/api/app/permissions/list/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<PermissionBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String requestUrl, String message) {
                // Clearing the success flag before the default handling lets shared callback logic
                // treat this request as failed.
                setSuccess(false);
                super.onError(statusCode, requestUrl, message);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public PermissionBean parseResponse(String response) {
                Gson gson = new Gson();
                return gson.fromJson(response, PermissionBean.class);
            }

            // Each permission group is a list of action strings, and a flag becomes true when its
            // action appears in the matching list; flags keep their false default when a list is
            // null or empty.
            @Override
            public void onSuccess(PermissionBean permissionBean) {
                boolean studentapprove = false;
                boolean healthupdate = false;
                boolean enrichment_class_attendance = false;
                boolean viewlearningjourney = false;
                boolean canrecallwithouttime = false;
                boolean havecommbookpermission = false;
                boolean viewenrollment = false;
                boolean calendar_add = false;
                boolean calendar_update = false;
                boolean calendar_delete = false;
                boolean useai = false;
                boolean view_assesment = false;
                boolean approval_assesment = false;
                boolean udpate_assesment = false;
                boolean update_center = false;
                if (permissionBean != null) {
                    // "watchandrecord" depends only on the list being non-empty, whatever actions
                    // it contains.
                    List<String> watchandrecordList = permissionBean.getWatchandrecord();
                    if (watchandrecordList != null && watchandrecordList.size() > 0) {
                        PreferenceFacade.putBoolean("watchandrecord", true);
                    } else {
                        PreferenceFacade.putBoolean("watchandrecord", false);
                    }
                    if (permissionBean.getStudents() != null && permissionBean.getStudents().size() > 0) {

                        for (String stringa: permissionBean.getStudents()
                        ) {
                            if ("audit".equals(stringa)) {
                                studentapprove = true;
                                break;
                            }
                        }
                    }

                    if (permissionBean.getHealthupdate() != null && permissionBean.getHealthupdate().size() > 0) {
                        for (String stringa: permissionBean.getHealthupdate()
                        ) {
                            if ("view".equals(stringa)) {
                                healthupdate = true;
                                break;
                            }
                        }
                    }

                    if (permissionBean.getEnrichment_class() != null && permissionBean.getEnrichment_class().size() > 0) {
                        for (String stringa: permissionBean.getEnrichment_class()
                        ) {
                            if ("enrichment_class_attendance".equals(stringa)) {
                                enrichment_class_attendance = true;
                                break;
                            }
                        }

                    }
                    if (permissionBean.getLearning_journey() != null && permissionBean.getLearning_journey().size() > 0) {
                        for (String stringa: permissionBean.getLearning_journey()
                        ) {
                            if ("view".equals(stringa)) {
                                viewlearningjourney = true;
                                break;
                            }
                        }
                    }

                    // The "commbookv2" group is scanned twice for two different actions, so one
                    // list sets both canrecallwithouttime and havecommbookpermission.
                    if (permissionBean.getCommbookv2() != null && permissionBean.getCommbookv2().size() > 0) {
                        for (String stringa: permissionBean.getCommbookv2()
                        ) {
                            if ("recall_message_without_time_limit".equals(stringa)) {
                                canrecallwithouttime = true;
                                break;
                            }
                        }
                    }

                    if (permissionBean.getCommbookv2() != null && permissionBean.getCommbookv2().size() > 0) {
                        for (String stringa: permissionBean.getCommbookv2()
                        ) {
                            if ("commbookv2".equals(stringa)) {
                                havecommbookpermission = true;
                                break;
                            }
                        }
                    }

                    if (permissionBean.getGenAi() != null && permissionBean.getGenAi().size() > 0) {
                        for (String stringa: permissionBean.getGenAi()
                        ) {
                            if ("generate-prompt".equals(stringa)) {
                                useai = true;
                                break;
                            }
                        }
                    }


                    if (permissionBean.getEnrolment() != null && permissionBean.getEnrolment().size() > 0) {
                        for (String stringa: permissionBean.getEnrolment()
                        ) {
                            if ("view".equals(stringa)) {
                                viewenrollment = true;
                                break;
                            }
                        }
                    }


                    // This loop does not break, so a list such as ["add","delete"] sets
                    // calendar_add and calendar_delete and leaves calendar_update false.
                    if (permissionBean.getCalendar_event() != null && permissionBean.getCalendar_event().size() > 0) {
                        for (String stringa: permissionBean.getCalendar_event()
                        ) {
                            if ("add".equals(stringa)) {
                                calendar_add = true;
                            } else if ("update".equals(stringa)) {
                                calendar_update = true;
                            } else if ("delete".equals(stringa)) {
                                calendar_delete = true;
                            }
                        }
                    }


                    // Also scanned without a break; "view", "approve-assessment" and
                    // "update-assessment" each set their own flag.
                    if (permissionBean.getProgress_report() != null && permissionBean.getProgress_report() != null && permissionBean.getProgress_report().size() > 0) {
                        for (String stringa: permissionBean.getProgress_report()
                        ) {
                            if ("view".equals(stringa)) {
                                view_assesment = true;
                            } else if ("approve-assessment".equals(stringa)) {
                                approval_assesment = true;
                            } else if ("update-assessment".equals(stringa)) {
                                udpate_assesment = true;
                            }
                        }
                    }

                    //update_center
                    if (permissionBean.getCenter_log() != null && permissionBean.getCenter_log() != null && permissionBean.getCenter_log().size() > 0) {
                        for (String stringa: permissionBean.getCenter_log()
                        ) {
                            if ("view".equals(stringa)) {
                                update_center = true;
                                break;
                            }
                        }
                    }

                }
                else{
                    // With no parsed bean every flag is false; the writes after this block run as
                    // well and store the same false values.
                    PreferenceFacade.putBoolean("watchandrecord", false);
                    PreferenceFacade.putBoolean("studentapprove", false);
                    PreferenceFacade.putBoolean("healthupdate", false);
                    PreferenceFacade.putBoolean("enrichment_class_attendance", false);
                    PreferenceFacade.putBoolean("viewlearningjourney", false);
                    PreferenceFacade.putBoolean("canrecallwithouttime", false);
                    PreferenceFacade.putBoolean("havecommbookpermission", false);
                    PreferenceFacade.putBoolean("viewenrollment", false);
                    PreferenceFacade.putBoolean("calendar_add", false);
                    PreferenceFacade.putBoolean("calendar_update", false);
                    PreferenceFacade.putBoolean("calendar_delete", false);
                    PreferenceFacade.putBoolean("useai", false);
                    PreferenceFacade.putBoolean("view_assesment", false);
                    PreferenceFacade.putBoolean("approval_assesment", false);
                    PreferenceFacade.putBoolean("update_assesment", false);
                    PreferenceFacade.putBoolean("update_center", false);
                }
                // Written on every reply, so a permission removed on the server is cleared here
                // and not kept from an earlier session.
                PreferenceFacade.putBoolean("studentapprove", studentapprove);
                PreferenceFacade.putBoolean("healthupdate", healthupdate);
                PreferenceFacade.putBoolean("enrichment_class_attendance", enrichment_class_attendance);
                PreferenceFacade.putBoolean("viewlearningjourney", viewlearningjourney);
                PreferenceFacade.putBoolean("canrecallwithouttime", canrecallwithouttime);
                PreferenceFacade.putBoolean("viewenrollment", viewenrollment);
                PreferenceFacade.putBoolean("calendar_add", calendar_add);
                PreferenceFacade.putBoolean("calendar_update", calendar_update);
                PreferenceFacade.putBoolean("calendar_delete", calendar_delete);
                PreferenceFacade.putBoolean("havecommbookpermission", havecommbookpermission);
                PreferenceFacade.putBoolean("useai", useai);
                PreferenceFacade.putBoolean("view_assesment", view_assesment);
                PreferenceFacade.putBoolean("approval_assesment", approval_assesment);
                // The local flag is stored under the key "update_assesment", which is the key
                // readers have to use.
                PreferenceFacade.putBoolean("update_assesment", udpate_assesment);
                PreferenceFacade.putBoolean("update_center", update_center);
            }
        });
    }

    /**
     * Drops the saved token and the shared session fields, so a failed sign-in does not leave an
     * older token in place for the next auto-login.
     */
    private void showLoginErrorAndReset(int strId) {
        showToast(strId);
        PreferenceFacade.putString("Properties_token", "");
        GlobalData.token = "";
        GlobalData.nickname = "";
        showProgress(true);
    }

    /**
     * Manual sign-in: inputs are checked locally first, and a network request is sent only when
     * both are present and a network is available.
     */
    private void login(final String username, final String password) {
        // Blank or whitespace-only input has already been trimmed to empty by onClick, so it stops
        // here without a request.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToast(R.string.none_username_or_password);
            showProgress(true);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            showProgress(true);
            return;
        }

        // Both credentials are encrypted with DesCipher and "is_encrypted" is set to 1;
        // refreshToken sends its password without this step.
        JsonObject body = new JsonObject();
        body.addProperty("username", DesCipher.encrypt(username));
        body.addProperty("password", DesCipher.encrypt(password));
        body.addProperty("is_encrypted", 1);
        // The otp is added only once the event handler has supplied one.
        if (!StringUtils2.isEmpty(otp)) {
            body.addProperty("otp", otp);
        }

        String url = AppPaths.baseUrl + "/jwt-token-auth/";
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<NetworkBean.PostToGetTokenRsp>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                EventTracker.trackLogin();
                showLoading();
            }

            @Override
            public NetworkBean.PostToGetTokenRsp parseResponse(String response) {
                if (JsonUtils.isValidJson(response)) {
                    return JsonUtils.fromJsonString(response, NetworkBean.PostToGetTokenRsp.class);
                }
                return null;

            }

            // A token is accepted only when the reply parses, carries a user and has a non-empty
            // token; an inactive user gets a separate message.
            @Override
            public void onSuccess(NetworkBean.PostToGetTokenRsp response) {
                if ((response != null) && (response.user) != null && !TextUtils.isEmpty(response.token)) {
                    if (response.user.isActive()) {
                        token = response.token;
                        // The shared session fields are set before the profile loads, so the
                        // permission and profile requests started next can rely on them.
                        GlobalData.account = username;
                        GlobalData.nickname = password;
                        GlobalData.token = token;
                        // Permissions and profile are requested at the same time; only the profile
                        // result moves on to the menu and HomeActivity.
                        loadPermissions();
                        loadTeacherProfile(username, password);
                        PreferenceFacade.putInt("teacher_id", response.user.getPk());
                    } else {
                        showLoginErrorAndReset(R.string.leave_cannot_login);
                    }
                } else {
                    showLoginErrorAndReset(R.string.login_fail);
                }
                // Outside the checks, so it runs after rejected replies too.
                fetchUploadVersion();
            }

            // A 400 reply with a JSON body whose "status" is -5, -1 or -2 opens LoginFAActivity
            // with that status; any other 400 shows a credentials error, and other codes a general
            // failure toast.
            @Override
            public void onError(int statusCode, String message, String error) {
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    if (!StringUtils2.isEmpty(error)) {
                        JsonParser parser = new JsonParser();
                        JsonObject errorObject = parser.parse(error).getAsJsonObject();
                        // The error text is parsed as a JSON object, so it must be an object for
                        // these status checks to run.
                        if (errorObject.has("status") && errorObject.get("status").getAsInt() == -5) {
                            Intent intent = new Intent(hostActivity, LoginFAActivity.class);
                            intent.putExtra("status", errorObject.get("status").getAsInt());
                            hostActivity.startActivity(intent);
                        } else if (errorObject.has("status") && errorObject.get("status").getAsInt() == -1) {
                            Intent intent = new Intent(hostActivity, LoginFAActivity.class);
                            intent.putExtra("status", errorObject.get("status").getAsInt());
                            hostActivity.startActivity(intent);
                        } else if (errorObject.has("status") && errorObject.get("status").getAsInt() == -2) {
                            Intent intent = new Intent(hostActivity, LoginFAActivity.class);
                            intent.putExtra("status", errorObject.get("status").getAsInt());
                            hostActivity.startActivity(intent);
                        } else {
                            showToast(R.string.username_password_error);
                        }
                    } else {
                        showToast(R.string.username_password_error);
                    }
                } else {
                    showToast(R.string.failed_to_login);
                }
                showProgress(true);
            }
        });
    }

    /**
     * Silent sign-in with the saved password and the token held in the token field; the success
     * path matches login, so the session is set up the same way.
     */
    private void refreshToken(final String username, final String password) {
        JsonObject body = new JsonObject();
        // Unlike login, the password here is sent as read from preferences, without DesCipher and
        // without an "is_encrypted" flag.
        body.addProperty("password", password);
        body.addProperty("token", token);
        String url = AppPaths.baseUrl + "/jwt-token-refresh/";
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<NetworkBean.PostToGetTokenRsp>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.PostToGetTokenRsp parseResponse(String response) {
                if (JsonUtils.isValidJson(response)) {
                    return JsonUtils.fromJsonString(response, NetworkBean.PostToGetTokenRsp.class);
                }
                return null;
            }

            // Same acceptance rules as login: a reply with a user and a non-empty token, and the
            // user must be active.
            @Override
            public void onSuccess(NetworkBean.PostToGetTokenRsp response) {
                if ((response != null) && (response.user) != null && !TextUtils.isEmpty(response.token)) {
                    if (response.user.isActive()) {
                        token = response.token;
                        GlobalData.account = username;
                        GlobalData.nickname = password;
                        GlobalData.token = token;
                        loadPermissions();
                        loadTeacherProfile(username, password);
                        PreferenceFacade.putInt("teacher_id", response.user.getPk());
                    } else {
                        showLoginErrorAndReset(R.string.leave_cannot_login);
                    }
                } else {
                    showLoginErrorAndReset(R.string.login_fail);
                }
                fetchUploadVersion();
            }

            // A stale or refused token (400 or 401) shows the expired-identity message; any other
            // code shows the general failure.
            @Override
            public void onError(int statusCode, String message, String error) {
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST || statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    showToast(R.string.Identity_information_expired);
                } else {
                    showToast(R.string.failed_to_login);
                }
                showProgress(true);
            }
        });
    }

    /**
     * Second step of a sign-in; its success saves the credentials and turns on autoLogin, so a
     * later launch can refresh silently.
     */
    private void loadTeacherProfile(final String username, final String password) {
        String url = AppPaths.baseUrl + "/api/teacher/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.GetTeacherProfileRsp>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String requestUrl, String message) {
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    showToast(R.string.toast_info_obtain_failed);
                } else {
                    super.onError(statusCode, requestUrl, message);
                }
                setSuccess(false);
                showProgress(true);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            // The database work happens while parsing, so the profile is saved and the user row
            // read back before onSuccess runs.
            @Override
            public NetworkBean.GetTeacherProfileRsp parseResponse(String response) {
                NetworkBean.GetTeacherProfileRsp rsp = JsonUtils.fromJsonString(response, NetworkBean.GetTeacherProfileRsp.class);
                try {
                    // Saves the profile under the username that was signed in, then reads that row
                    // back into the user field.
                    daoManager.saveUserAndStudent(rsp, username);
                    user = daoManager.queryUserByName(username);
                } catch (SQLException e) {
                    // A database failure turns the reply into null, which onSuccess treats as
                    // failure, and the student caches are then not rebuilt.
                    return null;
                }
                // Reached only after a successful save, so GlobalData's student maps match the
                // stored profile.
                cacheClassStudents(rsp);
                return rsp;
            }

            // The token and password are saved only here, so a sign-in that fails before this
            // point never turns on auto-login.
            @Override
            public void onSuccess(NetworkBean.GetTeacherProfileRsp rsp) {
                if ((rsp != null) && (rsp.user != null)) {
                    // The token is saved only now that the profile has loaded.
                    PreferenceFacade.putString("Properties_token", token);
                    PreferenceFacade.putInt("commbook_type", rsp.user.commbook_type);
                    PreferenceFacade.putInt("center_type", rsp.user.centerType);
                    PreferenceFacade.putString("Properties_password", password);
                    GlobalData.token = token;
                    GlobalData.currentUser = user;
                    GlobalData.currentUser.setCenterType(rsp.user.centerType);
                    // "nick_name" is saved for every user type except "Principal", compared
                    // case-insensitively.
                    if (GlobalData.currentUser != null && GlobalData.currentUser.getType() != null && !GlobalData.currentUser.getType().equalsIgnoreCase("Principal")) {
                        PreferenceFacade.putString("nick_name", rsp.user.nickname);
                    }
                    // From now on initViews will try refreshToken on launch whenever a username
                    // and password are saved.
                    PreferenceFacade.putBoolean("autoLogin", true);
                    PreferenceFacade.putBoolean("virify_eamil", rsp.user.email_is_confirmed);
                    PreferenceFacade.putString("phone_number", rsp.user.mobile_number);
                    PreferenceFacade.putBoolean("canpunch", rsp.can_punch);
                    PreferenceFacade.putBoolean("canmanagerpunch", rsp.can_manage_healthupdate);
                    PreferenceFacade.putBoolean("can_manage_mailbox", rsp.can_manage_mailbox);

                    // The menu request is the step that opens HomeActivity and finishes this
                    // screen.
                    loadAppMenu();
                } else {
                    // Marks the request failed, so no menu is loaded and this screen stays open.
                    setSuccess(false);
                }
            }
        });
    }
}
