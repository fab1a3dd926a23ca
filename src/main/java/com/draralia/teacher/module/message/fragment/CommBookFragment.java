/*
 * Shows a teacher's message list, with group chats on top and per-child conversations below, and
 * supports pull-to-refresh, search, a class filter and a multi-select mode for marking items read.
 * loadCommBooks sends two requests together. One fills commBookList with child conversations and
 * the other fills groupList with groups, and each success rebuilds displayList through
 * refreshDisplayList. displayList is the very list the adapter renders. Loading flags stop a new
 * load while either request is in flight, and paired refresh flags let the request that finishes
 * last close the pull header. In edit mode each row's isRead flag marks selection, and
 * markSelectedRead splits the selected rows into child ids and group ids for two separate
 * mark-read requests.
 */
package com.draralia.teacher.module.message.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.CodeEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Commbook;
import com.draralia.teacher.model.GroupCommonBook;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.course.model.IntWrapper;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.message.CommBookChatActivity;
import com.draralia.teacher.module.message.CommBookGroupChatActivity;
import com.draralia.teacher.module.message.adapter.CommBookAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：Child列表Fragment
 */
public class CommBookFragment extends BaseFragment {


    @BindView(R.id.rv_commbooks)
    RecyclerView rvComBook;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout ptrFrameLayout;

    @BindView(R.id.search_et)
    EditText search_et;

    @BindView(R.id.ic_clear)
    ImageView ic_clear;


    //未读消息数目
    @BindView(R.id.tv_unread_count)
    CustomerTextView tv_unread_count;


    //Group的摘要内容
    @BindView(R.id.rl_item_commbook_grouper)
    LinearLayout rl_item_commbook_grouper;

    /**
     * Header text with the number of groups, filled from the group_items string on each non-empty
     * group load.
     */
    @BindView(R.id.tv_sender_name)
    CustomerTextView tv_sender_name;

    /**
     * Header text for the total unread count across groups; it is also set to zero after a
     * successful group mark-read.
     */
    @BindView(R.id.tv_latest_message)
    CustomerTextView tv_latest_message;

    /**
     * Arrow icon on the group header, swapped between up and down whenever groupExpanded changes.
     */
    @BindView(R.id.expend_status)
    ImageView expend_status;
    //是否展开显示群组
    private boolean groupExpanded = true;

    //commbook的网络加锁
    private boolean isCommBookLoading = false;
    //commbook请求进行中（下拉刷新）
    private boolean isPtrRefreshing = false;

    /**
     * Rows the adapter renders: the groups first, only while expanded, then the children that pass
     * the class filter. The adapter is built on this same instance and reset to it, so the list is
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<Commbook> displayList = new ArrayList<>();
    /**
     * Created in initView. refreshDisplayList skips adapter calls while it is null, but the
     * request callbacks call it directly.
     */
    private CommBookAdapter adapter;
    //编辑状态
    private boolean editMode;
    //留言本数据
    private ArrayList<Commbook> commBookList = new ArrayList<>();


    //group网络加锁
    private boolean isGroupLoading = false;private boolean isGroupPtrRefreshing = false;

    //群组数据
    private ArrayList<Commbook> groupList = new ArrayList<>();

    // class过滤 -100为全部
    private int classId = -100;

