/*
 * Shows the accounts linked to the signed-in teacher and switches the session to the one picked.
 * onResume drops the adapter and requests the account list, which showAccounts loads into the
 * RecyclerView. Tapping an account whose user id differs from the stored "teacher_id" posts a
 * login for it. An active user's token goes into GlobalData, and two requests then start
 * independently: one turns the permission lists into boolean preference flags, and one saves the
 * teacher profile and, on success, calls enterHome to fetch the menu and open HomeActivity. Each
 * request shows the loading overlay while running, and each login reply reaching onSuccess also
 * triggers the upload-version request.
 */
package com.draralia.teacher.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.PermissionBean;
import com.draralia.teacher.model.PushModel;
import com.draralia.teacher.model.SwitchBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.adapter.SwitchAccountAdapter;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SwichActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.add_accpunt)
    LinearLayout add_accpunt;
    @BindView(R.id.ll_success)
    LinearLayout ll_success;
    /**
     * Built lazily by showAccounts; onResume sets it back to null so each resume builds a fresh
     * adapter instead of reusing the old one.
     */
    private SwitchAccountAdapter accountAdapter;
    /**
     * Handed to HomeActivity as the "pushModel" extra when enterHome starts it.
     */
    private PushModel pushModel;
    /**
     * Filled in the profile request's parseResponse from daoManager after the save, then read in
     * its onSuccess; it stays null if that lookup fails.
     */
    private UserBean userBean = null;
    /**
     * Backing list shared with the adapter; showAccounts clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private List<SwitchBean.AccountListBean> accountList = new ArrayList();
    /**
     * Token from the last successful account login; the profile request's onSuccess copies it into
     * GlobalData.token again.
     */
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the four @BindView fields through SwichActivity_ViewBinding, which
        // looks them up in the window's decor view, so this must run after super.onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Final step of a switch, called only from the profile request's onSuccess: fetches the menu,
     * caches it, shows the success view, then opens HomeActivity.
     */
    private void enterHome() {
        HttpClient.get("/api/diilightappmenu", this, new HttpClient.ResponseCallback<MenuResp>() {
            @Override
            public MenuResp parseResponse(String response) {
                if (response != null) {
                    return JsonUtils.fromJsonString(response, MenuResp.class);
                }
                return null;
            }

            @Override
            public void onFinish() {
                SwichActivity.this.hideLoading();
                // On success this screen closes when HomeActivity starts (see onSuccess);
                // otherwise it stays open on the account list.
            }

            @Override
            public void onSuccess(MenuResp resp) {
                // A missing reply or menu leaves any previously stored "diilightMenu" value in
                // place, but the success view and HomeActivity still follow.
                if (resp != null && resp.getMenu() != null) {
                    PreferenceFacade.putString("diilightMenu", JsonUtils.toJson(resp.getMenu()));
                }
                ll_success.setVisibility(View.VISIBLE);
                // HomeActivity starts 1500 ms after ll_success is shown, without holding up the
                // UI thread, so the success view is drawn meanwhile.
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle extras = new Bundle();
                        extras.putParcelable("pushModel", pushModel);
                        startActivityWithOptions(HomeActivity.class, extras, true);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Fetches the new account's permissions and stores one preference flag per permission that
     * later screens read.
     */
    private void loadPermissions() {
        HttpClient.get(AppPaths.baseUrl + "/api/app/permissions/list/", this, new HttpClient.ResponseCallback<PermissionBean>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg, String errorJson) {
                // The failure is recorded with setSuccess before the default error handling runs.
                setSuccess(false);
                super.onError(errorCode, msg, errorJson);
            }

            @Override
            public PermissionBean parseResponse(String resp) {
                // Gson gives null for a null or empty body, and a null bean takes the else branch
                // below, which stores every flag as false.
                return new Gson().fromJson(resp, PermissionBean.class);
            }

            @Override
            public void onSuccess(PermissionBean permissionBean) {
                boolean studentapprove;
                boolean healthupdate;
                boolean enrichment_class_attendance;
                boolean viewlearningjourney;
                boolean viewenrollment;
                boolean canrecallwithouttime;
                boolean havecommbookpermission;
                boolean calendar_add;
                boolean calendar_update;
                boolean calendar_delete;
                boolean useai;
                boolean view_assesment;
                boolean approval_assesment;
                boolean update_assesment;
                if (permissionBean != null) {
                    // "watchandrecord" only needs a non-empty list; no particular entry inside it
                    // is checked.
                    if (permissionBean.getWatchandrecord() == null || permissionBean.getWatchandrecord().size() <= 0) {
                        PreferenceFacade.putBoolean("watchandrecord", false);
                    } else {
                        PreferenceFacade.putBoolean("watchandrecord", true);
                    }
                    // Each block below scans one server list for one keyword and stops at the
                    // first match. A null or empty list gives false; for example, students
                    // ["view", "audit"] sets studentapprove to true.
                    boolean studentapprove2 = false;
                    if (!(permissionBean.getStudents() == null || permissionBean.getStudents().size() <= 0)) {
                        Iterator it = permissionBean.getStudents().iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if ("audit".equals((String) it.next())) {
                                studentapprove2 = true;
                                break;
                            }
                        }
                    }
                    // The numbered locals are plain copies; the values written to preferences are
                    // the ones assigned after all the scans.
                    studentapprove = studentapprove2;
                    boolean healthupdate2 = false;
                    if (!(permissionBean.getHealthupdate() == null || permissionBean.getHealthupdate().size() <= 0)) {
                        Iterator it2 = permissionBean.getHealthupdate().iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            } else if ("view".equals((String) it2.next())) {
                                healthupdate2 = true;
                                break;
                            }
                        }
                    }
                    boolean healthupdate3 = healthupdate2;
                    boolean enrichment_class_attendance2 = false;
                    if (!(permissionBean.getEnrichment_class() == null || permissionBean.getEnrichment_class().size() <= 0)) {
                        Iterator<String> it3 = permissionBean.getEnrichment_class().iterator();
                        while (true) {
                            if (it3.hasNext()) {
                                String context = it3.next();
                                if ("enrichment_class_attendance".equals(context)) {
                                    enrichment_class_attendance2 = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    boolean enrichment_class_attendance3 = enrichment_class_attendance2;
                    boolean viewlearningjourney2 = false;
                    if (!(permissionBean.getLearning_journey() == null || permissionBean.getLearning_journey().size() <= 0)) {
                        Iterator<String> it4 = permissionBean.getLearning_journey().iterator();
                        while (true) {
                            if (!it4.hasNext()) {
                                break;
                            } else if ("view".equals(it4.next())) {
                                viewlearningjourney2 = true;
                                break;
                            }
                        }
                    }
                    boolean viewlearningjourney3 = viewlearningjourney2;
                    // Both this flag and havecommbookpermission come from the same commbookv2
                    // list, each looking for a different keyword.
                    boolean canrecallwithouttime2 = false;
                    if (!(permissionBean.getCommbookv2() == null || permissionBean.getCommbookv2().size() <= 0)) {
                        Iterator<String> it5 = permissionBean.getCommbookv2().iterator();
                        while (true) {
                            if (!it5.hasNext()) {
                                break;
                            } else if ("recall_message_without_time_limit".equals(it5.next())) {
                                canrecallwithouttime2 = true;
                                break;
                            }
                        }
                    }
                    boolean canrecallwithouttime3 = canrecallwithouttime2;
                    boolean havecommbookpermission2 = false;
                    if (!(permissionBean.getCommbookv2() == null || permissionBean.getCommbookv2().size() <= 0)) {
                        Iterator<String> it6 = permissionBean.getCommbookv2().iterator();
                        while (true) {
                            if (!it6.hasNext()) {
                                break;
                            } else if ("commbookv2".equals(it6.next())) {
                                havecommbookpermission2 = true;
                                break;
                            }
                        }
                    }
                    boolean havecommbookpermission3 = havecommbookpermission2;
                    boolean useai2 = false;
                    if (!(permissionBean.getGenAi() == null || permissionBean.getGenAi().size() <= 0)) {
                        Iterator<String> it7 = permissionBean.getGenAi().iterator();
                        while (true) {
                            if (!it7.hasNext()) {
                                break;
                            } else if ("generate-prompt".equals(it7.next())) {
                                useai2 = true;
                                break;
                            }
                        }
                    }
                    boolean useai3 = useai2;
                    boolean viewenrollment2 = false;
                    if (!(permissionBean.getEnrolment() == null || permissionBean.getEnrolment().size() <= 0)) {
                        Iterator<String> it8 = permissionBean.getEnrolment().iterator();
                        while (true) {
                            if (!it8.hasNext()) {
                                break;
                            } else if ("view".equals(it8.next())) {
                                viewenrollment2 = true;
                                break;
                            }
                        }
                    }
                    boolean viewenrollment3 = viewenrollment2;
                    // One list can grant several calendar rights, so this loop has no break and
                    // checks every entry against "add", "update" and "delete".
                    boolean calendar_add2 = false;
                    boolean calendar_update2 = false;
                    boolean calendar_delete2 = false;
                    if (!(permissionBean.getCalendar_event() == null || permissionBean.getCalendar_event().size() <= 0)) {
                        Iterator<String> it9 = permissionBean.getCalendar_event().iterator();
                        while (true) {
                            if (!it9.hasNext()) {
                                break;
                            }
                            String calendar_event = it9.next();
                            if ("add".equals(calendar_event)) {
                                calendar_add2 = true;
                            } else if ("update".equals(calendar_event)) {
                                calendar_update2 = true;
                            } else if ("delete".equals(calendar_event)) {
                                calendar_delete2 = true;
                            }
                        }
                    }
                    boolean calendar_delete3 = calendar_delete2;
                    boolean view_assesment2 = false;
                    boolean approval_assesment2 = false;
                    boolean update_assesment2 = false;
                    // As with the calendar list, every entry is checked so that view, approve and
                    // update rights can all be set from one list.
                    if (!(permissionBean.getProgress_report() == null || permissionBean.getProgress_report().size() <= 0)) {
                        Iterator<String> it10 = permissionBean.getProgress_report().iterator();
                        while (it10.hasNext()) {
                            String progress = it10.next();
                            if ("view".equals(progress)) {
                                view_assesment2 = true;
                            } else if ("approve-assessment".equals(progress)) {
                                approval_assesment2 = true;
                            } else if ("update-assessment".equals(progress)) {
                                update_assesment2 = true;
                            }
                        }
                    }
                    healthupdate = healthupdate3;
                    enrichment_class_attendance = enrichment_class_attendance3;
                    viewlearningjourney = viewlearningjourney3;
                    viewenrollment = viewenrollment3;
                    view_assesment = view_assesment2;
                    approval_assesment = approval_assesment2;
                    update_assesment = update_assesment2;
                    canrecallwithouttime = canrecallwithouttime3;
                    havecommbookpermission = havecommbookpermission3;
                    calendar_add = calendar_add2;
                    calendar_update = calendar_update2;
                    calendar_delete = calendar_delete3;
                    useai = useai3;
                } else {
                    PreferenceFacade.putBoolean("watchandrecord", false);
                    studentapprove = false;
                    healthupdate = false;
                    enrichment_class_attendance = false;
                    viewlearningjourney = false;
                    viewenrollment = false;
                    canrecallwithouttime = false;
                    havecommbookpermission = false;
                    calendar_add = false;
                    calendar_update = false;
                    calendar_delete = false;
                    useai = false;
                    view_assesment = false;
                    approval_assesment = false;
                    update_assesment = false;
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
                }
                // Store each permission flag for later checks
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
                PreferenceFacade.putBoolean("update_assesment", update_assesment);
            }
        });
    }

    /**
     * loginPhone is the key the profile is saved and looked up under; switchAccount passes the
     * account's role name here.
     */
    private void loadTeacherProfile(final String loginPhone, String accountType) {
        HttpClient.get(AppPaths.baseUrl + "/api/teacher/", this, new HttpClient.ResponseCallback<NetworkBean.GetTeacherProfileRsp>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(int errorCode, String msg, String errorMessage) {
                // A 400 reply gets its own "info obtain failed" toast; any other code goes to the
                // default handler. Either way the attempt is marked failed.
                if (errorCode == 400) {
                    showToast(R.string.toast_info_obtain_failed);
                } else {
                    super.onError(errorCode, msg, errorMessage);
                }
                setSuccess(false);
            }

            @Override
            public NetworkBean.GetTeacherProfileRsp parseResponse(String response) {
                NetworkBean.GetTeacherProfileRsp parsedResponse = JsonUtils.fromJsonString(response, NetworkBean.GetTeacherProfileRsp.class);
                try {
                    SwichActivity.this.daoManager.saveUserAndStudent(parsedResponse, loginPhone);
                    SwichActivity.this.userBean = SwichActivity.this.daoManager.queryUserByName(loginPhone);
                } catch (SQLException e) {
                    // A database failure returns null with the student caches left untouched, and
                    // onSuccess treats null as a failed switch.
                    return null;
                }
                SwichActivity.this.cacheClassStudents(parsedResponse);
                return parsedResponse;
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(NetworkBean.GetTeacherProfileRsp response) {
                // Without a user in the reply nothing is published to GlobalData and HomeActivity
                // is not opened.
                if (response == null || response.user == null) {
                    setSuccess(false);
                    return;
                }
                PreferenceFacade.putInt("commbook_type", response.user.commbook_type);
                PreferenceFacade.putInt("center_type", response.user.centerType);
                // The session becomes current only here, when the token and the stored user are
                // published to GlobalData together.
                GlobalData.token = SwichActivity.this.token;
                GlobalData.currentUser = SwichActivity.this.userBean;
                SwichActivity.this.userBean.setCenterType(response.user.centerType);
                // The nickname is stored only when the user has a type that is not "Principal",
                // compared without regard to case.
                if (!(GlobalData.currentUser == null || GlobalData.currentUser.getType() == null || GlobalData.currentUser.getType().equalsIgnoreCase("Principal"))) {
                    PreferenceFacade.putString("nick_name", response.user.nickname);
                }
                PreferenceFacade.putBoolean("autoLogin", true);
                PreferenceFacade.putBoolean("canmanagerpunch", response.can_manage_healthupdate);
                PreferenceFacade.putBoolean("can_manage_mailbox", response.can_manage_mailbox);
                // enterHome starts once the profile is stored; nothing here waits for the
                // permissions reply.
                SwichActivity.this.enterHome();
            }
        });
    }

    /**
     * Rebuilds the global student caches from the profile's class list; a null response leaves
     * both maps empty.
     */
    private void cacheClassStudents(NetworkBean.GetTeacherProfileRsp response) {
        // Fresh maps are created every time, so entries left over from the previous account are
        // dropped.
        GlobalData.studentNames = new HashMap();
        GlobalData.classNames = new HashMap();
        if (response != null) {
            NetworkBean.Klass[] classList = response.class_list;
            int length = classList.length;
            int i = 0;
            while (i < length) {
                // studentNames maps each student id to avatar and classNames maps it to fullname;
                // a student listed in two classes is keyed once, and the later class's values win.
                for (NetworkBean.Student student : classList[i].students) {
                    GlobalData.studentNames.put(student.id, student.avatar);
                    GlobalData.classNames.put(student.id, student.fullname);
                }
                i++;
            }
        }
    }

    /**
     * Logs in as the chosen linked account; is_app is 1 and user_id comes from the tapped item.
     */
    private void switchAccount(final SwitchBean.AccountListBean info) {
        JsonObject param = new JsonObject();
        param.addProperty("is_app", 1);
        param.addProperty("user_id", Integer.valueOf(info.getUser_id()));
        HttpClient.postJson(AppPaths.baseUrl + "/api/multi_account/login/", param, this, new HttpClient.ResponseCallback<NetworkBean.PostToGetTokenRsp>() {
            @Override
            public NetworkBean.PostToGetTokenRsp parseResponse(String response) {
                // A body that is not valid JSON yields null, which onSuccess reports as a failed
                // login.
                if (JsonUtils.isValidJson(response)) {
                    return JsonUtils.fromJsonString(response, NetworkBean.PostToGetTokenRsp.class);
                }
                return null;
            }

            @Override
            public void onSuccess(NetworkBean.PostToGetTokenRsp response) {
                String accountType = "";
                // Three outcomes: no usable reply or an empty token shows login_fail, an inactive
                // user shows leave_cannot_login, and only an active user starts the switch.
                if (response == null || response.user == null || TextUtils.isEmpty(response.token)) {
                    showToast(R.string.login_fail);
                } else if (response.user.isActive()) {
                    // Existing HomeActivity instances are passed to ActivityStack.finishAllOf
                    // before the new session's globals are set.
                    ActivityStack.getInstance().finishAllOf(HomeActivity.class);
                    token = response.token;
                    GlobalData.account = info.getRole_name();
                    GlobalData.nickname = accountType;
                    GlobalData.token = token;
                    // The permissions and profile requests start together without waiting for each
                    // other; the profile one leads to HomeActivity.
                    loadPermissions();
                    loadTeacherProfile(info.getRole_name(), accountType);
                    // Stored after both requests are sent; the account list compares this id with
                    // tapped items to skip the current account.
                    PreferenceFacade.putInt("teacher_id", response.user.getPk());
                } else {
                    showToast(R.string.leave_cannot_login);
                }
                // Called for every reply that reaches onSuccess, whether the login succeeded or
                // not.
                loadUploadVersion();
            }
        });
    }

    /**
     * Fetches the centre's photo upload settings and stores them as preferences.
     */
    private void loadUploadVersion() {
        HttpClient.get("/api/photo/get_upload_version/", this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String resp) {
                // A body that is not a JSON object makes getAsJsonObject throw.
                JsonObject jsonObject = new JsonParser().parse(resp).getAsJsonObject();
                if (jsonObject.has("medication_type")) {
                    // medication_type is stored during parsing, before onSuccess runs, and only
                    // when the key is present.
                    PreferenceFacade.putInt("medication_type", jsonObject.get("medication_type").getAsInt());
                }
                if (jsonObject.has("type")) {
                    return Integer.valueOf(jsonObject.get("type").getAsInt());
                }
                return -1;
            }

            @Override
            public void onSuccess(Integer integer) {
                // The centre's upload type as the server gives it (-1 when the reply has none).
                PreferenceFacade.putInt("uploadType", integer);
            }
        });
    }

    /**
     * Loads the account list from the reply into accountList and shows it, building the adapter
     * only on the first call after a resume.
     */
    private void showAccounts(SwitchBean bean) {
        this.accountList.clear();
        List<SwitchBean.AccountListBean> list = bean.getAccount_list();
        // A null account_list leaves the list empty, so the screen shows no accounts.
        if (list != null) {
            this.accountList.addAll(list);
        }
        SwitchAccountAdapter switchAccountAdapter = this.accountAdapter;
        if (switchAccountAdapter == null) {
            this.accountAdapter = new SwitchAccountAdapter(R.layout.my_switch_list_item, this.accountList, this);
            // This layout manager always allows vertical scrolling.
            this.rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            this.accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SwitchBean.AccountListBean item = (SwitchBean.AccountListBean) adapter.getItem(position);
                    // Only switch when a different account is picked
                    if (PreferenceFacade.getInt("teacher_id") != item.getUser_id()) {
                        // The login request shows no loading overlay of its own, so it is shown
                        // here before the switch starts.
                        showLoading();
                        switchAccount(item);
                    }
                }
            });
            // With nested scrolling off and focus removed, the list scrolls with its parent and
            // does not take focus when laid out.
            this.rvList.setNestedScrollingEnabled(false);
            this.rvList.setFocusable(false);
            this.rvList.setAdapter(this.accountAdapter);
            return;
        }
        // On later calls the adapter is already attached, so it is given the refilled list and
        // told to redraw.
        switchAccountAdapter.setNewData(this.accountList);
        this.accountAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the accounts linked to this teacher, with is_app set to 1 and is_parent_app set to
     * 0.
     */
    private void requestAccountList() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", "1");
        params.put("is_parent_app", "0");
        HttpClient.get("/api/multi_account/account_list/", params, hostActivity, new HttpClient.ResponseCallback<SwitchBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int errorCode, String msg, String errorMessage) {
                super.onError(errorCode, msg, errorMessage);
                // The overlay is hidden on error as well as in onFinish.
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public SwitchBean parseResponse(String response) {
                return JsonUtils.fromJsonString(response, SwitchBean.class);
            }

            @Override
            public void onSuccess(SwitchBean switchBean) {
                // A null reply leaves the list as it was.
                if (switchBean != null) {
                    showAccounts(switchBean);
                }
            }
        });
    }

    /**
     * Sets the title and opens NewAccountLogActivity from the add-account row; coming back from
     * that screen runs onResume, which reloads the list.
     */
    @Override
    protected void initViews() {
        super.initViews();
        this.titleBar.setTitle(R.string.my_people);
        this.add_accpunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(hostActivity, NewAccountLogActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the adapter makes showAccounts rebuild it, so every resume, the first one
        // included, shows a freshly loaded list.
        this.accountAdapter = null;
        requestAccountList();
    }
}
