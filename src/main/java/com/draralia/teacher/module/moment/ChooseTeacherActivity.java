/*
 * Shows one group of shareable teachers and returns the teachers the user ticked. initViews reads
 * any earlier picks from the "teachersChecked" extra, then creates the single group and its
 * adapter, then fetches the staff list for the current user. The fetched teachers replace the
 * teachers of groups.get(0), and earlier picks are shown as chosen. Pressing the back button or
 * the back key returns the chosen teachers under "teachersChecked". setupViews must run before the
 * fetch because applySharedTeachers writes into groups.get(0) and notifies the adapter.
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Teacher;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.ChooseTeachersAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;

import java.util.ArrayList;

public class ChooseTeacherActivity extends BaseActivity {

    @BindView(R.id.elv_teacher) ExpandableListView mListView;
    @BindView(R.id.t_service) TextView mServiceTitle;
    @BindString(R.string.group_name_all_teachers) String groupName;
    private ChooseTeachersAdapter adapter;
    private ArrayList<ChooseTeachersAdapter.GroupData> groups =
            new ArrayList<>();
    /**
     * Picks passed in by the caller; null when the extra is absent. They are only used to pre-mark
     * fetched teachers, and the result is built as a new list.
     */
    private ArrayList<Teacher> teachersChecked;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_teacher;
    }

    @Override
    protected void initViews() {
        readIntentExtras();
        setupViews();
        // Called after setupViews so the group and the adapter exist before the response can
        // arrive.
        loadSharedTeachers();
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle && bundle.containsKey("teachersChecked")) {
            teachersChecked = (ArrayList<Teacher>) bundle
                    .getSerializable("teachersChecked");
        }
    }

    protected void setupViews() {
        ChooseTeachersAdapter.GroupData g = new ChooseTeachersAdapter.GroupData();
        g.setName(groupName);
        groups.add(g);
        mServiceTitle.setText(R.string.title_share_with);
        adapter = new ChooseTeachersAdapter(this, groups);
        mListView.setAdapter(adapter);
    }

    private void finishWithSelection() {
        // If the teacher list was never filled, for example with no network, no result is set, and
        // the activity finishes with the default canceled result.
        if (!groups.isEmpty() && null != groups.get(0).getTeachers()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<Teacher> teachersChecked = new ArrayList<>();
            for (Teacher teacher : groups.get(0).getTeachers()) {
                if (teacher.isChoose()) {
                    teachersChecked.add(teacher);
                }
            }
            // Every teacher in the group is checked, and an empty list is still returned when none
            // is chosen.
            bundle.putSerializable("teachersChecked", teachersChecked);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @OnClick({R.id.b_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finishWithSelection();
                break;
        }
    }

    private void loadSharedTeachers() {
        boolean isOpenNetwork = NetworkUtils.isNetworkAvailable();
        // With no network only a toast is shown and the list stays empty.
        if (!isOpenNetwork) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();
        // The current user's id is placed into the album path through the %1$d placeholder.
        String url = String.format(AppPaths.baseUrl + "/api/gallery/album/%1$d/share_staff_list/",
                GlobalData.currentUser.getUserId());
        HttpClient.get(url, this,
                new HttpClient.ResponseCallback<NetworkBean.GetTeacherListRsp>() {
                    @Override
                    public NetworkBean.GetTeacherListRsp parseResponse(String jsonStr) {
                        return JsonUtils.fromJsonString(jsonStr, NetworkBean.GetTeacherListRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetTeacherListRsp rsp) {
                        applySharedTeachers(rsp);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    private void applySharedTeachers(NetworkBean.GetTeacherListRsp rsp) {
        // A null response or a status other than 1 leaves the list empty.
        if (rsp == null || rsp.status != 1) {
            return;
        }

        final ArrayList<Teacher> teachers =
                new ArrayList<>();

        for (NetworkBean.SharedTeacher t : rsp.teachers) {
            Teacher teacher = new Teacher();
            // Set to true when this teacher's id matches one of the earlier picks, and then used
            // as the chosen flag.
            boolean unchoose = false;
            if (teachersChecked != null) {
                for (Teacher teacherChoose : teachersChecked) {
                    if (t.id == teacherChoose.getUserId()) {
                        unchoose = true;
                        break;
                    }
                }
            }

            teacher.setIsChoose(unchoose);
            teacher.setUserId(t.id);
            teacher.setName(t.name);
            teacher.setAvatar(t.avatar);
            teachers.add(teacher);
        }
        groups.get(0).setTeachers(teachers);
        adapter.notifyDataSetChanged();
        // Expands every group once its data is in place; there is one group here.
        for (int i = 0; i < groups.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithSelection();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