    /**
     * 拉取commbook列表和群组列表
     */
    private void loadCommBooks(Context ctx) {
        //拉取Commbook列表
        if (GlobalData.currentUser != null && GlobalData.currentUser.getUserId() > 0) {
            // Skips both requests while either earlier request is still marked as loading. The
            // flags are set in each onStart and cleared in each onFinish.
            if (!isCommBookLoading && !isGroupLoading) {
                if (NetworkUtils.isNetworkAvailable()) {
                    //有账号的时候，加载孩子列表
                    String url = String.format(AppPaths.baseUrl + "/api/teacher/%1$d/commbook/", GlobalData.currentUser.getUserId());
                    // Query parameters are new=1 always, plus klass_schedule only when the stored
                    // commbook_type is 1 and center_type is 2. Example: with classId 12 the query
                    // carries klass_schedule=12, and with the default classId it carries -100.
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    if (PreferenceFacade.getInt("commbook_type")==1){
                        if (PreferenceFacade.getInt("center_type")==2){

                            arrayMap.put("klass_schedule",classId+"");
                        }
                    }
                    arrayMap.put("new", "1");
                    HttpClient.get(url, arrayMap, this, new HttpClient.ResponseCallback<NetworkBean.GetCommBookLatestMsgRsp>() {
                        @Override
                        public NetworkBean.GetCommBookLatestMsgRsp parseResponse(String response) {
                            return JsonUtils.fromJsonString(response, NetworkBean.GetCommBookLatestMsgRsp.class);
                        }

                        @Override
                        public void onFinish() {
                            isCommBookLoading = false;
                            // Closes the pull header only if the group request is no longer
                            // refreshing. When both run, the first to finish sees the other's flag
                            // still set and skips, and the second one completes the header.
                            if (isPtrRefreshing && !isGroupPtrRefreshing) {
                                ptrFrameLayout.refreshComplete();
                            }
                            isPtrRefreshing = false;
                        }

                        @Override
                        public void onStart() {
                            // Marks this request in flight. onRefreshBegin also reads
                            // isPtrRefreshing so that a pull does not start a second load.
                            isPtrRefreshing = true;
                            isCommBookLoading = true;
                        }

                        @Override
                        @RequiresApi(api = 17)
                        public void onSuccess(NetworkBean.GetCommBookLatestMsgRsp getCommBookLatestMsgRsp) {
                            // Only status 1 replaces the list. Any other status, or a null body,
                            // keeps the previous commBookList.
                            if (getCommBookLatestMsgRsp != null && getCommBookLatestMsgRsp.status == 1) {
                                // Cleared before the rebuild, so each success replaces the child
                                // conversations instead of adding to them.
                                commBookList.clear();
                                for (NetworkBean.CommBookLastMsg lastMsg : getCommBookLatestMsgRsp.commbook) {

                                    Commbook commbook = new Commbook();
                                    // Child rows keep the student id as childId, which later
                                    // serves as the key for click mapping and for the markasread
                                    // request.
                                    commbook.setChildId(lastMsg.student_id);
                                    commbook.setLastestMessage(lastMsg.content);
                                    commbook.setAvatar(lastMsg.avatar);
                                    commbook.setChildName(lastMsg.name);
                                    commbook.setUnreadMessageCount(lastMsg.count);
                                    commbook.setStudent_class(lastMsg.student_class);
                                    commbook.setCreate_time(lastMsg.create_time);

                                    commbook.setClassName(lastMsg.class_name);
                                    commbook.setIs_klass_schedule(lastMsg.is_klass_schedule);


                                    commbook.setContent_type(lastMsg.content_type);
                                    commbook.setIs_pre_enrolled(lastMsg.is_pre_enrolled);
                                    commBookList.add(commbook);
                                }
                                // Merges the fresh children with the current groupList under the
                                // current class filter.
                                refreshDisplayList();
                                adapter.notifyDataSetChanged();

                                Intent intent = new Intent();
                                intent.setAction("com.taidii.change_commbook_tab");
                                // ctx was captured when the load started and may be null, for
                                // example when getContext() was called on a detached fragment. In
                                // that case the broadcast is skipped.
                                if (null != ctx) {
                                    ctx.sendBroadcast(intent);
                                }

                            }
                        }
                    });

                        // The group request starts straight after the child request, under the
                        // same lock check, so the two run side by side.
                        String groupUrl = AppPaths.baseUrl + "/api/groupchat/";

                        HttpClient.get(groupUrl, this, new HttpClient.ResponseCallback<List<GroupCommonBook>>() {
                            @Override
                            public List<GroupCommonBook> parseResponse(String data) {
                                JsonParser jsonParser = new JsonParser();
                                // The body must be a top-level JSON array, because getAsJsonArray
                                // throws otherwise. The parsed array is then copied into an
                                // ArrayList so the result can be changed.
                                JsonArray jsonElements = jsonParser.parse(data).getAsJsonArray();
                                GroupCommonBook[] strUsers = JsonUtils.fromJsonElement(jsonElements, GroupCommonBook[].class);
                                List<GroupCommonBook> members = Arrays.asList(strUsers);
                                return new ArrayList<GroupCommonBook>(members);

                            }

                            @Override
                            public void onFinish() {
                                isGroupLoading = false;
                                // Mirrors the child request's check: the header is completed only
                                // once the child request has finished too.
                                if (isGroupPtrRefreshing && !isPtrRefreshing) {
                                    ptrFrameLayout.refreshComplete();
                                }
                                isGroupPtrRefreshing = false;
                            }

                            @Override
                            public void onStart() {
                                isGroupPtrRefreshing = true;
                                isGroupLoading = true;
                            }

                            @Override
                            public void onSuccess(List<GroupCommonBook> data) {
                                // A null or empty group response changes nothing. groupList, the
                                // header and displayList all keep their previous state.
                                if (data != null && data.size() > 0) {
                                    ArrayList<Commbook> chidList = new ArrayList<>();

                                    // Sum of unread counts over all groups, shown on the group
                                    // header. Example: groups with 2, 0 and 3 unread give 5, so
                                    // the badge shows 5 and the group_items_unread string is used.
                                    // A total of 0 hides the badge and uses
                                    // group_items_unread_single.
                                    int totalUnreadMsgCount = 0;
                                    for (GroupCommonBook groupCommonBook : data) {
                                        Commbook commbook = new Commbook();
                                        commbook.setAvatar_list(groupCommonBook.getAvatar_list());
                                        commbook.setSenderName(groupCommonBook.getSender());
                                        commbook.setUnreadMessageCount(groupCommonBook.getUnread());
                                        totalUnreadMsgCount += groupCommonBook.getUnread();
                                        commbook.setLastestMessage(groupCommonBook.getMessage());
                                        commbook.setChildName(groupCommonBook.getGroup_name());
                                        // Group rows carry their id in commbookId and child rows
                                        // in childId. Mark-read and click handling both depend on
                                        // this split.
                                        commbook.setCommbookId(groupCommonBook.getGroup_name_id());
                                        commbook.setGroup(true);
                                        commbook.setContent_type(groupCommonBook.getContent_type());
                                        commbook.setIs_private(groupCommonBook.isIs_private());
                                        commbook.setIs_at(groupCommonBook.isIs_at());
                                        chidList.add(commbook);
                                    }
                                    // groupList is replaced only after the whole response has been
                                    // mapped, so a failure during mapping leaves the old groups in
                                    // place.
                                    groupList.clear();
                                    groupList.addAll(chidList);
                                    // getResources throws when the fragment is not attached, and
                                    // the bound header views are only usable while it is, so the
                                    // header update is skipped after detaching.
                                    if (isAdded()) {
                                        if (totalUnreadMsgCount > 0) {
                                            tv_unread_count.setVisibility(View.VISIBLE);
                                            tv_unread_count.setText(String.valueOf(totalUnreadMsgCount));
                                        } else {
                                            tv_unread_count.setVisibility(View.GONE);
                                        }
                                        if (totalUnreadMsgCount > 0) {
                                            tv_latest_message.setText(String.format(getResources().getString(R.string.group_items_unread), totalUnreadMsgCount));
                                        } else {
                                            tv_latest_message.setText(String.format(getResources().getString(R.string.group_items_unread_single), totalUnreadMsgCount));
                                        }
                                        tv_sender_name.setText(String.format(getResources().getString(R.string.group_items), groupList.size()));
                                        // This branch only runs on a non-empty response, so the
                                        // header is always made visible here.
                                        if (groupList.size() > 0)
                                            rl_item_commbook_grouper.setVisibility(View.VISIBLE);
                                        else rl_item_commbook_grouper.setVisibility(View.GONE);
                                    }
                                    refreshDisplayList();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                }
            }
        }
    }

    //刷新列表数据
    private void refreshDisplayList() {
        // Rebuilt from scratch on each call: the groups go first and only while groupExpanded,
        // then the children.
        displayList.clear();
        if (groupList != null && groupList.size() > 0) {
            //加入班级组，排在第一个
            if (groupExpanded)
                for (Commbook commbook : groupList) {

                    displayList.add(commbook);

            }
        }


        for (Commbook commbook : commBookList) {
            // A child row is kept when classId is -100 or equals its student_class, and groups are
            // never filtered by class. Example: two expanded groups and children in classes 5, 5
            // and 7 with classId 5 give four rows.
            if(classId != - 100){
                if(commbook.getStudent_class() == classId){
                    displayList.add(commbook);
                }
            }else{
                displayList.add(commbook);
            }
        }
        // Before initView the adapter is null and only displayList is rebuilt. The adapter is
        // later constructed on that same list.
        if (adapter != null){
            adapter.setCommbooks(displayList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置已读状态
     */
    private void markStudentsRead(final List<Long> studentsList) {
        // An empty selection sends nothing, so markSelectedRead can call both requests without
        // checking.
        if (studentsList.size() <= 0)
            return;
        // The body is {"students": [ids]}, plus klass_schedule under the same preference condition
        // used for the list query.
        String url = String.format(AppPaths.baseUrl + "/api/commbookv2/%1$d/markasread/", GlobalData.currentUser.getUserId());
        JsonObject obj = new JsonObject();
        JsonArray studentsListArr = new JsonArray();
        for (long stutdentId : studentsList) {
            studentsListArr.add(stutdentId);
        }
        obj.add("students", studentsListArr);
        if (PreferenceFacade.getInt("commbook_type")==1){
            if (PreferenceFacade.getInt("center_type")==2){
                obj.addProperty("klass_schedule", classId);

            }
        }
        HttpClient.postJson(url, obj, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                CommBookFragment.this.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CommBookFragment.this.hideLoading();
            }

            @Override
            public void onError(int code, String msg, String description) {
                super.onError(code, msg, description);
                CommBookFragment.this.hideLoading();
                Toast.makeText(getActivity(), getResources().getString(R.string.request_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public Object parseResponse(String data) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(data).getAsJsonObject();
                // The result is the status as a string, or null when there is no status field.
                // onSuccess acts only on "1".
                if (jsonObject.has("status")) {
                    int statusCode = jsonObject.get("status").getAsInt();
                    return String.valueOf(statusCode);
                }
                return null;
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null && data.equals("1")) {
                    // Clears the selection flag on every row and zeroes unread counts only on
                    // child rows whose childId was sent. Group rows are handled by
                    // resetGroupReadCount.
                    for (Commbook commbook : displayList) {
                        commbook.setIsRead(false);
                        if(!commbook.isGroup() && studentsList.contains(commbook.getChildId())
                                && commbook.getUnreadMessageCount() > 0) {
                            commbook.setUnreadMessageCount(0);
                        }
                    }
                    editMode = false;
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.setAction("com.taidii.change_commbook_tab");
                    // Sends the same tab-change broadcast as a successful list load, this time
                    // through getActivity().
                    CommBookFragment.this.getActivity().sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * 重置群组未读消息为0
     *
     * @param studentsList 选择的群组列表
     */
    private void resetGroupReadCount(final List<Long> studentsList) {
        // Same empty-list guard as markStudentsRead. The ids here are the commbookId values of
        // group rows.
        if (studentsList.size() <= 0)
            return;
        String url = AppPaths.baseUrl + "/api/reset_read_count/";

        JsonObject obj = new JsonObject();
        JsonArray studentsListArr = new JsonArray();
        for (long stutdentId : studentsList) {
            studentsListArr.add(stutdentId);
        }
        // Group ids are sent under group_info_id_list, with klass_schedule added under the same
        // preference condition as the other requests.
        obj.add("group_info_id_list", studentsListArr);
        if (PreferenceFacade.getInt("commbook_type")==1){
            if (PreferenceFacade.getInt("center_type")==2){
                obj.addProperty("klass_schedule", classId);

            }
        }
        HttpClient.postJson(url, obj, this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onError(int code, String msg, String description) {
                super.onError(code, msg, description);
                CommBookFragment.this.hideLoading();
                Toast.makeText(getActivity(), getResources().getString(R.string.request_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public Object parseResponse(String data) {
                // No status is checked. The body is discarded, and onSuccess applies the reset
                // whenever it is called.
                return null;
            }

            @Override
            public void onSuccess(Object data) {
                // Zeroes unread counts only on the group rows that were sent, and clears the
                // selection on every row.
                for (Commbook commbook : displayList) {
                    commbook.setIsRead(false);
                    if(commbook.isGroup() && studentsList.contains(commbook.getCommbookId())
                            && commbook.getUnreadMessageCount() > 0) {
                        commbook.setUnreadMessageCount(0);
                    }
                }
                editMode = false;
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                // The badge is hidden and the header is set to zero unread, whichever groups were
                // sent. The cast below requires the host activity to be a HomeActivity.
                if (isAdded()) {
                    tv_unread_count.setVisibility(View.GONE);
                        tv_latest_message.setText(String.format(getResources().getString(R.string.group_items_unread_single), 0));
                }
                ((HomeActivity) (getActivity())).refreshCommbookTab();

            }
        });
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // Leaves edit mode without any request, clearing only the local selection flags.
        editMode = false;
        for (Commbook commbook : displayList) {

            commbook.setIsRead(false);
        }
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 将选中项设置为已读状态
     */
    public void markSelectedRead() {

        // Rows hidden by collapsing or by the class filter are not in displayList, so they are
        // never sent. Either list may end up empty, and each request returns early in that case.
        List<Long> studentsList = new ArrayList<>();
        List<Long> groupsList = new ArrayList<>();

        for (Commbook commbook : displayList) {
            if (commbook.isRead()) {
                if (commbook.isGroup())
                    groupsList.add(commbook.getCommbookId());
                else
                    studentsList.add(commbook.getChildId());
            }
        }
        markStudentsRead(studentsList);
        resetGroupReadCount(groupsList);
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageCommbook();
        initView();
        // Restores the expand state saved under gwdiilightgroupIsOpen, which defaults to expanded
        // when nothing is stored.
        if (PreferenceFacade.getBoolean("gwdiilightgroupIsOpen", true)) {
            groupExpanded = true;
            expend_status.setImageResource(R.drawable.interset_up);
        } else {
            groupExpanded = false;
            expend_status.setImageResource(R.drawable.interset_down);
        }
        rl_item_commbook_grouper.setOnClickListener(new View.OnClickListener(
        ) {
            @Override
            public void onClick(View v) {
                // Each tap flips groupExpanded, saves it, swaps the arrow and rebuilds
                // displayList, which adds or drops the group rows. No network call is made.
                if (groupExpanded) {
                    groupExpanded = false;
                    PreferenceFacade.putBoolean("gwdiilightgroupIsOpen", false);
                    expend_status.setImageResource(R.drawable.interset_down);
                } else {
                    groupExpanded = true;
                    PreferenceFacade.putBoolean("gwdiilightgroupIsOpen", true);

                    expend_status.setImageResource(R.drawable.interset_up);
                }
                refreshDisplayList();
            }
        });
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Starts with every visible row selected, since isRead doubles as the selection flag in
        // edit mode.
        editMode = true;
        for (Commbook commbook : displayList) {
            commbook.setIsRead(true);
        }
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置班级过滤器
     *
     * @param classId 班级选择
     */
    public void setClassFilter(int classId) {
        // If a load is already running, this reload is skipped, but refreshDisplayList still reads
        // the new classId when that load's results arrive.
        this.classId = classId;
        loadCommBooks(getContext());
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载列表
     */
    public void reloadCommBooks() {
        // A public entry point for forcing a reload. It is subject to the same in-flight lock as
        // every other load.
        loadCommBooks(getContext());
    }

    protected void initView() {

        // One animated view serves both as the pull header and as its UI handler, so it follows
        // the pull's progress.
        RepeatAnimView ascAnimView = (RepeatAnimView) ViewUtils.createRepeatAnimView(activity);

        ptrFrameLayout.setHeaderView(ascAnimView);
        ptrFrameLayout.addPtrUIHandler(ascAnimView);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout v) {
                // Without network the header is closed at once and nothing is requested. With
                // network, a pull during a running load starts nothing new, and the running
                // requests close the header when they finish.
                if (NetworkUtils.isNetworkAvailable()) {

                    if (!isPtrRefreshing)
                        loadCommBooks(getContext());
                } else {
                    showToast(R.string.open_network);
                    v.refreshComplete();
                }
            }
        });

        // The adapter receives displayList itself, so rows changed here are the rows it draws.
        adapter = new CommBookAdapter(activity, displayList);
        rvComBook.setHasFixedSize(true);
        rvComBook.addItemDecoration(new DividerItemDecoration(activity, 1));
        rvComBook.setLayoutManager(new LinearLayoutManager(activity));
        rvComBook.setAdapter(adapter);
        rvComBook.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 过滤后的位置映射回displayList中的位置，找不到时沿用原位置
                int actualPosition = position;
                // Group rows are matched by commbookId and child rows by childId, because each
                // kind keeps its identity in a different field. The first match wins.
                ArrayList<Commbook> commbookList = adapter.getCommbooks();
                if (commbookList.get(position).isGroup()) {
                    for (int i = 0; i < displayList.size(); i++) {
                        if (displayList.get(i).isGroup()
                                && displayList.get(i).getCommbookId()
                                == commbookList.get(position).getCommbookId()) {
                            actualPosition = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < displayList.size(); i++) {
                        if (!displayList.get(i).isGroup()
                                && displayList.get(i).getChildId()
                                == commbookList.get(position).getChildId()) {
                            actualPosition = i;
                            break;
                        }
                    }
                }
                if (actualPosition < 0)
                    return;
                position = actualPosition;
                // Outside edit mode a group row opens the group chat. In edit mode a tap only
                // toggles that row's selection.
                if (displayList.get(position).isGroup()) {
                    if (!editMode) {
                        Intent intent = new Intent(activity, CommBookGroupChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("extraHasPermissionSendPhoto", HomeActivity.sendPhotoPermission);
                        bundle.putLong("groupId", displayList.get(position).getCommbookId());
                        // groupName comes from childName, which holds the group name on group
                        // rows.
                        bundle.putString("groupName", displayList.get(position).getChildName());
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, 101);
                        // The group's unread count is zeroed locally before summing, so the posted
                        // total leaves it out. The sum covers only rows currently in displayList.
                        displayList.get(position).setUnreadMessageCount(0);
                        int totalUnreadMsgCount = 0;
                        for (Commbook commbook : displayList) {
                            totalUnreadMsgCount += commbook.getUnreadMessageCount();

                        }
                        postEvent(new CodeEvent(totalUnreadMsgCount));
                    } else {
                        if (displayList.get(position).isRead()) {
                            displayList.get(position).setIsRead(false);
                        } else {
                            displayList.get(position).setIsRead(true);
                        }
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    // The tapped item view must be a LinearLayout whose tag is the row's Commbook,
                    // since the child branch reads its data from that tag.
                    LinearLayout linearLayout = (LinearLayout) view;
                    Commbook commbook = (Commbook) linearLayout.getTag();
                    if (!editMode) {
                        Intent intent = new Intent(activity, CommBookChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("extraHasPermissionSendPhoto", HomeActivity.sendPhotoPermission);
                        bundle.putLong("childId", commbook.getChildId());
                        bundle.putString("childName", commbook.getChildName());
                        bundle.putInt("student_class", commbook.getStudent_class());

                        if (displayList.get(position).getIs_klass_schedule()==1){
                            bundle.putInt("student_class", commbook.getStudent_class());

                        }

                        // isInterest is true only when the row's is_klass_schedule equals 1.
                        bundle.putBoolean("isInterest", commbook.getIs_klass_schedule()==1);
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, 101);
                        // Unlike the group branch, this branch does not zero the child's own
                        // unread count, so the posted total still includes it.
                        int totalUnreadMsgCount = 0;
                        for (Commbook commbook1 : displayList) {
                            totalUnreadMsgCount += commbook1.getUnreadMessageCount();

                        }
                        postEvent(new CodeEvent(totalUnreadMsgCount));
                    } else {
                        if (commbook.isRead()) {
                            commbook.setIsRead(false);
                        } else {
                            commbook.setIsRead(true);
                        }
                        // A child toggle redraws the whole list, while a group toggle redraws only
                        // its own item.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }));


        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke reruns the adapter filter on the full text. The filtered rows
                // may be what getCommbooks hands back to the click handler.
                adapter.getFilter().filter(search_et.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting the text fires onTextChanged, so clearing it also reruns the filter.
        ic_clear.setOnClickListener(v -> search_et.setText(""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassChanged(IntWrapper classIntWrapper) {
        // Delivered on the main thread by EventBus. Like setClassFilter, it stores the new classId
        // and reloads.
        classId = classIntWrapper.getValue();
        loadCommBooks(getContext());
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example when returning from a chat started with request
        // code 101. The in-flight lock drops this load if one is still running.
        loadCommBooks(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commbook;
    }


}
