/*
 * Shows which students have read an announcement or happening, grouped in an expandable list whose
 * groups are all opened after loading. initViews attaches an adapter that wraps announceList, then
 * loadReadList fetches the groups. On success the list is refilled in place, the adapter is
 * notified and every group is expanded. The launching intent must carry extras with announce_id,
 * and may set is_happening to pick the happening endpoint.
 */
package com.draralia.teacher.module.message;

import android.widget.ExpandableListView;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AnnounceClass;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.AnnounceClassAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Described：公告阅读列表
 */

public class AnnounceReadListActivity extends BaseActivity {

    @BindView(R.id.ex_lv_child)
    ExpandableListView exLvChild;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private AnnounceClassAdapter adapter;
    /**
     * This list is created here and handed to the adapter, so loadReadList must change this same
     * list rather than replace it, or the adapter would not see new data.
     */
    private List<AnnounceClass> announceList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announce_read_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new AnnounceClassAdapter(announceList);
        exLvChild.setAdapter(adapter);

        loadReadList();
    }

    //展开所有分组
    private void expandAllGroups(){
        // Guards against a call made before initViews has created the adapter.
        if (adapter == null){
            return;
        }
        //获取分组数量
        int len = exLvChild.getCount();
        if(len == 0){
            return;
        }

        for (int i = 0; i < len; i++){
            //展开分组
            exLvChild.expandGroup( i);
        }
    }

    private void loadReadList() {
        // getExtras() is read without a null check, so the intent must have been started with a
        // bundle; a missing is_happening flag defaults to false and selects the announcement
        // endpoint.
        String url = getIntent().getExtras().getBoolean("is_happening", false) ?
                "/api/happenings/happening_student_read_list/" : "/api/announcement/newannouncement/student_read_list/";
        ArrayMap<String, String> params = new ArrayMap<>();
        // A missing announce_id reads as 0 and is sent as the string "0".
        params.put("id", getIntent().getExtras().getLong("announce_id") + "");
        HttpClient.get(url, params, hostActivity, new HttpClient.ResponseCallback<List<AnnounceClass>>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public List<AnnounceClass> parseResponse(String responseString) {
                JsonObject result = new JsonParser().parse(responseString).getAsJsonObject();
                // A body without a data key yields null, which onSuccess ignores, so the previous
                // list stays on screen.
                if (result.has("data")) {
                    JsonArray array = result.get("data").getAsJsonArray();
                    return Arrays.asList(JsonUtils.fromJsonElement(array, AnnounceClass[].class));
                }
                return null;
            }

            @Override
            public void onSuccess(List<AnnounceClass> response) {
                if (response != null) {
                    announceList.clear();
                    announceList.addAll(response);
                    adapter.notifyDataSetChanged();
                    //展开所有条目
                    expandAllGroups();
                }

            }
        });
    }
}
