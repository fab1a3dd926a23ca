/*
 * Runs the screen for managing one group chat. It reads the group id and name from the launching
 * intent and loads the message-notification setting. It then fetches the member list (creator
 * first, then teachers, then students marked private when they appear in the privates list) into a
 * RecyclerView. Row taps and the select-all checkbox fill selectedGroups, and refreshActionButtons
 * enables or greys the delete, forbid and unforbid actions based on who is selected and whether
 * the current user created the group. Those actions send PUTs to the group endpoint, and
 * dismissing the group sends a DELETE; successful member changes clear the selection and reload
 * the list. The member parse sets currentUserIsManager, which controls both the title-bar dismiss
 * action and the button rules.
 */
package com.draralia.teacher.module.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.StudentRoleAdapter;
import com.draralia.teacher.module.message.feedback.PhotoUploadEmptyEvent;
import com.draralia.teacher.module.message.feedback.PhotoUploadId;
import com.draralia.teacher.module.message.feedback.PhotoUploadPlaceholder;
import com.draralia.teacher.module.message.feedback.PhotoUploadUrl;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.Dialog.GroupManagerDialog;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理群
 */

public class ManageGroupActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_name_edit)
    RelativeLayout rlNameEdit;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rl_group_number)
    RelativeLayout rlGroupNumber;
    @BindView(R.id.rv_group_number)
    RecyclerView rvGroupNumber;
    @BindView(R.id.group_checkbox)
    CheckBox groupCheckbox;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.iv_forbid)
    ImageView ivForbid;
    @BindView(R.id.tv_forbid)
    TextView tvForbid;
    @BindView(R.id.ll_forbid)
    LinearLayout llForbid;
    @BindView(R.id.iv_unforbid)
    ImageView ivUnforbid;
    @BindView(R.id.tv_unforbid)
    TextView tvUnforbid;
    @BindView(R.id.ll_unforbid)
    LinearLayout llUnforbid;
    @BindView(R.id.ll_tools)
    LinearLayout llTools;
    @BindView(R.id.cb_notification)
    CheckBox checkNotification;

    @BindView(R.id.divider)
    View divider;

    /**
     * Read from the "groupId" extra in initViews and used in every group URL; it stays 0 if the
     * activity was started without extras.
     */
    private long groupId;

    /**
     * Rows shown by the adapter, in the order loadGroupMembers builds: creator, then teachers,
     * then all_student entries. It is refilled with clear/addAll, and adapter positions index
     * straight into it.
     */
    private ArrayList<StudentGroup> groupList = new ArrayList<>();
    private StudentRoleAdapter groupAdapter;
    private String groupName;
    /**
     * Action code read by submitForbidSettings: 6 means forbid, 7 means unforbid. It is both the
     * filter rule and the "type" sent to the server, so it must be set before that call.
     */
    private int pendingAction;
    /**
     * True only when the signed-in user's id equals the create_by id in the latest member
     * response. It is false until the first response is parsed, so until then the dismiss action
     * is hidden and the non-creator button rules apply.
     */
    private boolean currentUserIsManager;

    /**
     * Rebuilt on every member parse, together with studentGroups, and handed to the add-person
     * screen so it knows who is already in the group.
     */
    private ArrayList<StudentGroup> teacherGroups = new ArrayList<>();
    private ArrayList<StudentGroup> studentGroups = new ArrayList<>();
    /**
     * Holds the same StudentGroup objects as the tapped groupList rows. Every shown path clears it
     * before reloading members, so it never points at rows from an older response.
     */
    private ArrayList<StudentGroup> selectedGroups = new ArrayList<>();

    /**
     * DELETE on the group endpoint; the response body is ignored. It is reached only through the
     * confirm dialog opened from the title-bar action, which exists only for the creator.
     */
    private void dismissGroup() {
        HttpClient.delete(String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId), this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                return null;
            }

            @Override
            public void onSuccess(Object success) {
                // Posts the event before finish() so it goes out while this screen is still
                // registered and alive.
                PhotoUploadEmptyEvent photoUploadUrl = new PhotoUploadEmptyEvent();
                postEvent(photoUploadUrl);
                finish();
            }
        });
    }

    /**
     * pendingAction must already be 6 or 7. This method is package-visible so that
     * SubmitForbidSettingsClickListener can call it.
     */
    final void submitForbidSettings() {
        // Filters the selection by the action. Forbid (6) sends only non-teacher members that are
        // not yet private, and unforbid (7) sends only non-teacher members that are private.
        // Example: with teacher T, private student A and non-private student B selected, 6 sends
        // [B] and 7 sends [A]. If nothing matches, an empty array is still sent.
        JsonObject object = new JsonObject();
        JsonArray array = new JsonArray();
        for (StudentGroup model : selectedGroups) {
            if (pendingAction == 6) {
                if (!model.isPrivate() && !model.isTeacher()) {
                    array.add(model.getId());
                }
            } else {
                if (model.isPrivate() && !model.isTeacher()) {
                    array.add(model.getId());
                }
            }
        }
        Log.e("mcl", array.toString());
        // The body has the form {"type": 6 or 7, "privates": [ids]} and is PUT to the same group
        // URL used for deletes.
        object.addProperty("type", pendingAction);
        object.add("privates", array);
        HttpClient.putJson(String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId), object, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                return null;
            }

            @Override
            public void onSuccess(Object success) {
                // Matches selected entries to groupList rows by id and flags those rows private.
                // loadGroupMembers below then replaces the rows with server data.
                for (StudentGroup model : selectedGroups) {
                    for (int x = 0; x < groupList.size(); x++) {
                        if (model.getId() == groupList.get(x).getId()) {
                            groupList.get(x).setPrivate(true);
                        }
                    }
                }
                // Clears the select-all box, every row's select flag and the selection list first,
                // so refreshActionButtons greys all actions before the reload starts.
                groupCheckbox.setChecked(false);
                for (int x = 0; x < groupList.size(); x++) {
                    groupList.get(x).setSelect(false);
                }
                selectedGroups.clear();
                refreshActionButtons();
                loadGroupMembers();
                PhotoUploadPlaceholder photoUploadPlaceholder = new PhotoUploadPlaceholder();
                postEvent(photoUploadPlaceholder);
            }
        });
    }

    /**
     * Mirrors the server's allow_msg value. The notification checkbox shows its inverse, so
     * checked means messages are not allowed.
     */
    private boolean allowMessages = true;

    /**
     * POSTs the group id and the current allowMessages value. It uses a relative path without
     * AppPaths.baseUrl, the same as loadGroupSettings.
     */
    private void saveNotificationSetting() {
        JsonObject json = new JsonObject();
        json.addProperty("group_info", groupId);
        json.addProperty("allow_msg", allowMessages);
        HttpClient.postJson("/api/group_messages/settings/", json, hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                return null;
            }

            @Override
            public void onSuccess(Object success) {
                // Sets the box to the state that triggered the save. CompoundButton only calls its
                // listener when the checked state changes, so this does not start another save.
                checkNotification.setChecked(!allowMessages);
            }
        });
    }

    /**
     * Splits the selection by role and sends up to two independent PUTs: teachers with type 3
     * under "teachers", and students with type 5 under "students". Example: two teachers and one
     * student selected gives two requests. An empty selection sends nothing. Each success clears
     * the selection and reloads the members.
     */
    private void deleteSelectedMembers() {
        List<Integer> stus = new ArrayList<>();
        List<Integer> teas = new ArrayList<>();
        String url = String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId);
        JsonObject object = new JsonObject();
        for (StudentGroup j : selectedGroups) {
            if (j.isTeacher()) {
                teas.add(j.getId());
            } else {
                stus.add(j.getId());
            }
        }

        if (teas.size() > 0) {
            JsonArray array = new JsonArray();
            for (int i : teas) {
                array.add(i);
            }
            Log.e("mcl", array.toString());
            object.addProperty("type", 3);
            object.add("teachers", array);
            HttpClient.putJson(url, object, this, new HttpClient.ResponseCallback<Object>() {
                @Override
                public Object parseResponse(String response) {
                    return null;
                }

                @Override
                public void onSuccess(Object success) {
                    selectedGroups.clear();
                    refreshActionButtons();
                    loadGroupMembers();
                }
            });
        }

        if (stus.size() > 0) {
            JsonArray array = new JsonArray();
            for (int i : stus) {
                array.add(i);
            }
            Log.e("mcl", array.toString());
            // Uses a fresh object so the student request does not also carry the teacher array.
            object = new JsonObject();
            object.addProperty("type", 5);
            object.add("students", array);
            HttpClient.putJson(url, object, this, new HttpClient.ResponseCallback<Object>() {
                @Override
                public Object parseResponse(String response) {
                    return null;
                }

                @Override
                public void onSuccess(Object success) {
                    selectedGroups.clear();
                    refreshActionButtons();
                    loadGroupMembers();
                }
            });
        }
    }

    private void initView() {

        // Resets the box before the listener is attached, so this initial call does not post a
        // setting to the server.
        checkNotification.setChecked(false);
        checkNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box turns messages off and unchecking turns them on. Each change is
                // saved at once.
                if (isChecked) {
                    allowMessages = false;
                } else {
                    allowMessages = true;
                }
                saveNotificationSetting();
            }
        });

        groupCheckbox.setChecked(false);

        titleBar.setTitle(R.string.string_manage_group);
        // Runs here while currentUserIsManager is still false, so the dismiss action starts
        // hidden. loadGroupMembers repeats the call once the creator is known.
        updateTitleBarAction();


        // Nothing is selected yet, so all three member actions start greyed out.
        disableAction(llDelete, tvDelete, ivDelete, R.drawable.ic_group_gray_delete);
        disableAction(llForbid, tvForbid, ivForbid, R.drawable.ic_group_gray_forbid);
        disableAction(llUnforbid, tvUnforbid, ivUnforbid, R.drawable.ic_group_gray_unforbid);

        groupAdapter = new StudentRoleAdapter(R.layout.group_list_item, groupList, hostActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        rvGroupNumber.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(hostActivity, 1, 2);
        rvGroupNumber.addItemDecoration(divider);
        rvGroupNumber.setAdapter(groupAdapter);

        // Toggles one row in and out of selectedGroups. The creator row can never be selected, so
        // it can never be deleted or forbidden from this list.
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //群主不可选
                if(groupList.get(position).isManager()){
                    return;
                }
                if (!groupList.get(position).isSelect()) {
                    groupList.get(position).setSelect(true);
                    StudentGroup info = groupList.get(position);
                    selectedGroups.add(info);
                } else {
                    groupList.get(position).setSelect(false);
                    StudentGroup info = groupList.get(position);
                    selectedGroups.remove(info);
                }
                // The select-all box is ticked when every row except the creator is selected.
                // Example: 5 rows including the creator with 4 selected gives checked, and 3
                // selected gives unchecked. This count assumes the response contained a creator
                // row.
                if (selectedGroups.size() == groupList.size() - 1) {
                    groupCheckbox.setChecked(true);
                } else {
                    groupCheckbox.setChecked(false);
                }
                // Updates the button states first, then redraws the rows so the select marks match
                // groupList.
                refreshActionButtons();
                groupAdapter.notifyDataSetChanged();
            }
        });
        // Opens the rename screen with the current name and group id. updateTitleBarAction
        // disables this row for non-creators, so only the creator reaches it.
        rlNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putString("changeInfo",tvName.getText().toString());
                bun.putLong("groupId",groupId);
                startActivityWithBundle(ChangeGroupInfoActivity.class,bun);
            }
        });
    }

    /**
     * GETs the group and builds the row list in parseResponse. That parse also resets
     * teacherGroups and studentGroups and sets currentUserIsManager. onSuccess then swaps the new
     * rows into groupList and updates the member count.
     */
    private void loadGroupMembers() {
        String url = String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<StudentGroup>>() {
            @Override
            public List<StudentGroup> parseResponse(String response) {
                List<StudentGroup> items = new ArrayList<>();
                teacherGroups.clear();
                studentGroups.clear();
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(response).getAsJsonObject();
                // The creator is flagged as manager and placed first. That flag is what row taps
                // and select-all use to skip the row.
                if (json.has("create_by")) {
                    StudentGroup manager = JsonUtils.fromJsonElement(json.get("create_by").getAsJsonObject(), StudentGroup.class);
                    manager.setManager(true);
                    if (GlobalData.currentUser.getUserId() == manager.getId())
                    {
                        currentUserIsManager = true;
                    }
                    else {
                        currentUserIsManager = false;
                    }
                    // View changes from the parse step are posted to the UI thread instead of
                    // being made directly.
                    runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            updateTitleBarAction();

                        }
                    });

                    items.add(manager);
                }
                if (json.has("teachers")) {
                    // Teachers get the teacher flag, which the action rules and the delete split
                    // depend on, and are also kept in teacherGroups for the add screen.
                    List<StudentGroup> teachers = Arrays.asList(JsonUtils.fromJsonElement(json.get("teachers").getAsJsonArray(), StudentGroup[].class));
                    if (teachers != null) {
                        if (teachers.size() > 0) {
                            for(StudentGroup model: teachers){
                                model.setTeacher(true);
                            }
                            items.addAll(teachers);
                            teacherGroups.addAll(teachers);
                        }
                    }
                }
                if (json.has("students")) {
                    List<StudentGroup> students = Arrays.asList(JsonUtils.fromJsonElement(json.get("students").getAsJsonArray(), StudentGroup[].class));
                }
                // Private entries are not added as rows themselves; they only mark matching
                // all_student entries. Example: privates [7] with all_student [5, 7] marks only
                // row 7 private. Without a privates key the list stays empty and no one is marked.
                List<StudentGroup> privates = new ArrayList<>();
                if (json.has("privates")) {
                    privates = Arrays.asList(JsonUtils.fromJsonElement(json.get("privates").getAsJsonArray(), StudentGroup[].class));
                    if (privates != null) {
                        if (privates.size() > 0) {
                            for(StudentGroup model: privates){
                                model.setPrivate(true);
                            }
                        }
                    }
                }
                if (json.has("all_student")) {
                    List<StudentGroup> classes = Arrays.asList(JsonUtils.fromJsonElement(json.get("all_student").getAsJsonArray(), StudentGroup[].class));
                    if (classes != null) {
                        if (classes.size() > 0) {
                            if (privates != null) {
                                for (StudentGroup model : classes) {
                                    for (StudentGroup p : privates) {
                                        if (p.getId() == model.getId()) {
                                            model.setPrivate(true);
                                        }
                                    }
                                }
                            }
                            items.addAll(classes);
                            studentGroups.addAll(classes);
                        }
                    }
                }

                // Final order is creator, teachers, then all_student entries. An empty or missing
                // key adds nothing for that group.
                return items;
            }

            @Override
            public void onSuccess(List<StudentGroup> success) {
                if (success != null) {
                    groupList.clear();
                    groupList.addAll(success);
                    groupAdapter.notifyDataSetChanged();
                    // The count uses groupList.size(), so it includes the creator and teacher
                    // rows.
                    tvNumber.setText(String.format(hostActivity.getResources().getString(R.string.string_num), groupList.size()));
                }
            }
        });
    }

    /**
     * GETs the notification setting and treats a missing allow_msg as true. loadGroupMembers
     * starts straight after the request is issued, so the two loads run side by side and may
     * finish in either order.
     */
    private void loadGroupSettings() {
        final String url = String.format("/api/group_messages/settings/?group_info=%1$d", groupId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String response) {
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(response).getAsJsonObject();
                if (json.has("allow_msg")) {
                    return json.get("allow_msg").getAsBoolean();
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean success) {
                // The box was disabled in initViews until this value arrives, so the user cannot
                // toggle it before the server state is known.
                checkNotification.setEnabled(true);
                allowMessages = success;
                checkNotification.setChecked(!success);
            }
        });
        loadGroupMembers();
    }

    /**
     * Applies these rules. With no selection, all actions are grey. For the creator, delete is
     * enabled, and forbid/unforbid are greyed if any teacher is selected. For others, a teacher in
     * the selection greys all three, otherwise all three are enabled. Example: the creator
     * selecting one teacher can delete but not forbid.
     */
    private void refreshActionButtons() {
        //如果没有选择
        if (selectedGroups == null || selectedGroups.size() == 0) {
            disableAction(llDelete, tvDelete, ivDelete, R.drawable.ic_group_gray_delete);
            disableAction(llForbid, tvForbid, ivForbid, R.drawable.ic_group_gray_forbid);
            disableAction(llUnforbid, tvUnforbid, ivUnforbid, R.drawable.ic_group_gray_unforbid);
        }
        else {
            //当前用户,是此群管理者
            if (currentUserIsManager) {

                // All three are enabled first; the teacher check below can then grey forbid and
                // unforbid again.
                enableAction(llDelete, tvDelete, ivDelete, R.drawable.ic_group_delete);
                enableAction(llForbid, tvForbid, ivForbid, R.drawable.ic_group_forbid);
                enableAction(llUnforbid, tvUnforbid, ivUnforbid, R.drawable.ic_group_unforbid);

                boolean isContainsTeachers = false;
                for(StudentGroup studentGroup : selectedGroups) {
                    if (studentGroup.isTeacher()) {
                        isContainsTeachers = true;
                        break;
                    }
                }
                if(isContainsTeachers) {
                    disableAction(llForbid, tvForbid, ivForbid, R.drawable.ic_group_gray_forbid);
                    disableAction(llUnforbid, tvUnforbid, ivUnforbid, R.drawable.ic_group_gray_unforbid);
                } else {
                    enableAction(llForbid, tvForbid, ivForbid, R.drawable.ic_group_forbid);
                    enableAction(llUnforbid, tvUnforbid, ivUnforbid, R.drawable.ic_group_unforbid);
                }
            } else {
                boolean isContainsTeachers = false;
                for(StudentGroup studentGroup : selectedGroups) {
                    if (studentGroup.isTeacher()) {
                        isContainsTeachers = true;
                    }
                }
                if(isContainsTeachers) {
                    disableAction(llDelete, tvDelete, ivDelete, R.drawable.ic_group_gray_delete);
                    disableAction(llForbid, tvForbid, ivForbid, R.drawable.ic_group_gray_forbid);
                    disableAction(llUnforbid, tvUnforbid, ivUnforbid, R.drawable.ic_group_gray_unforbid);
                } else {
                    enableAction(llDelete, tvDelete, ivDelete, R.drawable.ic_group_delete);
                    enableAction(llForbid, tvForbid, ivForbid, R.drawable.ic_group_forbid);
                    enableAction(llUnforbid, tvUnforbid, ivUnforbid, R.drawable.ic_group_unforbid);
                }
            }
        }
    }

    /**
     * Disabling the layout stops it from delivering taps to onViewClicked. The grey colour and
     * icon only show that state.
     */
    private void disableAction(LinearLayout layout, TextView text, ImageView icon, int resId) {
        layout.setEnabled(false);
        text.setTextColor(getResources().getColor(R.color.color_group_gray));
        icon.setImageResource(resId);
    }

    private void enableAction(LinearLayout layout, TextView text, ImageView icon, int resId) {
        layout.setEnabled(true);
        text.setTextColor(getResources().getColor(R.color.color_333333));
        icon.setImageResource(resId);
    }

    /**
     * Shows the dismiss action, icon and editable name row only for the creator. Otherwise it
     * clears the right action with -1 and a null listener and disables the name row.
     */
    private void updateTitleBarAction() {
        if (currentUserIsManager) {
            titleBar.setRightText(R.string.string_dismiss_group, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(R.string.string_close_hint);
                }
            });
            titleBar.setRightTextIcon(R.drawable.ic_group_dismiss);
            tvName.setEnabled(true);
            rlNameEdit.setEnabled(true);
        } else {
            titleBar.setRightText(-1, null);
            tvName.setEnabled(false);
            rlNameEdit.setEnabled(false);
        }
    }

    /**
     * Members are deleted only after the user confirms; cancel just closes the dialog.
     */
    private void showDeleteConfirm() {
        GroupManagerDialog.Builder builder = new GroupManagerDialog.Builder(hostActivity);
        builder.setMessage(R.string.string_delete_hint);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSelectedMembers();
            }
        });
        builder.create().show();
    }

    /**
     * Whatever message id is passed in, confirming always dismisses the whole group.
     */
    private void showConfirmDialog(int messageId) {
        GroupManagerDialog.Builder builder = new GroupManagerDialog.Builder(hostActivity);
        builder.setMessage(messageId);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissGroup();
            }
        });
        builder.create().show();
    }

    @Override
    protected void initViews() {
        // Reads the extras before initView and before loading, because the group id is needed to
        // build every request URL.
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getLong("groupId");
            groupName = bundle.getString("groupName");
            tvName.setText(groupName);
        }
        // Stays disabled until loadGroupSettings returns, so the user cannot change the setting
        // early.
        checkNotification.setEnabled(false);
        // initView must run before loadGroupSettings, because the load callbacks use groupAdapter
        // and the bound views it sets up.
        initView();
        loadGroupSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_group;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(PhotoUploadUrl photoUploadUrl) {
        selectedGroups.clear();
        refreshActionButtons();
        loadGroupMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameChanged(PhotoUploadId photoUploadId) {
        // The new name comes from the event's getUuid value and only changes the label; nothing is
        // sent to the server.
        groupName = photoUploadId.getUuid();
        tvName.setText(groupName);
    }

    @OnClick({R.id.rl_name_edit, R.id.ll_add, R.id.ll_delete, R.id.ll_forbid, R.id.ll_unforbid, R.id.group_checkbox,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
                Bundle bundle = new Bundle();
                // Passes type 2, the group id and the current teacher and student lists. These
                // lists hold whatever the last member load returned and are empty before the first
                // response.
                bundle.putInt("type", 2);
                bundle.putLong("mGroupId", groupId);
                bundle.putParcelableArrayList("teacherList",teacherGroups);
                bundle.putParcelableArrayList("studentList",studentGroups);
                startActivityWithBundle(CommbookAddPersonActivity.class, bundle);
                break;
            case R.id.ll_delete:
                showDeleteConfirm();
                break;
            case R.id.ll_forbid:
                // Forbid and unforbid run at once with no confirm dialog, using the code set on
                // the line just before.
                pendingAction = 6;
                submitForbidSettings();
                break;
            case R.id.ll_unforbid:
                pendingAction = 7;
                submitForbidSettings();
                break;
            case R.id.rl_name_edit: {
                // Only records code 1. Navigation to the rename screen is done by the listener set
                // in initView.
                pendingAction = 1;
            }
            break;
            case R.id.group_checkbox: {
                // isChecked already reflects the toggled state here. Like row taps, this loop
                // skips the creator row.
                if (groupCheckbox.isChecked()) {
                    // Clears the list before re-adding so repeated select-all taps do not add
                    // duplicate entries.
                    selectedGroups.clear();
                    groupCheckbox.setChecked(true);
                    for (int i = 0; i < groupList.size(); i++) {
                        if (groupList.get(i).isManager()) {
                            continue;
                        }
                        groupList.get(i).setSelect(true);
                        selectedGroups.add(groupList.get(i));
                    }
                    groupAdapter.notifyDataSetChanged();
                } else {
                    groupCheckbox.setChecked(false);
                    // Clears the select flag on every row, creator included, then empties the
                    // selection list.
                    for (int i = 0; i < groupList.size(); i++) {
                        groupList.get(i).setSelect(false);
                    }
                    selectedGroups.clear();
                    groupAdapter.notifyDataSetChanged();
                }
                refreshActionButtons();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Calls submitForbidSettings on the activity held in its field. That field has to be assigned,
     * and pendingAction set, before the dialog button is pressed.
     */
    static class SubmitForbidSettingsClickListener implements DialogInterface.OnClickListener {
        ManageGroupActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.submitForbidSettings();
        }
    }
}
