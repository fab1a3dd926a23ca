/*
 * Shows the members of one group chat so that the user can pick whom to mention, then reports the
 * choice as an event and closes. initViews reads the group id from the intent, sets up the title
 * bar and list, and then fetches the members from the server. The displayed list `members` starts
 * with an "all" row at position 0 and has the real members after it, while `allMembers` holds only
 * the real members. Tapping row 0 posts every member with the flag set to true, any other row
 * posts that single member with the flag false, and the screen finishes after either.
 */
package com.draralia.teacher.module.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.StudentGroupAdapter;
import com.draralia.teacher.module.message.feedback.StudentGroupSelection;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageAitActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_member)
    RecyclerView rvMember;

    private long groupId;
    private StudentGroupAdapter adapter;
    /**
     * Holds only the real members from the last successful load, with no "all" row.
     */
    List<StudentGroup> allMembers = new ArrayList<>();
    /**
     * Backs the adapter. Index 0 is the "all" row, so member i of the server list sits at position
     * i+1.
     */
    List<StudentGroup> members = new ArrayList<>();

    private void loadGroupMembers() {
        // For example, groupId 42 gives baseUrl + "/api/groupchat/42/".
        String pathFormat = AppPaths.baseUrl + "/api/groupchat/%1$d/";
        String path = String.format(pathFormat, groupId);
        HttpClient.get(path, this, new HttpClient.ResponseCallback<List<StudentGroup>>() {
            @Override
            public List<StudentGroup> parseResponse(String json) {
                List<StudentGroup> allMember = new ArrayList<>();
                members.clear();
                JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
                JsonArray arr = null;
                // A response without a "user" array parses to an empty list, so onSuccess then
                // shows only the "all" row.
                if (obj.has("user")) {
                    arr = obj.get("user").getAsJsonArray();
                    allMember.addAll(Arrays.asList(JsonUtils.fromJsonElement(arr, StudentGroup[].class)));
                }
                return allMember;
            }

            @Override
            public void onSuccess(List<StudentGroup> result) {
                // A null result leaves both lists and the display as they were.
                if (result != null) {
                    members.clear();
                    allMembers.clear();
                    // This placeholder has only a localized name set. It stands for "everyone" and
                    // is never sent itself.
                    StudentGroup group = new StudentGroup();
                    group.setName(getResources().getString(R.string.string_all_person));
                    members.add(group);
                    members.addAll(result);
                    allMembers.addAll(result);
                    // update list
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initTitleBar() {
        titleBar.setLeftBackIcon(false, 0);
        titleBar.setLeftTextRes(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.string_group_ait);
    }

    private void initView() {
        adapter = new StudentGroupAdapter(R.layout.group_ait_item, members, hostActivity);
        LinearLayoutManager llm = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        rvMember.setLayoutManager(llm);
        rvMember.setLayoutManager(llm);
        rvMember.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 2));
        rvMember.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("mcl", "click");
                //全选
                StudentGroupSelection studentGroup;
                // Position 0 is the synthetic "all" row, so it selects the whole of allMembers
                // rather than the placeholder.
                if (position == 0) {
                    studentGroup = new StudentGroupSelection(allMembers, true);
                } else {
                    List<StudentGroup> lists = new ArrayList<>();
                    lists.add(members.get(position));
                    studentGroup = new StudentGroupSelection(lists, false);
                }
                // The event is posted before finish so the selection reaches its receiver while
                // this screen closes.
                postEvent(studentGroup);
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // If no extras are present, groupId keeps its default of 0 and the request uses that
            // id.
            groupId = extra.getLong("mGroupId");
        }
        initTitleBar();
        initView();
        // The load runs after initView, because onSuccess calls notifyDataSetChanged on the
        // adapter created there.
        loadGroupMembers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_ait;
    }
}
