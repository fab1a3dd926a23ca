/*
 * Lets a teacher pick one of several accounts passed in the launching Intent and switches the
 * session to that account. A tap marks the chosen row, remembers which account was current before,
 * and calls the switch endpoint. On success the new token is kept, and the teacher profile request
 * and the upload-version request are both started. The profile request saves the teacher and
 * students to the database and global caches, then loads the menu. Once the menu arrives, an
 * IntHolder event with the tapped position is posted and the screen closes. If the switch fails,
 * the earlier account is ticked again.
 */
package com.draralia.teacher.module.course;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.MultipleTeacher;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.course.model.IntHolder;
import com.draralia.teacher.module.course.adapter.ChangeOrgAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 切换机构
 */
public class ChangeOrgActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    private ArrayList<MultipleTeacher> teacherList = new ArrayList<>();
    /**
     * The adapter wraps this same list instance, so the list must be changed in place and followed
     * by notifyDataSetChanged for rows to update.
     */
    private ChangeOrgAdapter teacherAdapter = new ChangeOrgAdapter(teacherList);
    private UserBean currentUser = null;
    private String token;
    /**
     * Position of the last tapped row, sent in the IntHolder event once the menu loads; 0 until a
     * row is tapped.
     */
    private int selectedIndex =0;
    /**
     * Account flagged as current just before the latest tap, used by the switch error handler to
     * restore the ticks; if none was flagged it stays null and every tick is cleared.
     */
    private MultipleTeacher currentTeacher;

    @Override

    protected int getLayoutId() {
        return R.layout.activity_change_org;
    }


    private void switchTeacher(int teacher_id) {
        // The id is formatted as a decimal, so 42 gives "/api/diilight_switch_teacher/42/".
        String requestURL = String.format("/api/diilight_switch_teacher/%1$d/", teacher_id);
        HttpClient.get(requestURL, hostActivity, new HttpClient.ResponseCallback<NetworkBean.PostToGetTokenRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.PostToGetTokenRsp parseResponse(String content) {
                // Content that is not valid JSON yields null.
                if (JsonUtils.isValidJson(content))
                    return JsonUtils.fromJsonString(content, NetworkBean.PostToGetTokenRsp.class);
                return null;
            }

            @Override
            public void onSuccess(NetworkBean.PostToGetTokenRsp info) {
                // The token is also kept in a field because the profile success handler writes it
                // to preferences only after the profile loads.
                token = info.token;
                GlobalData.token = token;
                // The nickname is passed as the password argument and ends up stored under
                // "Properties_password".
                loadTeacherProfile(GlobalData.account, GlobalData.nickname);
                PreferenceFacade.putInt("teacher_id", info.user.getPk());
                // Starts alongside the profile request rather than after it, so the two responses
                // can arrive in either order.
                loadUploadVersion();
            }

            @Override
            public void onError(int code, String message, String title) {
                super.onError(code, message, title);
                // The session stays on the current account, so the list ticks it again.
                for (MultipleTeacher teacher : teacherList) {
                    teacher.setSelected(teacher == currentTeacher);
                    teacher.setCurrent_account(teacher == currentTeacher);
                }
                teacherAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadMenu() {
        String requestUrl = "/api/diilightappmenu";
        HttpClient.get(requestUrl, this, new HttpClient.ResponseCallback<MenuResp>() {
            @Override
            public MenuResp parseResponse(String result) {
                if(result!=null){
                    return JsonUtils.fromJsonString(result, MenuResp.class);
                }
                return null;
            }

            @Override
            public void onSuccess(MenuResp info) {
                // The menu callback's onFinish is empty, so the spinner is hidden here instead.
                hideLoading();
                if (info != null && info.getMenu() != null)
                    PreferenceFacade.putString("diilightMenu", JsonUtils.toJson(info.getMenu()));
                // Posted before finish so listeners learn which position was chosen.
                postEvent(new IntHolder(selectedIndex));
                finish();
            }
            @Override
            public void onFinish() {

            }
        });
    }

    private void loadTeacherProfile(String account, final String password) {
        HttpClient.get(AppPaths.baseUrl + "/api/teacher/", this, new HttpClient.ResponseCallback<NetworkBean.GetTeacherProfileRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String title) {
                // A 400 shows a fixed toast instead of the server message; both branches mark the
                // request as failed.
                if (code == 400) {
                    showToast(R.string.toast_info_obtain_failed);
                } else {
                    super.onError(code, message, title);
                }
                setSuccess(false);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.GetTeacherProfileRsp parseResponse(String info) {
                // Parsing also persists the data, saving it under the account and then reading the
                // user back by name so currentUser is the stored row.
                NetworkBean.GetTeacherProfileRsp profileRsp = JsonUtils.fromJsonString(info, NetworkBean.GetTeacherProfileRsp.class);
                try {
                    daoManager.saveUserAndStudent(profileRsp, account);
                    currentUser = daoManager.queryUserByName(account);
                } catch (SQLException e) {
                    // On a database error the students are not cached and onSuccess receives null,
                    // which marks the request as failed without touching preferences.
                    return null;
                }
                cacheStudents(profileRsp);
                return profileRsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetTeacherProfileRsp profileRsp) {
                if (profileRsp != null && profileRsp.user != null) {
                    // 保存老师信息
                    PreferenceFacade.putString("Properties_token", token);
                    PreferenceFacade.putInt("commbook_type", profileRsp.user.commbook_type);
                    PreferenceFacade.putInt("center_type", profileRsp.user.centerType);
                    PreferenceFacade.putString("Properties_password", password);
                    GlobalData.token = token;
                    GlobalData.currentUser = currentUser;
                    // The centerType from the response is copied onto the user that was just read
                    // back from the database.
                    GlobalData.currentUser.setCenterType(profileRsp.user.centerType);

                    // 加载老师相关配置
                    loadMenu();
                } else {
                    setSuccess(false);
                }
            }
        });
    }

    /**
     * 缓存学生信息方便使用
     */
    private void cacheStudents(NetworkBean.GetTeacherProfileRsp profileRsp) {
        // The maps are replaced before the null check, so a missing profile leaves them empty
        // rather than holding the previous account's students.
        GlobalData.studentNames = new HashMap<>();
        GlobalData.classNames = new HashMap<>();
        if (profileRsp == null) return;
        NetworkBean.Klass[] classes = profileRsp.class_list;
        for (NetworkBean.Klass klass : classes) {
            for (NetworkBean.Student student : klass.students) {
                // Each student id maps to its avatar in studentNames and to its fullname in
                // classNames.
                GlobalData.studentNames.put(student.id, student.avatar);
                GlobalData.classNames.put(student.id, student.fullname);
            }
        }
    }

    private void loadUploadVersion() {
        String requestUrl = "/api/photo/get_upload_version/";
        HttpClient.get(requestUrl, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String content) {
                // Parsing stores medication_type as a side effect; a response without "type"
                // returns -1, and that value is saved as uploadType.
                JsonObject json = new JsonParser().parse(content).getAsJsonObject();
                if (json.has("medication_type"))
                    PreferenceFacade.putInt("medication_type", json.get("medication_type").getAsInt());
                if (json.has("type")) {
                    return json.get("type").getAsInt();
                }
                return -1;
            }

            @Override
            public void onSuccess(Integer info) {
                PreferenceFacade.putInt("uploadType", info);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent i = getIntent();
        // The accounts come from the "course_data" extra; if it is missing or empty, the list
        // stays empty.
        ArrayList<MultipleTeacher> getTeacherList = i.getParcelableArrayListExtra("course_data");
        if (getTeacherList != null && getTeacherList.size() > 0) {
            teacherList.addAll(getTeacherList);
        }
        rv_data.setLayoutManager(
                new WrapContentLinearLayoutManager(hostActivity, WrapContentLinearLayoutManager.VERTICAL, false));
        rv_data.setAdapter(teacherAdapter);
        teacherAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Records the previously flagged account before every flag is cleared, so a failed
                // switch can restore it; tapping the already-current row records that row and
                // still runs the switch.
                for (MultipleTeacher teacher : teacherList) {
                    if (teacher.isCurrent_account()) currentTeacher = teacher;
                    teacher.setSelected(false);
                    teacher.setCurrent_account(false);
                }
                MultipleTeacher bean = teacherList.get(position);
                bean.setSelected(true);
                bean.setCurrent_account(true);
                // Stores the same object back at its position; its flags have already changed in
                // place.
                teacherList.set(position, bean);
                teacherAdapter.notifyDataSetChanged();
                selectedIndex = position;
                // 切换老师帐号
                switchTeacher(bean.getTeacher_id());
            }
        });
        // Refreshes the rows so the items copied from the Intent are shown.
        teacherAdapter.notifyDataSetChanged();
    }
}
