/*
 * Lists pending medication requests grouped by class in an expandable list, and opens a request's
 * detail screen when a child row is tapped. Every time the activity resumes, it fetches the groups
 * from the server and parses them only from a JSON object whose status is 1. It then replaces the
 * contents of klassList in place and opens every group. The adapter is built on that same list
 * object, so the list must be changed in place rather than reassigned for the changes to show.
 */
package com.draralia.teacher.module.infant;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.MedicineListRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.adapter.MedicineExpandableAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedicineChildSelectActivity extends BaseActivity {
    @BindView(R.id.ex_lv_child)
    ExpandableListView exLvChild;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private MedicineExpandableAdapter adapter;
    /**
     * Shared with the adapter; the groups come from the server, and each holds the request list
     * shown as its children.
     */
    private List<MedicineListRsp.KlassListBean> klassList = new ArrayList<>();

    private void loadRequests() {
        HttpClient.get("/api/medication/medication_request/teacher_show_requests/",
                this, new HttpClient.ResponseCallback<List<MedicineListRsp.KlassListBean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        MedicineChildSelectActivity.this.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        MedicineChildSelectActivity.this.hideLoading();
                    }

                    @Override
                    public List<MedicineListRsp.KlassListBean> parseResponse(String response) {
                        JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                        if (result.has("status") && result.get("status").getAsInt() == 1) {
                            JsonArray klass_list = result.get("klass_list").getAsJsonArray();
                            // Arrays.asList gives a fixed-size list, which is enough here because
                            // it is only copied into klassList.
                            return Arrays.asList(JsonUtils.fromJsonElement(klass_list, MedicineListRsp.KlassListBean[].class));
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<MedicineListRsp.KlassListBean> list) {
                        // A null result leaves the previous groups on screen instead of
                        // clearing them.
                        if(null != list) {
                            // Groups are collapsed while the old data is still in place, before it
                            // is cleared and replaced.
                            if(klassList.size() > 0){
                                collapseAllGroups();
                                klassList.clear();
                            }
                            klassList.addAll(list);
                            // After the adapter is notified, every group is expanded so that each
                            // class's requests are visible without a tap.
                            adapter.notifyDataSetChanged();
                            expandAllGroups();
                        }
                    }
                });
    }

    // 折叠所有组
    private void collapseAllGroups(){
        // Before initViews creates the adapter there is nothing to collapse.
        if(null == adapter){
            return;
        }
        int count = exLvChild.getCount();
        if(0 == count){
            return;
        }
        for (int i = 0; i < count; i++) {
            exLvChild.collapseGroup(i);
        }
    }

    // 展开所有组
    private void expandAllGroups(){
        if(null == adapter){
            return;
        }
        // The count is read once before the loop, so groups opened inside it don't change the
        // bound. For example, three collapsed groups and no header views give a count of 3, and
        // groups 0, 1 and 2 are expanded.
        int count = exLvChild.getCount();
        if(0 == count){
            return;
        }
        for (int i = 0; i < count; i++) {
            exLvChild.expandGroup(i);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_select;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        intent.getStringExtra("option_shelect");
        intent.getIntExtra("option_shelect_id", 0);
        intent.getBooleanExtra("select_child_fun", false);

        // Passing klassList itself means later in-place changes plus notifyDataSetChanged update
        // the rows.
        adapter = new MedicineExpandableAdapter(klassList);
        exLvChild.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Indexes klassList with the positions from the click, so the list must still
                // match what the adapter shows.
                Intent intent = new Intent(hostActivity, MedicationActivity.class);
                // The detail screen receives the request id, its total times and the child id
                // under the keys id, times and studentId.
                intent.putExtra("id", klassList.get(groupPosition).getRequest_list().get(childPosition).getId());
                intent.putExtra("times", klassList.get(groupPosition).getRequest_list().get(childPosition).getTotal_times());
                intent.putExtra("studentId", klassList.get(groupPosition).getRequest_list().get(childPosition).getChild_id());
                startActivity(intent);
                // Returning false does not mark the click as handled, which leaves the list's own
                // handling in place.
                return false;
            }
        });
        // Removes the dividers between child rows and sets the other dividers to zero height.
        exLvChild.setChildDivider(null);
        exLvChild.setDividerHeight(0);
        exLvChild.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once at creation refreshes the groups when the user returns
        // from a request's detail screen.
        loadRequests();
    }
}
